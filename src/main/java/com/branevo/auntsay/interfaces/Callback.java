/*
 * Declares one callback that takes any number of untyped arguments.
 */
package com.branevo.auntsay.interfaces;

/**
 * 描述：通用回调接口
 */
public interface Callback {
	public void callback(Object... args);
}
