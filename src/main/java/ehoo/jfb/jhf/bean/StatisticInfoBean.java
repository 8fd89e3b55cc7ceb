/*
 * Plain data holder for three string values, a user id, a track and a log id, all null until set;
 * it has no logic beyond getters and setters.
 */
package ehoo.jfb.jhf.bean;

public class StatisticInfoBean {
	private String userId;
	private String track;
	private String logId;

	public String getLogId() {
		return logId;
	}

	public String getTrack() {
		return track;
	}

	public String getUserId() {
		return userId;
	}

	public void setLogId(String logId) {
		this.logId = logId;
	}

	public void setTrack(String track) {
		this.track = track;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
