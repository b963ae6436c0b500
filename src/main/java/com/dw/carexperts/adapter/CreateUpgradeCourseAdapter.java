/*
 * Backs a list of Course choices with the same row layout and check-mark rule as the add-on course
 * adapter. Each row shows the course name and a right-side mark chosen from its isChecked flag in
 * the caller's list.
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
import com.dw.carexperts.bean.CreateUpgradePackageCourseBean;

import java.util.List;

public class CreateUpgradeCourseAdapter extends BaseAdapter {
    private Context context;
    private List<CreateUpgradePackageCourseBean.Course> courses;

    public CreateUpgradeCourseAdapter(Context context, List<CreateUpgradePackageCourseBean.Course> courses) {
        this.context = context;
        this.courses = courses;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so each row's mark is always
        // drawn from scratch.
        View view = LayoutInflater.from(context).inflate(R.layout.createupgrade_item, parent, false);
        TextView textView = view.findViewById(R.id.textview);
        textView.setText(courses.get(position).getName());
        Drawable checked = context.getResources().getDrawable(R.drawable.selectechezuo_pop_true);
        Drawable unchecked = context.getResources().getDrawable(R.drawable.selectechezuo_pop_false);
        // The checked or unchecked drawable is placed on the right; the other sides are cleared to
        // null.
        if (courses.get(position).isChecked()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, checked, null);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, unchecked, null);
        }
        return view;
    }
}
