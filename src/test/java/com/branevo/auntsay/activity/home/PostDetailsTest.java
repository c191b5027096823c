/*
 * Drives the post screens in Robolectric against the test server: the details page of a post, its
 * comment list, the comment writer and the video player. Each test builds an activity from an
 * intent holding a post id and waits until the page leaves its loading state. It then clicks views
 * and checks the intent started next through the shadow activity. Likes, follows and comments need
 * a user logged in through loginAs; without one, those clicks open the registration screen.
 * Results from the writer are handed back with receiveResult so the page that opened it reloads.
 */
package com.branevo.auntsay.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.branevo.auntsay.AppTestCase;
import com.branevo.auntsay.R;
import com.branevo.auntsay.VideoPlayerActivity;
import com.branevo.auntsay.activity.mine.MasterHomePageActivity;
import com.branevo.auntsay.activity.mine.RegisterActivity;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** A post's details, its likes and follows, its comments and its video. */
public class PostDetailsTest extends AppTestCase {

    /**
     * Builds, creates, starts and resumes the activity with a single long extra, so the page
     * starts its request as soon as this returns.
     */
    static <T extends Activity> T open(Class<T> type, String key, long id) {
        return Robolectric.buildActivity(type, new Intent().putExtra(key, id)).setup().get();
    }

    /**
     * Reads the text of a view that must be a TextView; any other view type fails with a
     * ClassCastException.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Returns once the loading view is gone, so callers can read the loaded post; the missing-post
     * test calls open directly and waits for the error view instead.
     */
    static DetailsActivity details(long postId) {
        DetailsActivity a = open(DetailsActivity.class, "postId", postId);
        waitFor(() -> a.findViewById(R.id.details_loading_view).getVisibility() == View.GONE);
        return a;
    }

