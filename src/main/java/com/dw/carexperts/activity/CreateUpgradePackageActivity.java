/*
 * Lets the user pick one upgrade course and any number of add-on courses for a car wash service,
 * shows a running price, and passes the choice to PayOrderActivity. initDatas reads the service
 * index, region, car size, car id and default price from the launch extras. It then requests the
 * course list and the add-on list for the service at serviceDate_index of SERVICE_LIST_BEAN. Each
 * response with state 100 builds its own grid adapter and tap handler. Tapping a course clears the
 * add-on list and reloads it for that course. Both tap handlers recompute the total through
 * getCoursePrice and getAddcoursePrice, and the pay click reads the checked flags on the same
 * beans.
 */
package com.dw.carexperts.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.adapter.CreateUpgradeAddcourseAdapter;
import com.dw.carexperts.adapter.CreateUpgradeCourseAdapter;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.bean.CreateUpgradePackageAddcourseBean;
import com.dw.carexperts.bean.CreateUpgradePackageCourseBean;
import com.dw.carexperts.bean.ServiceListBean;
import com.dw.carexperts.http.CarWashApi;
import com.dw.carexperts.http.ResponseCallback;
import com.dw.carexperts.untils.Constants;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

public class CreateUpgradePackageActivity extends BaseActivity{

    /**
     * select_dapeitaocan_addcourse shows the add-on list and select_uptaocan_course the upgrade
     * courses; each gets its adapter only when its response arrives.
     */
    private GridView select_dapeitaocan_addcourse,select_uptaocan_course;
    private TextView public_title,upgradepackage_pay;

    /**
     * Index into the data list of SERVICE_LIST_BEAN; it picks the service whose id is sent in both
     * first requests, and stays 0 when there are no extras.
     */
    private int serviceDate_index=0;
    /**
     * size chooses which price column is read: "五座", "七座", or the SUV column for any other value,
     * including null from a missing extra. carid is passed on unchanged as carID to the pay
     * screen.
     */
    private String size = "五座",carid = "";

    /**
     * Parsed course response; it is null until the response arrives, and the price and pay code
     * check for that.
     */
    private CreateUpgradePackageCourseBean createUpgradePackageBean;
    /**
     * Parsed add-on response; it is replaced on each reload, and its list is cleared in place when
     * a course is tapped.
     */
    private CreateUpgradePackageAddcourseBean createUpgradePackageAddcourseBean;

    private CreateUpgradeCourseAdapter createUpgradeCourseAdapter;
    private CreateUpgradeAddcourseAdapter createUpgradeAddcourseAdapter;

    /**
     * defprice comes from the extras and is shown whenever the chosen items total 0.
     * getAddcoursePrice writes addcourseprice, the tap handlers then overwrite it with the rounded
     * total, and the pay step sends it. courseprice is scratch space for getCoursePrice.
     */
    private double defprice=0,addcourseprice=0,courseprice = 0;

