/*
 * Lists the product ranking for one effect. The effectId from the Intent (0 when absent) sets the
 * title through FunctionEnum.valueOf and is sent as the "effectId" parameter of GET_EFFECT. On
 * success the returned list backs a ToptenListAdapter, and tapping a row opens
 * ProductInfoActivity2 with that row's item id. Failure responses and errors both show the same
 * error view, which retries the request when tapped.
 */
package com.branevo.auntsay.activity.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.adapter.ToptenListAdapter;
import com.branevo.auntsay.bean.RankGsonBean;
import com.branevo.auntsay.entity.RankVO;
import com.branevo.auntsay.enums.FunctionEnum;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.Validators;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 功效排行 列表页面
 */
public class EffectRankingActivity extends BaseActivity {

    @ViewInject(R.id.effect_ranking_titlebar)
    private TitleBarView titleBarView;
    @ViewInject(R.id.effect_ranking_listview)
    private ListView listView;
    @ViewInject(R.id.effect_ranking_loading_view)
    private View loadingView;
    @ViewInject(R.id.effect_ranking_error_view)
    private View errorView;

    private ToptenListAdapter listAdapter;

    private int effectId;

    /**
     * Replaced by the response list; the same object goes to the adapter, so list positions index
     * it directly.
     */
    private List<RankVO> rankVOList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect_ranking);
        ViewUtils.inject(this);

        effectId = getIntent().getIntExtra("effectId", 0);
        // initView runs after effectId is read because the title is derived from it.
        initView();
        initData();
    }

    private void initData() {
        Params params = new Params(this);
        params.put("effectId", effectId);
        // effectId travels as a request parameter, so the path suffix is empty.
        HTTP_REQUEST.GET_EFFECT.execute(params, "", new ResponseHandler(this) {
            @Override
            protected void onRequestError() {
                super.onRequestError();
                errorView.setVisibility(View.VISIBLE);
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        initData();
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
                        initData();
                    }
                });
            }

            @Override
            public void onRequestSuccess(JSONObject response) {
                super.onRequestSuccess(response);
                RankGsonBean bean = JsonUtils.changeGsonTOOneBean(response.toString(), RankGsonBean.class);
                rankVOList = bean.result;
                // With an empty result no adapter is set and the list stays blank, but the loading
                // view is still hidden below.
                if (!Validators.isEmpty(rankVOList)) {
                    listAdapter = new ToptenListAdapter(EffectRankingActivity.this, rankVOList, imageLoader, displayImageoptions);
                    setView(listView);
                }
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initView() {
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleLeftIco(R.mipmap.button_back);
        titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title text is whatever FunctionEnum.valueOf returns for this effectId.
        titleBarView.setTitleText(FunctionEnum.valueOf(effectId).toString());
        // Turns off the overscroll effect at the list's ends.
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * 设置ListView
     *
     * @param listView listView对象
     */
    private void setView(ListView listView) {
        listView.setAdapter(listAdapter);
        // Re-registered on every successful load together with the new adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(EffectRankingActivity.this, ProductInfoActivity2.class);
                // No header views are added, so position i maps straight to rankVOList index i.
                intent.putExtra("itemId", rankVOList.get(i).getItemId());
                startActivity(intent);
            }
        });
    }
}
