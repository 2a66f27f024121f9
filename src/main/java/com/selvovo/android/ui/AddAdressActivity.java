/*
 * Collects a receiver name, mobile, detail address, a province/city/district picked in a dialog
 * and a default flag, then posts them as a new delivery address. initWidget binds the views and
 * hides the update button, and startInvoke wires the save text, the region row and the checkbox.
 * onClick checks the phone length before calling addaddress, which builds the request from the
 * input text plus fields filled earlier by the dialog callback and the checkbox listener. A
 * successful response closes the screen with RESULT_OK; server or HTTP failures go to error or
 * httpError and the screen stays open.
 */
package com.selvovo.android.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.Base;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;
import com.selvovo.android.widget.SelectCityDialog;
import com.loopj.android.http.RequestParams;

/**
 * 新增收货地址，与 AddressEditextActivity 共用 activity_add_address 布局。保存成功后返回 RESULT_OK 并关闭，
 * 地址列表在 onResume 中重新加载。
 */
public class AddAdressActivity extends BaseTitleActivity {

	/**
	 * Region ids set only by the city dialog callback; until a region is picked they stay null and
	 * are put into the request as they are.
	 */
	private String provinceid;
	private String cityid;
	private String districtid;
	private RelativeLayout address_provinces;
	private EditText address_name;
	private EditText address_mobile;
	private EditText address_detail;
	private CheckBox address_isdefault_cb;
	/** 默认地址标记，未勾选为 "N" */
	private String ischeck = "N";
	private TextView rightText;
	private TextView address_provinces_name;
	private TextView address_cities_name;
	private TextView address_district_name;
	private SelectCityDialog mSelectCityDialog;
	private Button address_update_btn;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_add_address);
		// Registering here lets AppManager report this screen as the current one or close it by
		// class.
		AppManager.getAppManager().addActivity(this);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("新增地址");
		setRightText(getResources().getString(R.string.addres_manager_save));
		// The right action-bar text acts as the save button; it is kept in a field so startInvoke
		// can attach the click listener.
		rightText = (TextView) findViewById(R.id.action_bar_right_text);
		// 新增时没有可删除或确认的地址
		address_update_btn = (Button) findViewById(R.id.address_update_btn);
		address_update_btn.setVisibility(View.GONE);

		address_provinces = (RelativeLayout) findViewById(R.id.address_provinces);
		address_name = (EditText) findViewById(R.id.address_name);
		address_mobile = (EditText) findViewById(R.id.address_mobile);
		address_detail = (EditText) findViewById(R.id.address_detail);
		address_provinces_name = (TextView) findViewById(R.id.address_provinces_name);
		address_cities_name = (TextView) findViewById(R.id.address_cities_name);
		address_district_name = (TextView) findViewById(R.id.address_district_name);
		address_isdefault_cb = (CheckBox) findViewById(R.id.address_isdefault_cb);
	}

	@Override
	public void startInvoke() {
		rightText.setOnClickListener(this);
		address_provinces.setOnClickListener(this);
		// Keeps ischeck in step with the box ("Y" checked, "N" unchecked); the value is only read
		// when the request is built.
		address_isdefault_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					ischeck = "Y";
				} else {
					ischeck = "N";
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.action_bar_right_text:
			String name = address_name.getEditableText().toString();
			String phone = address_mobile.getEditableText().toString();
			String address = address_detail.getEditableText().toString();
			// Only the length after trimming outer spaces is checked: "13800138000" (11 chars)
			// goes on to the request, while a 10-digit entry shows the toast. Name and address are
			// not checked here.
			if (phone.trim().length() == 11) {
				addaddress(name, phone, address);
			} else {
				toastPrintShort(AddAdressActivity.this, "输入11位手机号码,不能有空格");
			}
			break;
		case R.id.address_provinces:
			// The dialog is created on the first tap and reused afterwards, so the listener is
			// attached only once and earlier choices persist between openings.
			if (mSelectCityDialog == null) {
				mSelectCityDialog = new SelectCityDialog(AddAdressActivity.this,
						R.style.select_date_picker_dialog_style);
				mSelectCityDialog.setSelectListener(new SelectCityDialog.SelectCityListener() {
					@Override
					public void selectCityCallBack(String cityId, String cityName, String proviceId, String proviceName,
							String districtId, String districtName) {
						// Stores the three ids for the request and shows the chosen names, making
						// each label visible.
						provinceid = proviceId;
						cityid = cityId;
						districtid = districtId;
						address_provinces_name.setText(proviceName);
						address_provinces_name.setVisibility(View.VISIBLE);
						address_cities_name.setText(cityName);
						address_cities_name.setVisibility(View.VISIBLE);
						address_district_name.setText(districtName);
						address_district_name.setVisibility(View.VISIBLE);
					}
				});
			}
			mSelectCityDialog.show();
			break;
		default:
			break;
		}
	}

	// 新增地址
	private void addaddress(String name, String mobile, String address) {
		// The progress dialog is dismissed first in the callback, so it closes on success, server
		// error and HTTP error alike.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("partyid", DLApplication.getInstance().partyid);
		params.put("receivername", name);
		params.put("mobile", mobile);
		params.put("deliveryaddress", address);
		params.put("provinceid", provinceid);
		params.put("cityid", cityid);
		params.put("districtid", districtid);
		params.put("isdefault", ischeck);
		HttpInvoke.getInstance().addaddress(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				// Only HTTP 200 is parsed; a 200 reply whose bean reports failure shows the
				// server's error text instead of closing.
				if (statusCode == 200) {
					Base bean = ParseJson.fromJson(json, Base.class);
					if (bean.isSuccess()) {
						// RESULT_OK tells the caller that an address was added.
						setResult(RESULT_OK);
						finish();
					} else {
						error(bean.getError());
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});
	}
}
