/*
 * Drives the skin test in Robolectric: quick answers picked from a dialog for each of four
 * dimensions, the quiz of one dimension with its score, the result page, and the page showing the
 * combined skin type. Answers and results are kept in the static Constants.skinMap and
 * Constants.answerList, which these screens share, so each test starts with both cleared. Screens
 * pass the score and test type to the next one through intent extras, which the tests read from
 * the shadow activity before building that screen. The combined type comes from the server for a
 * logged-in user.
 */
package com.branevo.auntsay.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.branevo.auntsay.AppTestCase;
import com.branevo.auntsay.R;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.dialog.SkinDialog;
import com.branevo.auntsay.enums.SkinTestEnum;
import com.branevo.auntsay.widget.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The skin test: quick answers, the quiz of one dimension, its result and the combined skin type. */
public class SkinTestTest extends AppTestCase {

    /**
     * The static answers outlive a test; without clearing them, one test's picks would complete
     * another's skin test.
     */
    @Before
    public void noAnswersYet() {
        Constants.skinMap.clear();
        Constants.answerList.clear();
    }

    static String text(Activity a, int id) {
        return PostDetailsTest.text(a, id);
    }

    /** Opens the quick answers of one dimension and taps a row. */
    static void answer(SkinTestActivity a, int layout, int row) {
        // Tapping a dimension's layout shows a dialog holding a list, which
        // ShadowDialog.getLatestDialog returns.
        a.findViewById(layout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(R.id.pop_layout_listview)).performItemClick(null, row, row);
        // The dialog has to close once a row is picked.
        assertTrue(!d.isShowing());
    }

