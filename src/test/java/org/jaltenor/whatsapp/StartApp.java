/*
 * A one-off run rather than a check: start() builds MainActivity, then alternates draining the
 * main looper with short sleeps until the first pager page's recycler has an adapter and rows, so
 * that results posted back from other threads get applied. It then hands the decor view to print,
 * which walks the view tree depth first, and finally clicks two buttons and reads the intent each
 * one queued. Nothing is asserted, and if the list never fills, whatever had loaded is printed
 * anyway.
 */
package org.jaltenor.whatsapp;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.OutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example (README): the host's part only. Robolectric starts the Application and then
 * the launcher activity, as Android does; this waits for the first page to fill from the backend
 * stand-in and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Makes bindService with this action return false under Robolectric, so the bind attempt
        // fails at once.
        shadowOf(RuntimeEnvironment.getApplication())
                .declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        System.setErr(new PrintStream(OutputStream.nullOutputStream())); // the ad SDKs' offline noise
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // At most 100 rounds of about 100 ms each, so printing starts after roughly ten seconds at
        // the latest.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = pager.getChildAt(0).findViewById(R.id.recycler_home);
            if (list.getAdapter() != null && list.getChildCount() > 0) {
                break;
            }
            // The sleep gives other threads time to post their results, which the next idle() then
            // runs.
            Thread.sleep(100);
        }
        print(activity.getWindow().getDecorView(), "");
        activity.findViewById(R.id.videoOfTheDay).performClick();
        System.out.println("Video of the day opens " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.downloads).performClick();
        System.out.println("Downloads opens " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private static void print(View view, String indent) {
        // A view with no visible area on screen is skipped together with its whole subtree.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // A view without an id reports View.NO_ID (-1), so only positive ids are looked up for a
        // resource name.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
