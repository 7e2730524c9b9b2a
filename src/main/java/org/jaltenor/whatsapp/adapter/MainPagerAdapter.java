/*
 * Supplies the main ViewPager's fragments by position, giving each list-based fragment a fixed API
 * address, and takes the page count from a title list.
 */
package org.jaltenor.whatsapp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

import org.jaltenor.whatsapp.AboutFragment;
import org.jaltenor.whatsapp.CategoryFragment;
import org.jaltenor.whatsapp.HomeFragment;
import org.jaltenor.whatsapp.VideoFeedFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    List<String> titles;

    public MainPagerAdapter(FragmentManager fm, List<String> list) {
        super(fm);

        this.titles = list;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;


        // Index 0 is the video feed, 1 categories, 2 home and 3 about; any other index returns
        // null.
        if (i==1){
            fragment=new CategoryFragment("http://statusapi.example/vs/v1/list_category");
        }

        if (i == 2) {
            fragment = new HomeFragment("http://statusapi.example/vs/v1/list_video");
        } else if (i == 3) {
            fragment = new AboutFragment();

        }else  if (i == 0) {
            fragment = new VideoFeedFragment("http://statusapi.example/vs/v1/list_video");
        }


        return fragment;
    }

    @Override
    public int getCount() {
        // The titles only set the count; getPageTitle returns null rather than any of them.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return null;
    }

}
