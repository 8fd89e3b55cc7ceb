package cn.com.melrevik.communication.message.tagvalue;

import cn.com.melrevik.util.FM_CN;

public class StringValueHandler4cn 
  implements StringValueHandler
{
  public String getTagvalue(byte[] byteData)
  {
    try
    {
      if ((byteData != null) && (byteData.length >= 1)) {
        return FM_CN.bcdBytesToString(byteData);
      }
    }
    catch (TagValueFault localBcdConversionExcetpion)
    {
    }
    return null;
  }

  public byte[] setTagValue(String tagValue)
  {
    if (tagValue == null) {
      return null;
    }
    try
    {
      return FM_CN.string2Bcd(tagValue);
    }
    catch (TagValueFault localBcdConversionExcetpion)
    {
    }
    return null;
  }
}
