/*
 * Shows the installed app's version name under a titled action bar. startInvoke needs initWidget
 * to have set about_version_code first, or it throws a NullPointerException.
 */
package com.selvovo.android.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;

/**
 * 关于页面：显示应用版本号
 */
public class AboutActivity extends BaseTitleActivity {

	private TextView about_version_code;

	@Override
	public void setContentView() {
		setContentView(R.layout.about_activity);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("关于");
		about_version_code = (TextView) findViewById(R.id.about_version_code);
	}

	@Override
	public void startInvoke() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			about_version_code.setText("版本号：" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
