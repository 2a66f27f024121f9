/*
 * Shows the signed-in member's meal-box orders in a list that can be narrowed by deliverability,
 * delivery address and meal package. The three filters live in fields, and every change to any of
 * them calls getOrderBoxList, which sends all current filters in one request and replaces the list
 * on success. The delivery-address and package filters come back from the chooser screens through
 * onActivityResult. The "all boxes" popup is built once in initWidget, and startInvoke then wires
 * the listeners and runs the first load, so initWidget must run first. Tapping a row opens the
 * detail screen for that order.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.adapter.FoodBoxListViewAdapter;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.OrderBoxListBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 餐箱Activity
 */
public class FoodBoxActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = FoodBoxActivity.class.getSimpleName();

    // UI控件
    private RelativeLayout foodBox_top_rl;// 全部餐箱弹窗
    private TextView all_food_box;
    /**
     * Created once by initPop and reused each time it is shown; the onClick handlers check it for
     * null before dismissing it.
     */
    private PopupWindow pop_foodBox = null;
    private RelativeLayout foodbox_address_choose, foodbox_taocan_choose;// 更多选项

    private CheckBox foodbox_checkbox;// 显示可换叶选项
    private ListView foodbox_listview;
    private TextView foodbox_all_tv;

    // 数据
    private FoodBoxListViewAdapter mAdapter;
    /**
     * Backs the adapter at first, then is replaced by the list from each successful response,
     * which is also handed to the adapter's refresh.
     */
    private List<OrderBoxListBean.OrderBoxBean> orderBoxListData;
    private Intent intent;
    private int isDelivered = 1;// 1代表全部餐箱，2代表只显示能换叶
    /**
     * Empty means "no address filter": getOrderBoxList leaves the parameter out, and the same
     * holds for packageCode.
     */
    private String memberAddressId = "";
    private String packageCode = "";

    /**
     * Request codes that onActivityResult uses to tell an address result from a package result.
     */
    private final int ADDRESS_CHOOSE_REQUESTCODE = 9;
    private final int PACKAGE_CHOOSE_REQUESTCODE = 10;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_foodbox);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setActionBarTitle(R.string.mine_caixiang);

        foodbox_listview = (ListView) findViewById(R.id.foodbox_listview);

        // The adapter starts on this empty list, so the list view has a valid adapter before the
        // first response arrives.
        orderBoxListData = new ArrayList<OrderBoxListBean.OrderBoxBean>();
        mAdapter = new FoodBoxListViewAdapter(orderBoxListData, this);
        foodbox_listview.setAdapter(mAdapter);

        foodbox_all_tv = (TextView) findViewById(R.id.foodbox_all_tv);

        foodBox_top_rl = (RelativeLayout) findViewById(R.id.foodBox_top_rl);

        foodbox_checkbox = (CheckBox) findViewById(R.id.foodbox_checkbox);

        // 点击全部餐箱弹出的窗口布局
        initPop();
    }

    /**
     * Inflates the filter popup and makes this activity the click handler for its three options,
     * so all of them go through onClick.
     */
    public void initPop() {
        View view = getLayoutInflater().inflate(R.layout.foodbox_dialog, null, false);

        pop_foodBox = new PopupWindow();
        pop_foodBox.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop_foodBox.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup close
        // it; focusable lets it take key events such as back.
        pop_foodBox.setBackgroundDrawable(new BitmapDrawable());
        pop_foodBox.setFocusable(true);
        pop_foodBox.setOutsideTouchable(true);
        pop_foodBox.setContentView(view);

        foodbox_address_choose = (RelativeLayout) view.findViewById(R.id.foodbox_address_choose);
        foodbox_taocan_choose = (RelativeLayout) view.findViewById(R.id.foodbox_taocan_choose);

        all_food_box = (TextView) view.findViewById(R.id.all_food_box);

        foodbox_address_choose.setOnClickListener(this);
        foodbox_taocan_choose.setOnClickListener(this);
        all_food_box.setOnClickListener(this);
    }

    @Override
    public void startInvoke() {
        // 点击全部餐箱
        foodbox_all_tv.setOnClickListener(this);

        // item点击事件
        foodbox_listview.setOnItemClickListener(this);

        // 点击可换叶选项
        foodbox_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked maps to 2 (only changeable boxes) and unchecked maps to 1 (all boxes);
                // either way the list is reloaded with the other filters kept.
                if (isChecked) {
                    isDelivered = 2;
                } else {
                    isDelivered = 1;
                }
                getOrderBoxList();
            }
        });

        getOrderBoxList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 从地址选择或套餐选择页面成功返回后，按所选条件刷新列表
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ADDRESS_CHOOSE_REQUESTCODE:
                    // A missing extra gives null, which TextUtils.isEmpty treats as empty, so the
                    // request then goes out without an address filter.
                    memberAddressId = data.getStringExtra("memberAddressId");
                    getOrderBoxList();
                    break;
                case PACKAGE_CHOOSE_REQUESTCODE:
                    packageCode = data.getStringExtra("packageCode");
                    getOrderBoxList();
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
            case R.id.foodbox_all_tv:
                // 点击全部餐箱，弹出筛选浮窗
                showPopWindow(v);
                break;
            // 全部餐箱
            case R.id.all_food_box:
                // Only the deliverability filter is reset here; the address and package filters
                // chosen earlier stay in effect.
                isDelivered = 1;

                // 同时要改变checkbox按钮状态
                foodbox_checkbox.setChecked(false);

                // If the box was checked, unchecking it also fires the checkbox listener, which
                // reloads the list by itself before the reload below.
                if (pop_foodBox != null)
                    pop_foodBox.dismiss();

                getOrderBoxList();
                break;
            // 点击更多选项中的送餐地址选项
            case R.id.foodbox_address_choose:
                if (pop_foodBox != null)
                    pop_foodBox.dismiss();
                // The popup is closed before leaving, and the result comes back through
                // onActivityResult under this request code.
                intent = new Intent(FoodBoxActivity.this, AddressChooseActivity.class);
                startActivityForResult(intent, ADDRESS_CHOOSE_REQUESTCODE);
                break;
            // 点击更多选项中的套餐选择选项
            case R.id.foodbox_taocan_choose:
                if (pop_foodBox != null)
                    pop_foodBox.dismiss();
                intent = new Intent(FoodBoxActivity.this, MealChooseActivity.class);
                startActivityForResult(intent, PACKAGE_CHOOSE_REQUESTCODE);
                break;

            default:
                break;
        }
    }

    /**
     * 点击下拉菜单，弹出窗口
     */
    public void showPopWindow(View v) {
        // Anchors the popup below the top bar, not below the view that was clicked.
        pop_foodBox.showAsDropDown(foodBox_top_rl, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads order id, status name and the can-choose flag from the tapped row; the detail
        // screen reads all three back as string extras.
        intent = new Intent(this, FoodBoxDetailActivity.class);
        // 把顾客的下单Id跳转到详情INTENT中，使其根据id请求数据
        intent.putExtra("orderId",
                ((OrderBoxListBean.OrderBoxBean) parent.getAdapter().getItem(position)).getOrderId());
        intent.putExtra("orderState",
                ((OrderBoxListBean.OrderBoxBean) parent.getAdapter().getItem(position)).getStatusName());
        intent.putExtra("canChooseDish",
                ((OrderBoxListBean.OrderBoxBean) parent.getAdapter().getItem(position)).getCanChooseDish());
        startActivity(intent);

    }

    /**
     * 获取餐箱列表
     */
    private void getOrderBoxList() {
        // memberId and isDelivered are always sent; the address and package parameters are added
        // only when set.
        RequestParams params = new RequestParams();
        params.put("memberId", DLApplication.getInstance().getmPartyId());
        params.put("isDelivered", isDelivered);
        if (!TextUtils.isEmpty(memberAddressId)) {
            params.put("memberAddressId", memberAddressId);
        }
        
        if (!TextUtils.isEmpty(packageCode)) {
            params.put("packageCode", packageCode);
        }

        HttpInvoke.getInstance().getOrderBoxList(
                params,
                new HttpCallBack() {

                    @Override
                    public void httpResult(int statusCode, String json) {
                        // Non-200 replies go to httpError, and a 200 reply whose body reports
                        // failure shows the server's message through error.
                        if (statusCode == 200) {
                            OrderBoxListBean orderBoxListBean = ParseJson.fromJson(json,
                                    OrderBoxListBean.class);
                            if (orderBoxListBean.isSuccess()) {
                                // The field is reassigned and not merged, so the list shows only
                                // the latest result.
                                orderBoxListData = orderBoxListBean.getOrderBoxList();
                                mAdapter.refresh(orderBoxListData);

                            } else {
                                error(orderBoxListBean.getMsg());
                            }
                        } else {
                            httpError(statusCode, json);
                        }
                    }
                });
    }

}
