/*
 * Shows the user's "mine" profile page: a head icon, nickname and balance read from the
 * DLApplication singleton, plus a row of entries that each open another screen. initWidget looks
 * up the views and fills them, and startInvoke then attaches this fragment as the click and editor
 * listener, so initWidget must have run first or those fields are still null. Tapping the nickname
 * swaps it for an edit field. Pressing Done there sends the trimmed text to the server, and only a
 * successful reply swaps back, updating both the label and the shared nickname. Tapping the icon
 * opens a picture picker, and the picture it returns is loaded into the icon.
 */
package com.selvovo.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvovo.android.DLApplication;
import com.selvovo.android.R;
import com.selvovo.android.base.BaseFragment;
import com.selvovo.android.bean.NickName;
import com.selvovo.android.net.HttpCallBack;
import com.selvovo.android.net.HttpInvoke;
import com.selvovo.android.net.IImageLoad;
import com.selvovo.android.net.ParseJson;
import com.selvovo.android.ui.AdressManagerActivity;
import com.selvovo.android.ui.BindMealFirstActivity;
import com.selvovo.android.ui.FavoriteActivity;
import com.selvovo.android.ui.FoodBoxActivity;
import com.selvovo.android.ui.LoveActivity;
import com.selvovo.android.ui.MyPicSelectDialogActivity;
import com.selvovo.android.ui.OrderActivity;
import com.selvovo.android.ui.SetActivity;
import com.selvovo.android.ui.StoreMoneyActivity;
import com.selvovo.android.ui.TicketActivity;
import com.selvovo.android.widget.CircleImageView;
import com.loopj.android.http.RequestParams;

public class MainMineFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {
	protected static final String TAG = "MainMineFragment";
	private CircleImageView mine_fragment_user_head_imv;
	private TextView nickname;
	private TextView myBalance;
	private ImageButton mine_set;
	private RelativeLayout rl_dingdan, rl_caixiang, rl_bangding, rl_shouhuo, rl_chuzhika, rl_diyongquan, rl_shoucang, rl_xihao, rl_kefu;
	/**
	 * Reused for each navigation click, and each case overwrites it before starting its activity.
	 */
	private Intent intent;
	/**
	 * A final int set from a constant, so it is a compile-time constant and can serve as a case
	 * label in onActivityResult.
	 */
	private final int PIC_SELECTION_DIALOG_REQUESTCODE = 101;
	private EditText nickname_edt;
	/**
	 * Trimmed nickname taken when Done is pressed. The server callback reads it again to update
	 * the label and DLApplication.
	 */
	private String myNikeName;

