/*
 * Runs one request and reply exchange with a remote platform per public method, all through a
 * shared CardBusinessBasic. Each method takes the same steps in the same order. It fetches the
 * logger if needed, checks that cardBusiness and its message handler exist, and validates its
 * arguments. It then looks up a server address with getServer4Business, calls businessReady with
 * that address, builds a tagged IMessage, and sends its bytes with interaction. The first two
 * reply bytes are compared with Constants.RespCodeonse4Platform.SUCESS. Except in
 * applyForElectronicTakeUp, the rest of the reply is parsed into a message built with the
 * request's message id, and its tags are mapped into result beans.
 */
package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.BusinessExtend;
import cn.com.melrevik.tsm.business.bean.ElectronicAndActivity;
import cn.com.melrevik.tsm.business.bean.ElectronicTakeUp;
import cn.com.melrevik.tsm.business.bean.IdentifyingCode;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.PromotionMessage;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;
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
 * Keeps no per-call state besides the logger and hands all transport and session work to
 * cardBusiness. Every business method therefore needs the object built with a non-null
 * CardBusinessBasic, or it fails with local_business_init_fail before sending anything.
 */
public class BusinessExtendImpl implements BusinessExtend {
	/**
	 * Set in the constructor and fetched again at the start of each method if it is still null.
	 * Every use is guarded by a null check, so the methods still run when no logger is available.
	 */
	FMLog logger = null;
	private final String logTag = CardAppTradeImpl.class.getName();
	/**
	 * Supplies the message handler, the server lookup, session setup, transport and error-closing
	 * that every method relies on. It is not reassigned after construction, but it may be null.
	 */
	private CardBusinessBasic cardBusiness ;

	/**
	 * A null cardBusiness is accepted here and is only detected when a business method is called.
	 */
	public BusinessExtendImpl(CardBusinessBasic cardBusiness) {
		this.cardBusiness = cardBusiness;
		logger = LogFactory.getInstance().getLog();
	}

	/**
	 * 领取一张电子票券
	 */
	@Override
	public int applyForElectronicTakeUp(byte[] takeUpData, byte[] takeUpExtra) throws BusinessException {

		// Prefix put in front of every log line and exception message this method produces, so
		// that failures from different methods can be told apart.
		String error_head = FM_Bytes.copyValueOf("\u757a\u5b4a\u523d\u7523\u98dd", 202, 107);
		// Fetched again here because the field may still be null, for example when the constructor
		// could not get a logger.
		if(this.logger == null) this.logger = LogFactory.getInstance().getLog();
		if(logger!=null)logger.info(logTag, FM_Bytes.copyValueOf("\u753f\u5b40\u522e\u752f\u9884& :", 5, 6));
		// 业务未实现
		if (this.cardBusiness == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Bytes.copyValueOf("\uff0b\u4e45\u52b6\u590b\u7441\u5be6\u8c76\u4e75\u7a3d", 2, 88));
			// Thrown directly instead of through throwExceptionAndClose, because there is no
			// cardBusiness to route the error through.
			throw new BusinessException(error_head
					+ BCCUtil.equals("\uff0f\u4e1d\u52aa\u590b\u7415\u567f\u5206\u59d4\u5315\u5936\u8d2e", 1, 4), BusinessException.ErrorMessage.local_business_init_fail);
		}

		// 检测消息处理器
		IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
		// The handler creates both the outgoing message and its tags, and later parses the reply,
		// so nothing can go on without it.
		if (messageHandler == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + CRCUtil.replace(5, "\uff1f\u6d9e\u6076\u5918\u7419\u566a\u4e3f\u7a72"));
			throw new BusinessException(error_head
					+ BCCUtil.equals("\uff09\u6dd1\u6062\u5905\u7453\u5661\u4e67\u7a2b", 3, 84), BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 检查业务参数
		// 检查票券数据
		if (takeUpData == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + CRCUtil.replace(5, "\uff1f\u6cb7\u6710\u4f3c\u517a\u7537\u5b55\u5230\u680c\u8bc8"));
			// Only null is rejected; an empty takeUpData array passes and is sent as an empty tag
			// 0x70.
			throw new BusinessException(error_head
					+ FM_Bytes.copyValueOf("\uff04\u6cbf\u675d\u4f2a\u5125\u7523\u5b1c\u523a\u681f\u8b88", 3, 54), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// 检查附加数据
		if (takeUpExtra == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Bytes.copyValueOf("\uff04\u6cf1\u6751\u4f60\u516d\u7525\u5b08\u5278\u7c33\u579b", 3, 104));
			throw new BusinessException(error_head
					+ CRCUtil.replace(2, "\uff1c\u6cb2\u671f\u4f39\u5179\u752a\u5b52\u523d\u7c73\u5780"), BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取服务器地址
		String retURL = this.cardBusiness.getServer4Business(4611);
		// A null address stops the call before businessReady, so no session is prepared. Otherwise
		// businessReady gets the same error_head and address that interaction receives later.
		if (retURL == null) {
			// 记录日志
			if (this.logger != null)
				this.logger.warn(logTag, error_head
						+ FM_Utils.toString(250, 34, "\u65b8\uff1c\u83a5\u5382\u5952\u741e\u769e\u5e2f\u53ae\u5931\u8d67"));
			// 抛出异常
			throw new BusinessException(error_head
        					 + FM_Int.split(4, "\u65ad\uff5c\u83f2\u538c\u594b\u7442\u769d\u5e7d\u53f3\u5929\u8d28"),
        			BusinessException.ErrorMessage.local_app_query_server_fail);
		}else{
			// 设置业务环境
			this.cardBusiness.businessReady(error_head, retURL);
		}

		// 构造消息包
		IMessage message = messageHandler.createMessage(4611);
		// 添加票券数据
		byte[] retMsgByte = null;
		// takeUpData goes into tag 0x70 and takeUpExtra into tag 0x71, added in that order before
		// the message is serialised.
		try {
			ITag Tag_ENC = messageHandler.createTag((byte) 0x70);
			Tag_ENC.addValue(takeUpData);
			message.addTag(Tag_ENC);
			// 添加附加数据
			ITag Tag_Extra = messageHandler.createTag((byte) 0x71);
			Tag_Extra.addValue(takeUpExtra);
			message.addTag(Tag_Extra);
			// toBytes serialises the message id and the tags added so far; the resulting array is
			// exactly what interaction sends.
			retMsgByte = message.toBytes();
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Long.subSequence("\u65ae\uff53\u6782\u902d\u5e67\u53eb\u8bf5\u6c4b\u6560\u6379\u51e4\u73f5\u5f4e\u5e6b\uff40", 4)
						+ Util4Java.getExceptionInfo(e1));
			// Failures to build or serialise the request go through cardBusiness with
			// local_message_message_handle_exception and false as the last argument.
			this.cardBusiness
					.throwExceptionAndClose(
							error_head + FM_Utils.toString(1, 83, "\u65a3\uff44\u679f\u906e\u5e32\u53e4\u8bb0\u6c58\u657d\u632e\u51e9\u73b6\u5f5b\u5e34"),
							BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}

		// 发给平台
		byte[] retCodeBuff = this.cardBusiness.interaction(retMsgByte, error_head, false, retURL);

		// The first two reply bytes are the status. System.arraycopy throws
		// IndexOutOfBoundsException if the reply is shorter than two bytes.
		byte[] before = new byte[2];
		System.arraycopy(retCodeBuff, 0, before, 0, 2);
		// Unlike the other methods, a bad status is not thrown here. The method returns 0 on
		// success and otherwise the int that FM_CN.bcdBytesToInt derives from the two status
		// bytes; the reply body is never read.
		if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, before))
			return 0;
		else {
			if (this.logger != null)
				this.logger.warn(logTag, Util4Java.startsWith("\u7524\u626c\u4fab\u6036\u4fa6\u652e<", 3, 111)
						+ FM_Bytes.bytesToHexString(retCodeBuff));
			return FM_CN.bcdBytesToInt(before);
		}
	}
	
