/*
 * Shows a paged, pull-to-refresh list of posts fetched from one of two endpoints, chosen by the
 * loadType argument given through newInstance. onCreateView builds the list and always requests
 * page 1. loadData sends the request, and inputResponse merges the returned page into postVOList,
 * which the adapter shows. mIsStart decides whether a page replaces or extends the list, while
 * pageNum and hasMoreData carry the paging position between calls: a page of exactly 10 posts
 * advances pageNum, and any shorter page stops further pull-up loads. Error and empty views retry
 * the current page when tapped.
 */
package com.branevo.auntsay.activity.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.fragment.BaseFragment;
import com.branevo.auntsay.activity.home.DetailsActivity;
import com.branevo.auntsay.adapter.PostRecommendListAdapter;
import com.branevo.auntsay.bean.FindMasterGsonBean;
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

public class TieziFragment extends BaseFragment {
    @ViewInject(R.id.tiezi_list)
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Next page to request, starting at 1; it only advances after a full page of 10 arrives, so a
     * failed or short load asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Selects the endpoint in loadData: 1 fetches all posts, 2 fetches those for labelId. It is
     * filled from the "type" argument, and any other value makes loadData send nothing.
     */
    private int loadType = 1;
    /**
     * Sent as the request's "type" parameter on both endpoints; nothing in this class changes it
     * from 2, so it is separate from the "type" argument that sets loadType.
     */
    private int type = 2;
    private int labelId = 1;
    private View view;
    private ListView listView;
    private List<PostVO> postVOList = new ArrayList<>();
    private PostRecommendListAdapter adapter;
    /**
     * True when the next response must replace postVOList (first load, pull-down, initView) and
     * false when it is appended (pull-up).
     */
    private boolean mIsStart = true;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Set from the size of the last loaded page and checked before each pull-up load.
     */
    private boolean hasMoreData = true;
    @ViewInject(R.id.tiezi_loading_view)
    private View loadingView;
    @ViewInject(R.id.tiezi_error_view)
    private View errorView;  //数据请求失败页面
    @ViewInject(R.id.tiezi_empty_view)
    private View emptyView; //没有数据时候显示的页面

