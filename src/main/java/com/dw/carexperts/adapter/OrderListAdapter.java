/*
 * Shows the user's wash orders and maps each order's state code to a status label plus which of
 * the refund, upgrade and review buttons are visible. Button taps go to an OrderActionListener set
 * through setListener, carrying the order id and, for refund and upgrade, the price, course or
 * size the handler needs. Upgrade runs only once per order: the click checks getUpstate and shows
 * a toast instead of calling the listener when it is set. Rows are recycled through
 * OrderViewHolder, so every bind rewrites texts, visibility and listeners.
 */
package com.dw.carexperts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.bean.MyOderListBean;
import com.dw.carexperts.untils.CommonUtils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private Context context;
    private List<MyOderListBean.Data> orders;
    private OrderActionListener listener;

/**
 *设置接口监听
 * @param listener
 */
    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public OrderListAdapter(Context context, List<MyOderListBean.Data> orders) {
        this.context = context;
        this.orders = orders;
    }
    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int i) {
        return orders.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        OrderViewHolder viewHolder;
        if (view == null){
            view = LayoutInflater.from(context).inflate(R.layout.myoderlistitem,viewGroup,false);
            viewHolder = new OrderViewHolder(view);
            view.setTag(viewHolder);
        }else {
            viewHolder = (OrderViewHolder) view.getTag();
        }
        // The state must be non-null, since a switch on a null String throws; a code not listed
        // here leaves the label and buttons as the recycled row last showed them.
        switch (orders.get(i).getState()){
            // Refund and upgrade are shown only for codes "1" and "100"; review is shown only
            // under code "3".
            case "1":
                viewHolder.stateView.setText("已接单");
                viewHolder.refundButton.setVisibility(View.VISIBLE);
                viewHolder.upgradeButton.setVisibility(View.VISIBLE);
                viewHolder.reviewButton.setVisibility(View.GONE);
                break;
            case "2":
                viewHolder.stateView.setText("洗车中");
                viewHolder.refundButton.setVisibility(View.GONE);
                viewHolder.upgradeButton.setVisibility(View.GONE);
                viewHolder.reviewButton.setVisibility(View.GONE);
                break;
            case "3":
                viewHolder.stateView.setText("洗车完成");
                viewHolder.refundButton.setVisibility(View.GONE);
                viewHolder.upgradeButton.setVisibility(View.GONE);
                // Review is offered only while no star rating has been stored: null or "" shows
                // it, "5" hides it.
                if (orders.get(i).getStar() == null || "".equals(orders.get(i).getStar())){
                    viewHolder.reviewButton.setVisibility(View.VISIBLE);//去评价
                }else {
                    viewHolder.reviewButton.setVisibility(View.GONE);
                }
                break;
            case "40":
                viewHolder.stateView.setText("申请退款");
                viewHolder.refundButton.setVisibility(View.GONE);
                viewHolder.upgradeButton.setVisibility(View.GONE);
                viewHolder.reviewButton.setVisibility(View.GONE);
                break;
            case "44":
                viewHolder.stateView.setText("退款成功");
                viewHolder.refundButton.setVisibility(View.GONE);
                viewHolder.upgradeButton.setVisibility(View.GONE);
                viewHolder.reviewButton.setVisibility(View.GONE);
                break;
            case "100":
                viewHolder.stateView.setText("未抢单");
                viewHolder.refundButton.setVisibility(View.VISIBLE);
                viewHolder.upgradeButton.setVisibility(View.VISIBLE);
                viewHolder.reviewButton.setVisibility(View.GONE);
                break;
        }


        // Label strings from resources are prefixed to the raw time and course values.
        viewHolder.timeView.setText(context.getResources().getString(R.string.myoderlist_item_time)+ orders.get(i).getAddtime());
        viewHolder.typeView.setText(context.getResources().getString(R.string.myoderlist_item_type)+ orders.get(i).getCourse());

        viewHolder.locationView.setText(orders.get(i).getLocation());
        // With no washer assigned, only the label is shown, so the row never prints "null" or a
        // bare separator.
        if (orders.get(i).getWasher_name() == null || "".equals(orders.get(i).getWasher_name())){
            viewHolder.washerNameView.setText(context.getResources().getString(R.string.myoderlist_item_chemei));
        }else {
            viewHolder.washerNameView.setText(context.getResources().getString(R.string.myoderlist_item_chemei)+ orders.get(i).getWasher_name());
        }
        // Listeners are set on every bind so a recycled row acts on the order at its current
        // position.
        viewHolder.reviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    listener.onReview(orders.get(i).getId());
            }
        });
        viewHolder.refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    // Price and course go with the id so the refund handler needs no second
                    // lookup.
                    listener.onRefund(orders.get(i).getId(),orders.get(i).getPrice(),orders.get(i).getCourse());
            }
        });
        viewHolder.upgradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null upstate means the order has not been upgraded yet; any value blocks a
                // second upgrade.
                if (orders.get(i).getUpstate() == null){//表示可以升级
                    listener.onUpgrade(orders.get(i).getId(),orders.get(i).getSize(),orders.get(i).getPrice());
                }else {
                    CommonUtils.showToast("您已升级过套餐");
                }
            }
        });
        return view;
    }

    /**
     * Finds all eight child views once when the row is inflated, so later binds reuse the
     * references.
     */
    class OrderViewHolder{
        private TextView reviewButton;
        private TextView stateView;
        private TextView timeView;
        private TextView locationView;
        private TextView washerNameView;
        private TextView refundButton;
        private TextView upgradeButton;
        private TextView typeView;

        public OrderViewHolder(View view) {
            reviewButton = view.findViewById(R.id.myoder_pingjia);
            stateView = view.findViewById(R.id.myoder_state);
            timeView = view.findViewById(R.id.myoder_btime);
            locationView = view.findViewById(R.id.myoder_location);
            washerNameView = view.findViewById(R.id.myoder_washer_name);
            refundButton = view.findViewById(R.id.myoder_tuikuan);
            upgradeButton = view.findViewById(R.id.myoder_updatefoot);
            typeView = view.findViewById(R.id.myoder_type);

        }
    }

    /**
     * 订单状态改变接口
     */
    public interface OrderActionListener{
        //去评价
        void onReview(String orderId);
        //退款
        void onRefund(String orderID,String price,String course);
        /**
         * The upgrade handler receives the order's size and current price along with its id.
         */
        void onUpgrade(String orderID,String size,String price);

    }
}
