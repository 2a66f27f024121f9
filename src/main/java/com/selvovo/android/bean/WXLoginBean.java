/*
 * Holds a login reply as plain mutable data: a top-level status string and a nested MMessage that
 * carries the account and profile values, every one of them a String. Nothing is parsed, validated
 * or derived. Each setter stores its argument as given and each getter returns it, so any field
 * never set reads as null. The only logic is isSuccess, which turns the status text into a boolean
 * without looking at message, so a successful status can still come with a null message.
 */
package com.selvovo.android.bean;

/**
 * 微信登陆成功后返回的结果
 */
public class WXLoginBean {

    /**
     * Kept as text rather than a boolean; isSuccess treats only the exact lowercase value "true"
     * as success, so "True", "1" or " true" with a space all count as failure.
     */
    private String status;
    /**
     * Independent of status: it stays null until setMessage is called, and nothing checks that a
     * failed status has no message or that a successful one has a message.
     */
    private MMessage message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns null whenever no message was stored, even when isSuccess is true, so callers reading
     * nested fields need their own null check.
     */
    public MMessage getMessage() {
        return message;
    }

    public void setMessage(MMessage message) {
        this.message = message;
    }

    /**
     * The literal is the receiver of equals, so a null status yields false instead of throwing.
     * Traced: status "true" gives true, "TRUE" gives false because the comparison is
     * case-sensitive, and null gives false.
     */
    public boolean isSuccess() {
        return "true".equals(status);
    }

    /**
     * MMessage is a non-static inner class, so each instance holds a hidden reference to a
     * WXLoginBean. Plain Java code outside the bean can only create one through an existing bean,
     * as in bean.new MMessage(). setMessage does not check which bean an MMessage was created
     * from.
     */
    public class MMessage {
        /**
         * Fields are declared two ways, grouped here and interleaved with their accessors further
         * down. None has an initializer, so declaration order has no effect and every field starts
         * as null.
         */
        private String accountType;
        private String avatar;
        /**
         * Held as text, not a number: there is no parsing, rounding or currency handling. A caller
         * that computes with it must parse it and deal with null or non-numeric content itself.
         * memberBalanceDisplay is a separate field and is not updated when this one is set.
         */
        private String balance;

        /**
         * Returns the stored text unchanged; callers comparing balances must not rely on string
         * order, because "10" sorts before "9" as text.
         */
        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public void setAccountType(String accountType) {
            this.accountType = accountType;
        }

