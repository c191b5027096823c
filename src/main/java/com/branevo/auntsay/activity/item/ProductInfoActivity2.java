/*
 * Shows one product's detail page: onCreate binds the views, sets up the title bar, requests the
 * item named by the "itemId" intent extra, and then attaches listeners. A successful response is
 * parsed into productVO, which fills the name, rating, price, caution tags, skin charts and two
 * comment lists, and creates the share dialog. A request error or failure shows an error view that
 * repeats the request when tapped. The comment tabs, write button and ingredient row all read
 * productVO when used. The write-comment button hides while the page scrolls and fades back in
 * once the scroll stops after the finger lifts.
 */
package com.branevo.auntsay.activity.item;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.activity.mine.RegisterActivity;
import com.branevo.auntsay.adapter.CommentAdapter;
import com.branevo.auntsay.bean.ProductDetailGsonBean;
import com.branevo.auntsay.dialog.ShareDialog;
import com.branevo.auntsay.entity.ItemVO;
import com.branevo.auntsay.entity.ProductDetailVO;
import com.branevo.auntsay.entity.SkinBO2;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.FontTextView;
import com.branevo.auntsay.view.GraphView;
import com.branevo.auntsay.view.MyListView;
import com.branevo.auntsay.view.ObservableScrollView;
import com.branevo.auntsay.view.TitleBarView;

import org.json.JSONObject;

import java.math.BigDecimal;

/**
 * 产品详情页
 */
public class ProductInfoActivity2 extends BaseActivity {

	/*
	 * 标题栏
	 */
	@ViewInject(R.id.product_info2_titlebar)
	private TitleBarView titleBarView;
	/*
	 * 错误提示
	 */
	@ViewInject(R.id.product_info2_error_view)
	private View errorView;
	/*
	 * 加载页
	 */
	@ViewInject(R.id.product_info2_loading)
	private View loadingView;
	/*
	 * 滚动视图
	 */
	@ViewInject(R.id.product_info2_scrollview)
	private ObservableScrollView scrollView;
	/*
	 * 产品名称
	 */
	@ViewInject(R.id.product_info2_productname)
	private FontTextView productName;
	/*
	 * 评分
	 */
	@ViewInject(R.id.product_info2_ratingbar)
	private RatingBar ratingBar;
	/*
	 * 平均分
	 */
	@ViewInject(R.id.product_info2_plstar)
	private FontTextView plstar;
	/*
	 * 评论数量
	 */
	@ViewInject(R.id.product_info2_commentcount)
	private FontTextView commentCount;

	/*
	 * 规格
	 */
	@ViewInject(R.id.product_info2_rank)
	private FontTextView rank;

	/*
	 * 价格
	 */
	@ViewInject(R.id.product_info2_price)
	private FontTextView price;
	/*
	 * 产品简介
	 */
	@ViewInject(R.id.product_info2_introduction)
	private FontTextView introduction;
	/*
	 * 成分
	 */
	@ViewInject(R.id.product_info2_ingredient_layout)
	private LinearLayout ingredientLayout;
	/*
	 * 成分数量
	 */
	@ViewInject(R.id.product_info2_ingredient_tv)
	private FontTextView ingredientText;
	/*
	 * 注意事项
	 */
	@ViewInject(R.id.product_info2_caution_layout)
	private LinearLayout cautionLayout;
	/**
	 * Outer container of the caution tags; the success handler hides this whole block when there
	 * are no caution names, while the tags themselves are added to cautionLayout.
	 */
	@ViewInject(R.id.product_info2_caution_layout_layout)
	private LinearLayout cautionLayoutt;
	/*
	 * 适应肤质
	 */
	@ViewInject(R.id.product_info2_skin_proportion)
	private LinearLayout skinLayout;
	/*
	 * 妈妈心得
	 */
	@ViewInject(R.id.product_info2_comment_listview)
	private MyListView commentListView;
	/*
	 * 达人心得
	 */
	@ViewInject(R.id.product_info2_master_think_listview)
	private MyListView masterListView;

