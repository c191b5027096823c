/*
 * Shows a paged, pull-to-refresh list of the masters the current user follows. Each page comes
 * from one GET_MY_FOLLOW_MASTERS request sent by initData. The success callback appends rows to
 * masterVOlist, which the adapter and the item click handler share, and clears the list first when
 * mIsStart is set. A pull-down resets pageNum and mIsStart before loading; a pull-up clears
 * mIsStart and requests the current pageNum. Failures and errors show tappable views that retry
 * the same page, and tapping a row opens MasterHomePageActivity for that master.
 */
package com.branevo.auntsay.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.adapter.MyFollowMasterAdapter;
import com.branevo.auntsay.bean.MyFollowMasterBean;
import com.branevo.auntsay.entity.MasterVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.TitleBarView;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshBase;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 我关注的达人
 */
public class MineFollowMasterActivity extends BaseActivity{

    @ViewInject(R.id.mine_follow_master_titlebar)
    private TitleBarView titleBarView;

    @ViewInject(R.id.mine_follow_master_loading_view)
    private View loadingView;

    @ViewInject(R.id.mine_follow_master_empty_view)
    private View emptyView;

    @ViewInject(R.id.mine_follow_master_error_view)
    private View errorView;

    //listview
    @ViewInject(R.id.mine_follow_master_listview)
    private PullToRefreshListView pullToRefreshListView;
    /**
     * Inner ListView of the pull-to-refresh widget, assigned in initView and used for item clicks.
     */
    private ListView listView;

    /**
     * Handed to the adapter once and then changed in place with notifyDataSetChanged. Assigning a
     * new list object here would leave the adapter showing the old one.
     */
    private List<MasterVO> masterVOlist = new ArrayList<>();

    /**
     * The next page to request, starting at 1. It moves past a page only when that page arrives
     * full, so two loads of the same page move it once, and a pull-down resets it to 1.
     */
    private int pageNum = 1;
    /**
     * True for the first load and for pull-downs, false for pull-up loads. When it is true, the
     * next non-empty page replaces the list instead of being appended.
     */
    private boolean mIsStart = true;
    /**
     * Formats the refresh label as month-day hour:minute.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * Created on the first non-empty page; later pages only notify it.
     */
    private MyFollowMasterAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_follow_master);
        ViewUtils.inject(this);
        initView();
        initData(1);
    }

    /**
     * The request always sends the pageNum field, and page only decides what pageNum becomes after
     * a full page. Every caller passes pageNum, or 1 while pageNum is still 1, so the two values
     * agree.
     */
    private void initData(int page){

        Params params = new Params(MineFollowMasterActivity.this);
        params.put("page", pageNum);

        HTTP_REQUEST.GET_MY_FOLLOW_MASTERS.execute(params, "", new ResponseHandler(MineFollowMasterActivity.this) {
            @Override
            public void onRequestSuccess(JSONObject response) {
                super.onRequestSuccess(response);
                // Hidden on any successful response, whether or not it has rows.
                loadingView.setVisibility(View.GONE);

                MyFollowMasterBean myFollowMasterBean = JsonUtils.changeGsonTOOneBean(response.toString(),
                        MyFollowMasterBean.class);

                List<MasterVO> list = myFollowMasterBean.result;
                // A non-empty page is merged and the pull state updated. An empty page with
                // nothing loaded shows the empty view, and an empty page after rows exist falls to
                // the last branch.
                if(!Validators.isEmpty(list)){
                    if(mIsStart){
                        masterVOlist.clear();
                    }

                    masterVOlist.addAll(list);
                    
                    if(adapter == null){
                        adapter = new MyFollowMasterAdapter(MineFollowMasterActivity.this, imageLoader,
                                displayImageoptions,masterVOlist,getUserVO());
                        pullToRefreshListView.getRefreshableView().setAdapter(adapter);
                    }else{
                        adapter.notifyDataSetChanged();
                    }


                    boolean hasMore;
                    // A page of exactly ten rows counts as full, so pageNum becomes page + 1 and
                    // more loading stays on. For example, page 1 with 10 rows sets pageNum to 2,
                    // while page 2 with 7 rows leaves it at 2 and sets hasMore false.
                    if (list.size() == 10) {
                        pageNum = page + 1;
                        hasMore = true;
                    } else {
                        hasMore = false;
                    }

                    adapter.notifyDataSetChanged();
                    // Both refresh indicators are completed whichever gesture started the load.
                    pullToRefreshListView.onPullDownRefreshComplete();
                    pullToRefreshListView.onPullUpRefreshComplete();
                    pullToRefreshListView.setHasMoreData(hasMore);

                    setLastUpdateTime();

                }else if (Validators.isEmpty(masterVOlist)) {
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    // A later empty page, or an empty refresh, ends the load and keeps the loaded
                    // rows.
                    pullToRefreshListView.onPullDownRefreshComplete();
                    pullToRefreshListView.onPullUpRefreshComplete();
                    pullToRefreshListView.setHasMoreData(false);
                }

            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                // A failure shows the empty view rather than the error view, with a tap that
                // retries the same pageNum. mIsStart is left as it was, so the retry replaces or
                // appends just as the failed load would have.
                super.onRequestFailure(response);
                loadingView.setVisibility(View.GONE);
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.onPullUpRefreshComplete();
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        initData(pageNum);
                    }
                });

            }

            @Override
            protected void onRequestError() {
                // A network error shows errorView, and a tap on it retries the same pageNum, as on
                // the failure path.
                super.onRequestError();
                loadingView.setVisibility(View.GONE);
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.onPullUpRefreshComplete();
                errorView.setVisibility(View.VISIBLE);
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        initData(pageNum);
                    }
                });
            }
        });
    }



    private void initView(){
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleText("我关注的达人");
        titleBarView.setTitleLeftIco(R.mipmap.button_back);
        titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pullToRefreshListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    // A pull-down starts again from page 1 and marks the next result to replace
                    // the list.
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        pageNum = 1;
                        mIsStart = true;
                        initData(pageNum);
                    }

                    // A pull-up requests the page held in pageNum and appends its rows.
                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        mIsStart = false;
                        initData(pageNum);
                    }

                });

        listView = pullToRefreshListView.getRefreshableView();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                //去达人主页
                Intent intent = new Intent(MineFollowMasterActivity.this, MasterHomePageActivity.class);
                // The row's user id travels as the "masterId" extra, which MasterHomePageActivity
                // reads in onCreate.
                intent.putExtra("masterId", masterVOlist.get(position).getUserId());
                startActivity(intent);
            }
        });

        pullToRefreshListView.doPullRefreshing(true, 300);

    }

    /**
     * Stamps the refresh header with the current time.
     */
    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        pullToRefreshListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A time of 0 yields an empty label; setLastUpdateTime always passes the current clock, so
        // it gets a formatted time.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }
}
