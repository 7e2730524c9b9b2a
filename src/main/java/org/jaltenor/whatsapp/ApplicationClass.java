/*
 * Starts crash reporting through Fabric, keeps the Application instance in a static field, and
 * starts OneSignal twice: once so that notifications arriving while the app is in the foreground
 * show no alert, and once to register NotificationOpenedHandler for opened notifications.
 */
package org.jaltenor.whatsapp;

import android.app.Application;

import io.fabric.sdk.android.Fabric;

import com.crashlytics.android.Crashlytics;
import com.onesignal.OneSignal;

import org.jaltenor.whatsapp.util.NotificationOpenedHandler;

public class ApplicationClass extends Application {

    private static ApplicationClass instance;



    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        ApplicationClass.instance = this;

        OneSignal.startInit(this).inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None).init();

        OneSignal.startInit(this).setNotificationOpenedHandler(new NotificationOpenedHandler()).init();

    }
}
