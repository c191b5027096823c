/*
 * A 500 ms Animation that rotates its view about the vertical axis through its centre with a
 * Camera. Before building each frame's matrix, it passes the interpolated time to an optional
 * listener.
 */
package com.branevo.auntsay.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕竖直中轴的3D翻转动画：前半程转到侧面（90度），后半程从另一侧转回正面，
 * 每一帧把进度告诉 InterpolatedTimeListener（超过0.5时视图正侧对着屏幕，适合换内容）。
 */
public class RotateAnimation extends Animation {

	public interface InterpolatedTimeListener {
		void interpolatedTime(float interpolatedTime);
	}

	private InterpolatedTimeListener listener;
	private final Camera camera = new Camera();
	private float centerX, centerY;

	public RotateAnimation() {
		setDuration(500);
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		// At 0.25 the angle is 45; at 0.75 it is 135 - 180 = -45, so past the midpoint the view
		// turns back toward 0 from the other side.
		float degree = 180 * interpolatedTime;
		if (interpolatedTime > 0.5f) {
			// 后半程从 -90 度转回 0，显示正面而不是镜像
			degree -= 180;
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degree);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the origin to the centre before the rotation and back after it makes the view
		// turn about its own middle.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
