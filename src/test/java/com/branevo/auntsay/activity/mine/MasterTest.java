package com.branevo.auntsay.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.view.ViewGroup;

import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.home.DetailsActivity;
import com.branevo.auntsay.adapter.MyFollowMasterAdapter;
import com.branevo.auntsay.entity.MasterVO;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.Arrays;

/** Experts: the ones I follow (MineFollowMasterActivity), an expert's home page and all of their posts. */
public class MasterTest extends MineTestCase {

    static void waitForFollowed(int count) {
        // api's checked exception is wrapped in an AssertionError so the lambda can be passed to
        // waitFor; the poll repeats until page 1 holds exactly count experts.
        waitFor(() -> {
            try {
                return ((JSONArray) api("GET", "master/getFollowMasters?page=1", null)).length() == count;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    static ListView list(android.app.Activity a, int id, int rows) {
        ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        // The wait counts the rows laid out as children, not the adapter's items.
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    @Test
    public void theExpertsIFollowAreUnfollowedOneAfterTheOtherAndOpenTheirPage() throws Exception {
        loginAs("15800000501");
        api("POST", "master/followMaster", "masterUserId=1&status=true");
        api("POST", "master/followMaster", "masterUserId=2&status=true");
        MineFollowMasterActivity a = start(MineFollowMasterActivity.class);
        ListView list = list(a, R.id.mine_follow_master_listview, 2);
        for (int row = 0; row < 2; row++) {
            // Unfollowing row 0 and then row 1 must flip each button to the follow label at once;
            // row 0 is then rebuilt from the adapter to show that the new state lives in the data,
            // not only in the old view.
            list.getChildAt(row).findViewById(R.id.mine_follow_master_follow_button).performClick();
            assertEquals("关注", text(list.getChildAt(row), R.id.mine_follow_master_follow_button));
        }
        assertEquals("关注", text(list.getAdapter().getView(0, null, list), R.id.mine_follow_master_follow_button));
        // The server must end with none followed, yet tapping row 1 still opens expert 2, so
        // unfollowed rows stay listed.
        waitForFollowed(0);
        tapRow(list, 1);
        assertEquals(2, next(a).getLongExtra("masterId", 0));
    }

    @Test
    public void aRefusedLoadOfTheExpertsIFollowEndsTheRefresh() {
        // logged out: the load is refused
        MineFollowMasterActivity a = start(MineFollowMasterActivity.class);
        PullToRefreshListView view = a.findViewById(R.id.mine_follow_master_listview);
        // the screen's own pull-down starts after 300 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The refresh counts as ended once the view's first child is hidden; the empty view must
        // then show and the loading view be gone.
        waitFor(() -> !shown(view.getChildAt(0)));
        assertTrue(shown(a.findViewById(R.id.mine_follow_master_empty_view)));
        assertFalse(shown(a.findViewById(R.id.mine_follow_master_loading_view)));
    }

    @Test
    public void tenFollowedExpertsStayListedWhenTheNextPageIsEmpty() throws Exception {
        loginAs("15800000504");
        // Ten follows are made; the wait then expects exactly ten rows, and scrolling to the end
        // must bring the no-more-data footer while those ten rows stay and the empty view stays
        // hidden.
        for (long id : new long[] {1, 2, 3, 4, 5, 6, 13, 14, 15, 16}) {
            api("POST", "master/followMaster", "masterUserId=" + id + "&status=true");
        }
        MineFollowMasterActivity a = start(MineFollowMasterActivity.class);
        PullToRefreshListView view = a.findViewById(R.id.mine_follow_master_listview);
        ListView list = view.getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        scrollToEnd(view, list);
        waitFor(() -> footer(view).equals("没有更多数据了"));
        assertFalse(shown(a.findViewById(R.id.mine_follow_master_empty_view)));
        assertEquals(10, list.getAdapter().getCount());
    }

    @Test
    public void anExpertsPageShowsTheInfoAndPostsAndFollowsAndUnfollows() throws Exception {
        loginAs("15800000502");
        MasterHomePageActivity a = start(MasterHomePageActivity.class, new Intent().putExtra("masterId", 3L));
        waitFor(() -> !shown(a.findViewById(R.id.master_homepage_loading_view)));
        // The follower count is read from the server rather than fixed, so the label is compared
        // with whatever it holds; the post count 4 and the four tag views are fixed data of expert
        // 3.
        JSONObject info = (JSONObject) api("GET", "master/getMasterInfo?masterUserId=3", null);
        assertEquals("职场美妆Amy", text(a, R.id.homepage_nickname));
        assertEquals("通勤妆与好物分享。", text(a, R.id.homepage_introduce));
        assertEquals("" + info.getInt("followNum"), text(a, R.id.homepage_fensi_num));
        assertEquals("4", text(a, R.id.homepage_tiezi_num));
        assertEquals(4, ((ViewGroup) a.findViewById(R.id.homepage_flowlayout)).getChildCount());

        assertEquals("关注", text(a, R.id.homepage_follow));
        // The label changes on the click, before the server is known to have the follow, so the
        // server count is polled; a second click undoes the follow.
        click(a, R.id.homepage_follow);
        assertEquals("已关注", text(a, R.id.homepage_follow));
        waitForFollowed(1);
        click(a, R.id.homepage_follow);
        waitForFollowed(0);

        ListView posts = a.findViewById(R.id.homepage_listview);
        // The first post row must open DetailsActivity with the id of the first entry in the
        // server's postVOList for that expert.
        tapRow(posts, 0);
        Intent details = next(a);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(info.getJSONArray("postVOList").getJSONObject(0).getLong("postId"), details.getLongExtra("postId", 0));
    }

    @Test
    public void allPostsOfAnExpertAndAnUnknownExpert() throws Exception {
        loginAs("15800000503");
        AllMasterPostActivity all = start(AllMasterPostActivity.class, new Intent().putExtra("masterUserId", 4L));
        int count = ((JSONArray) api("GET", "master/getMasterPost?masterUserId=4&page=1", null)).length();
        ListView posts = ((PullToRefreshListView) all.findViewById(R.id.all_master_post_listview)).getRefreshableView();
        waitFor(() -> posts.getAdapter() != null && posts.getChildCount() > 0);
        // Footer rows are subtracted so the adapter count can be compared with the server's page 1
        // length.
        assertEquals(count, posts.getAdapter().getCount() - posts.getFooterViewsCount());

        // An unknown expert shows the error view while the loading view also stays shown; tapping
        // the error hides it and asks again, and that request fails again.
        MasterHomePageActivity a = start(MasterHomePageActivity.class, new Intent().putExtra("masterId", 99999L));
        View error = a.findViewById(R.id.master_homepage_error_view);
        waitFor(() -> shown(error));
        assertTrue(shown(a.findViewById(R.id.master_homepage_loading_view)));
        error.performClick();
        assertFalse(shown(error));
        waitFor(() -> shown(error));
    }

    @Test
    public void aFailedPullDownOfAllPostsEnds() {
        AllMasterPostActivity all = start(AllMasterPostActivity.class, new Intent().putExtra("masterUserId", 99999L));
        PullToRefreshListView view = all.findViewById(R.id.all_master_post_listview);
        // The pull-down is started by hand; it must end even though loading expert 99999 fails,
        // seen when the first child becomes hidden.
        view.doPullRefreshing(false, 0);
        waitFor(() -> !shown(view.getChildAt(0)));
    }

    @Test
    public void aRecycledRowShowsTheBadgeAndHeadOfItsOwnExpert() {
        android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Gson gson = new Gson();
        // Two experts: the first is a master with a head image on the test server, and the second
        // is not a master and has no head URL; item_bg is the stub image.
        MyFollowMasterAdapter adapter = new MyFollowMasterAdapter(a, ImageLoader.getInstance(),
                new DisplayImageOptions.Builder().showStubImage(R.mipmap.item_bg).build(), Arrays.asList(
                gson.fromJson("{userId:1,headImgUrl:'" + server().url() + "/img/user/1.png',master:true}", MasterVO.class),
                gson.fromJson("{userId:2,master:false}", MasterVO.class)), null);
        FrameLayout parent = new FrameLayout(a);
        // Row 0 is passed back as convertView for row 1, so the row must drop the first expert's
        // state: add_master is hidden and the head shows bg_user1, not the first expert's image.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
        assertFalse(shown(row.findViewById(R.id.mine_follow_master_add_master)));
        ImageView head = row.findViewById(R.id.mine_follow_master_headimg);
        assertEquals(R.mipmap.bg_user1, shadowOf(head.getDrawable()).getCreatedFromResId());
    }
}
