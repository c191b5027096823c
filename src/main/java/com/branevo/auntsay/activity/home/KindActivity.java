/*
 * Shows a paged, pull-to-refresh list of items for one category, chosen by the "itemStr" string in
 * the launching intent, which also becomes the screen title. Setup wires the title bar and refresh
 * listener, then starts a pull-down refresh that drives loadData. Each request sends a page number
 * and the category id. On success the results replace or extend itemList depending on mIsStart,
 * and pageNum advances only when a full page of 10 arrives. Errors show a tappable error view that
 * retries, an empty result shows a view leading to FindMasterActivity, and tapping a row opens
 * that item's details.
 */
package com.branevo.auntsay.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.activity.item.ProductInfoActivity2;
import com.branevo.auntsay.adapter.SearchItemAdapter;
import com.branevo.auntsay.bean.ItemListGsonBean;
import com.branevo.auntsay.entity.ItemVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.model.CategoryModel;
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
 * 搜索 -- 热销产品界面
 *
 */
public class KindActivity extends BaseActivity {
    private static final String TAG ="KindActivity";
    @ViewInject(R.id.kind_titlebar)
    private TitleBarView titleBarView;

    @ViewInject(R.id.kind_listview)
    private PullToRefreshListView pullToRefreshListView;

    @ViewInject(R.id.kind_empty_view)
    private View emptyView;

    @ViewInject(R.id.kind_error_view)
    private View errorView;

    @ViewInject(R.id.kind_loading_view)
    private View loadingView;//加载的界面

    /**
     * Category id looked up from the "itemStr" extra and sent with every page request.
     */
    private int categoryId;
    /**
     * Formats the last-update label as two-digit month-day and hour:minute.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Rows behind the list: cleared on a fresh load, appended on load-more, and indexed by list
     * position when a row is tapped.
     */
    private List<ItemVO> itemList = new ArrayList<ItemVO>();
    /**
     * True when the next successful response should replace itemList rather than append to it; the
     * refresh direction that started the request sets it.
     */
    private boolean mIsStart = true;
    /**
     * Next page to request, starting at 1. Success increments it only after a full page, so a
     * later pull-up asks for the page after the last full one.
     */
    private int pageNum = 1; // 当前加载页码
    /**
     * Created on the first non-empty response and reused for every later update.
     */
    private SearchItemAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kind);
        // Injection needs the content view already set, so it must follow setContentView and come
        // before initView, which uses the injected views.
        ViewUtils.inject(this);
        initView();

    }

    /**
     * 初始化控件
     */
    private void initView() {

        this.titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);

        this.titleBarView.setTitleLeftIco(R.mipmap.button_back);
        this.titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               KindActivity.this.finish();
            }
        });
        Intent intent=getIntent();
        titleBarView.setTitleText(intent.getStringExtra("itemStr"));
        // The same extra drives both the title and the category lookup, so a missing or unmatched
        // string affects both.
        categoryId= CategoryModel.getCategoryId(intent.getStringExtra("itemStr"));
        Log.i(TAG,"categoryId点击的是："+categoryId);



        this.pullToRefreshListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.pullToRefreshListView.setPullLoadEnabled(false);
        this.pullToRefreshListView.setScrollLoadEnabled(true);
        this.pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resets to the first page and marks the response as a replacement, so the old
                // rows are cleared only once new data arrives.
                pageNum = 1;
                mIsStart = true;
                loadData(pageNum);

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps pageNum as it was advanced by the previous full page, and marks the result
                // to be appended.
                mIsStart = false;
                loadData(pageNum);
            }
        });
        // Nothing else in setup calls loadData, so the first page is requested only through this
        // refresh.
        this.pullToRefreshListView.doPullRefreshing(true, 300);

    }

    /**
     * Requests one page for categoryId and updates the rows, the refresh indicators and the status
     * views from the response. The caller passes pageNum as the page.
     */
    private void loadData(final int page) {
        // Clears any earlier empty state before the request; the error view is hidden only by its
        // own retry tap.
        emptyView.setVisibility(View.GONE);

        Params params = new Params(this);
        params.put("page", page);
        params.put("categoryId", categoryId);
        HTTP_REQUEST.GET_ITEM_LIST.execute(params, "", new ResponseHandler(this) {

            @Override
            protected void onRequestError() {
                super.onRequestError();
                Log.i(TAG,"热门推荐列表：error");
                // Both completion calls are made because the request may have come from either
                // refresh direction.
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.onPullUpRefreshComplete();
                errorView.setVisibility(View.VISIBLE);
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        // Retries with the current pageNum and the mIsStart value of the failed
                        // request, so a failed first load still replaces the list when the retry
                        // succeeds.
                        loadData(pageNum);
                    }
                });
            }

            @Override
            protected void onRequestFailure(JSONObject json) {
                super.onRequestFailure(json);
                Log.i(TAG,"热门推荐列表：failure"+json.toString());
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.onPullUpRefreshComplete();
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
            public void onRequestSuccess(JSONObject json) {
                super.onRequestSuccess(json);
                loadingView.setVisibility(View.GONE);
                ItemListGsonBean listBean = JsonUtils.changeGsonTOOneBean(json.toString(),ItemListGsonBean.class);
                List<ItemVO> list=listBean.result;
                if (mIsStart) {// 如果是第一次加载，清空列表数据
                    itemList.clear();
                }
                // An empty or missing result leaves itemList as it stood after the optional clear.
                if (!Validators.isEmpty(list)) {
                    itemList.addAll(list);
                    if (adapter == null) {
                        adapter = new SearchItemAdapter(KindActivity.this,itemList,imageLoader,displayImageoptions);
                        // 更新显示数据
                        pullToRefreshListView.getRefreshableView().
                                setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // 如果等于10则显示上滑更多
                    boolean hasMoreData = false;
                    // For example, 10 rows on page 1 make pageNum 2 and keep load-more on, while 7
                    // rows leave pageNum at 1 and turn load-more off.
                    if (list.size() == 10) {
                        pageNum++;
                        hasMoreData = true;
                    } else {
                        hasMoreData = false;
                    }
                    pullToRefreshListView.onPullDownRefreshComplete();
                    pullToRefreshListView.onPullUpRefreshComplete();
                    pullToRefreshListView.setHasMoreData(hasMoreData);
                    setLastUpdateTime();
                } else {
                    // A refresh may have just cleared the list.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    pullToRefreshListView.onPullDownRefreshComplete();
                    pullToRefreshListView.onPullUpRefreshComplete();
                    // The empty view appears only when no rows remain at all, such as a first load
                    // with no results; an empty later page keeps the rows already shown.
                    if (Validators.isEmpty(itemList)) {
                        emptyView.setVisibility(View.VISIBLE);
                        emptyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(KindActivity.this, FindMasterActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });

        // This listener is set again on every loadData call. It reads itemList at click time, so
        // the position matches the row the adapter shows from that list.
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("position============", position + "");
                Intent intent = new Intent(KindActivity.this, ProductInfoActivity2.class);
                intent.putExtra("itemId", itemList.get(position).getItemId());
                startActivity(intent);
            }
        });


    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        pullToRefreshListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A zero time yields an empty label instead of a formatted epoch.
        if (0 == time) {
            return "";
        }

        return mDateFormat.format(new Date(time));
    }
}
