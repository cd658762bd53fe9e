package com.sybetix.app;

import android.content.Context;

import com.sybetix.app.common.UIHelper;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * 应用程序异常类：用于捕获异常和提示错误信息
 * 
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public final static byte TYPE_NETWORK = 0x01;
	public final static byte TYPE_SOCKET = 0x02;
	public final static byte TYPE_JSON = 0x03;
	public final static byte TYPE_IO = 0x04;
	public final static byte TYPE_RUN = 0x05;

	private byte type;

	private AppException(byte type, Exception excp) {
		super(excp);
		this.type = type;
	}

	/**
	 * Shows the string for this failure as a toast.
	 */
	public void makeToast(Context ctx) {
		int resId;
		switch (type) {
		case TYPE_NETWORK:
			resId = R.string.network_not_connected;
			break;
		case TYPE_SOCKET:
			resId = R.string.socket_exception_error;
			break;
		case TYPE_JSON:
			resId = R.string.xml_parser_failed;
			break;
		case TYPE_IO:
			resId = R.string.io_exception_error;
			break;
		default:
			resId = R.string.app_run_code_error;
			break;
		}
		UIHelper.ToastMessage(ctx, ctx.getString(resId));
	}

	/**
	 * Classifies a failed request by its first cause that tells the kind: a reply that can't be
	 * parsed, a host that can't be reached, a socket, other I/O, or else a run error.
	 */
	public static AppException network(Exception e) {
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (t instanceof com.alibaba.fastjson.JSONException)
				return json(e);
			if (t instanceof UnknownHostException || t instanceof ConnectException)
				return new AppException(TYPE_NETWORK, e);
			if (t instanceof SocketException)
				return new AppException(TYPE_SOCKET, e);
			if (t instanceof IOException)
				return new AppException(TYPE_IO, e);
		}
		return new AppException(TYPE_RUN, e);
	}

	public static AppException json(Exception e) {
		return new AppException(TYPE_JSON, e);
	}
}
