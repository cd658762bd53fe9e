package com.sybetix.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.sybetix.app.R;

/**
 * 加载对话框
 * 
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loadingdialog);
	}
}
