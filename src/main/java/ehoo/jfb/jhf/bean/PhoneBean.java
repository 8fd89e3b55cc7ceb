package ehoo.jfb.jhf.bean;

/** One recharged phone number with its contact name, kept in the history list. */
public class PhoneBean {
	private String phone;
	private String name;
	private int userid;

	public PhoneBean() {
	}

	public PhoneBean(String phone, String name) {
		this.phone = phone;
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}
}
