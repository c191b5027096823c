/*
 * Shows a bottom sheet with three linked wheels for province, city and district. onCreate reads
 * the region file into a nested ordered map, fills the province wheel and preselects the values
 * passed in. When a scroll ends on the province wheel, the city and district wheels are refilled;
 * when it ends on the city wheel, the district wheel is refilled. The provinces, cities and
 * districts lists are set together with their wheels' items, so the confirm click can map each
 * wheel's current index back to its string.
 */
package com.branevo.auntsay.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.branevo.auntsay.R;
import com.branevo.auntsay.interfaces.Callback;
import com.branevo.auntsay.utils.LogUtils;
import com.branevo.auntsay.widget.OnWheelScrollListener;
import com.branevo.auntsay.widget.WheelView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 省、市、区三级滚轮选择，数据来自 assets/region.txt（每行：省 市 区 区 ...）。
 * 确定时回调 (省, 市, 区) 三个 String
 */
public class ChangeAddressDialog extends Dialog implements View.OnClickListener {

	private final Context context;
	private final Callback callback;
	private final String province, city, district;
	/**
	 * Maps province to city to districts; LinkedHashMap keeps the file's order, which becomes the
	 * wheel order.
	 */
	private final Map<String, Map<String, List<String>>> regions = new LinkedHashMap<>();
	private List<String> provinces, cities, districts;
	private WheelView wvProvince, wvCity, wvDistrict;

	public ChangeAddressDialog(Context context, String province, String city, String district, Callback callback) {
		super(context, R.style.Theme_Dialog_From_Bottom);
		this.context = context;
		this.province = province;
		this.city = city;
		this.district = district;
		this.callback = callback;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_change_address);
		// Stretches the window to the screen width and pins it to the bottom.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);

		// Must run before the province list is built from the map's keys.
		loadRegions();
		wvProvince = (WheelView) findViewById(R.id.wv_address_province);
		wvCity = (WheelView) findViewById(R.id.wv_address_city);
		wvDistrict = (WheelView) findViewById(R.id.wv_address_district);
		findViewById(R.id.address_cancel_tv).setOnClickListener(this);
		findViewById(R.id.address_sure_tv).setOnClickListener(this);

		provinces = new ArrayList<>(regions.keySet());
		wvProvince.setItems(provinces);
		wvProvince.setCurrentItem(provinces.indexOf(province));
		showCities(city, district);
		wvProvince.addScrollingListener(new ScrollFinished() {
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// null matches nothing, so the first city and its first district are shown.
				showCities(null, null);
			}
		});
		wvCity.addScrollingListener(new ScrollFinished() {
			@Override
			public void onScrollingFinished(WheelView wheel) {
				showDistricts(null);
			}
		});
	}

	/** 当前省的城市，选中 selectedCity（没有则第一个） */
	private void showCities(String selectedCity, String selectedDistrict) {
		// indexOf gives -1 for a missing or null name, and Math.max turns that into 0, the first
		// entry.
		cities = new ArrayList<>(regions.get(provinces.get(wvProvince.getCurrentItem())).keySet());
		wvCity.setItems(cities);
		wvCity.setCurrentItem(Math.max(0, cities.indexOf(selectedCity)));
		showDistricts(selectedDistrict);
	}

	private void showDistricts(String selectedDistrict) {
		districts = regions.get(provinces.get(wvProvince.getCurrentItem())).get(cities.get(wvCity.getCurrentItem()));
		wvDistrict.setItems(districts);
		wvDistrict.setCurrentItem(Math.max(0, districts.indexOf(selectedDistrict)));
	}

	private void loadRegions() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("region.txt"), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// A line like "P C D1 D2" yields province P, city C and districts [D1, D2].
				String[] parts = line.trim().split("\\s+");
				// A line needs at least a province, a city and one district.
				if (parts.length < 3) {
					continue;
				}
				Map<String, List<String>> cityMap = regions.get(parts[0]);
				if (cityMap == null) {
					cityMap = new LinkedHashMap<>();
					regions.put(parts[0], cityMap);
				}
				List<String> districtList = new ArrayList<>();
				for (int i = 2; i < parts.length; i++) {
					districtList.add(parts[i]);
				}
				// A second line for the same province and city replaces the earlier district list.
				cityMap.put(parts[1], districtList);
			}
			reader.close();
		} catch (IOException e) {
			// On a read error, regions keeps whatever lines were read before the error.
			LogUtils.e("读取地区数据失败", e);
		}
	}

	@Override
	public void onClick(View v) {
		// Any click other than confirm just closes the dialog without calling back.
		if (v.getId() == R.id.address_sure_tv) {
			callback.callback(provinces.get(wvProvince.getCurrentItem()), cities.get(wvCity.getCurrentItem()),
					districts.get(wvDistrict.getCurrentItem()));
		}
		dismiss();
	}

	/**
	 * Gives the anonymous listeners an empty start handler, so they only define the finish step.
	 */
	private abstract static class ScrollFinished implements OnWheelScrollListener {
		@Override
		public void onScrollingStarted(WheelView wheel) {
		}
	}
}
