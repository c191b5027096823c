// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: the options of LocationClient.
package com.baidu.location;

/**
 * 这里没有定位设备, 只有"是否要地址"影响结果, 其余选项只是收下
 */
public class LocationClientOption {

	public static final int NetWorkFirst = 2;

	public enum LocationMode {
		Hight_Accuracy
	}

	boolean isNeedAddress;

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public void setAddrType(String addrType) {
	}

	public void setOpenGps(boolean openGps) {
	}

	public void disableCache(boolean disable) {
	}

	public void setProdName(String prodName) {
	}

	public void setPriority(int priority) {
	}
}
