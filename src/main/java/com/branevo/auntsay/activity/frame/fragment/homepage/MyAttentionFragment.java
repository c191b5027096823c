/*
 * Home tab listing the posts of followed users, available only while signed in. Overriding canLoad
 * makes every base-class request, both first page and scroll paging, depend on the login state.
 * onResume checks the login state each time the tab resumes. When signed out, it empties the list
 * and shows a prompt that opens RegisterActivity when tapped. When signed in and not yet loaded,
 * it shows the loading view and fetches the first page once.
 */
package com.branevo.auntsay.activity.frame.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.mine.RegisterActivity;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;

/**
 * 首页 我的关注: 已关注达人的帖子, 分页; 未登录时提示登录
 */
public class MyAttentionFragment extends PostListFragment {

    @ViewInject(R.id.my_attention_listview)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.my_attention_loading_view)
    private View loadingView;
    @ViewInject(R.id.my_attention_error_view)
    private View errorView;
    @ViewInject(R.id.my_attention_empty_view)
    private View emptyView;

    /**
     * 已按登录状态加载过列表; 登录状态改变后(onResume)重新加载
     */
    private boolean loaded = false;

    @Override
    protected HTTP_REQUEST listRequest() {
        return HTTP_REQUEST.MY_ATTENTION_LIST;
    }

    @Override
    protected String emptyText() {
        return "还没有关注的达人的帖子";
    }

    @Override
    protected boolean canLoad() {
        return isLogin();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_attention, container, false);
        ViewUtils.inject(this, view);
        // No header is added here, so the returned ListView is not needed.
        initList(pullToRefreshListView, loadingView, errorView, emptyView);
        // Reset on every view creation, so a newly built view gets its first fetch in the onResume
        // that follows.
        loaded = false;
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLogin()) {
            loaded = false;
            // Removes the previous account's posts so that nothing stays visible after signing
            // out.
            clearList();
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
}
