/*
 * Shows a delivery plan, passed in as a JSON intent extra, as a one-month calendar grid with
 * previous and next month buttons. initWidget reads the extras, parses the plan and builds a
 * CalendarPreviewAdapter from today's date plus a month offset. It then fills the header with the
 * adapter's shown year and month. startInvoke only registers the two buttons, so it depends on
 * initWidget having looked them up. Each button click shifts the month offset by one, rebuilds the
 * adapter and relabels the header.
 */
package com.selvovo.android.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.adapter.CalendarPreviewAdapter;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.PreviewDeliveryPlanBean;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 送菜计划预览，以日历形式按月显示
 */
public class PreviewDeliveryPlanActivity extends BaseTitleActivity {

	/** 预览第一个日期文本的 **/
	private String firstDate;
	private String jsonPreviewPlan;
	/** 由 jsonPreviewPlan 解析出的送菜计划对象 **/
	private PreviewDeliveryPlanBean bean;
	private CalendarPreviewAdapter calV = null;
	private GridView gridView = null;// 日历网状的view
	private TextView topText = null;// 日期头部的textview

	private int whichweekFlag;// 用来标识送菜到第几周的第一次送
	private int whichweekFlagTwo;// 用来标识送菜到第几周的第二次送
	private int day;// 本地变量日
	private int deliveryMonths;
	private String firstTimeSpanId, timespanId, timespanIdTwo, lidianTime,
			ruzhuTime;

	private String week_delivery_times;// 每周送餐次数
	/**
	 * Static and never reset here, so a later launch of this activity opens on the month last
	 * viewed rather than on the current month.
	 */
	private static int jumpMonth = 0; // 每点击一次左右按钮，月份减一或加一
	private static int jumpYear = 0; // 年份偏移量
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	private TextView delivery_plan_left, delivery_plan_right;
	private String state = "";

	/**
	 * The pattern yyyy-M-d has no zero padding, so splitting on '-' gives the year, the month as 1
	 * to 12, and the day.
	 */
	public PreviewDeliveryPlanActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date);
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.preview_delivery_plan_activity);
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * 初始化组件
	 */
	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle(R.string.preview_delivery_plan);
		firstDate = getIntent().getStringExtra("firstDate");
		jsonPreviewPlan = getIntent().getStringExtra("jsonPreviewPlan");
		bean = ParseJson.fromJson(jsonPreviewPlan,
				PreviewDeliveryPlanBean.class);
		// Both week flags fall back to -1 when the extra is absent.
		whichweekFlag = getIntent().getIntExtra("whichweekFlag", -1);

		whichweekFlagTwo = getIntent().getIntExtra("whichweekFlagTwo", -1);
		firstTimeSpanId = getIntent().getStringExtra("firsttimespanid");
		timespanId = getIntent().getStringExtra("timespanId");
		
		timespanIdTwo = getIntent().getStringExtra("timespanIdTwo");

		week_delivery_times = getIntent()
				.getStringExtra("week_delivery_times");
		// 添加每日的数据
		calV = new CalendarPreviewAdapter(this, getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c, bean.getPlan()); // 得到calendar的实例
		// Must run before setAdapter because it is what assigns gridView.
		addGridView();
		gridView.setAdapter(calV);

		delivery_plan_left = (TextView) findViewById(R.id.delivery_plan_left);
		delivery_plan_right = (TextView) findViewById(R.id.delivery_plan_right);
		topText = (TextView) findViewById(R.id.delivery_plan_date_tv);
		// The header text comes from calV, so it can only be set after the adapter exists.
		addTextToTopTextView(topText);
	}

	/** 添加头部的年份和月份信息 **/
	public void addTextToTopTextView(TextView view) {
		// Builds the year, the 年 character, the month, the 月 character and a trailing tab from
		// whatever month the current adapter shows.
		StringBuffer textDate = new StringBuffer();
		// 设置头部文字中，年份
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}

	@Override
	public void startInvoke() {
		// Clicks reach onClick below, which first passes them to the base class before handling
		// the month buttons.
		delivery_plan_left.setOnClickListener(this);
		delivery_plan_right.setOnClickListener(this);
	}

	private void addGridView() {
		// Looks up the grid again and makes the highlight on tapped cells transparent, so it is
		// repeated on each month change.
		gridView = (GridView) findViewById(R.id.delivery_plan_date_gridview);
		// 去除gridView点击时默认会出现的蓝色选中边框
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int gvFlag = 0;
		switch (v.getId()) {
		case R.id.delivery_plan_left:
			addGridView();
			// Only jumpMonth moves and jumpYear is passed unchanged, so any change of year comes
			// from how the adapter combines month_c with the offset.
			jumpMonth--;
			// A new adapter is built for every step instead of updating the old one, and the
			// header is then relabelled from it.
			calV = new CalendarPreviewAdapter(this, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c, bean.getPlan()); // 得到calendar的实例
			gridView.setAdapter(calV);
			gvFlag++;
			addTextToTopTextView(topText);
			break;
		case R.id.delivery_plan_right:
			addGridView();
			// Same as the left case, but one month forward.
			jumpMonth++;
			calV = new CalendarPreviewAdapter(this, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c, bean.getPlan()); // 得到calendar的实例
			gridView.setAdapter(calV);
			addTextToTopTextView(topText);
			gvFlag++;
			break;
		}
	}

}
