/*
 * Loads one saved delivery address by id from the server, shows it in editable fields, and then
 * saves edits, hands the address back to a calling screen, or deletes it. initWidget reads the
 * "enterRoot" and "addressid" extras and starts the fetch; the response fills bean, and
 * initViewData copies it into the views and into the province, city and district id fields. The
 * action-bar save sends the edited text plus those ids, and a pick in the region dialog replaces
 * the ids first. The bottom button returns to one of three callers through the application-wide
 * selection fields, or otherwise removes the address.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.text.TextUtils;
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
import com.selvovo.android.bean.AddressEditBean;
import com.selvovo.android.bean.AddressListBean;
import com.selvovo.android.bean.Base;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.AppManager;
import com.selvovo.android.widget.SelectCityDialog;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class AddressEditextActivity extends BaseTitleActivity {

	/**
	 * Set only by the getaddress response and null until it arrives; initViewData and the update
	 * button both read it.
	 */
	private AddressEditBean bean;
	/**
	 * Taken from the intent extra and sent with every request here: fetch, edit and remove.
	 */
	private String addressid;
	/**
	 * "1", "2" or "3" make the bottom button return to a caller; any other value, including a
	 * missing extra, makes it delete the address.
	 */
	private String enterRoot;
	/**
	 * The three region ids are first filled from the loaded address, then replaced by a dialog
	 * pick, and are sent on save.
	 */
	private String provinceid;
	private String cityid;
	private String districtid;
	private RelativeLayout address_provinces;
	private EditText address_name;
	private EditText address_mobile;
	private EditText address_detail;
	private CheckBox address_isdefault_cb;
	/**
	 * "Y" or "N", written only by the checkbox listener, so it stays null until the box's state
	 * changes after startInvoke registers that listener.
	 */
	private String ischeck;
	private TextView rightText;
	private TextView address_provinces_name;
	private TextView address_cities_name;
	private TextView address_district_name;
	protected List<TextView> mTextViewList;
	/**
	 * Created on first use and then reused, so its listener is attached only once.
	 */
	private SelectCityDialog mSelectCityDialog;
	private Button address_update_btn;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_add_address);
		AppManager.getAppManager().addActivity(this);

	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("修改地址");
		setRightText(getResources().getString(R.string.addres_manager_save));
		rightText = (TextView) findViewById(R.id.action_bar_right_text);
		address_update_btn = (Button) findViewById(R.id.address_update_btn);

		// All three caller values give the button the same label; any other value keeps the label
		// from the layout.
		enterRoot = getIntent().getStringExtra("enterRoot");
		if (!TextUtils.isEmpty(enterRoot) && enterRoot.equals("1")) {
			address_update_btn.setText(R.string.shouhuo_adress_update_verify);
		}
		if (!TextUtils.isEmpty(enterRoot) && enterRoot.equals("2")) {
			address_update_btn.setText(R.string.shouhuo_adress_update_verify);
		}
		if (!TextUtils.isEmpty(enterRoot) && enterRoot.equals("3")) {
			address_update_btn.setText(R.string.shouhuo_adress_update_verify);
		}

		address_provinces = (RelativeLayout) findViewById(R.id.address_provinces);
		addressid = getIntent().getStringExtra("addressid");
		address_name = (EditText) findViewById(R.id.address_name);
		address_mobile = (EditText) findViewById(R.id.address_mobile);
		address_detail = (EditText) findViewById(R.id.address_detail);
		address_provinces_name = (TextView) findViewById(R.id.address_provinces_name);
		address_provinces_name.setVisibility(View.VISIBLE);
		address_cities_name = (TextView) findViewById(R.id.address_cities_name);
		address_cities_name.setVisibility(View.VISIBLE);
		address_district_name = (TextView) findViewById(R.id.address_district_name);
		address_district_name.setVisibility(View.VISIBLE);
		address_isdefault_cb = (CheckBox) findViewById(R.id.address_isdefault_cb);

		// Runs last because its response handler writes into the views bound above.
		getaddress();

	}

	@Override
	public void startInvoke() {
		rightText.setOnClickListener(this);
		address_update_btn.setOnClickListener(this);
		address_provinces.setOnClickListener(this);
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
			// Only the phone is validated, and only by its trimmed length; the untrimmed text is
			// what gets sent.
			String name = address_name.getEditableText().toString();
			String phone = address_mobile.getEditableText().toString();
			String address = address_detail.getEditableText().toString();
			// Example: "138 0000 0000" trims to 13 characters and gets the warning toast, while "
			// 13800000000 " trims to 11 and is saved with its spaces.
			if (phone.trim().length() == 11) {
				// The region ids can still be null here if the address has not loaded and no
				// region was picked.
				editaddress(name, phone, address, provinceid, cityid, districtid);
			} else {
				toastPrintShort(AddressEditextActivity.this, "输入11位手机号码,不能有空格");
			}
			break;
		case R.id.address_update_btn:
			// Each branch copies the loaded address into the application-wide selection and sets
			// isShow to "1". CLEAR_TOP with SINGLE_TOP returns to the caller's existing instance
			// and closes the screens above it. Until the address has loaded there is none to hand
			// back, so then "1" to "3" do nothing.
			if ((bean == null || !bean.isSuccess())
					&& ("1".equals(enterRoot) || "2".equals(enterRoot) || "3".equals(enterRoot))) {
				break;
			}
			if (!TextUtils.isEmpty(enterRoot) && enterRoot.equals("1")) {
				Intent intent = new Intent(AddressEditextActivity.this, SettleAccountsActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

				DLApplication.getInstance().isShow = "1";
				DLApplication.getInstance().name = bean.getReceivername();
				DLApplication.getInstance().phone = bean.getMobile();
				DLApplication.getInstance().address = bean.getDeliveryaddress();
				DLApplication.getInstance().memberaddressid = bean.getAddressid();
				break;
			}
			if (!TextUtils.isEmpty(enterRoot) && enterRoot.equals("2")) {
				Intent intent = new Intent(AddressEditextActivity.this, RechargeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

				DLApplication.getInstance().isShow = "1";
				DLApplication.getInstance().name = bean.getReceivername();
				DLApplication.getInstance().phone = bean.getMobile();
				DLApplication.getInstance().address = bean.getDeliveryaddress();
				DLApplication.getInstance().memberaddressid = bean.getAddressid();
				break;
			}
			if (!TextUtils.isEmpty(enterRoot) && enterRoot.equals("3")) {
				Intent intent = new Intent(AddressEditextActivity.this, FoodPackageSureOrderActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

				DLApplication.getInstance().isShow = "1";
				DLApplication.getInstance().name = bean.getReceivername();
				DLApplication.getInstance().phone = bean.getMobile();
				DLApplication.getInstance().address = bean.getDeliveryaddress();
				DLApplication.getInstance().memberaddressid = bean.getAddressid();
				break;
			}
			// Reached only when enterRoot is none of "1" to "3", so in that case the bottom button
			// deletes the current address.
			removeAddress();
			break;

		case R.id.address_provinces:
			// Building the dialog once keeps one listener and the dialog's own state across
			// repeated taps.
			if (mSelectCityDialog == null) {
				mSelectCityDialog = new SelectCityDialog(AddressEditextActivity.this,
						R.style.select_date_picker_dialog_style);
				mSelectCityDialog.setSelectListener(new SelectCityDialog.SelectCityListener() {
					@Override
					public void selectCityCallBack(String cityId, String cityName, String proviceId, String proviceName,
							String districtId, String districtName) {
						// The picked ids overwrite the loaded ones, and the next save sends them.
						provinceid = proviceId;
						cityid = cityId;
						districtid = districtId;
						toastPrintShort(AddressEditextActivity.this, "选中" + proviceName + cityName + districtName);
						address_provinces_name.setText(cityName);
						address_cities_name.setText(cityName);
						address_district_name.setText(districtName);
					}
				});

			}
			mSelectCityDialog.show();
			break;
		default:
			break;
		}

	}

	/**
	 * Shows the progress dialog, posts addressid, and dismisses the dialog first on every response
	 * path. A 200 status is parsed into the bean field; success fills the views, a server-side
	 * failure goes to error(), and any other status goes to httpError().
	 */
	private void getaddress() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("addressid", addressid);
		HttpInvoke.getInstance().getaddress(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					bean = ParseJson.fromJson(json, AddressEditBean.class);
					if (bean.isSuccess()) {
						initViewData();
					} else {
						error(bean.getError());
					}
				} else {
					httpError(statusCode, json);
				}
			}
		});
	}

	private void initViewData() {
		address_name.setText(bean.getReceivername());
		// Setting the selection to the text length puts the cursor at the end of each loaded
		// value.
		address_name.setSelection(bean.getReceivername().length());
		address_mobile.setText(bean.getMobile());
		address_mobile.setSelection(bean.getMobile().length());
		address_detail.setText(bean.getDeliveryaddress());
		address_detail.setSelection(bean.getDeliveryaddress().length());
		address_provinces_name.setText(bean.getCity());
		// Storing the loaded ids means a save without a new region pick resends the current
		// region.
		provinceid = bean.getProvinceid();
		cityid = bean.getCityid();
		districtid = bean.getDistrictid();
		address_cities_name.setText(bean.getCity());
		address_district_name.setText(bean.getDistrict());
		// Only exactly "N" leaves the box unchecked; "Y" or any other value checks it.
		if (bean.getIsdefault().equals("N")) {
			address_isdefault_cb.setChecked(false);
		} else {
			address_isdefault_cb.setChecked(true);
		}
	}

	/**
	 * These parameters shadow the fields with the same names, so the values passed in are the ones
	 * sent.
	 */
	private void editaddress(final String name, final String mobile, final String address, final String provinceid,
			final String cityid, final String districtid) {
		// The request carries the address id, all edited fields, the three region ids and the
		// default flag.
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("addressid", addressid);
		params.put("receivername", name);
		params.put("mobile", mobile);
		params.put("deliveryaddress", address);
		params.put("provinceid", provinceid);
		params.put("cityid", cityid);
		params.put("districtid", districtid);
		// Null when the checkbox never changed state, so the default flag may be sent empty.
		params.put("isdefault", ischeck);
		HttpInvoke.getInstance().editaddress(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					// This local bean shadows the field and is read only for success and error.
					AddressListBean bean = ParseJson.fromJson(json, AddressListBean.class);
					if (bean.isSuccess()) {
						// A save marked as default also becomes the application-wide selected
						// address, using the values just sent rather than a reload.
						if ("Y".equals(ischeck)) {
							DLApplication.getInstance().isShow = "1";
							DLApplication.getInstance().name = name;
							DLApplication.getInstance().phone = mobile;
							DLApplication.getInstance().address = address;
							DLApplication.getInstance().memberaddressid = addressid;
						}
						// Closing after a successful save returns to the previous screen;
						// AdressManagerActivity refetches its list in onResume, so it shows the
						// change.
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

	/**
	 * Posts only the address id and closes the screen when the server reports success.
	 */
	private void removeAddress() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("addressid", addressid);
		HttpInvoke.getInstance().removeaddress(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				dismissProgressDialog();
				if (statusCode == 200) {
					Base bean = ParseJson.fromJson(json, Base.class);
					if (bean.isSuccess()) {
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
