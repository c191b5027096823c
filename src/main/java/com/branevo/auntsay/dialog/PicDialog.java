/*
 * Presents a full-width sheet at the bottom of the screen with take-photo, pick-from-album and
 * cancel actions. Each action forwards the tap to a listener the caller supplies through the
 * setters. The listeners are wired to the views once, in onCreate, after the layout is inflated
 * and the window is sized.
 */
package com.branevo.auntsay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.branevo.auntsay.R;

public class PicDialog extends Dialog {

	private Context context;
	private TextView takePhotoTv, cancelPhotoTv,selectPhotoAlubmTv;
	private View.OnClickListener chooseAlbumListener;
	private View.OnClickListener takePhotoListener;
	private View.OnClickListener cancelListener;
	
	public PicDialog(Context context,int theme) {
		super(context, theme);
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
		setContentView(R.layout.dialog_choice_pic);
		initValues();
		initView();
		initListener();
	}
	
	private void initValues(){
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		lp.width = dm.widthPixels; // 设置宽度
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}
	
	private void initView(){
		this.takePhotoTv = (TextView) findViewById(R.id.take_photo_tv);
		this.cancelPhotoTv = (TextView) findViewById(R.id.cancel_photo);
		this.selectPhotoAlubmTv = (TextView) findViewById(R.id.from_photo_album);
	}
	
	private void initListener(){
		// Take-photo and album taps call their listeners without a null check, so both setters
		// must be called before the user can tap.
		this.takePhotoTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				takePhotoListener.onClick(v);
			}
		});
		
		selectPhotoAlubmTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseAlbumListener.onClick(v);
			}
		});
		
		// The cancel listener is checked only here, when onCreate runs. Setting it after the
		// dialog is first shown has no effect, and the default handler, which just dismisses,
		// stays in place.
		if(cancelListener != null){
			cancelPhotoTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					cancelListener.onClick(v);
				}
			});
		} else{
			cancelPhotoTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
		
	}
	
	/**
	 * Takes effect even after show, since the click handler reads this field at tap time.
	 */
	public void setChooseAlbumListener(View.OnClickListener chooseAlbumListener){
		this.chooseAlbumListener = chooseAlbumListener;
	}

	public void setTakePhotoListener(View.OnClickListener takePhotoListener){
		this.takePhotoListener = takePhotoListener;
	}

	public void setCancelListener(View.OnClickListener cancelListener){
		this.cancelListener = cancelListener;
	}

}
