/*
 * Shared paging post list used by the home feed tabs. A subclass injects its views, passes them to
 * initList, and then calls reload. loadData requests one page, sending the page number as "page",
 * and its success handler replaces or appends the results depending on mIsStart. A page of exactly
 * 10 items moves pageNum forward, and a shorter page ends paging. This class switches the loading,
 * error and empty views, and onLoaded ends both pull states on every outcome. Subclasses choose
 * the endpoint and the empty text and can block requests through canLoad.
 */
package com.branevo.auntsay.activity.frame.fragment.homepage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.fragment.BaseFragment;
import com.branevo.auntsay.activity.home.DetailsActivity;
import com.branevo.auntsay.adapter.PostRecommendListAdapter;
import com.branevo.auntsay.bean.PostListBean;
import com.branevo.auntsay.entity.PostVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshBase;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页的帖子列表(热门推荐, 我的关注): 分页加载, 每页10条, 点击帖子进入详情
 */
public abstract class PostListFragment extends BaseFragment {

    private PullToRefreshListView pullToRefreshListView;
    private View loadingView;
    private View errorView;
    private View emptyView;

    private List<PostVO> postVOList = new ArrayList<>();
    private PostRecommendListAdapter adapter;
    /**
     * Next page to request, starting at 1. It increases only after a full page succeeds, so after
     * a failure it still names the page that failed.
     */
    private int pageNum = 1;
    /**
     * true when the next response should replace the list (reload), false when it should be
     * appended (scroll paging).
     */
    private boolean mIsStart = true;
    /**
     * Cleared by any page shorter than 10 items; it stops scroll loads until reload sets it again.
     */
    private boolean hasMoreData = true;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 帖子列表的接口
     */
    protected abstract HTTP_REQUEST listRequest();

    /**
     * 列表为空时的提示
     */
    protected abstract String emptyText();

    /**
     * 现在能否请求列表
     */
    protected boolean canLoad() {
        // By default requests are always allowed.
        return true;
    }

    /**
     * 下拉刷新
     */
    protected void onPullDown() {
        // Subclasses may override to refresh more than the list; the list reload still has to
        // happen.
        reload();
    }

    /**
     * 设置列表: 下拉刷新, 滚动到底加载下一页, 点击帖子进入详情
     */
    protected ListView initList(PullToRefreshListView list, View loading, View error, View empty) {
        // These references must be set before any request, because every response callback uses
        // them.
        pullToRefreshListView = list;
        loadingView = loading;
        errorView = error;
        emptyView = empty;
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pull-up is turned off, so the next page is loaded by scrolling to the bottom instead.
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                onPullDown();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Set before loading so that the response is appended to the current list.
                mIsStart = false;
                if (hasMoreData && canLoad()) {
                    loadData(pageNum);
                } else {
                    // The pull state still has to be completed when nothing is requested, or the
                    // load footer would keep showing progress.
                    onLoaded();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition takes header views into account, so positions still map to the
                // right post when a header is present. A header yields no PostVO and is ignored.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof PostVO) {
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("postId", ((PostVO) item).getPostId());
                    startActivity(intent);
                }
            }
        });
        return listView;
    }

    /**
     * 从第一页重新加载
     */
    protected void reload() {
        // Paging state is reset, but the old items stay visible until the page-1 response replaces
        // them.
        pageNum = 1;
        mIsStart = true;
        hasMoreData = true;
        if (canLoad()) {
            loadData(pageNum);
        } else {
            // When loading is not allowed, the pull indicator is completed and the list is left as
            // it is.
            onLoaded();
        }
    }

    protected void clearList() {
        postVOList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void loadData(int page) {
        Params params = new Params(getActivity());
        params.put("page", page);
        listRequest().execute(params, "", new ResponseHandler(getActivity()) {
            @Override
            public void onRequestSuccess(JSONObject response) {
                super.onRequestSuccess(response);
                PostListBean bean = JsonUtils.changeGsonTOOneBean(response.toString(), PostListBean.class);
                List<PostVO> list = bean.result;
                // Example: a reload gets 10 items, the list holds 10, and pageNum becomes 2. A
                // scroll then gets 4 items, they are appended for 14 in total, and hasMoreData
                // turns false.
                if (mIsStart) {
                    postVOList.clear();
                }
                postVOList.addAll(list);
                loadingView.setVisibility(View.GONE);
                // Created once, on the first success, around postVOList itself, so later changes
                // to that list only need a notify.
                if (adapter == null) {
                    adapter = new PostRecommendListAdapter(getActivity(), postVOList, imageLoader, displayImageoptions);
                    pullToRefreshListView.getRefreshableView().setAdapter(adapter);
                }
                adapter.notifyDataSetChanged();
                if (list.size() == 10) {
                    pageNum++;
                } else {
                    hasMoreData = false;
                }
                // Tapping the empty state hides it, shows the loading view, and reloads from page
                // 1.
                if (Validators.isEmpty(postVOList)) {
                    showEmpty(emptyText(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            reload();
                        }
                    });
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                onLoaded();
                // Tells the list whether scrolling to the bottom should try another page.
                pullToRefreshListView.setHasMoreData(hasMoreData);
                pullToRefreshListView.setLastUpdatedLabel(mDateFormat.format(new Date()));
            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                super.onRequestFailure(response);
                // Failure and error responses both end in showError, so the user sees the same
                // retry view for either.
                showError();
            }

            @Override
            protected void onRequestError() {
                super.onRequestError();
                showError();
            }
        });
    }

    protected void showEmpty(String text, View.OnClickListener listener) {
        ((TextView) emptyView.findViewById(R.id.no_tryout_tv)).setText(text);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setOnClickListener(listener);
    }

    private void showError() {
        loadingView.setVisibility(View.GONE);
        onLoaded();
        errorView.setVisibility(View.VISIBLE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                // Retries pageNum without touching mIsStart, so a failed reload retries page 1 in
                // replace mode and a failed scroll retries the next page in append mode.
                loadData(pageNum);
            }
        });
    }

    private void onLoaded() {
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
    }
}
