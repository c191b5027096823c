/*
 * Drives the brand picker in Robolectric for two callers: the profile page, which opens it for a
 * result, and the end of registration, where intent extras carry the new user's details. Picks are
 * made by checking list rows and pressing the title's right button. The tests then read the saved
 * user back, from the server for the profile and from the stored last login for the new user.
 */
package com.branevo.auntsay.activity.item;

import static com.branevo.auntsay.activity.item.ProductTest.className;
import static com.branevo.auntsay.activity.item.ProductTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.branevo.auntsay.AppTestCase;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.FrameActivity;
import com.branevo.auntsay.activity.mine.MineInfoActivity;
import com.branevo.auntsay.entity.UserInfoVO;
import com.branevo.auntsay.helper.ApplicationConfigHelper;
import com.branevo.auntsay.http.HTTP_REQUEST;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

/** Picking favourite brands: saved for my profile, and to complete a new user's registration. */
public class BrandTest extends AppTestCase {

    /**
     * Checks the given rows of the 30-brand list, then presses the title's right button to save;
     * naming a row twice only checks it again.
     */
    static BrandActivity pick(Intent intent, int... rows) {
        BrandActivity a = Robolectric.buildActivity(BrandActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.brand_listview);
        assertEquals(30, list.getAdapter().getCount());
        for (int row : rows) {
            list.setItemChecked(row, true);
        }
        a.findViewById(R.id.title_right_fl).performClick();
        return a;
    }

    @Test
    public void theChosenBrandNamesGoBackToMyProfile() throws Exception {
        loginAs("13700000921");
        MineInfoActivity mine = Robolectric.buildActivity(MineInfoActivity.class).setup().get();
        mine.findViewById(R.id.brand_layout).performClick();
        // The profile starts the picker for a result, so the intent comes from
        // getNextStartedActivityForResult.
        Intent request = shadowOf(mine).getNextStartedActivityForResult().intent;
        assertEquals(BrandActivity.class.getName(), className(request));

        // Rows 0 and 2 are saved as brand ids "1" and "3", read back from the server's user info.
        BrandActivity a = pick(request, 0, 2);
        waitFor(a::isFinishing);
        JSONObject saved = call(HTTP_REQUEST.GET_USER_INFO, "");
        assertEquals("[\"1\",\"3\"]", saved.getJSONObject("result").getJSONObject("user").getJSONArray("brandIdList").toString());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        // The result carries the brand names as a HashSet, whose order is not fixed, so the
        // profile label, joined with 、, may list them either way.
        assertEquals(Set.of("兰蔻", "资生堂"), new HashSet<>((HashSet<?>) result.getSerializableExtra("brandSet")));
        shadowOf(mine).receiveResult(request, Activity.RESULT_OK, result);
        String shown = text(mine.findViewById(R.id.mine_brand_tv));
        assertTrue(shown, shown.equals("兰蔻、资生堂") || shown.equals("资生堂、兰蔻"));
    }

    @Test
    public void aNewUserCompletesTheRegistrationWithTheChosenBrands() throws Exception {
        loginAs("13700000922");
        // The extras hold what the earlier registration step collected, with isNewUser and goTo
        // set; rows 1 and 4 then become brand ids 2 and 5.
        Intent fromPerfectInfo = new Intent().putExtra("phone", "13700000922").putExtra("nickname", "新来的")
                .putExtra("gender", 2).putExtra("skin", 3).putExtra("birthday", "1995年6月1日")
                .putExtra("headImageUrl", "head.png").putExtra("phone_type", "test")
                .putExtra("isNewUser", true).putExtra("goTo", "frame");
        BrandActivity a = pick(fromPerfectInfo, 1, 4);
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity below still
        // finds it.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(FrameActivity.class.getName(), className(shadowOf(a).getNextStartedActivity()));
        assertTrue(a.isFinishing());
        // The finished registration stores the user as the last login, with nickname and gender
        // taken from the extras.
        UserInfoVO user = ApplicationConfigHelper.getLastLoginedUserInfo(RuntimeEnvironment.getApplication());
        assertEquals("新来的", user.getNickname());
        assertEquals(2, user.getGender());
        assertArrayEquals(new String[]{"2", "5"}, user.getBrandIdList());
    }
}
