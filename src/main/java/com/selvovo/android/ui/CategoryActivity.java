/*
 * Shows one top-level category from category JSON cached in shared preferences. Its second-level
 * submenus become radio buttons, and checking one swaps the list's data to that submenu's
 * third-level entries; tapping an entry opens ProductListItemActivity with the entry's menuid. The
 * radio listener and the adapter share the submenuDataThird field: the adapter reads it on every
 * call, so the listener changes the list by replacing that reference and then calling
 * notifyDataSetChanged. startInvoke relies on initWidget having already filled submenuData and
 * built the radio group and adapter.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.CategoryListBean;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.util.SharedPreferencesDao;
import com.selvovo.android.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseTitleActivity {
	/**
	 * Index into the parsed shopmenu list, taken from the launching intent; when the extra is
	 * absent it is 0, the first category.
	 */
	private int categoryPosition;
	private String categoryJsonData;
	private CategoryListBean categoryBean;
	private List<CategoryListBean.SubMenuBeanSecond> submenuData;
	private List<CategoryListBean.SubMenuBeanThird> submenuDataThird;
	private RadioGroup category_radiogroup;
	private ListView category_listview;
	private CategoryThirdAdapter mAdapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_category);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle("分类");

		// The cached JSON is parsed on each launch, and the category picked from it must exist at
		// categoryPosition, or the get call below fails.
		categoryJsonData = SharedPreferencesDao.readSPByKey(this, "category_json_data");
		categoryBean = ParseJson.fromJson(categoryJsonData, CategoryListBean.class);
		categoryPosition = this.getIntent().getIntExtra("categoryPosition", 0);
		submenuData = categoryBean.getShopmenu().get(categoryPosition).getSubmenu();

		//RadioGroup添加RadioButton
		category_radiogroup = (RadioGroup) findViewById(R.id.category_radiogroup);
		for (int i = 0; i < submenuData.size(); i++) {
			RadioButton radio = (RadioButton) LayoutInflater.from(this).inflate(R.layout.category_radio_button, category_radiogroup, false);
			// Button ids are the submenu indices 0..n-1, so they are only used to find the checked
			// button again in the listener.
			radio.setId(i);
			radio.setText(submenuData.get(i).getMenuname());
			category_radiogroup.addView(radio);
		}

		// 第三层的ListView 初始化
		submenuDataThird = new ArrayList<>();
		category_listview = (ListView) findViewById(R.id.category_listview);
		mAdapter = new CategoryThirdAdapter();
		category_listview.setAdapter(mAdapter);
	}

	@Override
	public void startInvoke() {
		// Size is captured once, since submenuData is not replaced after initWidget.
		final int size = submenuData.size();

		//RadioGroup 的监听
		category_radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				for (int i = 0; i < size; i++) {
					// Matching is by the checked button's text, not its id, so if two submenus
					// share a name the first one in the list wins.
					if (submenuData.get(i).getMenuname().equals(((RadioButton) group.findViewById(checkedId)).getText())) {
						System.out.println("点击的是" + submenuData.get(i).getMenuname());
						// 一层层获取数据，根据点击对应的位置改变adapter的数据源，再notify
						submenuDataThird = submenuData.get(i).getSubmenu();
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		});

		// RadioGroup 初始化选中第一项
		((RadioButton) category_radiogroup.getChildAt(0)).setChecked(true);

		// listview 点击进入商品列表
		category_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CategoryActivity.this, ProductListItemActivity.class);
				// getItem reads submenuDataThird, so the menuid comes from whichever submenu is
				// currently checked.
				intent.putExtra("menuid", ((CategoryThirdAdapter) parent.getAdapter()).getItem(position).getMenuid());
				startActivity(intent);
			}
		});
	}

	//第三层listview的adapter
	private class CategoryThirdAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// Reads the field at call time, which is what makes reference replacement plus
			// notifyDataSetChanged refresh the rows.
			return submenuDataThird.size();
		}

		@Override
		public CategoryListBean.SubMenuBeanThird getItem(int position) {
			return submenuDataThird.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, since the entries carry no numeric id here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			if (convertView == null) {                //布局复用
				convertView = LayoutInflater.from(CategoryActivity.this).inflate(R.layout.category_third_list_item, parent, false);
				mViewHolder = new ViewHolder();
				mViewHolder.category_img = (CircleImageView) convertView.findViewById(R.id.category_img);
				mViewHolder.category_menu_title = (TextView) convertView.findViewById(R.id.category_menu_title);
				mViewHolder.category_menu_intro = (TextView) convertView.findViewById(R.id.category_menu_intro);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}

			CategoryListBean.SubMenuBeanThird info = getItem(position);
			//填充数据
			bitmapUtils.display(mViewHolder.category_img, info.getPicture());
			mViewHolder.category_menu_title.setText(info.getMenuname());
			mViewHolder.category_menu_intro.setText(info.getIntro());
			return convertView;
		}
	}

	//优化ListView设置ViewHolder，缓存数据而不必每次findViewById
	private static class ViewHolder {
		CircleImageView category_img;
		TextView category_menu_title;
		TextView category_menu_intro;
	}

}
