package com.ixmefen.network;

import android.app.Application;

import unnamed.AppConfig2;

public class AppController extends Application {

    /**
     * Set only in onCreate, so it stays null until the Application object has been created.
     */
    public static AppController instance;

    static {
        AppConfig2.setDebugLogging(true);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
