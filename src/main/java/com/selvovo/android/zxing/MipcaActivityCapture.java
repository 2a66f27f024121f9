/*
 * Shows the camera preview on a SurfaceView and tries to decode a barcode with ZXing, one preview
 * frame at a time. The camera opens only when the surface exists and the camera permission is
 * granted, triggered by whichever of surfaceChanged, onResume and the permission result comes
 * last. It is released in onPause or when the surface is destroyed. Each undecodable frame asks
 * for the next one; the first decoded text is returned under the extra "result" with RESULT_OK,
 * and the screen closes.
 */
package com.selvovo.android.zxing;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.selvovo.android.R;

/**
 * 扫一扫：打开相机预览，逐帧解码二维码/条码，解出后把文字以 "result" 交回并关闭。
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback, View.OnClickListener {

	private final int CAMERA_PERMISSION_REQUESTCODE = 0x66;

	private SurfaceView preview_view;
	private Camera camera;
	/** 预览的 surface 已可用 */
	private boolean hasSurface;
	private MultiFormatReader multiFormatReader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		preview_view = (SurfaceView) findViewById(R.id.preview_view);
		findViewById(R.id.button_back).setOnClickListener(this);
		multiFormatReader = new MultiFormatReader();
		preview_view.getHolder().addCallback(this);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA },
					CAMERA_PERMISSION_REQUESTCODE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface) {
			startCamera(preview_view.getHolder());
		}
	}

	@Override
	protected void onPause() {
		stopCamera();
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == CAMERA_PERMISSION_REQUESTCODE) {
			// An empty grantResults, as when the request is interrupted, counts as refusal and
			// closes the screen.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if (hasSurface) {
					startCamera(preview_view.getHolder());
				}
			} else {
				Toast.makeText(this, "没有相机权限，无法扫描", Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	/**
	 * surface 建好之后至少会回调一次，在这里打开相机
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		hasSurface = true;
		startCamera(holder);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		stopCamera();
	}

	// 打开相机并开始预览，每次只取一帧
	private void startCamera(SurfaceHolder holder) {
		// Returning when a camera is already held prevents a second open, since surfaceChanged can
		// be called more than once and onResume may also call in.
		if (camera != null
				|| ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		try {
			camera = Camera.open();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(holder);
			// Only the next frame is delivered. onPreviewFrame re-arms the callback after each
			// failed decode, so frames are decoded one after another rather than queued.
			camera.setOneShotPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
			// Releases anything half-opened before the screen closes.
			stopCamera();
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void stopCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * 预览帧为 YUV，取亮度解码；解不出再要下一帧
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Reads the whole frame. With the default NV21 preview format, the first width·height
		// bytes are the luminance plane, which is all this source reads.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		Result rawResult = null;
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException e) {
			// 本帧没有可识别的码
		} finally {
			// Resetting after every attempt keeps one frame's decoder state out of the next.
			multiFormatReader.reset();
		}
		if (rawResult != null) {
			Intent intent = new Intent();
			intent.putExtra("result", rawResult.getText());
			setResult(RESULT_OK, intent);
			finish();
		} else if (this.camera != null) {
			this.camera.setOneShotPreviewCallback(this);
		}
	}
}
