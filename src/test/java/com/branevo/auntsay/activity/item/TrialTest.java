/*
 * Exercises the free-trial flow against the test server: the ApplyTrialActivity offer screen,
 * applying through ApplyCommentActivity with an address picked in AddressActivity, and the detail
 * screens of pending, failed and approved applications. The helpers prepare what the screens need
 * by calling the server directly. newAddress creates an address and wraps it as an activity
 * result, application finds the current user's application of a given type and status, and details
 * turns that application into the extras a detail screen is opened with. Inside a test the order
 * matters, since a login must come before any call made for the user.
 */
package com.branevo.auntsay.activity.item;

import static com.branevo.auntsay.activity.item.ProductTest.className;
import static com.branevo.auntsay.activity.item.ProductTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.branevo.auntsay.AppTestCase;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.mine.AddressActivity;
import com.branevo.auntsay.activity.mine.RegisterActivity;
import com.branevo.auntsay.bean.AddAddressGsonBean;
import com.branevo.auntsay.bean.GetUserTrialApplyBean;
import com.branevo.auntsay.dialog.ShareDialog;
import com.branevo.auntsay.entity.TrialApplicationVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.utils.JsonUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A free trial: the offer, applying with an address and a reason, and my application's details. */
public class TrialTest extends AppTestCase {

