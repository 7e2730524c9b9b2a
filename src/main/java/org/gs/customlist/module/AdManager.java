/*
 * Keeps one process-wide instance that owns at most one Google and one Facebook interstitial.
 * AdLoadTask calls loadInterstitial with the network number from the settings. A later showAd
 * shows whichever interstitial has finished loading, checking Google first, and only when neither
 * is ready does it fall back to starting CustomAdActivity. Every close path ends in adClosed,
 * which tells the single registered close listener: the Google listener, the Facebook listener and
 * CustomAdActivity's onDestroy.
 */
package org.gs.customlist.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.gs.customlist.module.classess.Constants;
import org.gs.customlist.module.classess.PrefsHelper;
import org.gs.customlist.module.listener.AdCloseListener;

/**
 * Holds the interstitial that AdLoadTask loaded and shows it; with none loaded it falls back to the
 * downloaded custom ad. Closing either tells the close listener.
 */
public class AdManager {

    /**
     * Created lazily by getInstance and never cleared here, so the loaded ads and the listener
     * last as long as the process.
     */
    private static AdManager instance;

    /**
     * Application context saved by loadInterstitial; until that first call it is null, and showAd
     * cannot fall back to the custom ad.
     */
    private Context context;
    private InterstitialAd googleInterstitial;
    private com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Only one listener is kept: each setCloseListener replaces the previous one, and null just
     * makes adClosed do nothing.
     */
    private AdCloseListener closeListener;

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void setCloseListener(AdCloseListener listener) {
        closeListener = listener;
    }

    /**
     * activeAd 1 loads the Google interstitial, 2 the Facebook one, with the unit ids stored in the
     * settings.
     */
    public void loadInterstitial(Activity activity, int activeAd) {
        context = activity.getApplicationContext();
        // Any other value, including 0 when no settings were stored yet, loads nothing and leaves
        // earlier interstitials in place.
        if (activeAd == 1) {
            googleInterstitial = new InterstitialAd(activity);
            googleInterstitial.setAdUnitId(PrefsHelper.get(activity, Constants.KEY_GOOGLE_AD_INTERSTITIAL, ""));
            googleInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    adClosed();
                }
            });
            // Loading is asynchronous; isLoaded stays false until it completes, so a showAd right
            // after this call moves on to the next choice.
            googleInterstitial.loadAd(new AdRequest.Builder().build());
        } else if (activeAd == 2) {
            facebookInterstitial = new com.facebook.ads.InterstitialAd(activity,
                    PrefsHelper.get(activity, Constants.KEY_FB_AD_INTERSTITIAL, ""));
            // Only dismissal is forwarded; a load error is ignored, so isAdLoaded stays false and
            // showAd moves on to the custom ad.
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    adClosed();
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            facebookInterstitial.loadAd();
        }
    }

    public void showAd() {
        if (googleInterstitial != null && googleInterstitial.isLoaded()) {
            googleInterstitial.show();
        } else if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
            facebookInterstitial.show();
        } else if (context != null && PrefsHelper.get(context, Constants.KEY_CUSTOM_AD_SHOW)
                && PrefsHelper.get(context, Constants.KEY_CUSTOM_AD_LOADED)) {
            // Both flags read false when unset, so the custom ad must be switched on by the
            // settings and marked loaded. The context is the application one, which can only start
            // an activity in a new task.
            context.startActivity(new Intent(context, CustomAdActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    void adClosed() {
        if (closeListener != null) {
            closeListener.onAdClosed();
        }
    }
}
