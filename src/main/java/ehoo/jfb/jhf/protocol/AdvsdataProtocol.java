/*
 * Defines the ad-data request for the shared Protocol base. post builds a JSON body from the
 * channel id plus a fixed access type and version. parse turns the reply into an AdvsDataBean,
 * with one AdvsParseList entry for each element of the "advs" array.
 */
package ehoo.jfb.jhf.protocol;

import android.content.Context;
import android.text.TextUtils;

import ehoo.jfb.jhf.bean.AdvsDataBean;
import ehoo.jfb.jhf.bean.AdvsDataBean.AdvsParseList;
import ehoo.jfb.jhf.constant.ChannelConfig;
import ehoo.jfb.jhf.utils.Object2Json;
import ehoo.lib.protocol.Protocol;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvsdataProtocol extends Protocol<AdvsDataBean>{
	
	private final static String TAG="AdvsdataProtocol";
	private Context context;
	public AdvsdataProtocol(Context context) {
		this.context = context;
	}
	@Override
	public String url() {
		return "http://erapi.service.example:8088/protocol/v5_0/advsdata";
	}

	@Override
	public String post() {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("channel_id", ChannelConfig.getChannel(context));
		params.put("access_type", "sdk");
		params.put("jfb_ver", "4.0.0");
		return Object2Json.toJson(params);
	}
	
	@Override
	public AdvsDataBean parse(String json) {
		AdvsDataBean result=null;
		
		// A null or empty reply yields null rather than an empty bean.
		if(TextUtils.isEmpty(json)){
			return result;
		}else{
			try {
				JSONObject rootObj=new JSONObject(json);
				result=new AdvsDataBean();
				// "datetime" is required: if it is missing, the JSONException leaves a bean with
				// no date and no ads.
				result.setDatetime(rootObj.getString("datetime"));
				if (rootObj.has("advs")) {
					JSONArray ary=rootObj.getJSONArray("advs");
					if(ary!=null&&ary.length()>0){
						// A field missing from the i-th element stops the loop there, so earlier
						// entries are kept and later ones are lost.
						for(int i=0;i<ary.length();i++){
							AdvsParseList advs=AdvsDataBean.newAdvsParseListInstance();
							JSONObject obj=ary.getJSONObject(i);
							advs.setAdv_id(obj.getInt("adv_id"));
							advs.setAdv_type(obj.getInt("adv_type"));
							advs.setImg_url(obj.getString("img_url"));
							advs.setTitle(obj.getString("title"));
							advs.setAdvUrl(obj.getString("adv_url"));
							result.getAdvs().add(advs);
						}
					}
				}
			} catch (JSONException e) {
				// a partly filled result is returned as is
			}
		}
		return result;
	}
	@Override
	public String savepath() {
		return null;
	}

	
}
