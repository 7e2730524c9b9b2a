/*
 * Shows a paged list of videos for the category named in the launching intent, whose extras give
 * the category ID, title and request URL. loadVideos posts page 1, then wraps the parsed items in
 * a new VideoAdapter. Scrolling down to the last item calls loadMoreVideos, which posts the next
 * page and appends its items to the same list. Swipe-to-refresh starts over through loadVideos. On
 * creation the screen may also show a randomly chosen interstitial through AdManager, and it loads
 * a banner that stays hidden until an ad arrives.
 */
package org.jaltenor.whatsapp;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.gs.customlist.module.AdManager;
import org.gs.customlist.module.listener.AdCloseListener;
import org.gs.customlist.module.classess.Constants;
import org.gs.customlist.module.classess.PrefsHelper;
import org.jaltenor.whatsapp.adapter.VideoAdapter;
import org.jaltenor.whatsapp.model.VideoItem;

public class CategoryViewActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * loadVideos replaces this list and loadMoreVideos appends to it. The adapter is handed this
     * same list.
     */
    private ArrayList<VideoItem> videos = new ArrayList<>();
    /**
     * Assigned only in loadVideos' response handler, so it is null until the first page has been
     * parsed.
     */
    VideoAdapter adapter;
    LinearLayoutManager layoutManager;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    ImageView backButton;
    TextView titleView;
    String categoryId;
    int lastVisiblePosition;
    int lastItemCount;
    /**
     * Next page to request. Page 1 always comes from loadVideos, which sets this back to 2.
     */
    int pageNo = 2;
    /**
     * Its visibility also acts as the in-flight flag for next-page requests. onScrolled starts no
     * new page while it is visible.
     */
    ProgressBar progressBar;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        // One request queue serves every load of this screen; onDestroy stops it.
        requestQueue = Volley.newRequestQueue(this);

        // Sent as category_id in every page request.
        categoryId = getIntent().getStringExtra("CategoryId");

        Log.e("params ", "" + categoryId);

        showInterstitialAd();

        loadBannerAd();

        progressBar = findViewById(R.id.pregress);

        titleView = findViewById(R.id.toolbar);


        Typeface font =
                Typeface.createFromAsset(getAssets(),
                        getResources().getString(R.string.custom_font));
        titleView.setTypeface(font);


        titleView.setText(getIntent().getStringExtra("CategoryName") + " Status");

        backButton = findViewById(R.id.backClick);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recycler_home);
        swipeRefresh = findViewById(R.id.swipeRefresh);

        layoutManager = new LinearLayoutManager(getApplicationContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefresh.setOnRefreshListener(CategoryViewActivity.this);
        // Posted so it runs once the layout is attached. It then shows the spinner and requests
        // page 1.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);

                loadVideos();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls (positive dy) can trigger a next-page load.
                if (dy > 0) {
                    lastItemCount = adapter.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // True when the last item is on screen and no next page is on its way (its
                    // progress bar shows until it ends). For example, with 10 items the last
                    // visible position is 9.
                    if ((lastItemCount - 1) == lastVisiblePosition && progressBar.getVisibility() != View.VISIBLE) {

                        loadMoreVideos(pageNo);
                    }
                }
            }
        });
    }

    /**
     * The banner starts hidden and is shown only in onAdLoaded. If no ad loads, it stays GONE.
     */
    private void loadBannerAd() {
        // Initialize the Mobile Ads SDK with an AdMob App ID.
        MobileAds.initialize(this, getResources().getString(R.string.Banner));
        final AdView adView = findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                adView.setVisibility(View.VISIBLE);
            }
        });
        // Load the banner ad.
        adView.loadAd(adRequest);
    }

    /**
     * A pull-to-refresh reloads from page 1 and discards the pages that were appended.
     */
    @Override
    public void onRefresh() {

        swipeRefresh.setRefreshing(true);
        loadVideos();
    }

    /**
     * Posts the given page number to the VideoUrl extra and appends the parsed items to the shared
     * list. The progress bar stays visible until the response or error handler hides it.
     */
    public void loadMoreVideos(int page) {

        progressBar.setVisibility(View.VISIBLE);
        String url = getIntent().getStringExtra("VideoUrl");


        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                if (!response.equals(null)) {

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray1 = jsonObject.getJSONArray("info");
                        for (int ind = 0; ind < jsonArray1.length(); ind++) {
                            JSONObject jsonObject1 = jsonArray1.getJSONObject(ind);
                            String name = jsonObject1.getString("video_title");
                            String thumbUrl = jsonObject1.getString("video_thumb_url");
                            String videoUrl = jsonObject1.getString("video_url");

                            // Only spaces are encoded, for example "my clip.mp4" becomes
                            // "my%20clip.mp4". Other characters pass through unchanged.
                            thumbUrl = thumbUrl.replace(" ", "%20");
                            videoUrl = videoUrl.replace(" ", "%20");

                            VideoItem video = new VideoItem();
                            video.setName(name);
                            video.setThumbUrl(thumbUrl);
                            video.setVideoUrl(videoUrl);
                            video.setViewType(1);
                            videos.add(video);
                        }

                        // Passes the same list object with the new items appended, rather than a
                        // copy.
                        adapter.setItems(videos);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Hidden after every successful response, even when parsing failed, so scrolling
                // can trigger the next page again.
                progressBar.setVisibility(View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                Log.e("error is ", "" + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("category_id", categoryId);
                // Sends the page argument: the pageNo field has moved on by the time this runs.
                params.put("page_no", String.valueOf(page));
                Log.e("params ", "" + params);
                return params;
            }
        };

        requestQueue.add(postRequest);
        // The counter advances as soon as the request is queued, not when it succeeds. For
        // example, page 2 is requested and pageNo becomes 3. If page 2 fails, the next trigger
        // asks for page 3.
        pageNo++;

    }

    /**
     * Example: with KEY_RANDOM_NO at its default of 3, nextInt(3) returns 0, 1 or 2, and only 1
     * shows the ad, a 1-in-3 chance. A stored value of 1 makes nextInt always return 0, so the ad
     * never shows.
     */
    public void showInterstitialAd() {

        boolean isAdshowOneTime = PrefsHelper.get(getApplicationContext(), Constants.KEY_ADSHOW_ONE_TIME);
        // In one-time mode, Constants.interstitialShown is a static flag shared with other
        // screens, and it is set only when an ad is closed. After the first closed ad, this branch
        // shows none.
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
            // Without one-time mode, every call gets a fresh random chance and no close listener
            // is set.
            int randomInt = PrefsHelper.get(getApplicationContext(), Constants.KEY_RANDOM_NO, 3);
            Random rand = new Random();
            int num = rand.nextInt(randomInt);
            if (num == 1) {
                /* Show interstitial ad */
                AdManager.getInstance().showAd();
            }
        }

    }

    /**
     * Requests page 1 with an 8-second timeout. On success it builds a new adapter around the
     * freshly parsed list. The spinner stops on success, on a JSON error, or on a network error.
     */
    public void loadVideos() {

        // Starts a fresh list, so a refresh replaces earlier pages instead of appending to them,
        // and paging starts again at page 2.
        videos = new ArrayList<>();
        pageNo = 2;

        String url = getIntent().getStringExtra("VideoUrl");

        StringRequest postRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    if (!response.equals(null)) {

                        JSONObject jsonObject = new JSONObject(response);
                        // A response without an "info" array throws JSONException here. The catch
                        // then stops the spinner and keeps the previous adapter.
                        JSONArray jsonArray = jsonObject.getJSONArray("info");
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(index);
                            String name = jsonObject1.getString("video_title");
                            String thumbUrl = jsonObject1.getString("video_thumb_url");
                            String videoUrl = jsonObject1.getString("video_url");

                            Log.e("videoUrl", "" + videoUrl);

                            thumbUrl = thumbUrl.replace(" ", "%20");
                            videoUrl = videoUrl.replace(" ", "%20");

                            Log.e("videoUrlvideoUrl", "" + videoUrl);


                            VideoItem video = new VideoItem();
                            video.setName(name);
                            video.setThumbUrl(thumbUrl);
                            video.setVideoUrl(videoUrl);


                            video.setViewType(1);

                            videos.add(video);
                        }

                        // Using a new adapter, rather than setItems, makes the refreshed list
                        // replace everything shown before.
                        adapter = new VideoAdapter(CategoryViewActivity.this, videos);
                        recyclerView.setAdapter(adapter);
                        swipeRefresh.setRefreshing(false);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    swipeRefresh.setRefreshing(false);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                swipeRefresh.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("category_id", categoryId);
                params.put("page_no", "1");
                Log.e("params ", "" + params);
                return params;
            }
        };

        // One retry is allowed. With a backoff multiplier of 1.0, the retry's timeout grows from
        // 8000 to 8000 + 8000 × 1.0 = 16000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(8000, 1, 1.0f));
        requestQueue.add(postRequest);

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();


    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatch threads before the activity is torn down.
        requestQueue.stop();
        super.onDestroy();
    }
}
