/*
 * Shows the details of one trial product and lets the user apply for it. onCreate reads the trial
 * id and name from the launching Intent and sets up the title bar. It then requests the trial
 * details and attaches the apply-button listener. A successful details response fills the text
 * views, keeps image URL, price, spec and status in fields, and builds the share dialog; until
 * then status is 0 and the share icon does nothing. Pressing apply while logged in queries the
 * user's apply status and opens ApplyCommentActivity only when the server's result flag is true;
 * when not logged in it opens RegisterActivity instead.
 */
package com.branevo.auntsay.activity.item;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.activity.mine.RegisterActivity;
import com.branevo.auntsay.bean.GetTrialApplyStatusBean;
import com.branevo.auntsay.bean.ItemInfoGsonBean;
import com.branevo.auntsay.dialog.ProgressBarDialog;
import com.branevo.auntsay.dialog.ShareDialog;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.DateUtils;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.ToastUtils;
import com.branevo.auntsay.utils.Utils;
import com.branevo.auntsay.view.TitleBarView;

import org.json.JSONObject;

/**
 * 申请试用界面
 */
public class ApplyTrialActivity extends BaseActivity {

    private final static String TAG = ApplyTrialActivity.class.getSimpleName();
    @ViewInject(R.id.trial_product_img)
    private ImageView trialProductImg;
    @ViewInject(R.id.trial_num_tv)
    private TextView trialNumTv;
    @ViewInject(R.id.trial_people_tv)
    private TextView trialPeopleTv;
    @ViewInject(R.id.trial_brand_tv)
    private TextView trialBrandTv;
    @ViewInject(R.id.trial_product_introduction)
    private TextView trialProductIntroduction;
    @ViewInject(R.id.trial_finish_time)
    private TextView trialFinishTime;
    @ViewInject(R.id.trial_product_spec)
    private TextView trialProductSpec;
    @ViewInject(R.id.trial_activity_introduction)
    private TextView trialActivityIntroduction;
    @ViewInject(R.id.trial_market_price)
    private TextView trialMarketPrice;
    /**
     * Taken from the launching Intent and forwarded unchanged to ApplyCommentActivity.
     */
    private String trialItemName;
    @ViewInject(R.id.apply_trial_btn)
    private TextView applyTrialBtn;
    @ViewInject(R.id.apply_trial_titlebar)
    private TitleBarView trialTitleBarView;
    @ViewInject(R.id.apply_loading_view)
    private View loadingView;
    @ViewInject(R.id.apply_empty_view)
    private View emptyView;
    @ViewInject(R.id.apply_error_view)
    private View errorView;

