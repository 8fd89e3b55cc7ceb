package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.PasswordPrompt;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumOrderType;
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
 * Card-side business calls that each follow the same sequence: check inputs and setup, resolve the
 * server flag, call businessReady, send one message, and end with businessFinish(false).
 */
public class CardAppTradeImpl implements CardAppTrade {
	
	/**
	 * This is set lazily by each public method. It stays null if the factory returns none, so
	 * every log call is guarded.
	 */
	FMLog logger = null;
	private final String className = CardAppTradeImpl.class.getName();
	
	private CardBusinessBasic cardBusiness;

	/**
	 * A non-empty cardNo and a company code from the configuration are required. Returns null when
	 * the success response has no tag 10 or cannot be parsed, so callers must handle null.
	 */
	@Override
	public PasswordPrompt retrievePasswordVer2(String cardNo, byte[] basicInfo, String scId) throws BusinessException {
		if(logger == null){
			logger = LogFactory.getInstance().getLog();
		}
		if(logger != null){
			logger.info(className, FM_Bytes.copyValueOf("\u7522\u6278\u5b92\u7818\u6260\u56ddfc<", 5, 101));
		}
		String logStr = FM_Int.split(126, "\u757d\u627d\u5b99\u7855\u6237\u56c0");
		if (cardNo == null || cardNo.length() < 1) {
			String msg = logStr + FM_Bytes.copyValueOf("\u65f1\uff54\u4f69\u513f\u76cf\u53de\u657d\u5f1c\u5e37", 2, 113);
			throw new BusinessException(msg, BusinessException.ErrorMessage.local_business_para_error);
		}
		CardBusinessBasic bb = cardBusiness;
		if(bb == null){
			if(logger != null){
				logger.warn(className, logStr + FM_Exception.getChars(2, 104, "\u65a2\uff50\u4e5e\u52ad\u5910\u745a\u5bbd\u8c2d\u4e2e\u7a66"));
			}
			String msg = logStr + FM_Utils.toString(1, 33, "\u65a3\uff1a\u4e0d\u52f9\u595d\u741c\u5673\u5241\u5996\u5308\u592e\u8d65");
			throw new BusinessException(msg, BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler messageHandler = bb.getMessageHandler();
		if(messageHandler == null){
			if(logger != null){
				logger.warn(className, logStr + FM_Long.subSequence("\u65fc\uff1d\u6d90\u6070\u5902\u740b\u567c\u4e21\u7a38", 150));
			}
			String msg = logStr + FM_CN.concat("\u65fc\uff1b\u6d8c\u607e\u591a\u744d\u5630\u4e7f\u7a28", 1);
			throw new BusinessException(msg, BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		String serverFlag = cardBusiness.getServer4Business(1041);
		if(serverFlag == null){
			if(logger != null){
				logger.warn(className, logStr + FM_Exception.getChars(3, 84, "\u65a3\uff45\u83aa\u5387\u5941\u741f\u76c9\u5e32\u53e5\u5978\u8d38"));
			}
			String msg = logStr + FM_Int.split(5, "\u65aa\uff5d\u83f1\u538d\u5954\u7443\u769e\u5e7c\u53f4\u5928\u8d2b");
			throw new BusinessException(msg, BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		Configration conf = cardBusiness.getConfigration();
		String companyCode = null;
		if(conf != null){
			companyCode = conf.getCompanyCode();
		}else{
			if(logger != null){
				logger.warn(className, FM_Int.split(4, "\u7573\u6267\u623b\u5684\u5b89\u7845\u65ef\uff02@wcd>+37?)zd?\u4e2e\u7a73"));
			}
		}
		// A null companyCode fails as a parameter error even when it comes from a missing
		// configuration.
		if(companyCode == null){
			if(logger != null){
				logger.warn(className, BCCUtil.equals("\u752d\u6225\u6261\u56d2\u5bdf\u7847\u65a5\uff4c\u7565\u626d\u6247\u5c4a\u5547\u6239\u4e21\u7a32", 3, 13));
			}
			String msg = Util4Java.startsWith("\u7527\u6227\u762a\u5f07\u65e5\uff18\u757d\u6261\u6257\u5c46\u551f\u626d\u4e21\u7a66", 6, 33);
			throw new BusinessException(msg, BusinessException.ErrorMessage.local_business_para_error);
		}
		// businessReady runs before the message is built, so a build failure is reported through
		// throwExceptionAndClose rather than a plain throw.
		bb.businessReady(logStr, serverFlag);
		IMessage message = messageHandler.createMessage(1043);
		byte[] data = null;
		try{
			// Tags go in this order: card number, company code, then scId and basicInfo. The last
			// two are left out when null or empty.
			ITag tag = messageHandler.createTag((byte) 2);
			tag.addValue(cardNo);
			message.addTag(tag);
			tag = messageHandler.createTag((byte) -119);
			tag.addValue(companyCode);
			message.addTag(tag);
			if(scId != null && scId.length() > 0){
				tag = messageHandler.createTag((byte) 12);
				tag.addValue(scId);
				message.addTag(tag);
			}
			if(basicInfo != null && basicInfo.length > 0){
				tag = messageHandler.createTag((byte) 64);
				tag.addValue(basicInfo);
				message.addTag(tag);
			}
			data = message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger != null){
				logger.warn(className, logStr + BCCUtil.equals("\u65f5\uff14\u6789\u9062\u5e24\u53bc\u8bf6\u6c54\u657b\u632e\u51af\u73fa\u5f5d\u5e2c\uff13", 1, 21) + Util4Java.getExceptionInfo(e));
			}
			// If this call returns instead of throwing, data remains null and is passed to
			// interaction.
			cardBusiness.throwExceptionAndClose(logStr + FM_Bytes.copyValueOf("\u65f0\uff12\u6792\u906e\u5e35\u53ae\u8be1\u6c4c\u6536\u6330\u51ac\u73be\u5f04\u5e26", 1, 24), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		byte[] responseData = cardBusiness.interaction(data, logStr, false, serverFlag);
		// the first two bytes of the response hold the platform response code
		byte[] code = new byte[2];
		System.arraycopy(responseData, 0, code, 0, 2);
		PasswordPrompt rs = null;
		if(Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, code)){
			try {
				// The body after the two code bytes is parsed as message 1041, not the request id
				// 1043. Only tag 10 is read from it.
				message = messageHandler.createMessage(1041, Arrays.copyOfRange(responseData, 2, responseData.length));
				ITag tag = message.getTag4Id(10);
				if(tag != null){
					rs = PasswordPrompt.fromTag(tag);
				}
			} catch (FMCommunicationMessageException e) {
				if(logger != null){
					logger.warn(className, FM_Int.split(3, "\u7572\u6278\u763f\u5f0c\u65b8\uff4f\u89fb\u679d\u5e71\u53e7\u54c1\u5e95\u6526\u6325\u51ba\u73e5\u5f48\u5e27.") + Util4Java.getExceptionInfo(e));
				}
			}
		}else{
			if(logger != null){
				logger.warn(className, logStr + Util4Java.startsWith("\u65fa\uff15\u5942\u7415\u5971\u8d68\uff00", 3, 45) + FM_Bytes.bytesToHexString(responseData));
			}
			cardBusiness.throwExceptionAndClose(logStr + FM_Bytes.copyValueOf("\u65fc\uff12\u5e61\u53b6\u595e\u7448\u5933\u8d33", 5, 20), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(code)), false);
		}
		// This is reached only when the response code is success or when throwExceptionAndClose
		// returns.
		cardBusiness.businessFinish(false);
		return rs;
	}

	/**
	 * Both orderNo and basicInfo must be non-empty here, unlike retrievePasswordVer2 where
	 * basicInfo is optional. The result comes from submitOperation.
	 */
	@Override
	public boolean returnBusiness(String orderNo, byte[] basicInfo)
			throws BusinessException {
		String title = FM_CN.concat("\u753d\u9001\u9008\u797d\u5946\u7449", 5);
		if(logger == null){
			logger = LogFactory.getInstance().getLog();
		}
		if(logger != null){
			logger.info(className, title + FM_Bytes.copyValueOf("g>y", 196, 71));
		}
		if(orderNo == null || orderNo.length() < 1){
			if(logger != null){
				logger.warn(className, title + FM_Exception.getChars(240, 118, "\u65b4\uff54\u7566\u6273\u4ffb\u607f\u4e3c\u7a66"));
			}
			throw new BusinessException(title + FM_Int.split(5, "\u65aa\uff5d\u4f66\u513e\u76d4\u5387\u656a\u5f0d\u5e3c"), BusinessException.ErrorMessage.local_business_para_error);
		}
		if(basicInfo == null || basicInfo.length < 1){
			if(logger != null){
				logger.warn(className, title + FM_Int.split(334, "\u65b3\uff16\u6d34\u52ac\u9a95\u8bcf\u6573\u6336\u4e77\u7a38"));
			}
			throw new BusinessException(title + FM_CN.concat("\u65fa\uff15\u4f26\u5176\u76c4\u538f\u652a\u5f45\u5e6c", 3), BusinessException.ErrorMessage.local_business_para_error);
		}
		CardBusinessBasic bb = cardBusiness;
		if(bb == null){
			if(logger != null){
				logger.warn(className, title + FM_Int.split(1, "\u65ae\uff41\u4e58\u52f6\u5948\u7447\u5bef\u8c6a\u4e3a\u7a6f"));
			}
			throw new BusinessException(title + FM_Exception.getChars(116, 16, "\u65b0\uff5a\u4e1c\u52b7\u5902\u7410\u562e\u524b\u598d\u5340\u5937\u8d33"), BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler messageHandler = bb.getMessageHandler();
		if(messageHandler == null){
			if(logger != null){
				logger.warn(className, title + FM_Utils.toString(3, 51, "\u65a1\uff06\u6dd5\u607f\u5947\u7450\u5661\u4e66\u7a75"));
			}
			throw new BusinessException(title + FM_Long.subSequence("\u65ae\uff53\u6d8e\u6062\u5910\u741d\u566a\u4e33\u7a6a", 4), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// A missing configuration is only logged here, but it leaves companyCode null, which then
		// fails as a parameter error.
		Configration conf = cardBusiness.getConfigration();
		String companyCode = null;
		if(conf != null){
			companyCode = conf.getCompanyCode();
		}else{
			if(logger != null){
				logger.warn(className, title + FM_Long.subSequence("\u65b4\uff45\u001380#%4(`|fys$\u4e31\u7a68", 206));
			}
		}
		if(companyCode == null){
			if(logger != null){
				logger.warn(className, title + FM_Bytes.copyValueOf("\u65f7\uff43\u7535\u627c\u6259\u5c59\u5513\u6234\u4e6b\u7a65", 124, 78));
			}
			String msg =  title + FM_Utils.toString(1, 47, "\u65a3\uff08\u757b\u6235\u6251\u5c1e\u5549\u6229\u4e77\u7a66");
			throw new BusinessException(msg, BusinessException.ErrorMessage.local_business_para_error);
		}
		String serverFlag = bb.getServer4Business(8861);
		if(serverFlag == null){
			if(logger != null){
				logger.warn(className, title + FM_Utils.toString(1, 46, "\u65a3\uff0f\u83e6\u5389\u5909\u745d\u768d\u5e64\u53b5\u5922\u8d64"));
			}
			String msg =  title + FM_Bytes.copyValueOf("\u65ff\uff01\u83a6\u53c3\u591d\u741b\u7685\u5e76\u53f9\u593c\u8d34", 4, 4);
			throw new BusinessException(msg, BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		// If submitOperation throws, businessFinish below is not reached.
		bb.businessReady(title, serverFlag);
		boolean result = submitOperation(orderNo, companyCode, basicInfo, messageHandler, serverFlag);
		cardBusiness.businessFinish(false);
		return result;
	}

	/**
	 * No argument is required, and each tag is added only when its value is present. orderNo and
	 * status are sent only when type is non-null.
	 */
	@Override
	public int setOrderStatus(byte[] cardNo, EnumOrderType type, byte[] orderNo, EnumOrderStatus status)
			throws BusinessException {
		String logStr = CRCUtil.replace(4, "\u8bb0\u5340\u72ae\u601a\u8ba0\u7f6f");
		if(logger == null){
			logger = LogFactory.getInstance().getLog();
		}
		if(logger != null){
			logger.info(className, FM_Exception.getChars(5, 106, "\u8bf5\u5314\u72fd\u6014\u8ba1\u7f67}si"));
		}
		CardBusinessBasic bb = cardBusiness;
		if(bb == null){
			if(logger != null){
				logger.warn(className, FM_CN.concat("\u8baf\u534f\u72b1\u6015\u8bff\u7f20\u65ad\uff44\u4e4f\u52a3\u590b\u741a\u5bf0\u8c77\u4e79\u7a2a", 4));
			}
			String msg = FM_CN.concat("\u8bac\u534e\u72be\u6014\u8bfc\u7f21\u65aa\uff45\u4e4c\u52a2\u5914\u741b\u5662\u520a\u598f\u5347\u596f\u8d6e", 5);
			throw new BusinessException(msg, BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler messageHandler = bb.getMessageHandler();
		if(messageHandler == null){
			if(logger != null){
				logger.warn(className, FM_Exception.getChars(5, 39, "\u8bf5\u534b\u72f3\u604d\u8bad\u7f74\u65b7\uff04\u6d87\u6039\u5959\u7402\u5623\u4e68\u7a63"));
			}
			String msg = FM_Exception.getChars(140, 6, "\u8bfc\u5351\u72bc\u6011\u8ba8\u7f72\u65f4\uff04\u6d86\u607b\u591e\u7446\u562e\u4e76\u7a28");
			throw new BusinessException(msg, BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		String serverFlag = cardBusiness.getServer4Business(1171);
		if(serverFlag == null){
			if(logger != null){
				logger.warn(className, logStr + FM_Int.split(1, "\u65ae\uff41\u83f5\u5381\u5948\u7447\u7692\u5e78\u53f0\u5924\u8d2f"));
			}
			String msg = logStr + FM_CN.concat("\u65fc\uff1b\u83b3\u53c7\u591a\u744d\u76dc\u5e36\u53a2\u596e\u8d29", 1);
			throw new BusinessException(msg, BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		bb.businessReady(logStr, serverFlag);
		IMessage message = messageHandler.createMessage(1171);
		ITag tag = null;
		byte[] data = null;
		try{
			// An empty cardNo array is treated like null and sends no tag 71.
			if(cardNo != null && cardNo.length > 0){
				tag = messageHandler.createTag((byte) 71);
				tag.addValue(cardNo);
				message.addTag(tag);
			}
			if(type != null){
				tag = messageHandler.createTag((byte) 101);
				tag.addValue(type.getId());
				message.addTag(tag);
				// The tag id for the order number depends on the order type: 105 for MAIN, 17 for
				// BUSINESS, 106 for PAY.
				if(orderNo != null && orderNo.length > 0){
					if(EnumOrderType.MAIN == type){
						tag = messageHandler.createTag((byte) 105);
					}
					if(EnumOrderType.BUSINESS == type){
						tag = messageHandler.createTag((byte) 17);
					}
					if(EnumOrderType.PAY == type){
						tag = messageHandler.createTag((byte) 106);
					}
					tag.addValue(orderNo);
					message.addTag(tag);
				}
				if(status != null){
					tag = messageHandler.createTag((byte) 21);
					tag.addValue(status.getId());
					message.addTag(tag);
				}
			}
			data = message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger != null){
				logger.warn(className, FM_Long.subSequence("\u8bf5\u530b\u72b3\u600d\u8bad\u7f74\u65f7$\u678b\u9036\u5e6e\u53b4\u8bbc\u6c10\u6529\u632e\u5f45\u5e76o", 3) + Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf("\u8ba4\u5341\u72f4\u6011\u8ba0\u7f22\u65ecd\u67d2\u9024\u5e21\u53f0\u8bf9\u6c1e\u657a\u6376\u5977\u8d31", 1, 46), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		byte[] responseData = cardBusiness.interaction(data, CRCUtil.replace(346, "\u8bea\u531e\u72f8\u6050\u8bea\u7f39"), false, serverFlag);
		// Arrays.copyOf pads with zeros, so a one-byte response 0x90 gives code {0x90, 0x00}
		// instead of an exception. The arraycopy in retrievePasswordVer2 has no such padding and
		// needs at least two bytes.
		byte[] code = Arrays.copyOf(responseData, 2);
		// The session is finished before the code is checked, so it is closed on both success and
		// failure. A failure is returned to the caller, not thrown.
		cardBusiness.businessFinish(false);
		int result = 0;
		if(!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, code)){
			if(logger != null){
				logger.error(className, FM_Utils.toString(5, 42, "\u8bfb\u5356\u72fb\u6056\u8bbf\u7f25\u65a3\uff13\u5e3a\u53a3\u54d0\u5ed3\u9548\u8bf4\u5488\u5edb\u7818ym") + FM_Bytes.bytesToHexString(responseData));
			}
			// Any non-success code is returned as the value FM_CN.bcdBytesToInt gives for its two
			// bytes. Success returns 0.
			result = FM_CN.bcdBytesToInt(code);
		}
		return result;
	}
	


}
