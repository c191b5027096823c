/*
 * Tests FrameActivity's four tabs, its back-to-exit rule, the home and reputation banners, the
 * list adapters and AdvertisementActivity, all against data served at server(). The static helpers
 * are used in a fixed order: start() builds and idles the screen, tab() switches tabs, list()
 * waits for rows, row() inflates one row, and next() pops and checks the activity started by the
 * last click. Counts and titles such as 1 + 10 rows, "派对眼妆视频教程" and postId 3 are the served data,
 * so a change there changes these expectations. Tests that need a user call loginAs first, so the
 * screen starts up already logged in.
 */
package com.branevo.auntsay.activity.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branevo.auntsay.AppTestCase;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.home.AdvertisementActivity;
import com.branevo.auntsay.activity.home.DetailsActivity;
import com.branevo.auntsay.activity.home.SearchActivity;
import com.branevo.auntsay.activity.home.SkinTestActivity;
import com.branevo.auntsay.activity.item.ApplyTrialActivity;
import com.branevo.auntsay.activity.item.EffectRankingActivity;
import com.branevo.auntsay.activity.item.ProductInfoActivity2;
import com.branevo.auntsay.activity.item.SkinActivity;
import com.branevo.auntsay.activity.mine.MineInfoActivity;
import com.branevo.auntsay.activity.mine.MyCenterActivity;
import com.branevo.auntsay.activity.mine.MyTryoutActivity;
import com.branevo.auntsay.activity.mine.RegisterActivity;
import com.branevo.auntsay.adapter.PostRecommendListAdapter;
import com.branevo.auntsay.adapter.TryoutAdapter;
import com.branevo.auntsay.entity.PostVO;
import com.branevo.auntsay.entity.TrialItemSummaryVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** The main screen: its four tabs, the exit by back, and the banner page. */
public class FrameActivityTest extends AppTestCase {

    /**
     * setup() runs the activity through create, start and resume; the idle() call afterwards lets
     * work posted during start-up run before the caller asserts.
     */
    static FrameActivity start() {
        FrameActivity a = Robolectric.buildActivity(FrameActivity.class).setup().get();
        idle();
        return a;
    }

    static void tab(FrameActivity a, int id) {
        // The tabs react to clicks on their radio buttons, and idle() lets the tab switch settle
        // before the caller checks visibility.
        a.findViewById(id).performClick();
        idle();
    }

