/*
 * Plain data holder for one advertisement entry: numeric id and type, image URL and title. Its
 * fields are public and also exposed through getters and setters.
 */
package ehoo.jfb.jhf.bean;

public class AdvsParseBean {

	public int adv_id;
	public int adv_type;
	public String img_url;
	public String title;

	public int getAdv_id() {
		return adv_id;
	}

	public int getAdv_type() {
		return adv_type;
	}

	public String getImg_url() {
		return img_url;
	}

	public String getTitle() {
		return title;
	}

	public void setAdv_id(int adv_id) {
		this.adv_id = adv_id;
	}

	public void setAdv_type(int adv_type) {
		this.adv_type = adv_type;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
