/*
 * Helpers for JSON responses whose payload sits under a "result" key. getResult pulls out that
 * value as text, optKey walks down nested keys, and parseType and parseResultType turn the text
 * into typed objects with Gson. Failures in the org.json steps come back as null, not as
 * exceptions.
 */
package com.branevo.auntsay.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.branevo.auntsay.entity.TrialApplicationVO;
import com.branevo.auntsay.entity.UserVO;

import java.sql.Timestamp;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * Parses the whole string without unwrapping "result"; dates use the yyyy-MM-dd HH:mm:ss
     * pattern and Timestamp fields go through TimestampTypeAdapter.
     */
    public static <T> T changeGsonTOOneBean(String gsonString, Class<T> cls) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Timestamp.class, new TimestampTypeAdapter())
                .setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        return gson.fromJson(gsonString, cls);
    }

    /**
     * Reads a "result" nested inside the outer "result": getResult takes the outer value, optKey
     * reads "result" inside it, and that text is parsed as a list.
     */
    public static List<TrialApplicationVO> parseRequirementList(String json) {
        return parseType(optResultKey(json, "result"), new TypeToken<List<TrialApplicationVO>>() {
        });
    }

    public static String getResult(String object) {
        String superResult = null;
        try {
            if (object != null) {
                superResult = new JSONObject(object).optString("result");
            }
        } catch (JSONException e) {
        }
        return superResult;
    }

    public static String optKey(String json, String... key) {
        try {
            if (json == null || key == null) {
                return null;
            }
            for (String skey : key) {
                // Each key parses the current text again as an object, so keys "a","b" on
                // {"a":{"b":"x"}} give "x"; with no keys the input comes back unchanged, and a
                // JSONException at any step makes the result null.
                json = new JSONObject(json).optString(skey);
            }
        } catch (JSONException e) {
            json = null;
        }
        return json;
    }

    public static String optResultKey(String json, String... key) {
        return optKey(getResult(json), key);
    }

    public static <T> T parseResultType(String json, TypeToken<T> tyepToken) {
        String superResult = getResult(json);
        // This uses a plain Gson with no date pattern, unlike parseType.
        return superResult == null ? null : new Gson().fromJson(superResult, tyepToken.getType());
    }

    public static <T> T parseType(String obj, TypeToken<T> type) {
        return obj == null ? null : new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create()
                .fromJson(obj, type.getType());
    }

    public static UserVO parseUser(String userVo) {
        return parseResultType(userVo, new TypeToken<UserVO>() {
        });
    }
}
