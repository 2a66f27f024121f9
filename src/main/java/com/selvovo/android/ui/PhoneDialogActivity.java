/*
 * Shows a two-button dialog layout: cancel closes the activity, and confirm hands a fixed tel: URI
 * to the system dialer through ACTION_DIAL, which only pre-fills the number and needs no call
 * permission.
 */
package com.selvovo.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvovo.android.R;

/**
 * 拨打电话的对话框
 * 
 */
public class PhoneDialogActivity extends Activity implements
		View.OnClickListener {
	private TextView phone_num;
	private Button phone_cancle, phone_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_dialog_layout);
		phone_num = (TextView) findViewById(R.id.phone_num);
		phone_cancle = (Button) findViewById(R.id.phone_cancle);
		phone_confirm = (Button) findViewById(R.id.phone_confirm);
		// Both buttons share this activity as their listener, and onClick tells them apart by view
		// id.
		phone_cancle.setOnClickListener(this);
		phone_confirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_cancle:
			finish();
			break;
		case R.id.phone_confirm:
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ "400-000-0000"));
			// The dialog is not finished after the dialer starts, so going back from the dialer
			// shows it again.
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}
