package com.branevo.auntsay.activity.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branevo.auntsay.AppTestCase;
import com.branevo.auntsay.R;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.model.PreferenceModel;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;

/** What the tests of the user's screens share: starting screens, tapping and reading views, asking the backend. */
abstract class MineTestCase extends AppTestCase {

    /**
     * The activity runs through its setup lifecycle. The test then idles so that work posted
     * during start-up has run before any view is read.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static <T extends Activity> T start(Class<T> type) {
        // This is an explicit intent for the screen itself. It carries no extras.
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void titleRight(Activity a) {
        click(a, R.id.title_right_fl);
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a row of a list, as a finger does. */
    static void tapRow(ListView list, int position) {
        // getChildAt counts only visible children, so the row index is shifted by the first
        // visible position. The row must be on screen, or the child is null.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, 0);
        idle();
    }

    /** Waits for the next screen that the activity starts. */
    static Intent next(Activity a) {
        // Peeking leaves the intent queued. Getting it removes it, so the next call sees the
        // following start.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Hands a result to the screen that asked for it with this intent. */
    static void answer(Activity a, Intent request, int resultCode, Intent data) {
        // The request must be the exact intent that next() returned for this screen.
        shadowOf(a).receiveResult(request, resultCode, data);
        idle();
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /** Calls the backend as the logged-in user (GET, or POST with a form); answers its "result". */
    static Object api(String method, String path, String form) throws Exception {
        PreferenceModel preference = PreferenceModel.instance(RuntimeEnvironment.getApplication());
        // The header value is "token:user_id" in Base64. For example, token "t" and id "7" give
        // "t:7", which encodes to "dDo3".
        String auth = preference.getSystemProperties("token", "", TypesEnum.STRING) + ":"
                + preference.getSystemProperties("user_id", "", TypesEnum.STRING);
        String answer = http(method, path, form, java.util.Base64.getEncoder().encodeToString(auth.getBytes(StandardCharsets.UTF_8)));
        // This is null when the answer has no "result".
        return new JSONObject(answer).opt("result");
    }

    static JSONObject serverUser() throws Exception {
        return ((JSONObject) api("GET", "users/getUserInfo", null)).getJSONObject("user");
    }
}
