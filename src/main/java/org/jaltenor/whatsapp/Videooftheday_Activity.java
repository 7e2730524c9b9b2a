/*
 * Shows one video per day, picked at random from a list fetched over HTTP, plays it, and lets the
 * user download it to external storage or send it to a chooser or to a specific app. onCreate
 * builds the views, the banner slider, the ads and the request queue, then fetchVideoList posts
 * the list request. Its response picks or restores the day's video from the VideoDay preferences,
 * sets the header and currentVideoUrl, wires the buttons and starts playback. The header text
 * doubles as the local file name, so setupShareButtons, DownloadTask and every share path derive
 * the same file under a folder named after the app. A share button whose file is missing sets an
 * after-download flag and starts a DownloadTask; when the download finishes, the task consumes
 * those flags and starts the matching share for result, and onActivityResult answers by restarting
 * playback.
 */
package org.jaltenor.whatsapp;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.gs.customlist.module.AdManager;
import org.gs.customlist.module.classess.Constants;
import org.gs.customlist.module.classess.PrefsHelper;
import org.gs.customlist.module.listener.AdCloseListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jaltenor.whatsapp.model.VideoItem;

import technolifestyle.com.imageslider.FlipperLayout;
import technolifestyle.com.imageslider.FlipperView;

public class Videooftheday_Activity extends AppCompatActivity {


    /**
     * Preferences file VideoDay, opened in onCreate, holding the keys DateCurrent, videoUrl and
     * videoName that pin the day's pick. prefsEditor is a single editor reused for every commit.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    private MediaController mediaController;
    VideoView videoView;
    ImageView backIcon;
    ImageView downloadIcon;
    /**
     * URL of the day's stored video, set only in the fetch response. Downloads and
     * onActivityResult use it, and the buttons that start downloads are wired in that same
     * response, just after it is set.
     */
    String currentVideoUrl;
    /**
     * Endpoint the list request is posted to, read from the launching intent's VideoUrl extra.
     */
    String intentVideoUrl;
    /**
     * Page requested from the endpoint, 0 or 1, drawn once in onCreate.
     */
    int pageNo;
    private ArrayList<VideoItem> videoItems;
    /**
     * Header showing the video name. Its text plus .mp4 is also the download file name, so
     * changing what it shows changes which file every button and the download task look for.
     */
    TextView videoNameHeader;
    FlipperLayout flipperLayout;
    LinearLayout downloadLayout;
    LinearLayout shareLayout;
    LinearLayout whatsappLayout;
    LinearLayout facebookLayout;
    LinearLayout messengerLayout;
    /**
     * Set by a share button whose file is not yet on disk; onDownloadFinished launches the
     * matching share and clears the flag. Each flag is cleared only when its file exists at that
     * moment, so a failed download leaves it set, and the next download that completes will then
     * launch that share.
     */
    boolean shareAfterDownload = false;
    boolean whatsappAfterDownload = false;
    boolean facebookAfterDownload = false;
    boolean messengerAfterDownload = false;
    /**
     * Created in onCreate before fetchVideoList runs and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    /**
     * Slider images, one FlipperView each. onCreate's loop reads exactly three entries, and a
     * click opens the storeUrls entry at the slider's current page, so both arrays must keep at
     * least three entries in matching order.
     */
    String[] bannerUrls = {

            "http://images.example/banner.jpg", // add banner Image
            "https://i.pinimg.com/originals/18/40/72/184072abb72399c23ab635faaa0a94ad.jpg",
            "http://images.example/banner.jpg"
    };
    String[] storeUrls = {
            "https://play.google.com/store/apps/details?id=net.one97.paytm", // add Urls
            "https://play.google.com/store/apps/details?id=net.one97.paytm",
            "https://play.google.com/store/apps/details?id=net.one97.paytm"
    };

