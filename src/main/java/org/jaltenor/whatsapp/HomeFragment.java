/*
 * Shows a paged video feed in a vertical list, with a banner ad, pull-to-refresh and further pages
 * loaded when the user scrolls to the bottom. loadVideos fetches page 1 and builds a new
 * VideoAdapter over the static videoList. loadMorePage fetches later pages, appends them to that
 * same list and hands the list to the adapter. Each full load resets pageNo, and each extra
 * request advances it. While a page is in flight, the progress bar's visibility serves as the busy
 * flag. Both loads POST to one url through one request queue with a fixed category.
 */
package org.jaltenor.whatsapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jaltenor.whatsapp.adapter.VideoAdapter;
import org.jaltenor.whatsapp.model.VideoItem;

/**
 * After recreation through the no-argument constructor, url comes back from the arguments.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    View rootView;
    /**
     * Static, so every HomeFragment shares one list; loadVideos replaces it and loadMorePage
     * appends to it.
     */
    public static ArrayList<VideoItem> videoList = new ArrayList<>();
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    VideoAdapter adapter;
    LinearLayoutManager layoutManager;

    String url;
    RequestQueue requestQueue;
    /**
     * Paging by scroll starts at page 2, because the full load always takes page 1.
     */
    int startPage = 2;
    int pageNo = 2;
    /**
     * Refreshed on each downward scroll and compared to tell whether the last row is on screen.
     */
    int lastItemCount, lastVisiblePosition;
    ProgressBar progressBar;

    AdView adView;


    public HomeFragment() {

    }

    public HomeFragment(String url) {
        this.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    /**
     * One request queue serves every load of this fragment; onDestroy stops it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
        }
        requestQueue = Volley.newRequestQueue(getActivity());
    }

    /**
     * The banner container is hidden if the ad fails and shown once it loads. onDestroy() destroys the
     * view.
     */
    private void setupBanner(View view) {
        // The placement id comes from a string resource, and the banner is 50 dp high.
        adView = new AdView(getActivity(), getActivity().getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        final LinearLayout bannerContainer = view.findViewById(R.id.banner_container);

        // The ad view goes into the container before loading starts, so onAdLoaded only has to
        // make the container visible.
        bannerContainer.addView(adView);


        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                bannerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                bannerContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }



            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        // Loading is asynchronous; the listener above decides later whether the container is shown
        // or hidden.
        adView.loadAd();

    }

    @Override
    public void onRefresh() {
        // A refresh rebuilds from page 1 with a new list and adapter, and paging starts again at 2.
        swipeRefresh.setRefreshing(true);
        loadVideos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        setupBanner(rootView);

        // These views must all be found before the posted first load runs, since its callbacks use
        // swipeRefresh and recyclerView.
        recyclerView = rootView.findViewById(R.id.recycler_home);
        progressBar = rootView.findViewById(R.id.pregress);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefresh.setOnRefreshListener(this);
        // Posting defers the first load until after onCreateView has returned, so the spinner is
        // set on a view that is already attached.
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
                // Only downward scrolls can trigger paging; upward scrolls and the zero-distance
                // calls RecyclerView makes after layout are ignored.
                if (dy > 0) {
                    lastItemCount = adapter.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    // This is true when the last item is on screen, e.g. 20 items and last visible
                    // position 19, and no next page is on its way: its progress bar shows until it
                    // ends.
                    if ((lastItemCount-1) == lastVisiblePosition && progressBar.getVisibility() != View.VISIBLE) {
                        //Bottom
                        loadMorePage(pageNo);
                    }
                }


            }
        });

        return rootView;
    }

    public void loadVideos() {
        videoList = new ArrayList<>();
        // Resetting pageNo here means the next scroll to the bottom asks for page 2 again, however
        // far paging had gone.
        pageNo = startPage;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        try {
                            if(!response.equals(null)){
                                JSONObject jsonObject = new JSONObject(response);
                                // Each entry must carry video_title, video_thumb_url and
                                // video_url; a missing key throws JSONException and drops the rest
                                // of the page.
                                JSONArray jArray = jsonObject.getJSONArray("info");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject catObject = jArray.getJSONObject(i);
                                    String videoTitle = catObject.getString("video_title");
                                    String videoThumb_url = catObject.getString("video_thumb_url");
                                    String videoLink = catObject.getString("video_url");
                                    // Only spaces are encoded, so "my clip.jpg" becomes
                                    // "my%20clip.jpg" and other characters pass through unchanged.
                                    String thumbUrl = videoThumb_url.replace(" ", "%20");

                                    String videoUrl = videoLink.replace(" ", "%20");

                                    final VideoItem item = new VideoItem();
                                    // Underscores become spaces for display, so "funny_cat_video"
                                    // shows as "funny cat video".
                                    String videoTitles = videoTitle.replace("_"," ");
                                    item.setName(videoTitles);
                                    item.setThumbUrl(thumbUrl);
                                    item.setVideoUrl(videoUrl);
                                    item.setViewType(1);
                                    videoList.add(item);

                                }

                                // A new adapter is built for every full load.
                                adapter = new VideoAdapter(getActivity(), videoList);
                                recyclerView.setAdapter(adapter);
                                swipeRefresh.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Stopping the spinner on a parse failure too means the list can be
                            // pulled again.
                            swipeRefresh.setRefreshing(false);
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure ends the refresh the same way, and the old adapter, if
                        // any, stays in place.
                        swipeRefresh.setRefreshing(false);
                    }
                })
        {


            // Volley calls getParams when it builds the POST body and sends the map as form
            // fields.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Category 15 and page 1 are fixed here and do not depend on the url.
                params.put("category_id", "15");
                params.put("page_no", "1");
                return params;
            }


        };
        // The first timeout is 8000 ms with one retry; a multiplier of 1.0 doubles the timeout, so
        // the retry waits up to 16000 ms.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        8000,
                        1,
                        1.0F
                )
        );

        requestQueue.add(stringRequest);
    }

    /**
     * Asks for the page given; the pageNo field has moved on by the time the body is built.
     */
    public void loadMorePage(int pageNo) {
        // The bar is shown before the request is queued, so later bottom-of-list scroll events
        // skip loadMorePage until a callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        if(!response.equals(null)){
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray jArray = jsonObject.getJSONArray("info");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject catObject = jArray.getJSONObject(i);
                                    String videoTitle = catObject.getString("video_title");
                                    String videoThumb_url = catObject.getString("video_thumb_url");
                                    String videoLink = catObject.getString("video_url");
                                    String thumbUrl = videoThumb_url.replace(" ", "%20");

                                    String videoUrl = videoLink.replace(" ", "%20");

                                    final VideoItem item = new VideoItem();
                                    String videoTitles = videoTitle.replace("_"," ");
                                    item.setName(videoTitles);
                                    item.setThumbUrl(thumbUrl);
                                    item.setVideoUrl(videoUrl);
                                    item.setViewType(1);
                                    // New items go onto the end of the shared list, after those
                                    // from page 1 and any earlier pages, in the order the server
                                    // sent them.
                                    videoList.add(item);

                                }

                                // The adapter built by loadVideos is kept and given the grown list
                                // through setItems, instead of being replaced as a full load does.
                                adapter.setItems(videoList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }else{
                            Log.e("Your Array Response", "Data Null");
                        }

                        // Hidden after every response, whether it parsed or not, which lets the
                        // scroll listener page again.
                        progressBar.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // pageNo has already moved on by now, so the next bottom scroll asks for
                        // the page after the failed one.
                        progressBar.setVisibility(View.GONE);
                        Log.e("error is ",""+error);
                    }
                })
        {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("category_id", "15");
                // This reads the method's parameter, captured when the request was made, not the
                // field.
                params.put("page_no", String.valueOf(pageNo));
                return params;
            }


        };
        // No retry policy is set here, so these requests keep Volley's default timeout and retry
        // count.
        requestQueue.add(stringRequest);
        // Advanced as soon as the request is queued; after a full load pageNo is 2, the first
        // bottom scroll asks for page 2 and leaves pageNo at 3.
        this.pageNo++;
    }

    @Override
    public void onDestroy() {
        // adView is null only if onCreateView never ran; destroy releases the ad's resources.
        if (adView != null) {
            adView.destroy();
        }
        // Stops the dispatcher threads of the queue built in onCreate, so pending responses are
        // not delivered to this fragment.
        requestQueue.stop();
        super.onDestroy();
    }
}
