/*
 * Application class that runs once per process before any activity. MultiDex is installed while
 * the base context attaches. onCreate stores this object as the static instance and initializes
 * the permission library, swipe-back manager, SdkInitializer and LitePal. getContext() returns
 * null until onCreate has run.
 */
package com.obmero.photo.frame;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.obmero.photo.frame.util.LogUtils;
import com.obmero.photo.frame.util.SdkInitializer;

import com.hjq.permissions.XXPermissions;

import org.litepal.LitePal;

public class App extends Application {

    private static App instance;

    public static App getContext() {
        return instance;
    }

    public String getPicturesPath() {
        // Builds the public Pictures directory path plus an app_name subfolder; it logs the path
        // but does not create the folder.
        String imagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/" + getText(R.string.app_name);
        System.out.println(LogUtils.log(imagePath));
        return imagePath;
    }



    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        XXPermissions.setCheckMode(true);
        QMUISwipeBackActivityManager.init(this);
        SdkInitializer.init(this);
        //数据库LitePal
        LitePal.initialize(this);
    }

}
