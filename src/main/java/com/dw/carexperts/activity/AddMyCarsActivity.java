/*
 * Runs the add-or-edit screen for a user's car, collecting brand, seat type, color and plate
 * number and saving them to the server. The brand comes back from SelecterBrandActivity. Seats and
 * color are chosen in list dialogs built by sleceter_cheZuo. The plate is typed on a custom
 * LicenseKeyboardUtil keyboard or filled by uploading a photo for recognition. Launch extras
 * prefill the fields and supply car_id when an existing car is edited. Nearly every click handler
 * hides the shared keyboard first, and the submit check calls createOrupdateCar only once all four
 * fields are non-empty.
 */
package com.dw.carexperts.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dw.carexperts.MyApplication;
import com.dw.carexperts.R;
import com.dw.carexperts.adapter.TypeOrColorAdapter;
import com.dw.carexperts.http.CarWashApi;
import com.dw.carexperts.http.ResponseCallback;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.bean.CarNumberIdBean;
import com.dw.carexperts.bean.JavaBeanBase;
import com.dw.carexperts.myview.LicenseKeyboardUtil;
import com.dw.carexperts.untils.CompressImage;
import com.dw.carexperts.untils.Constants;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.Binary;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISListConfig;

import java.util.ArrayList;
import java.util.List;

public class AddMyCarsActivity extends BaseActivity {

