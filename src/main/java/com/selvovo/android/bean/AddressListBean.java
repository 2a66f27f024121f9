/*
 * Models a list of shipping addresses that inherits Base's pagename and error state, with each
 * entry held as a nested AddressBean of fifteen string fields. AddressBean implements Android's
 * Parcelable: writeToParcel flattens its fields into a Parcel in a fixed order, and CREATOR
 * rebuilds an instance by reading them back in that same order through the no-argument constructor
 * and the setters. The outer list bean is not itself parcelable; only single AddressBean entries
 * are.
 */
package com.selvovo.android.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AddressListBean extends Base{

	/**
	 * Null until setAddresses is called; the getter hands back the stored list object itself, so
	 * changes made through it change this bean.
	 */
	private List<AddressBean> addresses;

	public List<AddressBean> getAddresses() {
		return addresses;
	}

	public void setAddresses(List<AddressBean> addresses) {
		this.addresses = addresses;
	}

	// --------------------------------------------------------
	/**
	 * 收货地址信息
	 */
	public static class AddressBean implements Parcelable {

		private String zip;			//	邮编
		private String receivername;//	收件人
		private String isdefault;	//	是否默认地址
		private String addressid;	//	地址编号
		private String tel;			//	电话
		private String provinceid;	//	省编号
		private String telext;
		private String cityid;		//	城市编号
		private String city;		//	城市
		private String deliveryaddress;//	详细地址
		private String province;	//	省
		private String district;//城区
		private String districtid;//城区ID
		private String partyid;//用户ID
		private String mobile;
		
		/**
		 * Assigns each argument through its matching setter. All fifteen parameters are Strings,
		 * so the compiler cannot catch two swapped arguments such as tel and mobile; note that
		 * district, districtid, partyid and mobile come after province.
		 */
		public AddressBean(String zip, String receivername, String isdefault,
				String addressid, String tel, String provinceid, String telext,
				String cityid, String city, String deliveryaddress,
				String province,String district,String districtid,String partyid,String mobile) {
			super();
			setZip(zip);
			setReceivername(receivername);
			setIsdefault(isdefault);
			setAddressid(addressid);
			setTel(tel);
			setProvinceid(provinceid);
			setTelext(telext);
			setCityid(cityid);
			setCity(city);
			setDeliveryaddress(deliveryaddress);
			setProvince(province);
			setDistrict(district);
			setDistrictid(districtid);
			setPartyid(partyid);
			setMobile(mobile);
		}
		
		/**
		 * Leaves every field null; createFromParcel starts from this constructor and fills the
		 * fields through the setters.
		 */
		public AddressBean() {
			super();
		}

		@Override
		public String toString() {
			// Includes all fifteen fields; by Java string concatenation a null field prints as the
			// text null.
			return "AddressBean [zip=" + zip + ", receivername="
					+ receivername + ", isdefault=" + isdefault
					+ ", addressid=" + addressid + ", tel=" + tel
					+ ", provinceid=" + provinceid + ", telext=" + telext
					+ ", cityid=" + cityid + ", city=" + city
					+ ", deliveryaddress=" + deliveryaddress + ", province="
					+ province + ", district=" + district + ", districtid="
					+ districtid + ", partyid=" + partyid + ", mobile="
					+ mobile + "]";
		}
		public String getZip() {
			return zip;
		}
		public void setZip(String zip) {
			this.zip = zip;
		}
		public String getReceivername() {
			return receivername;
		}
		public void setReceivername(String receivername) {
			this.receivername = receivername;
		}
		public String getIsdefault() {
			return isdefault;
		}
		public void setIsdefault(String isdefault) {
			this.isdefault = isdefault;
		}
		public String getAddressid() {
			return addressid;
		}
		public void setAddressid(String addressid) {
			this.addressid = addressid;
		}
		public String getTel() {
			return tel;
		}
		public void setTel(String tel) {
			this.tel = tel;
		}
		public String getProvinceid() {
			return provinceid;
		}
		public void setProvinceid(String provinceid) {
			this.provinceid = provinceid;
		}
		public String getTelext() {
			return telext;
		}
		public void setTelext(String telext) {
			this.telext = telext;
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
		public String getDeliveryaddress() {
			return deliveryaddress;
		}
		public void setDeliveryaddress(String deliveryaddress) {
			this.deliveryaddress = deliveryaddress;
		}
		public String getProvince() {
			return province;
		}
		public void setProvince(String province) {
			this.province = province;
		}
		public String getDistrict() {
			return district;
		}
		public void setDistrict(String district) {
			this.district = district;
		}
		public String getDistrictid() {
			return districtid;
		}
		public void setDistrictid(String districtid) {
			this.districtid = districtid;
		}
		public String getPartyid() {
			return partyid;
		}
		public void setPartyid(String partyid) {
			this.partyid = partyid;
		}
		public String getMobile() {
			return mobile;
		}
		public void setMobile(String mobile) {
			this.mobile = mobile;
		}
		@Override
		public int describeContents() {
			// Zero means the flattened form holds no file descriptors, which fits since only
			// strings are written.
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Parcel strings carry no field names, so createFromParcel must read in exactly this
			// order; adding, removing or reordering a field here without the same change there
			// shifts every later value into the wrong field. writeString accepts null, so unset
			// fields survive the round trip as null.
			dest.writeString(zip);
			dest.writeString(receivername);
			dest.writeString(isdefault);
			dest.writeString(addressid);
			dest.writeString(tel);
			dest.writeString(provinceid);
			dest.writeString(telext);
			dest.writeString(cityid);
			dest.writeString(city);
			dest.writeString(deliveryaddress);
			dest.writeString(province);
			dest.writeString(district);
			dest.writeString(districtid);
			dest.writeString(partyid);
			dest.writeString(mobile);
		}
		
		/**
		 * Android looks this factory up by the exact name CREATOR as a public static final field,
		 * so it must keep that name and those modifiers.
		 */
		public static final Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {  
			      
		
			public AddressBean[] newArray(int size) {  
		          
		        // Returns an array of the requested length whose slots are all null.
		        return new AddressBean[size];  
		    }  
		      
		  
			public AddressBean createFromParcel(Parcel source) {  
		        // Reads the fifteen strings back in the order writeToParcel wrote them, zip first
		        // and mobile last.
		        AddressBean address = new AddressBean();  
		        address.setZip(source.readString());
		        address.setReceivername(source.readString());
		        address.setIsdefault(source.readString());
		        address.setAddressid(source.readString());
		        address.setTel(source.readString());
		        address.setProvinceid(source.readString());
		        address.setTelext(source.readString());
		        address.setCityid(source.readString());
		        address.setCity(source.readString());
		        address.setDeliveryaddress(source.readString());
		        address.setProvince(source.readString());
		        address.setDistrict(source.readString());
		        address.setDistrictid(source.readString());
		        address.setPartyid(source.readString());
		        address.setMobile(source.readString());
		        return address;  
		    }  
		  
		};  
		
	}

	
}
