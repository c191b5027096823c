/*
 * Tests finding experts: a label cell in FindMasterActivity opens FindMasterItemActivity, which
 * has three fragment tabs for experts, posts and videos. items() builds that screen for a type and
 * label, masters() waits for the expert grid, and follow() picks a row's follow button. Paging and
 * refresh are checked by row counts and by the footer text, and a detach and re-attach checks that
 * rebuilt lists still show their rows. Follow state is read through shown(), which opens a new
 * screen each time, so its answer reflects what the server kept.
 */
package com.branevo.auntsay.activity.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.branevo.auntsay.AppTestCase;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.mine.RegisterActivity;
import com.branevo.auntsay.adapter.FindMasterMasterAdapter;
import com.branevo.auntsay.entity.MasterVO;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshBase;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshGridView;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** Finding experts: the label grids, the three tabs of a label, following from the list. */
public class FindMasterTest extends AppTestCase {

    static FindMasterItemActivity items(int type, int label) {
        return Robolectric.buildActivity(FindMasterItemActivity.class,
                new Intent().putExtra("type", type).putExtra("label", label)).setup().get();
    }

    static GridView masters(FindMasterItemActivity a) {
        GridView grid = ((PullToRefreshGridView) a.findViewById(R.id.master_gridview)).getRefreshableView();
        // Waits for laid-out children as well as an adapter, because follow() reads views from the
        // grid itself and not from the adapter.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() > 0);
        return grid;
    }

    static Button follow(GridView grid, int row) {
        // The row argument indexes on-screen children, which matches the adapter position only
        // while the grid is scrolled to the top.
        return grid.getChildAt(row).findViewById(R.id.mine_item_master_follow_button);
    }

    @Test
    public void theExpertSearchScreenShowsItsTitle() {
        MasterActivity a = Robolectric.buildActivity(MasterActivity.class).setup().get();
        assertEquals("找达人", PostDetailsTest.text(a, R.id.title_txt));
    }

    @Test
    public void aLabelOpensItsExpertsPostsAndVideos() {
        FindMasterActivity f = Robolectric.buildActivity(FindMasterActivity.class).setup().get();
        GridView skin = f.findViewById(R.id.find_master_gridview1);
        // The first cell of the skin grid carries label 16, which the next screen shows as "美白提亮".
        skin.performItemClick(skin.getChildAt(0), 0, 0);
        Intent next = shadowOf(f).getNextStartedActivity();
        assertEquals(FindMasterItemActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(16, next.getIntExtra("label", 0));

        FindMasterItemActivity a = Robolectric.buildActivity(FindMasterItemActivity.class, next).setup().get();
        assertEquals("美白提亮", PostDetailsTest.text(a, R.id.title_txt));
        GridView grid = masters(a);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Tony美发", PostDetailsTest.text(a, R.id.master_item_nickname));
        a.findViewById(R.id.find_master_item_video_tv).performClick();
        ListView videos = ((PullToRefreshListView) a.findViewById(R.id.shipin_list)).getRefreshableView();
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 1);
        // The click passes a null view, which works because the videos list handles the tap from
        // the position alone; video 0 opens postId 16.
        videos.performItemClick(null, 0, 0);
        assertEquals(16, shadowOf(a).getNextStartedActivity().getLongExtra("postId", 0));
    }

    @Test
    public void allPostsArePagedTenAtATimeAgainAfterARefresh() {
        FindMasterItemActivity a = items(1, 1);
        a.findViewById(R.id.find_master_item_card_tv).performClick();
        PullToRefreshListView view = a.findViewById(R.id.tiezi_list);
        ListView posts = view.getRefreshableView();
        // The posts tab shows ten posts on its first page. The next page holds four, so scrolling
        // brings the total to 14.
        waitFor(() -> posts.getAdapter() != null && posts.getAdapter().getCount() == 10);
        scrollToEnd(view, posts);
        waitFor(() -> posts.getAdapter().getCount() == 14);
        // A refresh starts over at ten rows with an empty footer, and paging then works again.
        view.doPullRefreshing(false, 0);
        waitFor(() -> posts.getAdapter().getCount() == 10 && footer(view).isEmpty());
        scrollToEnd(view, posts);
        waitFor(() -> posts.getAdapter().getCount() == 14);
    }

