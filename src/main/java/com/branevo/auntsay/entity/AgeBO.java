package com.branevo.auntsay.entity;

import java.io.Serializable;

/**
 * ChartVO 的年龄分组；目前没有代码读它的成员。
 */
public class AgeBO implements Serializable {

}
