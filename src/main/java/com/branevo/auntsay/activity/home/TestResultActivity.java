/*
 * Shows the result for one skin dimension. It sends the dimension, version and score received from
 * TestActivity to the server, then displays the returned skin type and description. The returned
 * type id is stored in Constants.skinMap under key dimension-1, so the four dimensions' results
 * collect there. The buttons either move from the simple to the full questionnaire of the same
 * dimension, or finish and send the combined result through commitResult. If the request fails or
 * errors, an error view appears, and tapping it retries initData.
 */
package com.branevo.auntsay.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.bean.SkinTestTypeGsonBean;
import com.branevo.auntsay.common.Constants;
import com.branevo.auntsay.entity.SkinTestVO;
import com.branevo.auntsay.enums.SkinTestEnum;
import com.branevo.auntsay.enums.TestTypeEnum;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.view.FontTextView;
import com.branevo.auntsay.view.TitleBarView;

import org.json.JSONObject;

public class TestResultActivity extends BaseActivity {
    @ViewInject(R.id.test_result_titlebar)
    private TitleBarView titleBarView;

    @ViewInject(R.id.test_result_simple)
    private Button simpleButton;

    @ViewInject(R.id.test_result_all)
    private Button allButton;

    @ViewInject(R.id.test_result_skintype)
    private FontTextView skinTypeView;

    @ViewInject(R.id.test_result_content)
    private FontTextView contentView;

    @ViewInject(R.id.test_result_loading_view)
    private View loadingView;

    @ViewInject(R.id.test_result_error_view)
    private View errorView;

    private int skinTestType;
    private int testType;
    private int score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        //1---DRY 2---SENSITIVE 3---STAIN 4---WRINKLE
        skinTestType = intent.getIntExtra("skinTestType", 1);
        testType = intent.getIntExtra("testType", 1);
        score = intent.getIntExtra("score", 1);
        initView();
        initData();

        initListener();
    }

    private void initListener() {
        simpleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //提交用户选择的肤质类型
                finish();
                // finish only schedules the close, so commitResult still runs and sends its
                // request.
                commitResult();


            }
        });

        allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From the simple version, this reopens TestActivity for the same dimension as the
                // full version; Constants.answerList is not cleared there, so the full score also
                // counts the simple answers.
                if (testType == 1) {
                    Intent intent = new Intent(TestResultActivity.this, TestActivity.class);
                    intent.putExtra("type", skinTestType);
                    intent.putExtra("testType", 2);
                    startActivity(intent);
                    finish();
                } else if (testType == 2) {
                    commitResult();
                    finish();
                    //提交用户选择的肤质类型

                }

            }
        });
    }

    private void initData() {
        Params params = new Params(this);
        params.put("skinTestType", skinTestType);
        params.put("testType", testType);
        params.put("score", score);
        // The response fills the type label and description, and its type id becomes this
        // dimension's entry in skinMap.
        HTTP_REQUEST.GETSKINDESC.execute(params, "", new ResponseHandler(this) {
            @Override
            public void onRequestSuccess(JSONObject response) {
                super.onRequestSuccess(response);
                SkinTestTypeGsonBean bean = JsonUtils.changeGsonTOOneBean(response.toString(), SkinTestTypeGsonBean.class);
                SkinTestVO skinTestVO = bean.result;
                // The visible label comes from SkinTestEnum for the returned id rather than from a
                // text in the response.
                skinTypeView.setText(SkinTestEnum.valueOf(skinTestVO.getSkinDescId()).toString());
                contentView.setText(skinTestVO.getSkinDesc());
                loadingView.setVisibility(View.GONE);

                // Dimensions 1 to 4 map to keys 0 to 3, the keys commitResult reads. Taking a
                // dimension again overwrites its entry.
                Constants.skinMap.put(skinTestType - 1, skinTestVO.getSkinDescId());
            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                super.onRequestFailure(response);
                errorView.setVisibility(View.VISIBLE);
                // A tap hides the error, shows loading and repeats the request with the same
                // params; onRequestError below does the same.
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        errorView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        initData();
                    }
                });
            }

            @Override
            protected void onRequestError() {
                super.onRequestError();
                errorView.setVisibility(View.VISIBLE);
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        errorView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        initData();
                    }
                });
            }
        });
    }

    private void initView() {
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleLeftIco(R.mipmap.button_back);
        titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The title names the dimension, taken from TestTypeEnum.
        titleBarView.setTitleText(TestTypeEnum.valueOf(skinTestType).toString());
        // The simple version offers both buttons, with allButton leading to the full test; the
        // full version shows only allButton, as "finish test".
        if (testType == 1) {
            simpleButton.setVisibility(View.VISIBLE);
            allButton.setText("进入完整版测试");
        }
        else if (testType == 2) {
            simpleButton.setVisibility(View.GONE);
            allButton.setText("完成测试");
        }

    }

    private void commitResult() {
        // Only a result for all four dimensions is sent, as SkinTestDialog does; with fewer the
        // keys are not 0..3 and the loop below would read missing ones.
        if (Constants.skinMap.size() < 4) {
            return;
        }
        String skinType = "";
        // Builds "a,b,c,d" from keys 0..3. Key 2 also appends key 3, and key 3 adds nothing, which
        // avoids a trailing comma.
        for (int i = 0; i < Constants.skinMap.size(); i++) {
            if (i < 2) {
                skinType += Constants.skinMap.get(i) + ",";
            } else if (i == 2) {
                skinType += Constants.skinMap.get(i) + "," + Constants.skinMap.get(i + 1);
            }
        }
        Params params = new Params(this);
        params.put("skinType", skinType);
        HTTP_REQUEST.COMMIT_SKIN_TEST_RESULT.execute(params, "", new ResponseHandler(this) {
            @Override
            protected void onRequestError() {
                super.onRequestError();

            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                super.onRequestFailure(response);

            }

            @Override
            public void onRequestSuccess(JSONObject response) {
                super.onRequestSuccess(response);

            }
        });
    }
}
