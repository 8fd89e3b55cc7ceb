package com.caldenex.shexpress.bean;

/** The customer's details, as the insurance forms show them. */
public class QueryCustInfo extends BaseBean {

	private static final long serialVersionUID = 1L;

	private String custName;

	private String idNo;

	private String birthday;

	private String eacctH;

	private String mobile;

	private String email;

	public String getCustName() {
		return custName;
	}

	public String getIdNo() {
		return idNo;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getEacctH() {
		return eacctH;
	}

	public String getMobile() {
		return mobile;
	}

	public String getEmail() {
		return email;
	}
}
