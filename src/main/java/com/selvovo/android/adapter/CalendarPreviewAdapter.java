/*
 * Reuses CalendarAdapter's grid and colouring but hands it an empty deliverable list, so
 * isAvailable never matches. It then paints a plan background over each in-month cell whose
 * yyyyMMdd date appears in the plan list.
 */
package com.selvovo.android.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.selvovo.android.R;
import com.selvovo.android.bean.DeliveryRuleSetBean;
import com.selvovo.android.bean.PreviewDeliveryPlanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 送菜计划预览的月历：与选择配送日期的月历相同（无可选日期），计划中送菜的日期加底色。
 */
public class CalendarPreviewAdapter extends CalendarAdapter {

	private List<PreviewDeliveryPlanBean.Plan> plans;

	/**
	 * @param plans 送菜计划（day 为 yyyyMMdd）
	 */
	public CalendarPreviewAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
			int year_c, int month_c, int day_c, List<PreviewDeliveryPlanBean.Plan> plans) {
		// Because the list is empty, in-month cells stay black unless they are selected.
		super(context, rs, jumpMonth, jumpYear, year_c, month_c, day_c,
				new ArrayList<DeliveryRuleSetBean.Availabledays>());
		this.plans = plans;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The range test covers dayOfWeek through dayOfWeek + daysOfMonth - 1, so
		// neighbouring-month cells are never looked up. This runs after super, so on a selected
		// plan day this background replaces the checked one while the text stays white.
		if (position >= getStartPositon() - 7 && position <= getEndPosition() - 7 && isPlanDay(position)) {
			view.findViewById(R.id.tvtext).setBackgroundResource(R.drawable.preview_delivery_have_choose);
		}
		return view;
	}

	// 该格的日期是否有送菜计划
	private boolean isPlanDay(int position) {
		String day = getDayByClickItemStr(position);
		// This uses the same padding as isAvailable, so day "9" becomes "09". The plans list must
		// be non-null.
		String date = getYearByClickItemStr(position) + getMonthByClickItemStr(position)
				+ (day.length() == 1 ? "0" + day : day);
		for (PreviewDeliveryPlanBean.Plan plan : plans) {
			if (date.equals(plan.getDay())) {
				return true;
			}
		}
		return false;
	}
}
