/*
 * Drives the video, video-of-the-day, downloads and about screens through intents and clicks, and
 * checks what they start, write and store. Video screens are opened with the same extras a caller
 * passes (name, URL, position and the whole list), which item and openVideo build. Downloads are
 * expected in the Video Status folder under external storage, and the tests read them back byte
 * for byte. The latest toast text is what the tests wait on to know that a download has ended.
 */
package org.jaltenor.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import org.jaltenor.whatsapp.model.VideoItem;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import technolifestyle.com.imageslider.FlipperLayout;

public class VideoScreensTest extends AppTest {

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every test: downloads are expected here, and Download_Activity's listing is
     * checked against its contents.
     */
    final File folder = new File(Environment.getExternalStorageDirectory(), "Video Status");

    /**
     * Both URLs come from the name, so "one" gives .../videos/one.mp4 and .../thumbs/one.jpg.
     */
    static VideoItem item(String name, int viewType) {
        VideoItem item = new VideoItem();
        item.setName(name);
        item.setVideoUrl("http://images.example/videos/" + name + ".mp4");
        item.setThumbUrl("http://images.example/thumbs/" + name + ".jpg");
        item.setViewType(viewType);
        return item;
    }

    /**
     * Builds a fresh four-entry list on each call, in which "ad" alone has viewType 2, and starts
     * VideoViewActivity on the chosen entry with its name, URL, index and the whole list.
     */
    VideoViewActivity openVideo(int position) {
        ArrayList<VideoItem> list = new ArrayList<>(Arrays.asList(item("one", 1), item("two", 1), item("ad", 2), item("three", 1)));
        return Robolectric.buildActivity(VideoViewActivity.class, new Intent(app, VideoViewActivity.class)
                .putExtra("VideoName", list.get(position).getName()).putExtra("VideoUrl", list.get(position).getVideoUrl())
                .putExtra("position", position).putExtra("ArrayList", list)).setup().get();
    }

    @Test
    public void videoScreenListsTheFollowingVideosDownloadsAndShares() throws Exception {
        // Opening position 1 ("two") leaves "ad" and "three" after it, so the grid should show two
        // rows, and row 1 is "three".
        VideoViewActivity activity = openVideo(1);
        RecyclerView grid = activity.findViewById(R.id.recycler_recant);
        waitUntil(() -> grid.getChildCount() == 2);
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("three", next.getStringExtra("VideoName"));
        ArrayList<VideoItem> following = (ArrayList<VideoItem>) next.getSerializableExtra("ArrayList");
        // The position extra indexes into the list that is passed along, so the two must agree on
        // the chosen video.
        assertEquals("three", following.get(next.getIntExtra("position", -1)).getName());
        // The current screen finishes when it opens the next video instead of staying on the back
        // stack.
        assertTrue(activity.isFinishing());

        activity = openVideo(0);
        activity.findViewById(R.id.downloadVideo).performClick();
        // The saved file is the video name plus .mp4, so "one" becomes one.mp4.
        File file = new File(folder, "one.mp4");
        waitUntil(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("stand-in video one.mp4\n", new String(Files.readAllBytes(file.toPath())));

        activity.findViewById(R.id.shareVideo).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser that wraps the send intent, and the video travels as a
        // URI under the app's provider authority rather than as a plain file path.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("org.jaltenor.whatsapp.provider", stream.getAuthority());

        // No position extra and an empty list; this URL is expected to fail, and a failed download
        // must leave no file behind.
        activity = Robolectric.buildActivity(VideoViewActivity.class, new Intent(app, VideoViewActivity.class)
                .putExtra("VideoName", "gone").putExtra("VideoUrl", "http://images.example/gone.mp4")
                .putExtra("ArrayList", new ArrayList<VideoItem>())).setup().get();
        activity.findViewById(R.id.downloadVideo).performClick();
        waitUntil(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(folder, "gone.mp4").exists());
    }

    @Test
    public void shareToWhatsappDownloadsFirstAndSaysWhenItIsMissing() throws Exception {
        // With checkActivities(true), Robolectric throws when no activity resolves an intent, as a
        // device does, which is how the missing-WhatsApp branch is reached.
        shadowOf(app).checkActivities(true);
        VideoViewActivity activity = openVideo(0);
        activity.findViewById(R.id.whatsapp).performClick();
        waitUntil(() -> "Whatsapp have not been installed.".equals(ShadowToast.getTextOfLatestToast()));
        // The video is saved before the hand-off is tried, so the file exists even though sharing
        // failed.
        assertTrue(new File(folder, "one.mp4").exists());
    }

    @Test
    public void videoOfTheDayIsKeptForTheDayAndReplacedOnAnotherDate() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences("VideoDay", 0);
        // The same dd-MMM-yyyy form the screen stores under DateCurrent; the comparison holds only
        // if both sides format today in the same locale.
        String today = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
        Intent intent = new Intent(app, Videooftheday_Activity.class).putExtra("VideoUrl", ListsTest.LIST_VIDEO);

        Videooftheday_Activity activity = Robolectric.buildActivity(Videooftheday_Activity.class, intent).setup().get();
        // On first launch there is no stored date, so the screen picks a video and records today's
        // date, its URL and its name.
        waitUntil(() -> today.equals(prefs.getString("DateCurrent", "")));
        assertTrue(prefs.getString("videoUrl", "").startsWith("http://images.example/videos/day_"));
        TextView header = activity.findViewById(R.id.video_name_header);
        assertEquals(prefs.getString("videoName", ""), header.getText().toString());
        activity.findViewById(R.id.downloadVideo).performClick();
        waitUntil(() -> "Download Complete".equals(ShadowToast.getTextOfLatestToast()));
        String name = prefs.getString("videoName", "");
        // The download is named after the stored videoName, so the file path is built from the
        // preference and not from a fixed name.
        assertEquals("stand-in video " + name + ".mp4\n", new String(Files.readAllBytes(new File(folder, name + ".mp4").toPath())));

        FlipperLayout slider = activity.findViewById(R.id.flipper_layout);
        // The slider's pages are its direct children here, and the first one links to a Play Store
        // listing.
        assertEquals(3, slider.getChildCount());
        slider.getChildAt(0).performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=net.one97.paytm"),
                shadowOf(activity).getNextStartedActivity().getData());

