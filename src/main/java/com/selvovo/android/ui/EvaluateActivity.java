/*
 * Collects a star rating, text and picked photos for a finished order, and submits the rating and
 * text as a comment. Photo paths live in mImagePathList, whose last entry is the
 * DEFAULT_GRIDVIEW_ITEM sentinel that the grid draws as an add-photo tile. Tapping that tile opens
 * PicSelectionDialogActivity, and each path it returns is inserted just before the sentinel.
 * Submitting from the action bar sends member id, order code, whole-number score and content; a
 * successful reply closes the screen.
 */
package com.selvovo.android.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseTitleActivity;
import com.selvovo.android.bean.Base;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.ParseJson;
import com.loopj.android.http.RequestParams;

import org.apache.http.HttpStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class EvaluateActivity extends BaseTitleActivity {

	/**
	 * Once startInvoke has run, the last element is the sentinel and every earlier element is a
	 * picked file path.
	 */
	private List<String> mImagePathList = new ArrayList<>();
	private PhotoGridAdapter mPhotoGridAdapter;
	private GridView mPhotoGridView;
	private RatingBar insert_score_ratingbar;// 评分
	private EditText insert_score_content;// 评价内容

	/**
	 * Matched by equals in getView, so any entry with this exact text is drawn as the add tile
	 * instead of a file.
	 */
	private final String DEFAULT_GRIDVIEW_ITEM = "localhost";
	/**
	 * Identifies the picker's result in onActivityResult.
	 */
	private final int PIC_SELECTION_DIALOG_REQUESTCODE = 0x65;

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_evaluate);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		setActionBarTitle(R.string.evaluate);
		mPhotoGridView = (GridView) findViewById(R.id.evaluate_photo_gridview);
		insert_score_ratingbar = (RatingBar) findViewById(R.id.insert_score_ratingbar);
		insert_score_content = (EditText) findViewById(R.id.insert_score_content);
		setRightText("提交");
		// The activity is the click listener, so the submit text reaches onClick below.
		findViewById(R.id.action_bar_right_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.action_bar_right_text) {
			addCommentData();
		}
	}

	@Override
	public void startInvoke() {
		// With only the sentinel present, the grid shows just the add tile.
		mImagePathList.add(DEFAULT_GRIDVIEW_ITEM);
		mPhotoGridAdapter = new PhotoGridAdapter();
		mPhotoGridView.setAdapter(mPhotoGridAdapter);
		// Only the last position, the sentinel, opens the picker; taps on photos do nothing. With
		// two photos the count is 3, and only position 2 reacts.
		mPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 最后一项为添加照片
				if (position == parent.getAdapter().getCount() - 1) {
					showPhotoDialog();
				}
			}
		});
	}

	/**
	 * 显示选择照片dialog
	 */
	private void showPhotoDialog() {

		Intent intent = new Intent(this, PicSelectionDialogActivity.class);
		startActivityForResult(intent, PIC_SELECTION_DIALOG_REQUESTCODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker or any other request code leaves the list unchanged.
		if (resultCode == RESULT_OK
				&& requestCode == PIC_SELECTION_DIALOG_REQUESTCODE) {
			String imagePath = data.getStringExtra("path");
			// Inserting at size-1 keeps the sentinel last: [a, sentinel] has size 2, so the new
			// path goes to index 1, giving [a, new, sentinel].
			mImagePathList.add(mImagePathList.size() - 1, imagePath);
			mPhotoGridAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 添加评论
	 */
	private void addCommentData(){
		RequestParams param = new RequestParams();
		param.put("memberId", DLApplication.getInstance().getmPartyId());
		// 评价的是订单列表传来的已完成订单
		param.put("commentId", getIntent().getStringExtra("ordercode"));
		// The cast truncates the rating, so 3.5 stars is sent as "3".
		param.put("point", (int) insert_score_ratingbar.getRating() + "");
		param.put("content", insert_score_content.getText().toString());
		HttpInvoke.getInstance().addCommentData(param, new HttpCallBack() {
			
			@Override
			public void httpResult(int statusCode, String httpString) {
				// A non-200 status goes to httpError. A 200 reply whose body reports failure
				// passes the raw body to msgError.
				if (statusCode != HttpStatus.SC_OK) {
					httpError(statusCode, httpString);
				} else if (ParseJson.fromJson(httpString, Base.class).isSuccess()) {
					toastPrintShort(EvaluateActivity.this, "评价成功");
					finish();
				} else {
					msgError(httpString);
				}
			}
		});
	}

	private class PhotoGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mImagePathList.size();
		}

		@Override
		public String getItem(int position) {
			return mImagePathList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The holder is stored in the view's tag so recycled rows skip findViewById.
			final FreeDiagnosePhotoViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new FreeDiagnosePhotoViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.free_diagnose_photo_item_layout, null);
				viewHolder.photoImv = (ImageView) convertView
						.findViewById(R.id.free_diagnose_photo_item_imv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (FreeDiagnosePhotoViewHolder) convertView.getTag();
			}

			String path = getItem(position);
			if (path.equals(DEFAULT_GRIDVIEW_ITEM)) {
				path = "drawable://" + R.drawable.add_photo;
			} else {
				path = "file://" + path;
			}
			bitmapUtils.display(viewHolder.photoImv, path);

			return convertView;
		}

		private final class FreeDiagnosePhotoViewHolder {
			ImageView photoImv;
		}

	}
}
