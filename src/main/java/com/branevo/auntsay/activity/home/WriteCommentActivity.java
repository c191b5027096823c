/*
 * Lets the user type a comment on one post and send it to the server with that post's id. onCreate
 * reads the post id from the launching intent and sets up the title bar. The right-hand title
 * action posts the typed text. On success the reply is parsed into a PostCommentVO, returned to
 * the caller as the "new_comment" extra with RESULT_OK, and the screen closes. The left action
 * closes the screen without setting a result.
 */
package com.branevo.auntsay.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.entity.PostCommentVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.view.FontEditText;
import com.branevo.auntsay.view.TitleBarView;

import org.json.JSONObject;

/**
 * 写评论
 */
public class WriteCommentActivity extends BaseActivity {


    @ViewInject(R.id.write_post_comment_titlebar)
    private TitleBarView titleBarView;

    @ViewInject(R.id.write_post_comment_edittext)
    private FontEditText fontEditText;

    private long postId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_write_post_comment);

        // Must run after setContentView so the annotated fields find their views in the inflated
        // layout; until then titleBarView and fontEditText are null.
        ViewUtils.inject(this);

        // Falls back to 1 when the launching intent has no "postId" extra, so the comment is then
        // sent for post 1.
        postId = getIntent().getLongExtra("postId", 1);

        initView();
    }

    private void initView() {

        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);

        titleBarView.setTitleText("写点评");

        titleBarView.setTitleLeftIco(R.mipmap.button_back);


        //返回按钮
        titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WriteCommentActivity.this.finish();
            }
        });

        titleBarView.setTitleRightText("发送");

        //发送按钮
        titleBarView.setTitleRightOnclickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Read at click time, so whatever the box holds when the send action is tapped is
                // what gets posted.
                String content = fontEditText.getText().toString();

                Params params = new Params(WriteCommentActivity.this);
                params.put("content", content);
                params.put("postId", postId);

                HTTP_REQUEST.ADD_POST_COMMENT.execute(params, "", new ResponseHandler(WriteCommentActivity.this) {

                    @Override
                    protected void onRequestError() {
                        super.onRequestError();
                    }

                    @Override
                    protected void onRequestFailure(JSONObject response) {
                        super.onRequestFailure(response);

                        // Shown only for a failure reply; onRequestError adds nothing beyond the
                        // base handler, so no toast appears for it here.
                        Toast.makeText(WriteCommentActivity.this,"发送失败，请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRequestSuccess(JSONObject response) {
                        super.onRequestSuccess(response);

                        Toast.makeText(WriteCommentActivity.this,"添加成功",Toast.LENGTH_SHORT).show();

                        // The whole response body is converted into one PostCommentVO.
                        PostCommentVO postCommentVO = JsonUtils.changeGsonTOOneBean(response.toString(), PostCommentVO.class);

                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("new_comment",postCommentVO);
                        intent.putExtras(bundle);

                        // The caller gets the parsed comment under "new_comment" in
                        // onActivityResult only if it started this screen for a result.
                        setResult(RESULT_OK,intent);

                        WriteCommentActivity.this.finish();
                    }
                });
            }
        });
    }
}
