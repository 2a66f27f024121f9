/*
 * Shows the first note of a food package product as HTML. initWidget registers the fragment with
 * ProductFoodPackageDetailActivity as its IntroBack2, and back receives the bean, which can be the
 * same one delivered to ProductDetailIntroFragment2. Only notes.get(0) is rendered, and any later
 * notes are ignored.
 */
package com.selvovo.android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.bean.ProductDetailListBean;
import com.selvovo.android.ui.ProductFoodPackageDetailActivity;

import java.util.List;

public class ProductDetailNotesFragment2 extends BaseFragment implements ProductFoodPackageDetailActivity.IntroBack2{

	private TextView bianhao;
	private TextView address;
	private TextView storeWay;
	private TextView spec;
	private List<ProductDetailListBean.NotesBean> notes;

	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.product_detail_notes_frag, null, false);
	}

	@Override
	public void initWidget(View view) {
		((ProductFoodPackageDetailActivity) getActivity()).setIntroBack(this);
		spec = (TextView) view.findViewById(R.id.spec);
		
	}

	@Override
	public void startInvoke(View view) {
		

	}
	@Override
	public void back(ProductDetailListBean mBean) {
		notes = mBean.getNotes();
		// On null or empty notes, spec keeps whatever text it already had.
		if (notes == null || notes.size() == 0) {
			return;
		}
		Log.e(">>>", notes.get(0).getNote());
		// Html.fromHtml turns the note's markup into styled text, e.g. "<b>Keep cold</b>" is shown
		// in bold.
		spec.setText(Html.fromHtml(notes.get(0).getNote()));
	}

}
