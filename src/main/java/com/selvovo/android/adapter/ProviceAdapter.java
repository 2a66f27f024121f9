/*
 * Feeds a list of province names to a spinner wheel at text size 14; the count is the list size,
 * and any index outside the list yields null text.
 */
package com.selvovo.android.adapter;

import android.content.Context;

import com.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.List;

public class ProviceAdapter extends AbstractWheelTextAdapter{

	private List<String> proviceNames;
	
	
	public ProviceAdapter(Context context, List<String> proviceNames) {
		super(context);
		this.proviceNames = proviceNames;
		setTextSize(14);
	}
	@Override
	public int getItemsCount() {
		return proviceNames.size();
	}

	@Override
	protected CharSequence getItemText(int index) {
		return index >= 0 && index < proviceNames.size() ? proviceNames.get(index) : null;
	}

}
