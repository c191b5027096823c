/*
 * Shows a paged list of trial items fetched from GET_TRIAL_ITEMS_URL with type CREATED. initView
 * sets the list up for scroll loading and must run before initData, because the response callbacks
 * use lvShow. initData fetches the first page and creates the adapter. loadData, reached through
 * onPullUpToRefresh, fetches the next page and appends it to the same list, then notifies that
 * adapter. pageNum is the shared cursor: it advances only when a full page of 10 arrives, and a
 * shorter page turns scroll loading off.
 */
package com.branevo.auntsay.activity.frame.fragment.tryout;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.fragment.BaseFragment;
import com.branevo.auntsay.adapter.TryoutAdapter;
import com.branevo.auntsay.bean.ItemGsonBean;
import com.branevo.auntsay.entity.TrialItemSummaryVO;
import com.branevo.auntsay.enums.TrialApplicationViewType;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.TitleBarView;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshBase;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 免费试用
 */
public class TryoutFragment extends BaseFragment {
	private static final String TAG = "TryoutFragment";

	@ViewInject(value = R.id.tryout_titlebar)
	private TitleBarView titleBarView;
	@ViewInject(R.id.pull_refresh_list)
	private PullToRefreshListView pullToRefreshListView; // 下拉刷新ListView


	@ViewInject(R.id.empty_view)
	private View emptyView;
	@ViewInject(R.id.loading_view)
	private View loadingView;
	@ViewInject(R.id.error_view)
	private View errorView;


	private ListView lvShow = null;
	private TryoutAdapter mAdapter;
	/**
	 * Items shown by the list; initData replaces it with the first page, and loadData appends each
	 * further page.
	 */
	private List<TrialItemSummaryVO> trialApplicationVOList = new ArrayList<>();
	/**
	 * Next page to request, starting at 1; onCreateView resets it so a recreated view starts again
	 * from the first page.
	 */
	private int pageNum = 1;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View tryoutView = inflater.inflate(R.layout.fragment_tryout, container, false);
		ViewUtils.inject(this, tryoutView);
		pageNum = 1;
		initView();
		initData();
		return tryoutView;
	}

	private void initData() {
		Params params = new Params(getActivity());
		params.put("page", pageNum);
		params.put("type", TrialApplicationViewType.CREATED.getType());
		HTTP_REQUEST.GET_TRIAL_ITEMS_URL.execute(params, "", new ResponseHandler(getActivity()) {
			@Override
			public void onRequestSuccess(JSONObject response) {
				loadingView.setVisibility(View.GONE);
				Log.d(TAG + "result", response.toString());
				ItemGsonBean itemGsonBean = JsonUtils.changeGsonTOOneBean(response.toString(), ItemGsonBean.class);
				trialApplicationVOList = itemGsonBean.result;

				// A non-empty first page creates the adapter. An empty result shows emptyView
				// instead, and clicking it hides it, shows loadingView and calls initData again.
				if (!Validators.isEmpty(trialApplicationVOList)) {
					mAdapter = new TryoutAdapter(getActivity(), trialApplicationVOList, imageLoader, displayImageoptions);
					lvShow.setAdapter(mAdapter);

					// Exactly 10 items counts as a full page, so more may follow and pageNum moves
					// on. For example, 10 items on page 1 make the next request page 2, while 7
					// items stop further scroll loading.
					if (trialApplicationVOList.size() == 10) {
						pageNum++;
						pullToRefreshListView.setHasMoreData(true);
					} else {
						pullToRefreshListView.setScrollLoadEnabled(false);
						pullToRefreshListView.setHasMoreData(false);
					}
				} else {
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
			}

			// A server-side failure reuses emptyView as a retry button for the first page.
			@Override
			protected void onRequestFailure(JSONObject response) {
				super.onRequestFailure(response);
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

			// A request error uses the separate errorView, with the same retry flow.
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
		});
	}

	/**
	 * Fetches page pageNum and appends it. It requires mAdapter from a successful initData,
	 * because it calls notifyDataSetChanged on it.
	 */
	private void loadData() {
		Params params = new Params(getActivity());
		params.put("page", pageNum);
		params.put("type", TrialApplicationViewType.CREATED.getType());
		HTTP_REQUEST.GET_TRIAL_ITEMS_URL.execute(params, "", new ResponseHandler(getActivity()) {
			@Override
			public void onRequestSuccess(JSONObject response) {
				loadingView.setVisibility(View.GONE);
				Log.d(TAG + "result", response.toString());
				ItemGsonBean itemGsonBean = JsonUtils.changeGsonTOOneBean(response.toString(), ItemGsonBean.class);
				List<TrialItemSummaryVO> list = itemGsonBean.result;
				// Appends to the list held by this fragment before notifying the adapter, so the
				// new rows follow the existing ones.
				trialApplicationVOList.addAll(list);
				mAdapter.notifyDataSetChanged();

				if (list.size() == 10) {
					pageNum++;
					pullToRefreshListView.setHasMoreData(true);
				} else {
					pullToRefreshListView.setScrollLoadEnabled(false);
					pullToRefreshListView.setHasMoreData(false);
				}
				onLoaded();
			}

			// A retry from emptyView calls loadData, and since pageNum was not advanced, the same
			// page is requested again.
			@Override
			protected void onRequestFailure(JSONObject response) {
				super.onRequestFailure(response);
				emptyView.setVisibility(View.VISIBLE);
				emptyView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						emptyView.setVisibility(View.GONE);
						loadingView.setVisibility(View.VISIBLE);
						loadData();
					}
				});

			}

			@Override
			protected void onRequestError() {
				super.onRequestError();
				errorView.setVisibility(View.VISIBLE);
				errorView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						errorView.setVisibility(View.GONE);
						loadingView.setVisibility(View.VISIBLE);
						loadData();
					}
				});

			}
		});
	}

	/**
	 * Pull-down refresh and pull-up loading are switched off and only scroll loading stays
	 * enabled. onPullUpToRefresh is the listener method that fetches more, through loadData.
	 */
	private void initView() {
		pullToRefreshListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		pullToRefreshListView.setPullRefreshEnabled(false);
		pullToRefreshListView.setPullLoadEnabled(false);
		pullToRefreshListView.setScrollLoadEnabled(true);
		lvShow = pullToRefreshListView.getRefreshableView();
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}

		});

		initTitle();
		// Fills the shared empty view with this screen's image and message; the same view is shown
		// for empty results and for failures.
		TextView textView = (TextView) emptyView.findViewById(R.id.no_tryout_tv);
		ImageView imageView = (ImageView) emptyView.findViewById(R.id.no_trial);
		imageView.setImageResource(R.mipmap.icon_error_noresult_comm);
		textView.setText("目前还没有可申请的试用");
	}

	private void initTitle() {
		titleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.GONE);
		titleBarView.setTitleText("免费试用");
	}

	/**
	 * Completes both refresh states after an appended page arrives; only the success path of
	 * loadData calls it.
	 */
	private void onLoaded() {
		pullToRefreshListView.onPullDownRefreshComplete();
		pullToRefreshListView.onPullUpRefreshComplete();
	}
}
