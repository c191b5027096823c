/*
 * Opens the two picker dialogs in a bare activity, sets their wheels or drags one, confirms, and
 * checks what the callback gets. The birthday dialog answers year, month and day as numbers, with
 * the month counted from 1. The region dialog answers province, city and district names, and its
 * city wheel follows the province wheel. The last answer is kept in a static field that each check
 * reads right after confirming.
 */
package com.branevo.auntsay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.branevo.auntsay.AppTestCase;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.mine.PerfectInfoActivity;
import com.branevo.auntsay.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/** The birthday and region pickers answer what was chosen. */
public class PickerDialogTest extends AppTestCase {

    /**
     * Holds the arguments of the latest callback. It is shared across tests, so each check reads
     * it right after its own confirm click.
     */
    private static Object[] answer;

    /**
     * Shows the dialog and lets the main looper run before its wheels are set or read.
     */
    private static Dialog shown(Dialog dialog) {
        dialog.show();
        idle();
        return dialog;
    }

    private static WheelView wheel(Dialog dialog, int id) {
        return (WheelView) dialog.findViewById(id);
    }

    @Test
    public void birthDialogAnswersTheChosenDateAsNumbersAndThePerfectInfoScreenShowsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = shown(new ChangeBirthDialog(activity, args -> answer = args));
        // Year index 38 is 1988, as the wheel starts at 1950; month index 1 is February and day
        // index 28 is the 29th day.
        wheel(dialog, R.id.wv_birth_year).setCurrentItem(1988 - 1950);
        wheel(dialog, R.id.wv_birth_month).setCurrentItem(1);
        wheel(dialog, R.id.wv_birth_day).setCurrentItem(28);
        dialog.findViewById(R.id.birth_sure_tv).performClick();
        // February 1988 has 29 days
        assertEquals(Arrays.asList(1988, 2, 29), Arrays.asList(answer));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PerfectInfoActivity.class)
                .putExtra("phoneStr", "13800000072").putExtra("goTo", "frame");
        PerfectInfoActivity screen = Robolectric.buildActivity(PerfectInfoActivity.class, intent).setup().get();
        TextView birthday = screen.findViewById(R.id.invite_age);
        birthday.performClick();
        idle();
        Dialog birth = ShadowDialog.getLatestDialog();
        wheel(birth, R.id.wv_birth_month).setCurrentItem(11);
        birth.findViewById(R.id.birth_sure_tv).performClick();
        // On this screen the picker starts at 1990 and day 1. Moving only the month to index 11
        // gives 1990-12-1, written without zero padding.
        assertEquals("1990-12-1", birthday.getText().toString());
    }

    @Test
    public void regionDialogOpensAtTheGivenRegionAndItsCitiesFollowTheProvince() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = shown(new ChangeAddressDialog(activity, "浙江省", "宁波市", "江北区", args -> answer = args));
        dialog.findViewById(R.id.address_sure_tv).performClick();
        assertEquals(Arrays.asList("浙江省", "宁波市", "江北区"), Arrays.asList(answer));

        // a failed location gives empty names: the first region
        dialog = shown(new ChangeAddressDialog(activity, "", "", "", args -> answer = args));
        dialog.findViewById(R.id.address_sure_tv).performClick();
        assertEquals(Arrays.asList("广东省", "深圳市", "南山区"), Arrays.asList(answer));

        // dragging the province wheel up moves to a later province, and the city wheel follows
        dialog = shown(new ChangeAddressDialog(activity, "广东省", "深圳市", "南山区", args -> answer = args));
        WheelView province = wheel(dialog, R.id.wv_address_province);
        long t = SystemClock.uptimeMillis();
        // A drag from y 150 to y 60 moves the finger up 90 pixels before the release; nothing else
        // touches the wheels before confirming.
        province.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 150, 0));
        province.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 60, 0));
        province.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, 10, 60, 0));
        province.dispatchTouchEvent(MotionEvent.obtain(t, t + 3000, MotionEvent.ACTION_UP, 10, 60, 0));
        dialog.findViewById(R.id.address_sure_tv).performClick();
        assertNotEquals("广东省", answer[0]);
        // The answered province and city must form a pair listed in region.txt, showing the city
        // wheel was refilled for the new province.
        assertTrue(Arrays.toString(answer), regionLines().contains(answer[0] + " " + answer[1]));
    }

    private static List<String> regionLines() throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("region.txt"), "UTF-8"));
        // Each line is cut to its first two space-separated fields, so a line A B C becomes A B; a
        // line with fewer fields stays whole.
        return Arrays.asList(reader.lines().map(l -> l.replaceAll("^(\\S+ \\S+).*", "$1")).toArray(String[]::new));
    }
}
