/*
 * Launch screen that gates entry behind a stored privacy consent, then runtime permissions, then
 * the NGASDK ad SDK and a splash ad, before handing off to ZCActivity. Control runs onCreate, then
 * checkPrivacy and either showPrivacy or checkPermissions, then checkAndRequestPermission,
 * initAdSDK, showSplash, the ad listener, closeAd and finally toMainActivity. A failed SDK init
 * skips the ad and goes straight to ZCActivity. Denied permissions open the app's system settings
 * page and close this screen. The canCloseAd flag is shared between the ad callbacks and
 * onPause/onResume, so leaving the splash waits until the activity is in the foreground.
 */
package com.zalritec.viewkingdom.jrtt;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAWelcomeListener;
import cn.sirius.nga.properties.NGAWelcomeProperties;
import cn.sirius.nga.properties.NGAdController;

import com.zalritec.viewkingdom.jrtt.util.AliAdConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends Activity {
    final String TAG = "ZCActivity";
    /**
     * True while the activity is resumed, so a closing ad can leave at once; closeAd also sets it
     * while paused, so onResume leaves on return.
     */
    private boolean canCloseAd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Consent must be recorded before any permission request or ad SDK call happens.
        if (checkPrivacy()) {
            checkPermissions();
        } else {
            showPrivacy();
        }
    }

    private void checkPermissions() {
        // Below API 23 there are no runtime permission prompts, and this branch goes to the main
        // screen without initialising ads.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            toMainActivity();
        }
    }

    @TargetApi(23)
    private void checkAndRequestPermission() {
        // Collects only the permissions not yet granted, so already granted ones are not asked for
        // again.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        // 读写存储权限
        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Nothing missing means no prompt is shown and ad setup starts right away.
        if (lackedPermission.size() == 0) {
            initAdSDK();
        } else {
            // 请求权限方法
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            //这个触发下面onRequestPermissionsResult这个回调
            requestPermissions(requestPermissions, 0x400);
        }
    }

    //检查是否所有权限都已授予
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        // An empty results array finds no denial and so counts as all granted.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any denial, or a different request code, takes the else branch: a toast, the app details
        // settings page, then finish.
        if (requestCode == 0x400 && hasAllPermissionsGranted(grantResults)) {
            initAdSDK();//初始化聚合广告
        } else {
            Toast.makeText(this, "应用缺少必要的权限！请点击\"权限\"，打开所需要的 权限。", Toast.LENGTH_LONG).show();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            finish();
        }
    }

    //聚合广告-初始化和加载开屏
    private void initAdSDK() {
        final NGASDK ngasdk = NGASDKFactory.getNGASDK();
        Map<String, Object> initParams = new HashMap<>();
        initParams.put("appId", AliAdConfig.APP_ID);//广告平台申请的APP_ID
        initParams.put("debugMode", BuildConfig.DEBUG_LOG_ENABLED);
        // The SDK reports back through this callback; success loads the splash ad and failure
        // skips ads entirely.
        ngasdk.init(this, initParams, new NGASDK.InitCallback() {
            @Override
            public void success() {
                showSplash();
            }

            @Override
            public void fail(Throwable throwable) {
                throwable.printStackTrace();
                toMainActivity();
            }
        });
    }

    /**
     * The ad is rendered into the splash_container view from activity_splash, so setContentView
     * must already have run.
     */
    private void showSplash() {
        ViewGroup splashContainer = findViewById(R.id.splash_container);
        //代码位ID(由广告平台提供)
        NGAWelcomeProperties welcomeProperties = new NGAWelcomeProperties(this, AliAdConfig.APP_ID, AliAdConfig.SPLASH_ID, splashContainer);
        welcomeProperties.setListener(mAdListener);
        NGASDK ngasdk = NGASDKFactory.getNGASDK();
        ngasdk.loadAd(welcomeProperties);
    }

    // 开屏广告加载监听
    final NGAWelcomeListener mAdListener = new NGAWelcomeListener() {

        @Override
        public void onErrorAd(int errorCode, String message) {
            Log.e(TAG, "splash onErrorAd errorCode:" + errorCode + ", message:" + message);
            // Load errors go through the same exit path as a normal close, so a failed ad still
            // reaches the main screen.
            closeAd();
        }

        @Override
        public void onRequestAd() {

        }

        @Override
        public <T extends NGAdController> void onReadyAd(T t) {

        }

        @Override
        public void onShowAd() {

        }

        @Override
        public void onClickAd() {

        }

        @Override
        public void onCloseAd() {
            closeAd();
        }

        @Override
        public void onTimeTickAd(long tick) {

        }
    };

    /**
     * While resumed the flag is true and this leaves immediately. While paused, for example after
     * an ad click opened another screen, it only sets the flag, and onResume then leaves.
     */
    private void closeAd() {
        if (canCloseAd) {
            toMainActivity();
        } else {
            canCloseAd = true;
        }
    }

    //跳转到主页面
    private void toMainActivity() {
        Intent intent = new Intent(this, ZCActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so that an ad closing while the screen is hidden defers navigation instead of
        // starting ZCActivity in the background.
        canCloseAd = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // True here only if closeAd ran while paused. Example: click the ad, the flag goes false;
        // the ad closes, it becomes true; on return this branch opens ZCActivity.
        if (canCloseAd) {
            toMainActivity();
        }
        canCloseAd = true;
    }

    //按下按键的事件：true不走系统处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true swallows the key, so Back cannot dismiss the splash before the ad flow
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public boolean checkPrivacy() {
        SharedPreferences sp = getSharedPreferences("privacy", MODE_PRIVATE);
        // Defaults to false, so on first launch the privacy dialog is shown.
        return sp.getBoolean("privacyAccept", false);
    }

    public void showPrivacy() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle("游戏隐私协议")
                .setMessage(R.string.privacy_content)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferences sharedPreferences = getSharedPreferences("privacy", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putBoolean("privacyAccept", true);
                        // commit writes synchronously, so the consent is stored before permission
                        // checks begin.
                        editor.commit();
                        checkPermissions();
                    }
                }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Refusal stores nothing, so the dialog appears again on the next launch.
                        finish();
                    }
                });
        builder.show();
    }
}
