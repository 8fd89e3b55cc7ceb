package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.LocalDataHandler;
import cn.com.melrevik.tsm.business.bean.TerminalBackInfo;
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

/**
 * Sends terminal data to the platform through the basic card module. Each public method checks its
 * inputs and the module's handler and server before any exchange, and throws BusinessException
 * when one is missing.
 */
public class CardAppTradeImpl implements CardAppTrade {

	// 日志
	FMLog logger = null;
	// 类名
	private final String className = CardAppTradeImpl.class.getName();

	// 基础模块
	private CardBusinessBasic cardBusiness;

	/**
	 * Sends a message with id 4001 built from terminalBackInfo. Returns 0 when the platform
	 * answers with the success code, otherwise the two-byte platform code as an int.
	 */
	@Override
	public int terminalInfoBack(TerminalBackInfo terminalBackInfo)
			throws BusinessException {
		// 错误信息前缀
		String errInfo = null;
		String _errInfo = null;

		errInfo = CRCUtil.replace(2, "\u7ed8\u7afc\u4ff7\u6076\u53d1\u9997");

		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) {
			logger.info(className, FM_CN.concat("\u7ec7\u7af3\u4fe8\u6079\u538e\u99d8sdy", 6));
		}

		// Input is checked before the module, so a null argument is reported as a parameter error
		// even when the module is not set up.
		if (terminalBackInfo == null) {
			_errInfo = errInfo + FM_Exception.getChars(4, 57, "\uff5a\u4f2f\u512d\u7685\u5398\u6563\u5f4e\u5e3d");

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			throw new BusinessException(errInfo
					+ FM_Long.subSequence("\uff0a\u4f2d\u5171\u769f\u53c0\u6579\u5f12\u5e2f", 146),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// The title is the only field that must be present. Info type is read without a check, and
		// the other fields are optional.
		if (terminalBackInfo.getTitle() == null) {
			_errInfo = errInfo + FM_CN.concat("\uff07\u4f38\u5160\u7696\u53dd\u653c\u5f5b\u5e7e", 2);

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			throw new BusinessException(errInfo
					+ CRCUtil.replace(304, "\uff12\u4f61\u5121\u76c3\u5388\u653d\u5f52\u5e6b"),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// Without the basic module there is no message handler or server address, so this counts
		// as an initialisation failure.
		if (cardBusiness == null) {
			if (logger == null) {
				logger = LogFactory.getInstance().getLog();
			}

			// 错误信息
			_errInfo = errInfo + FM_CN.concat("\uff02\u4e01\u52a9\u5911\u7444\u5bb6\u8c3d\u4e73\u7a2c", 5);

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			throw new BusinessException(errInfo
					+ CRCUtil.replace(4, "\uff1e\u4e0f\u52b9\u591f\u7418\u5669\u5219\u59cc\u531c\u593c\u8d35"),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler cardMessageHandler = cardBusiness.getMessageHandler();

		if (cardMessageHandler == null) {
			// 错误信息
			_errInfo = errInfo
					+ FM_Utils.toString(264, 87, "\uff50\u6ddb\u6065\u5905\u745e\u5667\u4e3c\u7a27");

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			throw new BusinessException(errInfo
					+ FM_CN.concat("\uff06\u6d9f\u606b\u5915\u7418\u5623\u4e62\u7a3f", 1),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 平台地址
		String server = cardBusiness.getServer4Business(4001);

		// The server is looked up by business id 4001, the same id as the message.
		if (server == null) {
			_errInfo = errInfo
					+ FM_Long.subSequence("\u65a4\uff55\u83b7\u53d1\u590a\u7413\u7698\u5e70\u53fa\u5920\u8d3d", 126);

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			throw new BusinessException(errInfo
					+ CRCUtil.replace(1, "\u65f9\uff1e\u83a2\u53ce\u591f\u7418\u7685\u5e77\u53f7\u593b\u8d28"),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		// 业务准备
		cardBusiness.businessReady(errInfo, server);

		byte[] requestBytes = null;
		// 发送平台的requestPlatform消息
		IMessage platformRequestMessage = cardMessageHandler.createMessage(4001);

		// Any message-building failure in this block goes to throwExceptionAndClose with false.
		try {
			// 标题
			ITag titleTag = cardMessageHandler.createTag((byte) 65);
			titleTag.addValue(terminalBackInfo.getTitle());
			platformRequestMessage.addTag(titleTag);

			// 信息类型
			ITag infoTypeTag = cardMessageHandler.createTag((byte) 67);
			infoTypeTag.addValue(terminalBackInfo.getInfoType().getId());
			platformRequestMessage.addTag(infoTypeTag);

			// OS版本
			if (terminalBackInfo.getOsVersion() != null
					&& terminalBackInfo.getOsVersion().length() > 0) {
				ITag osVersionTag = cardMessageHandler.createTag((byte) 68);
				osVersionTag.addValue(terminalBackInfo.getOsVersion());
				platformRequestMessage.addTag(osVersionTag);
			}

			// 机型
			if (terminalBackInfo.getModelNumber() != null
					&& terminalBackInfo.getModelNumber().length() > 1) {
				ITag osVersionTag = cardMessageHandler.createTag((byte) 69);
				osVersionTag.addValue(terminalBackInfo.getModelNumber());
				platformRequestMessage.addTag(osVersionTag);
			}

			// 基带型
			if (terminalBackInfo.getBasebandVersion() != null
					&& terminalBackInfo.getBasebandVersion().length() > 1) {
				ITag osVersionTag = cardMessageHandler.createTag((byte) 70);
				osVersionTag.addValue(terminalBackInfo.getBasebandVersion());
				platformRequestMessage.addTag(osVersionTag);
			}

			// 应用版号
			if (terminalBackInfo.getAppVersion() != null
					&& terminalBackInfo.getAppVersion().length() > 1) {
				ITag osVersionTag = cardMessageHandler.createTag((byte) 44);
				osVersionTag.addValue(terminalBackInfo.getAppVersion());
				platformRequestMessage.addTag(osVersionTag);

			}

			// The id is a byte array and, like the fields above, is sent only when it is longer
			// than one byte.
			if (terminalBackInfo.getId() != null
					&& terminalBackInfo.getId().length > 1) {
				ITag osVersionTag = cardMessageHandler.createTag((byte) 81);
				osVersionTag.addValue(terminalBackInfo.getId());
				platformRequestMessage.addTag(osVersionTag);
			}

			requestBytes = platformRequestMessage.toBytes();

		} catch (FMCommunicationMessageException e) {
			// 错误信息
			_errInfo = errInfo + FM_Long.subSequence("b\u67d1\u907c\u5e30\u53ba\u8ba6\u6c1a\u652f\u6368\u5f0f\u5e2c", 90);

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			cardBusiness
					.throwExceptionAndClose(
							errInfo
									+ FM_CN.concat("9\u6786\u902f\u5e6f\u53b9\u8ba1\u6c01\u6520\u6333\u593b\u8d32", 140),
							BusinessException.ErrorMessage.local_message_message_handle_exception,
							false);
		}

		// 与平台交互
		byte[] responseBytes = cardBusiness.interaction(requestBytes, errInfo,
				false, server);

		// The first two response bytes are the platform status code. A shorter response is padded
		// with zero bytes by Arrays.copyOf.
		byte[] code = Arrays.copyOf(responseBytes, 2);

		// The session is finished before the code is checked, so it ends on success and on failure
		// alike.
		this.cardBusiness.businessFinish(false);

		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, code)) {
			// 错误信息
			_errInfo = errInfo + CRCUtil.replace(54, "h\uff4b\u5e39\u53bd\u549d\u5ec7\u954f\u8bb6\u5491\u5ecb\u7843\u007fh")
					+ FM_Bytes.bytesToHexString(responseBytes);

			if (logger != null) {
				logger.error(className, _errInfo);
			}
			// A failure code is returned rather than thrown, so the caller must check for a
			// non-zero result.
			return FM_CN.bcdBytesToInt(code);
		}
		return 0;
	}

	/**
	 * Sends message 4031 with the info type and body, and returns the body tag of the reply. The
	 * server is still looked up under business id 4001.
	 */
	@Override
	public byte[] terminalInfoReport(int infoType, byte[] infoBody)
			throws BusinessException {
		String errInfo = BCCUtil.equals("\u7ed2\u7ae1\u4fe3\u6079\u4e00\u62fb", 184, 116);

		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) {
			logger.info(className, FM_Long.subSequence("\u7e9f\u7ab1\u4fe4\u6063\u4e19\u62bf/&!", 3));
		}

		// Info type must be positive. Zero and negative values are rejected.
		if (infoType <= 0) {
			// 错误信息
			String _errInfo = errInfo
					+ Util4Java.startsWith("\uff01\u4f78\u5126\u76ca\u53db\u6574\u5f0d\u5e62", 4, 107);

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			throw new BusinessException(errInfo
					+ FM_Utils.toString(184, 25, "\uff00\u4f65\u513b\u76d3\u53d2\u6579\u5f40\u5e63"),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		// An empty body is rejected the same way as a null one.
		if (infoBody == null || infoBody.length < 1) {
			// 错误信息
			String _errInfo = errInfo + FM_Bytes.copyValueOf("\uff05\u4f7f\u5170\u768f\u5383\u6567\u5f0f\u5e7b", 132, 86);

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			throw new BusinessException(errInfo
					+ Util4Java.startsWith("\uff07\u4f7c\u5168\u76da\u538d\u6570\u5f53\u5e7a", 2, 81),
					BusinessException.ErrorMessage.local_business_para_error);
		}

		if (cardBusiness == null) {
			if (logger == null) {
				logger = LogFactory.getInstance().getLog();
			}

			// 错误信息
			String _errInfo = errInfo + FM_CN.concat("\uff01\u4e00\u52a6\u5910\u7447\u5bb7\u8c3a\u4e72\u7a2f", 4);

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			throw new BusinessException(errInfo
					+ FM_Exception.getChars(4, 21, "\uff5a\u4e11\u52a1\u5911\u744c\u5637\u5249\u59c2\u5308\u5922\u8d6d"),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler cardMessageHandler = cardBusiness.getMessageHandler();

		if (cardMessageHandler == null) {
			// 错误信息
			String _errInfo = errInfo
					+ FM_Exception.getChars(5, 113, "\uff5b\u6dc0\u6036\u594e\u741d\u5664\u4e27\u7a74");

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			throw new BusinessException(errInfo
					+ Util4Java.startsWith("\uff06\u6d92\u6025\u591e\u744c\u5632\u4e30\u7a20", 1, 48),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 平台地址
		String server = cardBusiness.getServer4Business(4001);

		if (server == null) {
			// 错误信息
			String _errInfo = errInfo
					+ FM_Utils.toString(4, 67, "\u65ae\uff17\u83e9\u5397\u5900\u7441\u768e\u5e3e\u53e0\u5962\u8d33");

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			throw new BusinessException(errInfo
					+ CRCUtil.replace(6, "\u65e2\uff1b\u83ad\u53cb\u5904\u7405\u7682\u5e7a\u53fc\u593e\u8d37"),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		// 业务准备
		cardBusiness.businessReady(errInfo, server);

		// 发送平台的requestPlatform消息
		IMessage platformRequestMessage = cardMessageHandler.createMessage(4031);

		byte[] requestBytes = null;

		try {
			// 信息类型
			ITag infoTypeTag = cardMessageHandler.createTag((byte) 93);
			infoTypeTag.addValue(infoType);
			platformRequestMessage.addTag(infoTypeTag);

			// 信息内容
			ITag infoBodyTag = cardMessageHandler.createTag((byte) -76);
			infoBodyTag.addValue(infoBody);
			platformRequestMessage.addTag(infoBodyTag);

			requestBytes = platformRequestMessage.toBytes();
			System.out.println(FM_Int.split(2, "++2-(1c6")
					+ FM_Bytes.bytesToHexString(requestBytes));

		} catch (FMCommunicationMessageException e) {
			// 错误信息
			String _errInfo = errInfo
					+ BCCUtil.equals("$\u67de\u902c\u5e2d\u53a0\u8bf5\u6c16\u6536\u6376\u5f48\u5e244", 262, 82)
					+ Util4Java.getExceptionInfo(e);

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			this.cardBusiness
					.throwExceptionAndClose(
							errInfo
									+ FM_Bytes.copyValueOf("*\u6780\u9062\u5e33\u53ae\u8beb\u6c58\u6528\u6338\u5925\u8d37", 1, 30),
							BusinessException.ErrorMessage.local_message_message_handle_exception,
							false);
		}

		// 与平台交互
		byte[] responseBytes = cardBusiness.interaction(requestBytes, errInfo,
				false, server);

		byte[] code = Arrays.copyOf(responseBytes, 2);

		// Unlike terminalInfoBack, a failure code here is thrown through throwExceptionAndClose
		// with true instead of being returned.
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, code)) {
			// 错误信息
			String _errInfo = errInfo + FM_Int.split(266, "\uff0d\u5e25\u53bb\u548d\u5ec1\u9553\u8bf0\u54d9\u5e9d\u781f)(")
					+ FM_Bytes.bytesToHexString(responseBytes);

			if (logger != null) {
				logger.error(className, _errInfo);
			}

			this.cardBusiness
					.throwExceptionAndClose(
							errInfo
									+ FM_Utils.toString(2, 21, "\uff5a\u5e78\u53f0\u5911\u744c\u596e\u8d71"),
							BusinessException.ErrorMessage.local_message_platform_business_handle_fail,
							true);
		}

		// The default is a single zero byte. It is returned when the reply holds only the status
		// code or has no tag -76.
		byte[] retoutBody = new byte[1];
		// Bytes after the two-byte code are parsed as a 4031 message. For example, a 10-byte reply
		// gives an 8-byte message body.
		if (responseBytes.length > 2) {
			try {
				IMessage responseMessage = cardMessageHandler.createMessage(
						4031,
						Arrays.copyOfRange(responseBytes, 2,
								responseBytes.length));

				ITag infoBodyTag = responseMessage.getTag4Id(-76);
				if (infoBodyTag != null) {
					retoutBody = infoBodyTag.getBytesVal();
				}
			} catch (FMCommunicationMessageException e) {
				// 错误信息
				String _errInfo = errInfo
						+ FM_Int.split(2, "\uff55\u89ad\u67d3\u5e2b\u53bd\u548f\u5e83\u657c\u636f\u5f14\u5e33\uff1a")
						+ FM_Bytes.bytesToHexString(responseBytes);

				if (logger != null) {
					logger.warn(className, _errInfo);
				}

				// A reply that cannot be parsed is reported as invalid command data.
				this.cardBusiness
						.throwExceptionAndClose(
								errInfo
										+ FM_Int.split(5, "\uff50\u89b2\u67d6\u5e28\u53a0\u5488\u5e8e\u657f\u636a\u5928\u8d2b"),
								BusinessException.ErrorMessage.local_message_command_data_invaild,
								false);
			}
		}

		return retoutBody;
	}

	/**
	 * Syncs station data through syncStationInfo using the server for business id 1122, and
	 * returns its result unchanged.
	 */
	@Override
	public int updateStationInfo() throws BusinessException {
		String errInfo = FM_Int.split(3, "\u576a\u948e\u7a9d\u70e0\u4faf\u602c\u66ec\u65bd");

		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (cardBusiness == null) {
			// 错误信息
			String _errInfo = errInfo
					+ BCCUtil.equals("\uff0b\u4e10\u52ac\u5914\u7415\u5bef\u8c78\u4e26\u7a65", 5, 3);

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			throw new BusinessException(errInfo
					+ FM_Long.subSequence("\uff0e\u4e13\u52b1\u5913\u7418\u566d\u5211\u59d8\u530c\u5970\u8d6d", 270),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler cardMessageHandler = cardBusiness.getMessageHandler();

		if (cardMessageHandler == null) {
			// 错误信息
			String _errInfo = errInfo
					+ FM_Utils.toString(280, 48, "\uff00\u6d94\u6023\u5918\u744a\u5634\u4e36\u7a26");

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			// These two exceptions carry their own message text instead of errInfo plus a suffix.
			throw new BusinessException(
					BCCUtil.equals("\u4e1d\u52eb\u8bef\u5345\u67f6\u8bb4\u65af\uff10\u6d97\u606d\u5941\u744e\u5663\u4e34\u7a2b", 5, 99),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		LocalDataHandler localDataHandler = this.cardBusiness
				.getLocalDataHandler();
		// A local data handler is required because syncStationInfo writes the station data through
		// it.
		if (localDataHandler == null) {
			// 错误信息
			String _errInfo = errInfo
					+ FM_Bytes.copyValueOf("\uff0a\u673d\u572c\u6577\u637c\u5919\u744e\u563b\u4e64\u7a33", 1, 11);

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			throw new BusinessException(
					Util4Java
							.startsWith("\u4e17\u52fe\u8bf3\u5316\u67b0\u8ba5\u65ef\uff07\u6731\u573f\u6571\u633d\u5941\u7451\u5621\u4e21\u7a77", 4, 114),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 平台地址
		String server = cardBusiness.getServer4Business(1122);

		if (server == null) {
			// 错误信息
			String _errInfo = errInfo
					+ FM_Int.split(4, "\u65ad\uff5c\u83f2\u538c\u594b\u7442\u769d\u5e7d\u53f3\u5929\u8d28");

			if (logger != null) {
				logger.warn(className, _errInfo);
			}

			throw new BusinessException(errInfo
					+ FM_Exception.getChars(5, 4, "\u65a1\uff57\u83e8\u53d5\u5903\u740d\u768b\u5e60\u53e7\u592a\u8d3a"),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		int ret = syncStationInfo(cardMessageHandler, server, localDataHandler);

		this.cardBusiness.businessReady(errInfo, server);
		this.cardBusiness.businessFinish(false);

		return ret;
	}

}
