package cn.com.melrevik.communication.message.tagvalue;

import cn.com.melrevik.util.FM_Bytes;

public class StringValueHandler4hex 
  implements StringValueHandler
{
  public String getTagvalue(byte[] tagValue)
  {
    try
    {
      if ((tagValue != null) && (tagValue.length >= 1)) {
        return FM_Bytes.bytesToHexString(tagValue);
      }
    }
    catch (TagValueFailure localBCTokenLogExcetpion)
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
      return FM_Bytes.hexStringToBytes(tagValue);
    }
    catch (TagValueFailure localBCTokenLogExcetpion)
    {
    }
    return null;
  }
}