        // A one-element array, because the lambda may only capture effectively final locals yet
        // must flip this flag.
        boolean[] answered = {false};
        // Registered before fetchVideoList, so the finish of that request is not missed; the
        // result itself is not checked, only that the empty page returns.
        activity.requestQueue.addRequestFinishedListener(request -> answered[0] = true);
        activity.pageNo = 2; // past the 5 videos of category 20: an empty list
        activity.fetchVideoList();
        waitUntil(() -> answered[0]);

        // Same day, different stored video: the screen must reuse the stored name and URL instead
        // of picking again.
        prefs.edit().putString("videoUrl", "http://images.example/kept.mp4").putString("videoName", "kept").commit();
        Videooftheday_Activity sameDay = Robolectric.buildActivity(Videooftheday_Activity.class, intent).setup().get();
        waitUntil(() -> ((TextView) sameDay.findViewById(R.id.video_name_header)).getText().toString().equals("kept"));
        sameDay.findViewById(R.id.downloadVideo).performClick();
        // The kept URL is expected to fail, which shows that the stored URL, not a new pick, was
        // used for the download.
        waitUntil(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(folder, "kept.mp4").exists());

        // A stale date forces a new pick, which replaces the stored video.
        prefs.edit().putString("DateCurrent", "01-Jan-2000").commit();
        Robolectric.buildActivity(Videooftheday_Activity.class, intent).setup();
        waitUntil(() -> today.equals(prefs.getString("DateCurrent", "")));
        assertNotEquals("kept", prefs.getString("videoName", ""));
    }

    @Test
    public void downloadsListTheSavedFilesReversedAndShowTheEmptyViewWhenNone() throws Exception {
        Download_Activity empty = Robolectric.buildActivity(Download_Activity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noItemFound).getVisibility());
        // Only the parent is created, so the write below makes Video Status a regular file, for
        // which File.listFiles returns null.
        folder.getParentFile().mkdirs();
        Files.write(folder.toPath(), new byte[]{0}); // a path that exists but can't be listed
        Download_Activity unlisted = Robolectric.buildActivity(Download_Activity.class).setup().get();
        assertEquals(View.VISIBLE, unlisted.findViewById(R.id.noItemFound).getVisibility());
        // Removed so that mkdirs below can create the real folder.
        folder.delete();

        folder.mkdirs();
        Files.write(new File(folder, "first.mp4").toPath(), new byte[]{1});
        Files.write(new File(folder, "second.mp4").toPath(), new byte[]{2});
        Download_Activity activity = Robolectric.buildActivity(Download_Activity.class).setup().get();
        // GONE, not INVISIBLE, once there is any file to list.
        assertEquals(View.GONE, activity.findViewById(R.id.noItemFound).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recycle);
        waitUntil(() -> list.getChildCount() == 2);
        // Java does not promise an order for listFiles, so the test reads the name at index 1
        // instead of assuming second.mp4; the screen must show that file first.
        String last = folder.listFiles()[1].getName();
        // substring drops the four characters of .mp4, so second.mp4 is compared as second.
        assertEquals(last.substring(0, last.length() - 4), activity.files.get(0).getName());
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("file://" + new File(folder, last).getAbsolutePath(), opened.getStringExtra("VideoUrl"));
    }

    @Test
    public void aboutShowsTheVersionAndSharesTheLogoWithTheLink() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = ListsTest.page(activity, 3);
        assertEquals("Version 1.0", ((TextView) page.findViewById(R.id.versionCode)).getText().toString());

        // as on a device, Pictures lies in external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        page.findViewById(R.id.shareClick).performClick();
        // The chooser wraps the send intent, which carries both the store link and the logo.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=org.jaltenor.whatsapp"));
        Uri logo = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("org.jaltenor.whatsapp.provider", logo.getAuthority());
        // The logo is expected as LatestShare.jpg in Pictures, and BitmapFactory.decodeFile
        // returns null unless the file decodes as an image.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LatestShare.jpg");
        assertNotNull(BitmapFactory.decodeFile(file.getPath()));
    }
}
