/*
 * Title bar that inflates common_title_bar into itself and keeps references to its left, centre
 * and right text and image views. Callers choose text or an icon for each side through the
 * setters, and each setter hides the competing view. Click listeners attach to the side frames or
 * to the centre. initView runs from both constructors before any setter can be called, since the
 * setters use the cached views.
 */
package com.branevo.auntsay.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.branevo.auntsay.R;

/**
 * 标题栏自定义控件
 */
public class TitleBarView extends RelativeLayout {
	private FontTextView tvLeftText, tvCenter, tvLeft, tvRight;
	private FrameLayout flLeft, flRight;
	private ImageView ivLeft, ivCenter, ivRight;
	private Context mContext;

	/**
	 * 代码初始化模式
	 * @param context
	 */
	public TitleBarView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	/**
	 * 加入xml文件初始化模式
	 * @param context
	 * @param attrs
	 */
	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}


	/**
	 * 初始化页面
	 */
	private void initView() {
		// The bar itself is the root, so the layout's views become its children and the
		// findViewById calls below can find them.
		LayoutInflater.from(mContext).inflate(R.layout.common_title_bar, this);
		flLeft = (FrameLayout) findViewById(R.id.title_left_fl);
		tvLeft = (FontTextView) findViewById(R.id.title_left_tv);
		ivLeft = (ImageView) findViewById(R.id.title_left_iv);

		flRight = (FrameLayout) findViewById(R.id.title_right_fl);
		tvRight = (FontTextView) findViewById(R.id.title_right_tv);
		ivRight = (ImageView) findViewById(R.id.title_right_iv);

		tvCenter = (FontTextView) findViewById(R.id.title_txt);
		ivCenter = (ImageView) findViewById(R.id.title_iv);
		// Same id as tvLeft, so both fields point at one view.
		tvLeftText = (FontTextView) findViewById(R.id.title_left_tv);
	}

	/**
	 * 设置标题的显示与否
	 * @param LeftVisibility
	 * @param centerVisibility
	 * @param rightVisibility
	 */
	public void setCommonTitle(int LeftVisibility,int centerVisibility,int rightVisibility){
		// Takes View.VISIBLE, INVISIBLE or GONE; the sides hide whole frames, while the centre
		// hides only the text, not ivCenter.
		flLeft.setVisibility(LeftVisibility);
		flRight.setVisibility(rightVisibility);
		tvCenter.setVisibility(centerVisibility);
	}

	/**
	 * 设置左边文字
	 * @param txtRes
	 */
	public void setTitleLeftText(int txtRes) {
		tvLeft.setText(txtRes);
		// Neither this nor setTitleLeftIco shows the other view again, so calling both leaves both
		// hidden.
		ivLeft.setVisibility(View.GONE);
	}

	/**
	 * 设置左边文字
	 * @param txt
	 */
	public void setTitleLeftText(String txt) {
		tvLeft.setText(txt);
		ivLeft.setVisibility(View.GONE);
	}

	/**
	 * 设置左边图片
	 * @param icon
	 */
	public void setTitleLeftIco(int icon) {
		ivLeft.setImageResource(icon);
		tvLeft.setVisibility(View.GONE);
	}

	/**
	 * Sets the text and the icon together without changing visibility.
	 */
	public void setTitleLeftTextIco(int text, int ico) {
		tvLeftText.setText(text);
		ivLeft.setImageResource(ico);
	}


	/**
	 * 设置右边文字
	 * @param txtRes
	 */
	public void setTitleRightText(int txtRes) {
		tvRight.setText(txtRes);
		ivRight.setVisibility(View.GONE);
	}

	/**
	 * 设置右边文字
	 * @param txt
	 */
	public void setTitleRightText(String txt) {
		tvRight.setText(txt);
		ivRight.setVisibility(View.GONE);
	}

	/**
	 * 设置右边图片
	 * @param icon
	 */
	public void setTitleRightIco(int icon) {
		ivRight.setImageResource(icon);
		tvRight.setVisibility(View.GONE);
	}

	public void setTitleText(String txt) {
		tvCenter.setText(txt);
	}

	public void setTitleText(int txtRes) {
		tvCenter.setText(txtRes);
	}

	public void setTitleImg(int imgRes) {
		ivCenter.setImageResource(imgRes);
	}

	/**
	 * The listener goes on the whole frame, so taps anywhere in the left area count.
	 */
	public void setTitleLeftOnclickListener(View.OnClickListener listener) {
		flLeft.setOnClickListener(listener);
	}

	public void setTitleRightOnclickListener(View.OnClickListener listener) {
		flRight.setOnClickListener(listener);
	}

	public void setTitleCenterTextColor(int color) {
		tvCenter.setTextColor(color);
	}

	public void setTitleRightTextColor(int color) {
		tvRight.setTextColor(color);
	}

	public void setTitleLeftTextColor(int color) {
		tvLeft.setTextColor(color);
	}

	public void setSwitcherImg(int resId) {
	}

	public void setSwitcherListener(View.OnClickListener listener) {
	}


	/**
	 * The same listener goes on the text and the image, so either part of the centre responds.
	 */
	public void setTitleCenterOnclickListener(View.OnClickListener listener) {
		tvCenter.setOnClickListener(listener);
		ivCenter.setOnClickListener(listener);    
	}
	
	//在标题栏下方弹出提示框
	public void setPopWindow(PopupWindow mPopWindow,TitleBarView titlebar){

	    mPopWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E9E9E9")));
	    // Drops the popup below the bar, raised 15 pixels so it overlaps the bar's bottom edge.
	    mPopWindow.showAsDropDown(titlebar, 0, -15);
	    // These are set after showAsDropDown, so they take effect through the update() call that
	    // follows.
	    mPopWindow.setFocusable(true);
	    mPopWindow.setOutsideTouchable(true);
	    mPopWindow.update();
	}

	/**
	 * Clears the three texts; images and listeners stay.
	 */
	public void destoryView() {
		tvCenter.setText(null);
		tvLeft.setText(null);
		tvRight.setText(null);
	}
}
