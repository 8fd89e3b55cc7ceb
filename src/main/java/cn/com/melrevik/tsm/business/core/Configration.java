package cn.com.melrevik.tsm.business.core;

/**
 * Terminal configuration of the TSM business: the company code and the order source sent with orders.
 */
public class Configration {
	private String companyCode;
	private byte orderSource;

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public byte getOrderSource() {
		return orderSource;
	}

	public void setOrderSource(byte orderSource) {
		this.orderSource = orderSource;
	}
}