    /**
     * Wires the five action layouts for the video named in the header and is called from the fetch
     * response after the header is set. Each share layout rebuilds the file path on click and
     * either shares at once or sets its flag and downloads first. The download layout, by
     * contrast, checks a file whose path is fixed here, at wiring time.
     */
    private void setupShareButtons() {
        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
        // mkdirs returns false when the folder already exists, and that result is ignored. This is
        // the same folder DownloadTask writes to.
        myDir.mkdirs();
        String nameApp = videoNameHeader.getText().toString() + ".mp4";
        final File videoFile = new File(myDir, nameApp);
        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Downloading with no flag set means onDownloadFinished only reports the result
                // and swaps the icon.
                if (!videoFile.exists()) {
                    new DownloadTask().execute(currentVideoUrl);
                } else {
                    Toast.makeText(Videooftheday_Activity.this, "Already Download : " + videoFile, Toast.LENGTH_SHORT).show();
                }
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
                myDir.mkdirs();
                String nameApp = videoNameHeader.getText().toString() + ".mp4";
                File videoFile = new File(myDir, nameApp);

                // A chooser opens immediately when the file is there; otherwise the flag makes
                // onDownloadFinished open one once the download succeeds.
                if (videoFile.exists()) {
                    shareAfterDownload = false;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                    // The text extra adds a store link built from this app's package name.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\n\nDownload App :\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                } else {
                    shareAfterDownload = true;
                    new DownloadTask().execute(currentVideoUrl);
                }

            }
        });
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
                myDir.mkdirs();
                String nameApp = videoNameHeader.getText().toString() + ".mp4";
                File videoFile = new File(myDir, nameApp);

                if (videoFile.exists()) {
                    whatsappAfterDownload = false;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // setPackage limits the intent to that one app. If the app is absent,
                    // startActivity throws ActivityNotFoundException, which is caught below and
                    // shown as a toast.
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                    try {
                        startActivity(shareIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(Videooftheday_Activity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    whatsappAfterDownload = true;
                    new DownloadTask().execute(currentVideoUrl);
                }
            }
        });
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
                myDir.mkdirs();
                String nameApp = videoNameHeader.getText().toString() + ".mp4";
                File videoFile = new File(myDir, nameApp);

                if (videoFile.exists()) {
                    facebookAfterDownload = false;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                    try {
                        startActivity(shareIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(Videooftheday_Activity.this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    facebookAfterDownload = true;
                    new DownloadTask().execute(currentVideoUrl);
                }
            }
        });
        messengerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
                myDir.mkdirs();
                String nameApp = videoNameHeader.getText().toString() + ".mp4";
                File videoFile = new File(myDir, nameApp);

                if (videoFile.exists()) {
                    messengerAfterDownload = false;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.facebook.orca");
                    shareIntent.setType("video/*");
                    // On API 24 and up the file is passed as a content URI from the FileProvider
                    // registered under the package name plus .provider. getUriForFile throws
                    // IllegalArgumentException if no provider has that authority or the path lies
                    // outside its configured roots. Older versions get a plain file URI.
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(Videooftheday_Activity.this, getPackageName() + ".provider", videoFile) : Uri.fromFile(videoFile));
                    try {
                        startActivity(shareIntent);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(Videooftheday_Activity.this, "Messenger have not been installed.", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    messengerAfterDownload = true;
                    new DownloadTask().execute(currentVideoUrl);
                }
            }
        });


    }

    AdView adView;
    /**
     * Adds an AdView to banner_container and toggles the container: hidden on a load error, shown
     * once an ad loads. The view is kept in adView so onDestroy can destroy it.
     */
    private void loadBannerAd() {
        adView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        final LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(adView);
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                bannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        adView.loadAd();
    }


    /**
     * Shows an interstitial through AdManager on a random draw. With the one-time preference on,
     * closing a shown ad sets the static Constants.interstitialShown through the close listener,
     * and later calls then skip the draw. With the preference off, no listener is set, so every
     * call draws again.
     */
    public void showInterstitialAd() {

        if (PrefsHelper.get(getApplicationContext(), Constants.KEY_ADSHOW_ONE_TIME)) {

            if (!Constants.interstitialShown) {
                // The draw hits 1 with probability 1/randomInt: 1 in 3 with the default. It must be
                // positive, since nextInt throws on zero or less, and a value of 1 can only yield 0.
                int randomInt = PrefsHelper.get(getApplicationContext(), Constants.KEY_RANDOM_NO, 3);
                int num = new Random().nextInt(randomInt);

                if (num == 1) {
                    AdCloseListener adCloseListener = new AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            Constants.interstitialShown = true;
                        }
                    };
                    AdManager.getInstance().setCloseListener(adCloseListener);
                    AdManager.getInstance().showAd();
                }
            }
        } else {
            // Same draw as above, 1 in 3 with the default value.
            int randomInt = PrefsHelper.get(getApplicationContext(), Constants.KEY_RANDOM_NO, 3);
            int num = new Random().nextInt(randomInt);

            if (num == 1) {
                AdManager.getInstance().showAd();
            }

        }


    }

    /**
     * Loads the video list, picks or restores the video of the day, plays it and sets up the share
     * buttons. Each call creates a new list; the request queue is the one made in onCreate.
     */
    public void fetchVideoList() {
        // A fresh list is built on each call, so items from an earlier response are dropped.
        videoItems = new ArrayList<>();
        // POSTs the form params from getParams to the intent's endpoint. Volley delivers the
        // listener callbacks on the main thread, so the response code can touch views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, intentVideoUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects a top-level info array whose objects each carry video_title,
                            // video_thumb_url and video_url. getString throws on a missing key,
                            // and the catch then abandons the whole response without playing
                            // anything.
                            JSONArray jsonArray = jsonObject.getJSONArray("info");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                String videoTitle = jsonObject1.getString("video_title");
                                String videoThumbUrl = jsonObject1.getString("video_thumb_url");
                                String videoUrl = jsonObject1.getString("video_url");
                                // Only spaces are percent-encoded, so a/b c.mp4 becomes
                                // a/b%20c.mp4; every other character is passed through as
                                // received.
                                videoThumbUrl = videoThumbUrl.replace(" ", "%20");
                                videoUrl = videoUrl.replace(" ", "%20");
                                VideoItem videoItem = new VideoItem();
                                videoItem.setName(videoTitle);
                                videoItem.setThumbUrl(videoThumbUrl);
                                videoItem.setVideoUrl(videoUrl);
                                videoItem.setViewType(1);
                                videoItems.add(videoItem);

                            }

                            Random rn = new Random();
                            videoNameHeader = findViewById(R.id.video_name_header);
                            // An empty list has nothing to pick from: nextInt(0) would throw
                            // IllegalArgumentException, which the JSONException catch below does
                            // not handle.
                            if (videoItems.isEmpty()) {
                                return;
                            }
                            // Drawn on every response, even when the stored pick is reused; with
                            // 10 items it is 0 to 9.
                            int randomIndex = rn.nextInt(videoItems.size());
                            videoNameHeader.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.custom_font)));

                            Date now = Calendar.getInstance().getTime();
                            System.out.println("Current time => " + now);
                            // The day key is a two-digit day, a short month name and a four-digit
                            // year in the default locale. Only equality with the stored
                            // DateCurrent matters, so a change of day, or of locale month names,
                            // starts a new pick.
                            SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                            String formattedDate = df.format(now);
                            // The chosen video is stored and kept until the date changes
                            Uri uri = null;
                            // There are three cases. If nothing is stored yet, or the stored date
                            // differs, a new random pick is stored with today's date. If the date
                            // matches, the stored pick is reused, so the video stays fixed for the
                            // day even if the list changes. In each case the header and URI are
                            // read back from prefs, after commit has written them synchronously.
                            if (prefs.getString("videoUrl", "").equals("")) {
                                prefsEditor.putString("DateCurrent", formattedDate);
                                prefsEditor.putString("videoUrl", videoItems.get(randomIndex).getVideoUrl());
                                prefsEditor.putString("videoName", videoItems.get(randomIndex).getName());
                                prefsEditor.commit();
                                videoNameHeader.setText(prefs.getString("videoName", ""));
                                uri = Uri.parse(prefs.getString("videoUrl", ""));
                            } else if (formattedDate.equals(prefs.getString("DateCurrent", ""))) {
                                uri = Uri.parse(prefs.getString("videoUrl", ""));
                                videoNameHeader.setText(prefs.getString("videoName", ""));

                            } else {
                                prefsEditor.putString("DateCurrent", formattedDate);
                                prefsEditor.putString("videoUrl", videoItems.get(randomIndex).getVideoUrl());
                                prefsEditor.putString("videoName", videoItems.get(randomIndex).getName());
                                prefsEditor.commit();
                                videoNameHeader.setText(prefs.getString("videoName", ""));
                                uri = Uri.parse(prefs.getString("videoUrl", ""));
                            }
                            // Downloads, shares and onActivityResult use the day's stored video,
                            // and the buttons take its file name from the header just set.
                            currentVideoUrl = prefs.getString("videoUrl", "");
                            setupShareButtons();
                            // start is called both now and in the prepared listener, which starts
                            // playback again once the source is ready.
                            videoView.setVideoURI(uri);
                            videoView.start();
                            videoView.setOnPreparedListener(new OnPreparedListener() {
                                @Override
                                public void onPrepared() {
                                    videoView.start();

                                }
                            });


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The category id is fixed and page_no is the 0 or 1 drawn in onCreate. The map is
                // logged at error level on each call.
                params.put("category_id", "20");
                params.put("page_no", String.valueOf(pageNo));
                Log.e("error is ", "" + params);
                return params;
            }
        };
        // 50000 ms timeout, one retry, multiplier 1.0. Volley adds timeout times multiplier before
        // retrying, so the single retry waits up to 100000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                50000,
                1,
                1.0f));
        requestQueue.add(stringRequest);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        videoView.setVideoURI(Uri.parse(currentVideoUrl));
        videoView.start();

        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                videoView.start();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videooftheday);
        intentVideoUrl = getIntent().getStringExtra("VideoUrl");
        prefs = getSharedPreferences("VideoDay", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        videoView = findViewById(R.id.video_view);
        backIcon = findViewById(R.id.backClick);
        downloadIcon = findViewById(R.id.downloadIcon);
        flipperLayout = findViewById(R.id.flipper_layout);
        downloadLayout = findViewById(R.id.downloadVideo);
        shareLayout = findViewById(R.id.shareVideo);
        whatsappLayout = findViewById(R.id.whatsapp);
        facebookLayout = findViewById(R.id.faceboook);
        messengerLayout = findViewById(R.id.messanger);


        Random rn = new Random();
        // nextInt(2) yields 0 or 1, so one of two pages is requested.
        pageNo = rn.nextInt(2);
        showInterstitialAd();

        // Three slides, matching the three entries of bannerUrls and storeUrls; the descriptions
        // run Cool1 to Cool3.
        for (int i = 0; i < 3; i++) {
            FlipperView flipperView = new FlipperView(getBaseContext());
            flipperView
                    .setImageUrl(bannerUrls[i])
                    .setDescription("Cool" + (i + 1));

            flipperLayout.addFlipperView(flipperView);
            flipperView.setOnFlipperClickListener(new FlipperView.OnFlipperClickListener() {
                @Override
                public void onFlipperClick(FlipperView slider) {
                    // The click opens the store link for the slider's current page rather than the
                    // loop index, so it follows whichever slide is showing.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrls[flipperLayout.getCurrentPagePosition()]));
                    startActivity(intent);
                }
            });
        }
        // Slides advance every three seconds.
        flipperLayout.setScrollTimeInSec(3);

        loadBannerAd();
        // One request queue for this screen; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        // The request is only queued here. Its response is posted to the main thread and runs
        // after onCreate returns, after the header text and font below are set, and it then
        // replaces the app name with the video name.
        fetchVideoList();
        videoNameHeader = findViewById(R.id.video_name_header);
        videoNameHeader.setText(getResources().getString(R.string.app_name));
        videoNameHeader.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.custom_font)));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        mediaController = new MediaController(this);

    }

    @Override
    protected void onDestroy() {
        // Guarded because adView is assigned only inside loadBannerAd.
        if (adView != null)
            adView.destroy();
        // Stops the queue's dispatchers so no further requests are processed once the screen is
        // gone.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * One-shot download of a URL into the app folder, named from the header text. The Bitmap
     * result type is unused: the background step always yields null, and success is carried by
     * failed. A new instance is created for each click, since an AsyncTask can execute only once.
     */
    private class DownloadTask extends AsyncTask<String, Void, Bitmap> {

        private ProgressDialog progressDialog;
        /**
         * Target file, set in downloadVideo on the background thread.
         */
        File outputFile;
        /**
         * Set when downloadVideo catches any exception, and read in onDownloadFinished on the main
         * thread after the background work completes.
         */
        boolean failed;


        /**
         * Runs on the background thread and always returns null. Any exception is logged, stops
         * the copy part way and marks the download failed.
         */
        protected Bitmap downloadVideo(String... urls) {
            try {
                String root = Environment.getExternalStorageDirectory().toString();
                File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
                myDir.mkdirs();
                String nameApp = videoNameHeader.getText().toString() + ".mp4";
                outputFile = new File(myDir, nameApp);
                // Rejects header text that resolves outside the folder. For example, a name
                // beginning with ../ gives a canonical path that does not start with the folder
                // path plus separator. The thrown IOException lands in the outer catch and marks
                // the download failed.
                if (!outputFile.getCanonicalPath().startsWith(myDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + nameApp);
                }

                // An existing file of the same name is removed first, so the copy starts from
                // empty.
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                URL url = new URL(urls[0]);
                // A connection failure, such as an unknown host, surfaces here as an exception
                // before the output file is opened.
                URLConnection connection = url.openConnection();
                connection.connect();

                // download the file; both streams are closed whatever happens, and a copy that
                // breaks off leaves no partial file behind
                try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream output = new FileOutputStream(outputFile)) {

                    // Copies in 1024-byte chunks. read returns -1 at end of stream and may return
                    // fewer bytes than requested, so only count bytes are written each time.
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // writing data to file
                        output.write(data, 0, count);
                    }

                    // flushing output
                    output.flush();
                } catch (IOException e) {
                    // The partial file is deleted before the exception is rethrown to the outer
                    // catch, which sets failed.
                    outputFile.delete();
                    throw e;
                }

                return null;

            } catch (Exception e) {
                failed = true;
                Log.e("Error: ", e.getMessage());
            }
            return null;
        }


        /**
         * Runs on the main thread after the copy. On failure it only reports and returns, leaving
         * the share flags set. On success it marks the download icon and rebuilds the file path
         * from the header. Then, for each flag that is set and whose file exists, it starts that
         * share for result with request code 500 and clears the flag, so two flags set start two
         * activities in turn.
         */
        protected void onDownloadFinished(Bitmap result) {
            // dismiss the dialog after the file was downloaded
            progressDialog.dismiss();
            if (failed) {
                Toast.makeText(Videooftheday_Activity.this, "Download Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(Videooftheday_Activity.this, "Download Complete", Toast.LENGTH_SHORT).show();
            // Nothing in this class resets the icon afterwards.
            downloadIcon.setImageResource(R.drawable.ic_right);
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
            myDir.mkdirs();
            String nameApp = videoNameHeader.getText().toString() + ".mp4";
            final File videoFile = new File(myDir, nameApp);

            if (shareAfterDownload) {
                if (videoFile.exists()) {
                    shareAfterDownload = false;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(videoFile));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\n\nDownload App :\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    // Unlike the button path, this chooser is started for result, so returning
                    // from it reaches onActivityResult and restarts the video.
                    startActivityForResult(Intent.createChooser(shareIntent, "Share via"), 500);
                }
            }


            if (whatsappAfterDownload) {
                if (videoFile.exists()) {
                    whatsappAfterDownload = false;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.whatsapp");
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(Videooftheday_Activity.this, getPackageName() + ".provider", videoFile) : Uri.fromFile(videoFile));
                    try {
                        startActivityForResult(shareIntent, 500);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(Videooftheday_Activity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            if (facebookAfterDownload) {
                if (videoFile.exists()) {
                    facebookAfterDownload = false;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.facebook.katana");
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(Videooftheday_Activity.this, getPackageName() + ".provider", videoFile) : Uri.fromFile(videoFile));
                    try {
                        startActivityForResult(shareIntent, 500);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(Videooftheday_Activity.this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            if (messengerAfterDownload) {
                if (videoFile.exists()) {
                    messengerAfterDownload = false;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setPackage("com.facebook.orca");
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(Videooftheday_Activity.this, getPackageName() + ".provider", videoFile) : Uri.fromFile(videoFile));
                    try {
                        startActivityForResult(shareIntent, 500);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(Videooftheday_Activity.this, "Messenger have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Runs off the main thread and hands back the always-null result of downloadVideo.
            return downloadVideo(urls);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            onDownloadFinished(result);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created per task and shown before the background work starts;
            // onDownloadFinished dismisses it before anything else.
            progressDialog = new ProgressDialog(Videooftheday_Activity.this);
            progressDialog.setTitle("Download Video");
            progressDialog.setMessage("Please wait..!");
            // The task declares Void progress and never publishes any, so no percentage is ever
            // shown.
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }
    }


}
