package cn.com.melrevik.communication.message.tagvalue;

import cn.com.melrevik.util.CRCUtil;
import cn.com.melrevik.util.FM_CN;

import java.io.UnsupportedEncodingException;

public class StringValueHandler4gbk 
  implements StringValueHandler
{
  public String getTagvalue(byte[] tagValue)
  {
    String resultStr = null;

    if ((tagValue != null) && (tagValue.length >= 1)) {
      try
      {
	resultStr = new String(tagValue, CRCUtil.replace(156, ""));
      }
      catch (UnsupportedEncodingException e)
      {
	e.printStackTrace();
      }
    }

    return resultStr;
  }

  public byte[] setTagValue(String tagValue)
  {
    byte[] encodeByte = null;
    if (tagValue == null) {
      return null;
    }
    try
    {
      encodeByte = tagValue.getBytes(FM_CN.concat("", 126));
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    return encodeByte;
  }
}
