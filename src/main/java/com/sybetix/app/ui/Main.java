/*
 * Main screen: a pull-to-refresh list of past searches, a search dialog and a scan button. The
 * dialog's three type toggles set mType, which is sent with the query and decides whether the
 * input must match the plate pattern. Search, scan and item taps all start another screen and
 * finish this one. The history list is loaded on a worker thread and handed back through mHandler,
 * whose message arg1 tells initial load from refresh.
 */
package com.sybetix.app.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sybetix.app.AppContext;
import com.sybetix.app.AppException;
import com.sybetix.app.R;
import com.sybetix.app.adapter.ListViewSearchedAdapter;
import com.sybetix.app.api.ApiClient;
import com.sybetix.app.bean.SearchByNo;
import com.sybetix.app.bean.Searched;
import com.sybetix.app.common.StringUtils;
import com.sybetix.app.common.UIHelper;
import com.sybetix.app.widget.LoadingDialog;
import com.sybetix.app.widget.PullToRefreshListView;
import com.sybetix.app.widget.SearchDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 主界面
 * 
 */
@SuppressLint("NewApi")
public class Main extends BaseActivity implements View.OnClickListener{

	private static final String TAG = Main.class.getSimpleName();
	/**
	 * One character in the U+4E00–U+9FA5 range followed by exactly six ASCII letters or digits,
	 * seven characters in total.
	 */
	private static final String REGX_PLATE = "^[\\u4E00-\\u9FA5][\\da-zA-Z]{6}$";
	
	private TextView cancelBtn,sureBtn,type_chepai,type_xulie,type_zhongduan;
	private EditText searchInput;
	private SearchDialog mSearchDialog;
	private Button souBtn,saoBtn;
	
	private ListViewSearchedAdapter mlistAdapter;
	private PullToRefreshListView mlistView;
	/**
	 * Shared by reference with the adapter, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<Searched> listData = new ArrayList<Searched>();
	private int lvSumData;
	/**
	 * Set nowhere in the code in this class.
	 */
	private int curLvDataState;
	private int curLvPosition;
	private Handler mHandler;
	private LoadingDialog loading;
	/**
	 * "1001", "1002" or "1003", set by the type toggles; only "1001" triggers the plate-format
	 * check.
	 */
	private String mType = "1001"; 	//车牌
	
	private AppContext ac;
	
