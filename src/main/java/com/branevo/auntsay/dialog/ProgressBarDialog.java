/*
 * Shows a modal loading view with a caption. It cannot be closed by the back key or by touching
 * outside, so the code that shows it must dismiss it.
 */
package com.branevo.auntsay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.branevo.auntsay.R;

public class ProgressBarDialog extends Dialog {

	private Context context;
	private String showText;
	
	public ProgressBarDialog(Context context,int theme) {
		super(context, theme);
		this.context = context;
		init();
	}
	
	public  ProgressBarDialog(Context context,int theme,String showText){
		super(context, theme);
		this.context = context;
		this.showText = showText;
		init();
	}
	
	private void init() {
		this.setCanceledOnTouchOutside(false);
		this.setCancelable(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_progressbar);
		TextView textView = (TextView) findViewById(R.id.show_text_tv);
		// The caption comes from the three-argument constructor; the two-argument constructor
		// leaves it null.
		textView.setText(showText);
	}
}
