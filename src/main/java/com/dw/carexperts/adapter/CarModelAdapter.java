/*
 * Feeds one brand's car list into the nested ListView rows built by BrandAdapter, reusing recycled
 * views through CarModelViewHolder. Each car's icon string is looked up as a mipmap resource name
 * in the com.dw.carexperts package and loaded with Glide, with the launcher icon set as the
 * placeholder.
 */
package com.dw.carexperts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dw.carexperts.R;
import com.dw.carexperts.bean.SortModel;

import java.util.List;

/**
 * Description:品牌车型列表适配器
 */
public class CarModelAdapter extends BaseAdapter {
    private Context context;
    private List<SortModel.Cars> cars;
    public CarModelAdapter(Context context, List<SortModel.Cars> data) {
        this.context = context;
        this.cars = data;
    }

    @Override
    public int getCount() {
        return cars.size();
    }

    @Override
    public Object getItem(int i) {
        return cars.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CarModelViewHolder carModelViewHolder;
        if (view == null){
            carModelViewHolder = new CarModelViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.selecterbranditem_item,viewGroup,false);
            carModelViewHolder.nameView = view.findViewById(R.id.tv_user_item_name);
            carModelViewHolder.iconView = view.findViewById(R.id.iv_user_item_icon);
            view.setTag(carModelViewHolder);
        }else {
            carModelViewHolder = (CarModelViewHolder)view.getTag();
        }
        String icon = cars.get(i).getIcon();
        // getIdentifier returns 0 when no mipmap of that name exists, so the icon string must
        // match a mipmap file name exactly.
        int resId = context.getResources().getIdentifier(icon,"mipmap","com.dw.carexperts");
        // dontAnimate makes Glide show the logo at once instead of fading it in.
        Glide.with(context).load(resId).dontAnimate().placeholder(R.mipmap.ic_launcher).into(carModelViewHolder.iconView);
        // The name is set on every bind so a recycled row never keeps the previous car's text.
        carModelViewHolder.nameView.setText(cars.get(i).getName());
        return view;
    }

    static final class CarModelViewHolder{
        /**显示车名字*/
        TextView nameView;
        /**显示车logo*/
        ImageView iconView;
    }
}
