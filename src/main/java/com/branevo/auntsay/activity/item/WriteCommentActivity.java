/*
 * Lets the user write a review for the product passed in under "productDetailVO" and shows its
 * name, price, comment count and image. A text watcher keeps the comment within NUM characters and
 * shows how many remain. The right title button posts the rating, text and item id through
 * SUBMIT_COMMENTARY. On success the "type" extra decides whether MoreCommentsActivity is opened
 * for the same product or the screen simply closes.
 */
package com.branevo.auntsay.activity.item;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.bean.CommentGsonBean;
import com.branevo.auntsay.entity.CommentVO;
import com.branevo.auntsay.entity.ItemVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.view.FontTextView;
import com.branevo.auntsay.view.TitleBarView;

import org.json.JSONObject;

import java.math.BigDecimal;

public class WriteCommentActivity extends BaseActivity {
	private static final String TAG = "WriteCommentActivity";
	@ViewInject(R.id.write_comment_titleBar)
	private TitleBarView titlebar;

	@ViewInject(R.id.editSms)
	private EditText editText;
	@ViewInject(R.id.num_tv)
	private TextView textView;

	@ViewInject(R.id.comment_img)
	private ImageView img;
	@ViewInject(R.id.comment_item_tv)
	private FontTextView item;
	@ViewInject(R.id.comment_price_tv)
	private FontTextView price;
	@ViewInject(R.id.comment_comment_tv)
	private FontTextView comment;
	@ViewInject(R.id.comment_ratingbar)
	private RatingBar ratingBar;

	/**
	 * Must be present in the intent, because onCreate calls its getters without a check.
	 */
	private ItemVO productDetailVO;

	/**
	 * Defaults to 1. After a successful post, 1 opens the comment list, 2 only closes this screen,
	 * and any other value keeps it open.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_comment);
		ViewUtils.inject(this);
		Intent intent = getIntent();
		productDetailVO = (ItemVO) intent.getSerializableExtra("productDetailVO");
		type = intent.getIntExtra("type", 1);
		item.setText(productDetailVO.getItemName());
		// The price is treated as a long with two implied decimals: 1990 gives 19.90, then 19.9,
		// shown as ¥19.9; 2000 strips to 2E+1, but toPlainString prints 20.
		price.setText("¥" + BigDecimal.valueOf(productDetailVO.getItemPrice(), 2).stripTrailingZeros().toPlainString());
		comment.setText(productDetailVO.getCommentQuantity() + "评论");
		imageLoader.displayImage(productDetailVO.getItemImgUrl(), img);
		initView();
	}

	private void initView() {
		editText.addTextChangedListener(new TextWatcher() {
			// Latest full text captured in onTextChanged; afterTextChanged uses its length to
			// detect overflow.
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining characters, e.g. 195 typed shows 5; this can briefly go negative
				// before the trim below.
				int number = NUM - s.length();
				textView.setText(number + "");
				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();
				// Over the limit, deletes from one before the selection start to the selection
				// end, which is the character just typed when nothing is selected. The text is
				// then set again and the cursor restored.
				if (temp.length() > NUM) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					editText.setText(s);
					editText.setSelection(tempSelection);
				}
			}

		});
		/** 初始化标题 */
		initTitle();
	}

	/**
	 * Maximum comment length and the base for the remaining-character counter.
	 */
	private static final int NUM = 200;

	/** 初始化标题 */
	private void initTitle() {
		titlebar.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		titlebar.setTitleLeftIco(R.mipmap.button_back);
		titlebar.setTitleLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titlebar.setTitleText("写点评");
		titlebar.setTitleRightText("发送");
		titlebar.setTitleRightTextColor(getResources().getColor(
				R.color.font_color_red));
		titlebar.setTitleRightOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String content = editText.getText().toString();
				float recommendation_star = ratingBar.getRating();
				Log.i(TAG, "ratingBar.getRating______" + (int) recommendation_star + "content:" + content
						+ "   item_id:" + productDetailVO.getItemId() + "        trial_application_id:0       ");
				Params params = new Params(WriteCommentActivity.this);
				// The float rating is cut to an int, so 3.5 stars is sent as 3.
				params.put("recommendation_star", (int) recommendation_star);
				params.put("content", content);
				params.put("item_id", productDetailVO.getItemId());
				params.put("trial_application_id",-1);

				HTTP_REQUEST.SUBMIT_COMMENTARY.execute(params, "",
						new ResponseHandler(WriteCommentActivity.this) {

					@Override
					protected void onRequestFailure(JSONObject response) {
						super.onRequestFailure(response);
						Log.i(TAG, "request_failure!!!!!!!" + response);
						Toast.makeText(WriteCommentActivity.this, "发送错误", Toast.LENGTH_SHORT).show();
					}

					@Override
					protected void onRequestError() {
						super.onRequestError();
						Log.i(TAG, "request_error!!!!!!!!!!!!!!!!!!!");
					}

					@Override
					public void onRequestSuccess(JSONObject response) {
						super.onRequestSuccess(response);
						Log.i(TAG, "response=________________" + response.toString());
						Toast.makeText(WriteCommentActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
						// The reply body is parsed into a CommentGsonBean after the success toast.
						CommentGsonBean commentGsonBean = JsonUtils
								.changeGsonTOOneBean(response.toString(), CommentGsonBean.class);
						CommentVO newComment = commentGsonBean.result;
						if (type == 1) {// MoreCommentsActivity
							Intent intent = new Intent(WriteCommentActivity.this, MoreCommentsActivity.class);
							Bundle bundle = new Bundle();
							// Passes the same product under "ItemVO" so the list screen shows this
							// item's comments.
							bundle.putSerializable("ItemVO", productDetailVO);
							intent.putExtras(bundle);
							// This local shadows the type field; it becomes the next screen's
							// "type": 2 for master users, otherwise 1.
							int type = 1;
							if (getUserVO().isMaster()) {
								type = 2;
							} else if(! getUserVO().isMaster()){
								type = 1;
							}
							intent.putExtra("type", type);
							
							startActivity(intent);
							// Closing after starting the list means Back does not return to the
							// finished compose screen.
							finish();
						} else if (type == 2) {
							finish();
						}
					}
				});
			}
		});
	}
}
