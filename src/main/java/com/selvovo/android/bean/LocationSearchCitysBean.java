/*
 * Carries one targetcities list of its own City type, whose records hold geoindex, facilityid,
 * cityname and cityid strings. The list is stored and returned by reference and is null until set.
 */
package com.selvovo.android.bean;

import java.util.List;

public class LocationSearchCitysBean extends Base {
	private List<City> targetcities;

	public List<City> getTargetcities() {
		return targetcities;
	}

	public void setTargetcities(List<City> targetcities) {
		this.targetcities = targetcities;
	}

	/**
	 * Uses cityname and cityid where LocationCitiesBean.City uses geoname and geoid. Moving a
	 * record between the two types therefore needs a field-by-field copy.
	 */
	public static class City{
		private String geoindex;
		private String facilityid;
		private String cityname;
		private String cityid;

		public String getGeoindex() {
			return geoindex;
		}

		public void setGeoindex(String geoindex) {
			this.geoindex = geoindex;
		}

		public String getFacilityid() {
			return facilityid;
		}

		public void setFacilityid(String facilityid) {
			this.facilityid = facilityid;
		}

		public String getCityname() {
			return cityname;
		}

		public void setCityname(String cityname) {
			this.cityname = cityname;
		}

		public String getCityid() {
			return cityid;
		}

		public void setCityid(String cityid) {
			this.cityid = cityid;
		}
	}
}
