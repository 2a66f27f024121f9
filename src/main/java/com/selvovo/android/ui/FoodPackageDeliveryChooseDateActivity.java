/*
 * Lets the user pick a delivery day from a month calendar and a delivery time span from a
 * two-column grid, then returns both to the caller as a result. initWidget parses the
 * available-day rules and the time spans from intent extras, builds the CalendarAdapter and sizes
 * the time grid; startInvoke wires the listeners. Calendar clicks store the clicked year, month
 * and day in fields, and set ifCanChoose only when that date matches an available day. Time-grid
 * clicks store the span name and id. The save button checks these fields in turn and, when all
 * pass, sets RESULT_OK and finishes.
 */
package com.selvovo.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.adapter.CalendarAdapter;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.DeliveryRuleSetBean;
import com.selvovo.android.bean.SettleAccountsBean;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 配送时间(选择日期)
 */
public class FoodPackageDeliveryChooseDateActivity extends BaseTitleActivity {

	private String mVegboxid;
	private String availabledays;
	private TextView delivery_date_left, delivery_date_right;
	private Button delivery_time_date_save_btn;
	private GridView delivery_time_date_preriod_gridview, gridView = null;
	private CalendarAdapter calV = null;
	private TextView topText = null;

	/**
	 * Static, so the month offset from the current month survives across instances in the same
	 * process, and a reopened screen starts at the last month shown. Left and right clicks change
	 * it by one.
	 */
	private static int jumpMonth = 0;
	private static int jumpYear = 0;

	/**
	 * Today's year, month and day, filled by the constructor; every CalendarAdapter is built from
	 * them plus the jump offsets.
	 */
	private int year_c = 0, month_c = 0, day_c = 0;
	/**
	 * Year, Month and Day hold the clicked date as strings, with Day padded to two digits; they
	 * form both the availability key and the saved date.
	 */
	private String currentDate = "", Day, Month, Year;
	private int month;
	private int day_now;
	private int month_now;
	/**
	 * Clicked day of month; it stays zero until a calendar cell is accepted, which lets the save
	 * button detect that no date was picked.
	 */
	private int day;
	private int year_now;
	private int year;

