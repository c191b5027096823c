package com.ralviria.media.widget;

/**
 * 播放器的电源状态监听（DetailsActivity 只持有这个类型）
 */
public interface IPowerStateListener {
}
