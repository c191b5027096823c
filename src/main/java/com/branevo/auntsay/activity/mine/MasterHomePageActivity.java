/*
 * Shows one master's profile page. onCreate reads the master id from the launching Intent, sets up
 * the title bar, requests the master's info and wires the follow button and the post list. When
 * the info request succeeds, the callback fills the avatar, name, introduction, counts, label
 * chips and post list, and replaces the shared masterInfo field, which the follow button and both
 * click handlers read afterwards. isFollow mirrors the follow button: the server's answer sets it,
 * each tap inverts it, and a failed follow request restores it. The error and failure callbacks
 * show a tappable error view that repeats the info request.
 */
package com.branevo.auntsay.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.branevo.auntsay.utils.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.activity.home.DetailsActivity;
import com.branevo.auntsay.adapter.PostRecommendListAdapter;
import com.branevo.auntsay.bean.MasterInfoGsonBean;
import com.branevo.auntsay.entity.MasterInfoVO;
import com.branevo.auntsay.entity.PostVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.ImageUtils;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.FlowLayout;
import com.branevo.auntsay.view.FontTextView;
import com.branevo.auntsay.view.MyListView;
import com.branevo.auntsay.view.TitleBarView;

import org.json.JSONObject;

/**
 * 达人主页
 */
public class MasterHomePageActivity extends BaseActivity {

    /**
     * User id of the master to show, read from the "masterId" extra. It is 0 when the extra is
     * absent, and it is sent as masterUserId in the info request.
     */
    private long masterId;

    @ViewInject(R.id.master_homepage_titlebar)
    private TitleBarView titleBarView;

    /**
     * Hidden only at the end of a successful info response; a tap on the error view makes it
     * visible again before retrying.
     */
    @ViewInject(R.id.master_homepage_loading_view)
    private View loadingView;
    /**
     * Made visible by both the error and the failure callbacks of the info request; tapping it
     * hides it and calls initData again.
     */
    @ViewInject(R.id.master_homepage_error_view)
    private View errorView;

    //个人信息
    @ViewInject(R.id.homepage_headimg)
    private ImageView headImg;

    @ViewInject(R.id.homepage_nickname)
    private FontTextView nickName;

    @ViewInject(R.id.homepage_introduce)
    private FontTextView introduction;

    @ViewInject(R.id.homepage_flowlayout)
    private FlowLayout flowLayout;

    @ViewInject(R.id.homepage_follow)
    private Button follow;

    /**
     * Whether the button currently shows the followed state. onCreate sets it true, the info
     * response overwrites it from isFollowMaster, and each tap inverts it before the request is
     * sent.
     */
    private boolean isFollow;

    /**
     * Starts as an empty object so the handlers have something to read before the info request
     * returns; onRequestSuccess replaces it with the parsed result. The follow request's
     * masterUserId and the post click's postId are both read from whichever object is current at
     * the time of the tap.
     */
    private MasterInfoVO masterInfo = new MasterInfoVO();

    @ViewInject(R.id.homepage_fensi_num)
    private TextView fensiNum;

    @ViewInject(R.id.homepage_tiezi_num)
    private TextView tieziNum;

    @ViewInject(R.id.homepage_xihuan_num)
    private TextView xihuanNum;

    @ViewInject(R.id.homepage_scrollview)
    private ScrollView scrollView;
    /**
     * Item positions in this list are used directly as indexes into masterInfo's post list by the
     * click handler.
     */
    @ViewInject(R.id.homepage_listview)
    private MyListView listView;

    @ViewInject(R.id.master_homepage_tiezi_layout)
    private LinearLayout tieziLayout;

    /**
     * Footer that opens the full post list; it is inflated only when the response holds exactly
     * five posts.
     */
    private View foot;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewUtils.inject fills the @ViewInject fields from the layout just set, so it must
        // follow setContentView and come before initView, initData and initListener touch those
        // views.
        setContentView(R.layout.activity_master_homepage);
        ViewUtils.inject( this);
        masterId = getIntent().getLongExtra("masterId", 0);
        isFollow = true;
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button flips its label, background and isFollow first, then sends the
                // request. The "status" parameter therefore carries the state after the tap: true
                // means follow, false means unfollow. A failed request flips the button back.
                if (isFollow){
                    follow.setText("关注");
                    isFollow = isFollow ? false : true;
                    follow.setBackgroundResource(R.drawable.font_bg);
                }else{
                    follow.setText("已关注");
                    isFollow = isFollow ? false : true;
                    follow.setBackgroundResource(R.drawable.font_bg_yiguanzhu);
                }


