/*
 * Builds the product search landing screen. Four fixed title arrays are copied into lists, each
 * list backs one grid through its own adapter, and a tap on any grid cell starts KindActivity with
 * that cell's title as the "itemStr" extra. The search bar layout uses the activity itself as its
 * click listener, which opens SearchHistoryActivity. Setup order matters: injection follows
 * setContentView, initView fills the lists and sets the adapters on the injected grids, and
 * initListener then attaches the handlers.
 */
package com.branevo.auntsay.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.adapter.SearchGridViewAdapter;
import com.branevo.auntsay.view.MyGridView;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索 -- 主界面
 *
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "SearchActivity";
    @ViewInject(R.id.search_titlebar)
    private TitleBarView titleBarView;

    @ViewInject(R.id.search_layout)
    private LinearLayout searchLayout;

    @ViewInject(R.id.search_mygridview_skin)
    private MyGridView skinGridView;//护肤
    @ViewInject(R.id.search_mygridview_makeup)
    private MyGridView makeupGridView;//彩妆
    @ViewInject(R.id.search_mygridview_body)
    private MyGridView bodyGridView;//美体
    @ViewInject(R.id.search_mygridview_perfume)
    private MyGridView perfumeGridView;//香水

    /**
     * One adapter per grid, each built from the list of the same name.
     */
    private SearchGridViewAdapter skinAdapter, makeupAdapter, bodyAdapter, perfumeAdapter;

    //护肤标题
    private String[] skinTitle = {"清洁", "卸妆", "化妆水/喷雾", "精华", "去角质", "面霜", "防晒/隔离", "面膜", "护唇", "眼霜", "T区护理", "面部按摩品","特殊护理"};
    //彩妆标题
    private String[] makeupTitle = {"粉底", "粉饼", "蜜粉/散粉", "口红", "唇彩/唇蜜", "眉粉/眉笔", "眼线","眼影","腮红", "睫毛膏", "双眼皮贴/胶", "假睫毛/胶水", "化妆工具", "彩妆组合/套装", "BB霜", "CC霜"};
    //美体标题
    private String[] bodyTitle = {"身体乳/霜", "手部保养", "沐浴清洁", "纤体产品", "脱毛产品", "私密护理", "胸部用品", "颈部护理", "足部护理"};
    //香水标题
    private String[] perfumeTitle = {"女士香水", "男士香水", "中性香水", "固体香膏"};
    /**
     * The lists mirror the title arrays in order, so a grid position indexes both the adapter's
     * data and the list read by the click listener.
     */
    private List<String> skinlist = new ArrayList<String>();
    private List<String> makeuplist = new ArrayList<String>();
    private List<String> bodylist = new ArrayList<String>();
    private List<String> perfumelist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ViewUtils.inject(this);
        initView();
        // The listeners read the lists only when a cell is tapped, so they rely on initView having
        // filled them first.
        initListener();
    }

    private void initListener() {

        // Passing this sends taps on the search bar to onClick below.
        this.searchLayout.setOnClickListener(this);
        skinGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Intent intent = new Intent(SearchActivity.this, KindActivity.class);
                // KindActivity receives only this title text and uses it both as its title and as
                // the input to its category lookup, so editing a title string here changes what
                // that screen requests.
                intent.putExtra("itemStr", skinlist.get(position));
                Log.i(TAG,"点击的是："+ skinlist.get(position));
                SearchActivity.this.startActivity(intent);


            }
        });

        makeupGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              Intent intent = new Intent(SearchActivity.this, KindActivity.class);
                // Same hand-off as the skin grid, reading from the makeup list.
                intent.putExtra("itemStr", makeuplist.get(position));
                Log.i(TAG,"点击的是："+ makeuplist.get(position));
                SearchActivity.this.startActivity(intent);


            }
        });

        bodyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

              Intent intent = new Intent(SearchActivity.this, KindActivity.class);
                // Same hand-off, reading from the body list.
                intent.putExtra("itemStr", bodylist.get(position));
                Log.i(TAG,"点击的是："+ bodylist.get(position));
                SearchActivity.this.startActivity(intent);


            }
        });
        perfumeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

               Intent intent = new Intent(SearchActivity.this, KindActivity.class);
                // Same hand-off, reading from the perfume list.
                intent.putExtra("itemStr", perfumelist.get(position));
                Log.i(TAG,"点击的是："+ perfumelist.get(position));
                SearchActivity.this.startActivity(intent);


            }
        });

    }

    private void initView() {

        this.titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        this.titleBarView.setTitleText("产品搜索");

        this.titleBarView.setTitleLeftIco(R.mipmap.button_back);
        this.titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               SearchActivity.this.finish();
            }
        });

        // Each array is copied in order during onCreate, so the lists start empty and end with 13,
        // 16, 9 and 4 entries.
        for (int i = 0; i < skinTitle.length; i++) {
            skinlist.add(skinTitle[i]);
        }
        for (int i = 0; i < makeupTitle.length; i++) {
            makeuplist.add(makeupTitle[i]);
        }
        for (int i = 0; i < bodyTitle.length; i++) {
            bodylist.add(bodyTitle[i]);
        }
        for (int i = 0; i < perfumeTitle.length; i++) {
            perfumelist.add(perfumeTitle[i]);
        }

        // Each adapter gets its filled list, so positions 0 to size minus 1 in a grid match the
        // indexes the listeners read.
        skinAdapter = new SearchGridViewAdapter(this, skinlist);
        skinGridView.setAdapter(skinAdapter);
        makeupAdapter = new SearchGridViewAdapter(this, makeuplist);
        makeupGridView.setAdapter(makeupAdapter);
        bodyAdapter = new SearchGridViewAdapter(this, bodylist);
        bodyGridView.setAdapter(bodyAdapter);
        perfumeAdapter = new SearchGridViewAdapter(this, perfumelist);
        perfumeGridView.setAdapter(perfumeAdapter);
    }

    @Override
    public void onClick(View view) {
        // Any click delivered here opens the search history; searchLayout is the only view this
        // code registers with this handler.
        Intent intent = new Intent(SearchActivity.this,SearchHistoryActivity.class);
        this.startActivity(intent);
    }
}
