/*
 * Lets the user top up a card. The user picks a preset amount or types their own, can ask for an
 * invoice with a header type and content type chosen in dialogs, and can pick a delivery address
 * on another screen. initWidget looks up the views that startInvoke then wires, so it has to run
 * first. rechargeAmount holds whichever amount was set last, by the preset group or by the text
 * watcher. The buy button calls saveRechargeOrder, and only a successful reply stores the returned
 * order code and calls cardRecharge, which posts the same card, user and amount with that code.
 */
package com.selvovo.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.RechargeOrderBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.widget.BaseDialog;
import com.loopj.android.http.RequestParams;

public class RechargeActivity extends BaseTitleActivity {

    /**
     * Row that shows the picked contact; onResume makes it visible and hides the empty address row
     * once DLApplication reports a choice.
     */
    private RelativeLayout recharge_address_detail;

    /**
     * Tapping this row opens the invoice header dialog, and tapping the content row below opens
     * the content dialog.
     */
    private RelativeLayout chongzhi_bill_rise_rl;

    private RelativeLayout chongzhi_bill_content_rl;

    /**
     * This row and the tax number row are shown only for the company header and hidden for the
     * personal one.
     */
    private RelativeLayout chongzhi_bill_company_rl;

    private RelativeLayout chongzhi_taxNo_rl;

    private RelativeLayout chongzhi_bill_address_rl;

    /**
     * Block of invoice rows, shown or hidden together with the invoice checkbox.
     */
    private LinearLayout chongzhi_fapiao_ll;

    private TextView chongzhi_bill_rise_value;

    private TextView chongzhi_bill_content_value;

    /**
     * Its trimmed text is copied into companyName each time the buy button is pressed.
     */
    private EditText chongzhi_bill_invoice_header_value;

    private EditText chongzhi_taxNo_value;

    /**
     * These three views are looked up again in onResume each time an address is shown.
     */
    private TextView adress_choose_name;

    private TextView adress_choose_phone;

    private TextView adress_choose_address;

    /** 按钮 */
    private Button chongzhi_buy_btn;

    /** 发票 */
    private CheckBox chongzhi_fapiao;

    /** 充值金额选择 */
    private RadioGroup recharge_radiogroup;

    /** 充值金额自定义 */
    private EditText recharge_values;

    /** 金额 */
    private String rechargeAmount;

    /** 右边菜单 */
    private TextView rightText;

    /** 订单号码 */
    private String orderCode;

    /** 卡号 */
    private String cardNo;

    /** 发票抬头类型：4-个人、5-单位 */
    private int invoiceHeaderTypeValue;

    /** 发票内容：1-农产品、2-有机蔬菜、3-蔬菜 */
    private int invoicecContentTypeValue;

    /** 单位名称 */
    private String companyName;

    /** 纳税人识别号 */
    private String taxNo;

    /** 发票抬头对话框 */
    private Dialog billRiseDialog;

    /** 发票内容对话框 */
    private Dialog billContentDialog;

    // 充值订单编号
    private String mRechargeOrderCode;

    // 联系人姓名
    private String name;

    // 联系人电话
    private String phone;

    // 联系人详细地址
    private String address;

    // 地址的编号
    private String memberaddressid;

    /** 是否需要发票【false代表不要，true代表需要】 */
    private boolean isHaveInvoicec = false;