    /**
     * Picks answers 2, 1, 2 and 1 for the four dimensions. With only the first answered, the
     * button refuses with a toast; with all four it opens SkinExplanActivity, whose combined type
     * reads DSNW.
     */
    @Test
    public void quickAnswersGiveTheCombinedSkinType() throws Exception {
        loginAs("13700000804");
        SkinTestActivity a = Robolectric.buildActivity(SkinTestActivity.class).setup().get();
        a.findViewById(R.id.title_right_fl).performClick();
        assertEquals(TestExplainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        answer(a, R.id.skin_test_layout1, 2);
        assertEquals(SkinTestEnum.valueOf(2).toString(), text(a, R.id.skin_test_text1));
        a.findViewById(R.id.skin_test_getskin_btn).performClick();
        assertEquals("您需要先做完全部肌肤测试哦", ShadowToast.getTextOfLatestToast());
        answer(a, R.id.skin_test_layout2, 1);
        answer(a, R.id.skin_test_layout3, 2);
        answer(a, R.id.skin_test_layout4, 1);
        a.findViewById(R.id.skin_test_getskin_btn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SkinExplanActivity.class.getName(), next.getComponent().getClassName());

        // Each poll builds a new explanation page and waits for its load, since the picks may
        // still be saving when the first page asks for the type.
        waitFor(() -> {
            SkinExplanActivity e = Robolectric.buildActivity(SkinExplanActivity.class, next).setup().get();
            waitFor(() -> e.findViewById(R.id.skin_explain_loading_view).getVisibility() == View.GONE);
            return text(e, R.id.skin_explain_en_skintype).equals("DSNW");
        });
    }

    /**
     * With no results committed, the explanation page for a logged-in user shows its error view
     * and leaves the type label empty.
     */
    @Test
    public void withoutACommittedResultTheCombinedTypeShowsTheErrorView() throws Exception {
        loginAs("13700000805");
        SkinExplanActivity e = Robolectric.buildActivity(SkinExplanActivity.class).setup().get();
        waitFor(() -> e.findViewById(R.id.skin_explain_error_view).getVisibility() == View.VISIBLE);
        assertEquals("", text(e, R.id.skin_explain_skintype));
    }

    /**
     * Taps the same option for the given number of questions in a row and returns the intent
     * started after the last one.
     */
    static Intent quiz(Activity a, int option, int questions) {
        ListView options = a.findViewById(R.id.test_listview);
        for (int i = 0; i < questions; i++) {
            options.performItemClick(null, option, option);
        }
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Opens the result page for a finished quiz intent and waits until it has loaded.
     */
    static TestResultActivity result(Intent intent) {
        TestResultActivity r = Robolectric.buildActivity(TestResultActivity.class, intent).setup().get();
        waitFor(() -> r.findViewById(R.id.test_result_loading_view).getVisibility() == View.GONE);
        return r;
    }

    /**
     * Answer 0 of the first dimension starts its five-question quiz; option 3 scores 4 per
     * question, so five answers give 4 × 5 = 20 with testType 1.
     */
    @Test
    public void theQuizScoresTheAnswersAndItsResultLeadsToTheFullTest() {
        SkinTestActivity s = Robolectric.buildActivity(SkinTestActivity.class).setup().get();
        answer(s, R.id.skin_test_layout1, 0);
        Intent start = shadowOf(s).getNextStartedActivity();
        TestActivity t = Robolectric.buildActivity(TestActivity.class, start).setup().get();
        assertEquals("1/5", text(t, R.id.test_index_text));
        assertEquals("Q1." + Constants.ganlist.get(0).getTopic(), text(t, R.id.test_fonttext));
        Intent done = quiz(t, 3, 5);
        assertEquals(20, done.getIntExtra("score", 0));
        assertEquals(1, done.getIntExtra("testType", 0));

        // A score of 20 gives skin type 4, which is stored under dimension 0 in skinMap.
        TestResultActivity r = result(done);
        assertEquals(SkinTestEnum.valueOf(4).toString(), text(r, R.id.test_result_skintype));
        assertEquals(Integer.valueOf(4), Constants.skinMap.get(0));
        // The full test goes on from question 6 of 8 and keeps the score: three answers of option
        // 0 at 1 point each give 20 + 3 = 23 with testType 2, and skin type 3.
        r.findViewById(R.id.test_result_all).performClick();
        TestActivity full = Robolectric.buildActivity(TestActivity.class, shadowOf(r).getNextStartedActivity()).setup().get();
        assertEquals("6/8", text(full, R.id.test_index_text));
        Intent fullDone = quiz(full, 0, 3);
        assertEquals(2, fullDone.getIntExtra("testType", 0));
        assertEquals(23, fullDone.getIntExtra("score", 0));
        assertEquals(SkinTestEnum.valueOf(3).toString(), text(result(fullDone), R.id.test_result_skintype));
    }

    @Test
    public void theUncertainOptionCountsTwoAndAHalf() {
        TestActivity t = Robolectric.buildActivity(TestActivity.class,
                new Intent().putExtra("type", 1).putExtra("testType", 1)).setup().get();
        ListView options = t.findViewById(R.id.test_listview);
        options.performItemClick(null, 0, 0);
        for (int i = 0; i < 4; i++) {
            options.performItemClick(null, 4, 4);
        }
        // 1, then 2.5 each time with the half dropped before adding: 3.5, 5.5, 7.5, 9.5
        assertEquals(9, shadowOf(t).getNextStartedActivity().getIntExtra("score", 0));
    }

    /**
     * A skin that is not in Constants.skinArray opens the picker on its first entry, so finishing
     * at once answers skinArray[0].
     */
    @Test
    public void theSkinPickerAnswersTheChosenSkin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> chosen = new ArrayList<>();
        SkinDialog d = new SkinDialog(host, R.style.Theme_Dialog_From_Bottom, args -> chosen.add(args[0]), "不在列表里");
        d.show();
        d.findViewById(R.id.skin_finish_tv).performClick();
        assertEquals(Constants.skinArray[0], chosen.get(0));

        // Starting on skinArray[1], a drag upward of one step, 45 dp times the screen density,
        // moves the wheel one row to skinArray[2].
        d = new SkinDialog(host, R.style.Theme_Dialog_From_Bottom, args -> chosen.add(args[0]), Constants.skinArray[1]);
        d.show();
        WheelView wheel = d.findViewById(R.id.wv_skin);
        float step = 45 * host.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 2 * step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, 10, step, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 10, step, 0));
        // Finishing answers the skin now shown and closes the dialog.
        d.findViewById(R.id.skin_finish_tv).performClick();
        assertEquals(Constants.skinArray[2], chosen.get(1));
        assertTrue(!d.isShowing());
    }
}
