// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: a location device with one fixed
// place, the address text of the JVM system property "auntsay.location.address".
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() 之后在主线程发出一次网络定位, 给那时已注册的监听; stop() 取消还没发出的定位
 */
public class LocationClient {

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			String address = option.isNeedAddress
					? System.getProperty("auntsay.location.address", "广东省深圳市南山区") : null;
			// Always a network fix with no coordinates; the context and other options are ignored.
			BDLocation location = new BDLocation(BDLocation.TypeNetWorkLocation, address);
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		handler.removeCallbacks(deliver);
		handler.post(deliver);
	}

	public void stop() {
		handler.removeCallbacks(deliver);
	}
}
