package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.UserInfo;
import cn.com.melrevik.tsm.business.constants.Constants;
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

/**
 * Runs the user-info queries against the platform through cardBusiness. Each query checks its
 * input, sends one request, checks the two-byte result code and copies the returned tags into a
 * UserInfo.
 */
public class CardAppTradeImpl implements CardAppTrade {

	/**
	 * This is created lazily, and only on the path where cardBusiness is null, so it can still be
	 * null afterwards; every log call checks it first.
	 */
	FMLog logger = null;
	private final String className = CardAppTradeImpl.class.getName();
	/**
	 * Must be set before any query, otherwise the call fails with local_business_init_fail.
	 */
	private CardBusinessBasic cardBusiness;
    //查询用户信息
	@Override
	public UserInfo queryUserInfo(String appsiId) throws BusinessException {

		// Queries with message 1051; the request carries only the appsiId.
		final String businessName = Util4Java.startsWith("\u7522\u6229\u4fb3\u6069\u67bf\u8bec", 1, 52);
		// A null or empty appsiId is rejected before any setup or network call; whitespace-only
		// values still pass.
		if (appsiId == null || "".equals(appsiId)) {
			throw new BusinessException(FM_Long.subSequence("\u7572\u6236\u4fe9\u6060\u67f3\u8bff\u65f2\uff07\u4f32\u517c\u76c4\u5385\u653e\u5f57\u5e64", 6),
					ErrorMessage.local_business_para_error);
		}
		if (cardBusiness == null) {
			if (logger == null) {
				logger = LogFactory.getInstance().getLog();
			}
			if (logger != null) {
				logger.warn(className, CRCUtil.replace(2,
						"\u7538\u6224\u4ff7\u6076\u67f9\u8bfd\u65f4\uff09\u4e12\u52aa\u590a\u7417\u5bed\u8c76\u4e20\u7a67"));
			}
			throw new BusinessException(BCCUtil.equals("\u756e\u6273\u4fe3\u606f\u67fb\u8bbe\u65ac\uff14\u4e0c\u52f5\u5956\u7416\u5666\u5251\u5981\u531e\u5937\u8d61", 324, 30),
					ErrorMessage.local_business_init_fail);
		}
		// Without a message handler no request can be encoded, so this is reported as a
		// configuration load failure.
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {

			if (logger != null) {
				logger.warn(className, FM_Exception.getChars(160, 105,
						"\u753a\u626c\u4fa5\u6022\u67f3\u8bfd\u65fe\uff5d\u6dd2\u602c\u5908\u7413\u5636\u4e7d\u7a2a"));
			}
			throw new BusinessException(FM_CN.concat("\u7527\u622b\u4fe8\u6079\u67a6\u8bb2\u65ab\uff46\u6ddf\u606b\u5915\u7418\u5663\u4e22\u7a3f", 6),
					ErrorMessage.local_message_load_config_fail);
		}
		// 服务器地址
		String serverAddress = this.cardBusiness
				.getServer4Business(1051);
		// A server address must be configured for message 1051; the business name is put in front
		// of the error text.
		if (serverAddress == null) {
			if (logger != null) {
				logger.warn(className, businessName + FM_Bytes.copyValueOf("\u65ab\uff13\u83f6\u5395\u5901\u7401\u76cd\u5e38\u53fd\u593e\u8d74", 248, 34));
			}
			throw new BusinessException(businessName + FM_Exception.getChars(4, 73, "\u65a0\uff13\u83bf\u5387\u591e\u7445\u7688\u5e26\u53ee\u5936\u8d75"),
					ErrorMessage.local_app_query_server_fail);
		}
		// 业务通讯准备
		this.cardBusiness.businessReady(businessName, serverAddress);
		// The message is built after businessReady, and failures from here on go through
		// throwExceptionAndClose rather than a plain throw.
		IMessage message = messageHandler
				.createMessage(1051);
		
		byte[] request = null;
		try {
			// Tag 2 carries the appsiId.
			ITag appsiIdTag = messageHandler
					.createTag((byte) 2);
			appsiIdTag.addValue(appsiId);
			message.addTag(appsiIdTag);
			request = message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(className, BCCUtil.equals("\u752c\u6278\u4fbb\u602a\u67f5\u8bf9\u65f0\uff5d\u67d8\u9067\u5e61\u53ed\u8bff\u6c11\u652e\u6327\u51ee\u73af\u5f08\u5e6d\uff5a", 2, 107)
						+ Util4Java.getExceptionInfo(e));
			}
			this.cardBusiness.throwExceptionAndClose(
					CRCUtil.replace(5, "\u753b\u6221\u4ff8\u6073\u67fa\u8be0\u65f3\u65fe\uff07\u678a\u9031\u5e67\u53e7\u8bed\u6c5f\u6530\u632d\u51bc\u73f9\u5f4e\u5e77"),
					ErrorMessage.local_message_message_handle_exception, false);
		}
		// 发送到平台
		byte[] response = this.cardBusiness.interaction(request, businessName,
				false, serverAddress);

