/*
 * Mutable holder for one skin test question: its prompt and the option texts in display order.
 */
package com.branevo.auntsay.model;

import java.util.List;

/**
 * 肤质测试的一道题：题目和选项
 */
public class ChooseModel {
	private String topic;
	/**
	 * The list is stored by reference, not copied.
	 */
	private List<String> options;

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public List<String> getOptions() {
		return options;
	}

	public void setOptions(List<String> options) {
		this.options = options;
	}
}
