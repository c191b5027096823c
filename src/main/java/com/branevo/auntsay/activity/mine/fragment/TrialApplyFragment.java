/*
 * Shows one page at a time of the user's trial applications for the type passed through
 * newInstance, inside a pull-to-refresh list that loads more pages when scrolled to the bottom.
 * onResume asks the list to start a pull-down refresh. The refresh listener set in onCreateView
 * sets pageNum and mIsStart and calls loadData. The response handler then reads those same fields
 * to decide whether to clear or append to trialApplicationVOList, whether to advance pageNum, and
 * which of the empty, error or list views to show. The list object is handed to the adapter once
 * and is afterwards only changed in place and followed by a notify call.
 */
package com.branevo.auntsay.activity.mine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.fragment.BaseFragment;
import com.branevo.auntsay.adapter.TryoutListAdapter;
import com.branevo.auntsay.bean.GetUserTrialApplyBean;
import com.branevo.auntsay.entity.RankVO;
import com.branevo.auntsay.entity.TrialApplicationVO;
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
 * 试用列表
 */
public class TrialApplyFragment extends BaseFragment {
    private static final String TAG = "TrialApplyFragment";

    //加载中
    @ViewInject(R.id.trial_loading_view)
    private View loadingView;
    //无数据
    @ViewInject(R.id.trial_empty_view)
    private View emptyView;
    //网络不好
    @ViewInject(R.id.trial_error_view)
    private View errorView;

    @ViewInject(R.id.tryout_list)
    private PullToRefreshListView pullToRefreshListView;//上拉下拉listview

    private ListView listView;//listview

    //日期格式
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    private TryoutListAdapter listAdapter;
    private View view;
    /**
     * The request type; it stays 1 only when the fragment has no arguments at all.
     */
    private int type = 1;
    private List<RankVO> itemList = new ArrayList<RankVO>();
    // 分页--请求第一页
    private int pageNum = 1;
    /**
     * 是否从第一页重新加载
     */
    private boolean mIsStart = true;

    private List<TrialApplicationVO> trialApplicationVOList = new ArrayList<>();

    public static TrialApplyFragment newInstance(int type) {
        TrialApplyFragment trialApplyFragment = new TrialApplyFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        trialApplyFragment.setArguments(args);
        return trialApplyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, so a bundle without "type" sends
            // type 0, not the default 1.
            type = bundle.getInt("type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent, so layout params from a container are not applied here.
        view = inflater.inflate(com.branevo.auntsay.R.layout.activity_tryout_list, null);

        // Fills every @ViewInject field from the inflated view; each use of loadingView,
        // emptyView, errorView or pullToRefreshListView depends on this running first.
        ViewUtils.inject(this, view);

        //关闭列表的越界滚动效果
        pullToRefreshListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 关闭上拉加载
        pullToRefreshListView.setPullLoadEnabled(false);
        // 开启滚动到底部自动加载
        pullToRefreshListView.setScrollLoadEnabled(true);

        //从ptrlv里得到listview
        listView = pullToRefreshListView.getRefreshableView();

        // The pull-down path resets to page one and sets the clear flag; the pull-up path keeps
        // whatever pageNum the last full page left behind.
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //刷新  清空原有的数据
                // 重置到第一页
                pageNum = 1;
                mIsStart = true;

                //加载数据
                loadData(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNum is not changed here, because the success handler already advanced it
                // after the previous full page.
                mIsStart = false;
                //加载数据
                loadData(pageNum);
            }
        });

        // A view can have only one parent, so any parent is detached before the view is handed
        // back to the fragment.
        ViewGroup tempViewGroup = (ViewGroup) view.getParent();
        if (tempViewGroup != null) {
            tempViewGroup.removeView(view);
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        loadingView.setVisibility(View.GONE);

        pullToRefreshListView.getRefreshableView().setClickable(true);

        //重新请求
        pullToRefreshListView.doPullRefreshing(true, 300);
    }


