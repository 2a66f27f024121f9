/*
 * Shows up to ten description images for the food package screen, using the same slot layout as
 * ProductDetailIntroFragment. initWidget registers the fragment with
 * ProductFoodPackageDetailActivity as its IntroBack2 and collects the ten ImageViews in order.
 * back then stores the bean's description images and loads image i into slot i. This version does
 * not handle notes, has no default background, and does not resize the slots.
 */
package com.selvovo.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.bean.ProductDetailListBean;
import com.selvovo.android.ui.ProductFoodPackageDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailIntroFragment2 extends BaseFragment implements
		ProductFoodPackageDetailActivity.IntroBack2 {
	/**
	 * Set by back; it is read by back and by the adapter's methods.
	 */
	private List<ProductDetailListBean.DescimagseBean> descimagesData;
	private MyAdapter mMyAdapter;
	/**
	 * The list order maps slot index to image index in back.
	 */
	private List<ImageView> imageViews;
	// 十张图片
	private ImageView product_detail_intro_one;
	private ImageView product_detail_intro_two;
	private ImageView product_detail_intro_three;
	private ImageView product_detail_intro_four;
	private ImageView product_detail_intro_five;
	private ImageView product_detail_intro_six;
	private ImageView product_detail_intro_seven;
	private ImageView product_detail_intro_eight;
	private ImageView product_detail_intro_nine;
	private ImageView product_detail_intro_ten;

	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.product_detail_intro_frag, null, false);
	}

	private ListView product_detail_intro_list;

	@Override
	public void initWidget(View view) {
		((ProductFoodPackageDetailActivity) getActivity()).setIntroBack(this);
		imageViews = new ArrayList<ImageView>();
		product_detail_intro_one = (ImageView) view
				.findViewById(R.id.product_detail_intro_one);
		product_detail_intro_two = (ImageView) view
				.findViewById(R.id.product_detail_intro_two);
		product_detail_intro_three = (ImageView) view
				.findViewById(R.id.product_detail_intro_three);
		product_detail_intro_four = (ImageView) view
				.findViewById(R.id.product_detail_intro_four);
		product_detail_intro_five = (ImageView) view
				.findViewById(R.id.product_detail_intro_five);
		product_detail_intro_six = (ImageView) view
				.findViewById(R.id.product_detail_intro_six);
		product_detail_intro_seven = (ImageView) view
				.findViewById(R.id.product_detail_intro_seven);
		product_detail_intro_eight = (ImageView) view
				.findViewById(R.id.product_detail_intro_eight);
		product_detail_intro_nine = (ImageView) view
				.findViewById(R.id.product_detail_intro_nine);
		product_detail_intro_ten = (ImageView) view
				.findViewById(R.id.product_detail_intro_ten);

		// Adding the slots in this order makes the first image land in the first slot.
		imageViews.add(product_detail_intro_one);
		imageViews.add(product_detail_intro_two);
		imageViews.add(product_detail_intro_three);
		imageViews.add(product_detail_intro_four);
		imageViews.add(product_detail_intro_five);
		imageViews.add(product_detail_intro_six);
		imageViews.add(product_detail_intro_seven);
		imageViews.add(product_detail_intro_eight);
		imageViews.add(product_detail_intro_nine);
		imageViews.add(product_detail_intro_ten);
	}

	@Override
	public void startInvoke(View view) {

	}

	@Override
	public void back(ProductDetailListBean mBean) {
		// Only the description images are taken from the bean; its notes are left for
		// ProductDetailNotesFragment2.
		descimagesData = mBean.getDescimages();
		int size = descimagesData.size();
		// 只有十个图片位置
		for (int i = 0; i < Math.min(size, imageViews.size()); i++) {
			// At most ten images are loaded, e.g. 12 images fill all ten slots and drop the last
			// two, while 0 images leaves every slot as inflated.
			bitmapUtils.display(imageViews.get(i), descimagesData.get(i)
					.getImage());
		}

	}

	/**
	 * Adapter with one row per description image, reusing rows through ViewHolder.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Valid only after back has set descimagesData.
			return descimagesData.size();
		}

		@Override
		public Object getItem(int i) {
			return descimagesData.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// A new row is inflated only when none is recycled, and its holder is stored in the
			// tag for later reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.product_detail_intro_list_item, parent, false);
				mViewHolder = new ViewHolder();
				mViewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.product_detail_intro_item);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// Rebinding on every call replaces any image left over from the recycled row's earlier
			// position.
			bitmapUtils.display(mViewHolder.imageView, descimagesData.get(i)
					.getImage());
			return convertView;
		}

	}

	private class ViewHolder {
		public ImageView imageView;
	}

}
