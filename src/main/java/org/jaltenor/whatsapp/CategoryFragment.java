/*
 * Fetches a category list from the URL the fragment was created with and shows it as a two-column
 * grid. onCreate restores the URL and builds the request queue, and onCreateView finds the grid
 * and starts loadCategories. The response callback parses the "info" array into VideoItem entries
 * and attaches a CategoryAdapter. The list is held in a static field, so every instance of this
 * class writes to the same reference.
 */
package org.jaltenor.whatsapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jaltenor.whatsapp.adapter.CategoryAdapter;
import org.jaltenor.whatsapp.model.VideoItem;

/**
 * The framework recreates fragments through the no-argument constructor; url then comes
 * back from the arguments.
 */
@SuppressLint("ValidFragment")
public class CategoryFragment extends Fragment {

    View rootView;
    /**
     * A new list replaces this one at the start of each load, so anything still holding the old
     * reference keeps the previous contents.
     */
    public static ArrayList<VideoItem> categoryList = new ArrayList<>();
    RecyclerView recyclerView;
    String url;
    RequestQueue requestQueue;

    public CategoryFragment() { }

    public CategoryFragment(String url) {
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

    @Override
    public void onDestroy() {
        // Stops the dispatcher threads of the queue built in onCreate; a response that arrives
        // after this is not delivered.
        requestQueue.stop();
        super.onDestroy();
    }

    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recycler_tabList);

        // recyclerView must be found before the load starts, because the response callback
        // attaches the layout manager and adapter to it.
        loadCategories();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_category, container, false);

        initViews();

        return rootView;
    }

    public void loadCategories() {
        categoryList = new ArrayList<>();
        // There is no getParams override, so this POST sends an empty form body and carries only
        // what the url itself holds.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if(!response.equals(null)){
                                JSONObject jsonObject = new JSONObject(response);
                                // A reply without an "info" array, or an entry missing category_id
                                // or category_name, throws JSONException; the catch below then
                                // leaves the grid without an adapter.
                                JSONArray jArray = jsonObject.getJSONArray("info");
                                for (int i = 0; i < jArray.length(); i++) {
                                    JSONObject catObject = jArray.getJSONObject(i);
                                    String category_id = catObject.getString("category_id");
                                    String category_name = catObject.getString("category_name");

                                    // categories 9 and 20 are not listed
                                    if(category_id.equals("9") || category_id.equals("20"))
                                        continue;
                                    final VideoItem item = new VideoItem();
                                    item.setCategoryId(category_id);
                                    item.setCategoryName(category_name);
                                    categoryList.add(item);
                                }
                                // The layout manager and adapter are set only after the whole
                                // array is parsed, so a reply with an empty array still shows an
                                // empty grid.
                                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                                recyclerView.setAdapter(new CategoryAdapter(getActivity(), categoryList));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    // Errors are dropped silently: no message is shown, and after the retry below
                    // the grid simply stays empty.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // The first timeout is 8000 ms with one retry; a multiplier of 1.0 adds the current
        // timeout to itself, so the retry waits up to 16000 ms.
        stringRequest.setRetryPolicy(
                new DefaultRetryPolicy(
                        8000,
                        1,
                        1.0F

                )
        );

        requestQueue.add(stringRequest);
    }
}