    /**
     * Created lazily on the first touch of the plate field, so every handler checks it for null
     * before hiding, showing or switching it.
     */
    private LicenseKeyboardUtil keyboardUtil;
    private TextView addcars_selectcartype, public_title, selelct_chezuo, search_color;
    private EditText selecter_chepai, search_years;
    private ImageView close_clertext;
    /**
     * Holds the brand text last returned by the brand picker; it is written only in
     * onActivityResult.
     */
    private String carstype = "";
    /**
     * Rebuilt each time a picker dialog opens; the item click handler reads it by position, so it
     * must hold the list that dialog is currently showing.
     */
    private List<String> stringList;
    private Drawable drawable, drawable1;
    /**
     * Request codes that onActivityResult uses to tell the brand picker result apart from the
     * photo picker result.
     */
    private static final int REQUEST_CAR_BRAND = 200;
    private static final int REQUEST_PLATE_PHOTO = 300;
    private List<String> path = new ArrayList<>();
    private ISListConfig config;
    /**
     * Row index of the last chosen seat type, or -1 when none has been picked yet; it is passed to
     * the adapter when the seat dialog is opened again.
     */
    private int selecter_typoezuowei = -1;
    /**
     * Same as the seat index, but for the color list.
     */
    private int selecter_typoecolor = -1;
    /**
     * Empty for a new car; set from the "car_id" extra when editing, and sent unchanged with the
     * save request.
     */
    private String car_id = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_my_cars;
    }

    @Override
    public void initView() {
        public_title = findview(R.id.public_title);
        addcars_selectcartype = findview(R.id.addcars_selectcartype);
        selelct_chezuo = findview(R.id.selelct_chezuo);
        selecter_chepai = findview(R.id.selecter_chepai);
        search_color = findview(R.id.search_color);
        close_clertext = findview(R.id.close_clertext);
    }

    @Override
    public void initListener() {
        findview(R.id.public_left).setOnClickListener(this);
        findview(R.id.addcars_selectcartype).setOnClickListener(this);
        findview(R.id.addcars_submit).setOnClickListener(this);
        findview(R.id.addmycars_paizhao).setOnClickListener(this);
        findview(R.id.linearlayout_02).setOnClickListener(this);
        findview(R.id.linearlayout_03).setOnClickListener(this);
        findview(R.id.close_clertext).setOnClickListener(this);
    }

    @Override
    public void initDatas() {
        public_title.setText(getResources().getString(R.string.addmycars_title));
        drawable = getResources().getDrawable(R.drawable.selectechezuo_pop_true);
        drawable1 = getResources().getDrawable(R.drawable.selectechezuo_pop_false);
        // Losing focus hides the custom keyboard, since it is not a system input method and would
        // otherwise stay on screen.
        selecter_chepai.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (keyboardUtil != null && keyboardUtil.isShow()) {
                        keyboardUtil.hideKeyboard();
                    }
                }
            }
        });
        selecter_chepai.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The clear button shows only when there are two or more characters. At exactly seven
            // characters the keyboard hides: typing the seventh character hides it, and deleting
            // back to six shows it again. Text set from extras or from recognition also passes
            // through here, but the keyboard is still null before the first touch.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 1) {
                    close_clertext.setVisibility(View.VISIBLE);
                } else {
                    close_clertext.setVisibility(View.GONE);
                }
                if (keyboardUtil != null) {
                    if (s.length() == 7) {
                        keyboardUtil.hideKeyboard();
                    } else {
                        keyboardUtil.showKeyboard();
                    }
                }
            }
        });
        // The first touch builds the keyboard, suppresses the system soft input and then shows the
        // custom one. Returning false lets the EditText still handle the touch itself.
        selecter_chepai.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (keyboardUtil == null) {
                    keyboardUtil = new LicenseKeyboardUtil(AddMyCarsActivity.this, selecter_chepai);
                    keyboardUtil.hideSoftInputMethod();
                    keyboardUtil.showKeyboard();
                } else {
                    keyboardUtil.showKeyboard();
                }
                return false;
            }
        });


        // Prefills only when extras are present and non-empty; the four values go straight into
        // their views, and car_id is kept for the save request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.size() > 0) {
                brand = bundle.getString("brand");
                size = bundle.getString("size");
                number = bundle.getString("number");
                color = bundle.getString("color");
                ps = bundle.getString("ps");
                car_id = bundle.getString("car_id");
                selecter_chepai.setText(number);
                search_color.setText(color);
                selelct_chezuo.setText(size);
                addcars_selectcartype.setText(brand);
            }
        }
        // Registers Glide as the image loader for the picker library; this runs during setup,
        // before selecter_ImageView can open the picker.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                Glide.with(context).load(path).into(imageView);
            }
        });
    }

    /**
     * Copies of the launch extras, set only in initDatas when the screen opens in edit mode.
     */
    private String brand;
    private String size;
    private String number;
    private String color;
    private String ps;

    @Override
    public void proceeClicks(View v) {
        // Each branch that opens a dialog, another screen or a request hides the custom keyboard
        // first, so it does not overlap what opens next.
        switch (v.getId()) {
            case R.id.addcars_selectcartype:
                if (keyboardUtil != null && keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                }
                startActivityForResult(new Intent(AddMyCarsActivity.this, (SelecterBrandActivity.class)), REQUEST_CAR_BRAND);
                break;
            case R.id.linearlayout_02:
                if (keyboardUtil != null && keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                }
                // The tag "selecter_typoe" selects the seat list; any other tag, such as the empty
                // string below, selects the color list.
                sleceter_cheZuo(selecter_typoezuowei, "selecter_typoe");
                break;
            case R.id.linearlayout_03:
                if (keyboardUtil != null && keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                }
                sleceter_cheZuo(selecter_typoecolor, "");
                break;
            case R.id.close_clertext:
                // Clearing the text fires afterTextChanged, which hides the clear button and shows
                // the keyboard again if it exists.
                selecter_chepai.setText("");
                if (keyboardUtil != null) {
                    keyboardUtil.changeKeyboard(false);
                }
                break;
            case R.id.addmycars_paizhao:
                if (keyboardUtil != null && keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                }
                selecter_ImageView();
                break;
            case R.id.addcars_submit:
                if (keyboardUtil != null && keyboardUtil.isShow()) {
                    keyboardUtil.hideKeyboard();
                }
                // The nested conditional yields a code for the first empty field, checked in order
                // brand, seats, color, plate: 0, 1, 2 or 4, and 100 only when all four hold text.
                // For example, a filled brand with empty seats yields 1, so the seat prompt is
                // shown and nothing is sent.
                switch (!"".equals(addcars_selectcartype.getText().toString()) ?
                        "".equals(selelct_chezuo.getText().toString()) ? 1
                                : "".equals(search_color.getText().toString()) ? 2
                                : "".equals(selecter_chepai.getText().toString()) ? 4
                                : 100
                        : 0) {
                    case 0:
                        showToast("请填写车辆品牌");
                        break;
                    case 1:
                        showToast("请填写车辆座位");
                        break;
                    case 2:
                        showToast("请填写车辆颜色");
                        break;
                    case 3:
                        showToast("请填写车辆年限");
                        break;
                    case 4:
                        showToast("请填写车辆车牌");
                        break;
                    case 100:
                        createOrupdateCar();
                        break;
                }
                break;
            case R.id.public_left:
                finish();
                break;
        }
    }

    /**
     * Asks for camera permission through AndPermission before opening the picker. On grant, the
     * picker opens for a result under REQUEST_PLATE_PHOTO. On denial, a toast is shown, and if the
     * permission is permanently denied the system settings page for it is opened.
     */
    private void selecter_ImageView() {
        AndPermission.with(MyApplication.getInstance())
                .permission(Manifest.permission.CAMERA)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Single selection without cropping, with the camera offered as the first
                        // entry; the chosen file path returns in the "result" list of
                        // onActivityResult.
                        config = new ISListConfig.Builder()
                                // 是否多选
                                .multiSelect(false)
                                // 是否记住上次选中记录, 仅当multiSelect为true的时候配置
                                .rememberSelected(false)
                                // “确定”按钮背景色
                                .btnBgColor(Color.GRAY)
                                // “确定”按钮文字颜色
                                .btnTextColor(Color.BLUE)
                                // 状态栏颜色
                                .statusBarColor(Color.BLACK)
                                // 返回图标ResId
                                .backResId(R.mipmap.black)
                                .title("照片")
                                // 标题背景色
                                .titleBgColor(Color.BLACK)
                                // 标题颜色
                                .titleColor(Color.WHITE)
                                .needCrop(false)
                                // 裁剪大小。needCrop为true的时候配置
                                .cropSize(1, 1, 200, 200)
                                // 第一个是否显示相机
                                .needCamera(true)
                                .maxNum(9).build();
                        // 跳转到图片选择器
                        ISNav.getInstance().toListActivity(AddMyCarsActivity.this, config, REQUEST_PLATE_PHOTO);
                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> permissions) {
                        showToast("未获取到相机权限");
                        // 用户是否已永久拒绝该权限
                        if (AndPermission.hasAlwaysDeniedPermission(MyApplication.getInstance(), permissions)) {
                            // 跳转到系统设置权限页面
                            AndPermission.permissionSetting(MyApplication.getInstance()).execute();
                        }
                    }
                }).start();
    }

    /**
     * Uploads the compressed plate photo to Constants.GetGetcarid with the user token. A state of
     * 100 means recognition succeeded, so the color and plate number from words_result replace the
     * field texts; any other state shows the server's info message.
     */
    private void getHttpImageNmber(List<Binary> path) {
        new CarWashApi(this, Constants.GetGetcarid).uploadFiles(TOKEN, path, new ResponseCallback<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The body is parsed with Gson into CarNumberIdBean, whose state field decides
                // between filling the fields and showing the message.
                if (response.get().toString() != null) {
                    CarNumberIdBean carNumberIdBean = new Gson().fromJson(response.get().toString(), CarNumberIdBean.class);
                    if (carNumberIdBean.getState() == 100) {
                        search_color.setText(carNumberIdBean.getWords_result().getColor());
                        // Setting the plate text fires afterTextChanged, so a recognized
                        // seven-character plate also hides the keyboard if it was created.
                        selecter_chepai.setText(carNumberIdBean.getWords_result().getNumber());
                    } else {
                        showToast(carNumberIdBean.getInfo());
                    }
                    closeDialog();
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                closeDialog();
            }
        });
        // The loading dialog opens right after the upload is queued, and onSucceed or onFailed
        // closes it.
        createLoadingDialog(AddMyCarsActivity.this, "解析中...");
    }

    /**
     * Sends brand, seats, plate and color as shown on screen, a fixed "0" and car_id to
     * Constants.AddOrUpdateCar. With an empty car_id this creates a car; with one from the extras
     * it refers to the car being edited. State 100 shows the server message and closes the screen,
     * while any other state shows the message and keeps the form open.
     */
    private void createOrupdateCar() {
        new CarWashApi(this, Constants.AddOrUpdateCar).addCar(TOKEN, addcars_selectcartype.getText().toString(),
                selelct_chezuo.getText().toString(),
                selecter_chepai.getText().toString(),
                search_color.getText().toString(),
                "0", car_id, new ResponseCallback<String>() {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        if (response.get().toString() != null) {
                            JavaBeanBase javaBeanBase = new Gson().fromJson(response.get().toString(), JavaBeanBase.class);

                            if (javaBeanBase.getState() == 100) {
                                showToast(javaBeanBase.getInfo());
                                finish();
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
     * 车座 颜色
     */
    private void sleceter_cheZuo(int wei, final String tag) {
        // Builds the seat or color dialog. The list, its title and the list height all depend on
        // the tag, and wei is passed to the adapter as the previously picked row.
        stringList = new ArrayList<String>();
        final Dialog dialog = CreateDialog(R.layout.addmycars_selectechezuo_pop, true, Float.valueOf("0.7"));
        ListView listView = dialog.findViewById(R.id.addcars_pop);
        TextView addcars_pop_title = dialog.findViewById(R.id.addcars_pop_title);
        // The list height is set from dimens x250 for the three seat rows and from x450 for the
        // twelve color rows; the params are applied at the end of the method, after the adapter
        // and listener are set.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        TypeOrColorAdapter selectechezuoadapter;
        if ("selecter_typoe".equals(tag)) {
            params.height = (int) getResources().getDimension(R.dimen.x250);
            addcars_pop_title.setText("选择座位");
            stringList.add("五座");
            stringList.add("七座");
            stringList.add("SUV");
            selectechezuoadapter = new TypeOrColorAdapter(this, stringList, wei);
        } else {
            params.height = (int) getResources().getDimension(R.dimen.x450);
            addcars_pop_title.setText("选择颜色");
            stringList.add("白色");
            stringList.add("黑色");
            stringList.add("灰色");
            stringList.add("红色");
            stringList.add("橙色");
            stringList.add("黄色");
            stringList.add("绿色");
            stringList.add("蓝色");
            stringList.add("紫色");
            stringList.add("香槟色");
            stringList.add("咖啡色");
            stringList.add("其它");
            selectechezuoadapter = new TypeOrColorAdapter(this, stringList, wei);

        }
        listView.setAdapter(selectechezuoadapter);
        // A click stores the row index so that reopening passes it back as wei, copies the row
        // text into the matching field, and dismisses the dialog. For example, choosing the third
        // seat row stores 2 and sets the seat field to "SUV".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if ("selecter_typoe".equals(tag)) {
                    selecter_typoezuowei = position;
                    selelct_chezuo.setText(stringList.get(position));
                    dialog.dismiss();
                } else {
                    selecter_typoecolor = position;
                    search_color.setText(stringList.get(position));
                    dialog.dismiss();
                }

            }
        });
        listView.setLayoutParams(params);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, are ignored without any
        // message.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAR_BRAND:
                    // The brand picker returns its choice under the extra "carstype", which is
                    // stored and shown in the brand field.
                    carstype = data.getStringExtra("carstype");
                    addcars_selectcartype.setText(carstype);
                    break;
                case REQUEST_PLATE_PHOTO:
                    if (data != null) {
                        List<Binary> paths = new ArrayList<>();
                        // Only the first path of the "result" list is used. It is compressed by
                        // CompressImage.scal with 1024 and wrapped as a FileBinary for the
                        // multipart upload.
                        paths.add(new FileBinary(CompressImage.scal(data.getStringArrayListExtra("result").get(0),
                                1024)));
                        getHttpImageNmber(paths);
                    }
                    break;
                // An OK result with any other request code shows an error toast.
                default: {
                    showToast("获取有误");
                }
            }
        }
    }
}
