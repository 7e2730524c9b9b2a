/*
 * Checks app start and the notification handler. It covers the application class and its single
 * Fabric log entry, the four pages and the two buttons' targets, and the offline toast. It also
 * checks that only a notification carrying customkey is logged.
 */
package org.jaltenor.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;

import org.jaltenor.whatsapp.adapter.MainPagerAdapter;
import org.json.JSONObject;
import org.jaltenor.whatsapp.util.NotificationOpenedHandler;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheFourPagesAndOpensVideoOfTheDayAndDownloads() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationClass);
        // Exactly one entry must be logged under the Fabric tag by the time the test runs.
        assertEquals(1, ShadowLog.getLogsForTag("Fabric").size());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainPagerAdapter pages = (MainPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter();
        assertEquals(4, pages.getCount());
        assertTrue(pages.getItem(0) instanceof VideoFeedFragment);
        assertTrue(pages.getItem(1) instanceof CategoryFragment);
        assertTrue(pages.getItem(2) instanceof HomeFragment);
        assertTrue(pages.getItem(3) instanceof AboutFragment);
        // Positions past the last page give null rather than a fragment.
        assertNull(pages.getItem(4));

        activity.findViewById(R.id.videoOfTheDay).performClick();
        Intent day = shadowOf(activity).getNextStartedActivity();
        assertEquals(Videooftheday_Activity.class.getName(), day.getComponent().getClassName());
        // The button passes the video list address as the VideoUrl extra.
        assertEquals("http://statusapi.example/vs/v1/list_video", day.getStringExtra("VideoUrl"));
        activity.findViewById(R.id.downloads).performClick();
        assertEquals(Download_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutNetworkSaysSo() {
        ShadowConnectivityManager network = shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class));
        // Both mobile and Wi-Fi report disconnected, so starting must take the offline branch and
        // show the toast instead of fetching settings.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            network.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openedNotificationLogsItsCustomKey() throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        result.notification.payload.additionalData = new JSONObject("{\"customkey\":\"summer\"}");
        // The first open carries customkey and must log it; the second has only another key and
        // must log nothing with that prefix, so the count is 1.
        new NotificationOpenedHandler().notificationOpened(result);
        result.notification.payload.additionalData = new JSONObject("{\"other\":\"x\"}");
        new NotificationOpenedHandler().notificationOpened(result);

        long logged = ShadowLog.getLogsForTag("OneSignalExample").stream()
                .filter(item -> item.msg.startsWith("customkey set with value: ")).count();
        assertEquals(1, logged);
        // The logged message ends with the key's value.
        assertTrue(ShadowLog.getLogsForTag("OneSignalExample").get(0).msg.endsWith("summer"));
    }
}
