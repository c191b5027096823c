// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: one location fix.
package com.baidu.location;

/**
 * Only type and address; Baidu's BDLocation also gives coordinates.
 */
public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final String addrStr;

	BDLocation(int locType, String addrStr) {
		this.locType = locType;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