    static ListView list(Activity a, int id) {
        ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        // Waits for more rows than headers. On the home and reputation lists position 0 is a
        // header, so the first real item is at position 1.
        waitFor(() -> list.getAdapter() != null && list.getCount() > list.getHeaderViewsCount());
        return list;
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row that is not attached to the list,
        // so its texts and click listeners can be checked without scrolling.
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Intent next(Activity a, Class<?> type) {
        // Robolectric removes the intent from its queue, so each call consumes one start; if
        // nothing was started the intent is null and the test fails there.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void back(Activity a) {
        // Only a key-down event is sent, which is enough for the exit handling, as the back tests
        // show.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Jumps to the last row, then the finger drags the list up and lets go. */
    static void scrollToEnd(ListView list) {
        // Jumping to the last row first puts the list at its end, so the upward drag that follows
        // asks for the next page.
        list.setSelection(list.getCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        // The drag starts at the centre and moves up 20 px every 100 ms for five steps, then lifts
        // 100 px higher than it started. For example, a 400 px tall list goes from y 200 to y 100.
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 20, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, y - 100, 0));
        idle();
    }

    /** Taps a page of the banner pager. */
    static void tapBanner(ViewPager pager) {
        // Child 0 is the first page the pager has laid out, which need not be the page on screen.
        // Callers either check the title or accept any banner.
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
    }

    @Test
    public void opensOnHomeTabTapsSwitchTabsAndBackTwiceWithinTwoSecondsCloses() {
        FrameActivity a = start();
        TextView home = a.findViewById(R.id.homepage_radioButton), mine = a.findViewById(R.id.mine_radioButton);
        // The selected tab's label takes the base colour and the others turn gray, so the colours
        // show which tab is active.
        int base = a.getResources().getColor(R.color.yms_base_color), gray = a.getResources().getColor(R.color.font_color_gray);
        assertTrue(a.findViewById(R.id.homepage_viewpager).isShown());
        assertEquals(base, home.getCurrentTextColor());
        assertEquals(gray, mine.getCurrentTextColor());
        tab(a, R.id.mine_radioButton);
        assertTrue(a.findViewById(R.id.mine2_headlayout).isShown());
        assertFalse(a.findViewById(R.id.homepage_viewpager).isShown());
        assertEquals(base, mine.getCurrentTextColor());
        assertEquals(gray, home.getCurrentTextColor());
        tab(a, R.id.tryout_radioButton);
        assertTrue(a.findViewById(R.id.tryout_titlebar).isShown());
        assertFalse(a.findViewById(R.id.mine2_headlayout).isShown());

        // The first back only shows the toast and starts a two-second window.
        back(a);
        assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Moving the main looper 2100 ms ahead lets the window lapse, so the next back counts as a
        // first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(a);
        assertFalse(a.isFinishing());
        // This back comes within two seconds of the one before it, so the activity finishes.
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeTabShowsPostBannersAndPagedPostsATapOpensThePostLoggedOutLikeOpensLogin() {
        FrameActivity a = start();
        ListView list = list(a, R.id.hot_recommend_listview);
        // One header plus the first page of ten posts.
        assertEquals(1 + 10, list.getCount());
        View first = row(list, 1);
        assertEquals("派对眼妆视频教程", text(first, R.id.hot_list_item_title));
        assertEquals("化妆师Lily", text(first, R.id.hot_list_nickname_img));
        assertEquals(View.VISIBLE, first.findViewById(R.id.video_layout).getVisibility());
        assertEquals("4:05", text(first, R.id.hot_list_time_tv));
        // The drag at the end asks for page two, and the list grows to 1 + 20 rows.
        scrollToEnd(list);
        waitFor(() -> list.getCount() == 1 + 20);

        // Position 1 is the first post. The postId extra comes from that post's data and not from
        // the row index.
        list.performItemClick(first, 1, 0);
        assertEquals(3, next(a, DetailsActivity.class).getLongExtra("postId", 0));
        // No user is logged in, so a like sends the user to the login screen instead of to the
        // server.
        first.findViewById(R.id.love_layout).performClick();
        next(a, RegisterActivity.class);

        ViewPager banners = a.findViewById(R.id.hot_recommend_viewpager);
        tapBanner(banners);
        // The pager holds three banners. The tapped one is the first banner, whose link is the
        // post page /page/post/1 on the server.
        assertEquals(3, banners.getAdapter().getCount());
        Intent ad = next(a, AdvertisementActivity.class);
        assertEquals("通勤妆十分钟", ad.getStringExtra("title"));
        assertEquals(server().url() + "/page/post/1", ad.getStringExtra("load_url"));
    }

    @Test
    public void aLikeFromTheListIsSentAndShownAndCanBeTakenBack() throws Exception {
        loginAs("13600000901");
        FrameActivity a = start();
        ListView list = list(a, R.id.hot_recommend_listview);
        View first = row(list, 1);
        ImageView love = first.findViewById(R.id.hot_list_love_btn);
        ViewGroup likers = first.findViewById(R.id.hot_list_favusers_layout);
        int num = Integer.parseInt(text(first, R.id.hot_list_love_num)), heads = likers.getChildCount();
        first.findViewById(R.id.love_layout).performClick();
        // The heart icon and the count change as soon as the click happens. The liker's head image
        // is added only later, so the test waits for it.
        assertEquals(R.mipmap.icon_love_full, shadowOf(love.getDrawable()).getCreatedFromResId());
        assertEquals("" + (num + 1), text(first, R.id.hot_list_love_num));
        waitFor(() -> likers.getChildCount() == heads + 1);

        // the server keeps it: a new screen shows the post liked
        FrameActivity again = start();
        // A fresh activity loads the list again from the server, so the count it shows is the
        // stored one.
        View stored = row(list(again, R.id.hot_recommend_listview), 1);
        assertEquals("" + (num + 1), text(stored, R.id.hot_list_love_num));
        // Clicking the heart on a post that is already liked takes the like back. The icon turns
        // empty at once, and the row loses the head image again.
        stored.findViewById(R.id.love_layout).performClick();
        assertEquals(R.mipmap.icon_love, shadowOf(((ImageView) stored.findViewById(R.id.hot_list_love_btn)).getDrawable()).getCreatedFromResId());
        ViewGroup storedLikers = stored.findViewById(R.id.hot_list_favusers_layout);
        waitFor(() -> storedLikers.getChildCount() == heads);
        // A third fresh screen shows the first count, which proves the server recorded the unlike.
        assertEquals("" + num, text(row(list(start(), R.id.hot_recommend_listview), 1), R.id.hot_list_love_num));
    }

    @Test
    public void myAttentionAsksLoggedOutUsersToLogInAndShowsTheFollowedExpertsPosts() throws Exception {
        FrameActivity a = start();
        // The attention tab first loads as logged out and shows its empty view. Tapping that view
        // leads to the login screen.
        a.findViewById(R.id.my_attention_layout).performClick();
        View empty = a.findViewById(R.id.my_attention_empty_view);
        waitFor(empty::isShown);
        empty.performClick();
        next(a, RegisterActivity.class);

        loginAs("13600000902");
        Params params = new Params(a);
        // Follows the expert with user id 2 through the request layer itself, so the attention
        // list has posts to show.
        params.put("masterUserId", 2L);
        params.put("status", true);
        // The one-element array lets the anonymous handler set a flag that the wait can then read.
        boolean[] followed = {false};
        HTTP_REQUEST.FOLLOW_MASTER.execute(params, "", new ResponseHandler(a) {
            @Override
            public void onRequestSuccess(JSONObject response) {
                followed[0] = true;
            }
        });
        waitFor(() -> followed[0]);
        // A new screen is needed because screen a loaded its attention list before the login and
        // the follow.
        FrameActivity b = start();
        b.findViewById(R.id.my_attention_layout).performClick();
        ListView list = list(b, R.id.my_attention_listview);
        // This list has no header, so its four rows are all posts and row 0 is the newest, postId
        // 5.
        assertEquals(4, list.getCount());
        assertEquals("韩式平眉这样画", text(row(list, 0), R.id.hot_list_item_title));
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals(5, next(b, DetailsActivity.class).getLongExtra("postId", 0));
    }

    @Test
    public void reputationTabBannerOpensItsOwnPageAndEntriesOpenTheirScreens() {
        FrameActivity a = start();
        tab(a, R.id.topten_radioButton);
        ListView list = list(a, R.id.reputation_listview);
        // The reputation list also has one header above its ten entries. Tapping an entry opens
        // its page in AdvertisementActivity, titled with that entry.
        assertEquals(1 + 10, list.getCount());
        list.performItemClick(row(list, 1), 1, 0);
        Intent personality = next(a, AdvertisementActivity.class);
        assertEquals("干皮冬季面霜", personality.getStringExtra("title"));

        tapBanner(a.findViewById(R.id.reputation_viewpager));
        Intent ad = next(a, AdvertisementActivity.class);
        // The tapped banner can be any of the three, and its index picks the path. For example,
        // "平价精华榜" is index 1 and loads /page/rank/1.
        int shown = Arrays.asList("本周面膜榜", "平价精华榜", "防晒口碑榜").indexOf(ad.getStringExtra("title"));
        assertTrue(shown >= 0);
        assertEquals(server().url() + "/page/rank/" + shown, ad.getStringExtra("load_url"));

        // The skin and whitening entries and the search button on the title bar each open their
        // own screen. Whitening passes effectId 1.
        a.findViewById(R.id.re_skin_layout).performClick();
        next(a, SkinActivity.class);
        a.findViewById(R.id.meibai).performClick();
        assertEquals(1, next(a, EffectRankingActivity.class).getIntExtra("effectId", 0));
        a.findViewById(R.id.title_right_fl).performClick();
        next(a, SearchActivity.class);
    }

    @Test
    public void reputationBannerStopsTurningWhilePausedAndTurnsAgainOnResume() {
        // The controller is kept so that the test can pause and resume the same activity.
        ActivityController<FrameActivity> c = Robolectric.buildActivity(FrameActivity.class).setup();
        tab(c.get(), R.id.topten_radioButton);
        ViewPager banners = c.get().findViewById(R.id.reputation_viewpager);
        waitFor(() -> banners.getAdapter() != null);
        c.pause();
        int page = banners.getCurrentItem();
        // Five seconds pass while paused, and the banner must not move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(page, banners.getCurrentItem());
        c.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // After resume, 2.1 seconds bring exactly one turn to the next page.
        assertEquals(page + 1, banners.getCurrentItem());
    }

    @Test
    public void trialTabListsOpenTrialsAndATapOpensTheApplication() {
        FrameActivity a = start();
        tab(a, R.id.tryout_radioButton);
        ListView list = list(a, R.id.pull_refresh_list);
        // The trial list has no header, and the four open trials fill it from row 0.
        assertEquals(4, list.getCount());
        View first = row(list, 0);
        assertEquals("百雀羚水嫩补水面膜", text(first, R.id.tryout_product_name));
        assertEquals("数量: 50", text(first, R.id.product_num_tv));
        first.performClick();
        assertEquals(3, next(a, ApplyTrialActivity.class).getLongExtra("trialItemId", 0));
    }

    @Test
    public void aTrialRowOfTheAdapterWithoutALoaderShowsItsTrial() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        TrialItemSummaryVO trial = new Gson().fromJson("{trialItemId:3,name:'面膜'}", TrialItemSummaryVO.class);
        // The adapter is built with only a context and a list, with no image loader. A plain
        // FrameLayout serves as the parent for the inflated row.
        View row = new TryoutAdapter(a, Collections.singletonList(trial)).getView(0, null, new FrameLayout(a));
        assertEquals("面膜", text(row, R.id.tryout_product_name));
    }

    @Test
    public void aPostWithoutAnAuthorAndALikerWithoutAHeadImageAreListed() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The post has no author fields, and its one liker has only a userId. The row must still
        // inflate, with an empty nickname and no expert badge.
        PostVO post = new Gson().fromJson("{postId:1,type:1,title:'无名帖',favUsers:[{userId:7}]}", PostVO.class);
        View row = new PostRecommendListAdapter(a, Collections.singletonList(post), ImageLoader.getInstance(), null)
                .getView(0, null, new FrameLayout(a));
        assertEquals("", text(row, R.id.hot_list_nickname_img));
        assertEquals(View.GONE, row.findViewById(R.id.hot_list_master_img).getVisibility());
    }

