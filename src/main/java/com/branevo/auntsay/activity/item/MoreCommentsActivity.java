/*
 * Lists every comment on one product, page by page, in a pull-to-refresh list. onCreate takes the
 * ItemVO extra, whose id becomes itemId, and the "type" extra, sets up the title, avatar and list,
 * then loads page 1. loadData sends page, item_id and type. On success the rows either replace
 * commentList (mIsStart true) or extend it, and a full page of 10 moves pageNum on for the next
 * load. Pull-down resets to page 1 in replace mode, pull-up keeps pageNum in append mode, and the
 * empty and error views retry the same page with whichever mode was last set.
 */
package com.branevo.auntsay.activity.item;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.activity.mine.RegisterActivity;
import com.branevo.auntsay.adapter.CommentAdapter;
import com.branevo.auntsay.bean.GetItemCommentBean;
import com.branevo.auntsay.entity.CommentVO;
import com.branevo.auntsay.entity.ItemVO;
import com.branevo.auntsay.entity.UserInfoVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.ImageUtils;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.LogUtils;
import com.branevo.auntsay.view.TitleBarView;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshBase;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 所有评论界面
 */
public class MoreCommentsActivity extends BaseActivity {
    private static final String TAG          = "MoreCommentsActivity";
    @ViewInject(R.id.apply_info_titlebar)
    private              TitleBarView
                                         titleBarView;//标题栏
    private static final int             REQUEST_CODE_WRITE_COMMENT                     = 0;

    /**
     * Overwritten in onCreate by the "ItemVO" extra, which must be present because its id is read
     * at once.
     */
    private ItemVO                  productDetailVO = new ItemVO();//产品视图
    private long                    itemId;//产品id
    /**
     * Sent as the list request's type; it is 1 when the extra is absent.
     */
    private int                     type;
    @ViewInject(R.id.morecom_empty_view)
    private View emptyView;

    @ViewInject(R.id.morecom_error_view)
    private View errorView;

    @ViewInject(R.id.morecom_loading_view)
    private View loadingView;

    @ViewInject(R.id.more_commands_headimg)
    private ImageView img;                  //头像

    @ViewInject(R.id.more_commands_layout)
    private RelativeLayout layout;        //写评论

