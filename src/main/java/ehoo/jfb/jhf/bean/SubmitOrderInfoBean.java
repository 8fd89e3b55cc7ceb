/*
 * Holds the result of submitting an order: a serial number, notice and state as strings, plus an
 * org.json JSONObject. toString prints only the JSON object, which JSONObject renders as its JSON
 * text, so the three string fields do not appear in it.
 */
package ehoo.jfb.jhf.bean;

import org.json.JSONObject;

public class SubmitOrderInfoBean {
	private String resultSerialno;
	private String resultNotice;
	private String resultState;
	/**
	 * Kept by reference, so changes made to the JSONObject after setJsObject show through
	 * getJsObject.
	 */
	private JSONObject jsObject;

	public JSONObject getJsObject() {
		return jsObject;
	}

	public String getResultNotice() {
		return resultNotice;
	}

	public String getResultSerialno() {
		return resultSerialno;
	}

	public String getResultState() {
		return resultState;
	}

	public void setJsObject(JSONObject jsObject) {
		this.jsObject = jsObject;
	}

	public void setResultNotice(String resultNotice) {
		this.resultNotice = resultNotice;
	}

	public void setResultSerialno(String resultSerialno) {
		this.resultSerialno = resultSerialno;
	}

	public void setResultState(String resultState) {
		this.resultState = resultState;
	}

	@Override
	public String toString() {
		return "SubmitOrderInfoBean [jsObject=" + jsObject + "]";
	}
}
