/*
 * Shows one top-level shop category's second-level menus as a row of radio buttons and lists the
 * third-level entries of whichever one is checked. initWidget reads the cached category JSON from
 * shared preferences and parses it. It takes the shop menu at categoryPosition, adds one radio per
 * submenu and binds an adapter to the list. startInvoke then wires the listeners and checks the
 * first radio, which fills the list, so it must run after initWidget. The list shown is the field
 * submenuDataThird: the checked-change listener replaces it and the adapter reads it. Tapping a
 * row opens the product list screen, and the back icon calls the host activity.
 */
package com.selvovo.android.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.bean.CategoryListBean;
import com.selvovo.android.bean.CategoryListBean.SubMenuBeanSecond;
import com.selvovo.android.bean.CategoryListBean.SubMenuBeanThird;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.ui.ProductListItemActivity;
import com.selvovo.android.util.CacheUtil;
import com.selvovo.android.util.SharedPreferencesDao;
import com.selvovo.android.widget.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class TypeFragment extends BaseFragment{
	
	private DisplayImageOptions options;
	private ListView category_listview;
	
	private List<SubMenuBeanSecond> submenuData;
	private List<SubMenuBeanThird> submenuDataThird;
	private CategoryThirdAdapter mAdapter;
	
	private ImageView back;
	private CategoryListBean categoryBean;
	private String categoryJsonData;
	private int categoryPosition;
	private OnBackListener mListener;
	
	private RadioGroup category_radiogroup;
	
	/**
	 * Must be set before initWidget, which reads it once to pick the shop menu; a later change
	 * does not rebuild the radios. Left unset it is 0, the first shop menu.
	 */
	public void setCategoryPosition(int categoryPosition) {
		this.categoryPosition = categoryPosition;
	}

	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_category, null, false);
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast runs at attach time, so a host activity without OnBackListener fails here
		// rather than on the first back tap.
		try {
            mListener = (OnBackListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement"
                    + "OnArticleSelectedListener");
        }
	}

	@Override
	public void initWidget(View parentView) {
		options = CacheUtil.initImageLoaderOptions();
		back = (ImageView) parentView.findViewById(R.id.back);
		
		categoryJsonData = SharedPreferencesDao.readSPByKey(getActivity(), "category_json_data");
		categoryBean = ParseJson.fromJson(categoryJsonData, CategoryListBean.class);
		// categoryPosition must be a valid index into the parsed shop menu list, or get throws
		// IndexOutOfBoundsException.
		submenuData = categoryBean.getShopmenu().get(categoryPosition).getSubmenu();
		
		category_radiogroup = (RadioGroup) parentView.findViewById(R.id.category_radiogroup);
		for (int i = 0; i < submenuData.size(); i++) {
			// 动态添加RadioButton
			 RadioButton radio = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.category_radio_button, category_radiogroup, false);
		     // Ids run 0 to n-1, but the listener below finds the submenu by label, not by id.
		     radio.setId(i);
		     radio.setText(submenuData.get(i).getMenuname());
		     category_radiogroup.addView(radio);
		}
		
		// Starts empty so the adapter reports 0 rows, not a null list, until a radio is checked.
		submenuDataThird = new ArrayList<CategoryListBean.SubMenuBeanThird>();
		
		category_listview = (ListView) parentView.findViewById(R.id.category_listview);
		mAdapter = new CategoryThirdAdapter();
		category_listview.setAdapter(mAdapter);
	}

	
	@Override
	public void startInvoke(View parentView) {
		
		// Registered before the default check below, so that check fires this listener and fills
		// the list; the check assumes at least one radio exists.
		category_radiogroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Linear search on the checked button's label; with two submenus of the same name,
				// the first match wins.
				for (int i = 0; i < submenuData.size(); i++) {
					if (submenuData.get(i).getMenuname().equals(
							((RadioButton)group.findViewById(checkedId)).getText())) {
						System.out.println("点击的是"+submenuData.get(i).getMenuname());
						// Only the field reference changes and the adapter keeps no copy, so
						// notifyDataSetChanged is what makes the list redraw with the new entries.
						submenuDataThird = submenuData.get(i).getSubmenu();
						mAdapter.notifyDataSetChanged();
						break;
					}
				}
			}
		});
		
		// 设置默认选中第一个
		((RadioButton)category_radiogroup.getChildAt(0)).setChecked(true);
		
		category_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(), ProductListItemActivity.class);
				// The row's item comes from the adapter, so it is the entry from the current
				// submenuDataThird; its id reaches the next screen under the key "menuid".
				SubMenuBeanThird  subM = (SubMenuBeanThird) parent.getAdapter().getItem(position);
				intent.putExtra("menuid", subM.getMenuid());
				startActivity(intent);
			}
		});
		
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.OnBack();
			}
		});
		
	}
	
	  /**
	   * Reads the fragment's submenuDataThird on every call, so it always shows whichever list was
	   * assigned last.
	   */
	  private class CategoryThirdAdapter extends BaseAdapter {
		
	        @Override
	        public int getCount() {
	            return submenuDataThird.size();
	        }
	
	        @Override
	        public SubMenuBeanThird getItem(int position) {
	            return submenuDataThird.get(position);
	        }
	
	        @Override
	        public long getItemId(int position) {
	            return position;
	        }
	
	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	        	ViewHolder holder;
	            // Only a new row is inflated and has its children looked up; a recycled row gets
	            // the same holder back from its tag.
	            if (null == convertView) {
	                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.category_third_list_item, parent, false);
	                holder = new ViewHolder();
	                holder.category_img = (CircleImageView) convertView.findViewById(R.id.category_img);
	                holder.category_menu_title = (TextView) convertView.findViewById(R.id.category_menu_title);
	                convertView.setTag(holder);
	            } else {
	                holder = (ViewHolder) convertView.getTag();
	            }
	            SubMenuBeanThird info = getItem(position);
	            // Only the title is bound per position.
	            holder.category_menu_title.setText(info.getMenuname());
	            
	            return convertView;
	        }
	  }

	/**
	 * Holds one row's child views and is stored as that row's tag.
	 */
	static class ViewHolder {
		private CircleImageView category_img;
		private TextView category_menu_title;
    }
	
	// 定义这个Fragment所在的Activity必须实现的接口
    public interface OnBackListener {
        /**
         * Called when the back icon is tapped; the host activity decides what going back means.
         */
        public void OnBack();
    }
}
