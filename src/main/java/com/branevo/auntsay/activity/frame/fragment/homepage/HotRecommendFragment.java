package com.branevo.auntsay.activity.frame.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.fragment.BaseFragment;
import com.branevo.auntsay.activity.home.AdvertisementActivity;
import com.branevo.auntsay.activity.home.DetailsActivity;
import com.branevo.auntsay.adapter.PostRecommendListAdapter;
import com.branevo.auntsay.bean.HotBannerBean;
import com.branevo.auntsay.bean.PostListBean;
import com.branevo.auntsay.entity.BannerVO;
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
 * 首页 热门推荐: 帖子广告图 + 分页的推荐帖子列表
 */
public class HotRecommendFragment extends BaseFragment {

    @ViewInject(R.id.hot_recommend_listview)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.hot_recommend_loading_view)
    private View loadingView;
    @ViewInject(R.id.hot_recommend_error_view)
    private View errorView;
    @ViewInject(R.id.hot_recommend_empty_view)
    private View emptyView;

    private ViewPager bannerPager;
    private List<BannerVO> bannerVOList = new ArrayList<>();
    private List<PostVO> postVOList = new ArrayList<>();
    private PostRecommendListAdapter adapter;
    private int pageNum = 1;
    private boolean mIsStart = true;
    private boolean hasMoreData = true;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_recommend, container, false);
        ViewUtils.inject(this, view);
        ListView listView = pullToRefreshListView.getRefreshableView();
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bannerPager = (ViewPager) inflater.inflate(R.layout.hot_recommend_header, listView, false);
        listView.addHeaderView(bannerPager, null, false);
        pullToRefreshListView.setPullLoadEnabled(false);
        pullToRefreshListView.setScrollLoadEnabled(true);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum = 1;
                mIsStart = true;
                hasMoreData = true;
                loadBanner();
                loadData(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mIsStart = false;
                if (hasMoreData) {
                    loadData(pageNum);
                } else {
                    pullToRefreshListView.onPullUpRefreshComplete();
                }
            }
        });
        // 点击帖子进入详情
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
        pageNum = 1;
        mIsStart = true;
        loadBanner();
        loadData(pageNum);
        return view;
    }

    /**
     * 帖子广告图
     */
    private void loadBanner() {
        HTTP_REQUEST.HOT_RECOMMEND_BANNER.execute(new Params(getActivity()), "", new ResponseHandler(getActivity()) {
            @Override
            public void onRequestSuccess(JSONObject response) {
                super.onRequestSuccess(response);
                HotBannerBean bannerBean = JsonUtils.changeGsonTOOneBean(response.toString(), HotBannerBean.class);
                bannerVOList.clear();
                bannerVOList.addAll(bannerBean.result);
                bannerPager.setVisibility(bannerVOList.isEmpty() ? View.GONE : View.VISIBLE);
                bannerPager.setAdapter(new BannerAdapter());
            }
        });
    }

    /**
     * 推荐帖子列表, 每页10条
     */
    private void loadData(int page) {
        Params params = new Params(getActivity());
        params.put("page", page);
        HTTP_REQUEST.HOT_RECOMMENT_LIST.execute(params, "", new ResponseHandler(getActivity()) {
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
                    ((TextView) emptyView.findViewById(R.id.no_tryout_tv)).setText("目前还没有推荐的帖子");
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            mIsStart = true;
                            loadData(pageNum);
                        }
                    });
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

    /**
     * 广告图, 点击打开广告页
     */
    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return bannerVOList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final BannerVO bannerVO = bannerVOList.get(position);
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageLoader.displayImage(bannerVO.getImgUrl(), imageView, displayImageoptions);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AdvertisementActivity.class);
                    intent.putExtra("title", bannerVO.getTitle());
                    intent.putExtra("load_url", bannerVO.getLinkUrl());
                    startActivity(intent);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
