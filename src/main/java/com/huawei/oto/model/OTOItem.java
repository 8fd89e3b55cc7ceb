/*
 * Holds one displayable item: a type code, icon URLs, text content and click settings, each with
 * plain accessors. Extra display options arrive as one JSON string. parseExAbility stores that
 * string, then scans it key by key to turn on the big-icon, class-name and data flags and to copy
 * the big icon URL and the data value. The object is Serializable with a fixed version id.
 */
package com.huawei.oto.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;
import java.util.Iterator;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * App Model
 */
public class OTOItem implements Serializable
{

	/**
	 * These are the candidate values for type; setType does not check that a value is one of these
	 * three.
	 */
	public final static int TYPE_PLAIN = 1;
	public final static int TYPE_LINK = 2;
	public final static int TYPE_BIG = 3;

	public final static String TAG = "OTOItem";
	private static final long serialVersionUID = 1L;

	public int type;
	public String iconUrl;
	public String bigIconUrl;

	public String content;
	/**
	 * These flags start false and parseExAbility only ever sets them to true, so parsing a second
	 * JSON string adds to the earlier result instead of replacing it.
	 */
	public boolean clickable = false;
	public boolean bigIcon = false;
	public boolean classNameSet = false;

	public boolean dataSet = false;
	public String data = null;
	public String label;
	public String action;
	public String name;
	public String subtitle;
	public String exAbility;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setClassNameSet(boolean classNameSet) {
		this.classNameSet = classNameSet;
	}

	public void setDataSet(boolean dataSet) {
		this.dataSet = dataSet;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getBigIconUrl() {
		return bigIconUrl;
	}

	public String getExAbility() {
		return exAbility;
	}

	public int getType() {
		return type;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getContent() {
		return content;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getData() {
		return data;
	}

	public boolean isBigIcon() {
		return bigIcon;
	}

	public boolean isClickable() {
		return clickable;
	}

	public boolean isClassNameSet() {
		return classNameSet;
	}

	public boolean isDataSet() {
		return dataSet;
	}

	public void setBigIcon(boolean bigIcon) {
		this.bigIcon = bigIcon;
	}

	public void setBigIconUrl(String bigIconUrl) {
		this.bigIconUrl = bigIconUrl;
	}

	/**
	 * Stores the exAbility JSON and sets the flags for the keys it contains.
	 */
	public void parseExAbility(String exAbility)
	{
		// The raw string is kept even when it is empty or cannot be parsed, so getExAbility
		// returns exactly what was passed.
		this.exAbility = exAbility;
		if (StringUtil.isEmpty(exAbility,true))
		{
			LogC.info(TAG, "the exAbility is null.");
			return;
		}

		try
		{
			// A string that parses to something other than a JSON object throws a
			// ClassCastException here, and the catch below logs it.
			JSONObject exAbilityParam = (JSONObject)new JSONTokener(exAbility).nextValue();

			Iterator<?> it = exAbilityParam.keys();
			while (it.hasNext())
			{
			    String key = it.next().toString();
				if(StringUtil.isEmpty(key,true))
				{
				    continue;
				}

                // Keys are matched by substring and the first matching branch wins. For isBigIcon
                // and isSetClassName only the key's presence counts, so {"isBigIcon":false} still
                // sets bigIcon to true.
                if (key.contains("isBigIcon"))
                {
                    setBigIcon(true);
                }
                else if (key.contains("bigIconUrl"))
                {
                    String bigIconUrl = exAbilityParam.getString(key);
                    setBigIconUrl(bigIconUrl);
                }
                else if (key.contains("isSetClassName"))
                {
                    setClassNameSet(true);
                }
                else if (key.contains("setData"))
                {
                    setDataSet(true);
                    // If getString throws, the catch logs it and the loop stops, but flags set by
                    // earlier keys stay in place.
                    String id = exAbilityParam.getString(key);
                    setData(id);
                }
            }
		}
		catch (Exception e)
		{
		     LogC.errorWithThrowableFlag(TAG, " to parse the json param fail.", e, true);
		}
	}

    public void setType(int type) {
        this.type = type;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
