/*
 * Shows one ranking list for the category named by the "itemStr" fragment argument. onCreate reads
 * the argument, onCreateView inflates and injects the layout, and initView calls lazyLoad, which
 * looks the name up through CategoryModel and requests the ranking with "/" plus that id. The
 * response handler swaps the loading view for the list, the empty view or the error view. The
 * empty and error views retry by calling lazyLoad again, and setView opens the product page for a
 * tapped row from the same itemList the adapter shows.
 */
package com.branevo.auntsay.activity.frame.fragment.topten;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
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
import com.branevo.auntsay.activity.item.ProductInfoActivity2;
import com.branevo.auntsay.adapter.ToptenListAdapter;
import com.branevo.auntsay.bean.RankGsonBean;
import com.branevo.auntsay.entity.RankVO;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.model.CategoryModel;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.utils.Validators;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ItemFragment extends BaseFragment{

    @ViewInject(R.id.topten_listView)
    private ListView listView;

    @ViewInject(R.id.ranking_loading_view)
    private View loadingView;
    @ViewInject(R.id.ranking_empty_view)
    private View emptyView;
    @ViewInject(R.id.ranking_error_view)
    private View errorView;

    /**
     * Built only after a non-empty result arrives, and setView is called right after it is set.
     */
    private ToptenListAdapter listAdapter;
    private View view;
    private int  categoryId;

    private static final String TAG = "ItemFragment";

    /**
     * Category name from the arguments; stays empty when the fragment has no arguments.
     */
    private String itemStr = "";
    /**
     * Replaced by the parsed result on every successful response, and read by position in the row
     * click handler.
     */
    private List<RankVO> itemList = new ArrayList<RankVO>();
    /**
     * 函数名: onResume
     * 功能描述: 获取要请求数据的分排行榜类型id
     * 参数:
     */
    @Override
    public void onResume() {
        super.onResume();
        Bundle bundle = getArguments();
        if(bundle != null){
            // Read again here, but onCreateView has already sent the first request by now, so a
            // changed argument only takes effect on a later retry.
            itemStr = bundle.getString("itemStr");
        }
    }

    /**
     * 函数名: onCreate
     * 功能描述: 获取要请求数据的分排行榜类型id
     * 参数:
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            // The fragment lifecycle calls onCreate before onCreateView, so this is the value
            // lazyLoad uses for the first request.
            itemStr = bundle.getString("itemStr");
            Log.i(TAG, "onCreate获取到的itemStr________"+itemStr);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a root, so the new view has no parent yet and gets no layout params
        // from the container.
        view = inflater.inflate(R.layout.activity_topten_list, null);
        // Fills the @ViewInject fields from this layout; initView reads emptyView, so injection
        // must come first.
        ViewUtils.inject(this, view);

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        initView();
        return view;
    }

    private void initView() {
        ((TextView)(emptyView.findViewById(R.id.no_tryout_tv))).setText("暂时没有结果哦");
        ((ImageView)(emptyView.findViewById(R.id.no_trial))).setImageResource(R.mipmap.icon_error_noresult_comm);

        lazyLoad();
    }

    protected void lazyLoad(){
        Log.d("itemStr====", itemStr);
         // The id goes into the request path: for an id of 5 the suffix is "/5".
         categoryId = CategoryModel.getCategoryId(itemStr);
        Log.i(TAG, "categoryId==========================" + categoryId);

        Params params = new Params(getActivity());
        HTTP_REQUEST.GET_RANK_URL.execute(params, "/" + categoryId, new ResponseHandler(getActivity()) {
            @Override
            public void onRequestSuccess(JSONObject response) {
                // Hidden on every success, whether the result turns out empty or not.
                loadingView.setVisibility(View.GONE);
                RankGsonBean bean = JsonUtils.changeGsonTOOneBean(response.toString(),RankGsonBean.class);

                // itemList is reassigned here rather than filled, so the adapter built below and
                // the click handler both see this response's list.
                itemList = bean.result;
                if(!Validators.isEmpty(itemList)){
                    // imageLoader and displayImageoptions1 come from BaseFragment.
                    listAdapter = new ToptenListAdapter(getActivity(),itemList,imageLoader, displayImageoptions1);
                    ItemFragment.this.setView(listView);
                } else {
                    // An empty result shows the empty view; tapping it hides that view, shows the
                    // loading view and sends the whole request again.
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            emptyView.setVisibility(View.GONE);
                            loadingView.setVisibility(View.VISIBLE);
                            lazyLoad();
                        }
                    });
                }
            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                super.onRequestFailure(response);
                loadingView.setVisibility(View.GONE);
                // A failed response also shows the empty view rather than the error view, with the
                // same retry on tap.
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        emptyView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        lazyLoad();
                    }
                });
            }

            @Override
            protected void onRequestError() {
                super.onRequestError();
                loadingView.setVisibility(View.GONE);
                // Only a request error shows the error view; its tap handler brings back the
                // loading view and retries.
                errorView.setVisibility(View.VISIBLE);
                errorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorView.setVisibility(View.GONE);
                        loadingView.setVisibility(View.VISIBLE);
                        lazyLoad();
                    }
                });
            }

        });
    }

    private void setView(ListView listView) {
        // This list has no header, so a clicked position indexes itemList directly.
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击进入详情
                Intent intent = new Intent(getActivity(), ProductInfoActivity2.class);
                Log.i(TAG, "点击的ID为：   " + itemList.get(position).getItemId());
                // The product page receives the row's item id under the "itemId" extra.
                intent.putExtra("itemId", itemList.get(position).getItemId());
                startActivity(intent);


            }
        });
    }
}
