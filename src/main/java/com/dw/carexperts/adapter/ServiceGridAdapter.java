/*
 * Fills the home screen GridView with service entries from a ServiceListBean, one icon and name
 * per cell. Counts and items are read through getData on every call, so the adapter follows
 * whatever list the bean holds at that moment.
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
import com.dw.carexperts.bean.ServiceListBean;

/**
 * Description:主页gridview adapter
 */
public class ServiceGridAdapter extends BaseAdapter {
    private Context context;
    private ServiceListBean serviceList;

    public ServiceGridAdapter(Context context, ServiceListBean data) {
        this.context = context;
        this.serviceList = data;
    }


    @Override
    public int getCount() {

        return serviceList.getData().size();
    }

    @Override
    public Object getItem(int i) {
        return serviceList.getData().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new cell is inflated on each call and the recycled view is ignored, so no holder is
        // needed; Glide loads the icon value straight from the bean.
        View v = LayoutInflater.from(context).inflate(R.layout.maingridviewpop_item,viewGroup,false);
        ImageView imageView = v.findViewById(R.id.main_gridiview_itemimage);
        TextView textView = v.findViewById(R.id.main_gridiview_itemtext);
        Glide.with(context).load(serviceList.getData().get(i).getIcon()).dontAnimate().into(imageView);
        textView.setText(serviceList.getData().get(i).getName());
        return v;
    }

}
