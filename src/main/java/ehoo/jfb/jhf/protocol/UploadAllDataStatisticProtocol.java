/*
 * Reports a page visit to the statistics service. post sends a one-element JSON array that tags
 * the page with the shared LOGID and the device uid, and parse reduces the reply to a status word.
 */
package ehoo.jfb.jhf.protocol;

import android.content.Context;

import ehoo.jfb.jhf.statistic.SystemData;
import ehoo.jfb.jhf.utils.Object2Json;
import ehoo.lib.protocol.Protocol;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAllDataStatisticProtocol extends Protocol<String>{
	
	private final static String TAG="UploadAllDataStatisticProtocolf";
	private Context context;
	private String whichPage;

	public UploadAllDataStatisticProtocol(Context context, String whichPage){
		this.context = context;
		this.whichPage = whichPage;
	}
	@Override
	public String url() {
		return "http://ersapi.service.example:8881/feepay4/enPlay";
	}

	@Override
	public String post() {
		List<HashMap<String, Object>>parmas = new ArrayList<HashMap<String,Object>>();
		HashMap<String, Object> childParmas = new HashMap<String, Object>();
		// Reuses the LOGID of the app-start upload, so both kinds of report carry the same id.
		childParmas.put("logid", UploadAppStartStatisticProtocol.LOGID);
		childParmas.put("uid", SystemData.getUID(context));
		childParmas.put("track", whichPage);
		parmas.add(childParmas);
		return Object2Json.toJson(parmas);
	}
		
	@Override
	public String parse(String json) {
		// Three outcomes: "sucess" when status is OK, "fail" for an empty or unparsable reply or a
		// missing status, and "" when status is present but not OK.
		String reslut = "";
		if(json!=null&&!("").equals(json)){
			try {
				JSONObject obj = new JSONObject(json);
				String status = obj.getString("status");
				if(status.equals("OK"))
					reslut = "sucess";
			} catch (JSONException e) {
				reslut = "fail";
			}
		}else{
			reslut = "fail";
		}
		return reslut;
	}

	@Override
	public String savepath() {
		return null;
	}
}
