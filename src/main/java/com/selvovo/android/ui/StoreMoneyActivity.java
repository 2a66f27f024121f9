/*
 * Shows the signed-in party's stored-value cards in a list and lets the user open one card's
 * detail page or add a new card. initWidget builds an empty list and adapter, then calls
 * cardManageList, whose callback swaps in the server's card list and redraws the rows. startInvoke
 * attaches the click listeners and needs initWidget to have run first, because both views it
 * touches are looked up there. The add button opens VerifyCardActivity for a result, and a
 * RESULT_OK return reloads the list.
 */
package com.selvovo.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.StoreMoneyListBean;
import com.selvovo.android.bean.StoreMoneyListBean.StoreMoneyCard;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/***
 * 储值卡 列表页面
 * 
 */
public class StoreMoneyActivity extends BaseTitleActivity {

	/**
	 * Request code for VerifyCardActivity; onActivityResult matches it to know the list should be
	 * fetched again.
	 */
	private static final int JUMP_TO_VERIFY_CARD = 1;

	private StoreMoneyAdapter mAdapter;
	private ListView store_money_listview;

	/* ActionBar 右上角文字按钮 */
	private TextView rightText;

	/**
	 * Starts empty so the adapter can count zero rows before the first response arrives.
	 * cardManageList later points this field at a new list instead of filling the old one, which
	 * works only because the adapter always reads the field.
	 */
	private List<StoreMoneyCard> cardDatas;

	@Override
	public void setContentView() {

		setContentView(R.layout.activity_store_money);
	}

	@Override
	public void initWidget() {
		super.initWidget();

		setActionBarTitle(R.string.store_money);
		setRightText(getResources().getString(R.string.store_money_add));
		rightText = (TextView) findViewById(R.id.action_bar_right_text);

		store_money_listview = (ListView) this
				.findViewById(R.id.store_money_listview);

		cardDatas = new ArrayList<StoreMoneyListBean.StoreMoneyCard>();

		mAdapter = new StoreMoneyAdapter();

		store_money_listview.setAdapter(mAdapter);

		// The list is first fetched here, once the adapter is attached, so the response has an
		// adapter to notify.
		cardManageList();

	}

	@Override
	public void startInvoke() {
		rightText.setOnClickListener(this);
		// 储值卡详情: the row's card, where its password links it
		store_money_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem reads cardDatas as it is now, so the tapped row's card comes from the
				// latest response.
				StoreMoneyCard card = mAdapter.getItem(position);
				Intent intent = new Intent(StoreMoneyActivity.this, StoreMoneyDetailActivity.class);
				intent.putExtra("cardNo", card.getCardNo());
				intent.putExtra("cardName", card.getCardName());
				intent.putExtra("money", card.getRestAmount());
				intent.putExtra("createDate", card.getCreateDate());
				intent.putExtra("date", card.getDate());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled or back-pressed VerifyCardActivity returns a code other than RESULT_OK, so
		// the list is not reloaded.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 添加储值卡页面跳转回来后 刷新页面
			case JUMP_TO_VERIFY_CARD:
				cardManageList();
				break;

			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 关联新储值卡按钮
		case R.id.action_bar_right_text:
			// 跳转到储值卡关联页面
			Intent intent = new Intent(StoreMoneyActivity.this,
					VerifyCardActivity.class);
			// The result comes back through onActivityResult with this request code.
			startActivityForResult(intent, JUMP_TO_VERIFY_CARD);
			break;
		}
	}

	/**
	 * Posts partyId to the card-list call. On HTTP 200 with a successful body, the field is
	 * replaced and the rows are redrawn. A failed body goes to error with the server's message,
	 * and any other status goes to httpError.
	 */
	private void cardManageList() {
		RequestParams params = new RequestParams();
		params.add("partyId", DLApplication.getInstance().getmPartyId());
		HttpInvoke.getInstance().cardManageList(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String content) {
				if (statusCode == 200) {
					StoreMoneyListBean bean = ParseJson.fromJson(content,
							StoreMoneyListBean.class);
					if (bean.isSuccess()) {
						// Replacing the reference is enough because getCount and getItem read
						// cardDatas on each call and do not keep their own copy.
						cardDatas = bean.getCardList();
						mAdapter.notifyDataSetChanged();

					} else {
						error(bean.getErrorMsg());
					}
				} else {
					httpError(statusCode, content);
				}

			}
		});
	}

	/**
	 * Reads the outer cardDatas field directly, so every notifyDataSetChanged reflects whatever
	 * list that field holds at that moment.
	 */
	private class StoreMoneyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return cardDatas.size();
		}

		@Override
		public StoreMoneyCard getItem(int position) {
			return cardDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates and wires a row only when no recycled view is given. Recycled rows reuse
			// the ViewHolder stored in their tag and skip the findViewById lookups.
			if (convertView == null) {
				// 储值卡列表项的布局
				convertView = LayoutInflater.from(StoreMoneyActivity.this)
						.inflate(R.layout.store_money_listview_item, parent,
								false);

				holder = new ViewHolder();
				holder.store_money_item_img = (ImageView) convertView
						.findViewById(R.id.store_money_item_img);
				holder.store_money_item_itemname = (TextView) convertView
						.findViewById(R.id.store_money_item_itemname);
				holder.store_money_item_cardnumb_value = (TextView) convertView
						.findViewById(R.id.store_money_item_cardnumb_value);
				holder.store_money_item_residual_amount_value = (TextView) convertView
						.findViewById(R.id.store_money_item_residual_amount_value);
				holder.store_money_item_date_value = (TextView) convertView
						.findViewById(R.id.store_money_item_date_value);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			StoreMoneyCard info = getItem(position);

			holder.store_money_item_itemname.setText(info.getCardName());
			holder.store_money_item_cardnumb_value.setText(info.getCardNo());
			holder.store_money_item_residual_amount_value.setText(String
					.valueOf(info.bdRestAmount(info.getRestAmount())));// 处理金额小数位数
			// Shows the validity range as start date, 至, end date, for example
			// 2020-01-01至2020-12-31.
			holder.store_money_item_date_value.setText(info.getCreateDate()
					+ "至" + info.getDate());

			return convertView;
		}

	}

	/**
	 * Caches one row's child views. store_money_item_img is looked up but never given content
	 * here.
	 */
	class ViewHolder {
		public ImageView store_money_item_img;
		public TextView store_money_item_itemname;
		public TextView store_money_item_cardnumb_value;
		public TextView store_money_item_residual_amount_value;
		public TextView store_money_item_date_value;
	}

}
