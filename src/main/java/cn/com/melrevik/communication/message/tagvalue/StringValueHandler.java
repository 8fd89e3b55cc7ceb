package cn.com.melrevik.communication.message.tagvalue;

public abstract interface StringValueHandler
{
	public abstract String getTagvalue(byte[] paramArrayOfByte);
	public abstract byte[] setTagValue(String paramString);
}
