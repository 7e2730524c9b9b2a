/*
 * Checks the list screens: paging in the video feed and home pages, one page request at a time,
 * and refresh. It also covers pages rebuilt after recreation, the categories grid and the category
 * screen, and what a failed or bad page does. Rows are counted through the adapters, and names are
 * read from the fragments' static videoList and categoryList fields.
 */
package org.jaltenor.whatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import org.jaltenor.whatsapp.model.VideoItem;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class ListsTest extends AppTest {

    static final String LIST_VIDEO = "http://statusapi.example/vs/v1/list_video";

    static Fragment fragment(MainActivity activity, int position) throws Exception {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(position);
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
        // this finds the page once the pager has added it.
        String tag = "android:switcher:" + R.id.viewPager + ":" + position;
        // Changing the current item only schedules the fragment transaction, so the fragment
        // appears after the looper runs.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    static View page(MainActivity activity, int position) throws Exception {
        return fragment(activity, position).getView();
    }

    /** Scrolls down in small steps until the last row shows, then once more while it shows. */
    static void scrollToTheLastRowTwice(RecyclerView list) {
        LinearLayoutManager rows = (LinearLayoutManager) list.getLayoutManager();
        // Steps of 20 px, capped at 1000, so the scroll listener sees each position on the way;
        // scrolling stops once the last row is visible.
        for (int i = 0; i < 1000 && rows.findLastVisibleItemPosition() < list.getAdapter().getItemCount() - 1; i++) {
            list.scrollBy(0, 20);
        }
        // One more pixel while the last row shows fires the load-more check a second time, which
        // lets tests see that no second page request starts.
        list.scrollBy(0, 1);
    }

    static long volleyThreads() {
        // Each started Volley request queue runs its own NetworkDispatcher threads, so this count
        // grows when a new queue is started.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    static void waitForItems(RecyclerView list, int count) throws Exception {
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    static CategoryViewActivity openCategory(String id, String videoUrl) {
        return Robolectric.buildActivity(CategoryViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CategoryViewActivity.class).putExtra("CategoryId", id).putExtra("CategoryName", "Love")
                .putExtra("VideoUrl", videoUrl)).setup().get();
    }

    @Test
    public void videoFeedAndHomeShowPageOneWithAnAdRowAndAppendTheNextPageOnScroll() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = page(activity, 0).findViewById(R.id.recycler_home);
        // 11 rows for the first page, with the ad row (view type 2) at position 8.
        waitForItems(feed, 11);
        assertEquals("feed rain 1", VideoFeedFragment.videoList.get(0).getName());
        assertEquals(2, feed.getAdapter().getItemViewType(8));
        // A large scroll reaches the end and loads the next page, giving 21 rows; videoList index
        // 11 is then the first row of that page.
        feed.scrollBy(0, 100000);
        waitForItems(feed, 21);
        assertEquals("feed road 11", VideoFeedFragment.videoList.get(11).getName());

        RecyclerView home = page(activity, 2).findViewById(R.id.recycler_home);
        waitForItems(home, 11);
        assertEquals("home rain 1", HomeFragment.videoList.get(0).getName());
        home.scrollBy(0, 100000);
        waitForItems(home, 21);
    }

    @Test
    public void nextPagesComeOneAtATimeAndARefreshStartsAgainAtPageTwoOnTheSameQueue() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        VideoFeedFragment feed = (VideoFeedFragment) fragment(activity, 0);
        HomeFragment home = (HomeFragment) fragment(activity, 2);
        for (Fragment page : new Fragment[]{feed, home}) {
            RecyclerView list = page.getView().findViewById(R.id.recycler_home);
            waitForItems(list, 11);
            scrollToTheLastRowTwice(list);
            // The end was reached twice, yet pageNo must be 3: only one next page may be
            // requested.
            assertEquals(3, page == feed ? feed.pageNo : home.pageNo);
            waitForItems(list, 21);

            // Thread count before the refresh; afterwards it must not grow, which shows refresh
            // reuses the existing request queue.
            long threads = volleyThreads();
            ((SwipeRefreshLayout.OnRefreshListener) page).onRefresh();
            waitForItems(list, 11);
            list.scrollBy(0, 100000);
            waitForItems(list, 21);
            // After refresh, the first loaded-more row must be the 11th item again, proving paging
            // restarted from page two rather than going on.
            String name = (page == feed ? VideoFeedFragment.videoList : HomeFragment.videoList).get(11).getName();
            assertTrue(name, name.endsWith(" 11"));
            assertTrue(volleyThreads() <= threads);
        }
    }

    @Test
    public void pagesMadeAgainByTheSystemStillLoad() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        page(controller.get(), 2);
        // recreate destroys the activity and builds a new one, and every page must load again in
        // it.
        controller.recreate();
        waitForItems(page(controller.get(), 0).findViewById(R.id.recycler_home), 11);
        waitForItems(page(controller.get(), 1).findViewById(R.id.recycler_tabList), 15);
        waitForItems(page(controller.get(), 2).findViewById(R.id.recycler_home), 11);
    }

    @Test
    public void categoriesLeaveOut9And20ShowAtMost15AndOpenTheCategory() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = page(activity, 1).findViewById(R.id.recycler_tabList);
        waitForItems(grid, 15);
        // The list keeps 21 categories, none with id 9 or 20, while the grid shows at most 15
        // rows.
        assertEquals(21, CategoryFragment.categoryList.size());
        for (VideoItem category : CategoryFragment.categoryList) {
            assertFalse(category.getCategoryId().equals("9") || category.getCategoryId().equals("20"));
        }
        View card = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Love", ((TextView) card.findViewById(R.id.categoty_txt)).getText().toString());
        card.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CategoryViewActivity.class.getName(), opened.getComponent().getClassName());
        // The card at position 1 opens CategoryViewActivity with its id and the same list address.
        assertEquals("1", opened.getStringExtra("CategoryId"));
        assertEquals(LIST_VIDEO, opened.getStringExtra("VideoUrl"));
    }

    @Test
    public void categoryScreenShowsItsVideosPagesOnAndGoesBack() throws Exception {
        CategoryViewActivity activity = openCategory("1", LIST_VIDEO);
        // The toolbar adds " Status" to the category name passed in the intent.
        assertEquals("Love Status", ((TextView) activity.findViewById(R.id.toolbar)).getText().toString());
        RecyclerView list = activity.findViewById(R.id.recycler_home);
        waitForItems(list, 11);
        scrollToTheLastRowTwice(list);
        waitUntil(() -> activity.findViewById(R.id.pregress).getVisibility() == View.GONE);
        // This category's second page adds 2 rows, 13 in all, and pageNo moves to 3.
        assertEquals(13, list.getAdapter().getItemCount());
        assertEquals(3, activity.pageNo);
        activity.onRefresh();
        waitForItems(list, 11);
        list.scrollBy(0, 100000);
        waitForItems(list, 13);
        // The ad view stays hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        activity.findViewById(R.id.backClick).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPageWithABadEntryLeavesTheListAsItWasAndAFailedPageIsNotAskedAgainNorSpinsOn() throws Exception {
        // Category 22's next page has a bad entry: loading it ends, the spinner hides and the list
        // keeps its 11 rows.
        CategoryViewActivity activity = openCategory("22", LIST_VIDEO);
        RecyclerView list = activity.findViewById(R.id.recycler_home);
        waitForItems(list, 11);
        list.scrollBy(0, 100000);
        waitUntil(() -> activity.findViewById(R.id.pregress).getVisibility() == View.GONE);
        assertEquals(11, list.getAdapter().getItemCount());

        String missing = "http://statusapi.example/vs/v1/missing";
        CategoryViewActivity failing = openCategory("1", missing);
        waitUntil(() -> !((SwipeRefreshLayout) failing.findViewById(R.id.swipeRefresh)).isRefreshing());
        // A failed next-page load still advances pageNo to 3, so that page is not requested again,
        // and the spinner hides.
        failing.loadMoreVideos(2);
        waitUntil(() -> failing.findViewById(R.id.pregress).getVisibility() == View.GONE);
        assertEquals(3, failing.pageNo);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Fragments built with the failing address must also stop their refresh spinner.
        for (Fragment page : new Fragment[]{new VideoFeedFragment(missing), new HomeFragment(missing)}) {
            main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
            waitUntil(() -> !((SwipeRefreshLayout) page.getView().findViewById(R.id.swipeRefresh)).isRefreshing());
        }
    }
}
