/*
 * Shows the user's saved cars with brand, plate, seats, color, year and a mipmap picture, and
 * routes delete, edit and set-default taps to a CarActionListener that must be set before any tap.
 * Delete passes the car's id, edit passes the row position, and set-default passes the whole car
 * object. The default marker's icon and text color come only from each car's getState value, so a
 * tap does not change the marker by itself; the list must be given updated data. selectedPosition,
 * shared across all rows, keeps a repeated tap on the same row from firing onSetDefault again.
 */
package com.dw.carexperts.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dw.carexperts.R;
import com.dw.carexperts.bean.MyCarsBean;

import java.util.List;

/**
 *车辆列表适配器
 */
public class MyCarsAdapter extends BaseAdapter {
    private Context context;
    private List<MyCarsBean.Date> cars;
    private CarActionListener listener;
    /**
     * Position of the last row that fired onSetDefault; -1 means none yet, so the first tap on any
     * row fires, and it is not reset when the list changes.
     */
    int selectedPosition =-1;
    public MyCarsAdapter(Context context, List<MyCarsBean.Date> cars) {
        this.context = context;
        this.cars = cars;
    }
/**
 * 设置接口监听
 * @param listener 监听器
 */
    public void setListener(CarActionListener listener) {
        this.listener = listener;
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        CarViewHolder carViewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.mycarsadapter_item, viewGroup, false);
            // The holder looks up all child views once, when the row is first inflated.
            carViewHolder = new CarViewHolder(view);
            view.setTag(carViewHolder);
        } else {
            carViewHolder = (CarViewHolder) view.getTag();
        }
        carViewHolder.brandView.setText(cars.get(i).getBrand());
        carViewHolder.plateView.setText(cars.get(i).getNumber());
        carViewHolder.seatsView.setText(cars.get(i).getSize());
        carViewHolder.colorView.setText(cars.get(i).getColor());
        // A year suffix is appended after the getPs value.
        carViewHolder.yearsView.setText(cars.get(i).getPs()+"年");
        String icon = cars.get(i).getIco();
        // Resolved by name among the app's mipmap resources; getIdentifier yields 0 when the name
        // is unknown.
        int resId = context.getResources().getIdentifier(icon,"mipmap","com.dw.carexperts");
        Glide.with(context).load(resId).dontAnimate().into(carViewHolder.carImageView);

        // All listeners are set again on every bind so a recycled row acts on the car at its
        // current position.
        carViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDelete(cars.get(i).getId());
            }
        });
        carViewHolder.updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onUpdate(i);
            }
        });
        carViewHolder.defLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: tapping row 2 fires and stores 2; tapping row 2 again does nothing;
                // tapping row 0 then fires and stores 0.
                if (selectedPosition != i){
                    listener.onSetDefault(cars.get(i));
                    selectedPosition = i;
                }
            }
        });
        // A second tap target doing the same as defLayout and sharing the same selectedPosition
        // check.
        carViewHolder.defCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPosition != i){
                    listener.onSetDefault(cars.get(i));
                    selectedPosition = i;
                }
            }
        });

        // Any non-null state marks the car as default, whatever its value.
        if (cars.get(i).getState() != null){
            Glide.with(context).load(R.mipmap.mycars_def_true).into(carViewHolder.defImageView);
            carViewHolder.defTextView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color_true));

        }else {
            Glide.with(context).load(R.mipmap.mycars_def_false).into(carViewHolder.defImageView);
            carViewHolder.defTextView.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
        return view;
    }

    class CarViewHolder {
        private TextView brandView;
        private ImageView defImageView;
        private TextView defTextView;
        private ImageView carImageView;
        private TextView deleteView;
        private TextView updateView;
        private TextView plateView;
        private TextView seatsView;
        private TextView colorView;
        private TextView yearsView;
        private LinearLayout defLayout;
        private LinearLayout defCarLayout;

        public CarViewHolder(View view) {
            brandView = view.findViewById(R.id.mycars_pinpai);
            defImageView = view.findViewById(R.id.mycars_def_imageview);
            defTextView = view.findViewById(R.id.mycars_def_textview);
            carImageView = view.findViewById(R.id.carsitem_image);
            defLayout = view.findViewById(R.id.mycars_def);
            defCarLayout = view.findViewById(R.id.layout_defcar);
            deleteView = view.findViewById(R.id.mycars_delete);
            updateView = view.findViewById(R.id.mycars_update);
            plateView = view.findViewById(R.id.mycars_chepai);
            seatsView = view.findViewById(R.id.mycars_zuowei);
            colorView = view.findViewById(R.id.mycars_color);
            yearsView = view.findViewById(R.id.mycars_years);
        }
    }

    /**
     * Implemented by the screen that owns the list; each method receives what that action needs,
     * not the whole row.
     */
    public interface CarActionListener{
        void onUpdate(int pos);
        void onSetDefault(MyCarsBean.Date car);
        void onDelete(String carID);
    }
}
