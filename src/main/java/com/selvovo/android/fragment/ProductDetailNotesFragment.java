/*
 * Shows the product's notes as formatted HTML text, reading the notes that
 * ProductDetailIntroFragment.back stored in a static field. initWidget copies that reference, and
 * startInvoke joins every note's HTML into one string and renders it. With no notes, it shows the
 * default background layout.
 */
package com.selvovo.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.bean.ProductDetailListBean;

import java.util.List;

public class ProductDetailNotesFragment extends BaseFragment {

	private TextView bianhao;
	private TextView address;
	private TextView storeWay;
	private TextView spec;
	private List<ProductDetailListBean.NotesBean> notes;
	private StringBuffer sb;
	private LinearLayout defaultBgLayout;

	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.product_detail_notes_frag, null, false);
	}

	@Override
	public void initWidget(View view) {
		spec = (TextView) view.findViewById(R.id.spec);
		defaultBgLayout = (LinearLayout) view
				.findViewById(R.id.default_bg_layout);
		sb = new StringBuffer();
		// This takes the list reference current at this moment; if back assigns a new list later,
		// this fragment does not see it.
		notes = ProductDetailIntroFragment.notes;
	}

	@Override
	public void startInvoke(View view) {
		// A null or empty list shows the background, and spec is then set to empty text.
		if (notes == null || notes.size() == 0) {
			defaultBgLayout.setVisibility(View.VISIBLE);
		}
		// Testing for null in the loop condition skips the loop without a separate return; two
		// notes "<p>a</p>" and "<p>b</p>" join to "<p>a</p><p>b</p>".
		for (int i = 0; notes != null && i < notes.size(); i++) {
			sb.append(notes.get(i).getNote());
		}
		spec.setText(Html.fromHtml(sb.toString()));
	}

}
