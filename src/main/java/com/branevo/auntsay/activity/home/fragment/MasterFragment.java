/*
 * Shows a two-column, paged grid of expert profiles from one of two server queries, chosen by the
 * "type" argument: 1 asks the general listing and 2 asks the listing for one label. The first load
 * and a pull-down reset to page 1 and replace masterVOList. Loads started by scrolling to the
 * bottom append the next page while hasMoreData is true. Each successful reply goes through
 * inputResponse, which fills the shared list, creates or refreshes the adapter, advances pageNum
 * after a full page of 10, and switches the loading and empty overlays. Tapping a cell opens that
 * expert's home page by user id.
 */
package com.branevo.auntsay.activity.home.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.fragment.BaseFragment;
import com.branevo.auntsay.activity.mine.MasterHomePageActivity;
import com.branevo.auntsay.adapter.FindMasterMasterAdapter;
import com.branevo.auntsay.bean.FindMasterMasterGsonBean;
import com.branevo.auntsay.entity.MasterVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshBase;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 达人
 */
public class MasterFragment extends BaseFragment {


    @ViewInject(R.id.master_loading_view)
    private View loadingView;

    @ViewInject(R.id.master_error_view)
    private View errorView;

    @ViewInject(R.id.master_empty_view)
    private View emptyView;


    @ViewInject(R.id.master_gridview)
    private PullToRefreshGridView pullToRefreshGridView;

    private GridView gridView;

    private View view;

    private FindMasterMasterAdapter adapter;


    private DisplayImageOptions displayImageOption;


    /**
     * Pattern gives labels such as 03-07 14:05 for the pull view's last-updated text.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");


    /**
     * Next page to request; reset to 1 on refresh and increased only after a full page arrives.
     */
    private int pageNum = 1;

    /**
     * Sent only by the label query, when loadType is 2.
     */
    private int labelId = 1;

    //1:发现    2:条件分类请求
    private int loadType = 1;

    //1：达人 2：帖子 3：视频
    private int type = 1;


    /**
     * True makes the next reply replace masterVOList (first load or pull-down); false makes it
     * append (scroll-to-bottom load).
     */
    private boolean mIsStart = true;

    /**
     * The adapter is built on this same list, so it is changed in place and the adapter is
     * notified; item clicks index into it by position.
     */
    List<MasterVO> masterVOList = new ArrayList<>();

    /**
     * Turned off when a page comes back shorter than 10 items or empty; a pull-up then only closes
     * the indicators and sends no request.
     */
    private boolean hasMoreData = true;


    /**
     * The type argument is stored under "type" but read into loadType, which picks the query; the
     * type field sent to the server stays 1.
     */
    public static MasterFragment newInstance(int type, int labelID) {

        MasterFragment fragment = new MasterFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("labelId",labelID);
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

        view = inflater.inflate(R.layout.fragment_master, null);

        ViewUtils.inject(this, view);

        // Detaches the view if it already has a parent, because a view that has a parent cannot be
        // added to the fragment's container.
        ViewGroup parent = (ViewGroup) view.getParent();

        if (parent != null) {
            parent.removeView(view);
        }

        pullToRefreshGridView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        //是否可以上拉加载
        pullToRefreshGridView.setPullLoadEnabled(false);
        //是否滚动到底部自动加载
        pullToRefreshGridView.setScrollLoadEnabled(true);

        // Same view as getRefreshableView(); laid out in two columns with 2-pixel gaps.
        gridView = pullToRefreshGridView.getRefreshableView();

        gridView.setNumColumns(2);

        // A view made again for a kept fragment shows the experts already loaded.
        if (adapter != null) {
            gridView.setAdapter(adapter);
        }

        pullToRefreshGridView.getRefreshableView().setHorizontalSpacing(2);
        pullToRefreshGridView.getRefreshableView().setVerticalSpacing(2);

        // Loading, an empty uri and a failed load all show the same placeholder; RGB_565 uses 2
        // bytes per pixel instead of 4 and has no alpha.
        displayImageOption = new DisplayImageOptions.Builder().showStubImage(R.mipmap.bg_user1)
                .showImageForEmptyUri(R.mipmap.bg_user1)
                .showImageOnFail(R.mipmap.bg_user1)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        pullToRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {


            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                //刷新区域

                pageNum = 1;
                mIsStart = true;
                loadData(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

                // Marks the next reply as an append to the current list.
                mIsStart = false;

                if (hasMoreData) {

                    loadData(pageNum);
                } else {

                    // With no pages left, both indicators are closed at once so the footer does
                    // not stay in its loading state.
                    pullToRefreshGridView.onPullDownRefreshComplete();
                    pullToRefreshGridView.onPullUpRefreshComplete();
                }

            }
        });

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
     * Any loadType other than 1 or 2 sends no request. The label branch reads pageNum rather than
     * page; every caller here passes pageNum, so both hold the same value. The click listener is
     * set again on each call, replacing the previous one.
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
                    // overlay; mIsStart is left as it was, so the retry keeps the same replace or
                    // append mode.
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
            params.put("page", pageNum);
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

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getActivity(), MasterHomePageActivity.class);
                // Position i indexes masterVOList, which lines up with the grid because the
                // adapter is built on that same list.
                intent.putExtra("masterId", masterVOList.get(i).getUserId());

                MasterFragment.this.startActivity(intent);

            }
        });
    }

    private void inputResponse(JSONObject response) {

        // The loading overlay is hidden before parsing, whichever branch follows.
        loadingView.setVisibility(View.GONE);

        FindMasterMasterGsonBean masterListBean = JsonUtils.changeGsonTOOneBean(response.toString(), FindMasterMasterGsonBean.class);

        // Reads the expert list nested under result in the reply.
        List<MasterVO> list = masterListBean.result.masterVOList;

        if (mIsStart) {
            masterVOList.clear();
        }

        masterVOList.addAll(list);

        // The merged list is empty only when a replacing load gets an empty page, or an append
        // lands on an empty list. The empty view is then shown, and a tap on it reloads pageNum.
        if (Validators.isEmpty(masterVOList)) {

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pullToRefreshGridView.onPullDownRefreshComplete();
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

            // Example: a first reply of 10 items sets pageNum to 2 and keeps paging on. A
            // following reply of 4 items grows the list to 14, turns paging off and leaves pageNum
            // at 2.
            if (!Validators.isEmpty(list)) {

                if (adapter == null) {
                    adapter = new FindMasterMasterAdapter(getActivity(), imageLoader, displayImageOption, masterVOList);
                    gridView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // A reply of exactly 10 items counts as a full page; any other count ends paging.
                if (list.size() == 10) {

                    hasMoreData = true;
                    // Opens paging again after an empty page had closed it.
                    pullToRefreshGridView.setHasMoreData(true);

                    pageNum++;
                } else {
                    hasMoreData = false;
                }

                pullToRefreshGridView.onPullDownRefreshComplete();
                pullToRefreshGridView.onPullUpRefreshComplete();
                //刷新时间
                setLastUpdateTime();


            } else {

                // An empty page ends paging and closes the pull-up refresh.
                hasMoreData = false;
                pullToRefreshGridView.onPullUpRefreshComplete();
                pullToRefreshGridView.setHasMoreData(false);
            }
        }

    }

    /**
     * Stamps the pull view with the time the reply was applied.
     */
    private void setLastUpdateTime() {

        String text = formatDateTime(System.currentTimeMillis());

        pullToRefreshGridView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {

        // Zero maps to an empty string; the only caller here passes the current time.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }
}
