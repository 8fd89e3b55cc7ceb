package cn.com.melrevik.communication.message.tagvalue;

public class StringValueHandler4asc
  implements StringValueHandler
{
  public String getTagvalue(byte[] tagValue)
  {
    try
    {
      if ((tagValue != null) && (tagValue.length >= 1)) {
        return new String(tagValue);
      }
    }
    catch (TagValueError localAsciiConversionExcetpion)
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
      return tagValue.getBytes();
    }
    catch (TagValueError localAsciiConversionExcetpion)
    {
      return null;
    }
  }
}
