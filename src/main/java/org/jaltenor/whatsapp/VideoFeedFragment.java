/*
 * Shows a paged video feed for category 0, with a banner ad, pull-to-refresh and more pages loaded
 * when the last row scrolls into view. loadVideos asks for page 1, fills the static videoList and
 * attaches a new VideoAdapter. loadMorePage asks for the page it is given, appends to the same
 * list and passes the list to that adapter. pageNo is reset by each full load and advanced as each
 * extra request is queued. The progress bar stays visible while an extra page is in flight, and
 * that keeps a second one from starting.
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

@SuppressLint("ValidFragment")

public class VideoFeedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{

    View rootView;
   /**
    * Static, so every VideoFeedFragment shares one list; a full load replaces it, and each extra
    * page appends to it.
    */
   public static ArrayList<VideoItem> videoList = new ArrayList<>();

    public static ArrayList<VideoItem> savedVideos = new ArrayList<>();
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    VideoAdapter adapter;
    /**
     * Refreshed on each downward scroll to check whether the final row has reached the screen.
     */
    int itemCount,lastVisiblePosition;
    LinearLayoutManager layoutManager;
    AdView adView;

    /**
     * Used as the request URL. It is kept in the arguments too, so a fragment that the system makes
     * again through the no-argument constructor gets it back in onCreate.
     */
    String url;
    RequestQueue requestQueue;

    /**
     * The first page asked for by scrolling is 2, since loadVideos always fetches page 1.
     */
    int startPage = 2;
       int pageNo = 2;
    ProgressBar progressBar;


    public VideoFeedFragment() {
    }

    public VideoFeedFragment(String url) {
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
     * The banner container is hidden when the ad fails and shown when it loads. The view is
     * destroyed in onDestroy().
     */
    private void setupBanner(View view) {
        // The banner uses a placement id from a string resource and a height of 50 dp.
        adView = new AdView(getActivity(), getActivity().getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);
        final LinearLayout bannerContainer = view.findViewById(R.id.banner_container);

        // The ad view is attached first, so a later onAdLoaded only has to switch the container to
        // visible.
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
        // The request runs asynchronously; the listener set above shows or hides the container
        // once it settles.
        adView.loadAd();

    }


    @Override
    public void onRefresh() {
        // A refresh reloads page 1 into a new list and a new adapter, and paging starts again at 2.
        swipeRefresh.setRefreshing(true);
        loadVideos();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_home layout, so the ids recycler_home, pregress, swipeRefresh and
        // banner_container must all exist in it.
        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        setupBanner(rootView);

        recyclerView = rootView.findViewById(R.id.recycler_home);
        progressBar = rootView.findViewById(R.id.pregress);
        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        swipeRefresh.setOnRefreshListener(this);
        // Posting runs the first load after onCreateView has returned, once the views it touches
        // are attached.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                loadVideos();
            }
        });


        // Paging is driven entirely from this listener; no other path calls loadMorePage.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls, and the zero-distance calls RecyclerView makes after a layout,
                // never start a page load.
                if (dy > 0) {
                    itemCount = adapter.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    // True when the last item is visible, e.g. 30 items and last visible position
                    // 29, and no next page is on its way: its progress bar shows until it ends.
                    if ((itemCount-1) == lastVisiblePosition && progressBar.getVisibility() != View.VISIBLE) {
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
        // After any full load, the next bottom scroll starts over at page 2.
        pageNo = startPage;
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        try {
                            if(!response.equals(null)){
                                JSONObject jsonObject = new JSONObject(response);
                                // Every entry needs video_title, video_thumb_url and video_url;
                                // one missing key throws JSONException and leaves the rest of the
                                // array unread.
                                JSONArray jArray = jsonObject.getJSONArray("info");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject catObject = jArray.getJSONObject(i);
                                    String videoTitle = catObject.getString("video_title");
                                    String videoThumb_url = catObject.getString("video_thumb_url");
                                    String videoLink = catObject.getString("video_url");
                                    // Spaces alone are encoded, so "a b.mp4" becomes "a%20b.mp4";
                                    // nothing else is escaped.
                                    String thumbUrl = videoThumb_url.replace(" ", "%20");

                                    String videoUrl = videoLink.replace(" ", "%20");

                                    final VideoItem item = new VideoItem();
                                    // Underscores turn into spaces for the shown title, so
                                    // "top_ten_clips" displays as "top ten clips".
                                    String videoTitles = videoTitle.replace("_"," ");
                                    item.setName(videoTitles);
                                    item.setThumbUrl(thumbUrl);
                                    item.setVideoUrl(videoUrl);
                                    item.setViewType(1);
                                    videoList.add(item);

                                }
                                // The adapter is built on the static list that was just filled.
                                adapter = new VideoAdapter(getActivity(), VideoFeedFragment.videoList);
                                // Setting a new adapter replaces whatever the list showed before,
                                // which is how a refresh clears the older pages.
                                recyclerView.setAdapter(adapter);
                                swipeRefresh.setRefreshing(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The spinner stops on a parse failure too, so pull-to-refresh stays
                            // usable.
                            swipeRefresh.setRefreshing(false);
                        }

                    }
                },
                new Response.ErrorListener() {
                    // A failure stops the refresh spinner, so the list can be pulled again.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        swipeRefresh.setRefreshing(false);
                    }
                })
        {


            // Volley reads this map when it builds the POST body and sends each entry as a form
            // field.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Category 0 and page 1 are fixed whatever url holds.
                params.put("category_id", "0");
                params.put("page_no", "1");
                return params;
            }


        };
        // 8000 ms for the first try and one retry; the 1.0 multiplier doubles the timeout, giving
        // the retry up to 16000 ms.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        8000,
                        1,
                        1.0F
                )
        );

        // Queued on the one queue built in onCreate, which onDestroy later stops.
        requestQueue.add(stringRequest);
    }

    /**
     * Asks for the page given; the pageNo field has moved on by the time the body is built.
     */
    public void loadMorePage(int pageNo) {
        // Made visible before queuing, which makes the scroll listener skip further page loads
        // until a callback hides the bar.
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
                                    // Appended to the shared list after the items already there,
                                    // in the order the array lists them.
                                    videoList.add(item);

                                }

                                // The adapter from the last full load is kept and handed the
                                // longer list, instead of being rebuilt.
                                adapter.setItems(videoList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // Hidden once the response has been handled, parsed or not, so paging can
                        // resume.
                        progressBar.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Since pageNo was advanced at queue time, the next bottom scroll requests
                        // the page after the one that failed.
                        progressBar.setVisibility(View.GONE);
                        Log.e("error is ",""+error);
                    }
                })
        {


            @Override
            protected Map<String, String> getParams() {
                // page_no comes from the parameter captured when the request was built; the map is
                // also written to the error log before it is returned.
                Map<String, String> params = new HashMap<>();
                params.put("category_id", "0");
                params.put("page_no", String.valueOf(pageNo));
                Log.e("error is ",""+params);
                return params;
            }


        };
        // No retry policy is set on this request, so Volley's default timeout and retry count
        // apply.
        requestQueue.add(stringRequest);
        // Moves on right after queuing; from pageNo 2, a bottom scroll asks for page 2 and leaves
        // the field at 3.
        this.pageNo++;
    }


    @Override
    public void onDestroy() {
        // adView stays null only when onCreateView never ran; destroy frees the ad's resources.
        if (adView != null) {
            adView.destroy();
        }
        // Stops the queue's dispatcher threads, so responses still pending are not delivered to
        // this fragment.
        requestQueue.stop();
        super.onDestroy();
    }
}
