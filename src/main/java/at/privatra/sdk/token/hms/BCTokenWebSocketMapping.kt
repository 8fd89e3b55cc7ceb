package at.privatra.sdk.token.hms

import org.json.JSONArray

/**
 * Orders cached websocket events, each a [type, payload] pair, by the id in the payload's "meta"
 * object, oldest first. Events without an id come first.
 */
fun sortByMetaDataId(events: JSONArray): JSONArray {
    val list = (0 until events.length()).map { events.getJSONArray(it) }
    return JSONArray(list.sortedBy { it.optJSONObject(1)?.optJSONObject("meta")?.optLong("id", -1L) ?: -1L })
}
