package com.sybetix.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.sybetix.app.R;

/**
 * 搜索对话框
 * 
 */
public class SearchDialog extends Dialog {

	/**
	 * The layout is set here, so its views can be looked up before show().
	 */
	public SearchDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_search);
	}
}
