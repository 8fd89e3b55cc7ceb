/*
 * Builds the key/value map for the app-start statistic upload. It combines the given log id and
 * uid with the channel and the SystemData readings.
 */
package ehoo.jfb.jhf.statistic;

import android.content.Context;

import ehoo.jfb.jhf.constant.ChannelConfig;

import java.util.HashMap;

public class UploadData {
	public static HashMap<String, Object> uploadAppStartDataMap(Context context,
			String logId, String uid) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("logid", logId);
		map.put("uid", uid);
		map.put("ncid",
				ChannelConfig.getChannel(context));
		map.put("v", SystemData.getVersion(context));
		map.put("sysv",
				SystemData.getAndroidVersion());
		// Holds null unless SystemData.scrMeasure has run first.
		map.put("fbl", SystemData.getResolution());
		map.put("ua", SystemData.getPhoneModel());
		map.put("net", SystemData.getNetType(context));
		map.put("entype", SystemData.getEntype());
		map.put("stype", SystemData.getStype());
		return map;
	}
}
