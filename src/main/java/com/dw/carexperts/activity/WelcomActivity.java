/*
 * Splash screen that asks the server whether a newer app version exists, then opens MainActivity
 * after a three-second countdown. initDatas clears the local update folder, reads the installed
 * version name and code, and calls the update endpoint. The reply decides whether to start the
 * countdown at once, prompt with a dialog, or flag a download. The countdowns end in
 * SplashCountdown.onFinish, which passes the download URL and version to MainActivity only when
 * the downLoad flag was set, then closes this screen. The timer field holds the latest countdown
 * so onDestroy can cancel it.
 */
package com.dw.carexperts.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.dw.carexperts.R;
import com.dw.carexperts.base.BaseActivity;
import com.dw.carexperts.bean.UpDateAndroidBean;
import com.dw.carexperts.http.CarWashApi;
import com.dw.carexperts.http.ResponseCallback;
import com.dw.carexperts.untils.Constants;
import com.dw.carexperts.untils.FileUtil;
import com.dw.carexperts.untils.FlikerProgressBar;
import com.dw.carexperts.untils.NetWorkUtils;
import com.google.gson.Gson;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;

public class WelcomActivity extends BaseActivity {

    private FlikerProgressBar flikerprogressbar;
    private DownloadRequest downloadRequest; //下载
    private UpDateAndroidBean upDateAndroidBean;  //升级bean
    /**
     * If the package lookup fails, these stay at "" and 0, and then any server version code other
     * than 0 counts as different.
     */
    private String localVersionName = "" ; //本地软件版本
    private int localVersionCode = 0;  //本地软件版本号
    /**
     * Each new countdown replaces this reference, so onDestroy and onFinish always reach the
     * newest one.
     */
    private SplashCountdown timer;   //倒计时
    /**
     * Only DownLoad sets this. onFinish reads it to decide whether MainActivity gets the update
     * URL and version.
     */
    private boolean downLoad = false; //是否下载
    private String apkdef_path;  //apk路径
    @Override
    public int getLayoutId() {
        return R.layout.activity_welcom;
    }

