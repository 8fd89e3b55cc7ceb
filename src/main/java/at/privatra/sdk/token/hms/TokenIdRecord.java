/*
 * Holds an id with a timestamp and converts it to and from JSON text, writing the timestamp in the
 * DATE_FORMAT_SHORT_UTC format that fromJson reads back; toString returns the same JSON.
 */
package at.privatra.sdk.token.hms;

import at.privatra.sdk.core.BCDateTimeUtil;

import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Token ID management record
 */
final class TokenIdRecord extends JsonModel
{
	public String id;
	public Date timestamp;

	public TokenIdRecord()
	{
	}

	public TokenIdRecord(String id, Date timestamp)
	{
		this.id = id;
		this.timestamp = timestamp;
	}

	@Override
	public final String toJsonString()
	{
		// A LinkedHashMap keeps "id" before "timestamp" in the output.
		LinkedHashMap<String, BCTokenJsonUtil.BCJsonEntry> entries = new LinkedHashMap<>();
		entries.put("id", new BCTokenJsonUtil.BCJsonEntry(this.id));
		entries.put("timestamp", new BCTokenJsonUtil.BCJsonEntry(BCDateTimeUtil.dateToString(this.timestamp, BCDateTimeUtil.DATE_FORMAT_SHORT_UTC)));
		return BCTokenJsonUtil.toJsonObject(entries);
	}

	@Override
	public final void fromJson(JSONObject object) throws JSONException
	{
		// Keys that are absent or JSON null leave the current field values untouched.
		if (!object.isNull("id"))
			this.id = object.getString("id");
		if (!object.isNull("timestamp"))
			this.timestamp = BCDateTimeUtil.dateFromString(object.getString("timestamp"), BCDateTimeUtil.DATE_FORMAT_SHORT_UTC);
	}

	@Override
	public final String toString()
	{
		return this.toJsonString();
	}
}