    static Intent newAddress() {
        // The address is created for whoever is logged in, and the reply is parsed with
        // AddAddressGsonBean; its result goes under the address extra, the shape the apply form
        // receives back from the address picker.
        JSONObject answer = call(HTTP_REQUEST.ADD_ADDRESS_URL, "", "user_name", "小林", "phone", "13700000000",
                "province", "浙江省", "city", "杭州市", "district", "西湖区", "detail_address", "文三路1号", "zip_code", "310000");
        return new Intent().putExtra("address", JsonUtils.changeGsonTOOneBean(answer.toString(), AddAddressGsonBean.class).result);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent, int loadingId) {
        // The wait ends when the view given by loadingId is gone, which these tests treat as the
        // end of the screen's first load.
        T a = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> a.findViewById(loadingId).getVisibility() == View.GONE);
        return a;
    }

    static ApplyTrialActivity offer(long trialItemId) {
        return open(ApplyTrialActivity.class, new Intent().putExtra("trialItemId", trialItemId), R.id.apply_loading_view);
    }

    /** My latest application of that type (1 pending, 2 approved or finished, 3 failed or cancelled), by status. */
    static TrialApplicationVO application(int type, int status) {
        // Only page 1 of the list is read, so an application further down is not found; the first
        // match by status is returned, and no match fails the test rather than returning null.
        JSONObject answer = call(HTTP_REQUEST.GET_USER_TRIAL_APPLY, "", "type", type, "page", 1);
        for (TrialApplicationVO vo : JsonUtils.changeGsonTOOneBean(answer.toString(), GetUserTrialApplyBean.class).result) {
            if (vo.getStatus() == status) {
                return vo;
            }
        }
        throw new AssertionError("no application of status " + status);
    }

    static Intent details(TrialApplicationVO vo) {
        // The id and the status are the two extras each detail screen is opened with.
        return new Intent().putExtra("trialApplicationId", vo.getTrialApplicationId()).putExtra("status", vo.getStatus());
    }

    @Test
    public void applyingForATrialWithAnAddressAndAReasonOnlyOnce() throws Exception {
        // Offer 1 is opened before any login, so the first tap must send the user to
        // RegisterActivity with goTo set to applyTrial instead of applying.
        ApplyTrialActivity a = offer(1);
        assertEquals("品牌: 兰蔻", text(a.findViewById(R.id.trial_brand_tv)));
        assertEquals("20份", text(a.findViewById(R.id.trial_num_tv)));
        assertEquals("¥1080.00", text(a.findViewById(R.id.trial_market_price)));
        View apply = a.findViewById(R.id.apply_trial_btn);
        apply.performClick();
        Intent register = shadowOf(a).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), className(register));
        assertEquals("applyTrial", register.getStringExtra("goTo"));

        loginAs("13700000911");
        apply.performClick();
        // After the login the same button waits on the server before starting the form, so the
        // intent is awaited with peek, which leaves it for getNextStartedActivity to take.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent form = shadowOf(a).getNextStartedActivity();
        assertEquals(ApplyCommentActivity.class.getName(), className(form));
        // The form is built from the intent the offer started, and it must show the offer's market
        // price.
        ApplyCommentActivity b = Robolectric.buildActivity(ApplyCommentActivity.class, form).setup().get();
        assertEquals("¥1080.00", text(b.findViewById(R.id.market_price_tv)));
        View confirm = b.findViewById(R.id.title_right_fl);
        // Confirming with no address yet is refused by a toast, and no request is sent.
        confirm.performClick();
        assertEquals("请先完善地址信息", ShadowToast.getTextOfLatestToast());

        b.findViewById(R.id.write_address_layout).performClick();
        // The address row starts AddressActivity for a result with flag true; the picked address
        // is fed back through receiveResult using newAddress, and the form then shows the receiver
        // and the joined address.
        Intent pick = shadowOf(b).getNextStartedActivityForResult().intent;
        assertEquals(AddressActivity.class.getName(), className(pick));
        assertTrue(pick.getBooleanExtra("flag", false));
        shadowOf(b).receiveResult(pick, Activity.RESULT_OK, newAddress());
        assertEquals("小林", text(b.findViewById(R.id.apply_receiver_tv)));
        assertEquals("浙江省杭州市西湖区文三路1号", text(b.findViewById(R.id.apply_address_tv)));
        ((EditText) b.findViewById(R.id.apply_editReason)).setText("想试试");
        // With the address and a reason filled, confirming submits the application; the form
        // finishes and opens HasApplyInfoActivity, whose id must match the pending application
        // (type 1, status 1) the server lists.
        confirm.performClick();
        waitFor(b::isFinishing);
        Intent pending = shadowOf(b).getNextStartedActivity();
        assertEquals(HasApplyInfoActivity.class.getName(), className(pending));
        assertEquals(application(1, 1).getTrialApplicationId(), pending.getLongExtra("trialApplicationId", 0));

        // A second tap on offer 1 must now be refused, so that toast is awaited; for offer 5 the
        // toast is checked straight after the click, with no wait.
        apply.performClick();
        waitFor(() -> "你已经申请了该试用,不能再申请".equals(ShadowToast.getTextOfLatestToast()));
        offer(5).findViewById(R.id.apply_trial_btn).performClick();
        assertEquals("本试用活动已经结束,请申请其他的试用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOfferThatFailedToLoadIsAskedForAgainOnATap() {
        // Item 999 is expected to fail to load, so the empty view shows; tapping it must hide it
        // at once and ask again, and that request fails the same way and shows it again.
        ApplyTrialActivity a = Robolectric.buildActivity(ApplyTrialActivity.class, new Intent().putExtra("trialItemId", 999L)).setup().get();
        View empty = a.findViewById(R.id.apply_empty_view);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        empty.performClick();
        assertEquals(View.GONE, empty.getVisibility());
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
    }

    @Test
    public void sharingATrialSendsItsTrialLink() {
        ProductTest.installQQ();
        ApplyTrialActivity a = offer(2);
        a.findViewById(R.id.title_right_fl).performClick();
        // The share dialog's Qzone entry must start an activity whose EXTRA_TEXT begins with the
        // trial heading and the brand and ends with the share link for trial id 2.
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.qzone_layout).performClick();
        String text = shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("来自姨妈说的免费试用\n品牌: 玉兰油") && text.endsWith("share-try.php?id=2"));
    }

    @Test
    public void aPendingApplicationShowsItsDetailsAndCanBeCancelled() throws Exception {
        loginAs("13700000912");
        // The address is made through newAddress only to get its id; the application for item 3 is
        // then placed directly on the server, bypassing the form.
        long address = ((com.branevo.auntsay.entity.AddressVO) newAddress().getSerializableExtra("address")).getAddressId();
        call(HTTP_REQUEST.TRIAL_APPLY_URL, "", "trial_item_id", 3L, "address_id", address, "reason", "补水");
        HasApplyInfoActivity a = open(HasApplyInfoActivity.class, details(application(1, 1)), R.id.applyInfo_loading_view);
        assertEquals("正在申请中", text(a.findViewById(R.id.apply_status_tv)));
        assertEquals("百雀羚水嫩补水面膜", text(a.findViewById(R.id.apply_itemname_tv)));
        assertEquals("浙江省杭州市西湖区文三路1号", text(a.findViewById(R.id.apply_address_tv)));
        // The status label changes only once the server has answered, so it is awaited; the button
        // then shows its cancelled label, and application(3, 5) fails the test unless the server
        // lists the application as type 3, status 5.
        a.findViewById(R.id.cancel_apply_btn).performClick();
        waitFor(() -> text(a.findViewById(R.id.apply_status_tv)).equals("申请取消"));
        assertEquals("已取消", text(a.findViewById(R.id.cancel_apply_btn)));
        application(3, 5);
    }

    @Test
    public void finishedApplicationsShowTheirOutcome() throws Exception {
        loginAs("13900000011");
        // The two logins are users with different applications on the server: the first has a
        // failed one (type 3, status 4), the second an approved one (type 2, status 2) and a tried
        // one (type 2, status 3).
        FinishApplyInfoActivity failed = open(FinishApplyInfoActivity.class, details(application(3, 4)), R.id.finish_apply_loading_view);
        assertEquals("抱歉,本次试用你申请失败,接下来你可以", text(failed.findViewById(R.id.finish_apply_tv)));
        assertEquals("理肤泉祛痘精华凝胶", text(failed.findViewById(R.id.finish_apply_itemname_tv)));

        loginAs("13800138000");
        HaveTryInfoActivity approved = open(HaveTryInfoActivity.class, details(application(2, 2)), R.id.have_try_loading_view);
        assertEquals("雅漾舒护活泉喷雾", text(approved.findViewById(R.id.have_try_itemname_tv)));
        // An approved application keeps apply_more_layout hidden; the status 3 one shows it, and
        // its comment button is not clickable.
        assertEquals(View.GONE, approved.findViewById(R.id.apply_more_layout).getVisibility());
        HaveTryInfoActivity tried = open(HaveTryInfoActivity.class, details(application(2, 3)), R.id.have_try_loading_view);
        assertEquals("理肤泉祛痘精华凝胶", text(tried.findViewById(R.id.have_try_itemname_tv)));
        assertEquals(View.VISIBLE, tried.findViewById(R.id.apply_more_layout).getVisibility());
        assertFalse(tried.findViewById(R.id.make_comment_btn).isClickable());
    }
}