    @ViewInject(R.id.more_commands_list)
    private PullToRefreshListView
                                         commentListView;
    private ListView                     lvShow = null;
    /**
     * CommentAdapter is built on this same list, so rows are changed in place and the adapter is
     * notified rather than a new list being assigned.
     */
    List<CommentVO> commentList = new ArrayList<>();
    private CommentAdapter               adapter;
    /**
     * Next page to request: it starts at 1, goes back to 1 on pull-down and moves forward only
     * after a full page arrives.
     */
    private                 volatile    int             pageNum = 1;
    /**
     * When true, the next successful response replaces commentList; when false, it is appended.
     */
    private boolean               mIsStart = true; //从第一页加载

    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_commands);
        ViewUtils.inject(this);
        pageNum=1;
        Intent        intent        = getIntent();
        productDetailVO = (ItemVO) intent
                .getSerializableExtra("ItemVO");
        itemId = productDetailVO.getItemId();
        type = intent.getIntExtra("type", 1);
        initView();

        loadData(pageNum);
    }

    private void initView() {
        initTitle();

        // Only logged-in users get their avatar loaded; otherwise img keeps the image from the
        // layout.
        if (isLogin()) {
            UserInfoVO userVO = getUserVO();
            loadIcon(userVO.getHeadImgUrl());
        }

        // 上拉下拉控件初始化
        commentListView.setPullRefreshEnabled(true);
        // Pull-down refresh is on and the pull-up gesture is off, while scroll loading is on;
        // onPullUpToRefresh below is the path that fetches further pages.
        commentListView.setPullLoadEnabled(false);
        commentListView.setScrollLoadEnabled(true);
        lvShow = commentListView.getRefreshableView();

        //下拉刷新
        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                mIsStart=true;
                loadData(pageNum);
            }
            //上啦加载更多
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // pageNum is not reset here, because after a full page it already points at the
                // next one.
                mIsStart=false;
                loadData(pageNum);
            }
        });

        //写评论
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The writer screen always gets type 1, whatever this screen's type is, and this
                // screen closes. Without a login the user goes to RegisterActivity and this screen
                // stays open.
                if(isLogin()){
                    Intent intent=new Intent(MoreCommentsActivity.this,WriteCommentActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("productDetailVO",productDetailVO);
                    intent.putExtras(bundle);
                    intent.putExtra("type",1);
                    startActivity(intent);
                    finish();
                }
                else {
                    Intent intent = new Intent(MoreCommentsActivity.this,RegisterActivity.class);
                    intent.putExtra("goTo","address");
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * 初始化标题
     */
    private void initTitle() {
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE,View.GONE);
        titleBarView.setTitleText("所有评论");
        titleBarView.setTitleLeftIco(R.mipmap.button_back);
        titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载头像
     * @param imageUrl 头像地址
     */
    private void loadIcon(String imageUrl){
        LogUtils.e(imageUrl + "-------------------------------");

        imageLoader.displayImage(imageUrl, img, displayImageoptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            /**加载完成   如果加载完成再操作对象
             * loadedimage  加载的图片
             */
            @Override
            public void onLoadingComplete(String imageUri,View view,Bitmap
                    loadedImage){
                LogUtils.e(imageUri + "===========================");
                // The rounded copy replaces the plain image the loader has just shown.
                img.setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));
            }
        }, new ImageLoadingProgressListener() {
            //当网络连接慢会循环这个方法记录从服务器获取数据的进度
            @Override
            public void onProgressUpdate(String s, View view, int i, int i1) {
            }

        });
    }
    /**
     * 获取评论列表
     */
    private void loadData(int page) {
        Params params = new Params(this);
        params.put("page", page);
        params.put("item_id", itemId);//产品id
        params.put("type",type);
        HTTP_REQUEST.COMMENTLIST.execute(params, "", new ResponseHandler(this) {

            @Override
            public void onRequestSuccess(JSONObject response) {
                super.onRequestSuccess(response);
                loadingView.setVisibility(View.GONE);
                Log.i(TAG, "热门推荐列表：success" + response.toString());
                GetItemCommentBean commentBean = JsonUtils.changeGsonTOOneBean(response.toString(), GetItemCommentBean.class);
                List<CommentVO> commentVOs=commentBean.result;
                // A refresh empties the list before adding, so page 1 is not shown twice; a
                // load-more keeps the earlier rows.
                if (mIsStart)
                    commentList.clear();
                commentList.addAll(commentVOs);
                // The adapter is created on the first success only; later successes just notify
                // it, since it holds commentList itself.
                if(adapter==null) {
                    adapter = new CommentAdapter(MoreCommentsActivity.this, commentList, imageLoader, displayImageoptions);
                    commentListView.getRefreshableView().setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
                boolean hasMoreData = true;
                // Pages are taken to hold 10 rows. Example: page 1 returns 10 rows, so pageNum
                // becomes 2 and more data is reported; page 2 then returns 4, pageNum stays 2 and
                // loading further pages is switched off.
                if (commentVOs.size()==10) {

                    pageNum++;
                } else {
                    hasMoreData = false;
                }
                //加载成功
                adapter.notifyDataSetChanged();
                // Both completion calls run because the same handler serves pull-down and pull-up
                // loads.
                commentListView.onPullDownRefreshComplete();
                commentListView.onPullUpRefreshComplete();
                commentListView.setHasMoreData(hasMoreData);
                setLastUpdateTime();

            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                super.onRequestFailure(response);
                Log.i(TAG, "热门推荐列表：failure" + response.toString());
                commentListView.onPullDownRefreshComplete();
                commentListView.onPullUpRefreshComplete();
                // Failure is shown as the empty view with a no-posts-yet message. Tapping it hides
                // the view, shows the loading view and asks for pageNum again.
                TextView failureTV = (TextView) emptyView.findViewById(R.id.no_tryout_tv);
                failureTV.setText("目前还没有任何帖子");
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        loadData(pageNum);
                    }
                });
            }

            @Override
            protected void onRequestError() {
                super.onRequestError();
                Log.i(TAG, "热门推荐列表：error");
                commentListView.onPullDownRefreshComplete();
                commentListView.onPullUpRefreshComplete();
                // A retry tap repeats the request for the current pageNum; mIsStart stays as the
                // last gesture set it.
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
     * 刷新加载的完成时间
     */
    private void setLastUpdateTime() {
        // Labels the list with the time of this successful load, in MM-dd HH:mm form.
        String text = formatDateTime(System.currentTimeMillis());
        commentListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A zero time gives an empty label instead of a formatted epoch.
        if (0 == time) {
            return "";
        }
        return mDateFormat.format(new Date(time));
    }
}