    @Test
    public void mineTabLoggedOutEntriesOpenTheLogin() {
        FrameActivity a = start();
        tab(a, R.id.mine_radioButton);
        assertEquals("未登录", text(a.getWindow().getDecorView(), R.id.mine2_nickname));
        a.findViewById(R.id.mine2_headlayout).performClick();
        // Each logged-out entry passes a goTo extra, so the login screen knows which screen to
        // open after a successful login.
        assertEquals("mineInfo", next(a, RegisterActivity.class).getStringExtra("goTo"));
        a.findViewById(R.id.mine2_my_tryout).performClick();
        assertEquals("myTryout", next(a, RegisterActivity.class).getStringExtra("goTo"));
        a.findViewById(R.id.mine2_skin_layout).performClick();
        // The skin entry opens the login screen too; the test checks no goTo value for it.
        next(a, RegisterActivity.class);
    }

    @Test
    public void mineTabShowsTheUserTheWeatherAndTheSameSkinStripOnceAfterComingBack() throws Exception {
        loginAs("13900000008");
        FrameActivity a = start();
        tab(a, R.id.mine_radioButton);
        View v = a.getWindow().getDecorView();
        assertEquals("米粒", text(v, R.id.mine2_nickname));
        // Weather arrives after the tab opens. The test waits for the ℃ sign, and then the city
        // and humidity must be filled in as well.
        waitFor(() -> text(v, R.id.mine2_wendu).endsWith("℃"));
        assertEquals("深圳", text(v, R.id.mine2_city));
        assertTrue(text(v, R.id.mine2_shidu).matches("\\d+%"));
        // "肤质测试" is the label shown before the user's skin type loads.
        waitFor(() -> !text(v, R.id.mine2_skinType).equals("肤质测试"));
        ViewGroup strip = a.findViewById(R.id.sameskin_fav_layout);
        waitFor(() -> strip.getChildCount() > 0);
        // Records the strip's size and first view, so that a later rebuild can be told apart from
        // the same views.
        int n = strip.getChildCount();
        View firstItem = strip.getChildAt(0);
        assertTrue(a.findViewById(R.id.sameskin_fav_tv).isShown());
        firstItem.performClick();
        assertTrue(next(a, ProductInfoActivity2.class).getLongExtra("itemId", 0) > 0);
        a.findViewById(R.id.mine2_headlayout).performClick();
        next(a, MineInfoActivity.class);
        a.findViewById(R.id.mine2_skin_layout).performClick();
        next(a, SkinTestActivity.class);
        a.findViewById(R.id.mine2_my_tryout).performClick();
        next(a, MyTryoutActivity.class);
        a.findViewById(R.id.mine2_mycenter).performClick();
        next(a, MyCenterActivity.class);

        // Leaving the tab and coming back loads the same-skin strip again.
        tab(a, R.id.homepage_radioButton);
        tab(a, R.id.mine_radioButton);
        // The strip counts as reloaded once its size or its first view changes. The same size then
        // shows that the old items were replaced and not added to.
        waitFor(() -> strip.getChildCount() != n || strip.getChildAt(0) != firstItem);
        assertEquals(n, strip.getChildCount());
    }

    @Test
    public void mineTabAtAnAddressWithoutACityStaysOpenWithoutWeather() {
        // The system property sets the location address. This address has no city part, so the
        // city label must stay empty and the tab must stay open.
        System.setProperty("auntsay.location.address", "云南省迪庆藏族自治州香格里拉县");
        try {
            FrameActivity a = start();
            tab(a, R.id.mine_radioButton);
            idle();
            assertEquals("", text(a.getWindow().getDecorView(), R.id.mine2_city));
        } finally {
            System.clearProperty("auntsay.location.address");
        }
    }

    @Test
    public void advertisementShowsTheLinkedPageUnderItsTitle() {
        String url = server().url() + "/page/rank/0";
        // Starts the activity with the two extras the list and banner taps send. The WebView's
        // shadow records the URL that was loaded.
        AdvertisementActivity a = Robolectric.buildActivity(AdvertisementActivity.class,
                new Intent().putExtra("title", "本周面膜榜").putExtra("load_url", url)).setup().get();
        assertEquals("本周面膜榜", text(a.getWindow().getDecorView(), R.id.title_txt));
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.advertisement_webview)).getLastLoadedUrl());
    }
}
