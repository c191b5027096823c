/*
 * Turns loopj JsonHttpResponseHandler callbacks into a smaller set of hooks for subclasses to
 * override. A JSON object reply whose "statusCode" field reads "200" goes to onRequestSuccess, and
 * any other object goes to onRequestFailure. Every failure overload, and successes that deliver an
 * array or a plain string, end in onRequestError. In each path onRequestFinish runs first and
 * onRequestHaveFinished runs last. This class does not call onRequestException.
 */
package com.branevo.auntsay.http;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：http回调接口,用于子类重写这些方法，得到对应的结果
 */
public class ResponseHandler extends JsonHttpResponseHandler {
    private Context context;
    public ResponseHandler(Context context){
        this.context = context;
    }

    /**
     * 访问服务器成功，并且返回结果中的statusCode为200时回调
     */
    public void onRequestSuccess(JSONObject response) {

    }

    /**
     * 无论访问成功还是失败此方法都将会被调用，用于停止 "正在操作"动画
     */
    protected void onRequestFinish() {

    }

    /**
     * 服务器返回的结果中statusCode不为200时，回调此方法
     *
     * @param response 服务器返回的结果
     */
    protected void onRequestFailure(JSONObject response) {

    }


    /**
     * 请求结束后回调，用于停止"正在操作"动画后再处理其他的业务逻辑
     */
    protected void onRequestHaveFinished() {

    }

    /**
     * 数据解析异常
     */
    protected void onRequestException() {
    }


    /**
     * 网络请求异常跳转提示
     */
    protected void onRequestError() {
    }


    /**
     * statusCode http状态码
     * headers 响应头信息(也就是我们服务器中存放在HashMap中的响应信息)
     * responce 服务器返回的结果集，这里是以JSONObject对象形式来返回的(也就是我们服务器中存放在map中的数据)
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        Log.d("http", "onSuccess" + response);
        onRequestFinish();
        // optString gives "" for a missing field, so a reply without statusCode counts as a
        // failure. A numeric 200 also matches, because optString converts it to "200".
        if (response.optString("statusCode").equals("200")) {

            onRequestSuccess(response);

        } else {
            onRequestFailure(response);
        }
        onRequestHaveFinished();
    }


    /**
     * statusCode http状态码
     * headers 响应头信息
     * throwable 错误详细信息
     * object 服务器返回的结果集
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject object) {
        // Only the status code is logged. The throwable and any body are dropped before
        // onRequestError runs.
        Log.d("http", "onFailure " + statusCode);
        onRequestFinish();
        onRequestError();
        onRequestHaveFinished();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        // An error body that is a JSON array takes the same error path, with a null object.
        onFailure(statusCode, headers, throwable, (JSONObject) null);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        onFailure(statusCode, headers, throwable, (JSONObject) null);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
        Log.d("http", "暂不处理JSONArray 返回");
        // A JSON array success is treated as an error, so the caller gets onRequestFinish,
        // onRequestError and onRequestHaveFinished.
        onFailure(statusCode, headers, null, (JSONObject) null);
    }


    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Log.d("http", "暂不处理responseString 返回");
        // A plain-string success also goes down the error path.
        onFailure(statusCode, headers, null, (JSONObject) null);
    }

}
