/*
 * Shows a product's ingredient list. onCreate reads the "value" and "itemId" extras, each
 * defaulting to 1, then builds the title bar and a header with the ingredient count, and requests
 * the ingredients for itemId. On success the response's result strings replace componentList and
 * are bound to the ListView through an ArrayAdapter, one row per string. The header count comes
 * from the extra, not from the size of the fetched list.
 */
package com.branevo.auntsay.activity.item;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.bean.ComponentGsonBean;
import com.branevo.auntsay.http.HTTP_REQUEST;
import com.branevo.auntsay.http.Params;
import com.branevo.auntsay.http.ResponseHandler;
import com.branevo.auntsay.utils.JsonUtils;
import com.branevo.auntsay.view.FontTextView;
import com.branevo.auntsay.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IngredientActivity extends BaseActivity {
    @ViewInject(R.id.ingredient_titlebar)
    private TitleBarView  titleBarView;
    @ViewInject(R.id.ingredient_listview)
    private ListView listView;

    /**
     * Replaced as a whole by the parsed result on success; until then the list shows only the
     * header.
     */
    private List<String> componentList = new ArrayList<>();
    private long itemId;
    private int value;
    private FontTextView headText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ingredient);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        value = intent.getIntExtra("value",1);
        itemId = intent.getLongExtra("itemId",1);
        // initView runs before initData so the header is added before any adapter is set, because
        // older Android versions reject addHeaderView after setAdapter.
        initView();
        initData();
    }

    private void initData() {
        Params params=new Params(this);
        params.put("itemId",itemId);
        // Error and failure only defer to ResponseHandler's own handling, so the list keeps just
        // its header.
        HTTP_REQUEST.GET_COMPONENT.execute(params,"",new ResponseHandler(this){

            @Override
            protected void onRequestError() {
                super.onRequestError();
            }

            @Override
            protected void onRequestFailure(JSONObject response) {
                super.onRequestFailure(response);
            }

            @Override
            public void onRequestSuccess(JSONObject response) {
                super.onRequestSuccess(response);
                ComponentGsonBean bean = JsonUtils.changeGsonTOOneBean(response.toString(), ComponentGsonBean.class);
                componentList = bean.result;
                // Each success builds a new adapter, so a repeated request replaces the rows
                // rather than appending to them.
                listView.setAdapter(new ArrayAdapter<String>(IngredientActivity.this,R.layout.ingredient_item,R.id.ingredient_item_textview,componentList));
            }
        });
    }

    private void initView() {
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE,View.GONE);
        titleBarView.setTitleText("产品成分");
        titleBarView.setTitleLeftIco(R.mipmap.button_back);
        titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //ListView添加顶部header
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        View headView = getLayoutInflater().inflate(R.layout.ingredient_head,listView,false);
        headText = (FontTextView) headView.findViewById(R.id.ingredient_head_tv);
        // Uses the "value" extra, so value 5 gives a header saying the product has 5 ingredients,
        // whatever the server returns.
        headText.setText("该产品含有"+value+"种成分");
        // These params make the header span the list's width and wrap its content height.
        headView.setLayoutParams(layoutParams);
        listView.addHeaderView(headView);
    }
}
