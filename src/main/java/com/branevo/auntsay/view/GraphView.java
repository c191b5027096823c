/*
 * Custom view built only from code, taking both percentages and both labels at construction. init
 * reads the display size once and sets up the bar and text paints. onDraw places everything
 * relative to the screen's horizontal centre, within the band from y 20 to 60.
 */
package com.branevo.auntsay.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.WindowManager;

import com.branevo.auntsay.MyApplication;

/**
 * Draws two opposing horizontal bars with labels: leftPercent grows leftward from the centre,
 * rightPercent rightward, both read as percentages.
 */
public class GraphView extends View {
	private Paint paint, fontpaint;
	private WindowManager wm;
	private int screenWidth, screenHeight, rightPercent;
	private int leftPercent;
	private String leftLabel, rightLabel;

	public GraphView(Context context, int leftPercent, int rightPercent, String leftLabel,
			String rightLabel) {
		super(context);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		this.leftPercent = leftPercent;
		this.leftLabel = leftLabel;
		this.rightLabel = rightLabel;
		this.rightPercent = rightPercent;
		init();
	}

	private void init() {
		// This is the whole display width, not the view's own width, so the bars are centred on
		// the screen.
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();
		paint = new Paint();
		paint.setARGB(255, 255, 128, 122);
		fontpaint = new Paint();
		fontpaint.setARGB(255, 51, 51, 51);
		fontpaint.setTextSize(30);
		// Overwritten two lines down by the font loaded from assets, which is the one the labels
		// use.
		fontpaint.setTypeface(MyApplication.getTypeface());
		Typeface face=Typeface.createFromAsset(getContext().getAssets(), "font/hyqihei_40s.ttf"); //根据路径得到Typeface 
		fontpaint.setTypeface(face); 
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawText(leftLabel, screenWidth / 2 - 80, 50, fontpaint);
		canvas.drawText(rightLabel, screenWidth / 2 + 10, 50, fontpaint);
		if (leftPercent != 0) {
			// Bar length is screenWidth*leftPercent/200 minus leftPercent*9/5; e.g. width 1080 and
			// leftPercent 50 gives 270-90=180 pixels ending 90 left of centre.
			canvas.drawRect(screenWidth / 2 - 90 - (screenWidth * leftPercent / 200)+(leftPercent*9/5), 20, screenWidth / 2 - 90, 60, paint);
			canvas.drawText(leftPercent + "%", screenWidth / 2 - 90- (screenWidth * leftPercent / 200)+(leftPercent*9/5)-80, 50, fontpaint);
		} else if (leftPercent == 0) {
			// Zero still draws a stub screenWidth/200-1 wide, e.g. 1080/200=5, so 4 pixels.
			canvas.drawRect(screenWidth / 2 - 90 - (screenWidth / 200)+1, 20, screenWidth / 2 - 90, 60, paint);
			// With leftPercent 0 the x works out to screenWidth/2-170, which is 80 left of the
			// bar's end.
			canvas.drawText("  0%", screenWidth / 2 - 90- (screenWidth * leftPercent / 200)+(leftPercent*9/5)-80, 50, fontpaint);
		}
		if (rightPercent != 0) {
			// Mirror of the left bar, starting 90 right of centre and extending by the same
			// formula with rightPercent.
			canvas.drawRect(screenWidth / 2 + 90, 20, screenWidth / 2 + (screenWidth * rightPercent / 200)+90-(rightPercent*9/5), 60, paint);
			// The percent text starts 15 pixels past the bar's right end.
			canvas.drawText(rightPercent + "%", screenWidth / 2 + (screenWidth * rightPercent / 200)+90-(rightPercent*9/5)+15, 50, fontpaint);
		} else if (rightPercent == 0) {
			// Same stub as on the left, 4 pixels wide at width 1080.
			canvas.drawRect(screenWidth / 2 + 90, 20, screenWidth / 2 + (screenWidth / 200)+90-1, 60, paint);
			canvas.drawText("0%", screenWidth / 2 + (screenWidth * rightPercent / 200)+90-(rightPercent*9/5)+15, 50, fontpaint);
		}
	}
}
