/*
 * Starts the Umeng analytics SDK once per process when the app is created, passing the build
 * flavor as the channel and turning its logging on.
 */
package com.zalritec.viewkingdom.jrtt;

import android.app.Application;
import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

public class CmgameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化umeng sdk
        UMConfigure.init(
                this,
                "YOUR_UMENG_APP_KEY",
                BuildConfig.FLAVOR,
                UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_APP_KEY"
        );
        UMConfigure.setLogEnabled(true);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }
}
