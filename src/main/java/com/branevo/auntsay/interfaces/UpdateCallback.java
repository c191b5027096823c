/*
 * Declares one hook for asking an implementer to refresh its layout.
 */
package com.branevo.auntsay.interfaces;

/**
 * 类描述：更新相关接口
 */
public interface UpdateCallback {
    void updateLayout();
}
