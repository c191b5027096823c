/*
 * Lets the user apply to try a product. The product's name, image, price and spec arrive as intent
 * extras and are shown; the user then picks a delivery address through AddressActivity and types a
 * reason. The title bar's right button submits the application, but only once an address has come
 * back, because addressId starts at 0 and is set only in onActivityResult. On success the returned
 * application id is passed to HasApplyInfoActivity and this screen closes; on failure or error the
 * progress dialog is dismissed and a toast is shown.
 */
package com.branevo.auntsay.activity.item;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.activity.mine.AddressActivity;
import com.branevo.auntsay.bean.TrialItemGsonBean;
import com.branevo.auntsay.dialog.ProgressBarDialog;
import com.branevo.auntsay.entity.AddressVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.ToastUtils;
import com.branevo.auntsay.view.TitleBarView;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import org.json.JSONObject;

/**
 * 申请试用产品
 */
public class ApplyCommentActivity extends BaseActivity {

    @ViewInject(R.id.apply_titlebar)
    private TitleBarView applyTitlebar;
    @ViewInject(R.id.apply_product_img)
    private ImageView productImag;
    private String imaageUrl;
    @ViewInject(R.id.apply_item_tv)
    private TextView applyItemTv; //产品标题
    @ViewInject(R.id.market_price_tv)
    private TextView marketPriceTv; //产品市场价格
    @ViewInject(R.id.product_spec_tv)
    private TextView productSpecTv; //产品规格

    private String marketPrice;
    private String productSpec;
    /**
     * 收货地址布局
     */
    @ViewInject(R.id.write_address_layout)
    private PercentRelativeLayout writeAddressLayout;
    @ViewInject(R.id.trial_address_layout)
    private PercentLinearLayout trialAddressLayout;
    /**
     * 收货人
     */
    @ViewInject(R.id.apply_receiver_tv)
    private TextView applyReceiverTv;
    /**
     * 手机号
     */
    @ViewInject(R.id.apply_phone_tv)
    private TextView applyPhoneTv;

    /**
     * 收货地址
     */
    @ViewInject(R.id.apply_address_tv)
    private TextView applyAddressTv;
    private AddressVO addressVO;
    /**
     * Request code that links AddressActivity's result to the handling in onActivityResult.
     */
    private static final int GET_ADDRESS = 1;

    /**
     * 申请试用原因
     */
    @ViewInject(R.id.apply_editReason)
    private EditText applyEditReason;

    /**
     * Created anew on each submit and dismissed in every callback of that request.
     */
    private ProgressBarDialog progressBarDialog;
    /**
     * 产品id
     */
    private long trialItemId;


    /**
     * 产品名称
     */
    private String trialItemName;

    /**
     * 收货地址id
     */
    private long addressId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_application);
        // Injection must run before initView so the annotated views are bound before text and the
        // image are set on them.
        ViewUtils.inject(this);
        initView();
        initListener();

    }

    private void initView() {
        initTitle();
        Intent intent = getIntent();
        trialItemName = intent.getStringExtra("trialItemName");
        imaageUrl = intent.getStringExtra("imaageUrl");
        marketPrice = intent.getStringExtra("marketPrice");
        productSpec = intent.getStringExtra("productSpec");
        // A missing id extra gives 0, which is still sent as trial_item_id.
        trialItemId = intent.getLongExtra("trial_item_id", 0);
        applyItemTv.setText(trialItemName);
        marketPriceTv.setText(marketPrice);
        productSpecTv.setText(productSpec);
        imageLoader.displayImage(imaageUrl, productImag, displayImageoptions);
    }

    /**
     * 初始化标题头部定义
     */
    private void initTitle() {
        applyTitlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
        applyTitlebar.setTitleLeftIco(R.mipmap.button_back);
        applyTitlebar.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        applyTitlebar.setTitleText("产品试用申请");
        applyTitlebar.setTitleRightText("确认");
        applyTitlebar.setTitleRightTextColor(getResources().getColor(R.color.font_color_red));
        applyTitlebar.setTitleRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is taken as typed, so an empty field is submitted as an empty string.
                final String reason = applyEditReason.getText().toString();

                // 0 means no address has come back from AddressActivity yet.
                if (addressId == 0) {
                    ToastUtils.displayTextShort(ApplyCommentActivity.this, "请先完善地址信息");
                } else {//提交申请试用产品
                    Log.d("reason=====", reason);


                    progressBarDialog = new ProgressBarDialog(ApplyCommentActivity.this, R.style.Theme_Dialog_From_Bottom, "正在申请...");
                    progressBarDialog.show();

                    Params params = new Params(ApplyCommentActivity.this);
                    params.put("trial_item_id", trialItemId);
                    params.put("address_id", addressId);
                    params.put("reason", reason);
                    // Posts the item id, address id and reason; each callback dismisses the dialog
                    // created just above.
                    HTTP_REQUEST.TRIAL_APPLY_URL.execute(params, "/", new ResponseHandler(ApplyCommentActivity.this) {
                        @Override
                        public void onRequestSuccess(JSONObject response) {
                            progressBarDialog.dismiss();
                            Log.d("result", response.toString());
                            // The response's result field is taken as the application id for the
                            // next screen.
                            TrialItemGsonBean trialItemGsonBean = JsonUtils.changeGsonTOOneBean(response.toString(), TrialItemGsonBean.class);
                            Intent intent = new Intent(ApplyCommentActivity.this, HasApplyInfoActivity.class);
                            intent.putExtra("trialApplicationId", trialItemGsonBean.result);
                            startActivity(intent);
                            // Finishing removes this form from the back stack, so going back from
                            // the next screen does not return to it.
                            finish();
                        }

                        @Override
                        protected void onRequestFailure(JSONObject response) {
                            super.onRequestFailure(response);
                            progressBarDialog.dismiss();
                            ToastUtils.displayTextShort(ApplyCommentActivity.this, "申请失败,请重新申请");
                        }

                        @Override
                        protected void onRequestError() {
                            super.onRequestError();
                            progressBarDialog.dismiss();
                            ToastUtils.displayTextShort(ApplyCommentActivity.this, "服务器出错,请联系管理员");
                        }
                    });
                }
            }
        });
    }


    private void initListener() {
        // Both address layouts pass flag true and the same request code, so either route ends in
        // onActivityResult.
        writeAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyCommentActivity.this, AddressActivity.class);
                intent.putExtra("flag", true);
                startActivityForResult(intent, GET_ADDRESS);

            }
        });

        trialAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyCommentActivity.this, AddressActivity.class);
                intent.putExtra("flag", true);
                startActivityForResult(intent, GET_ADDRESS);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK answer to GET_ADDRESS is used; a cancelled pick leaves the earlier
        // address and addressId unchanged.
        if (GET_ADDRESS == requestCode && resultCode == Activity.RESULT_OK) {
            // The filled-in address layout replaces the prompt layout.
            trialAddressLayout.setVisibility(View.VISIBLE);
            writeAddressLayout.setVisibility(View.GONE);
            // The chosen AddressVO comes in the "address" extra; its id becomes addressId, which
            // allows submitting.
            addressVO = (AddressVO) data.getExtras().get("address");
            addressId = addressVO.getAddressId();
            applyReceiverTv.setText(addressVO.getUserName());
            applyPhoneTv.setText(addressVO.getPhone());
            // Province, city, district and detail address are joined with no separator into one
            // string.
            applyAddressTv.setText(addressVO.getProvince() + addressVO.getCity() + addressVO.getDistrict() + addressVO.getDetailAddress());
        }

    }

}
