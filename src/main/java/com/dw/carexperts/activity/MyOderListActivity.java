/*
 * Shows the user's orders page by page, with pull-to-refresh and load-more. mpage is the page to
 * fetch, myOderListBean_data gathers rows across pages, and myOderListBean keeps the latest reply,
 * whose page count bounds load-more. A page-1 reply builds a new adapter over the gathered list,
 * and later pages append to it and scroll to the first new row. Row actions open the upgrade,
 * refund or order-details screens, passing the row's values as extras.
 */
package com.dw.carexperts.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.http.ResponseCallback;
import com.dw.carexperts.http.CarWashApi;
import com.dw.carexperts.adapter.OrderListAdapter;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.bean.MyOderListBean;
import com.dw.carexperts.untils.Constants;
import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class MyOderListActivity extends BaseActivity {
    private TextView publicTilte;
    private TwinklingRefreshLayout twinklingRefreshLayout;
    private MyOderListBean myOderListBean;
    private ListView listView;
    private OrderListAdapter myOderListAdapter;
    /**
     * One-based: refresh sets it back to 1, load-more raises it before fetching, and a failed
     * fetch lowers it again.
     */
    private int mpage=1;
    /**
     * Owned here and handed to the adapter, so appending to it and notifying is enough to show new
     * rows.
     */
    private List<MyOderListBean.Data> myOderListBean_data=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_oder_list;
    }

    @Override
    public void initView() {
        publicTilte = findview(R.id.public_title);
        listView= findview(R.id.myoderlistview);
        twinklingRefreshLayout = findview(R.id.myodertwink);
    }

    @Override
    public void initListener() {
        findview(R.id.public_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initDatas() {
        publicTilte.setText("我的订单");
        twinklingRefreshLayout.setHeaderView(new SinaRefreshView(this));

        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {


            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // Clears the collected rows, telling the list, and resets to page 1 before
                // reloading, so a pull-to-refresh does not duplicate rows.
                myOderListBean_data.clear();
                if (myOderListAdapter != null) {
                    myOderListAdapter.notifyDataSetChanged();
                }
                mpage = 1;
                getMyOrderListDate();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                mpage++;
                // Fetches only while the raised page is within the last reply's page count. For
                // example, with 3 pages, moving on from page 3 gives 4, which stops the spinner
                // without a request. Before any reply arrives myOderListBean is null, so nothing
                // is fetched.
                if (myOderListBean!=null && mpage<=myOderListBean.getPage()){
                    getMyOrderListDate();
                }else{

                    twinklingRefreshLayout.finishLoadmore();
                }
            }

        });

        // First load of page 1; the adapter does not exist until this reply succeeds.
        getMyOrderListDate();


    }

    private void getMyOrderListDate() {
        new CarWashApi(this, Constants.OrderDate).listOrders(TOKEN, mpage, new ResponseCallback<String>() {
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // The page that did not come is asked for again by the next load-more.
                if (mpage > 1) {
                    // Page 1 is never lowered, so a failed first load stays at 1.
                    mpage--;
                }
                // Both spinners are stopped on every outcome, because the same request serves both
                // refresh and load-more.
                twinklingRefreshLayout.finishRefreshing();
                twinklingRefreshLayout.finishLoadmore();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.get().toString()!=null){
                    myOderListBean= new Gson().fromJson(response.get().toString(), MyOderListBean.class);
                    if (myOderListBean.getState()==100){
                        // Page 1 always creates a new adapter, which is how a refresh rebinds the
                        // cleared list.
                        if (mpage==1){
                            myOderListBean_data.addAll(myOderListBean.getData());
                            setOrderListDate();  //第一页时创建适配器

                        }else {
                            // Records the old size so the list can jump to the first appended row:
                            // with 10 rows shown and 10 more arriving, selection 10 is the first
                            // row of the new page.
                            int countSize = myOderListBean_data.size();
                            myOderListBean_data.addAll(myOderListBean.getData());
                                                myOderListAdapter.notifyDataSetChanged();

                            listView.setSelection(countSize);
                        }
                        twinklingRefreshLayout.finishRefreshing();
                        twinklingRefreshLayout.finishLoadmore();
                    }else{
                        twinklingRefreshLayout.finishRefreshing();
                        twinklingRefreshLayout.finishLoadmore();
                        // Rows already loaded stay, but myOderListBean has still been replaced by
                        // this reply, so its page count drives the next load-more check.
                        showToast(myOderListBean.getInfo());
                    }
                }
            }
        });

    }

    private void setOrderListDate(){
                myOderListAdapter = new OrderListAdapter(this,myOderListBean_data);
                listView.setAdapter(myOderListAdapter);
                myOderListAdapter.setListener(new OrderListAdapter.OrderActionListener() {

                    @Override
                    public void onUpgrade(String serviceDate_id, String size, String price) {
                        //升级套餐
                        Bundle bundle = new Bundle();
                        bundle.putString("size",size);
                        bundle.putString("serviceDate_id",serviceDate_id);
                        // The price arrives as text and is parsed here; Double.valueOf throws for
                        // null or non-numeric text.
                        bundle.putDouble("price",Double.valueOf(price));
                        intent(UpgradePackageActivity.class,bundle);
                    }

                    @Override
                    public void onRefund(String orderId, String price, String course) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id",orderId);
                        bundle.putString("price",price);
                        bundle.putString("course",course);
                        // Passes the id, price and course keys that ForDrawbackActivity reads.
                        intent(ForDrawbackActivity.class,bundle);

                    }

                    @Override
                    public void onReview(String orderId) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id",orderId);
                        // Opens the same details screen as a row tap, adding a "pingajia" extra
                        // set to "pingjia" beside the order id.
                        bundle.putString("pingajia","pingjia");
                        intent(OrderDatailsActivity.class,bundle);
                    }
                });

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        // The row position indexes the gathered list, so rows from every loaded
                        // page map to their own order id.
                        bundle.putString("order_id",myOderListBean_data.get(position).getId());
                        intent(OrderDatailsActivity.class,bundle);
                    }
                });
    }

    @Override
    public void proceeClicks(View v) {
    }
}
