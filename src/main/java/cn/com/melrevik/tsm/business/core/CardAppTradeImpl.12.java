package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.InvoiceToken;
import cn.com.melrevik.tsm.business.card.CardManagerFactory;
import cn.com.melrevik.tsm.business.card.base.CardManager;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.BCCUtil;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.Util4Java;
import cn.com.melrevik.util.log.FMLog;
import cn.com.melrevik.util.log.LogFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CardAppTradeImpl implements CardAppTrade {

	FMLog logger = null;
	private final String className = CardAppTradeImpl.class.getName();
	private CardBusinessBasic cardBusiness;

	@Override
	public List<InvoiceToken> getInvoiceTokenVer3() throws BusinessException {
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		String e = BCCUtil.equals("", 172, 52);
		if (logger != null) {
			logger.info(className, e);
		}
		String logRecord = cn.com.melrevik.util.CRCUtil
						.replace(6, "");
		if (cardBusiness == null) {
			if (logger != null) {
				logger.warn(className, cn.com.melrevik.util.FM_CN.concat("", 160));
			}
			throw new BusinessException(
					cn.com.melrevik.util.FM_Int.split(5, ""),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null) {
				logger.warn(className,
						FM_Exception.getChars(3, 36, ""));
			}
			throw new BusinessException(
					FM_Exception.getChars(3, 22, ""),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		String businessServer = cardBusiness
				.getServer4Business(3062);
		if (businessServer == null) {
			if (logger != null) {
				logger.warn(className, new StringBuilder(String.valueOf(logRecord)).append(cn.com.melrevik.util.FM_Int.split(2, "")).toString());
			}
			throw new BusinessException(
					new StringBuilder(String.valueOf(logRecord)).append(
							cn.com.melrevik.util.CRCUtil.replace(342, "")).toString(),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(logRecord, businessServer);

		byte[] MessageBytes = null;
		IMessage message = messageHandler.createMessage(3063);
		try {
			MessageBytes = message.toBytes();
		} catch (FMCommunicationMessageException e1) {
			if (logger != null) {
				logger.warn(className, new StringBuilder(String.valueOf(logRecord)).append(FM_Exception.getChars(3, 92, "")).append(Util4Java.getExceptionInfo(e1)).toString());
			}
			cardBusiness.throwExceptionAndClose(
					new StringBuilder(String.valueOf(logRecord)).append(
							FM_Bytes.copyValueOf("", 5, 3)).toString(),
					BusinessException.ErrorMessage.local_message_message_handle_exception,
					false);
		}

		byte[] responseData = cardBusiness.interaction(MessageBytes, logRecord,
				false, businessServer);

		if (responseData == null || responseData.length < 2) {
			if (logger != null) {
				logger.warn(className, new StringBuilder(String.valueOf(logRecord)).append(Util4Java.startsWith("", 3, 56)).toString());
			}
			cardBusiness
					.throwExceptionAndClose(
							new StringBuilder(String.valueOf(logRecord)).append(
									cn.com.melrevik.util.FM_Utils.toString(278, 3, "")).toString(),
							BusinessException.ErrorMessage.local_message_command_data_invaild,
							false);
		}

		byte[] responseCode = new byte[2];
		System.arraycopy(responseData, 0, responseCode, 0, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseCode)) {
			if (logger != null) {
				logger.warn(className, new StringBuilder(String.valueOf(logRecord)).append(cn.com.melrevik.util.FM_Utils.toString(4, 82, ""))
						.append(FM_Bytes.bytesToHexString(responseData))
						.toString());
			}
			cardBusiness.throwExceptionAndClose(
					new StringBuilder(String.valueOf(logRecord)).append(
							cn.com.melrevik.util.FM_CN.concat("", 5)).toString(),
					BusinessException.ErrorMessage
							.instance(FM_Bytes.bytesToHexString(responseCode)),
					false);
		}
		
		IMessage responseMessage = null;
		List<InvoiceToken> lst = new ArrayList<InvoiceToken>();
		try {
			responseMessage = messageHandler.createMessage(3063, Arrays.copyOfRange(responseData, 2, responseData.length));
			ITag tag = responseMessage.getTag4Id(-98);
			if (tag != null) {
				ITag[] itemTags = tag.getItemTags();
		
				if (itemTags == null || itemTags.length < 1) {
					if (logger != null) {
						logger.warn(className, new StringBuilder(String.valueOf(logRecord)).append(cn.com.melrevik.util.FM_Int.split(3, "")).toString());
					}
					return lst;
				}
				
				for (ITag itmp : itemTags) {
					lst.add(InvoiceToken.fromTag(itmp));
				}
		
			} else {
				if (logger != null) {
					logger.warn(className, new StringBuilder(String.valueOf(logRecord)).append(FM_Bytes.copyValueOf("", 6, 41)).toString());
				}
				return lst;
			}
		} catch (FMCommunicationMessageException e1) {
			if (logger != null) {
				logger.warn(className, new StringBuilder(
						cn.com.melrevik.util.FM_Int.split(198, "")).append(FM_Bytes.bytesToHexString(responseData))
						.toString());
			}
			cardBusiness.throwExceptionAndClose(
					FM_Bytes.copyValueOf("", 136, 63),
					BusinessException.ErrorMessage.local_message_command_data_invaild,
					false);
		}
		cardBusiness.businessFinish(false);
		return lst;
	}	

	@Override
	public String getMOC(EnumCardAppType appType) throws BusinessException {
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		String e = BCCUtil.equals("", 1, 61);
		if (logger != null) {
			logger.info(className, e);
		}
		CardManager cadManager = CardManagerFactory.instance().getCardManager(
				appType);
		if (cadManager == null) {
			if (logger != null) {
				logger.warn(className,
						cn.com.melrevik.util.FM_Int.split(1, ""));
			}
			return null;
		}
		ApduHandler apduHandler = cardBusiness.getApduHandler();
		if (apduHandler == null) {
			if (logger != null) {
				logger.error(className, FM_Bytes
						.copyValueOf("", 2, 57));
			}
			cardBusiness.throwExceptionAndClose(
					cn.com.melrevik.util.FM_Utils.toString(188, 17,
							""),
					BusinessException.ErrorMessage.local_business_apdu_handler_null,
					false);
		}
		if (apduHandler.isConnect()) {
			if (logger != null) {
				logger.error(className, cn.com.melrevik.util.FM_Long
						.subSequence("", 5));
			}
			cardBusiness.throwExceptionAndClose(
					cn.com.melrevik.util.FM_CN.concat(
							"", 230),
					BusinessException.ErrorMessage.local_business_apdu_handler_busying,
					false);
		} else {
			if (!apduHandler.connect()) {
				if (logger != null) {
					logger.error(className, FM_Bytes
							.copyValueOf("", 154, 69));
				}
				cardBusiness.throwExceptionAndClose(
						cn.com.melrevik.util.FM_Long.subSequence(
								"", 2),
						BusinessException.ErrorMessage.local_message_apdu_execute_exception,
						true);
			}
		}
		cadManager.setApduHandler(apduHandler);
		String moc = null;
		try {
			moc = cadManager.getMOC();
		} catch (BusinessException e1) {
			if (logger != null) {
				logger.error(className, FM_Exception
						.getChars(5, 15, ""));
			}
			cardBusiness.throwExceptionAndClose(
					cn.com.melrevik.util.FM_CN.concat(
							"", 306),
					BusinessException.ErrorMessage.local_message_apdu_execute_exception,
					true);
		} finally {
			apduHandler.close();
		}
		return moc;
	}
}
