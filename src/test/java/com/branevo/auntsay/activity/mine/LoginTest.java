/*
 * Covers logging in by phone and SMS code, and the first-time profile path a new number follows.
 * logIn drives RegisterActivity end to end and asks the test server for the code it last sent,
 * unless a wrong code is given. pickAvatar feeds an album pick and then a crop result back into a
 * screen. A new user goes from RegisterActivity to PerfectInfoActivity to BrandActivity, is logged
 * in only after the brand step, and is then forwarded by the goTo extra.
 */
package com.branevo.auntsay.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.item.BrandActivity;
import com.branevo.auntsay.entity.UserInfoVO;
import com.branevo.auntsay.helper.ApplicationConfigHelper;
import com.branevo.auntsay.model.LoginModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Logging in by phone and SMS code (RegisterActivity), and a new user's profile (PerfectInfoActivity). */
public class LoginTest extends MineTestCase {

    /** Types the number, asks for the code and logs in with it (or with the wrong code given). */
    static RegisterActivity logIn(String phone, String goTo, String wrongCode) {
        // A null goTo is put as a null extra; the code is typed only once the button's label ends
        // with the seconds suffix, which shows the countdown started after the code request.
        RegisterActivity a = start(RegisterActivity.class, new Intent().putExtra("goTo", goTo));
        type(a, R.id.register_input_phonenumber, phone);
        click(a, R.id.register_get_code);
        waitFor(() -> text(a, R.id.register_get_code).endsWith("秒"));
        // With no wrong code given, the server's last code for that phone is used.
        type(a, R.id.register_input_code, wrongCode != null ? wrongCode : server().lastCode(phone));
        click(a, R.id.register_and_login);
        return a;
    }

    @Test
    public void aKnownUserLogsInAndTheScreenCloses() {
        RegisterActivity a = logIn("13900000010", null, null);
        // A known user's login finishes the screen and stores the user, whose nickname comes from
        // the server's data.
        waitFor(a::isFinishing);
        assertTrue(a.isLogin());
        assertEquals("桃子", ApplicationConfigHelper.getLastLoginedUserInfo(a).getNickname());
    }

    @Test
    public void aWrongCodeAnEmptyCodeAndABadNumberAreRefused() {
        RegisterActivity a = logIn("13900000011", null, "x");
        waitFor(() -> "验证码错误,请重新发送验证码".equals(ShadowToast.getTextOfLatestToast()));
        // The later checks are refused by toast at once, with no wait: an empty code, then a
        // seven-digit number; the screen stays open and logged out.
        type(a, R.id.register_input_code, "");
        click(a, R.id.register_and_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.register_input_phonenumber, "1390000");
        click(a, R.id.register_get_code);
        assertEquals("手机号码格式错误,请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertFalse(a.isLogin());
    }

    @Test
    public void aNewUserCompletesTheProfileAndTheBrandsAndIsForwardedByGoTo() {
        // A number the server does not know leads to PerfectInfoActivity with the phone passed as
        // phoneStr, and the user is not logged in yet.
        RegisterActivity register = logIn("15800000101", "mineInfo", null);
        Intent perfect = next(register);
        assertEquals(PerfectInfoActivity.class.getName(), perfect.getComponent().getClassName());
        assertEquals("15800000101", perfect.getStringExtra("phoneStr"));
        assertFalse(register.isLogin());

        PerfectInfoActivity p = start(PerfectInfoActivity.class, perfect);
        type(p, R.id.nickname_tv, "新人");
        // Skin type and birth date are set by confirming their dialogs as they open; the next
        // button is then refused until an avatar is chosen.
        click(p, R.id.choice_skin_tv);
        dialog().findViewById(R.id.skin_finish_tv).performClick();
        click(p, R.id.invite_age);
        dialog().findViewById(R.id.birth_sure_tv).performClick();
        titleRight(p);
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        pickAvatar(p, R.id.head_img);
        // 下一步 goes on once the avatar is uploaded
        waitFor(() -> {
            // The press is repeated inside the wait until the upload is done and the screen moves
            // on; peek leaves the intent for next to take.
            titleRight(p);
            return shadowOf(p).peekNextStartedActivity() != null;
        });
        Intent brand = next(p);
        assertEquals(BrandActivity.class.getName(), brand.getComponent().getClassName());

        BrandActivity b = start(BrandActivity.class, brand);
        ListView brands = b.findViewById(R.id.brand_listview);
        // Picking the first brand and confirming ends the signup: the stored user carries the
        // profile, brand id 1 and an avatar URL under the server's head image path, and goTo
        // mineInfo forwards to MineInfoActivity.
        tapRow(brands, 0);
        titleRight(b);
        Intent forward = next(b);
        assertEquals(MineInfoActivity.class.getName(), forward.getComponent().getClassName());
        UserInfoVO user = ApplicationConfigHelper.getLastLoginedUserInfo(b);
        assertEquals("新人", user.getNickname());
        assertEquals("1", user.getBrandIdList()[0]);
        assertTrue(user.getHeadImgUrl(), user.getHeadImgUrl().startsWith(server().url() + "/img/head_"));
        assertTrue(b.isLogin());
        // All three signup screens must be finishing once the user is forwarded.
        assertTrue(register.isFinishing() && p.isFinishing() && b.isFinishing());
    }

    @Test
    public void aLoginWithoutAProgressDialogStoresTheUserAndClosesTheLoginScreens() throws Exception {
        loginAs("13900000012");
        RegisterActivity a = start(RegisterActivity.class);
        // Creating a LoginModel on the screen after loginAs is enough for the screen to finish
        // with the user logged in, with no progress dialog involved.
        new LoginModel(a);
        waitFor(a::isFinishing);
        assertTrue(a.isLogin());
    }

    /** The avatar: from the album, cropped, then uploaded by the screen. */
    static void pickAvatar(Activity a, int id) {
        // Each answer goes to the intent just started: the album returns a file Uri, the screen
        // must then start the CROP action, and that answer carries a 40 by 40 bitmap under data.
        click(a, id);
        Dialog pics = dialog();
        pics.findViewById(R.id.from_photo_album).performClick();
        Intent album = next(a);
        answer(a, album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File("/sdcard/DCIM/me.jpg"))));
        Intent crop = next(a);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        answer(a, crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.RGB_565)));
    }
}
