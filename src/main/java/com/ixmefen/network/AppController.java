/*
 * Keeps the running Application object in the static instance field once onCreate runs, and turns
 * on vector drawables from resources when the class loads.
 */
package com.ixmefen.network;

import android.app.Application;

import android.support.v7.app.AppCompatDelegate;

public class AppController extends Application {

    public static AppController instance;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