        public String getAccountType() {
            return accountType;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatar() {
            return avatar;
        }

        /**
         * Identifiers in this class are Strings, so they must be compared with equals. Using ==
         * compares references and can be false for two values with the same text.
         */
        private String bigCustomerId;

        public void setBigCustomerId(String bigCustomerId) {
            this.bigCustomerId = bigCustomerId;
        }

        public String getBigCustomerId() {
            return bigCustomerId;
        }

        /**
         * birth and the four display fields below (birthDisplay, birthDayDisplay,
         * birthMonthDisplay, birthYearDisplay) are five independent values. Setting birth neither
         * fills nor checks any of them, so they can disagree unless each one is set on its own.
         */
        private String birth;

        public void setBirth(String birth) {
            this.birth = birth;
        }

        public String getBirth() {
            return birth;
        }

        private String birthDayDisplay;

        public void setBirthDayDisplay(String birthDayDisplay) {
            this.birthDayDisplay = birthDayDisplay;
        }

        public String getBirthDayDisplay() {
            return birthDayDisplay;
        }

        private String birthDisplay;

        public void setBirthDisplay(String birthDisplay) {
            this.birthDisplay = birthDisplay;
        }

        public String getBirthDisplay() {
            return birthDisplay;
        }

        private String birthMonthDisplay;

        public void setBirthMonthDisplay(String birthMonthDisplay) {
            this.birthMonthDisplay = birthMonthDisplay;
        }

        public String getBirthMonthDisplay() {
            return birthMonthDisplay;
        }

        private String birthYearDisplay;

        public void setBirthYearDisplay(String birthYearDisplay) {
            this.birthYearDisplay = birthYearDisplay;
        }

        public String getBirthYearDisplay() {
            return birthYearDisplay;
        }

        /**
         * cardNoDos and cardNos are two unrelated fields with no shared logic. Neither is split,
         * joined or checked against the other, whatever separators the text may contain.
         */
        private String cardNoDos;

        public void setCardNoDos(String cardNoDos) {
            this.cardNoDos = cardNoDos;
        }

        public String getCardNoDos() {
            return cardNoDos;
        }

        private String cardNos;

        public void setCardNos(String cardNos) {
            this.cardNos = cardNos;
        }

        public String getCardNos() {
            return cardNos;
        }

        private String channelDesc;

        public void setChannelDesc(String channelDesc) {
            this.channelDesc = channelDesc;
        }

        public String getChannelDesc() {
            return channelDesc;
        }

        /**
         * The id and its name are stored separately, and nothing keeps channelTypeName in step
         * with channelTypeId. The same holds for the pairs contractState and contractStateName,
         * privilege and privilegeName, salesGroupId and salesGroupName, and typeId and typeName.
         */
        private String channelTypeId;

        public void setChannelTypeId(String channelTypeId) {
            this.channelTypeId = channelTypeId;
        }

        public String getChannelTypeId() {
            return channelTypeId;
        }

        private String channelTypeName;

        public void setChannelTypeName(String channelTypeName) {
            this.channelTypeName = channelTypeName;
        }

        public String getChannelTypeName() {
            return channelTypeName;
        }

        private String cityName;

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getCityName() {
            return cityName;
        }

        /**
         * The accessor names follow the field spelling exactly (cityid with getCityid and
         * setCityid). Under the JavaBeans naming rule the property is therefore cityid, so
         * renaming either the field or its accessors changes the name that name-based mapping
         * sees.
         */
        private String cityid;

        public void setCityid(String cityid) {
            this.cityid = cityid;
        }

        public String getCityid() {
            return cityid;
        }

        private String company;

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCompany() {
            return company;
        }

        private String contractState;

        public void setContractState(String contractState) {
            this.contractState = contractState;
        }

        public String getContractState() {
            return contractState;
        }

        private String contractStateName;

        public void setContractStateName(String contractStateName) {
            this.contractStateName = contractStateName;
        }

        public String getContractStateName() {
            return contractStateName;
        }

        /**
         * Timestamps are kept as raw text with no date parsing or time-zone handling. createTime
         * and createTime2 are independent, neither derived from the other, and the same is true of
         * lastLoginTime with lastLoginTime2 and updateTime with updateTime2.
         */
        private String createTime;

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        private String createTime2;

        public void setCreateTime2(String createTime2) {
            this.createTime2 = createTime2;
        }

        public String getCreateTime2() {
            return createTime2;
        }

        private String createby;

        public void setCreateby(String createby) {
            this.createby = createby;
        }

        public String getCreateby() {
            return createby;
        }

        /**
         * The name is spelled creditAcount here and in both accessors, and the value stays a
         * String with no numeric handling.
         */
        private String creditAcount;

        public void setCreditAcount(String creditAcount) {
            this.creditAcount = creditAcount;
        }

        public String getCreditAcount() {
            return creditAcount;
        }

        private String customerName;

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerName() {
            return customerName;
        }

        private String deliveryAddress;

        public void setDeliveryAddress(String deliveryAddress) {
            this.deliveryAddress = deliveryAddress;
        }

        public String getDeliveryAddress() {
            return deliveryAddress;
        }

        private String email;

        public void setEmail(String email) {
            this.email = email;
        }

        public String getEmail() {
            return email;
        }

        private String emailDisplay;

        public void setEmailDisplay(String emailDisplay) {
            this.emailDisplay = emailDisplay;
        }

        public String getEmailDisplay() {
            return emailDisplay;
        }

        /**
         * These verification markers are Strings, not booleans. Unlike status, nothing converts
         * them, so any true or false test is left to the caller and must match whatever text the
         * value actually carries.
         */
        private String email_verified;

        public void setEmail_verified(String email_verified) {
            this.email_verified = email_verified;
        }

        public String getEmail_verified() {
            return email_verified;
        }

        /**
         * exists is a String too, so a null here means only that the value was never set; it does
         * not mean false.
         */
        private String exists;

        public void setExists(String exists) {
            this.exists = exists;
        }

        public String getExists() {
            return exists;
        }

        private String familyContactName;

        public void setFamilyContactName(String familyContactName) {
            this.familyContactName = familyContactName;
        }

        public String getFamilyContactName() {
            return familyContactName;
        }

        /**
         * familySize, familySize2 and familySizeDisplay are three independent text fields. No
         * count is parsed from them, and setting one leaves the other two unchanged.
         */
        private String familySize;

        public void setFamilySize(String familySize) {
            this.familySize = familySize;
        }

        public String getFamilySize() {
            return familySize;
        }

        private String familySize2;

        public void setFamilySize2(String familySize2) {
            this.familySize2 = familySize2;
        }

        public String getFamilySize2() {
            return familySize2;
        }

        private String familySizeDisplay;

        public void setFamilySizeDisplay(String familySizeDisplay) {
            this.familySizeDisplay = familySizeDisplay;
        }

        public String getFamilySizeDisplay() {
            return familySizeDisplay;
        }

        /**
         * The amount is text; like balance and salesAmount, it is never converted or checked for
         * format.
         */
        private String freeAmount;

        public void setFreeAmount(String freeAmount) {
            this.freeAmount = freeAmount;
        }

        public String getFreeAmount() {
            return freeAmount;
        }

        private String gender;

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getGender() {
            return gender;
        }

        private String genderDisplay;

        public void setGenderDisplay(String genderDisplay) {
            this.genderDisplay = genderDisplay;
        }

        public String getGenderDisplay() {
            return genderDisplay;
        }

        /**
         * hasContract and hasCoupon are flags held as text with no conversion helper, so
         * comparisons must use equals against the exact value form.
         */
        private String hasContract;

        public void setHasContract(String hasContract) {
            this.hasContract = hasContract;
        }

        public String getHasContract() {
            return hasContract;
        }

        private String hasCoupon;

        public void setHasCoupon(String hasCoupon) {
            this.hasCoupon = hasCoupon;
        }

        public String getHasCoupon() {
            return hasCoupon;
        }

        private String interestsAndHobbies;

        public void setInterestsAndHobbies(String interestsAndHobbies) {
            this.interestsAndHobbies = interestsAndHobbies;
        }

        public String getInterestsAndHobbies() {
            return interestsAndHobbies;
        }

        private String invoiceHeader;

        public void setInvoiceHeader(String invoiceHeader) {
            this.invoiceHeader = invoiceHeader;
        }

        public String getInvoiceHeader() {
            return invoiceHeader;
        }

        /**
         * With a String type, getIsChild is a plain getter and not a boolean is-accessor, so the
         * bean property name is isChild. isChildDisplay is stored separately and is not derived
         * from it.
         */
        private String isChild;

        public void setIsChild(String isChild) {
            this.isChild = isChild;
        }

        public String getIsChild() {
            return isChild;
        }

        private String isChildDisplay;

        public void setIsChildDisplay(String isChildDisplay) {
            this.isChildDisplay = isChildDisplay;
        }

        public String getIsChildDisplay() {
            return isChildDisplay;
        }

        private String isCreateContactAddress;

        public void setIsCreateContactAddress(String isCreateContactAddress) {
            this.isCreateContactAddress = isCreateContactAddress;
        }

        public String getIsCreateContactAddress() {
            return isCreateContactAddress;
        }

        /**
         * isElderly and isElderlyDisplay follow the same pattern as isChild: two independent
         * Strings, with no conversion between the raw value and its display form.
         */
        private String isElderly;

        public void setIsElderly(String isElderly) {
            this.isElderly = isElderly;
        }

        public String getIsElderly() {
            return isElderly;
        }

        private String isElderlyDisplay;

        public void setIsElderlyDisplay(String isElderlyDisplay) {
            this.isElderlyDisplay = isElderlyDisplay;
        }

        public String getIsElderlyDisplay() {
            return isElderlyDisplay;
        }

        private String isKeyAccount;

        public void setIsKeyAccount(String isKeyAccount) {
            this.isKeyAccount = isKeyAccount;
        }

        public String getIsKeyAccount() {
            return isKeyAccount;
        }

        /**
         * The lowercase spelling isactive is kept in getIsactive and setIsactive, so the property
         * name is isactive and not isActive.
         */
        private String isactive;

        public void setIsactive(String isactive) {
            this.isactive = isactive;
        }

        public String getIsactive() {
            return isactive;
        }

        private String jobTitle;

        public void setJobTitle(String jobTitle) {
            this.jobTitle = jobTitle;
        }

        public String getJobTitle() {
            return jobTitle;
        }

        private String lastCouponTime;

        public void setLastCouponTime(String lastCouponTime) {
            this.lastCouponTime = lastCouponTime;
        }

        public String getLastCouponTime() {
            return lastCouponTime;
        }

        /**
         * Stored as given, with no check that the text is a well-formed network address.
         */
        private String lastLoginIp;

        public void setLastLoginIp(String lastLoginIp) {
            this.lastLoginIp = lastLoginIp;
        }

        public String getLastLoginIp() {
            return lastLoginIp;
        }

        private String lastLoginTime;

        public void setLastLoginTime(String lastLoginTime) {
            this.lastLoginTime = lastLoginTime;
        }

        public String getLastLoginTime() {
            return lastLoginTime;
        }

        private String lastLoginTime2;

        public void setLastLoginTime2(String lastLoginTime2) {
            this.lastLoginTime2 = lastLoginTime2;
        }

        public String getLastLoginTime2() {
            return lastLoginTime2;
        }

        private String levelOfEducation;

        public void setLevelOfEducation(String levelOfEducation) {
            this.levelOfEducation = levelOfEducation;
        }

        public String getLevelOfEducation() {
            return levelOfEducation;
        }

        private String livingConditions;

        public void setLivingConditions(String livingConditions) {
            this.livingConditions = livingConditions;
        }

        public String getLivingConditions() {
            return livingConditions;
        }

        private String marriage;

        public void setMarriage(String marriage) {
            this.marriage = marriage;
        }

        public String getMarriage() {
            return marriage;
        }

        /**
         * This display value is independent of balance; updating one never updates the other, so
         * the two can show different amounts.
         */
        private String memberBalanceDisplay;

        public void setMemberBalanceDisplay(String memberBalanceDisplay) {
            this.memberBalanceDisplay = memberBalanceDisplay;
        }

        public String getMemberBalanceDisplay() {
            return memberBalanceDisplay;
        }

        /**
         * memberLevel and memberLevelDisplay are separate, and no lookup maps one to the other.
         */
        private String memberLevel;

        public void setMemberLevel(String memberLevel) {
            this.memberLevel = memberLevel;
        }

        public String getMemberLevel() {
            return memberLevel;
        }

        private String memberLevelDisplay;

        public void setMemberLevelDisplay(String memberLevelDisplay) {
            this.memberLevelDisplay = memberLevelDisplay;
        }

        public String getMemberLevelDisplay() {
            return memberLevelDisplay;
        }

        private String memberName;

        public void setMemberName(String memberName) {
            this.memberName = memberName;
        }

        public String getMemberName() {
            return memberName;
        }

        private String memberSpell;

        public void setMemberSpell(String memberSpell) {
            this.memberSpell = memberSpell;
        }

        public String getMemberSpell() {
            return memberSpell;
        }

        private String microBlog;

        public void setMicroBlog(String microBlog) {
            this.microBlog = microBlog;
        }

        public String getMicroBlog() {
            return microBlog;
        }

        /**
         * mobile, mobileDisplay, mobile_two and mobile_three are four independent fields. The
         * underscore names are carried into the accessors (getMobile_two, getMobile_three), which
         * fixes the property names as written.
         */
        private String mobile;

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMobile() {
            return mobile;
        }

        private String mobileDisplay;

        public void setMobileDisplay(String mobileDisplay) {
            this.mobileDisplay = mobileDisplay;
        }

        public String getMobileDisplay() {
            return mobileDisplay;
        }

        private String mobile_three;

        public void setMobile_three(String mobile_three) {
            this.mobile_three = mobile_three;
        }

        public String getMobile_three() {
            return mobile_three;
        }

        private String mobile_two;

        public void setMobile_two(String mobile_two) {
            this.mobile_two = mobile_two;
        }

        public String getMobile_two() {
            return mobile_two;
        }

        private String mobile_verified;

        public void setMobile_verified(String mobile_verified) {
            this.mobile_verified = mobile_verified;
        }

        public String getMobile_verified() {
            return mobile_verified;
        }

        private String monthlyIncome;

        public void setMonthlyIncome(String monthlyIncome) {
            this.monthlyIncome = monthlyIncome;
        }

        public String getMonthlyIncome() {
            return monthlyIncome;
        }

        private String myEmail;

        public void setMyEmail(String myEmail) {
            this.myEmail = myEmail;
        }

        public String getMyEmail() {
            return myEmail;
        }

        /**
         * Kept as text like the other flags; there is no helper that reads it as true or false.
         */
        private String myMobileFlag;

        public void setMyMobileFlag(String myMobileFlag) {
            this.myMobileFlag = myMobileFlag;
        }

        public String getMyMobileFlag() {
            return myMobileFlag;
        }

        private String nationalityArea;

        public void setNationalityArea(String nationalityArea) {
            this.nationalityArea = nationalityArea;
        }

        public String getNationalityArea() {
            return nationalityArea;
        }

        private String nationalityAreaDisplay;

        public void setNationalityAreaDisplay(String nationalityAreaDisplay) {
            this.nationalityAreaDisplay = nationalityAreaDisplay;
        }

        public String getNationalityAreaDisplay() {
            return nationalityAreaDisplay;
        }

        private String nickName;

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getNickName() {
            return nickName;
        }

        private String occupation;

        public void setOccupation(String occupation) {
            this.occupation = occupation;
        }

        public String getOccupation() {
            return occupation;
        }

        private String partyId;

        public void setPartyId(String partyId) {
            this.partyId = partyId;
        }

        public String getPartyId() {
            return partyId;
        }

        /**
         * Stored and returned exactly as set, with no transformation, like every other field in
         * this class.
         */
        private String password;

        public void setPassword(String password) {
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        private String privilege;

        public void setPrivilege(String privilege) {
            this.privilege = privilege;
        }

        public String getPrivilege() {
            return privilege;
        }

        private String privilegeName;

        public void setPrivilegeName(String privilegeName) {
            this.privilegeName = privilegeName;
        }

        public String getPrivilegeName() {
            return privilegeName;
        }

        private String regAccount;

        public void setRegAccount(String regAccount) {
            this.regAccount = regAccount;
        }

        public String getRegAccount() {
            return regAccount;
        }

        private String regAddress;

        public void setRegAddress(String regAddress) {
            this.regAddress = regAddress;
        }

        public String getRegAddress() {
            return regAddress;
        }

        private String remark;

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getRemark() {
            return remark;
        }

        private String reservedPartyId;

        public void setReservedPartyId(String reservedPartyId) {
            this.reservedPartyId = reservedPartyId;
        }

        public String getReservedPartyId() {
            return reservedPartyId;
        }

        /**
         * Sales figures are text; salesId and salesName below are also independent of each other.
         */
        private String salesAmount;

        public void setSalesAmount(String salesAmount) {
            this.salesAmount = salesAmount;
        }

        public String getSalesAmount() {
            return salesAmount;
        }

        private String salesGroupId;

        public void setSalesGroupId(String salesGroupId) {
            this.salesGroupId = salesGroupId;
        }

        public String getSalesGroupId() {
            return salesGroupId;
        }

        private String salesGroupName;

        public void setSalesGroupName(String salesGroupName) {
            this.salesGroupName = salesGroupName;
        }

        public String getSalesGroupName() {
            return salesGroupName;
        }

        private String salesId;

        public void setSalesId(String salesId) {
            this.salesId = salesId;
        }

        public String getSalesId() {
            return salesId;
        }

        private String salesName;

        public void setSalesName(String salesName) {
            this.salesName = salesName;
        }

        public String getSalesName() {
            return salesName;
        }

        private String tasteRemark;

        public void setTasteRemark(String tasteRemark) {
            this.tasteRemark = tasteRemark;
        }

        public String getTasteRemark() {
            return tasteRemark;
        }

        /**
         * tel, telContect and tel_two are separate fields with no formatting or cross-checking;
         * telContect keeps its spelling in its accessors.
         */
        private String tel;

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getTel() {
            return tel;
        }

        private String telContect;

        public void setTelContect(String telContect) {
            this.telContect = telContect;
        }

        public String getTelContect() {
            return telContect;
        }

        private String tel_two;

        public void setTel_two(String tel_two) {
            this.tel_two = tel_two;
        }

        public String getTel_two() {
            return tel_two;
        }

        private String typeId;

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeId() {
            return typeId;
        }

        private String typeName;

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeName() {
            return typeName;
        }

        private String updateTime;

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        private String updateTime2;

        public void setUpdateTime2(String updateTime2) {
            this.updateTime2 = updateTime2;
        }

        public String getUpdateTime2() {
            return updateTime2;
        }

        private String updateby;

        public void setUpdateby(String updateby) {
            this.updateby = updateby;
        }

        public String getUpdateby() {
            return updateby;
        }

        /**
         * wxBindTime, wxUnbindTime, wxStatus and wxOpenid are plain Strings. Nothing orders the
         * bind and unbind times or links wxStatus to the outer status, which is the only value
         * isSuccess reads.
         */
        private String wxBindTime;

        public void setWxBindTime(String wxBindTime) {
            this.wxBindTime = wxBindTime;
        }

        public String getWxBindTime() {
            return wxBindTime;
        }

        private String wxOpenid;

        public void setWxOpenid(String wxOpenid) {
            this.wxOpenid = wxOpenid;
        }

        public String getWxOpenid() {
            return wxOpenid;
        }

        private String wxStatus;

        public void setWxStatus(String wxStatus) {
            this.wxStatus = wxStatus;
        }

        public String getWxStatus() {
            return wxStatus;
        }

        private String wxUnbindTime;

        public void setWxUnbindTime(String wxUnbindTime) {
            this.wxUnbindTime = wxUnbindTime;
        }

        public String getWxUnbindTime() {
            return wxUnbindTime;
        }

        /**
         * yearInCome and yearInComeDisplay are two independent Strings; the income is never
         * parsed, and the display value is not computed from the raw one.
         */
        private String yearInCome;

        public void setYearInCome(String yearInCome) {
            this.yearInCome = yearInCome;
        }

        public String getYearInCome() {
            return yearInCome;
        }

        private String yearInComeDisplay;

        public void setYearInComeDisplay(String yearInComeDisplay) {
            this.yearInComeDisplay = yearInComeDisplay;
        }

        public String getYearInComeDisplay() {
            return yearInComeDisplay;
        }
    }
}
