/*
 * Shows one meal-box order: its delivery day, date, time and address, plus the dishes chosen for
 * it, grouped by product category. startInvoke uses the order status and the can-choose flag
 * passed in by the caller to decide what is loaded. A cancelled order shows its details with the
 * choose button hidden; an order that allows choosing shows details plus the button; any other
 * order shows only the empty layout and makes no request. getMyDishList rebuilds the category list
 * (typeBeans), the total number of selected dishes (choose_yet) and one grid adapter per category.
 * The list rows then read these back by position. Returning OK from the dish chooser resets the
 * count and fetches the dishes again.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.FoodBoxDetailBean;
import com.selvovo.android.bean.MyDishListBean;
import com.selvovo.android.bean.TypeBean;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.widget.MyGridView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐箱详情界面
 */
public class FoodBoxDetailActivity extends BaseTitleActivity {

    public static final String TAG = FoodBoxDetailActivity.class.getSimpleName();

    // UI控件

    private Button foodboxdetail_choose;// 选择菜品按钮
    private TextView foodboxdetail_week;// 星期几
    private TextView foodboxdetail_date;// 送餐日期
    private TextView foodboxdetail_time;// 送餐时间
    private TextView foodboxdetail_address;// 送餐地址
    private ListView foodbox_detail_listview;
    private LinearLayout foodbox_detail_have_ll;
    private LinearLayout foodbox_detail_none_ll;

    // 数据
    List<TypeBean> typeBeans;
    /**
     * Holds the most recent dish list from the server; each grid adapter copies its category's
     * entries from here when it is built.
     */
    private List<MyDishListBean.MyDishBean> myDishList;
    private FoodBoxDetailListViewAdapter listViewAdapter;
    private String orderId;
    private Intent intent;
    private String orderState;
    private String canChooseDish;
    /**
     * Sum of currentNum over dishes whose flag is "1". It is passed to the chooser, so it must be
     * zeroed before every re-fetch.
     */
    private int choose_yet;// 选择的数目

