/*
 * Lets the user pick a delivery date and a delivery time span, then returns both to the caller.
 * initWidget parses the JSON string passed in as "deliverytimespan". Its time spans fill times and
 * timeSpanId side by side, and the first address's available days fill dates. A grid shows the
 * times and a list shows the dates. Each tap stores the chosen value and highlights that row
 * through its adapter's selectedPosition. The confirm button refuses to finish until both a date
 * and a time are chosen, then returns them in the result intent.
 */
package com.selvovo.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.SettleAccountsBean;
import com.selvovo.android.net.ParseJson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryTimeActivity extends BaseTitleActivity {

	private GridView  choose_delivery_time_gridview;
	private ListView choose_delivery_date_listview;
	/**
	 * Span names, index-aligned with timeSpanId, so one grid position gives both the shown name
	 * and its id.
	 */
	private List<String> times;
	private List<String> dates;
	private List<String> timeSpanId;// 配送时间段编号
	/**
	 * These three stay null until a tap sets them; the confirm button tests listDate and gridTime
	 * for null to tell whether a choice was made.
	 */
	private String listDate;// 配送的日期
	private String gridTime;// 配送的时间段
	private String timespanId;// 配送的时间段编号
	private Button delivery_button;
	private DeliveryTimeAdapter deliveryTimeAdapter = null;
	private DeliveryDateAdapter deliveryDateAdapter = null;

	@Override
	public void setContentView() {
		setContentView(R.layout.delivery_time_activity);
	}

	public void initWidget() {
		super.initWidget();
		setActionBarTitle("配送时间");

		deliveryTimeAdapter = new DeliveryTimeAdapter();
		deliveryDateAdapter = new DeliveryDateAdapter();
		choose_delivery_time_gridview = (GridView) findViewById(R.id.choose_delivery_time_gridview);
		choose_delivery_date_listview = (ListView) findViewById(R.id.choose_delivery_date_listview);
		delivery_button = (Button) findViewById(R.id.delivery_button);
		// The same JSON is parsed here into a bean for the time spans and again below with
		// org.json for the dates.
		String jsonDate = getIntent().getStringExtra("deliverytimespan");
		SettleAccountsBean dateBean = ParseJson.fromJson(jsonDate, SettleAccountsBean.class);
		List<SettleAccountsBean.deliverytimespan> timesBean = dateBean.getDeliverytimespan();// 获取deliverytimespan内的数组
		int lenght = timesBean.size();
		times = new ArrayList<String>();
		timeSpanId = new ArrayList<String>();
		for (int i = 0; i < lenght; i++) {
			times.add(timesBean.get(i).getTimespanname());
			timeSpanId.add(timesBean.get(i).getTimespanid());
		}
		choose_delivery_time_gridview.setAdapter(deliveryTimeAdapter);
		// Called on a fresh adapter instance, but the helper reads only the adapter already set on
		// the grid, so it measures deliveryTimeAdapter's cells. It must run after setAdapter; with
		// no adapter it does nothing.
		new DeliveryTimeAdapter().setGridViewHeight(choose_delivery_time_gridview);

		dates = new ArrayList<String>();
		// At most seven dates are read, all from the first address. The JSON is parsed anew on
		// each pass; any JSONException, such as fewer than seven available days, is printed and
		// that pass adds nothing, so dates can end up shorter than seven.
		for (int i = 0; i < 7; i++) {
			try {
				JSONObject jsonobject = new JSONObject(jsonDate);
				JSONArray jsonArray = jsonobject.getJSONArray("addresses");
				JSONObject firstAddress = jsonArray.getJSONObject(0);
				JSONArray availableDays = firstAddress.getJSONArray("availabledays");
				dates.add(availableDays.getJSONObject(i).getString("daystr"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		choose_delivery_date_listview.setAdapter(deliveryDateAdapter);
		new DeliveryDateAdapter().setListViewHeight(choose_delivery_date_listview);

		choose_delivery_time_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
            		long id) {
				// times and timeSpanId were filled in the same order, so one position gives a
				// matching name and id.
				gridTime = times.get(position);
				timespanId = timeSpanId.get(position);
				// Marking the position makes the adapter redraw with only this cell highlighted.
				deliveryTimeAdapter.setSelectedPosition(position);
				deliveryTimeAdapter.notifyDataSetChanged();
			}
		});
		choose_delivery_date_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				listDate = dates.get(position);
				deliveryDateAdapter.setSelectedPosition(position);
				deliveryDateAdapter.notifyDataSetChanged();
			}
		});
	}

	public void startInvoke() {
		delivery_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The date is checked first, so with neither chosen only the date prompt shows.
				if (listDate == null) {
					toastPrintShort(DeliveryTimeActivity.this, "请选择送货日期");
				} else if(gridTime == null){
					toastPrintShort(DeliveryTimeActivity.this, "请选择送货时间");
				} else {
					Intent intent = new Intent();
					// Date and span name joined by one space, for example "X" and "Y" give "X Y";
					// the date and span id are also sent on their own.
					String detailTime = listDate + " " + gridTime;
					intent.putExtra("detailTime", detailTime);
					intent.putExtra("detailDate", listDate);
					intent.putExtra("timespanid", timespanId);
					DeliveryTimeActivity.this.setResult(RESULT_OK, intent);
					DeliveryTimeActivity.this.finish();
				}
			}
		});
	}

	/**
	 * Used by both adapters, since the grid and the list inflate the same item layout.
	 */
	private static class ViewHolder {
		TextView delivery_time_textview;
	}

	private class DeliveryTimeAdapter extends BaseAdapter {
		/**
		 * -2 matches no position, so no cell is highlighted until the first tap.
		 */
		private int selectedPosition = -2;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return times.size();
		}

		@Override
		public String getItem(int position) {
			return times.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(DeliveryTimeActivity.this).inflate(
						R.layout.delivery_time_grid_item, parent, false);
				viewHolder.delivery_time_textview = (TextView) convertView.findViewById(R.id.delivery_time_textview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String timesBean = getItem(position);
			viewHolder.delivery_time_textview.setText(timesBean);
			// A recycled view may still carry another cell's highlight, so both branches set
			// selected, pressed and background explicitly.
			if (selectedPosition == position) {
				convertView.setSelected(true);
				convertView.setPressed(true);
				convertView.setBackgroundResource(R.drawable.delivery_date_checked);
			} else {
				convertView.setSelected(false);
				convertView.setPressed(false);
				convertView.setBackgroundResource(R.drawable.delivery_date_unchecked);
			}

			return convertView;
		}
		/**
		 * Sets the grid's height to fit every row at once, using the adapter already set on the
		 * grid.
		 */
		@SuppressLint("NewApi")
		public void setGridViewHeight(GridView gridView) {
			// 获取gridview对应的Adapter
			ListAdapter listAdapter = gridView.getAdapter();
			if (listAdapter != null)
			{
				int totalHeight = 0;
				// 两列，行数为数据项数目的一半（四舍五入）
				BigDecimal numerator = new BigDecimal(listAdapter.getCount());
				BigDecimal denominator = new BigDecimal(2);
				// Dividing by two always gives an exact quotient, so divide without a rounding
				// mode cannot throw; half-up then rounds, for example five items give 2.5 and then
				// 3 rows.
				BigDecimal result = numerator.divide(denominator);
				result = result.setScale(0, BigDecimal.ROUND_HALF_UP); // 保留整数
				// Only the first rows-many items are measured, each standing for one row's height,
				// so rows are taken to be as tall as those items.
				for (int i = 0, len = result.intValue(); i < len; i++) {
					View listItem = listAdapter.getView(i, null, gridView); // getView()绘制该条目
					listItem.measure(0, 0); // 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}
				ViewGroup.LayoutParams params = gridView.getLayoutParams();
				// For 3 rows the height is the three measured heights plus two vertical spacings.
				params.height = totalHeight + gridView.getVerticalSpacing() * (result.intValue() - 1); // gridView.getVerticalSpacing()即行间距
																		// params.height
																		// 最后得到gridview完整显示的高度
				gridView.setLayoutParams(params);
			}
		}
	}

	private class DeliveryDateAdapter extends BaseAdapter {

		/**
		 * As in the time adapter, -2 leaves every date unhighlighted until a tap.
		 */
		private int selectedPosition = -2;

		public void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dates.size();
		}

		@Override
		public String getItem(int position) {
			return dates.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(DeliveryTimeActivity.this).inflate(
						R.layout.delivery_time_grid_item, null);
				viewHolder.delivery_time_textview = (TextView) convertView.findViewById(R.id.delivery_time_textview);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			String datesBean = getItem(position);
			viewHolder.delivery_time_textview.setText(datesBean);
			// Both branches reset the state, since a recycled row may carry another date's
			// highlight.
			if (selectedPosition == position) {
				convertView.setSelected(true);
				convertView.setPressed(true);
				convertView.setBackgroundResource(R.drawable.delivery_date_checked);
			} else {
				convertView.setSelected(false);
				convertView.setPressed(false);
				convertView.setBackgroundResource(R.drawable.delivery_date_unchecked);
			}
			return convertView;
		}

		/**
		 * Sets the list's height to fit every item: each item is measured with unspecified size,
		 * and the sum plus one divider between each pair becomes the height, so seven dates add
		 * six divider heights.
		 */
		public void setListViewHeight(ListView listView) {
			// 获取listview对应的Adapter
			ListAdapter listAdapter = listView.getAdapter();
			if (listAdapter != null)
			{
				int totalHeight = 0;
				for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
					// listAdapter.getCount()返回数据项的数目
					View listItem = listAdapter.getView(i, null, listView); // getView()绘制该条目
					listItem.measure(0, 0); // 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
				}
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1); // listView.getDividerHeight()即子项间分隔符的高度
																											// params.height
																											// 最后得到listview完整显示的高度
				listView.setLayoutParams(params);
			}
		}

	}

}
