/*
 * Plain data holder for one delivery address, with a getter and setter per field and no logic. It
 * extends Base, so it also carries Base's fields and myToast.
 */
package com.selvovo.android.bean;

/**
 * 单个收货地址，解析自 getaddress.htm。
 */
public class AddressEditBean extends Base {

	private String receivername;
	private String mobile;
	private String deliveryaddress;
	/**
	 * Ids are strings. Each area id is paired with its name, except provinceid, which has no name
	 * field here.
	 */
	private String addressid;
	private String provinceid;
	private String cityid;
	private String city;
	private String districtid;
	private String district;
	/**
	 * Kept as a string rather than a boolean, so readers compare its text.
	 */
	private String isdefault;

	public String getReceivername() {
		return receivername;
	}

	public void setReceivername(String receivername) {
		this.receivername = receivername;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getDeliveryaddress() {
		return deliveryaddress;
	}

	public void setDeliveryaddress(String deliveryaddress) {
		this.deliveryaddress = deliveryaddress;
	}

	public String getAddressid() {
		return addressid;
	}

	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public String getProvinceid() {
		return provinceid;
	}

	public void setProvinceid(String provinceid) {
		this.provinceid = provinceid;
	}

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

	public String getDistrictid() {
		return districtid;
	}

	public void setDistrictid(String districtid) {
		this.districtid = districtid;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getIsdefault() {
		return isdefault;
	}

	public void setIsdefault(String isdefault) {
		this.isdefault = isdefault;
	}
}