	@Override
	public View onCreate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_mine_fragment, null, false);
	}

	@Override
	public void initWidget(View view) {
		// Head icon
		mine_fragment_user_head_imv = (CircleImageView) view.findViewById(R.id.mine_fragment_user_head_imv);
		// The icon is loaded only when the view exists and a stored URL is non-empty. Otherwise
		// whatever image the layout sets stays.
		if (mine_fragment_user_head_imv != null && !TextUtils.isEmpty(DLApplication.getInstance().headIcon)) {
			IImageLoad.loadImage(DLApplication.getInstance().headIcon, mine_fragment_user_head_imv);

		}
		// Nickname
		nickname = (TextView) view.findViewById(R.id.nickname);
		// The page starts in display mode, and the nickname case of onClick flips it to the edit
		// field.
		nickname.setVisibility(View.VISIBLE);
		nickname_edt = (EditText) view.findViewById(R.id.nickname_edt);
		// Balance
		myBalance = (TextView) view.findViewById(R.id.myBalance);
		// Shown as the ￥ sign followed by the stored value, with no formatting applied.
		myBalance.setText("￥" + DLApplication.getInstance().myBalance);
		nickname.setText(DLApplication.getInstance().mynickname);

		mine_set = (ImageButton) view.findViewById(R.id.mine_set);
		rl_dingdan = (RelativeLayout) view.findViewById(R.id.rl_dingdan);
		rl_caixiang = (RelativeLayout) view.findViewById(R.id.rl_caixiang);
		rl_bangding = (RelativeLayout) view.findViewById(R.id.rl_bangding);
		rl_shouhuo = (RelativeLayout) view.findViewById(R.id.rl_shouhuo);
		rl_chuzhika = (RelativeLayout) view.findViewById(R.id.rl_chuzhika);
		rl_diyongquan = (RelativeLayout) view.findViewById(R.id.rl_diyongquan);
		rl_shoucang = (RelativeLayout) view.findViewById(R.id.rl_shoucang);
		rl_xihao = (RelativeLayout) view.findViewById(R.id.rl_xihao);
		rl_kefu = (RelativeLayout) view.findViewById(R.id.rl_kefu);
	}

	// Refreshes balance and nickname from the shared application data
	public void refreshUserInfo() {
		// Guards against a call before initWidget, when the views are still null. In that case
		// nothing is refreshed.
		if (myBalance != null && nickname != null) {
			myBalance.setText("￥" + DLApplication.getInstance().myBalance);
			nickname.setText(DLApplication.getInstance().mynickname);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void startInvoke(View view) {
		mine_fragment_user_head_imv.setOnClickListener(this);
		mine_set.setOnClickListener(this);

		nickname.setOnClickListener(this);
		nickname_edt.setOnEditorActionListener(this);

		rl_dingdan.setOnClickListener(this);
		rl_caixiang.setOnClickListener(this);
		rl_bangding.setOnClickListener(this);
		rl_shouhuo.setOnClickListener(this);
		rl_chuzhika.setOnClickListener(this);
		rl_diyongquan.setOnClickListener(this);
		rl_shoucang.setOnClickListener(this);
		rl_xihao.setOnClickListener(this);
		rl_kefu.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// One listener serves all of these views: the view id picks the branch, and ids with no
		// case are ignored.
		switch (v.getId()) {
		case R.id.mine_set:
			intent = new Intent(getActivity(), SetActivity.class);
			startActivity(intent);
			break;

		case R.id.mine_fragment_user_head_imv:
			showPhotoDialog();

			break;

		case R.id.nickname:
			toastPrintShort(getActivity(), "修改昵称");
			// The edit field starts with the stored nickname, which a rename keeps up to date.
			nickname_edt.setVisibility(View.VISIBLE);
			nickname_edt.setText(DLApplication.getInstance().mynickname);
			nickname.setVisibility(View.GONE);
			break;

		case R.id.rl_dingdan:
			// The shared index is set to 0 each time, so any value left there earlier is cleared
			// before the order screen starts.
			DLApplication.getInstance().index = 0;
			intent = new Intent(getActivity(), OrderActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_caixiang:
			intent = new Intent(getActivity(), FoodBoxActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_bangding:
			intent = new Intent(getActivity(), BindMealFirstActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_shouhuo:
			intent = new Intent(getActivity(), AdressManagerActivity.class);
			intent.putExtra("enterRoot", "333");
			startActivity(intent);
			break;

		case R.id.rl_chuzhika:
			intent = new Intent(getActivity(), StoreMoneyActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_diyongquan:
			intent = new Intent(getActivity(), TicketActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_shoucang:
			intent = new Intent(getActivity(), FavoriteActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_xihao:
			intent = new Intent(getActivity(), LoveActivity.class);
			startActivity(intent);
			break;

		case R.id.rl_kefu:
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setIcon(null);
			builder.setTitle("客服电话");
			builder.setMessage("400-000-0000");
			builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// ACTION_CALL dials the number at once rather than opening the dialer, and on
					// Android this needs the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-000-0000"));
					getActivity().startActivity(intent);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();

			break;
		}

	}

	// Opens the picture selection dialog for the head icon
	private void showPhotoDialog() {
		Intent intent = new Intent(getActivity(), MyPicSelectDialogActivity.class);
		// The picked result comes back through onActivityResult under this request code.
		startActivityForResult(intent, PIC_SELECTION_DIALOG_REQUESTCODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks are ignored, which leaves the current icon in place.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PIC_SELECTION_DIALOG_REQUESTCODE:
				// The picker returns the new icon location in the headIconUrl extra. It is
				// displayed here but not written to DLApplication.headIcon, so a rebuilt view
				// loads the stored one again.
				String path = data.getStringExtra("headIconUrl");
				IImageLoad.loadImage(path, mine_fragment_user_head_imv);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the Done action triggers an update, and other editor actions fall through.
		if (actionId == EditorInfo.IME_ACTION_DONE) {

			myNikeName = nickname_edt.getEditableText().toString().trim();
			updateNickname();
		}
		// Returning false leaves the action unconsumed, so the default handling for Done still
		// runs.
		return false;
	}

	/*
	 * Sends the edited nickname to the server
	 */
	private void updateNickname() {
		RequestParams params = new RequestParams();
		params.put("memberId", DLApplication.getInstance().getmPartyId());
		params.put("nickName", myNikeName);
		// A non-200 status goes to httpError, and a 200 reply whose success flag is false shows
		// the server's message. In both cases the edit field stays open so the user can try again.
		HttpInvoke.getInstance().updateNickname(params, new HttpCallBack() {

			@Override
			public void httpResult(int statusCode, String json) {
				if (statusCode == 200) {
					NickName bean = ParseJson.fromJson(json, NickName.class);
					if (bean.isSuccess()) {
						nickname.setVisibility(View.VISIBLE);
						nickname.setText(myNikeName);
						// Stores the new name in the application, so refreshUserInfo and the next
						// edit start from it.
						DLApplication.getInstance().mynickname = myNikeName;
						nickname_edt.setVisibility(View.GONE);
					} else {
						error(bean.getErrorMessage());
					}

				} else {
					httpError(statusCode, json);
				}
			}
		});
	}
}
