/*
 * Builds a ranking screen: a pull-to-refresh list of entries under a header that holds an
 * auto-scrolling banner, four category tiles and a set of effect labels. onCreateView injects the
 * layout, then runs initView, initBanner and initListener in that order. initView builds the
 * header and sends the first page request, initBanner fetches banners and starts the carousel, and
 * initListener wires the tiles, labels and page indicator. The order matters because each step
 * uses views that initView looks up. loadData pages entries into bannerVOList, the list the single
 * ReputationAdapter shares, while rankBannerList and imageList back the carousel. A Handler
 * advances the carousel every 2000 ms while isRunning is true, and onPause and onResume stop and
 * restart that loop.
 */
package com.branevo.auntsay.activity.frame.fragment.topten;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.frame.fragment.BaseFragment;
import com.branevo.auntsay.activity.home.AdvertisementActivity;
import com.branevo.auntsay.activity.home.SearchActivity;
import com.branevo.auntsay.activity.item.BodyActivity;
import com.branevo.auntsay.activity.item.EffectRankingActivity;
import com.branevo.auntsay.activity.item.MakeupActivity;
import com.branevo.auntsay.activity.item.PerfumeActivity;
import com.branevo.auntsay.activity.item.SkinActivity;
import com.branevo.auntsay.adapter.ReputationAdapter;
import com.branevo.auntsay.bean.HotBannerBean;
import com.branevo.auntsay.entity.BannerVO;
import com.branevo.auntsay.entity.RankingTag;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.FontTextView;
import com.branevo.auntsay.view.TitleBarView;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshBase;
import com.branevo.auntsay.view.pullrefreshview.PullToRefreshListView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Reputation extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.reputation_listview)
    private PullToRefreshListView pullToRefreshListView; // listView控件
    @ViewInject(R.id.reputation_titlebar)
    private TitleBarView titleBarView;
    @ViewInject(R.id.reputation_error_view)
    private View errorView;

    /**
     * Next page to request, starting at 1; pull-down resets it to 1, and it advances only after a
     * full page arrives.
     */
    private int pageNum = 1;
    /**
     * True when the next response should replace the list (first load and pull-down), false when
     * it should be appended (scroll loading).
     */
    private boolean mIsStart = true;
    /**
     * Index of the indicator dot currently enabled, in 0..imageList.size()-1; it starts at 0 to
     * match the dot that initBanner enables first.
     */
    protected int lastPosition;

    private View reputationView;
    private int effectId;

    private View header;
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * ReputationAdapter is built once with this list, and the list is only cleared and appended
     * to, never reassigned, so notifyDataSetChanged keeps the adapter in step.
     */
    private List<BannerVO> bannerVOList = new ArrayList<>();
    /**
     * Banner data in the same order as imageList, so a carousel index taken modulo
     * imageList.size() picks the matching banner.
     */
    private List<BannerVO> rankBannerList;
    private ReputationAdapter adapter;
    private LinearLayout pointGroup;
    private ViewPager viewPager;
    /**
     * One ImageView per banner, reused across the carousel's many virtual positions.
     */
    private ArrayList<ImageView> imageList =new ArrayList<>();
    private MyPagerAdapter pagerAdapter;
    /**
     * Guards the carousel loop: the Handler reposts only while this is true, and onResume restarts
     * the loop only when it is false, so it does not start a second chain on top of a running one.
     */
    private boolean isRunning = false;
    private PercentRelativeLayout skinLayout;
    private PercentRelativeLayout makeupLayout;
    private PercentRelativeLayout bodyLayout;
    private PercentRelativeLayout perfumeLayout;
    private FontTextView personalityTv;
    private FontTextView meibai, baoshi, xiufu, qujiaozhi, qudou, kangzhou, kangyanghua, kangmin, zhexia, shousuo, qingjie, quban, kongyou, quheitou;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, as a fragment's returned view must not
        // yet have a parent.
        reputationView = inflater.inflate(R.layout.fragment_reputation, container, false);
        ViewUtils.inject(this, reputationView);
        initView();
        initBanner();
        initListener();
        return reputationView;
    }

    private void initBanner() {
        //广告数据
        pullToRefreshListView.doPullRefreshing(true, 300);

        Params params = new Params(this.getActivity());
        HTTP_REQUEST.GET_RANK_BANNER_LIST.execute(params, "", new ResponseHandler(getActivity()) {
            @Override
            protected void onRequestError() {
                super.onRequestError();
            }

            @Override
            public void onRequestSuccess(JSONObject response) {
                super.onRequestSuccess(response);
                HotBannerBean bannerBean = JsonUtils.changeGsonTOOneBean(response.toString(), HotBannerBean.class);

                // This local list hides the field of the same name; the banner click handlers in
                // MyPagerAdapter read rankBannerList.
                final List<BannerVO> bannerVOList = bannerBean.result;
                // Kept in a field because the pager's click handlers run later and index it with
                // the same modulo as imageList.
                rankBannerList = bannerVOList;
                // Each banner gets a carousel image in imageList and an indicator dot in
                // pointGroup at the same index.
                for(int i = 0;i<bannerVOList.size();i++){
                    ImageView imageView = new ImageView(Reputation.this.getActivity());
                    imageLoader.displayImage(bannerVOList.get(i).getImgUrl(), imageView, displayImageoptions);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageList.add(imageView);

                    ImageView point = new ImageView(getActivity());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // A 20-pixel gap to the right of each dot.
                    params.rightMargin=20;
                    point.setLayoutParams(params);
                    point.setBackgroundResource(R.drawable.point_bg);
                    // Only the first dot starts enabled, matching lastPosition 0 and the starting
                    // page chosen below.
                    if(i==0){
                        point.setEnabled(true);
                    }else{
                        point.setEnabled(false);
                    }
                    pointGroup.addView(point);
                }

                // 没有广告图时不启动轮播
                if(imageList.isEmpty()){
                    // Returning here leaves pagerAdapter null, so onResume never starts the
                    // Handler when there are no banners.
                    return;
                }
                pagerAdapter = new MyPagerAdapter();
                viewPager.setAdapter(pagerAdapter);
                // Starts in the middle of the virtual range at a multiple of the image count, so
                // the first page shows image 0 and the user can swipe either way. With 4 images,
                // Integer.MAX_VALUE/2 is 1073741823, its remainder is 3, and the start page is
                // 1073741820, which is 0 modulo 4.
                viewPager.setCurrentItem((Integer.MAX_VALUE/2)-((Integer.MAX_VALUE/2)% imageList.size()));
                isRunning = true;
                // The first advance comes after 2000 ms; from then on the Handler reschedules
                // itself.
                handler.sendEmptyMessageDelayed(0, 2000);
            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                super.onRequestFailure(response);
            }
        });
    }

    private void initView(){
        titleBarView.setTitleText("口碑榜");
        titleBarView.setCommonTitle(View.GONE, View.VISIBLE, View.VISIBLE);
        titleBarView.setTitleRightIco(R.mipmap.search);
        titleBarView.setTitleRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }

        });
        // The header is inflated apart from the injected layout, so its child views are looked up
        // by hand here.
        header = LayoutInflater.from(getActivity()).inflate(R.layout.reputation_header, null);
        pointGroup = (LinearLayout) header.findViewById(R.id.reputation_point_group);
        viewPager = (ViewPager) header.findViewById(R.id.reputation_viewpager);
        skinLayout = (PercentRelativeLayout) header.findViewById(R.id.re_skin_layout);
        makeupLayout = (PercentRelativeLayout) header.findViewById(R.id.re_caizhuang_layout);
        bodyLayout = (PercentRelativeLayout) header.findViewById(R.id.re_body_layout);
        perfumeLayout = (PercentRelativeLayout) header.findViewById(R.id.re_perfume_layout);
        personalityTv = (FontTextView) header.findViewById(R.id.personality_tv);
        meibai = (FontTextView) header.findViewById(R.id.meibai);
        baoshi = (FontTextView) header.findViewById(R.id.baoshi);
        xiufu = (FontTextView) header.findViewById(R.id.xiufu);
        qujiaozhi = (FontTextView) header.findViewById(R.id.qujiaozhi);
        qudou = (FontTextView) header.findViewById(R.id.qudou);
        kangzhou = (FontTextView) header.findViewById(R.id.kangzhou);
        kangyanghua = (FontTextView) header.findViewById(R.id.kangyanghua);
        kangmin = (FontTextView) header.findViewById(R.id.kangmin);
        zhexia = (FontTextView) header.findViewById(R.id.zhexia);
        shousuo = (FontTextView) header.findViewById(R.id.shousuo);
        qingjie = (FontTextView) header.findViewById(R.id.qingjie);
        quban = (FontTextView) header.findViewById(R.id.quban);
        kongyou = (FontTextView) header.findViewById(R.id.kongyou);
        quheitou = (FontTextView) header.findViewById(R.id.quheitou);


        // Added as a non-selectable header, so it takes list position 0 and does not fire the item
        // click listener.
        pullToRefreshListView.getRefreshableView().addHeaderView(header,null,false);

        // First page load; mIsStart is still true, so the response fills bannerVOList from empty.
        loadData(pageNum);
        // 条目点击事件
        pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), AdvertisementActivity.class);
                // The header holds position 0, so position 1 is bannerVOList index 0, hence the
                // minus one.
                intent.putExtra("title", bannerVOList.get(position-1).getTitle());
                intent.putExtra("load_url", bannerVOList.get(position-1).getLinkUrl());
                startActivity(intent);

            }
        });

        // 设置滚动到底部不触发回弹效果
        pullToRefreshListView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 不使用上拉加载
        pullToRefreshListView.setPullLoadEnabled(false);
        // 滚动到底部自动加载
        pullToRefreshListView.setScrollLoadEnabled(true);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 and marks the next response to replace the list.
                pageNum = 1;
                mIsStart = true;
                loadData(pageNum);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Scroll loading requests pageNum as the last full page left it, and the result is
                // appended.
                mIsStart = false;
                loadData(pageNum);
            }
        });
    }
    private void initListener() {
        // Each of the four category tiles opens its own activity with no extras.
        skinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SkinActivity.class);
                startActivity(intent);
            }
        });
        makeupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MakeupActivity.class);
                startActivity(intent);
            }
        });
        bodyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BodyActivity.class);
                startActivity(intent);
            }
        });
        perfumeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PerfumeActivity.class);
                startActivity(intent);
            }
        });
        // Each effect label carries its ranking id in a RankingTag, and all of them share this
        // fragment's onClick, which reads the tag back; the ids come from these calls, not from
        // the order of the views.
        meibai.setTag(new RankingTag(1));
        meibai.setOnClickListener(this);
        baoshi.setTag(new RankingTag(2));
        baoshi.setOnClickListener(this);
        xiufu.setTag(new RankingTag(3));
        xiufu.setOnClickListener(this);
        qujiaozhi.setTag(new RankingTag(4));
        qujiaozhi.setOnClickListener(this);
        qudou.setTag(new RankingTag(5));
        qudou.setOnClickListener(this);
        kangzhou.setTag(new RankingTag(6));
        kangzhou.setOnClickListener(this);
        kangyanghua.setTag(new RankingTag(7));
        kangyanghua.setOnClickListener(this);
        kangmin.setTag(new RankingTag(8));
        kangmin.setOnClickListener(this);
        zhexia.setTag(new RankingTag(9));
        zhexia.setOnClickListener(this);
        shousuo.setTag(new RankingTag(10));
        shousuo.setOnClickListener(this);
        qingjie.setTag(new RankingTag(16));
        qingjie.setOnClickListener(this);
        quban.setTag(new RankingTag(13));
        quban.setOnClickListener(this);
        kongyou.setTag(new RankingTag(14));
        kongyou.setOnClickListener(this);
        quheitou.setTag(new RankingTag(15));
        quheitou.setOnClickListener(this);
        // 轮播图指示点随页面切换
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Maps the virtual page number back to a banner index; page 1073741821 with 4
                // images gives dot 1.
                i = i%imageList.size();
                // The previous dot is disabled before the new one is enabled, so the dot stays lit
                // when both are the same index.
                pointGroup.getChildAt(lastPosition).setEnabled(false);
                pointGroup.getChildAt(i).setEnabled(true);
                lastPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停时停止轮播, 回来时再开始
        isRunning = false;
        // Removing the pending message keeps one already queued from advancing the page while
        // paused.
        handler.removeMessages(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only once the carousel exists; before the banner response arrives pagerAdapter
        // is null, and initBanner starts the loop itself.
        if (pagerAdapter != null && !isRunning) {
            isRunning = true;
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the effect labels use this fragment as their click listener, and initListener gave
        // each of them a RankingTag, so the cast holds.
        RankingTag type = (RankingTag) view.getTag();
        effectId = type.mType;
        // The tag's id reaches the ranking page as the "effectId" extra.
        Intent intent = new Intent(getActivity(), EffectRankingActivity.class);
        intent.putExtra("effectId", effectId);
        startActivity(intent);
    }

    private void loadData(int page) {
        Params params = new Params(getActivity());
        // The "page" parameter is read from the field, not the argument; every caller passes
        // pageNum, so the two agree.
        params.put("page", pageNum);
        HTTP_REQUEST.GET_PERSONALITY_RANKING_LIST.execute(params, "", new ResponseHandler(getActivity()) {
            @Override
            public void onRequestSuccess(JSONObject response) {
                super.onRequestSuccess(response);
                HotBannerBean bannerBean = JsonUtils.changeGsonTOOneBean(response.toString(),HotBannerBean.class);

                List<BannerVO> list = bannerBean.result;
                // The personality label is shown once a response has entries; nothing here hides
                // it again.
                if(!Validators.isEmpty(list)){
                    personalityTv.setVisibility(View.VISIBLE);
                }
                if(mIsStart) {
                    // Clearing before addAll makes a refresh replace the old entries instead of
                    // duplicating them.
                    bannerVOList.clear();
                }
                bannerVOList.addAll(list);
                // The adapter is created on the first successful response and attached to the
                // inner ListView; later responses only notify it.
                if(adapter==null){
                    adapter = new ReputationAdapter(getActivity(),bannerVOList ,imageLoader,displayImageoptions);
                    pullToRefreshListView.getRefreshableView().setAdapter(adapter);
                }else {
                    adapter.notifyDataSetChanged();
                }

                boolean hasNext = true;
                // A full page of 10 means another page may exist, so the next request asks for the
                // page after this one (a second answer for the same page asks for the same next
                // page). Any shorter page ends scroll loading.
                if(list.size()==10) {
                    pageNum = page + 1;
                }else{
                    hasNext = false;
                }
                adapter.notifyDataSetChanged();
                // Both refresh indicators are completed whichever gesture started the load, so
                // neither keeps spinning.
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.setHasMoreData(hasNext);

                setLastUpdateTime();
            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                super.onRequestFailure(response);
                // Failure and error both show the error view and end both refresh indicators, so
                // the list can be pulled again.
                errorView.setVisibility(View.VISIBLE);
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.onPullUpRefreshComplete();
            }

            @Override
            protected void onRequestError() {
                super.onRequestError();
                errorView.setVisibility(View.VISIBLE);
                pullToRefreshListView.onPullDownRefreshComplete();
                pullToRefreshListView.onPullUpRefreshComplete();
            }
        });
    }

    private void setLastUpdateTime() {
        String text = formatDateTime(System.currentTimeMillis());
        pullToRefreshListView.setLastUpdatedLabel(text);
    }

    private String formatDateTime(long time) {
        // A zero time gives an empty label instead of a formatted one.
        if (0 == time) {
            return "";
        }

        // Formatted as month-day hour:minute by the shared mDateFormat.
        return mDateFormat.format(new Date(time));
    }

    /**
     * Each message moves the carousel one page forward, then schedules the next one 2000 ms later
     * while isRunning holds.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            if(isRunning) {
                handler.sendEmptyMessageDelayed(0, 2000);
            }
        }
    };
    /**
     * Reports Integer.MAX_VALUE virtual pages over the few banner images and maps each position to
     * an image by position modulo imageList.size().
     */
    private class MyPagerAdapter extends PagerAdapter {
        int position1;
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view,Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            position1 = position;
            // Captured for the click handler, so a tap opens the banner for the position this
            // image was last placed at.
            final int clickPosition = position;
            // Different positions share one ImageView; with 4 images, positions 4 and 8 both give
            // image 0.
            ImageView imageView = imageList.get(position%imageList.size());
            ViewParent vp = imageView.getParent();
            // A View can have only one parent, and addView throws if the child still has one, so a
            // reused image still attached elsewhere is detached first.
            if(vp!=null){
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(imageView);
            }
            /**
             * 图片添加点击监听
             */
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), AdvertisementActivity.class);
                    intent.putExtra("title", rankBannerList.get(clickPosition%imageList.size()).getTitle());
                    intent.putExtra("load_url", rankBannerList.get(clickPosition%imageList.size()).getLinkUrl());
                    startActivity(intent);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

}
