/*
 * Drives the ad module through Robolectric. It covers a real settings fetch started by
 * MainActivity and the fallback written when that fetch fails. It checks how often opening the
 * downloads screen shows the custom ad and the one-time stop after a close. It also checks how the
 * settings copy reacts to a non-numeric number or an already installed advertised app. Preferences
 * and files live in the shared test application, and AppTest resets statics before each test.
 */
package org.gs.customlist.module.apimaster;

import static org.jaltenor.whatsapp.AppTest.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import org.gs.customlist.module.CustomAdActivity;
import org.gs.customlist.module.classess.Constants;
import org.gs.customlist.module.classess.PrefsHelper;
import org.jaltenor.whatsapp.AppTest;
import org.jaltenor.whatsapp.Download_Activity;
import org.jaltenor.whatsapp.MainActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AdModuleTest extends AppTest {

    final Application app = RuntimeEnvironment.getApplication();

    void startAndFetchSettings() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The fetch and image download run in the background, so the test polls for the
        // custom-ad-loaded flag instead of checking right after setup.
        waitUntil(() -> PrefsHelper.get(app, Constants.KEY_CUSTOM_AD_LOADED));
    }

    /** Opens the downloads screen (which asks for an interstitial) and returns the custom ad it started, if any. */
    Intent customAdOnOpeningDownloads() {
        Robolectric.buildActivity(Download_Activity.class).setup();
        // Drains every queued start, so intents from this opening cannot be matched by the next
        // call; getNextStartedActivity returns null once the queue is empty.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (CustomAdActivity.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    void handleSettings(String entry) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The entry's package name equals the app's own, so it is the entry the handler copies.
        String json = "{\"info\":[{\"package_name\":\"org.jaltenor.whatsapp\"," + entry + "}]}";
        // The response handler is an inner class, so it needs a loader instance; calling onSuccess
        // directly with status 200 skips the network.
        new AdSettingsLoader(activity).new AdSettingsResponseHandler().onSuccess(200, null, json.getBytes());
    }

    @Test
    public void settingsFetchWritesTheMatchingEntryAndDownloadsTheCustomAd() throws Exception {
        startAndFetchSettings();
        assertEquals("org.jaltenor.whatsapp", PrefsHelper.get(app, Constants.KEY_PACKAGE_NAME, ""));
        assertEquals(1, PrefsHelper.get(app, Constants.KEY_ACTIVE_AD, 0));
        assertEquals(2, PrefsHelper.get(app, Constants.KEY_RANDOM_NO, 0));
        assertTrue(PrefsHelper.get(app, Constants.KEY_ADSHOW_ONE_TIME));
        assertTrue(PrefsHelper.get(app, Constants.KEY_CUSTOM_AD_SHOW));
        assertEquals("com.example.advertised", PrefsHelper.get(app, Constants.KEY_CUSTOM_AD_PKG, ""));
        // The downloaded image must decode, not merely exist.
        assertNotNull(BitmapFactory.decodeFile(CustomAdDownloader.imageFile(app).getPath()));
    }

    @Test
    public void failedSettingsFetchWritesTheFallback() throws Exception {
        AdSettingsLoader loader = new AdSettingsLoader(Robolectric.buildActivity(Activity.class).setup().get());
        loader.adSettingsUrl = "https://adconfig.example/ad-settings/missing.json";
        loader.fetchAdSettings();
        // The fallback is recognized by random_no turning 4.
        waitUntil(() -> PrefsHelper.get(app, Constants.KEY_RANDOM_NO, 0) == 4);
        assertEquals(1, PrefsHelper.get(app, Constants.KEY_ACTIVE_AD, 0));
        assertTrue(PrefsHelper.get(app, Constants.KEY_ADSHOW_ONE_TIME));
        assertFalse(PrefsHelper.get(app, Constants.KEY_CUSTOM_AD_SHOW));
    }

    @Test
    public void interstitialShowsOneInNThenNoMoreOnceClosed() throws Exception {
        startAndFetchSettings();
        // With random_no 1, twenty openings must show no custom ad, while with 2 one must appear
        // within a hundred tries.
        PrefsHelper.put(app, Constants.KEY_RANDOM_NO, 1);
        for (int i = 0; i < 20; i++) {
            assertNull(customAdOnOpeningDownloads());
        }
        PrefsHelper.put(app, Constants.KEY_RANDOM_NO, 2);
        Intent customAd = null;
        for (int i = 0; i < 100 && customAd == null; i++) {
            customAd = customAdOnOpeningDownloads();
        }
        assertNotNull(customAd);

        ActivityController<CustomAdActivity> shown = Robolectric.buildActivity(CustomAdActivity.class, customAd).setup();
        ((ViewGroup) shown.get().findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.advertised"),
                shadowOf(shown.get()).getNextStartedActivity().getData());
        // Closing is what sets the one-time flag: it is still false after the click and true once
        // the ad activity is destroyed.
        assertFalse(Constants.interstitialShown);
        shown.destroy();
        assertTrue(Constants.interstitialShown);
        // After that close, in one-time mode, no opening may show the custom ad again.
        for (int i = 0; i < 30; i++) {
            assertNull(customAdOnOpeningDownloads());
        }
    }

    @Test
    public void settingsCopyStopsAtANonNumericRandomNo() {
        handleSettings("\"active_ad\":\"2\",\"random_no\":\"many\",\"isAdshowOneTime\":\"true\"");
        assertEquals(2, PrefsHelper.get(app, Constants.KEY_ACTIVE_AD, 0));
        // Copying stops at the non-numeric random_no: active_ad before it is written, random_no
        // keeps the -1 default, and isAdshowOneTime after it is never set, though it was "true".
        assertEquals(-1, PrefsHelper.get(app, Constants.KEY_RANDOM_NO, -1));
        assertFalse(PrefsHelper.get(app, Constants.KEY_ADSHOW_ONE_TIME));
    }

    @Test
    public void customAdIsSkippedWhenItsAppIsInstalled() throws Exception {
        ComponentName launcher = new ComponentName("com.example.advertised", "com.example.advertised.Main");
        // Registering a launcher activity for the advertised package makes it look installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        handleSettings("\"active_ad\":\"1\",\"random_no\":\"2\",\"cust_isshow\":\"true\","
                + "\"custom_adurl\":\"http://images.example/custom_ad.png\",\"customad_pkg\":\"com.example.advertised\"");
        assertTrue(PrefsHelper.get(app, Constants.KEY_CUSTOM_AD_SHOW));
        // Gives any download about a second of main-looper turns; the image file must still not
        // exist, while cust_isshow itself was stored.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertFalse(CustomAdDownloader.imageFile(app).exists());
    }
}
