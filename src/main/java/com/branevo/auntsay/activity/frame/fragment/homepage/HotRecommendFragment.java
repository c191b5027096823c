/*
 * Home tab that shows recommended posts under a swipeable banner strip. It gives PostListFragment
 * the list endpoint and the empty-state text, then puts a ViewPager into the list as a header. On
 * view creation, and again on every pull-down, the banner request and the first-page request are
 * sent together. The banner response replaces bannerVOList, installs a fresh BannerAdapter, and
 * hides the pager when there are no banners. Tapping a banner opens AdvertisementActivity with
 * that banner's title and link.
 */
package com.branevo.auntsay.activity.frame.fragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.home.AdvertisementActivity;
import com.branevo.auntsay.bean.HotBannerBean;
import com.branevo.auntsay.entity.BannerVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页 热门推荐: 帖子广告图 + 分页的推荐帖子列表
 */
public class HotRecommendFragment extends PostListFragment {

    @ViewInject(R.id.hot_recommend_listview)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.hot_recommend_loading_view)
    private View loadingView;
    @ViewInject(R.id.hot_recommend_error_view)
    private View errorView;
    @ViewInject(R.id.hot_recommend_empty_view)
    private View emptyView;

    private ViewPager bannerPager;
    /**
     * Filled only by loadBanner and read by BannerAdapter. It is cleared and refilled as a whole,
     * so the adapter always shows the latest response.
     */
    private List<BannerVO> bannerVOList = new ArrayList<>();

    @Override
    protected HTTP_REQUEST listRequest() {
        return HTTP_REQUEST.HOT_RECOMMENT_LIST;
    }

    @Override
    protected String emptyText() {
        return "目前还没有推荐的帖子";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hot_recommend, container, false);
        ViewUtils.inject(this, view);
        // Must run after ViewUtils.inject, because it reads the injected list and state views.
        ListView listView = initList(pullToRefreshListView, loadingView, errorView, emptyView);
        // Inflating with listView as the parent gives the header list-appropriate layout params,
        // and attachToRoot false leaves the attaching to addHeaderView.
        bannerPager = (ViewPager) inflater.inflate(R.layout.hot_recommend_header, listView, false);
        // Adding the header as not selectable means the list has no data item at that position.
        // The base click handler then finds no PostVO there and ignores taps on it.
        listView.addHeaderView(bannerPager, null, false);
        loadBanner();
        reload();
        return view;
    }

    @Override
    protected void onPullDown() {
        // Extends the base pull-down, which only reloads the list, so that the banners refresh as
        // well.
        loadBanner();
        reload();
    }

    /**
     * 帖子广告图
     */
    private void loadBanner() {
        // Only the success path is overridden, so a failed banner request keeps whatever banners
        // are already shown.
        HTTP_REQUEST.HOT_RECOMMEND_BANNER.execute(new Params(getActivity()), "", new ResponseHandler(getActivity()) {
            @Override
            public void onRequestSuccess(JSONObject response) {
                super.onRequestSuccess(response);
                HotBannerBean bannerBean = JsonUtils.changeGsonTOOneBean(response.toString(), HotBannerBean.class);
                bannerVOList.clear();
                bannerVOList.addAll(bannerBean.result);
                bannerPager.setVisibility(bannerVOList.isEmpty() ? View.GONE : View.VISIBLE);
                // A new adapter, rather than a notify on the old one, makes the pager rebuild
                // every page from the refilled list.
                bannerPager.setAdapter(new BannerAdapter());
            }
        });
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
            // Each page's key object is the ImageView that instantiateItem returns, so a view
            // matches only its own page.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Kept final so that the click listener below opens the banner for this page and not a
            // later position.
            final BannerVO bannerVO = bannerVOList.get(position);
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // imageLoader and displayImageoptions come from the base fragment, so banners load
            // with the same cache and display options as the post list.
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
