/*
 * Shows the user's liked or disliked products in one list and lets the user cancel entries,
 * switching lists with a radio group. Checking a button requests the matching list, replaces
 * loveListData with the response and passes it to the shared adapter with a flag, 0 for liked and
 * 1 for disliked. The adapter reports a cancel through cancelBack with a product id and that flag.
 * After the server confirms the cancel, the same list is fetched again. Leaving the screen returns
 * RESULT_OK with the category id that came in the launching intent.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.adapter.EditLoveListViewAdapter;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.CancelLikeOrHateVegeBean;
import com.selvovo.android.bean.LoveListBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑喜好
 */
public class EditLoveActivity extends BaseTitleActivity implements
		RadioGroup.OnCheckedChangeListener, EditLoveListViewAdapter.CancelCallBack {

	private RadioGroup editlove_radiogroup;

	private ListView edit_love_listview;

	private EditLoveListViewAdapter mAdapter;

	private List<LoveListBean.LoveProductsInfo> loveListData;

	/**
	 * Overwritten in initWidget from the launching intent, becoming -1 when that extra is absent,
	 * and echoed back unchanged in the result on exit.
	 */
	private int productCagegoryId = 0;

	@Override
	public void setContentView() {
		setContentView(R.layout.edit_love_activity);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle(R.string.mine_editxihao);
		productCagegoryId = getIntent().getIntExtra("productCagegoryId", -1);
		editlove_radiogroup = (RadioGroup) findViewById(R.id.editlove_radiogroup);
		edit_love_listview = (ListView) findViewById(R.id.edit_love_listview);
		loveListData = new ArrayList<LoveListBean.LoveProductsInfo>();
		// The activity implements CancelCallBack, which lets the adapter's cancel action reach
		// cancelBack here.
		mAdapter = new EditLoveListViewAdapter(loveListData, this, this);
		edit_love_listview.setAdapter(mAdapter);
	}

	@Override
	public void closeSelf() {
		Intent data = new Intent();
		// The caller always gets RESULT_OK with the category id; nothing on this screen changes
		// that id.
		data.putExtra("productCagegoryId", productCagegoryId);
		setResult(RESULT_OK, data);
		this.finish();
	}

	@Override
	public void onBackPressed() {
		// Sets the same result as closeSelf, so the caller receives the category id whichever way
		// the screen is left.
		Intent data = new Intent();
		data.putExtra("productCagegoryId", productCagegoryId);
		setResult(RESULT_OK, data);
		this.finish();
	}

	@Override
	public void startInvoke() {
		// The listener is registered before the first child is checked, so that check fires
		// onCheckedChanged and loads a list on entry. In the other order the list would stay empty
		// until the user taps a button.
		editlove_radiogroup.setOnCheckedChangeListener(this);
		((RadioButton) editlove_radiogroup.getChildAt(0)).setChecked(true);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the two buttons are ignored.
		switch (checkedId) {
		case R.id.editlove_like_rb:
			// 喜欢
			selLikeList();
			break;
		case R.id.editlove_hate_rb:
			// 不喜欢
			selDisLikeList();
			break;
		}
	}

	/**
	 * 获取喜欢列表
	 */
	private void selLikeList() {
		showProgressDialog();
		RequestParams param = new RequestParams();
		param.put("partyId", DLApplication.getInstance().getmPartyId());
		HttpInvoke.getInstance().selLikeList(param, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String httpString) {
				dismissProgressDialog();
				if (statusCode == HttpStatus.SC_OK) {
					LoveListBean bean = ParseJson.fromJson(httpString,
							LoveListBean.class);
					if (bean.isSuccess()) {
						// The field is replaced rather than filled, and flag 0 tells the adapter
						// this is the liked list, which is the flag it hands back to cancelBack.
						loveListData = bean.getLikeProducts();
						mAdapter.refresh(loveListData, 0);
					} else {
						error(bean.getErrorMsg());
					}
				} else {
					httpError(statusCode, httpString);
				}
			}
		});
	}

	/**
	 * 获取不喜欢列表
	 */
	private void selDisLikeList() {
		showProgressDialog();
		RequestParams param = new RequestParams();
		param.put("partyId", DLApplication.getInstance().getmPartyId());
		HttpInvoke.getInstance().selDisLikeList(param, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String httpString) {
				dismissProgressDialog();
				if (statusCode == HttpStatus.SC_OK) {
					LoveListBean bean = ParseJson.fromJson(httpString,
							LoveListBean.class);
					if (bean.isSuccess()) {
						loveListData = bean.getLikeProducts();
						// Flag 1 marks the disliked list, so a cancel made here reloads this list
						// rather than the liked one.
						mAdapter.refresh(loveListData, 1);
					} else {
						error(bean.getErrorMsg());
					}
				} else {
					httpError(statusCode, httpString);
				}
			}
		});
	}

	@Override
	public void cancelBack(String productId, final int flag) {
		showProgressDialog();
		RequestParams param = new RequestParams();
		param.put("partyId", DLApplication.getInstance().getmPartyId());
		param.put("productId", productId);
		HttpInvoke.getInstance().cancelVegeSetting(param, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String httpString) {
				// Dismissed before the status check so the dialog closes on every outcome. A
				// successful cancel then opens a new dialog for the reload.
				dismissProgressDialog();
				if (statusCode == HttpStatus.SC_OK) {
					CancelLikeOrHateVegeBean bean = ParseJson.fromJson(
							httpString, CancelLikeOrHateVegeBean.class);
					if (bean.isSuccess()) {
						if (flag == 0) {
							selLikeList();
						} else {
							selDisLikeList();
						}
					} else {
						error(bean.getErrorMsg());
					}
				} else {
					httpError(statusCode, httpString);
				}
			}
		});

	}

}
