/*
 * Lets the user pick one upgrade course and any number of add-on courses for a car service, shows
 * the price difference against the price passed in, and opens PayOrderActivity with the choice.
 * initDatas reads the intent extras and requests the package, and on success setDate fills the
 * course grid and a first add-on grid. Checking a course requests that course's add-ons through
 * GetGetupcourse, which refills the add-on grid. The two beans are shared state: the tap handlers
 * flip their checked flags, the price getters sum the checked items by seat size, and proceeClicks
 * reads the same flags to build the order.
 */
package com.dw.carexperts.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.adapter.CreateUpgradeAddcourseAdapter;
import com.dw.carexperts.adapter.CreateUpgradeCourseAdapter;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.bean.CreateUpgradePackageAddcourseBean;
import com.dw.carexperts.bean.CreateUpgradePackageCourseBean;
import com.dw.carexperts.http.CarWashApi;
import com.dw.carexperts.http.ResponseCallback;
import com.dw.carexperts.myview.MyGridView;
import com.dw.carexperts.untils.Constants;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

public class UpgradePackageActivity extends BaseActivity {
    private MyGridView select_uptaocan_course, select_dapeitaocan_addcourse; //升级套餐,搭配套餐

    private TextView public_title, upgradepackage_pay, upgradepackage_okpay;

    /**
     * Replaced on each package response; its course list holds the checked flags read by
     * getCoursePrice and proceeClicks.
     */
    private CreateUpgradePackageCourseBean createUpgradePackageCourseBean;
    /**
     * Set by setDate from the package response, then replaced by each GetGetupcourse response; the
     * add-on taps, getAddcoursePrice and proceeClicks all read this field.
     */
    private CreateUpgradePackageAddcourseBean createUpgradePackageAddcourseBean;
    private CreateUpgradeCourseAdapter createUpgradeCourseAdapter;
    private CreateUpgradeAddcourseAdapter createUpgradeAddcourseAdapter;

    /**
     * size selects which price field both getters read: "五座" and "七座" have their own fields, and
     * any other value falls to the SUV price; serviceDate_id goes into both requests and carid
     * into the order.
     */
    private String serviceDate_id = "", size = "五座", carid = "";

