/*
 * Mutable name and checked flag; the no-argument constructor leaves name null and checked false.
 */
package com.branevo.auntsay.entity;

public class SkinDO {
	public boolean checked;
	public String name;

	public SkinDO() {
	}

	public SkinDO(String name, boolean checked) {
		this.checked = checked;
		this.name = name;
	}
}
