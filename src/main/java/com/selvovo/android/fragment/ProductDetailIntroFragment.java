/*
 * Shows up to ten product description images in fixed image slots and passes the product's notes
 * to ProductDetailNotesFragment through a static field. initWidget registers the fragment with
 * ProductDetailActivity as its IntroBack and collects the ten ImageViews in display order. The
 * activity then delivers a ProductDetailListBean through back, which stores the notes, loads image
 * i into slot i, and makes each filled slot a square as wide as the screen. When the bean has no
 * images, the default background layout is shown instead. ProductDetailNotesFragment copies notes
 * in its own initWidget, so it sees them only if back has already run.
 */
package com.selvovo.android.fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.bean.ProductDetailListBean;
import com.selvovo.android.ui.ProductDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailIntroFragment extends BaseFragment implements
		ProductDetailActivity.IntroBack {

	private ListView product_detail_intro_list;
	/**
	 * Set by back; both back and the adapter index into it, so it must be set before either uses
	 * it.
	 */
	public List<ProductDetailListBean.DescimagseBean> descimagesData;

	private MyAdapter mMyAdapter;
	/**
	 * Slot order matters: back puts descimagesData.get(i) into imageViews.get(i).
	 */
	private List<ImageView> imageViews;
	/**
	 * Static so the notes fragment can read it without a reference to this fragment; each call to
	 * back replaces it, and it keeps the last product's notes until then.
	 */
	public static List<ProductDetailListBean.NotesBean> notes;// 主产品的细节和注意事项用
	private LinearLayout defaultBgLayout;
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

	@Override
	public void initWidget(View view) {
		((ProductDetailActivity) getActivity()).setIntroBack(this);
		imageViews = new ArrayList<ImageView>();
		defaultBgLayout = (LinearLayout) view
				.findViewById(R.id.default_bg_layout);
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

		// The add order fixes which slot shows which image, from the first slot to the tenth.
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
		// Notes are stored first so they are available to the notes fragment even when the bean
		// has no images.
		notes = mBean.getNotes();
		descimagesData = mBean.getDescimages();
		int size = descimagesData.size();
		// 如果没有图片，则显示默认背景
		Log.i("==", "size==" + size);
		// With zero images the loop below does nothing, so this background is the only content
		// shown.
		if (size == 0) {
			defaultBgLayout.setVisibility(View.VISIBLE);
		}

		// 只有十个图片位置
		for (int i = 0; i < Math.min(size, imageViews.size()); i++) {

			// Only the first min(size, 10) images are placed: with 14 images, slots 1 to 10 get
			// images 0 to 9 and the rest are ignored; with 3 images, slots 4 to 10 are left
			// untouched.
			int width = 0;
			int height = 0;
			//实例化DisplayMetrics对象
			DisplayMetrics dm = new DisplayMetrics();
			//获取窗口管理器
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
			//获取宽和高
			width = dm.widthPixels;
			// Only the width is used below; the display metrics are read again on every pass of
			// the loop.
			height = dm.heightPixels;
			bitmapUtils.display(imageViews.get(i), descimagesData.get(i)
					.getImage());
			// The slot's existing LayoutParams object is edited in place, so it must already have
			// been assigned by the inflated layout.
			ViewGroup.LayoutParams mLayoutParams = imageViews.get(i)
					.getLayoutParams();
			// Width goes into both dimensions to make a square, e.g. a 1080-pixel-wide screen
			// gives a 1080 by 1080 slot.
			mLayoutParams.height = width;
			mLayoutParams.width = width;
			
			Log.i("==", "imgUrl==" + descimagesData.get(i).getImage());
		}

	}

	/**
	 * Adapter with one row per entry of descimagesData, reusing rows through ViewHolder.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads descimagesData directly, so it is only valid after back has set it.
			return descimagesData.size();
		}

		@Override
		public Object getItem(int i) {
			return descimagesData.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The position is used as the id, so ids are not stable if the list changes.
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// A row is inflated only when there is no recycled view to reuse; its holder is kept
			// in the tag so reuse skips findViewById.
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
			// The image is bound on every call because a recycled row may still show another
			// position's image.
			bitmapUtils.display(mViewHolder.imageView, descimagesData.get(i)
					.getImage());

			return convertView;
		}

	}

	/**
	 * Holds the row's ImageView so it is looked up only once per inflated row.
	 */
	private class ViewHolder {
		public ImageView imageView;
	}

}
