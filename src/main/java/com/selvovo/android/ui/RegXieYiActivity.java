/*
 * Shows the registration agreement screen: it sets the title, registers the activity with
 * AppManager, reads the "param" extra into json and finds the text view, while startInvoke adds
 * nothing and onClick defers to the base class.
 */
package com.selvovo.android.ui;

import android.view.View;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.util.AppManager;

public class RegXieYiActivity extends BaseTitleActivity {

    private String json;

    private TextView reg_xieyi_tv;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_reg_xieyi);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle(R.string.xieyi);
        json = getIntent().getStringExtra("param");
        reg_xieyi_tv = (TextView) findViewById(R.id.reg_xieyi_tv);
    }

    @Override
    public void startInvoke() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