	/*
	 * 商品照片
	 */

	@ViewInject(R.id.product_info2_imageview)
	private ImageView image;

	/*
	 * 评论标签切换
	 */
	@ViewInject(R.id.product_info2_radiogroup)
	private RadioGroup radioGroup;
	/**
	 * Tab for the ordinary comment list; the radio group listener compares the checked id against
	 * this button and radioButton1.
	 */
	@ViewInject(R.id.product_info2_radiobutton0)
	private RadioButton radioButton0;
	@ViewInject(R.id.product_info2_radiobutton1)
	private RadioButton radioButton1;

	/*
	 * 写评论
	 */
	@ViewInject(R.id.product_info2_write)
	private ImageButton writeButton;
	/*
	 * 无评论提示
	 */
	@ViewInject(R.id.no_comment_layout)
	private RelativeLayout noCommentLayout;
	/*
	 * 注意事项
	 */
	@ViewInject(R.id.product_info2_caution_title)
	private RelativeLayout cautionTitle;
	/*
	 * 功效成分
	 */
	@ViewInject(R.id.product_info2_ingredient_title)
	private RelativeLayout ingredientTitle;

	/**
	 * Null until the first successful load, which is why the share button checks it before
	 * showing.
	 */
	private ShareDialog shareDialog;
	/*
	 * 产品属性
	 */
	private ProductDetailVO productVO;
	/**
	 * Taken from the "itemId" intent extra, 0 when the extra is absent, and sent as the request
	 * parameter.
	 */
	private long itemID;
	/*
	 * 隐藏写评论按钮的动画
	 */
	private Animation alpha1;
	private Animation alpha2;
	/**
	 * Set to false when the scroll listener hides the write button.
	 */
	private boolean isVisibile = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are injected before initView because every @ViewInject field is null until
		// ViewUtils.inject runs.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_info2);
		ViewUtils.inject(this);
		initView();
		initData();
		initListener();
	}

	private void initListener() {
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			// Scroll offset seen at the previous check. It starts at 0, so if the view is at the
			// top on the first check, the scroll counts as stopped at once.
			private int lastY = 0;
			// 手指拖动的消息
			private int touchEventId = -9983761;
			// Polls the scroll position every 5 ms after the finger lifts. While scrollY still
			// changes, it reposts itself and records the new value; once two checks in a row match
			// (for example 840 then 840), the fling has ended and handleStop runs.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					View scroller = (View) msg.obj;
					// Only messages whose what code equals touchEventId are handled; the scrolled
					// view travels in msg.obj.
					if (msg.what == touchEventId) {
						if (lastY == scroller.getScrollY()) {
							handleStop(scroller);
						} else {
							handler.sendMessageDelayed(
									handler.obtainMessage(touchEventId,
											scroller), 5);
							lastY = scroller.getScrollY();
						}
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// 手指离开屏幕
					handler.sendMessageDelayed(
							handler.obtainMessage(touchEventId, v), 5);
				}
				// Returns false so the ScrollView still receives the event and scrolls normally;
				// this listener only observes.
				return false;
			}

			/**
			 * 处理滚动停止后的逻辑
			 */
			private void handleStop(Object view) {

				ScrollView scroller = (ScrollView) view;
				// 写评论按钮渐渐显示
				if (writeButton.getVisibility() == View.GONE) {
					// Fades the button back in only when the scroll listener has set it to GONE; a
					// button that is already visible is left alone.
					Animation animation = AnimationUtils.loadAnimation(
							ProductInfoActivity2.this, R.anim.anim_alpha_0_1);
					writeButton.setAnimation(animation);
					writeButton.setVisibility(View.VISIBLE);
				}
			}
		});

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// The offset is read before the lists change visibility and passed to
						// smoothScrollTo, so the page is asked to stay at that position after the
						// switch.
						int x = scrollView.getScrollX();
						int y = scrollView.getScrollY();
						// The empty hint is hidden first and shown again below only if the newly
						// selected list has no entries; this reads productVO, so it expects a
						// successful load.
						noCommentLayout.setVisibility(View.GONE);
						if (checkedId == radioButton0.getId()) {
							commentListView.setVisibility(View.VISIBLE);
							masterListView.setVisibility(View.GONE);
							scrollView.smoothScrollTo(x, y);
							// 没有一条评论
							if (Validators.isEmpty(productVO.getCommentVOList())) {
								noCommentLayout.setVisibility(View.VISIBLE);
							}
						} else if (checkedId == radioButton1.getId()) {
							commentListView.setVisibility(View.GONE);
							masterListView.setVisibility(View.VISIBLE);
							scrollView.smoothScrollTo(x, y);
							if (Validators.isEmpty(productVO
									.getMasterCommentVOList())) {
								noCommentLayout.setVisibility(View.VISIBLE);
							}
						}

					}
				});

		// 写评论按钮
		writeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Logged-in users go to WriteCommentActivity with a copy of the item in an ItemVO
				// under "productDetailVO" and type 2; everyone else is sent to RegisterActivity
				// with goTo set to "address".
				if(isLogin()){
					Intent intent = new Intent(ProductInfoActivity2.this,
							WriteCommentActivity.class);
					ItemVO itemVO = new ItemVO();
					itemVO.setItemId(productVO.getItemId());
					itemVO.setItemImgUrl(productVO.getItemImgUrl());
					itemVO.setItemPrice(productVO.getItemPrice());
					itemVO.setCommentQuantity(productVO.getCommentQuantity());
					itemVO.setItemName(productVO.getItemName());
					Bundle bundle = new Bundle();
					bundle.putSerializable("productDetailVO", itemVO);
					intent.putExtras(bundle);
					intent.putExtra("type", 2);
					startActivity(intent);
				}
				else{
					Intent intent=new Intent(ProductInfoActivity2.this,RegisterActivity.class);
					intent.putExtra("goTo", "address");
					startActivity(intent);
				}
			}
		});

		ingredientLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes the component count and item id from the loaded productVO to
				// IngredientActivity; the success handler hides this row when the count is 0.
				Intent intent = new Intent(ProductInfoActivity2.this,
						IngredientActivity.class);
				intent.putExtra("value", productVO.getProductComponentNum());
				intent.putExtra("itemId", productVO.getItemId());
				startActivity(intent);
			}
		});
	}

	private void initData() {
		itemID = getIntent().getLongExtra("itemId", 0);
		Params params = new Params(this);
		params.put("itemId", itemID);
		// The retry taps below run this request again by calling initData, which rereads itemId
		// from the same intent.
		HTTP_REQUEST.ITEM_INFO_URL.execute(params, "",
				new ResponseHandler(this) {

					@Override
					protected void onRequestError() {
						super.onRequestError();
						// A request error and a failure response are handled alike: the error view
						// appears, and tapping it hides it, shows the loading view and repeats the
						// request.
						errorView.setVisibility(View.VISIBLE);
						// 用户点击后重新刷新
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
						ProductDetailGsonBean productDetailGsonBean = JsonUtils
								.changeGsonTOOneBean(response.toString(),
										ProductDetailGsonBean.class);
						// Every click handler on the page reads this productVO later, so the
						// fields below must stay consistent with it.
						productVO = productDetailGsonBean.result;

						// The share button uses this dialog, so tapping share before the first
						// successful load does nothing.
						shareDialog = new ShareDialog(
								ProductInfoActivity2.this,
								R.style.Theme_Dialog_From_Bottom, 1, "姨妈说产品口碑榜",
								"", productVO.getItemId(), productVO.getItemImgUrl());

						// 填充数据
						productName.setText(productVO.getItemName());
						// Half-star steps let the bar show fractional averages in halves.
						ratingBar.setStepSize(0.5f);
						ratingBar.setRating(productVO.getAverageStar());
						// Truncates to one decimal rather than rounding: 4.37 becomes 43 after the
						// int cast and prints as 4.3, while 4.0 prints as "4.0".
						plstar.setText((((int) (productVO.getAverageStar() * 10))
								/ 10.0)
								+ "");
						commentCount
								.setText(productVO.getCommentQuantity() + "条评论");
						rank.setText(productVO.getSpecification() + " / ");
						// The price is in cents, shown in yuan: 12950 shows as 129.5, 12900 as 129.
						price.setText(" ¥ " + BigDecimal.valueOf(productVO.getItemPrice(), 2).stripTrailingZeros().toPlainString());
						introduction.setText(productVO.getDescription());

						// 成分
						if (productVO.getProductComponentNum() == 0) {
							// With no components, the whole ingredient row is hidden, which also
							// removes its tap target.
							ingredientLayout.setVisibility(View.GONE);
						} else {
							ingredientText.setText("该产品含有"
									+ productVO.getProductComponentNum()
									+ "种成分");
						}
						// 注意事项
						if (Validators.isEmpty(productVO.getCautionNameList())) {
							cautionLayoutt.setVisibility(View.GONE);
						} else {
							// Each caution name becomes a red 13sp TextView appended to
							// cautionLayout with a 5dp left margin, in list order.
							for (int i = 0; i < productVO.getCautionNameList()
									.size(); i++) {
								TextView textView = new TextView(
										ProductInfoActivity2.this);
								textView.setTextSize(13);
								textView.setTextColor(getResources().getColor(
										R.color.red));
								textView.setText(productVO.getCautionNameList()
										.get(i));

								LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								vlp.setMargins(calculateDpToPx(5), 0, 0, 0);

								cautionLayout.addView(textView, vlp);
							}
						}
						imageLoader.displayImage(productVO.getItemImgUrl(),
								image);
						/*
						 * 填充作用肤质图表
						 */
						if (!Validators.isEmpty(productVO.getSkinChartVO()
								.getSkin())) {
							// Each skin entry must hold at least two values and two names, with
							// index 0 for the positive side and 1 for the negative; one GraphView
							// 100 px tall is added per entry.
							for (int i = 0; i < productVO.getSkinChartVO()
									.getSkin().size(); i++) {
								int positive = productVO
										.getSkinChartVO().getSkin().get(i)
										.getValues().get(0);
								int nagetive = productVO
										.getSkinChartVO().getSkin().get(i)
										.getValues().get(1);
								String positiveName = productVO
										.getSkinChartVO().getSkin().get(i)
										.getNames().get(0);
								String nagetiveName = productVO
										.getSkinChartVO().getSkin().get(i)
										.getNames().get(1);
								// Percentages use integer division: 3 positive and 1 negative give
								// 300/4 = 75 and 100 - 75 = 25, so the pair sums to 100 whenever
								// there are votes; with both at zero, the split is 0 and 0 and no
								// division happens.
								GraphView graphView = new GraphView(
										ProductInfoActivity2.this,
										positive + nagetive == 0 ? 0 : (positive * 100) / (positive + nagetive),
										positive + nagetive == 0 ? 0 : 100 - (positive * 100)
												/ (positive + nagetive),
										positiveName, nagetiveName);
								LinearLayout.LayoutParams vlp = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.WRAP_CONTENT,
										100);
								skinLayout.addView(graphView, vlp);
							}
						}
						// 填充妈妈心得和达人心得内容
						if (Validators.isEmpty(productVO.getCommentVOList())) {
							commentListView.setVisibility(View.GONE);
						} else {
							commentListView.setAdapter(new CommentAdapter(
									ProductInfoActivity2.this, productVO
											.getCommentVOList(), imageLoader,
									displayImageoptions1));
							// 查看所有评论入口
							if (productVO.getCommentVOList().size() >= 5) {
								// Five or more comments add a non-selectable footer that opens
								// MoreCommentsActivity with an ItemVO copy under "ItemVO" and type
								// 1; fewer comments get no footer.
								View foot = getLayoutInflater().inflate(
										R.layout.product_info_foot,
										commentListView, false);
								foot.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												ProductInfoActivity2.this,
												MoreCommentsActivity.class);
										ItemVO itemVO = new ItemVO();
										itemVO.setItemId(productVO.getItemId());
										itemVO.setItemImgUrl(productVO
												.getItemImgUrl());
										itemVO.setItemPrice(productVO
												.getItemPrice());
										itemVO.setCommentQuantity(productVO
												.getCommentQuantity());
										itemVO.setItemName(productVO
												.getItemName());
										Bundle bundle = new Bundle();
										bundle.putSerializable("ItemVO", itemVO);
										intent.putExtras(bundle);
										intent.putExtra("type", 1);
										startActivity(intent);
									}
								});
								commentListView.addFooterView(foot, null, false);
							}
						}
						// 达人心得
						if (Validators.isEmpty(productVO
								.getMasterCommentVOList())) {
							masterListView.setVisibility(View.GONE);
						} else {
							masterListView
									.setAdapter(new CommentAdapter(
											ProductInfoActivity2.this,
											productVO.getMasterCommentVOList(),
											imageLoader, displayImageoptions1));
							// The expert list uses the same footer layout with its label changed,
							// and it passes type 2 instead of 1.
							if (productVO.getMasterCommentVOList().size() >= 5) {
								View foot = getLayoutInflater().inflate(
										R.layout.product_info_foot,
										masterListView, false);
								TextView textView = (TextView) foot
										.findViewById(R.id.product_info_btn);
								textView.setText("查看所有达人心得");
								foot.setOnClickListener(new OnClickListener() {

									@Override
									public void onClick(View v) {
										Intent intent = new Intent(
												ProductInfoActivity2.this,
												MoreCommentsActivity.class);
										ItemVO itemVO = new ItemVO();
										itemVO.setItemId(productVO.getItemId());
										itemVO.setItemImgUrl(productVO
												.getItemImgUrl());
										itemVO.setItemPrice(productVO
												.getItemPrice());
										itemVO.setCommentQuantity(productVO
												.getCommentQuantity());
										itemVO.setItemName(productVO
												.getItemName());
										Bundle bundle = new Bundle();
										bundle.putSerializable("ItemVO", itemVO);
										intent.putExtras(bundle);
										intent.putExtra("type", 2);
										startActivity(intent);
									}
								});
								masterListView.addFooterView(foot, null, false);
							}
						}
						// scrollView至顶部
						scrollView.smoothScrollTo(0, 0);
						// 滚动时隐藏写评论

						scrollView
								.setScrollListener(new ObservableScrollView.ScrollListener() {

									// Scrolling in any direction hides the write button with the
									// alpha1 animation, and the touch listener's handleStop brings
									// it back; this listener is only attached after a successful
									// load.
									@Override
									public void scrollOritention(int oritention) {
										writeButton.setAnimation(alpha1);
										writeButton.setVisibility(View.GONE);
										isVisibile = false;
									}
								});
						// The loading view is hidden only after every section has been filled.
						loadingView.setVisibility(View.GONE);
					}
				});

	}

	/**
	 * 初始化view
	 */
	private void initView() {
		titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.VISIBLE);
		titleBarView.setTitleText("产品详情页");
		titleBarView.setTitleLeftIco(R.mipmap.button_back);
		titleBarView.setTitleLeftOnclickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		titleBarView.setTitleRightIco(R.mipmap.icon_share);
		titleBarView.setTitleRightOnclickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 数据未加载完成时还没有分享对话框
				if (shareDialog == null) {
					return;
				}
				// A dialog that is already showing is dismissed and then shown again.
				if (shareDialog.isShowing()) {
					shareDialog.dismiss();
				}
				shareDialog.show();
			}
		});

		// Loaded once here and reused by the scroll listener each time the write button is hidden.
		alpha1 = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);

	}

	/**
	 * 转换dp与pix
	 */
	private int calculateDpToPx(int padding_in_dp) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adds 0.5 before the int cast to round to the nearest pixel: 5dp at density 1.5 gives 7.5
		// + 0.5 = 8, and at density 3 it gives 15.5, cut to 15.
		return (int) (padding_in_dp * scale + 0.5f);
	}

}
