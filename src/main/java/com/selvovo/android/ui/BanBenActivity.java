/*
 * Offers an app update in a dialog that cannot be cancelled. "Later" closes the screen, and
 * "update now" downloads the APK from the "downLoadUrl" extra to external storage while a
 * horizontal progress dialog shows its progress. After the download, the archive's package name
 * and signatures are compared with the installed app. Only a match launches the system installer,
 * and onActivityResult closes the screen when the installer returns; a mismatch or a failed
 * download closes it at once.
 */
package com.selvovo.android.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;

import com.selvovo.android.R;
import com.selvovo.android.base.BaseActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;

public class BanBenActivity extends BaseActivity {
	
	protected static final int LOAD_MAIN = 1;
	private AlertDialog dialog;

	protected static final int SHOW_DIALOG = 2;

	Message msg = Message.obtain();
	private String downLoadUrl;
	private String name;
	
	@Override
	public void setContentView() {
	}

	@Override
	public void initWidget() {
		// The layout is set here because the setContentView hook above is left empty.
		setContentView(R.layout.banben);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("多利农庄有新版本");
		// With cancelling off, the user has to choose one of the two buttons to leave the dialog.
		builder.setCancelable(false);
		builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				loadMainUi();
			}
		});
		builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				downLoad(getIntent().getStringExtra("downLoadUrl"));
			}
		});
		dialog = builder.show();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				
			}
		});
	}

	@Override
	public void startInvoke() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every installer result, installed or cancelled, closes this screen.
		loadMainUi();
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void loadMainUi() {
		finish();

	}
	
	private void downLoad(String downLoadUrl){
		//下载新的apk，显示下载进度对话框
		final ProgressDialog pd = new ProgressDialog(this);
		//设置风格
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		
		pd.setMessage("正在下载更新");
		//不能点击其他地方，让它消失。(要设置不可取消)
		pd.setCancelable(false);
		pd.show();
		//设置文件名
		SimpleDateFormat  formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		// The file name has millisecond precision and is kept in a field because onSuccess
		// rebuilds the same path from it.
		name = "RuXin" + formatter.format(Long.valueOf(System.currentTimeMillis())) + ".apk";
		HttpUtils http = new HttpUtils();
		//download(请求路径, 指定下载的路径,是否支持断点下载, 是否取文件名,回调);
		http.download(downLoadUrl, new File(Environment.getExternalStorageDirectory(), name).getPath(),
				true, 
				false, new RequestCallBack<File>() {
			@Override
			public void onStart() {	
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {

				// total and current are byte counts cast to int for the progress bar.
				pd.setMax((int) total);
				pd.setProgress((int) current);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				pd.dismiss();
				File apk = new File(Environment.getExternalStorageDirectory(), name);
				// An archive that fails the signature check is not offered for install; the screen
				// just closes.
				if (!isSignedLikeThisApp(apk)) {
					loadMainUi();
					return;
				}
				//安装apk
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				startActivityForResult(intent, 0);// 安装结束或取消后在onActivityResult中关闭界面
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				loadMainUi();
			}
		});
	
	}
	
	/**
	 * Returns true only when the archive parses, carries at least one signature, declares this
	 * app's package name, and its signatures equal the installed app's.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals needs the same length and equal signatures in the same order.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If this app's own package info cannot be read, the archive is treated as not
			// matching.
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
