package com.sybetix.app;

import android.app.Application;
import android.content.Context;

import com.sybetix.app.api.ApiClient;
import com.sybetix.app.bean.SearchByNo;
import com.sybetix.app.bean.Searched;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局应用程序类：保存配置，加载搜索历史
 * 
 */
public class AppContext extends Application {

	private static final String APP_CONFIG = "app_config";

	/**
	 * Properties are kept in SharedPreferences, so they survive a restart of the app.
	 */
	public String getProperty(String key) {
		return getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE).getString(key, null);
	}

	public void setProperty(String key, String value) {
		getSharedPreferences(APP_CONFIG, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	/**
	 * Looks up every history entry, in stored order, with the given type. Entries with no match are
	 * left out; no history gives an empty list and sends no request.
	 */
	public List<Searched> getSearchedInfo(String type) throws AppException {
		List<Searched> list = new ArrayList<Searched>();
		String[] plates = Searched.getSearchedPlates(this);
		if (plates == null)
			return list;
		for (String plate : plates) {
			SearchByNo s = ApiClient.searchByNo(this, plate, type);
			if (s != null)
				list.add(new Searched(plate, s.getStatus(), s.getLat(), s.getLng(), s.getDirection()));
		}
		return list;
	}
}
