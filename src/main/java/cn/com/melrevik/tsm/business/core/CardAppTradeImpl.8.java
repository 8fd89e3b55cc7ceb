package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.TicketOperateResult;
import cn.com.melrevik.tsm.business.constants.Constants;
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

// Handles card application trade operations such as ticket purchase, refunds and terminal info deletion.
public class CardAppTradeImpl implements CardAppTrade {

	private final String className = CardAppTradeImpl.class.getName();
	/**
	 * Fetched lazily by whichever public method runs first. Every use is guarded against null, so
	 * a missing log never stops an operation.
	 */
	FMLog logger = null;
	/**
	 * 业务基础
	 */
	private CardBusinessBasic cardBusiness;

	private String activityRef;

	/**
	 * Validates in a fixed order (applicationId, dataIn, business, handler, merchant id, server),
	 * and each failure throws a BusinessException with its own ErrorMessage. The session is opened
	 * only after every check passes.
	 */
	@Override
	public TicketOperateResult buyTicket(String applicationId, byte[] dataIn)
			throws BusinessException {
		String methodName = Util4Java.startsWith("\u7538\u9041\u4e51\u52fa\u7578\u8bec", 2, 112);
		if (null == logger) {
			logger = LogFactory.getInstance().getLog();
		}
		if (null != logger) {
			logger.info(
					className,
					new StringBuilder().append(methodName)
							.append(FM_Utils.toString(202, 68, "0,h")).toString());
		}
		// An empty id is rejected the same way as null, with local_business_para_error.
		if (null == applicationId || applicationId.length() < 1) {
			if (null != logger) {
				logger.warn(
						className,
						new StringBuilder()
								.append(methodName)
								.append(Util4Java.startsWith("\u65a3\uff16\u7537\u6233\u4fa8\u6021\u4e29\u7a62", 332, 101)).toString());
			}
			throw new BusinessException(new StringBuilder().append(methodName)
					.append(FM_CN.concat("\u65b5\uff5c\u4f7d\u512f\u76d3\u53c6\u6561\u5f1c\u5e33", 186)).toString(),
					BusinessException.ErrorMessage.local_business_para_error);
		}
		if (null == dataIn || dataIn.length < 1) {
			if (null != logger) {
				logger.warn(
						className,
						new StringBuilder()
								.append(methodName)
								.append(FM_Bytes.copyValueOf(
										"\u65e7\uff58\u6d6c\u52b2\u9a91\u8b81\u6573\u6368\u4e73\u7a36", 44, 35)).toString());
			}
			throw new BusinessException(new StringBuilder().append(methodName)
					.append(FM_Long.subSequence("\u65a3\uff50\u4f23\u516f\u7695\u53da\u656f\u5f04\u5e35", 1)).toString(),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// The field is read once into a local, so every check and call below uses the same
		// instance even if the field is reassigned meanwhile.
		CardBusinessBasic businessBasic = cardBusiness;
		if (null == businessBasic) { // 业务还没准备好
			if (null != logger) {
				logger.warn(
						className,
						new StringBuilder()
								.append(methodName)
								.append(BCCUtil.equals("\u65fe\uff18\u4e1a\u52ed\u595c\u7442\u5be9\u8c7d\u4e32\u7a2e", 294, 108))
								.toString());
			}
			throw new BusinessException(new StringBuilder().append(methodName)
					.append(CRCUtil.replace(192, "\u65b8\uff5d\u4e4e\u52f6\u595e\u745b\u5628\u525e\u598d\u535f\u597d\u8d6a"))
					.toString(),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler handler = businessBasic.getMessageHandler();
		if (null == handler) { // 消息构造器还没加载
			if (null != logger) {
				logger.warn(
						className,
						new StringBuilder().append(methodName)
								.append(FM_Int.split(2, "\u65af\uff42\u6dcb\u6037\u5949\u7444\u567f\u4e36\u7a7b"))
								.toString());
			}
			throw new BusinessException(new StringBuilder()
					.append(methodName)
					.append(FM_Utils.toString(3, 76, "\u65a1\uff4f\u6d87\u6034\u5903\u7455\u5677\u4e31\u7a2d")).toString(),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// A missing Configration is only logged. merchantId then stays null, and the check below
		// throws local_business_para_error.
		String merchantId = null;
		Configration configration = businessBasic.getConfigration();

		if (null != configration) {
			merchantId = configration.getCompanyCode();
		} else { // 加载商户id失败
			if (null != logger) {
				logger.warn(
						className,
						new StringBuilder().append(methodName)
								.append(FM_CN.concat("\u65ed\uff44\u0016-!:`qqqi#8*q\u4e64\u7a71", 306))
								.toString());
			}
		}
		if (null == merchantId) {
			if (null != logger) {
				logger.warn(
						className,
						new StringBuilder().append(methodName)
								.append(FM_Int.split(4, "\u65ad\uff5c\u756d\u626d\u620f\u5c1a\u555f\u6239\u4e39\u7a62"))
								.toString());
			}
			throw new BusinessException(new StringBuilder().append(methodName)
					.append(CRCUtil.replace(3, "\u65e7\uff18\u753f\u622d\u625d\u5c5e\u5545\u6231\u4e33\u7a76"))
					.toString(),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		String server = businessBasic.getServer4Business(8861);
		if (null == server) {
			if (null != logger) {
				logger.warn(
						className,
						new StringBuilder().append(methodName)
								.append(FM_CN.concat("\u65fd\uff14\u83b2\u53c4\u591b\u744a\u76dd\u5e35\u53a3\u5931\u8d28", 2))
								.toString());
			}
			throw new BusinessException(new StringBuilder().append(methodName)
					.append(BCCUtil.equals("\u65f0\uff18\u83b5\u53c6\u591a\u744a\u76de\u5e3b\u53a6\u5935\u8d37", 4, 14))
					.toString(),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		// businessReady must run before readTicketStub, which talks to the server it was handed
		// here.
		businessBasic.businessReady(methodName, server);

		TicketOperateResult ticketOperateResult = readTicketStub(
				applicationId, merchantId, dataIn, handler, server);
		// Closes the session opened by businessReady once the stub has been read. The call is
		// reached only if readTicketStub returns normally.
		businessBasic.businessFinish(false);
		return ticketOperateResult;

	}

	/**
	 * Sends data to the platform and returns 0 on SUCESS. Otherwise it returns the two-byte
	 * platform code converted by bcdBytesToInt. Local failures throw BusinessException.
	 */
	@Override
	public int deleteTerminalInfoBack(byte[] data) throws BusinessException {
		String methodName = FM_Bytes.copyValueOf("\u526b\u9669\u7e87\u7afe\u539e\u999d\u4fb6\u6076", 230, 66);
		if (null == logger) {
			logger = LogFactory.getInstance().getLog();
		}
		if (null != logger) {
			logger.info(className, methodName);
		}

		// Only null is rejected here. An empty array passes on and is sent as an empty tag value.
		if (null == data) {
			if (null != logger) {
				logger.warn(
						className,
						new StringBuilder()
								.append(methodName)
								.append(FM_CN.concat("\u65fb6\u7ecf\u7afb\u538c\u99c6\u4fba\u6027\u6852\u8bc4\u4e35\u7a66", 4))
								.toString());
			}
			throw new BusinessException(new StringBuilder().append(methodName)
					.append(BCCUtil.equals("\u65f0\uff15\u7e84\u7af0\u539f\u998d\u4ff9\u6024\u6819\u8b97\u4e3e\u7a6d", 4, 51))
					.toString(),
					BusinessException.ErrorMessage.local_business_para_error);
		}
		CardBusinessBasic businessBasic = cardBusiness;
		if (null == businessBasic) {
			if (null == logger) {
				logger = LogFactory.getInstance().getLog();
			}
			if (null != logger) {
				logger.warn(
						className,
						new StringBuilder().append(methodName)
								.append(BCCUtil.equals("\uff09\u4e08\u52fe\u5908\u741f\u5bbf\u8c72\u4e7a\u7a37", 3, 45))
								.toString());
			}
			throw new BusinessException(new StringBuilder().append(methodName)
					.append(FM_Bytes.copyValueOf("\uff4b\u4e42\u52e8\u595e\u740d\u5674\u5210\u59d5\u5359\u5971\u8d74", 322, 17))
					.toString(),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler handler = businessBasic.getMessageHandler();
		if (null == handler) {
			if (null != logger) {
				logger.warn(
						className,
						new StringBuilder().append(methodName)
								.append(FM_Int.split(36, "\uff17\u6d98\u606a\u595e\u7449\u562c\u4e63\u7a34"))
								.toString());
			}
			throw new BusinessException(new StringBuilder().append(methodName)
					.append(FM_Long.subSequence("\uff59\u6dd4\u606c\u590e\u7417\u5670\u4e25\u7a7c", 1)).toString(),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		String server = businessBasic.getServer4Business(2122);
		if (null == server) {
			if (null != logger) {
				logger.warn(
						className,
						new StringBuilder().append(methodName)
								.append(FM_Exception.getChars(2, 110,"\u65a2\uff4e\u83e7\u53c8\u5908\u741c\u768c\u5e25\u53b4\u5963\u8d65"))
								.toString());
			}
			throw new BusinessException(new StringBuilder().append(methodName)
					.append(FM_Int.split(5, "\u65aa\uff5d\u83f1\u538d\u5954\u7443\u769e\u5e7c\u53f4\u5928\u8d2b"))
					.toString(),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		businessBasic.businessReady(methodName, server);

		// The request is message 4021 carrying one tag, 81, whose value is data unchanged.
		IMessage message = handler
				.createMessage(4021);
		byte[] sendData = null;
		try {
			ITag tag = handler.createTag((byte) 81);
			tag.addValue(data);
			message.addTag(tag);
			sendData = message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (null != logger) {
				logger.warn(className, new StringBuilder().append(methodName)
						.append(Util4Java.startsWith("\u65f85\u6780\u902f\u5e69\u53b5\u8ba7\u6c19\u6536\u633f\u5f5e\u5e3f(",5, 11))
						.append(Util4Java.getExceptionInfo(e)).toString());
			}
			// A build failure is handed to throwExceptionAndClose with the session already opened
			// by businessReady above.
			businessBasic.throwExceptionAndClose(
					new StringBuilder().append(methodName)
							.append(BCCUtil.equals("t\u679a\u9064\u5e39\u53e0\u8be1\u6c1e\u6572\u6366\u597f\u8d71", 246, 38)).toString(),
					BusinessException.ErrorMessage.local_message_message_handle_exception,
					false);
		}
		byte[] response = businessBasic.interaction(sendData, methodName, false,
				server);
		// The first two response bytes are the platform result code. Arrays.copyOf pads a shorter
		// reply with zero bytes, so the comparison always sees two bytes.
		byte[] code4Platform = Arrays.copyOf(response, 2);
		// Finishing before the code is checked closes the session on both the success and the
		// failure path.
		businessBasic.businessFinish(false);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, code4Platform)) {
			if (null != logger) {
				logger.error(
						className,
						new StringBuilder().append(methodName)
								.append(FM_Utils.toString(272, 16, "\u65f2\uff18\u5e77\u53e4\u5489\u5ec0\u955d\u8bbb\u54c9\u5e80\u7805.d"))
								.append(FM_Bytes.bytesToHexString(response))
								.toString());
			}
			// A non-success code is returned to the caller instead of thrown. The caller has to
			// inspect the int, since 0 is returned only when the code equals SUCESS.
			return FM_CN.bcdBytesToInt(code4Platform);
		}
		return 0;
	}

	/**
	 * Has the same shape as deleteTerminalInfoBack, but sends message 2122 with tag 105. Its log
	 * and error texts are not prefixed with methodName.
	 */
	@Override
	public int doRefund(byte[] data) throws BusinessException {
		String methodName = FM_Utils.toString(164, 19, "\u9018\u6b35\u752d\u8ba6");
		if (null == logger) {
			logger = LogFactory.getInstance().getLog();
		}
		if (null != logger) {
			logger.info(className, FM_Utils.toString(4, 64, "\u9058\u6b26\u756b\u8befv6v"));
		}

		CardBusinessBasic businessBasic = cardBusiness;
		if (null == businessBasic) {
			if (null == logger) {
				logger = LogFactory.getInstance().getLog();
			}
			if (null != logger) {
				logger.warn(
						className,
						FM_Long.subSequence("\u9000\u6b39\u753d\u8be2\u65ea\uff4f\u4e50\u52f0\u595c\u7459\u5bbf\u8c2c\u4e6e\u7a21",
								300));
			}
			throw new BusinessException(
					FM_Bytes.copyValueOf(
							"\u9009\u6b69\u7536\u8ba4\u65b7\uff03\u4e47\u52aa\u595d\u7441\u567d\u525e\u59da\u5349\u597c\u8d3e", 4, 78),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler handler = businessBasic.getMessageHandler();
		if (null == handler) {
			if (null != logger) {
				logger.warn(
						className,
						FM_Int.split(4,
								"\u905b\u6b6e\u7576\u8bad\u65b9\uff48\u6d91\u6061\u5907\u741e\u5665\u4e38\u7a2d"));
			}
			throw new BusinessException(
					BCCUtil.equals("\u9007\u6b37\u7538\u8bfa\u65f9\uff1d\u6d9b\u607a\u5913\u741f\u5673\u4e27\u7a65", 5, 2),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		String server = businessBasic.getServer4Business(2122);
		if (null == server) {
			if (null != logger) {
				logger.warn(className,
						new StringBuilder().append(methodName)
								.append(Util4Java.startsWith("\u65b1\uff44\u83fe\u539c\u594f\u744a\u76c9\u5e3d\u53bf\u5961\u8d74", 94, 1))
								.toString());
			}
			throw new BusinessException(new StringBuilder().append(methodName)
					.append(FM_Int.split(182, "\u65fb\uff0e\u83a0\u53da\u5905\u7450\u76cf\u5e33\u53a5\u597b\u8d3a"))
					.toString(),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		businessBasic.businessReady(methodName, server);

		IMessage message = handler.createMessage(2122);
		byte[] sendData = null;
		try {
			ITag tag = handler.createTag((byte) 105);
			tag.addValue(data);
			message.addTag(tag);
			sendData = message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (null != logger) {
				logger.warn(className, new StringBuilder().append(FM_Utils.toString(132, 97, "\u9058\u6b67\u7529\u8bec\u65aaq\u679a\u903f\u5e73\u53b1\u8bb5\u6c41\u6574\u632b\u5f44\u5e3f2"))
						.append(Util4Java.getExceptionInfo(e)).toString());
			}
			businessBasic.throwExceptionAndClose(
					new StringBuilder().append(FM_Utils.toString(24, 23, "\u900c\u6b3d\u7529\u8ba6\u65bes\u6792\u902d\u5e37\u53ab\u8ba5\u6c4b\u6570\u6379\u597f\u8d60")).toString(),
					BusinessException.ErrorMessage.local_message_message_handle_exception,
					false);
		}
		// This call is labelled with its own string rather than methodName.
		byte[] response = businessBasic.interaction(sendData,
				FM_Bytes.copyValueOf("\u900a\u6b28\u7571\u8bf9", 5, 44), false, server);
		byte[] code4Platform = Arrays.copyOf(response, 2);
		businessBasic.businessFinish(false);
		// As in deleteTerminalInfoBack, 0 means SUCESS and any other code is returned after the
		// session is finished.
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, code4Platform)) {
			if (null != logger) {
				logger.error(
						className,
						new StringBuilder()
								.append(FM_Long.subSequence("\u9057\u6b60\u7536\u8bfb\u65e5\uff16\u5e72\u53f8\u54c2\u5e82\u9504\u8bab\u5486\u5ec6\u7858zg",3))
								.append(FM_Bytes.bytesToHexString(response))
								.toString());
			}
			return FM_CN.bcdBytesToInt(code4Platform);
		}
		return 0;
	}

}
