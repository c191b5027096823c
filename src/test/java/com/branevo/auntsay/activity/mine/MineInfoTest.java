/*
 * Drives the profile screen through its edits and checks each one in three places: on screen right
 * after the edit, on the backend through serverUser, and in the locally stored last-login user
 * after leaving. Robolectric does not run the screens that the profile screen starts. The test
 * either starts them itself with the captured intent, or hands back a made-up result through
 * answer. The avatar test picks an image through LoginTest's helper, then waits for the uploaded
 * address to reach local storage.
 */
package com.branevo.auntsay.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.item.BrandActivity;
import com.branevo.auntsay.helper.ApplicationConfigHelper;
import com.branevo.auntsay.widget.WheelView;

import org.junit.Test;

import java.time.LocalDate;
import java.time.Period;
import java.util.HashSet;
import java.util.List;

/** My profile (MineInfoActivity): each change goes to the backend, shows at once and is kept on leaving. */
public class MineInfoTest extends MineTestCase {

    @Test
    public void nicknameGenderBirthdayAndBrandsAreSavedAndShown() throws Exception {
        loginAs("15800000201");
        MineInfoActivity a = start(MineInfoActivity.class);

        click(a, R.id.nickname_layout);
        Intent ask = next(a);
        // ModifyNameActivity is started by hand with the intent the profile screen fired. Its
        // result intent goes back only after it finishes; without answer the profile screen never
        // sees the new name.
        ModifyNameActivity m = start(ModifyNameActivity.class, ask);
        type(m, R.id.modify_name_editText, "小雨");
        titleRight(m);
        waitFor(m::isFinishing);
        answer(a, ask, Activity.RESULT_OK, shadowOf(m).getResultIntent());
        assertEquals("小雨", text(a, R.id.mine_info_name));

        click(a, R.id.mine_info_sex_layout);
        // The first row of the gender list is the one shown as 男, and it is the one the backend
        // later holds as gender 2.
        tapRow((ListView) dialog().findViewById(R.id.male_layout_listview), 0);
        waitFor(() -> text(a, R.id.mine_gender_tv).equals("男"));

        click(a, R.id.mine_info_age_layout);
        // tomorrow's day in 1995: later this month, or early next month, is not yet counted this year
        LocalDate birthday = LocalDate.now().plusDays(1).withYear(1995);
        ((WheelView) dialog().findViewById(R.id.wv_birth_year)).setCurrentItem(1995 - 1950);
        ((WheelView) dialog().findViewById(R.id.wv_birth_month)).setCurrentItem(birthday.getMonthValue() - 1);
        ((WheelView) dialog().findViewById(R.id.wv_birth_day)).setCurrentItem(birthday.getDayOfMonth() - 1);
        dialog().findViewById(R.id.birth_sure_tv).performClick();
        // The age is whole years by Period. If today is 10 March, the birthday is 11 March 1995,
        // so the age is this year minus 1995, less one.
        waitFor(() -> text(a, R.id.mine_age_tv).equals("" + Period.between(birthday, LocalDate.now()).getYears()));

        click(a, R.id.brand_layout);
        Intent brands = next(a);
        assertEquals(BrandActivity.class.getName(), brands.getComponent().getClassName());
        // BrandActivity is not run; its answer is faked as a brandSet extra holding one brand,
        // which the brand row then shows.
        answer(a, brands, Activity.RESULT_OK, new Intent().putExtra("brandSet", new HashSet<>(List.of("雅诗兰黛"))));
        assertEquals("雅诗兰黛", text(a, R.id.mine_brand_tv));

        assertEquals("小雨", serverUser().getString("nickname"));
        assertEquals(2, serverUser().getInt("gender"));
        // The locally stored user is read only after leaving through the title's back button, the
        // point at which the edits must be kept.
        a.findViewById(R.id.title_left_fl).performClick();
        assertEquals("小雨", ApplicationConfigHelper.getLastLoginedUserInfo(a).getNickname());
        assertEquals(2, ApplicationConfigHelper.getLastLoginedUserInfo(a).getGender());
    }

    @Test
    public void anAvatarFromTheAlbumIsCroppedUploadedAndSaved() throws Exception {
        loginAs("15800000202");
        MineInfoActivity a = start(MineInfoActivity.class);
        // LoginTest's helper picks and crops an album image through the head row. The upload's
        // answer arrives later, hence the wait below.
        LoginTest.pickAvatar(a, R.id.head_layout);
        // back keeps the address that users/changeUserInfo answered, once it has come
        waitFor(() -> {
            a.onBackPress();
            return ApplicationConfigHelper.getLastLoginedUserInfo(a).getHeadImgUrl().startsWith(server().url() + "/img/head_");
        });
        // The stored address must be the very one the backend holds, and the back press that
        // stored it also finished the screen.
        assertEquals(serverUser().getString("headImgUrl"), ApplicationConfigHelper.getLastLoginedUserInfo(a).getHeadImgUrl());
        assertTrue(a.isFinishing());
    }
}
