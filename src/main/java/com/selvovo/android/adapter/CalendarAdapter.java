/*
 * Builds a fixed 42-cell month grid that starts on Sunday, and fills in every cell's day text once
 * in the constructor. getView colours each cell by three tests in a fixed order: the cell lies
 * outside the shown month, the cell is the selected one, or its yyyyMMdd date is in the
 * deliverable list. Callers set the selection through setSelectedPosition, and nothing here calls
 * notifyDataSetChanged, so callers must refresh the view themselves. The position helpers count
 * the weekday header, so callers subtract 7 to get a cell index, as CalendarPreviewAdapter does.
 */
package com.selvovo.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.bean.DeliveryRuleSetBean;

import java.util.Calendar;
import java.util.List;

/**
 * 选择配送日期的月历：6 行 7 列共 42 格，星期日开头；本月之前、之后的格子显示上月、下月的日期（灰色），
 * 可配送的日期用黄色，选中的日期用绿底。
 * 位置换算沿用"星期标题占 7 格"的算法：本月第一天在 getStartPositon() - 7，最后一天在 getEndPosition() - 7。
 */
public class CalendarAdapter extends BaseAdapter {

	private Context context;
	private Resources res;
	private List<DeliveryRuleSetBean.Availabledays> availabledays;

	/** 每一格显示的日子 */
	private String[] dayNumber = new String[42];
	/** 本月 1 号是星期几，0 为星期日 */
	private int dayOfWeek;
	/** 本月天数 */
	private int daysOfMonth;
	/** 显示的年、月 */
	private int showYear;
	private int showMonth;
	/** 今天 */
	private int sys_year;
	private int sys_month;
	private int sys_day;
	/**
	 * -1 means no cell is selected. A position outside the shown month never draws as selected,
	 * because getView tests the month range first.
	 */
	private int selectedPosition = -1;

	/**
	 * @param jumpMonth 相对今天所在月份的月偏移
	 * @param jumpYear 年偏移
	 * @param year_c 今天的年
	 * @param month_c 今天的月（1-12）
	 * @param day_c 今天的日
	 * @param availabledays 可配送的日期（day 为 yyyyMMdd）
	 */
	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
			int year_c, int month_c, int day_c, List<DeliveryRuleSetBean.Availabledays> availabledays) {
		this.context = context;
		this.res = rs;
		this.availabledays = availabledays;
		sys_year = year_c;
		sys_month = month_c;
		sys_day = day_c;

		// clear() drops the current time fields, so only the date set below counts. Calendar is
		// lenient by default, so a month index past 11 or below 0 rolls into the next or previous
		// year. For example, month_c 12 with jumpMonth 1 sets index 12, which reads back as
		// January of year_c + 1.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		showYear = calendar.get(Calendar.YEAR);
		showMonth = calendar.get(Calendar.MONTH) + 1;
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so this gives 0 to 6, the number of leading cells
		// taken by the previous month.
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Stepping back one month gives the previous month's length for the leading cells.
		// showYear and showMonth were already read, so this step does not affect them.
		calendar.add(Calendar.MONTH, -1);
		int lastDaysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		// Example: the 1st falls on a Wednesday (dayOfWeek 3), the month has 31 days and the
		// previous month has 29. Cells 0 to 2 hold 27, 28 and 29, cells 3 to 33 hold 1 to 31, and
		// cells 34 to 41 hold 1 to 8. Since dayOfWeek + daysOfMonth is at most 37, at least 5
		// trailing cells always remain.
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
		// Clears any background left on a recycled view, so only the checked cell keeps the
		// checked drawable.
		textView.setBackgroundResource(0);
		// Order matters: an out-of-month cell stays gray even when it is selected or listed, and
		// the selected cell overrides the deliverable colour.
		if (position < dayOfWeek || position >= dayOfWeek + daysOfMonth) {
			// 上月、下月的日期
			textView.setTextColor(res.getColor(R.color.calendar_gray));
		} else if (position == selectedPosition) {
			textView.setTextColor(Color.WHITE);
			textView.setBackgroundResource(R.drawable.delivery_date_checked);
		} else if (isAvailable(position)) {
			textView.setTextColor(res.getColor(R.color.calendar_yellow));
		} else {
			textView.setTextColor(res.getColor(R.color.calendar_black));
		}
		return convertView;
	}

	// 该格的日期是否在可配送日期中
	private boolean isAvailable(int position) {
		String day = getDayByClickItemStr(position);
		if (day.length() == 1) {
			// Concatenating the int 0 with the string pads a single digit, so day "5" becomes
			// "05".
			day = 0 + day;
		}
		// Example: shown month 3 and cell day "5" give the year followed by "0305", the same
		// yyyyMMdd form as getDay(). The list must be non-null, and it is scanned linearly for
		// every cell drawn.
		String date = getYearByClickItemStr(position) + getMonthByClickItemStr(position) + day;
		for (DeliveryRuleSetBean.Availabledays availableday : availabledays) {
			if (date.equals(availableday.getDay())) {
				return true;
			}
		}
		return false;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	/** 本月第一天的位置（含 7 格星期标题） */
	public int getStartPositon() {
		// With dayOfWeek 3 this returns 10, and subtracting 7 gives cell 3, which holds the 1st.
		return dayOfWeek + 7;
	}

	/** 本月最后一天的位置（含 7 格星期标题） */
	public int getEndPosition() {
		// With dayOfWeek 3 and 31 days this returns 3 + 31 + 7 - 1 = 40, which is cell 33 after
		// subtracting 7.
		return dayOfWeek + daysOfMonth + 7 - 1;
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	/**
	 * These year and month getters ignore position and return the shown month, even for leading or
	 * trailing cells that hold days of a neighbouring month.
	 */
	public int getYearByClickItem(int position) {
		return showYear;
	}

	public int getMonthByClickItem(int position) {
		return showMonth;
	}

	/** 点击格的日子，如 "5" */
	public String getDayByClickItem(int position) {
		return dayNumber[position];
	}

	public String getYearByClickItemStr(int position) {
		return String.valueOf(showYear);
	}

	/** 两位的月份，如 "03"，与 yyyyMMdd 对齐 */
	public String getMonthByClickItemStr(int position) {
		return showMonth < 10 ? "0" + showMonth : String.valueOf(showMonth);
	}

	/** 不补零的日子，调用方自行补零 */
	public String getDayByClickItemStr(int position) {
		return dayNumber[position];
	}

	/**
	 * These return the today values passed to the constructor, whatever the position.
	 */
	public int getYearNowByClickItem(int position) {
		return sys_year;
	}

	public int getMonthNowByClickItem(int position) {
		return sys_month;
	}

	public int getDayNowByClickItem(int position) {
		return sys_day;
	}
}
