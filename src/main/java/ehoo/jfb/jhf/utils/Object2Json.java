package ehoo.jfb.jhf.utils;

import org.json.JSONObject;

/** Turns request maps and lists (nested as well) into JSON text. */
public class Object2Json {

	public static String toJson(Object obj) {
		Object json = JSONObject.wrap(obj);
		return json == null ? "" : json.toString();
	}
}
