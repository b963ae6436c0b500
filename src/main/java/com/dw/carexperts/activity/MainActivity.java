/*
 * Runs the app's home screen: a map, a horizontal strip of wash services, a day-hour-minute
 * picker, a new-order panel, panels for a waiting or accepted order, and three rating panels. On
 * start it asks for location and storage permissions and builds the map helper only when they are
 * granted. When it is launched with state "ok" and a stored order id, it loads that order in place
 * of the booking controls. getMainDatePost fills the shared SERVICE_LIST_BEAN, which
 * serviceDate_index indexes for every service name and price shown; confirming a time then loads
 * the default car and prices the order by its seat count. While an order is waiting, accepted or
 * being washed, each load starts a ten-second sleep that posts message 100 to mHandler, which
 * loads the order again. Most actions need a non-empty shared TOKEN and otherwise open an SMS-code
 * login dialog.
 */
package com.dw.carexperts.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.bumptech.glide.Glide;
import com.dw.carexperts.MyApplication;
import com.dw.carexperts.R;
import com.dw.carexperts.adapter.MainRecyclerviewAdapter;
import com.dw.carexperts.adapter.ServiceGridAdapter;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.bean.JavaBeanBase;
import com.dw.carexperts.bean.LoginInfon;
import com.dw.carexperts.bean.MyCarsBean;
import com.dw.carexperts.bean.MyDefCarsBean;
import com.dw.carexperts.bean.MyOderListBean;
import com.dw.carexperts.bean.ServiceListBean;
import com.dw.carexperts.bean.YZMTimeCodeBean;
import com.dw.carexperts.http.CarWashApi;
import com.dw.carexperts.http.ResponseCallback;
import com.dw.carexperts.myview.MyCountDownTimer;
import com.dw.carexperts.untils.CommonUtils;
import com.dw.carexperts.untils.Constants;
import com.dw.carexperts.untils.DateUtil;
import com.dw.carexperts.untils.DownLoadApk;
import com.dw.carexperts.untils.MapConfig;
import com.dw.carexperts.untils.RoundCornersTransformation;
import com.dw.carexperts.untils.ShareManager;
import com.dw.carexperts.untils.ShareUtils;
import com.google.gson.Gson;
import com.lljjcoder.style.citylist.CityListSelectActivity;
import com.lljjcoder.style.citylist.bean.CityInfoBean;
import com.lljjcoder.style.citylist.utils.CityListLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class MainActivity extends BaseActivity implements MainRecyclerviewAdapter.OnItemClickListener {


    /**
     * Request code for picking a car in MyCarsActivity. With RESULT_OK, onActivityResult reads the
     * chosen car from the "position" extra; with any other result it reloads the default car.
     */
    public static final int result_MyCarsActivity = 200;

    private ImageView main_user, main_recyclerview_bottom, main_bottom_address, main_washer_head,
            washer_start_image01, washer_start_image02, washer_start_image03, washer_start_image04, washer_start_image05;
    private TextView craeteoder_price,
            textview01, textview02, textview03, textview04, main_noorder_type, youhui_oder, main_washer_score,
            main_washer_countnum, main_washer_name;
    private LinearLayout main_selecter_time;
    public TextView main_title_city, main_mylocation, main_mytime, meun_header_name;
    private Intent intent;

    private DrawerLayout drawerlayout;
    private Dialog loginDialog;
    /**
     * Index into SERVICE_LIST_BEAN.getData() of the chosen service. It is reset to 0 on each list
     * load and set by taps on the strip or the popup grid. Every name and price lookup reads it,
     * so it must stay below the list size.
     */
    private int serviceDate_index = 0;
    private View show_pop_below_main;
    private MapView mMapView;

    /**
     * Region strings. They are not assigned in this class: city is read to restore the title and
     * both city and county go into the upgrade bundle.
     */
    public String city = "", province = "", county = "";
    /**
     * Created only in the permission-granted callback, so it is null until location access is
     * allowed. The myLocation click, selecetTime and the city-picker result all test it for null
     * before use.
     */
    private MapConfig mapConfig;
    private RecyclerView main_recyclerview;
    private MainRecyclerviewAdapter mainRecyclerviewAdapter;
    private RelativeLayout main_relativielayout_visible;
    private LinearLayout main_dengdaijiedan, main_yijiedan, create_oder_car,
            pingjiachemei, pingjiaganxie, pingjiaservice, selecter_time_dialog;
    /**
     * One-shot guard. setdate runs on every service list load, but the APK download it may start
     * begins at most once.
     */
    private boolean downloding = true;
    /**
     * Set by setMain_recyclerview_scrollby when the target lies past the last visible item. The
     * scroll listener installed in setdate then makes one more correction on the next scroll
     * event, using mIndex as the target position.
     */
    private boolean move = false;
    private int mIndex = 0;

    /**
     * State of the order being built. carsize picks which price column getPublicPrice reads, and
     * public_price is kept as text: it goes to payment as a string and is parsed to a double for
     * the upgrade screen.
     */
    private String carID = "", carsize = "", public_price = "";
    /**
     * Car returned by the car list. It replaces the default car's id and size when present.
     */
    private MyCarsBean.Date mycarsbeandate = null;
    /**
     * Picker contents, cleared and rebuilt on each selecetTime. The day wheel also rebuilds
     * hourList, so any hour index is only meaningful against its current contents.
     */
    private List<String> dayList = new ArrayList<>();
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();

    /**
     * The picked values as the wheels show them, with a one-character unit suffix such as "15时" or
     * "30分". The confirm handler strips that suffix. createCarXi holds the time-difference text
     * shown before "后开始" and stays "0" until a time is confirmed.
     */
    private String day = "", HH = "", mm = "", createCarXi = "0";
    /**
     * Last SMS-code response. Its time value is sent with the login request, so a code must have
     * been requested before a login can be sent.
     */
    private YZMTimeCodeBean yzmTimeCodeBean;
    /**
     * Resend countdown of the login dialog. It is null when no countdown runs, and the code
     * field's watcher uses that to choose the button label.
     */
    private MyCountDownTimer myCountDownTimer;
    /**
     * Parsed default-car response. myOderListBean holds the last order detail; cancel, upgrade,
     * call and both rating submissions read its first entry.
     */
    private MyDefCarsBean myCarsBean;
    private MyOderListBean myOderListBean;
    /**
     * Created on the thread that builds the activity, so its messages run there and may touch
     * views. Message 100 is posted by the polling task and reloads the stored order.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100://更新订单
                    // a poll that comes after the screen is gone is dropped, and so the polls end
                    if (!isDestroyed()) {
                        getMyOrderListDate(ORDER_DEF_ID);
                    }
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * The five star images that setCheMeiStart paints. setMainViewType points it at the washer's
     * rating stars, and pingjia(1) points it at the tappable rating stars.
     */
    private List<ImageView> imageViewList = new ArrayList<>();

    /**
     * Used only as a Runnable, never started as a thread itself. Each run sleeps, then posts
     * message 100 once; if it is interrupted, it prints the trace and posts nothing, which ends
     * the polling.
     */
    private Thread thread = new Thread(new Runnable() {
        @Override
        public void run() {
            try {
                // Ten seconds between order reloads.
                Thread.sleep(10000);
                Message msg = new Message();
                msg.what = 100;
                mHandler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    });
    /**
     * Scores chosen in the rating panels. startnumber runs from 1 to 5 stars and servicenumber is
     * 1 for satisfied and 2 for dissatisfied; 0 means nothing is picked, and the submit buttons
     * refuse that.
     */
    private int startnumber = 0, servicenumber = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        main_title_city = findview(R.id.main_title_city);
        main_user = findview(R.id.main_user);
        mMapView = findViewById(R.id.map);

        drawerlayout = findview(R.id.drawerlayout);
        meun_header_name = findview(R.id.meun_header_name);
        show_pop_below_main = findview(R.id.show_pop_below_main);
        main_recyclerview_bottom = findview(R.id.main_recyclerview_bottom);
        main_bottom_address = findview(R.id.main_bottom_address);
        main_recyclerview = findview(R.id.main_recyclerview);
        main_mylocation = findview(R.id.main_mylocation);
        main_mytime = findview(R.id.main_mytime);
        main_relativielayout_visible = findview(R.id.main_relativielayout_visible);

        create_oder_car = findview(R.id.create_oder_car);

        textview01 = findview(R.id.textview01);
        textview02 = findview(R.id.textview02);
        textview03 = findview(R.id.textview03);
        textview04 = findview(R.id.textview04);
        craeteoder_price = findview(R.id.craeteoder_price);
        main_selecter_time = findview(R.id.main_selecter_time);

        main_dengdaijiedan = findview(R.id.main_dengdaijiedan);
        main_yijiedan = findview(R.id.main_yijiedan);
        main_noorder_type = findview(R.id.main_noorder_type);

        youhui_oder = findview(R.id.youhui_oder);

        main_washer_head = findview(R.id.main_washer_head);
        washer_start_image01 = findview(R.id.washer_start_image01);
        washer_start_image02 = findview(R.id.washer_start_image02);
        washer_start_image03 = findview(R.id.washer_start_image03);
        washer_start_image04 = findview(R.id.washer_start_image04);
        washer_start_image05 = findview(R.id.washer_start_image05);
        main_washer_score = findview(R.id.main_washer_score);
        main_washer_countnum = findview(R.id.main_washer_countnum);
        main_washer_name = findview(R.id.main_washer_name);

        pingjiachemei = findview(R.id.pingjiachemei);
        pingjiaganxie = findview(R.id.pingjiaganxie);
        pingjiaservice = findview(R.id.pingjiaservice);
        selecter_time_dialog = findview(R.id.selecter_time_dialog);
        // The map view needs onCreate with the saved bundle before it draws. Its other lifecycle
        // calls are forwarded in onResume, onPause, onSaveInstanceState and onDestroy.
        mMapView.onCreate(mSavedInstanceState);
    }


    @Override
    public void initDatas() {
        AndPermission.with(MyApplication.getInstance())
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        mapConfig = new MapConfig(MainActivity.this, mMapView);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // On denial the user is told why location matters. Only when AndPermission
                        // reports the permissions as always denied does it open the app's
                        // permission settings, since asking again would not show a prompt.
                        showToast("避免地理位置偏差,请您开放定位权限");
                        if (AndPermission.hasAlwaysDeniedPermission(MyApplication.getInstance(), permissions)) {
                            AndPermission.permissionSetting(MyApplication.getInstance()).execute();
                        }
                    }
                }).start();

        // With no token held, read() and PHONE from BaseActivity are used to fill the drawer
        // header.
        if ("".equals(BaseActivity.TOKEN)) {
            read();
            meun_header_name.setText(PHONE);
        }
        intent = getIntent();
        if (intent != null) {
            // A launch with state "ok" and a non-empty stored order id shows that order. Map
            // gestures are locked, the booking bar and new-order panel are hidden, and the order
            // is fetched, which also starts polling if it is still open.
            if ("ok".equals(intent.getStringExtra("state")) && !"".equals(ORDER_DEF_ID)) {
                mapConfig.uiSettings.setAllGesturesEnabled(false);
                main_selecter_time.setVisibility(View.GONE);
                create_oder_car.setVisibility(View.GONE);
                getMyOrderListDate(BaseActivity.ORDER_DEF_ID);
            }
        } else {
            main_selecter_time.setVisibility(View.VISIBLE);
            create_oder_car.setVisibility(View.GONE);
            main_dengdaijiedan.setVisibility(View.GONE);
            main_yijiedan.setVisibility(View.GONE);
            mapConfig.uiSettings.setAllGesturesEnabled(true);
        }
        // Loads the city data used by CityListSelectActivity, which selecetCity opens.
        CityListLoader.getInstance().loadCityData(this);
    }

    /**
     * Fetches the services for a region. On success it stores the parsed list in the static
     * SERVICE_LIST_BEAN, resets the index and rebuilds the strip. A failed request does nothing,
     * so the previous list stays on screen.
     */
    public void getMainDatePost(String province, String city, String county) {
        new CarWashApi(this, Constants.ServerList).listServices(province, city, county, new ResponseCallback<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.get().toString() != null) {
                    BaseActivity.SERVICE_LIST_BEAN = new Gson().fromJson(response.get().toString(), ServiceListBean.class);
                    // Resetting keeps the index from pointing past the end of a new, shorter list.
                    serviceDate_index = 0;
                    setdate();
                } else {
                    CommonUtils.showToast("获取列表失败...");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * Rebuilds the strip with a new adapter and a horizontal LinearLayoutManager and registers
     * this activity for item taps. It also adds the scroll listener that finishes far jumps, then
     * may start the update download.
     */
    private void setdate() {
        mainRecyclerviewAdapter = new MainRecyclerviewAdapter(this, SERVICE_LIST_BEAN);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        main_recyclerview.setLayoutManager(linearLayoutManager);
        main_recyclerview.setAdapter(mainRecyclerviewAdapter);
        mainRecyclerviewAdapter.setOnItemClick(this);
        main_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the first scroll event after a far jump does any work. Clearing the flag at
                // once keeps ordinary user scrolling from being corrected.
                if (move) {
                    move = false;
                    //获取要置顶的项在当前屏幕的位置
                    int n = mIndex - ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    int njs = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() - mIndex;
                    // The bound keeps getChildAt within the attached children; a target outside
                    // them skips the correction.
                    if (0 <= n && n < recyclerView.getChildCount()) {
                        //获取要置顶的项左边离RecyclerView左边的距离
                        int top = recyclerView.getChildAt(n).getLeft() - recyclerView.getChildAt(njs).getLeft();
                        //最后的移动
                        recyclerView.scrollBy(top, 0);
                    }
                }
            }
        });
        // A "URL" extra on the launch intent starts an APK download, once per activity. It reads
        // the intent field set in initDatas, so that method must have run before the first list
        // load.
        if (downloding && !TextUtils.isEmpty(intent.getStringExtra("URL"))) {
            showToast("下载新安装包中...");
            downloding = false;
            new DownLoadApk(this).execute(intent.getStringExtra("URL"));
        }
    }


    /**
     * Chooses among three ways to move the strip, based on the visible range. Example with items 2
     * to 5 visible: target 1 calls scrollToPosition(1); target 4 scrolls by half the gap between
     * the left edges of child 2 and child 1; target 7 calls scrollToPosition(7) and sets move so
     * the listener corrects further.
     */
    private void setMain_recyclerview_scrollby(int serviceDate_index) {
        int firstItem = ((LinearLayoutManager) main_recyclerview.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItem = ((LinearLayoutManager) main_recyclerview.getLayoutManager()).findLastVisibleItemPosition();
        if (serviceDate_index <= firstItem) {
            main_recyclerview.scrollToPosition(serviceDate_index);
        } else if (serviceDate_index <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = main_recyclerview.getChildAt(serviceDate_index - firstItem).getLeft();

            // The halved difference of the two left edges is the horizontal shift, so a target
            // already on screen moves only part of the way.
            int topall = main_recyclerview.getChildAt(lastItem - serviceDate_index).getLeft();
            main_recyclerview.scrollBy((top - topall) / 2, 0);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            main_recyclerview.scrollToPosition(serviceDate_index);
            //记录当前需要在RecyclerView滚动监听里面继续执行置顶指定项的操作
            move = true;
        }
    }

    @Override
    public void initListener() {
        main_recyclerview_bottom.setOnClickListener(this);
        main_user.setOnClickListener(this);
        findview(R.id.main_message).setOnClickListener(this);
        findview(R.id.myLocation).setOnClickListener(this);
        main_mytime.setOnClickListener(this);

        youhui_oder.setOnClickListener(this);
        // The city area opens the picker directly, with no login check.
        findview(R.id.main_address_linearlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selecetCity();
            }
        });
        findview(R.id.pepo_order).setOnClickListener(this);
        findview(R.id.pepo_youhui).setOnClickListener(this);
        findview(R.id.pepo_wodeche).setOnClickListener(this);
        findview(R.id.pepo_tuijian).setOnClickListener(this);
        findview(R.id.pepo_setting).setOnClickListener(this);
        findview(R.id.pepo_zhaomu).setOnClickListener(this);
        findview(R.id.quxiao_oder).setOnClickListener(this);
        findview(R.id.update_oder).setOnClickListener(this);
        findview(R.id.upgradepackage_createoder).setOnClickListener(this);
        findview(R.id.craeteoder_open).setOnClickListener(this);
        findview(R.id.select_cars_createoder).setOnClickListener(this);
        findview(R.id.main_call_phone).setOnClickListener(this);
        findview(R.id.dengdai_quxiao_oder).setOnClickListener(this);//等待接单取消订单
        findview(R.id.dengdai_youhui_oder).setOnClickListener(this);//等待接单分享优惠
        findview(R.id.dengdai_update_oder).setOnClickListener(this);//等待接单升级套餐

    }

    @Override
    @SuppressLint("RestrictedApi")
    public void proceeClicks(View v) {
        switch (v.getId()) {
            // While an order panel is open, the top-left button acts as back. It closes the first
            // visible panel in the order accepted, waiting, new order, and restores the booking
            // bar, the icon and map gestures; only with no panel open does it toggle the drawer.
            case R.id.main_user:
                if (!"".equals(BaseActivity.TOKEN)) {
                    if (main_yijiedan.getVisibility() == View.VISIBLE) {
                        main_yijiedan.setVisibility(View.GONE);
                        main_user.setImageResource(R.mipmap.main_user);
                        main_selecter_time.setVisibility(View.VISIBLE);
                        mapConfig.uiSettings.setAllGesturesEnabled(true);
                    } else if (main_dengdaijiedan.getVisibility() == View.VISIBLE) {
                        main_dengdaijiedan.setVisibility(View.GONE);
                        main_user.setImageResource(R.mipmap.main_user);
                        main_selecter_time.setVisibility(View.VISIBLE);
                        mapConfig.uiSettings.setAllGesturesEnabled(true);
                    } else if (create_oder_car.getVisibility() == View.VISIBLE) {
                        create_oder_car.setVisibility(View.GONE);
                        main_selecter_time.setVisibility(View.VISIBLE);
                        // Restores the region name, since GetDefaultCars replaced the title text.
                        main_title_city.setText(city);
                        main_user.setImageResource(R.mipmap.main_user);
                        mapConfig.uiSettings.setAllGesturesEnabled(true);
                    } else {
                        if (drawerlayout.isDrawerOpen(Gravity.LEFT)) {
                            drawerlayout.closeDrawer(Gravity.LEFT);
                        } else {
                            drawerlayout.openDrawer(Gravity.LEFT);
                        }
                    }
                } else {
                    showLoginDialog();
                }

                break;
            case R.id.main_recyclerview_bottom:
                if (!"".equals(BaseActivity.TOKEN)) {
                    selecetType();
                } else {
                    showLoginDialog();
                }

                break;
            case R.id.upgradepackage_createoder:

                // Recomputes the price first, so the bundle carries the price for the current
                // service and car. public_price must hold a number, because Double.valueOf throws
                // NumberFormatException on text that does not parse.
                getPublicPrice(serviceDate_index);
                Bundle bundle = new Bundle();
                bundle.putInt("serviceDate_index", serviceDate_index);
                bundle.putString("size", carsize);
                bundle.putString("carid", carID);
                bundle.putDouble("price", Double.valueOf(public_price));
                bundle.putString("city", city);
                bundle.putString("county", county);
                intent(CreateUpgradePackageActivity.class, bundle);
                break;

            case R.id.select_cars_createoder:
                // Opens the car list for a result under result_MyCarsActivity, with a marker
                // extra, so the chosen car returns through onActivityResult.
                Intent intent = new Intent(this, MyCarsActivity.class);
                Bundle bundle_createoder = new Bundle();
                bundle_createoder.putString("MyCarsActivity", "MyCarsActivity");
                intent.putExtras(bundle_createoder);
                startActivityForResult(intent, result_MyCarsActivity, bundle_createoder);
                break;
            case R.id.craeteoder_open: //去支付


                // Sends the chosen car, the price text, and the id and name of the service at
                // serviceDate_index to payment, with type "1".
                Bundle createbundle = new Bundle();
                createbundle.putString("carID", carID);
                createbundle.putString("public_price", public_price);
                createbundle.putString("service_id", SERVICE_LIST_BEAN.getData().get(serviceDate_index).getId());
                createbundle.putString("service_name", SERVICE_LIST_BEAN.getData().get(serviceDate_index).getName());
                createbundle.putString("type", "1");

                intent(PayOrderActivity.class, createbundle);
                break;

            case R.id.quxiao_oder:
            case R.id.dengdai_quxiao_oder:
                // Both cancel buttons describe the first loaded order, so they need
                // getMyOrderListDate to have succeeded first.
                Bundle quxiaobundle = new Bundle();
                quxiaobundle.putString("id", myOderListBean.getData().get(0).getId());
                quxiaobundle.putString("price", myOderListBean.getData().get(0).getPrice());
                quxiaobundle.putString("course", myOderListBean.getData().get(0).getCourse());
                intent(ForDrawbackActivity.class, quxiaobundle);
                break;
            case R.id.dengdai_youhui_oder:
            case R.id.youhui_oder:
                showShearDialog();
                break;
            case R.id.dengdai_update_oder:
            case R.id.update_oder:
                // For an existing order, the order id travels under the key "serviceDate_id" and
                // its price string is parsed to a double.
                Bundle updatebundle = new Bundle();
                updatebundle.putString("serviceDate_id", myOderListBean.getData().get(0).getId());
                updatebundle.putString("size", myOderListBean.getData().get(0).getSize());
                updatebundle.putString("carid", myOderListBean.getData().get(0).getCarid());
                updatebundle.putDouble("price", Double.valueOf(myOderListBean.getData().get(0).getPrice()));
                intent(UpgradePackageActivity.class, updatebundle);
                break;

            case R.id.pepo_order:
                if (!"".equals(BaseActivity.TOKEN)) {
                    intent(MyOderListActivity.class);
                } else {
                    showLoginDialog();
                }

                break;
            case R.id.pepo_youhui:
                if (!"".equals(BaseActivity.TOKEN)) {
                    intent(DiscountCouponActivity.class);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.pepo_wodeche:
                if (!"".equals(BaseActivity.TOKEN)) {
                    intent(MyCarsActivity.class);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.pepo_tuijian:
                if (!"".equals(BaseActivity.TOKEN)) {
                    intent(RecommendActivity.class);
                } else {
                    showLoginDialog();
                }

                break;
            case R.id.pepo_setting:
                intent(SettingActivity.class);
                break;
            case R.id.pepo_zhaomu:
                if (!"".equals(BaseActivity.TOKEN)) {
                    intent(RecruitActivity.class);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.myLocation:
                // Location needs the map helper, which exists only after permission. Without it
                // the user is sent to the settings page.
                if (mapConfig != null) {
                    mapConfig.setLocationClient();
                } else {
                    showToast("请开启定位权限");
                    AndPermission.permissionSetting(MyApplication.getInstance()).execute();
                }


                break;
            case R.id.main_mytime://选择时间
                if (!"".equals(BaseActivity.TOKEN)) {
                    selecetTime();
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.main_call_phone://拨打洗车人电话
                // Dials the washer's number from the loaded order through BaseActivity's Call.
                Call(myOderListBean.getData().get(0).getWasher_tel());
                break;
            default:
                break;
        }
    }

    /**
     * Each share button shares and then closes the dialog. The first two pass 1 and 0 to
     * ShareManager, the next three pass a platform constant to ShareUtils, and the last only
     * closes.
     */
    private void showShearDialog() {
        final Dialog shareDialog = CreateDialog(R.layout.main_shaer, false, Float.valueOf("1"));
        shareDialog.findViewById(R.id.wx_shear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareManager(MainActivity.this).shareWebPage(1);
                shareDialog.dismiss();

            }
        });
        shareDialog.findViewById(R.id.quan_shear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareManager(MainActivity.this).shareWebPage(0);
                shareDialog.dismiss();

            }
        });
        shareDialog.findViewById(R.id.qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareUtils(MainActivity.this).shareWeb("", R.mipmap.app_logo, SHARE_MEDIA.QQ);
                shareDialog.dismiss();
            }
        });
        shareDialog.findViewById(R.id.qq_qzone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareUtils(MainActivity.this).shareWeb("", R.mipmap.app_logo, SHARE_MEDIA.QZONE);
                shareDialog.dismiss();
            }
        });
        shareDialog.findViewById(R.id.socialize_sina).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareUtils(MainActivity.this).shareWeb("", R.mipmap.app_logo, SHARE_MEDIA.SINA);
                shareDialog.dismiss();
            }
        });
        shareDialog.findViewById(R.id.quxiao_shear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.dismiss();
            }
        });

    }


    /**
     * Switches to the new-order panel at once, then fetches the default car. State 100 fills the
     * car text, stores its id and size and prices the order; any other state opens the car list
     * and returns to the booking bar. Failed requests change nothing.
     */
    private void GetDefaultCars() {
        create_oder_car.setVisibility(View.VISIBLE);
        main_selecter_time.setVisibility(View.GONE);
        main_user.setImageResource(R.mipmap.black);
        main_title_city.setText("开始洗车");
        new CarWashApi(this, Constants.GetDefaultCar).getCars(TOKEN, new ResponseCallback<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.toString() != null) {
                    myCarsBean = new Gson().fromJson(response.get().toString(), MyDefCarsBean.class);
                    if (myCarsBean.getState() == 100) {
                        textview03.setText(myCarsBean.getData().getBrand() + "  " + myCarsBean.getData().getColor() + "  " + myCarsBean.getData().getSize());
                        textview04.setText(myCarsBean.getData().getNumber());
                        carID = myCarsBean.getData().getId();
                        carsize = myCarsBean.getData().getSize();
                        getPublicPrice(serviceDate_index);
                    } else {
                        showToast("请设置默认车辆");
                        intent(MyCarsActivity.class);
                        main_selecter_time.setVisibility(View.VISIBLE);
                        create_oder_car.setVisibility(View.GONE);
                        main_user.setImageResource(R.mipmap.main_user);
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
        // These two texts are set right after the request is queued, so they appear before the car
        // arrives. They show the waiting time from the last confirmed pick and the chosen service
        // name.
        textview02.setText(createCarXi + "后开始");
        textview01.setText(SERVICE_LIST_BEAN.getData().get(serviceDate_index).getName());
        mapConfig.uiSettings.setAllGesturesEnabled(false);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 50://选择城市
                    CityInfoBean cityInfo = data.getExtras().getParcelable("cityinfo");
                    // A missing city, or a map helper that does not exist yet, ends with a toast
                    // and no map change.
                    if (cityInfo == null) {
                        showToast("城市获取失败");
                        return;
                    }
                    if (mapConfig == null) {
                        showToast("请开启定位权限");
                        return;
                    }
                    mapConfig.setFromLocationNameAsyn(cityInfo.getName());
                    break;
                case result_MyCarsActivity:
                    mycarsbeandate = (MyCarsBean.Date) data.getSerializableExtra("position");
                    textview03.setText(mycarsbeandate.getBrand() + "  " + mycarsbeandate.getColor() + "  " + mycarsbeandate.getSize());
                    textview04.setText(mycarsbeandate.getNumber());
                    carID = mycarsbeandate.getId();
                    carsize = mycarsbeandate.getSize();
                    getPublicPrice(serviceDate_index);
                    break;
                default:
                    break;
            }

        } else {
            switch (requestCode) {
                case result_MyCarsActivity:
                    GetDefaultCars();

                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Picks the price column from the seat text: "五座" reads getPrice, "七座" reads getPrice_7, and
     * any other size, including an empty one, reads getPrice_suv. Example: size "七座" with index 2
     * shows service 2's price_7 after a "￥" sign. The index must be valid for the current list.
     */
    private void getPublicPrice(int serviceindex) {
        if ("五座".equals(carsize)) {
            public_price = SERVICE_LIST_BEAN.getData().get(serviceindex).getPrice();
            craeteoder_price.setText("￥" + public_price);
        } else if ("七座".equals(carsize)) {
            public_price = SERVICE_LIST_BEAN.getData().get(serviceindex).getPrice_7();
            craeteoder_price.setText("￥" + public_price);
        } else {
            public_price = SERVICE_LIST_BEAN.getData().get(serviceindex).getPrice_suv();
            craeteoder_price.setText("￥" + public_price);
        }
    }

    /**
     * 选择时间
     */
    private void selecetTime() {
        if (mapConfig == null) {
            showToast("请开启定位权限");
            return;
        }
        mapConfig.uiSettings.setAllGesturesEnabled(false);
        dayList.clear();
        hourList.clear();
        minuteList.clear();
        main_relativielayout_visible.setVisibility(View.VISIBLE);

        selecter_time_dialog.setVisibility(View.VISIBLE);
        final LoopView loopView1 = findview(R.id.loopView1);
        final LoopView loopView2 = findview(R.id.loopView2);
        final LoopView loopView3 = findview(R.id.loopView3);
        TextView fordrawback_no = findview(R.id.fordrawback_no);
        TextView fordrawback_ok = findview(R.id.fordrawback_ok);
        fordrawback_no.setPadding((int) getResources().getDimension(R.dimen.x20),
                (int) getResources().getDimension(R.dimen.x5), (int) getResources().getDimension(R.dimen.x20), (int) getResources().getDimension(R.dimen.x5));
        fordrawback_ok.setPadding((int) getResources().getDimension(R.dimen.x20),
                (int) getResources().getDimension(R.dimen.x5), (int) getResources().getDimension(R.dimen.x20), (int) getResources().getDimension(R.dimen.x5));
        fordrawback_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mapConfig.uiSettings.setAllGesturesEnabled(true);
                selecter_time_dialog.setVisibility(View.GONE);
                main_relativielayout_visible.setVisibility(View.GONE);

            }
        });

        // The labels are for display only. The day value sent on is computed separately through
        // format_Day_nextDay with the same offset.
        dayList.add("今天" + DateUtil.formatDate(DateUtil.formatDateTime(DateUtil.gainCurrentDate(), "yyyy年MM月dd日"), 0));
        dayList.add("明天" + DateUtil.formatDate(DateUtil.formatDateTime(DateUtil.gainCurrentDate(), "yyyy年MM月dd日"), 1));
        dayList.add("后天" + DateUtil.formatDate(DateUtil.formatDateTime(DateUtil.gainCurrentDate(), "yyyy年MM月dd日"), 2));

        for (int i = 0; i < 24; i++) {
            // Only hours strictly after the current one are offered. At 14:35 the list holds 15时
            // to 23时, nine entries, so the earliest start is 15:00.
            if (Integer.valueOf(DateUtil.formatDateTime(DateUtil.gainCurrentDate(), "HH")) < i) {
                hourList.add(i + "时");
            }
        }
        // From 23:00 today has no hour left: the picker starts on tomorrow, which has every hour.
        int firstDay = 0;
        if (hourList.isEmpty()) {
            firstDay = 1;
            for (int i = 0; i < 24; i++) {
                hourList.add(i + "时");
            }
        }
        minuteList.add("00分");
        minuteList.add("10分");
        minuteList.add("20分");
        minuteList.add("30分");
        minuteList.add("40分");
        minuteList.add("50分");
        loopView1.setItems(dayList);
        loopView2.setItems(hourList);
        loopView3.setItems(minuteList);

        // Initial values match the initial wheel positions: the first selectable day, its first
        // hour and "00分".
        day = DateUtil.DateToStr_yyyy_HH_dd(DateUtil.format_Day_nextDay(firstDay));
        HH = hourList.get(0);
        mm = minuteList.get(0);
        loopView1.setNotLoop();
        loopView2.setNotLoop();
        loopView3.setNotLoop();
        loopView1.setInitPosition(firstDay);
        loopView2.setInitPosition(0);
        loopView3.setInitPosition(0);
        loopView1.setTextSize(14);
        loopView2.setTextSize(14);
        loopView3.setTextSize(14);
        loopView1.setListener(new OnItemSelectedListener() {//日
            @Override
            public void onItemSelected(int index) {
                hourList.clear();
                if (index == 0) {
                    for (int i = 0; i < 24; i++) {
                        if (Integer.valueOf(DateUtil.formatDateTime(DateUtil.gainCurrentDate(), "HH")) < i) {
                            hourList.add(i + "时");
                        }
                    }
                }
                // Tomorrow and the day after have every hour; today, with no hour left, turns to
                // tomorrow.
                if (hourList.isEmpty()) {
                    if (index == 0) {
                        // Changing the parameter makes the day computed below use tomorrow, and
                        // the wheel is moved to match.
                        index = 1;
                        loopView1.setInitPosition(1);
                    }
                    for (int i = 0; i < 24; i++) {
                        hourList.add(i + "时");
                    }
                }

                loopView2.setItems(hourList);
                HH = hourList.get(0);
                day = DateUtil.DateToStr_yyyy_HH_dd(DateUtil.format_Day_nextDay(index));
                loopView2.setInitPosition(0);
            }
        });
        loopView2.setListener(new OnItemSelectedListener() {//时间
            @Override
            public void onItemSelected(int index) {
                // Choosing an hour resets the minute wheel and value to "00分", so the earlier
                // minute pick does not carry over.
                HH = hourList.get(index);
                loopView3.setInitPosition(0);
                mm = minuteList.get(0);
            }
        });
        loopView3.setListener(new OnItemSelectedListener() {//分
            @Override
            public void onItemSelected(int index) {
                mm = minuteList.get(index);
            }
        });

        fordrawback_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_relativielayout_visible.setVisibility(View.GONE);
                selecter_time_dialog.setVisibility(View.GONE);
                // Drops the unit character, so "15时" becomes "15" and "30分" becomes "30". day is
                // then joined directly with "15:30:00" to form the start time.
                String hh = HH.substring(0, HH.length() - 1);
                String mm_s = mm.substring(0, mm.length() - 1);
                String startTime = day + hh + ":" + mm_s + ":00";
                // The difference between now and the start time becomes the waiting text, which
                // GetDefaultCars shows on the new-order panel.
                createCarXi = DateUtil.getTimeDifference(DateUtil.formatDateTime(DateUtil.gainCurrentDate(), "yyyy-MM-dd HH:mm:ss"), startTime);
                GetDefaultCars();
            }
        });
    }


    /**
     * One button does two jobs, chosen by its label. Once it reads "登录" it submits the phone, the
     * code-request time and the typed code; otherwise it requests a code and starts a 60-second
     * countdown. The dialog field is nulled on dismiss so that later callbacks can tell the dialog
     * is closed.
     */
    private void showLoginDialog() {
        loginDialog = CreateDialog(R.layout.login_dialog, false, Float.valueOf("0.85"));

        final TextView login_getyzm = loginDialog.findViewById(R.id.login_getyzm);

        final EditText login_yzm_text = loginDialog.findViewById(R.id.login_yzm_text);
        final EditText login_tel_text = loginDialog.findViewById(R.id.login_tel_text);

        loginDialog.findViewById(R.id.login_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loginDialog = null;
            }
        });
        login_getyzm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isMobileNO from BaseActivity must accept the phone number before either a code
                // request or a login.
                if (isMobileNO(login_tel_text.getText().toString())) {
                    if ("登录".equals(login_getyzm.getText())) {
                        if (yzmTimeCodeBean != null) {
                            LoginInfor(login_tel_text.getText().toString(), yzmTimeCodeBean.getData().getTime(), login_yzm_text.getText().toString());//发送登录
                        } else {
                            showToast("请获取正确验证码!");
                        }
                    } else {
                        getYZM(login_tel_text.getText().toString());
                        // The countdown is 60000 ms with 1000 ms ticks, so the label counts down
                        // in whole seconds while the button is not clickable.
                        myCountDownTimer = new MyCountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                if (login_getyzm.isClickable()) {
                                    login_getyzm.setClickable(false);
                                }
                                login_getyzm.setText(millisUntilFinished / 1000 + "秒后可重新发送");
                            }

                            @Override
                            public void onFinish() {
                                // When time runs out, the button is re-enabled only if the code
                                // field has not already turned it into the login button.
                                if (!"登录".equals(login_getyzm.getText())) {
                                    login_getyzm.setClickable(true);
                                    login_getyzm.setText("重新获取验证码");
                                }
                            }
                        }.start();
                    }
                } else {
                    showToast("请正确输入电话号码");
                }

            }
        });

        login_yzm_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Exactly four characters turn the button into login and stop the countdown. Any
                // other length changes the label to resend only when no countdown runs, so a
                // running countdown keeps its seconds label.
                if (s.toString().length() == 4) {
                    login_getyzm.setClickable(true);
                    login_getyzm.setText("登录");
                    if (myCountDownTimer != null) {
                        myCountDownTimer.cancel();
                        myCountDownTimer = null;
                    }
                } else {
                    if (myCountDownTimer == null) {
                        login_getyzm.setText("重新获取验证码");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Requests an SMS code. Any parsed response is kept as yzmTimeCodeBean, and a state other than
     * 100 shows the server's info text.
     */
    private void getYZM(String tel) {

        new CarWashApi(this, Constants.YanzhengMa).sendSmsCode(tel, new ResponseCallback<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.get().toString() != null) {
                    yzmTimeCodeBean = new Gson().fromJson(response.get().toString(), YZMTimeCodeBean.class);
                    if (yzmTimeCodeBean.getState() != 100) {
                        showToast(yzmTimeCodeBean.getInfo());
                    }
                } else {
                    showToast("验证码获取出错");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // No code is coming: the button may ask for one again at once.
                if (myCountDownTimer != null) {
                    myCountDownTimer.cancel();
                    myCountDownTimer.onFinish();
                }
            }
        });
    }

    /**
     * Sends the phone, the time value from the code response and the typed code. State 100 stores
     * the user id as TOKEN, shows the phone in the drawer and persists both through write; other
     * states show the server's message.
     */
    private void LoginInfor(final String phone, int time, String code) {
        new CarWashApi(this, Constants.Login).verifyCode(phone, time, code, new ResponseCallback<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.get().toString() != null) {
                    LoginInfon loginInfon = new Gson().fromJson(response.get().toString(), LoginInfon.class);
                    if (loginInfon.getState() == 100) {
                        // TOKEN is a static on BaseActivity, so from here on the login checks in
                        // proceeClicks pass and other screens see the same value.
                        TOKEN = loginInfon.getData().getUser_id();
                        meun_header_name.setText(phone);
                        write(loginInfon.getData().getUser_id(), phone);
                    } else {
                        showToast(loginInfon.getInfo());
                    }
                    // the user may have closed the dialog already
                    if (loginDialog != null) {
                        loginDialog.dismiss();
                    }
                } else {
                    showToast("登录出错");
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * 选择服务类型
     */
    private void selecetType() {
        main_relativielayout_visible.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(this).inflate(R.layout.main_reclyview_pop, null, false);
        GridView main_gridiview = contentView.findViewById(R.id.main_gridiview);
        main_gridiview.setAdapter(new ServiceGridAdapter(this, SERVICE_LIST_BEAN));
        main_gridiview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setMain_recyclerview_scrollby(position);
                textview01.setText(SERVICE_LIST_BEAN.getData().get(position).getName());
                serviceDate_index = position;
                getPublicPrice(serviceDate_index);
                mainRecyclerviewAdapter.onRefresh(position);
            }
        });
        final PopupWindow popupWindow = new PopupWindow(this);
        // A background drawable lets the focusable, outside-touchable popup close when the user
        // touches outside it, and its dismiss listener then hides the overlay.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        popupWindow.setWidth(screenWeith);
        popupWindow.setHeight((int) getResources().getDimension(R.dimen.x442));
        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(main_recyclerview_bottom);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                main_relativielayout_visible.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 选择城市
     */
    private void selecetCity() {
        // Request code 50 is matched in onActivityResult to read the chosen city.
        startActivityForResult(new Intent(this, CityListSelectActivity.class), 50);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view needs each lifecycle call forwarded to it. These overrides pass on destroy,
        // resume, pause and state saving after the activity's own handling.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; back leaves the screen only when the drawer is already
        // shut.
        if (drawerlayout.isDrawerOpen(Gravity.LEFT)) {
            drawerlayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 订单数据
     */
    private void getMyOrderListDate(String id) {

        main_selecter_time.setVisibility(View.GONE);
        create_oder_car.setVisibility(View.GONE);
        new CarWashApi(this, Constants.GetRoundpush).getOrderDetail(TOKEN, id, new ResponseCallback<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.get().toString() != null) {
                    myOderListBean = new Gson().fromJson(response.get().toString(), MyOderListBean.class);
                    if (myOderListBean.getState() == 100) {
                        setMainViewType();
                    } else {
                        showToast(myOderListBean.getInfo());
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * Lays out the screen from the first order's state string. "100" shows the waiting panel, "1"
     * and "2" show the washer panel, "3" starts the ratings, and any other value returns to
     * booking with gestures on. Only the first three start another ten-second poll.
     */
    private void setMainViewType() {
        imageViewList = new ArrayList<>();
        mapConfig.uiSettings.setAllGesturesEnabled(false);
        switch (myOderListBean.getData().get(0).getState()) {
            case "100"://等待接单
                // a Thread can only be started once, so each poll runs the task on a new thread
                new Thread(thread).start();

                main_dengdaijiedan.setVisibility(View.VISIBLE);
                main_yijiedan.setVisibility(View.GONE);
                main_noorder_type.setText("等待车美接单");
                main_user.setImageResource(R.mipmap.black);
                break;
            case "1"://已接单
                main_dengdaijiedan.setVisibility(View.GONE);
                main_yijiedan.setVisibility(View.VISIBLE);
                main_noorder_type.setText(myOderListBean.getData().get(0).getWasher_name() + "正在赶往您洗车的地点");
                imageViewList.add(washer_start_image01);
                imageViewList.add(washer_start_image02);
                imageViewList.add(washer_start_image03);
                imageViewList.add(washer_start_image04);
                imageViewList.add(washer_start_image05);
                // The washer score is halved and rounded to a 0–5 star count. For example, "8.6"
                // becomes 4.3 and then 4 stars, and "9" becomes 4.5 and then 5, because Math.round
                // rounds halves up.
                setCheMeiStart(Math.round(Float.valueOf(myOderListBean.getData().get(0).getWasher_score()) / 2));
                // Glide loads the washer's photo with rounded corners of radius 50 on all sides.
                Glide.with(this).load(myOderListBean.getData().get(0).getWasher_head())
                        .bitmapTransform(new RoundCornersTransformation(this, 50, RoundCornersTransformation.CornerType.ALL))
                        .into(main_washer_head);
                main_washer_score.setText(myOderListBean.getData().get(0).getWasher_score());
                main_washer_countnum.setText(myOderListBean.getData().get(0).getWasher_countnum());
                main_washer_name.setText(myOderListBean.getData().get(0).getWasher_name());
                new Thread(thread).start();
                main_user.setImageResource(R.mipmap.black);
                break;
            case "2"://洗车中
                main_dengdaijiedan.setVisibility(View.GONE);
                main_yijiedan.setVisibility(View.VISIBLE);
                main_noorder_type.setText(myOderListBean.getData().get(0).getWasher_name() + "正在给您洗车");
                imageViewList.add(washer_start_image01);
                imageViewList.add(washer_start_image02);
                imageViewList.add(washer_start_image03);
                imageViewList.add(washer_start_image04);
                imageViewList.add(washer_start_image05);
                setCheMeiStart(Math.round(Float.valueOf(myOderListBean.getData().get(0).getWasher_score()) / 2));
                Glide.with(this).load(myOderListBean.getData().get(0).getWasher_head())
                        .bitmapTransform(new RoundCornersTransformation(this, 50, RoundCornersTransformation.CornerType.ALL))
                        .into(main_washer_head);
                main_washer_score.setText(myOderListBean.getData().get(0).getWasher_score());
                main_washer_countnum.setText(myOderListBean.getData().get(0).getWasher_countnum());
                main_washer_name.setText(myOderListBean.getData().get(0).getWasher_name());
                new Thread(thread).start();
                main_user.setImageResource(R.mipmap.black);
                break;
            // A finished order runs the ratings in order: service satisfaction first, then washer
            // stars after it succeeds, then thanks.
            case "3":
                main_dengdaijiedan.setVisibility(View.GONE);
                main_yijiedan.setVisibility(View.GONE);
                //弹出评价
                pingjia(0);
                break;
            default:
                main_dengdaijiedan.setVisibility(View.GONE);
                main_yijiedan.setVisibility(View.GONE);
                main_selecter_time.setVisibility(View.VISIBLE);
                mapConfig.uiSettings.setAllGesturesEnabled(true);
                break;
        }
    }

    /**
     * num selects the panel: 1 is the washer-star panel, 2 is the thank-you panel, and any other
     * value is the service-satisfaction panel. Both scores are reset to 0 so a new panel starts
     * with nothing picked.
     */
    private void pingjia(int num) {
        startnumber = 0;
        servicenumber = 0;
        if (num == 1) {//车美评价
            imageViewList = new ArrayList<>();
            final ImageView imageview01, imageview02, imageview03, imageview04, imageview05;
            imageview01 = findview(R.id.imageview01);
            imageview02 = findview(R.id.imageview02);
            imageview03 = findview(R.id.imageview03);
            imageview04 = findview(R.id.imageview04);
            imageview05 = findview(R.id.imageview05);

            pingjiachemei.setVisibility(View.VISIBLE);
            findview(R.id.service_submit).setOnClickListener(new View.OnClickListener() {//提交车美评价
                @Override
                public void onClick(View v) {
                    // A star count is required. The panel hides as soon as the request is sent,
                    // and the thank-you panel appears only if the server returns state 100.
                    if (startnumber != 0) {
                        submitSerVice();
                        pingjiachemei.setVisibility(View.GONE);
                    } else {
                        showToast("请选定星级");
                    }

                }
            });
            findview(R.id.chemei_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    main_selecter_time.setVisibility(View.VISIBLE);
                    pingjiachemei.setVisibility(View.GONE);
                    mapConfig.uiSettings.setAllGesturesEnabled(true);
                }
            });
            imageViewList.add(imageview01);
            imageViewList.add(imageview02);
            imageViewList.add(imageview03);
            imageViewList.add(imageview04);
            imageViewList.add(imageview05);
            // Each star paints stars 1 to n and records n as the rating to submit.
            imageview01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheMeiStart(1);
                    startnumber = 1;
                }
            });
            imageview02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheMeiStart(2);
                    startnumber = 2;
                }
            });
            imageview03.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheMeiStart(3);
                    startnumber = 3;
                }
            });
            imageview04.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheMeiStart(4);
                    startnumber = 4;
                }
            });
            imageview05.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCheMeiStart(5);
                    startnumber = 5;
                }
            });

        } else if (num == 2) {//感谢评价
            pingjiaganxie.setVisibility(View.VISIBLE);
            findview(R.id.ganxie_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    main_selecter_time.setVisibility(View.VISIBLE);
                    pingjiaganxie.setVisibility(View.GONE);
                    mapConfig.uiSettings.setAllGesturesEnabled(true);
                }
            });
            findview(R.id.oderdatails_service_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pingjiaganxie.setVisibility(View.GONE);
                    main_selecter_time.setVisibility(View.VISIBLE);
                    mapConfig.uiSettings.setAllGesturesEnabled(true);

                }
            });
        } else {//客服评价
            pingjiaservice.setVisibility(View.VISIBLE);
            final ImageView satisfiedView, dissatisfiedView;
            satisfiedView = findview(R.id.pingjia_mainyi);
            dissatisfiedView = findview(R.id.pingjia_bumainyi);
            // Satisfied records 1 and dissatisfied records 2, swapping the two images so that only
            // the chosen one looks selected.
            satisfiedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    satisfiedView.setImageResource(R.mipmap.satisfaction_true);
                    dissatisfiedView.setImageResource(R.mipmap.not_satisfaction_false_def);
                    servicenumber = 1;
                }
            });
            dissatisfiedView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    satisfiedView.setImageResource(R.mipmap.satisfaction_true_def);
                    dissatisfiedView.setImageResource(R.mipmap.not_satisfaction_false);
                    servicenumber = 2;
                }
            });
            findview(R.id.pingjia_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (servicenumber != 0) {
                        getServicePingjia();
                        pingjiaservice.setVisibility(View.GONE);
                    } else {
                        showToast("选择是否满意");
                    }

                }
            });
            findview(R.id.service_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    main_selecter_time.setVisibility(View.VISIBLE);
                    pingjiaservice.setVisibility(View.GONE);
                    mapConfig.uiSettings.setAllGesturesEnabled(true);
                }
            });

        }
    }

    /**
     * Paints the first num images as on and the rest as off. Example: 3 lights indices 0 to 2 and
     * darkens 3 and 4; 0 darkens all five; any value above the list size lights them all.
     */
    private void setCheMeiStart(int num) {
        for (int i = 0; i < imageViewList.size(); i++) {
            if (i <= num - 1) {
                imageViewList.get(i).setImageResource(R.mipmap.start_true);
            } else {
                imageViewList.get(i).setImageResource(R.mipmap.start_false);
            }
        }

    }

    /**
     * 提交车美评价
     */
    private void submitSerVice() {
        // Sends the washer id, the order id, empty comment text and the star count. State 100
        // opens the thank-you panel.
        new CarWashApi(this, Constants.GetEvaluatewasher)
                .submitWasherReview(BaseActivity.TOKEN, myOderListBean.getData().get(0).getWasher_id(), myOderListBean.getData().get(0).getId(), "", startnumber, new ResponseCallback<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        if (response.get().toString() != null) {
                            JavaBeanBase javaBeanBase = new Gson().fromJson(response.get().toString(), JavaBeanBase.class);
                            if (javaBeanBase.getState() == 100) {
                                pingjia(2);
                            } else {
                                showToast(javaBeanBase.getInfo());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                    }
                });

    }

    /**
     * 客服评价
     */
    private void getServicePingjia() {
        // Sends the satisfaction choice for the loaded order. State 100 opens the washer-star
        // panel next.
        new CarWashApi(this, Constants.GetEvaluateservice)
                .submitAttitudeRating(BaseActivity.TOKEN, myOderListBean.getData().get(0).getWasher_id(), myOderListBean.getData().get(0).getId(), servicenumber, new ResponseCallback<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        JavaBeanBase javaBeanBase = new Gson().fromJson(response.get().toString(), JavaBeanBase.class);
                        if (javaBeanBase.getState() == 100) {
                            pingjia(1);
                        } else {
                            showToast(javaBeanBase.getInfo());
                        }
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                    }
                });
    }

    @Override
    public void OnitemclickLins(int position) {
        setMain_recyclerview_scrollby(position);
        mainRecyclerviewAdapter.onRefresh(position);
        textview01.setText(SERVICE_LIST_BEAN.getData().get(position).getName());
        serviceDate_index = position;
        getPublicPrice(serviceDate_index);
    }

    /**
     * Time of the last warned back press. Starting at 0 makes the first press always show the
     * warning.
     */
    private long firstTime = 0;

    @Override//点击返回键退出程序
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (drawerlayout.isDrawerOpen(Gravity.LEFT)) {
                onBackPressed();
            } else if (System.currentTimeMillis() - firstTime > 2000) {
                showToast("再按一次退出程序");
                firstTime = System.currentTimeMillis();
            } else {
                finish();
                // System.exit(0) ends the whole process, not just this activity.
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