    /**
     * defprice is subtracted from the chosen total; newprice is what is shown and sent to payment;
     * courseprice and addcourseprice are overwritten by the getters on every call.
     */
    private double defprice = 0, newprice = 0, courseprice = 0, addcourseprice = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_upgrade_package;
    }

    @Override
    public void initView() {
        public_title = findview(R.id.public_title);
        select_uptaocan_course = findview(R.id.select_uptaocan_course);
        select_dapeitaocan_addcourse = findview(R.id.select_dapeitaocan_addcourse);
        upgradepackage_pay = findview(R.id.upgradepackage_pay);
        upgradepackage_okpay = findview(R.id.upgradepackage_okpay);
    }

    @Override
    public void initListener() {
        findview(R.id.public_left).setOnClickListener(this);
        upgradepackage_okpay.setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        public_title.setText("升级套餐");
        Bundle b = getIntent().getExtras();
        // Without extras the defaults stand: empty ids, size "五座" and a defprice of 0.
        if (b != null && b.size() > 0) {
            size = b.getString("size");
            carid = b.getString("carid");
            serviceDate_id = b.getString("serviceDate_id");
            defprice = b.getDouble("price", 0);
        }
        getCreateUpgradePackage();
    }

    private void getCreateUpgradePackage() {
        // The dialog is closed in both callbacks, so a failed request or a non-100 state does not
        // leave it open.
        createLoadingDialog(UpgradePackageActivity.this, "");
        new CarWashApi(UpgradePackageActivity.this, Constants.GetCourseup)
                .getOrderDetail(TOKEN, serviceDate_id, new ResponseCallback<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        if (response.get().toString() != null) {
                            createUpgradePackageCourseBean = new Gson().fromJson(response.get().toString(), CreateUpgradePackageCourseBean.class);
                            // Only state 100 fills the grids; any other state shows the response's
                            // info text and leaves the views as they were.
                            if (createUpgradePackageCourseBean.getState() == 100) {
                                setDate();
                            } else {
                                showToast(createUpgradePackageCourseBean.getInfo());
                            }
                        }
                        closeDialog();
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        closeDialog();
                    }
                });
    }

    /**
     * Builds the course grid with a single-choice tap handler and fills the add-on grid from the
     * same response.
     */
    private void setDate() {
        createUpgradeCourseAdapter = new CreateUpgradeCourseAdapter(UpgradePackageActivity.this, createUpgradePackageCourseBean.getDate().getCourse());
        select_uptaocan_course.setAdapter(createUpgradeCourseAdapter);
        select_uptaocan_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After this loop at most one course is checked, because every index other than
                // the tapped one is set to false.
                for (int i = 0; i < createUpgradePackageCourseBean.getDate().getCourse().size(); i++) {
                    if (i == position) {
                        if (createUpgradePackageCourseBean.getDate().getCourse().get(i).isChecked()) {
                            // Clearing the add-ons before the refetch keeps them out of the price
                            // computed just below, so the total shows only the course part until
                            // new data arrives.
                            if (createUpgradePackageAddcourseBean != null && createUpgradePackageAddcourseBean.getAddcourse().size() > 0) {
                                createUpgradePackageAddcourseBean.getAddcourse().clear();
                            }
                            createUpgradePackageCourseBean.getDate().getCourse().get(i).setChecked(false);
                            // Unchecking re-requests the whole package, which rebuilds both grids
                            // with fresh beans and adapters.
                            getCreateUpgradePackage();
                        } else {
                            createUpgradePackageCourseBean.getDate().getCourse().get(i).setChecked(true);
                            if (createUpgradePackageAddcourseBean != null && createUpgradePackageAddcourseBean.getAddcourse().size() > 0) {
                                createUpgradePackageAddcourseBean.getAddcourse().clear();
                            }
                            // Checking a course loads the add-ons that belong to it; the list is
                            // cleared first so the old add-ons do not count toward the price
                            // meanwhile.
                            GetGetupcourse(createUpgradePackageCourseBean.getDate().getCourse().get(position).getId());
                        }
                    } else {
                        if (createUpgradePackageAddcourseBean != null && createUpgradePackageAddcourseBean.getAddcourse().size() > 0) {
                            createUpgradePackageAddcourseBean.getAddcourse().clear();
                        }
                        createUpgradePackageCourseBean.getDate().getCourse().get(i).setChecked(false);
                    }
                }
                createUpgradeCourseAdapter.notifyDataSetChanged();

                if (getCoursePrice() + getAddcoursePrice() > 0) {
                    // The sum is stored in addcourseprice, and the difference is kept to the fen.
                    // For example, a course at 120.5 and add-ons at 30.8 give 151.3; with defprice
                    // 100 the amount shown is 51.3.
                    addcourseprice = getCoursePrice() + getAddcoursePrice();
                    newprice = Math.round((addcourseprice - defprice) * 100) / 100.0;
                    upgradepackage_pay.setText("￥" + newprice);
                } else {
                    // With nothing priced the pay text falls back to defprice, for example
                    // "￥100.0" when 100 came in the extras.
                    newprice = defprice;
                    upgradepackage_pay.setText("￥" + newprice);
                }
            }
        });

        // The add-on grid is first filled from the package response itself, kept where the taps,
        // the price and the order read it. Later it is replaced by the per-course list from
        // GetGetupcourse.
        createUpgradePackageAddcourseBean = new CreateUpgradePackageAddcourseBean();
        createUpgradePackageAddcourseBean.setAddcourse(createUpgradePackageCourseBean.getDate().getAddcourse());
        setDateAddcourse(createUpgradePackageAddcourseBean.getAddcourse());
    }

    private void GetGetupcourse(String courseid) {
        createLoadingDialog(UpgradePackageActivity.this, "");
        new CarWashApi(UpgradePackageActivity.this, Constants.GetGetupcourse)
                .listCourses(serviceDate_id, courseid, "", "", new ResponseCallback<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        if (response.get().toString() != null) {
                            // The field is replaced here, so later taps, the price and the order
                            // all work on this course's add-on list.
                            createUpgradePackageAddcourseBean = new Gson().fromJson(response.get().toString(), CreateUpgradePackageAddcourseBean.class);
                            if (createUpgradePackageAddcourseBean.getState() == 100) {
                                setDateAddcourse(createUpgradePackageAddcourseBean.getAddcourse());
                            } else {
                                showToast(createUpgradePackageAddcourseBean.getInfo());
                            }
                        }
                        closeDialog();
                    }

                    @Override
                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                        closeDialog();
                    }
                });
    }

    /**
     * Callers pass the field's own list, so the adapter and the handler, which reads the field,
     * index the same items.
     */
    private void setDateAddcourse(final List<CreateUpgradePackageAddcourseBean.Addcourse> addcourse) {
        createUpgradeAddcourseAdapter = new CreateUpgradeAddcourseAdapter(UpgradePackageActivity.this, addcourse);
        select_dapeitaocan_addcourse.setAdapter(createUpgradeAddcourseAdapter);
        select_dapeitaocan_addcourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < createUpgradePackageAddcourseBean.getAddcourse().size(); i++) {
                    if (i == position) {
                        if (createUpgradePackageAddcourseBean.getAddcourse().get(i).isChecked()) {
                            createUpgradePackageAddcourseBean.getAddcourse().get(i).setChecked(false);
                        } else {
                            createUpgradePackageAddcourseBean.getAddcourse().get(i).setChecked(true);
                        }
                    } else {
                        //避免和其他套餐冲突
                        String[] addcourses = createUpgradePackageAddcourseBean.getAddcourse().get(i).getAddcourse().split(",");
                        boolean isFind = false;
                        for (int j = 0; j < addcourses.length; j++) {
                            if (createUpgradePackageAddcourseBean.getAddcourse().get(position).getId().equals(addcourses[j])) {
                                isFind = true;
                                break;
                            }
                        }

                        // A listed item keeps its checked state unchanged, so only unlisted items
                        // are affected by this tap.
                        if (isFind) {
                            if (createUpgradePackageAddcourseBean.getAddcourse().get(i).isChecked()) {
                                createUpgradePackageAddcourseBean.getAddcourse().get(i).setChecked(true);
                            }
                        } else {
                            if (createUpgradePackageAddcourseBean.getAddcourse().get(i).isChecked()) {
                                createUpgradePackageAddcourseBean.getAddcourse().get(i).setChecked(false);
                            }
                        }
                    }
                }
                createUpgradeAddcourseAdapter.notifyDataSetChanged();

                // Same computation as in the course handler, so either grid's tap leaves the shown
                // amount and newprice in step with both selections.
                if (getCoursePrice() + getAddcoursePrice() > 0) {
                    addcourseprice = getCoursePrice() + getAddcoursePrice();
                    newprice = Math.round((addcourseprice - defprice) * 100) / 100.0;
                    upgradepackage_pay.setText("￥" + newprice);
                } else {
                    newprice = defprice;
                    upgradepackage_pay.setText("￥" + newprice);
                }
            }
        });
    }

    /**
     * Sums the size-matched price of each checked add-on; for example two checked add-ons with
     * price_5 "20" and "15.5" and size "五座" give 35.5, and an empty or missing list gives 0.
     */
    private double getAddcoursePrice() {
        addcourseprice = 0;
        if (createUpgradePackageAddcourseBean != null && createUpgradePackageAddcourseBean.getAddcourse().size() > 0)
            for (int i = 0; i < createUpgradePackageAddcourseBean.getAddcourse().size(); i++) {
                // Prices are stored as text and parsed with Double.valueOf on each call; unchecked
                // items add 0.
                addcourseprice = addcourseprice + (createUpgradePackageAddcourseBean.getAddcourse().get(i).isChecked() ? ("五座".equals(size)) ? Double.valueOf(createUpgradePackageAddcourseBean.getAddcourse().get(i).getPrice_5()) : ("七座".equals(size)) ? Double.valueOf(createUpgradePackageAddcourseBean.getAddcourse().get(i).getPrice_7()) : Double.valueOf(createUpgradePackageAddcourseBean.getAddcourse().get(i).getPrice_suv()) : 0);
            }
        return addcourseprice;
    }

    /**
     * Returns the size-matched price of the first checked course, or 0 when none is checked; the
     * course handler keeps at most one checked.
     */
    private double getCoursePrice() {
        courseprice = 0;
        for (int i = 0; i < createUpgradePackageCourseBean.getDate().getCourse().size(); i++) {
            if (createUpgradePackageCourseBean.getDate().getCourse().get(i).isChecked()) {
                if ("五座".equals(size)) {
                    // The early return stops at the first checked course, so later entries are
                    // never priced.
                    return courseprice = Double.valueOf(createUpgradePackageCourseBean.getDate().getCourse().get(i).getPrice());
                } else if ("七座".equals(size)) {
                    return courseprice = Double.valueOf(createUpgradePackageCourseBean.getDate().getCourse().get(i).getPrice_7());
                } else {
                    return courseprice = Double.valueOf(createUpgradePackageCourseBean.getDate().getCourse().get(i).getPrice_suv());
                }
            } else {
                // Resetting on each unchecked entry means that, with no course checked, the loop
                // ends with 0.
                courseprice = 0;
            }
        }
        return courseprice;
    }

    @Override
    public void proceeClicks(View view) {
        switch (view.getId()) {
            case R.id.upgradepackage_okpay:
                String courseIds = "", addcourseIds = "";
                String courseNames = "", addcourseNames = "";
                // Until the package has come, nothing is chosen.
                if (createUpgradePackageCourseBean != null && createUpgradePackageCourseBean.getDate() != null) {
                    // The last checked course wins here, which, with the single-choice handler, is
                    // the only checked one.
                    for (int i = 0; i < createUpgradePackageCourseBean.getDate().getCourse().size(); i++) {
                        if (createUpgradePackageCourseBean.getDate().getCourse().get(i).isChecked()) {
                            courseIds = createUpgradePackageCourseBean.getDate().getCourse().get(i).getId();
                            courseNames = createUpgradePackageCourseBean.getDate().getCourse().get(i).getName();
                        }
                    }
                }
                if (createUpgradePackageAddcourseBean != null && createUpgradePackageAddcourseBean.getAddcourse().size() > 0) {
                    for (int i = 0; i < createUpgradePackageAddcourseBean.getAddcourse().size(); i++) {
                        if (createUpgradePackageAddcourseBean.getAddcourse().get(i).isChecked()) {
                            // Each add-on id and name is followed by a comma before the course's
                            // is appended.
                            addcourseIds += createUpgradePackageAddcourseBean.getAddcourse().get(i).getId() + ",";
                            addcourseNames += createUpgradePackageAddcourseBean.getAddcourse().get(i).getName() + ",";
                        }
                    }
                }
                // Add-on ids come first: add-ons "3" and "5" with course "9" give "3,5,9", and
                // add-ons alone leave a trailing comma, as in "3,5,".
                courseIds = addcourseIds + courseIds;
                courseNames = addcourseNames + courseNames;
                // An empty string means neither a course nor an add-on is checked, so the user is
                // asked to choose instead of opening payment.
                if (!"".equals(courseIds)) {
                    Bundle b = new Bundle();
                    b.putString("carID", carid);
                    // Sends the last amount computed by a tap, for example "51.3", as text.
                    b.putString("public_price", String.valueOf(newprice));
                    b.putString("service_id", courseIds);
                    b.putString("service_name", courseNames);
                    b.putString("type", "2");//type 2升级套餐
                    intent(PayOrderActivity.class, b);
                } else {
                    showToast("请选择需要的套餐");
                }
                break;
            case R.id.public_left:
                finish();
                break;
        }
    }
}