	private String mPlate = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		ac = (AppContext)getApplication();
		initView();
		initSearchedData();
	}
	
	@Override
	protected void onDestroy() {
		if(mSearchDialog != null)
			mSearchDialog.dismiss();
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Hidden, not dismissed, so the same dialog can be shown again on return.
		if(mSearchDialog != null && mSearchDialog.isShowing())
			mSearchDialog.hide();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void initView(){
		souBtn = (Button)findViewById(R.id.sou_btn);
		souBtn.setOnClickListener(souBtnClick());
		
		saoBtn = (Button)findViewById(R.id.sao_btn);
		saoBtn.setOnClickListener(saoBtnClick());
		
		// One dialog is built here and reused; its buttons and input are found inside it, not in
		// the activity layout.
		mSearchDialog = new SearchDialog(this);
		cancelBtn = (TextView)mSearchDialog.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(cancelBtnClick());
		
		sureBtn = (TextView)mSearchDialog.findViewById(R.id.sure_btn);
		sureBtn.setOnClickListener(sureBtnClick());
		
		type_chepai = (TextView)mSearchDialog.findViewById(R.id.type_chepai);
		type_xulie = (TextView)mSearchDialog.findViewById(R.id.type_xulie);
		type_zhongduan = (TextView)mSearchDialog.findViewById(R.id.type_zhongduan);
		type_chepai.setOnClickListener(this);
		type_xulie.setOnClickListener(this);
		type_zhongduan.setOnClickListener(this);
		// Selects the first type at start-up, so the highlight and mType "1001" agree before the
		// user touches anything.
		type_chepai.performClick();
		
		searchInput = (EditText)mSearchDialog.findViewById(R.id.search_input);
		
		initListView();
	}

	@Override
	public void onClick(View v) {
		// Each case first resets all three toggles via refreshStatus, so only the tapped one ends
		// up highlighted.
		switch (v.getId()) {
		case R.id.type_chepai:
			refreshStatus();
			type_chepai.setTextColor(getResources().getColor(R.color.white));
			type_chepai.setBackground(getResources().getDrawable(R.drawable.shape_yuan_coner_blue_left_3));
			mType = "1001";
			break;
		case R.id.type_xulie:
			refreshStatus();
			type_xulie.setTextColor(getResources().getColor(R.color.white));
			type_xulie.setBackgroundColor(getResources().getColor(R.color.blue_ken));
			mType = "1002";
			break;
		case R.id.type_zhongduan:
			refreshStatus();
			type_zhongduan.setTextColor(getResources().getColor(R.color.white));
			type_zhongduan.setBackground(getResources().getDrawable(R.drawable.shape_yuan_coner_blue_right_3));
			mType = "1003";
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private void refreshStatus(){
		type_chepai.setTextColor(getResources().getColor(R.color.blue_ken));
		type_chepai.setBackground(null);
		type_xulie.setTextColor(getResources().getColor(R.color.blue_ken));
		type_xulie.setBackground(null);
		type_zhongduan.setTextColor(getResources().getColor(R.color.blue_ken));
		type_zhongduan.setBackground(null);
		
	}
	
	private void initListView(){
		 mlistAdapter = new ListViewSearchedAdapter(this, listData);
		 mlistView = (PullToRefreshListView)findViewById(R.id.list_view);
		 mlistView.setAdapter(mlistAdapter);
		 mlistView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Action 2 makes the handler end the refresh animation and scroll to the top once
				// data arrives.
				loadSearchedData(2);
			}
		});
		 
		 mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The adapter stored the row's Searched on this view's tag.
				TextView plate = (TextView)view.findViewById(R.id.plate_txt);
				Searched searched = (Searched)plate.getTag();
				Intent intent = new Intent(Main.this, Map.class);
				intent.putExtra("direction", searched.getDirection());
				intent.putExtra("plate", searched.getPlate());
				intent.putExtra("lat", searched.getmLat());
				intent.putExtra("lon", searched.getmLon());
				startActivity(intent);
				// Finishing leaves no Main behind Map; the other navigations here do the same.
				Main.this.finish();
			}
		});
		 
		 mlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				// Position 0 is not consumed, so the long click is left unhandled there.
				if(position == 0)  return false;    
				TextView plate = (TextView)view.findViewById(R.id.plate_txt);
				final Searched searched = (Searched)plate.getTag();
				AlertDialog.Builder builder = new AlertDialog.Builder(Main.this); 
				builder.setIcon(android.R.drawable.ic_dialog_info); 
				builder.setTitle(R.string.app_menu_sureDel);
				builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Removes the entry from the shown list and from the saved history before
						// the adapter is told to redraw.
						listData.remove(searched);
						Searched.delSearched(ac, searched.getPlate());
						mlistAdapter.notifyDataSetChanged();
					}
				});
				builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
                builder.show();
				return true;
			}
		});
	}
	
	/**
	 * 完成搜索
	 * @return
	 */
	private View.OnClickListener sureBtnClick(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String plate = searchInput.getText().toString().trim();
				if(StringUtils.isEmpty(plate)){
					UIHelper.ToastMessage(Main.this, getString(R.string.search_input_required));
					return;
				}
				
				Pattern pattern=Pattern.compile(REGX_PLATE); 
				Matcher matcher = pattern.matcher(plate);
				// Only the plate type is checked against REGX_PLATE; the other two types accept
				// any non-empty text.
				if(mType.equals("1001") && !matcher.matches()){
					UIHelper.ToastMessage(Main.this, getString(R.string.search_input_format_error));
					return;
				}
				
				// The plate is added to history before leaving, and Map receives the plate and the
				// selected type.
				Searched.addSearched(ac, plate);
				Intent intent = new Intent(Main.this, Map.class);
				intent.putExtra("plate", plate);
				intent.putExtra("type", mType);
				startActivity(intent);
				mSearchDialog.dismiss();
				Main.this.finish();
			}
		};
	}
	
	/**
	 * Runs the blocking HTTP search on the calling thread, so callers should use a worker thread.
	 */
	public SearchByNo getCoordinate(String plate,String type) throws AppException{
		return ApiClient.searchByNo(ac, plate, type);
	}
	
	/**
	 * 取消搜索
	 * @return
	 */
	private View.OnClickListener cancelBtnClick(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hide keeps the dialog instance for the next time the search button is pressed.
				mSearchDialog.hide();
			}
		};
	}
	
	/**
	 * 扫码
	 * @return
	 */
	private View.OnClickListener saoBtnClick(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Main.this,Capture.class);
				startActivity(intent);
				Main.this.finish();
			}
		};
	}
	
	private View.OnClickListener souBtnClick(){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchDialog.show();
			}
		};
	}
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean pressed = true;
		// Back is always consumed here and handed to UIHelper.Exit instead of closing the activity
		// normally.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			UIHelper.Exit(this);
		} else {
			pressed = super.onKeyDown(keyCode, event);
		}
		return pressed;
    }
	
	private void initSearchedData() {
		loading = new LoadingDialog(this);
		loading.show();
		// Created on the UI thread in onCreate, so handleMessage runs there and may touch views
		// and listData safely.
		mHandler = new Handler() {
			@SuppressWarnings({ "unchecked" })
			public void handleMessage(Message msg) {
				if(loading != null && loading.isShowing())
					loading.dismiss();
				// The worker sends what 1 with the list on success, or what -1 with the
				// AppException on failure.
				if (msg.what >= 0) {
					List<Searched> list = (List<Searched>) msg.obj;
					// On success this is the worker's what value, which is 1.
					lvSumData = msg.what;
					listData.clear();
					listData.addAll(list);
					mlistAdapter.notifyDataSetChanged();
				} else if (msg.what == -1 && msg.obj != null) {
					((AppException) msg.obj).makeToast(Main.this);
				}
				
				// 2: pull-to-refresh
				if (msg.arg1 == 2) {
					// Only a pull-to-refresh load ends the refresh state; the initial load (arg1
					// 1) skips this.
					mlistView.onRefreshComplete("下拉可以刷新" + new Date().toLocaleString());
					mlistView.setSelection(0);
				}
			}
		};
		// The loading dialog shown above is dismissed by the first message this load sends.
		this.loadSearchedData(1);
	}
	
	/**
	 * Reads mType when the thread runs, and copies action into arg1 so the handler knows which
	 * load finished.
	 */
	private void loadSearchedData(final int action) {
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// Any AppException from this call is sent to the handler as a -1 message
					// rather than thrown.
					List<Searched> list = ac.getSearchedInfo(mType);
					msg.what = 1;
					msg.obj = list;
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;
				mHandler.sendMessage(msg);
			}
		}.start();
	}
}