	/**
	 * 获取优惠券
	 */
	@Override
	public MainOrder applyPromotion(byte[] xpMessage) throws BusinessException {
		// Same steps as applyForElectronicTakeUp. The server is looked up with one id and the
		// message is built with another, and the reply is parsed with that same message id.
		String error_head = FM_Int.split(180, "\u7523\u6237\u4fd6\u950a\u6d64\u8bf6\u531c\u756d\u8ba4");
		if(this.logger == null) this.logger = LogFactory.getInstance().getLog();
		if(logger!=null)logger.info(logTag, FM_Bytes.copyValueOf("\u757b\u6230\u4fd8\u954f\u6d38\u8bf5\u535e\u752c\u8ba4)u!", 334, 52));

		// 检查业务参数
		if (xpMessage == null || xpMessage.length < 1) {
			// Reached for a null or zero-length xpMessage. This check runs before the cardBusiness
			// check, the reverse of the other methods, so it fails with local_business_para_error
			// even when cardBusiness is null.
			if (this.logger != null)
				this.logger.warn(logTag, error_head + BCCUtil.equals("\u65a0\uff55\u6736\u4f3f\u5167\u7b3b\u5445\u657b\u6360", 116, 99));
			throw new BusinessException(error_head + FM_Long.subSequence("\u65f2\uff07\u4f32\u517c\u7684\u53c5\u657e\u5f17\u5e24", 272), BusinessException.ErrorMessage.local_business_para_error);
			
		}

		// 业务未实现
		if (this.cardBusiness == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + CRCUtil.replace(2, "\uff1c\u4e09\u52b7\u591d\u741a\u5be6\u8c63\u4e3f\u7a72"));
			throw new BusinessException(error_head
					+ FM_Bytes.copyValueOf("\uff01\u4e56\u52ea\u590e\u740f\u5620\u525a\u59cd\u5313\u5975\u8d66", 264, 95), BusinessException.ErrorMessage.local_business_init_fail);
		}

