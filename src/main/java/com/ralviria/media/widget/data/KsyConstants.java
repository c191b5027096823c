/*
 * Holds one shared int constant, SCREEN_VIEW_COLOR, with the value 1.
 */
package com.ralviria.media.widget.data;

public class KsyConstants {
	/**
	 * 播放器渐变色
	 */
	public final static int SCREEN_VIEW_COLOR = 1;

}
