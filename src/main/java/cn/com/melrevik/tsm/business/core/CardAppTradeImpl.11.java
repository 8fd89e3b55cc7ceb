package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.card.CardManagerFactory;
import cn.com.melrevik.tsm.business.card.base.CardManager;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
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

/**
 * <p>
 * The implement of CardAppTrade
 * </p>
 * 
 */
public class CardAppTradeImpl implements CardAppTrade {
	
	// log instance
	FMLog logger = null;

	// class name
	private final String className = CardAppTradeImpl.class.getName();

	private CardBusinessBasic cardBusiness;

	@Override
	public String getFaceID(EnumCardAppType appType) throws BusinessException {
		
		if (logger == null)
			logger = LogFactory.getInstance().getLog();

		if (logger != null)
			logger.info(className, FM_CN.concat("", 5));
		
		CardManager cardManager = CardManagerFactory.instance().getCardManager(appType);
		if (cardManager == null)
		{
			if (logger != null)
				logger.warn(className, FM_Utils.toString(3, 72, ""));
			
			return null;
		}
		
		// get ApduHandler
		ApduHandler apduHandler = cardBusiness.getApduHandler();
		
		// check if apdu handler is null
		if (apduHandler == null)
		{
			if (logger != null)
				logger.error(className, FM_Exception.getChars(2, 74, ""));
			
			cardBusiness.throwExceptionAndClose(
					FM_Long.subSequence("", 2),  
					BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		
		// check if apdu handler is busy
		if (apduHandler.isConnect())
		{
			if (logger != null)
				logger.error(className, BCCUtil.equals("", 250, 75));
     		
			cardBusiness.throwExceptionAndClose(
					CRCUtil.replace(3, ""),  
					BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		}
        else
        {
        	if (!apduHandler.connect())
        	{
        		if (logger != null)
        			logger.error(className, CRCUtil.replace(3, ""));
        		
        		cardBusiness.throwExceptionAndClose(
        				FM_Exception.getChars(4, 26, ""),  
        				BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
        	}
        }

		cardManager.setApduHandler(apduHandler);
		
		String faceID = null;
		
		try {
			faceID = cardManager.getFaceID();
		} catch (BusinessException e) {
			
			if (logger != null)
				logger.error(className, FM_Utils.toString(3, 10, ""));
			
			cardBusiness.throwExceptionAndClose(
					BCCUtil.equals("", 1, 14),  
					BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);

		} finally {
			// close the channel
			apduHandler.close();
		}
		
		return faceID;
	}

	@Override
	public String getInvoiceToken(byte[] cardSn) throws BusinessException {
		if (logger == null)
			logger = LogFactory.getInstance().getLog();

		if (logger != null)
			logger.info(className, FM_Exception.getChars(2, 44, ""));

		String businessSessionId = FM_Int.split(5, "");

		if (cardSn == null || cardSn.length < 1) {
			if (logger != null)
				logger.warn(className, FM_CN.concat("", 5));

			throw new BusinessException(
					FM_Int.split(176, ""), BusinessException.ErrorMessage.local_business_para_error);
						
		}

		// check cardBusiness
		if (cardBusiness == null) {
			if (logger != null)
				logger.warn(className, CRCUtil.replace(4, ""));

			throw new BusinessException(FM_Bytes.copyValueOf("", 2, 62),
					BusinessException.ErrorMessage.local_business_init_fail);
			
		}

		IMessageHandler messageHandler = cardBusiness.getMessageHandler();

		// check message handler
		if (messageHandler == null) {
			if (logger != null)
				logger.warn(className, FM_Int.split(338, ""));

			throw new BusinessException(FM_CN.concat("", 4), 
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// get server address for this business
		String gatewayURL = cardBusiness.getServer4Business(3062);
		
		if (null == gatewayURL) {
			if (logger != null)
				logger.warn(className, businessSessionId
						+ FM_Long.subSequence("", 5));

			throw new BusinessException(businessSessionId
					+ FM_Int.split(184, ""),
					BusinessException.ErrorMessage.local_app_query_server_fail);
			
		}

		// go ready before communication with server
		cardBusiness.businessReady(businessSessionId, gatewayURL);

		byte[] dataBytes = null;

		IMessage message = messageHandler.createMessage(3062);
		
		ITag tag;

		try {
			tag = messageHandler.createTag((byte) 105);
			
			tag.addValue(cardSn);
			
			message.addTag(tag);
			
			dataBytes = message.toBytes();
			
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(className,
						FM_CN.concat("", 4) + Util4Java.getExceptionInfo(e));

			cardBusiness.throwExceptionAndClose(FM_CN.concat("", 3),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
			dataBytes = null;
		}

		byte[] serverBytes = cardBusiness.interaction(dataBytes,
				businessSessionId, false, gatewayURL);

		// check response data
		if (serverBytes == null || serverBytes.length < 2) {
			if (logger != null)
				logger.warn(className, FM_Bytes.copyValueOf("", 3, 119));

			cardBusiness.throwExceptionAndClose(
					FM_Long.subSequence("", 2),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}

		// get response code
		byte[] respCode = new byte[2];
		System.arraycopy(serverBytes, 0, respCode, 0, 2);

		// check response code
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
			if (logger != null)
				logger.warn(className, FM_Exception.getChars(5, 123, "")
						+ FM_Bytes.bytesToHexString(serverBytes));

			// throw exceptions
			cardBusiness.throwExceptionAndClose(FM_CN.concat("", 2),
					BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), false);
		}

		String invoiceToken = null;
		
		try {
			// remove response header
			byte[] cmdDataBytes4Send = Arrays.copyOfRange(serverBytes, 
					2, serverBytes.length);

			// create message for response data
			message = messageHandler.createMessage(
					3062, cmdDataBytes4Send);

			tag = message.getTag4Id(66);
			
			if (tag != null)
				
				invoiceToken = FM_Bytes.bytesToHexString(tag.getBytesVal());
			
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(className, CRCUtil.replace(254, "")
						+ FM_Bytes.bytesToHexString(serverBytes));

			cardBusiness.throwExceptionAndClose(BCCUtil.equals("", 4, 92),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}

		cardBusiness.businessFinish(false);

		return invoiceToken;
	}
}
