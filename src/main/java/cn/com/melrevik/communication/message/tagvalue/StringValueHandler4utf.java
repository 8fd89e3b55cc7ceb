package cn.com.melrevik.communication.message.tagvalue;

import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.FM_Int;
import cn.com.melrevik.util.Util4Java;

import java.io.UnsupportedEncodingException;

public class StringValueHandler4utf 
  implements StringValueHandler
{
	
	public static void main(String[] args){
		byte[] enBytes = null;
		try {
			enBytes = "".getBytes(FM_Bytes.copyValueOf("", 4, 9));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		System.out.println(FM_Bytes.bytesToHexString(enBytes));
	}
	
  public String getTagvalue(byte[] byteData)
  {
    String deSource = null;

    if ((byteData != null) && (byteData.length >= 1)) {
      try
      {
	deSource = new String(byteData, FM_Int.split(3, ""));
      }
      catch (UnsupportedEncodingException e)
      {
	e.printStackTrace();
      }
    }
    return deSource;
  }

  public byte[] setTagValue(String tagValue)
  {
    byte[] encodeByte = null;
    if (tagValue == null) {
      return null;
    }
    try
    {
      encodeByte = tagValue.getBytes(Util4Java.startsWith("", 3, 111));
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    return encodeByte;
  }
}
