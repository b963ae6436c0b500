/*
 * Shows the services in a ServiceListBean as text rows with single selection. The selected item's
 * name is drawn in the highlight colour and the rest in the normal colour. A tap only reports the
 * position to OnItemClickListener. The highlight moves only when onRefresh is called with a
 * position, which rewrites every item's cheked flag and rebinds the whole list.
 */
package com.dw.carexperts.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.bean.ServiceListBean;

public class MainRecyclerviewAdapter extends RecyclerView.Adapter<MainRecyclerviewAdapter.MainViewHolder> {
    private Context context;
    private ServiceListBean service_list_bean;
    /**
     * Must be set before any row is tapped, because the click handler calls it without a null
     * check.
     */
    private OnItemClickListener onItemClick;

    public void setOnItemClick(OnItemClickListener onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Marks only the item at pos and clears all others. A pos outside 0..size-1, such as -1,
     * leaves no item marked. Example: pos 2 on 4 items gives false, false, true, false.
     */
    public void onRefresh(int pos) {
        for (int i = 0; i < service_list_bean.getData().size(); i++) {
            if (i == pos) {
                service_list_bean.getData().get(i).setCheked(true);
            } else {
                service_list_bean.getData().get(i).setCheked(false);
            }
        }
        notifyDataSetChanged();
    }

    public MainRecyclerviewAdapter(Context context, ServiceListBean service_list_bean) {
        this.context = context;
        this.service_list_bean = service_list_bean;

    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MainViewHolder(LayoutInflater.from(context).inflate(R.layout.main_recycl_text, parent, false));
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, final int position) {
        holder.nameView.setText(service_list_bean.getData().get(position).getName());
        // Both colours are set explicitly, so a reused holder never keeps the colour of its
        // previous item.
        if (service_list_bean.getData().get(position).isCheked()) {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color_true));
        } else {
            holder.nameView.setTextColor(ContextCompat.getColor(context, R.color.main_text_color_false));
        }
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position this holder was bound with; the selection itself is not
                // changed here.
                onItemClick.OnitemclickLins(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return service_list_bean.getData().size();
    }

    class MainViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;

        public MainViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.textview);
        }
    }

    public interface OnItemClickListener {
        void OnitemclickLins(int pos);
    }
}