    @Override
    public void initView() {
        flikerprogressbar = findview(R.id.flikerprogressbar);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initDatas() {
        /*
        * 版本更新
        * */
        apkdef_path = getExternalFilesDir("update") + File.separator;
        // Empties the app's external "update" folder on every launch, before a new check is made.
        FileUtil.deleteDir(apkdef_path);   //删除缓存文件
        PackageManager pm = getApplication().getPackageManager();
        PackageInfo pi = null;
        try {
            // Flag 0 asks for the basic package info, which is enough to read versionName and
            // versionCode.
            pi = pm.getPackageInfo(getApplication().getPackageName(), 0);
            localVersionName = pi.versionName;
            localVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        new CarWashApi(WelcomActivity.this,Constants.GetUpdateAndroid).requestDefault(new ResponseCallback<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // Parses the raw response body into the bean. The nested data object is read only
                // in the state-100 branch.
                upDateAndroidBean = new Gson().fromJson(response.get().toString(),UpDateAndroidBean.class);
                // Only state 100 goes on to the version check. Any other state shows the server's
                // info message and counts down to the main page.
                if(upDateAndroidBean.getState()==100){
                    // The server code arrives as a string and is parsed here. A non-numeric code
                    // makes Integer.valueOf throw NumberFormatException. Example: installed 12 and
                    // server "13" differ, so the data state decides: "1" flags a download at once,
                    // and "2" asks the user first.
                    if(localVersionCode!=Integer.valueOf(upDateAndroidBean.getData().getCode())){
                        switch (upDateAndroidBean.getData().getState()){
                            case "1":
                                DownLoad();    //升级
                                break;
                            case "2":
                                UpDataDialog();   //提示升级
                                break;
                        }
                    }else{
                        // Equal codes still count as an update when the version names differ. For
                        // example, code 12 on both sides but names "1.2" and "1.2.1" triggers an
                        // update. The splash only counts down when both code and name match.
                        if(!upDateAndroidBean.getData().getName().equals(localVersionName)){
                            switch (upDateAndroidBean.getData().getState()){
                                case "1":
                                    DownLoad();     //升级
                                    break;
                                case "2":
                                    UpDataDialog(); //提示升级
                                    break;
                            }
                        }else{
                            //倒计时后跳转主页
                            timer = new SplashCountdown(3000,1000);
                            timer.start();
                        }
                    }
                }else{
                   showToast(upDateAndroidBean.getInfo());
                   timer = new SplashCountdown(3000,1000);
                   timer.start();
                }
            }
            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                //倒计时后跳转主页
                timer = new SplashCountdown(3000,1000);
                timer.start();
            }
        });
    }

    @Override
    public void proceeClicks(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /*
    * 提示更新
    * */
    public void UpDataDialog(){
        final Dialog dialog = CreateDialog(R.layout.updata_app,false,Float.valueOf("0.85"));
        TextView textView = dialog.findViewById(R.id.dialog_confirm_title);
        textView.setText("发现新版本(V："+upDateAndroidBean.getData().getName()+")");
        dialog.findViewById(R.id.dialog_confirm_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Wi-Fi the download is flagged at once. On other networks a second dialog asks
                // again before DownLoad is called. This dialog is closed in both cases.
                if(NetWorkUtils.WifiNetworkAvailable(WelcomActivity.this)){
                    DownLoad();
                }else{
                    showNotWifiDialog();
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_confirm_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining skips the update: the countdown runs with downLoad still false.
                dialog.dismiss();
                //倒计时后跳转主页
                timer = new SplashCountdown(3000,1000);
                timer.start();
            }
        });
    }
    /*
    * 非WIFI状态下的更新提示
    * */
    public void showNotWifiDialog(){
        // Reuses the update layout and overwrites its title and heading text with the mobile-data
        // warning.
        final Dialog dialog = CreateDialog(R.layout.updata_app,false,Float.valueOf("0.85"));
        TextView textView = dialog.findViewById(R.id.dialog_confirm_title);
        TextView textView2 = dialog.findViewById(R.id.textView);
        textView2.setText("温馨提示：");
        textView.setText("监测到未在WIFI状况下，请问是否要更新？");
        dialog.findViewById(R.id.dialog_confirm_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownLoad();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_confirm_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //倒计时后跳转主页
                timer = new SplashCountdown(3000,1000);
                timer.start();
            }
        });
    }
    /*
    * 标记需要下载，倒计时后跳转主页
    * */
    public void DownLoad(){
        // No file is fetched here. The flag only makes onFinish hand the update path and code to
        // MainActivity after the same three-second delay.
        downLoad = true;
        timer = new SplashCountdown(3000,1000);
        timer.start();
    }

    /*
    * 计时跳转
    * */
    class SplashCountdown extends CountDownTimer {
        public SplashCountdown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
        }
        @Override
        public void onFinish() {
            // Cancels through the outer field, which points at the newest countdown.
            timer.cancel();
            try {
                Intent intent = new Intent(WelcomActivity.this,MainActivity.class);
                // With downLoad set, URL carries the server's path and VERSION carries its code.
                // Otherwise URL is the empty string and VERSION is absent.
                if(downLoad){
                    intent.putExtra("URL",upDateAndroidBean.getData().getPath());
                    intent.putExtra("VERSION",upDateAndroidBean.getData().getCode());
                }else{
                    intent.putExtra("URL","");
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // Finishing removes the splash, so pressing Back in MainActivity does not return
                // here. The catch also finishes, so a failure while building or starting the
                // intent still closes this screen.
                finish();
            } catch (Exception e) {
                finish();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending countdown so onFinish cannot start MainActivity after this screen is
        // destroyed. timer is null if no countdown was ever started.
        if(timer!=null){
            timer.cancel();
        }
    }
}
