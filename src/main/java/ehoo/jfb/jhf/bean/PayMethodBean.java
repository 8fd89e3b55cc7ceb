/*
 * Pairs a payment method's display name with an icon drawable resource id; PhonePayMethodAdapter
 * puts these into each row's text and image views.
 */
package ehoo.jfb.jhf.bean;

public class PayMethodBean {
	private String payMethodName;
	private int payMethodIcon;

	public int getPayMethodIcon() {
		return payMethodIcon;
	}

	public String getPayMethodName() {
		return payMethodName;
	}

	public void setPayMethodIcon(int payMethodIcon) {
		this.payMethodIcon = payMethodIcon;
	}

	public void setPayMethodName(String payMethodName) {
		this.payMethodName = payMethodName;
	}
}