    /**
     * Inflates the layout that every findViewById in initWidget and onResume depends on.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.recharge_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the return from AdressManagerActivity (opened by
        // either address row). The chosen address only reaches this screen through the DLApplication
        // fields. The isEmpty test comes first so that a null isShow never reaches equals.
        if (!TextUtils.isEmpty(DLApplication.getInstance().isShow)
                && DLApplication.getInstance().isShow.equals("1")) {
            // Copies the picked contact into this activity's fields so the rows below show the
            // same values that are kept here.
            name = DLApplication.getInstance().name;
            phone = DLApplication.getInstance().phone;
            address = DLApplication.getInstance().address;
            memberaddressid = DLApplication.getInstance().memberaddressid;
            // Swaps the empty address row for the filled one; both rows start the same address
            // screen, so the user can pick again.
            recharge_address_detail.setVisibility(View.VISIBLE);
            chongzhi_bill_address_rl.setVisibility(View.GONE);
            adress_choose_name = (TextView) findViewById(R.id.adress_choose_name);
            adress_choose_phone = (TextView) findViewById(R.id.adress_choose_phone);
            adress_choose_address = (TextView) findViewById(R.id.adress_choose_address);
            adress_choose_name.setText(name);
            adress_choose_phone.setText(phone);
            adress_choose_address.setText("收货地址：" + address);
        }
    }

    /**
     * Resolves each view this screen uses and reads the card and order extras from the starting
     * intent; getStringExtra yields null for a key the caller did not put.
     */
    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle("充值");
        setRightText("交易明细");
        rightText = (TextView) findViewById(R.id.action_bar_right_text);
        orderCode = getIntent().getStringExtra("orderCode");
        // cardNo is sent unchanged in both the order request and the recharge request.
        cardNo = getIntent().getStringExtra("cardNo");
        chongzhi_fapiao = (CheckBox) findViewById(R.id.chongzhi_fapiao);
        chongzhi_fapiao_ll = (LinearLayout) findViewById(R.id.chongzhi_fapiao_ll);
        recharge_radiogroup = (RadioGroup) findViewById(R.id.recharge_radiogroup);
        recharge_values = (EditText) findViewById(R.id.recharge_values);
        chongzhi_buy_btn = (Button) findViewById(R.id.chongzhi_buy_btn);
        chongzhi_bill_rise_rl = (RelativeLayout) findViewById(R.id.chongzhi_bill_rise_rl);
        chongzhi_bill_content_rl = (RelativeLayout) findViewById(R.id.chongzhi_bill_content_rl);
        chongzhi_bill_company_rl = (RelativeLayout) findViewById(R.id.chongzhi_bill_company_rl);
        chongzhi_taxNo_rl = (RelativeLayout) findViewById(R.id.chongzhi_taxNo_rl);
        chongzhi_bill_address_rl = (RelativeLayout) findViewById(R.id.chongzhi_bill_address_rl);
        recharge_address_detail = (RelativeLayout) findViewById(R.id.recharge_address_detail);
        chongzhi_bill_rise_value = (TextView) findViewById(R.id.chongzhi_bill_rise_value);
        chongzhi_bill_content_value = (TextView) findViewById(R.id.chongzhi_bill_content_value);
        chongzhi_bill_invoice_header_value = (EditText) findViewById(R.id.chongzhi_bill_invoice_header_value);
        chongzhi_taxNo_value = (EditText) findViewById(R.id.chongzhi_taxNo_value);
    }

    /**
     * This activity is the click listener for the title button, the buy button and the four rows,
     * so onClick dispatches on the view id.
     */
    @Override
    public void startInvoke() {
        rightText.setOnClickListener(this);
        chongzhi_buy_btn.setOnClickListener(this);
        chongzhi_bill_rise_rl.setOnClickListener(this);
        chongzhi_bill_content_rl.setOnClickListener(this);
        chongzhi_bill_address_rl.setOnClickListener(this);
        recharge_address_detail.setOnClickListener(this);
        chongzhi_fapiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isHaveInvoicec is set only in this listener, so the isNeedInvoice flag sent with
                // the order follows the checkbox state.
                if (isChecked) {
                    chongzhi_fapiao_ll.setVisibility(View.VISIBLE);
                    isHaveInvoicec = true;
                } else {
                    chongzhi_fapiao_ll.setVisibility(View.GONE);
                    isHaveInvoicec = false;
                }
            }
        });

        recharge_values.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        recharge_values.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The isEmpty test ignores the preset listener's setText(""), so a preset amount is not
                // overwritten by an empty string. The hasFocus test limits this to user typing.
                // The -1 guard keeps getChildAt from returning null before any preset has been
                // picked; the typed text is taken either way.
                if (!TextUtils.isEmpty(s) && recharge_values.hasFocus()) {
                    if (isCheckValues != -1) {
                        ((RadioButton) recharge_radiogroup.getChildAt(isCheckValues)).setChecked(false);
                    }
                    // For example, typing 1500 after picking the 1000 preset unchecks that button,
                    // and rechargeAmount changes from "1000" to "1500".
                    rechargeAmount = recharge_values.getEditableText().toString().trim();
                    toastPrintShort(RechargeActivity.this, "值：" + rechargeAmount);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The listener can also fire for a button that was just unchecked, as by the text watcher. isChecked()
        // is therefore tested before the amount is changed.
        recharge_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId can be -1 when the group is cleared, and that id finds no view, hence
                // the null test.
                RadioButton bu = (RadioButton) group.findViewById(checkedId);
                if (bu != null && bu.isChecked()) {
                    switch (checkedId) {
                        case R.id.recharge1:// 0
                            // isCheckValues must equal the button's child position in
                            // recharge_radiogroup, because the text watcher uses it with getChildAt. For
                            // example, picking recharge2 gives index 1 and amount "2000".
                            isCheckValues = 0;
                            rechargeAmount = "1000";
                            break;

                        case R.id.recharge2:// 1
                            isCheckValues = 1;
                            rechargeAmount = "2000";
                            break;

                        case R.id.recharge3:// 2
                            isCheckValues = 2;
                            rechargeAmount = "3000";
                            break;
                    }
                    // Only picking a preset empties the custom field.
                    recharge_values.setText("");
                }
            }
        });
    }

    /**
     * super.onClick runs for every click before the switch below handles this screen's own ids.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.action_bar_right_text:
                Intent intent_detail = new Intent(RechargeActivity.this,
                        TransactionDetailsActivity.class);
                startActivity(intent_detail);
                break;

            case R.id.chongzhi_bill_rise_rl:// 发票抬头对话框
                // The dialog is built once and reused, so its radio group keeps the last choice
                // when it opens again.
                if (billRiseDialog == null) {
                    billRiseDialog = BaseDialog.billRiseDialog(RechargeActivity.this);
                }
                RadioGroup settle_accounts_bill_rise_radiogroup = (RadioGroup) billRiseDialog
                        .findViewById(R.id.settle_accounts_bill_rise_radiogroup);
                // A new listener is set on every open; the group keeps only the latest one, which
                // writes back to this activity.
                settle_accounts_bill_rise_radiogroup
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                switch (checkedId) {
                                    // invoiceHeaderTypeValue stays 0 until one of the two options
                                    // is picked.
                                    case R.id.settle_accounts_bill_rise_personal:// 4-个人
                                        chongzhi_bill_rise_value.setText("个人");
                                        invoiceHeaderTypeValue = 4;
                                        chongzhi_bill_company_rl.setVisibility(View.GONE);
                                        chongzhi_taxNo_rl.setVisibility(View.GONE);
                                        break;

                                    case R.id.settle_accounts_bill_rise_company: // 5-单位
                                        chongzhi_bill_rise_value.setText("单位");
                                        invoiceHeaderTypeValue = 5;
                                        chongzhi_bill_company_rl.setVisibility(View.VISIBLE);
                                        chongzhi_taxNo_rl.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        });
                billRiseDialog.show();
                break;

            case R.id.chongzhi_bill_content_rl:// 发票内容对话框
                // Built once like the header dialog; invoicecContentTypeValue stays 0 until an
                // option is picked.
                if (billContentDialog == null) {
                    billContentDialog = BaseDialog.billContentDialog(RechargeActivity.this);
                }
                RadioGroup settle_accounts_bill_content_radiogroup = (RadioGroup) billContentDialog
                        .findViewById(R.id.settle_accounts_bill_content_radiogroup);
                settle_accounts_bill_content_radiogroup
                        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                switch (checkedId) {
                                    case R.id.settle_accounts_bill_content_farm_products:// 1-农产品
                                        invoicecContentTypeValue = 1;
                                        chongzhi_bill_content_value.setText("农产品");
                                        break;

                                    case R.id.settle_accounts_bill_content_organic_vegetable:// 2-有机蔬菜
                                        invoicecContentTypeValue = 2;
                                        chongzhi_bill_content_value.setText("有机蔬菜");
                                        break;

                                    case R.id.settle_accounts_bill_content_vegetable:// 3-蔬菜
                                        invoicecContentTypeValue = 3;
                                        chongzhi_bill_content_value.setText("蔬菜");
                                        break;
                                }
                            }
                        });
                billContentDialog.show();
                break;

            // The address screen does not return a result here; the picked address comes back
            // through DLApplication and is read in onResume.
            case R.id.chongzhi_bill_address_rl:
                Intent intent = new Intent(RechargeActivity.this, AdressManagerActivity.class);
                intent.putExtra("enterRoot", "2");
                startActivity(intent);
                break;
            case R.id.recharge_address_detail:
                Intent intent_topay = new Intent(RechargeActivity.this, AdressManagerActivity.class);
                intent_topay.putExtra("enterRoot", "2");
                startActivity(intent_topay);
                break;
            case R.id.chongzhi_buy_btn:// 购买

                // Both fields are read on every press, whether or not the company header is chosen
                // or the invoice box is checked.
                companyName = chongzhi_bill_invoice_header_value.getEditableText().toString()
                        .trim();
                taxNo = chongzhi_taxNo_value.getEditableText().toString().trim();

                // 保存充值订单
                saveRechargeOrder();
                break;
        }
    }

    /**
     * 米卡充值入账
     * <p>
     * userId:充值用户编号
     * <p>
     * orderCode：订单编号
     * <p>
     * cardNo：充值的卡号
     * <p>
     * amount:充值的金额
     */
    private void cardRecharge() {
        // mRechargeOrderCode is null until saveRechargeOrder's success callback sets it, and that
        // callback is the only caller, so this always runs after a saved order.
        RequestParams params = new RequestParams();
        params.put("orderCode", mRechargeOrderCode);
        params.put("cardNo", cardNo);
        params.put("userId", DLApplication.getInstance().getmPartyId());
        params.put("amount", rechargeAmount);
        HttpInvoke.getInstance().cardRecharge(params, new HttpCallBack() {

            @Override
            public void httpResult(int statusCode, String json) {
                // Only a non-200 status is reported through httpError; a 200 reply is not parsed
                // here.
                if (statusCode != 200) {
                    httpError(statusCode, json);
                }
            }
        });
    }

    /**
     * Starts at -1, meaning no preset has been picked; it is never reset, so after typing it still
     * names the last preset that was picked.
     */
    private int isCheckValues = -1;

    /**
     * 保存充值订单
     * <p>
     * isSendMsg：是否发送充值短信
     * <p>
     * cardNo：充值账号
     * <p>
     * userId：用户编号
     * <p>
     * amount：充值金额
     * <p>
     * msgMobile：短信号码
     * <p>
     * isNeedInvoice：是否需要发票【true：要发票；false：不要发票】
     */
    private void saveRechargeOrder() {
        // rechargeAmount is still null here if no preset was picked and nothing was typed in the
        // custom field.
        RequestParams params = new RequestParams();
        params.put("isSendMsg", "Y");
        params.put("cardNo", cardNo);
        params.put("userId", DLApplication.getInstance().getmPartyId());
        params.put("msgMobile", "13000000000");
        params.put("amount", rechargeAmount);
        // Wrapped as a Boolean that is true only while the invoice checkbox is checked.
        params.put("isNeedInvoice", Boolean.valueOf(isHaveInvoicec));
        HttpInvoke.getInstance().saveRechargeOrder(params, new HttpCallBack() {

            @Override
            public void httpResult(int statusCode, String json) {
                if (statusCode == 200) {
                    RechargeOrderBean bean = ParseJson.fromJson(json, RechargeOrderBean.class);
                    // The recharge request is sent only from this branch, so a rejected or failed
                    // save never reaches cardRecharge.
                    if (bean.isSuccess()) {
                        mRechargeOrderCode = bean.getOrderCode();
                        toastPrintShort(RechargeActivity.this, bean.getErrorMsg());
                        cardRecharge();
                    } else {
                        // A rejected order is reported with the server's message through error,
                        // while a non-200 status goes to httpError below.
                        error(bean.getErrorMsg());
                    }
                } else {
                    httpError(statusCode, json);
                }
            }
        });
    }

}
