package com.sybetix.app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sybetix.app.R;

import java.io.IOException;

/**
 * 扫码：相机预览，逐帧解码，读到的文字作为车牌交给地图
 * 
 */
@SuppressWarnings("deprecation")
public class Capture extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder holder;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		findViewById(R.id.capture_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Capture.this, Main.class));
				Capture.this.finish();
			}
		});
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		// The camera opens in onResume, which runs again once the permission is answered.
		if (!cameraAllowed())
			requestPermissions(new String[] { Manifest.permission.CAMERA }, 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (camera == null && cameraAllowed()) {
			camera = Camera.open();
			camera.setPreviewCallback(this);
			startPreview();
		}
	}

	/**
	 * The CAMERA permission is asked for at run time from API 23 on; before that the manifest grants it.
	 */
	private boolean cameraAllowed() {
		return Build.VERSION.SDK_INT < 23
				|| checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		if (camera == null || holder == null)
			return;
		try {
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = null;
	}

	/**
	 * Decodes one NV21 frame; a frame with no code is passed over. The first text read goes to Map
	 * as a plate, as Main's search sends it.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (NotFoundException e) {
			return;
		} finally {
			reader.reset();
		}
		camera.setPreviewCallback(null);
		Intent intent = new Intent(this, Map.class);
		intent.putExtra("plate", result.getText());
		intent.putExtra("type", "1001");
		startActivity(intent);
		finish();
	}
}
