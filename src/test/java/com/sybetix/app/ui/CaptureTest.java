package com.sybetix.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CaptureTest {

	private static final int WIDTH = 640, HEIGHT = 480;

	/** A 640x480 NV21 frame, white, with the QR code of text in it when text is not null. */
	private static byte[] frame(String text) throws Exception {
		byte[] nv21 = new byte[WIDTH * HEIGHT * 3 / 2];
		Arrays.fill(nv21, (byte) 255);
		Arrays.fill(nv21, WIDTH * HEIGHT, nv21.length, (byte) 128);
		if (text != null) {
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400,
					Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
			for (int y = 0; y < 400; y++)
				for (int x = 0; x < 400; x++)
					if (code.get(x, y))
						nv21[(y + 40) * WIDTH + x + 120] = 0;
		}
		return nv21;
	}

	@Test
	public void aScannedCodeOpensMapWithItsPlate() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		Capture capture = Robolectric.buildActivity(Capture.class).setup().get();
		Camera camera = ReflectionHelpers.getField(capture, "camera");

		shadowOf(camera).invokePreviewCallback(frame(null));
		assertNull(shadowOf(capture).getNextStartedActivity());

		shadowOf(camera).invokePreviewCallback(frame("粤C66666"));
		Intent intent = shadowOf(capture).getNextStartedActivity();
		assertEquals(Map.class.getName(), intent.getComponent().getClassName());
		assertEquals("粤C66666", intent.getStringExtra("plate"));
		assertEquals("1001", intent.getStringExtra("type"));
		assertTrue(capture.isFinishing());
	}
}
