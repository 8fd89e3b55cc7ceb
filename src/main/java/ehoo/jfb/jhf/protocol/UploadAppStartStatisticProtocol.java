/*
 * Reports app start to the statistics service with a body built by UploadData. It owns the random
 * LOGID that page-visit uploads also send.
 */
package ehoo.jfb.jhf.protocol;

import android.content.Context;

import ehoo.jfb.jhf.statistic.SystemData;
import ehoo.jfb.jhf.statistic.UploadData;
import ehoo.jfb.jhf.utils.Object2Json;
import ehoo.lib.protocol.Protocol;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAppStartStatisticProtocol extends Protocol<String> {
	public static final String TAG="UploadAppStartStatisticProtocol";
	/**
	 * Set once when the class initialises, so it stays fixed for as long as the class is loaded.
	 */
	public final static int LOGID = getRandom();
	private Context context; 
	
	public UploadAppStartStatisticProtocol(Context context){
		this.context = context;
	}
	@Override
	public String url() {
		return "http://ersapi.service.example:8881/feepay4/enRun";
	}

	@Override
	public String post() {
		return Object2Json.toJson(UploadData.uploadAppStartDataMap(context, LOGID+"", SystemData.getUID(context)));
	}
	@Override
	public String parse(String json) {
		// Handles replies the same way as the page upload: "sucess", "fail", or "" for a status
		// other than OK.
		String reslut = "";
		if(json!=null&&!("").equals(json)){
			try {
				JSONObject obj = new JSONObject(json);
				String status = obj.getString("status");
				if(status.equals("OK")){
					reslut = "sucess";
				}
			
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
	public static int getRandom() {
		Random random = new Random();
		random.setSeed(System.currentTimeMillis());
		// nextInt(9999) returns 0 to 9998, so the id ranges from 10000 to 19998.
		return random.nextInt(9999) + 10000;
	}

}
