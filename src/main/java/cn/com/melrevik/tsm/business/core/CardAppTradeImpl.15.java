package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.LoginInfo;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumUserPlatformType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.tsm.business.exception.BusinessException.ErrorMessage;
import cn.com.melrevik.util.BCCUtil;
import cn.com.melrevik.util.CRCUtil;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.FM_CN;
import cn.com.melrevik.util.FM_Int;
import cn.com.melrevik.util.FM_Long;
import cn.com.melrevik.util.FM_Utils;
import cn.com.melrevik.util.Util4Java;
import cn.com.melrevik.util.log.FMLog;
import cn.com.melrevik.util.log.LogFactory;
import java.util.Arrays;

public class CardAppTradeImpl implements CardAppTrade {
	FMLog logger=null;
	
	private CardBusinessBasic cardBusiness;
	
	private String appId;
	
	private final String className=CardAppTradeImpl.class.getName();
	
	
	
	@Override
	public LoginInfo loginVer3(String userId, String password,EnumUserPlatformType plType,String clientIp) throws BusinessException {
		final String methodName=CRCUtil.replace(102, "");
		
		
		if (logger==null) {
			logger=LogFactory.getInstance().getLog();
		}
		if (logger!=null) {
			logger.info(className, Util4Java.startsWith("", 5, 93));
		}
		
		//参数校验
		if (userId == null || "".equals(userId) || password == null|| "".equals(password)) {
			throw new BusinessException(Util4Java.startsWith("", 1, 75), ErrorMessage.local_business_para_error);
		}
		if (plType==null) {
			throw new BusinessException(FM_Utils.toString(212, 85, ""), ErrorMessage.local_business_para_error);
		}
		if (cardBusiness==null) {
			if (logger!=null) {
				logger.warn(className, Util4Java.startsWith("", 2, 106));
			}
			throw new BusinessException(Util4Java.startsWith("", 4, 61), ErrorMessage.local_business_init_fail);
		}
		IMessageHandler msgHandler=cardBusiness.getMessageHandler();
		if (msgHandler==null) {
			if (logger!=null) {
				logger.warn(className, FM_Utils.toString(292, 4, ""));
			}
			throw new BusinessException(FM_Utils.toString(2, 102, ""), ErrorMessage.local_message_load_config_fail);
		}
		String cpyCode=null;
		Configration config=cardBusiness.getConfigration();
		if (config!=null) {
			cpyCode=config.getCompanyCode();
		}else {
			if (logger!=null) {
				logger.warn(className, FM_Long.subSequence("", 278));
			}
		}
		if (cpyCode==null) {
			if (logger!=null) {
				logger.warn(className, FM_Bytes.copyValueOf("", 3, 74));
			}
			throw new BusinessException(FM_Int.split(4, ""), ErrorMessage.local_business_para_error);
		}
		
		
		String serverIp=cardBusiness.getServer4Business(1023);
		if (serverIp==null) {
			if (logger!=null) {
				logger.warn(className, methodName+FM_Exception.getChars(208, 101, ""));
			}
			throw new BusinessException(methodName+FM_Bytes.copyValueOf("", 186, 49), ErrorMessage.local_app_query_server_fail);
		}
		//业务初始化
		cardBusiness.businessReady(methodName, serverIp);
		byte[] reqData=null;
		//构造消息体
		IMessage  message=msgHandler.createMessage(1023);
		try {
			ITag tagUserId=msgHandler.createTag((byte) 2);
			tagUserId.addValue(userId);
			message.addTag(tagUserId);
			
			ITag tagPwd=msgHandler.createTag((byte) 3);
			tagPwd.addValue(password);
			message.addTag(tagPwd);
			
			ITag tagCpyCode=msgHandler.createTag((byte) -119);
			tagCpyCode.addValue(cpyCode);
			message.addTag(tagCpyCode);
			
			ITag tagPlType=msgHandler.createTag((byte) -60);
			tagPlType.addValue(plType.getId());
			message.addTag(tagPlType);
			
			ITag tagClientIp=msgHandler.createTag((byte) -59);
			tagClientIp.addValue(clientIp);
			message.addTag(tagClientIp);
			
			reqData=message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger!=null) {
				logger.warn(className, FM_Utils.toString(4, 14, "")+Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(FM_Exception.getChars(118, 80, ""), ErrorMessage.local_message_message_handle_exception, false);
		}
		byte[] response=cardBusiness.interaction(reqData, FM_Long.subSequence("", 3), false, serverIp);
		byte[] reponseCode=new byte[2];
		System.arraycopy(response, 0, reponseCode, 0, 2);
		LoginInfo loginInfo=new LoginInfo();
		if (response.length==2) {
			if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, reponseCode)) {
				appId=userId;
				loginInfo.setResult(0);
			}else {
				int resultValue=FM_CN.bcdBytesToInt(reponseCode);
				loginInfo.setResult(resultValue);
			}
		}else {
			try {
				IMessage msg=msgHandler.createMessage(1021, Arrays.copyOfRange(response, 2, response.length));
				if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, reponseCode)) {
					loginInfo.setResult(0);
				}else {
					int resultValue=Util4Java.String2Int(FM_CN.bcdBytesToString(reponseCode), 1001);
					loginInfo.setResult(resultValue);
				}
				
