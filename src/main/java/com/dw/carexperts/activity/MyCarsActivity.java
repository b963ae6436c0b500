/*
 * Lists the signed-in user's cars and lets each one be edited, deleted or picked. The list is
 * fetched on every onResume, so returning from the add or edit screen reloads it. A successful
 * delete also refetches, while setting a default only updates the cached rows in place. Before
 * binding, each car gets an icon copied from the inherited SourceDateList by matching its brand
 * against brand names. When the "MyCarsActivity" extra equals that same string, tapping a car's
 * default action returns the car to the caller instead of calling the server.
 */
package com.dw.carexperts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.http.CarWashApi;
import com.dw.carexperts.http.RequestExecutor;
import com.dw.carexperts.http.ResponseCallback;
import com.dw.carexperts.adapter.MyCarsAdapter;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.bean.JavaBeanBase;
import com.dw.carexperts.bean.MyCarsBean;
import com.dw.carexperts.untils.Constants;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * 我的车辆界面
 */
public class MyCarsActivity extends BaseActivity {

    private TextView public_title;
    private ListView mycars_recyclerview;
    /**
     * Holds the latest server reply; the adapter and every listener index into its data list, and
     * each fetch replaces it as a whole.
     */
    private MyCarsBean myCarsBean;
    private MyCarsAdapter myCarsAdapter;
    /**
     * Empty unless the caller passes the "MyCarsActivity" extra; Bundle.getString gives null when
     * that key is missing.
     */
    private String sourceActivity="";

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_cards;
    }

    @Override
    public void initView() {
        public_title = findview(R.id.public_title);
        mycars_recyclerview = findview(R.id.mycars_recyclerview);
    }

    @Override
    public void initListener() {
        findview(R.id.public_left).setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        public_title.setText(getResources().getString(R.string.pepo_wodeche));
        findview(R.id.addcars).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent(AddMyCarsActivity.class);
            }
        });


        getJsonCarsData();

        Bundle bundle = getIntent().getExtras();
        if (bundle!=null && bundle.size()>0){
            sourceActivity=bundle.getString("MyCarsActivity");
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, not only at creation, so cars added or edited on AddMyCarsActivity
        // appear once the user comes back.
        getMyCarsDate();//获取个人车辆信息

    }

    /**
     * 获取个人车辆信息
     */
    private void getMyCarsDate() {
        new CarWashApi(this, Constants.CarDate).getCars(TOKEN, new ResponseCallback<String>() {
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.get().toString() != null) {
                    myCarsBean = new Gson().fromJson(response.get().toString(), MyCarsBean.class);
                    if (myCarsBean.getState() == 100) {
                        // An empty list hides the ListView rather than binding an empty adapter;
                        // setDateCars makes it visible again on a later non-empty reply.
                        if (myCarsBean.getData().size() > 0) {
                            setDateCars();
                        } else {
                            mycars_recyclerview.setVisibility(View.GONE);
                            showToast("您还没有车辆,快去添加吧.");
                        }
                    } else {
                        showToast(myCarsBean.getInfo());
                    }
                }
            }
        });
    }

    /**
     * 设置附加数据和适配器
     */
    private void setDateCars() {

        mycars_recyclerview.setVisibility(View.VISIBLE);

        // Compares every brand entry with every user car, so the cost is brands × cars × user
        // cars. A car whose brand matches no name keeps its icon unset, and if several entries
        // share a name the last one wins.
        for (int i = 0; i < SourceDateList.size(); i++) {
            for (int j = 0; j < SourceDateList.get(i).getCars().size(); j++) {
                for (int k = 0; k < myCarsBean.getData().size(); k++) {
                    if (SourceDateList.get(i).getCars().get(j).getName().equals(myCarsBean.getData().get(k).getBrand())) {
                        myCarsBean.getData().get(k).setIco(SourceDateList.get(i).getCars().get(j).getIcon());
                    }
                }
            }

        }


        // A fresh adapter and listener are created on each successful fetch, replacing the
        // previous ones.
        myCarsAdapter = new MyCarsAdapter(this, myCarsBean.getData());
        mycars_recyclerview.setAdapter(myCarsAdapter);

        myCarsAdapter.setListener(new MyCarsAdapter.CarActionListener() {
            @Override
            public void onUpdate(int position) {
                // The tapped row's fields go along with car_id, so AddMyCarsActivity opens with an
                // existing car's values rather than an empty form.
                Bundle bundle = new Bundle();
                bundle.putString("brand", myCarsBean.getData().get(position).getBrand());
                bundle.putString("size", myCarsBean.getData().get(position).getSize());
                bundle.putString("color", myCarsBean.getData().get(position).getColor());
                bundle.putString("ps", myCarsBean.getData().get(position).getPs());
                bundle.putString("number", myCarsBean.getData().get(position).getNumber());
                bundle.putString("car_id", myCarsBean.getData().get(position).getId());
                intent(AddMyCarsActivity.class, bundle);
            }

            @Override
            public void onDelete(String id) {
                deleteCar(id);
            }

            @Override
            public void onSetDefault(MyCarsBean.Date date) {
                // 根据来源做不同处理
                if ("MyCarsActivity".equals(sourceActivity)) {
                    // 返回所选车辆给前一页
                    Intent resultIntent = new Intent();
                    // Reached only when the caller's extra equals "MyCarsActivity": the whole car
                    // row goes back under the "position" key with RESULT_OK and no request is
                    // made. A missing extra gives null or empty, and since the constant is on the
                    // left of equals, that falls to the default-car request.
                    resultIntent.putExtra("position", date);
                    setResult(RESULT_OK, resultIntent);
                    finish(); // 选中即返回，不发请求
                } else {
                    // 设置默认车辆
                    defCarssetting(date.getId());
                }
            }
        });
    }

    /**
     * 设置默认车
     *
     * @param id 车的id
     */
    private void defCarssetting(final String id) {
        // Sends the token and car id as string parameters, with 10-second connect and read
        // timeouts.
        Request request = NoHttp.createStringRequest(Constants.DefaultCar);
        //设置信息
        request.add("token", TOKEN);
        request.add("carid", id);

        request.setConnectTimeout(10 * 1000);
        request.setReadTimeout(10 * 1000);

        RequestExecutor.getInstance().execute(this, 0, request, new ResponseCallback() {
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.get().toString() != null) {
                    JavaBeanBase javaBeanBase = new Gson().fromJson(response.get().toString(), JavaBeanBase.class);
                    if (javaBeanBase.getState() == 100) {
                        showToast(javaBeanBase.getInfo());

                        // Mirrors the server change locally so no refetch is needed: the chosen id
                        // gets state "100" and every other car gets null. For example, with ids 7,
                        // 9 and 12 and 9 chosen, the states become null, "100", null.
                        for (int k = 0; k < myCarsBean.getData().size(); k++) {
                            if (id.equals(myCarsBean.getData().get(k).getId())) {
                                myCarsBean.getData().get(k).setState("100");
                            } else {
                                myCarsBean.getData().get(k).setState(null);
                            }

                        }
                        myCarsAdapter.notifyDataSetChanged();
                    } else {
                        showToast(javaBeanBase.getInfo());
                    }
                }

            }
        }, true, true);
    }

    /**
     * 删除车的信息
     *
     * @param id 车的id
     */
    private void deleteCar(String id) {
        // Uses the same parameters and timeouts as defCarssetting, but against the delete
        // endpoint.
        Request request = NoHttp.createStringRequest(Constants.DeleteCar);
        //设置信息
        request.add("token", TOKEN);
        request.add("carid", id);


        request.setConnectTimeout(10 * 1000);
        request.setReadTimeout(10 * 1000);

        RequestExecutor.getInstance().execute(this, 0, request, new ResponseCallback() {
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.get().toString() != null) {
                    JavaBeanBase javaBeanBase = new Gson().fromJson(response.get().toString(), JavaBeanBase.class);
                    if (javaBeanBase.getState() == 100) {
                        showToast(javaBeanBase.getInfo());
                        // Refetches instead of removing the row locally; if the deleted car was
                        // the last one, the reply is empty and the list is hidden.
                        getMyCarsDate();

                    } else {
                        showToast(javaBeanBase.getInfo());
                    }
                }
            }
        }, true, true);
    }


    @Override
    public void proceeClicks(View v) {
        switch (v.getId()) {
            case R.id.public_left:
                finish();
                break;

        }
    }
}
