/*
 * Hands the application object to ApplicationManager when the process starts, before any activity.
 */
package org.cocos2dx.javascript;

import android.app.Application;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ApplicationManager.initWithApplication(this);
    }
}
