/*
 * Shows the paged comment list for one post, taken from the intent, in a pull-to-refresh list.
 * Pulling down reloads page 1 and replaces the list. Scrolling to the bottom requests the next
 * page and appends it. A response of exactly ten comments moves the page counter on and keeps
 * loading enabled. The header opens the comment writer for logged-in users and registration
 * otherwise. A successful write brings the user back here and reloads from page 1.
 */
package com.branevo.auntsay.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.branevo.auntsay.utils.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.activity.mine.RegisterActivity;
import com.branevo.auntsay.adapter.PostCommentAdapter;
import com.branevo.auntsay.bean.AllPostCommentBean;
import com.branevo.auntsay.entity.PostCommentVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.ImageUtils;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.view.TitleBarView;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshBase;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 全部评论列表
 */
public class AllPostCommentListActivity extends BaseActivity {
	/**
	 * Request code for the comment writer; onActivityResult matches it to trigger a reload.
	 */
	private static final int FROM_WRITE_POST_COMMENT = 0;
	@ViewInject(R.id.all_postcomment_titlebar)
	private TitleBarView titleBarView;
	@ViewInject(R.id.all_postcomment_pulltorefreshlistview)
	private PullToRefreshListView pullToRefreshListView;
	@ViewInject(R.id.all_postcomment_headimg)
	private ImageView headImg;
	@ViewInject(R.id.all_postcomment_head_layout)
	private RelativeLayout layout;
	@ViewInject(R.id.all_postcomment_empty_view)
	private View emptyView;
	@ViewInject(R.id.all_postcomment_error_view)
	private View errorView;
	@ViewInject(R.id.all_postcomment_loading_view)
	private View loadingView;
	/** 当前页码 */
	private int pageNum = 1;
	private PostCommentAdapter postCommentAdapter;
	
	/**
	 * The adapter holds this same list, so it is cleared or appended in place and then followed by
	 * notifyDataSetChanged.
	 */
	private List<PostCommentVO> postCommentVOs = new ArrayList<PostCommentVO>();
	