                // The master id here is read from masterInfo as last set by the info response, not
                // from the masterId field.
                Params params = new Params(MasterHomePageActivity.this);
                params.put("masterUserId", masterInfo.getUserId());
                params.put("status", isFollow);

                // Success needs no UI change because the button already shows the new state; only
                // the failure and error paths undo the tap.
                HTTP_REQUEST.FOLLOW_MASTER.execute(params, "", new ResponseHandler(MasterHomePageActivity.this) {
                    @Override
                    public void onRequestSuccess(JSONObject response) {
                        super.onRequestSuccess(response);
                    }

                    @Override
                    protected void onRequestError() {
                        super.onRequestError();
                        // Routing the error through onRequestFailure(null) means the rollback
                        // below is written once and serves both paths.
                        onRequestFailure(null);
                    }

                    @Override
                    protected void onRequestFailure(JSONObject response) {
                        super.onRequestFailure(response);
                        // Inverts isFollow back to its value before the tap and derives the label
                        // and background from it. For example, a failed follow (isFollow true)
                        // returns the flag to false, with the text "关注" and font_bg.
                        isFollow = !isFollow;
                        follow.setText(isFollow ? "已关注" : "关注");
                        follow.setBackgroundResource(isFollow ? R.drawable.font_bg_yiguanzhu : R.drawable.font_bg);
                    }
                });
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(MasterHomePageActivity.this, DetailsActivity.class);
                // The footer is added with isSelectable false and handles its own taps, so the
                // positions used here index the post list.
                intent.putExtra("postId", masterInfo.getPostVOList().get(position).getPostId());
                startActivity(intent);
            }
        });
    }

    /**
     * Each call sends a fresh info request and fills the page from that response; the retry
     * listeners on the error view call it again.
     */
    private void initData() {
        Params params = new Params(MasterHomePageActivity.this);
        params.put("masterUserId", masterId);

        HTTP_REQUEST.GET_MASTER_INFO.execute(params, "", new ResponseHandler(MasterHomePageActivity.this) {
            @Override
            protected void onRequestError() {
                super.onRequestError();
                errorView.setVisibility(View.VISIBLE);
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        initData();
                    }
                });
            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                super.onRequestFailure(response);
                errorView.setVisibility(View.VISIBLE);
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        initData();
                    }
                });
            }

            @Override
            public void onRequestSuccess(JSONObject response) {
                super.onRequestSuccess(response);

                // Parses the whole response body into MasterInfoGsonBean; the profile itself sits
                // in its result field.
                MasterInfoGsonBean gsonBean = JsonUtils.changeGsonTOOneBean(response.toString(),
                        MasterInfoGsonBean.class);

                masterInfo = gsonBean.result;


                // The avatar is loaded only for a non-null, non-empty URL; otherwise headImg keeps
                // what the layout gives it.
                if(masterInfo.getHeadImgUrl() != null && masterInfo.getHeadImgUrl().length() > 0){
                    loadIcon(headImg, masterInfo.getHeadImgUrl());
                }

                nickName.setText(masterInfo.getUserName());

                if(masterInfo.getIntroduce() != null && masterInfo.getIntroduce().length() > 0){
                    introduction.setText(masterInfo.getIntroduce());
                }else{
                    introduction.setVisibility(View.GONE);
                }

                // Posts get a new adapter only when the list is non-empty, and the adapter uses
                // the imageLoader and displayImageoptions from BaseActivity. An empty list hides
                // the whole posts section instead.
                if(!Validators.isEmpty(masterInfo.getPostVOList())){
                    //达人帖子
                    PostRecommendListAdapter adapter = new PostRecommendListAdapter(MasterHomePageActivity.this,
                            masterInfo.getPostVOList(), imageLoader, displayImageoptions);
                    listView.setAdapter(adapter);
                }else{
                    tieziLayout.setVisibility(View.GONE);
                }

                // Concatenating with "" turns each count into a String, so the CharSequence
                // overload of setText is used rather than the resource-id overload.
                fensiNum.setText("" + masterInfo.getFollowNum());
                tieziNum.setText("" + masterInfo.getPostNum());
                xihuanNum.setText("" + masterInfo.getFavNum());

                //添加标签
                flowLayout.removeAllViews();
                if(!Validators.isEmpty(masterInfo.getLabelNameList())){
                    for (int i = 0 ; i < masterInfo.getLabelNameList().size(); i++){
                        // The chip is inflated with no parent, so its layout params are supplied
                        // when it is added to flowLayout below.
                        final LinearLayout label = (LinearLayout) LayoutInflater.from(MasterHomePageActivity.this).inflate(
                                R.layout.label_tab_item, null);
                        label.setBackgroundResource(R.drawable.font_bg);
                        TextView tvInfo = (TextView) label.findViewById(R.id.label_tab_tv);
                        tvInfo.setText(masterInfo.getLabelNameList().get(i));

                        // Each chip is 20dp tall with 5dp margins on every side. At density 2.0,
                        // calculateDpToPx makes that 40px tall with 10px margins.
                        LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, calculateDpToPx(20));
                        vlp.setMargins(calculateDpToPx(5), calculateDpToPx(5), calculateDpToPx(5), calculateDpToPx(5));
                        flowLayout.addView(label, vlp);
                    }
                }else{
                    flowLayout.setVisibility(View.GONE);

                }

                // The button state here comes from the server and overrides the true set in
                // onCreate.
                if (masterInfo.isFollowMaster()){
                    follow.setText("已关注");
                    follow.setBackgroundResource(R.drawable.font_bg_yiguanzhu);
                    isFollow = true;
                }else{
                    isFollow = false;
                    follow.setText("关注");
                    follow.setBackgroundResource(R.drawable.font_bg);
                }
                // Returns to the top once the content above has been filled in.
                scrollView.smoothScrollTo(0, 0);

                // A footer is added only when the post list has exactly five entries; fewer or
                // more posts add none. The footer opens AllMasterPostActivity with the master's
                // user id.
                if(masterInfo.getPostVOList().size() == 5){
                    foot = getLayoutInflater().inflate(R.layout.product_info_foot, listView, false);
                    TextView foot_btn = (TextView) foot.findViewById(R.id.product_info_btn);
                    foot_btn.setText("查看所有帖子");
                    foot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MasterHomePageActivity.this, AllMasterPostActivity.class);
                            intent.putExtra("masterUserId", masterInfo.getUserId());
                            startActivity(intent);
                        }
                    });
                    // Passing null data and isSelectable false keeps the footer out of the list's
                    // item clicks, so only its own listener reacts to taps.
                    listView.addFooterView(foot, null, false);
                }

                // Reached only on success, after the page is filled; the error and failure paths
                // do not touch the loading view.
                loadingView.setVisibility(View.GONE);

            }
        });
    }

    private void initView() {
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText("达人主页");
        titleBarView.setTitleLeftIco(R.mipmap.button_back);
        // The left title icon closes this screen.
        titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载头像并裁成圆形
     */
    private void loadIcon(final ImageView img, String imageUrl) {
        LogUtils.e(imageUrl + "-------------------------------");
        // Displays the URL through the shared imageLoader with displayImageoptions. On completion
        // it replaces the image with the rounded copy from ImageUtils.toRoundBitmap. The start,
        // failure and progress callbacks do nothing.
        imageLoader.displayImage(imageUrl, img, displayImageoptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                LogUtils.e(imageUri + "===========================");
                // Sets the bitmap on the captured img, which is the same ImageView passed to
                // displayImage.
                img.setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));
            }
        }, new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
            }
        });
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast, which rounds to the
     * nearest pixel. For example, 5dp at density 1.5 gives 7.5 + 0.5 = 8.0, so the result is 8px.
     */
    private int calculateDpToPx(int padding_in_dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (padding_in_dp * scale + 0.5f);
    }
}
