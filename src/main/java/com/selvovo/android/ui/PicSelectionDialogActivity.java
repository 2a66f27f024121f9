/*
 * Offers camera, gallery or cancel; either image path ends with a .jpg in the app's external
 * pictures directory whose absolute path is returned as "path" with RESULT_OK. The camera needs
 * permission: onClick checks it and otherwise requests it, and onRequestPermissionsResult calls
 * takePhoto once it is granted. takePhoto stores the target file in photoFile before launching the
 * camera, and onActivityResult reads it back; a gallery pick is instead copied from its content
 * Uri into a new file. Any result other than RESULT_OK returns early and the dialog stays open.
 */
package com.selvovo.android.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.selvovo.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片的对话框：拍照或从相册选取，把图片文件路径以 "path" 交回调用页面。
 */
public class PicSelectionDialogActivity extends Activity implements View.OnClickListener {

	/**
	 * The three request codes tell the camera, gallery and permission replies apart in the result
	 * callbacks, so they must all differ.
	 */
	private final int TAKE_PHOTO_REQUESTCODE = 0x71;
	private final int PICK_PHOTO_REQUESTCODE = 0x72;
	private final int CAMERA_PERMISSION_REQUESTCODE = 0x73;

	/** 拍照保存的文件 */
	private File photoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_selection_dialog_layout);
		findViewById(R.id.pic_selection_dialog_camera_btn).setOnClickListener(this);
		findViewById(R.id.pic_selection_dialog_photo_btn).setOnClickListener(this);
		findViewById(R.id.pic_selection_dialog_cancel_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pic_selection_dialog_camera_btn:
			// Already-granted permission goes straight to the camera; otherwise the system prompt
			// is shown and the answer arrives in onRequestPermissionsResult.
			if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
				takePhoto();
			} else {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA },
						CAMERA_PERMISSION_REQUESTCODE);
			}
			break;
		case R.id.pic_selection_dialog_photo_btn:
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PICK_PHOTO_REQUESTCODE);
			break;
		case R.id.pic_selection_dialog_cancel_btn:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == CAMERA_PERMISSION_REQUESTCODE) {
			// An empty grantResults array, as when the prompt is interrupted, counts as denied and
			// shows the toast.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				takePhoto();
			} else {
				Toast.makeText(this, "没有相机权限，无法拍照", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 拍照，照片写入应用自己的图片目录
	private void takePhoto() {
		// The file name is the current time in milliseconds plus ".jpg", so each shot gets its own
		// file in the app's pictures directory.
		photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
				System.currentTimeMillis() + ".jpg");
		// The camera app writes through a FileProvider content Uri whose authority is the package
		// name plus ".fileprovider", which has to match a provider declared for the app; the write
		// grant flag lets the camera app write to it.
		Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		startActivityForResult(intent, TAKE_PHOTO_REQUESTCODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed pick returns nothing and leaves the dialog open so another choice
		// can be made.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case TAKE_PHOTO_REQUESTCODE:
			// photoFile was set by takePhoto just before this request was started.
			returnPath(photoFile.getAbsolutePath());
			break;
		case PICK_PHOTO_REQUESTCODE:
			// 相册返回的是 content Uri，复制成本地文件再交回路径
			File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
					System.currentTimeMillis() + ".jpg");
			try {
				copy(data.getData(), file);
				returnPath(file.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Streams the picked image into the file in 8192-byte chunks until read returns -1, closing
	 * both streams in finally.
	 */
	private void copy(Uri uri, File file) throws IOException {
		InputStream in = getContentResolver().openInputStream(uri);
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	/**
	 * Sets the result before finish so the caller receives the path.
	 */
	private void returnPath(String path) {
		Intent intent = new Intent();
		intent.putExtra("path", path);
		setResult(RESULT_OK, intent);
		finish();
	}
}
