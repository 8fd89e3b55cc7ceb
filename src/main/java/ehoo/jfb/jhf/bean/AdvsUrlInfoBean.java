/*
 * Plain data holder pairing an advertisement image URL with its target URL, a title and an integer
 * state. toString prints both URLs and the state but leaves out the title.
 */
package ehoo.jfb.jhf.bean;

public class AdvsUrlInfoBean {

	private String imageUrl;
	private String advUrl;
	/**
	 * Named with a capital letter, so setState can assign it without this, because the parameter
	 * name differs in case.
	 */
	private int State;
	private String advTitle;

	public String getAdvTitle() {
		return advTitle;
	}

	public String getAdvUrl() {
		return advUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getState() {
		return State;
	}

	public void setAdvTitle(String advTitle) {
		this.advTitle = advTitle;
	}

	public void setAdvUrl(String advUrl) {
		this.advUrl = advUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setState(int state) {
		State = state;
	}

	@Override
	public String toString() {
		return "AdvsUrlInfoBean [imageUrl=" + imageUrl + ", advUrl=" + advUrl
				+ ", State=" + State + "]";
	}

}
