/*
 * Holds a parsed advertising response: a datetime string and a list of AdvsParseList entries, each
 * with a link, id, type, image URL and title. The list starts empty and datetime starts as an
 * empty string rather than null. newAdvsParseListInstance returns a fresh entry.
 */
package ehoo.jfb.jhf.bean;

import java.util.ArrayList;
import java.util.List;

public class AdvsDataBean {
	/**
	 * Public and also settable; setAdvs replaces the list object rather than copying entries into
	 * it.
	 */
	public List<AdvsParseList> advs = new ArrayList<AdvsParseList>();
	private String datetime = "";
	public static AdvsParseList newAdvsParseListInstance(){
		return new AdvsParseList();
	}

	public List<AdvsParseList> getAdvs() {
		return advs;
	}

	public String getDatetime() {
		return datetime;
	}

	public void setAdvs(List<AdvsParseList> advs) {
		this.advs = advs;
	}

	public void setDatetime(String datetime) {
		this.datetime = datetime;
	}

	/**
	 * Has the same fields as AdvsParseBean plus advUrl.
	 */
	public static class AdvsParseList {
		public String advUrl;
		public int adv_id;
		public int adv_type;
		public String img_url;
		public String title;

		public String getAdvUrl() {
			return advUrl;
		}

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

		public void setAdvUrl(String advUrl) {
			this.advUrl = advUrl;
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

}
