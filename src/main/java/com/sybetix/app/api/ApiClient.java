/*
 * Sends the app's HTTP requests through jodd HttpRequest: a plate search that parses the JSON
 * reply with fastjson, and a plain image download. A search with a hit also adds the found car
 * number to the search history held by Searched. Failures reach callers only as AppException, with
 * non-AppException errors wrapped as network errors.
 */
package com.sybetix.app.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sybetix.app.AppContext;
import com.sybetix.app.AppException;
import com.sybetix.app.bean.SearchByNo;
import com.sybetix.app.bean.Searched;
import com.sybetix.app.bean.URLs;
import com.sybetix.app.common.UIHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import jodd.http.HttpRequest;
import jodd.http.HttpResponse;

/**
 * 应用程序Api接口所有的网络操作
 * 
 */
public class ApiClient {

	public static final String UTF_8 = "UTF-8";
	
	/**
	 * 根据车牌号查询
	 * @param ac
	 * @param search_text
	 * @param type
	 * @return
	 * @throws AppException
	 */
	public static SearchByNo searchByNo(AppContext ac,String search_text,String type) throws AppException {
		// Stays null when the server answers ret -1 or sends an empty data list, so callers must
		// handle a null result.
		SearchByNo searchByNo = null;
		try {
			HttpResponse res = HttpRequest.post(URLs.SEARCH_BY_NO)
										  .form("search_text", search_text)
										  .form("type",type)
										  .send();
			System.out.println("------search_text>>---------" + search_text);
			System.out.println("------type>>---------" + type);
			System.out.println("------response>>---------" + res.toString());
			JSONObject jsonObject = JSON.parseObject(res.bodyText());
			// A ret of -1 means the server refused the query; its msg is shown as a toast and
			// nothing is parsed.
			if (jsonObject.getInteger("ret") == -1) {
				UIHelper.ToastMessage(ac, jsonObject.getString("msg"));
			}else{
				List<SearchByNo> searchByNos = SearchByNo.parse(jsonObject.getString("data"));
				System.out.println("------list>>---------" + searchByNos.size());
				if(searchByNos!=null && searchByNos.size() >0 ){
					// Only the first parsed entry is used: the loop records it, saves its car
					// number to history and breaks.
					for (SearchByNo searchByNo2 : searchByNos) {
						searchByNo = searchByNo2;
						Searched.addSearched(ac,searchByNo2.getCar_no());
						break;
					}
				}
			}
			return searchByNo;
		} catch (Exception e) {
			// AppExceptions from parsing pass through unchanged, so a JSON error is not reported
			// as a network error.
			if(e instanceof AppException)
				throw (AppException)e;
			throw AppException.network(e);
		}
	}
	
	/**
	 * 加载远程图片
	 * 
	 * @param url
	 * @return
	 * @throws AppException
	 */
	public static Bitmap getNetBitmap(String url) throws AppException {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try {
			HttpResponse res = HttpRequest.get(url).send();
			// The whole body is read into memory first; BitmapFactory returns null if the bytes
			// are not a decodable image, so the result may be null.
			inputStream = new ByteArrayInputStream(res.bodyBytes());
			bitmap = BitmapFactory.decodeStream(inputStream);
		} catch (Exception e) {
			e.printStackTrace();
			throw AppException.network(e);
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
