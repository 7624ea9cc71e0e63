/*
 * Keeps the one Application instance in a static field so code without a Context can reach it, and
 * creates the shared DataManager when the process starts.
 */
package com.drabevik.photoframe.application;

import android.app.Application;

import com.drabevik.photoframe.model.DataManager;

public final class GlobalApplication extends Application {
    private static GlobalApplication instance;
    private DataManager dataManager;

    public static GlobalApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance returns null only before onCreate has run.
        instance = this;
        dataManager = new DataManager(this);
    }

    public DataManager getDataManager() {
        return dataManager;
    }
}
