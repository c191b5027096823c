/*
 * Shows a fixed about screen: a title bar with a back icon that closes the activity and a fixed
 * title.
 */
package com.branevo.auntsay.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.view.TitleBarView;

public class AboutActivity extends BaseActivity
{
    @ViewInject(R.id.about_titlebar)
    private TitleBarView titleBarView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        // Injection has to follow setContentView so the annotated title bar can be bound from the
        // inflated layout.
        ViewUtils.inject(this);
        initView();
    }

    private void initView()
    {
        // The third visibility is GONE because no right-side text or action is set on this screen.
        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        titleBarView.setTitleLeftIco(R.mipmap.button_back);
        titleBarView.setTitleLeftOnclickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        titleBarView.setTitleText("关于姨妈说");
    }
}
