/*
 * Lets the user pick one delivery time span from a list, shows a check icon on the chosen row, and
 * returns the choice as a result when the screen closes. initWidget parses the spans from an
 * intent extra into parallel name and id lists and preselects the first. List clicks update the id
 * and the adapter's selection, while the name is taken in getView when the selected row is drawn.
 * closeSelf packs the current choice into the result as RESULT_OK.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.SettleAccountsBean;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送频率
 */
public class FoodPackageDeliveryChoosePeriodActivity extends BaseTitleActivity {

	private ListView taocan_delivery_frame_list;
	private PeriodChooseAdapter periodChooseAdapter;
	private List<String> times;
	/**
	 * period and timespanId hold the current choice. The Two fields always receive the same values
	 * and are returned under separate keys.
	 */
	private String period, timespanId;
	private List<String> timeSpanId;
	private String periodTwo, timespanIdTwo;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_delivery_time_frame);
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("配送时间");
		String json = this.getIntent().getStringExtra("liverytimetochooseperiod");
		SettleAccountsBean bean = ParseJson
				.fromJson(json, SettleAccountsBean.class);
		List<SettleAccountsBean.deliverytimespan> timespan = bean.getDeliverytimespan();
		int size = timespan.size();
		times = new ArrayList<String>();
		timeSpanId = new ArrayList<String>();
		for (int i = 0; i < size; i++) {
			times.add(timespan.get(i).getTimespanname());
			timeSpanId.add(timespan.get(i).getTimespanid());
		}
		taocan_delivery_frame_list = (ListView) findViewById(R.id.taocan_delivery_frame_list);
		periodChooseAdapter = new PeriodChooseAdapter();
		taocan_delivery_frame_list.setAdapter(periodChooseAdapter);
		// The first span is preselected, so the list must hold at least one entry, since index 0
		// is read without a check.
		periodChooseAdapter.setSelectedPosition(0);
		period = times.get(0);
		periodTwo = times.get(0);
		timespanId = timeSpanId.get(0);
		timespanIdTwo = timeSpanId.get(0);

	}

	@Override
	public void startInvoke() {
		taocan_delivery_frame_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Only the id is set here; period follows when the adapter redraws the
						// selected row after setSelectedPosition.
						timespanId = timeSpanId.get(position);
						timespanIdTwo = timeSpanId.get(position);
						periodChooseAdapter.setSelectedPosition(position);
						periodChooseAdapter.notifyDataSetChanged();
					}
				});
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

	}

	@Override
	public void closeSelf() {
		Intent intent = new Intent();
		intent.putExtra("period", period);
		intent.putExtra("periodTwo", periodTwo);
		intent.putExtra("timespanid", timespanId);
		intent.putExtra("timespanidtwo", timespanIdTwo);
		setResult(RESULT_OK, intent);
		this.finish();
	}
	/**
	 * 配送时间段
	 */
	private class PeriodChooseAdapter extends BaseAdapter {

		/**
		 * -2 matches no row; initWidget replaces it with 0 right after attaching the adapter.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(FoodPackageDeliveryChoosePeriodActivity.this)
						.inflate(R.layout.activity_delivery_time_week_item,
								parent, false);
				holder.delivery_time_choose_week_tv = (TextView) convertView
						.findViewById(R.id.delivery_time_choose_week_tv);
				holder.delivery_time_choose_week_iv = (ImageView) convertView
						.findViewById(R.id.delivery_time_choose_week_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.delivery_time_choose_week_tv.setText(times.get(position));
			// Binding the selected row also records its name as the chosen period, so the name
			// comes from the row last drawn as selected.
			if (selectedPosition == position) {
				holder.delivery_time_choose_week_iv.setVisibility(View.VISIBLE);
				period = times.get(position);
				periodTwo = times.get(position);
			} else {
				holder.delivery_time_choose_week_iv
						.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
	}

	/**
	 * Keeps an inflated row's label and check icon in its tag for reuse.
	 */
	private static class ViewHolder {
		TextView delivery_time_choose_week_tv;
		ImageView delivery_time_choose_week_iv;
	}
}
