/*
 * Reads the stored network number in the background and passes it to AdManager.loadInterstitial on
 * the main thread; with no stored value, the default 0 loads nothing.
 */
package org.gs.customlist.module.task;

import android.app.Activity;
import android.os.AsyncTask;

import org.gs.customlist.module.AdManager;
import org.gs.customlist.module.classess.Constants;
import org.gs.customlist.module.classess.PrefsHelper;

/**
 * Reads which network the stored settings name (KEY_ACTIVE_AD: 1 Google, 2 Facebook) and loads that
 * interstitial into AdManager on the main thread.
 */
public class AdLoadTask extends AsyncTask<Void, Void, Integer> {

    private final Activity activity;

    public AdLoadTask(Activity activity) {
        // The activity itself is kept because loadInterstitial builds the ad objects with it.
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return PrefsHelper.get(activity, Constants.KEY_ACTIVE_AD, 0);
    }

    @Override
    protected void onPostExecute(Integer activeAd) {
        AdManager.getInstance().loadInterstitial(activity, activeAd);
    }
}
