/*
 * Shows a bottom sheet with year, month and day wheels for a birthday. Each wheel's index maps to
 * its value by an offset: the year is START_YEAR plus the index, and the month and day are the
 * index plus one. When a scroll ends on the year or month wheel, the day wheel is rebuilt so that
 * its length fits that month.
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
import com.branevo.auntsay.utils.DateUtils;
import com.branevo.auntsay.widget.OnWheelScrollListener;
import com.branevo.auntsay.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 生日的年、月、日滚轮选择，确定时回调 (年, 月(1-12), 日) 三个 Integer
 */
public class ChangeBirthDialog extends Dialog implements View.OnClickListener {
	/**
	 * The year wheel runs from this year up to the current year, both included.
	 */
	private static final int START_YEAR = 1950;
	private static final int DEFAULT_YEAR = 1990;

	private final Context context;
	private final Callback callback;
	private WheelView wvYear, wvMonth, wvDay;

	public ChangeBirthDialog(Context context, Callback callback) {
		super(context, R.style.Theme_Dialog_From_Bottom);
		this.context = context;
		this.callback = callback;
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_change_birth);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = context.getResources().getDisplayMetrics().widthPixels;
		lp.gravity = Gravity.BOTTOM;
		getWindow().setAttributes(lp);

		wvYear = (WheelView) findViewById(R.id.wv_birth_year);
		wvMonth = (WheelView) findViewById(R.id.wv_birth_month);
		wvDay = (WheelView) findViewById(R.id.wv_birth_day);
		findViewById(R.id.birth_cancel_tv).setOnClickListener(this);
		findViewById(R.id.birth_sure_tv).setOnClickListener(this);

		wvYear.setItems(numbers(START_YEAR, DateUtils.getYear(), "年"));
		// Index 40 selects 1990 as the initial year.
		wvYear.setCurrentItem(DEFAULT_YEAR - START_YEAR);
		wvMonth.setItems(numbers(1, 12, "月"));
		showDays();
		OnWheelScrollListener daysFollow = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				showDays();
			}
		};
		wvYear.addScrollingListener(daysFollow);
		wvMonth.addScrollingListener(daysFollow);
	}

	/** 按选中的年月刷新日数（超出的日落到月末） */
	private void showDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// clear() zeroes the other fields, and the month index is already the 0-based month
		// Calendar expects; for example, index 1 is February.
		calendar.set(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem(), 1);
		// For 1990 with month index 1 this gives 28 days; for 2000 it gives 29.
		wvDay.setItems(numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "日"));
	}

	private static List<String> numbers(int from, int to, String unit) {
		List<String> list = new ArrayList<>();
		for (int i = from; i <= to; i++) {
			list.add(i + unit);
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.birth_sure_tv) {
			// Adding 1 to the month index gives 1-12, and the day is converted the same way.
			callback.callback(START_YEAR + wvYear.getCurrentItem(), wvMonth.getCurrentItem() + 1, wvDay.getCurrentItem() + 1);
		}
		dismiss();
	}
}
