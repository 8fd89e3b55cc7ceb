package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.PayOrder;
import cn.com.melrevik.tsm.business.bean.PreDepositInfo;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Card-app trade calls against the platform. Each call builds a tagged request, sends it through
 * cardBusiness.interaction, checks the first two reply bytes against the success code and parses
 * the rest with the handler.
 */
public class CardAppTradeImpl implements CardAppTrade {

	private String appId;

	/**
	 * Stays null unless set elsewhere, so every log call is guarded and logging is simply skipped.
	 */
	FMLog logger = null;

	private final String className = CardAppTradeImpl.class.getName();

	private CardBusinessBasic cardBusiness;


	/**
	 * Fetches the pre-deposit summary for one card. Missing reply tags leave the matching field
	 * unset instead of failing.
	 */
	private final PreDepositInfo queryPreDepositInfo(EnumCardAppType cardAppType , String ICCID , IMessageHandler handler , String proxyTSMId) throws BusinessException {
		final String logPrefix = BCCUtil.equals("\u989c\u7f38\u9185\u4ff3\u607f\u67ab\u8bae", 150, 94);
		byte[] bs = null;
		PreDepositInfo result = new PreDepositInfo();
		try {
			// Request 0x489 (1161) carries the app type tag and the ICCID under tag (byte)-119,
			// i.e. 0x89.
			IMessage message = handler.createMessage(0x489);
			ITag typeITag = handler.createTag((byte) 14);
			typeITag.addValue(cardAppType.getId());
			message.addTag(typeITag);
			ITag cardICCIDTag = handler.createTag((byte) -119);
			cardICCIDTag.addValue(ICCID);
			message.addTag(cardICCIDTag);
			bs = message.toBytes();
		} catch (FMCommunicationMessageException logger2) {
			if(logger != null){
				logger.warn(className , logPrefix + FM_Utils.toString(310, 84, "&\u67da\u9072\u5e75\u53aa\u8bb9\u6c40\u6526\u6324\u51e4\u73e2\u5f44\u5e22\uff54") + Util4Java.getExceptionInfo(logger2));
			}
			cardBusiness.throwExceptionAndClose(logPrefix + CRCUtil.replace(3, "=\u6790\u9037\u5e69\u53ed\u8bf7\u6c41\u6576\u6367\u51f6\u73bf\u5923\u8d30"), BusinessException.ErrorMessage.local_message_message_handle_exception , false);
		}

		// The same log prefix labels the exchange, so its log lines match the ones above.
		byte[] response = cardBusiness.interaction(bs , logPrefix , false , proxyTSMId);

		// Arrays.copyOf pads with zeros when the reply is shorter than two bytes, so a short reply
		// fails the success check.
		final byte[] respCode = Arrays.copyOf(response, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {

			if(logger != null){
				logger.error(className , logPrefix + FM_Long.subSequence("\uff5b\u5e2d\u53f5\u54c1\u5e87\u9503\u8bee\u54c5\u5e9b\u7817'd", 3) + FM_Bytes.bytesToHexString(response));
			}

			cardBusiness.throwExceptionAndClose(logPrefix + CRCUtil.replace(286, "\uff00\u5e7c\u53e2\u5911\u741e\u592a\u8d3b"), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)) , true);
		}

		try {
			// The body starts after the two-byte code, so a two-byte reply parses as an empty
			// message.
			IMessage message = handler.createMessage(0x489, Arrays.copyOfRange(response, 2, response.length));
			// Tags 90 and 91 are each optional. An absent tag is only logged at warn level.
			ITag total =message.getTag4Id(90);
			if(total != null){
				result.setTotal(FM_Bytes.bytesToInt(total.getBytesVal()));
			}else{
				if(logger != null){
					logger.warn(className , logPrefix + Util4Java.startsWith("'\u65e1\uff4f\u6725\u531e\u546c\u9897\u7f71\u919a\u602c\u98de", 2, 44));
				}
			}
			ITag price = message.getTag4Id(91);
			if(price != null){
				result.setBlance(FM_Bytes.bytesToInt(price.getBytesVal()));
			}else{
				if(logger != null){
					logger.warn(className , logPrefix + FM_Exception.getChars(158, 16, "<\u65f6\uff1c\u676a\u5355\u546b\u98d4\u7f6e\u91c1\u4f59\u988d"));
				}
			}
		} catch (FMCommunicationMessageException logger1) {
			if(logger != null){
				logger.warn(className , logPrefix + FM_Int.split(1, "\uff54\u89ae\u67d2\u5e24\u53bc\u548c\u5e82\u657b\u636e\u5f17\u5e32\uff45") + FM_Bytes.bytesToHexString(response));
			}
			cardBusiness.throwExceptionAndClose(logPrefix + FM_CN.concat("o\u89b3\u67cd\u5e39\u53a7\u54c9\u5e85\u656e\u6365\u5929\u8d60", 186), BusinessException.ErrorMessage.local_message_command_data_invaild , false);
		};

