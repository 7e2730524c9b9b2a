package org.jaltenor.whatsapp.util;

import android.util.Log;

import com.onesignal.aa;
import com.onesignal.aj;

import org.json.JSONObject;

// Logs the optional "customkey" value carried in a notification result's JSON data.
public class NotificationOpenedHandler implements aj.j {
    @Override
    public void a(aa result) {
        JSONObject data = result.d.f;

        if (data != null) {
            // With a null fallback, a missing key returns null, so nothing is logged in that case.
            String customKey = data.optString("customkey", null);
            if (customKey != null) {
                Log.i("OneSignalExample", "customkey set with value: " + customKey);
            }
        }
    }
}
