/*
 * Immutable-by-convention position record: latitude, longitude, heading and a car number, all set
 * through the constructor. Only car_no lacks a setter.
 */
package com.sybetix.app.bean;

/**
 * 车辆实体类
 * 
 */
public class Coordinate extends Base {

	private static final long serialVersionUID = -9006275796080681143L;

	private double mLat;
	private double mLon;
	private float direction;
	private String car_no;

	public Coordinate(double mLat, double mLon, float direction, String car_no) {
		this.mLat = mLat;
		this.mLon = mLon;
		this.direction = direction;
		this.car_no = car_no;
	}
	
	public Coordinate() {}
	
	public double getmLat() {
		return mLat;
	}

	public void setmLat(double mLat) {
		this.mLat = mLat;
	}

	public double getmLon() {
		return mLon;
	}

	public void setmLon(double mLon) {
		this.mLon = mLon;
	}

	public float getDirection() {
		return direction;
	}

	public void setDirection(float direction) {
		this.direction = direction;
	}

	/**
	 * Car number can only be set through the four-argument constructor.
	 */
	public String getCarNo() {
		return car_no;
	}
}
