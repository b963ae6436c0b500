/*
 * Lets the user pick a car brand and returns it to the calling screen as the "carstype" extra with
 * RESULT_OK. initView binds the views, then initDatas wires the letter sidebar, builds the adapter
 * through setAdapter, sorts SourceDateList with PinyinComparator and adds a header of ten fixed
 * brand shortcuts. A brand comes back either from a header shortcut through proceeClicks or from a
 * list row through the adapter's select listener. While the list scrolls, a floating label above
 * it names the current section and is pushed up as the next section arrives.
 */
package com.dw.carexperts.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.adapter.BrandAdapter;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.bean.SortModel;
import com.dw.carexperts.myview.SideBar;
import com.dw.carexperts.untils.PinyinComparator;

import java.util.Collections;

/**
 * 品牌选择
 */
public class SelecterBrandActivity extends BaseActivity {

    private TextView public_title;


    /**
     * First visible list row seen by the previous scroll callback; no row index equals -1, so the
     * first callback always sets the floating label.
     */
    private int lastFirstVisibleItem = -1;

    private ListView sortListView;
    private BrandAdapter adapter;
    private TextView dialog;
    private TextView xuanfaText;
    private LinearLayout xuanfuLayout;
    private SideBar sideBar;
    private PinyinComparator pinyinComparator;


    @Override
    public int getLayoutId() {
        return R.layout.activity_selecter_brand;
    }

    @Override
    public void initView() {
        public_title = findview(R.id.public_title);
        pinyinComparator = new PinyinComparator();
        xuanfuLayout = findview(R.id.top_layout);
        xuanfaText = findview(R.id.top_char);
        sideBar = findview(R.id.sidrbar);
        dialog = findview(R.id.dialog);

        sortListView = findview(R.id.country_lvcountry);
        sideBar.setTextView(dialog);

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initDatas() {

        public_title.setText(getResources().getString(R.string.addmycars_title));
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));

                // When the lookup gives -1 the list is left where it is.
                if (position != -1) {
                    // Adapter positions do not count header rows, so the header count is added:
                    // with the one header, an adapter position of 5 for 'C' selects list row 6.
                    sortListView.setSelection(position + sortListView.getHeaderViewsCount());
                }

            }
        });

        // setAdapter creates the adapter that the sidebar listener above reads on touch, and
        // attaches the scroll listener that drives the floating label.
        setAdapter();

        // 根据a-z进行排序源数据

        Collections.sort(SourceDateList, pinyinComparator);


        // The header becomes list row 0, which is why the scroll code subtracts one from the first
        // visible row and the sidebar adds the header count.
        View view = LayoutInflater.from(this).inflate(R.layout.selecter_top_view, null);
        sortListView.addHeaderView(view);
        // Each shortcut uses this activity as its click listener, so these taps land in
        // proceeClicks.
        view.findViewById(R.id.textview01).setOnClickListener(this);
        view.findViewById(R.id.textview02).setOnClickListener(this);
        view.findViewById(R.id.textview03).setOnClickListener(this);
        view.findViewById(R.id.textview04).setOnClickListener(this);
        view.findViewById(R.id.textview05).setOnClickListener(this);
        view.findViewById(R.id.textview06).setOnClickListener(this);
        view.findViewById(R.id.textview07).setOnClickListener(this);
        view.findViewById(R.id.textview08).setOnClickListener(this);
        view.findViewById(R.id.textview09).setOnClickListener(this);
        view.findViewById(R.id.textview10).setOnClickListener(this);
        // The back arrow closes the screen without setting a result.
        findViewById(R.id.public_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void proceeClicks(View v) {
        // Each header shortcut id maps to one fixed brand name; an id outside the switch still
        // returns RESULT_OK, only without the carstype extra.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.textview01:
                intent.putExtra("carstype", "奔驰");
                break;
            case R.id.textview02:
                intent.putExtra("carstype", "宝马");
                break;
            case R.id.textview03:
                intent.putExtra("carstype", "奥迪");
                break;
            case R.id.textview04:
                intent.putExtra("carstype", "大众");
                break;
            case R.id.textview05:
                intent.putExtra("carstype", "别克");
                break;
            case R.id.textview06:
                intent.putExtra("carstype", "福特");
                break;
            case R.id.textview07:
                intent.putExtra("carstype", "丰田");
                break;
            case R.id.textview08:
                intent.putExtra("carstype", "日产");
                break;

            case R.id.textview09:
                intent.putExtra("carstype", "本田");
                break;

            case R.id.textview10:
                intent.putExtra("carstype", "现代");
                break;

        }
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Builds the brand adapter over SourceDateList and registers the row-selection listener and
     * the scroll listener.
     */
    private void setAdapter() {
        // 为listview设置adapter
        adapter = new BrandAdapter(SourceDateList, this);
        sortListView.setAdapter(adapter);
        adapter.setListener(new BrandAdapter.OnCarSelectListener() {
            @Override
            public void onCarSelected(int groupNo, int childNo) {

                Intent intent = new Intent();
                // groupNo picks the letter group in SourceDateList and childNo the car inside it;
                // group 1, child 2 returns the name of the third car in the second group.
                intent.putExtra("carstype", SourceDateList.get(groupNo).getCars().get(childNo).getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        sortListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

                // Finds the section of the top visible row and where the next section begins, so
                // the floating label can track the current group. The hot brands header is list
                // row 0 and counts as section 64, just before 'A'.
                int top = firstVisibleItem - 1;
                int section = top < 0 ? 64 : adapter.getSectionForPosition(top);
                // Adapter position where the following section code begins; with the top row in
                // section 66 ('B') this looks up 67 ('C').
                int nextSecPosition = adapter.getPositionForSection(section + 1);
                // Only when the first visible row changes is the label moved back to its resting
                // place and its text updated.
                if (firstVisibleItem != lastFirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) xuanfuLayout
                            .getLayoutParams();
                    params.topMargin = 0;
                    xuanfuLayout.setLayoutParams(params);
                    // Section 64 shows the popular-brands label; otherwise it is shown as a
                    // character, so section 66 displays 'B'.
                    if (section == 64) {
                        xuanfaText.setText("热门推荐");
                    } else
                        xuanfaText.setText(String.valueOf((char) section));
                }
                // The row just below the top visible one starts the next section, so that section
                // is about to meet the floating label.
                if (nextSecPosition == top + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        int titleHeight = xuanfuLayout.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) xuanfuLayout
                                .getLayoutParams();
                        // As the top row's bottom edge rises past the label height, the label
                        // moves up by the difference: bottom 20 and height 50 give topMargin -30.
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            xuanfuLayout.setLayoutParams(params);
                        } else {
                            // Once the row is tall enough again the margin returns to 0, skipping
                            // the layout call when it already is.
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                xuanfuLayout.setLayoutParams(params);
                            }
                        }
                    }
                }
                // Stored so the next callback can tell whether the first visible row moved.
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
    }


}
