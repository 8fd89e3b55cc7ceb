package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.Notice;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 有关卡片上应用个人交易的业务
 * 
 */
public class CardAppTradeImpl implements CardAppTrade {
	FMLog logger = null;
	private final String className = CardAppTradeImpl.class.getName();
	private CardBusinessBasic cardBusiness;

	@Override
	public List<Notice> getNotices(int tagExtendData) throws BusinessException {
		String msgid = null;
		msgid = CRCUtil.replace(3, "");
		byte[] commandData = null;
		byte[] resp = null;
		if (cardBusiness == null) {
			// 获取日志实例
			if (logger == null) {
				logger = LogFactory.getInstance().getLog();
			}

			if (logger != null)
				logger.warn(
						CardAppTradeImpl.class.getName(),
						FM_Utils.toString(3, 74, ""));

			throw new BusinessException(CRCUtil.replace(90, ""),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler msgHandler = cardBusiness.getMessageHandler();

		if (msgHandler == null) {
			if (logger != null)
				logger.warn(className,
						Util4Java.startsWith("", 5, 93));

			throw new BusinessException(FM_Exception.getChars(1, 22,
					""), BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		String serverName = this.cardBusiness.getServer4Business(1311);
		if (serverName == null) {
			if (logger != null)
				logger.warn(
						CardAppTradeImpl.class.getName(),
						msgid
								+ BCCUtil.equals("",
										1, 35));

			throw new BusinessException(msgid
					+ FM_Utils.toString(5, 123, ""),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}

		this.cardBusiness.businessReady(msgid, serverName);

		IMessage msg = msgHandler
				.createMessage(1311);
		try {
			ITag tagNo = msgHandler.createTag((byte) 49);
			tagNo.addValue(FM_Bytes.intToBytes(tagExtendData,
					8));
			msg.addTag(tagNo);

			commandData = msg.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(CardAppTradeImpl.class.getName(),
						FM_CN.concat("", 102)
								+ Util4Java.getExceptionInfo(e));

			cardBusiness
					.throwExceptionAndClose(
							FM_Utils.toString(152, 18, ""),
							BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}

		resp = cardBusiness.interaction(commandData, msgid,
				false, serverName);

		if ((resp == null) || (resp.length < 2)) {
			if (logger != null)
				logger.warn(CardAppTradeImpl.class.getName(),
						Util4Java.startsWith("", 5, 23));

			cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 4),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}

		byte[] respCode = new byte[2];
		System.arraycopy(resp, 0, respCode, 0, 2);
		/** 如果响应码不成功 */
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
			if (logger != null)
				logger.warn(CardAppTradeImpl.class.getName(),
						CRCUtil.replace(44, "") + FM_Bytes.bytesToHexString(resp));

			cardBusiness
					.throwExceptionAndClose(
							FM_Bytes.copyValueOf("", 3, 81),
							BusinessException.ErrorMessage.instance(FM_Bytes
									.bytesToHexString(respCode)), false);
		}

		List<Notice> notices = new ArrayList<Notice>();
		try {
			IMessage serverResp = msgHandler.createMessage(
					1311,
					Arrays.copyOfRange(resp, 2,
							resp.length));

			ITag noticeTag = serverResp
					.getTag4Id(-109);
			if (noticeTag != null) {
				ITag[] tags = noticeTag.getItemTags();
				if (tags != null) {
					for (ITag tag : tags) {
						if (tag != null) {
							Notice notice = new Notice();
							switch (tag.getId()) {
							case -110:
								ITag[] ts = tag.getItemTags();
								notice.setType(Notice.NOTICE_TXT);
								for (ITag t : ts) {
									switch (t.getId()) {
									case 49:
										notice.setNo(FM_Bytes.bytesToInt(t
												.getBytesVal()));
										break;
									case 50:
										notice.setTitle(t.getStringVal());
										break;
									case 54:
										notice.setStartDate(t.getStringVal());
										break;
									case 55:
										notice.setEndDate(t.getStringVal());
										break;
									case 52:
										notice.setContent(t.getStringVal());
										break;
									}
								}
								break;
							case -108:
								ITag[] ts2 = tag.getItemTags();
								notice.setType(Notice.NOTICE_UNSOLVED);
								for (ITag t : ts2) {
									if (t == null) {
										continue;
									}
									switch (t.getId()) {
									case 17:
										notice.setOrder(t.getBytesVal());
										break;
									}
								}
								break;
							default:
								// other tags are not notices
								continue;
							}
							notices.add(notice);
						}
					}
				}
			}
		} catch (FMCommunicationMessageException e) {
			if (logger != null)
				logger.warn(CardAppTradeImpl.class.getName(),
						FM_Utils.toString(174, 51, "")
								+ FM_Bytes.bytesToHexString(resp));
			cardBusiness.throwExceptionAndClose(
					BCCUtil.equals("", 102, 27), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}

		cardBusiness.businessFinish(false);
		return notices;
	}

	@Override
	public String getTime4Validity(EnumCardAppType tslCardType) throws BusinessException {
		// 获取日志实例
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null)
			logger.info(CardAppTradeImpl.class.getName(),
					FM_Int.split(302, ""));

		CardManager cardManager = CardManagerFactory.instance().getCardManager(
				tslCardType);
		if (cardManager == null) {
			return null;
		}

		ApduHandler apduHandler = this.cardBusiness.getApduHandler();
		if (apduHandler == null) {
			if (logger != null)
				logger.error(CardAppTradeImpl.class.getName(),
						FM_Exception.getChars(3, 118,
								""));

			cardBusiness
					.throwExceptionAndClose(
							FM_Utils.toString(218, 18, ""),
							BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}

		if (apduHandler.isConnect()) {
			if (logger != null)
				logger.error(CardAppTradeImpl.class.getName(),
						CRCUtil.replace(326, ""));

			cardBusiness
					.throwExceptionAndClose(
							FM_Long.subSequence("", 136),
							BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		} else if (!apduHandler.connect()) {
			if (logger != null)
				logger.error(CardAppTradeImpl.class.getName(),
						CRCUtil.replace(94, ""));

			cardBusiness
					.throwExceptionAndClose(
							Util4Java.startsWith("", 162, 79),
							BusinessException.ErrorMessage.local_message_apdu_execute_exception,
							true);
		}

		cardManager.setApduHandler(apduHandler);

		String timeStr = null;
		try {
			timeStr = cardManager.getTime4Validity();
		} catch (BusinessException e) {
			if (logger != null)
				logger.error(
						CardAppTradeImpl.class.getName(),
						FM_Bytes.copyValueOf("", 4, 116));

			cardBusiness
					.throwExceptionAndClose(
							FM_Int.split(3, ""),
							BusinessException.ErrorMessage.local_message_apdu_execute_exception,
							true);

		} finally {
			apduHandler.close();
		}
		return timeStr;
	}

	@Override
	public boolean isLock4Consume(EnumCardAppType tslCardType)
			throws BusinessException {
		// 获取日志实例
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null)
			logger.info(CardAppTradeImpl.class.getName(),
					FM_CN.concat("", 258));
		String prefix = FM_Utils.toString(5, 34, "");
		CardManager cardManager = CardManagerFactory.instance().getCardManager(
				tslCardType);

		boolean flag = false;
		if (cardManager == null) {
			if (logger != null)
				logger.error(CardAppTradeImpl.class.getName(),
						prefix + CRCUtil.replace(4, ""));

			cardBusiness.throwExceptionAndClose(
					prefix + FM_Int.split(80, ""),
					BusinessException.ErrorMessage.local_business_no_card_app_type, false);
		}

		ApduHandler apduHandler = this.cardBusiness.getApduHandler();
		if (apduHandler == null) {
			if (logger != null)
				logger.error(CardAppTradeImpl.class.getName(),
						prefix + Util4Java.startsWith("", 4, 4));

			cardBusiness
					.throwExceptionAndClose(
							prefix + FM_Long.subSequence("", 86),
							BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}

		if (apduHandler.isConnect()) {
			if (logger != null)
				logger.error(CardAppTradeImpl.class.getName(),
						prefix + FM_Utils.toString(2, 70, ""));

			cardBusiness.throwExceptionAndClose(
					prefix + FM_Int.split(112, ""),
					BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		} else if (!apduHandler.connect()) {
			if (logger != null)
				logger.error(CardAppTradeImpl.class.getName(), prefix
						+ FM_CN.concat("", 5));

			cardBusiness
					.throwExceptionAndClose(
							prefix + FM_Bytes.copyValueOf("", 188, 120),
							BusinessException.ErrorMessage.local_message_apdu_execute_exception,
							true);
		}

		cardManager.setApduHandler(apduHandler);
		try {
			flag = cardManager.isLock4Consume();
		} catch (BusinessException e) {
			if (logger != null)
				logger.error(CardAppTradeImpl.class.getName(), prefix
						+ FM_CN.concat("", 3));

			cardBusiness
					.throwExceptionAndClose(
							prefix + FM_Utils.toString(3, 117, ""),
							BusinessException.ErrorMessage.local_message_apdu_execute_exception,
							true);
		} finally {
			apduHandler.close();
		}
		return flag;
	}

	@Override
	public boolean isLock4Load(EnumCardAppType tslCardType)
			throws BusinessException {
		// 获取日志实例
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}

		if (logger != null)
			logger.info(CardAppTradeImpl.class.getName(),
					Util4Java.startsWith("", 182, 34));
		String prefix = FM_Utils.toString(5, 32, "");
		CardManager cardManager = CardManagerFactory.instance().getCardManager(
				tslCardType);

		boolean flag = false;
		if (cardManager == null) {
			if (logger != null)
				logger.warn(CardAppTradeImpl.class.getName(),
						prefix + FM_CN.concat("", 4));

			cardBusiness.throwExceptionAndClose(
					prefix + CRCUtil.replace(290, ""),
					BusinessException.ErrorMessage.local_business_no_card_app_type, false);
		}

		ApduHandler apduHandler = this.cardBusiness.getApduHandler();
		if (apduHandler == null) {
			if (logger != null)
				logger.error(CardAppTradeImpl.class.getName(),
						prefix + FM_CN.concat("", 2));

			cardBusiness
					.throwExceptionAndClose(
							prefix + FM_Long.subSequence("", 4),
							BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}

		if (apduHandler.isConnect()) {
			if (logger != null)
				logger.error(CardAppTradeImpl.class.getName(),
						prefix + FM_CN.concat("", 2));

			cardBusiness.throwExceptionAndClose(
					prefix + Util4Java.startsWith("", 270, 15),
					BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		} else if (!apduHandler.connect()) {
			if (logger != null)
				logger.error(CardAppTradeImpl.class.getName(),
						prefix + FM_Int.split(3, ""));

			cardBusiness
					.throwExceptionAndClose(
							prefix + CRCUtil.replace(300, ""),
							BusinessException.ErrorMessage.local_message_apdu_execute_exception,
							true);
		}

		cardManager.setApduHandler(apduHandler);
		try {
			flag = cardManager.isLock4Load();
		} catch (BusinessException e) {
			if (logger != null)
				logger.error(CardAppTradeImpl.class.getName(),
						prefix + FM_Utils.toString(252, 99, ""));

			cardBusiness
					.throwExceptionAndClose(
							prefix + CRCUtil.replace(246, ""),
							BusinessException.ErrorMessage.local_message_apdu_execute_exception,
							true);
		} finally {
			apduHandler.close();
		}
		return flag;
	}
}