		// 检测消息处理器
		IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Int.split(3, "\uff56\u6dc7\u602b\u595d\u7448\u562b\u4e22\u7a77"));
			throw new BusinessException(error_head
					+ FM_Utils.toString(5, 118, "\uff55\u6dc7\u602a\u595f\u7457\u562f\u4e27\u7a69"),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取服务器地址
		String retURL = this.cardBusiness
				.getServer4Business(4641);
		if (retURL == null) {
			// 记录日志
			if (this.logger != null)
				this.logger.warn(logTag, error_head
						+ FM_CN.concat("\u65fb\uff16\u83f0\u5382\u5945\u7448\u76df\u5e7b\u53e5\u5933\u8d2a", 164));
			// 抛出异常
			throw new BusinessException(error_head
					+ FM_Int.split(1, "\u65ae\uff41\u83f5\u5381\u5948\u7447\u7692\u5e78\u53f0\u5924\u8d2f"),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}else{
			// 设置业务环境
        	this.cardBusiness.businessReady(error_head, retURL);
		}
		// 构造消息包
		IMessage message = messageHandler.createMessage(1201);
		// 添加请求数据
		byte[] retMsgByte = null;
		// xpMessage is the only request tag and is carried in tag 0x47.
		try {
			ITag Tag_47 = messageHandler.createTag((byte) 0x47);
			Tag_47.addValue(xpMessage);
			message.addTag(Tag_47);

			retMsgByte = message.toBytes();
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + CRCUtil.replace(3, "\u65e7\uff18\u6793\u903a\u5e6e\u53f0\u8bf4\u6c44\u6579\u6362\u51f5\u73a2\u5f17\u5e20\uff01")
						+ Util4Java.getExceptionInfo(e1));
			// 关闭流
			this.cardBusiness
			.throwExceptionAndClose(
					error_head + FM_Bytes.copyValueOf("\u65fe\uff1c\u67dc\u9020\u5e7b\u53a0\u8baf\u6c42\u6538\u633e\u51e2\u73f0\u5f4a\u5e28", 3, 40),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		// 发给平台
		byte[] retCodeBuff = this.cardBusiness.interaction(retMsgByte, error_head, false, retURL);

		// 解析服务器返回的消息
		byte[] before = new byte[2];
		System.arraycopy(retCodeBuff, 0, before, 0, 2);
		// On a bad status, the ErrorMessage passed on is built from the two status bytes as a hex
		// string. The log line instead prints the whole reply in hex.
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, before)) {
			if (this.logger != null)
				this.logger.error(logTag, error_head + FM_Exception.getChars(5, 24, "\u65a1\uff03\u5e74\u53ef\u5953\u7449\u5936\u8d3a-o")
						+ FM_Bytes.bytesToHexString(retCodeBuff));
			// 返回失败结果
			this.cardBusiness.throwExceptionAndClose(error_head
        							+ FM_Int.split(218, "\u65a7\uff4a\u5e68\u53e0\u5901\u741c\u593e\u8d21"),
        							BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(before)), false);
		}
		// The body after the two status bytes is parsed again with the request's message id 1201.
		// For example, a 20-byte reply gives an 18-byte body, and a 2-byte reply gives an empty
		// one.
		try {
			// 构造响应消息
			IMessage retMessage = messageHandler.createMessage(
					1201, Arrays.copyOfRange(retCodeBuff, 2, retCodeBuff.length));
			// Only tag 0x60 is read, and MainOrder.fromTag builds the returned order from it.
			ITag Tag_60 = retMessage.getTag4Id(0x60);
			if (Tag_60 != null) {
				return MainOrder.fromTag(Tag_60);
			}
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null)
				this.logger.error(logTag, error_head + FM_Int.split(4, "\u65ad\uff5c\u89a6\u67ca\u5e3c\u53b4\u54d4\u5e9a\u51f9\u73a8\u5f0f\u5e3aml")
						+ Util4Java.getExceptionInfo(e1));

			this.cardBusiness.throwExceptionAndClose(error_head
					+ FM_Long.subSequence("\u65b0\uff41\u89b7\u67cb\u5e71\u53f9\u54dd\u5e83\u592f\u8d20", 242),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		// Reached when the reply body has no tag 0x60, so callers must handle a null order.
		return null;
	}

	/**
	 * Asks the platform for a code tied to businessType, with optional extraData. Returns an
	 * IdentifyingCode filled from reply tags 0x0C and 0x40.
	 */
	@Override
	public IdentifyingCode obtainIdentifyingCode(int businessType, String extraData)
			throws BusinessException {
		String error_head = FM_Int.split(4, "\u83ec\u5386\u9ac9\u8b9b\u784e\u4fa5\u6076");
		if(this.logger == null) this.logger = LogFactory.getInstance().getLog();
		if(logger!=null)logger.info(logTag, FM_Utils.toString(2, 113, "\u83e1\u5391\u9ad4\u8b88\u781b\u4fea\u6073#pa"));

		// 检查业务参数
		if (businessType < 0) {
			// Zero passes; only a negative businessType is rejected, with the same
			// local_message_load_config_fail code this class uses for most argument errors.
			if (this.logger != null){
				this.logger.warn(logTag, error_head + FM_Utils.toString(5, 6, "\uff55\u6cfe\u670c\u8f98\u5174\u83a0\u53cb\u9a8f\u8bc8\u780e\u7691\u7c60\u57ca"));
			}
			throw new BusinessException(error_head + Util4Java.startsWith("\uff11\u6ce8\u675c\u8f92\u5128\u83ee\u53d3\u9add\u8b9c\u7808\u76d1\u7c7a\u5786", 148, 44), BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 业务未实现
		if (this.cardBusiness == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Exception.getChars(3, 2, "\uff59\u4e4d\u52f8\u595f\u745b\u5ba6\u8c60\u4e39\u7a7f"));
			throw new BusinessException(error_head + FM_Utils.toString(6, 51, "\uff56\u4e17\u52e1\u5917\u7440\u5631\u5211\u5994\u5304\u5974\u8d7d"),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		// 检测消息处理器
		IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Bytes.copyValueOf("\uff0a\u6d8e\u6029\u5942\u7400\u566e\u4e7c\u7a3c", 1, 32));
			throw new BusinessException(error_head + BCCUtil.equals("\uff5a\u6dc7\u6027\u5945\u745c\u563b\u4e76\u7a3f", 244, 121),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取服务器地址
		String retURL = this.cardBusiness.getServer4Business(1061);
		if (retURL == null) {
			// 记录日志
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Int.split(5, "\u65aa\uff5d\u83f1\u538d\u5954\u7443\u769e\u5e7c\u53f4\u5928\u8d2b"));
			// 抛出异常
			throw new BusinessException(error_head + FM_CN.concat("\u65f8\uff17\u83bf\u53c3\u5946\u7449\u76d8\u5e3a\u53a6\u5932\u8d35", 5),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		} else {
			// 设置业务环境
			this.cardBusiness.businessReady(error_head, retURL);
		}

		// 构造消息包
		IMessage message = messageHandler.createMessage(1061);
		// 添加额外信息
		byte[] retMsgByte = null;
		try {
			// extraData is optional. When it is null, tag 0x05 is left out and the message carries
			// only tag 0x0B.
			if (extraData != null) {
				ITag Tag_05 = messageHandler.createTag((byte) 0x05);
				Tag_05.addValue(extraData);
				message.addTag(Tag_05);
			}
			// 添加业务类型
			ITag Tag_0B = messageHandler.createTag((byte) 0x0B);
			// businessType is added through the int overload of addValue, which decides how it is
			// encoded.
			Tag_0B.addValue(businessType);
			message.addTag(Tag_0B);
			retMsgByte = message.toBytes();
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Exception.getChars(3, 33, "\u65a3\uff1a\u6793\u9078\u5e2a\u53ea\u8bec\u6c1e\u652d\u6370\u51e5\u73f0\u5f03\u5e3a\uff59") + Util4Java.getExceptionInfo(e1));
			
			this.cardBusiness.throwExceptionAndClose(
					error_head + Util4Java.startsWith("\u65fd\uff53\u6797\u9027\u5e28\u53ff\u8bf4\u6c15\u657b\u6331\u51a9\u73b7\u5f59\u5e77", 2, 84),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}

		// 发给平台
		byte[] retCodeBuff = this.cardBusiness.interaction(retMsgByte, error_head, false, retURL);

		// 解析服务器返回的消息
		byte[] before = Arrays.copyOf(retCodeBuff, 2);
		// Arrays.copyOf pads with zero bytes when the reply is shorter than two bytes. A one-byte
		// reply is therefore compared as that byte followed by 0x00 instead of throwing, as
		// arraycopy does in applyForElectronicTakeUp.
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, before)) {
			if (this.logger != null)
				this.logger.error(logTag, error_head + FM_Bytes.copyValueOf("\u65b9\uff51\u5e78\u53e9\u54ca\u5e81\u955a\u8bbe\u5492\u5ed9\u785a37", 106, 14)
						+ FM_Bytes.bytesToHexString(retCodeBuff));
			// 抛出异常
			this.cardBusiness.throwExceptionAndClose(error_head
					+ FM_Utils.toString(3, 55, "\u65a1\uff02\u5e36\u53ec\u5957\u740c\u5970\u8d7d"), BusinessException.ErrorMessage.instance(FM_Bytes
					.bytesToHexString(before)),true);
		}

		// Created before parsing so that it can be returned even if neither tag is present. In
		// that case its code and serial stay at whatever IdentifyingCode starts with.
		IdentifyingCode code = new IdentifyingCode();
		try {
			// 构造响应消息
			IMessage retMessage = messageHandler.createMessage(
					1061, Arrays.copyOfRange(retCodeBuff, 2,retCodeBuff.length));
			// Tag 0x0C is read as a string into the code, while tag 0x40 is stored through
			// getTagValue as the serial. A missing tag leaves its field untouched.
			ITag barcodeTag = retMessage.getTag4Id(0x0C);
			if (barcodeTag != null)
				code.setCode(barcodeTag.getStringVal());
			ITag serialNoTag = retMessage.getTag4Id(0x40);
			if (serialNoTag != null)
				code.setSerial(serialNoTag.getTagValue());
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + Util4Java.startsWith("\u65fbe\u89a6\u6791\u5e2e\u53a9\u54d8\u5e85\u653d\u6327\u5f07\u5e39\uff47", 4, 92)
						+ FM_Bytes.bytesToHexString(retCodeBuff));

			// Parsing failures report local_message_command_data_invaild, which is distinct from
			// the message-handling code used when building the request.
			this.cardBusiness.throwExceptionAndClose(
					error_head + FM_Bytes.copyValueOf("\u65f1!\u89b0\u67c9\u5e6c\u53b5\u5486\u5e85\u6567\u6333\u5932\u8d2c", 2, 38),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}

		return code;
	}
	
	/** 查询电子票券及广告活动
	 * @param advertisingType  广告类型
	 * @param PlatformId       平台ID
	 * @return   广告属性信息
	 * @throws BusinessException  业务异常
	 */
	@Override
	public ElectronicAndActivity queryActivity(int advertisingType , int PlatformId ) throws BusinessException{
		// The two int arguments are range-checked only after the cardBusiness and handler checks,
		// unlike applyPromotion, which checks its argument first.
		String error_head = FM_Long.subSequence("\u6d63\u52f7\uff0e\u7538\u5b44\u5223\uff0b\u4fe8\u607f\u67f2\u8bfc", 4);
		if(this.logger == null) this.logger = LogFactory.getInstance().getLog();
		if(logger!=null)logger.info(logTag, FM_Utils.toString(46, 40, "\u7537\u5b1a\u526a\u520d\u882a\u4fab\u607d\u67ff\u8ba0$<t"));

		// 业务未实现
		if (this.cardBusiness == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Bytes.copyValueOf("\uff13\u4e07\u52fa\u595d\u7411\u5bec\u8c32\u4e6b\u7a75", 154, 30));
			throw new BusinessException(error_head + Util4Java.startsWith("\uff4f\u4e08\u52a0\u5954\u7419\u5626\u5200\u59c7\u534d\u593b\u8d7c", 90, 79),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		// 检测消息处理器
		IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + Util4Java.startsWith("\uff07\u6dc9\u6078\u5909\u7445\u5671\u4e35\u7a3f", 2, 86));
			throw new BusinessException(error_head + FM_Long.subSequence("\uff5b\u6dd6\u606a\u5908\u7415\u5672\u4e3b\u7a72", 3),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// 检查业务参数
		if (advertisingType < 0) {
			// Zero passes for both advertisingType and PlatformId; only negative values fail, each
			// with local_message_load_config_fail.
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_CN.concat("\uff02\u4f3b\u516d\u7691\u648f\u4f13\u7c27\u57c2\u4e5b\u540b\u6cc5", 5));
			throw new BusinessException(error_head + Util4Java.startsWith("\uff02\u4f2f\u5135\u76d5\u64df\u4f4f\u7c2f\u57de\u4e1b\u541f\u6c8d", 5, 33),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		if (PlatformId < 0) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Long.subSequence("\uff5b\u4f7e\u5160\u7688\u64de\u4f46\u65f7\u5e87\u4e02\u541e\u6cc8", 3));
			throw new BusinessException(error_head + BCCUtil.equals("\uff08\u4f20\u5179\u76dc\u6499\u4f4c\u65fa\u5ec7\u4e49\u5408\u6cc9", 2, 28),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		
		// 获取服务器地址
		String retURL = this.cardBusiness.getServer4Business(1181);
		if (retURL == null) {
			// 记录日志
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Exception.getChars(1, 78, "\u65a5\uff4d\u83b8\u538b\u590f\u745f\u76c3\u5e66\u53b3\u5920\u8d7a"));
			// 抛出异常
			throw new BusinessException(error_head + FM_CN.concat("\u65f8\uff17\u83bf\u53c3\u5946\u7449\u76d8\u5e3a\u53a6\u5932\u8d35", 5),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		} else {
			// 设置业务环境
			this.cardBusiness.businessReady(error_head, retURL);
		}

		// 构造消息包
		IMessage message = messageHandler.createMessage(1181);
		byte[] retMsgByte = null;
		// advertisingType goes into tag 0x3A and PlatformId into tag 0x62, both as ints.
		try {
			// 添加广告类型
			ITag Tag_AdvertingTyp = messageHandler.createTag((byte) 0x3A);
			Tag_AdvertingTyp.addValue(advertisingType);
			message.addTag(Tag_AdvertingTyp);
			// 添加平台ID
			ITag Tag_PlatformId = messageHandler.createTag((byte) 0x62);
			Tag_PlatformId.addValue(PlatformId);
			message.addTag(Tag_PlatformId);
			retMsgByte = message.toBytes();
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Exception.getChars(70, 114, "\u65ee\uff06\u6798\u902e\u5e73\u53a2\u8bb3\u6c14\u6538\u6374\u51f6\u73ae\u5f12\u5e3a\uff4e")
						+ Util4Java.getExceptionInfo(e1));
			// 抛出异常
			this.cardBusiness
					.throwExceptionAndClose(
							error_head + BCCUtil.equals("\u65f1\uff10\u6795\u9066\u5e28\u53a0\u8bf2\u6c58\u657f\u632a\u51a3\u73fe\u5f01\u5e20", 5, 21),
							BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}

		// 发送平台
		byte[] retCodeBuff = this.cardBusiness.interaction(retMsgByte, error_head, false, retURL);

		// 解析服务器返回的消息
		byte[] before = Arrays.copyOf(retCodeBuff, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, before)) {
			if (this.logger != null)
				this.logger.error(logTag, error_head
						+ FM_Utils.toString(4, 52, "\u65ae\uff00\u5e33\u53e4\u5485\u5ec8\u9509\u8bab\u54d5\u5ed8\u7801.h")+ FM_Bytes.bytesToHexString(retCodeBuff));
			// 抛出异常
			this.cardBusiness.throwExceptionAndClose(error_head
        					+ Util4Java.startsWith("\u65ab\uff0e\u5e74\u53fc\u5915\u7410\u592a\u8d25", 244, 5), BusinessException.ErrorMessage.instance(FM_Bytes
        					.bytesToHexString(before)),true);
		}

		// One result object collects both lists: ticket links read from tag 0x8F and activities
		// read from tag 0x33.
		ElectronicAndActivity url = new ElectronicAndActivity();
		try {
			// 构造响应消息
			IMessage retMessage = messageHandler.createMessage(
					1181, Arrays.copyOfRange(
							retCodeBuff, 2, retCodeBuff.length));
			// Tag ids are compared as signed bytes, so -113 selects tag 0x8F, a container whose
			// items each hold their own sub-tags.
			ITag Tag_t =retMessage.getTag4Id(-113); // 电子票券
			if (Tag_t != null) {   
				// Each non-null item produces exactly one addUrl call, even when it has neither of
				// the sub-tags read below.
				for(ITag xt:Tag_t.getItemTags()) {
					if(xt!=null) {
						byte[] ImageUrl = null;
						byte[] ElectronicUrl = null;
						for(ITag ItemTag : xt.getItemTags()) {
							// Sub-tag 28 (0x1C) gives the image bytes and -114 (0x8E) the ticket
							// link. Other ids are ignored, and if an id repeats, the last value
							// wins.
							switch (ItemTag.getId()) {
							case 28:    // 广告图片信息
								ImageUrl = ItemTag.getBytesVal();
								break;
							case -114:  // 电子票券链接地址信息
								ElectronicUrl = ItemTag.getBytesVal();
								break;
							}
						}
						// addUrl runs once per item, after all its sub-tags are read; a
						// sub-tag the item lacks stays null.
						url.addUrl(ImageUrl, ElectronicUrl);
					}
				}
			}
			// Activities are read the same way under tag 0x33: sub-tag 71 (0x47) is the
			// description and 113 (0x71) is the image. Both are passed to addActivity in the order
			// image first.
			ITag Tag_33= retMessage.getTag4Id(0x33);   // 优惠活动
			if (Tag_33 != null) {
				for(ITag xt:Tag_33.getItemTags()) {
					if(null !=xt ) {
						byte[] Activity = null;
						byte[] imageurl = null;
						for(ITag ItemTag : xt.getItemTags()) {
							switch (ItemTag.getId()) {
							case 71:   // 优惠说明
								Activity= ItemTag.getBytesVal();
								break;
							case 113:  // 优惠活动图片
								imageurl = ItemTag.getBytesVal();
								break;
							}
						}
						// addActivity is also called once per item, after all its sub-tags.
						url.addActivity(imageurl, Activity);
					}
				}
			}
			// The object is returned from inside the try only after both containers were read
			// without a parsing exception.
			return url;
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + CRCUtil.replace(1, "\u65f9>\u89f6\u6788\u5e68\u53ee\u54cc\u5e90\u6577\u6364\u5f0f\u5e28\uff09")
						+ FM_Bytes.bytesToHexString(retCodeBuff));
			this.cardBusiness
					.throwExceptionAndClose(
							error_head + FM_Long.subSequence("\u65a0q\u89e7\u679b\u5e61\u53e9\u54cd\u5e93\u657e\u637b\u592d\u8d66", 2),
							BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		// Reached only if the catch block completes without throwing. The object then holds
		// whatever entries were added before the failure.
		return url;
	}
	
	/** 查询电子票券
	 * @param PAN               PAN密文  
	 * @param orderKey          订单主密钥
	 * @return                  电子票券实体
	 * @throws BusinessException 业务异常
	 */
	@Override
	public ElectronicTakeUp queryElectronicTakeUp(byte[] PAN,byte[] orderKey) throws BusinessException{
		String error_head = FM_Utils.toString(226, 21, "\u7563\u5b1b\u5238\u8bf3\u7ecc\u4ffe\u603b\u67ac\u8bbc");
		if(this.logger == null) this.logger = LogFactory.getInstance().getLog();
		if(logger!=null)logger.info(logTag, BCCUtil.equals("\u7531\u5b4d\u522e\u8ba9\u7e8e\u4fe0\u6075\u67f6\u8baekp9", 2, 25));

		// 业务未实现
		if (this.cardBusiness == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Exception.getChars(342, 40, "\uff44\u4e4a\u52b9\u5944\u744e\u5be9\u8c79\u4e7a\u7a72"));
			throw new BusinessException(error_head + FM_Utils.toString(4, 61, "\uff54\u4e0f\u52f3\u590b\u744a\u5661\u525b\u59c8\u5356\u592c\u8d7f"),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		// 检测消息处理器
		IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Bytes.copyValueOf("\uff43\u6d9e\u6072\u5940\u740d\u567a\u4e63\u7a7a", 234, 39));
			throw new BusinessException(error_head + FM_Long.subSequence("\uff5b\u6dd6\u606a\u5908\u7415\u5672\u4e3b\u7a72", 3),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		
		// 检查业务参数
		// 检查PAN的密文
		if (PAN == null) {
			// PAN and orderKey are only checked for null; empty arrays are sent as they are.
			if (this.logger != null)
				this.logger.warn(logTag, error_head + Util4Java.startsWith("\uff02\u6cbb\u674f\u4f32\u517b\u757f\u5b46\u527a\u6849\u8bdc", 5, 44));
			throw new BusinessException(error_head + CRCUtil.replace(2, "\uff1c\u6cb2\u671f\u4f39\u5179\u752a\u5b52\u523d\u680f\u8bcd"),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// 检查订单主密钥
		if (orderKey == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + CRCUtil.replace(3, "\uff1d\u6cb5\u671e\u4f3a\u5178\u7535\u5b53\u523e\u7c72\u5787"));
			throw new BusinessException(error_head + CRCUtil.replace(176, "\uff12\u6ce0\u674d\u4f67\u512f\u7578\u5b00\u526b\u7c2d\u57d2"),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		
		// 获取服务器地址
		String retURL = this.cardBusiness.getServer4Business(4631);
		if (retURL == null) {
			// 记录日志
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Long.subSequence("\u65a0\uff51\u83b3\u53dd\u5916\u741f\u7684\u5e74\u53fe\u5924\u8d39", 2));
			// 抛出异常
			throw new BusinessException(error_head + FM_Long.subSequence("\u65f0\uff01\u83a3\u53cd\u5946\u744f\u76d4\u5e24\u53ae\u5974\u8d69", 178),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		} else {
			// 设置业务环境
			this.cardBusiness.businessReady(error_head, retURL);
		}
		
		// 构造消息包
		IMessage message = messageHandler.createMessage(4631);
		byte[] retMsgByte = null;
		// The PAN goes into tag 0x70 and the order key into tag 0x71, the same two-tag layout that
		// applyForElectronicTakeUp uses.
		try {
			// 添加PAN的密文
			ITag Tag_ENC = messageHandler.createTag((byte)0x70);
			Tag_ENC.addValue(PAN);
			message.addTag(Tag_ENC);
			// 添加订单主密钥
			ITag Tag_orderKey = messageHandler.createTag((byte)0x71);
			Tag_orderKey.addValue(orderKey);
			message.addTag(Tag_orderKey);
			
			retMsgByte = message.toBytes();
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + CRCUtil.replace(2, "\u65e6\uff1f\u6792\u9039\u5e6f\u53ef\u8bf5\u6c47\u6578\u6365\u51f4\u73a1\u5f16\u5e2f\uff00")
						+ Util4Java.getExceptionInfo(e1));
			// 抛出异常
			this.cardBusiness
					.throwExceptionAndClose(
							error_head + FM_Int.split(152, "\u65f9\uff08\u67dd\u906e\u5e30\u53a8\u8bba\u6c00\u6567\u6362\u51fb\u73a6\u5f09\u5e38"),
							BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		
		// 发送平台
		byte[] retCodeBuff = this.cardBusiness.interaction(retMsgByte, error_head, false, retURL);

		// 解析服务器返回的消息
		byte[] before = Arrays.copyOf(retCodeBuff, 2);
		// This failure passes the fixed code local_message_platform_business_handle_fail, not one
		// built from the status bytes as the other queries do, and it sets the last flag to true.
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, before)) {
			if (this.logger != null)
				this.logger.error(logTag, error_head
						+ FM_Utils.toString(6, 34, "\u65ac\uff10\u5e6d\u53b0\u54cf\u5e90\u955f\u8ba7\u54c7\u5e98\u784fj2")+FM_Bytes.bytesToHexString(retCodeBuff));
			// 抛出异常
			this.cardBusiness.throwExceptionAndClose(error_head + FM_CN.concat("\u65bf\uff5a\u5e70\u53e0\u5919\u740c\u5926\u8d61", 224),
		        			BusinessException.ErrorMessage.local_message_platform_business_handle_fail,true);
		}
		
		// Stays null unless fromTag succeeds.
		ElectronicTakeUp url = null;
		try {
			// 构造响应消息
			IMessage retMessage = messageHandler.createMessage(
					4631, Arrays.copyOfRange(
							retCodeBuff, 2, retCodeBuff.length));
			// The reply must carry tag 0x6B; if it is absent, the error is reported as invalid
			// command data.
			ITag Tag_6B =retMessage.getTag4Id(0x6B);
			if(Tag_6B==null) {
				if (this.logger != null)
					this.logger.warn(logTag, error_head + FM_Long.subSequence("\u65a1r\u5e76\u53fc\u54de\u5e8e\u6571\u6366\u6cae\u671f\u5318\u546f\u757e\u5b02\u5261\u4fa1\u6028", 3));
				
				this.cardBusiness.throwExceptionAndClose(
						error_head + FM_Utils.toString(294, 75, "\u65eci\u5e63\u53ab\u548b\u5e85\u652c\u6369\u6cf3\u6714\u530d\u5478\u752b\u5b19\u522c\u4fbe\u6025"),
						BusinessException.ErrorMessage.local_message_command_data_invaild, false);
			}
			
			// fromTag maps the single ticket container directly to the returned object.
			url = ElectronicTakeUp.fromTag(Tag_6B);
			
			
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Int.split(3, "\u65acc\u89a7\u67c9\u5e3d\u53b3\u54d5\u5e99\u6572\u6379\u5f0e\u5e39\uff4c")
						+ FM_Bytes.bytesToHexString(retCodeBuff));
			this.cardBusiness
					.throwExceptionAndClose(
							error_head + FM_Exception.getChars(3, 20, "\u65a3%\u89fe\u6781\u5e36\u53a9\u5480\u5e95\u6565\u6367\u592c\u8d74"),
							BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		return url ;
	}
	
	/** 查询电子票券(分页查询）
	 * @param PAN                  PAN密文
	 * @param pageType             分页类型
	 * @param nextCode             下页标识
	 * @return                     电子票券列表
	 * @throws BusinessException   业务异常
	 */
	@Override
	public List<ElectronicTakeUp> queryElectronicTakeUps(byte[] PAN,byte pageType,int nextCode) throws BusinessException{
		String error_head = FM_CN.concat("\u7538\u5b4a\u523f\u5203\u8829\u4faf\u6034\u67ad\u8bb7", 4);
		if(this.logger == null) this.logger = LogFactory.getInstance().getLog();
		if(logger!=null)logger.info(logTag, FM_Int.split(166, "\u7528\u5b42\u523f\u524b\u8839\u4fa7\u6034\u67b5\u8ba74!*"));

		// 业务未实现
		if (this.cardBusiness == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Int.split(230, "\uff51\u4e48\u52e6\u5918\u7417\u5bff\u8c7a\u4e2a\u7a7f"));
			throw new BusinessException(error_head + FM_Utils.toString(2, 27, "\uff5a\u4e0b\u52ad\u5943\u7444\u5635\u5205\u59d8\u5358\u5978\u8d21"),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		// 检测消息处理器
		IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Long.subSequence("\uff5b\u6dd6\u606a\u5908\u7415\u5672\u4e3b\u7a72", 3));
			throw new BusinessException(error_head + FM_Long.subSequence("\uff59\u6dd4\u606c\u590e\u7417\u5670\u4e25\u7a7c", 1),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		
		// 检查业务参数
		// 检查下页标识
		if (nextCode < 0) {
			// nextCode 0 passes; only negative values are rejected.
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Bytes.copyValueOf("\uff1f\u4f76\u513c\u7698\u752a\u5b12\u523d\u67ed\u8ba9\u672f\u6561\u4e19\u545f\u6c8f", 302, 35));
			throw new BusinessException(error_head + Util4Java.startsWith("\uff06\u4f61\u517d\u768b\u7573\u5b4d\u522c\u67ae\u8ba0\u6778\u6520\u4e4a\u5416\u6c80", 1, 87),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// 检查分页类型
		if (pageType < 0) {
			// pageType is a signed byte, so the values 0x80 to 0xFF arrive negative and are
			// rejected. For example, (byte) 0xFF is -1.
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Bytes.copyValueOf("\uff06\u4f67\u5121\u7685\u756b\u5b0b\u5220\u72a3\u6053\u4e42\u5404\u6cdc", 5, 93));
			throw new BusinessException(error_head + BCCUtil.equals("\uff00\u4f26\u5125\u76de\u7561\u5b5e\u5230\u72f4\u605d\u4e5b\u5418\u6cdf", 138, 26),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		
		// 获取服务器地址
		String retURL = this.cardBusiness.getServer4Business(4641);
		if (retURL == null) {
			// 记录日志
			if (this.logger != null)
				this.logger.warn(logTag, error_head + Util4Java.startsWith("\u65f8\uff18\u83ad\u53d6\u5902\u740a\u7696\u5e6b\u53ee\u5975\u8d6f", 5, 6));
			// 抛出异常
			throw new BusinessException(error_head + FM_Utils.toString(2, 126, "\u65a0\uff58\u83e5\u5386\u594a\u744a\u76ce\u5e3b\u53b6\u5975\u8d67"),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		} else {
			// 设置业务环境
			this.cardBusiness.businessReady(error_head, retURL);
		}
		
		// 构造消息包
		IMessage message = messageHandler.createMessage(4641);
		byte[] retMsgByte = null;
		// Here the PAN is optional and goes into tag 0x71, not tag 0x70 as in
		// queryElectronicTakeUp. A null or empty PAN leaves the tag out entirely.
		try {
			// 添加PAN的密文
			if(null!=PAN && PAN.length>0){
				ITag Tag_ENC = messageHandler.createTag((byte)0x71);
				Tag_ENC.addValue(PAN);
				message.addTag(Tag_ENC);
			}
			//分页类型    
			ITag Tag_pageType = messageHandler.createTag((byte)0x79);
			// Tag 0x79 carries pageType and tag 0x26 carries nextCode; both are always sent,
			// pageType through the byte overload of addValue.
			Tag_pageType.addValue(pageType);
			message.addTag(Tag_pageType);
			//下页标识
			ITag Tag_nextCode = messageHandler.createTag((byte)0x26);
			Tag_nextCode.addValue(nextCode);
			message.addTag(Tag_nextCode);
			
			retMsgByte = message.toBytes();
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + CRCUtil.replace(162, "\u65e6\uff1f\u6792\u9039\u5e6f\u53ef\u8bb5\u6c07\u6538\u6325\u51b4\u73e1\u5f56\u5e6f\uff40")
						+ Util4Java.getExceptionInfo(e1));
			// 抛出异常
			this.cardBusiness
					.throwExceptionAndClose(
							error_head + FM_Int.split(2, "\u65af\uff42\u67c7\u9078\u5e3e\u53b2\u8be0\u6c4e\u6571\u6378\u51f1\u73b0\u5f57\u5e72"),
							BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		
		// 发送平台
		byte[] retCodeBuff = this.cardBusiness.interaction(retMsgByte, error_head, false, retURL);

		// 解析服务器返回的消息
		byte[] before = Arrays.copyOf(retCodeBuff, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, before)) {
			if (this.logger != null)
				this.logger.error(logTag, error_head
						+ FM_CN.concat("\u65e5\uff0c\u5e7e\u53ea\u548a\u5ec0\u9558\u8ba1\u5496\u5e9c\u78148/", 138)+FM_Bytes.bytesToHexString(retCodeBuff));
			// 抛出异常
			this.cardBusiness.throwExceptionAndClose(error_head + BCCUtil.equals("\u65ac\uff1d\u5e7b\u53ef\u5952\u744b\u5935\u8d3e", 120, 23),
		        			BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(before)),true);
		}
		
		// The list is never null. It is returned empty when the reply lacks tag 0x6C or the
		// container has no items.
		List<ElectronicTakeUp> url = new ArrayList<ElectronicTakeUp>();
		try {
			// 构造响应消息
			IMessage retMessage = messageHandler.createMessage(
					4641, Arrays.copyOfRange(
							retCodeBuff, 2, retCodeBuff.length));
			//电子票券
			ITag Tag_6C =retMessage.getTag4Id(0x6C);
			if(Tag_6C==null) {
				if (this.logger != null)
					this.logger.warn(logTag, error_head + FM_Utils.toString(6, 62, "\u65ac\uff14\u5e25\u53e4\u6cf3\u6719\u757b\u5b5c\u5272\u4fe9\u6029"));
				
				return url;
			}
			
			ITag[] Tag_6Csub = Tag_6C.getItemTags();
			// A container with a null or zero-length item array is logged apart from a missing
			// container, but both cases return the same empty list.
			if(Tag_6Csub==null || Tag_6Csub.length<1){
				//没有记录
				if (this.logger != null)
					this.logger.warn(logTag, error_head + FM_Int.split(268, "\u65f5t\u5e3e\u53b2\u6cf6\u6745\u7574\u5b46\u5233\u4fe1\u607a\u96cc\u5457\u4fb5\u6026\u4e64\u7a29"));
				return url;
			}
			// Null items, and items for which fromTag returns null, are skipped, so the list can
			// be shorter than the item count. For example, five items with one unmapped give four
			// entries.
			for(ITag et:Tag_6Csub){
				if(null!=et){
					ElectronicTakeUp ett = ElectronicTakeUp.fromTag(et);
					if(null!=ett){
						url.add(ett);
					}
				}
			}
			return url;
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_CN.concat("\u65a1h\u89b2\u67ce\u5e78\u53e8\u54c8\u5e86\u656f\u6322\u5f5b\u5e7e\uff49", 206)
						+ FM_Bytes.bytesToHexString(retCodeBuff));
			this.cardBusiness
					.throwExceptionAndClose(
							error_head + CRCUtil.replace(4, "\u65e49\u89fb\u678b\u5e6d\u53f1\u54c9\u5e93\u657a\u6363\u5921\u8d36"),
							BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		return url;
	}
	
	/**
	 * A second paged ticket query. It takes an optional appid and PAN, a page type and a page
	 * number, and uses 4642 for both the server lookup and the message id.
	 */
	@Override
	public List<ElectronicTakeUp> queryElectronicTakeUpsVer2(byte[] PAN,byte[] appid,int pageType, int pageNo)
			throws BusinessException {
		String error_head = FM_CN.concat("\u7578\u5b0a\u527f\u5243\u8869\u4fef\u6074\u67ed\u8bf7", 324);
		if(this.logger == null) {
			this.logger = LogFactory.getInstance().getLog();
		}
		if(logger!=null) {
			logger.info(logTag, FM_CN.concat("\u753e\u5b48\u523d\u5205\u8877\u4fad\u6036\u67a3\u8bb1.#4", 2));
		}

		// 业务未实现
		if (this.cardBusiness == null) {
			if (this.logger != null) {
				this.logger.warn(logTag, error_head + FM_Exception.getChars(240, 56, "\uff4e\u4e00\u52f3\u590e\u7444\u5ba3\u8c73\u4e70\u7a78"));
			}
			throw new BusinessException(error_head + FM_Long.subSequence("\uff5b\u4e44\u52a4\u5908\u7415\u5672\u521c\u59c3\u5319\u5927\u8d38", 3),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		// 检测消息处理器
		IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (this.logger != null) {
				this.logger.warn(logTag, error_head + FM_Utils.toString(3, 81, "\uff5b\u6dc0\u6076\u594e\u741d\u5664\u4e67\u7a74"));
			}
			throw new BusinessException(error_head + FM_Long.subSequence("\uff06\u6d99\u6077\u591b\u7400\u5665\u4e2e\u7a61", 278),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 检查业务参数
		if (pageNo < 0) {
			// pageNo 0 passes and negatives are rejected. Because pageType is an int here, values
			// above 127 pass the check that the byte version would reject.
			if (this.logger != null) {
				this.logger.warn(logTag, error_head + FM_Utils.toString(194, 35, "\uff1a\u4f79\u5139\u769b\u7577\u5b15\u5230\u67ee\u8bac\u6730\u6564\u4e1a\u5452\u6c88"));
			}
			throw new BusinessException(error_head + FM_Utils.toString(4, 95, "\uff54\u4f77\u5173\u7691\u7561\u5b03\u522a\u67f4\u8bb2\u672e\u657e\u4e00\u5444\u6c9e"),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// 检查分页类型
		if (pageType < 0) {
			if (this.logger != null) {
				this.logger.warn(logTag, error_head + BCCUtil.equals("\uff1e\u4f2e\u516f\u7682\u7537\u5b4e\u5222\u72a0\u6013\u4e03\u5402\u6cd3", 304, 124));
			}
			throw new BusinessException(error_head + FM_Int.split(76, "\uff4f\u4f38\u5168\u7686\u7522\u5b5c\u5239\u72e0\u604a\u4e4d\u545d\u6c9f"),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取服务器地址
		String retURL = this.cardBusiness.getServer4Business(4642);
		if (retURL == null) {
			// 记录日志
			if (this.logger != null) {
				this.logger.warn(logTag, error_head + CRCUtil.replace(4, "\u65e4\uff19\u83af\u53cd\u591a\u7407\u7680\u5e74\u53fa\u593c\u8d35"));
			}
			// 抛出异常
			throw new BusinessException(error_head + FM_Utils.toString(5, 12, "\u65af\uff09\u83a6\u53cb\u590d\u7413\u76c5\u5e3e\u53a9\u5974\u8d74"),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		} else {
			// 设置业务环境
			this.cardBusiness.businessReady(error_head, retURL);
		}

		// 构造消息包
		IMessage message = messageHandler.createMessage(4642);
		byte[] retMsgByte = null;
		// The tag layout differs from queryElectronicTakeUps: appid takes tag 0x71 and the PAN
		// moves to tag 0x47. Each is left out when null or empty.
		try {
			// 添加appId，此字段可为空
			if (appid != null && appid.length > 0) {
				ITag Tag_appid = messageHandler.createTag((byte)0x71);
				Tag_appid.addValue(appid);
				message.addTag(Tag_appid);
			}
			// 添加PAN的密文
			if(PAN != null && PAN.length>0) {
				ITag Tag_ENC = messageHandler.createTag((byte)0x47);
				Tag_ENC.addValue(PAN);
				message.addTag(Tag_ENC);
			}
			// 分页类型
			ITag Tag_pageType = messageHandler.createTag((byte)0x79);
			// pageType is added through the int overload here, where the older method uses the
			// byte overload, so the encoded tag value can differ.
			Tag_pageType.addValue(pageType);
			message.addTag(Tag_pageType);
			// 下页标识
			ITag Tag_nextCode = messageHandler.createTag((byte)0x26);
			// pageNo is sent in tag 0x26, the same tag the older method uses for nextCode.
			Tag_nextCode.addValue(pageNo);
			message.addTag(Tag_nextCode);

			retMsgByte = message.toBytes();
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null) {
				this.logger.warn(logTag, error_head + BCCUtil.equals("\u65f0\uff00\u6796\u9038\u5e6d\u53f4\u8bfd\u6c52\u6566\u6372\u51b8\u73f8\u5f4c\u5e6c\uff40", 4, 6)
						+ Util4Java.getExceptionInfo(e1));
			}
			// 抛出异常
			this.cardBusiness.throwExceptionAndClose(error_head + FM_Long.subSequence("\u65ae\uff53\u6782\u902d\u5e67\u53eb\u8bf5\u6c4b\u6560\u6379\u51e4\u73f5\u5f4e\u5e6b", 4),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}

		// 发送平台
		byte[] retCodeBuff = this.cardBusiness.interaction(retMsgByte, error_head, false, retURL);

		// 解析服务器返回的消息
		byte[] before = Arrays.copyOf(retCodeBuff, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, before)) {
			if (this.logger != null) {
				this.logger.error(logTag, error_head
						+ FM_Bytes.copyValueOf("\u65ff\uff47\u5e7e\u53bf\u54dc\u5ec7\u950c\u8bb8\u54d4\u5ecf\u781ce!", 4, 66)+ FM_Bytes.bytesToHexString(retCodeBuff));
			}
			// 抛出异常
			this.cardBusiness.throwExceptionAndClose(error_head + FM_Bytes.copyValueOf("\u65f1\uff1d\u5e28\u53f5\u590b\u745f\u5932\u8d28", 2, 42),
					BusinessException.ErrorMessage.instance(FM_Bytes
							.bytesToHexString(before)),true);
		}

		// Parsing mirrors queryElectronicTakeUps. A missing tag 0x6C or an empty container gives
		// an empty list, and null or unmapped items are dropped.
		List<ElectronicTakeUp> url = new ArrayList<ElectronicTakeUp>();
		try {
			// 构造响应消息
			IMessage retMessage = messageHandler.createMessage(
					4642, Arrays.copyOfRange(
					retCodeBuff, 2, retCodeBuff.length));
			// 电子票券
			ITag Tag_6C =retMessage.getTag4Id(0x6C);
			if(Tag_6C==null) {
				if (this.logger != null) {
					this.logger.warn(logTag, error_head + FM_Int.split(3, "\u65ac\uff43\u5e37\u53a9\u6cef\u674a\u752d\u5b5d\u523a\u4ff6\u6063"));
				}
				return url;
			}

			ITag[] Tag_6Csub = Tag_6C.getItemTags();
			if(Tag_6Csub==null || Tag_6Csub.length<1){
				//没有记录
				if (this.logger != null) {
					this.logger.warn(logTag, error_head + FM_Exception.getChars(3, 56, "\u65a3!\u5e36\u53ed\u6cf4\u6704\u7570\u5b0d\u522d\u4fac\u606a\u969b\u541d\u4fac\u606a\u4e27\u7a2f"));
				}
				return url;
			}
			for(ITag et:Tag_6Csub){
				if(null!=et){
					ElectronicTakeUp ett = ElectronicTakeUp.fromTag(et);
					if(null!=ett){
						url.add(ett);
					}
				}
			}
			return url;
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null) {
				this.logger.warn(logTag, error_head + FM_CN.concat("\u65bbv\u89a4\u67c4\u5e72\u53fe\u54d6\u5e9c\u6565\u632c\u5f4d\u5e64\uff53", 68)
						+ FM_Bytes.bytesToHexString(retCodeBuff));
			}
			this.cardBusiness.throwExceptionAndClose(
					error_head + Util4Java.startsWith("\u65e7$\u89fc\u67c6\u5e3e\u53f4\u54d6\u5e86\u6539\u632e\u5966\u8d2b", 136, 23),
					BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		return url;
	}
	
	
	/** 查询优惠活动信息(归总）
	 * @return                   优惠活动信息列表
	 * @throws BusinessException 业务异常
	 */
	@Override
	public List<PromotionMessage> queryPromotionMessage() throws BusinessException{
		String error_head = FM_Bytes.copyValueOf("\u7520\u6220\u4fc5\u9515\u6d7f\u52fb\u4fa3\u603e\u67e5\u8bed", 3, 15);
		if(this.logger == null) this.logger = LogFactory.getInstance().getLog();
		if(logger!=null)logger.info(logTag, FM_Int.split(2, "\u7571\u6279\u4f80\u9558\u6d76\u52ea\u4ff6\u6063\u67e4\u8bf4%.{"));

		// 业务未实现
		if (this.cardBusiness == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Bytes.copyValueOf("\uff4d\u4e5c\u52aa\u5914\u7453\u5ba3\u8c7e\u4e7e\u7a33", 188, 37));
			throw new BusinessException(error_head + Util4Java.startsWith("\uff51\u4e12\u52b2\u591a\u740f\u567c\u5202\u5981\u5343\u5971\u8d6e", 116, 11),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		// 检测消息处理器
		IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_CN.concat("\uff07\u6d90\u606a\u5916\u7419\u5624\u4e63\u7a3c", 2));
			throw new BusinessException(error_head + FM_CN.concat("\uff5b\u6d8c\u607e\u591a\u740d\u5670\u4e7f\u7a28", 238),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		
		// 获取服务器地址
		String retURL = this.cardBusiness.getServer4Business(4641);
		if (retURL == null) {
			// 记录日志
			if (this.logger != null)
				this.logger.warn(logTag, error_head + Util4Java.startsWith("\u65af\uff41\u83f6\u53c3\u590d\u741b\u7695\u5e76\u53a9\u597c\u8d64", 336, 116));
			// 抛出异常
			throw new BusinessException(error_head + Util4Java.startsWith("\u65a3\uff57\u83f6\u53d1\u5909\u7455\u76dd\u5e6c\u53f5\u593a\u8d74", 236, 102),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		} else {
			// 设置业务环境
			this.cardBusiness.businessReady(error_head, retURL);
		}

		// 构造消息包
		IMessage message = messageHandler.createMessage(1191);
		byte[] retMsgByte = null;
		// The request carries no tags, so this step can fail only in serialisation.
		try {
			retMsgByte = message.toBytes();
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Bytes.copyValueOf("\u65fd\uff42\u67d5\u9034\u5e64\u53aa\u8baa\u6c42\u6533\u6328\u51f3\u73bc\u5f4d\u5e6a\uff0f", 294, 35)
						+ Util4Java.getExceptionInfo(e1));
			// 抛出异常
			this.cardBusiness.throwExceptionAndClose(
					error_head + FM_Bytes.copyValueOf("\u65f5\uff06\u67d5\u9078\u5e6c\u53b6\u8bba\u6c56\u656b\u632c\u51f3\u73a0\u5f55\u5e66", 126, 39),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}

		// 发送平台
		byte[] retCodeBuff = this.cardBusiness.interaction(retMsgByte, error_head, false, retURL);

		byte[] before = Arrays.copyOf(retCodeBuff, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, before)) {
			if (this.logger != null)
				this.logger.error(logTag, error_head
						+ FM_Utils.toString(5, 1, "\u65af\uff56\u5e28\u53ac\u5490\u5eca\u9546\u8bef\u54cc\u5e96\u7802>%") + FM_Bytes.bytesToHexString(retCodeBuff));
			// 抛出异常
			this.cardBusiness.throwExceptionAndClose(error_head
        							+ FM_Utils.toString(314, 25, "\u65f8\uff4b\u5e33\u53a9\u5916\u740d\u5975\u8d78"),
        							BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(before)),true);
		}
		
		// Never null; it stays empty when the reply lacks the container or the container has no
		// items.
		List<PromotionMessage> url = new ArrayList<PromotionMessage>();
		try {
			// 构造响应消息
			IMessage retMessage = messageHandler.createMessage(
					1191, Arrays.copyOfRange(
							retCodeBuff, 2, retCodeBuff.length));
			// -57 is the signed byte for tag 0xC7, the container whose items are each mapped by
			// PromotionMessage.fromTag.
			ITag Tag_C7 = retMessage.getTag4Id(-57);  //优惠券
			if(Tag_C7==null) {
				if (this.logger != null)
					this.logger.warn(logTag, error_head + FM_Exception.getChars(242, 119, "\u65b2\uff57\u5e21\u53b9\u6ce1\u671e\u7526\u6232\u4fdf\u9513\u4feb\u606e"));
				return url;
			}
			ITag[] Tag_C7_Sub = Tag_C7.getItemTags();  
			if(Tag_C7_Sub==null || Tag_C7_Sub.length<1){
				//没有记录
				if (this.logger != null)
					this.logger.warn(logTag, error_head + Util4Java.startsWith("\u65b3(\u5e30\u53f2\u6ce0\u6709\u756a\u5b4e\u5265\u4ffd\u6034\u96dc\u5451\u4ff9\u6038\u4e2c\u7a2f", 220, 63));
				return url;
			}
			// Null items, and items that fromTag maps to null, are skipped without stopping the
			// loop.
			for(ITag sub:Tag_C7_Sub){
				if(sub==null){
					continue;
				}
				PromotionMessage xe = PromotionMessage.fromTag(sub);
				if(xe!=null){
					url.add(xe);
				}
				
			}

		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_CN.concat("\u65f87\u89eb\u6785\u5e31\u53bf\u5491\u5edd\u6526\u636d\u5f12\u5e25\uff10", 5)
						+ FM_Bytes.bytesToHexString(retCodeBuff));
			this.cardBusiness
					.throwExceptionAndClose(
							error_head + FM_Long.subSequence("\u65a0q\u89e7\u679b\u5e61\u53e9\u54cd\u5e93\u657e\u637b\u592d\u8d66", 2),
							BusinessException.ErrorMessage.local_message_command_data_invaild, false);
		}
		// Unlike the paged queries, the success path also returns here after the try. After a
		// caught parsing error that does not throw, the list holds any entries added before the
		// failure.
		return url;
	}
	
	
	/** 使用电子票券
	 * @param PAN         加密PAN
	 * @param orderKey    订单主密钥
	 * @param cardinfo    卡信息
	 * @param cardIoType  卡接口类型
	 * @return            消费订单对象
	 * @throws BusinessException  业务异常
	 */
	@Override
	public MainOrder useElectronicTakeUp(byte[] PAN, byte[] orderKey,byte[] cardinfo,EnumCardIoType cardIoType) throws BusinessException{
		String error_head = Util4Java.startsWith("\u753b\u5b17\u5238\u4f66\u757a", 5, 57);
		if(this.logger == null) this.logger = LogFactory.getInstance().getLog();
		if(logger!=null)logger.info(logTag, CRCUtil.replace(244, "\u7537\u5b55\u5230\u4f74\u7526?:9"));

		// 业务未实现
		if (this.cardBusiness == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Int.split(194, "\uff15\u4e14\u52a2\u591c\u740b\u5bfb\u8c36\u4e76\u7a3b"));
			throw new BusinessException(error_head + FM_Long.subSequence("\uff5a\u4e47\u52a5\u590f\u7414\u5671\u521d\u59cc\u5318\u5924\u8d39", 2),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		// 检测消息处理器
		IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head+FM_Exception.getChars(3, 30, "\uff59\u6d9b\u607e\u594b\u744b\u5663\u4e33\u7a3d"));
			throw new BusinessException(error_head+FM_Exception.getChars(318, 68, "\uff1c\u6ddc\u6077\u5958\u7446\u566c\u4e72\u7a76"),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// PAN and orderKey must be non-null but may be empty, while cardinfo must hold at least
		// one byte.
		if (PAN == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + Util4Java.startsWith("\uff0f\u6ca9\u6744\u4f72\u5172\u7529\u5b11\u523e\u680c\u8b96", 250, 37));
			throw new BusinessException(error_head + FM_Int.split(116, "\uff47\u6ce1\u675c\u4f6a\u517a\u7521\u5b59\u5226\u6814\u8bce"),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		if (orderKey == null) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Exception.getChars(5, 73, "\uff5b\u6ce1\u6700\u4f72\u517e\u7571\u5b5d\u526e\u7c64\u5783"));
			throw new BusinessException(error_head + CRCUtil.replace(4, "\uff1e\u6cb4\u6711\u4f3b\u517b\u7534\u5b54\u523f\u7c71\u5786"),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		if (cardinfo == null || cardinfo.length < 1) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Bytes.copyValueOf("\uff05\u4f35\u5124\u7689\u5378\u53b2\u65f1\u6555", 4, 44));
			throw new BusinessException(error_head + FM_CN.concat("\uff07\u4f38\u5160\u7696\u537e\u53bb\u65b9\u650e", 2),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		// 获取服务器地址
		String retURL = this.cardBusiness.getServer4Business(4621);
		if (retURL == null) {
			// 记录日志
			if (this.logger != null)
				this.logger.warn(logTag, error_head + BCCUtil.equals("\u65f1\uff58\u83b6\u5398\u591f\u740e\u76d1\u5e71\u53bf\u592d\u8d2c", 5, 77));
			// 抛出异常
			throw new BusinessException(error_head + FM_CN.concat("\u65fb\uff16\u83b0\u53c2\u5945\u7448\u76df\u5e3b\u53a5\u5933\u8d2a", 4),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		} else {
			// 设置业务环境
			this.cardBusiness.businessReady(error_head, retURL);
		}
		
		// 构造消息包
		IMessage message = messageHandler.createMessage(4621);
		byte[] retMsgByte = null;
		// Four tags are added in this order: PAN in 0x70, order key in 0x71, cardinfo in 0x0F, and
		// the card interface id in 0x2F.
		try {
			// 添加PAN的密文
			ITag Tag_ENC = messageHandler.createTag((byte)0x70);
			Tag_ENC.addValue(PAN);
			message.addTag(Tag_ENC);
			// 添加订单主密钥
			ITag Tag_orderKey = messageHandler.createTag((byte)0x71);
			Tag_orderKey.addValue(orderKey);
			message.addTag(Tag_orderKey);
			// 设置卡ID
			ITag Tag_CARDID = messageHandler.createTag((byte)0x0F);
			// cardinfo is sent as a hex string instead of raw bytes, so two bytes become four
			// characters.
			Tag_CARDID.addValue(FM_Bytes.bytesToHexString(cardinfo));
			message.addTag(Tag_CARDID);
			
			// 设置卡接口类型
			ITag Tag_CARD_TYPE = messageHandler.createTag((byte)0x2F);
			// cardIoType is not checked for null. A null value makes getId throw
			// NullPointerException, which the FMCommunicationMessageException catch does not
			// handle.
			Tag_CARD_TYPE.addValue(cardIoType.getId());
			message.addTag(Tag_CARD_TYPE);
			
			retMsgByte = message.toBytes();
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null)
				this.logger.warn(logTag, error_head + FM_Utils.toString(126, 52, "\u65a4\uff0a\u67de\u902e\u5e31\u53a6\u8bfd\u6c1c\u6562\u6328\u51a0\u73be\u5f40\u5e2e\uff50")
						+ Util4Java.getExceptionInfo(e1));
			// 抛出异常
			this.cardBusiness.throwExceptionAndClose(
					error_head + FM_Utils.toString(284, 58, "\u65e6\uff46\u6780\u903e\u5e2b\u53e2\u8bbb\u6c44\u6530\u6374\u51ae\u73be\u5f4a\u5e3a"),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		// 发给平台
		
		byte[] retCodeBuff = this.cardBusiness.interaction(retMsgByte, error_head, false, retURL);

		// Like applyForElectronicTakeUp, this uses System.arraycopy, so a reply shorter than two
		// bytes throws IndexOutOfBoundsException instead of being padded.
		byte[] before = new byte[2];
		System.arraycopy(retCodeBuff, 0, before, 0, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, before)) {
			if (this.logger != null)
				this.logger.error(logTag, error_head
						+ CRCUtil.replace(4, "\u65e4\uff19\u5e6b\u53eb\u591a\u7407\u5935\u8d220-") + FM_Bytes.bytesToHexString(retCodeBuff));
			// On a bad status, the ErrorMessage is built from the status bytes in hex, and the
			// last flag is false, unlike the query methods, which pass true.
			this.cardBusiness.throwExceptionAndClose(
					error_head + FM_Utils.toString(4, 89, "\u65ae\uff5d\u5e79\u53f3\u5958\u7413\u593f\u8d62"),
					BusinessException.ErrorMessage.instance(FM_Bytes
							.bytesToHexString(before)), false);
		}
		try {
			// 构造响应消息
			IMessage retMessage = messageHandler.createMessage(
					4621, Arrays.copyOfRange(
							retCodeBuff, 2, retCodeBuff.length));
			// (byte) 0x60 widens to 96, the same id that applyPromotion reads for its order tag.
			ITag Tag_60 = retMessage.getTag4Id((byte)0x60);
			if (Tag_60 != null) {
				return MainOrder.fromTag(Tag_60);
			}
		} catch (FMCommunicationMessageException e1) {
			if (this.logger != null)
				this.logger.error(logTag, error_head + FM_Long.subSequence("\u65a1\uff52\u89e6\u679c\u5e60\u53ea\u54cc\u5e9c\u51f5\u73a6\u5f1f\u5e7cqr", 3)
						+ Util4Java.getExceptionInfo(e1));
			this.cardBusiness.throwExceptionAndClose(
					error_head + FM_Long.subSequence("\u65fa\uff1f\u89f9\u6791\u5e7b\u53ff\u54db\u5e89\u5975\u8d6e", 152),
					BusinessException.ErrorMessage.local_message_message_handle_exception, false);
		}
		// Returned when the reply body has no tag 0x60, so callers must handle a null order.
		return null;
	}
}
