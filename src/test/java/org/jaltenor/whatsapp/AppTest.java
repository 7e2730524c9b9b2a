/*
 * Base class for every Robolectric test here. Before each test it blocks the ad identifier service
 * binding, drains leftover main-looper work and resets shared statics. waitUntil lets tests wait
 * for background work whose results land on the main thread.
 */
package org.jaltenor.whatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.content.FileProvider;

import java.util.Arrays;
import java.util.Map;

import java.util.concurrent.Callable;

import org.gs.customlist.module.AdManager;
import org.gs.customlist.module.classess.Constants;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Shared setup: the backend stand-in answers the app; the main looper runs until it has. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void prepareHost() {
        // bindService for this action then fails instead of connecting.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // the ad SDK's thread from the test before can bind in the gap before the line above; the
        // null binder that answers it throws on this looper, so that one is run out here
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (NullPointerException e) {
            // Only that NullPointerException, recognized by onServiceConnected in its stack, is
            // swallowed; any other is rethrown.
            if (!Arrays.toString(e.getStackTrace()).contains("onServiceConnected")) {
                throw e;
            }
        }
        // statics outlive a test here, not a process: each test starts as a new process would
        Constants.interstitialShown = false;
        // The next getInstance then builds a fresh AdManager with no interstitials and no
        // listener.
        ReflectionHelpers.setStaticField(AdManager.class, "instance", null);
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Up to 300 polls with 50 ms sleeps, about 15 seconds. The looper is idled before each
        // check, so main-thread callbacks such as onPostExecute have already run.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }
}
