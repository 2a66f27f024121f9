/*
 * Carries a list of address records on top of whatever BaseFoodBox supplies. Each record is a flat
 * set of 47 String fields, with a plain getter and setter per field. No method converts, validates
 * or defaults anything: a field holds exactly what was last stored, and null until then. The outer
 * bean keeps and hands back the list reference rather than a copy, so a change made through any
 * holder of that list is seen by every other holder. The nested record type is static, so records
 * can be built on their own without an outer bean.
 */
package com.selvovo.android.bean;

import java.util.List;

public class FoodBoxAddressListBean extends BaseFoodBox{
    /**
     * Stays null until setAddressList stores a list. Callers must null-check before iterating,
     * because nothing here turns a missing list into an empty one.
     */
    private List<FoodBoxAddressBean> addressList;

    /**
     * Returns the stored reference itself, not a copy, so adding or removing records through the
     * result changes this bean's list too.
     */
    public List<FoodBoxAddressBean> getAddressList() {
        return addressList;
    }

    /**
     * Declared static, so a record needs no enclosing FoodBoxAddressListBean instance. With no
     * constructor declared, it can be created with a plain new FoodBoxAddressBean().
     */
    public static class FoodBoxAddressBean{
        /**
         * Every field below is a String, including flags, ids, coordinates and times. Nothing is
         * parsed, so comparisons are done as text and any numeric use needs parsing by the caller.
         */
        private String			addressType;
        /**
         * The five ayi fields (flag, mobile, name, tel, tel ext) mirror the five receiver fields
         * further down, field for field. The two groups are stored independently and nothing keeps
         * them in step.
         */
        private String			ayiFlag;
        private String			ayiMobile;
        private String			ayiName;
        private String			ayiTel;
        private String			ayiTelExt;
        /**
         * businessCircleId, cityId, districtId, provinceId, distributionArearId and partyId are
         * ids held as text, so leading zeros or non-numeric ids survive unchanged.
         */
        private String			businessCircleId;
        /**
         * Each id/name pair here and below (city, district, province) is set separately. Changing
         * cityId does not update cityName, so both must be set together to stay consistent.
         */
        private String			cityId;
        private String			cityName;
        /**
         * createTime and updateTime are raw strings with no date parsing or format check. Ordering
         * them as text gives a time order only if they share one fixed-width format.
         */
        private String			createTime;
        private String			createby;
        private String			deliveryAddress;
        private String			deliveryZipcode;
        private String			distributionArearId;
        private String			districtId;
        private String			districtName;
        /**
         * isCreatePrimaryContact, isDefault, isEmergencyContact and isactive are String flags, not
         * booleans. Any text, including null, is accepted, so a check must compare against the
         * exact value the data carries.
         */
        private String			isCreatePrimaryContact;
        private String			isDefault;
        private String			isEmergencyContact;
        private String			isactive;
        /**
         * latitude and longitude stay text. Any distance or map use must parse them, for example
         * with Double.parseDouble, which throws NumberFormatException on malformed text and
         * NullPointerException on null.
         */
        private String			latitude;
        /**
         * locationGeo/locationPart, roadGeo/roadPart and townGeo/townPart come in Geo/Part pairs.
         * Each half is set on its own, with no link to latitude, longitude or deliveryAddress.
         */
        private String			locationGeo;
        private String			locationPart;
        private String			longitude;
        private String			memberAddressId;
        private String			nearBy;
        private String			partyId;
        private String			preferedDeliveryTime;
        private String			provinceId;
        private String			provinceName;
        /**
         * receiverFlag through receiverTelExt form the second contact group, matching the ayi
         * fields. receiverTel, receiverTelExt and telAreaCode are separate strings, and nothing
         * here joins them.
         */
        private String			receiverFlag;
        private String			receiverMobile;
        private String			receiverName;
        private String			receiverTel;
        private String			receiverTelExt;
        private String			refreshGis;
        private String			remark;
        private String			roadGeo;
        private String			roadPart;
        private String			spell;
        private String			telAreaCode;
        private String			tonysRemark;
        private String			townGeo;
        private String			townPart;
        private String			updateTime;
        private String			updateby;
        private String			vehicleId;

        /**
         * Each getter and setter below reads or writes its one field directly: no trimming and no
         * null check. Setting null simply makes the getter return null.
         */
        public String getAddressType() {
            return addressType;
        }

        public void setAddressType(String addressType) {
            this.addressType = addressType;
        }

        public String getAyiFlag() {
            return ayiFlag;
        }

        public void setAyiFlag(String ayiFlag) {
            this.ayiFlag = ayiFlag;
        }

        public String getAyiMobile() {
            return ayiMobile;
        }

        public void setAyiMobile(String ayiMobile) {
            this.ayiMobile = ayiMobile;
        }

        public String getAyiName() {
            return ayiName;
        }

        public void setAyiName(String ayiName) {
            this.ayiName = ayiName;
        }

        public String getAyiTel() {
            return ayiTel;
        }

        public void setAyiTel(String ayiTel) {
            this.ayiTel = ayiTel;
        }

        public String getAyiTelExt() {
            return ayiTelExt;
        }

