/*
 * Sends an order map built by the caller as JSON and reads the reply into a SubmitOrderInfoBean.
 * It copies the "result" code, plus the serial number for 200 or the notice for 300.
 */
package ehoo.jfb.jhf.protocol;

import ehoo.jfb.jhf.bean.SubmitOrderInfoBean;
import ehoo.jfb.jhf.utils.Object2Json;
import ehoo.lib.protocol.Protocol;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitOrderProtocol extends Protocol<SubmitOrderInfoBean>{
	private final static String TAG ="SubmitOrderProtocol";
	private HashMap<String, Object> map;
	
	/**
	 * The map is stored by reference and serialised at each post, so caller changes made before
	 * sending are included.
	 */
	public SubmitOrderProtocol(HashMap<String, Object> map){
		this.map = map;
	}
	@Override
	public String url() {
		return "https://erapi.service.example:8088/protocol/v5_0/submitorder";
	}

	@Override
	public String post() {
		return Object2Json.toJson(map);
	}

	@Override
	public SubmitOrderInfoBean parse(String json) {
		// A bean is always returned, never null. For null, empty or unparsable replies, and for
		// codes other than 200, 300 and 500 to 503, it carries no result state.
		SubmitOrderInfoBean bean = new SubmitOrderInfoBean();
		if(json!=null && !("").equals(json)){
			try {
				JSONObject obj = new JSONObject(json);
				// optString yields "" for a missing result, which matches none of the checks
				// below.
				String resultStr= obj.optString("result");
				if(resultStr.equals("200")){
					bean.setResultState("200");
					bean.setResultSerialno(obj.optString("serialno"));
				}
				if(resultStr.equals("300")){
					bean.setResultState("300");
					bean.setResultNotice(obj.optString("notice"));
				}
				if(resultStr.equals("500"))
					bean.setResultState("500");
				if(resultStr.equals("501"))
					bean.setResultState("501");
				if(resultStr.equals("502"))
					bean.setResultState("502");
				if(resultStr.equals("503"))
					bean.setResultState("503");
				
			} catch (JSONException e) {
				// an unparsable reply leaves the bean empty
			}
		}
		return bean;
	}
	@Override
	public String savepath() {
		return null;
	}

}
