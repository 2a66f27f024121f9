/*
 * Shows the seven weekday labels in a single-choice list and returns the chosen day to the calling
 * screen when it closes. A row tap sets the adapter's selected position. The adapter's getView
 * then copies that row's label and index into the activity's four result fields while it draws the
 * row. closeSelf puts those fields into the result intent, so the returned day is the row last
 * drawn as selected, with Sunday as the default.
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
import com.selvovo.android.util.AppManager;

//套餐选择配送周
public class FoodPackageDeliveryChooseWeekActivity extends BaseTitleActivity {
	/**
	 * Array index is the day flag returned to the caller: 0 is Sunday through 6 for Saturday.
	 */
	private String[] week = {"每周日","每周一","每周二","每周三","每周四","每周五","每周六"};
	private WeekChooseAdapter weekChooseAdapter;
	private ListView taocan_delivery_week_list;
	
	/**
	 * Both label/flag pairs always hold the same values; two key sets are returned so each caller
	 * request can read its own names.
	 */
	private String whichWeek;//配送日
	private int whichweekFlag;//配送日的标识
	private String whichWeekTwo;//配送日
	private int whichweekFlagTwo;//配送日的标识

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_delivery_time_week);
		AppManager.getAppManager().addActivity(this);
		
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("配送时间");
		taocan_delivery_week_list = (ListView) findViewById(R.id.taocan_delivery_week_list);
		weekChooseAdapter = new WeekChooseAdapter();
		taocan_delivery_week_list.setAdapter(weekChooseAdapter);
		// Preselects Sunday; the assignments below match it, so a valid result goes back even if
		// no row is tapped.
		weekChooseAdapter.setSelectedPosition(0);
		whichWeek = "每周日";
		whichWeekTwo = "每周日";
		whichweekFlag = 0;
		whichweekFlagTwo = 0;
	}

	@Override
	public void startInvoke() {
		taocan_delivery_week_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				weekChooseAdapter.setSelectedPosition(position);
				weekChooseAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		
	}
	
	//返回数据回去
	@Override
	public void closeSelf() {
		Intent intent = new Intent();
		// The caller reads whichever key pair matches the request it made.
		intent.putExtra("whichweek", whichWeek);
		intent.putExtra("whichWeekTwo", whichWeekTwo);
		intent.putExtra("whichweekFlag", whichweekFlag);
		intent.putExtra("whichweekFlagTwo", whichweekFlagTwo);
		setResult(RESULT_OK, intent);
		finish();
	}

	private class WeekChooseAdapter extends BaseAdapter{

		/**
		 * -2 matches no row index, so no tick shows until setSelectedPosition is called.
		 */
		private int selectedPosition = -2;
		 
		public void setSelectedPosition(int position) {
			selectedPosition = position;
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return week.length;
		}

		@Override
		public String getItem(int position) {
			return week[position];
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
				convertView = LayoutInflater.from(FoodPackageDeliveryChooseWeekActivity.this).inflate(
						R.layout.activity_delivery_time_week_item, parent, false);
				holder.delivery_time_choose_week_tv = (TextView)convertView.findViewById(R.id.delivery_time_choose_week_tv);
				holder.delivery_time_choose_week_iv = (ImageView)convertView.findViewById(R.id.delivery_time_choose_week_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.delivery_time_choose_week_tv.setText(week[position]);
			// The result fields are set here, during drawing, not in the click listener; e.g.
			// tapping Wednesday (3) redraws the list and sets both flags to 3.
			if (selectedPosition == position) {
				holder.delivery_time_choose_week_iv.setVisibility(View.VISIBLE);
				whichWeek = week[position];
				whichWeekTwo = week[position];
				whichweekFlag = position;
				whichweekFlagTwo = position;
			} else {
				holder.delivery_time_choose_week_iv.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}
	}
	private static class ViewHolder{
		TextView delivery_time_choose_week_tv;
		ImageView delivery_time_choose_week_iv;
	}

}
