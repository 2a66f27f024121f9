package com.selvovo.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.bean.PreviewDeliveryPlanBean;

import java.util.Calendar;
import java.util.List;

/**
 * 送菜计划预览的月历：6 行 7 列共 42 格，星期日开头；上月、下月的日期灰色，计划中送菜的日期加底色。
 */
public class CalendarPreviewAdapter extends BaseAdapter {

	private Context context;
	private Resources res;
	private List<PreviewDeliveryPlanBean.Plan> plans;

	/** 每一格显示的日子 */
	private String[] dayNumber = new String[42];
	/** 本月 1 号是星期几，0 为星期日 */
	private int dayOfWeek;
	private int daysOfMonth;
	private int showYear;
	private int showMonth;

	/**
	 * @param jumpMonth 相对今天所在月份的月偏移
	 * @param jumpYear 年偏移
	 * @param plans 送菜计划（day 为 yyyyMMdd）
	 */
	public CalendarPreviewAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
			int year_c, int month_c, int day_c, List<PreviewDeliveryPlanBean.Plan> plans) {
		this.context = context;
		this.res = rs;
		this.plans = plans;

		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		showYear = calendar.get(Calendar.YEAR);
		showMonth = calendar.get(Calendar.MONTH) + 1;
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.add(Calendar.MONTH, -1);
		int lastDaysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		for (int i = 0; i < dayNumber.length; i++) {
			if (i < dayOfWeek) {
				dayNumber[i] = String.valueOf(lastDaysOfMonth - dayOfWeek + 1 + i);
			} else if (i < dayOfWeek + daysOfMonth) {
				dayNumber[i] = String.valueOf(i - dayOfWeek + 1);
			} else {
				dayNumber[i] = String.valueOf(i - dayOfWeek - daysOfMonth + 1);
			}
		}
	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}

	@Override
	public String getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.calendar_item, parent, false);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.tvtext);
		textView.setText(dayNumber[position]);
		textView.setBackgroundResource(0);
		if (position < dayOfWeek || position >= dayOfWeek + daysOfMonth) {
			// 上月、下月的日期
			textView.setTextColor(res.getColor(R.color.calendar_gray));
		} else {
			textView.setTextColor(res.getColor(R.color.calendar_black));
			if (isPlanDay(position)) {
				textView.setBackgroundResource(R.drawable.preview_delivery_have_choose);
			}
		}
		return convertView;
	}

	// 该格的日期是否有送菜计划
	private boolean isPlanDay(int position) {
		String month = showMonth < 10 ? "0" + showMonth : String.valueOf(showMonth);
		String day = dayNumber[position].length() == 1 ? "0" + dayNumber[position] : dayNumber[position];
		String date = showYear + month + day;
		for (PreviewDeliveryPlanBean.Plan plan : plans) {
			if (date.equals(plan.getDay())) {
				return true;
			}
		}
		return false;
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}
}
