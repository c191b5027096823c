/*
 * Shows every post of one master user in a pull-to-refresh list, fetched page by page from the
 * server. onCreate runs initView first, which reads masterUserId from the intent, and only then
 * calls loadData, so the first request carries the right id. Pulling down resets to page 1 and
 * replaces the list, and scrolling to the end appends the next page. The refresh listener and the
 * response handler share pageNum and mIsStart, and the handler moves pageNum forward only after a
 * full page arrives.
 */
package com.branevo.auntsay.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.adapter.PostRecommendListAdapter;
import com.branevo.auntsay.bean.PostListBean;
import com.branevo.auntsay.entity.PostVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.view.TitleBarView;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshBase;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class AllMasterPostActivity extends BaseActivity {

	@ViewInject(R.id.all_master_post_titlebar)
	private TitleBarView titleBarView;
	@ViewInject(R.id.all_master_post_listview)
	private PullToRefreshListView pullToRefreshListView;
	
	/**
	 * Read from the intent extra in initView, falling back to 1 when the extra is absent.
	 */
	private long masterUserId;

	/**
	 * Next page to request, starting at 1; the success handler advances it only when a full page
	 * of 10 comes back.
	 */
	private int pageNum = 1;

	/**
	 * True for a pull-down refresh, so the success handler clears postVOList before adding; false
	 * for a scroll load, which appends instead.
	 */
	private boolean mIsStart = true;
	
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
	
	private List<PostVO> postVOList = new ArrayList<PostVO>();
	
	/**
	 * Created on the first successful response and bound to the list view then; later responses
	 * only notify it.
	 */
	private PostRecommendListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_master_post);
		ViewUtils.inject(this);
		
		initView();
		loadData(pageNum);
	}

	private void loadData(int page) {
		Params params = new Params(this);
		params.put("masterUserId", masterUserId);
		params.put("page", page);
		HTTP_REQUEST.GET_MASTER_ALL_POST.execute(params, "",
				new ResponseHandler(this) {
					@Override
					public void onRequestSuccess(JSONObject response) {
						super.onRequestSuccess(response);
						PostListBean postListBean = JsonUtils.changeGsonTOOneBean(response.toString(), PostListBean.class);
						List<PostVO> list = postListBean.result;
						//若是刷新
						if(mIsStart) {
							postVOList.clear();
						}
						postVOList.addAll(list);
						if(adapter == null) {
							adapter  = new PostRecommendListAdapter(AllMasterPostActivity.this, postVOList, imageLoader, displayImageoptions);
							pullToRefreshListView.getRefreshableView().setAdapter(adapter);
						}
						else {
							adapter.notifyDataSetChanged();
						}
						boolean hasMoreData = false;
						// A page of exactly 10 counts as full, so more may follow: 10 items on
						// page 1 make pageNum 2 and keep scroll loading on, while 7 items leave
						// pageNum unchanged and turn it off.
						if (list.size() == 10) {
							pageNum += 1;
							hasMoreData = true;
						} else {
							hasMoreData = false;
						}
						adapter.notifyDataSetChanged();
						pullToRefreshListView.onPullDownRefreshComplete();
						pullToRefreshListView.onPullUpRefreshComplete();
						pullToRefreshListView.setHasMoreData(hasMoreData);
						setLastUpdateTime();
						
					}

					@Override
					protected void onRequestFailure(JSONObject response) {
						super.onRequestFailure(response);
						// Failure and error only end the refresh indicators; pageNum and the list
						// stay as they were, so the next pull asks for the same page again.
						pullToRefreshListView.onPullDownRefreshComplete();
						pullToRefreshListView.onPullUpRefreshComplete();
					}

					@Override
					protected void onRequestError() {
						super.onRequestError();
						pullToRefreshListView.onPullDownRefreshComplete();
						pullToRefreshListView.onPullUpRefreshComplete();
					}
				});

	}
	
	private void initView() {
		titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
		titleBarView.setTitleLeftIco(R.mipmap.button_back);
		titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBarView.setTitleText("所有帖子");
		masterUserId = getIntent().getLongExtra("masterUserId", 1);
		pullToRefreshListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		pullToRefreshListView.setPullRefreshEnabled(true);
		// More items are loaded by scrolling to the end rather than by a pull-up gesture.
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView.setScrollLoadEnabled(true);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum = 1;
				mIsStart = true;
				loadData(pageNum);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageNum is not reset here because it already points at the page after the last
				// full one.
				mIsStart = false;
				loadData(pageNum);
			}

		});
	}
	
	private void setLastUpdateTime() {
		String text = formatDateTime(System.currentTimeMillis());
		pullToRefreshListView.setLastUpdatedLabel(text);
	}
	
	/**
	 * A zero time gives an empty label; any other time is shown as two-digit month-day and 24-hour
	 * hours:minutes.
	 */
	private String formatDateTime(long time) {
		if (0 == time) {
			return "";
		}

		return mDateFormat.format(new Date(time));
	}
}