		return result;
	}

	/**
	 * Lists the pre-deposits for one card. A successful reply with no data gives an empty list,
	 * not null.
	 */
	private final List<PreDepositInfo> listPreDeposits(EnumCardAppType cardAppType , String ICCID , IMessageHandler handler , String proxyTSMId) throws BusinessException {
		final String logPrefix = BCCUtil.equals("\u9881\u7f71\u91c8\u4fb2\u6022\u67e2\u8be3", 3, 26);
		byte[] bs = null;
		try {
			IMessage message = handler.createMessage(0x48A);
			ITag typeITag = handler.createTag((byte) 14);
			typeITag.addValue(cardAppType.getId());
			message.addTag(typeITag);
			ITag cardICCIDTag = handler.createTag((byte) -119);
			cardICCIDTag.addValue(ICCID);
			message.addTag(cardICCIDTag);
			bs = message.toBytes();
		} catch (FMCommunicationMessageException logger2) {
			if(logger != null){
				logger.warn(className , logPrefix + FM_CN.concat("g\u67dc\u9065\u5e21\u53af\u8bfb\u6c5b\u6576\u637d\u51ba\u73fd\u5f58\u5e7f\uff4e", 322) + Util4Java.getExceptionInfo(logger2));
			}
			cardBusiness.throwExceptionAndClose(logPrefix + BCCUtil.equals("(\u67cb\u907a\u5e36\u53e0\u8bec\u6c44\u6521\u6332\u51bd\u73a2\u592c\u8d2d", 2, 107), BusinessException.ErrorMessage.local_message_message_handle_exception , false);
		}

		byte[] response = cardBusiness.interaction(bs , logPrefix , false , proxyTSMId);;

		final byte[] respCode = Arrays.copyOf(response, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {

			if(logger != null){
				logger.error(className , logPrefix + FM_CN.concat("\uff01\u5e69\u53f7\u54d9\u5ed5\u9557\u8bb4\u5485\u5ec1\u78035<", 4) + FM_Bytes.bytesToHexString(response));
			}
			cardBusiness.throwExceptionAndClose(logPrefix + FM_Long.subSequence("\uff1c\u5e64\u53ee\u5941\u744a\u5962\u8d7f", 60), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)) , true);
		}

		List<PreDepositInfo> result = new ArrayList<PreDepositInfo>();

		try {
			IMessage message = handler.createMessage(0x48A, Arrays.copyOfRange(response, 2, response.length));
			// (byte)-105 is 0x97, the list tag whose item tags hold one record each.
			ITag tag = message.getTag4Id(-105);
			if(tag != null){
				ITag[] items = tag.getItemTags();

				// An empty item array is logged at warn level, while a missing list tag is logged
				// only at debug level.
				if(items == null || items.length < 1){
					if(logger != null){
						logger.warn(className , logPrefix + FM_Exception.getChars(5, 84, "{\u98d6\u5eb9\u4fb2\u6028\u96dd\u5447\u4e79\u7a6d"));
					}
					return result;
				}else{
					for (ITag ele : items) {
						// Null items and items that PreDepositInfo.fromTag turns into null are
						// dropped, so the list may hold fewer entries than the reply.
						if(ele == null){
							continue;
						}
						PreDepositInfo tmpPreDeposite = PreDepositInfo.fromTag(ele);
						if(tmpPreDeposite != null){
							result.add(tmpPreDeposite);
						}
					}
					return result;
				}
			}else{
				if(logger != null){
					logger.debug(className , logPrefix + BCCUtil.equals("/\u6cf2\u674a\u5baa\u5ed7\u7697\u989e\u5eb5\u4fe2\u603c", 1, 112));
				}
				return result;
			}
		} catch (FMCommunicationMessageException logger1) {
			if(logger != null){
				logger.warn(className , logPrefix + CRCUtil.replace(4, "\uff1e\u89f6\u6788\u5e68\u53ee\u54cc\u5e90\u6577\u6364\u5f0f\u5e28\uff09") + FM_Bytes.bytesToHexString(response));
			}
			cardBusiness.throwExceptionAndClose(logPrefix + BCCUtil.equals("(\u89f4\u679a\u5e6e\u53a0\u548e\u5ec2\u6579\u6372\u593e\u8d67", 2, 19), BusinessException.ErrorMessage.local_message_command_data_invaild , false);
		};

		return result;
	}

	/**
	 * Sends request 1142 with the amount, the trade type and the main-order bytes, and returns the
	 * order built from reply tag 96, or null when that tag is absent.
	 */
	private final MainOrder createMainOrder(int transactionAmount , int transactionType , byte[] additionalInfo , byte[] mainOrderBytes , IMessageHandler handler , String proxyTSMId) throws BusinessException {
		final String logPrefix = FM_Long.subSequence("\u6d6c\u52f6\u8ba7\u5359\u7520\u8bed", 3);
		IMessage tsmMsg = handler.createMessage(1142);
		byte[] order = null;
		try {
			ITag amoutTag = handler.createTag((byte) 30);
			amoutTag.addValue(transactionAmount);
			tsmMsg.addTag(amoutTag);
			ITag typeTag = handler.createTag((byte) 14);
			typeTag.addValue(transactionType);
			tsmMsg.addTag(typeTag);
			// Tag 71 is added only for non-null, non-empty extra info. An empty array is the same
			// as none.
			if(additionalInfo != null && additionalInfo.length > 0){
				ITag ai = handler.createTag((byte) 71);
				ai.addValue(additionalInfo);
				tsmMsg.addTag(ai);
			}
			// (byte)-76 is 0xB4 and carries mainOrderBytes unchanged.
			ITag mmoTag = handler.createTag((byte) -76);
			mmoTag.addValue(mainOrderBytes);
			tsmMsg.addTag(mmoTag);
			order = tsmMsg.toBytes();
		} catch (FMCommunicationMessageException logger1) {
			if(logger != null){
				logger.warn(className , logPrefix + FM_Exception.getChars(148, 119, "\u65f0\uff51\u6ddc\u6024\u5946\u745f\u5638\u51bd\u73ae\u5f17\u5e34\uff19") + Util4Java.getExceptionInfo(logger1));
			}
			cardBusiness.throwExceptionAndClose(logPrefix + FM_Utils.toString(3, 6, "\u65a1\uff51\u6d8b\u6066\u590b\u7413\u5673\u51fb\u73b7\u5f0f\u5e2b") , BusinessException.ErrorMessage.local_message_message_handle_exception , false);
		}

		byte[] mainOrder = cardBusiness.interaction(order , logPrefix , false , proxyTSMId);;

		// Unlike Arrays.copyOf, System.arraycopy throws ArrayIndexOutOfBoundsException on a reply
		// shorter than two bytes.
		byte[] respCode = new byte[2];
		System.arraycopy(mainOrder, 0, respCode, 0, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {

			if(logger != null){
				logger.error(className , logPrefix + FM_Exception.getChars(288, 42, "\u65e4\uff10\u5e35\u53e0\u591e\u7442\u593f\u8d3dx,") + FM_Bytes.bytesToHexString(mainOrder));
			}
			cardBusiness.throwExceptionAndClose(logPrefix + FM_Long.subSequence("\u65af\uff0c\u5e74\u53fe\u5911\u741a\u5932\u8d2f", 5), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)) , false);
		}

		MainOrder result = null;

		try {
			// The reply body is read as message 1112, not as the request id.
			IMessage message = handler.createMessage(1112, Arrays.copyOfRange(mainOrder, 2, mainOrder.length));
			ITag tag = message.getTag4Id(96);
			if(tag != null){
				result = MainOrder.fromTag(tag);
			}
		} catch (FMCommunicationMessageException logger1) {
			if(logger != null){
				logger.error(className , logPrefix + BCCUtil.equals("\u65f0\uff0c\u89f9\u67c4\u5e3d\u53f8\u54cf\u5e88\u51ac\u73e0\u5f08\u5e3c$x", 4, 26) + Util4Java.getExceptionInfo(logger1));
			}
			cardBusiness.throwExceptionAndClose(logPrefix + FM_Bytes.copyValueOf("\u65fe\uff0c\u89bb\u67c0\u5e3b\u53b0\u5495\u5ec4\u5979\u8d65", 3, 120) , BusinessException.ErrorMessage.local_message_message_handle_exception , false);
		};

		return result;
	}

	/**
	 * Lists pay orders. Status and app type are filters that are sent only when non-null, while
	 * the date type and the PAY order type are always sent.
	 */
	private final List<PayOrder> listPayOrders(EnumOrderStatus orderStatue , int type , EnumCardAppType cardAppType , IMessageHandler handler , String proxyTSMId) throws BusinessException {
		byte[] payOrderCommandData = null;
		try {
			IMessage message = handler.createMessage(1134);

			if(orderStatue != null){
				ITag state = handler.createTag((byte) 92);
				// The status id is narrowed to one byte, so only its low 8 bits go out. For
				// example, an id of 0x105 is sent as 0x05.
				state.addValue(new byte[] {(byte) orderStatue.getId()});
				message.addTag(state);
			}


			ITag datetypeTag = handler.createTag((byte) 38);
			datetypeTag.addValue(type);
			message.addTag(datetypeTag);

			if(cardAppType != null){
				ITag typeTag = handler.createTag((byte) 14);
				typeTag.addValue(cardAppType.getId());
				message.addTag(typeTag);
			}

			// Tag 101 is fixed to PAY, so this call never returns other order types.
			ITag ordertypeTag = handler.createTag((byte) 101);
			ordertypeTag.addValue(EnumOrderType.PAY.getId());
			message.addTag(ordertypeTag);

			payOrderCommandData = message.toBytes();
		} catch (FMCommunicationMessageException logger1) {
			if(logger != null){
				logger.warn(className , CRCUtil.replace(200, "\u6579\u4e81\u8bfe\u530a\u67a7\u8ba7\u65beg\u67ca\u9071\u5e27\u53a7\u8bad\u6c1f\u6570\u636d\u51fc\u73b9\u5f0e\u5e37\uff08") + Util4Java.getExceptionInfo(logger1));
			}
			cardBusiness.throwExceptionAndClose(FM_Int.split(2, "\u6576\u4e96\u8be1\u530d\u67a8\u8ba0\u65e1 \u6785\u9036\u5e78\u53f0\u8ba2\u6c08\u652f\u633a\u51b3\u73ae\u5922\u8d2d"), BusinessException.ErrorMessage.local_message_message_handle_exception , false);
		}

		// This call has no logPrefix variable, so the interaction label is built inline.
		byte[] response = cardBusiness.interaction(payOrderCommandData , BCCUtil.equals("\u652f\u4edf\u8bac\u5340\u67f9\u8ba1\u65bc", 158, 7) , false , proxyTSMId);
		byte[] respCode = Arrays.copyOf(response, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {

			if(logger != null){
				logger.error(className , FM_CN.concat("\u6524\u4ec0\u8ba7\u5347\u67fa\u8bae\u65af\uff4a\u5e20\u53f0\u54c0\u5e8e\u951e\u8bfb\u548c\u5eda\u785aru", 2) + FM_Bytes.bytesToHexString(response));
			}

			cardBusiness.throwExceptionAndClose(FM_Int.split(1, "\u6577\u4e95\u8be0\u5302\u67a9\u8ba3\u65e0\uff07\u5e73\u53e5\u590e\u7459\u5965\u8d6c"), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)) , true);
		}

		List<PayOrder> result = new ArrayList<PayOrder>();

		try {
			// Reply message 1132 keeps its orders as item tags under tag 100.
			IMessage message = handler.createMessage(1132, Arrays.copyOfRange(response, 2, response.length));
			ITag tag = message.getTag4Id(100);
			if(tag != null){
				ITag[] items = tag.getItemTags();

				// A missing tag 100 and an empty item array both give an empty list and are logged
				// at warn level.
				if(items == null || items.length < 1){
					if(logger != null){
						logger.warn(className , FM_Int.split(2, "\u6576\u4e96\u8be1\u530d\u67a8\u8ba0\u65e1 \u5e72\u53e6\u54c6\u5e94\u4e6f\u7a30"));
					}
					return result;
				}else{
					// Null items and unparsable items are skipped in the same way as in
					// listPreDeposits.
					for (ITag ele : items) {
						if(ele == null){
							continue;
						}
						PayOrder tmpPayOrder = PayOrder.fromTag(ele);
						if(tmpPayOrder != null){
							result.add(tmpPayOrder);
						}
					}
					return result;
				}
			}else{
				if(logger != null){
					logger.warn(className , FM_Utils.toString(2, 48, "\u6579\u4ede\u8bf4\u5353\u67f3\u8ba4\u65e0j\u5e25\u53f6\u6cf7\u670f\u6539\u4e9e\u8bb4\u5313\u8be6\u5f53"));
				}
				return result;
			}
		} catch (FMCommunicationMessageException logger1) {
			if(logger != null){
				logger.warn(className , FM_Bytes.copyValueOf("\u6525\u4e8e\u8ba0\u531b\u67ff\u8be4\u65a4\uff12\u89a9\u6786\u5e71\u53be\u54d7\u5ed2\u6562\u6330\u5f48\u5e2e\uff58", 5, 76) + FM_Bytes.bytesToHexString(response));
			}
			cardBusiness.throwExceptionAndClose(FM_Exception.getChars(330, 100, "\u6533\u4ed8\u8ba6\u531d\u67a9\u8bf2\u65e2\uff54\u89bf\u67d0\u5e77\u53f8\u5481\u5ec4\u6564\u6376\u596d\u8d65"), BusinessException.ErrorMessage.local_message_command_data_invaild , false);
		};

		return result;
	}
}