	private String ruzhuTime;
	private String lidianTime;
	private String state = "";
	private List<String> times;
	private List<String> timeSpanId;
	private DeliveryTimeAdapter deliveryTimeAdapter = null;
	private String gridTime;
	private String timespanId;
	private DeliveryRuleSetBean bean;
	private List<DeliveryRuleSetBean.Availabledays> availableday;
	/**
	 * True only when the last accepted calendar click matched an available day; reset on every
	 * accepted click.
	 */
	private boolean ifCanChoose = false;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_delivery_time_date);
		AppManager.getAppManager().addActivity(this);
	}

	/**
	 * The pattern has no leading zeros, so splitting on '-' gives three plain integers; because
	 * this runs in the constructor, the fields are ready before initWidget builds the adapter.
	 */
	public FoodPackageDeliveryChooseDateActivity() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		currentDate = sdf.format(date); // 当期日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("配送时间");
		mVegboxid = getIntent().getStringExtra("mVegboxid");
		availabledays = getIntent().getStringExtra("availabledays");
		bean = ParseJson.fromJson(availabledays, DeliveryRuleSetBean.class);
		availableday = this.bean.getAvailabledays();
		// Created before times is filled; it is only queried once it is attached to the grid
		// below, after the lists exist.
		deliveryTimeAdapter = new DeliveryTimeAdapter();
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear,
				year_c, month_c, day_c, bean.getAvailabledays());
		// addGridView must run before setAdapter, since gridView is null until it is looked up
		// there.
		addGridView();
		gridView.setAdapter(calV);
		delivery_date_left = (TextView) findViewById(R.id.delivery_date_left);
		delivery_time_date_preriod_gridview = (GridView) findViewById(R.id.delivery_time_date_preriod_gridview);
		delivery_date_right = (TextView) findViewById(R.id.delivery_date_right);
		delivery_time_date_save_btn = (Button) findViewById(R.id.delivery_time_date_save_btn);
		topText = (TextView) findViewById(R.id.delivery_date_date_tv);
		// The heading reads the shown year and month from calV, so it must come after the adapter
		// is built.
		addTextToTopTextView(topText);

		String json = this.getIntent().getStringExtra("liverytimetochoosedate");
		// This local bean shadows the DeliveryRuleSetBean field, which onClick still uses for the
		// calendar's available days.
		SettleAccountsBean bean = ParseJson.fromJson(json,
				SettleAccountsBean.class);
		List<SettleAccountsBean.deliverytimespan> timespan = bean.getDeliverytimespan();
		int size = timespan.size();
		times = new ArrayList<String>();
		timeSpanId = new ArrayList<String>();
		// times and timeSpanId are filled in the same order, so one grid position indexes both.
		for (int i = 0; i < size; i++) {
			times.add(timespan.get(i).getTimespanname());
			timeSpanId.add(timespan.get(i).getTimespanid());
		}
		delivery_time_date_preriod_gridview.setAdapter(deliveryTimeAdapter);
		// Runs after setAdapter, because setGridViewHeight reads the adapter back from the grid
		// and does nothing if none is set.
		deliveryTimeAdapter.setGridViewHeight(delivery_time_date_preriod_gridview);
	}

	/**
	 * Call this after every calV replacement so the heading matches the month in the grid.
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
		view.setTypeface(Typeface.DEFAULT_BOLD);
	}

	@Override
	public void startInvoke() {
		delivery_time_date_save_btn.setOnClickListener(this);
		delivery_date_left.setOnClickListener(this);
		delivery_date_right.setOnClickListener(this);
		delivery_time_date_preriod_gridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes the parallel lists filled in initWidget.
						gridTime = times.get(position);
						timespanId = timeSpanId.get(position);
						deliveryTimeAdapter.setSelectedPosition(position);
						deliveryTimeAdapter.notifyDataSetChanged();
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int gvFlag = 0;
		switch (v.getId()) {
		case R.id.delivery_date_left:
			// Each month change builds a new adapter from the updated offset rather than changing
			// the old one, so calV's highlight is not carried over, while the stored day fields
			// are kept.
			addGridView();
			jumpMonth--;
			calV = new CalendarAdapter(this, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c, bean.getAvailabledays());
			gridView.setAdapter(calV);
			gvFlag++;
			addTextToTopTextView(topText);
			break;
		case R.id.delivery_date_right:
			addGridView();
			jumpMonth++;
			calV = new CalendarAdapter(this, getResources(), jumpMonth,
					jumpYear, year_c, month_c, day_c, bean.getAvailabledays());
			gridView.setAdapter(calV);
			addTextToTopTextView(topText);
			gvFlag++;
			break;
		case R.id.delivery_time_date_save_btn:
			// Checks run in order: time span first, then whether any day was accepted, then
			// whether it was an available day. Both date failures show the same message.
			if (gridTime == null) {
				this.toastPrintShort(this, "请选择送货时间段");
			} else if (day == 0) {
				this.toastPrintShort(this, "请选择送货日期");
			} else if (ifCanChoose == false) {
				this.toastPrintShort(this, "请选择送货日期");

			} else {
				Intent intent = new Intent();
				intent.putExtra("chooseTime", gridTime);
				intent.putExtra("timespanid", timespanId);
				// chooseDate joins the parts with dashes and chooseDateTwo joins them without,
				// which is the key form compared against available days.
				intent.putExtra("chooseDate", Year + "-" + Month + "-" + Day);
				intent.putExtra("chooseDateTwo", Year + Month + Day);
				intent.putExtra("chooseDay", day);
				setResult(RESULT_OK, intent);
				this.finish();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up the calendar grid and attaches a fresh click listener. The listener reads the calV
	 * field at click time, so it always sees the adapter currently set.
	 */
	private void addGridView() {
		gridView = (GridView) findViewById(R.id.delivery_time_date_choose_gridview);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// A click is accepted only when position is at least startPosition minus 7 and at
				// most endPosition minus 7. Any other click is ignored and leaves every stored
				// field unchanged.
				if (startPosition <= position + 7
						&& position <= endPosition - 7) {
					year = calV.getYearByClickItem(position);
					month = calV.getMonthByClickItem(position);
					day = Integer.parseInt(calV.getDayByClickItem(position));

					year_now = calV.getYearNowByClickItem(position);
					month_now = calV.getMonthNowByClickItem(position);
					day_now = calV.getDayNowByClickItem(position);

					String scheduleDay = calV.getDayByClickItem(position)
							.split("\\.")[0]; // 这一天的阳历
					calV.getShowYear();
					String scheduleMonth = calV.getShowMonth();
					ruzhuTime = scheduleMonth + "月" + scheduleDay + "日"; // 阳历入住时间
					lidianTime = scheduleMonth + "月" + scheduleDay + "日"; // 阳历离店时间
					Year = calV.getYearByClickItemStr(position);
					Month = calV.getMonthByClickItemStr(position);
					// This local day shadows the int field set above. Only this String is padded,
					// so "7" becomes "07" and Day always has two digits.
					String day = calV.getDayByClickItemStr(position);
					if (day.length() == 1) {
						Day = 0 + day;
					} else {
						Day = day;
					}
					// only a date listed as available may be saved
					ifCanChoose = false;
					int size = availableday.size();
					for (int i = 0; i < size; i++) {
						if ((Year + Month + Day).equals(availableday.get(i)
								.getDay())) {
							ifCanChoose = true;
							calV.setSelectedPosition(position);
							calV.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}

	/**
	 * 配送时间
	 */
	private class DeliveryTimeAdapter extends BaseAdapter {

		/**
		 * -2 matches no position, so no span is highlighted until the user taps one.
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
				convertView = LayoutInflater.from(
						FoodPackageDeliveryChooseDateActivity.this).inflate(
						R.layout.delivery_time_grid_item, parent, false);
				holder.delivery_time_textview = (TextView) convertView
						.findViewById(R.id.delivery_time_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.delivery_time_textview.setText(getItem(position));
			// Both branches set the state and background, because recycled views keep those of the
			// row they last showed.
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
		 * Sets the grid's height to fit all rows, assuming two items per row.
		 */
		@SuppressLint("NewApi")
		public void setGridViewHeight(GridView gridView) {
			ListAdapter listAdapter = gridView.getAdapter();
			int totalHeight = 0;
			if (listAdapter != null) {
				BigDecimal listSize = new BigDecimal(listAdapter.getCount());
				BigDecimal two = new BigDecimal(2);
				// The row count is the item count over two, rounded half up: 5 items give 2.5,
				// which becomes 3 rows. Dividing by two always terminates, so divide needs no
				// scale.
				BigDecimal num = listSize.divide(two).setScale(0,BigDecimal.ROUND_HALF_UP);

				int rows = num.intValue();
				// Measures the first rows items without constraints and sums their heights as the
				// row heights. With 3 rows, the height is three item heights plus two vertical
				// spacings.
				for (int i = 0; i < rows; i++) {
					View listItem = listAdapter.getView(i, null, gridView);
					int width = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					int height = View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					listItem.measure(width, height);
					totalHeight += listItem.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = gridView.getLayoutParams();
				params.height = totalHeight
						+ (gridView.getVerticalSpacing() * (num.intValue() - 1));
				gridView.setLayoutParams(params);
			}
		}
	}

	/**
	 * Keeps an inflated cell's text view in its tag so recycled cells skip findViewById.
	 */
	private static class ViewHolder {
		TextView delivery_time_textview;
	}
}
