package com.sybetix.app.ui;

import android.app.Activity;

/**
 * 应用程序Activity的基类
 * 
 */
public class BaseActivity extends Activity {
}
