/*
 * Fetches a remote JSON ad configuration over HTTP, finds the entry whose package name matches the
 * host app, and stores that entry's fields in preferences through PrefsHelper. fetchAdSettings
 * returns at once, and the result arrives in AdSettingsResponseHandler, which reads the activity
 * given to the constructor. When the entry's custom ad package is not installed and a custom ad
 * URL is present, it starts CustomAdDownloader. That downloader's handler message marks the custom
 * ad as loaded and runs AdLoadTask. If the request fails, a fixed set of fallback values is
 * written instead.
 */
package org.gs.customlist.module.apimaster;

import cz.msebera.android.httpclient.Header;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;

import org.gs.customlist.module.task.AdLoadTask;
import org.gs.customlist.module.classess.Constants;
import org.gs.customlist.module.classess.PrefsHelper;
import org.gs.customlist.module.classess.ResponseData;

public class AdSettingsLoader {
    Activity activity;
    /**
     * The same address is requested on every fetchAdSettings call.
     */
    String adSettingsUrl = "https://adconfig.example/ad-settings/Advertisement.json";

    public AdSettingsLoader(Activity hostActivity) {
        activity = hostActivity;
    }

    /**
     * Creates a new client on each call with a 60-second timeout. Outcomes are handled only in the
     * handler's onSuccess or onFailure callbacks.
     */
    public void fetchAdSettings() {

        AsyncHttpClient mClient = new AsyncHttpClient();
        mClient.setTimeout(60000);
        mClient.get(adSettingsUrl, new AdSettingsResponseHandler());
    }

    /**
     * A package counts as installed only if the package manager can build a launch intent for it,
     * so an installed app that has no launcher entry counts as not installed.
     */
    private static boolean isAppInstalled(String packageName, Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * Declared as an inner class rather than a static one, so its callbacks can reach the outer
     * activity field.
     */
    public class AdSettingsResponseHandler extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int i, Header[] headers, byte[] data) {
            // Any exception thrown while parsing or storing is caught below and ignored. Values
            // stored before the exception stay, later ones are skipped, and the onFailure defaults
            // are not applied.
            try {
                // Decodes the body with the platform default charset.
                String response = new String(data);
                ResponseData responseData = new Gson().fromJson(response, ResponseData.class);
                // Every entry is checked. If more than one entry matches, each later match
                // overwrites the preferences the earlier one wrote.
                for (int j = 0; j < responseData.getInfo().size();j++) {
                    // The comparison ignores case. An entry with a null package name throws here
                    // and ends processing through the catch.
                    if(responseData.getInfo().get(j).getPackage_name().equalsIgnoreCase(activity.getPackageName())){


                        PrefsHelper.put(activity, Constants.KEY_PACKAGE_NAME, responseData.getInfo().get(j).getPackage_name());
                        // Stored as ints, for example "3" becomes 3. A non-numeric value throws
                        // NumberFormatException, which stops the remaining puts.
                        PrefsHelper.put(activity, Constants.KEY_ACTIVE_AD, Integer.parseInt(responseData.getInfo().get(j).getActive_ad()));
                        PrefsHelper.put(activity, Constants.KEY_RANDOM_NO, Integer.parseInt(responseData.getInfo().get(j).getRandom_no()));
                        // Boolean.parseBoolean yields true only for "true" in any letter case. Any
                        // other text, or null, yields false.
                        PrefsHelper.put(activity, Constants.KEY_ADSHOW_ONE_TIME, Boolean.parseBoolean(responseData.getInfo().get(j).getIsAdshowOneTime()));
                        PrefsHelper.put(activity, Constants.KEY_GOOGLE_AD_INTERSTITIAL, responseData.getInfo().get(j).getGoogle_ad_interestial());
                        PrefsHelper.put(activity, Constants.KEY_FB_AD_INTERSTITIAL, responseData.getInfo().get(j).getFb_ad_interestial());
                        PrefsHelper.put(activity, Constants.KEY_CUSTOM_AD_URL, responseData.getInfo().get(j).getCustom_adurl());
                        PrefsHelper.put(activity, Constants.KEY_CUSTOM_AD_PKG, responseData.getInfo().get(j).getCustomad_pkg());
                        PrefsHelper.put(activity, Constants.KEY_CUSTOM_AD_SHOW, Boolean.parseBoolean(responseData.getInfo().get(j).getCust_isshow()));
                        // The custom ad is only fetched when the advertised app is not installed yet
                        if (!isAppInstalled(responseData.getInfo().get(j).getCustomad_pkg(), activity)) {
                            // Only null counts as no URL. An empty string still starts a download.
                            if (responseData.getInfo().get(j).getCustom_adurl() != null) {
                                // The callback runs when CustomAdDownloader sends this handler a
                                // message. It sets the loaded flag before starting AdLoadTask, so
                                // the task already sees the flag as true.
                                Handler customAdhandler = new Handler(new Handler.Callback() {
                                    @Override
                                    public boolean handleMessage(Message msg) {
                                        PrefsHelper.put(activity, Constants.KEY_CUSTOM_AD_LOADED, true);
                                        new AdLoadTask(activity).execute();
                                        return false;
                                    }
                                });
                                new CustomAdDownloader(activity, customAdhandler).execute(responseData.getInfo().get(j).getCustom_adurl());
                            }else{

                                PrefsHelper.put(activity, Constants.KEY_CUSTOM_AD_LOADED, false);

                            }

                        }
                    }

                }

            } catch (Exception e) {

            }


        }

        /**
         * Replaces the remote settings with fixed defaults so the screens still have values to
         * read.
         */
        @Override
        public void onFailure(int i, Header[] headers, byte[] data, Throwable error) {


            // The random number 4 is used by the activities as the bound for Random.nextInt, where
            // only a result of 1 shows an interstitial. So nextInt(4) gives a 1-in-4 chance on
            // each check.
            PrefsHelper.put(activity, Constants.KEY_ACTIVE_AD, 1);

            PrefsHelper.put(activity, Constants.KEY_RANDOM_NO, 4);

            // Clears the interstitial IDs and custom ad fields by storing null.
            PrefsHelper.put(activity, Constants.KEY_GOOGLE_AD_INTERSTITIAL, null);

            PrefsHelper.put(activity, Constants.KEY_FB_AD_INTERSTITIAL, null);

            PrefsHelper.put(activity, Constants.KEY_ADSHOW_ONE_TIME, true);

            PrefsHelper.put(activity, Constants.KEY_CUSTOM_AD_SHOW, false);

            PrefsHelper.put(activity, Constants.KEY_CUSTOM_AD_URL, null);

            PrefsHelper.put(activity, Constants.KEY_CUSTOM_AD_LOADED, false);

            PrefsHelper.put(activity, Constants.KEY_CUSTOM_AD_PKG, null);

        }
    }
}
