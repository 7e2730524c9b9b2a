/*
 * Plays one video from a list handed over by the launching intent, shows the rest of that list as
 * a three-column grid, and lets the user download the video to external storage or send it through
 * a share chooser or to one app chosen by package. Ads run alongside: one random interstitial draw
 * on opening, a native ad, and a banner that is loaded only when the native ad fails. Each share
 * row checks for the file at the external storage root, then a folder named after app_name, then
 * the header text plus ".mp4". If the file is missing, the row sets its own after-download flag
 * and starts DownloadVideoTask, whose main-thread completion reads those flags, launches the
 * pending shares and clears them. Tapping a grid cell opens a new instance of this screen with the
 * filtered list and finishes the current one.
 */
package org.jaltenor.whatsapp;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import org.gs.customlist.module.AdManager;
import org.gs.customlist.module.listener.AdCloseListener;
import org.gs.customlist.module.classess.Constants;
import org.gs.customlist.module.classess.PrefsHelper;
import org.jaltenor.whatsapp.model.VideoItem;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Fields are filled in onCreate after setContentView. setupActions and the download task read
 * videoNameView and videoUrl, so both must be set before any click or download can happen.
 */
public class VideoViewActivity extends AppCompatActivity {


    VideoView videoView;
    TextView videoNameView, recentTextView;
    ImageView backView, downloadIcon;
    RecyclerView recyclerView;
    /**
     * Replaced in onCreate by the list deserialized from the "ArrayList" intent extra.
     */
    ArrayList<VideoItem> videoList = new ArrayList<>();
    /**
     * Holds the entries from the opened position to the end of the list. VideoListAdapter removes
     * viewType 2 entries from this same list object in place.
     */
    ArrayList<VideoItem> recentList = new ArrayList<>();
    LinearLayout downloadLayout, shareLayout, whatsappLayout, facebookLayout, messengerLayout;
    /**
     * A share row sets its flag when the file does not exist yet, then starts a download.
     * onDownloadFinished launches the matching share and clears the flag. A row also clears its
     * flag whenever it finds the file already present.
     */
    boolean shareAfterDownload = false, whatsappAfterDownload = false,
            facebookAfterDownload = false, messengerAfterDownload = false;

    String videoUrl;
    ProgressBar progressBar;
    /**
     * Index of the played video in videoList, read from the "position" extra with a default of 0.
     */
    int position;
    /**
     * Created only by loadBannerAd, which runs only from the native ad's error callback, so it
     * stays null whenever the native ad loads; onDestroy checks for that.
     */
    AdView bannerAdView;
    /**
     * Compared by identity in onAdLoaded, so callbacks for any other ad object are ignored.
     */
    private NativeAd nativeAd;
    private LinearLayout nativeAdView;
    private LinearLayout adContainer;
    LinearLayout moreVideoLayout;

    /**
     * Wires the five action rows to the same target path. File.getName keeps only the last path
     * segment of the header text, so a header of "clips/a" gives "a.mp4". The download row uses a
     * File computed once here, while the four share rows rebuild the path on every click.
     */
    private void setupActions() {

        String root = Environment.getExternalStorageDirectory().toString();
        final File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
        // mkdirs creates the folder when it is absent and leaves an existing one unchanged; its
        // boolean result is not checked.
        myDir.mkdirs();
        String fname = new File(videoNameView.getText().toString() + ".mp4").getName();
        final File file = new File(myDir, fname);

        downloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The download starts only when the file is absent; if a copy with this name
                // already exists, the tap just shows a toast.
                if (!file.exists()) {
                    new DownloadVideoTask().execute(videoUrl);
                } else {
                    Toast.makeText(VideoViewActivity.this, "Already Download : " + file, Toast.LENGTH_SHORT).show();
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String root = Environment.getExternalStorageDirectory().toString();
                final File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
                myDir.mkdirs();
                String fname = new File(videoNameView.getText().toString() + ".mp4").getName();
                final File file = new File(myDir, fname);


                // With the file present, the chooser opens at once and any pending flag is
                // cleared. Otherwise the share is marked as pending and left to onDownloadFinished
                // once the download completes.
                if (file.exists()) {
                    shareAfterDownload = false;
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.putExtra(
                            Intent.EXTRA_STREAM,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                    FileProvider.getUriForFile(VideoViewActivity.this, getPackageName() + ".provider", file)
                                    : Uri.fromFile(file));
                    // Adds a store link built from this app's own package name.
                    share.putExtra(
                            Intent.EXTRA_TEXT,
                            "\n\nDownload App :\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                    startActivityForResult(Intent.createChooser(share, "Share via"), 500);
                } else {
                    shareAfterDownload = true;
                    new DownloadVideoTask().execute(videoUrl);
                }
            }
        });
        whatsappLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String root = Environment.getExternalStorageDirectory().toString();
                final File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
                myDir.mkdirs();
                String fname = new File(videoNameView.getText().toString() + ".mp4").getName();
                final File file = new File(myDir, fname);


