/*
 * Shows three linked scroll wheels for province, city and district, and reports the chosen set to
 * a listener. The constructor reads the address JSON cached under ADDRESS_JSON_DATA, parses it
 * into province beans and then builds the view. addViews fills the province wheel along with the
 * first province's cities and districts. Turning a wheel stores its index, resets the lower
 * indices to 0 and refills the lower wheels, loading cities before districts. The finish button
 * turns the stored indices back into beans.
 */
package com.selvovo.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.selvovo.android.R;
import com.selvovo.android.bean.GetShopIDListBean;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.SharedPreferencesDao;
import com.selvovo.android.widget.picker.CustomNumberPicker;

import java.util.List;

public class SelectCityDialog extends Dialog {

	private Context mContext;
	private String addressData;
	/**
	 * This is the parsed province tree; every wheel index is a position in this list or in its
	 * nested city and district lists.
	 */
	private List<GetShopIDListBean.ProvinceBean> mProvinceInfos;
	private CustomNumberPicker mAreaPicker, mCityPicker,mDistrictPicker;
	public SelectCityDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		this.addressData = SharedPreferencesDao.readSPByKey(mContext, SharedPreferencesDao.ADDRESS_JSON_DATA);
		GetShopIDListBean bean = ParseJson.fromJson(addressData, GetShopIDListBean.class);
		// This must be set before initView, because addViews sizes the province wheel from it.
		this.mProvinceInfos = bean.getProvinces();
		initView();
	}
	
	/** 选择城市的监听 */
	private SelectCityListener mCityListener;

	/**
	 * Holds the cities of the province last loaded into the city wheel; setDistrictPicker indexes
	 * into it.
	 */
	private List<GetShopIDListBean.CityBean> cityList;
	
	public void setSelectListener(SelectCityListener cityListener) {
		this.mCityListener = cityListener;
	}
	
	private void initView() {
		setCancelable(true);
		// The back key cancels the dialog but outside touches don't, so it closes through the
		// close button, the finish button or back.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.add_address_select_city_dialog_layout);

		mAreaPicker = (CustomNumberPicker) findViewById(R.id.find_doctor_select_city_dialog_area_picker);
		mCityPicker = (CustomNumberPicker) findViewById(R.id.find_doctor_select_city_dialog_city_picker);
		mDistrictPicker = (CustomNumberPicker) findViewById(R.id.find_doctor_select_city_dialog_districts_picker);

        // 关闭对话框
		findViewById(R.id.find_doctor_select_city_dialog_closebtn)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

        // 完成选择
		findViewById(R.id.find_doctor_select_city_dialog_finishbtn)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Without a listener, the choice is dropped and the dialog just closes.
						if (mCityListener != null) {
							GetShopIDListBean.ProvinceBean proviceinfo = mProvinceInfos
									.get(mSelectAreaIndex);
							GetShopIDListBean.CityBean cinfo = mProvinceInfos
									.get(mSelectAreaIndex).getCities()
									.get(mSelectCityIndex);
							GetShopIDListBean.DistrictBean districtinfo = mProvinceInfos
									.get(mSelectAreaIndex).getCities()
									.get(mSelectCityIndex).getDistricts()
									.get(mSelectDistrictIndex);
							// The arguments go city, then province, then district, each as id then
							// name.
							mCityListener.selectCityCallBack(cinfo.getCityid(),cinfo.getCity(), proviceinfo.getProvinceid(),
									proviceinfo.getProvince(), districtinfo.getDistrictId(), districtinfo.getDistrict());
						}
						dismiss();
					}
				});

        // 滑动省
		mAreaPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

				// A new province makes the old city and district indices meaningless, so both fall
				// back to 0 and both lower wheels are refilled. For example, moving from index 1
				// to 4 shows province 4's first city and that city's districts.
				mSelectAreaIndex = newVal;
				mSelectCityIndex = 0;
				mSelectDistrictIndex = 0;
				setCityPicker(mSelectAreaIndex,mCityPicker);
				setDistrictPicker(mSelectCityIndex, mDistrictPicker);
			}
		});

        // 滑动市
		mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mSelectCityIndex = newVal;
				mSelectDistrictIndex = 0;
				setDistrictPicker(mSelectCityIndex, mDistrictPicker);
			}
		});
        // 滑动区县
		mDistrictPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				mSelectDistrictIndex = newVal;
			}
		});
		 addViews();
	}

	/**
	 * These are set to 0 before the constructor body runs, so they match the starting wheel
	 * positions set in addViews.
	 */
	private int mSelectAreaIndex = 0, mSelectCityIndex = 0,mSelectDistrictIndex = 0;
	
	/**
	 * 
	 * 初始化3个滚轮选择的值
	 * 
	 */
	private void addViews() {
		mAreaPicker.setVisibility(View.VISIBLE);
		mCityPicker.setVisibility(View.VISIBLE);
		mDistrictPicker.setVisibility(View.VISIBLE);
		
		// Blocks focus to the wheels' child views, so their text can't be edited and only
		// scrolling changes a value.
		mAreaPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		mCityPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		mDistrictPicker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		
		int areaCount = mProvinceInfos.size();

		// 设置省滚轮的参数
		mAreaPicker.setMinValue(0);
		// An empty province list would give a maximum of -1, which NumberPicker rejects with an
		// exception.
		mAreaPicker.setMaxValue(areaCount - 1);

        // 设置省滚轮要显示的文本
		String[] array = new String[areaCount];
		int count = mProvinceInfos.size();
		for (int i = 0; i < count; i++) {
			array[i] = mProvinceInfos.get(i).getProvince();
		}
		mAreaPicker.setDisplayedValues(array);

		// 初始化显示 索引为0的item的市
		setCityPicker(0,mCityPicker);
		// 初始化显示 索引为0的item的县
		setDistrictPicker(0, mDistrictPicker);
	}

    /** 设置省下面的市滚轮 */
	private void setCityPicker(int newVal, CustomNumberPicker mPicker) {
		cityList = mProvinceInfos.get(newVal).getCities();
		int mCityCount = cityList.size();
		String[] cityArray = new String[mCityCount];
		for (int i = 0; i < mCityCount; i++) {
			cityArray[i] = mProvinceInfos.get(newVal).getCities().get(i).getCity();
		}
		// Clears the old labels and returns to 0 before the range changes. setValue does not fire
		// the change listener, so the callers reset their own index to 0 to match.
		mPicker.setDisplayedValues(null);
		mPicker.setValue(0);
		mPicker.setMaxValue(mCityCount - 1);
		mPicker.setMinValue(0);
		mPicker.setDisplayedValues(cityArray);
	}
	
	/** 设置市滚轮下面所有区 */
	private void setDistrictPicker(int newVal, CustomNumberPicker mPicker) {
		// newVal is a city index within cityList, so setCityPicker must already have loaded the
		// current province. For example, after province 4 is picked, index 0 means that province's
		// first city.
		List<GetShopIDListBean.DistrictBean> districtList = cityList.get(newVal).getDistricts();
		int mDistrictCount = districtList.size();
		String[] districtArray = new String[mDistrictCount];
		for (int i = 0; i < mDistrictCount; i++) {
			districtArray[i] = cityList.get(newVal).getDistricts().get(i).getDistrict();
		}
		mPicker.setDisplayedValues(null);
		mPicker.setValue(0);
		mPicker.setMaxValue(mDistrictCount - 1);
		mPicker.setMinValue(0);
		mPicker.setDisplayedValues(districtArray);
	}

	public interface SelectCityListener {

		// 选择城市回掉函数
		void selectCityCallBack(String cityId,String cityName, String provinceId,
                                String provinceName, String districtId, String districtName);
	}
}
