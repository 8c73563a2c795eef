/*
 * Holds the list of region records returned for a city lookup. Each record carries a code, name,
 * id, type and parent id.
 */
package com.dalteria.android.net.data;

import java.util.ArrayList;
import java.util.List;

public class GetCityListResult {
	/**
	 * Starts as an empty list, so getData yields an empty list rather than null until setData
	 * replaces it.
	 */
	private List<City> Data = new ArrayList<City>();
	
	/**
	 * A non-static inner class, so creating a City in code needs an enclosing GetCityListResult
	 * instance.
	 */
	public class City {
		private long RegionCode;
		private String RegionName;
		private int RegionID;
		private int RegionType;
		private int parentId;
		
		public int getRegionID() {
			return RegionID;
		}
		public void setRegionID(int regionID) {
			RegionID = regionID;
		}
		public long getRegionCode() {
			return RegionCode;
		}
		public void setRegionCode(long regionCode) {
			RegionCode = regionCode;
		}
		public String getRegionName() {
			return RegionName;
		}
		public void setRegionName(String regionName) {
			RegionName = regionName;
		}
		public int getRegionType() {
			return RegionType;
		}
		public void setRegionType(int regionType) {
			RegionType = regionType;
		}
		public int getParentId() {
			return parentId;
		}
		public void setParentId(int parentId) {
			this.parentId = parentId;
		}
		
	}

	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show up here.
	 */
	public List<City> getData() {
		return Data;
	}

	public void setData(List<City> data) {
		Data = data;
	}
	
	
}
