/*
 * Holds one piece of a message: its type, text or title, start and end index, image URL or link,
 * sort order, state, and click and copy settings. Display names arrive as a JSON string in
 * nameJson. getPartName parses that string into a new PartName on every call and returns null when
 * the string is empty.
 */
package com.huawei.oto.model.message;

import com.huawei.oto.util.json.JsonUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;
import org.json.JSONTokener;

public class OTOMessagePart implements Serializable
{

	public static final int TYPE_TEXT = 1;
	public static final int TYPE_IMAGE = 2;
	public static final int TYPE_LINK = 3;
	public static final int TYPE_VIDEO = 4;
	public static final int TYPE_AUDIO = 5;

	public static final int STATE_NONE = 0;
	public static final int STATE_DEFAULT = 1;
	/**
	 * STATE_ACTIVE has the same value as STATE_DEFAULT, so a state of 1 matches both.
	 */
	public static final int STATE_ACTIVE = 1;
	public static final String TAG = "OTOMessagePart";

	private static final long serialVersionUID = -4250071216009795426L;

	/**
	 * Parses its fields in the constructor. On any parse failure the error is logged and both
	 * names stay null, so callers must handle null names even when the PartName itself is
	 * non-null.
	 */
	public static class PartName
	{
	    public String firstName;

	    public String secondName;

	    public PartName(String jsonString)
	    {
	        try
	        {
	            // Valid JSON that is not an object throws a ClassCastException, which is a
	            // RuntimeException, and lands in the first catch. Malformed JSON throws a
	            // JSONException, which goes to the second catch.
	            JSONObject jsonObject = (JSONObject)new JSONTokener(jsonString).nextValue();
		        this.firstName = JsonUtil.getString(jsonObject, "firstName");
		        this.secondName = JsonUtil.getString(jsonObject, "secondName");
                LogC.debugWithFlag(TAG, "jsonObject=" + jsonObject, true);
	        }
	        catch(RuntimeException e)
	        {
	            LogC.errorWithFlagRaw(TAG, "PartName：RuntimeException. ", false);
	        }
	        catch (Exception e)
            {
                LogC.errorWithFlagRaw(TAG, "PartName: parse json exception", true);
            }
	    }

	    public String getFirstName()
	    {
	        return firstName;
	    }

	    public String getSecondName()
	    {
	        return secondName;
	    }

	    public void setFirstName(String firstName)
	    {
	        this.firstName = firstName;
	    }

	    public void setSecondName(String secondName)
	    {
	        this.secondName = secondName;
	    }

	}

	public String partId;

	public String text;

	public int partType;

	public String partTitle;

	public String description;

	/**
	 * startIndex and endIndex are stored as given; no method checks that they are in order or
	 * within the text.
	 */
	public int startIndex;

	public int endIndex;

	public String imageUrl;

	public String link;

	public int sortOrder;

	public String nameJson;

	/**
	 * Starts at -1, which matches none of the state constants, until setState is called.
	 */
	public int state = -1;

	public void setEndIndex(int endIndex)
	{
		this.endIndex = endIndex;
	}

	public String getLink()
	{
		return link;
	}

	public int getPartType()
	{
		return partType;
	}

	public String getDescription()
	{
		return description;
	}

	public int getStartIndex()
	{
		return startIndex;
	}

	public String getText()
	{
		return text;
	}

	public String getPartTitle()
	{
		return partTitle;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public String getNameJson()
	{
		return nameJson;
	}

	public int getSortOrder()
	{
		return sortOrder;
	}

	public String getPartId()
	{
		return partId;
	}

	public PartName getPartName()
	{
	    // An empty nameJson, as StringUtil.isEmpty judges it, returns null without parsing.
	    // Otherwise a fresh PartName is parsed on each call, so repeated calls repeat the JSON
	    // work.
	    if (StringUtil.isEmpty(nameJson,true))
	    {
	        return null;
	    }
	    return new PartName(nameJson);
	}

	public int getState()
	{
		return state;
	}

	public int getEndIndex()
	{
		return endIndex;
	}


    public void setLink(String link)
	{
		this.link = link;
	}

	public void setPartType(int partType)
	{
		this.partType = partType;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setStartIndex(int startIndex)
	{
		this.startIndex = startIndex;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setPartTitle(String partTitle)
	{
		this.partTitle = partTitle;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public void setNameJson(String nameJson)
	{
		this.nameJson = nameJson;
	}

	public void setSortOrder(int sortOrder)
	{
		this.sortOrder = sortOrder;
	}

	public void setPartId(String partId)
	{
		this.partId = partId;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public String messageId;

	public int showCopyButton;

	public int clickEnable;

	public String clickCondition;

	public void setMessageId(String messageId)
	{
		this.messageId = messageId;
	}

	public void setShowCopyButton(int showCopyButton)
	{
		this.showCopyButton = showCopyButton;
	}

	public void setClickEnable(int clickEnable)
	{
		this.clickEnable = clickEnable;
	}

	/**
	 * This setter fills the clickCondition field even though its name differs from the field's,
	 * and it stores the string unparsed.
	 */
	public void setClickConditionJsonStr(String clickCondition)
	{
		this.clickCondition = clickCondition;
	}
}
