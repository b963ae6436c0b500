/*
 * RecyclerView adapter for discount coupons, each bound from a DiscountCouponBean.Date: price,
 * name, validity period and note. Colours and an invalid badge are chosen by the coupon's state.
 * Taps on a row's clickable layout are forwarded as the row position to the OnCouponClickListener
 * set through setDiscountCouponInterface.
 */
package com.dw.carexperts.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.bean.DiscountCouponBean;

import java.util.List;

public class DiscountCouponAdapter extends RecyclerView.Adapter<DiscountCouponAdapter.DiscountCouponViewHolder>{
    private Context context;
    private List<DiscountCouponBean.Date> data;
    /**
     * Null until setDiscountCouponInterface is called. onClick uses it without a check, so a tap
     * before then throws NullPointerException.
     */
    private OnCouponClickListener discountCouponInterface;
    public void setDiscountCouponInterface(OnCouponClickListener discountCouponInterface) {
        this.discountCouponInterface = discountCouponInterface;
    }
    public DiscountCouponAdapter(Context context, List<DiscountCouponBean.Date> data) {
        this.context = context;
        this.data = data;
    }
    @Override
    public DiscountCouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscountCouponViewHolder(LayoutInflater.from(context).inflate(R.layout.discountcouponitem_true,parent,false));
    }
    @Override
    public void onBindViewHolder(DiscountCouponViewHolder holder, final int i) {
        holder.priceView.setText(data.get(i).getPrice());     //优惠价
        holder.titleView.setText(data.get(i).getName());      //名称
        // Joins the start time and end time exactly as the bean holds them, with no date
        // formatting.
        holder.timeView.setText("期限"+data.get(i).getBtime()
                +"至"+data.get(i).getEtime()+"到期"); //时间
        holder.typeView.setText(data.get(i).getPs());         //备注
        // Only the state string "1" counts as usable; null or any other value takes the greyed
        // branch. Both branches set every colour and the badge visibility. This matters because
        // RecyclerView reuses holders, and a row last bound as invalid would otherwise keep grey
        // text when rebound to a usable coupon.
        if("1".equals(data.get(i).getState())){    //是否可用
            holder.currencyView.setTextColor(ContextCompat.getColor(context,R.color.main_text_color_true));
            holder.titleView.setTextColor(ContextCompat.getColor(context, R.color.text_title));
            holder.couponLabelView.setTextColor(ContextCompat.getColor(context,R.color.main_text_color_true));
            holder.typeView.setTextColor(ContextCompat.getColor(context,R.color.text_time));
            holder.timeView.setTextColor(ContextCompat.getColor(context,R.color.text_time));
            holder.priceView.setTextColor(ContextCompat.getColor(context,R.color.main_text_color_true));
            holder.invalidIcon.setVisibility(View.GONE);
        }else{
            holder.invalidIcon.setVisibility(View.VISIBLE);
            holder.priceView.setTextColor(ContextCompat.getColor(context,R.color.main_text_color_false));
            holder.timeView.setTextColor(ContextCompat.getColor(context,R.color.main_text_color_false));
            holder.currencyView.setTextColor(ContextCompat.getColor(context,R.color.main_text_color_false));
            holder.couponLabelView.setTextColor(ContextCompat.getColor(context,R.color.main_text_color_false));
            holder.titleView.setTextColor(ContextCompat.getColor(context,R.color.main_text_color_false));
            holder.typeView.setTextColor(ContextCompat.getColor(context,R.color.main_text_color_false));
        }
        holder.clickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is the position captured at bind time, so it can point at a different item
                // after inserts or removals that are not followed by a rebind.
                discountCouponInterface.onCouponClick(i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the row's views once per inflated row, so binding never calls findViewById again.
     */
    class DiscountCouponViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout clickLayout;
        private TextView priceView;
        private TextView currencyView;
        private TextView couponLabelView;
        private TextView titleView;
        private TextView timeView;
        private TextView usageView;
        private TextView typeView;
        private ImageView invalidIcon;
        public DiscountCouponViewHolder(View itemView) {
            super(itemView);
            invalidIcon = itemView.findViewById(R.id.discountcouponitem_shixiao);
            clickLayout = itemView.findViewById(R.id.onclick);
            priceView = itemView.findViewById(R.id.discountcouponitem_price);
            currencyView = itemView.findViewById(R.id.discountcouponitem_rmb);
            couponLabelView = itemView.findViewById(R.id.discountcouponitem_text_yhq);
            titleView = itemView.findViewById(R.id.discountcouponitem_title);
            timeView = itemView.findViewById(R.id.discountcouponitem_time);
            usageView = itemView.findViewById(R.id.discountcouponitem_shiyong);
            typeView = itemView.findViewById(R.id.discountcouponitem_text_type);
        }
    }
    /**
     * Receives the position of the tapped coupon row.
     */
    public interface OnCouponClickListener {
        void onCouponClick(int pos);
    }
}