    @Test
    public void tenExpertsAndThenAnEmptyPageEndThePagingUntilARefresh() {
        FindMasterItemActivity a = items(1, 1);
        PullToRefreshGridView view = a.findViewById(R.id.master_gridview);
        GridView grid = masters(a);
        // The experts tab fills ten on the first page, and the next page comes back empty. The
        // footer then says there is no more data, and the count stays at ten.
        waitFor(() -> grid.getAdapter().getCount() == 10);
        scrollToEnd(view, grid);
        waitFor(() -> footer(view).equals("没有更多数据了"));
        assertEquals(10, grid.getAdapter().getCount());
        view.doPullRefreshing(false, 0);
        // Refreshing clears that footer, so the grid can page again.
        waitFor(() -> footer(view).isEmpty());
    }

    @Test
    public void aListMadeAgainForAKeptTabShowsItsRows() {
        FindMasterItemActivity a = items(1, 1);
        a.findViewById(R.id.find_master_item_video_tv).performClick();
        // The tags the activity gives its three fragments, in the same order as their list ids.
        String[] tabs = {"MasterFragment0", "TieziFragment1", "ShipinFragment2"};
        int[] lists = {R.id.master_gridview, R.id.tiezi_list, R.id.shipin_list};
        FragmentManager fm = a.getSupportFragmentManager();
        for (int i = 0; i < 3; i++) {
            Fragment tab = fm.findFragmentByTag(tabs[i]);
            AbsListView before = list(tab, lists[i]);
            waitFor(() -> before.getAdapter() != null && before.getAdapter().getCount() > 0);
            // commitNow runs each detach and attach at once. The fragment then builds a new view,
            // and its new list must show as many rows as before.
            fm.beginTransaction().detach(tab).commitNow();
            fm.beginTransaction().attach(tab).commitNow();
            AbsListView after = list(tab, lists[i]);
            waitFor(() -> after.getAdapter() != null && after.getAdapter().getCount() == before.getAdapter().getCount());
        }
    }

    static AbsListView list(Fragment tab, int id) {
        // Looks the list up again through getView(), because the fragment's view is replaced after
        // it is attached again.
        return (AbsListView) ((PullToRefreshBase<?>) tab.getView().findViewById(id)).getRefreshableView();
    }

    /** The follow buttons of the first two experts, as a fresh list shows them. */
    static String shown() {
        // Builds a new screen each time, so the button texts come from the server and not from the
        // screen that was clicked.
        GridView grid = masters(items(1, 1));
        return follow(grid, 0).getText() + "," + follow(grid, 1).getText();
    }

    @Test
    public void followingFromTheListNeedsTheLoginThenFollowsEachExpert() throws Exception {
        FindMasterItemActivity out = items(1, 1);
        follow(masters(out), 0).performClick();
        // With no user logged in, the follow button opens the login screen.
        assertEquals(RegisterActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        loginAs("13700000803");
        GridView grid = masters(items(1, 1));
        follow(grid, 0).performClick();
        follow(grid, 1).performClick();
        assertEquals("已关注", follow(grid, 0).getText().toString());
        assertEquals("已关注", follow(grid, 1).getText().toString());
        // A newly inflated row shows "已关注" too, so the click changed the expert's data and not
        // only the button.
        assertEquals("已关注", ((Button) grid.getAdapter().getView(0, null, grid).findViewById(R.id.mine_item_master_follow_button)).getText().toString());
        waitFor(() -> shown().equals("已关注,已关注"));
        GridView again = masters(items(1, 1));
        // Unfollows in the reverse order. The buttons change at once, and the server state catches
        // up later.
        follow(again, 1).performClick();
        follow(again, 0).performClick();
        assertEquals("关注", follow(again, 0).getText().toString());
        waitFor(() -> shown().equals("关注,关注"));
    }

    @Test
    public void aRecycledRowShowsTheBadgeOnlyForAnExpert() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        FindMasterMasterAdapter adapter = new FindMasterMasterAdapter(a, ImageLoader.getInstance(), null, Arrays.asList(
                gson.fromJson("{userId:1,userName:'达人',master:true}", MasterVO.class),
                gson.fromJson("{userId:2,userName:'路人',master:false}", MasterVO.class)));
        FrameLayout parent = new FrameLayout(a);
        // The view made for the expert at position 0 is passed as convertView for the non-expert
        // at position 1. The badge must be hidden, so a recycled row does not keep it.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertEquals(View.GONE, row.findViewById(R.id.master_item_master).getVisibility());
    }
}
