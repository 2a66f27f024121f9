/*
 * Lets the user split an order's payable amount across stored-value cards, then hands the split to
 * a payment-password screen. The amount and order code come in through the launching Intent. A
 * card list is fetched for the current party, and each card is shown in a row whose amount box is
 * prefilled from the unassigned remainder as rows are bound. The adapter's inputs array is the
 * state shared between the row watchers and the pay button, which re-reads every box, rebuilds the
 * card string and checks the total and the remainder before opening the password screen.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.StoreMoneyListBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.loopj.android.http.RequestParams;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class ChooseStoreMoney extends BaseTitleActivity {

	private RecyclerView choose_store_money_card_recycler_view;

	private RecyclerAdapter mAdapter;

	private TextView store_money_pay_amountpayable;
	private Button store_money_buy_btn;

	//剩余待分配金额
	private double amountLeft;
	//总金额
	private double amountTotal;
	/**
	 * Kept as the raw Intent string, so the on-screen total and the price extra carry the text
	 * exactly as received.
	 */
	private String amountpayable ;

	private List<StoreMoneyListBean.StoreMoneyCard> cardDatas;
	//余额计算
	private BigDecimal bdAmount;
	//用户实际输入的值
	private BigDecimal pay_amount;
	//该卡的余额
	private  double balanceItem;
	
	
	/**
	 * Rebuilt by getInputMoney on each pay click, e.g. "A1:30.00,B2:70.00,", and passed on
	 * unchanged with its trailing comma.
	 */
	private String cardList;
	private String ordercode;
	
	
	@Override
	public void setContentView() {
		setContentView(R.layout.choose_store_money_activity2);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("选择储值卡");

		cardDatas = new ArrayList<>();
		// Until the card list arrives (or if it fails) paying finds no card and no amount.
		mAdapter = new RecyclerAdapter();
		choose_store_money_card_recycler_view = (RecyclerView) findViewById(R.id.choose_store_money_card_recycler_view);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		choose_store_money_card_recycler_view
				.setLayoutManager(layoutManager);

		// A missing or non-numeric extra makes Double.valueOf throw here, before any card is
		// loaded; both amounts start equal to the order total.
		amountpayable = getIntent().getStringExtra("amountpayable");
		amountLeft = Double.valueOf(amountpayable);
		amountTotal = Double.valueOf(amountpayable);
		ordercode = getIntent().getStringExtra("ordercode");
		
		
		store_money_pay_amountpayable = (TextView) findViewById(R.id.store_money_pay_amountpayable);
		store_money_pay_amountpayable.setText("￥" + amountpayable);

		store_money_buy_btn = (Button) findViewById(R.id.store_money_buy_btn);

	}

	@Override
	public void startInvoke() {
		cardManageList();
		
		// The listener is attached right after the request is sent, without waiting for the reply,
		// so a click before the list arrives reads the empty adapter and fails the total check for
		// any non-zero total.
		store_money_buy_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			case R.id.store_money_buy_btn:
				// compareTo ignores scale, so 100.00 summed from the boxes matches the 100.0 that
				// BigDecimal.valueOf builds from the double total.
				pay_amount = mAdapter.getInputMoney();
				mAdapter.getBalance();
				// Each card's amount is taken to the cent, as the shop takes it, before they are
				// added and compared with the order total.
				if(pay_amount.compareTo(BigDecimal.valueOf(amountTotal)) != 0) {
					toastPrintShort(getApplicationContext(), "您输入的总金额与订单金额不一致");
				}else if(amountLeft == 0) {
					// amountLeft drops only through the prefill in onBindViewHolder, so this
					// branch needs the bound cards' balances to have covered the total, whatever
					// amounts were typed afterwards.
					Intent intent = new Intent(ChooseStoreMoney.this, CardPayPasswordDialogActivity.class);
					intent.putExtra("price", amountpayable);
					intent.putExtra("cardList", cardList);
					intent.putExtra("ordercode", ordercode);
					Log.i("==","cardlist=="+cardList);
					startActivity(intent);
				}else {
					// Reached when the typed amounts match the total but the prefill left a
					// remainder, e.g. a total of 100 with a single card of balance 60 leaves
					// amountLeft at 40.
					toastPrintShort(ChooseStoreMoney.this, "金额不足,请前往官网充值！");
				}
				break;

		}
	}
	
	/**
	 * @Description: 查询储蓄卡列表
	 */
	private void cardManageList() {
		RequestParams params = new RequestParams();
		// The list is requested for the party id held by the application instance.
		params.add("partyId", DLApplication.getInstance().getmPartyId());

		HttpInvoke.getInstance().cardManageList(params, new HttpCallBack() {
			@Override
			public void httpResult(int statusCode, String info) {
				if (statusCode == 200) {
					StoreMoneyListBean bean = ParseJson.fromJson(info, StoreMoneyListBean.class);
					if (bean.isSuccess()) {
						cardDatas = bean.getCardList();
						if(cardDatas.size() == 0) {
							toastPrintShort(ChooseStoreMoney.this, "请先添加卡片");
						}
						
						// A fresh adapter is needed because inputs is sized from cardDatas when an
						// adapter is built, and the one from initWidget has length 0; only this
						// adapter is ever attached to the view.
						mAdapter = new RecyclerAdapter();
						choose_store_money_card_recycler_view.setAdapter(mAdapter);
					} else {
						error(bean.getErrorMsg());
					}
				} else {
					// Other status codes go to the base handler and leave the empty adapter in
					// place, so paying then behaves as if there were no cards.
					httpError(statusCode, info);
				}
			}
		});
	}
	
	/**
	 * Each holder keeps one watcher for its whole life; because holders are recycled, the watcher
	 * writes to whatever position the holder is bound to when the text changes.
	 */
	private class RecyclerViewHolder extends RecyclerView.ViewHolder{
		TextView store_money_cardnumb;
		TextView store_money_cardname;
		TextView store_money_endtime;
		EditText store_money_pay;
		TextView store_money_restAmount;
		TextView gotosave;
		public RecyclerViewHolder(View itemView) {
			super(itemView);
			store_money_cardnumb = (TextView)itemView.findViewById(R.id.store_money_cardnumb);
			store_money_cardname = (TextView)itemView.findViewById(R.id.store_money_cardname);
			store_money_endtime = (TextView)itemView.findViewById(R.id.store_money_endtime);
			store_money_pay = (EditText)itemView.findViewById(R.id.store_money_pay);
			store_money_restAmount = (TextView)itemView.findViewById(R.id.store_money_restAmount);
		
			
			gotosave = (TextView)itemView.findViewById(R.id.gotosave);
			// 输入的金额记在这一行的卡下
			store_money_pay.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// This also fires for the setText calls in onBindViewHolder, which is how a
					// prefilled amount lands in inputs.
					mAdapter.inputs[getAdapterPosition()] = s.toString();
				}
			});
		}
		
	}
	
	private class RecyclerAdapter extends RecyclerView.Adapter<RecyclerViewHolder>{

		/**
		 * Each card's amount as its input box last held it, by position; null until the card is
		 * first shown.
		 */
		private String[] inputs = new String[getItemCount()];
		//获取用户输入的金额，并记下每张付款的卡
		public BigDecimal getInputMoney(){
			BigDecimal money = BigDecimal.ZERO;
			// Reset on each call, so repeated clicks do not append to an earlier list.
			cardList = "";
			int total = getItemCount();
			for (int i = 0; i < total; i++){
				String inputMoneyCache = inputs[i] == null ? "" : inputs[i].trim();
				BigDecimal inputMoneyItem = BigDecimal.ZERO;
				try {
					// Empty, blank or unparsable boxes throw here and count as zero; a value such
					// as 12.345 becomes 12.35 under HALF_UP.
					inputMoneyItem = new BigDecimal(inputMoneyCache).setScale(2, RoundingMode.HALF_UP);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// The format is "cardNo:amount,"; each card that takes a share adds its entry.
				if (inputMoneyItem.signum() > 0) {
					// Zero and negative amounts are left out of the list but are still added into
					// the sum below.
					cardList = cardList + cardDatas.get(i).getCardNo() + ":" + inputMoneyItem + ",";
				}
				money = money.add(inputMoneyItem);
			}
			return money;
		}

		//获取所有卡的金额
		public double getBalance(){
			double balance = 0;
			int total = getItemCount();
			for (int i = 0; i < total; i++){
				double balanceCache;
				// Reads every card in cardDatas, whether its row has been bound or not.
				balanceCache = cardDatas.get(i).bdRestAmount(cardDatas.get(i).getRestAmount());
				balance += balanceCache;
			}
			return balance;
		}
		
		@Override
		public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(ChooseStoreMoney.this).inflate(
					R.layout.choose_store_money_cardlist_item, parent, false);
			return  new RecyclerViewHolder(v);
		}

		@Override
		public void onBindViewHolder(RecyclerViewHolder holder, int position) {
			StoreMoneyListBean.StoreMoneyCard item = cardDatas.get(position);	
			// Overwritten on every bind, so after scrolling this field holds the balance of
			// whichever card was bound last.
			balanceItem = item.bdRestAmount(item.getRestAmount());
			holder.store_money_cardnumb.setText(item.getCardNo());
			holder.store_money_cardname.setText(item.getCardName());
			holder.store_money_endtime.setText(item.getDate());
			holder.store_money_cardnumb.setText(item.getCardNo());
			holder.store_money_restAmount.setText("￥"+balanceItem);
			// A new listener is set on each bind, so the recharge screen opens for the card now in
			// this row, with the order code passed along.
			holder.gotosave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ChooseStoreMoney.this, RechargeActivity.class);
					intent.putExtra("cardNo", item.getCardNo());
					intent.putExtra("orderCode", ordercode);
					startActivity(intent);
				}
			});

			double restAmount = item.bdRestAmount(item.getRestAmount());
			
			 //最大金额计算，每张卡只在第一次显示时预填
			if(amountLeft >0 && inputs[position] == null)
			{
				// This card's share can never exceed the remainder, so amountLeft never goes
				// below 0.
				double max = Math.min(restAmount, amountLeft);
				// The split follows bind order: a total of 100 with balances 30 and 80 gives 30 to
				// the first card (70 left), then 70 to the second (0 left). Rows not yet bound
				// take nothing from the remainder.
				amountLeft = amountLeft - max;
				
				if(amountLeft >0)
				{
					// The two checks together cover every value amountLeft can have here, so max
					// is always written, as a double string such as "70.0".
					holder.store_money_pay.setText(new StringBuilder().append(max).toString());
				}
				if(amountLeft == 0)
				{
					holder.store_money_pay.setText(new StringBuilder().append(max).toString());
				}
			}
			// The box shows this card's amount, not one a recycled box kept from another card; the
			// watcher then keeps it under this position ("" once shown).
			holder.store_money_pay.setText(inputs[position]);
			
		}

		@Override
		public int getItemCount() {
			// inputs was sized from this count when the adapter was built, so cardDatas must not
			// grow afterwards without a new adapter.
			return cardDatas.size();
		}
		
	}

	
	
}