    /**
     * Stores both values as fragment arguments so onCreate reads them back, also when the system
     * recreates the fragment.
     */
    public static TieziFragment newInstance(int type, int labelID) {
        TieziFragment tieziFragment = new TieziFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("labelId", labelID);
        tieziFragment.setArguments(bundle);
        return tieziFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the field defaults stay: loadType 1 and labelId 1.
        if (bundle != null) {
            loadType = bundle.getInt("type");
            labelId = bundle.getInt("labelId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tiezi, null);
        ViewUtils.inject(this, view);
        pullToRefreshListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(true);
        listView = pullToRefreshListView.getRefreshableView();
        // A view made again for a kept fragment shows the posts already loaded.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Pull-down restarts from page 1, and the response then replaces the whole
                        // list.
                        pageNum = 1;
                        mIsStart = true;
                        loadData(pageNum);
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        mIsStart = false;
                        // Once a short page has set hasMoreData to false, pull-up only closes the
                        // indicators, until a full page sets it back to true.
                        if (hasMoreData) {
                            loadData(pageNum);
                        } else {
                            pullToRefreshListView.onPullDownRefreshComplete();
                            pullToRefreshListView.onPullUpRefreshComplete();
                        }

                    }
                });
        // Detaches the view from any parent before it is returned, since an Android view can have
        // only one parent.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // The first page is requested as soon as the view exists.
        initView();
        return view;
    }

    private void initView() {
        // Every new view loads from page 1 again, replacing the list.
        pageNum = 1;
        mIsStart = true;
        loadData(pageNum);
    }

    private void loadData(int page) {
        if (loadType == 1) {// 加载所有的帖子或视频
            // Both branches build params the same way; this branch just omits labelId.
            Params params = new Params(getActivity());
            params.put("page", page);
            params.put("type", type);
            HTTP_REQUEST.GET_ALL_MASTER_AND_POST_AND_VIDEO.execute(params, "",
                    new ResponseHandler(getActivity()) {
                        @Override
                        protected void onRequestError() {
                            super.onRequestError();
                            // On a network error the error view is shown; a tap hides it, shows
                            // the loading view and retries the same pageNum with mIsStart
                            // unchanged.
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

                        @Override
                        protected void onRequestFailure(JSONObject response) {
                            super.onRequestFailure(response);
                            // A failed response is handled the same way as a network error.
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

                        @Override
                        public void onRequestSuccess(JSONObject response) {
                            super.onRequestSuccess(response);
                            inputResponse(response);
                        }
                    });
        } else if (loadType == 2) {//加载达人的帖子或视频
            Params params = new Params(getActivity());
            params.put("labelId", labelId);//加载对应爱好达人的帖子或视频
            params.put("page", page);
            params.put("type", type);
            // This branch adds labelId, and on failure or error it only runs the base handler's
            // behaviour, changing no view here.
            HTTP_REQUEST.GET_MASTER_AND_POST_AND_VIDEO.execute(params, "", new ResponseHandler(getActivity()) {

                @Override
                public void onRequestSuccess(JSONObject response) {
                    super.onRequestSuccess(response);
                    inputResponse(response);
                }


                @Override
                protected void onRequestFailure(JSONObject response) {
                    super.onRequestFailure(response);
                }

                @Override
                protected void onRequestError() {
                    super.onRequestError();
                }
            });
        }
    }

    /**
     * 填充数据
     *
     * @param response
     */
    private void inputResponse(JSONObject response) {
        // Parses the whole response into FindMasterGsonBean and takes result.postVOList as the new
        // page.
        FindMasterGsonBean postListBean = JsonUtils.changeGsonTOOneBean(response.toString(), FindMasterGsonBean.class);
        List<PostVO> list = postListBean.result.postVOList;

        // A first or pulled-down load clears the earlier rows; a pull-up load keeps them and
        // appends.
        if (mIsStart) {
            postVOList.clear();
        }
        postVOList.addAll(list);
        // Emptiness is checked on the accumulated list, not the new page, so an empty later page
        // keeps existing rows.
        if (Validators.isEmpty(postVOList)) {
            // Any existing adapter is notified, so cleared rows disappear before the empty view
            // shows.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            loadingView.setVisibility(View.GONE);
            pullToRefreshListView.onPullDownRefreshComplete();
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    emptyView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    // Tapping the empty view retries the current page.
                    loadData(pageNum);
                }
            });
        } else {
            // The adapter is created and set on the list on the first non-empty load; later loads
            // only notify it.
            if (adapter == null) {
                adapter = new PostRecommendListAdapter(getActivity(), postVOList, imageLoader, displayImageoptions);
                pullToRefreshListView.getRefreshableView().setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            loadingView.setVisibility(View.GONE);
            // Exactly 10 posts counts as a full page. With pageNum 1 and 10 posts, pageNum becomes
            // 2 and pull-up stays enabled; 7 posts set hasMoreData false and leave pageNum at 1.
            if (list.size() == 10) {
                hasMoreData = true;
                pageNum += 1;  //一页10条数据加载完成,为下次加载数据，pageNum 需加1
            } else {
                hasMoreData = false;
            }
            adapter.notifyDataSetChanged();
            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.setHasMoreData(hasMoreData);
            setLastUpdateTime();
        }

        // The click listener is set again after each response; position i indexes postVOList
        // directly, and that post's postId is passed to DetailsActivity.
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("postId", postVOList.get(i).getPostId());
                startActivity(intent);
            }
        });

    }


    /**
     * Shows the current time, formatted as month-day hour:minute, as the last-updated label.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        pullToRefreshListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A time of 0 gives an empty label instead of a formatted epoch date.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }
}