    /**
     * These three stay null until the details request succeeds, and are passed as extras to
     * ApplyCommentActivity; a tap on apply before loading finishes forwards nulls.
     */
    private String imaageUrl;
    private String marketPrice;
    private String productSpec;
    private long trialItemId;
    private ProgressBarDialog progressBarDialog;
    private ShareDialog shareDialog;
    /**
     * Trial status from the details response; 3 is treated as ended, and the default 0 lets
     * applying proceed before details arrive.
     */
    private int status;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_trial);
        ViewUtils.inject(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // 获得传递过来的数据
        Intent intent = getIntent();
        // A missing extra yields 0, which is still sent as the path "/0" to both requests.
        trialItemId = intent.getLongExtra("trialItemId", 0);
        trialItemName = intent.getStringExtra("trialItemName");
        initTitle();
    }

    /**
     * 标题栏的初始化
     */
    private void initTitle() {
        trialTitleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        trialTitleBarView.setTitleLeftIco(R.mipmap.button_back);
        trialTitleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        trialTitleBarView.setTitleText("试用产品详情");
        trialTitleBarView.setTitleRightIco(R.mipmap.icon_share);
        trialTitleBarView.setTitleRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 数据未加载完成时还没有分享对话框
                if (shareDialog == null) {
                    return;
                }
                // Dismissing first lets repeated taps reuse the single dialog built in initData.
                if (shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                shareDialog.show();
            }
        });
    }

    /**
     * 监听器的初始化
     */
    private void initListener() {
        // Built once and shared by every status query this button triggers.
        final Params params = new Params(this);

        applyTrialBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 活动过期,直接返回
                if (status == 3) {
                    ToastUtils.displayTextShort(ApplyTrialActivity.this, "本试用活动已经结束,请申请其他的试用");
                    return;
                }

                // 显示查询申请状态的进度框
                progressBarDialog = new ProgressBarDialog(ApplyTrialActivity.this,
                        R.style.Theme_Dialog_From_Bottom, "正在查询申请状态...");
                // Shown before the login check, so in the not-logged-in branch it stays up while
                // RegisterActivity opens; onResume dismisses it when the user comes back.
                progressBarDialog.show();

                // 如果登录,则检测状态,如果已经申请,不能再申请,没有申请,直接跳到填写评论界面
                if (isLogin()) {
                    // The trial id is appended as a path segment, e.g. id 42 gives "/42".
                    HTTP_REQUEST.GET_USER_TRIAL_STATUS.execute(params, "/" + trialItemId, new ResponseHandler(ApplyTrialActivity.this) {
                        @Override
                        public void onRequestSuccess(JSONObject response) {
                            loadingView.setVisibility(View.GONE);
                            progressBarDialog.dismiss();

                            // 如果请求成功
                            Log.d(TAG, response.toString());
                            GetTrialApplyStatusBean getTrialApplyStatusBean = JsonUtils.changeGsonTOOneBean(response.toString(), GetTrialApplyStatusBean.class);
                            // A false result means the user already applied; true means they may
                            // go on to the comment screen.
                            if (!getTrialApplyStatusBean.result) {
                                ToastUtils.displayTextShort(ApplyTrialActivity.this, "你已经申请了该试用,不能再申请");
                            } else {
                                Intent intent = new Intent(ApplyTrialActivity.this, ApplyCommentActivity.class);
                                intent.putExtra("trialItemName", trialItemName);
                                intent.putExtra("imaageUrl", imaageUrl);
                                intent.putExtra("marketPrice", marketPrice);
                                intent.putExtra("productSpec", productSpec);
                                // This key is "trial_item_id", not the "trialItemId" key this
                                // screen reads from its own Intent.
                                intent.putExtra("trial_item_id", trialItemId);
                                startActivity(intent);
                            }
                        }

                        @Override
                        protected void onRequestFailure(JSONObject response) {
                            super.onRequestFailure(response);
                            progressBarDialog.dismiss();
                            ToastUtils.displayTextShort(ApplyTrialActivity.this, "查询失败,请重新申请");
                        }

                        @Override
                        protected void onRequestError() {
                            super.onRequestError();
                            progressBarDialog.dismiss();
                            ToastUtils.displayTextShort(ApplyTrialActivity.this, "服务器出错,请联系管理员");
                        }
                    });
                } else {
                    // 没有登录,先去注册界面,然后再申请
                    Intent intent = new Intent(ApplyTrialActivity.this, RegisterActivity.class);
                    // The "goTo" marker and the trial id are handed to RegisterActivity along with
                    // the intent.
                    intent.putExtra("goTo", "applyTrial");
                    intent.putExtra("trialItemId", trialItemId);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 数据的初始化
     */
    private void initData() {
        final Params params = new Params(this);
        // 根据传递的id,查询试用详情
        HTTP_REQUEST.GET_TRIAL_INFO_URL.execute(params, "/" + trialItemId, new ResponseHandler(ApplyTrialActivity.this) {

            @Override
            public void onRequestSuccess(JSONObject response) {
                loadingView.setVisibility(View.GONE);

                // 如果请求成功
                Log.d("result", response.toString());
                // Every later field read goes through the parsed bean's result object.
                ItemInfoGsonBean itemInfoGsonBean = JsonUtils.changeGsonTOOneBean(response.toString(), ItemInfoGsonBean.class);

                status = itemInfoGsonBean.result.getStatus();
                imaageUrl = itemInfoGsonBean.result.getImgUrl();
                // The formatted price string is both displayed and forwarded to the comment
                // screen, so both show the same text.
                marketPrice = Utils.getPrice(itemInfoGsonBean.result.getPrice());
                productSpec = itemInfoGsonBean.result.getSpecification();

                trialBrandTv.setText("品牌: " + itemInfoGsonBean.result.getBrandName());
                trialProductIntroduction.setText(itemInfoGsonBean.result.getDescription());
                // Remaining time is turned into display text by DateUtils.getFinishTime.
                trialFinishTime.setText(DateUtils.getFinishTime(itemInfoGsonBean.result.getSurplusTime()));
                trialPeopleTv.setText("申请人数: " + itemInfoGsonBean.result.getApplicationCount() + "人");
                trialNumTv.setText(itemInfoGsonBean.result.getQuantity() + "份");
                trialProductSpec.setText(productSpec);
                trialActivityIntroduction.setText(itemInfoGsonBean.result.getExplanation());
                trialMarketPrice.setText(marketPrice);
                imageLoader.displayImage(imaageUrl, trialProductImg, displayImageoptions);

                // Three lines for the share text: brand, specification, and the apply end date
                // formatted by DateUtils.date2String.
                String shareContent = "品牌: " + itemInfoGsonBean.result.getBrandName() + "\n" +
                        "产品规格：" + productSpec + "\n" +
                        "截止时间：" + DateUtils.date2String(itemInfoGsonBean.result.getApplyEndTime());
                // 实例化
                shareDialog = new ShareDialog(
                        ApplyTrialActivity.this, R.style.Theme_Dialog_From_Bottom, 2, "来自姨妈说的免费试用",
                        shareContent, itemInfoGsonBean.result.getTrialItemId(), itemInfoGsonBean.result.getImgUrl());
            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                super.onRequestFailure(response);
                // A failure response shows the empty view; tapping it hides it, shows the loading
                // view and runs the whole details request again.
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        initData();
                    }
                });
            }

            @Override
            protected void onRequestError() {
                super.onRequestError();
                // Network or server errors use a separate error view with the same tap-to-retry
                // behaviour.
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
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Open dialogs are closed here so their windows are not left attached to a destroyed
        // activity.
        if(shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if(progressBarDialog != null && progressBarDialog.isShowing()) {
            progressBarDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        // Returning to this screen, e.g. back from ApplyCommentActivity or RegisterActivity,
        // closes the status progress dialog and any share dialog left open.
        super.onResume();
        if(shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if(progressBarDialog != null && progressBarDialog.isShowing()) {
            progressBarDialog.dismiss();
        }
    }
}
