package com.sybetix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.sybetix.app.api.ApiClient;
import com.sybetix.app.bean.SearchByNo;
import com.sybetix.app.bean.Searched;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	private AppContext ac;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		ac = (AppContext) RuntimeEnvironment.getApplication();
	}

	@Test
	public void searchByNoGivesTheFirstMatchAndSavesIt() throws Exception {
		SearchByNo found = ApiClient.searchByNo(ac, "SN1003", "1002");
		assertEquals("粤C66666", found.getCar_no());
		assertEquals(1001, (int) found.getStatus());
		assertEquals(270f, found.getDirection(), 0f);
		assertEquals("粤C66666", ac.getProperty("searched_plates"));
	}

	@Test
	public void searchByNoGivesNullForNoMatchAndToastsTheServersMessage() throws Exception {
		assertNull(ApiClient.searchByNo(ac, "无此车", "1001"));
		assertNull(ac.getProperty("searched_plates"));
		assertNull(ApiClient.searchByNo(ac, "京A12345", "9999"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("查询类型不正确", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void getNetBitmapDecodesImagesOnly() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().equals("/car.png") ? png.toByteArray() : "不是图片".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			String root = "http://127.0.0.1:" + server.getAddress().getPort();
			Bitmap bitmap = ApiClient.getNetBitmap(root + "/car.png");
			assertEquals(7, bitmap.getWidth());
			assertEquals(5, bitmap.getHeight());
			assertNull(ApiClient.getNetBitmap(root + "/car.txt"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aHostThatCantBeReachedGivesTheNetworkError() throws Exception {
		int closed;
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			closed = socket.getLocalPort();
		}
		try {
			ApiClient.getNetBitmap("http://127.0.0.1:" + closed + "/car.png");
			fail();
		} catch (AppException e) {
			e.makeToast(ac);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ac.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void historySurvivesARestart() {
		Searched.addSearched(ac, "京A12345");
		Searched.addSearched(ac, "123");
		Searched.addSearched(ac, "京a12345");
		AppContext restarted = new AppContext();
		ReflectionHelpers.callInstanceMethod(restarted, "attachBaseContext",
				ClassParameter.from(Context.class, ac.getBaseContext()));
		assertEquals("京A12345,123", restarted.getProperty("searched_plates"));
	}
}
