/*
 * Shows a RecyclerView list of videos with native ad rows mixed in. The constructor inserts
 * placeholder VideoItem entries of view type 2 into the given list. getItemViewType reads each
 * entry's type, and onCreateViewHolder inflates a video row for 1 or an ad row for 2. Only video
 * rows are bound, on a posted runnable. An ad row loads its own NativeAd when its holder is
 * created and fills itself when the ad arrives, and tapping a video opens VideoViewActivity with
 * the whole list and the tapped index.
 */
package org.jaltenor.whatsapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

import org.jaltenor.whatsapp.R;
import org.jaltenor.whatsapp.VideoViewActivity;
import org.jaltenor.whatsapp.model.VideoItem;

public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Next index to receive an ad entry: it starts at 8, rises by 10 after each insert, and keeps
     * its last value after construction.
     */
    int adInterval=8;
    /**
     * These views are adapter-wide, not per holder: each posted bind overwrites them and uses them
     * at once, and the click handler does not read them.
     */
    TextView titleView;
    ImageView thumbView;
    CardView cardView;
    private ArrayList<VideoItem> items = new ArrayList<>();
    /**
     * Created empty and only read in this class, so each row binds with activated false unless
     * entries are added.
     */
    private SparseBooleanArray selectedItems;
    private Context context;

    public VideoAdapter(Context context, ArrayList<VideoItem> items) {

        // Stores the caller's list itself, so the ad entries inserted below also appear in the
        // caller's list.
        this.items = items;
        this.context = context;

        selectedItems = new SparseBooleanArray();

        // The loop bound is re-read after each insert. With 20 videos, at i 8 an ad goes to index
        // 8 (size 21, next 18). At i 18 another goes to index 18 (size 22, next 28). The loop
        // stops at 22, so ads sit at 8 and 18.
        for (int i = 0; i < items.size(); i++) {

            if (i == adInterval) {
                VideoItem ad = new VideoItem();
                ad.setViewType(2);
                this.items.add(adInterval, ad);
                adInterval += 10;
            }

        }
    }

    /**
     * Takes the new list as given, with no ad entries inserted, and redraws every row.
     */
    public void setItems(ArrayList<VideoItem> videos) {
        this.items = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // VideoItem's view type defaults to 0, so an entry whose type is never set reports 0.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Ad rows need no binding here; their content arrives through the NativeAd listener.
        switch (holder.getItemViewType()) {
            case 1:
                // The Handler uses the calling thread's looper, so binding runs in a later message
                // and the row shows its old content until then. The position used is the value
                // captured now.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {

                        titleView = holder.itemView.findViewById(R.id.video_name);
                        thumbView = holder.itemView.findViewById(R.id.tum_image);
                        cardView= holder.itemView.findViewById(R.id.home_cardClick);
                        holder.itemView.setActivated(selectedItems.get(position, false));

                        titleView.setText(items.get(position).getName());

                        Typeface typeFace = Typeface.createFromAsset(context.getAssets(),
                                context.getResources().getString(R.string.custom_font));

                        titleView.setTypeface(typeFace);
                        Glide.with(context).load(items.get(position).getThumbUrl()).into(thumbView);


                        cardView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity
                                // context; the full list, ad entries included, goes along as a
                                // Serializable extra.
                                context.startActivity(new Intent(context, VideoViewActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .putExtra("VideoName", items.get(position).getName())
                                        .putExtra("VideoUrl", items.get(position).getVideoUrl())
                                        .putExtra("position", position)
                                        .putExtra("ArrayList", items));
                            }
                        });

                    }

                });


                break;


        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        View view = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // View types other than 1 and 2 leave holder null.
        switch (viewType) {
            case 1:

                view = inflater.inflate(R.layout.item_home_recyclerview, parent, false);
                holder = new VideoViewHolder(view);

                break;
            case 2:
                view = inflater.inflate(R.layout.item_adview, parent, false);
                holder = new AdViewHolder(view);

                break;

        }
        return holder;
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        public VideoViewHolder(View itemView) {
            super(itemView);

        }
    }


    /**
     * An inner class, so it can reach the adapter's context. An ad is requested only when a new
     * holder is created, not when one is rebound.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        private NativeAd nativeAd;
        private LinearLayout adContainer,adLayout;

        public AdViewHolder(final View itemView) {
            super(itemView);

            nativeAd = new NativeAd(context, context.getResources().getString(R.string.facebook_nativead));
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onError(final Ad ad, AdError error) {
                    // On failure the row keeps the bare item_adview layout.
                    Log.e("nativerror",""+error.getErrorMessage());
                }

                @Override
                public void onAdLoaded(final Ad ad) {

                    // Drops callbacks for any ad other than this holder's own.
                    if (nativeAd == null || nativeAd != ad) {
                        return;
                    }
                    // Unregister last ad
                    nativeAd.unregisterView();

                    adContainer = itemView.findViewById(R.id.native_ad_container);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    // Inflated with attachToRoot false and then added by hand, so each load
                    // callback adds one more child to the container.
                    adLayout = (LinearLayout) inflater.inflate(R.layout.native_ad_layout_1, adContainer, false);
                    adContainer.addView(adLayout);

                    LinearLayout adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);

                    AdIconView nativeAdIcon = adLayout.findViewById(R.id.native_ad_icon);
                    TextView nativeAdTitle = adLayout.findViewById(R.id.native_ad_title);
                    MediaView nativeAdMedia = adLayout.findViewById(R.id.native_ad_media);
                    TextView nativeAdSocialContext = adLayout.findViewById(R.id.native_ad_social_context);
                    TextView nativeAdBody = adLayout.findViewById(R.id.native_ad_body);
                    TextView sponsoredLabel = adLayout.findViewById(R.id.native_ad_sponsored_label);
                    Button nativeAdCallToAction = adLayout.findViewById(R.id.native_ad_call_to_action);

                    nativeAdTitle.setText(nativeAd.getAdvertiserName());
                    nativeAdBody.setText(nativeAd.getAdBodyText());
                    nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                    // INVISIBLE keeps the button's space in the layout when there is no call to
                    // action.
                    nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                    nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                    sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdTitle);
                    clickableViews.add(nativeAdCallToAction);
                    // Only the title and the button are clickable; the media and icon views are
                    // passed to the SDK separately.
                    nativeAd.registerViewForInteraction(adLayout,nativeAdMedia,nativeAdIcon,clickableViews);
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }

                @Override
                public void onMediaDownloaded(Ad ad) {

                }
            });
            nativeAd.loadAd();
        }
    }

}
