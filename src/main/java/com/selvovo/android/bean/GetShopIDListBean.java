/*
 * Holds a shop id plus a province, city and district tree of area ids and names, and extends Base.
 * Each level is a static nested class with plain getters and setters.
 */
package com.selvovo.android.bean;

import java.util.List;

/**
 * 店铺编号与省市区列表，解析自 getshopidentity.htm；LoadingActivity 把原始 json 存在 "address_json_data" 供选择地区的对话框再读。
 */
public class GetShopIDListBean extends Base {

	private String shopid;
	private List<ProvinceBean> provinces;

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public List<ProvinceBean> getProvinces() {
		return provinces;
	}

	public void setProvinces(List<ProvinceBean> provinces) {
		this.provinces = provinces;
	}

	/**
	 * 省
	 */
	public static class ProvinceBean {

		private String provinceid;
		private String province;
		/**
		 * Lists are null until set, so a walk over provinces, cities and districts should expect
		 * null at any level.
		 */
		private List<CityBean> cities;

		public String getProvinceid() {
			return provinceid;
		}

		public void setProvinceid(String provinceid) {
			this.provinceid = provinceid;
		}

		public String getProvince() {
			return province;
		}

		public void setProvince(String province) {
			this.province = province;
		}

		public List<CityBean> getCities() {
			return cities;
		}

		public void setCities(List<CityBean> cities) {
			this.cities = cities;
		}
	}

	/**
	 * 市
	 */
	public static class CityBean {

		private String cityid;
		private String city;
		private List<DistrictBean> districts;

		public String getCityid() {
			return cityid;
		}

		public void setCityid(String cityid) {
			this.cityid = cityid;
		}

		public String getCity() {
			return city;
		}

		public void setCity(String city) {
			this.city = city;
		}

		public List<DistrictBean> getDistricts() {
			return districts;
		}

		public void setDistricts(List<DistrictBean> districts) {
			this.districts = districts;
		}
	}

	/**
	 * 区县
	 */
	public static class DistrictBean {

		/**
		 * Spelled districtId in camel case, unlike provinceid and cityid, so code reading all
		 * three levels must use this spelling.
		 */
		private String districtId;
		private String district;

		public String getDistrictId() {
			return districtId;
		}

		public void setDistrictId(String districtId) {
			this.districtId = districtId;
		}

		public String getDistrict() {
			return district;
		}

		public void setDistrict(String district) {
			this.district = district;
		}
	}
}