    /**
     * Region sent with both listCourses requests, taken from the extras.
     */
    public String city = "", county = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_upgrade_package;
    }

    @Override
    public void initView() {
        public_title = findview(R.id.public_title);
        upgradepackage_pay = findview(R.id.upgradepackage_pay);
        select_dapeitaocan_addcourse = findview(R.id.select_dapeitaocan_addcourse);
        select_uptaocan_course = findview(R.id.select_uptaocan_course);
    }

    @Override
    public void initListener() {
        findview(R.id.public_left).setOnClickListener(this);
        findview(R.id.upgradepackage_okpay).setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        public_title.setText("升级套餐");
        Bundle bundle = getIntent().getExtras();
        // Without extras the field defaults stand: index 0, "五座", empty region and car id, and
        // price 0. With extras, a missing key gives null for a string and 0 for the index or
        // price.
        if(bundle!=null&&bundle.size()>0){
            serviceDate_index = bundle.getInt("serviceDate_index",0);
            city = bundle.getString("city");
            county = bundle.getString("county");
            size = bundle.getString("size");
            carid = bundle.getString("carid");
            defprice = bundle.getDouble("price",0.00);
        }

        // The two requests are independent and either may finish first; each response builds only
        // its own grid.
        getCreateUpgradePackage();
        // The add-on list first loads for the base service id; a course tap later reloads it for
        // that course's id.
        GetGetupcourse(SERVICE_LIST_BEAN.getData().get(serviceDate_index).getId());

        // Shows the price before any selection, e.g. 58.0 from the extras shows as "￥58.0".
        upgradepackage_pay.setText("￥"+defprice);
    }

    private void getCreateUpgradePackage(){

        // On state 100 this builds the course grid; any other state shows the server's info text.
        new CarWashApi(CreateUpgradePackageActivity.this, Constants.GetCourseindex).listCourses("",SERVICE_LIST_BEAN.getData().get(serviceDate_index).getId(),city, county, new ResponseCallback<String>(){
            @Override
            public void onSucceed(int what, Response<String> response) {
                if(null!=response.get().toString()){
                    createUpgradePackageBean = new Gson().fromJson(response.get().toString(), CreateUpgradePackageCourseBean.class);
                    if(createUpgradePackageBean.getState()==100)
                        setDateCourse();
                    else
                        BaseActivity.showToast(createUpgradePackageBean.getInfo());
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * Binds the add-on grid to the current add-on list and handles taps; it runs after each
     * successful add-on load, so a new adapter replaces the old one.
     */
    private void setDateAddcourse(){
        createUpgradeAddcourseAdapter = new CreateUpgradeAddcourseAdapter(this,createUpgradePackageAddcourseBean.getAddcourse());
        select_dapeitaocan_addcourse.setAdapter(createUpgradeAddcourseAdapter);
        select_dapeitaocan_addcourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The tapped item i toggles. Each other checked item stays checked only if its
                // comma-separated addcourse field lists the id of item i; otherwise it is
                // unchecked, and unchecked items stay unchecked. Example: tapping A with id "3"
                // keeps B, which lists "3,5", checked and unchecks C, which lists "5".
                for(int j=0;j<createUpgradePackageAddcourseBean.getAddcourse().size();j++){

                    if(j!=i){
                        String[] addcourses = createUpgradePackageAddcourseBean.getAddcourse().get(j).getAddcourse().split(",");

                            boolean isFind = false;
                            for(int k=0;k<addcourses.length;k++) {
                                if (createUpgradePackageAddcourseBean.getAddcourse().get(i).getId().equals(addcourses[k])) {
                                    isFind = true;
                                    break;
                                }
                            }
                            if(isFind==true){
                                if (createUpgradePackageAddcourseBean.getAddcourse().get(j).isChecked())
                                    createUpgradePackageAddcourseBean.getAddcourse().get(j).setChecked(true);
                            }else{
                                if (createUpgradePackageAddcourseBean.getAddcourse().get(j).isChecked())
                                    createUpgradePackageAddcourseBean.getAddcourse().get(j).setChecked(false);
                            }

                    }else{
                        if(createUpgradePackageAddcourseBean.getAddcourse().get(j).isChecked())
                            createUpgradePackageAddcourseBean.getAddcourse().get(j).setChecked(false);
                        else
                            createUpgradePackageAddcourseBean.getAddcourse().get(j).setChecked(true);
                    }
                }


                createUpgradeAddcourseAdapter.notifyDataSetChanged();

                // The parts are summed to the fen, e.g. 29.9 + 10.5 gives 40.4, shown as "￥40.4".
                // This overwrites the sum that getAddcoursePrice left in addcourseprice, and the
                // pay step sends this value.
                if ((getAddcoursePrice() + getCoursePrice()) > 0) {
                    addcourseprice = Math.round((getCoursePrice() + getAddcoursePrice()) * 100) / 100.0;
                    upgradepackage_pay.setText("￥" + addcourseprice);
                } else
                    upgradepackage_pay.setText("￥" + defprice);
            }
        });
    }

    /**
     * Binds the course grid and handles taps so that at most one course is checked at a time.
     */
    private void setDateCourse(){
        createUpgradeCourseAdapter = new CreateUpgradeCourseAdapter(this,createUpgradePackageBean.getDate().getCourse());
        select_uptaocan_course.setAdapter(createUpgradeCourseAdapter);
        select_uptaocan_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Every tap clears the add-on list, dropping any add-ons chosen before, and
                // refetches it: for the tapped course's id when it becomes checked, or for the
                // base service id when the tap unchecks it.
                for(int j=0;j<createUpgradePackageBean.getDate().getCourse().size();j++){

                    if(j==i){

                        if(createUpgradePackageBean.getDate().getCourse().get(j).isChecked()){
                            createUpgradePackageBean.getDate().getCourse().get(j).setChecked(false);
                            if(createUpgradePackageAddcourseBean!=null&&createUpgradePackageAddcourseBean.getAddcourse().size()>0)
                                createUpgradePackageAddcourseBean.getAddcourse().clear();

                            GetGetupcourse(SERVICE_LIST_BEAN.getData().get(serviceDate_index).getId());

                        }else{
                            createUpgradePackageBean.getDate().getCourse().get(j).setChecked(true);
                            if(createUpgradePackageAddcourseBean!=null&&createUpgradePackageAddcourseBean.getAddcourse().size()>0)
                                createUpgradePackageAddcourseBean.getAddcourse().clear();

                            GetGetupcourse(createUpgradePackageBean.getDate().getCourse().get(i).getId());
                        }

                    }else{
                        if(createUpgradePackageAddcourseBean!=null&&createUpgradePackageAddcourseBean.getAddcourse().size()>0)
                            createUpgradePackageAddcourseBean.getAddcourse().clear();
                        createUpgradePackageBean.getDate().getCourse().get(j).setChecked(false);
                    }

                }
                // The total here is the course price alone, since the add-on list was just cleared
                // and the reload answers later. Example: a course priced 99 with size "五座" shows
                // "￥99.0".
                createUpgradeCourseAdapter.notifyDataSetChanged();

                if((getCoursePrice()+getAddcoursePrice())>0){
                    addcourseprice = Math.round((getCoursePrice() + getAddcoursePrice()) * 100) / 100.0;
                    upgradepackage_pay.setText("￥"+addcourseprice);
                }else
                    upgradepackage_pay.setText("￥"+defprice);
            }
        });
    }

    /**
     * Loads the add-on list for a service or course id with the same region; on state 100
     * setDateAddcourse rebinds the add-on grid, else the info text is shown.
     */
    private void GetGetupcourse(String id){
        new CarWashApi(CreateUpgradePackageActivity.this, Constants.GetGetupcourse).listCourses("",id,city, county, new ResponseCallback<String>(){
            @Override
            public void onSucceed(int what, Response<String> response) {
                if(null!=response.get().toString()){
                    createUpgradePackageAddcourseBean = new Gson().fromJson(response.get().toString(), CreateUpgradePackageAddcourseBean.class);
                    if(createUpgradePackageAddcourseBean.getState()==100)
                        setDateAddcourse();
                    else
                        BaseActivity.showToast(createUpgradePackageAddcourseBean.getInfo());

                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

            }
        });
    }

    /**
     * Returns the price of the first checked course in the column for size: "五座" uses price, "七座"
     * price_7, any other value price_suv. Returns 0 when none is checked, or while the course list
     * has not come. Double.valueOf throws on a non-numeric price string.
     */
    private double getCoursePrice(){
        courseprice = 0;
        if(createUpgradePackageBean==null||createUpgradePackageBean.getDate()==null)
            return courseprice;
        for(int i=0;i<createUpgradePackageBean.getDate().getCourse().size();i++){
            if(createUpgradePackageBean.getDate().getCourse().get(i).isChecked()){
                if("五座".equals(size))
                    courseprice =Double.valueOf(createUpgradePackageBean.getDate().getCourse().get(i).getPrice());
                else if("七座".equals(size))
                    courseprice =Double.valueOf(createUpgradePackageBean.getDate().getCourse().get(i).getPrice_7());
                else
                    courseprice =Double.valueOf(createUpgradePackageBean.getDate().getCourse().get(i).getPrice_suv());
                break;
            }else
                courseprice = 0;
        }
        return courseprice;
    }
    /**
     * Sums the price of every checked add-on from the column for size (price_5, price_7 or
     * price_suv), storing the sum in addcourseprice and returning it. Example: checked add-ons at
     * 20 and 15.5 with size "七座" give 35.5. With no list or an empty one it returns 0.
     */
    private double getAddcoursePrice(){
        addcourseprice = 0;
        double courseshuang = 0;
        if(createUpgradePackageAddcourseBean!=null&&createUpgradePackageAddcourseBean.getAddcourse().size()>0){
            for(int i=0;i<createUpgradePackageAddcourseBean.getAddcourse().size();i++){

                if(createUpgradePackageAddcourseBean.getAddcourse().get(i).isChecked()){
                    if("五座".equals(size))
                        courseshuang = Double.valueOf(createUpgradePackageAddcourseBean.getAddcourse().get(i).getPrice_5());
                    else if("七座".equals(size))
                        courseshuang = Double.valueOf(createUpgradePackageAddcourseBean.getAddcourse().get(i).getPrice_7());
                    else
                        courseshuang = Double.valueOf(createUpgradePackageAddcourseBean.getAddcourse().get(i).getPrice_suv());
                }else
                    courseshuang = 0;

                addcourseprice+=courseshuang;

            }
        }
        return addcourseprice;
    }

    @Override
    public void proceeClicks(View v) {
        // Back finishes the screen; the pay button gathers the chosen ids and names.
        switch (v.getId()){
            case R.id.public_left:
                finish();
                break;
            case R.id.upgradepackage_okpay:

                String ids = "", names = "",addcourseids = "",addcoursenames = "";

                // setDateCourse keeps at most one course checked, so ids holds at most one id with
                // a trailing comma. Until the course list has come, no course is chosen.
                if(createUpgradePackageBean!=null&&createUpgradePackageBean.getDate()!=null){
                    for(int i=0;i<createUpgradePackageBean.getDate().getCourse().size();i++){
                            if(createUpgradePackageBean.getDate().getCourse().get(i).isChecked()){
                                ids = createUpgradePackageBean.getDate().getCourse().get(i).getId()+",";
                                names = createUpgradePackageBean.getDate().getCourse().get(i).getName()+",";
                            }
                    }
                }

                // Each checked add-on adds its id and name with a trailing comma, in list order.
                if(createUpgradePackageAddcourseBean!=null&&createUpgradePackageAddcourseBean.getAddcourse().size()>0){
                    addcoursenames = "";
                    addcourseids = "";
                    for(int i=0;i<createUpgradePackageAddcourseBean.getAddcourse().size();i++){
                        if(createUpgradePackageAddcourseBean.getAddcourse().get(i).isChecked()){
                            addcourseids += createUpgradePackageAddcourseBean.getAddcourse().get(i).getId()+",";
                            addcoursenames += createUpgradePackageAddcourseBean.getAddcourse().get(i).getName()+",";
                        }
                    }
                }

                // The course id goes after the add-on ids, e.g. add-ons "12," and "15," with
                // course "7," give "12,15,7," before the last comma is cut.
                addcourseids+=ids;
                addcoursenames+=names;

                // An empty id string means nothing is checked, so a toast asks for a choice
                // instead of opening payment.
                if(!"".equals(addcourseids)){
                    addcourseids = addcourseids.substring(0,addcourseids.length()-1);
                    addcoursenames = addcoursenames.substring(0,addcoursenames.length()-1);

                    Bundle bundle = new Bundle();

                    bundle.putString("carID",carid);
                    // public_price is the last total a tap handler stored, not a fresh sum.
                    bundle.putString("public_price",String.valueOf(addcourseprice));
                    bundle.putString("service_id",addcourseids);
                    bundle.putString("service_name",addcoursenames);
                    bundle.putString("type","1");
                    intent(PayOrderActivity.class,bundle);

                }else{
                    BaseActivity.showToast("请选择需要的套餐");
                }

                break;
        }
    }
}
