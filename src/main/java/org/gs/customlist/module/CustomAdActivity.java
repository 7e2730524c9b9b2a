/*
 * Shows the saved custom ad image in a single ImageView. A tap opens the store listing for the
 * stored advertised package and finishes the activity, and only a real finish reports the close to
 * AdManager.
 */
package org.gs.customlist.module;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import org.gs.customlist.module.apimaster.CustomAdDownloader;
import org.gs.customlist.module.classess.Constants;
import org.gs.customlist.module.classess.PrefsHelper;

/**
 * The custom ad: the downloaded image full screen. A click opens the advertised app's store page;
 * closing it tells AdManager's close listener.
 */
public class CustomAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // decodeFile yields null when the file is missing or unreadable, which leaves the view
        // empty rather than failing.
        imageView.setImageBitmap(BitmapFactory.decodeFile(CustomAdDownloader.imageFile(this).getPath()));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                        + PrefsHelper.get(CustomAdActivity.this, Constants.KEY_CUSTOM_AD_PKG, ""))));
                finish();
            }
        });
        setContentView(imageView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false when the system destroys the activity to recreate it, as on
        // rotation, so only a real close reaches the listener.
        if (isFinishing()) {
            AdManager.getInstance().adClosed();
        }
    }
}
