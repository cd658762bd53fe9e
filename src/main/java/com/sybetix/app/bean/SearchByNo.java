/*
 * Search result row from the server, filled by fastjson from the data array of the search reply.
 * Holds the car number, position, heading and a status code that matches one of the three
 * constants, which the list adapter also uses to pick a label.
 */
package com.sybetix.app.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.sybetix.app.AppException;

import java.util.ArrayList;
import java.util.List;

public class SearchByNo extends Base {

	private static final long serialVersionUID = 8170052899497611590L;

	/**
	 * 在线
	 */
	public final static int STATUS_ON_LINE = 1001;
	/**
	 * 怠速
	 */
	public final static int STATUS_STOP = 1002;
	/**
	 * 离线
	 */
	public final static int STATUS_OFF_LINE = 1003;

	/**
	 * status is a boxed Integer, so it must be non-null here or unboxing throws.
	 */
	public boolean isOnLine() {
		return STATUS_ON_LINE == status;
	}

	/**
	 * 解析json数据
	 * 
	 * @param response
	 * @return
	 * @throws AppException
	 */
	public static List<SearchByNo> parse(String response)
			throws AppException {
		try {
			// The anonymous TypeReference keeps the generic element type so fastjson builds
			// SearchByNo objects, not plain maps.
			return JSON.parseObject(response,
					new TypeReference<ArrayList<SearchByNo>>() {
					});
		} catch (Exception e) {
			// Any parse failure, including malformed JSON, is reported as a JSON AppException.
			throw AppException.json(e);
		}
	}

	private String car_no;
	private Double lat;
	private Double lng;
	/**
	 * Boxed fields let a missing JSON key stay null instead of 0.
	 */
	private Integer status;
	private Float direction;

	public String getCar_no() {
		return car_no;
	}
	public void setCar_no(String car_no) {
		this.car_no = car_no;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	public Double getLng() {
		return lng;
	}
	public void setLng(Double lng) {
		this.lng = lng;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Float getDirection() {
		return direction;
	}
	public void setDirection(Float direction) {
		this.direction = direction;
	}
}