    private int productCategory = -1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_foodbox_detail);
    }

    @Override
    public void initWidget() {
        super.initWidget();

        setActionBarTitle(R.string.foodbox_detail);
        // orderState and canChooseDish must be non-null, because startInvoke calls equals on them.
        orderId = getIntent().getStringExtra("orderId");
        orderState = getIntent().getStringExtra("orderState");
        canChooseDish = getIntent().getStringExtra("canChooseDish");
        myDishList = new ArrayList<MyDishListBean.MyDishBean>();

        foodboxdetail_choose = (Button) findViewById(R.id.foodboxdetail_choose);
        foodboxdetail_week = (TextView) findViewById(R.id.foodboxdetail_week);
        foodboxdetail_date = (TextView) findViewById(R.id.foodboxdetail_date);
        foodboxdetail_time = (TextView) findViewById(R.id.foodboxdetail_time);
        foodboxdetail_address = (TextView) findViewById(R.id.foodboxdetail_address);
        foodbox_detail_listview = (ListView) findViewById(R.id.foodbox_detail_listview);
        foodbox_detail_have_ll=(LinearLayout) findViewById(R.id.foodbox_detail_have_ll);
        foodbox_detail_none_ll=(LinearLayout) findViewById(R.id.foodbox_detail_none_ll);
        
        typeBeans = new ArrayList<TypeBean>();
        listViewAdapter = new FoodBoxDetailListViewAdapter();
        foodbox_detail_listview.setAdapter(listViewAdapter);
    }

    @Override
    public void startInvoke() {
        // 如果订单状态是订单取消，则下面的选择菜品占位符是隐藏的
        if (orderState.equals("订单取消")) {
            foodbox_detail_have_ll.setVisibility(View.VISIBLE);
            foodbox_detail_none_ll.setVisibility(View.GONE);
            
            // A cancelled order still shows its details and dishes, but the choose button is
            // hidden and gets no click listener.
            foodboxdetail_choose.setVisibility(View.GONE);
            getOrderBoxDetail();
            getMyDishList();
        } else {
            // 选择可换叶
            if (canChooseDish.equals("true")) {
                foodbox_detail_have_ll.setVisibility(View.VISIBLE);
                foodbox_detail_none_ll.setVisibility(View.GONE);
                
                // Only orders the server marks with canChooseDish set to the exact string "true"
                // get a working choose button.
                foodboxdetail_choose.setOnClickListener(this);
                getOrderBoxDetail();
                getMyDishList();
            } else {
                // Any other status and flag shows the empty layout, and neither detail nor dishes
                // are requested.
                foodbox_detail_have_ll.setVisibility(View.GONE);
                foodbox_detail_none_ll.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.foodboxdetail_choose:
                intent = new Intent(this, ChooseLeafActivity.class);
                intent.putExtra("orderId", orderId);
                // Hands the current selected count to the chooser; request code 1 is matched in
                // onActivityResult.
                intent.putExtra("choose_yet", choose_yet);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // 必须置为0，不然会数目累加
            choose_yet = 0;
            getMyDishList();
        }
    }

    /**
     * 获得顾客下单详情
     */
    private void getOrderBoxDetail() {
        // Fills the four delivery fields from the response; any failure leaves them as the layout
        // set them.
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpInvoke.getInstance().getOrderBoxDetail(
                params,
                new HttpCallBack() {

                    @Override
                    public void httpResult(int statusCode, String json) {
                        if (statusCode == 200) {
                            FoodBoxDetailBean orderBoxDetailBean = ParseJson.fromJson(json,
                                    FoodBoxDetailBean.class);
                            if (orderBoxDetailBean.isSuccess()) {
                                FoodBoxDetailBean.OrderBoxDetailData orderBoxDetailData = orderBoxDetailBean
                                        .getOrderBoxDetail();
                                foodboxdetail_address.setText(orderBoxDetailData.getDeliveryAddress());
                                foodboxdetail_date.setText(orderBoxDetailData.getDeliveryDate());
                                foodboxdetail_time.setText(orderBoxDetailData.getDeliveryTimeSpan());
                                foodboxdetail_week.setText(orderBoxDetailData.getWeekName());
                            } else {
                                error(orderBoxDetailBean.getMsg());
                            }
                        } else {
                            httpError(statusCode, json);
                        }
                    }
                });
    }

    /**
     * 获得当前餐箱选择的菜品
     */
    private void getMyDishList() {
        // The result drives the category rows, the per-category grids and the choose_yet total.
        RequestParams params = new RequestParams();
        params.put("memberId", DLApplication.getInstance().getmPartyId());
        params.put("orderId", orderId);
        HttpInvoke.getInstance().getMyDishList(
                params,
                new HttpCallBack() {

                    @Override
                    public void httpResult(int statusCode, String json) {
                        if (statusCode == 200) {
                            try {
                                // Checked before full parsing: if the server sends myDishList as
                                // an empty string rather than an array, only its msg is shown as a
                                // toast and the previous list stays.
                                JSONObject jsonObject = new JSONObject(json);
                                // 菜品列表为空时只提示服务端消息
                                if (jsonObject.getString("myDishList") != null
                                        && TextUtils.isEmpty(jsonObject.getString("myDishList"))) {
                                    // A missing myDishList key makes getString throw; that
                                    // JSONException is caught and the normal parse below still
                                    // runs.
                                    Toast.makeText(getApplicationContext(), jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            MyDishListBean myDishListBean = ParseJson.fromJson(json,
                                    MyDishListBean.class);
                            if (myDishListBean.isSuccess()) {
                                myDishList = myDishListBean.getMyDishList();

                                // 如果出现productCategoryName有重复的，那么就保存一个
                                typeBeans = new ArrayList<TypeBean>();
                                // 如果typeBeans集合没有就添加
                                for (MyDishListBean.MyDishBean bean : myDishList) {
                                    // Builds one TypeBean per category name, so whether repeated
                                    // names collapse into one row depends on TypeBean's equality.
                                    TypeBean typeBean = new TypeBean();
                                    typeBean.setTypeName(bean.getProductCategoryName());
                                    if (!typeBeans.contains(typeBean)) {
                                        typeBeans.add(typeBean);
                                    }
                                    // 对选择的数目进行一个叠加
                                    if (bean.getFlag().equals("1")) {
                                        // Example: dishes flagged "1" with currentNum "2" and "3"
                                        // add up to 5, and a dish flagged "0" adds nothing;
                                        // without the reset in onActivityResult, a second fetch
                                        // would raise this to 10.
                                        choose_yet += Integer.parseInt(bean.getCurrentNum());
                                    }
                                }

                                // 通知Listview适配器，更新数据
                                listViewAdapter.notifyDataSetChanged();
                                // Must run before the rows are built, since getView takes each
                                // row's grid adapter from gridViewAdapters by position.
                                listViewAdapter.updateGridView();
                            } else {
                                error(myDishListBean.getMsg());
                            }
                        } else {
                            httpError(statusCode, json);
                        }
                    }
                });
    }

    /**
     * Grid adapter for one category: it holds only the dishes whose category name equals the
     * type's name.
     */
    class FoodBoxDetailGridViewAdapter extends BaseAdapter {

        // 当前Adapter的type
        private TypeBean type;
        // 当前要进行展示的MyDishBean集合
        private List<MyDishListBean.MyDishBean> currentDish;

        public FoodBoxDetailGridViewAdapter(TypeBean type) {
            this.type = type;
            // 先把myDishList里面相应type类型的数据转移到CurrentDish里面来
            currentDish = new ArrayList<MyDishListBean.MyDishBean>();
            // Filters a snapshot of myDishList taken at construction, so a new dish list needs new
            // adapters, which updateGridView provides.
            for (int i = 0; i < myDishList.size(); i++) {
                MyDishListBean.MyDishBean current = myDishList.get(i);
                if (current.getProductCategoryName().equals(type.getTypeName())) {
                    currentDish.add(current);
                }
            }
        }

        @Override
        public int getCount() {
            return currentDish.size();
        }

        @Override
        public MyDishListBean.MyDishBean getItem(int position) {
            return currentDish.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderGridView holder;
            // Standard row reuse: views are inflated once per recycled row and found again through
            // the tag holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(FoodBoxDetailActivity.this).inflate(
                        R.layout.foodboxdetail_gridview_item, parent, false);
                holder = new ViewHolderGridView();
                holder.foodbox_detail_leaf_numb = (TextView) convertView
                        .findViewById(R.id.foodbox_detail_leaf_numb);
                holder.foodbox_detail_leaf_name = (TextView) convertView
                        .findViewById(R.id.foodbox_detail_leaf_name);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderGridView) convertView.getTag();
            }
            MyDishListBean.MyDishBean info = getItem(position);
            holder.foodbox_detail_leaf_numb.setText(info.getCurrentNum());
            holder.foodbox_detail_leaf_name.setText(info.getProductName());
            // The dish image is loaded from its URL by the inherited bitmapUtils.
            bitmapUtils.display(holder.img, info.getProductImageUrl());
            return convertView;
        }
    }

    /**
     * 用于展示餐箱详情的ListView
     */
    class FoodBoxDetailListViewAdapter extends BaseAdapter {

        /**
         * One grid adapter per entry in typeBeans, in the same order; it is null until
         * updateGridView first runs.
         */
        List<FoodBoxDetailGridViewAdapter> gridViewAdapters;

        @Override
        public int getCount() {
            return typeBeans.size();
        }

        @Override
        public TypeBean getItem(int position) {
            return typeBeans.get(position);
        }

        // 菜品数据加载后，按类型重建每个GridView的适配器
        public void updateGridView() {
            // Discards the old adapters and builds one per current category, so a list item at
            // index i always pairs with typeBeans.get(i).
            gridViewAdapters = new ArrayList<FoodBoxDetailGridViewAdapter>();
            for (int i = 0; i < getCount(); i++) {
                gridViewAdapters.add(new FoodBoxDetailGridViewAdapter(getItem(i)));
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderListView holder;
            // Inflates a row only when there is no recycled view; otherwise it reuses the holder
            // stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(FoodBoxDetailActivity.this).inflate(
                        R.layout.foodboxdetail_listview_item, parent, false);
                holder = new ViewHolderListView();
                holder.foodbox_detail_leaf_type = (TextView) convertView
                        .findViewById(R.id.foodbox_detail_leaf_type);
                holder.foodbox_detail_gridview = (MyGridView) convertView
                        .findViewById(R.id.foodbox_detail_gridview);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolderListView) convertView.getTag();
            }
            TypeBean info = getItem(position);
            holder.foodbox_detail_leaf_type.setText(info.getTypeName());
            // Gives the row's grid the adapter built for the same position, so the category label
            // and its dishes stay in step.
            holder.foodbox_detail_gridview.setAdapter(gridViewAdapters.get(position));
            return convertView;
        }
    }

    // 类型ListView的ViewHolder方式的缓存类
    static class ViewHolderListView {
        public TextView foodbox_detail_leaf_type;
        public MyGridView foodbox_detail_gridview;
    }

    /**
     * Holder for one dish cell: its count, name and image views.
     */
    static class ViewHolderGridView {
        public TextView foodbox_detail_leaf_numb;
        public TextView foodbox_detail_leaf_name;
        public ImageView img;
    }

}