                if (file.exists()) {
                    whatsappAfterDownload = false;
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // setPackage restricts the intent to a single app. If that app is absent,
                    // startActivityForResult throws ActivityNotFoundException, which is caught
                    // below and shown as a toast.
                    share.setPackage("com.whatsapp");
                    share.setType("video/*");
                    share.putExtra(
                            Intent.EXTRA_STREAM,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                    FileProvider.getUriForFile(VideoViewActivity.this, getPackageName() + ".provider", file)
                                    : Uri.fromFile(file));
                    try {
                        startActivityForResult(share, 500);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(VideoViewActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    whatsappAfterDownload = true;
                    new DownloadVideoTask().execute(videoUrl);
                }
            }
        });
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String root = Environment.getExternalStorageDirectory().toString();
                final File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
                myDir.mkdirs();
                String fname = new File(videoNameView.getText().toString() + ".mp4").getName();
                final File file = new File(myDir, fname);


                if (file.exists()) {
                    facebookAfterDownload = false;
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // Same flow as the row above, aimed at a different package.
                    share.setPackage("com.facebook.katana");
                    share.setType("video/*");
                    share.putExtra(
                            Intent.EXTRA_STREAM,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                    FileProvider.getUriForFile(VideoViewActivity.this, getPackageName() + ".provider", file)
                                    : Uri.fromFile(file));
                    try {
                        startActivityForResult(share, 500);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(VideoViewActivity.this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    facebookAfterDownload = true;
                    new DownloadVideoTask().execute(videoUrl);
                }
            }
        });
        messengerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String root = Environment.getExternalStorageDirectory().toString();
                final File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
                myDir.mkdirs();
                String fname = new File(videoNameView.getText().toString() + ".mp4").getName();
                final File file = new File(myDir, fname);


                if (file.exists()) {
                    messengerAfterDownload = false;
                    Intent share = new Intent(Intent.ACTION_SEND);
                    // Same flow again, aimed at a third package.
                    share.setPackage("com.facebook.orca");
                    share.setType("video/*");
                    share.putExtra(
                            Intent.EXTRA_STREAM,
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                    FileProvider.getUriForFile(VideoViewActivity.this, getPackageName() + ".provider", file)
                                    : Uri.fromFile(file));
                    try {
                        startActivityForResult(share, 500);
                    } catch (android.content.ActivityNotFoundException ex) {
                        Toast.makeText(VideoViewActivity.this, "Messenger have not been installed.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    messengerAfterDownload = true;
                    new DownloadVideoTask().execute(videoUrl);
                }
            }
        });
    }


    /**
     * Builds a 50dp-high banner from the banner placement id in resources, adds it to
     * banner_container, and then requests an ad. The container's visibility follows the outcome:
     * it is hidden on error and shown once an ad loads.
     */
    private void loadBannerAd(){

        bannerAdView = new AdView(VideoViewActivity.this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        final LinearLayout adContainer = findViewById(R.id.banner_container);

        // Add the bannerAdView view to our view hierarchy
        adContainer.addView(bannerAdView);

        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }




        };
        bannerAdView.setAdListener(adListener);

        // Request an ad
        bannerAdView.loadAd();
    }




    /**
     * Called once from onCreate, so each opening of this screen gets exactly one random draw. The
     * show-once preference chooses between the two branches below.
     */
    public void loadInterstitialAd(){

        // With the show-once setting on, no interstitial is attempted after the close listener has
        // set interstitialShown.
        if (PrefsHelper.get(getApplicationContext(), Constants.KEY_ADSHOW_ONE_TIME)) {
            // Constants.interstitialShown is static, so once it is set it holds for every screen
            // in the process, not only this one.
            if (!Constants.interstitialShown) {

                // nextInt(n) returns 0 to n-1 and the ad shows only on 1. With the default 3
                // that is about one call in three. A stored frequency of 1 never shows the ad, and
                // 0 or less makes nextInt throw.
                int randomInt = PrefsHelper.get(getApplicationContext(), Constants.KEY_RANDOM_NO, 3);
                Random random = new Random();
                int num = random.nextInt(randomInt);
                if (num == 1) {
                    // The flag is set only when an ad is closed. A draw that shows no ad leaves
                    // later openings free to try again.
                    AdCloseListener listener = new AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            Constants.interstitialShown = true;
                        }

                    };

                    // The close listener is registered before showAd, so the close of this
                    // particular ad reaches it.
                    AdManager.getInstance().setCloseListener(listener);
                    AdManager.getInstance().showAd();
                }
            }
        }else{
            // Without the show-once setting, the same random draw runs on every call and no close
            // listener is registered, so an ad can appear on any later opening as well.
            int randomInt = PrefsHelper.get(getApplicationContext(), Constants.KEY_RANDOM_NO, 3);
            Random random = new Random();
            int num = random.nextInt(randomInt);
            if (num == 1)
            {
                AdManager.getInstance().showAd();
            }
        }
    }



    /**
     * Requests a native ad for adcontainer. On success the ad is inflated from native_ad_layout_1
     * and the more-videos section is hidden. On error the banner is loaded instead and the
     * more-videos section is shown. It looks up its containers with findViewById, so it must run
     * after setContentView.
     */
    public void loadNativeAd(){

        adContainer = findViewById(R.id.adcontainer);
        moreVideoLayout = findViewById(R.id.morevideo_view);

        nativeAd = new NativeAd(VideoViewActivity.this, getResources().getString(R.string.facebook_nativead));
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load, fall back to the banner
                Log.e("nativerror",""+adError.getErrorMessage());
                // This is the only call to loadBannerAd, so the banner exists only after a native
                // ad failure.
                loadBannerAd();
                moreVideoLayout.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed
                moreVideoLayout.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);

                // Ignore callbacks for an ad other than the current one
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                nativeAd.unregisterView();
                // Add the Ad view into the ad container.
                LayoutInflater inflater = LayoutInflater.from(VideoViewActivity.this);
                // Inflate the Ad view.
                nativeAdView = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, adContainer, false);
                // Inflating with attachToRoot false and then calling addView takes the layout
                // params from adContainer while attaching the view explicitly.
                adContainer.addView(nativeAdView);

                // Add the AdChoicesView
                LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
                // Index 0 places the AdChoices view first in its container.
                AdChoicesView adChoicesView = new AdChoicesView(VideoViewActivity.this, nativeAd, true);
                adChoicesContainer.addView(adChoicesView, 0);

                // Create native UI using the ad metadata.
                AdIconView nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
                TextView nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
                MediaView nativeAdMedia = nativeAdView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
                TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
                Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);

                // Set the Text.
                nativeAdTitle.setText(nativeAd.getAdvertiserName());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                // INVISIBLE rather than GONE keeps the button's space in the layout when the ad
                // has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

                // Register the Title and CTA button to listen for clicks.
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(nativeAdTitle);
                clickableViews.add(nativeAdCallToAction);
                // Only the title and the button respond to clicks. The media and icon views are
                // passed so the ad object can fill them.
                nativeAd.registerViewForInteraction(nativeAdView, nativeAdMedia, nativeAdIcon, clickableViews);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        });

        nativeAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before loadNativeAd, which looks up its containers by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        loadInterstitialAd();
        loadNativeAd();

        // The unchecked cast needs the "ArrayList" extra to hold an ArrayList<VideoItem>. Its size
        // is read at once in the loop below, so the extra must be present.
        videoList = (ArrayList<VideoItem>) getIntent().getSerializableExtra("ArrayList");
        position = getIntent().getIntExtra("position", 0);
        // Copies from position to the end of the list: with 5 items and position 2, recentList
        // receives items 2, 3 and 4. A position at or past the size leaves it empty.
        for (int i = position; i < videoList.size(); i++) {
            if (i < videoList.size())
                recentList.add(videoList.get(i));
        }

        videoNameView = findViewById(R.id.video_name_header);
        recentTextView = findViewById(R.id.recent_txt);
        downloadIcon = findViewById(R.id.downloadIcon);
        backView = findViewById(R.id.backClick);
        videoView = findViewById(R.id.video_view);
        recyclerView = findViewById(R.id.recycler_recant);
        downloadLayout = findViewById(R.id.downloadVideo);
        shareLayout = findViewById(R.id.shareVideo);
        whatsappLayout = findViewById(R.id.whatsapp);
        facebookLayout = findViewById(R.id.faceboook);
        messengerLayout = findViewById(R.id.messanger);
        progressBar = findViewById(R.id.progressBar);

        // The header text also names the download file, so it has to be set before setupActions
        // runs.
        videoNameView.setText(getIntent().getStringExtra("VideoName"));
        videoNameView.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.custom_font)));
        recentTextView.setTypeface(Typeface.createFromAsset(getAssets(), getResources().getString(R.string.custom_font)));


        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        try {
            // Three cells per row. The adapter's constructor removes the ad entries from
            // recentList before the grid counts its items.
            recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
             recyclerView.setAdapter(new VideoListAdapter(this, recentList));


        } catch (Exception e) {
        }

        videoUrl = getIntent().getStringExtra("VideoUrl");

        // Uri.parse throws on a null string, so the "VideoUrl" extra is required.
        Uri uri = Uri.parse(videoUrl);
        videoView.setVideoURI(uri);
        // Playback is requested right after the URI is set and again from the prepared callback
        // below.
        videoView.start();
        videoView.setOnPreparedListener(new com.devbrackets.android.exomedia.listener.OnPreparedListener() {
            @Override
            public void onPrepared() {

                videoView.start();
            }
        });

        // Runs last because its download handler fixes its target file from the header text set
        // above.
        setupActions();

    }

    @Override
    protected void onDestroy() {
        // The banner is created only on the native-ad fallback path, hence the null check.
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shows a thumbnail and name for each VideoItem. Views are fetched from each holder's itemView
     * at bind time; the view fields kept on the adapter only hold the most recently bound ones.
     */
    class VideoListAdapter extends RecyclerView.Adapter {
        Context context;
        TextView nameView;
        ImageView thumbView;
        CardView cardView;
        ArrayList<VideoItem> items = new ArrayList<>();

        /**
         * items is the same list object the caller passed in, so the removal below changes
         * recentList itself.
         */
        VideoListAdapter(Context context, ArrayList<VideoItem> items) {
            this.context = context;
            this.items = items;

            // Drop ad entries from the list
            for (int i = 0; i < items.size(); i++) {
                // After each removal the index steps back, because remove shifts later items left.
                // With view types [1,2,2,1], removing index 1 moves the second 2 into index 1, and
                // i-- makes the loop check index 1 again.
                if (items.get(i).getViewType() == 2) {
                    items.remove(i);
                    i--;
                }
            }
        }

        /**
         * The viewType argument is ignored; every cell is inflated from item_home_recyclerview.
         */
        public VideoViewHolder createHolder(ViewGroup parent, int i) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recyclerview, parent, false);
            return new VideoViewHolder(view);
        }

        public void bindHolder(VideoViewHolder holder, int i) {
            cardView = holder.itemView.findViewById(R.id.home_cardClick);
            thumbView = holder.itemView.findViewById(R.id.tum_image);
            nameView = holder.itemView.findViewById(R.id.video_name);

            String thumbUrl = items.get(i).getThumbUrl();
            // Glide fetches the thumbnail asynchronously and sets it on the cell's image view.
            Glide.with(context).load(thumbUrl).into(thumbView);
            nameView.setText(items.get(i).getName());
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NEW_TASK together with finish() replaces this screen instead of stacking
                    // another one on top. The new instance receives the filtered list and the
                    // tapped index within it, so tapping the third cell passes position 2 and its
                    // grid starts at that item.
                    startActivity(new Intent(VideoViewActivity.this, VideoViewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                            .putExtra("VideoName", items.get(i).getName())
                            .putExtra("VideoUrl", items.get(i).getVideoUrl())
                            .putExtra("position", i)
                            .putExtra("ArrayList", items));

                    finish();

                }
            });

        }

        @Override
        public int getItemCount() {
            // Counts the filtered list, so ad entries never take up a cell.
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((VideoViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Looks up the cell's views once, writing them into the adapter's shared fields.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {
            public VideoViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.video_name);
                thumbView = itemView.findViewById(R.id.tum_image);
                cardView = itemView.findViewById(R.id.home_cardClick);

            }
        }

    }

    /**
     * Runs the download off the main thread behind a progress dialog. Both outcomes, success or
     * exception, return null, so a failure is marked in failed for onDownloadFinished.
     */
    private class DownloadVideoTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Created in onPreExecute on the main thread and dismissed in onDownloadFinished for both
         * outcomes.
         */
        private ProgressDialog dialog;
        /**
         * Set on the worker thread by downloadFile; onDownloadFinished builds its own path instead
         * of reading this field.
         */
        File file;
        /**
         * Starts false and is set only in the catch block of downloadFile.
         */
        boolean failed;

        /**
         * Writes the stream at videoUrls[0] into the same path the click handlers check. Any
         * earlier file of that name is deleted first, so a new download never appends to an old
         * copy.
         */
        protected Bitmap downloadFile(String... videoUrls) {
            try {

                // This path must match the one the click handlers build, because they decide what
                // to do by file.exists().
                String root = Environment.getExternalStorageDirectory().toString();
                final File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
                myDir.mkdirs();
                String fname = new File(videoNameView.getText().toString() + ".mp4").getName();
                file = new File(myDir, fname);
                if (file.exists()) {
                    file.delete();
                }


                URL url = new URL(videoUrls[0]);
                URLConnection ucon = url.openConnection();
                ucon.connect();

                // The URL is opened a second time here for the actual read. The connection opened
                // above only performs connect().
                // Both streams are closed whatever happens, and a copy that breaks off leaves no
                // partial file behind.
                try (InputStream is = new BufferedInputStream(url.openStream(), 8192);
                     OutputStream os = new FileOutputStream(file)) {
                    // Copies 1 KB at a time from the 8 KB buffered stream until read returns -1 at
                    // end of stream.
                    byte data[] = new byte[1024];
                    int count;
                    while ((count = is.read(data)) != -1) {
                        os.write(data, 0, count);
                    }
                    os.flush();
                } catch (IOException e) {
                    file.delete();
                    throw e;
                }


                return null;

            } catch (Exception e) {
                // Any failure in opening, reading or writing ends up here. The method then returns
                // null just as on success, and failed tells the two apart.
                failed = true;
                Log.e("Error: ", e.getMessage());
            }

            return null;


        }

        /**
         * Runs on the main thread for both outcomes. A failed download is reported and shares
         * nothing; the share blocks below act only if the file exists on disk afterwards.
         */
        protected void onDownloadFinished(Bitmap result) {
            // The dialog is dismissed before the outcome is checked, so it closes on failure too.
            dialog.dismiss();
            if (failed) {
                Toast.makeText(VideoViewActivity.this, "Download Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(VideoViewActivity.this, "Download Complete", Toast.LENGTH_SHORT).show();
            // Switches the download row's icon to the ic_right drawable once the download
            // succeeds.
            downloadIcon.setImageResource(R.drawable.ic_right);

            String root = Environment.getExternalStorageDirectory().toString();
            final File myDir = new File(root + "/" + getResources().getString(R.string.app_name));
            myDir.mkdirs();
            String fname = new File(videoNameView.getText().toString() + ".mp4").getName();
            // Rebuilds the same path from the header text to test whether the file is really on
            // disk.
            final File file = new File(myDir, fname);


            // Each pending flag is checked on its own, so one download can launch several shares.
            // Each flag is cleared before its intent starts.
            if (shareAfterDownload && file.exists()) {
                shareAfterDownload = false;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                share.putExtra(
                        Intent.EXTRA_STREAM,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                FileProvider.getUriForFile(VideoViewActivity.this, getPackageName() + ".provider", file)
                                : Uri.fromFile(file));
                share.putExtra(
                        Intent.EXTRA_TEXT,
                        "\n\nDownload App :\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                // Uses plain startActivity here, whereas the click handlers use
                // startActivityForResult with request code 500.
                startActivity(Intent.createChooser(share, "Share via"));
            }

            // Same check as above for the second package; its ActivityNotFoundException becomes a
            // toast.
            if (whatsappAfterDownload && file.exists()) {
                whatsappAfterDownload = false;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setPackage("com.whatsapp");
                share.setType("video/*");
                share.putExtra(
                        Intent.EXTRA_STREAM,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                FileProvider.getUriForFile(VideoViewActivity.this, getPackageName() + ".provider", file)
                                : Uri.fromFile(file));
                try {
                    startActivity(share);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(VideoViewActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
            // Same check for the third package.
            if (facebookAfterDownload && file.exists()) {
                facebookAfterDownload = false;
                Intent share = new Intent(android.content.Intent.ACTION_SEND);
                share.setPackage("com.facebook.katana");
                share.setType("video/*");
                share.putExtra(
                        Intent.EXTRA_STREAM,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                FileProvider.getUriForFile(VideoViewActivity.this, getPackageName() + ".provider", file)
                                : Uri.fromFile(file));
                try {
                    startActivity(share);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(VideoViewActivity.this, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
            // Same check for the fourth package.
            if (messengerAfterDownload && file.exists()) {
                messengerAfterDownload = false;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setPackage("com.facebook.orca");
                share.setType("video/*");
                share.putExtra(
                        Intent.EXTRA_STREAM,
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                                FileProvider.getUriForFile(VideoViewActivity.this, getPackageName() + ".provider", file)
                                : Uri.fromFile(file));
                try {
                    startActivity(share);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(VideoViewActivity.this, "Messenger have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }

        }


        /**
         * Runs on a worker thread and hands the URL array on to downloadFile.
         */
        @Override
        protected Bitmap doInBackground(String... strings) {
            return downloadFile(strings);

        }


        /**
         * Runs on the main thread after doInBackground returns, which is required for the toasts
         * and intents in onDownloadFinished.
         */
        @Override
        protected void onPostExecute(Bitmap aBitmap) {
            onDownloadFinished(aBitmap);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before doInBackground starts, so it already exists when
            // onDownloadFinished dismisses it.
            dialog = new ProgressDialog(VideoViewActivity.this);
            dialog.setTitle("Download Video");
            dialog.setMessage("Please wait..!");
            dialog.setIndeterminate(false);
            dialog.show();

        }


    }


}
