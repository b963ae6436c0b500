/*
 * Binds a list of SortModel brand groups to a ListView in which each row holds an optional letter
 * header and a nested ListView of that group's cars, filled by CarModelAdapter. A row shows its
 * header only when it is the first row whose title starts with its section character, found by
 * comparing getSectionForPosition with getPositionForSection. Taps in a nested list are reported
 * as the outer row position plus the inner index to the OnCarSelectListener, which must be set
 * through setListener before any tap. setSortModels swaps the whole list and asks the ListView to
 * rebind.
 */
package com.dw.carexperts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.bean.SortModel;

import java.util.List;

public class BrandAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Every title in this list must be non-empty, because both section methods read its first
     * character.
     */
    private List<SortModel> sortModels = null;
    private Context context;
    private OnCarSelectListener listener;

    public BrandAdapter(List<SortModel> sortModels, Context context) {
        this.context = context;
        this.sortModels = sortModels;
    }

    public void setListener(OnCarSelectListener listener) {
        this.listener = listener;
    }

    /**
     * ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void setSortModels(List<SortModel> list) {
        this.sortModels = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.sortModels.size();
    }

    @Override
    public Object getItem(int position) {
        return sortModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final SortModel mContent = sortModels.get(position);
        BrandViewHolder brandViewHolder;
        if (view == null) {
            brandViewHolder = new BrandViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.selecterbrand_item, viewGroup, false);
            brandViewHolder.catalogView = view.findViewById(R.id.catalog);
            brandViewHolder.carListView = view.findViewById(R.id.selecterbrand_item_list);
            view.setTag(brandViewHolder);
        } else {
            brandViewHolder = (BrandViewHolder) view.getTag();
        }
        // A new inner adapter is built on each bind because a recycled row may still be showing
        // another group's cars.
        brandViewHolder.carListView.setAdapter(new CarModelAdapter(context,sortModels.get(position).getCars()));

        //根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        //如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if(position == getPositionForSection(section)){
            brandViewHolder.catalogView.setVisibility(View.VISIBLE);
            brandViewHolder.catalogView.setText(mContent.getTitle());
        }else{
            brandViewHolder.catalogView.setVisibility(View.GONE);
        }

        // Set again on every bind so a recycled row reports the position it now shows, not the one
        // it was first made for.
        brandViewHolder.carListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                listener.onCarSelected(position,i);
            }
        });


        return view;
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // Linear scan over all rows, run once per getView call; returns -1 when no title starts
        // with the given code.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = sortModels.get(i).getTitle();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    @Override
    public int getSectionForPosition(int position) {
        // The section is the raw char code of the title's first character, e.g. 'A' gives 65.
        return sortModels.get(position).getTitle().charAt(0);
    }

    /**
     * 提取英文的首字母，非英文字母用"其它"代替。
     *
     * @param str
     * @return
     */
    public String getSectionName(String str) {
        // Leading spaces are trimmed first, so "  bmw" yields "B"; a blank or empty string makes
        // substring throw.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "其它";
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }
    /**
     * Keeps the header and nested list found once at inflation so recycled rows skip the lookups.
     */
    static final class BrandViewHolder{
        TextView catalogView;
        ListView carListView;
    }

    public interface OnCarSelectListener{
        void onCarSelected(int groupNo,int childNo);
    }
}