				ITag tagFailureNum=msg.getTag4Id(36);
				if (tagFailureNum!=null) {
					loginInfo.setFailureNum(tagFailureNum.getIntVal());
				}
				ITag tagUserLockTime=msg.getTag4Id(43);
				if (tagUserLockTime!=null) {
					loginInfo.setUserLockTime(tagUserLockTime.getIntVal());
				}
				
				ITag tagPatchData=msg.getTag4Id(-76);
				if (tagPatchData!=null) {
					loginInfo.setPatchData(tagPatchData.getBytesVal());
				}
			} catch (FMCommunicationMessageException e) {
				if (logger!=null) {
					logger.warn(className, FM_CN.concat("", 5)+Util4Java.getExceptionInfo(e));
				}
			}
		}
		cardBusiness.businessFinish(false);
		
		return loginInfo;
	}
	
	@Override
	public int logout() throws BusinessException {
		
		if (logger==null) {
			logger=LogFactory.getInstance().getLog();
		}
		if (logger!=null) {
			logger.info(className, CRCUtil.replace(2, ""));
		}
		if (cardBusiness==null) {
			if (logger!=null) {
				logger.warn(className, FM_Utils.toString(2, 104, ""));
			}
			throw new BusinessException(FM_CN.concat("", 3), ErrorMessage.local_business_init_fail);
		}
		//关闭APDU
		if (cardBusiness.getApduHandler()!=null) {
			cardBusiness.getApduHandler().close();
		}
		
		String serverIp=cardBusiness.getServer4Business(1022);
		if (serverIp==null) {
			if (logger!=null) {
				logger.warn(className, Util4Java.startsWith("", 3, 98));
			}
			throw new BusinessException(Util4Java.startsWith("", 2, 81), ErrorMessage.local_app_query_server_fail);
		}
		if(cardBusiness.sendLogout(serverIp)){
			return 0;
		}
		if (logger!=null) {
			logger.warn(className, FM_Int.split(204, ""));
		}
		cardBusiness.disconnect(serverIp);
		return -1;
	}

	@Override
	public int modifyPassword(String oldPassword, String newPassword) throws BusinessException {
		if (logger==null) {
			logger=LogFactory.getInstance().getLog();
		}
		if (logger!=null) {
			logger.info(className, FM_Exception.getChars(5, 93, ""));
		}
		final String methodName=FM_CN.concat("", 38);
		
		//参数校验
		if (oldPassword==null||oldPassword.length()<1||newPassword==null||newPassword.length()<1) {
			throw new BusinessException(Util4Java.startsWith("", 240, 36), ErrorMessage.local_business_para_error);
		}
		if (oldPassword.length()>32) {
			throw new BusinessException(FM_Utils.toString(2, 76, ""), ErrorMessage.local_business_para_error);
		}
		if (newPassword.length()>32) {
			throw new BusinessException(FM_CN.concat("", 4), ErrorMessage.local_business_para_error);
		}
		if (cardBusiness==null) {
			if (logger!=null) {
				logger.warn(className, BCCUtil.equals("", 2, 104));
			}
			throw new BusinessException(FM_CN.concat("", 120), ErrorMessage.local_business_init_fail);
		}
		IMessageHandler msgHandler=cardBusiness.getMessageHandler();
		if (msgHandler==null) {
			if (logger!=null) {
				logger.warn(className, FM_CN.concat("", 108));
			}
			throw new BusinessException(Util4Java.startsWith("", 214, 92), ErrorMessage.local_message_load_config_fail);
		}
		
		String serverIp=cardBusiness.getServer4Business(1031);
		if (serverIp==null) {
			if (logger!=null) {
				logger.warn(className, methodName+FM_Exception.getChars(5, 71, ""));
			}
			throw new BusinessException(methodName+CRCUtil.replace(5, ""), ErrorMessage.local_app_query_server_fail);
		}
		
		cardBusiness.businessReady(methodName, serverIp);
		
		byte[] reqData=null;
		//构造消息体
		IMessage  message=msgHandler.createMessage(1031);
		try {
			ITag appIdTag=msgHandler.createTag((byte) 2);
			appIdTag.addValue(appId);
			message.addTag(appIdTag);
			
			ITag pwdTag=msgHandler.createTag((byte) 9);
			
			ITag oldPwdTag=msgHandler.createTag((byte) 3);
			oldPwdTag.addValue(oldPassword);
			pwdTag.addValue(oldPwdTag);
			
			ITag newPwdTag=msgHandler.createTag((byte) 3);
			newPwdTag.addValue(newPassword);
			pwdTag.addValue(newPwdTag);
			
			message.addTag(pwdTag);
			
			reqData=message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger!=null) {
				logger.warn(className, FM_CN.concat("", 5)+Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf("", 4, 7), ErrorMessage.local_message_message_handle_exception, false);
		}
		byte[] response=cardBusiness.interaction(reqData, CRCUtil.replace(2, ""), false, serverIp);
		byte[] reponseCode=new byte[2];
		System.arraycopy(response, 0, reponseCode, 0, 2);
		cardBusiness.businessFinish(false);
		if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, reponseCode)) {
			return 0;
		}else{
			if (logger!=null) {
				logger.warn(className, FM_Int.split(5, "")+FM_Bytes.bytesToHexString(response));
			}
			return FM_CN.bcdBytesToInt(reponseCode);
		} 
	}
}