		// The first two response bytes are the platform result code. A response shorter than two
		// bytes makes arraycopy throw IndexOutOfBoundsException.
		byte[] respCodeByte = new byte[2];
		System.arraycopy(response, 0, respCodeByte, 0, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCodeByte)) {
			if (logger != null) {
				// Logs the whole response in hex, not just the result code.
				logger.warn(className, BCCUtil.equals("\u752d\u6239\u4fb6\u606f\u67ec\u8bb0\u65ad\uff08\u5e3e\u53a6\u591b\u744e\u5960\u8d3f\uff59", 3, 41) + FM_Bytes.bytesToHexString(response));
			}
			// The hex text of the two code bytes becomes the error passed on.
			this.cardBusiness.throwExceptionAndClose(FM_Utils.toString(116, 83, "\u7560\u622c\u4fef\u602e\u67f1\u8be5\u65ac\uff01\u5e73\u53a3\u5902\u745f\u597d\u8d3a"), ErrorMessage
					.instance(FM_Bytes.bytesToHexString(respCodeByte)), false);
		}
		UserInfo userInfo = new UserInfo();
		try {
			// The body follows the code, so a 12-byte response gives a 10-byte content array
			// starting at index 2.
			byte[] content = Arrays.copyOfRange(response, 2, response.length);
			IMessage respMsg = messageHandler.createMessage(
					1051, content);
			// Every tag is optional, and a missing tag leaves the matching UserInfo field at its
			// default. The ids are 1 user type, 4 mail, 5 phone, 6 real name, 7 certificate type
			// and 8 certificate number.
			ITag userType = respMsg
					.getTag4Id(1);
			if (userType != null) {
				userInfo.setUserType(userType.getIntVal());
			}
			ITag userEmail = respMsg
					.getTag4Id(4);
			if (userEmail != null) {
				userInfo.setMail(userEmail.getStringVal());
			}
			ITag userPhone = respMsg
					.getTag4Id(5);
			if (userPhone != null) {
				userInfo.setPhone(userPhone.getStringVal());
			}
			ITag userRealName = respMsg
					.getTag4Id(6);
			if (userRealName != null) {
				userInfo.setRealName(userRealName.getStringVal());
			}

			ITag userCertType = respMsg
					.getTag4Id(7);
			if (userCertType != null) {
				userInfo.setCertType(userCertType.getIntVal());
			}

			ITag userCertNo = respMsg
					.getTag4Id(8);
			if (userCertNo != null) {
				userInfo.setCertNo(userCertNo.getStringVal());
			}

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(className, CRCUtil.replace(1, "\u7527\u6225\u4ff4\u6077\u67fe\u8bfc\u65f7\uff08\u89e4\u679a\u5e7e\u53e0\u54de\u5e82\u6569\u6372\u5f1d\u5e7a\uff5f")
						+ Util4Java.getExceptionInfo(e));
			}
			this.cardBusiness.throwExceptionAndClose(Util4Java.startsWith("\u753f\u6236\u4fea\u603a\u67ba\u8bab\u65e5\uff11\u7ecf\u7abe\u63fe\u6573\u523f\u65f9\u654b\u76c9\u5e24\u53b1\u54c6\u5e81\u652f\u6327", 174, 106),
					ErrorMessage.local_message_message_handle_exception, false);
		}
		// 业务结束
		this.cardBusiness.businessFinish(false);
		// businessFinish is reached only when sending and parsing both succeed.
		return userInfo;
	}
	 //查询用户信息V2
	@Override
	public UserInfo queryUserInfoVer2(String appsiId) throws BusinessException {

		// Business id 1052 selects the server address and the request message; the request adds a
		// company code to the appsiId.
		final int businessId = 1052;
		final String businessName = FM_Bytes.copyValueOf("\u7523\u6224\u4ffa\u606c\u67ee\u8bf1", 6, 8);

		if (appsiId == null || "".equals(appsiId)) {
			throw new BusinessException(FM_CN.concat("\u7526\u622c\u4fe9\u607a\u67a7\u8bad\u65aa\uff45\u4f76\u5166\u7694\u53df\u657a\u5f15\u5e7c", 5),ErrorMessage.local_business_para_error);
		}
		
		if (cardBusiness == null) {

			if (logger == null) {
				logger = LogFactory.getInstance().getLog();
			}
			if (logger != null) {
				logger.warn(className, FM_Int.split(2, "\u7571\u6279\u4fa2\u6037\u67a8\u8ba0\u65e1\uff00\u4e1b\u52b7\u590f\u7406\u5bac\u8c2b\u4e65\u7a2e"));
			}
			throw new BusinessException(FM_Utils.toString(5, 114, "\u7571\u627c\u4fbc\u6020\u67a4\u8bf1\u65f3\uff1b\u4e13\u52fa\u5949\u7459\u5639\u525e\u59de\u5311\u5928\u8d2e"),ErrorMessage.local_business_init_fail);
		}
		
		// The company code comes from the configuration. A missing configuration is only logged
		// here and then fails at the null check below.
		Configration config = cardBusiness.getConfigration();
		String companyCode = null;
		if(config != null){
		   companyCode = config.getCompanyCode();
		}else{
			if (logger != null) {
				logger.warn(className, FM_Long.subSequence("\u757e\u626a\u6cec\u5187\u65e4\uff15Ch`su$80,6)#t\u4e61\u7a78", 2));
			}
		}
		// No request is sent without a company code; an empty string is not rejected.
		if (companyCode == null) {
			if (logger != null) {
				logger.warn(className, FM_Long.subSequence("\u757e\u626a\u6cec\u5187\u65e4\uff15\u914d\u7f69\u6589\u4ee3\u4e31\u6769\u534f\u547a\u53da\u5519\u7f50\u784c", 2));
			}
			throw new BusinessException(FM_Long.subSequence("\u757f\u6269\u6ced\u5180\u65e5\uff16\u7529\u623f\u624f\u5c48\u555b\u6273\u4e71\u7a28", 3), ErrorMessage.local_business_para_error);
		}
			
		
		IMessageHandler messageHandler = cardBusiness.getMessageHandler();
		if (messageHandler == null) {

			if (logger != null) {
				logger.warn(className, FM_Int.split(158, "\u753d\u623d\u4fbe\u603b\u67ac\u8bbc\u65a5\uff44\u6d95\u607d\u5903\u741a\u5679\u4e3c\u7a21"));
			}
			throw new BusinessException(FM_Bytes.copyValueOf("\u7573\u6231\u4fb0\u6073\u67e2\u8bb0\u65eb\uff44\u6d9b\u6031\u594d\u7412\u5637\u4e30\u7a2f", 214, 75),
					ErrorMessage.local_message_load_config_fail);
		}
		// 服务器地址
		String serverAddress = this.cardBusiness
				.getServer4Business(businessId);
		if (serverAddress == null) {
			if (logger != null) {
				logger.warn(className, businessName + FM_Utils.toString(302, 65, "\u65f4\uff4f\u83b3\u5393\u5902\u7441\u768c\u5e3a\u53fa\u597a\u8d29"));
			}
			throw new BusinessException(businessName + FM_Long.subSequence("\u65b8\uff59\u83eb\u5395\u594e\u7457\u76dc\u5e2c\u53f6\u593c\u8d31", 218),
					ErrorMessage.local_app_query_server_fail);
		}
		// 业务通讯准备
		this.cardBusiness.businessReady(businessName, serverAddress);
		IMessage message = messageHandler.createMessage(businessId);
		
		
		byte[] request = null;
		try {
			
			ITag appsiIdTag = messageHandler.createTag((byte) 2);
			appsiIdTag.addValue(appsiId);
			message.addTag(appsiIdTag);
			
			// Tag id -119 (0x89 as an unsigned byte) carries the company code and is added after
			// the appsiId tag.
			ITag companyCodeTag = messageHandler.createTag((byte) -119);
			companyCodeTag.addValue(companyCode);
			message.addTag(companyCodeTag);
			

			request = message.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(className, Util4Java.startsWith("\u7527\u622c\u4fa6\u607c\u67fa\u8ba9\u65e1\uff4f\u67cb\u903b\u5e34\u53a3\u8be8\u6c09\u6527\u636d\u51b5\u73eb\u5f05\u5e6b\uff45", 6, 44)
						+ Util4Java.getExceptionInfo(e));
			}
			this.cardBusiness.throwExceptionAndClose(
					FM_Int.split(4, "\u7573\u6267\u4fa4\u6035\u67aa\u8ba6\u65ef\u65f8\uff0f\u679c\u902d\u5e71\u53a7\u8bbb\u6c03\u6526\u6325\u51ba\u73a5\u5f08\u5e27"),
					ErrorMessage.local_message_message_handle_exception, false);
		}
		// 发送到平台
		byte[] response = this.cardBusiness.interaction(request, businessName,
				false, serverAddress);

		byte[] respCodeByte = new byte[2];
		System.arraycopy(response, 0, respCodeByte, 0, 2);
		if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCodeByte)) {
			if (logger != null) {
				logger.warn(className, CRCUtil.replace(3, "\u7539\u6223\u4ff6\u6075\u67f8\u8be2\u65f5\uff0a\u5e7a\u53fc\u590b\u7414\u5924\u8d3d\uff01") + FM_Bytes.bytesToHexString(response));
			}
			this.cardBusiness.throwExceptionAndClose(FM_Long.subSequence("\u7532\u6276\u4fa9\u6020\u67b3\u8bbf\u65b2\uff47\u5e21\u53a9\u5904\u7401\u593f\u8d30", 70), ErrorMessage
					.instance(FM_Bytes.bytesToHexString(respCodeByte)), false);
		}
		UserInfo userInfo = new UserInfo();
		try {
			byte[] content = Arrays.copyOfRange(response, 2, response.length);
			// The body is parsed with message id 1051, so the tag ids are the same as in
			// queryUserInfo.
			IMessage respMsg = messageHandler.createMessage(
					1051, content);
			ITag userType = respMsg
					.getTag4Id(1);
			if (userType != null) {
				userInfo.setUserType(userType.getIntVal());
			}
			ITag userEmail = respMsg
					.getTag4Id(4);
			if (userEmail != null) {
				userInfo.setMail(userEmail.getStringVal());
			}
			ITag userPhone = respMsg
					.getTag4Id(5);
			if (userPhone != null) {
				userInfo.setPhone(userPhone.getStringVal());
			}
			ITag userRealName = respMsg
					.getTag4Id(6);
			if (userRealName != null) {
				userInfo.setRealName(userRealName.getStringVal());
			}

			ITag userCertType = respMsg
					.getTag4Id(7);
			if (userCertType != null) {
				userInfo.setCertType(userCertType.getIntVal());
			}

			ITag userCertNo = respMsg
					.getTag4Id(8);
			if (userCertNo != null) {
				userInfo.setCertNo(userCertNo.getStringVal());
			}

		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(className, FM_Int.split(4, "\u7573\u6267\u4fa4\u6035\u67aa\u8ba6\u65ef\uff02\u89e0\u6788\u5e7e\u53f2\u549a\u5ed8\u6531\u6338\u5f49\u5e78\uff0f")
						+ Util4Java.getExceptionInfo(e));
			}
			this.cardBusiness.throwExceptionAndClose(FM_Exception.getChars(5, 9, "\u757f\u6237\u4fe8\u607d\u67fe\u8be6\u65fb\uff1a\u7ed7\u7aa7\u63f4\u656c\u5273\u65ac\u651d\u76da\u5e74\u53e0\u54d4\u5e96\u657b\u637a"),
					ErrorMessage.local_message_message_handle_exception, false);
		}
		// 业务结束
		this.cardBusiness.businessFinish(false);
		return userInfo;
	}


}
