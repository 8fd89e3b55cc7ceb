package cn.com.melrevik.communication.message.test;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.MessageHandleFactory;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.util.BCCUtil;
import cn.com.melrevik.util.CRCUtil;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.FM_CN;
import cn.com.melrevik.util.FM_Int;
import cn.com.melrevik.util.FM_Long;
import cn.com.melrevik.util.Util4Java;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class Test {
	private IMessageHandler messageHandler = null;

	public static void main(String[] args) {
		try{
			new Test().load();
		}catch(TestException localParseException){

		}
	}
	
	public void create(){
		FM_Bytes.hexStringToBytes(FM_CN.concat("", 5));
		try {
			IMessage w4 = messageHandler.createMessage(9000);
			ITag w5 = messageHandler.createTag((byte) 0xB5);
			w5.addValue(new byte[1]);
			w4.addTag(w5);
			byte[] bytes = w4.toBytes();
			System.out.println(FM_Bytes.bytesToHexString(bytes));
		} catch (FMCommunicationMessageException e) {
			e.printStackTrace();
		}
	}
	
	
	public void createMessageTest(){
		System.out.println(Util4Java.startsWith("", 5, 58));
		IMessage m = messageHandler.createMessage(1021);
		ITag t1 = messageHandler.createTag((byte) 2);
		ITag t2 = messageHandler.createTag((byte) 3);
		try{
			t1.addValue(FM_Long.subSequence("",5));
			t2.addValue(FM_Bytes.copyValueOf("",3,0x5F));
		}catch(FMCommunicationMessageException localParseException){

			localParseException.printStackTrace();
		}
		boolean t1b = t1.isValid();
		System.out.println(new StringBuilder(FM_Bytes.copyValueOf("",2,101)).append(t1b).toString());
		boolean t2b = t2.isValid();
		System.out.println(new StringBuilder(FM_Long.subSequence("",274)).append(t2b).toString());
		try{
			m.addTag(t1);
			m.addTag(t2);
		}catch(FMCommunicationMessageException localParseException){

			localParseException.printStackTrace();
		}
		System.out.println(m.getCode());
		int i = m.getTagCount();
		System.out.println(new StringBuilder(FM_Int.split(1, "")).append(i).toString());
		try{
			ITag t = m.getTag4Index(0);
			System.out.println(new StringBuilder(FM_Bytes.copyValueOf("",2,120)).append(t.getId()).toString());
		}catch(FMCommunicationMessageException localParseException){

			localParseException.printStackTrace();
		}
		boolean mb = m.isValid();
		System.out.println(new StringBuilder(CRCUtil.replace(2, "")).append(mb).toString());
		try{
			byte[] mbb = m.toBytes();
			System.out.println(new StringBuilder(BCCUtil.equals("", 96, 25)).append(FM_Bytes.bytesToHexString(mbb)).toString());
		}catch(FMCommunicationMessageException localParseException){

			System.out.println(Util4Java.getExceptionInfo(localParseException));
		}
	}
	
	public void createMessageTest4Byte(){
		System.out.println(FM_Int.split(192, ""));
		byte[] bytes = new byte[]{0x10,0x21,0x02,0x14,
				0,0,0,0,0x01,
				0,0,0,0,0x01,
				0,0,0,0,0x01,
				0,0,0,0,0x01,
				0x03,0x20,0x01,0x02,0x03,0x04,0x02,0x02,0x03,0x04,0x01,0x02,0x03,0x04,0x02,0x02,0x03,0x04,0x01,0x02,0x03,0x04,0x02,0x02,0x03,0x04,0x01,0x02,0x03,0x04,0x02,0x02,0x03,0x04,
		};
		IMessage m = null;
		try {
			m = messageHandler.createMessage(bytes);
		} catch (FM_Exception e) {
			System.out.println(Util4Java.getExceptionInfo(e));
		}
		if(m==null)System.out.println(FM_Bytes.copyValueOf("",2,0x11));
		System.out.println(m.getCode());
		int i = m.getTagCount();
		System.out.println(new StringBuilder(FM_Exception.getChars(1, 82, "")).append(i).toString());
		try{
			ITag t = m.getTag4Index(0);
			System.out.println(new StringBuilder(BCCUtil.equals("", 2, 92)).append(t.getId()).toString());
		}catch(FMCommunicationMessageException localParseException){

			localParseException.printStackTrace();
		}
		boolean mb =m.isValid();
		System.out.println(new StringBuilder(BCCUtil.equals("", 342, 54)).append(mb).toString());
		
	}
	
	public void createTagTest(){
		ITag t1 = MessageHandleFactory.getMessageHandler().createTag((byte) 1);
		try {
			t1.addValue(new byte[]{2});
		} catch (FMCommunicationMessageException e) {
			e.printStackTrace();
		}
		
	}
	
	public void load(){
		messageHandler = MessageHandleFactory.getMessageHandler();
		File defineFile = new File(Util4Java.startsWith("", 6, 50));
		try {
			FileInputStream inputStream = new FileInputStream(defineFile);
			messageHandler.loadDefine(inputStream);
		} catch (FileNotFoundException localFileNotFoundException) {
			localFileNotFoundException.printStackTrace();
		} catch (FMCommunicationMessageException localFMCommunicationMessageException) {
			localFMCommunicationMessageException.printStackTrace();
		}
	}
	
	public void test(){
		byte[] w1 = FM_Bytes.hexStringToBytes(Util4Java.startsWith("",5,1));
		try {
			IMessage m = messageHandler.createMessage(w1);
			System.out.println(m.getCode());
			int i = m.getTagCount();
			System.out.println(new StringBuilder(FM_Long.subSequence("", 276)).append(i).toString());
			byte[] w2 = m.getTag4Id((byte)0xB1).getBytesVal();
			System.out.println(FM_Bytes.bytesToHexString(w2));
			
		} catch (FMCommunicationMessageException localFMCommunicationMessageException) {
			localFMCommunicationMessageException.printStackTrace();
		}
	}

}
