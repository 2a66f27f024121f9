/*
 * Carries two lists of City records, hotcities and allcities, on top of Base. Each City is a
 * static nested holder of geoindex, geoname, facilityid and geoid strings. Both lists are stored
 * and returned by reference and stay null until set.
 */
package com.selvovo.android.bean;

import java.util.List;

public class LocationCitiesBean extends Base {
	private List<City> hotcities;

	public List<City> getHotcities() {
		return hotcities;
	}

	public void setHotcities(List<City> hotcities) {
		this.hotcities = hotcities;
	}

	public List<City> getAllcities() {
		return allcities;
	}

	public void setAllcities(List<City> allcities) {
		this.allcities = allcities;
	}

	private List<City> allcities;
	/**
	 * Static nested, so a City is created without an outer bean. It is a different type from
	 * LocationSearchCitysBean.City despite the shared simple name.
	 */
	public static class City{
		private String geoindex;

		public String getGeoindex() {
			return geoindex;
		}

		public void setGeoindex(String geoindex) {
			this.geoindex = geoindex;
		}

		private String geoname;
		private String facilityid;
		private String geoid;

		public String getGeoname() {
			return geoname;
		}

		public void setGeoname(String geoname) {
			this.geoname = geoname;
		}

		public String getFacilityid() {
			return facilityid;
		}

		public void setFacilityid(String facilityid) {
			this.facilityid = facilityid;
		}

		public String getGeoid() {
			return geoid;
		}

		public void setGeoid(String geoid) {
			this.geoid = geoid;
		}
	}
}
