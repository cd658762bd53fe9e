package com.sybetix.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybetix.app.AppContext;
import com.sybetix.app.AppException;
import com.sybetix.app.R;
import com.sybetix.app.api.ApiClient;
import com.sybetix.app.bean.SearchByNo;
import com.sybetix.app.common.UIHelper;

/**
 * 车辆位置：车牌、坐标和朝向。No tile map is drawn here; amapsView only holds the marker.
 * 
 */
public class Map extends BaseActivity {

	private TextView overlayPlate;
	private ImageView marker;
	private Handler mHandler;
	private AppContext ac;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		ac = (AppContext) getApplication();
		findViewById(R.id.map_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Main finished itself when Map opened, so it is started again.
				startActivity(new Intent(Map.this, Main.class));
				Map.this.finish();
			}
		});
		overlayPlate = (TextView) findViewById(R.id.overlay_plate);
		marker = new ImageView(this);
		marker.setImageResource(R.drawable.pin);
		((FrameLayout) findViewById(R.id.amapsView)).addView(marker, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		Intent intent = getIntent();
		String plate = intent.getStringExtra("plate");
		String type = intent.getStringExtra("type");
		// A history row hands over its coordinates; a search hands over the type to look up.
		if (type == null)
			showCoordinate(plate, intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lon", 0),
					intent.getFloatExtra("direction", 0));
		else
			loadCoordinate(plate, type);
	}

	private void showCoordinate(String plate, double lat, double lon, float direction) {
		overlayPlate.setText(plate + "\n" + lat + ", " + lon);
		marker.setRotation(direction);
	}

	private void loadCoordinate(final String plate, final String type) {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == -1) {
					((AppException) msg.obj).makeToast(Map.this);
				} else if (msg.obj == null) {
					int nothing = R.string.search_nothing_by_plate;
					if ("1002".equals(type))
						nothing = R.string.search_nothing_by_sheng;
					else if ("1003".equals(type))
						nothing = R.string.search_nothing_by_zhong;
					UIHelper.ToastMessage(Map.this, getString(nothing));
				} else {
					SearchByNo found = (SearchByNo) msg.obj;
					showCoordinate(found.getCar_no(), found.getLat(), found.getLng(), found.getDirection());
				}
			}
		};
		new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					msg.what = 1;
					msg.obj = ApiClient.searchByNo(ac, plate, type);
				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}
}
