package ehoo.jfb.jhf.activity;

interface JavaScriptInterface {
	/**
	 * Called by the payment page; an id of "true" reports a successful payment.
	 */
	public void jsSetPayResult(String id, String total_fee);
}
