/*
 * Shows a screen titled "找达人" whose title bar has a back icon that closes it; in this code it
 * loads no data and handles no other input.
 */
package com.branevo.auntsay.activity.home;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.view.TitleBarView;

/**
 * 搜索 -- 匹配师傅
 *
 */
public class MasterActivity extends BaseActivity {
    @ViewInject(R.id.master_titlebarview)
    private TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);
        // Fills the annotated title bar field from the layout set just above, so it must run
        // before initView uses titleBarView.
        ViewUtils.inject(this);
        initView();
    }


    private void initView(){

        this.titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        this.titleBarView.setTitleText("找达人");
        this.titleBarView.setTitleLeftIco(R.mipmap.button_back);
        this.titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Finishing simply returns to whichever screen started this one.
               MasterActivity.this.finish();
            }
        });

    }
}
