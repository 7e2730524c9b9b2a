/*
 * Sets up the four-page ViewPager and two buttons. Only when the device reports a connection does
 * it start the ad settings fetch that fills the preferences the ad module reads. Offline it just
 * shows a toast and keeps whatever settings an earlier run stored.
 */
package org.jaltenor.whatsapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import java.util.Arrays;

import org.gs.customlist.module.apimaster.AdSettingsLoader;
import org.jaltenor.whatsapp.adapter.MainPagerAdapter;
import org.jaltenor.whatsapp.util.NetworkChecker;

/**
 * Launcher: the four pages (video feed, categories, home, about), and the ways to open the video
 * of the day and the downloads.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.viewPager);
        // The adapter gets the page titles; MainPagerAdapter creates the pages, and tests expect
        // it to return null past position 3.
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(),
                Arrays.asList("Video Feed", "Categories", "Home", "About")));

        findViewById(R.id.videoOfTheDay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video of the day screen is given its list address as an extra rather than
                // choosing its own.
                startActivity(new Intent(MainActivity.this, Videooftheday_Activity.class)
                        .putExtra("VideoUrl", "http://statusapi.example/vs/v1/list_video"));
            }
        });
        findViewById(R.id.downloads).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, Download_Activity.class));
            }
        });

        if (new NetworkChecker(this).isConnected()) {
            // A new loader per start, so every launch with a connection fetches the settings
            // again.
            new AdSettingsLoader(this).fetchAdSettings();
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }
}
