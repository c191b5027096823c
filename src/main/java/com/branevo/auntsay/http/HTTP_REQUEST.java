/*
 * Lists the app's backend endpoints, each holding a complete URL and an HTTP method name, and
 * sends the requests through RestClient. execute reads "token" and "user_id" from PreferenceModel
 * and Base64-encodes "token:userId" as the Authorization header. It sets that header and user_id
 * on the shared RestClient, then dispatches on the method name. GET_WEATHER has its own full URL
 * and uses a fresh RestClient, so no user headers go with it. The caller sees results only through
 * the ResponseHandler it passes in.
 */
package com.branevo.auntsay.http;

import android.util.Base64;
import android.util.Log;

import com.branevo.auntsay.enums.TypesEnum;
import com.branevo.auntsay.model.PreferenceModel;
import com.branevo.auntsay.utils.Validators;

/**
 * 描述：所有的http请求
 */
public enum HTTP_REQUEST {

    //测试注册登录接口
    REGISTER_LOGIN_URL("users/registerAndLogin","post"),
    //授权token  图片那用
    GET_UPLOAD_TOKEN_URL("uploadedTokens","get"),
    //修改用户信息
    USERS_URK("users","post"),
    //修改信息 面向参数化修改 和个人修改接口
    MODIFY_USER_URL("users/changeUserInfo","put"),

    //试用商品列表
    GET_TRIAL_ITEMS_URL("trial/getTrialItemList","get"),
    //试用商品详情
    GET_TRIAL_INFO_URL("trialItems","get"),
    //查询排行榜
    GET_RANK_URL("rankings","get"),
    //查询收货地址
    GET_ADDRESS_URL("addresses","get"),
    //增加收货地址
    ADD_ADDRESS_URL("addresses","post"),
    //删除收货地址
    DELETE_ADDRESS_URL("addresses","delete"),
    //修改收货地址
    MODIFY_ADDRESS_URL("addresses","put"),
    //提交试用申请
    TRIAL_APPLY_URL("trialApplications","post"),
    //用户已申试的items
    GET_USER_TRIAL_APPLY("trialApplications","get"),
    //一次查询 试用的这个items是否已经试过了
    GET_USER_TRIAL_STATUS("trialApplications/trialItemIds","get"),
    //用户申试 的详细状态
    GET_USER_TRIAL_INFO("trialApplications","get"),
    //用户申试 取消申试 实际上他是删除的状态
    CANCEL_TRIAL_APPLY("trialApplications","delete"),

    //商品详情
    ITEM_INFO_URL("items/getItemDetail","get"),

    //提交商品评论
    SUBMIT_COMMENTARY("comments","post"),
    //获取商品评论
    COMMENTLIST("comments","get"),

    //横向的广告 --->热门推荐的信息
    HOT_RECOMMEND_BANNER("banner/getPostBannerList", "get"),
    //热门推荐列表
    HOT_RECOMMENT_LIST("post/postRecommendList", "get"),
    //我的关注列表
    MY_ATTENTION_LIST("post/postFollowList", "get"),
    //帖子收藏
    DO_FAV("post/doFav", "post"),
    //帖子详情
    POST_DETAIL("post/postDetail", "get"),
    //获取验证码
    SEND_CODE("validationCode/sendCode","post"),
    //关注明星专家
    FOLLOW_MASTER("master/followMaster","post"),
    //获取帖子评论列表
    GET_POST_COMMENT_LIST("postComment/getPostCommentList","get"),
    //回复帖子
    ADD_POST_COMMENT("postComment/addPostComment","post"),
    //获取我关注的明星列表
    GET_MY_FOLLOW_MASTERS("master/getFollowMasters","get"),
    //获取明星详情
    GET_MASTER_INFO("master/getMasterInfo","get"),

