/*
 * Offers a full-width share sheet at the bottom of the screen. It sends a web page link with
 * title, content and picture to WeChat (two buttons), Sina Weibo or QQ, and it also has report and
 * cancel buttons. The link depends on shareWay: 2 uses the trial page and 1 the product page, each
 * with the item id appended as a query parameter. Only the seven-argument constructor sets these
 * values; the other constructors leave shareWay at 0, and the share buttons then do nothing.
 */
package com.branevo.auntsay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.branevo.auntsay.R;
import com.branevo.auntsay.share.QQShareManager;
import com.branevo.auntsay.share.SinaShareManager;
import com.branevo.auntsay.share.WeixinShareManager;
import com.zhy.android.percent.support.PercentLinearLayout;

public class ShareDialog extends Dialog {

	private Context context;
	private LinearLayout cancelLayout;
	private LinearLayout reportLayout;
	// 朋友
	private PercentLinearLayout circleFriendsLayout;
	//微信好友
	private PercentLinearLayout wechatFriendLayout;
	//微博
	private PercentLinearLayout sinaWeiboLayout;
	//QQ空间
	private PercentLinearLayout qzoneLayout;
	//试用
	private static final String TRIAL_URL = "http://share.example/wx/share-try.php";
	//产品
	private static final String PRODUCT_URL = "http://share.example/wx/share-product.php";
	//分享的方式（1产品分享  2试用分享）
	private int shareWay;
	//产品或者试用的id
	private long id;
	//分享的标题，可以是产品或者试用的标题，或者用于朋友圈的标题
	private String title;
	//分享的的内容，可以是产品或者试用的内容，或者分享给朋友的消息
	private String content;
	//分享的图片
	private String picUrl;
	
	/**
	 * 
	 * @param context
	 * @param theme
	 * @param shareWay 分享的方式（1产品分享  2试用分享）
	 * @param id 产品或者试用的id
	 * @param title 分享的标题
	 * @param content 分享的内容
	 */
	public ShareDialog(Context context,int theme,int shareWay,String title,String content,long id,String picUrl) {
		// picUrl, the last argument, is the image address passed to every share target.
		super(context, theme);
		this.context = context;
		this.shareWay = shareWay;
		this.title = title;
		this.content = content;
		this.id = id;
		this.picUrl = picUrl;
		init();
	}
	protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
		init();
	}
	
	public ShareDialog(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {
		this.setCanceledOnTouchOutside(true);
		this.setCancelable(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_dialog);
		// initView must run before initListener, which attaches handlers to the views that
		// initView looks up.
		initView();
		initValues();
		initListener();
	}

	public void initView() {
		this.circleFriendsLayout = (PercentLinearLayout) findViewById(R.id.circle_friends_layout);
		this.wechatFriendLayout = (PercentLinearLayout) findViewById(R.id.wechat_friend_layout);
		this.sinaWeiboLayout = (PercentLinearLayout) findViewById(R.id.sina_weibo_layout);
		this.qzoneLayout = (PercentLinearLayout) findViewById(R.id.qzone_layout);
		this.reportLayout = (LinearLayout) findViewById(R.id.report_layout);
		this.cancelLayout = (LinearLayout) findViewById(R.id.cancel_layout);
	}

	private void initValues() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		lp.width = dm.widthPixels; // 设置宽度
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}

	/**
	 * Every share target receives the same title, content and picUrl; only the base page differs
	 * by shareWay.
	 */
	private void initListener() {
		//朋友圈的监听
		this.circleFriendsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both WeChat buttons use the shared instance from getInstance and differ only in
				// the last argument: 1 here, 0 for the friend button.
				WeixinShareManager wsm = WeixinShareManager.getInstance(context);
				//分享试用
				if(2 == shareWay){
					// For example, shareWay 2 with id 42 produces TRIAL_URL followed by ?id=42.
					wsm.shareByWeixin(wsm.new ShareContentWebpage(title,content,TRIAL_URL+"?id="+id,picUrl),1); 
				} 
				//分享产品
				if(1 == shareWay){
					wsm.shareByWeixin(wsm.new ShareContentWebpage(title,content,PRODUCT_URL+"?id="+id,picUrl),1); 
				}
			}
		});
		//微信好友的监听
		this.wechatFriendLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WeixinShareManager wsm = WeixinShareManager.getInstance(context);
				//分享试用
				if(2 == shareWay){
					wsm.shareByWeixin(wsm.new ShareContentWebpage(title,content,TRIAL_URL+"?id="+id,picUrl),0);
				} 
				//分享产品
				if(1 == shareWay){
					wsm.shareByWeixin(wsm.new ShareContentWebpage(title,content,PRODUCT_URL+"?id="+id,picUrl),0);
				}

			}
		});
		//微博分享
		this.sinaWeiboLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new Sina manager is created and registered with the context on every tap,
				// before the share call.
				SinaShareManager sinaShareManager = new SinaShareManager();
				sinaShareManager.registSina(context);
				//分享试用
				if(2 == shareWay){
					SinaShareManager.ShareContentWebpage shareContentWebpage = sinaShareManager.new ShareContentWebpage(title, content,TRIAL_URL+"?id="+id,picUrl);
					sinaShareManager.shareBySina(shareContentWebpage,context,3);
				} 
				//分享产品
				if(1 == shareWay){
					SinaShareManager.ShareContentWebpage shareContentWebpage = sinaShareManager.new ShareContentWebpage(title, content,PRODUCT_URL+"?id="+id,picUrl);
					sinaShareManager.shareBySina(shareContentWebpage,context,3);
				}

			}
		});
		//QQ空间
		this.qzoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle params = new Bundle();
				// QQ sharing casts the context to Activity, so this dialog must be built with an
				// Activity context for this button to work.
				QQShareManager qqShareManager = new QQShareManager();
				qqShareManager.registShare(context);
				//分享试用
				if(2 == shareWay){
					QQShareManager.ShareContentWebpage shareContentWebpage = qqShareManager.new ShareContentWebpage(title,content,TRIAL_URL+"?id="+id,picUrl);
					qqShareManager.shareByQQ((Activity)context,shareContentWebpage,2);
				} 
				//分享产品
				if(1 == shareWay){
					QQShareManager.ShareContentWebpage shareContentWebpage = qqShareManager.new ShareContentWebpage(title,content,PRODUCT_URL+"?id="+id,picUrl);
					qqShareManager.shareByQQ((Activity)context,shareContentWebpage,2);
				}
			}
		});

		this.reportLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
			}
		});

		this.cancelLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share buttons leave the dialog open. Only this button closes it, apart from
				// the back key and the outside touches that init allows.
				ShareDialog.this.dismiss();
			}
		});

	}
}
