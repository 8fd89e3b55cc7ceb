/*
 * Plain data holder for a contact's phone number and name together with two integer fields,
 * firstNoMatch and secondNoMatch. toString prints all four fields.
 */
package ehoo.jfb.jhf.bean;

public class MatchContactsBean {

	private String phoneNum;
	private String phoneName;

	/**
	 * Both int fields are 0 until set.
	 */
	private int firstNoMatch;

	private int secondNoMatch;

	public int getFirstNoMatch() {
		return firstNoMatch;
	}

	public String getPhoneName() {
		return phoneName;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public int getSecondNoMatch() {
		return secondNoMatch;
	}

	public void setFirstNoMatch(int firstNoMatch) {
		this.firstNoMatch = firstNoMatch;
	}

	public void setPhoneName(String phoneName) {
		this.phoneName = phoneName;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setSecondNoMatch(int secondNoMatch) {
		this.secondNoMatch = secondNoMatch;
	}

	@Override
	public String toString() {
		return "MatchContactsBean [phoneNum=" + phoneNum + ", phoneName="
				+ phoneName + ", firstNoMatch=" + firstNoMatch
				+ ", secondNoMatch=" + secondNoMatch + "]";
	}
}
