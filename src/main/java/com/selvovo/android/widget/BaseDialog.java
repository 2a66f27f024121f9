/*
 * Builds the app's popup dialogs on demand, and the caller shows them. Each factory creates a new
 * Dialog with one of two themes, sets its position, layout and whether an outside touch closes it,
 * keeps it in its own static field and returns it. The pay style, bill content and bill rise
 * dialogs sit centred and close on an outside touch. The three address dialogs sit at the bottom
 * and stay open on an outside touch, and the food box dialog hangs from the top.
 */
package com.selvovo.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.selvovo.android.R;

public class BaseDialog {

	/** 选择支付方式时的Dialog框 */
	private static Dialog payStyleDialog;
	private static Dialog billContentDialog;
	private static Dialog billRiseDialog;
	
	/**
	 * All three reuse the add_address_provice_dialog layout and Theme_dialog_address, and differ
	 * only in which field keeps them.
	 */
	private static Dialog address_dialog,city_Dialog,district_Dialog;

	private static Dialog foodBox_dialog;
	
	
	/**
	 * 选择支付方式的Dialog
	 * 
	 * @param mContext
	 * @return
	 */
	public static Dialog payStyleDialog(Context mContext) {
		// Each call makes a new Dialog and overwrites the field, so the field always points at the
		// latest one.
		payStyleDialog = new Dialog(mContext, R.style.Theme_dialog);
		payStyleDialog.getWindow().setGravity(Gravity.CENTER);
		payStyleDialog.setContentView(R.layout.pay_style_dialog);
		payStyleDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		return payStyleDialog;
	}

	/**
	 * 发票内容的Dialog
	 * 
	 * @param mContext
	 * @return
	 */
	public static Dialog billContentDialog(Context mContext) {
		billContentDialog = new Dialog(mContext, R.style.Theme_dialog);
		billContentDialog.getWindow().setGravity(Gravity.CENTER);
		billContentDialog.setContentView(R.layout.bill_content_dialog);
		billContentDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		return billContentDialog;
	}

	/**
	 * 发票抬头的Dialog
	 * 
	 * @param mContext
	 * @return
	 */
	public static Dialog billRiseDialog(Context mContext) {
		billRiseDialog = new Dialog(mContext, R.style.Theme_dialog);
		Window dialog_window = billRiseDialog.getWindow();
		WindowManager.LayoutParams params = dialog_window.getAttributes();
		float density = getDensity(mContext);
		// The width is 300 density-independent pixels turned into real pixels: at density 2.0 this
		// is 600 px, and at 1.5 it is 450.
		params.width = (int) (300 * density);
		params.gravity = Gravity.CENTER;
		dialog_window.setAttributes(params);
		billRiseDialog.setContentView(R.layout.bill_rise_dialog);
		billRiseDialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		return billRiseDialog;
	}

	/**
	 * 获取手机屏幕的密度
	 * 
	 * @param context
	 * @return
	 */
	private static float getDensity(Context context) {
		// density is the dp-to-pixel scale factor, which is 1.0 on a baseline 160 dpi screen.
		Resources resources = context.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		return dm.density;
	}

	/**
	 * 地址选择的Dialog
	 * 
	 * @param mContext
	 * @return
	 */
	public static Dialog addressChoose(Context mContext) {
		address_dialog = new Dialog(mContext, R.style.Theme_dialog_address);
		// Outside touches are ignored, but the default cancelable setting still lets the back key
		// close it.
		address_dialog.getWindow().setGravity(Gravity.BOTTOM);
		address_dialog.setContentView(R.layout.add_address_provice_dialog);
		address_dialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
		return address_dialog;
	}
	/**
	 * 城市选择的Dialog
	 * 
	 * @param mContext
	 * @return
	 */
	public static Dialog CityDialog(Context mContext) {
		city_Dialog = new Dialog(mContext, R.style.Theme_dialog_address);
		city_Dialog.getWindow().setGravity(Gravity.BOTTOM);
		city_Dialog.setContentView(R.layout.add_address_provice_dialog);
		city_Dialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
		return city_Dialog;
	}
	/**
	 * 城镇选择的Dialog
	 * 
	 * @param mContext
	 * @return
	 */
	public static Dialog DistrictsDialog(Context mContext) {
		district_Dialog = new Dialog(mContext, R.style.Theme_dialog_address);
		district_Dialog.getWindow().setGravity(Gravity.BOTTOM);
		district_Dialog.setContentView(R.layout.add_address_provice_dialog);
		district_Dialog.setCanceledOnTouchOutside(false);// 点击Dialog外部区域不关闭Dialog
		return district_Dialog;
	}

	
	/**
	 * 餐盒份数的选定
	 * @param mContext
	 * @return
	 */
	public static Dialog foodBoxDialog(Context mContext){
		foodBox_dialog = new Dialog(mContext,R.style.Theme_dialog);
		Window dialog_window = foodBox_dialog.getWindow();
		WindowManager.LayoutParams lp = dialog_window.getAttributes();
		// With TOP gravity, y pushes the dialog 200 raw pixels down from the top edge; unlike
		// billRiseDialog, this value is not scaled by density.
		lp.x = 0;
        lp.y=200;
        lp.alpha=1.0f;
        dialog_window.setAttributes(lp);
		dialog_window.setGravity(Gravity.TOP);
		foodBox_dialog.setContentView(R.layout.foodbox_dialog);
		foodBox_dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
		return foodBox_dialog;
	}
	
}
