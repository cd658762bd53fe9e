/*
 * Search-history entry shown in Main's list, plus static helpers that keep the plate history in
 * one AppContext property, searched_plates. Plates are stored comma-separated in insertion order;
 * add skips case-insensitive duplicates, delete rebuilds the string without the given plate, and
 * get splits it back into an array. Because commas separate entries, a plate containing a comma
 * would be split into two on read.
 */
package com.sybetix.app.bean;

import com.sybetix.app.AppContext;
import com.sybetix.app.common.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索类
 * 
 */
public class Searched extends Base {

	private static final long serialVersionUID = 7091453836297305934L;

	private String plate;
	/**
	 * Compared by the adapter against SearchByNo's STATUS constants to choose the label and
	 * colour.
	 */
	private int status;
	private double mLat;
	private double mLon;
	private float direction;
	
	public Searched() {}
	
	public Searched(String plate,int status) {
		this.plate = plate;
		this.status = status;
	}
	
	public Searched(String plate,int status,double mLat,double mLon,float direction) {
		this.plate = plate;
		this.status = status;
		this.mLat = mLat;
		this.mLon = mLon;
		this.direction = direction;
	}
	
	/**
	 * History is one comma-separated property. The duplicate check ignores case and compares the
	 * new plate with each stored entry, so only a plate equal to one of them is not appended again.
	 */
	public static void addSearched(AppContext ac,String sPlate){
		String plates = ac.getProperty("searched_plates");
		// With no history yet, the property becomes just this plate, with no leading comma.
		if(StringUtils.isEmpty(plates))
			ac.setProperty("searched_plates", sPlate);
		else{
			boolean stored = false;
			// For example, with history "A1,B2", adding "a1" finds a match and leaves the property
			// unchanged, while "C3" gives "A1,B2,C3".
			for(String t : plates.split(","))
				if(t.equalsIgnoreCase(sPlate))
					stored = true;
			if(!stored)
				ac.setProperty("searched_plates", plates + "," +sPlate);
		}
	}
	
	public static void delSearched(AppContext ac,String sPlate){
		String plates = ac.getProperty("searched_plates");
		if(!StringUtils.isEmpty(plates)){
			String [] arrays = plates.split(",");
			List<String> list = new ArrayList<String>();
			// Matching here is case-sensitive, unlike addSearched, so a plate stored in a
			// different case stays. Example: "A1,B2,C3" minus "B2" builds ",A1,C3" and stores
			// "A1,C3".
			for(String t : arrays)
				if(!(sPlate.equals(t)))
					list.add(t);
			StringBuffer sb = new StringBuffer();
			for(String t : list)
				sb.append(",").append(t);
			// nothing left once the last plate is removed
			ac.setProperty("searched_plates", sb.length() > 0 ? sb.substring(1) : "");
		}
	}
	
	public static String[] getSearchedPlates(AppContext ac){
		String plates = ac.getProperty("searched_plates");
		if(!StringUtils.isEmpty(plates))
			return plates.split(",");
		// Empty or missing history gives null, not an empty array.
		return null;
	}
	
	public String getPlate() {
		return plate;
	}
	public void setPlate(String plate) {
		this.plate = plate;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}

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
}
