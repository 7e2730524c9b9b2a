/*
 * Implements OneSignal's callback for an opened notification; it changes no state and only reads
 * the payload's additional data.
 */
package org.jaltenor.whatsapp.util;

import android.util.Log;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

// Logs the optional "customkey" value carried in a notification result's JSON data.
public class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;

        // Payloads without additional data give null here and are skipped; optString's null
        // fallback likewise skips a missing key.
        if (data != null) {
            String customKey = data.optString("customkey", null);
            if (customKey != null) {
                Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }
        }
    }
}
