/*
 * Shows one card or voucher passed in through intent extras and lets the user bind it to an
 * account by filling in a receiver address. initWidget reads the extras, looks up the views and
 * calls initViewData, which builds one label per address segment with an input box between labels.
 * A tap on the button gathers the inputs into code and addresses, and mergeAccount posts them. The
 * activity closes only when the server reports success.
 */
package com.selvovo.android.ui;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.Base;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.CacheUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BindMealDetailActivity extends BaseTitleActivity {

	private TextView bind_meal_detail_itemname;
	private TextView bind_meal_detail_cardtype;
	private TextView bind_meal_detail_totalcount;
	private TextView bind_meal_detail_ownername;
	private TextView bind_meal_detail_cardno;
	private TextView bind_meal_detail_activatetime;
	private ImageView bind_meal_img;

	private String image;
	private String itemname;
	private String cardtype;
	private String totalcount;
	private String ownername;
	private String partyId;
	private String cardno;
	private String activatetime;

	/**
	 * Address template from the list screen: segments separated by '*', which become the labels
	 * shown between input boxes.
	 */
	private String receiveraddress;
	private LinearLayout bind_taocan_address_ll;
	/**
	 * Parallel arrays of equal length, holding one label and one input per segment; onClick reads
	 * them by the same index.
	 */
	private TextView[] textViews;
	private EditText[] editTexts;

	private DisplayImageOptions options;
	private List<String> list;
	/**
	 * Comma-joined non-empty segments. It is appended to and never reset, so initViewData must run
	 * only once per instance.
	 */
	private String address = "";

	private List<String> addressNoList = new ArrayList<String>();

	private Button bind_meal_detail_btn;

	/**
	 * Built in onClick and sent by mergeAccount. code is all input values joined with no
	 * separator; addresses is each label followed by its input.
	 */
	private String code = "";
	private String addresses = "";

	@Override
	public void setContentView() {
		this.setContentView(R.layout.activity_bind_meal_detail);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle(R.string.bindmeal_detail);
		options = CacheUtil.initImageLoaderOptions();
		image = getIntent().getStringExtra("image");
		itemname = getIntent().getStringExtra("itemname");
		cardtype = getIntent().getStringExtra("cardtype");
		totalcount = getIntent().getStringExtra("totalcount");
		ownername = getIntent().getStringExtra("ownername");
		partyId = getIntent().getStringExtra("partyId");
		cardno = getIntent().getStringExtra("cardno");
		activatetime = getIntent().getStringExtra("activatetime");
		receiveraddress = getIntent().getStringExtra("receiveraddress");
		bind_taocan_address_ll = (LinearLayout) findViewById(R.id.bind_taocan_address_ll);
		bind_meal_img = (ImageView) findViewById(R.id.bind_meal_detail_img);
		bind_meal_detail_itemname = (TextView) findViewById(R.id.bind_meal_detail_itemname);
		bind_meal_detail_cardtype = (TextView) findViewById(R.id.bind_meal_detail_cardtype);
		bind_meal_detail_totalcount = (TextView) findViewById(R.id.bind_meal_detail_totalcount);
		bind_meal_detail_ownername = (TextView) findViewById(R.id.bind_meal_detail_ownername);
		bind_meal_detail_cardno = (TextView) findViewById(R.id.bind_meal_detail_cardno);
		bind_meal_detail_activatetime = (TextView) findViewById(R.id.bind_meal_detail_activatetime);

		bind_meal_detail_btn = (Button) findViewById(R.id.bind_meal_detail_btn);

		initViewData();
	}

	@Override
	public void startInvoke() {
		bind_meal_detail_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bind_meal_detail_btn:
			// rebuild the request values on every submit
			code = "";
			addresses = "";
			addressNoList.clear();
			// Example with labels A, B, C and inputs x, y: code becomes "xy" and addresses
			// "AxByC". The last input is never added to the layout, so it stays empty.
			for (int i = 0, s = editTexts.length; i < s; i++) {
				code += editTexts[i].getEditableText().toString().trim();
				addressNoList.add(editTexts[i].getEditableText().toString()
						.trim());
				addresses += textViews[i].getText().toString()
						+ editTexts[i].getEditableText().toString().trim();
			}
			mergeAccount();
			break;
		}
	}

	private void initViewData() {
		ImageLoader.getInstance().displayImage(image, bind_meal_img, options);
		bind_meal_detail_itemname.setText(itemname);
		bind_meal_detail_totalcount.setText(totalcount);
		bind_meal_detail_ownername.setText(ownername);
		// Card type "1" shows 卡 (card); any other value shows 券 (voucher).
		if (cardtype.equals("1")) {
			bind_meal_detail_cardtype.setText("卡");
		} else {
			bind_meal_detail_cardtype.setText("券");
		}
		bind_meal_detail_cardno.setText(cardno);
		bind_meal_detail_activatetime.setText(activatetime);
		// split takes a regex, so '*' is escaped. Example: "A*B**C" gives A, B, empty, C; the
		// empty part is skipped below, so address becomes "A,B,C,".
		String[] addressBuf = receiveraddress.split("\\*");
		list = new ArrayList<String>();
		for (int i = 0; i < addressBuf.length; i++) {
			list.add(addressBuf[i]);
		}
		for (int s = 0, size = list.size(); s < size; s++) {
			if (!TextUtils.isEmpty(list.get(s))) {
				Log.e("?", list.get(s) + "??");
				address += list.get(s) + ",";
			}
		}
		// split drops the trailing empty string, so "A,B,C," yields three labels. A segment
		// holding a comma becomes two labels. If every segment was empty, address is "" and this
		// yields one empty label.
		String[] labels = address.split(",");
		int lengh = labels.length;
		textViews = new TextView[lengh];
		editTexts = new EditText[lengh];
		for (int j = 0; j < lengh; j++) {
			TextView textView = new TextView(this);
			EditText editText = new EditText(this);
			editText.setBackgroundResource(R.drawable.shuru_bg_address);
			textView.setTextSize(15);
			editText.setTextSize(15);
			textView.setText(labels[j]);
			textViews[j] = textView;
			editTexts[j] = editText;
		}

		// Labels and inputs alternate, and each label except the last is followed by its input;
		// for three labels the layout is A, input, B, input, C.
		for (int i = 0; i < lengh; i++) {
			bind_taocan_address_ll.addView(textViews[i]);
			if (i != lengh - 1) {
				bind_taocan_address_ll.addView(editTexts[i]);
			}
		}
	}

	/**
	 * Posts the bind request with the device IMEI as openid and the party id from the list screen.
	 * A server error or non-200 status is reported through the base class, and the screen stays
	 * open.
	 */
	private void mergeAccount() {
		showProgressDialog();
		RequestParams params = new RequestParams();
		params.put("openid", DLApplication.getInstance().IMEI);
		params.put("partyid", partyId);
		params.put("receiveraddress", addresses);
		params.put("code", code);
		HttpInvoke.getInstance().mergeAccount(params, new HttpCallBack() {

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