        public void setAyiTelExt(String ayiTelExt) {
            this.ayiTelExt = ayiTelExt;
        }

        public String getBusinessCircleId() {
            return businessCircleId;
        }

        public void setBusinessCircleId(String businessCircleId) {
            this.businessCircleId = businessCircleId;
        }

        public String getCityId() {
            return cityId;
        }

        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateby() {
            return createby;
        }

        public void setCreateby(String createby) {
            this.createby = createby;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public String getDeliveryZipcode() {
            return deliveryZipcode;
        }

        public void setDeliveryZipcode(String deliveryZipcode) {
            this.deliveryZipcode = deliveryZipcode;
        }

        public String getDistributionArearId() {
            return distributionArearId;
        }

        public void setDistributionArearId(String distributionArearId) {
            this.distributionArearId = distributionArearId;
        }

        public String getDistrictId() {
            return districtId;
        }

        public void setDistrictId(String districtId) {
            this.districtId = districtId;
        }

        public String getDistrictName() {
            return districtName;
        }

        public void setDistrictName(String districtName) {
            this.districtName = districtName;
        }

        public String getIsCreatePrimaryContact() {
            return isCreatePrimaryContact;
        }

        public void setIsCreatePrimaryContact(String isCreatePrimaryContact) {
            this.isCreatePrimaryContact = isCreatePrimaryContact;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public String getIsEmergencyContact() {
            return isEmergencyContact;
        }

        public void setIsEmergencyContact(String isEmergencyContact) {
            this.isEmergencyContact = isEmergencyContact;
        }

        public String getIsactive() {
            return isactive;
        }

        public void setIsactive(String isactive) {
            this.isactive = isactive;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLocationGeo() {
            return locationGeo;
        }

        public void setLocationGeo(String locationGeo) {
            this.locationGeo = locationGeo;
        }

        public String getLocationPart() {
            return locationPart;
        }

        public void setLocationPart(String locationPart) {
            this.locationPart = locationPart;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getMemberAddressId() {
            return memberAddressId;
        }

        public void setMemberAddressId(String memberAddressId) {
            this.memberAddressId = memberAddressId;
        }

        public String getNearBy() {
            return nearBy;
        }

        public void setNearBy(String nearBy) {
            this.nearBy = nearBy;
        }

        public String getPartyId() {
            return partyId;
        }

        public void setPartyId(String partyId) {
            this.partyId = partyId;
        }

        public String getPreferedDeliveryTime() {
            return preferedDeliveryTime;
        }

        public void setPreferedDeliveryTime(String preferedDeliveryTime) {
            this.preferedDeliveryTime = preferedDeliveryTime;
        }

        public String getProvinceId() {
            return provinceId;
        }

        public void setProvinceId(String provinceId) {
            this.provinceId = provinceId;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public String getReceiverFlag() {
            return receiverFlag;
        }

        public void setReceiverFlag(String receiverFlag) {
            this.receiverFlag = receiverFlag;
        }

        public String getReceiverMobile() {
            return receiverMobile;
        }

        public void setReceiverMobile(String receiverMobile) {
            this.receiverMobile = receiverMobile;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getReceiverTel() {
            return receiverTel;
        }

        public void setReceiverTel(String receiverTel) {
            this.receiverTel = receiverTel;
        }

        public String getReceiverTelExt() {
            return receiverTelExt;
        }

        public void setReceiverTelExt(String receiverTelExt) {
            this.receiverTelExt = receiverTelExt;
        }

        public String getRefreshGis() {
            return refreshGis;
        }

        public void setRefreshGis(String refreshGis) {
            this.refreshGis = refreshGis;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRoadGeo() {
            return roadGeo;
        }

        public void setRoadGeo(String roadGeo) {
            this.roadGeo = roadGeo;
        }

        public String getRoadPart() {
            return roadPart;
        }

        public void setRoadPart(String roadPart) {
            this.roadPart = roadPart;
        }

        public String getSpell() {
            return spell;
        }

        public void setSpell(String spell) {
            this.spell = spell;
        }

        public String getTelAreaCode() {
            return telAreaCode;
        }

        public void setTelAreaCode(String telAreaCode) {
            this.telAreaCode = telAreaCode;
        }

        public String getTonysRemark() {
            return tonysRemark;
        }

        public void setTonysRemark(String tonysRemark) {
            this.tonysRemark = tonysRemark;
        }

        public String getTownGeo() {
            return townGeo;
        }

        public void setTownGeo(String townGeo) {
            this.townGeo = townGeo;
        }

        public String getTownPart() {
            return townPart;
        }

        public void setTownPart(String townPart) {
            this.townPart = townPart;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateby() {
            return updateby;
        }

        public void setUpdateby(String updateby) {
            this.updateby = updateby;
        }

        public String getVehicleId() {
            return vehicleId;
        }

        public void setVehicleId(String vehicleId) {
            this.vehicleId = vehicleId;
        }
    }

    /**
     * Stores the given list reference without copying, so later edits to the caller's list show
     * through getAddressList. Passing null puts the field back to its initial null state.
     */
    public void setAddressList(List<FoodBoxAddressBean> addressList) {
        this.addressList = addressList;
    }
}
