/*
 * Robolectric tests of the app's support code, each run against the Application from
 * RuntimeEnvironment. Settings go through PreferenceModel and must survive a second instance()
 * lookup, and DataCleanManager must empty three cache folders yet leave those settings alone. Two
 * tests log in first and use the test server reached through server(). One checks that a weather
 * request carries no login headers while a backend request still does. The other gets an upload
 * token, uploads a file through QiniuUploadUitls and reads it back from the server, and
 * asynchronous answers are awaited with waitFor on a condition.
 */
package com.branevo.auntsay.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.branevo.auntsay.AppTestCase;
import com.branevo.auntsay.entity.ChartVO;
import com.branevo.auntsay.entity.SkinBO;
import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.model.PreferenceModel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the app rests on: stored settings, date texts, cache cleaning, the avatar upload. */
public class InfraRulesTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void preferencesKeepTypedValuesAndFallBackToTheDefaultOnceRemoved() {
        PreferenceModel pm = PreferenceModel.instance(app);
        // Nothing has been saved under isPush yet in this test, so the default passed in, true,
        // comes back.
        assertEquals(true, pm.getSystemProperties("isPush", true, TypesEnum.BOOLEAN));
        pm.saveSystemProperties("isPush", false, TypesEnum.BOOLEAN);
        pm.saveSystemProperties("token", "t1", TypesEnum.STRING);
        // A second instance(app) lookup must see what was saved through pm, whether or not it
        // returns the same object.
        PreferenceModel again = PreferenceModel.instance(app);
        assertEquals(false, again.getSystemProperties("isPush", true, TypesEnum.BOOLEAN));
        assertEquals("t1", again.getSystemProperties("token", "", TypesEnum.STRING));
        again.removeSystemProperties("token");
        // The removal goes through again but is read back through pm, so it must be visible
        // through both, and the default "" replaces "t1".
        assertEquals("", pm.getSystemProperties("token", "", TypesEnum.STRING));
    }

    @Test
    public void typeCodesLeadBackToTheirTypes() {
        for (TypesEnum type : TypesEnum.values()) {
            // Each constant's getValue() code handed to valueOf must give back that same constant,
            // so no two types can share a code.
            assertEquals(type, TypesEnum.valueOf(type.getValue()));
        }
    }

    @Test
    public void pricesInCentsKeepTheirCents() {
        // The argument is in cents: 1999 shows as 19.99, and 108000 keeps two zero decimals and
        // gets no thousands separator.
        assertEquals("¥19.99", Utils.getPrice(1999));
        assertEquals("¥1080.00", Utils.getPrice(108000));
    }

    @Test
    public void aChartWithSkinEntriesCanBeSerialized() throws Exception {
        ChartVO chart = new ChartVO();
        // One SkinBO in the list makes serialization reach SkinBO as well as ChartVO.
        chart.setSkin(Arrays.asList(new SkinBO(1, 30)));
        // There is no assert here: writeObject throws NotSerializableException if any object
        // reached from the chart is not Serializable, and that fails the test.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(chart);
    }

    @Test
    public void theWeatherServiceGetsNoLoginWhileTheBackendKeepsIt() throws Exception {
        loginAs("13800000072");
        Params params = new Params(app);
        params.put("city", "深圳");
        // waitFor compares by reference, so it ends once the server holds a different headers
        // object, that is, once the weather request has arrived.
        Object before = server().lastWeatherHeaders();
        // With a null handler no answer is read; the test checks only what the server received.
        HTTP_REQUEST.GET_WEATHER.execute(params, "", null);
        waitFor(() -> server().lastWeatherHeaders() != before);
        assertFalse(server().lastWeatherHeaders().containsKey("Authorization"));
        assertFalse(server().lastWeatherHeaders().containsKey("user_id"));
        // The same login still reaches the backend: the user info it returns names the phone used
        // to log in.
        assertEquals("13800000072", call(HTTP_REQUEST.GET_USER_INFO, "").getJSONObject("result").getJSONObject("user").getString("phone"));
    }

    @Test
    public void datesShowAsDayOrDayAndTimeWithMonthsCountedFromOne() {
        // Month 3 gives March, so getDate counts months from 1, unlike Calendar, which counts them
        // from 0.
        assertEquals("1990-03-05", DateUtils.date2StringByDay(DateUtils.getDate(1990, 3, 5)));
        // A date made by getDate has no time of day, so the full form ends in 00:00:00.
        assertEquals("1990-12-31 00:00:00", DateUtils.date2String(DateUtils.getDate(1990, 12, 31)));
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1, DateUtils.getMonth());
        assertEquals("距离结束: 3天", DateUtils.getFinishTime("3天"));
    }

    @Test
    public void cleaningTheCacheEmptiesTheCacheFoldersButKeepsTheLogin() throws Exception {
        // Saved before cleaning, to prove that the login token survives it.
        PreferenceModel.instance(app).saveSystemProperties("token", "kept", TypesEnum.STRING);
        // The app's own cache folder on external storage, given by the same relative path that is
        // passed to cleanApplicationData below.
        File own = new File(Environment.getExternalStorageDirectory(), "/auntsay/cache");
        List<File> files = new ArrayList<>();
        for (File dir : Arrays.asList(app.getCacheDir(), app.getExternalCacheDir(), own)) {
            // The file sits one folder down in each cache, so cleaning has to reach into
            // subfolders; FileOutputStream creates no folders, which is why mkdirs comes first.
            File file = new File(dir, "sub/img.jpg");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[2048]);
            }
            files.add(file);
        }
        // 2048 bytes in a subfolder read as 2.00K: the size counts nested files and shows
        // kilobytes of 1024 bytes with two decimals.
        assertEquals("2.00K", DataCleanManager.getCacheSize(own));

        DataCleanManager.cleanApplicationData(app, "/auntsay/cache");

        for (File file : files) {
            assertFalse(file.getPath(), file.exists());
        }
        // Only the contents are removed; the folder itself stays, and an empty folder reads as 0M.
        assertTrue(own.isDirectory());
        assertEquals("0M", DataCleanManager.getCacheSize(own));
        assertEquals("kept", PreferenceModel.instance(app).getSystemProperties("token", "", TypesEnum.STRING));
    }

    @Test
    public void uploadSendsTheFileWithTheTokenAndAnswersItsKeyOnTheMainThread() throws Exception {
        loginAs("13800000071");
        // A one-element array, because the anonymous handler can write only to an effectively
        // final variable.
        String[] token = new String[1];
        HTTP_REQUEST.GET_UPLOAD_TOKEN_URL.execute(new Params(app), "/qingmei", new ResponseHandler(app) {
            @Override
            public void onRequestSuccess(JSONObject response) {
                token[0] = response.optString("result");
            }
        });
        waitFor(() -> token[0] != null);
        File photo = new File(app.getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write("avatar-bytes".getBytes());
        }
        List<String> answers = new ArrayList<>();
        QiniuUploadUitls.QiniuUploadUitlsListener listener = new QiniuUploadUitls.QiniuUploadUitlsListener() {
            public void onSucess(String fileKey) {
                // Records which thread delivered the answer, putting "main " or "other " before
                // the key.
                answers.add((Thread.currentThread() == app.getMainLooper().getThread() ? "main " : "other ") + fileKey);
            }

            public void onProgress(int progress) {
            }

            public void onError(int errorCode, String msg) {
                answers.add("error " + errorCode);
            }
        };
        QiniuUploadUitls.getInstance().uploadImage(photo.getPath(), token[0], listener);
        waitFor(() -> answers.size() == 1);
        assertTrue(answers.get(0), answers.get(0).startsWith("main "));
        // substring(5) drops the five characters of "main " and leaves the key.
        String key = answers.get(0).substring(5);
        // The key names the stored file, so the server's /img/<key> must return exactly the bytes
        // that were written.
        try (InputStream in = new URL(server().url() + "/img/" + key).openStream()) {
            assertEquals("avatar-bytes", new String(in.readAllBytes()));
        }

        // A token the server never handed out must be refused with an error code starting with 4,
        // the range of HTTP client errors.
        QiniuUploadUitls.getInstance().uploadImage(photo.getPath(), "forged", listener);
        waitFor(() -> answers.size() == 2);
        assertTrue(answers.get(1), answers.get(1).startsWith("error 4"));
    }
}
