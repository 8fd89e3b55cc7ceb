/*
 * Serializable holder for a result: an int state, a text content and an amount kept as a string.
 * Being Serializable, it can travel in an Intent or Bundle extra. The fixed serialVersionUID keeps
 * stored forms readable only while the fields stay compatible.
 */
package ehoo.jfb.jhf.bean;

import java.io.Serializable;

public class ResultModules implements Serializable {
	private static final long serialVersionUID = 1L;
	private int resultState;
	private String resultContent;
	private String resultAmount;

	public String getResultAmount() {
		return resultAmount;
	}

	public String getResultContent() {
		return resultContent;
	}

	public int getResultState() {
		return resultState;
	}

	public void setResultAmount(String resultAmount) {
		this.resultAmount = resultAmount;
	}

	public void setResultContent(String resultContent) {
		this.resultContent = resultContent;
	}

	public void setResultState(int resultState) {
		this.resultState = resultState;
	}

}
