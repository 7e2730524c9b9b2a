/*
 * Lists every file in a folder named after the app at the root of external storage, newest entries
 * first after a reverse, and opens the tapped item in VideoViewActivity. loadFiles runs on every
 * onResume, so files added or removed while the screen was away appear on return. Each run
 * rebuilds the list and sets a new DownloadAdapter. A missing or empty folder shows emptyView. On
 * creation the screen may also show an interstitial using the same random rule as the other
 * screens.
 */
package org.jaltenor.whatsapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.gs.customlist.module.AdManager;
import org.gs.customlist.module.listener.AdCloseListener;
import org.gs.customlist.module.classess.Constants;
import org.gs.customlist.module.classess.PrefsHelper;
import org.jaltenor.whatsapp.model.VideoItem;

public class Download_Activity extends AppCompatActivity {

    RecyclerView recyclerView;
    ImageView backButton;
    TextView noImagesText;
    LinearLayout emptyView;
    /**
     * Rebuilt on every loadFiles call and handed to the new adapter.
     */
    ArrayList<VideoItem> files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);


        recyclerView = findViewById(R.id.recycle);
        backButton = findViewById(R.id.backClick);
        noImagesText = findViewById(R.id.txtNoImageSaved);
        emptyView = findViewById(R.id.noItemFound);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showInterstitialAd();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on each resume, not only in onCreate, so the list tracks the folder's current
        // contents.
        loadFiles();
    }


    /**
     * Example: after a failed settings fetch, KEY_RANDOM_NO is 4, so nextInt(4) gives a 1-in-4
     * chance of an ad. In one-time mode, no ad shows once any screen's ad has been closed.
     */
    public void showInterstitialAd() {

        boolean isAdshowOneTime = PrefsHelper.get(getApplicationContext(), Constants.KEY_ADSHOW_ONE_TIME);
        if (isAdshowOneTime) {

            if (!Constants.interstitialShown) {
                int randomInt = PrefsHelper.get(getApplicationContext(), Constants.KEY_RANDOM_NO, 3);
                Random rand = new Random();
                int num = rand.nextInt(randomInt);
                if (num == 1) {
                    /* Show interstitial ad */
                    AdCloseListener closeListener = new AdCloseListener() {
                        @Override
                        public void onAdClosed() {
                            Constants.interstitialShown = true;
                        }
                    };
                    AdManager.getInstance().setCloseListener(closeListener);
                    AdManager.getInstance().showAd();
                }
            }
        } else {
            int randomInt = PrefsHelper.get(getApplicationContext(), Constants.KEY_RANDOM_NO, 3);
            Random rand = new Random();
            int num = rand.nextInt(randomInt);
            if (num == 1) {
                /* Show interstitial ad */
                AdManager.getInstance().showAd();
            }
        }

    }

    public void loadFiles() {

        files = new ArrayList<>();
        String fileUrl;
        String thumbUrl;
        String ImagePath = Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.app_name) + "/";
        File storage = new File(ImagePath);
        // When the folder is missing, only emptyView is shown. No adapter is set, so any list from
        // an earlier call stays in the RecyclerView.
        if (!storage.exists()) {

            emptyView.setVisibility(View.VISIBLE);
        } else
        {
            // listFiles returns null when the path is not a readable directory; that counts as no
            // files.
            File[] list = storage.listFiles();
            if (list == null) {
                list = new File[0];
            }

                // Each entry becomes an item, with no filtering by name or type, subfolders
                // included.
                for (int i = 0; i < list.length; i++) {
                    // The title loses its last four characters below. "clip.mp4" becomes "clip",
                    // but "clip.webm" becomes "clip.", and a name shorter than four characters
                    // throws StringIndexOutOfBoundsException.
                    String fileTitle = list[i].getName();
                    fileUrl = list[i].getAbsolutePath();
                    thumbUrl = list[i].getAbsolutePath();

                    // Strip the file extension for the title
                    fileTitle = fileTitle.substring(0, fileTitle.length() - 4);
                    VideoItem video = new VideoItem();
                    video.setName(fileTitle);
                    video.setVideoUrl("file://"+ fileUrl);
                    video.setThumbUrl(thumbUrl);


                    files.add(video);
                }

    // Reached only for an existing folder. A folder with no entries, or one that cannot be listed,
    // shows emptyView.
    if (files.size() == 0) {

        emptyView.setVisibility(View.VISIBLE);
    } else {
        emptyView.setVisibility(View.GONE);
    }


    // Reverses the order that listFiles returned. File does not guarantee that this order is
    // sorted.
    Collections.reverse(files);


    // A new layout manager and adapter are set on every load, which replaces the previous list
    // entirely.
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(new DownloadAdapter(this, files));

            }

    }

    /**
     * Binds each row's thumbnail and name. A tap passes the row's name, URL and index, plus the
     * whole list, to VideoViewActivity.
     */
    class DownloadAdapter extends RecyclerView.Adapter {
        ArrayList<VideoItem> videos = new ArrayList<>();
        private Context context;
        /**
         * These view fields are shared by all rows and point at whichever row was created or bound
         * last. bindItem looks them up again from its own holder before using them.
         */
        private CardView cardView;
        TextView nameView;
        ImageView thumbView;

        DownloadAdapter(Context context, ArrayList<VideoItem> videos) {

            this.context = context;
            this.videos = videos;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItemView(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((DownloadViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return videos.size();
        }

        public DownloadViewHolder inflateItemView(ViewGroup parent, int viewType) {

            final View v1 = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_home_recyclerview, parent, false);

            return new DownloadViewHolder(v1);
        }

        /**
         * position is captured by the click listener. For example, tapping the third row sends
         * position 2 along with the list, so the player can index into it.
         */
        public void bindItem(DownloadViewHolder holder, final int position) {
            cardView = holder.itemView.findViewById(R.id.home_cardClick);
            thumbView = holder.itemView.findViewById(R.id.tum_image);
            nameView = holder.itemView.findViewById(R.id.video_name);

           String thumbUrl = videos.get(position).getThumbUrl();

            com.bumptech.glide.Glide.with(context).load(thumbUrl).into(thumbView);
            nameView.setText(videos.get(position).getName());

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, VideoViewActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("VideoName", videos.get(position).getName())
                            .putExtra("VideoUrl", videos.get(position).getVideoUrl())
                            .putExtra("position", position)
                            .putExtra("ArrayList", videos));
                }
            });
        }

        public class DownloadViewHolder extends RecyclerView.ViewHolder {

            public DownloadViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.video_name);
                thumbView = view.findViewById(R.id.tum_image);
                cardView = view.findViewById(R.id.home_cardClick);

            }
        }
    }
}
