/*
 * Adds a single memberinvoiceid string to the pagename and error state inherited from Base.
 */
package com.selvovo.android.bean;

public class AddInvoiceBean extends Base{
	
	private String memberinvoiceid;

	public String getMemberinvoiceid() {
		return memberinvoiceid;
	}

	public void setMemberinvoiceid(String memberinvoiceid) {
		this.memberinvoiceid = memberinvoiceid;
	}
	
	
}
