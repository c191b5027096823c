package com.branevo.auntsay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AbsListView;
import android.widget.TextView;

import com.branevo.auntsay.bean.LoginGsonBean;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.helper.ApplicationConfigHelper;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.model.PreferenceModel;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshBase;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Base of the app's tests: one backend stand-in on 127.0.0.1 for the whole sandbox, the app's
 * settings pointed at it, and waiting for answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Static, so every test class in the same sandbox shares one server.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            // Set once, before any test builds a request that reads these URLs.
            System.setProperty("auntsay.api.url", server.url() + "/qmAPP/");
            System.setProperty("auntsay.weather.url", server.url() + "/x3/weather?");
            System.setProperty("auntsay.upload.url", server.url() + "/upload");
        }
    }

    protected static BackendServer server() {
        return server;
    }

    /** Runs what is due on the main looper, moving its clock on by 50 ms. */
    protected static void idle() {
        // The paused main looper runs only tasks due within the 50 ms it advances; longer delays
        // need repeated idles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Bounded by wall-clock time, not by the looper's clock.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Pauses between idles so answers arriving from other threads can be posted.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The pull-up footer of a paged list (PullToRefreshBase holds header, list and footer). */
    protected static String footer(PullToRefreshBase<?> view) {
        // Index 2 relies on PullToRefreshBase adding header, list and footer in that order.
        return String.valueOf(((TextView) view.getChildAt(2)).getText());
    }

    /** Scrolls a paged list to its last row, which loads the next page. */
    protected static void scrollToEnd(PullToRefreshBase<?> view, AbsListView list) {
        // The idle lets the list lay out at its last row before the load check.
        list.setSelection(list.getCount() - 1);
        idle();
        // Called directly so the bottom check runs after the jump.
        view.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Logs in through the backend's own calls and stores the login as RegisterActivity does. */
    protected static LoginGsonBean loginAs(String phone) throws Exception {
        // The code is requested first, so server.lastCode has one for this phone.
        post("validationCode/sendCode", "phone=" + phone);
        String answer = post("users/registerAndLogin", "phone=" + phone + "&zone=86&system=1&phone_type=test&code="
                + URLEncoder.encode(server.lastCode(phone), "UTF-8"));
        LoginGsonBean login = JsonUtils.changeGsonTOOneBean(answer, LoginGsonBean.class);
        PreferenceModel preference = PreferenceModel.instance(RuntimeEnvironment.getApplication());
        preference.saveSystemProperties("token", login.result.token, TypesEnum.STRING);
        preference.saveSystemProperties("user_id", "" + login.result.user.getUserId(), TypesEnum.STRING);
        ApplicationConfigHelper.setLastLoginUserInfo(RuntimeEnvironment.getApplication(), login.result.user);
        return login;
    }

    /** Calls the app's backend through its own request classes; answers the JSON of a success. */
    protected static JSONObject call(HTTP_REQUEST request, String path, Object... keysAndValues) {
        Params params = new Params(RuntimeEnvironment.getApplication());
        // Arguments alternate key and value; an odd count throws on the last key, and a non-String
        // key fails the cast.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        // A one-element array lets the anonymous handler store the answer.
        JSONObject[] answer = new JSONObject[1];
        request.execute(params, path, new ResponseHandler(RuntimeEnvironment.getApplication()) {
            @Override
            public void onRequestSuccess(JSONObject response) {
                answer[0] = response;
            }
        });
        // Only a success sets the answer; a failed request ends in the ten-second timeout.
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    private static String post(String path, String form) throws Exception {
        return http("POST", path, form, null);
    }

    /** A plain HTTP call to the backend's API (a form body when form is not null). */
    protected static String http(String method, String path, String form, String authorization) throws Exception {
        // Every path sits under /qmAPP/, the same base the app's API URL uses.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/qmAPP/" + path).openConnection();
        connection.setRequestMethod(method);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // HttpURLConnection throws here for a 4xx or 5xx status, so error answers surface as
        // exceptions.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }
}