    //加载数据
    private void loadData(int page) {
        Params params = new Params(getActivity());
        params.put("page", page);
        params.put("type", type);

        // Every callback below runs onLoaded, so both refresh indicators are stopped whichever way
        // the request ends.
        HTTP_REQUEST.GET_USER_TRIAL_APPLY.execute(params, "", new ResponseHandler(getActivity()) {
            @Override
            public void onRequestSuccess(JSONObject response) {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                Log.d("result", response.toString());

                GetUserTrialApplyBean getUserTrialApplyBean = JsonUtils.changeGsonTOOneBean(response.toString(), GetUserTrialApplyBean.class);
                //结果集合
                List<TrialApplicationVO> list = getUserTrialApplyBean.result;

                // The clear runs before the emptiness check. If a refresh returns no rows, the old
                // rows are already gone and the code falls through to the empty-view branch.
                if (mIsStart) {
                    //从第一页加载时，清空列表
                    trialApplicationVOList.clear();
                }

                // The page is added and the pager is advanced only when the response has rows.
                if (!Validators.isEmpty(list)) {
                    //成功
                    //将数据处理
                    trialApplicationVOList.addAll(list);

                    //刷新数据
                    if (listAdapter == null) {
                        //如果还没有adapter，则new一个adapter
                        listAdapter = new TryoutListAdapter(getActivity(), trialApplicationVOList, imageLoader, displayImageoptions);
                        // The adapter is built lazily on the first non-empty page and is then kept
                        // for the life of the view.
                        listView.setAdapter(listAdapter);
                    } else {
                        listAdapter.notifyDataSetChanged();
                    }

                    // Assumes a full page is exactly 10 items. A page of 10 advances pageNum for
                    // the next scroll load and turns scroll loading on. Anything shorter is treated
                    // as the last page and turns scroll loading off.
                    if (list.size() == 10) {
                        //可以继续翻页
                        pageNum++;
                        // Example: with 10 rows on page 1, pageNum becomes 2 and the next scroll
                        // load requests page 2. With 7 rows, pageNum stays 1 and scroll loading
                        // stops.
                        pullToRefreshListView.setScrollLoadEnabled(true);
                        pullToRefreshListView.setHasMoreData(true);
                    } else {
                        //数据小于10，无法翻页
                        pullToRefreshListView.setScrollLoadEnabled(false);
                        pullToRefreshListView.setHasMoreData(false);
                    }

                    // The update label is refreshed only when rows actually arrived.
                    onLoaded();
                    setLastUpdateTime();
                } else if (!trialApplicationVOList.isEmpty()) {
                    //之前有数据，但翻页后面后请求不到数据：保留已有的行，不再翻页
                    onLoaded();
                    // Reached only on a later page, since a page-one load with no rows has already
                    // cleared the list. The existing rows stay and further paging is marked done.
                    pullToRefreshListView.setHasMoreData(false);
                } else {
                    //说明第一次加载时，没有数据，或者刷新后没有数据
                    if (listAdapter != null) {
                        // Tells the adapter about the cleared list so that rows from before the
                        // refresh vanish.
                        listAdapter.notifyDataSetChanged();
                    }
                    onLoaded();
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            //重新获取数据
                            loadData(pageNum);
                        }
                    });
                }
            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                // A failed response shows the empty view with a tap-to-retry, not the error view.
                super.onRequestFailure(response);
                onLoaded();
                //添加点击事件监听  如果没有请求到数据，那么显示点击空白重新加载
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        //重新获取数据
                        loadData(pageNum);
                    }
                });
            }

            @Override
            protected void onRequestError() {
                super.onRequestError();
                onLoaded();
                // Used when the request itself errors; tapping the error view retries the same
                // page.
                errorView.setVisibility(View.VISIBLE);
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);

                        loadData(pageNum);
                    }
                });
            }
        });
    }

    /**
     * Both completion calls are made, because the handler does not track whether a pull-down or a
     * pull-up started the load.
     */
    private void onLoaded() {
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        // Shown as month-day and hour:minute in the format held by mDateFormat.
        pullToRefreshListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A zero time is treated as unset and is not formatted.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }
}
