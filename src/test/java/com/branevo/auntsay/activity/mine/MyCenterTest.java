/*
 * Exercises the user centre. The push receiver turns a broadcast notice into a notification that
 * opens the notice list, and the push switch stops such notices and persists as isPush. The tests
 * also cover clearing the file cache, logging out, the entry rows and the feedback screen. push
 * sends the broadcast and returns every notification still posted, not only the new one, so
 * earlier ones must be cancelled before counting again. The entries test starts logged out, to see
 * the address row send the user to the login screen first.
 */
package com.branevo.auntsay.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.branevo.auntsay.MyApplication;
import com.branevo.auntsay.R;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.helper.ApplicationConfigHelper;
import com.branevo.auntsay.model.PreferenceModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/** My centre (MyCenterActivity): the push switch and the push notice (CustomReceiver), the cache, logging out, its entries, feedback. */
public class MyCenterTest extends MineTestCase {

    /** The push service broadcasts the notice; the manifest registers the receiver for its action. */
    static List<Notification> push(String action, String message) throws Exception {
        // The message is placed inside a JSON object under the extra key the receiver reads, the
        // form the push service delivers.
        Intent notice = new Intent(action).putExtra("com.avos.avoscloud.Data", "{\"message\":\"" + message + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(notice);
        idle();
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void aPushNoticeOpensTheNoticesUnlessPushIsSwitchedOff() throws Exception {
        loginAs("15800000601");
        MyCenterActivity c = start(MyCenterActivity.class);
        // A broadcast whose action the receiver is not registered for posts nothing.
        assertEquals(0, push("other.action", "别的推送").size());
        List<Notification> posted = push("www.yimashuo.com", "新品试用开始了");
        assertEquals(1, posted.size());
        assertEquals("新品试用开始了", shadowOf(posted.get(0)).getContentText());
        // The notification's content PendingIntent carries the intent it fires; its target shows
        // where tapping the notice leads.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(NoticeActivity.class.getName(), opens.getComponent().getClassName());
        RecyclerView notices = start(NoticeActivity.class, opens).findViewById(R.id.notice_recyclerView);
        assertEquals(1, notices.getChildCount());
        assertEquals("新品试用开始了", text(notices.getChildAt(0), R.id.notice_content_tv));
        // Started without that intent the list is empty, so the row above came with the notice's
        // intent and not from stored notices.
        assertTrue(shown(start(NoticeActivity.class).findViewById(R.id.notice_empty_view)));

        click(c, R.id.center_switchButton);
        // Switching off is saved at once as isPush false, and a newly started centre reads it back
        // as an unchecked switch.
        assertEquals(false, PreferenceModel.instance(c).getSystemProperties("isPush", true, TypesEnum.BOOLEAN));
        assertFalse(((CompoundButton) start(MyCenterActivity.class).findViewById(R.id.center_switchButton)).isChecked());
        // Without clearing, push would still return the notification from the first part of this
        // test and the count would be 1.
        RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class).cancelAll();
        assertEquals(0, push("www.yimashuo.com", "不会显示").size());
    }

    @Test
    public void clearingTheCacheKeepsTheLoginAndLoggingOutDropsIt() throws Exception {
        loginAs("15800000602");
        File cached = new File(MyApplication.cacheDir, "img.png");
        cached.getParentFile().mkdirs();
        // 2048 zero bytes make the cache size easy to predict: 2048 / 1024 gives the 2.00K shown.
        Files.write(cached.toPath(), new byte[2048]);
        MyCenterActivity c = start(MyCenterActivity.class);
        assertEquals("2.00K", text(c, R.id.center_center_trash_tv));
        click(c, R.id.center_trash_layout);
        // The toast names the size freed; afterwards the emptied cache reads 0M.
        assertEquals("成功清除缓存2.00K", ShadowToast.getTextOfLatestToast());
        assertEquals("0M", text(c, R.id.center_center_trash_tv));
        assertFalse(cached.exists());
        // Clearing the cache must leave the login in place.
        assertTrue(c.isLogin());

        // Logging out clears the login and the stored user's nickname. It then sends the user to
        // RegisterActivity with goTo frame and finishes the centre.
        click(c, R.id.center_exit_btn);
        assertFalse(c.isLogin());
        assertEquals(null, ApplicationConfigHelper.getLastLoginedUserInfo(c).getNickname());
        Intent login = next(c);
        assertEquals(RegisterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("frame", login.getStringExtra("goTo"));
        assertTrue(c.isFinishing());
    }

    @Test
    public void theEntriesOpenTheirScreensAndTheAddressesAskForALoginFirst() throws Exception {
        // No loginAs here: the address row must first send a logged-out user to RegisterActivity,
        // with goTo naming address as the place to return to.
        MyCenterActivity c = start(MyCenterActivity.class);
        click(c, R.id.center_mine_address_layout);
        Intent login = next(c);
        assertEquals(RegisterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("address", login.getStringExtra("goTo"));

        loginAs("15800000603");
        // entries and screens are parallel arrays of equal length. next takes each click's started
        // intent, so every round checks only its own screen.
        int[] entries = {R.id.center_mine_address_layout, R.id.center_mine_follow_master_layout,
                R.id.center_notification_layout, R.id.center_about_us_layout, R.id.center_feedback_layout};
        Class<?>[] screens = {AddressActivity.class, MineFollowMasterActivity.class, NoticeActivity.class,
                AboutActivity.class, CustomActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(c, entries[i]);
            assertEquals(screens[i].getName(), next(c).getComponent().getClassName());
        }
    }

    @Test
    public void theFeedbackScreenStopsSyncingWhenItIsClosed() {
        ActivityController<CustomActivity> f = Robolectric.buildActivity(CustomActivity.class).setup();
        idle();
        f.get().findViewById(R.id.title_left_fl).performClick();
        // After the back tap, the lifecycle is run to destroy by hand. The main looper must then
        // have no pending task, which the test reads as a zero next-task time, so any repeating
        // sync must be removed on close.
        f.pause().stop().destroy();
        idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aSentFeedbackShowsInTheConversationAndWhenItIsOpenedAgain() {
        CustomActivity f = start(CustomActivity.class);
        type(f, R.id.fb_send_content, "希望多些试用");
        click(f, R.id.fb_send_btn);
        // Sending clears the input box; the reply row may come later, hence the wait.
        assertEquals("", text(f, R.id.fb_send_content));
        ListView replies = f.findViewById(R.id.fb_reply_list);
        waitFor(() -> replies.getChildCount() == 1);
        assertEquals("希望多些试用", text(replies.getChildAt(0), R.id.reply_content));

        // A fresh screen shows the sent text again, so the conversation outlives the screen that
        // sent it.
        ListView reopened = start(CustomActivity.class).findViewById(R.id.fb_reply_list);
        waitFor(() -> reopened.getChildCount() == 1);
        assertEquals("希望多些试用", text(reopened.getChildAt(0), R.id.reply_content));
    }
}