    /**
     * Post 17 is read with nobody logged in: the header, three content blocks, the first label, a
     * count of 3 likes and one comment. getNextStartedActivity takes the intent off the queue, so
     * each check sees only what the click just before it started.
     */
    @Test
    public void showsThePostAndLoggedOutTheLikeAndFollowOpenTheLogin() {
        DetailsActivity a = details(17);
        assertEquals("痘痘肌怎么护肤", text(a, R.id.details_title));
        assertEquals("皮肤科小周", text(a, R.id.details_nickname));
        ViewGroup content = a.findViewById(R.id.details_content);
        assertEquals(3, content.getChildCount());
        assertEquals("先分清粉刺和炎症痘。", ((TextView) content.getChildAt(0)).getText().toString());
        ViewGroup labels = a.findViewById(R.id.details_flowlayout);
        assertEquals("祛痘去黑头", ((TextView) labels.getChildAt(0).findViewById(R.id.label_tab_tv)).getText().toString());
        assertEquals("3喜欢", text(a, R.id.details_fav_num));
        assertEquals("评论(共产生1条评论)", text(a, R.id.details_comments_num));
        assertEquals(1, ((ListView) a.findViewById(R.id.details_listview)).getAdapter().getCount());

        // Liking and following both need a login, so each click starts RegisterActivity instead of
        // changing the post.
        a.findViewById(R.id.details_love).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.details_attention).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Tapping the author area opens the author's home page with masterId 5.
        a.findViewById(R.id.details_layout).performClick();
        Intent author = shadowOf(a).getNextStartedActivity();
        assertEquals(MasterHomePageActivity.class.getName(), author.getComponent().getClassName());
        assertEquals(5, author.getLongExtra("masterId", 0));
    }

    /**
     * Post 21 starts with one like; the icon turns red straight after the click, and the count and
     * the row of liker avatars follow when the server answers, going from 1 to 2 and back.
     */
    @Test
    public void likeAndUnlikeThePostFollowAndUnfollowItsAuthor() throws Exception {
        loginAs("13700000801");
        DetailsActivity a = details(21);
        ImageButton love = a.findViewById(R.id.details_love);
        assertEquals("1喜欢", text(a, R.id.details_fav_num));
        love.performClick();
        assertEquals(R.mipmap.icon_post_detail_dofav_red, shadowOf(love.getDrawable()).getCreatedFromResId());
        // The count changes only once the server answers, so it is waited for, while the icon was
        // checked right after the click.
        waitFor(() -> text(a, R.id.details_fav_num).equals("2喜欢"));
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.details_fav_head_layout)).getChildCount());
        love.performClick();
        waitFor(() -> text(a, R.id.details_fav_num).equals("1喜欢"));
        assertEquals(R.mipmap.icon_post_detail_dofav_white, shadowOf(love.getDrawable()).getCreatedFromResId());

        // The follow label flips right on the click; the waits below check that the server kept
        // the change.
        assertEquals("关注", text(a, R.id.details_attention));
        a.findViewById(R.id.details_attention).performClick();
        assertEquals("已关注", text(a, R.id.details_attention));
        // Each poll builds a fresh details page for post 21, so the label it reads comes from the
        // server rather than from the local flip.
        waitFor(() -> text(details(21), R.id.details_attention).equals("已关注"));
        a.findViewById(R.id.details_attention).performClick();
        waitFor(() -> text(details(21), R.id.details_attention).equals("关注"));
    }

    /**
     * Post 999 fails to load, so there is no author to act on: the follow and author clicks start
     * nothing and the label keeps its default.
     */
    @Test
    public void withoutTheLoadedPostTheFollowAndTheAuthorDoNothing() throws Exception {
        loginAs("13700000807");
        DetailsActivity a = open(DetailsActivity.class, "postId", 999);
        waitFor(() -> a.findViewById(R.id.details_error_view).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.details_attention).performClick();
        a.findViewById(R.id.details_layout).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("关注", text(a, R.id.details_attention));
    }

    /**
     * Post 3 carries a video: the big play button is shown, and the player intent's file path is
     * the test server's URL plus /video/3.mp4.
     */
    @Test
    public void theVideoOpensInThePlayer() {
        DetailsActivity a = details(3);
        assertEquals(View.VISIBLE, a.findViewById(R.id.details_icon_play_big).getVisibility());
        a.findViewById(R.id.details_icon_play_big).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server().url() + "/video/3.mp4", play.getStringExtra("filepath"));

        // Building the player from that same intent checks that it hands the path to its VideoView
        // and starts playback without a further tap.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_player_view));
        assertEquals(server().url() + "/video/3.mp4", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    /**
     * The comment list of post 10 starts with one comment; the writer opened from its header
     * refuses an empty comment with a toast and stays open, and a sent one finishes with
     * RESULT_OK.
     */
    @Test
    public void aWrittenCommentShowsInTheListAndAnEmptyOneIsRefused() throws Exception {
        loginAs("13700000802");
        AllPostCommentListActivity list = open(AllPostCommentListActivity.class, "postId", 10);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.all_postcomment_pulltorefreshlistview)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        list.findViewById(R.id.all_postcomment_head_layout).performClick();
        Intent write = shadowOf(list).getNextStartedActivity();
        assertEquals(WriteCommentActivity.class.getName(), write.getComponent().getClassName());

        WriteCommentActivity w = Robolectric.buildActivity(WriteCommentActivity.class, write).setup().get();
        w.findViewById(R.id.title_right_fl).performClick();
        waitFor(() -> "发送失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!w.isFinishing());
        ((EditText) w.findViewById(R.id.write_post_comment_edittext)).setText("这支颜色真好看");
        w.findViewById(R.id.title_right_fl).performClick();
        waitFor(w::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());

        // Handing the writer's result back to the list makes it reload: 1 comment becomes 2, and
        // the new one is in row 0.
        shadowOf(list).receiveResult(write, Activity.RESULT_OK, shadowOf(w).getResultIntent());
        waitFor(() -> rows.getAdapter().getCount() == 2);
        TextView first = rows.getAdapter().getView(0, null, rows).findViewById(R.id.post_comment_content);
        assertEquals("这支颜色真好看", first.getText().toString());
    }

    /**
     * Six comments go to post 24 straight through the API before the page opens, so it has more
     * than five and shows one footer.
     */
    @Test
    public void aPostWithMoreThanFiveCommentsKeepsOneFooterWhenItReloads() throws Exception {
        loginAs("13700000806");
        for (int i = 0; i < 6; i++) {
            call(HTTP_REQUEST.ADD_POST_COMMENT, "", "content", "评论" + i, "postId", 24L);
        }
        DetailsActivity a = details(24);
        ListView comments = a.findViewById(R.id.details_listview);
        assertEquals(1, comments.getFooterViewsCount());
        a.findViewById(R.id.details_write).performClick();
        // The writer is started for result but never built; a seventh comment goes straight to the
        // server and an empty OK result is handed back, so the count reads 6 + 1 = 7.
        Intent write = shadowOf(a).getNextStartedActivityForResult().intent;
        call(HTTP_REQUEST.ADD_POST_COMMENT, "", "content", "又一条", "postId", 24L);
        shadowOf(a).receiveResult(write, Activity.RESULT_OK, new Intent());
        waitFor(() -> text(a, R.id.details_comments_num).equals("评论(共产生7条评论)"));
        // After the reload the footer count is still 1, so reloading does not add a second footer.
        assertEquals(1, comments.getFooterViewsCount());
    }
}
