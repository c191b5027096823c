/*
 * Shows a web page inside the app. The title bar has a back button that finishes the activity and
 * shows the "title" extra as its text, and the WebView loads the "load_url" extra.
 */
package com.branevo.auntsay.activity.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.branevo.auntsay.R;
import com.branevo.auntsay.activity.BaseActivity;
import com.branevo.auntsay.view.TitleBarView;

/**
 * 广告页: 在WebView中打开 load_url, 标题为 title
 */
public class AdvertisementActivity extends BaseActivity {

    @ViewInject(R.id.advertisement_titlebar)
    private TitleBarView titleBarView;
    @ViewInject(R.id.advertisement_webview)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        ViewUtils.inject(this);

        titleBarView.setCommonTitle(View.VISIBLE, View.VISIBLE, View.GONE);
        // The left icon and its click listener together act as the back control; the activity does
        // not handle the back press itself here.
        titleBarView.setTitleLeftIco(R.mipmap.button_back);
        titleBarView.setTitleLeftOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarView.setTitleText(getIntent().getStringExtra("title"));

        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        // The URL is loaded once in onCreate, so a recreated activity loads it again from the same
        // intent extra.
        webView.loadUrl(getIntent().getStringExtra("load_url"));
    }
}