    //按名称获取商品列表
    GET_ITEM_LIST_BYNAME("items/getItemListByName","get"),
    //获取WEATHER
    GET_WEATHER("",System.getProperty("auntsay.weather.url", "https://api.heweather.com/x3/weather"),"get"),
    //获取商品成分
    GET_COMPONENT("items/getItemComponent","get"),
    //获取商品列表
    GET_ITEM_LIST("items/getItemListByCategoryId","get"),
    //查询功效
    GET_EFFECT("effectRanking/getItems","get"),
    //获取肤质描述
    GETSKINDESC("skinTest/getSkinDesc","get"),
    //获取肤质组合描述
    GET_SKIN_COMBINATION_DESC("skinTest/getSkinCombinationDesc","get"),
    //提交皮肤测试结果
    COMMIT_SKIN_TEST_RESULT("skinTest/commitSkinTestResult", "post"),
    //获取排行榜广告列表
    GET_RANK_BANNER_LIST("banner/getRankBannerList","get"),
    //获取个性级排行榜
    GET_PERSONALITY_RANKING_LIST("banner/getPersonalityRankingList","get"),
    //获取明星专家，帖子和视频信息
    GET_ALL_MASTER_AND_POST_AND_VIDEO("master/getAllMasterAndPostAndVideo","get"),
    //获取我关注的明星专家，帖子和视频信息
    GET_MASTER_AND_POST_AND_VIDEO("master/getMasterAndPostAndVideo","get"),
    //查询同肤质的商品收藏列表
    GET_SAMESKIN_FAV("skinTest/getSameskinFavItemList","get"),
    //获取用户信息
    GET_USER_INFO("users/getUserInfo", "get"),
    //获取明星所有帖子
    GET_MASTER_ALL_POST("master/getMasterPost", "get");



    /**
     * Complete request URL, joined once at construction from a prefix and the relative path.
     */
    private String baseURL;
    /**
     * Compared case-insensitively in execute; a value other than get, post, put or delete makes
     * execute send nothing.
     */
    private String reqType;

    /**
     * @param reqType GET/POST/PUT/DELETE
     */
    HTTP_REQUEST(String base, String reqType){
        // Two-argument constants are prefixed with RestClient.URL_DEFAULT, so "users" becomes
        // URL_DEFAULT + "users", joined once when the enum initializes.
        this(RestClient.URL_DEFAULT, base, reqType);
    }


    /**
     * GET_WEATHER passes "" as the prefix and the weather URL as the path, so its baseURL is just
     * the weather URL.
     */
    HTTP_REQUEST(String baseURL, String base, String reqType){
        this.baseURL = baseURL + base;
        this.reqType = reqType;
    }
    /**
     * http请求
     * @param restFulParms restful 风格的http访问路径
     * @param handler 结果回调接口
     */
    public void execute(Params params, String restFulParms, ResponseHandler handler) {
        // The context is needed both to read preferences and for every client call, so a missing
        // context fails here, before any request.
        if (params == null || params.getContext() == null) {
            throw new IllegalArgumentException("Params 不能为空");
        }
        //获取请求头
        PreferenceModel preference = PreferenceModel.instance(params.getContext());
        String token = (String) preference.getSystemProperties("token" , "", TypesEnum.STRING);
        String userId = (String) preference.getSystemProperties("user_id" , "",TypesEnum.STRING);
        String authorization = "";
        // The header is built only when both values are present, otherwise Authorization is sent
        // as an empty string. For token "abc" and userId "7", the string "abc:7" is
        // Base64-encoded. Newlines are stripped because Base64.DEFAULT adds a trailing line break.
        if(!Validators.isEmpty(token)&&!Validators.isEmpty(userId)) {
            authorization = token + ":" + userId;
            authorization = new String(Base64.encode(authorization.getBytes(), Base64.DEFAULT)).replaceAll("\n", "");
        }
        // The singleton is shared by all endpoints, so the headers set below stay on it and each
        // call replaces the previous values.
        RestClient client = RestClient.getInstance();
        if (this == GET_WEATHER) {
            // 天气是外部服务: 用另一个不带请求头的 client, 用户的 token 和 user_id 不发给它
            client = new RestClient();
        } else {
            client.addHeader("Authorization", authorization);
            client.addHeader("user_id", userId);
        }
        // For get, put and delete, restFulParms is appended directly to baseURL, so the caller
        // must supply any "/" separator.
        if ("get".equalsIgnoreCase(reqType)) {
            client.getURL(params.getContext(), baseURL + restFulParms, params, handler);
            Log.d("请求的路径为=============", baseURL + restFulParms);
        }
        if ("post".equalsIgnoreCase(reqType)) {
            // For post, restFulParms is ignored and only params carry data.
            client.postURL(params.getContext(), baseURL, params, handler);
            Log.d("请求的路径为=============", baseURL);
        }
        if ("put".equalsIgnoreCase(reqType)) {
            client.putURL(params.getContext(), baseURL + restFulParms, params, handler);
            Log.d("请求的路径为=============", baseURL + restFulParms);
        }
        if ("delete".equalsIgnoreCase(reqType)) {
            client.deleteURL(params.getContext(), baseURL + restFulParms, params, handler);
            Log.d("请求的路径为=============", baseURL + restFulParms);
        }
    }

    /**
     * Joins baseURL, "/" and the string form of params, so the result depends on how Params
     * renders itself.
     */
    public String getURL(Params params) {
        return baseURL + "/" + params;
    }
}
