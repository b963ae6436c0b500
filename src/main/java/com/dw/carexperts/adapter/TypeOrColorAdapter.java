/*
 * Lists plain string options and marks the one row whose position equals the selectedIndex given
 * at construction. The index has no setter, so a different selection needs a new adapter.
 */
package com.dw.carexperts.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dw.carexperts.R;

import java.util.List;

public class TypeOrColorAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * -1 means nothing is selected. Any index outside the list also leaves every row unmarked.
     */
    private int selectedIndex;

    public TypeOrColorAdapter(Context context, List<String> items,int selectedIndex){
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView.
        View view = LayoutInflater.from(context).inflate(R.layout.addcras_type_or_color_item,parent,false);
        TextView textView = view.findViewById(R.id.textview);
        textView.setText(items.get(position));
        Drawable checked = context.getResources().getDrawable(R.drawable.selectechezuo_pop_true);
        Drawable unchecked = context.getResources().getDrawable(R.drawable.selectechezuo_pop_false);
        // Example: selectedIndex 1 with three items marks row 1 and gives rows 0 and 2 the empty
        // mark. With -1, all three rows get the empty mark.
        if (-1 != selectedIndex) {
            if (selectedIndex == position){
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, checked, null);
            }else {
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, unchecked, null);
            }
        }else{
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, unchecked, null);
        }
        return view;
    }
}