	/**
	 * Formats times as month-day hour:minute for the list's last-updated label.
	 */
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/** 帖子id */
	private long postId;
	/** 是否是从下拉加载 下拉加载从第1页开始 */
	private boolean mIsStart = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_postcomment);
		ViewUtils.inject(this);
		// With no postId extra, comments for post id 1 are requested.
		postId = getIntent().getLongExtra("postId", 1);
		initView();
		loadData(pageNum);
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE,
				View.GONE);
		titleBarView.setTitleText("所有评论");
		titleBarView.setTitleLeftIco(R.mipmap.button_back);
		titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pullToRefreshListView.getRefreshableView().setOverScrollMode(
				View.OVER_SCROLL_NEVER);
		pullToRefreshListView.setPullRefreshEnabled(true);
		// Loading more is driven by scrolling to the end instead of a pull-up gesture; both
		// trigger onPullUpToRefresh.
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView.setScrollLoadEnabled(true);

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNum = 1;
						mIsStart = true;
						loadData(pageNum);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// No pageNum change is needed here, because the previous full page already
						// moved it to the next page.
						mIsStart = false;
						loadData(pageNum);
					}
				});
		// The avatar is loaded only when a user is logged in, so logged-out users see whatever the
		// layout shows.
		if (isLogin()) {
			loadIcon(getUserVO().getHeadImgUrl(), headImg);
		}
		layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isLogin()) {
					Intent intent = new Intent(AllPostCommentListActivity.this,
							WriteCommentActivity.class);
					intent.putExtra("postId", postId);
					startActivityForResult(intent, FROM_WRITE_POST_COMMENT);
				} else {
					Intent intent = new Intent(AllPostCommentListActivity.this,
							RegisterActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Requests one page of comments for postId. Each callback ends both refresh indicators so the
	 * list never stays in a loading state. Errors and failures show an overlay whose tap retries
	 * the same pageNum.
	 */
	private void loadData(int page) {
		/**
		 * 网络数据请求获取所有评论
		 */
		Params params = new Params(this);
		params.put("page", page);
		params.put("postId", postId);
		HTTP_REQUEST.GET_POST_COMMENT_LIST.execute(params, "",
				new ResponseHandler(this) {
					@Override
					protected void onRequestError() {
						super.onRequestError();
						/** 网络连接错误 */
						pullToRefreshListView.onPullDownRefreshComplete();
						pullToRefreshListView.onPullUpRefreshComplete();
						errorView.setVisibility(View.VISIBLE);
						errorView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								errorView.setVisibility(View.GONE);
								loadingView.setVisibility(View.VISIBLE);
								// The retry keeps the current mIsStart, so a failed load-more
								// appends when it succeeds.
								loadData(pageNum);
							}
						});
					}

					@Override
					protected void onRequestFailure(JSONObject response) {
						super.onRequestFailure(response);
						pullToRefreshListView.onPullDownRefreshComplete();
						pullToRefreshListView.onPullUpRefreshComplete();
						((TextView)emptyView.findViewById(R.id.no_tryout_tv)).setText("目前还没有任何帖子");
						emptyView.setVisibility(View.VISIBLE);
						emptyView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								emptyView.setVisibility(View.GONE);
								loadingView.setVisibility(View.VISIBLE);
								loadData(pageNum);
							}
						});
					}

					@Override
					public void onRequestSuccess(JSONObject response) {
						super.onRequestSuccess(response);
						/** 评论列表 */
						loadingView.setVisibility(View.GONE);
						// The response JSON is mapped to the bean; its result field is the page of
						// comments.
						AllPostCommentBean allPostCommentBean = JsonUtils
								.changeGsonTOOneBean(response.toString(), AllPostCommentBean.class);
						List<PostCommentVO> list = allPostCommentBean.result;
						if(mIsStart)
							postCommentVOs.clear();
						postCommentVOs.addAll(list);
						// The adapter is created on the first success only; later loads just
						// notify it about the changed shared list.
						if (postCommentAdapter == null) {
							postCommentAdapter = new PostCommentAdapter(
									AllPostCommentListActivity.this, postCommentVOs, imageLoader, displayImageoptions);
							pullToRefreshListView.getRefreshableView()
									.setAdapter(postCommentAdapter);
						} else {
							postCommentAdapter.notifyDataSetChanged();
						}
						/** 不等于十条不再加载 */
						boolean hasMoreData = true;
						// Ten items are taken as a full page. Example: page 1 returns 10, so
						// pageNum becomes 2; scrolling then fetches page 2, which returns 4, so
						// pageNum stays 2 and hasMoreData is false, which stops further loading.
						if (list.size() == 10) {
							/** 加载下页 */
							pageNum += 1;
						} else {
							/** 不存在下页 */
							hasMoreData = false;
						}
						postCommentAdapter.notifyDataSetChanged();
						pullToRefreshListView.onPullDownRefreshComplete();
						pullToRefreshListView.onPullUpRefreshComplete();
						pullToRefreshListView.setHasMoreData(hasMoreData);
						setLastUpdateTime();
					}
				});
	}

	/**
	 * Stamps the pull-to-refresh header with the time of this successful load.
	 */
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		pullToRefreshListView.setLastUpdatedLabel(text);
	}

	private String formatDateTime(long time) {
		// A zero time gives empty text instead of a formatted date.
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
	
	/**
	 * Shows the user's avatar with the shared image loader and replaces it with a round version of
	 * the bitmap once loading completes.
	 */
	private void loadIcon(String imageUrl, final ImageView imageView) {
		LogUtils.e(imageUrl + "-------------------------------");
		imageLoader.displayImage(imageUrl, imageView, displayImageoptions,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						LogUtils.e(imageUri + "===========================");
						
						imageView.setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case FROM_WRITE_POST_COMMENT:
			// Only a RESULT_OK return from the writer reloads; the list restarts at page 1 so the
			// new comment appears among fresh data.
			if(resultCode == RESULT_OK){
				pageNum = 1;
				mIsStart = true;
				loadData(pageNum);
			}
			break;
		}
	}

}
