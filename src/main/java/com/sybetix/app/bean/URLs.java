package com.sybetix.app.bean;

import java.io.Serializable;

/**
 * URL地址类
 * 
 */
public class URLs implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The vehicle service's host (and port), read from the system property vehicle.service.host.
	 */
	public static final String HOST = System.getProperty("vehicle.service.host", "app.vehicle-service.example");
	public static final String HTTP = "http://";
	public static final String HTTPS = "https://";
	private static final String URL_SPLITTER = "/";
	/**
	 * The API root ends with the splitter, so endpoint paths are appended without a leading slash.
	 */
	private static final String URL_API_HOST = HTTP + HOST + URL_SPLITTER;
	
	//搜索
	public final static String SEARCH_BY_NO = URL_API_HOST + "mapi/car/position/searchWithSupPriv";
	
}
