/*
 * Shows a paged list of video posts from one of two server queries, chosen by the "type" argument:
 * 1 asks the general listing and 2 asks the listing for one label. The first load and a pull-down
 * reset to page 1 and replace postVOlist. Loads started by scrolling to the bottom append the next
 * page while hasMoreData is true. inputResponse merges each successful reply, creates or refreshes
 * the adapter, advances pageNum after a full page of 10, and switches the loading and empty
 * overlays. It also sets the row click that opens DetailsActivity with the tapped post's id.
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
import com.branevo.auntsay.bean.FindMasterVideoGsonBean;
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
 * 视频
 */
public class ShipinFragment extends BaseFragment {

    @ViewInject(R.id.shipin_loading_view)
    private View loadingView;

    @ViewInject(R.id.shipin_error_view)
    private View errorView;

    @ViewInject(R.id.shipin_empty_view)
    private View emptyView;

    @ViewInject(R.id.shipin_list)
    private PullToRefreshListView pullToRefreshListView;

    private ListView listView;

    private View view;

    /**
     * Created once on postVOlist and kept by the fragment, so a view made again can reuse it.
     */
    private PostRecommendListAdapter adapter;

    /**
     * Next page to request; reset to 1 on refresh and increased only after a full page arrives.
     */
    private int pageNum = 1;

    //1:发现  2:条件分类请求
    private int loadType = 1;

    //1：达人 2：帖子 3：视频
    private int type = 3;

    private int labelId = 1;

    /**
     * Backs the adapter directly and is changed in place; row clicks index into it by position.
     */
    private List<PostVO> postVOlist = new ArrayList<>();

    /**
     * True makes the next reply replace postVOlist; false makes it append.
     */
    private boolean mIsStart = true;


    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Turned off by a reply of other than 10 items; a pull-up then only closes the indicators and
     * sends no request.
     */
    private boolean hasMoreData = true;

    /**
     * The type argument becomes loadType, which picks the query; the type field sent to the server
     * stays 3.
     */
    public static ShipinFragment newInstance(int type, int labelID) {

        ShipinFragment fragment = new ShipinFragment();

        Bundle bundle = new Bundle();

        bundle.putInt("type", type);

        bundle.putInt("labelId", labelID);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Without arguments, loadType and labelId keep their default of 1.
        if (bundle != null) {

            loadType = bundle.getInt("type");
            labelId = bundle.getInt("labelId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_shipin, null);

        ViewUtils.inject(this, view);

        pullToRefreshListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        //是否可以上拉加载
        pullToRefreshListView.setPullLoadEnabled(false);
        //是否滚动到底部自动加载
        pullToRefreshListView.setScrollLoadEnabled(true);

        listView = pullToRefreshListView.getRefreshableView();

        // A view made again for a kept fragment shows the videos already loaded.
        if (adapter != null) {
            listView.setAdapter(adapter);
        }

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                pageNum = 1;

                mIsStart = true;
                loadData(pageNum);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Marks the next reply as an append to the current list.
                mIsStart = false;

                if (hasMoreData) {

                    loadData(pageNum);
                } else {

                    // With no pages left, both indicators are closed so the footer does not stay
                    // in its loading state.
                    pullToRefreshListView.onPullDownRefreshComplete();
                    pullToRefreshListView.onPullUpRefreshComplete();
                }
            }
        });

        // Detaches the view if it already has a parent, because a view that has a parent cannot be
        // added to the fragment's container.
        ViewGroup parent = (ViewGroup) view.getParent();

        if (parent != null) {
            parent.removeView(view);
        }

        initView();

        return view;
    }

    private void initView() {

        // Every new view loads from page 1 again, replacing the list.
        pageNum = 1;
        mIsStart = true;
        loadData(pageNum);
    }

    /**
     * Any loadType other than 1 or 2 sends no request; both branches send the page argument.
     */
    private void loadData(int page) {

        //发现
        if (loadType == 1) {

            Params params = new Params(getActivity());
            params.put("page", page);

            /**
             * 1：达人 2：帖子 3：视频
             */
            params.put("type", type);

            HTTP_REQUEST.GET_ALL_MASTER_AND_POST_AND_VIDEO.execute(params, "", new ResponseHandler(getActivity()) {


                @Override
                protected void onRequestError() {
                    super.onRequestError();

                    // A tap on the error view retries the current pageNum behind the loading
                    // overlay, keeping the current replace or append mode.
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

        } else if (loadType == 2) {

            Params params = new Params(getActivity());

            params.put("labelId", labelId);
            params.put("page", page);
            /**
             * 1：达人 2：帖子 3：视频
             */
            params.put("type", type);

            HTTP_REQUEST.GET_MASTER_AND_POST_AND_VIDEO.execute(params, "", new ResponseHandler(getActivity()) {

                @Override
                public void onRequestSuccess(JSONObject response) {
                    super.onRequestSuccess(response);

                    inputResponse(response);

                }

                @Override
                protected void onRequestFailure(JSONObject response) {
                    // A failed label query changes no overlay.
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
     * The loading overlay is hidden inside each branch, after the reply has been merged.
     */
    private void inputResponse(JSONObject response) {

        FindMasterVideoGsonBean postListBean = JsonUtils.changeGsonTOOneBean(response.toString(), FindMasterVideoGsonBean.class);

        // Reads the video list nested under result in the reply.
        List<PostVO> list = postListBean.result.videoList;

        if (mIsStart) {

            postVOlist.clear();
        }

        postVOlist.addAll(list);

        // The merged list is empty only when a replacing load gets an empty page or an append
        // lands on an empty list. The empty view is then shown, and a tap on it reloads pageNum.
        if (Validators.isEmpty(postVOlist)) {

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
                    loadData(pageNum);
                }
            });
        } else {

            // The first non-empty reply creates the adapter on postVOlist; later replies only
            // notify it.
            if (adapter == null) {

                adapter = new PostRecommendListAdapter(getActivity(), postVOlist, imageLoader, displayImageoptions);

                pullToRefreshListView.getRefreshableView().setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            loadingView.setVisibility(View.GONE);

            // Example: a reply of 10 items sets pageNum from 1 to 2 and keeps paging on. A
            // following reply of 7 items grows the list to 17, turns paging off and leaves pageNum
            // at 2.
            if (list.size() == 10) {

                hasMoreData = true;

                pageNum++;
            } else {
                hasMoreData = false;
            }

            adapter.notifyDataSetChanged();

            pullToRefreshListView.onPullDownRefreshComplete();
            pullToRefreshListView.onPullUpRefreshComplete();
            //刷新时间
            setLastUpdateTime();


        }
        // Set again after every reply, empty ones included. Position i indexes postVOlist, which
        // lines up with the rows because the adapter shows that same list.
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getActivity(), DetailsActivity.class);
                intent.putExtra("postId", postVOlist.get(i).getPostId());

                ShipinFragment.this.startActivity(intent);
            }
        });
    }

    /**
     * Stamps the pull view with the time the reply was applied.
     */
    private void setLastUpdateTime() {

        String text = formatDateTime(System.currentTimeMillis());

        pullToRefreshListView.setLastUpdatedLabel(text);
    }

    /**
     * Zero maps to an empty string; the only caller here passes the current time.
     */
    private String formatDateTime(long time) {

        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }
}
