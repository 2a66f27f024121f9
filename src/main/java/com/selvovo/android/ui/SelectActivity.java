/*
 * Titled screen that shows the select layout under an action bar title; startInvoke attaches no
 * listeners, so the screen has no behavior of its own.
 */
package com.selvovo.android.ui;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;

public class SelectActivity extends BaseTitleActivity {

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_select);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle(R.string.select);
    }

    @Override
    public void startInvoke() {

    }

}
