package com.ralviria.media.widget.data;

/** 
 * KSY播放器模式
 */

public class MediaPlayMode {
	/**
	 * 全屏
	 */
	public final static int PLAYMODE_FULLSCREEN = 0;
	/**
	 * 窗口
	 */
	public final static int PLAYMODE_WINDOW = 1;
}
