package com.branevo.auntsay.activity.frame.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.fragment.BaseFragment;
import com.branevo.auntsay.activity.home.DetailsActivity;
import com.branevo.auntsay.activity.mine.RegisterActivity;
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
 * 首页 我的关注: 已关注达人的帖子, 分页; 未登录时提示登录
 */
public class MyAttentionFragment extends BaseFragment {

    @ViewInject(R.id.my_attention_listview)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.my_attention_loading_view)
    private View loadingView;
    @ViewInject(R.id.my_attention_error_view)
    private View errorView;
    @ViewInject(R.id.my_attention_empty_view)
    private View emptyView;

    private List<PostVO> postVOList = new ArrayList<>();
    private PostRecommendListAdapter adapter;
    private int pageNum = 1;
    private boolean mIsStart = true;
    private boolean hasMoreData = true;
    /**
     * 已按登录状态加载过列表; 登录状态改变后(onResume)重新加载
     */
    private boolean loaded = false;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_attention, container, false);
        ViewUtils.inject(this, view);
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                reload();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                if (hasMoreData && isLogin()) {
                    loadData(pageNum);
                } else {
                    onLoaded();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (item instanceof PostVO) {
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("postId", ((PostVO) item).getPostId());
                    startActivity(intent);
                }
            }
        });
        loaded = false;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLogin()) {
            loaded = false;
            postVOList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            showEmpty("登录后查看你关注的达人的帖子", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), RegisterActivity.class));
                }
            });
        } else if (!loaded) {
            loaded = true;
            emptyView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            reload();
        }
    }

    private void reload() {
        pageNum = 1;
        mIsStart = true;
        hasMoreData = true;
        if (isLogin()) {
            loadData(pageNum);
        } else {
            onLoaded();
        }
    }

    /**
     * 关注的达人的帖子, 每页10条
     */
    private void loadData(int page) {
        Params params = new Params(getActivity());
        params.put("page", page);
        HTTP_REQUEST.MY_ATTENTION_LIST.execute(params, "", new ResponseHandler(getActivity()) {
            @Override
            public void onRequestSuccess(JSONObject response) {
                super.onRequestSuccess(response);
                PostListBean bean = JsonUtils.changeGsonTOOneBean(response.toString(), PostListBean.class);
                List<PostVO> list = bean.result;
                if (mIsStart) {
                    postVOList.clear();
                }
                postVOList.addAll(list);
                loadingView.setVisibility(View.GONE);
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
                if (Validators.isEmpty(postVOList)) {
                    showEmpty("还没有关注的达人的帖子", new View.OnClickListener() {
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
                pullToRefreshListView.setHasMoreData(hasMoreData);
                pullToRefreshListView.setLastUpdatedLabel(mDateFormat.format(new Date()));
            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                super.onRequestFailure(response);
                showError();
            }

            @Override
            protected void onRequestError() {
                super.onRequestError();
                showError();
            }
        });
    }

    private void showEmpty(String text, View.OnClickListener listener) {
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
                loadData(pageNum);
            }
        });
    }

    private void onLoaded() {
        pullToRefreshListView.onPullDownRefreshComplete();
        pullToRefreshListView.onPullUpRefreshComplete();
    }
}
