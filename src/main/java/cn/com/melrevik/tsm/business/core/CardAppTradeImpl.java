package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.LocalDataHandler;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.PayOrder;
import cn.com.melrevik.tsm.business.bean.StationInfo;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;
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
import cn.com.melrevik.tsm.business.bean.PreDepositInfo;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.bean.Product;
import cn.com.melrevik.tsm.business.bean.TicketOperateResult;
import cn.com.melrevik.tsm.business.bean.Activity;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.script.bean.ApduReponseList;
import cn.com.melrevik.script.bean.ApduRequest;
import cn.com.melrevik.script.bean.ApduRequestList;
import cn.com.melrevik.script.exception.FMScriptHandleException;
import cn.com.melrevik.util.log.LogFactory;
import cn.com.melrevik.tsm.business.card.CardManagerFactory;
import cn.com.melrevik.tsm.business.card.base.CardManager;
import cn.com.melrevik.tsm.business.bean.CardAppInfo;
import cn.com.melrevik.tsm.business.bean.CardAppRecord;
import cn.com.melrevik.tsm.business.bean.InvoiceToken;
import cn.com.melrevik.tsm.business.bean.Notice;
import cn.com.melrevik.tsm.business.bean.LoginInfo;
import cn.com.melrevik.tsm.business.enums.EnumUserPlatformType;
import cn.com.melrevik.tsm.business.exception.BusinessException.ErrorMessage;
import cn.com.melrevik.tsm.business.bean.UserInfo;
import cn.com.melrevik.tsm.business.bean.CardBusinessStatus;
import cn.com.melrevik.tsm.business.enums.EnumAppActivationStatus;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderStatus;
import cn.com.melrevik.tsm.business.bean.TerminalBackInfo;
import cn.com.melrevik.tsm.business.enums.EnumResultsSortType;
import cn.com.melrevik.tsm.business.bean.VersionInfo;
import cn.com.melrevik.tsm.business.bean.PasswordPrompt;

/**
 * Implements CardAppTrade on top of cardBusiness, which sends each encoded request and returns the
 * raw platform reply. Every request here is built from tags, and every reply's first two bytes are
 * a response code. The logger may stay null, so each log call is guarded.
 */
public class CardAppTradeImpl implements CardAppTrade{
	
	private String appId;
	/**
	 * 日志对象
	 */
	FMLog logger = null;
	/**
	 * 类名称
	 */
	private final String className = CardAppTradeImpl.class.getName();
	
	private CardBusinessBasic cardBusiness;
	
	
	
	/**
	 * 从平台更新站点信息到本地环境
	 * 
	 * @param messageHandler
	 * 	消息处理对象
	 * @param sessionId
	 * 	会话标识
	 * @param localDataHandler
	 * 	本地数据处理对象
	 * @return
	 * 	更新获取到的数据的数量
	 * @throws BusinessException
	 */
	private final int syncStationInfo(final IMessageHandler messageHandler, 
			String sessionId , LocalDataHandler localDataHandler) 
			throws BusinessException{
		final int index = 2 ;
		final String logAttr = FM_Utils.toString(index, 58, "\u5766\u94d1\u7a93\u70bd\u4fbf\u6077\u66a6\u65bc");
		
		String vesrionInfo = localDataHandler.getVersion4StationInfo();
		// With no stored version, "0" is sent, so the platform is asked for the station list from
		// its baseline.
		if( vesrionInfo == null){
			vesrionInfo = "0";
		}
		int updateCount = 0;
		
		IMessage platformMessage = messageHandler.createMessage(3081);
		
		byte[] sendData = null;
		try{
			// The same tag id 0xBC carries the local version in the request and the platform's
			// latest version in the reply.
			ITag versionTag = messageHandler.createTag((byte)0xbc);
			versionTag.addValue(vesrionInfo);
			platformMessage.addTag(versionTag);
			sendData = platformMessage.toBytes();
		}catch(FMCommunicationMessageException fe){
			if(logger != null){
				logger.warn(className, logAttr + FM_Utils.toString( 4, 57, "\uff54\u6795\u906a\u5e70\u53ac\u8be2\u6c0c\u6577\u632e\u51a3\u73a2\u5f49\u5e3cg") + Util4Java.getExceptionInfo(fe));
			}
			cardBusiness.throwExceptionAndClose(logAttr +
					Util4Java.startsWith("\uff02\uff00\u678e\u9028\u5e75\u53f4\u8bf5\u6c42\u652e\u6332\u596b\u8d7d",5,126),
					BusinessException.ErrorMessage.local_message_message_handle_exception,false);
		}
		// The reply layout is two bytes of response code followed by the message body. Only the
		// first two bytes are checked before the body is parsed.
		byte[] result = cardBusiness.interaction( sendData, logAttr, false,sessionId);
		byte[] sucess = Constants.RespCodeonse4Platform.SUCESS ;
		// Arrays.copyOf pads with zero bytes when the reply is shorter than two bytes, so a short
		// reply is compared here rather than raising an index error.
		byte[] respCode = Arrays.copyOf(result, 2);
		if(!Arrays.equals(sucess, respCode)){// 业务调用失败
			if(logger != null){
				logger.error(className, logAttr + BCCUtil.equals("\uff08\u5e26\u53b6\u549a\u5edc\u9500\u8be5\u54d6\u5e98\u785ct\u007f", 2, 113) + FM_Bytes.bytesToHexString(result));
			}
			cardBusiness.throwExceptionAndClose(logAttr +
					FM_CN.concat("\uff06\u5e64\u53f4\u5915\u7418\u597a\u8d7d", 1),
					BusinessException.ErrorMessage.local_message_platform_business_handle_fail,true);
		}
		
		//获取下载的数据
		IMessage resp = null;
		try{
			// The body is decoded with the same message id, 3081, that built the request. For a
			// reply of exactly two bytes, the body passed here is empty.
			resp = messageHandler.createMessage(3081,Arrays.copyOfRange(result, 2, result.length));
			ITag stationTag = resp.getTag4Id((byte)0xBC);
			if(stationTag == null){//指令解析失败
				if(logger != null){
					logger.warn(className, logAttr + FM_Long.subSequence("\uff50\u5e30\u53ba\u549c\u5ecc\u652f\u6368\u6cac\u671d\u531e\u5429\u5739\u94d1\u7ace\u9153\u7f2b\u4fad\u603c\u7212\u676d", 232));
				}
				cardBusiness.throwExceptionAndClose(logAttr + 
						FM_Bytes.copyValueOf("9\u5e24\u53a9\u54d6\u5e89\u652f\u636f\u65e3\u650d", 48, 34),
						BusinessException.ErrorMessage.local_message_command_data_invaild,false);
			}
			// 获取站点最新的版本
			String version = stationTag.getStringVal();
			
			ITag stationInfoTag = resp.getTag4Id((byte)0xBE);
			if(stationInfoTag == null){//指令解析失败
				if(logger != null){
					logger.warn(className, logAttr + FM_Utils.toString(1, 83, "\uff59\u5e3b\u53eb\u5483\u5ed5\u6564\u6329\u6cbb\u6704\u5345\u5438\u5736\u9498\u7ad5\u4fbe\u603d\u96c3\u5450") );
				}
				cardBusiness.throwExceptionAndClose(logAttr + 
						CRCUtil.replace(5, "?\u5e65\u53e9\u54d1\u5e8b\u6572\u636b\u65e8\u6543" ),
						BusinessException.ErrorMessage.local_message_command_data_invaild,false);
			}
			
			//站点列表
			List<StationInfo> stations = new ArrayList<StationInfo>();
			
			// Null item tags and items that StationInfo.fromTag cannot turn into a station are
			// skipped. An empty list is still passed on together with the new version.
			ITag[] itemTags = stationInfoTag.getItemTags();
			if(itemTags != null && itemTags.length > 0){
				//循环解析指令数据加入站点列表中
				for(ITag t : itemTags){
					if(t == null){
						continue;
					}
					StationInfo stationInfo = StationInfo.fromTag(t);
					if(stationInfo == null){
						continue;
					}else{
						stations.add(stationInfo);
					}
				}
			}
			//更新到本地
			updateCount = localDataHandler.updateStationInfo(version,stations);
		}catch(FMCommunicationMessageException fe){
			if(logger != null){
				logger.warn(className, logAttr + BCCUtil.equals("\uff0a\u89fa\u679c\u5e6c\u53a2\u5488\u5ecc\u657b\u6370\u5f13\u5e7c\uff4d",4,19) + FM_Bytes.bytesToHexString(result));
			}
			cardBusiness.throwExceptionAndClose(logAttr + 
					FM_Utils.toString(162, 95, "\uff1a\u89b6\u67c4\u5e60\u53e2\u549c\u5ec4\u657f\u6360\u597c\u8d69"),
					BusinessException.ErrorMessage.local_message_command_data_invaild,false);
		}
		return updateCount;
	}
	
	
	
	
	
	/**
	 * Business and pay order queries share message 1122. The platform tells them apart by the
	 * order type in tag 101 and by which order-number tag is present (17 here, 106 for pay
	 * orders).
	 */
	private final BusinessOrder queryBusinessOrder2(byte[] businessOrderNo,
			IMessageHandler  messageHandler,String sessionId) throws BusinessException {
		final String logAttr = BCCUtil.equals("\u4e0a\u52e6\u8bfc\u5300\u8bea\u7ec5\u67ff\u8bb3\u65be", 302, 23);
		
		IMessage requestMessage = messageHandler.createMessage(1122);
		
		byte[] queryData = null;
		try {
			ITag ymh = messageHandler.createTag((byte)17);
			ymh.addValue(businessOrderNo);
			requestMessage.addTag(ymh);
			
			ITag orderType = messageHandler.createTag((byte)101);
			orderType.addValue(EnumOrderType.BUSINESS.getId());
			requestMessage.addTag(orderType);
			
			queryData = requestMessage.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger != null){
				logger.warn(className, new StringBuilder(FM_Exception.getChars(246, 60, "\u4e52\u52a5\u8be2\u5349\u8bbe\u7ed2\u67b5\u8bee\u65be\uff08\u67c4\u907c\u5e6b\u53a4\u8be7\u6c0e\u6578\u632a\u51fa\u73ec\u5f1a\u5e6c*")).append(Util4Java.getExceptionInfo(e)).toString());
			}
			cardBusiness.throwExceptionAndClose(FM_CN.concat("\u4e11\u52b9\u8ba7\u5347\u8bf9\u7e8a\u67bc\u8ba4\u65a5\uff0c\u6789\u903a\u5e74\u53e4\u8bb6\u6c0c\u652b\u6326\u5964\u8d27",2) ,
					BusinessException.ErrorMessage.local_message_message_handle_exception,false);
		}
		
		//查询结果
		byte[] result = cardBusiness.interaction(queryData, logAttr,false,sessionId);
		byte[] sucess = Constants.RespCodeonse4Platform.SUCESS ;
		byte[] respCode = Arrays.copyOf(result, 2);
		if(!Arrays.equals(sucess, respCode)){// 业务调用失败
			if(logger != null){
				logger.error(className, CRCUtil.replace(6, "\u4e0e\u52b6\u8bb8\u5348\u8be6\u7ec5\u67e3\u8beb\u65fa\uff03\u5e61\u53e5\u54d5\u5e8f\u9507\u8bae\u5489\u5ed3\u784bwp") + FM_Bytes.bytesToHexString(result));
			}
			cardBusiness.throwExceptionAndClose(FM_Exception.getChars(2, 42, "\u4e4e\u52bf\u8bea\u5307\u8bfa\u7e80\u67b5\u8bf8\u65b2\uff42\u5e6b\u53b2\u5948\u7410\u5971\u8d6f"),
					BusinessException.ErrorMessage.local_message_platform_business_handle_fail,true);
		}
		
		//返回结果中解析出数据
		BusinessOrder businessOrder = null;
		try{
			IMessage resMessage = messageHandler.createMessage(1122,Arrays.copyOfRange(result, 2, result.length)) ;
			// A business order reply is read from tag 0x1A. A pay order reply uses tag 0x63
			// instead.
			ITag transData = resMessage.getTag4Id(0x1A);
			if(transData == null){
				if(logger != null){
					logger.warn(className, FM_Int.split(232, "\u530a\u7b40\u8beb\u534b\u67f6\u8bea\u65eb>\u5e74\u53ac\u549c\u5ed2\u652b\u633e\u6ce4\u6713\u530a\u542f(O#\f,%"));
				}
				cardBusiness.throwExceptionAndClose(FM_Int.split(3, "\u530f\u7b5b\u8be6\u530c\u67ab\u8ba1\u65ee!\u5e71\u53e7\u54c1\u5e95\u6526\u6325\u65a0\u651d"),
						BusinessException.ErrorMessage.local_message_command_data_invaild,false);
			}
			businessOrder = BusinessOrder.fromTag(transData);
		}catch(FMCommunicationMessageException fe){
			if(logger != null){
				logger.warn(className,FM_Utils.toString(1, 5, "\u5300\u673b\u8bef\u5f51\u67ec\u8bec\u65e5\uff14\u89fe\u6792\u5e74\u53fc\u54dc\u5e82\u656b\u632e\u5f47\u5e72\uff55") + FM_Bytes.bytesToHexString(result));
			}
			cardBusiness.throwExceptionAndClose(Util4Java.startsWith("\u5316\u6721\u8bed\u5f0f\u67b2\u8bb6\u65a7\uff42\u89a8\u67d8\u5e36\u53b2\u54d2\u5e88\u6569\u6378\u5922\u8d35",346,125),
					BusinessException.ErrorMessage.local_message_command_data_invaild,false);
		}
		
		return businessOrder;
	}

	
	/**
	 * Same exchange as queryBusinessOrder2, but the order number goes in tag 106 and the order
	 * type is PAY.
	 */
	private final PayOrder queryPayOrder2(byte[] payOrderNo,
			IMessageHandler  messageHandler,String sessionId) throws BusinessException {
		final String logAttr = BCCUtil.equals("\u652a\u4e8e\u8be5\u530d\u8baf\u7edc\u67ee\u8bfe\u65fb", 3, 113);
		
		IMessage requestMessage = messageHandler.createMessage(1122);
		
		byte[] queryData = null;
		try {
			ITag ymh = messageHandler.createTag((byte)106);
			ymh.addValue(payOrderNo);
			requestMessage.addTag(ymh);
			
			ITag orderType = messageHandler.createTag((byte)101);
			orderType.addValue(EnumOrderType.PAY.getId());
			requestMessage.addTag(orderType);
			
			queryData = requestMessage.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger != null){
				logger.warn(className, new StringBuilder(FM_Bytes.copyValueOf("\u6528\u4ed5\u8bf1\u530c\u8bf9\u7e83\u67ae\u8bf3\u65e1\uff51\u6787\u9029\u5e3c\u53a5\u8bec\u6c03\u6537\u6363\u51e9\u73e9\u5f5d\u5e3dq", 2, 38)).append(Util4Java.getExceptionInfo(e)).toString());
			}
			cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf("\u6527\u4ecb\u8bfc\u535c\u8bf2\u7e99\u67ef\u8bf7\u65b6\uff07\u6792\u9061\u5e7f\u53e7\u8bb5\u6c4f\u6568\u632d\u593f\u8d3c", 3, 43) ,
					BusinessException.ErrorMessage.local_message_message_handle_exception,false);
		}
		
		//查询结果
		byte[] result = cardBusiness.interaction(queryData, logAttr,false,sessionId);
		byte[] sucess = Constants.RespCodeonse4Platform.SUCESS ;
		byte[] respCode = Arrays.copyOf(result, 2);
		if(!Arrays.equals(sucess, respCode)){// 业务调用失败
			if(logger != null){
				logger.error(className, FM_Int.split(4, "\u6574\u4e88\u8be7\u530f\u8ba9\u7e82\u67fc\u8bec\u65f5\uff14\u5e7e\u53f2\u549a\u5ed8\u9558\u8bb9\u5486\u5ed4\u78140?") + FM_Bytes.bytesToHexString(result));
			}
			cardBusiness.throwExceptionAndClose(FM_Int.split(5, "\u6573\u4e89\u8be4\u530e\u8bb6\u7e83\u67ff\u8bed\u65f2\uff15\u5e7d\u53f3\u595c\u744b\u5973\u8d72"),
					BusinessException.ErrorMessage.local_message_platform_business_handle_fail,true);
		}
		
		//返回结果中解析出数据
		PayOrder payOrder = null;
		try{
			IMessage resMessage = messageHandler.createMessage(1122,Arrays.copyOfRange(result, 2, result.length)) ;
			ITag transData = resMessage.getTag4Id(0x63);
			if(transData == null){
				if(logger != null){
					logger.warn(className, FM_Exception.getChars(1, 88, "\u5306\u7b5f\u8ba1\u530e\u67b6\u8be9\u65f5w\u5e60\u53fb\u548e\u5e8f\u6563\u6325\u6ce2\u6712\u5356\u54605hs_b<"));
				}
				cardBusiness.throwExceptionAndClose(Util4Java.startsWith("\u535e\u7b51\u8bbd\u534c\u67b6\u8baf\u65f1-\u5e28\u53e5\u54c2\u5edd\u6533\u6373\u65b7\u6519",2,90),
						BusinessException.ErrorMessage.local_message_command_data_invaild,false);
			}
			payOrder = PayOrder.fromTag(transData);
		}catch(FMCommunicationMessageException fe){
			if(logger != null){
				logger.warn(className, FM_CN.concat("\u535b\u677a\u8bb8\u5f40\u67a7\u8bad\u65aa\uff45\u89b5\u6793\u5e63\u53ed\u54c7\u5e83\u6534\u633f\u5f5c\u5e73\uff42",5) + FM_Bytes.bytesToHexString(result));
			}
			cardBusiness.throwExceptionAndClose(CRCUtil.replace(1, "\u535a\u6773\u8ba5\u5f4d\u67fe\u8bfc\u65f7\uff08\u89e4\u679a\u5e7e\u53e0\u54de\u5e82\u6569\u6372\u592e\u8d67"),
					BusinessException.ErrorMessage.local_message_command_data_invaild,false);
		}
		
		return payOrder;
	}
	
	
	/**
	 * Asks the platform to create a main order with message 1112. Each int argument is sent as its
	 * own tag, and the card number is optional.
	 */
	private final MainOrder createMainOrder(int businessNo, int payType,int unionId, int productType,
			byte[] cardNo, IMessageHandler  messageHandler,ApduHandler apduHandler,String sessionId) throws BusinessException {
		final String logAttr = FM_Long.subSequence("\u8bf0\u530c\u7573\u8bb0", 222);
		
		IMessage requestMessage = messageHandler.createMessage(1112);
		
		byte[] mainOrderData = null;
		try {
			ITag transType = messageHandler.createTag((byte)30);
			transType.addValue(businessNo);
			requestMessage.addTag(transType);
			
			ITag channelType = messageHandler.createTag((byte)13);
			channelType.addValue(unionId);
			requestMessage.addTag(channelType);
			
			ITag productTagId = messageHandler.createTag((byte)14);
			productTagId.addValue(productType);
			requestMessage.addTag(productTagId);

			
			// A null or empty card number leaves tag 15 out of the request entirely. Otherwise it
			// is sent as a hex string rather than raw bytes.
			if(cardNo != null && cardNo.length>0){
				ITag cardNoTagId = messageHandler.createTag((byte)15);
				cardNoTagId.addValue(FM_Bytes.bytesToHexString(cardNo));
				requestMessage.addTag(cardNoTagId);
			}
			
			ITag orderPriceTag = messageHandler.createTag((byte)16);
			// payType is sent as a fixed four-byte field, not as the plain int value used for the
			// other int tags.
			orderPriceTag.addValue(FM_Bytes.intToBytes(payType, 4));
			requestMessage.addTag(orderPriceTag);
			
			ITag cardType = messageHandler.createTag((byte)47);
			
			// NFC and Bluetooth handlers both report the card as external (CARD_IO_TYPE_OUT).
			// Every other handler type, including any added later, is reported as CARD_IO_TYPE_IN.
			if(ApduHandler.ApduHandlerType.NFC == apduHandler.getApduHandlerType()){
				cardType.addValue(EnumCardIoType.CARD_IO_TYPE_OUT.getId());
			}else if(ApduHandler.ApduHandlerType.BLUETOOTH == apduHandler.getApduHandlerType()){
				cardType.addValue(EnumCardIoType.CARD_IO_TYPE_OUT.getId());
			}else{
				cardType.addValue(EnumCardIoType.CARD_IO_TYPE_IN.getId());
			}
			requestMessage.addTag(cardType);
			
			mainOrderData = requestMessage.toBytes();
		} catch (FMCommunicationMessageException e) {
			if(logger != null){
				logger.warn(className, logAttr + FM_Int.split(1, "\u65ae\uff41\u6dca\u6038\u5948\u7447\u567e\u51f1\u73b0\u5f17\u5e32\uff45") + Util4Java.getExceptionInfo(e));
			}
			cardBusiness.throwExceptionAndClose(logAttr + FM_CN.concat("\u65f8\uff17\u6d80\u607a\u5946\u7449\u5634\u51b3\u73e6\u5f01\u5e28", 5) ,
					BusinessException.ErrorMessage.local_message_message_handle_exception,false);
		}
		
		
		byte[] result = cardBusiness.interaction(mainOrderData,logAttr,false,sessionId);
		byte[] sucess = Constants.RespCodeonse4Platform.SUCESS ;
		byte[] respCode = new byte[2];
		// System.arraycopy raises IndexOutOfBoundsException if the reply is shorter than two
		// bytes. This differs from the Arrays.copyOf used in the other methods.
		System.arraycopy(result, 0, respCode, 0, 2);
		if(!Arrays.equals(sucess, respCode)){// 业务调用失败
			if(logger != null){
				logger.error(className, logAttr + Util4Java.startsWith("\u65eb\uff08\u5e38\u53e2\u595d\u7406\u5976\u8d2bo<", 308, 71) + FM_Bytes.bytesToHexString(result));
			}
			// Unlike the other methods, the error built here carries the platform's own response
			// code, as hex text, instead of a fixed error constant.
			cardBusiness.throwExceptionAndClose(logAttr + CRCUtil.replace(2, "\u65e6\uff1f\u5e65\u53e9\u5918\u7419\u5933\u8d20"),
					BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)),false);
		}
		
		//获取返回的数据
		MainOrder mainOrder = null;
		try{
			IMessage resMessage = messageHandler.createMessage(1112,Arrays.copyOfRange(result, 2, result.length));
			ITag transData = resMessage.getTag4Id(0x60);
			// A successful reply without tag 0x60 is not treated as an error. In that case the
			// method returns null, so callers must handle a null main order.
			if(transData != null){
				// 得到主订单
				mainOrder = MainOrder.fromTag(transData);
			}
		}catch(FMCommunicationMessageException fe){
			if(logger != null){
				logger.error(className, logAttr + BCCUtil.equals("\u65a2\uff02\u89eb\u67d2\u5e6f\u53e6\u549d\u5ede\u51fe\u73ee\u5f5a\u5e2a6f", 210, 90) + Util4Java.getExceptionInfo(fe));
			}
			cardBusiness.throwExceptionAndClose(logAttr + FM_CN.concat("\u65fb\uff16\u89e4\u6784\u5e32\u53be\u5496\u5edc\u5964\u8d27", 4),
					BusinessException.ErrorMessage.local_message_message_handle_exception,false);
		}
		
		return mainOrder;
	}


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

    /**
     * 根据订单发送情况 查询对应的订单数据 内部方法
     *
     * @throws BusinessException
     */
    private final MainOrder queryMainOrder2(byte[] orderSendResult, IMessageHandler handle, String sessionKey) throws BusinessException {

        byte[] data;
        //对应发送订单的查询请求数据（信息）构造
        try {
            IMessage message = handle.createMessage(1122);
            ITag tag105 = handle.createTag((byte) 105);
            tag105.addValue(orderSendResult);
            message.addTag(tag105);
            ITag tag101 = handle.createTag((byte) 101);
            tag101.addValue(EnumOrderType.MAIN.getId());
            message.addTag(tag101);
            data = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, BCCUtil.equals("\u4e3c\u8bed\u5302\u4ffe\u6068\u67ea\u8bb5\u65a9k\u678b\u9037\u5e2c\u53b7\u8bb8\u6c55\u656f\u6369\u51b5\u73e7\u5f1d\u5e3f\uff15",
                        5, 104) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_CN.concat("\u4e31\u8bb5\u5351\u4ff0\u6071\u67ae\u67bd\u8ba7\u65a4s\u6788\u9039\u5e75\u53e3\u8bb7\u6c0f\u652a\u6329\u51ae\u73b1\u593f\u8d3e",
                    1), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            data = null;
        }

        // 与平台交互
        byte[] responseData = cardBusiness.interaction(data,
                FM_Int.split(3, "\u4e61\u8bed\u5311\u4fb8\u6021\u67a6\u8bfa\u65fb"), false, sessionKey);

        // 处理平台业务响应
        byte[] responseCodeByte = Arrays.copyOf(responseData, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseCodeByte)) {
            if (logger != null) {
                logger.error(className, FM_Long.subSequence("\u4e6d\u8bff\u5311\u4faa\u603d\u67bc\u8be2\u65f1\uff02\u5e66\u53ec\u54ce\u5e9e\u9508\u8bf7\u54d2\u5ed2\u784cn{",
                        226) + FM_Bytes.bytesToHexString(responseData));
            }
            cardBusiness.throwExceptionAndClose(
                    FM_CN.concat("\u4e38\u8bb2\u5348\u4feb\u6078\u67a1\u8bb3\u65a8\uff47\u5e2b\u53f5\u5916\u7419\u593d\u8d3c", 250),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(responseCodeByte)),
                    true);
        }

        // 处理解析结果，返回结果
        try {
            IMessage message = handle.createMessage(1132,
                    Arrays.copyOfRange(responseData, 2, responseData.length));
            ITag tag96 = message.getTag4Id(96);
            if (tag96 == null) {
                if (logger != null) {
                    logger.warn(className, CRCUtil.replace(3,
                            "\u4e2a\u8bb6\u5342\u4ffb\u6072\u67e5\u8be1\u65f0%\u5e7f\u53ff\u54df\u5e81\u6568\u6375\u6cbf\u6748\u5341\u546c\u684d\u7b33\u000beg\u0004p\u532c\u5e31\u53b5\u6ce9\u6742\u4e75\u8bf3\u5301\u8be7\u5f0f"));
                }
                return null;
            } else {
                return MainOrder.fromTag(tag96);
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className,
                        FM_Long.subSequence("\u4e63\u8bfd\u5353\u4fec\u607b\u67fe\u8be0\u65ff\uff1c\u89f4\u678e\u5e36\u53bc\u549e\u5ece\u6531\u6326\u5f4d\u5e6e\uff47", 4)
                                + FM_Bytes.bytesToHexString(responseData));
            }
            cardBusiness.throwExceptionAndClose(
                    BCCUtil.equals("\u4e3f\u8bfa\u5319\u4fa1\u603b\u67ad\u8bfe\u65e6\uff08\u89fb\u679c\u5e73\u53a4\u5485\u5ec8\u6520\u632a\u5929\u8d29", 258, 116),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }

        return null;
    }

    /**
     * 提交操作数据 内部方法
     *
     * @throws BusinessException
     */
    private final boolean submitOperation(String appId, String operationId, byte[] psamsubmitData, IMessageHandler handle, String sessionKey) throws BusinessException {
        String prelogMessage = FM_Long.subSequence("\u7573\u905d\u904e\u793d\u5958\u7445", 76);
        byte[] data;//构造提交的对应数据（信息）

        IMessage message = handle.createMessage(8861);
        try {
            ITag tag2 = handle.createTag((byte) 2);
            tag2.addValue(appId);
            message.addTag(tag2);

            ITag tag89 = handle.createTag((byte) -119);
            tag89.addValue(operationId);
            message.addTag(tag89);

            ITag tag3A = handle.createTag((byte) 58);
            tag3A.addValue(92);
            message.addTag(tag3A);

            ITag tag47 = handle.createTag((byte) 71);
            tag47.addValue(psamsubmitData);
            message.addTag(tag47);

            data = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, prelogMessage + FM_Exception.getChars(4, 62,
                        "\u65a0\uff18\u6dda\u607f\u594a\u740a\u5622\u51f2\u73f6\u5f06\u5e7a\uff1a")
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(
                    prelogMessage + BCCUtil.equals("\u65ac\uff03\u6d8c\u6036\u590a\u7405\u5630\u51f7\u73b2\u5f55\u5e34", 216, 85),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            data = null;
        }

        // 与平台交互
        byte[] responseData = cardBusiness.interaction(data, prelogMessage, false, sessionKey);

        // 处理平台业务响应
        byte[] responseCodeByte = new byte[2];
        System.arraycopy(responseData, 0, responseCodeByte, 0, 2);

        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseCodeByte)) {
            if (logger != null) {
                logger.error(className, prelogMessage + FM_Exception.getChars(258, 97, "\u65a2\uff59\u5e65\u53e7\u595c\u745f\u592b\u8d3ef}")
                        + FM_Bytes.bytesToHexString(responseData));
            }
            return false;
        }
        return true;
    }

    /**
     * 查询产品信息 内部方法
     */
    private final Product queryProduct2(String productID, IMessageHandler handle, String sessionKey) throws BusinessException {
        String prelog = BCCUtil.equals("\u4eb5\u54c0\u8bb6\u7ed9\u4faf\u6072\u67e9\u8bb9", 304, 79);
        // 请求平台查询产品数据包

        byte[] data;
        IMessage message = handle.createMessage(5021);
        Product product = null;
        try {
            ITag tag67 = handle.createTag((byte) 103);
            tag67.addValue(productID);
            message.addTag(tag67);

            data = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, Util4Java.startsWith("\u4e11\u52f4\u8bbd\u531c\u8bf5\u7e9b\u67a2\u8bf3\u65ad\uff09\u67cb\u9039\u5e70\u53bd\u8be0\u6c03\u657b\u633b\u51e5\u73b9\u5f51\u5e25}",
                        2, 74) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(CRCUtil.replace(320,
                    "\u4e54\u52f0\u8bf6\u5302\u8bbc\u7e9b\u67a5\u8ba1\u65b0\uff45\u67c8\u906f\u5e21\u53a5\u8baf\u6c19\u652e\u636f\u5935\u8d22"),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            data = null;
        }

        // 与平台交互
        byte[] responseData = cardBusiness.interaction(data,
                FM_CN.concat("\u4e43\u52a7\u8bb1\u5355\u8beb\u7edc\u67a2\u8bb6\u65b7", 240), false, sessionKey);

        // 处理平台反馈
        byte[] responseCodeByte = Arrays.copyOf(responseData, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseCodeByte)) {
            if (logger != null) {
                logger.error(className,
                        prelog + Util4Java.startsWith("\uff53\u5e37\u53b9\u54c3\u5e87\u9541\u8bb2\u548f\u5e93\u780dkv", 118, 101)
                                + FM_Bytes.bytesToHexString(responseData));
            }
            cardBusiness.throwExceptionAndClose(prelog + CRCUtil.replace(236, "\uff56\u5e2e\u53f0\u5907\u7400\u5938\u8d29"),
                    BusinessException.ErrorMessage.local_message_platform_business_handle_fail, true);
        }

        // 处理解析结果，并返回
        try {
            IMessage tagMessage = handle.createMessage(5021,
                    Arrays.copyOfRange(responseData, 2, responseData.length));
            ITag tag98 = tagMessage.getTag4Id(-104);
            if (tag98 == null) {
                if (logger != null) {
                    logger.warn(className, prelog + FM_Int.split(3,
                            "\uff56\u5e3c\u53b4\u5494\u5eda\u6533\u6376\u6cac\u670b\u5312\u5427\u8bb1\u5f03\u4faa\u602f"));
                }
                cardBusiness.throwExceptionAndClose(
                        prelog + FM_Bytes.copyValueOf("\uff05m\u5e2a\u53e1\u5484\u5e95\u6529\u637f\u65a9\u6549", 4, 56),
                        BusinessException.ErrorMessage.local_message_command_data_invaild, false);
            }
            product = Product.fromTag(tag98);

        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, prelog + CRCUtil.replace(2,
                        "\uff1c\u89f0\u6786\u5e6a\u53ec\u54d2\u5e96\u6575\u6366\u5f09\u5e36\uff0b")
                        + FM_Bytes.bytesToHexString(responseData));
            }
            cardBusiness.throwExceptionAndClose(prelog + FM_Utils.toString(4, 82,
                    "\uff54\u89a9\u678c\u5e3d\u53b0\u54df\u5ed0\u6566\u6366\u596b\u8d29"),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }

        return product;

    }

    /**
     * 票务操作 内部方法
     *
     * @throws BusinessException
     */
    private final TicketOperateResult operateTicket(String appId, String ticketID, String attachData,
                                                    byte[] opt, IMessageHandler handle, String sessionKey)
            throws BusinessException {
        String prelog = FM_Exception.getChars(148, 28, "\u7535\u9018\u4e04\u52fb\u7565\u8be5");
        // 构造与平台交互数据
        byte[] data;
        IMessage message = handle.createMessage(8861);
        try {
            ITag tag2 = handle.createTag((byte) 2);
            tag2.addValue(appId);
            message.addTag(tag2);

            ITag tag89 = handle.createTag((byte) -119);
            tag89.addValue(ticketID);
            message.addTag(tag89);

            ITag tag3A = handle.createTag((byte) 58);
            tag3A.addValue(94);
            message.addTag(tag3A);

            ITag tagB1 = handle.createTag((byte) -79);
            tagB1.addValue(opt);
            message.addTag(tagB1);

            ITag tag68 = handle.createTag((byte) 104);
            tag68.addValue(attachData);
            message.addTag(tag68);
            data = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, prelog + FM_Utils.toString(338, 20,
                        "\u65b0\uff56\u6dc6\u606d\u5912\u740c\u5676\u51a8\u73f6\u5f58\u5e36\uff18") + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(prelog + Util4Java.startsWith("\u65a5\uff57\u6dcb\u6024\u5957\u745d\u566b\u51f1\u73a3\u5f19\u5e3b",
                    202, 8),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            data = null;
        }
        byte[] responseData = cardBusiness.interaction(data, prelog, false,
                sessionKey);
        // 判断平台响应业务是否成功
        byte[] responseCodeByte = new byte[2];
        System.arraycopy(responseData, 0, responseCodeByte, 0, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseCodeByte)) {
            if (logger != null) {
                logger.error(className,
                        prelog + FM_Int.split(288, "\u65e1\uff00\u5e72\u53a6\u594f\u7446\u5964\u8d6f%4") + FM_Bytes.bytesToHexString(responseData));
            }
            cardBusiness.throwExceptionAndClose(prelog + FM_Utils.toString(50, 89, "\u65f0\uff53\u5e2b\u53e1\u590e\u7445\u592d\u8d30"),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(responseCodeByte)), false);
        }
        // 处理解析结果，并返回
        TicketOperateResult ticketRsp = new TicketOperateResult();
        try {
            IMessage tagMessage = handle.createMessage(8861,
                    Arrays.copyOfRange(responseData, 2, responseData.length));
            ITag tag15 = tagMessage.getTag4Id(21);
            if (tag15 != null) {
                ticketRsp.setOperateResult(tag15.getIntVal());
            } else {
                if (logger != null) {
                    logger.error(className,
                            prelog + FM_Int.split(3,
                                    "\u65ac\uff43\u5e37\u53a9\u5483\u5ed7\u6732\u5308\u5429\u797f\u6835\u7685\u0002*'"));
                }
                cardBusiness.throwExceptionAndClose(prelog + FM_Bytes.copyValueOf("\u65b3\uff0a\u5e34\u53f8\u594d\u740c\u597a\u8d29", 64, 65),
                        BusinessException.ErrorMessage.local_message_platform_business_handle_fail, false);
            }
            ITag tag11 = tagMessage.getTag4Id(17);
            if (tag11 != null) {
                ticketRsp.setTicketStub(tag11.getBytesVal());
            } else {
                if (logger != null) {
                    logger.error(className,
                            prelog + Util4Java.startsWith("\u65fb\uff06\u5e74\u53f4\u54cc\u5eca\u6771\u535d\u547e\u72e4\u604e\u76c8\u001d'$",
                                    4, 125));
                }
                cardBusiness.throwExceptionAndClose(prelog + BCCUtil.equals("\u65b4\uff48\u5e35\u53b8\u594e\u744a\u597f\u8d75", 224, 2),
                        BusinessException.ErrorMessage.local_message_platform_business_handle_fail, false);
            }

        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.error(className, prelog + FM_Utils.toString(3, 94,
                        "\u65a1\uff59\u89f0\u6781\u5e3c\u53bd\u54c6\u5e9d\u51bd\u73f5\u5f01\u5e39e=")
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(
                    prelog + FM_Long.subSequence("\u65b4\uff45\u89b3\u67c7\u5e2d\u53b5\u5481\u5ec7\u596b\u8d24", 78),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        return ticketRsp;

    }

    /**
     * 读取票根 内部方法
     *
     * @throws BusinessException
     */
    private final TicketOperateResult readTicketStub(String appId, String ticketID, byte[] attachData,
                                                     IMessageHandler handle, String sessionKey) throws BusinessException {
        String prelog = FM_Bytes.copyValueOf("\u7578\u9017\u4e15\u52f0\u7560\u8be2", 326, 98);
        // 构造与平台交互数据
        byte[] data;
        IMessage message = handle.createMessage(8861);

        try {
            ITag tag2 = handle.createTag((byte) 2);
            tag2.addValue(appId);
            message.addTag(tag2);

            ITag tag89 = handle.createTag((byte) -119);
            tag89.addValue(ticketID);
            message.addTag(tag89);

            ITag tag3A = handle.createTag((byte) 58);
            tag3A.addValue(91);
            message.addTag(tag3A);

            ITag tag47 = handle.createTag((byte) 71);
            tag47.addValue(attachData);
            message.addTag(tag47);

            data = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, prelog + FM_Int.split(4,
                        "\u65ad\uff5c\u6dcd\u6035\u594b\u7442\u5671\u51f4\u73b3\u5f1a\u5e35\uff18") + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(prelog + FM_Bytes.copyValueOf("\u65ff\uff18\u6dd7\u6065\u5911\u7446\u5663\u51ec\u73f1\u5f0e\u5e2f",
                    4, 43),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            data = null;
        }
        byte[] responseData = cardBusiness.interaction(data, prelog, false,
                sessionKey);
        // 判断平台响应业务是否成功
        byte[] responseCodeByte = new byte[2];
        System.arraycopy(responseData, 0, responseCodeByte, 0, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, responseCodeByte)) {
            if (logger != null) {
                logger.error(className,
                        prelog + FM_Bytes.copyValueOf("\u65e7\uff18\u5e64\u53ea\u5919\u7446\u5972\u8d63sl", 300, 3) + FM_Bytes.bytesToHexString(responseData));
            }
            cardBusiness.throwExceptionAndClose(prelog + BCCUtil.equals("\u65f1\uff02\u5e26\u53ac\u5907\u744c\u5960\u8d3d", 5, 39),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(responseCodeByte)), false);
        }
        // 处理解析结果，并返回
        TicketOperateResult ticketRsp = new TicketOperateResult();
        try {
            IMessage tagMessage = handle.createMessage(8861,
                    Arrays.copyOfRange(responseData, 2, responseData.length));
            ITag tag11 = tagMessage.getTag4Id(17);
            if (tag11 != null) {
                ticketRsp.setTicketStub(tag11.getBytesVal());
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.error(className,
                        prelog + BCCUtil.equals("\u65e8\uff17\u89fb\u6785\u5e61\u53ff\u54c1\u5e9d\u51fc\u73b3\u5f02\u5e25 7",
                                316, 125) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(
                    prelog + FM_CN.concat("\u65fa\uff15\u89e5\u6783\u5e33\u53bd\u5497\u5ed3\u5965\u8d24", 3),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        return ticketRsp;
    }

    /**
     * @description
     * 查询支付订单
     * @param pageNo
     * @param pageNumber
     * @return 支付订单列表
     */
    private final List<PayOrder> queryPayOrders2(int pageNo, int pageNumber
        , EnumCardAppType cappType, IMessageHandler communication, String lockId) throws BusinessException {

        byte[] contentRequest = null;
        try {

            IMessage msgSend = communication.createMessage(1132);
            ITag itemTag = communication.createTag((byte) 92);
            itemTag.addValue(pageNo);
            msgSend.addTag(itemTag);

            itemTag = communication.createTag((byte) 38);
            itemTag.addValue(pageNumber);
            msgSend.addTag(itemTag);

            if (cappType != null) {
                itemTag = communication.createTag((byte) 14);
                itemTag.addValue(cappType.getId());
                msgSend.addTag(itemTag);
            }

            itemTag = communication.createTag((byte) 101);
            itemTag.addValue(EnumOrderType.PAY.getId());
            msgSend.addTag(itemTag);

            contentRequest = msgSend.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, FM_Utils.toString(2, 43, "") + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_CN.concat("", 302), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        byte[] result = cardBusiness.interaction(contentRequest, FM_Exception.getChars(4, 40, ""), false, lockId);
        byte[] sub = Arrays.copyOf(result, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, sub)) {
            if (logger != null) {
                logger.error(className, Util4Java.startsWith("", 260, 97) + FM_Bytes.bytesToHexString(result));
            }
            this.cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf("", 192, 93), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(sub)), true);
        }

        List<PayOrder> payOrders = new ArrayList<PayOrder>();
        try {
            IMessage msgRecv = communication.createMessage(1132, Arrays.copyOfRange(result, 2, result.length));
            ITag applications = msgRecv.getTag4Id(100);
            if (applications == null) {
                if (logger != null) {
                    logger.warn(className, Util4Java.startsWith("", 3, 77));
                }
                return payOrders;
            }

            ITag[] itemTags = applications.getItemTags();
            if (itemTags == null || itemTags.length < 1) {
                if (logger != null) {
                    logger.warn(className, FM_Utils.toString(4, 38, ""));
                }
                return payOrders;
            }

            for (ITag tag : itemTags) {
                if (tag != null) {
                    PayOrder order = PayOrder.fromTag(tag);
                    if (order != null) {
                        payOrders.add(order);
                    }
                }
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, FM_Bytes.copyValueOf("", 4, 108) + FM_Bytes.bytesToHexString(result));
            }
            cardBusiness.throwExceptionAndClose(FM_CN.concat("", 4), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }

        return payOrders;
    }

    /**
     * @description
     * 查询Tsm后台备案的活动信息
     * @return 活动列表
     */
    private final List<Activity> queryActivities2(EnumCardAppType cappType, String generator
        , IMessageHandler communication, String lockId) throws BusinessException {
        
        byte[] contentRequest = null;
        String prefix = Util4Java.startsWith("", 348, 117);
        try {
            IMessage msgSend = communication.createMessage(1151);
            
            ITag itemTag = communication.createTag((byte) 14);
            itemTag.addValue(cappType.getId());
            msgSend.addTag(itemTag);
            
            itemTag = communication.createTag((byte) -119);
            itemTag.addValue(generator);
            msgSend.addTag(itemTag);

            contentRequest = msgSend.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, prefix + FM_Bytes.copyValueOf("", 3, 27) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(prefix + BCCUtil.equals("", 5, 100)
                , BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        byte[] result = cardBusiness.interaction(contentRequest, prefix, false, lockId);
        byte[] sub = Arrays.copyOf(result, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, sub)) {
            if (logger != null) {
                logger.error(className, prefix 
                		+ FM_Utils.toString(3, 48, "") + FM_Bytes.bytesToHexString(result));
            }
            this.cardBusiness.throwExceptionAndClose(prefix 
            		+ FM_CN.concat("", 1), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(sub)), true);
        }

        List<Activity> activities = new ArrayList<Activity>();
        try {
            IMessage msgRecv = communication.createMessage(1132, Arrays.copyOfRange(result, 2, result.length));
            ITag applications = msgRecv.getTag4Id(-128);
            if (applications == null) {
                if (logger != null) {
                    logger.debug(className, prefix + CRCUtil.replace(5, ""));
                }
                return activities;
            }

            ITag[] itemTags = applications.getItemTags();
            if (itemTags == null || itemTags.length < 1) {
                if (logger != null) {
                    logger.debug(className, prefix + FM_Exception.getChars(3, 100, ""));
                }
                return activities;
            }

            for (ITag tag : itemTags) {
                if (tag != null) {
                    Activity order = Activity.fromTag(tag);
                    if (order != null) {
                        activities.add(order);
                    }
                }
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, prefix + FM_Int.split(202, "") + FM_Bytes.bytesToHexString(result));
            }
            cardBusiness.throwExceptionAndClose(prefix + FM_Exception.getChars(5, 89, "")
                , BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        
        return activities;
    }

    /**
     * @description
     * 查询主订单
     * @param tag 订单状态，可为空
     * @param pageNo
     * @return 主订单列表
     */
    private final List<MainOrder> queryMainOrders3(EnumOrderStatus tag, int pageNo, EnumCardAppType cappType
        , IMessageHandler communication, String lockId) throws BusinessException {
        
        byte[] contentRequest = null;
        String prefix = FM_CN.concat("", 2);
        try {
            IMessage msgSend = communication.createMessage(1132);
            ITag itemTag = communication.createTag((byte) 38);
            itemTag.addValue(pageNo);
            msgSend.addTag(itemTag);

            itemTag = communication.createTag((byte) 14);
            itemTag.addValue(cappType.getId());
            msgSend.addTag(itemTag);

            itemTag = communication.createTag((byte) 101);
            itemTag.addValue(EnumOrderType.MAIN.getId());
            msgSend.addTag(itemTag);

            if (tag != null) {
                itemTag = communication.createTag((byte) 21);
                itemTag.addValue(tag.getId());
                msgSend.addTag(itemTag);
            }

            contentRequest = msgSend.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, prefix + FM_Long.subSequence("", 302) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(prefix + FM_Bytes.copyValueOf("", 3, 76), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        byte[] result = cardBusiness.interaction(contentRequest, prefix, false, lockId);
        byte[] sub = Arrays.copyOf(result, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, sub)) {
            if (logger != null) {
                logger.error(className, prefix + FM_Bytes.copyValueOf("", 3, 60) + FM_Bytes.bytesToHexString(result));
            }
            this.cardBusiness.throwExceptionAndClose(prefix + FM_Int.split(3, ""), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(sub)), true);
        }

        List<MainOrder> mainOrders = new ArrayList<MainOrder>();
        try {
            IMessage msgRecv = communication.createMessage(1132, Arrays.copyOfRange(result, 2, result.length));
            ITag applications = msgRecv.getTag4Id(97);
            if (applications == null) {
                if (logger != null) {
                    logger.warn(className, prefix + FM_Exception.getChars(2, 75, ""));
                }
                return mainOrders;
            }

            ITag[] itemTags = applications.getItemTags();
            if (itemTags == null || itemTags.length < 1) {
                if (logger != null) {
                    logger.warn(className, prefix + CRCUtil.replace(3, ""));
                }
                return mainOrders;
            }
            
            for (ITag tag1 : itemTags) {
            	mainOrders.add(MainOrder.fromTag(tag1));
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, prefix + FM_Bytes.copyValueOf("", 274, 10) + FM_Bytes.bytesToHexString(result));
            }
            cardBusiness.throwExceptionAndClose(prefix + FM_Utils.toString(3, 103, "")
                , BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        
        return mainOrders;
    }
    
    /**
     * @description
     * 查询业务订单
     * @param tag 订单状态，可为空
     * @param pageNo
     * @return 业务订单列表
     */
    private final List<BusinessOrder> queryBusinessOrders4(EnumOrderStatus tag, int pageNo, EnumCardAppType cappType
        , EnumBusinessOrderType billType, IMessageHandler communication, String lockId) throws BusinessException {
        
        byte[] contentRequest = null;
        try {
            IMessage msgSend = communication.createMessage(1132);
            if (tag != null) {
                ITag itemTag = communication.createTag((byte) 21);
                itemTag.addValue(tag.getId());
                msgSend.addTag(itemTag);
            }

            ITag itemTag = communication.createTag((byte) 38);
            itemTag.addValue(pageNo);
            msgSend.addTag(itemTag);

            if (cappType != null) {
                itemTag = communication.createTag((byte) 14);
                itemTag.addValue(cappType.getId());
                msgSend.addTag(itemTag);
            }

            itemTag = communication.createTag((byte) 101);
            itemTag.addValue(EnumOrderType.BUSINESS.getId());
            msgSend.addTag(itemTag);

            if (billType != null) {
                itemTag = communication.createTag((byte) 72);
                itemTag.addValue(billType.getId());
                msgSend.addTag(itemTag);
            }

            contentRequest = msgSend.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, BCCUtil.equals("", 4, 117) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_CN.concat("", 244), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        byte[] result = cardBusiness.interaction(contentRequest, Util4Java.startsWith("", 2, 91), false, lockId);
        byte[] sub = Arrays.copyOf(result, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, sub)) {
            if (logger != null) {
                logger.error(className, BCCUtil.equals("", 5, 15) + FM_Bytes.bytesToHexString(result));
            }
            this.cardBusiness.throwExceptionAndClose(FM_Utils.toString(52, 60, ""), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(sub)), true);
        }

        List<BusinessOrder> billOrders = new ArrayList<BusinessOrder>();
        try {
            IMessage msgRecv = communication.createMessage(1132, Arrays.copyOfRange(result, 2, result.length));
            ITag applications = msgRecv.getTag4Id(27);
            if (applications == null) {
                if (logger != null) {
                    logger.warn(className, Util4Java.startsWith("", 236, 117));
                }
                
                return billOrders;
            }

            ITag[] itemTags = applications.getItemTags();
            if (itemTags == null || itemTags.length < 1) {
                if (logger != null) {
                    logger.warn(className, Util4Java.startsWith("", 3, 70));
                }
                
                return billOrders;
            }

            for (ITag tag1 : itemTags) {
                if (tag1 != null) {
                    BusinessOrder order = BusinessOrder.fromTag(tag1);
                    if (order != null) {
                    	billOrders.add(order);
                    }
                }
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, FM_Bytes.copyValueOf("", 5, 111) + FM_Bytes.bytesToHexString(result));
            }
            cardBusiness.throwExceptionAndClose(FM_CN.concat("", 272)
                , BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        
        return billOrders;
    }

    private final List<BusinessOrder> queryBusinessOrders4(EnumOrderStatus status, int actor, EnumCardAppType cardAppType, EnumBusinessOrderType businessType, IMessageHandler messageHandler, byte[] extraData, String version) throws BusinessException {
		/*
		状态	Tag0x15
		起始位置	Tag0x26
		应用类型	Tag0x0e
		订单类型	Tag0x65
		单据类型	Tag0x48
		扩展数据	Tag0xb4	发行扩展数据0xB1，充值扩展数据0x0f
		*/
        byte[] msgBytes = null;
        try {
            IMessage m = messageHandler.createMessage(1133);
            if (status != null) {
                ITag statusTag = messageHandler.createTag((byte) 21);
                statusTag.addValue(status.getId());
                m.addTag(statusTag);
            }else{
                ITag statusTag = messageHandler.createTag((byte) 21);
                statusTag.addValue(EnumOrderStatus.unknown.getId());
                m.addTag(statusTag);
            }
            ITag q26 = messageHandler.createTag((byte) 38);
            q26.addValue(actor);
            m.addTag(q26);

            if (cardAppType != null) {
                ITag q0e_application_type = messageHandler.createTag((byte) 14);
                q0e_application_type.addValue(cardAppType.getId());
                m.addTag(q0e_application_type);
            }

            {
                ITag tagOt = messageHandler.createTag((byte) 101);
                tagOt.addValue(EnumOrderType.BUSINESS.getId());
                m.addTag(tagOt);
            }

            if (businessType != null) {
                ITag businessTypeTag = messageHandler.createTag((byte) 72);
                businessTypeTag.addValue(businessType.getId());
                m.addTag(businessTypeTag);

                ITag exdatat =null;
                if (extraData != null && extraData.length > 0) {
                    //0xB4扩展数据
                    exdatat = null;
                    if (businessType == EnumBusinessOrderType.ORDER_TYPE_ISSUE) {
                        //发行扩展数据0xB1
                        exdatat = messageHandler.createTag((byte) -79);
                        exdatat.addValue(extraData);
                    }
                    if (businessType == EnumBusinessOrderType.ORDER_TYPE_RECHARGE) {
                        //充值扩展数据0x0f
                        exdatat = messageHandler.createTag((byte) 15);
                        exdatat.addValue(extraData);
                    }
                }
                if (exdatat != null) {
                    ITag b4et = messageHandler.createTag((byte) -76);
                    b4et.addValue(exdatat);
                    m.addTag(b4et);
                }
            }

            msgBytes = m.toBytes();

        } catch (FMCommunicationMessageException e) {
            if(logger!=null)
                logger.warn(className, FM_Int.split(280,
                        "\u4e15\u52a5\u8bfb\u531b\u67a6\u8bba\u65bbn\u6793\u902c\u5e72\u53e6\u8bfc\u6c42\u6525\u6324\u51a5\u73e4\u5f4b\u5e26\uff09") + Util4Java.getExceptionInfo(e));
            this.cardBusiness.throwExceptionAndClose(BCCUtil.equals("\u4e12\u52fb\u8bee\u530b\u67b5\u8ba0\u65e2*\u679c\u902a\u5e2f\u53be\u8bb7\u6c10\u6534\u6378\u51f2\u73aa\u593d\u8d7b",
                    6, 114), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        byte[] response = this.cardBusiness.interaction(msgBytes, FM_CN.concat("\u4e11\u52b9\u8ba7\u5347\u67fa\u8bae\u65af", 2),false,version);
        // 前2字节为平台响应码
        byte[] resp2p = Arrays.copyOf(response, 2);

        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, resp2p)) {//responseCode
            if(logger!=null)
                logger.error(className, FM_Long.subSequence("\u4e50\u52f0\u8bfa\u530a\u67e3\u8bef\u65e2\uff17\u5e71\u53f9\u54dd\u5e83\u9507\u8baa\u5481\u5ec7\u785b{h",
                        246) + FM_Bytes.bytesToHexString(response));

            //服务平台返回错误
            this.cardBusiness.throwExceptionAndClose(BCCUtil.equals("\u4e1d\u52b1\u8bbb\u5357\u67ee\u8bf6\u65eb\uff4a\u5e3c\u53a8\u5945\u744c\u5962\u8d79",
                    5, 9), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(resp2p)), true);
        }

        List<BusinessOrder> list = new ArrayList<BusinessOrder>();
        try {
            byte[] binData = Arrays.copyOfRange(response, 2, response.length);

            IMessage message = messageHandler.createMessage(1132, binData);
            //0x1B 订单列表
            ITag orderListTag = message.getTag4Id(27);

            if (orderListTag == null) {
                if(logger!=null)
                    logger.warn(className, FM_Bytes.copyValueOf("\u4e12\u52fd\u8bb2\u5351\u67bd\u8bee\u65f6x\u5e7b\u53ac\u6cf1\u670d\u4e42\u52ed\u8ba2\u5301\u8bf8\u5f49",
                            3, 84));
                return list;
            } else {
                ITag[] itermmmm = orderListTag.getItemTags();
                if (itermmmm == null
                    || itermmmm.length < 1) {
                    if(logger!=null)
                        logger.warn(className, FM_Int.split(148,
                                "\u4e11\u52a1\u8bf7\u531f\u67ba\u8bb6\u65bf2\u5e60\u53f8\u4e07\u52b3\u8ba5\u526c\u9697\u544e\u4e61\u7a2a"));
                    return list;
                }
                for (ITag tagff : itermmmm
                    ) {
                    if (tagff == null)
                        continue;
                    BusinessOrder bookList = BusinessOrder.fromTag(tagff);

                    if (bookList == null)
                        continue;

                    list.add(bookList);

                }
                return list;
            }
        } catch (FMCommunicationMessageException e) {
            if(logger!=null)
                logger.warn(className, FM_Utils.toString(306, 104,
                        "\u4e1c\u52af\u8bf4\u530b\u67a3\u8bec\u65e0\uff52\u89a5\u67de\u5e65\u53ee\u54cb\u5eda\u6526\u6370\u5f04\u5e36\uff4c") + FM_Bytes.bytesToHexString(response));
            this.cardBusiness.throwExceptionAndClose(FM_CN.concat("\u4e1f\u52b3\u8bbd\u5319\u67bc\u8ba4\u65a5\uff0c\u89ee\u678a\u5e74\u53e4\u548c\u5eda\u652b\u6326\u5964\u8d27",
                    156), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        return list;

    }

    private final List<Product> queryProducts2(String productId, EnumCardAppType cardAppType, byte[] extraData, IMessageHandler messageHandler, String version) throws BusinessException {
        /*
		产品查询请求 5011
		产品号		0x68		可选
		应用类型		0x0e		可选
		扩展数据		0xb4		可选
		*/
        byte[] msgBytes = null;
        String error_title = FM_CN.concat("\u4eab\u54d8\u4fe7\u607c\u6880\u7d6f", 3);
        try {
            IMessage m = messageHandler.createMessage(5011);
            if (productId != null && productId.length() > 0) {
                ITag productTag = messageHandler.createTag((byte) 104);//0x68
                productTag.addValue(productId);

                m.addTag(productTag);
            }

            if (cardAppType != null) {
                ITag q0e_application_type = messageHandler.createTag((byte) 14);
                q0e_application_type.addValue(cardAppType.getId());
                m.addTag(q0e_application_type);
            }

            if (extraData != null && extraData.length > 0) {
                ITag b4et = messageHandler.createTag((byte) -76);
                b4et.addValue(extraData);
                m.addTag(b4et);
            }
            msgBytes = m.toBytes();

        } catch (FMCommunicationMessageException e) {
            if(logger!=null)
                logger.warn(className, error_title+ CRCUtil.replace(2,
                        "<\u6797\u9036\u5e6a\u53ec\u8be8\u6c40\u6575\u6366\u51f1\u73be\u5f13\u5e2c\uff0d") + Util4Java.getExceptionInfo(e));
            this.cardBusiness.throwExceptionAndClose(error_title+Util4Java.startsWith("q/\u678d\u906f\u5e26\u53eb\u8bb6\u6c05\u657d\u637d\u51a3\u73ef\u5934\u8d6e",
                    340, 38), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            msgBytes = null;
        }

        byte[] response = this.cardBusiness.interaction(msgBytes, error_title,false,version);
        byte[] resp2p = Arrays.copyOf(response, 2);

        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, resp2p)) {//responseCode
            if(logger!=null)
                logger.error(className, error_title + FM_CN.concat("\uff01\u5e69\u53f7\u54d9\u5ed5\u9557\u8bb4\u5485\u5ec1\u78035<", 4) + FM_Bytes.bytesToHexString(response));

            //服务平台返回错误
            this.cardBusiness.throwExceptionAndClose(error_title + FM_Int.split(6, "\uff51\u5e21\u53b7\u5958\u7457\u5977\u8d3e"), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(resp2p)), true);
        }

        List<Product> list = new ArrayList<Product>();
        try {
            byte[] binData = Arrays.copyOfRange(response, 2, response.length);

            IMessage message = messageHandler.createMessage(5011, binData);
            //0x9c  列表
            ITag productListTag = message.getTag4Id(-100);

            if (productListTag == null) {
                if(logger!=null)
                    logger.warn(className, error_title + FM_Bytes.copyValueOf("\uff53\u5e2a\u53a3\u6cec\u674e\u8bf1\u5f0e", 250, 122));
                return list;

            } else {
                ITag[] itermmmm = productListTag.getItemTags();
                if (itermmmm == null
                        || itermmmm.length < 1) {
                    if(logger!=null)
                        logger.warn(className, error_title + CRCUtil.replace(3, "\uff1d\u5e67\u53e7\u4e00\u52bc\u8ba2\u5233\u96c0\u5401\u4e36\u7a75"));
                    return list;
                }
                for (ITag tagff : itermmmm
                ) {
                    if (tagff == null)
                        continue;
                    Product bookList = Product.fromTag(tagff);
                    if (bookList == null)
                        continue;
                    list.add(bookList);

                }
                return list;
            }
        } catch (FMCommunicationMessageException e) {
            if(logger!=null)
                logger.warn(className, error_title + BCCUtil.equals("\uff0b\u89e3\u6789\u5e21\u53bb\u54c9\u5e89\u6566\u6321\u5f4a\u5e39\uff00",
                        5, 25) + FM_Bytes.bytesToHexString(response));
            this.cardBusiness.throwExceptionAndClose(error_title+FM_Long.subSequence("\uff18\u89f8\u6792\u5e7a\u53e0\u54da\u5e8a\u6535\u6322\u5962\u8d7f",
                    160), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        return list;

    }

    private final List<MainOrder> queryMainOrders2(List<EnumOrderStatus> status, int actor, EnumCardAppType cardAppType, IMessageHandler messageHandler, String version) throws BusinessException {
								/*
								起始位置	Tag0x26
								应用类型	Tag0x0e
								订单类型	Tag0x65
								状态	Tag0x5c	1字节状态值，可多个
								*/
        byte[] msgBytes = null;
        String error_title = FM_CN.concat("\u4e35\u8bb9\u535d\u4ff4\u602d\u67aa\u8bbe", 5);
        try {
            IMessage m = messageHandler.createMessage(1134);

            ITag q26 = messageHandler.createTag((byte) 38);
            q26.addValue(actor);
            m.addTag(q26);

            ITag q0e_application_type = messageHandler.createTag((byte) 14);
            q0e_application_type.addValue(cardAppType.getId());
            m.addTag(q0e_application_type);

            //order type
            {
                ITag tagOt = messageHandler.createTag((byte) 101);
                tagOt.addValue(EnumOrderType.MAIN.getId());
                m.addTag(tagOt);
            }

            if (status != null && status.size() > 0) {
                byte[] bytesStatus = new byte[status.size()];
                for (int i = 0; i < status.size(); i++) {
                    EnumOrderStatus os = status.get(i);
                    if (os != null) {
                        bytesStatus[i] = (byte) os.getId();
                    }
                }
                ITag statusListTag = messageHandler.createTag((byte) 92);
                statusListTag.addValue(bytesStatus);
                m.addTag(statusListTag);
            }
            msgBytes = m.toBytes();

        } catch (FMCommunicationMessageException e) {
            if(logger!=null)
                logger.warn(className,error_title+ FM_Int.split(162,
                        "\u65ef\"\u6787\u9078\u5e3e\u53b2\u8ba0\u6c0e\u6531\u6378\u51f1\u73b0\u5f17\u5e32\uff45") + Util4Java.getExceptionInfo(e));
            this.cardBusiness.throwExceptionAndClose(error_title+BCCUtil.equals("\u65f1,\u679d\u9072\u5e38\u53f4\u8bea\u6c54\u653f\u6326\u51fb\u73aa\u5922\u8d69",
                    5, 25), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            msgBytes = null;
        }

        byte[] response = this.cardBusiness.interaction(msgBytes, error_title,false,version);

        byte[] resp2p = Arrays.copyOf(response, 2);

        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, resp2p)) {//responseCode
            if(logger!=null)
                logger.error(className, error_title + FM_Long.subSequence("\u65a0q\u5e77\u53fb\u54df\u5e8d\u9519\u8be8\u54c3\u5e81\u781dyj",
                        2) + FM_Bytes.bytesToHexString(response));

            //服务平台返回错误
            this.cardBusiness.throwExceptionAndClose(FM_Long.subSequence("\u4e63\u8bfd\u5353\u8bbd\u5f41\u67fe\u8be0\u65ff\uff1c\u5e64\u53ee\u5941\u744a\u5962\u8d7f",
                    4), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(resp2p)), true);
        }

        final List<MainOrder> mainOrders = new ArrayList<MainOrder>();
        try {
            byte[] binData = Arrays.copyOfRange(response, 2, response.length);

            IMessage message = messageHandler.createMessage(1132, binData);
            //0x61
            ITag mainOrderListTag = message.getTag4Id(97);

            if (mainOrderListTag == null) {
                if(logger!=null)
                    logger.warn(className, FM_Utils.toString(2, 65,
                            "\u4e6d\u8bb5\u530d\u8ba9\u5f0f\u67fe\u8bbe\u65ebr\u5e6c\u53f0\u548c\u5e96\u6533\u636a\u6ce4\u670f\u5342\u5423\u684e\u7b74\u0010:|Sc\u5363\u5e22\u53e2\u6cf2\u671d\u4e6e\u8bb4\u5302\u8ba8\u5f0c"));
                return mainOrders;
            } else {
                ITag[] itermmmm = mainOrderListTag.getItemTags();
                if (itermmmm == null
                        || itermmmm.length < 1) {
                    if(logger!=null)
                        logger.warn(className, BCCUtil.equals("\u4e2d\u8ba3\u5319\u8ba7\u5f17\u67e8\u8bba\u65b5\"\u5e2a\u53f4\u5482\u5e8e\u6575\u633e\u6cba\u674f\u5314\u5477\u6840\u7b6c\u0006>cC)\0~-9\u5373\u5e38\u53e6\u6ce0\u6705\u8bf5\u5317\u8bbd\u5f0d",
                                180, 75));
                    return mainOrders;
                }
                for (ITag tagff : itermmmm
                ) {
                    MainOrder mainOrder = MainOrder.fromTag(tagff);
                    mainOrders.add(mainOrder);

                }
                return mainOrders;
            }
        } catch (FMCommunicationMessageException e) {
            if(logger!=null)
                logger.warn(className, Util4Java.startsWith("\u4e35\u8beb\u5351\u8baf\u5f0f\u67f0\u8bb2\u65fd\uff4a\u89e2\u67cc\u5e64\u53a2\u54c0\u5edc\u6573\u6370\u5f5b\u5e2c\uff55",
                        5, 59) + FM_Bytes.bytesToHexString(response));
            this.cardBusiness.throwExceptionAndClose(FM_Utils.toString(112, 40,
                    "\u4e7f\u8bae\u5341\u8bec\u5f51\u67e9\u8bb6\u65aa\uff08\u89af\u67c4\u5e6f\u53b4\u5481\u5e80\u656c\u632a\u593d\u8d31"),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        return mainOrders;
    }

    private final List<BusinessOrder> queryBusinessOrders2(List<EnumOrderStatus> businessOrderStatuss
            , int begin, EnumCardAppType cardAppType, EnumBusinessOrderType businessOrderType,
                                                           IMessageHandler messageHandler
            , byte[] cardNo, String businessId) throws BusinessException {
        byte[] req = null;
        try {
            IMessage imessage = messageHandler.createMessage(0x46c);
            if (businessOrderStatuss != null && businessOrderStatuss.size() > 0) {
                byte[] bosArr = new byte[businessOrderStatuss.size()];
                for (int i = 0; i < businessOrderStatuss.size(); i++) {
                    EnumOrderStatus os = businessOrderStatuss.get(i);
                    if (os != null) {
                        bosArr[i] = (byte) os.getId();
                    }
                }
                ITag tag0x5C = messageHandler.createTag((byte) 92);
                tag0x5C.addValue(bosArr);
                imessage.addTag(tag0x5C);
            }

            ITag tag0x26 = messageHandler.createTag((byte) 38);
            tag0x26.addValue(begin);
            imessage.addTag(tag0x26);

            if (cardAppType != null) {
                ITag tag0x0E = messageHandler.createTag((byte) 14);
                tag0x0E.addValue(cardAppType.getId());
                imessage.addTag(tag0x0E);
            }

            ITag tag0x65 = messageHandler.createTag((byte) 101);
            tag0x65.addValue(EnumOrderType.BUSINESS.getId());
            imessage.addTag(tag0x65);

            if (businessOrderType != null) {
                ITag tag0x48 = messageHandler.createTag((byte) 72);
                tag0x48.addValue(businessOrderType.getId());
                imessage.addTag(tag0x48);
            }

            if (cardNo != null && cardNo.length > 0) {
                ITag tagB4 = messageHandler.createTag((byte) 0xB4);
                tagB4.addValue(cardNo);
                imessage.addTag(tagB4);
            }

            req = imessage.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, CRCUtil.replace(2,
                        "\u4e0a\u52b2\u8bb4\u534c\u67f9\u8bfd\u65f4)\u678c\u902b\u5e7d\u53e1\u8be3\u6c55\u656a\u6373\u51ba\u73f3\u5f44\u5e71\uff56")
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf(
                    "\u4e0b\u52b3\u8bb1\u5341\u67f0\u8bf4\u65e14\u679d\u903a\u5e68\u53ec\u8bea\u6c5c\u656f\u636e\u51fb\u73b2\u5932\u8d21",
                    140, 1), BusinessException
                    .ErrorMessage.local_message_message_handle_exception, false);
        }
        byte[] res = cardBusiness.interaction(req, FM_Exception.getChars(5, 119, "\u4e4d\u52ef\u8be7\u5309\u67b6\u8ba8\u65b7"),
                false, businessId);
        byte[] respCode = Arrays.copyOf(res, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
            if (logger != null) {
                logger.error(className, FM_Exception.getChars(298, 89,
                        "\u4e06\u52f4\u8bec\u5352\u67e5\u8bbb\u65e4\uff07\u5e37\u53ed\u54db\u5edb\u9551\u8bee\u5497\u5ec7\u780d?~")
                        + FM_Bytes.bytesToHexString(res));
            }
            cardBusiness.throwExceptionAndClose(FM_Int.split(266,
                    "\u4e1b\u52f7\u8be9\u5315\u67b0\u8ba8\u65e9\uff18\u5e7a\u53ee\u5917\u740e\u596c\u8d77"),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), true);
        }
        List<BusinessOrder> bos = new ArrayList<BusinessOrder>();
        try {
            IMessage res4Message = messageHandler
                    .createMessage(0x46c, Arrays.copyOfRange(res, 2, res.length));
            ITag t1B = res4Message.getTag4Id(27);
            if (t1B == null) {
                if (logger != null) {
                    logger.warn(className, FM_Exception.getChars(320, 116,
                            "\u4e08\u52a7\u8bb8\u535b\u67e7\u8bb4\u65bcr\u5e21\u53b6\u6cbb\u6707\u4e18\u52b7\u8ba8\u530b\u8be2\u5f13"));
                }
                return bos;
            }
            ITag[] its = t1B.getItemTags();
            if (its != null && its.length >= 1) {
                for (ITag temp : its) {
                    if (temp == null) {
                        continue;
                    }
                    BusinessOrder bo = BusinessOrder.fromTag(temp);
                    if (bo == null) {
                        continue;
                    }
                    bos.add(bo);
                }
            } else {
                if (logger != null) {
                    logger.warn(className, FM_CN.concat(
                            "\u4e14\u52ba\u8baa\u5340\u67a7\u8bad\u65aae\u5e25\u53f3\u4e0a\u52bc\u8ba8\u5227\u9682\u5459\u4e64\u7a31",
                            5));
                }
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, CRCUtil.replace(1,
                        "\u4e15\u52b3\u8bb7\u534d\u67fe\u8bfc\u65f7\uff08\u89e4\u679a\u5e7e\u53e0\u54de\u5e82\u6569\u6372\u5f1d\u5e7a\uff5f")
                        + FM_Bytes.bytesToHexString(res));
            }
            cardBusiness.throwExceptionAndClose(FM_Utils.toString(72, 80,
                            "\u4e06\u52ad\u8bfe\u5359\u67b9\u8bae\u65ea\uff40\u89ff\u679c\u5e2f\u53fc\u5491\u5ed8\u656c\u6322\u592d\u8d29")
                    , BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        return bos;
    }

    private final boolean executeCardScript(byte[] order
            , byte[] cardNo, IMessageHandler messageHandler,
                                            String businessId) throws BusinessException {
        final String prefixException = FM_Int.split(168, "\u537e\u4e1e\u5e9d\u7576\u575b\u5b10");
        ApduHandler apduHandler = cardBusiness.getApduHandler();
        if (apduHandler == null) {
            if (logger != null) {
                logger.error(className, prefixException
                        + FM_Long.subSequence("\u65a0\uff51E[VL\u5904\u7401\u5666\u4e2f\u7a66", 2));
            }
            cardBusiness.throwExceptionAndClose(prefixException + FM_Int.split(250,
                    "\u65a7\uff4a\u8bac\u5118\u5242\u6378\u536e\u7680\u8ba6\u95e0\u65ba\u5f57e\r\u001a\rnXMC<"),
                    BusinessException.ErrorMessage
                    .local_business_apdu_handler_null, false);
        }
        if (apduHandler.isConnect()) {
            if (logger != null) {
                logger.error(className, prefixException
                        + FM_Int.split(82, "\u65bf\uff12RXYG\u5903\u745a\u5639\u6b25\u5f82"));
            }
            cardBusiness.throwExceptionAndClose(prefixException
                    + FM_Long.subSequence("\u65a0\uff51E[VL\u5904\u7401\u5666\u6b76\u5fc5", 2),
                    BusinessException.ErrorMessage
                    .local_business_apdu_handler_busying, false);
        } else {
            if (!apduHandler.connect()) {
                if (logger != null) {
                    logger.error(className, prefixException
                            + BCCUtil.equals("\u65f8\uff4c\u8f8c\u63a1\u5337\u5939\u8d3f", 268, 50));
                }
                cardBusiness.throwExceptionAndClose(prefixException
                                + Util4Java.startsWith("\u65a5\uff40\u8f9b\u63fb\u5336\u5961\u8d6c", 234, 121)
                        , BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
        }
        byte[] req = null;
        ITag tag0xA6 = null;
        ITag tag0xA7 = null;
        ITag tag0xA1 = null;
        IMessage reqMess = messageHandler.createMessage(3011);
        try {
            ITag tag0x11 = messageHandler.createTag((byte) 0x11);
            tag0x11.addValue(order);
            reqMess.addTag(tag0x11);
            ITag tag0x0F = messageHandler.createTag((byte) 0x0F);
            byte[] bt0x0F = null;
            if (cardNo == null || cardNo.length < 1) {
                bt0x0F = new byte[8];
            } else {
                bt0x0F = cardNo;
            }
            tag0x0F.addValue(FM_Bytes.bytesToHexString(bt0x0F));
            reqMess.addTag(tag0x0F);
            ITag tag0x2F = messageHandler.createTag((byte) 0x2F);
            if (ApduHandler.ApduHandlerType.NFC == apduHandler.getApduHandlerType()) {
                tag0x2F.addValue(EnumCardIoType.CARD_IO_TYPE_OUT.getId());
            } else if (ApduHandler.ApduHandlerType.BLUETOOTH == apduHandler.getApduHandlerType()) {
                tag0x2F.addValue(EnumCardIoType.CARD_IO_TYPE_OUT.getId());
            } else {
                tag0x2F.addValue(EnumCardIoType.CARD_IO_TYPE_IN.getId());
            }
            reqMess.addTag(tag0x2F);
            req = reqMess.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, prefixException + FM_Utils.toString(5, 120,
                        "\u65af\uff5d\u67cd\u9061\u5e2a\u53a1\u8bbe\u6c03\u6569\u637f\u5f0b\u5e39\uff03") + Util4Java
                        .getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(prefixException
                            + Util4Java.startsWith("\u65ef\uff45\u679d\u9029\u5e2a\u53f9\u8bae\u6c0b\u6569\u6327\u5928\u8d2c",
                            272, 80)
                    , BusinessException.ErrorMessage.local_message_message_handle_exception, true);
        }
        byte[] res = cardBusiness.interaction(req, prefixException, true, businessId);
        byte[] respCode = Arrays.copyOf(res, 2);
        ApduRequestList orl = null;
        // The platform keeps sending APDU scripts for the card until it answers with another code
        do {
            if (Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, respCode)) {
                try {
                    IMessage res4Message = messageHandler.createMessage(res);
                    tag0xA6 = res4Message.getTag4Id(-90);
                    tag0xA7 = res4Message.getTag4Id(-89);
                    tag0xA1 = res4Message.getTag4Id(-95);
                } catch (FMCommunicationMessageException e) {
                    if (logger != null) {
                        logger.error(className, BCCUtil.equals(
                                "\u5366\u4e5c\u5e91\u757c\u574b\uff1e\u89a2\u6780\u5e2c\u53be\u54d0\u5ed8\u51e1\u73ba\u5f5b\u5e30mf",
                                5, 79) + Util4Java.getExceptionInfo(e));
                    }
                    cardBusiness.throwExceptionAndClose(Util4Java.startsWith(
                            "\u5370\u4e16\u5ed3\u753a\u5715\u5b10\uff1f\u89fd\u67d9\u5e67\u53ef\u5487\u5e81\u5971\u8d6e",
                            136, 43), BusinessException.ErrorMessage.local_message_message_handle_exception, true);
                }
                if (tag0xA1 == null) {
                    if (logger != null) {
                        logger.error(className, FM_Long.subSequence(
                                "\u532b\u4e5b\u5ecc\u7577\u570e\u5b55\uff18\u5e68\u53f2\u54c4\u5e84\u6567\u6370\u65a5\u622b\u881f\u8140\u676d\uff40\u000eg\uff54",
                                246));
                    }
                    cardBusiness.throwExceptionAndClose(Util4Java.startsWith(
                            "\u536b\u4e56\u5e9a\u7528\u575a\u5b5c\uff5a\u5e3b\u53ea\u5481\u5e8a\u6560\u632c\u65f4\u6261\u8814\u8110\u6770",
                            1, 82), BusinessException.ErrorMessage.local_message_message_handle_exception, true);
                }
                orl = new ApduRequestList();
                try {
                    orl.fromTag(tag0xA1);
                    ApduReponseList bp = this.cardBusiness.getScriptHandler().execute(orl);
                    if (bp == null || bp.size() < 1) {
                        if (logger != null) {
                            logger.error(className, Util4Java.startsWith(
                                    "\u536d\u4e1c\u5ed4\u7522\u571c\u5b06\uff04\u8108\u6770\u6261\u885c\u7e89\u6798\u4e34\u7a22",
                                    3, 42));
                        }
                        cardBusiness.throwExceptionAndClose(Util4Java.startsWith(
                                        "\u536a\u4e0c\u5ed5\u7574\u575f\u5b4a\uff01\u8152\u676f\u6239\u8855\u5925\u8d6a",
                                        2, 27)
                                , BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                    }
                    IMessage execCard = messageHandler.createMessage(0x2329);
                    execCard.addTag(tag0xA6);
                    execCard.addTag(tag0xA7);
                    execCard.addTag(bp.toTag4A3());
                    req = execCard.toBytes();
                } catch (FMCommunicationMessageException e) {
                    if (logger != null) {
                        logger.error(className, BCCUtil.equals(
                                "\u5364\u4e43\u5e99\u7579\u571d\u5b01\uff11\u5e32\u53f5\u5484\u5e99\u6521\u637b\u89ba\u678d\u51fb\u73f5\u5f0b\u5e75+u",
                                3, 68) + Util4Java
                                .getExceptionInfo(e));
                    }
                    cardBusiness.throwExceptionAndClose(FM_Utils.toString(4, 39,
                            "\u5339\u4e15\u5ed2\u7565\u571c\u5b43\uff4e\u5e7a\u53e0\u549a\u5eca\u6575\u6322\u89b0\u678a\u5970\u8d6d"),
                            BusinessException.ErrorMessage.local_message_message_handle_exception, true);
                } catch (FMScriptHandleException e) {
                    if (logger != null) {
                        logger.error(className, CRCUtil.replace(6,
                                "\u5375\u4e1d\u5e8e\u7535\u5708\u5b5b\uff0a\u8113\u6720\u6268\u885e\u51ef\u73a8\u5f19\u5e26\uff5b")
                                + Util4Java
                                .getExceptionInfo(e));
                    }
                    cardBusiness.throwExceptionAndClose(FM_CN.concat(
                            "\u5322\u4e5a\u5ec9\u7522\u571f\u5b5c\uff1d\u8104\u6767\u623f\u8809\u5963\u8d7a",
                            90), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                }
                res = cardBusiness.interaction(req, FM_Int.split(292, "\u537a\u4e1a\u5e91\u7572\u5747\u5b1c\u65af"),
                        true, businessId);
                respCode = Arrays.copyOf(res, 2);
            } else {
                this.cardBusiness.businessFinish(true);
                if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
                    return true;
                }
                if (Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, respCode)) {
                    return true;
                }
                if (orl != null) {
                    for (ApduRequest ar : orl.getApduRequests()) {
                        if (ar == null || ar.getApdu() == null) {
                            continue;
                        }
                        if (ar.getApdu().length >= Constants.Command.UPDATE_VALID_DATE.length && Arrays.equals(Constants.Command
                                .UPDATE_VALID_DATE, Arrays.copyOf(ar.getApdu(), Constants.Command.UPDATE_VALID_DATE.length))) {
                            return true;
                        }
                    }
                }
                if (logger != null) {
                    logger.error(className, prefixException + FM_Utils.toString(1, 59,
                            "\u65a3\uff1cc\u570e\u5b19\u5201\u599c\u5304d\u5e7b\u53b3\u5493\u5e8d\u954d\u8be0\u5487\u5e91\u7841!v")
                            + FM_Bytes
                            .bytesToHexString(respCode));
                }
                cardBusiness.throwExceptionAndClose(prefixException
                                + FM_Int.split(3, "\u65ac\uff43\u5e37\u53a9\u594a\u7445\u5929\u8d28")
                        , BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), false);
                return true;
            }
        } while (true);
    }

    private final byte[] queryCardData(IMessageHandler messageHandler, String businessId, int order, byte[] cardno) throws BusinessException {
        final String prefixException = Util4Java.startsWith("\u77e3\u79dd\u5377\u4e50\u52ff\u649f\u4f5a", 5, 20);
        byte[] req = null;
        IMessage reqMess = messageHandler.createMessage(3101);
        try {
            ITag tag0xc2 = messageHandler.createTag((byte) 0xc2);
            tag0xc2.addValue(order);
            reqMess.addTag(tag0xc2);
            if (cardno != null) {
                ITag tag0xc3 = messageHandler.createTag((byte) 0xc3);
                tag0xc3.addValue(cardno);
                reqMess.addTag(tag0xc3);
            }
            req = reqMess.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, prefixException + FM_Exception.getChars(4, 110,
                        "\uff5a\u67c0\u9072\u5e33\u53fe\u8beb\u6c48\u6528\u6328\u51ae\u73f2\u5f12\u5e266")
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(prefixException
                            + BCCUtil.equals("\uff0a\uff41\u67d0\u903b\u5e71\u53f9\u8ba7\u6c15\u656e\u636b\u593d\u8d76",
                            4, 103)
                    , BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        byte[] res = cardBusiness.interaction(req, prefixException, false, businessId);
        byte[] respCode = Arrays.copyOf(res, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
            if (logger != null) {
                logger.error(className, prefixException
                        + FM_Long.subSequence("\uff5a\u5e2e\u53f4\u54c6\u5e86\u9500\u8bef\u54ca\u5e9a\u7814&c", 2)
                        + FM_Bytes.bytesToHexString(res));
            }
            cardBusiness.throwExceptionAndClose(prefixException
                            + FM_Exception.getChars(2, 67, "\uff58\u5e64\u53aa\u5919\u7406\u5972\u8d23")
                    , BusinessException.ErrorMessage.local_message_platform_business_handle_fail, true);
        }
        byte[] result = new byte[1];
        try {
            IMessage res4Message = messageHandler
                    .createMessage(3101
                            , Arrays.copyOfRange(res, 2, res.length));
            ITag tag0xc3 = res4Message.getTag4Id(-61);
            if (tag0xc3 == null) {
                if (logger != null) {
                    logger.warn(className, prefixException
                            + FM_CN.concat("\uff02\u5e68\u53f8\u54d8\u5ed6\u65af\u652c\u6327", 5));
                }
                return result;
            }
            result = tag0xc3.getBytesVal();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, prefixException
                        + BCCUtil.equals("\uff0a\u89a7\u6792\u5e33\u53ae\u54d1\u5ece\u6568\u6338\u5f16\u5e6a\uff0a",
                        4, 62) + FM_Bytes
                        .bytesToHexString(res));
            }
            cardBusiness.throwExceptionAndClose(prefixException
                            + FM_Long.subSequence("\uff5b\u89bd\u6795\u5e7f\u53e3\u54d7\u5e95\u6578\u6361\u5927\u8d38", 3)
                    , BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        return result;
    }

    public CardAppTradeImpl(CardBusinessBasic _cardBusiness) {
        cardBusiness = _cardBusiness;
        logger = LogFactory.getInstance().getLog();
    }

    private final BusinessOrder queryOrder2(byte[] orderNo, IMessageHandler imessageHandler, String address) throws BusinessException {
        byte[] data = null;

        IMessage msg = imessageHandler.createMessage(1121);
        try {
            ITag itag17 = imessageHandler.createTag((byte) 17);
            itag17.addValue(orderNo); //order
            msg.addTag(itag17);
            data = msg.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.warn(className, FM_Exception.getChars(2, 107, "") + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf("", 150, 44), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        byte[] response = cardBusiness.interaction(data, FM_Exception.getChars(3, 61, ""),
            false, address);

        // the first two bytes of the response are the platform status code
        byte[] successFlag = Constants.RespCodeonse4Platform.SUCESS;
        byte[] debug = Arrays.copyOf(response, 2);
        if (!Arrays.equals(successFlag, debug)) {
            //执行失败
            if (null != logger) {
                logger.error(className, Util4Java.startsWith("", 3, 87) + FM_Bytes.bytesToHexString(response));
            }
            cardBusiness.throwExceptionAndClose(FM_CN.concat("", 3), BusinessException.ErrorMessage.local_message_platform_business_handle_fail, true);
        }

        BusinessOrder order = null;

        try {
            IMessage responseMessage = imessageHandler.createMessage(1121, Arrays.copyOfRange(response, 2, response.length));

            ITag baseTag = responseMessage.getTag4Id(26);
            if (null == baseTag) {
                if (null != logger) {
                    logger.warn(className, FM_Exception.getChars(4, 125, ""));
                }
                cardBusiness.throwExceptionAndClose(FM_Exception.getChars(3, 35, ""), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
            }
            ITag[] itemTags = baseTag.getItemTags();
            if (null == itemTags || itemTags.length < 1) {
                if (null != logger) {
                    logger.warn(className, Util4Java.startsWith("", 1, 42));
                }
                cardBusiness.throwExceptionAndClose(FM_Utils.toString(2, 78, ""), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
            }

            order = new BusinessOrder();
            for (ITag subTag : itemTags) {
                if (subTag == null) {
                    continue;
                }
                switch (subTag.getId()){
                    case 17:
                        order.setOrder(subTag.getBytesVal());
                        break;
                    case 15:
                        order.setCardNo(FM_Bytes.hexStringToBytes(subTag.getStringVal()));
                        break;
                    case 47: //进出站
                        order.setCardIoType(EnumCardIoType.getCardIoType(subTag.getIntVal()));
                        break;
                    case 19: //交易日期
                        order.setTradeDate(subTag.getStringVal());
                        break;
                    case 20: //交易时间
                        order.setTradeTime(subTag.getStringVal());
                        break;
                    case 22:
                        order.setSerialNo(FM_Bytes.bytesToInt(subTag.getBytesVal()));
                        break;
                    case 13:
                        order.setPayChannel(subTag.getIntVal());
                        break;
                    case 21:
                        order.setTradeState(EnumOrderStatus.getOrderStatus4ID(subTag.getIntVal()));
                        break;
                    case 16:
                        order.setAmount(FM_Bytes.bytesToInt(subTag.getBytesVal()));
                        break;
                    case 23:
                        order.setTerminalNo(FM_Bytes.hexStringToBytes(subTag.getStringVal()));
                        break;
                    case 24: //是否可开发票
                        order.setInvoiceStatus(subTag.getIntVal());
                        break;
                }
            }
        } catch (FMCommunicationMessageException e) {
            if (null != logger) {
                logger.warn(className, FM_Int.split(4, "") + FM_Bytes.bytesToHexString(response));
            }
            cardBusiness.throwExceptionAndClose(FM_Utils.toString(4, 104, ""), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }


        return order;
    }

    @Override
    public MainOrder apply4Pay(int amount, int serialNo, byte[] mobileNo, EnumCardAppType type) throws BusinessException {
        try {
            String logMsgPrefix = FM_CN.concat("", 3);
            if(null == logger){
                logger = LogFactory.getInstance().getLog();
            }
            if (null != logger) {
                logger.debug(className, Util4Java.startsWith("", 192, 111));
            }
            if (amount < 0 || serialNo < 0 || null == type) {
                if (null != logger) {
                    logger.warn(className, logMsgPrefix + FM_Utils.toString(162, 62, ""));
                }
                throw new BusinessException(logMsgPrefix + FM_CN.concat("", 2), BusinessException.ErrorMessage.local_business_para_error);
            }
            if (null == cardBusiness) {
                if (null != logger) {
                    logger.warn(className, logMsgPrefix + FM_Bytes.copyValueOf("", 354, 6));
                }
                throw new BusinessException(logMsgPrefix + CRCUtil.replace(5, ""),
                    BusinessException.ErrorMessage.local_business_init_fail);
            }
            ApduHandler apduHandler = cardBusiness.getApduHandler();
            if (null == apduHandler) {
                if (null != logger) {
                    logger.error(className, logMsgPrefix + FM_Bytes.copyValueOf("", 5, 90));
                }
                cardBusiness.throwExceptionAndClose(logMsgPrefix + Util4Java.startsWith("", 5, 31),
                    BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
            }
            IMessageHandler imessageHandler = cardBusiness.getMessageHandler();
            if (null == imessageHandler) {
                if (null != logger) {
                    logger.warn(className, logMsgPrefix + FM_Utils.toString(212, 9, ""));
                }
                throw new BusinessException(logMsgPrefix + FM_Int.split(38, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
            }

            Configration config = cardBusiness.getConfigration();
            byte OrderSource = 0x00;
            if (null != config) {
                OrderSource = config.getOrderSource();
                if (OrderSource == 0x00) {
                    if (null != logger) {
                        logger.warn(className, logMsgPrefix + FM_Bytes.copyValueOf("", 1, 111));
                    }
                }
            } else {
                if (null != logger) {
                    logger.warn(className, logMsgPrefix + FM_Long.subSequence("", 4));
                }
            }

            String address = cardBusiness.getServer4Business(1112);
            if (null == address) {
                if (null != logger) {
                    logger.warn(className, logMsgPrefix + FM_Int.split(236, ""));
                }
                throw new BusinessException(logMsgPrefix + FM_Bytes.copyValueOf("", 2, 37),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
            }

            cardBusiness.businessReady(logMsgPrefix, address);

            MainOrder order = createMainOrder(OrderSource, amount, serialNo, type.getId(), mobileNo, imessageHandler,
                apduHandler, address);

            cardBusiness.businessFinish(false);

            return order;
        } catch (TradeException e) {
            return null;
        }
    }

    @Override
    public MainOrder applyAct4Pay(byte[] umId, EnumCardAppType type, byte[] actCode) throws BusinessException {
        MainOrder order = null;
        String logMsgPrefix = CRCUtil.replace(190, "");

        if(null == logger){
            logger = LogFactory.getInstance().getLog();
        }
        if (null != logger) {
            logger.info(className, FM_Exception.getChars(244, 92, ""));
        }

        if(null == umId || umId.length < 1){
            if (null != logger) {
                logger.warn(className, logMsgPrefix + CRCUtil.replace(278, ""));
            }
            throw new BusinessException(logMsgPrefix + Util4Java.startsWith("", 114, 93),
                    BusinessException.ErrorMessage.local_business_para_error);
        }
        if(null == actCode || actCode.length < 1){
            if (null != logger) {
                logger.warn(className, logMsgPrefix + BCCUtil.equals("", 2, 96));
            }
            throw new BusinessException(logMsgPrefix + FM_Exception.getChars(126, 75, ""),
                    BusinessException.ErrorMessage.local_business_para_error);
        }

        if (null == cardBusiness) {
            if (null != logger) {
                logger.warn(className, logMsgPrefix + FM_Int.split(348, ""));
            }

            throw new BusinessException(logMsgPrefix + CRCUtil.replace(226, ""),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }

        IMessageHandler imessageHandler = cardBusiness.getMessageHandler();
        if (null == imessageHandler) {
            if (null != logger) {
                logger.warn(className, logMsgPrefix + BCCUtil.equals("", 4, 117));
            }
            throw new BusinessException(logMsgPrefix + Util4Java.startsWith("", 192, 106),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        Configration config = cardBusiness.getConfigration();
        byte OrderSource = 0x00;
        if (null != config) {
            OrderSource = config.getOrderSource();
            if (OrderSource == 0x00) {
                if (null != logger) {
                    logger.warn(className, logMsgPrefix + FM_CN.concat("", 2));
                }
            }
        } else {
            if (null != logger) {
                logger.warn(className, logMsgPrefix + FM_Long.subSequence("", 1));
            }

            throw new BusinessException(logMsgPrefix + CRCUtil.replace(138, ""),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        String address = cardBusiness.getServer4Business(1142);
        if (null == address) {
            if (null != logger) {
                logger.warn(className, logMsgPrefix + FM_CN.concat("", 4));
            }

            throw new BusinessException(logMsgPrefix + FM_Utils.toString(136, 61, ""),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(logMsgPrefix, address);

        order = createMainOrder(OrderSource, type.getId(), umId, actCode, imessageHandler, address);

        cardBusiness.businessFinish(false);

        return order;
    }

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

    @Override
    public byte[] getAppNo(EnumCardAppType type)
            throws BusinessException {

        if (logger == null)
            logger = LogFactory.getInstance().getLog();

        if (logger != null)
            logger.info(className, CRCUtil.replace(3, ""));

        CardManager cardManager = CardManagerFactory.instance().getCardManager(type);

        if (cardManager == null) {
            if (logger != null)
                logger.warn(className, BCCUtil.equals("", 5, 51));
            return null;
        }

        ApduHandler handler = cardBusiness.getApduHandler();

        if (handler == null) {
            if (logger != null)
                logger.error(className, BCCUtil.equals("", 2, 63));

            cardBusiness.throwExceptionAndClose(FM_Exception.getChars(4, 21, ""),
                    BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }

        if (handler.isConnect()) {
            if (logger != null)
                logger.error(className, CRCUtil.replace(208, ""));

            cardBusiness.throwExceptionAndClose(CRCUtil.replace(2, ""),
                    BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
            if (!handler.connect()) {
                if (logger != null)
                    logger.error(className, BCCUtil.equals("", 1, 35));

                cardBusiness.throwExceptionAndClose(FM_Int.split(316, ""),
                        BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
        }

        byte[] appNo = null;

        cardManager.setApduHandler(handler);

        try {
            appNo = cardManager.getAppNo();
        } catch (BusinessException be) {
            if (logger != null)
                logger.error(className, Util4Java.startsWith("", 2, 13));
            cardBusiness.throwExceptionAndClose(FM_Exception.getChars(208, 65, ""),
                    BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
        } finally {
            handler.close();
        }

        return appNo;
    }

    @Override
    public int doUnsolvedOrder(byte[] orderId, byte[] cardAppId) throws BusinessException {
        if (logger != null)
            logger.warn(className, FM_Utils.toString(1, 13, ""));

        String tms_transaction_id = Util4Java.startsWith("", 2, 55);

        if (logger == null)
            logger = LogFactory.getInstance().getLog();

        if (logger != null)
            logger.info(className, FM_Bytes.copyValueOf("", 3, 65));

        //////////////////////////////////////
        // 步骤1 手机getServer
        if (cardBusiness == null) {
            if (logger != null)
                logger.warn(className, FM_Int.split(2, ""));
            throw new BusinessException(BCCUtil.equals("", 5, 71),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }

        IMessageHandler messageHandler = cardBusiness.getMessageHandler();

        if (messageHandler == null) {
            if (logger != null)
                logger.warn(className, FM_CN.concat("", 216));
            throw new BusinessException(BCCUtil.equals("", 192, 89),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        ApduHandler handler = cardBusiness.getApduHandler();

        if (handler == null) {
            if (logger != null)
                logger.warn(className, Util4Java.startsWith("", 6, 29));
            throw new BusinessException(FM_Bytes.copyValueOf("", 106, 27), BusinessException.ErrorMessage.local_business_apdu_handler_null);
        }
        if (handler.isConnect()) {
            if (logger != null)
                logger.error(className, FM_Int.split(5, ""));
            cardBusiness.throwExceptionAndClose(FM_Int.split(3, ""),
                    BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
            if (!handler.connect()) {
                if (logger != null)
                    logger.error(className, FM_Exception.getChars(5, 91, ""));

                cardBusiness.throwExceptionAndClose(
                        Util4Java.startsWith("", 2, 103),
                        BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
        }

        String server = cardBusiness.getServer4Business(3021);
        if (server == null) {
            if (logger != null)
                logger.warn(className, tms_transaction_id + FM_Bytes.copyValueOf("", 148, 100));
            handler.close();
            throw new BusinessException(tms_transaction_id + CRCUtil.replace(84, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
        } else {
            cardBusiness.businessReady(tms_transaction_id, server);
        }

        IMessage imessage = messageHandler.createMessage(3021);
        byte[] message = null;

        try {
            ITag oid = messageHandler.createTag((byte) 17);

            oid.addValue(orderId);

            imessage.addTag(oid);

            message = imessage.toBytes();

        } catch (FMCommunicationMessageException me) {
            if (logger != null)
                logger.warn(className, FM_Bytes.copyValueOf("", 214, 33) + Util4Java.getExceptionInfo(me));
            cardBusiness.throwExceptionAndClose(FM_CN.concat("", 3), BusinessException.ErrorMessage.local_message_message_handle_exception, true);
        }
        //////////////////////////////////////
        // 步骤2 通信
        byte[] resp = cardBusiness.interaction(message, FM_Long.subSequence("", 5), true, server);

        byte[] respCode = Arrays.copyOf(resp, 2);

        ApduReponseList reponses = null;
        IMessage respMessage = null;
        boolean isA2 = true;
        //////////////////////////////////////
        // 步骤3 循环处理

        while (Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, respCode)) {
            ApduRequestList requests = new ApduRequestList();

            ITag command = null;
            ITag command4A2 = null;
            try {
                IMessage commandMessage = messageHandler.createMessage(resp);

                command4A2 = commandMessage.getTag4Id((byte) 0xA0);
                command = commandMessage.getTag4Id((byte) 0xA1);

                ITag responseTag2 = commandMessage.getTag4Id((byte) 0xA6);
                ITag cardNo = commandMessage.getTag4Id((byte) 0xA7);

                respMessage = messageHandler.createMessage((short) 0x2329);

                respMessage.addTag(responseTag2);
                respMessage.addTag(cardNo);

            } catch (FMCommunicationMessageException fce) {
                if (logger != null)
                    logger.warn(FM_Long.subSequence("", 3), tms_transaction_id + BCCUtil.equals("", 3, 42) + Util4Java.getExceptionInfo(fce));
                cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf("", 92, 95), BusinessException.ErrorMessage.local_message_command_data_invaild, true);

            }

            // the A1 command takes precedence over the A0 command
            if (command4A2 != null) {
                isA2 = true;
            }
            if (command != null) {
                isA2 = false;
            } else {
                command = command4A2;
            }

            try {
                requests.fromTag(command);
            } catch (FMCommunicationMessageException fe) {
                if (logger != null)
                    logger.warn(className, CRCUtil.replace(2, "") + Util4Java.getExceptionInfo(fe));
                cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf("", 3, 99), BusinessException.ErrorMessage.local_communication_invalid_response, true);


            } catch (FMScriptHandleException fe) {
                if (logger != null)
                    logger.warn(className, FM_Int.split(4, "") + Util4Java.getExceptionInfo(fe));

                cardBusiness.throwExceptionAndClose(FM_Int.split(3, ""), BusinessException.ErrorMessage.local_communication_invalid_response, true);


            }

            try {
                reponses = cardBusiness.getScriptHandler().execute(requests);
            } catch (FMScriptHandleException fe) {
                if (logger != null)
                    logger.warn(className, FM_Int.split(3, ""));

                if (FMScriptHandleException.ScriptHandleExceptionType.STOPED == fe.getType()) {
                    cardBusiness.throwExceptionAndClose(
                            FM_Bytes.copyValueOf("", 2, 22),
                            BusinessException.ErrorMessage.local_business_cancel, true);
                } else {
                    cardBusiness.throwExceptionAndClose(
                            Util4Java.startsWith("", 262, 10),
                            BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                }
            }

            if (reponses == null || reponses.size() < 1) {
                if (logger != null)
                    logger.warn(className, FM_Int.split(3, ""));


                cardBusiness.throwExceptionAndClose(FM_Exception.getChars(2, 6, ""), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);


            }
            byte[] data = null;
            try {
                respMessage.addTag(isA2 ? reponses.toTag4A2() : reponses.toTag4A3());

                data = respMessage.toBytes();

            } catch (FMCommunicationMessageException fe) {
                if (logger != null)
                    logger.warn(className, FM_Long.subSequence("", 134));

                cardBusiness.throwExceptionAndClose(BCCUtil.equals("", 244, 119), BusinessException.ErrorMessage.local_message_message_handle_exception, true);


            }

            if (logger != null)

                logger.debug(className, Util4Java.startsWith("", 1, 95) + FM_Bytes.bytesToHexString(data));


            if (logger != null)

                logger.debug(className, FM_Utils.toString(3, 27, ""));


            resp = cardBusiness.interaction(data, tms_transaction_id, true, server);

            respCode = Arrays.copyOf(resp, 2);

        }


        cardBusiness.businessFinish(true);

        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
            if (logger != null)
                logger.warn(className, BCCUtil.equals("", 224, 91) + FM_Bytes.bytesToHexString(resp));

            return FM_CN.bcdBytesToInt(respCode);
        }

        return 0;
    }

	@Override
	public Integer getBalance(EnumCardAppType cardAppType)
			throws BusinessException {
		
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		
		if (null != logger) {
			logger.info(className, FM_Long.subSequence("", 2));
		}
		
		final String sn = CRCUtil.replace(5, "");
		CardManager cm = CardManagerFactory.instance().getCardManager(cardAppType);
		if (null == cm) {
			if (logger != null) {
				logger.warn(className, sn + Util4Java.startsWith("", 5, 17));
			}
			return null;
		}
		ApduHandler hd = this.cardBusiness.getApduHandler();
		if (hd == null) {
			if (logger != null) {
				logger.error(className, sn + FM_Int.split(5, ""));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Int.split(232, ""), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		/**
		 * 判断APDUHandler是否已连接
		 */
		if (hd.isConnect()) {
			if (logger != null) {
				logger.error(className, sn + CRCUtil.replace(2, ""));
			}
			this.cardBusiness.throwExceptionAndClose(sn + Util4Java.startsWith("", 5, 31), BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		}
		/**
		 * 连接失败，抛出异常，结束当前过程
		 */
		else if (!hd.connect()) {
			if (logger != null) {
				logger.error(className, sn + FM_Bytes.copyValueOf("", 2, 94));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Utils.toString(336, 60, ""), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}
		cm.setApduHandler(hd);
		Integer balance = null;
		try{
			balance = cm.queryBalance();
		}catch (BusinessException e) {
			if (logger != null) {
				logger.error(className, sn + FM_Int.split(3, ""));
			}
			this.cardBusiness.throwExceptionAndClose(sn + Util4Java.startsWith("", 4, 117), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}finally{
			// 关闭连接
			hd.close();
		}
		return balance;
	}

	@Override
	public CardAppInfo getCardAppInfo(int flag, EnumCardAppType cardAppType)
			throws BusinessException {
		
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		if (null != logger) {
			logger.info(className, FM_CN.concat("", 1));
		}
		
		CardAppInfo cardAppInfo = new CardAppInfo();
		cardAppInfo.setTitle(FM_Long.subSequence("", 2));
		CardManager cm = CardManagerFactory.instance().getCardManager(cardAppType);
		if (null == cm) {
			if (logger != null) {
				logger.warn(className, FM_Int.split(3, ""));
			}
			return cardAppInfo;
		}
		ApduHandler hd = this.cardBusiness.getApduHandler();
		if (hd == null) {
			if (logger != null) {
				logger.warn(className, FM_Bytes.copyValueOf("", 3, 59));
			}
			this.cardBusiness.throwExceptionAndClose(FM_Exception.getChars(216, 7, ""), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		/**
		 * 判断APDUHandler是否已连接
		 */
		if (hd.isConnect()) {
			if (logger != null) {
				logger.warn(className, FM_CN.concat("", 210));
			}
			this.cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf("", 1, 16), BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		}
		else{
			//连接卡片
			if (!hd.connect()) {
				if (logger != null) {
					logger.error(className, FM_Int.split(2, ""));
				}
				this.cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 5), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
			}
		}
		
		cm.setApduHandler(hd);
		// 查询标志位
		boolean needWalletInfo = (flag & 1) != 0 ;
		boolean needBalance = (flag & 2) != 0 ; 
		boolean needStoredValueRecord = (flag & 4) != 0;   
		boolean needConsumeStatus = (flag & 8) != 0;
		boolean needMOCAmount = (flag & 0x10) != 0;
		boolean needTime4Validity = (flag & 0x20) != 0;
		try{
			
			if(needWalletInfo){
				// 卡面号
				cardAppInfo.setFaceId(cm.getFaceID());
				// 卡序列号
				cardAppInfo.setCardAppNo(cm.getAppNo());
			}
			
			if(needBalance){
				cardAppInfo.setBalance(cm.queryBalance());
			}
			
			if(needStoredValueRecord){
				//all records
				final List<CardAppRecord> appRecords = cm.readAppRecords();
				for (CardAppRecord cardAppRecord : appRecords) {
					cardAppInfo.addRecord(cardAppRecord);
				}
			}
			if(needConsumeStatus) {
				cardAppInfo.setAppClose(cm.isLock4Consume());
			}
			if(needMOCAmount){
				cardAppInfo.setMoc(cm.getMOC());
			}
			if(needTime4Validity){
				cardAppInfo.setTime4Validity(cm.getTime4Validity());
			}
			
		}catch(BusinessException e){
			if (logger != null) {
				logger.error(className, FM_Int.split(2, ""));
			}
			this.cardBusiness.throwExceptionAndClose(FM_Long.subSequence("", 5), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}finally{
			// 关闭连接
			hd.close();
		}
		
		if (logger != null) {
			logger.info(className, BCCUtil.equals("", 338, 114));
		}
		return cardAppInfo;
	}
	
	/**
	 * 卡片钱包的交易明细
	 */
	@Override
	public List<CardAppRecord> getCardAppRecords(
			EnumCardAppType cardAppType) throws BusinessException {
		
		
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		
		if (null != logger) {
			logger.info(className, FM_Int.split(90, ""));
		}
		
		final String sn = FM_Bytes.copyValueOf("", 3, 6);
		CardManager cm = CardManagerFactory.instance().getCardManager(cardAppType);
		if (null == cm) {
			if (logger != null) {
				logger.warn(className, sn + FM_Int.split(350, ""));
			}
			return null;
		}
		ApduHandler hd = this.cardBusiness.getApduHandler();
		if (hd == null) {
			if (logger != null) {
				logger.error(className, sn + FM_Long.subSequence("", 1));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Bytes.copyValueOf("", 5, 126), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		
		/**
		 * 判断APDUHandler是否已连接
		 */
		if (hd.isConnect()) {
			if (logger != null) {
				logger.error(className, sn + FM_Bytes.copyValueOf("", 2, 77));
			}
			this.cardBusiness.throwExceptionAndClose(sn + Util4Java.startsWith("", 5, 125), BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		}
		/**
		 * 连接失败，抛出异常，结束当前过程
		 */
		else if (!hd.connect()) {
			if (logger != null) {
				logger.error(className, sn + FM_Exception.getChars(5, 49, ""));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Int.split(70, ""), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}
		cm.setApduHandler(hd);
		List<CardAppRecord> list = null;
		try{
			list = cm.readAppRecords();
		}catch (BusinessException e) {
			if (logger != null) {
				logger.error(className, sn + FM_Long.subSequence("", 4));
			}
			this.cardBusiness.throwExceptionAndClose(sn + BCCUtil.equals("", 6, 110), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}finally{
			// 关闭连接
			hd.close();
		}
		
		return list;
	}

	@Override
	public EnumCardAppType getCardAppType() throws BusinessException {
		
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		if (null != logger) {
			logger.info(className, FM_Long.subSequence("", 220));
		}
		
		EnumCardAppType cardAppType = null;
		String sn = BCCUtil.equals("", 5, 9);
		ApduHandler hd = this.cardBusiness.getApduHandler();
		if (hd == null) {
			if (logger != null) {
				logger.error(className, sn + FM_Utils.toString(146, 58, ""));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Long.subSequence("", 5), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		/**
		 * 判断APDUHandler是否已连接
		 */
		if (hd.isConnect()) {
			if (logger != null) {
				logger.error(className, sn + Util4Java.startsWith("", 4, 27));
			}
			this.cardBusiness.throwExceptionAndClose(sn + Util4Java.startsWith("", 5, 25), BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		}
		/**
		 * 连接失败，抛出异常，结束当前过程
		 */
		else if (!hd.connect()) {
			if (logger != null) {
				logger.error(className, sn + BCCUtil.equals("", 5, 85));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Bytes.copyValueOf("", 5, 73), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}
		
		CardManagerFactory.instance().setApduHandler(hd);
		try{
			cardAppType = CardManagerFactory.instance().getCardAppType();
		}catch (BusinessException e) {
			if (logger != null) {
				logger.error(className, sn + CRCUtil.replace(142, ""));
			}
			this.cardBusiness.throwExceptionAndClose(sn + BCCUtil.equals("", 6, 119), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}finally{
			// 关闭连接
			hd.close();
		}
		return cardAppType;
	}

	@Override
	public List<EnumCardAppType> getCardAppTypes() throws BusinessException {
		if (logger == null) {
			logger = LogFactory.getInstance().getLog();
		}
		if (null != logger) {
			logger.info(className, Util4Java.startsWith("", 3, 2));
		}
		
		List<EnumCardAppType> cardAppTypes = null;
		String sn = FM_Utils.toString(3, 11, "");
		ApduHandler hd = this.cardBusiness.getApduHandler();
		if (hd == null) {
			if (logger != null) {
				logger.error(className, sn + Util4Java.startsWith("", 5, 124));
			}
			this.cardBusiness.throwExceptionAndClose(sn + Util4Java.startsWith("", 5, 24), BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
		}
		/**
		 * 判断APDUHandler是否已连接
		 */
		if (hd.isConnect()) {
			if (logger != null) {
				logger.error(className, sn + FM_Bytes.copyValueOf("", 5, 27));
			}
			this.cardBusiness.throwExceptionAndClose(sn + Util4Java.startsWith("", 4, 3), BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
		}
		/**
		 * 连接失败，抛出异常，结束当前过程
		 */
		else if (!hd.connect()) {
			if (logger != null) {
				logger.error(className, sn + BCCUtil.equals("", 144, 125));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Long.subSequence("", 2), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}
		
		CardManagerFactory.instance().setApduHandler(hd);
		try{
			cardAppTypes = CardManagerFactory.instance().getCardAppTypes();
		}catch (BusinessException e) {
			if (logger != null) {
				logger.error(className, sn + FM_Exception.getChars(6, 115, ""));
			}
			this.cardBusiness.throwExceptionAndClose(sn + FM_Utils.toString(2, 15, ""), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
		}finally{
			// 关闭连接
			hd.close();
		}
		return cardAppTypes;
	}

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

    @Override
    public boolean isRun4plateform() throws BusinessException{
        String logheader = CRCUtil.replace(108, "\u7ca1\u7e82\u542f\u752b\u72b0\u6008\u67e9\u8bed");
        
        // The logger is fetched here only when cardBusiness is missing. On the normal path this
        // method logs only if an earlier call already set the logger.
        if(cardBusiness==null)
        {
            if(logger==null)
                logger = LogFactory.getInstance().getLog();
            if(logger!=null)
            {
                String msg = logheader+CRCUtil.replace(104, "\u65a0\uff55\u4e46\u52fe\u5906\u7403\u5bf1\u8c6a\u4e34\u7a6b");
                logger.warn(className, msg);
            }
            throw new BusinessException(logheader+FM_Bytes.copyValueOf("\u65ad\uff0c\u4e1f\u52eb\u594b\u7412\u5671\u5243\u59c8\u531e\u597c\u8d77", 86, 37),BusinessException.ErrorMessage.local_business_init_fail);    
        }
        
        
        //消息Handler
        IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
        // Without a message handler no request can be built, so the call stops before any server
        // is looked up.
        if(messageHandler==null)
        {
            if(logger!=null)
            {
                String msg = logheader+FM_Exception.getChars(5, 89, "\u65a1\uff5c\u6d81\u606d\u595f\u7412\u5665\u4e7c\u7a65");
                logger.warn(className, msg);
            }
            throw new BusinessException(logheader+FM_Bytes.copyValueOf("\u65ff\uff56\u6d83\u6033\u5949\u7418\u5627\u4e7a\u7a6b", 4, 81),BusinessException.ErrorMessage.local_message_load_config_fail);            
        }
        
        
        //订单来源
        Configration cons = cardBusiness.getConfigration();
        // Stays 0 when no configuration is loaded. A zero order source is only warned about and is
        // still sent in tag 30.
        byte source = 0;
        if(cons!=null)
        {
            source = cons.getOrderSource();
            if(source==0)
            {
                if(logger!=null)
                {
                    String msg = logheader+FM_CN.concat("\u65fd\uff14\u8ba7\u5347\u677a\u6edc\u5771\u910b\u7f3d\u6587\u4efb\u4e37\u672d\u5b8e\u4e08", 2);
                    logger.warn(className, msg);
                }
            }
        }else{
            if(logger!=null)
            {
                String msg = logheader+FM_Bytes.copyValueOf("\u65f0\uff1e\u6774\u6274\u5226\u910f\u7f60\u659d\u4eb0", 1, 44);
                logger.warn(className, msg);
            }
        }
        
        
        //查询业务服务连接地址
        String serverUrl = cardBusiness.getServer4Business(1211);
        if(serverUrl==null)
        {
            if(logger!=null)
            {
                String msg = logheader+BCCUtil.equals("\u65f3\uff18\u83b4\u53c4\u5945\u7456\u76db\u5e3d\u53ad\u593d\u8d3e", 3, 15);
                logger.warn(className, msg);
            }
            throw new BusinessException(logheader+FM_Int.split(120, "\u65b9\uff48\u83ee\u5398\u5947\u741e\u7689\u5e71\u53e7\u593d\u8d24"),BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        
        //准备业务
        cardBusiness.businessReady(logheader,serverUrl);
         //生成请求报文
        IMessage msg = messageHandler.createMessage(1221);
        ITag tag ;
        byte[] reqest=null;
        try
        {
            // Tag 30 carries the one-byte order source and is the only field of this request.
            tag = messageHandler.createTag((byte) 30);
            tag.addValue(source);
            msg.addTag(tag);
            reqest = msg.toBytes();
        } catch (FMCommunicationMessageException e)
        {
            if(logger!=null)
            {
                String errmsg = logheader+FM_CN.concat("\u65fa\uff15\u6782\u9033\u5e33\u53bd\u8bad\u6c05\u6524\u636f\u51f4\u73ab\u5f0a\u5e2d\uff58", 3)+Util4Java.getExceptionInfo(e);
                logger.warn(className, errmsg);
            }
            
            cardBusiness.throwExceptionAndClose(logheader+CRCUtil.replace(6, "\u65e2\uff1b\u679e\u903d\u5e73\u53f3\u8bf1\u6c4b\u657c\u6361\u51e8\u73a5\u5f1a\u5e23"),BusinessException.ErrorMessage.local_message_message_handle_exception,false);
        }
        
        // The first two bytes of the reply are the response code; only an exact match with the
        // platform success code gives true.
        byte[] resp = cardBusiness.interaction(reqest, logheader, false,serverUrl);
       
        byte[] respCode = new byte[2];
        System.arraycopy(resp, 0, respCode, 0, 2);
        if(Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,respCode))
        {
            // Runs only on the success path, just before returning.
            cardBusiness.businessFinish(false);
            return true;
        }else
        {
            if(logger!=null)
            {
                String errmsg = logheader+Util4Java.startsWith("\u65ed\uff1e\u5e7a\u53f0\u5913\u7408\u5934\u8d79i", 306, 119)+FM_Bytes.bytesToHexString(resp);
                logger.warn(className, errmsg);
            }
            cardBusiness.businessFinish(false);
            return false;
        }
        
    }
    
    @Override
    public LoginInfo login(String name, String password) throws BusinessException
    {
        String logheader = FM_CN.concat("\u7526\u622c\u7673\u5f40", 5);
        if(logger==null)
            logger = LogFactory.getInstance().getLog();
        if(logger!=null)
        {
            String msg = FM_Utils.toString(186, 18, "\u7526\u6277\u7629\u5f11x&4");
            logger.info(className, msg);
        }
        
        // Null or empty name or password is rejected before cardBusiness is checked, so nothing
        // reaches the server.
        if(name==null||"".equals(name) || password==null || "".equals(password))
        {
            throw new BusinessException(Util4Java.startsWith("\u7526\u6236\u762f\u5f12\u65ac\uff41\u4f60\u5176\u7682\u53db\u657c\u5f5d\u5e6a", 5, 115),BusinessException.ErrorMessage.local_business_para_error);                
        }
        
        if(cardBusiness==null)
        {
            if(logger!=null)
            {
                String msg = BCCUtil.equals("\u752d\u623f\u7670\u5f5b\u65e7\uff18\u4e0d\u52bb\u5919\u7406\u5bfa\u8c67\u4e33\u7a76", 3, 3);
                logger.warn(className, msg);
            }
            throw new BusinessException(FM_CN.concat("\u7525\u622d\u767c\u5f41\u65b7\uff42\u4e41\u52e9\u5951\u7404\u5667\u5201\u59c2\u5300\u5972\u8d75", 260),BusinessException.ErrorMessage.local_business_init_fail);    
        }
        
        //消息Handler
        IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
        if(messageHandler==null)
        {
            if(logger!=null)
            {
                String msg = FM_Bytes.copyValueOf("\u7520\u6237\u7663\u5f05\u65be\uff0c\u6d90\u607f\u594c\u7446\u5630\u4e2a\u7a72", 3, 24);
                logger.warn(className, msg);
            }
            throw new BusinessException(CRCUtil.replace(6, "\u753c\u6220\u7661\u5f48\u65f6\uff0f\u6d8e\u6066\u5908\u7409\u567a\u4e2f\u7a62"),BusinessException.ErrorMessage.local_message_load_config_fail);            
        }
        
         //查询TSM连接地址
        String serverUrl = cardBusiness.getServer4Business(1021);
        
        if(serverUrl == null)
        {
            String warnMsg = logheader;
            if(logger!=null)
            {
                 warnMsg += FM_CN.concat("\u65fa\uff15\u83b1\u53c5\u5944\u744b\u76de\u5e34\u53a4\u5930\u8d2b", 3);
                logger.warn(className, warnMsg);
            }

            throw new BusinessException(logheader+FM_Utils.toString(176, 80, "\u65f2\uff58\u83f3\u53c2\u5940\u7412\u7680\u5e27\u53f4\u5965\u8d61"),BusinessException.ErrorMessage.local_app_query_server_fail);            
            
        }
        
        //准备业务
        cardBusiness.businessReady(logheader,serverUrl);
        
        
         //生成请求报文
        IMessage msg = messageHandler.createMessage(1021);
        ITag tag ;
        byte[] reqest = null ;
        try
        {
            // Tag 2 holds the name and tag 3 the password, in that order.
            tag = messageHandler.createTag((byte) 2);
            tag.addValue(name);
            msg.addTag(tag);
            
            tag = messageHandler.createTag((byte) 3);
            tag.addValue(password);
            msg.addTag(tag);
            
            reqest = msg.toBytes();
        } catch (FMCommunicationMessageException e)
        {
            if(logger!=null)
            {
                String message = Util4Java.startsWith("\u7524\u6268\u7669\u5f50\u65ae\uff07\u67da\u9071\u5e77\u53a7\u8bbd\u6c5f\u6520\u632d\u51ec\u73f9\u5f1e\u5e37\uff58", 3, 83)+Util4Java.getExceptionInfo(e);
                logger.warn(className, message);
            }
            
            cardBusiness.throwExceptionAndClose(FM_Utils.toString(4, 6, "\u7570\u6269\u767f\u5f5f\u65e6\uff1a\u6798\u9022\u5e7b\u53fe\u8be3\u6c58\u6530\u6328\u51b6\u73e2\u5f5a\u5e66"),BusinessException.ErrorMessage.local_message_message_handle_exception,false);
        }
      

        // The reply starts with a two-byte response code. Any bytes after it are a message body
        // with login details.
        byte[] resp = cardBusiness.interaction(reqest, FM_CN.concat("\u7524\u622e\u767d\u5f46", 3), false,serverUrl);
        
        byte[] respCode = new byte[2];
        System.arraycopy(resp, 0, respCode, 0, 2);
        
        LoginInfo logininfo = new LoginInfo();
        
        // A bare two-byte reply holds only the code. Success gives result 0 and stores the name as
        // appId; any other code becomes the result, decoded from BCD.
        if(resp.length==2)
        {
            if(Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,respCode))
            {
                this.appId = name ;
                logininfo.setResult(0);
            }else
            {
                logininfo.setResult(FM_CN.bcdBytesToInt(respCode));
            }
        }else
        {
            // A longer reply never sets appId, even if its code is the success code.
            try
            {
                // The body after the two code bytes is parsed as message 1021.
                IMessage loginResp = messageHandler.createMessage(1021,Arrays.copyOfRange(resp,  2,resp.length));
                // The result comes from the code's BCD digit string, converted with 1001 passed as
                // the second argument.
                logininfo.setResult(Util4Java.String2Int(FM_CN.bcdBytesToString(respCode), 1001));
                ITag tagResp ;
                // Tag 36 is the failure count. It is optional; when absent the field keeps its
                // default.
                tagResp = loginResp.getTag4Id(36);
                if(tagResp!=null)
                {
                   
                    int count = tagResp.getIntVal();
                    logininfo.setFailureNum(count);
                }
                // Tag 43 is the user lock time, also optional.
                tagResp = loginResp.getTag4Id(43);
                if(tagResp!=null)
                {
                    int lockTime = tagResp.getIntVal();
                    logininfo.setUserLockTime(lockTime);
                }
               
            } catch (FMCommunicationMessageException e)
            {
                // A body that cannot be parsed is only logged. The result already set is kept and
                // the login still returns normally.
                if(logger!=null)
                {
                    String message = CRCUtil.replace(3, "\u7539\u6223\u766c\u5f4f\u65eb\uff0c\u89e0\u6796\u5e7a\u53fc\u54c2\u5e86\u6565\u6376\u51e1\u73ae\u5f43\u5e7c}")+Util4Java.getExceptionInfo(e);
                    logger.warn(className, message);
                }
            }
        }
        
        // Reached on both reply shapes, so the session is always finished before returning.
        cardBusiness.businessFinish(false);
        return logininfo ;
    }

    @Override
    public LoginInfo loginVer2(String name, String password) throws BusinessException
    {
        String logheader = BCCUtil.equals("\u7524\u626f\u763f\u5f05", 266, 108);
        if(logger==null)
            logger = LogFactory.getInstance().getLog();
        if(logger!=null)
        {
            String msg = FM_CN.concat("\u7523\u622f\u767e\u5f47\uff17\u001a<4a\uff09#4)", 2);
            logger.info(className, msg);
        }
        
        // Same input rule as login: null or empty name or password fails before any dependency or
        // server is used.
        if(name==null||"".equals(name) || password==null || "".equals(password))
        {
            throw new BusinessException(FM_CN.concat("\u7524\u622e\u767d\u5f46\u65b6\uff41\u4f7a\u5122\u76d0\u7529\u6239\u5416\u621e\u8010\u5b84\u784e\u4e66\u7a33", 3),BusinessException.ErrorMessage.local_business_para_error);                
        }
        
        if(cardBusiness==null)
        {
            if(logger!=null)
            {
                String msg = CRCUtil.replace(102, "\u757c\u6260\u7621\u5f08\u65f6\uff0f\u4e1c\u52a8\u5908\u7409\u5beb\u8c74\u4e22\u7a61");
                logger.warn(className, msg);
            }
            throw new BusinessException(Util4Java.startsWith("\u7524\u622c\u7631\u5f4c\u65be\uff5b\u4e1c\u52f4\u5900\u7415\u562a\u520c\u598b\u5359\u592f\u8d68", 3, 47),BusinessException.ErrorMessage.local_business_init_fail);    
        }
        
        //消息Handler
        IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
        if(messageHandler==null)
        {
            if(logger!=null)
            {
                String msg = FM_CN.concat("\u7523\u622f\u767e\u5f47\u65e9\uff40\u6dd1\u6029\u5957\u7406\u5665\u4e20\u7a7d", 2);
                logger.warn(className, msg);
            }
            throw new BusinessException(CRCUtil.replace(152, "\u752e\u623e\u7677\u5f5a\u65e4\uff19\u6d90\u6074\u591a\u7447\u562c\u4e7d\u7a30"),BusinessException.ErrorMessage.local_message_load_config_fail);            
        }
        
         //配置中加载的企业代码
        Configration conf=this.cardBusiness.getConfigration();
        
        // projectId ends up null either when no configuration is loaded or when it has no company
        // code. Both cases fail with a parameter error below.
        String projectId =null;
        if(conf!=null){
        	projectId = conf.getCompanyCode();
        }else{
        	if(logger!=null)
            {
                String msg = FM_Utils.toString(2, 3, "\u757e\u626e\u7627\u5f0a\u65f4\uff09Kd`w}ph|tjig,\u4e35\u7a68");
                logger.warn(className, msg);
            }
        }
       
        // Checked before the server lookup, so a missing company code never opens a session.
        if(projectId==null)
        {
            if(logger!=null)
            {
                String warnMsg = FM_Exception.getChars(138, 79, "\u7574\u627c\u7661\u5f1c\u65ee\uff0b\u757e\u6232\u6214\u5c1d\u5554\u6276\u4e2a\u7a25");
                logger.warn(className, warnMsg);
            }

            throw new BusinessException(FM_Exception.getChars(5, 114, "\u757f\u627e\u7620\u5f18\u65e9\uff1d\u752b\u6222\u6247\u5c07\u550d\u626a\u4e75\u7a3b"),BusinessException.ErrorMessage.local_business_para_error);            
            
        }
        
        
        //查询TSM连接地址
        String serverUrl = cardBusiness.getServer4Business(1022);
        
        if(serverUrl == null)
        {
            String warnMsg = logheader;
            if(logger!=null)
            {
                 warnMsg += FM_CN.concat("\u65fc\uff1b\u83b3\u53c7\u591a\u744d\u76dc\u5e36\u53a2\u596e\u8d29", 1);
                logger.warn(className, warnMsg);
            }

            throw new BusinessException(logheader+Util4Java.startsWith("\u65ed\uff52\u83b6\u53d2\u5943\u744c\u7689\u5e63\u53a3\u5967\u8d3c", 50, 35),BusinessException.ErrorMessage.local_app_query_server_fail);            
            
        }
        
        //准备业务
        cardBusiness.businessReady(logheader,serverUrl);
        
        
         //生成请求报文
        IMessage msg = messageHandler.createMessage(1022);
        ITag tag ;
        byte[] reqest = null ;
        try
        {
            // Same name and password tags as login, followed by the company code.
            tag = messageHandler.createTag((byte) 2);
            tag.addValue(name);
            msg.addTag(tag);
            
            tag = messageHandler.createTag((byte) 3);
            tag.addValue(password);
            msg.addTag(tag);
            
            // As a byte, -119 is 0x89 (137 unsigned), the tag id for the company code.
            tag = messageHandler.createTag((byte) -119);
            tag.addValue(projectId);
            msg.addTag(tag);
            
            
            reqest = msg.toBytes();
        } catch (FMCommunicationMessageException e)
        {
            if(logger!=null)
            {
                String message = FM_Int.split(1, "\u7570\u627a\u7639\u5f02\u65ba\uff4d\u6792\u902b\u5e73\u53e5\u8bfd\u6c1d\u6524\u6327\u51a4\u73e3\u5f4a\u5e25\uff08")+Util4Java.getExceptionInfo(e);
                logger.warn(className, message);
            }
           
            cardBusiness.throwExceptionAndClose(BCCUtil.equals("\u752b\u6225\u763a\u5f45\u65e9\uff42\u6799\u906c\u5e28\u53fa\u8bae\u6c4a\u6567\u6328\u51ef\u73f4\u5f51\u5e3a", 1, 47),BusinessException.ErrorMessage.local_message_message_handle_exception,false);
        }
      

        byte[] resp = cardBusiness.interaction(reqest, FM_Utils.toString(2, 74, "\u757e\u6277\u7671\u5f01"), false,serverUrl);
        
        byte[] respCode = new byte[2];
        System.arraycopy(resp, 0, respCode, 0, 2);
        
        LoginInfo logininfo = new LoginInfo();
        
        // Reply handling matches login: only a bare two-byte success reply sets appId and result
        // 0.
        if(resp.length==2)
        {
            if(Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,respCode))
            {
                this.appId = name ;
                logininfo.setResult(0);
            }else
            {
                logininfo.setResult(FM_CN.bcdBytesToInt(respCode));
            }
        }else
        {
            try
            {
                // The detail body is parsed as message 1021, the same layout login reads.
                IMessage loginResp = messageHandler.createMessage(1021,Arrays.copyOfRange(resp,  2,resp.length));
                logininfo.setResult(Util4Java.String2Int(FM_CN.bcdBytesToString(respCode), 1001));
                
                 ITag tagResp ;
                tagResp = loginResp.getTag4Id(36);
                if(tagResp!=null)
                {                   
                    int count = tagResp.getIntVal();
                    logininfo.setFailureNum(count);
                }
                tagResp = loginResp.getTag4Id(43);
                if(tagResp!=null)
                {
                    int lockTime = tagResp.getIntVal();
                    logininfo.setUserLockTime(lockTime);
                }
               
            } catch (FMCommunicationMessageException e)
            {
                if(logger!=null)
                {
                    String message = FM_Exception.getChars(3, 11, "\u757d\u6237\u7670\u5f43\u65f7\uff00\u89f4\u67d2\u5e3e\u53a8\u548e\u5eda\u6529\u636a\u51f5\u73aa\u5f07\u5e28!")+Util4Java.getExceptionInfo(e);
                    logger.warn(className, message);
                }
            }
        }
        
        // Ends the session on both reply shapes, including when the body could not be parsed.
        cardBusiness.businessFinish(false);
        return logininfo ;
        
    }
	
	
	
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

    @Override
    public int modifyUserInfo(UserInfo userInfo) throws BusinessException {
    	String tip = BCCUtil.equals("\u7564\u623d\u4fe9\u6029\u4faa\u653b", 106, 30);
    	if (this.logger == null) {
            this.logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(className, BCCUtil.equals("\u752d\u6231\u4fe6\u6067\u4fe7\u6533%\"#", 3, 1));
        }
        if (userInfo == null) {
        	// 参数错误
        	throw new BusinessException(FM_Bytes.copyValueOf("\u752f\u626d\u4fac\u602f\u4fbd\u657f\u65ef\uff00\u4f3f\u5177\u7681\u539a\u653b\u5f5c\u5e69",
        			2, 115), BusinessException.ErrorMessage.local_business_para_error);
        }
		if (this.cardBusiness == null) {
			if (logger != null) {
				logger.warn(className, FM_Int.split(6,
						"\u7575\u6265\u4fa6\u6033\u4fbf\u657f\u65ed\uff1c\u4e1f\u52bb\u590b\u7402\u5ba0\u8c2f\u4e79\u7a22"));
			}
			// 业务未在创建时正确初始化
			throw new BusinessException(FM_Utils.toString(5, 75,
					"\u7571\u6273\u4fee\u6035\u4feb\u6569\u65ed\uff0a\u4e4b\u52bd\u5943\u7414\u5635\u5255\u59d8\u5348\u5938\u8d71"),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		
		IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null) {
				logger.warn(className, FM_Bytes.copyValueOf("\u7575\u623f\u4ff2\u6031\u4fe7\u652d\u65a9\uff06\u6d9d\u602f\u590f\u7410\u5629\u4e36\u7a6d",
						216, 43));
			}
			// 消息处理器为空，可能是没有正确加载消息配置
			throw new BusinessException(FM_Bytes.copyValueOf("\u7522\u6270\u4fe5\u602e\u4fb0\u6522\u65ae\uff19\u6dda\u6060\u5948\u740f\u562e\u4e39\u7a3a",
					5, 61), BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// 需要业务应用的地址
		String serverAddress = this.cardBusiness.getServer4Business(1011);
		if (serverAddress == null) {
			if (logger != null) {
				logger.warn(className, tip + FM_Exception.getChars(4, 97,
						"\u65a0\uff5b\u83af\u53cf\u595e\u745d\u7698\u5e6e\u53ae\u596e\u8d65"));
			}
			throw new BusinessException(tip
					+ FM_Exception.getChars(1, 7,
					"\u65a5\uff56\u83b6\u53de\u590b\u7410\u7699\u5e77\u53fb\u5923\u8d3c"),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		this.cardBusiness.businessReady(tip, serverAddress);

		byte[] xmlBytes = null;
		IMessage req = messageHandler
				.createMessage(1011);
		try {
			// 用户类型 1byte
			ITag dataModeTag = messageHandler.createTag((byte) 1);
			dataModeTag.addValue((byte) userInfo.getUserType());
			req.addTag(dataModeTag);
			//用户名 持卡人用户名
			ITag userNameTag = messageHandler.createTag((byte) 2);
			userNameTag.addValue(userInfo.getUserName());
			req.addTag(userNameTag);
			//用户登录密码 持卡人用户登录密码
			ITag loginPwdTag = messageHandler.createTag((byte) 3);
			loginPwdTag.addValue(userInfo.getPassword());
			req.addTag(loginPwdTag);
			// ------------------可选字段--------------------
			//EMAIL 电子邮箱
			if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
				ITag mailTag = messageHandler.createTag(
						(byte) 4);
				mailTag.addValue(userInfo.getMail());
				req.addTag(mailTag);
			}
			//移动电话
			if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
				ITag phoneTag = messageHandler.createTag((byte) 5);
				phoneTag.addValue(userInfo.getPhone());
				req.addTag(phoneTag);
			}
			//真实姓名	用户真实姓名
			if (userInfo.getRealName() != null && userInfo.getRealName().length() > 1) {
				ITag realNameTag = messageHandler.createTag((byte) 6);
				realNameTag.addValue(userInfo.getRealName());
				req.addTag(realNameTag);
			}
			//证件类型 持卡人证件类型，-1 表示未设置
			if (userInfo.getCertType() != -1) {
				ITag certTypeTag = messageHandler.createTag((byte) 7);
				certTypeTag.addValue(userInfo.getCertType());
				req.addTag(certTypeTag);
			}
			//证件号码 持卡人证件号码
			if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
				ITag certNoTag = messageHandler.createTag((byte) 8);
				certNoTag.addValue(userInfo.getCertNo());
				req.addTag(certNoTag);
			}
			//END. [可选字段]
			xmlBytes = req.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(className, FM_Bytes.copyValueOf("\u752f\u623f\u4fa8\u6025\u4fe5\u6535\u65bb\uff42\u678b\u9030\u5e22\u53a2\u8be4\u6c56\u6525\u6338\u51ed\u73a8\u5f5b\u5e62\uff01",
						2, 33)
						+ Util4Java.getExceptionInfo(e));
			}
			this.cardBusiness.throwExceptionAndClose(CRCUtil.replace(2,
					"\u7538\u6224\u4ff7\u6076\u4ff2\u6526\u65f4\uff09\u678c\u902b\u5e7d\u53e1\u8be3\u6c55\u656a\u6373\u51ba\u73f3\u5f44\u5e71"),
					BusinessException.ErrorMessage.local_message_message_handle_exception,false);
			xmlBytes = null;
		}
		byte[] respBytes = this.cardBusiness.interaction(xmlBytes, tip, false,
				serverAddress);
		
		// 响应的前2字节为响应码
		byte[] code = new byte[2];
		System.arraycopy(respBytes, 0, code, 0, 2);
		this.cardBusiness.businessFinish(false);
		if(Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,code)){
			return 0;
		}else{
			if (logger != null) {
				logger.warn(className, FM_Long.subSequence("\u757d\u626b\u4fe2\u6065\u4fff\u6521%", 1)
						+ FM_Bytes.bytesToHexString(respBytes));
			}
			return FM_CN.bcdBytesToInt(code);
		}
    }
   
    @Override
    public int modifyUserInfoVer2(UserInfo userInfo) throws BusinessException {
    	String tip = FM_CN.concat("\u7526\u622c\u4fe9\u607a\u4fac\u6576", 5);
    	if (this.logger == null) {
            this.logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(className, FM_Utils.toString(140, 106, "\u7528\u627d\u4fb5\u6071\u4fe6\u652brh~"));
        }
        if (userInfo == null) {
        	// 参数错误
        	throw new BusinessException(tip + FM_Long.subSequence("\u65af\uff0c\u4f27\u516b\u7691\u53de\u6573\u5f08\u5e29", 5),
        			BusinessException.ErrorMessage.local_business_para_error);
        }
		if (this.cardBusiness == null) {
			if (logger != null) {
				logger.warn(className, tip + CRCUtil.replace(1, "\u65f9\uff1e\u4e0f\u52b9\u591f\u7418\u5bf8\u8c65\u4e3d\u7a70"));
			}
			// 业务未在创建时正确初始化
			throw new BusinessException(tip + BCCUtil.equals("\u65b8\uff15\u4e1e\u52ee\u591e\u7443\u5678\u5246\u598d\u5307\u596d\u8d22",
					108, 75),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		
		IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
		if (messageHandler == null) {
			if (logger != null) {
				logger.warn(className, tip + CRCUtil.replace(306, "\u65b6\uff4f\u6dce\u6026\u5948\u7449\u563a\u4e6f\u7a22"));
			}
			// 消息处理器为空，可能是没有正确加载消息配置
			throw new BusinessException(tip + CRCUtil.replace(2, "\u65e6\uff1f\u6d9e\u6076\u5918\u7419\u566a\u4e3f\u7a72"),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		// 需要业务应用的地址
		String serverAddress = this.cardBusiness.getServer4Business(1011);
		if (serverAddress == null) {
			if (logger != null) {
				logger.warn(className, tip + FM_Long.subSequence("\u65a8\uff49\u83fb\u5385\u595e\u7407\u768c\u5e7c\u53e6\u592c\u8d21",
						106));
			}
			throw new BusinessException(tip
					+ FM_Exception.getChars(164, 114,
					"\u65e0\uff04\u83ed\u539a\u595a\u7456\u76c6\u5e67\u53f6\u5929\u8d2f"),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		this.cardBusiness.businessReady(tip, serverAddress);

		byte[] xmlBytes = null;
		IMessage req = messageHandler
				.createMessage(1012);
		try {
			// 用户类型 1byte
			ITag dataModeTag = messageHandler.createTag((byte) 1);
			dataModeTag.addValue((byte) userInfo.getUserType());
			req.addTag(dataModeTag);
			//用户名 持卡人用户名
			ITag userNameTag = messageHandler.createTag((byte) 2);
			userNameTag.addValue(userInfo.getUserName());
			req.addTag(userNameTag);
			//用户登录密码 持卡人用户登录密码
			ITag loginPwdTag = messageHandler.createTag((byte) 3);
			loginPwdTag.addValue(userInfo.getPassword());
			req.addTag(loginPwdTag);
			// ------------------可选字段--------------------
			//EMAIL 电子邮箱
			if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
				ITag mailTag = messageHandler.createTag(
						(byte) 4);
				mailTag.addValue(userInfo.getMail());
				req.addTag(mailTag);
			}
			//移动电话
			if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
				ITag phoneTag = messageHandler.createTag((byte) 5);
				phoneTag.addValue(userInfo.getPhone());
				req.addTag(phoneTag);
			}
			//真实姓名	用户真实姓名
			if (userInfo.getRealName() != null && userInfo.getRealName().length() > 1) {
				ITag realNameTag = messageHandler.createTag((byte) 6);
				realNameTag.addValue(userInfo.getRealName());
				req.addTag(realNameTag);
			}
			//证件类型 持卡人证件类型，-1 表示未设置
			if (userInfo.getCertType() != -1) {
				ITag certTypeTag = messageHandler.createTag((byte) 7);
				certTypeTag.addValue(userInfo.getCertType());
				req.addTag(certTypeTag);
			}
			//证件号码 持卡人证件号码
			if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
				ITag certNoTag = messageHandler.createTag((byte) 8);
				certNoTag.addValue(userInfo.getCertNo());
				req.addTag(certNoTag);
			}
			//END. [可选字段]
			xmlBytes = req.toBytes();
		} catch (FMCommunicationMessageException e) {
			if (logger != null) {
				logger.warn(className, tip
						+ FM_Int.split(222,
						"\u65a3\uff46\u679b\u9034\u5e7a\u53ee\u8be4\u6c4a\u652d\u633c\u51bd\u73ec\u5f53\u5e7e\uff01")
						+ Util4Java.getExceptionInfo(e));
			}
			this.cardBusiness.throwExceptionAndClose(tip
					+ FM_Utils.toString(5, 24,
					"\u65af\uff1d\u678d\u9061\u5e2a\u53a1\u8bfe\u6c43\u6569\u633f\u51b3\u73b1\u5f1b\u5e29"),
					BusinessException.ErrorMessage.local_message_message_handle_exception,false);
			xmlBytes = null;
		}
		byte[] respBytes = this.cardBusiness.interaction(xmlBytes, tip, false,
				serverAddress);
		
		// 响应的前2字节为响应码
		byte[] code = new byte[2];
		System.arraycopy(respBytes, 0, code, 0, 2);
		this.cardBusiness.businessFinish(false);
		if(Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,code)){
			return 0;
		}else{
			if (logger != null) {
				logger.warn(className, tip + ":" + FM_Bytes.bytesToHexString(respBytes));
			}
			return FM_CN.bcdBytesToInt(code);
		}
    }
    
    @Override
    public List<Activity> queryActivities(EnumCardAppType cardType) throws BusinessException {
    	String tip = FM_Exception.getChars(3, 108, "\u6d6e\u52e9\u4fac\u6076\u67e0\u8bf3");
        if (this.logger == null) {
            this.logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(className, BCCUtil.equals("\u6d3c\u52b1\u4fea\u6072\u67aa\u8ba3}+9", 5, 18));
        }
        
        if (this.cardBusiness == null) {
            	if (logger != null) {
            		logger.warn(className, tip + FM_CN.concat("\uff02\u4e01\u52a9\u5911\u7444\u5bb6\u8c3d\u4e73\u7a2c", 5));
            	}
            	// 业务未在创建时正确初始化
            	throw new BusinessException(tip + FM_Exception.getChars(96, 60,
            			"\uff5e\u4e14\u52eb\u5902\u7444\u5636\u5207\u599d\u5304\u597f\u8d2f"),
            			BusinessException.ErrorMessage.local_business_init_fail);
        }
        
        IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
            if (messageHandler == null) {
            	if (logger != null) {
            		logger.warn(className, tip + FM_Long.subSequence("\uff54\u6dd7\u6069\u5909\u7412\u5673\u4e38\u7a73", 4));
            	}
            	// 消息处理器为空，可能是没有正确加载消息配置
            	throw new BusinessException(tip
            			+ FM_Utils.toString(298, 75, "\uff12\u6dc1\u607b\u595b\u744c\u567d\u4e7a\u7a71"),
            			BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        if(cardType == null){
            if (logger != null) {
                logger.warn(className, tip
                        + FM_CN.concat("\uff02\u6cba\u6701\u4f35\u5127\u532e\u4e56\u5edd\u757e\u7687\u7c6b\u5796", 5));
            }
            // 卡应用类型参数为空
            throw new BusinessException(tip
                    + FM_Long.subSequence("\uff04\u6cae\u671f\u4f3d\u5161\u536a\u4e18\u5e8d\u7568\u76c3\u7c35\u57de", 148),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
       
        Configration configration = this.cardBusiness.getConfigration();
        String companyCode = null;
        if (configration != null) {
            companyCode = configration.getCompanyCode();
        } else {
            if (logger != null) {
                logger.warn(className, tip + FM_Int.split(2, "\uff55\r,6++p~`bbo;j\u4e65\u7a2e"));
            }
        }
           
        String serverAddress = this.cardBusiness.getServer4Business(1151);
        if (serverAddress == null) {
             if (logger != null) {
            	 logger.warn(className, tip + Util4Java.startsWith("\u65f9\uff1b\u83e8\u53d1\u590b\u7451\u76db\u5e74\u53bf\u5966\u8d3a",
            			 6, 40));
             }
             throw new BusinessException(tip
            			+ FM_Utils.toString(148, 111,
            			"\u65fe\uff5b\u83f1\u5383\u5940\u7415\u7686\u5e62\u53f0\u597e\u8d7b"),
            			BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        this.cardBusiness.businessReady(tip, serverAddress);
        List<Activity> list=queryActivities2(cardType, companyCode, messageHandler, serverAddress);

        this.cardBusiness.businessFinish(false);
        return list;
    }

	@Override
	public BusinessOrder queryBusinessOrder(byte[] orderNo)
			throws BusinessException {
		String tip = Util4Java.startsWith("\u4e10\u52e3\u8bb8\u5347\u8bac\u7e84\u67ff\u8bb0\u65bc", 1, 88);
		if (this.logger == null) {
	            this.logger = LogFactory.getInstance().getLog();
	    }
	    if (logger != null) {
	            logger.info(className, FM_Long.subSequence("\u4e42\u52fe\u8ba4\u5358O", 4)
	            		+ FM_Bytes.bytesToHexString(orderNo)
	            		+ FM_Int.split(1, "\u0005\u8bab\u7e84\u4fb6\u6023\u67a4\u8bf4%.;"));
	    }

        if (this.cardBusiness == null) {
            	if (logger != null) {
            		logger.warn(className, FM_Utils.toString(2, 23,
            				"\u4e4c\u52ac\u8ba6\u534e\u8bb4\u7e8f\u67e5\u8bf5\u65f8\uff49\u4e46\u52f2\u590e\u7407\u5be1\u8c2e\u4e7c\u7a27"));
            	}
            	// 业务未在创建时正确初始化
            	throw new BusinessException(CRCUtil.replace(264,
            			"\u4e0c\u52b8\u8bbe\u534a\u8be4\u7ec3\u67ed\u8be9\u65f8\uff1d\u4e0e\u52b6\u591e\u741b\u5628\u525e\u598d\u535f\u597d\u8d6a"),
            			BusinessException.ErrorMessage.local_business_init_fail);
        }

            IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
            if (messageHandler == null) {
            	if (logger != null) {
            		logger.warn(className, CRCUtil.replace(148,
            				"\u4e18\u52a4\u8baa\u535e\u8be8\u7ed7\u67f1\u8bf5\u65ec\uff11\u6dc8\u602c\u5942\u744f\u5624\u4e75\u7a28"));
            	}
            	// 消息处理器为空，可能是没有正确加载消息配置
            	throw new BusinessException(BCCUtil.equals("\u4e19\u52e6\u8be9\u535a\u67f6\u8bb5\u65ad\uff13\u6d8b\u6068\u594f\u7449\u567b\u4e2d\u7a21",
            			1, 100),
            			BusinessException.ErrorMessage.local_message_load_config_fail);
            }

            String serverAddress = this.cardBusiness.getServer4Business(1122);
            if (serverAddress == null) {
            	if (logger != null) {
            		logger.warn(className, tip + Util4Java.startsWith("\u65fa\uff5b\u83b5\u539b\u591c\u7405\u76ca\u5e6a\u53b4\u593e\u8d7f",
            				3, 75));
				}
				throw new BusinessException(tip
						+ FM_Bytes.copyValueOf("\u65f1\uff4c\u83ee\u53c4\u594f\u7402\u76d9\u5e65\u53bf\u5939\u8d64",
						2, 57),
						BusinessException.ErrorMessage.local_app_query_server_fail);
            }
	        this.cardBusiness.businessReady(tip, serverAddress);
	        
	        BusinessOrder businessOrder=queryBusinessOrder2(orderNo, messageHandler, serverAddress);
	        
	        this.cardBusiness.businessFinish(false);
	        return businessOrder;
	 }
    private String description;

    /**
     * 查询业务订单
     *
     * @param offset            与 count 相加后作为查询条数
     * @param count             与 offset 相加后作为查询条数
     * @param cardAppType       卡应用类型
     * @param businessOrderType 业务订单类型
     * @param orderStatus       订单状态
     * @return 业务订单列表
     */
    @Override
    public List<BusinessOrder> queryBusinessOrders(int offset, int count, EnumCardAppType cardAppType, EnumBusinessOrderType businessOrderType, EnumOrderStatus orderStatus) throws BusinessException {
        // Prefixed to log and exception messages and passed to businessReady as the name of this
        // operation.
        String businessDesc = FM_Utils.toString(3, 43, "\u4e4d\u52a3\u8bef\u530d\u67e6\u8bac");

        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(className, FM_Exception.getChars(3, 1, "\u4e4f\u52f7\u8bf5\u530d\u67bc\u8bb8urs"));
        }

        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(className, FM_Utils.toString(4, 117,
                        "\u4e42\u52ec\u8be0\u5302\u67a9\u8ba3\uff1a\u4e11\u52a1\u5911\u740c\u5ba6\u8c35\u4e73\u7a24"));
            }
            // Thrown before businessReady, so no business has been opened and nothing needs
            // closing. Failures after businessReady go through throwExceptionAndClose instead.
            throw new BusinessException(Util4Java.startsWith("\u4e17\u52aa\u8bab\u5352\u67e0\u8be1\uff0d\u4e45\u52fc\u595f\u745f\u563f\u5248\u5998\u5347\u597e\u8d68",
                    4, 126), BusinessException.ErrorMessage.local_business_init_fail);
        }

        // 获取消息处理类
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(className, FM_Utils.toString(2, 106,
                        "\u4e4c\u52e1\u8be8\u5341\u67fb\u8bea\uff5e\u6dd4\u6029\u5914\u741c\u566c\u4e74\u7a22"));
            }
            // 所有消息为空，说明资源配置可能有问题
            throw new BusinessException(BCCUtil.equals("\u4e0e\u52e9\u8bbe\u5305\u67e1\u8bfa\uff40\u6d88\u603b\u590c\u741a\u5638\u4e3e\u7a22",
                    306, 52), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // 读取ip配置
        String server = cardBusiness.getServer4Business(1132);
        if (server == null) {
            if (logger != null) {
                logger.warn(className, businessDesc + Util4Java.startsWith("\u65fd\uff18\u83ea\u53d0\u590b\u745e\u7685\u5e79\u53a3\u596d\u8d20",
                        2, 41));
            }
            throw new BusinessException(businessDesc + FM_Utils.toString(326, 58,
                    "\u65ec\uff58\u83b9\u539e\u5906\u745a\u7692\u5e23\u53fa\u5975\u8d7b"),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        // 业务准备
        cardBusiness.businessReady(businessDesc, server);

        // The total is passed instead of the offset, so the server returns records from the start.
        // For example, offset 10 with count 20 asks for 30 orders.
        List<BusinessOrder> allOrders = queryBusinessOrders4(orderStatus, offset + count, cardAppType, businessOrderType, messageHandler, server);

        // 业务结束
        cardBusiness.businessFinish(false);

        return allOrders;
    }


    /**
     * 查询业务订单
     *
     * @param offset            与 count 相加后作为查询条数
     * @param count             与 offset 相加后作为查询条数
     * @param cardAppType       卡应用类型
     * @param businessOrderType 业务订单类型
     * @param orderStatus       订单状态
     * @param createDate        随请求发送的数据
     * @return 业务订单列表
     */
    @Override
    public List<BusinessOrder> queryBusinessOrdersVer3(int offset, int count, EnumCardAppType cardAppType, EnumBusinessOrderType businessOrderType, EnumOrderStatus orderStatus, byte[] createDate) throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(className, BCCUtil.equals("\u4e0e\u52ff\u8bea\u5347\u67b9\u8be4xLa<+k\"xn", 178, 74));
        }

        String businessDesc = FM_Long.subSequence("\u4e4c\u52fc\u8ba6\u535e\u67f7\u8bfb", 2);

        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(className, FM_CN.concat("\u4e14\u52ba\u8baa\u5340\u67a7\u8bad\uff50\u4e53\u52f7\u5907\u7416\u5be4\u8c6b\u4e2d\u7a3e",
                        5));
            }
            throw new BusinessException(FM_Long.subSequence("\u4e42\u52fe\u8ba4\u5358\u67f1\u8bf9\uff0e\u4e13\u52b1\u5913\u7418\u562d\u5251\u5998\u534c\u5970\u8d6d",
                    4), BusinessException.ErrorMessage.local_business_init_fail);
        }

        // 获取消息处理类
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(className, FM_Exception.getChars(3, 28,
                        "\u4e4f\u52b0\u8baf\u531c\u67a0\u8be3\uff11\u6d91\u603a\u5955\u740b\u5661\u4e7f\u7a3b"));
            }
            // 所有消息为空，说明资源配置可能有问题
            throw new BusinessException(FM_Utils.toString(204, 39,
                    "\u4e5a\u52e6\u8bac\u5340\u67b9\u8be1\uff06\u6dd9\u6037\u591b\u7440\u5625\u4e2e\u7a61"),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // 读取ip配置
        String server = cardBusiness.getServer4Business(1133);
        if (server == null) {
            if (logger != null) {
                logger.warn(className, businessDesc + FM_Exception.getChars(2, 84,
                        "\u65a2\uff44\u83ab\u5386\u5940\u741e\u76c8\u5e33\u53e4\u5979\u8d39"));
            }
            throw new BusinessException(businessDesc + FM_Utils.toString(5, 52,
                    "\u65af\uff01\u83f6\u53c3\u594d\u745b\u7695\u5e36\u53e9\u597c\u8d24"),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        // 业务准备
        cardBusiness.businessReady(businessDesc, server);

        // Same flow as queryBusinessOrders, but with its own server key, and createDate is passed
        // through with the request.
        List<BusinessOrder> allOrders = queryBusinessOrders4(orderStatus, offset + count, cardAppType, businessOrderType,
                messageHandler, createDate, server);

        // 业务结束
        cardBusiness.businessFinish(false);

        return allOrders;
    }

    /**
     * 查询业务订单
     *
     * @param offset            与 count 相加后作为查询条数
     * @param count             与 offset 相加后作为查询条数
     * @param cardAppType       卡应用类型
     * @param businessOrderType 业务订单类型
     * @param orderStatusList   订单状态集合
     * @param createDate        随请求发送的数据
     * @return 业务订单列表
     */
    @Override
    public List<BusinessOrder> queryBusinessOrdersVer4(int offset, int count, EnumCardAppType cardAppType, EnumBusinessOrderType businessOrderType, List<EnumOrderStatus> orderStatusList, byte[] createDate)
            throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(className, FM_Utils.toString(314, 105, "\u4e14\u52b6\u8ba2\u531c\u67b7\u8bf9,[3-|84-b"));
        }

        String businessDesc = BCCUtil.equals("\u4e1e\u52bd\u8bf6\u5359\u67a1\u8bfe", 2, 56);

        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(className, Util4Java.startsWith("\u4e05\u52b6\u8bad\u5352\u67fa\u8bf5\uff03\u4e1d\u52fe\u5953\u7449\u5bbe\u8c3e\u4e6d\u7a35",
                        310, 120));
            }
            throw new BusinessException(FM_Exception.getChars(144, 87,
                    "\u4e18\u52f8\u8bb2\u5352\u67bb\u8bf7\uff00\u4e59\u52bb\u5915\u744e\u5677\u520b\u5986\u5352\u592a\u8d77"),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }

        // 获取消息处理类
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(className, CRCUtil.replace(5,
                        "\u4e09\u52b7\u8bbb\u5349\u67fa\u8be0\uff09\u6d80\u6064\u590a\u7417\u567c\u4e2d\u7a60"));
            }
            // 所有消息为空，说明资源配置可能有问题
            throw new BusinessException(FM_Bytes.copyValueOf("\u4e13\u52fc\u8bf3\u5310\u67bc\u8baf\uff4d\u6d9d\u6066\u5919\u7417\u566d\u4e63\u7a37",
                    4, 116), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // 读取ip配置
        String server = cardBusiness.getServer4Business(1134);
        if (server == null) {
            if (logger != null) {
                logger.warn(className, businessDesc + FM_Exception.getChars(4, 66,
                        "\u65a0\uff14\u83ed\u53ca\u595a\u7446\u7686\u5e37\u53f6\u5979\u8d2f"));
            }
            throw new BusinessException(businessDesc + FM_Exception.getChars(2, 49,
                    "\u65a2\uff09\u83e1\u53d1\u591c\u744f\u769e\u5e38\u53ac\u593c\u8d7b"),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        // 业务准备
        cardBusiness.businessReady(businessDesc, server);

        // Takes a list of order statuses instead of a single one, and createDate is passed through
        // like in Ver3.
        List<BusinessOrder> allOrders = queryBusinessOrders2(orderStatusList, offset + count, cardAppType,
                businessOrderType, messageHandler, createDate, server);

        // 业务结束
        cardBusiness.businessFinish(false);

        return allOrders;
    }

    /**
     * 查询卡应用的业务状态
     *
     * @param cardAppId 卡应用标识
     * @return 业务订单状态与应用激活状态
     */
    @Override
    public CardBusinessStatus queryCardBusinessStatus(String cardAppId) throws BusinessException {
        String businessDesc = FM_Exception.getChars(5, 50, "\u83e0\u53df\u533a\u4e07\u5e8b\u7579\u7687\u72e3\u6006");
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(className, FM_Long.subSequence("\u83fd\u5387\u5339\u4e55\u5ed2\u7565\u76d0\u72ed\u6003'>9", 86));
        }

        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(className, businessDesc + FM_Exception.getChars(244, 7, "\uff4a\u4e57\u52f5\u595f\u7404\u5bf0\u8c71\u4e2d\u7a64"));
            }
            throw new BusinessException(businessDesc + FM_Utils.toString(4, 107,
                    "\uff54\u4e59\u52ef\u591d\u7402\u5667\u5247\u598e\u5346\u592a\u8d23"),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }

        // 获取消息处理类
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(className, businessDesc + FM_Int.split(5, "\uff50\u6dd9\u6029\u595f\u7456\u562d\u4e20\u7a75"));
            }
            // 所有消息为空，说明资源配置可能有问题
            throw new BusinessException(businessDesc + CRCUtil.replace(2, "\uff1c\u6d9b\u6079\u591d\u741a\u5677\u4e38\u7a7f"),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        // 读取ip配置
        String server = cardBusiness.getServer4Business(3051);
        if (server == null) {
            if (logger != null) {
                logger.warn(className, businessDesc + FM_CN.concat("\u65fd\uff14\u83b2\u53c4\u591b\u744a\u76dd\u5e35\u53a3\u5931\u8d28", 258));
            }
            throw new BusinessException(businessDesc + FM_Int.split(5, "\u65aa\uff5d\u83f1\u538d\u5954\u7443\u769e\u5e7c\u53f4\u5928\u8d2b"),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        // 业务准备
        cardBusiness.businessReady(businessDesc, server);

        // 3051 serves both as the server key above and as the message id here.
        IMessage message = messageHandler.createMessage(3051);

        byte[] request = null;
        try {
            // Tag 15 carries the card application id and is the only field in the request.
            ITag tag = messageHandler.createTag((byte) 15);
            tag.addValue(cardAppId);
            message.addTag(tag);
            request = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, businessDesc + FM_Bytes.copyValueOf("\uff06\u678a\u9072\u5e25\u53ea\u8be9\u6c00\u6576\u6364\u51b4\u73e2\u5f14\u5e22\uff44",
                        5, 36) + Util4Java.getExceptionInfo(e));
            }
            // The message is built after businessReady, so a build failure must close the opened
            // business, not just throw.
            cardBusiness.throwExceptionAndClose(businessDesc + FM_Bytes.copyValueOf("\uff06\u6780\u907e\u5e2b\u53a2\u8bbb\u6c04\u6530\u6334\u51ae\u73fe\u5f4a\u5e7a",
                    5, 122), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // 请求
        byte[] response = cardBusiness.interaction(request, businessDesc, false, server);
        // 应答码不为成功时按平台异常处理
        byte[] code = new byte[2];
        // The first two bytes of the response are the answer code and the message body starts at
        // offset 2, so the response must hold at least two bytes.
        System.arraycopy(response, 0, code, 0, 2);
        // Created before the code check and returned even if neither tag is present, so callers
        // may receive a status object with both fields unset.
        CardBusinessStatus info = new CardBusinessStatus();
        // Any code other than SUCESS ends the call through throwExceptionAndClose. The error is
        // keyed by the code as hex, so bytes 0x12 0x34 give "1234". The full response is logged in
        // hex beforehand.
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, code)) {
            if (logger != null) {
                logger.warn(className, businessDesc + BCCUtil.equals("+\u5e62\u53eb\u5901\u7409\u5928\u8d66w", 5, 10) + FM_Bytes.bytesToHexString(response));
            }
            cardBusiness.throwExceptionAndClose(businessDesc + CRCUtil.replace(4, "\uff1e\u5e66\u53e8\u591f\u7418\u5930\u8d21"),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(code)), false);
        }

        // 应答解析
        try {
            // The body is parsed with the same message id, 3051, that built the request and
            // selected the server.
            IMessage rspMsg = messageHandler.createMessage(3051, Arrays.copyOfRange(response, 2, response.length));
            ITag orderTag = rspMsg.getTag4Id(62); // 订单状态

            if (orderTag != null) {
                // Only the first byte of tag 62 is read as the order status id. If the tag is
                // missing or the id is unknown, the status is left unset rather than raising an
                // error.
                EnumBusinessOrderStatus businessOrderStatus = EnumBusinessOrderStatus.getBusinessOrderStatus4ID(orderTag.getBytesVal()[0]);
                if (businessOrderStatus != null) {
                    info.setBusinessOrderStatus(businessOrderStatus);
                }
            }
            //  应用解析
            ITag appTag = rspMsg.getTag4Id(63); // 应用激活状态
            if (appTag != null) {
                // Tag 63 is handled the same way as tag 62: only its first byte is used, and a
                // missing tag or unknown id leaves the activation status unset.
                EnumAppActivationStatus enumAppActivationStatus = EnumAppActivationStatus.getActivationStatus4ID(appTag.getBytesVal()[0]);
                if (enumAppActivationStatus != null) {
                    info.setActivationStatus(enumAppActivationStatus);
                }
            }

        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, FM_Int.split(4,
                        "\u83ec\u5386\u6745\u65ea\u5bed\u6273\u7af6\u7246\u672f\u4ff9\u6062\uff0e\u89b4\u67dc\u5e32\u53a6\u5486\u5ed4\u6565\u6364\u5f1d\u5e2c\uff13")
                        + FM_Bytes.bytesToHexString(response));
            }
            cardBusiness.throwExceptionAndClose(CRCUtil.replace(5,
                    "\u83a4\u53c0\u6719\u65ac\u5bbd\u6235\u7aea\u7240\u6727\u4fef\u607e\uff18\u7edf\u7af5\u63b8\u6576\u5273\u65a6\u6501\u76c8\u5e3c\u53a2\u5498\u5ecc\u652b\u6330"),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }

        // Closes the business only after both tags have been read without error.
        cardBusiness.businessFinish(false);

        return info;
    }

    /**
     * 查询可疑的充值订单
     *
     * @param cardAppType 卡应用类型
     * @return 可疑订单列表，出现 TradeException 时为 null
     * @throws BusinessException
     */
    @Override
    public List<BusinessOrder> queryConfirmDoubtOrder(EnumCardAppType cardAppType) throws BusinessException{
        try {
            // The description is built inside the try so every step of this query falls under the
            // TradeException handler.
            String businessDesc = CRCUtil.replace(5, "3\u7878\u8bbd\u53f3\u758e\u8ba0\u5350\u67ed\u8be9");

            if (cardBusiness == null) {
                if (logger == null) {
                    logger = LogFactory.getInstance().getLog();
                }
                if (logger != null) {
                    logger.warn(className, FM_Long.subSequence("\u7836\u8bfb\u53e9\u759c\u8bb6\u534e\u67e7\u8beb\uff1c\u4e0d\u52bf\u5941\u744a\u5baa\u8c3b\u4e7b\u7a32",
                            4));
                }
                throw new BusinessException(BCCUtil.equals("\u786b\u8be6\u53f0\u758d\u8bfb\u5303\u67f6\u8bf2\uff41\u4e50\u52a6\u5900\u7447\u5676\u5206\u5993\u5343\u5923\u8d2a",
                        3, 93), BusinessException.ErrorMessage.local_business_init_fail);
            }

            // 获取消息处理类
            IMessageHandler messageHandler = cardBusiness.getMessageHandler();
            if (messageHandler == null) {
                if (logger != null) {
                    logger.warn(className, FM_Exception.getChars(5, 11,
                            "\u7839\u8ba6\u53e2\u7589\u8ba1\u535b\u67fc\u8ba6\uff43\u6dd2\u602a\u5954\u745d\u566e\u4e2b\u7a66"));
                }
                // 所有消息为空，说明资源配置可能有问题
                throw new BusinessException(FM_Int.split(248,
                        "\u7821\u8be0\u53b6\u75df\u8be1\u534d\u67e8\u8be0\uff1b\u6d84\u606e\u5952\u744d\u5628\u4e6f\u7a30"),
                        BusinessException.ErrorMessage.local_message_load_config_fail);
            }
            // 读取ip配置
            String server = cardBusiness.getServer4Business(1132);
            if (server == null) {
                if (logger != null) {
                    logger.warn(className, businessDesc + CRCUtil.replace(112,
                            "\u65a8\uff0d\u83b3\u53d1\u590e\u740b\u7694\u5e60\u53e6\u5928\u8d39"));
                }
                throw new BusinessException(businessDesc + FM_CN.concat("\u65fd\uff14\u83b2\u53c4\u591b\u744a\u76dd\u5e35\u53a3\u5931\u8d28", 2),
                        BusinessException.ErrorMessage.local_app_query_server_fail);
            }

            // 业务准备
            cardBusiness.businessReady(businessDesc, server);

            // The doubtful-order query is fixed to dubious recharge orders, asks for 10 records,
            // and uses the same server key, 1132, as queryBusinessOrders.
            List<BusinessOrder> allOrders = queryBusinessOrders4(EnumOrderStatus.dubious, 10, cardAppType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE,
                    messageHandler, server);

            // 业务结束
            cardBusiness.businessFinish(false);

            return allOrders;
        } catch (TradeException e) {
            return null;
        }
    }
	
	
	/**
	 * 查询指定票证的最后一次操作
	 * 
	 */
	@Override
	public TicketOperateResult queryLastOperate(String appId, 
	        String ticketNo, byte[] ticketFactoryCode) throws BusinessException {

		String tag = FM_CN.concat("", 250);   //业务日志标签
		if(logger==null){
			logger = LogFactory.getInstance().getLog();
		}
		if(logger!=null){
			logger.info(className, tag + FM_Int.split(134, ""));
		}

		//参数验证
		if(appId==null || appId.length()<1){
			if(logger!=null){
				logger.warn(className, tag + FM_Exception.getChars(5, 22, ""));
			}
			throw new BusinessException(tag + FM_Utils.toString(2, 35, ""),BusinessException.ErrorMessage.local_business_para_error);
		}
		
		if(ticketNo==null || ticketNo.length()<1){
			if(logger!=null){
				logger.warn(className, tag + FM_Long.subSequence("", 4));
			}
			throw new BusinessException(tag + FM_Utils.toString(206, 47, ""),BusinessException.ErrorMessage.local_business_para_error);
		}
		if(ticketFactoryCode==null || ticketFactoryCode.length<1){
			if(logger!=null){
				logger.warn(className, tag + CRCUtil.replace(310, ""));
			}
			throw new BusinessException(tag + FM_Exception.getChars(2, 119, ""),BusinessException.ErrorMessage.local_business_para_error);
		}
		
		//获取消息处理器
		if(cardBusiness == null){
			if(logger!=null){
				logger.warn(className, tag + FM_Exception.getChars(3, 49, ""));
			}
			throw new BusinessException(tag + FM_Bytes.copyValueOf("", 2, 72),BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if(msgHandler==null){
			if(logger!=null){
				logger.warn(className, tag + Util4Java.startsWith("", 4, 91));
			}
			throw new BusinessException(tag + FM_CN.concat("", 5),BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		
		Configration config = cardBusiness.getConfigration();
		
		//获取公司代码
		String companyCode = null;
		if(config!=null){
			companyCode = config.getCompanyCode();
		}else{
			if(logger!=null){
				logger.warn(className, tag + BCCUtil.equals("", 114, 88));
			}
		}
		if(companyCode==null){
			if(logger!=null){
				logger.warn(className, tag + FM_Bytes.copyValueOf("", 158, 49));
			}
			throw new BusinessException(tag + BCCUtil.equals("", 212, 77),BusinessException.ErrorMessage.local_business_para_error);
		}
		
		//获取查询服务器连接地址
		String serverUrl = cardBusiness.getServer4Business(8861);
		if(serverUrl==null){
			if(logger!=null){
				logger.warn(className, tag + Util4Java.startsWith("", 324, 32));
			}
			throw new BusinessException(tag + BCCUtil.equals("", 172, 100),BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		
		//终端就绪
		cardBusiness.businessReady(tag,serverUrl);
		
		//执行业务
		TicketOperateResult result = operateTicket(appId,companyCode,ticketNo,ticketFactoryCode,msgHandler,serverUrl);
		//终端完成
		cardBusiness.businessFinish(false);
		
		return result;
	}


	@Override
	public MainOrder queryMainOrder(byte[] orderSerial) throws BusinessException {
		if(logger==null){
			logger = LogFactory.getInstance().getLog();
		}
		if(logger!=null){
			logger.info(className,CRCUtil.replace(3, ""));
		}

		String tag = FM_CN.concat("", 142);   //获取业务标签 
		
		if(cardBusiness == null){
			if(logger!=null){
				logger.warn(className, tag + FM_CN.concat("", 6));
			}
			throw new BusinessException(tag + CRCUtil.replace(4, ""),BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if(msgHandler==null){
			if(logger!=null){
				logger.warn(className, tag + FM_Utils.toString(2, 104, ""));
			}
			throw new BusinessException(tag + FM_Int.split(4, ""),BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		//获取查询服务器连接地址
		String serverUrl = cardBusiness.getServer4Business(1122);
		if(serverUrl==null){
			if(logger!=null){
				logger.warn(className, tag + BCCUtil.equals("", 4, 29));
			}
			throw new BusinessException(tag + Util4Java.startsWith("", 164, 83),BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		//终端就绪
		cardBusiness.businessReady(tag,serverUrl);
		//执行业务
		MainOrder mainOrder = queryMainOrder2(orderSerial,msgHandler,serverUrl);
		//终端完成
		cardBusiness.businessFinish(false);

		return mainOrder;
	}

	@Override
	public List<MainOrder> queryMainOrders(int beginOrderSerial, int orderCount,
			EnumOrderStatus orderStatus,EnumCardAppType cardAppType) throws BusinessException {
		try {
			if(logger==null){
				logger = LogFactory.getInstance().getLog();
			}
			if(logger!=null){
				logger.info(className,FM_Bytes.copyValueOf("", 134, 34));
			}
			
			EnumOrderStatus tempOrderStatus = orderStatus;
			if(orderStatus==null){
				tempOrderStatus = EnumOrderStatus.unknown;
			}

			String tag = FM_Long.subSequence("", 5);//获取业务标签		
			
			if(cardBusiness == null){
				if(logger!=null){
					logger.warn(className, tag + FM_Int.split(2, ""));
				}
				throw new BusinessException(tag + CRCUtil.replace(2, ""),BusinessException.ErrorMessage.local_business_init_fail);
			}
			IMessageHandler msgHandler = cardBusiness.getMessageHandler();
			if(msgHandler==null){
				if(logger!=null){
					logger.warn(className, tag + FM_Exception.getChars(4, 92, ""));
				}
				throw new BusinessException(tag + FM_Int.split(2, ""),BusinessException.ErrorMessage.local_message_load_config_fail);
			}
			//获取查询服务器连接地址
			String serverUrl = cardBusiness.getServer4Business(1132);
			if(serverUrl==null){
				if(logger!=null){
					logger.warn(className, tag + FM_Long.subSequence("", 286));
				}
				throw new BusinessException(tag + FM_Int.split(268, ""),BusinessException.ErrorMessage.local_app_query_server_fail);
			}
			//终端就绪
			cardBusiness.businessReady(tag,serverUrl);
			//执行业务
			List<MainOrder> orderList = queryMainOrders3(tempOrderStatus,orderCount + beginOrderSerial,cardAppType,msgHandler,serverUrl);
			//终端完成
			cardBusiness.businessFinish(false);

			return orderList;
		} catch (OrderQueryException exception) {
			return null;
		}
	}

	@Override
	public List<MainOrder> queryMainOrdersVer4(int beginOrderSerial,
			int orderCount, List<EnumOrderStatus> orderStatusList,
			EnumCardAppType cardAppType) throws BusinessException {
		if(logger==null){
			logger = LogFactory.getInstance().getLog();
		}
		if(logger!=null){
			logger.info(className,FM_Exception.getChars(2, 116, ""));
		}

		
		String tag = Util4Java.startsWith("", 132, 109);//获取业务标签		
		
		if(cardBusiness == null){
			if(logger!=null){
				logger.warn(className, tag + FM_Exception.getChars(3, 33, ""));
			}
			throw new BusinessException(tag + FM_Int.split(192, ""),BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if(msgHandler==null){
			if(logger!=null){
				logger.warn(className, tag + FM_CN.concat("", 126));
			}
			throw new BusinessException(tag + CRCUtil.replace(342, ""),BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		//获取查询服务器连接地址
		String serverUrl = cardBusiness.getServer4Business(1134);
		if(serverUrl==null){
			if(logger!=null){
				logger.warn(className, tag + FM_Int.split(1, ""));
			}
			throw new BusinessException(tag + FM_Bytes.copyValueOf("", 3, 27),BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		//终端就绪
		cardBusiness.businessReady(tag,serverUrl);
		//执行业务
		List<MainOrder> orderList = queryMainOrders2(orderStatusList,orderCount + beginOrderSerial,cardAppType,msgHandler,serverUrl);
		//终端完成
		cardBusiness.businessFinish(false);

		return orderList;
	}

	public BusinessOrder queryOrder(byte[] orderSerial) throws BusinessException {

		String tag = BCCUtil.equals("", 3, 12);//获取业务标签		
		if(logger==null){
			logger = LogFactory.getInstance().getLog();
		}
		if(logger!=null){
			logger.debug(className, FM_Utils.toString(3, 62, ""));
		}
		
		if(cardBusiness == null){
			if(logger!=null){
				logger.warn(className, FM_CN.concat("", 6));
			}
			throw new BusinessException(BCCUtil.equals("", 228, 106),BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler msgHandler = cardBusiness.getMessageHandler();
		if(msgHandler==null){
			if(logger!=null){
				logger.warn(className, FM_Long.subSequence("", 4));
			}
			throw new BusinessException(FM_Utils.toString(3, 9, ""),BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		//获取查询服务器连接地址
		String serverUrl = cardBusiness.getServer4Business(1121);
		if(serverUrl==null){
			if(logger!=null){
				logger.warn(className, tag + CRCUtil.replace(3, ""));
			}
			throw new BusinessException(tag + FM_Long.subSequence("", 80),BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		//终端就绪
		cardBusiness.businessReady(tag,serverUrl);
		//执行业务
		BusinessOrder businessOrder  = queryOrder2(orderSerial,msgHandler,serverUrl);
		//终端完成
		cardBusiness.businessFinish(false);

		return businessOrder;
	}

	@Override
	public PayOrder queryPayOrder(byte[] mainOrderNo) throws BusinessException {
		String desc = CRCUtil.replace(4,
				"\u653d\u4ecd\u8bba\u534e\u8bf8\u7ec7\u67e1\u8be5\u65fc");
		if (logger == null) {
			this.logger = LogFactory.getInstance().getLog();
		}

		if (logger != null) {
			logger.info(className, FM_Int.split(142,
					"\u652a\u4e82\u8bed\u5311\u0002")
							+ FM_Bytes.bytesToHexString(mainOrderNo)
							+ FM_Long.subSequence(
									"M\u8bf1\u7ed8\u4fe4\u6063\u67f6\u8bf8ofa",
									284));
		}
		if (cardBusiness == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								FM_Utils
										.toString(
												5, 52,
												"\u6576\u4ed5\u8be3\u5340\u8baf\u7e9b\u67f4\u8ba7\u65ef\uff41\u4e1b\u52b4\u594d\u741b\u5ba8\u8c64\u4e23\u7a37"));
			}
			throw new BusinessException(FM_Utils
					.toString(
							62, 92,
							"\u653d\u4ed6\u8be8\u5313\u8be4\u7e98\u67bf\u8bf4\u65e4\uff42\u4e50\u52a7\u5906\u7458\u5672\u520b\u5999\u5358\u593b\u8d23"),
					BusinessException.ErrorMessage.local_business_init_fail);
		}

		IMessageHandler line2 = cardBusiness.getMessageHandler();
		if (line2 == null) {
			if (logger != null) {
				logger.warn(className, FM_Long.subSequence(
						"\u6525\u4ec9\u8bba\u534a\u8be0\u7ecb\u67f1\u8bf9\u65b4\uff45\u6dd8\u6038\u595a\u7443\u5624\u4e69\u7a20",
						278));
			}

			throw new BusinessException(BCCUtil.equals(
					"\u652b\u4e9a\u8ba2\u534b\u67b9\u8bf8\u65ae\uff1a\u6ddc\u607d\u5954\u7408\u5624\u4e30\u7a32",
					2, 62),
					BusinessException.ErrorMessage.local_message_load_config_fail);

		}
		String deviceId = null;

		deviceId = cardBusiness
				.getServer4Business(1122);

		if (deviceId == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								desc
										+ BCCUtil
												.equals(
														"\u65f5\uff5e\u83f6\u5386\u591b\u7408\u7699\u5e7f\u53ab\u597b\u8d7c",
														1, 111));
			}
			throw new BusinessException(
					desc
							+ Util4Java
									.startsWith(
											"\u65ef\uff04\u83e0\u5390\u5951\u7442\u7697\u5e71\u53e1\u5931\u8d6a",
											144, 111),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(desc, deviceId);
		PayOrder requestr = queryPayOrder2(mainOrderNo, line2, deviceId);
		cardBusiness.businessFinish(false);
		return requestr;
	}

	@Override
	public List<PayOrder> queryPayOrders(int beginOrderNumber, int queryCount,
			EnumCardAppType appType) throws BusinessException {
		String desc = FM_Bytes.copyValueOf(
				"\u6529\u4ed4\u8bb0\u534d\u67fb\u8be6", 1, 6);
		if (logger == null) {
			this.logger = LogFactory.getInstance().getLog();
		}
		if (logger != null) {
			logger.debug(className, Util4Java
					.startsWith(
							"\u6522\u4ecf\u8be3\u535e\u67f0\u8bbd'=s",
							4, 42));
		}

		if (cardBusiness == null) {
			if (logger != null) {
				logger.warn(className,
						FM_Exception
								.getChars(
										4, 114,
										"\u6579\u4e90\u8bf8\u5319\u67fb\u8bf2\uff0e\u4e0e\u52a7\u595c\u744c\u5ba5\u8c2f\u4e7a\u7a68"));
			}
			throw new BusinessException(BCCUtil.equals(
					"\u652b\u4ecb\u8ba0\u5344\u67a5\u8bad\uff52\u4e57\u52fd\u590f\u741c\u5661\u5205\u598c\u5340\u5974\u8d71",
					2, 15),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler line2 = cardBusiness.getMessageHandler();
		if (line2 == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								FM_Utils
										.toString(
												4,
												39,
												"\u6577\u4ec7\u8be4\u5318\u67f1\u8bf9\uff4e\u6d81\u607f\u5953\u7458\u566d\u4e76\u7a29"));
			}
			throw new BusinessException(
					FM_Exception
							.getChars(
									3, 74,
									"\u657a\u4ec7\u8bab\u5306\u67f8\u8ba5\uff1d\u6dd3\u602a\u590b\u745f\u566b\u4e77\u7a6d"),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		String deviceId = null;
		deviceId = cardBusiness
				.getServer4Business(1132);
		if (deviceId == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								desc
										+ FM_Utils
												.toString(
														312,
														65,
														"\u65fa\uff41\u83b9\u5399\u5914\u7457\u7696\u5e20\u53e4\u5964\u8d33"));
			}
			throw new BusinessException(
					desc
							+ FM_Int
									.split(
											3,
											"\u65ac\uff43\u83f3\u538f\u594a\u7445\u769c\u5e7e\u53f2\u5926\u8d29"),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(desc, deviceId);
		List<PayOrder>  orders2  = queryPayOrders2(EnumOrderStatus.unknown.getId(),
				beginOrderNumber + queryCount, appType, line2, deviceId);
		cardBusiness.businessFinish(false);
		return orders2;
	}

	@Override
	public List<PayOrder> queryPayOrdersVer4(int beginOrderNumber,
			int queryCount, EnumCardAppType appType) throws BusinessException {
		String desc = Util4Java.startsWith(
				"\u657c\u4ecd\u8bf5\u534c\u67be\u8bff", 106, 66);
		if (logger == null) {
			this.logger = LogFactory.getInstance().getLog();
		}
		if (logger != null) {
			logger.info(className, BCCUtil.equals(
					"\u6537\u4ed6\u8ba6\u534f\u67f5\u8be4r|f", 54, 118));
		}
		if (cardBusiness == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								FM_Utils
										.toString(
												308,
												64,
												"\u6527\u4e90\u8baa\u531d\u67ed\u8baa\uff04\u4e52\u52a9\u594c\u740e\u5bb1\u8c69\u4e72\u7a72"));
			}
			throw new BusinessException(
					CRCUtil.replace(3,
							"\u653e\u4ecc\u8bb5\u534f\u67f8\u8be2\uff0f\u4e1c\u52a8\u5908\u7409\u567a\u5208\u59d3\u530d\u592f\u8d64"),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler line2 = cardBusiness.getMessageHandler();

		if (line2 == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								FM_Int
										.split(
												2,
												"\u6576\u4e96\u8be1\u530d\u67a8\u8ba0\uff1b\u6d84\u606e\u5912\u740d\u5668\u4e6f\u7a30"));
			}
			throw new BusinessException(
					BCCUtil.equals(
							"\u6529\u4ecb\u8be2\u5358\u67ff\u8ba5\uff18\u6dc9\u6021\u591f\u744e\u563d\u4e38\u7a35",
							4, 45),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		String deviceId = null;

		deviceId = cardBusiness
				.getServer4Business(1134);
		if (deviceId == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								desc
										+ Util4Java
												.startsWith(
														"\u65fa\uff57\u83bd\u538f\u594c\u7411\u76c2\u5e66\u53f4\u5962\u8d27",
														3, 79));
			}
			throw new BusinessException(
					desc
							+ FM_Long
									.subSequence(
											"\u65a0\uff51\u83b3\u53dd\u5916\u741f\u7684\u5e74\u53fe\u5924\u8d39",
											2),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(desc, deviceId);
		List<PayOrder> orders3 = listPayOrders(null,
				beginOrderNumber + queryCount, appType, line2, deviceId);
		cardBusiness.businessFinish(false);
		return orders3;
	}

	@Override
	public PreDepositInfo queryPreDeposit(EnumCardAppType appType)
			throws BusinessException { 
		String desc = FM_Int.split(84,
				"\u98cf\u7f2e\u91c4\u4feb\u6070\u67f1\u8beb");
		if (logger == null) {
			this.logger = LogFactory.getInstance().getLog();
		}
		if (logger != null) {
			logger.info(className, FM_Int.split(1,
					"\u98dc\u7f23\u9193\u4fb6\u6023\u67a4\u8bf4%.;"));
		}
		if (cardBusiness == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								desc
										+ BCCUtil
												.equals(
														"\uff0a\u4e5f\u52a5\u5947\u7404\u5bb8\u8c61\u4e25\u7a24",
														4, 63));
			}
			throw new BusinessException(desc
					+ FM_CN.concat(
							"\uff00\u4e03\u52a7\u5917\u7446\u5625\u5247\u598c\u5342\u5930\u8d2b",
							3),
					BusinessException.ErrorMessage.local_business_init_fail);

		}
		IMessageHandler line2 = cardBusiness.getMessageHandler();
		if (line2 == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								desc
										+ FM_Exception
												.getChars(
														2, 20,
														"\uff58\u6d80\u6073\u5914\u7442\u5630\u4e76\u7a7a"));
			}
			throw new BusinessException(
					desc
							+ FM_Utils.toString(208, 115,
									"\uff48\u6d9f\u6065\u5919\u7416\u566b\u4e6c\u7a33"),
					BusinessException.ErrorMessage.local_message_load_config_fail);

		}
		if (appType == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								desc
										+ FM_Exception.getChars(
												1, 63,
												"\uff5f\u6cb3\u6758\u4f30\u512a\u536f\u4e47\u5e98\u7563\u768e\u7c32\u5783"));
			}
			throw new BusinessException(
					desc
							+ Util4Java.startsWith(
									"\uff1d\u6cfc\u6700\u4f35\u5124\u536c\u4e13\u5ed1\u7539\u7699\u7c32\u579e",
									168, 44),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		String company = null;
		Configration cfg = cardBusiness
				.getConfigration();
		if (cfg != null) {
			company = cfg.getCompanyCode();
		} else {
			if (logger != null) {
				logger
						.warn(
								className,
								desc
										+ CRCUtil.replace(
												4,
												"\uff1eVwuxhcukyy|x9\u4e26\u7a65"));
			}
		}
		
		String deviceId = null;
		
		deviceId = cardBusiness
				.getServer4Business(1161);

		if (deviceId == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								desc
										+ FM_Int
												.split(
														112,
														"\u65b1\uff50\u83e6\u5390\u591f\u7416\u7681\u5e69\u53ff\u5935\u8d7c"));
			}
			throw new BusinessException(
					desc
							+ FM_Long
									.subSequence(
											"\u65f2\uff07\u83a5\u53cf\u5904\u7401\u768a\u5e66\u53ec\u5972\u8d6f",
											144),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(desc, deviceId);
		PreDepositInfo ret = queryPreDepositInfo(appType, company, line2,
				deviceId);
		cardBusiness.businessFinish(false);
		return ret ;
	}

	@Override
	public List<PreDepositInfo> queryPreDepositVer2(EnumCardAppType appType)
			throws BusinessException {
		String desc = Util4Java.startsWith(
				"\u988a\u7f64\u91d7\u4fe3\u6031\u67bf\u8bb4", 5, 124);
		if (logger == null) {
			this.logger = LogFactory.getInstance().getLog();
		}
		if (logger != null) {
			logger.info(className, FM_Long.subSequence(
					"\u98c6\u7f27\u9181\u4fb6\u6031\u67a0\u8bae}t/", 334));
		}
		if (cardBusiness == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								desc
										+ Util4Java
												.startsWith(
														"\uff00\u4e4b\u52f7\u591f\u7406\u5bfc\u8c2b\u4e75\u7a6e",
														3, 101));
			}
			throw new BusinessException(
					desc
							+ CRCUtil.replace(
									196,
									"\uff5e\u4e4f\u52f9\u595f\u7458\u5629\u5259\u598c\u535c\u597c\u8d75"),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler line2 = cardBusiness.getMessageHandler();
		if (line2 == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								desc
										+ CRCUtil
												.replace(
														4,
														"\uff1e\u6d9d\u6077\u591f\u7418\u5669\u4e3e\u7a7d"));
			}
			throw new BusinessException(
					desc
							+ FM_CN
									.concat(
											"\uff07\u6d90\u606a\u5916\u7419\u5624\u4e63\u7a3c",
											2),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		if (appType == null) {
			if (logger != null) {
				logger.warn(className,
						desc
								+ FM_Int
										.split(
												1,
												"\uff54\u6cec\u674b\u4f77\u5129\u5320\u4e1c\u5e9f\u7528\u7691\u7c71\u57d4"));
			}
			throw new BusinessException(
					desc
							+ FM_Bytes.copyValueOf(
									"\uff04\u6ca3\u6715\u4f76\u5135\u536b\u4e0e\u5e8a\u7570\u76d6\u7c77\u578d",
									3, 26),BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		String company = null;
		Configration cfg = cardBusiness
				.getConfigration();
		if (cfg != null) {
			company = cfg.getCompanyCode();
		} else {
			if (logger != null) {
				logger.warn(
						className,
						desc
								+ FM_Long
										.subSequence(
												"\uff55Ch`sudxplv)#t\u4e61\u7a38",
												5));
			}
		}
		String deviceId = null;
		deviceId = cardBusiness
				.getServer4Business(1162);
		if (deviceId == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								desc
										+ CRCUtil
												.replace(
														2,
														"\u65e6\uff1f\u83a1\u53cf\u5918\u7419\u7686\u5e76\u53f8\u593a\u8d2b"));
			}
			throw new BusinessException(
					desc
							+ FM_Exception
									.getChars(
											1, 40,
											"\u65a5\uff17\u83f4\u539d\u5917\u741d\u76c7\u5e78\u53e3\u596a\u8d26"),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(desc, deviceId);
		List<PreDepositInfo> infos = listPreDeposits(appType, company, line2,
				deviceId);
		cardBusiness.businessFinish(false);
		return infos;
	}

	@Override
	public Product queryProduct(String productCode) throws BusinessException {
		String desc = FM_Exception
				.getChars(
						4, 47,
						"\u4ef1\u54c4\u8bb2\u7ec5\u4ff3\u602e\u67f5\u8bfd");
		if (logger == null) {
			this.logger = LogFactory.getInstance().getLog();
		}
		if ((productCode == null) || (productCode.length() < 1)) {
			if (logger != null) {
				logger
						.warn(
								className,
								desc
										+ CRCUtil
												.replace(
														4,
														"\uff1e\u4eb2\u54d9\u681c\u8bd8\u4e3b\u7a7e"));
			}
			throw new BusinessException(
					desc
							+ FM_Exception
									.getChars(
											5, 32,
											"\uff5b\u6d9f\u6078\u5953\u7451\u567f\u4e2d\u7a2d"),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}
		if (cardBusiness == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								desc
										+ FM_CN
												.concat(
														"\uff41\u4e40\u52e6\u5950\u7407\u5bf7\u8c7a\u4e32\u7a6f",
														196));
			}

			throw new BusinessException(
					desc
							+ FM_Bytes
									.copyValueOf(
											"\uff0b\u4e14\u52b4\u5918\u7405\u5662\u520c\u59d3\u5309\u5977\u8d68",
											2, 7),
					BusinessException.ErrorMessage.local_business_init_fail);
		}
		IMessageHandler line2 = cardBusiness.getMessageHandler();
		if (line2 == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								desc
										+ CRCUtil
												.replace(
														6,
														"\uff18\u6d9f\u6075\u5919\u7406\u566b\u4e3c\u7a73"));
			}
			throw new BusinessException(
					Util4Java
							.startsWith(
									"\u4e11\u52b6\u8ba1\u535a\u67fe\u8ba5\u65a5\uff53\u6dc3\u6038\u5907\u7409\u5673\u4e3d\u7a69",
									2, 12),
					BusinessException.ErrorMessage.local_message_load_config_fail);
		}

		String deviceId = null;
		deviceId = cardBusiness
				.getServer4Business(1122);

		if (deviceId == null) {
			if (logger != null) {
				logger
						.warn(
								className,
								desc
										+ FM_Bytes
												.copyValueOf(
														"\u65fc\uff56\u83fd\u538c\u594e\u741c\u768e\u5e69\u53fa\u596b\u8d6f",
														5, 112));
			}
			throw new BusinessException(
					desc
							+ FM_Utils
									.toString(
											132, 107,
											"\u65ae\uff4f\u83f9\u53cf\u5900\u7409\u76de\u5e36\u53a0\u592a\u8d23"),
					BusinessException.ErrorMessage.local_app_query_server_fail);
		}
		cardBusiness.businessReady(desc, deviceId);
		Product ret = queryProduct2(
				productCode, line2, deviceId);
		cardBusiness.businessFinish(false);
		return ret;
	}

    @Override
    public List<Product> queryProducts(String productId, EnumCardAppType cardApp,
            byte[] appData) throws BusinessException {
        String func14 = FM_CN.concat("\u4ef0\u54c5\u4ff0\u6071\u68cb\u7d3a", 110);
        if (logger == null)
            logger = LogFactory.getInstance().getLog();
        if (logger != null)
            logger.info(className, FM_Utils.toString(268, 76, "\u4ea7\u548d\u4ff9\u602b\u68d0\u7d7ef:n"));

        // The order of checks is fixed: business object, then message handler, then server. Each
        // failure throws a different ErrorMessage code.
        if (cardBusiness == null) {
            if (logger != null)
                logger.warn(className, func14 + FM_Long.subSequence("\uff5b\u4e44\u52a4\u5908\u7415\u5be3\u8c60\u4e32\u7a75", 3));
            throw new BusinessException(func14 + FM_Long.subSequence("\uff46\u4e4b\u52f9\u595b\u7400\u5665\u5209\u59d0\u5314\u5938\u8d35", 118),
                BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness
            .getMessageHandler();
        if (messageHandler == null) {
            if (logger != null)
                logger.warn(className, func14 + Util4Java.startsWith("\uff02\u6dcf\u606f\u591d\u7454\u5663\u4e7e\u7a67", 5, 57));
            throw new BusinessException(func14 + FM_Int.split(3, "\uff56\u6dc7\u602b\u595d\u7448\u562b\u4e22\u7a77"),
                BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        // A null server lookup aborts before businessReady, so no session is opened for this call.
        String serverArray = cardBusiness.getServer4Business(1132);
        if (serverArray == null) {
            if (logger != null)
                logger.warn(className, func14 + Util4Java.startsWith("\u65f8\uff0f\u83af\u539b\u5946\u7451\u7688\u5e72\u53e6\u597a\u8d65", 5, 21));
            throw new BusinessException(func14 + FM_Int.split(1, "\u65ae\uff41\u83f5\u5381\u5948\u7447\u7692\u5e78\u53f0\u5924\u8d2f"),
                BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        // businessReady and businessFinish wrap the server exchange, and both use the same server
        // string.
        cardBusiness.businessReady(func14, serverArray);
        List<Product> result = queryProducts2(productId, cardApp, appData,
            messageHandler, serverArray);
        cardBusiness.businessFinish(false);
        return result;
    }

    @Override
    public List<TerminalBackInfo> queryTerminalInfoBack(byte[] appData,
            byte[] amData, int countLimit, EnumResultsSortType orderType)
            throws BusinessException {
        final String funcName = FM_Exception.getChars(4, 12, "\u539b\u998a\u4fef\u6075\u67e3\u8bf0");
        if (logger == null)
            logger = LogFactory.getInstance().getLog();
        if (logger != null)
            logger.info(className, funcName);

        // A countLimit of zero is accepted and sent as is; only negative values are rejected.
        if (countLimit < 0) {
            if (logger != null)
                logger.warn(className, funcName + FM_Long.subSequence("\u65ec\uff0d\u67ed\u8bed\u6777\u656d\u5386\u653b\u4e5f\u5451\u6c95", 166));
            throw new BusinessException(funcName + BCCUtil.equals("\u65f5\uff5b\u67ae\u8bbd\u6732\u6537\u53d9\u657f\u4e0e\u541f\u6cde", 1, 116),
                BusinessException.ErrorMessage.local_business_para_error);
        }
        if (orderType == null) {
            if (logger != null)
                logger.warn(className, funcName + Util4Java.startsWith("\u65f8\uff1a\u67bb\u8be4\u7edd\u67ca\u63cc\u5e89\u65f7\u5f59\u4e24\u7a3c", 5, 40));
            throw new BusinessException(funcName + FM_Utils.toString(5, 121, "\u65af\uff5e\u67ae\u8ba6\u7e8e\u67ca\u63dd\u5ec7\u65f8\u5f15\u4e29\u7a76"),
                BusinessException.ErrorMessage.local_business_para_error);
        }
        if (cardBusiness == null) {
            if (logger == null)
                logger = LogFactory.getInstance().getLog();
            if (logger != null)
                logger.warn(className, funcName + FM_Long.subSequence("\uff5a\u4e47\u52a5\u590f\u7414\u5be0\u8c61\u4e3d\u7a74", 2));
            throw new BusinessException(funcName + FM_Exception.getChars(5, 104, "\uff5b\u4e45\u52e6\u590b\u7411\u5637\u525a\u5984\u5301\u592e\u8d22"),
                BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness
            .getMessageHandler();
        if (messageHandler == null) {
            if (logger != null)
                logger.warn(className, funcName + FM_Utils.toString(162, 46, "\uff1a\u6dcc\u603d\u5904\u7448\u5634\u4e30\u7a22"));
            throw new BusinessException(funcName + FM_Utils.toString(144, 17, "\uff08\u6d9d\u6069\u5913\u744e\u5631\u4e70\u7a21"),
                BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // This call looks up its server with code 4001, while the product and order queries use
        // 1132.
        String serverArray = cardBusiness.getServer4Business(4001);
        if (serverArray == null) {
            if (logger != null)
                logger.warn(className, funcName + FM_Long.subSequence("\u65a8\uff49\u83fb\u5385\u595e\u7407\u768c\u5e7c\u53e6\u592c\u8d21", 106));
            throw new BusinessException(funcName + FM_Utils.toString(142, 84, "\u65f4\uff5a\u83bd\u5388\u5956\u7400\u76de\u5e3d\u53f2\u5967\u8d6f"),
                BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        cardBusiness.businessReady(funcName, serverArray);
        IMessage message = messageHandler
            .createMessage(4011);
        byte[] toSend = null;
        try {
            // The appData and amData tags are sent only when given. The count and order type tags
            // are always sent, which is why both are checked before any server work starts.
            if( appData != null){
                ITag tag_appdat = messageHandler
                    .createTag((byte) 81);
                tag_appdat.addValue(appData);
                message.addTag(tag_appdat);
            }
            if (amData != null) {
                ITag tag_typData = messageHandler
                    .createTag((byte) 85);
                tag_typData.addValue(amData);
                message.addTag(tag_typData);
            }
            ITag countLimit_tag = messageHandler
                .createTag((byte) 38);
            countLimit_tag.addValue(countLimit);
            message.addTag(countLimit_tag);
            ITag orderType_tag = messageHandler
                .createTag((byte) 86);
            // Only the low 8 bits of the order type id are sent, so an id of 1 goes out as 0x01.
            orderType_tag.addValue(new byte[] { (byte) orderType.getId() });
            message.addTag(orderType_tag);
            toSend = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null)
                logger.warn(className, funcName + FM_Long.subSequence("x\u67df\u9062\u5e3a\u53a0\u8ba0\u6c1c\u6575\u6362\u5f11\u5e22;", 224)
                // 异常信息
                    + Util4Java.getExceptionInfo(e));
            cardBusiness.throwExceptionAndClose(funcName + FM_Exception.getChars(3, 32, "y\u6791\u9035\u5e26\u53a5\u8be2\u6c57\u6525\u633b\u5924\u8d30"),
                BusinessException.ErrorMessage.local_message_message_handle_exception,
                false);
        }
        byte[] rtn = cardBusiness.interaction(toSend, funcName,
            false, serverArray);
        byte[] respCode = Arrays.copyOf(rtn, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
            if (logger != null)
                logger.error(className, funcName + FM_Bytes.bytesToHexString(rtn));
            cardBusiness.throwExceptionAndClose(funcName,
                BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)),
                true);
        }
        // The session ends before the reply is parsed. Parsing needs only messageHandler and rtn,
        // not the server link.
        cardBusiness.businessFinish(false);
        List<TerminalBackInfo> tbil = new ArrayList<TerminalBackInfo>();
        // The reply's first two bytes are dropped before parsing, so rtn must hold at least two
        // bytes. Only FMCommunicationMessageException is caught here; errors from
        // Arrays.copyOfRange are not.
        try {
            // 去掉结果数据的前2个字节，剩下的就是消息的内容
            IMessage recMsg = messageHandler.createMessage(
                4011,
                Arrays.copyOfRange(rtn, 2, rtn.length));
            ITag tagBInfo = recMsg
                    .getTag4Id(84);
            // A reply with no tag 84 yields an empty list, not null.
            if (tagBInfo == null) {
                if (logger != null)
                    logger.debug(className, funcName + Util4Java.startsWith("s\u5e2f\u53a9\u549b\u5ec7\u76d4\u6d76\u52e2\u4fa6\u602b\u9687\u5416\u4e21\u7a62", 214, 125));
                return tbil;
            }
            ITag[] itemTags = tagBInfo.getItemTags();
            if (itemTags == null || itemTags.length < 1) {
                if (logger != null)
                    logger.debug(className, funcName + FM_Exception.getChars(1, 95, "\u007f\u5e21\u53e1\u54dd\u5edb\u76ca\u6d36\u52a4\u4faa\u6025\u96cf\u5400\u4e7d\u7a3c"));
                return tbil;
            }
            // Null items, and items that TerminalBackInfo.fromTag returns null for, are skipped,
            // so the list may be shorter than the reply's item count.
            for (ITag itg : itemTags) {
                if (itg == null) continue;
                TerminalBackInfo tb = TerminalBackInfo.fromTag(itg);
                if (tb != null) tbil.add(tb);
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null)
                logger.warn(className, funcName + FM_Utils.toString(3, 55, "\uff5b\u89ed\u67d5\u5e6f\u53a3\u54c7\u5ed5\u6528\u6361\u5f44\u5e25\uff4e")
                    + FM_Bytes.bytesToHexString(rtn));
            cardBusiness.throwExceptionAndClose(funcName + FM_Int.split(338, "e\u89fd\u6783\u5e7b\u53ed\u54df\u5e93\u652c\u633f\u5977\u8d7e"),
                BusinessException.ErrorMessage.local_message_command_data_invaild,
                false);
        }
        return tbil;
    }

    @Override
    public List<BusinessOrder> queryUnsolvedOrder(EnumCardAppType cardApp)
            throws BusinessException {
        String funcType = CRCUtil.replace(5, "3\u673c\u51aa\u4eb8\u660c\u67e7\u8be7");
        // In this method the logger is fetched only on this failure path, so the later log calls
        // may find it null and skip logging.
        if (cardBusiness == null) {
            if (logger == null)
                logger = LogFactory.getInstance().getLog();
            if (logger != null)
                logger.warn(className, CRCUtil.replace(340, "\u6768\u51f6\u4eec\u6658\u67ab\u8bb3\u65a2\uff5b\u4e40\u52fc\u5904\u7405\u5bff\u8c68\u4e36\u7a75"));
            throw new BusinessException(FM_CN.concat("\u673b\u51ad\u4eaf\u660b\u67a0\u8bb0\u65a9\uff40\u4e43\u52a7\u5917\u7406\u5665\u5207\u598c\u5342\u5970\u8d6b", 264),
                BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness
            .getMessageHandler();
        if (messageHandler == null) {
            if (logger != null)
                logger.warn(className, Util4Java.startsWith("\u6721\u51f1\u4efd\u6603\u67a2\u8bfc\u65a3\uff00\u6dcb\u6035\u5915\u744e\u5677\u4e6c\u7a77", 2, 55));
            throw new BusinessException(Util4Java.startsWith("\u6720\u51a8\u4ee8\u660e\u67ab\u8bbd\u65e6\uff4d\u6d9a\u602c\u5950\u7403\u563e\u4e3d\u7a62", 1, 49),
                BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        String serverArray = cardBusiness.getServer4Business(1132);
        if (serverArray == null) {
            if (logger != null)
                logger.warn(className, funcType + Util4Java.startsWith("\u65fa\uff5c\u83e3\u53ce\u5918\u7406\u76c0\u5e3b\u53fc\u5921\u8d71", 3, 100));
            throw new BusinessException(funcType + FM_Bytes.copyValueOf("\u65f1\uff1a\u83f2\u53c2\u5947\u7454\u7685\u5e23\u53af\u593f\u8d78", 2, 47),
                BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        // Every check that can fail happens before this point, so an invalid setup throws without
        // starting a business session.
        cardBusiness.businessReady(funcType, serverArray);


        // 获得未结算的充值订单
        List<BusinessOrder> tmpOrders = queryBusinessOrders4(EnumOrderStatus.unsettled, 10, cardApp,
                EnumBusinessOrderType.ORDER_TYPE_RECHARGE, messageHandler, serverArray);
        // 获得已支付的充值订单
        List<BusinessOrder> doneOrders = queryBusinessOrders4(EnumOrderStatus.hasPaid, 10, cardApp,
                EnumBusinessOrderType.ORDER_TYPE_RECHARGE, messageHandler, serverArray);
        // 获得失败的充值订单
        List<BusinessOrder> failOrders = queryBusinessOrders4(EnumOrderStatus.failure, 10, cardApp,
                EnumBusinessOrderType.ORDER_TYPE_RECHARGE, messageHandler, serverArray);
        // The result lists unsettled orders, then paid ones, then failed ones, in the order each
        // query returned them. The lists are joined without removing duplicates.
        for (BusinessOrder bo : doneOrders) {
            tmpOrders.add(bo);
        }
        for (BusinessOrder bo : failOrders) {
            tmpOrders.add(bo);
        }
        // The session is closed only after all three queries have run on it.
        cardBusiness.businessFinish(false);
        return tmpOrders;
    }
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

    @Override
    public VersionInfo queryVersion() throws BusinessException {
        // Label passed to businessReady and interaction, and used as the prefix of the
        // server-lookup failure messages.
        String tips = FM_Exception.getChars(5, 71,
                "\u83e0\u53c8\u6705\u65fc\u5bb1\u626d\u7aee\u7200\u6723\u4fb7\u6072");
        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(className, BCCUtil.equals("\u83bf\u53d9\u6716\u65ad\u5ba6\u623c\u7afd\u7251\u676c\u4fa6\u6021\uff59\u4e46\u52e2\u594e\u7457\u5ba1\u8c3e\u4e3c\u7a77",
                        134, 7));
            }
            throw new BusinessException(FM_Int.split(4,
                    "\u83ec\u5386\u6745\u65ea\u5bed\u6273\u7af6\u7246\u672f\u4ff9\u6062\u65f4\uff5b\u4e56\u52e0\u5952\u744d\u5628\u5208\u59c1\u5309\u5925\u8d2c")
                    , BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(className, Util4Java.startsWith("\u83f2\u53d4\u671f\u65ac\u5bfb\u6261\u7afc\u7258\u6761\u4fab\u6068\uff08\u6dc9\u6031\u595f\u741e\u567d\u4e68\u7a35",
                        220, 29));
            }
            throw new BusinessException(Util4Java.startsWith("\u83b9\u53c3\u671c\u65b3\u5ba8\u6226\u7af7\u7257\u676a\u4fac\u603b\uff57\u6dca\u6026\u5954\u7451\u5636\u4e3f\u7a76",
                    5, 7), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // Business code 1211 picks the server address. The same code builds the request and parses
        // the reply, so all three must stay in step.
        String url = cardBusiness.getServer4Business(1211);
        if (url == null) {
            if (logger != null) {
                logger.warn(className, tips + FM_Utils.toString(224, 12,
                        "\u65a2\uff4c\u83fb\u538e\u5900\u7416\u7698\u5e7b\u53e4\u5971\u8d69"));
            }
            throw new BusinessException(tips + BCCUtil.equals("\u65f2\uff10\u83a3\u539a\u5940\u745a\u7690\u5e7f\u53b4\u596d\u8d71", 2, 24),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        /**
         * 准备发送数据
         */
        cardBusiness.businessReady(tips, url);
        //第一次交互准备组合消息
        IMessage message = messageHandler.createMessage(1211);
        byte[] request;
        try {
            request = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, Util4Java.startsWith("\u83f6\u53d0\u670b\u65e0\u5bf7\u622d\u7af0\u720c\u6725\u4fef\u603c\uff54\u6799\u9062\u5e34\u53fc\u8be6\u6c14\u652b\u636e\u51bf\u73fa\u5f0d\u5e2c\uff43",
                        216, 37) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_Long.subSequence("\u83ee\u53d6\u6707\u65be\u5bb7\u622b\u7aec\u7242\u673d\u4ff9\u6070\uff4a\u67c9\u9074\u5e28\u53b2\u8bbe\u6c12\u6527\u6330\u51ff\u73bc\u5f11\u5e22",
                    5), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            // The compiler does not treat throwExceptionAndClose as always throwing, so request
            // must be definitely assigned on this path too.
            request = null;
        }
        byte[] response = cardBusiness.interaction(request, tips, false, url);
        //提取出来状态码
        byte[] stateByte = new byte[2];
        // The first two bytes of every reply are the platform status code. The message body starts
        // at offset 2.
        System.arraycopy(response, 0, stateByte, 0, 2);
        VersionInfo versionInfo = new VersionInfo();
        // Any status other than SUCESS is reported with the status bytes as hex text as the error
        // message. The response itself is logged as hex.
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, stateByte)) {
            if (logger != null) {
                logger.warn(className, FM_Exception.getChars(5, 112,
                        "\u83e0\u5391\u6757\u65f7\u5bb5\u6230\u7af8\u724f\u677b\u4fa6\u6038k\u5e64\u53f7\u5913\u7401\u5966\u8d62m")
                        + FM_Bytes.bytesToHexString(response));
            }
            cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf("\u83be\u5391\u6705\u65f3\u5ba3\u6228\u7ab2\u7253\u6775\u4ff6\u603a\uff1f\u5e22\u53ff\u5949\u740d\u5978\u8d22",
                    4, 62), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(stateByte)), false);
        }
        try {
            // Parses only the part after the two status bytes, with the same business code 1211
            // used for the request.
            IMessage message1 = messageHandler.createMessage(1211, Arrays.copyOfRange(response, 2, response.length));
            // The version fields sit as item tags inside the container tag -112. Null items are
            // skipped, and unknown ids are ignored, so absent fields stay at the VersionInfo
            // defaults.
            ITag versionTag = message1.getTag4Id(-112);
            for (ITag tag : versionTag == null ? new ITag[0] : versionTag.getItemTags()) {
                if (tag == null) continue;
                switch (tag.getId()) {
                    case 28:
                        versionInfo.setUrl(tag.getStringVal());
                        break;
                    case 44:
                        versionInfo.setViersion(tag.getStringVal());
                        break;
                    case 45:
                        // Only the value 1 means an update is flagged. Any other value, including
                        // 0 or 2, gives false.
                        versionInfo.setUpdate(tag.getIntVal() == 1 ? true : false);
                        break;
                }
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, FM_CN.concat("\u83fe\u5380\u6743\u65e0\u5bff\u623d\u7af8\u724c\u673d\u4fff\u6024\uff54\u89a6\u67c2\u5e2c\u53fc\u54d4\u5e92\u6563\u632e\u5f4f\u5e62\uff5d",
                        192) + FM_Bytes.bytesToHexString(response));
            }
            cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf("\u83bd\u53ca\u674e\u65b0\u5bf0\u6233\u7af9\u7200\u6736\u4fad\u6031\uff1c\u7e8a\u7afb\u63e3\u656e\u523a\u65bc\u6546\u76c4\u5e21\u53f4\u549b\u5e9c\u656a\u6322",
                    5, 50), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        /**
         * 进行业务结束处理
         */
        cardBusiness.businessFinish(false);
        return versionInfo;
    }

    @Override
    public int register(UserInfo userInfo) throws BusinessException {
        String tips = FM_CN.concat("\u757f\u6273\u6cb9\u51d2", 334);
        if (this.logger == null) {
            this.logger = LogFactory.getInstance().getLog();
        }
        if (this.logger != null) {
            this.logger.info(className, BCCUtil.equals("\u7528\u623d\u6cfc\u5192&<2", 254, 10));
        }
        // User name and password are required and non-empty. A password longer than 32 characters
        // is rejected before any server work starts.
        if (userInfo == null) {
            throw new BusinessException(FM_Bytes.copyValueOf("\u7522\u6233\u6cb6\u51d4\u65a4\uff40\u4f66\u5125\u76de\u757c\u6279\u4fa9\u602d\u4e26\u7a6c",
                    5, 122), BusinessException.ErrorMessage.local_business_para_error);
        }
        if (userInfo.getUserName() == null || userInfo.getUserName().length() < 1) {
            if (this.logger != null) {
                this.logger.warn(className, FM_Long.subSequence("\u757f\u6269\u6ced\u5180\u65e5\uff16\u4f21\u516d\u768b\u753e\u622a\u8d62\u53bc\u4e68\u7a23",
                        3));
            }
            throw new BusinessException(FM_Bytes.copyValueOf("\u7575\u6222\u6ce5\u51c9\u65ab\uff59\u4f2d\u5160\u7699\u757d\u627a\u8d23\u53ea\u4e2f\u7a37",
                    248, 24), BusinessException.ErrorMessage.local_business_para_error);
        }
        if (userInfo.getPassword() == null || userInfo.getPassword().length() < 1) {
            if (this.logger != null) {
                this.logger.warn(className, CRCUtil.replace(134,
                        "\u753c\u6220\u6cf2\u5191\u65f6\uff0f\u4f26\u516c\u7688\u7527\u6225\u5bd3\u7819\u4e21\u7a64"));
            }
            throw new BusinessException(FM_Exception.getChars(2, 88,
                    "\u757c\u627b\u6cec\u51d0\u65a2\uff00\u4f24\u5139\u7690\u7524\u6273\u5bda\u7815\u4e76\u7a3e"),
                    BusinessException.ErrorMessage.local_business_para_error);
        }
        //密码限制长度
        if (userInfo.getPassword().length() > 32) {
            throw new BusinessException(BCCUtil.equals("\u757e\u6232\u6cfc\u51cf\u65e4\uff4d\u7578\u6228\u5b88\u94f8\u9573\u5efd\u5fcf\u9862\u5c47\u4e99ug",
                    84, 47), BusinessException.ErrorMessage.local_business_para_error);
        }
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(className, CRCUtil.replace(4,
                        "\u753a\u6222\u6cf0\u5197\u65e8\uff0d\u4e1e\u52a6\u590e\u740b\u5be9\u8c72\u4e2c\u7a63"));
            }
            throw new BusinessException(FM_Long.subSequence("\u757d\u626b\u6ceb\u5186\u65e7\uff14\u4e05\u52a7\u5909\u7412\u5673\u525f\u5982\u5346\u5966\u8d7b",
                    1), BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(className, FM_Exception.getChars(4, 1,
                        "\u757e\u6260\u6cb0\u51d5\u65ac\uff57\u6dd4\u6032\u595a\u7459\u5668\u4e3b\u7a78"));
            }
            throw new BusinessException(BCCUtil.equals("\u5912\u7457\u6726\u51f4\u4ea6\u664e\u65ee\uff5f\u6d86\u6026\u5900\u7419\u5632\u4e2f\u7a2a",
                    180, 59), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // Business code 1001 selects the registration server and message type.
        String url = cardBusiness.getServer4Business(1001);
        if (url == null) {
            if (logger != null) {
                logger.warn(className, tips + FM_Bytes.copyValueOf("\u65fe\uff12\u83e3\u53dc\u5944\u7410\u76c8\u5e71\u53e8\u597f\u8d21",
                        3, 54));
            }
            throw new BusinessException(tips + FM_Int.split(4,
                    "\u65ad\uff5c\u83f2\u538c\u594b\u7442\u769d\u5e7d\u53f3\u5929\u8d28"),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        // The session is opened only after all local checks pass, so a bad argument never reaches
        // businessReady.
        cardBusiness.businessReady(tips, url);
        //第一次交互准备组合消息
        IMessage message = messageHandler.createMessage(1001);
        // Starts as null so it is definitely assigned when building the message fails and
        // throwExceptionAndClose is called.
        byte[] reqData = null;
        try {
            // Tags 1 to 3 (type, name, password) are always sent, in this order. Tags 4 to 8 are
            // optional and follow in ascending id order.
            ITag userType = messageHandler.createTag((byte) 1);
            userType.addValue(userInfo.getUserType());
            message.addTag(userType);
            ITag userName = messageHandler.createTag((byte) 2);
            userName.addValue(userInfo.getUserName());
            message.addTag(userName);
            ITag pass = messageHandler.createTag((byte) 3);
            pass.addValue(userInfo.getPassword());
            message.addTag(pass);
            // Optional strings are sent only when longer than one character. Null, empty and
            // single-character values are all left out.
            if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
                ITag mail = messageHandler.createTag((byte) 4);
                mail.addValue(userInfo.getMail());
                message.addTag(mail);
            }
            if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
                ITag phone = messageHandler.createTag((byte) 5);
                phone.addValue(userInfo.getPhone());
                message.addTag(phone);
            }
            if (userInfo.getRealName() != null && userInfo.getRealName().length() > 1) {
                ITag realName = messageHandler.createTag((byte) 6);
                realName.addValue(userInfo.getRealName());
                message.addTag(realName);
            }
            // A cert type of -1 means none is given and tag 7 is left out. Any other value,
            // including 0, is sent.
            if (userInfo.getCertType() != -1) {
                ITag certType = messageHandler.createTag((byte) 7);
                certType.addValue(userInfo.getCertType());
                message.addTag(certType);
            }
            if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
                ITag certNo = messageHandler.createTag((byte) 8);
                certNo.addValue(userInfo.getCertNo());
                message.addTag(certNo);
            }
            reqData = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, BCCUtil.equals("\u752d\u627b\u6cfb\u51d6-\u67cc\u902f\u5e25\u53ed\u8bf3\u6c09\u6562\u6337\u5f02\u5e7f4",
                        3, 71) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_Exception.getChars(66, 106,
                    "\u753c\u6229\u6ce0\u51dep\u67c2\u9030\u5e69\u53f4\u8bb9\u6c1a\u6532\u6362\u5927\u8d25"),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        byte[] response = cardBusiness.interaction(reqData, FM_Utils.toString(1, 41, "\u757d\u6229\u6caf\u51dc"), false, url);
        //提取出来状态码
        byte[] stateByte = Arrays.copyOf(response, 2);
        // Unlike queryVersion, the session is closed before the status is checked, so it ends on
        // both success and platform error.
        cardBusiness.businessFinish(false);
        if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, stateByte) == false) {
            if (logger != null) {
                logger.error(className, FM_Exception.getChars(162, 98,
                        "\u753c\u6261\u6cb0\u5196\uff10\u5e2d\u53b0\u548f\u5e90\u951f\u8ba7\u5487\u5e98\u780fjr")
                        + FM_Bytes.bytesToHexString(response));
            }
            // The two status bytes are read as BCD digits. For example, 0x12 0x34 gives 1234.
            return FM_CN.bcdBytesToInt(stateByte);
        }
        return 0;
    }


    /**
     * Registers a user with message type 1002. Returns 0 when the platform answers SUCESS,
     * otherwise the value bcdBytesToInt gives for the two response-code bytes.
     */
    @Override
    public int registerVer2(UserInfo userInfo) throws BusinessException {
        String businessName = FM_Int.split(202, "\u7569\u6221\u6ce3\u518c");

        // 参数验证
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) logger.info(className, FM_Utils.toString(180, 7, "\u7520\u6238\u6cfe\u5191\uff4c\u001d7+r\uff4e`{r"));

        // Input checks run before the cardBusiness check, so bad input is reported even when the
        // object was never set up.
        if (userInfo == null) {
            throw new BusinessException(FM_Bytes.copyValueOf("\u752e\u6265\u6cb6\u51c6\u65e0\uff0e\u4f2e\u513f\u76c2\u757a\u6229\u4feb\u6079\u4e38\u7a34", 1, 108), BusinessException.ErrorMessage.local_business_para_error);
        }
        if (userInfo.getUserName() == null || userInfo.getUserName().length() < 1) {
            if (logger != null)
                logger.warn(className, FM_Long.subSequence("\u7560\u6278\u6cbe\u51d1\u65f2\uff07\u4f32\u517c\u7684\u752f\u6239\u8d33\u53eb\u4e79\u7a30", 116));
            throw new BusinessException(FM_Exception.getChars(224, 41, "\u757a\u626c\u6cec\u51c1\u65a0\uff13\u4f68\u5134\u769e\u756b\u627b\u8d33\u53e9\u4e7d\u7a6a"), BusinessException.ErrorMessage.local_business_para_error);
        }
        if (userInfo.getPassword() == null || userInfo.getPassword().length() < 1) {
            if (logger != null)
                logger.warn(className, Util4Java.startsWith("\u756f\u6273\u6ca9\u5192\u65ed\uff14\u4f35\u5177\u768b\u7524\u623e\u5bc0\u7802\u4e3a\u7a67", 318, 125));
            throw new BusinessException(FM_Bytes.copyValueOf("\u7531\u6237\u6cef\u5182\u65e3\uff10\u4f63\u512f\u76d5\u7570\u6268\u5b80\u784c\u4e6e\u7a21", 148, 7), BusinessException.ErrorMessage.local_business_para_error);
        }

        // Only 1 to 32 characters pass, counted as String.length(). A 33-character password is
        // rejected here and never sent.
        if (userInfo.getPassword().length() > 32) {
            throw new BusinessException(Util4Java.startsWith("\u7523\u622c\u6ca3\u5197\u65bd\uff57\u7523\u626c\u5bcd\u94be\u9534\u5ebd\u5f8e\u9820\u5c04\u4ed58)", 2, 48), BusinessException.ErrorMessage.local_business_para_error);
        }


        // 参数准备
        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null)
                logger.warn(className,FM_Long.subSequence("\u7570\u6268\u6cee\u5181\u65e2\uff17\u4e18\u52a8\u5914\u7411\u5be7\u8c24\u4e76\u7a29", 260));
            throw new BusinessException(CRCUtil.replace(5, "\u753b\u6221\u6cf1\u5190\u65e9\uff0e\u4e1f\u52a9\u590f\u7408\u5679\u5209\u59dc\u530c\u592c\u8d65"), BusinessException.ErrorMessage.local_business_init_fail);
        }
        // A null configuration leaves companyCode null. This only logs, and the check below turns
        // it into a para error.
        Configration configration = cardBusiness.getConfigration();
        String companyCode = null;
        if (configration != null) {
            companyCode = configration.getCompanyCode();
        } else {
            if (logger != null) logger.warn(className, CRCUtil.replace(3, "\u7539\u6223\u6cff\u5196\u65eb\uff0c@igjfugyow.*g\u4e70\u7a37"));
        }
        // The company code is a required tag, so registration cannot go ahead without it.
        if (companyCode == null) {
            if (logger != null)
                logger.warn(className, FM_Int.split(308, "\u7523\u6237\u6cfd\u5186\u65a9\uff58\u9104\u7f30\u65d4\u4ebe\u4e30\u6738\u5302\u5437\u5393\u5540\u7f4d\u7851"));

            throw new BusinessException(FM_Exception.getChars(74, 6, "\u7534\u6275\u6ca0\u51c2\u65a2\uff56\u7568\u6271\u620c\u5c0c\u551e\u6269\u4e3e\u7a70"),
                    BusinessException.ErrorMessage.local_business_para_error);
        }

        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null)
                logger.warn(className, FM_Bytes.copyValueOf("\u7522\u622c\u6ce4\u5191\u65b8\uff53\u6dd8\u606e\u5916\u7405\u567c\u4e7f\u7a2c", 5, 17));
            throw new BusinessException(FM_Utils.toString(130, 111, "\u757e\u6272\u6cbc\u51cf\u65e4\uff0d\u6d98\u6030\u594a\u745b\u5624\u4e21\u7a70"), BusinessException.ErrorMessage.local_message_load_config_fail);
        }


        // The server is looked up under business code 1002. A null result aborts before
        // businessReady is called.
        String serverUrl = cardBusiness.getServer4Business(1002);
        if (serverUrl == null) {
            if (logger != null)
                logger.warn(className, businessName + FM_Utils.toString(4, 70, "\u65ae\uff12\u83b3\u539c\u5914\u7450\u7698\u5e31\u53f8\u597f\u8d31"));
            throw new BusinessException(businessName + FM_CN.concat("\u65f8\uff17\u83bf\u53c3\u5946\u7449\u76d8\u5e3a\u53a6\u5932\u8d35",5), BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        // Called before the message is built, so a message-building failure below happens after
        // the business has been marked ready.
        cardBusiness.businessReady(businessName, serverUrl);

        // 构造数据
        IMessage mes = messageHandler.createMessage(1002);
        byte[] data = null;
        try {
            // Tags 1 to 3 (user type, name, password) are always sent, in this order. The checks
            // above guarantee name and password are non-empty.
            ITag userTypeTag = messageHandler.createTag((byte) 1);
            userTypeTag.addValue(userInfo.getUserType());
            mes.addTag(userTypeTag);

            ITag userNameTag = messageHandler.createTag((byte) 2);
            userNameTag.addValue(userInfo.getUserName());
            mes.addTag(userNameTag);

            ITag passwordTag = messageHandler.createTag((byte) 3);
            passwordTag.addValue(userInfo.getPassword());
            mes.addTag(passwordTag);

            // Optional text fields are sent only when longer than one character. A one-character
            // value such as "5" is left out, while "55" is sent.
            if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
                ITag mailTag = messageHandler.createTag((byte) 4);
                mailTag.addValue(userInfo.getMail());
                mes.addTag(mailTag);
            }

            if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
                ITag phoneTag = messageHandler.createTag((byte) 5);
                phoneTag.addValue(userInfo.getPhone());
                mes.addTag(phoneTag);
            }

            if (userInfo.getRealName() != null && userInfo.getRealName().length() > 1) {
                ITag realNameTag = messageHandler.createTag((byte) 6);
                realNameTag.addValue(userInfo.getRealName());
                mes.addTag(realNameTag);
            }

            // A cert type of -1 means "not given", and no tag 7 is added.
            if (userInfo.getCertType() != -1) {
                ITag certTypeTag = messageHandler.createTag((byte) 7);
                certTypeTag.addValue(userInfo.getCertType());
                mes.addTag(certTypeTag);
            }

            if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
                ITag certNoTag = messageHandler.createTag((byte) 8);
                certNoTag.addValue(userInfo.getCertNo());
                mes.addTag(certNoTag);
            }

            // 企业编码
            ITag tag = messageHandler.createTag((byte) -119);
            // The tag created above uses (byte) -119, the bit pattern 0x89 (137 unsigned). The
            // company code is always the last tag added.
            tag.addValue(companyCode);
            mes.addTag(tag);


            data = mes.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null)
                logger.warn(className,FM_Exception.getChars(2, 46, "\u757c\u6235\u6cb8\u51d2 \u67de\u9028\u5e65\u53b4\u8be5\u6c02\u653e\u6372\u5f48\u5e60<") + Util4Java.getExceptionInfo(e));
            // On a build failure, data is still null at this point.
            cardBusiness.throwExceptionAndClose(BCCUtil.equals("\u7564\u622a\u6ca6\u5193<\u67c5\u9032\u5e70\u53a4\u8bf2\u6c14\u6537\u6376\u5978\u8d3f", 74, 81), BusinessException.ErrorMessage.local_message_message_handle_exception,false);
        }

        // Sends the encoded message to the server looked up above and returns the raw reply.
        byte[] dataResult = cardBusiness.interaction(data, CRCUtil.replace(146, "\u7528\u6234\u6cee\u5185"),  false, serverUrl);


        // 处理返回値
        byte[] respCode = Arrays.copyOf(dataResult, 2);
        // The response code is the first two reply bytes, taken with Arrays.copyOf, which pads a
        // shorter reply with zero bytes. businessFinish runs before the code is checked, so it
        // runs on both success and error replies.
        cardBusiness.businessFinish(false);
        // Any code other than SUCESS is returned to the caller, and the full reply is logged in
        // hex.
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
            if (logger != null)
                logger.error(className,  FM_CN.concat("\u757d\u6235\u6ce7\u5190\uff05\u5e65\u53b3\u549d\u5ec9\u9553\u8bb8\u54c9\u5e85\u781f18", 108) + FM_Bytes.bytesToHexString(dataResult));
            return FM_CN.bcdBytesToInt(respCode);
        }
        return 0;
    }

    /**
     * Same checks and tags as registerVer2. The message type here is 1003, and the optional
     * verification fields are added before the company code.
     */
    @Override
    public int registerVer3(UserInfo userInfo) throws BusinessException{
        String businessName = FM_Utils.toString(5, 64, "\u7571\u622e\u6cb1\u5195");
        // 参数验证
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) logger.info(className,  FM_Int.split(88,"\u7567\u6273\u6cf1\u5182\uff0bNhpd\uff45oxe"));

        if (userInfo == null) {
            throw new BusinessException(CRCUtil.replace(5, "\u753b\u6221\u6cf1\u5190\u65e9\uff0e\u4f25\u516d\u768f\u7526\u6226\u4ff5\u6078\u4e20\u7a67"), BusinessException.ErrorMessage.local_business_para_error);
        }
        if (userInfo.getUserName() == null || userInfo.getUserName().length() < 1) {
            if (logger != null)
                logger.warn(className, BCCUtil.equals("\u7524\u6224\u6cb2\u51cd\u65be\uff03\u4f36\u5138\u76c0\u7563\u6225\u8d3f\u53f7\u4e7d\u7a34", 298, 103));
            throw new BusinessException( FM_Int.split(5, "\u7574\u6266\u6cae\u51d7\u65a6\uff49\u4f3a\u516a\u7680\u7531\u6239\u8d25\u53af\u4e77\u7a38"), BusinessException.ErrorMessage.local_business_para_error);
        }
        if (userInfo.getPassword() == null || userInfo.getPassword().length() < 1) {
            if (logger != null)
                logger.warn(className, FM_Utils.toString(4, 61, "\u7570\u6222\u6cba\u5183\u65ba\uff05\u4f66\u5166\u76c4\u7535\u626d\u5bd1\u7855\u4e2b\u7a34"));
            throw new BusinessException( FM_Bytes.copyValueOf("\u7520\u627b\u6cb8\u5198\u65ee\uff50\u4f60\u5121\u768c\u7524\u6267\u5b92\u7819\u4e26\u7a7a", 3, 100), BusinessException.ErrorMessage.local_business_para_error);
        }

        if (userInfo.getPassword().length() > 32) {
            throw new BusinessException(FM_CN.concat("\u7523\u622f\u6ced\u519e\u65e9\uff40\u7571\u6271\u5b95\u94a5\u9572\u5ebc\u5fc2\u986f\u5c4e\u4ec0hz",2), BusinessException.ErrorMessage.local_business_para_error);
        }


        // 参数准备
        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null)
                logger.warn(className, FM_Int.split(266, "\u7529\u6261\u6ca3\u51cc\u65a3\uff46\u4e05\u52b5\u590d\u7418\u5bea\u8c69\u4e67\u7a28"));
            throw new BusinessException(FM_Bytes.copyValueOf("\u7522\u622d\u6ca2\u5196\u65bc\uff56\u4e10\u52fb\u590e\u741c\u5622\u5207\u5981\u534c\u593b\u8d7f", 5, 48), BusinessException.ErrorMessage.local_business_init_fail);
        }
        Configration configration = cardBusiness.getConfigration();
        String companyCode = null;
        if (configration != null) {
            companyCode = configration.getCompanyCode();
        } else {
            if (logger != null) logger.warn(className, Util4Java.startsWith("\u7575\u6262\u6ca5\u51c9\u65eb\uff19Njssdb/49,2;m\u4e7f\u7a67", 212, 120));
        }
        if (companyCode == null) {
            if (logger != null)
                logger.warn(className, BCCUtil.equals("\u7528\u6231\u6ce4\u519e\u65ee\uff12\u9109\u7f24\u65d7\u4ea0\u4e71\u6768\u534d\u5465\u53d6\u551c\u7f16\u7807", 286, 6));
            throw new BusinessException(FM_Int.split(88, "\u7567\u6273\u6cf1\u5182\u65f5\uff14\u7525\u6235\u6217\u5c12\u5507\u6261\u4e71\u7a3a"), BusinessException.ErrorMessage.local_business_para_error);
        }

        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null)
                logger.warn(className, FM_Bytes.copyValueOf("\u7521\u623f\u6caf\u51ca\u65f3\uff08\u6dcb\u602d\u5905\u7406\u5677\u4e64\u7a27", 4, 31));
            throw new BusinessException(Util4Java.startsWith("\u7525\u623e\u6cad\u51cd\u65ab\uff15\u6d9d\u603e\u5949\u740f\u566d\u4e7b\u7a27", 4, 28), BusinessException.ErrorMessage.local_message_load_config_fail);
        }


        // The server lookup uses business code 1002, the same as registerVer2, even though the
        // message built below is type 1003.
        String serverUrl = cardBusiness.getServer4Business(1002);
        if (serverUrl == null) {
            if (logger != null)
                logger.warn(className,businessName + FM_Int.split(4, "\u65ad\uff5c\u83f2\u538c\u594b\u7442\u769d\u5e7d\u53f3\u5929\u8d28"));
            throw new BusinessException(businessName + CRCUtil.replace(3, "\u65e7\uff18\u83a0\u53cc\u5919\u7406\u7687\u5e75\u53f9\u593d\u8d2a"), BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(businessName, serverUrl);

        // 构造数据
        IMessage mes = messageHandler.createMessage(1003);
        byte[] data = null;
        try {
            ITag userTypeTag = messageHandler.createTag((byte) 1);
            userTypeTag.addValue(userInfo.getUserType());
            mes.addTag(userTypeTag);

            ITag userNameTag = messageHandler.createTag((byte) 2);
            userNameTag.addValue(userInfo.getUserName());
            mes.addTag(userNameTag);

            ITag passwordTag = messageHandler.createTag((byte) 3);
            passwordTag.addValue(userInfo.getPassword());
            mes.addTag(passwordTag);

            if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
                ITag mailTag = messageHandler.createTag((byte) 4);
                mailTag.addValue(userInfo.getMail());
                mes.addTag(mailTag);
            }

            if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
                ITag phoneTag = messageHandler.createTag((byte) 5);
                phoneTag.addValue(userInfo.getPhone());
                mes.addTag(phoneTag);
            }

            if (userInfo.getRealName() != null && userInfo.getRealName().length() > 1) {
                ITag realNameTag = messageHandler.createTag((byte) 6);
                realNameTag.addValue(userInfo.getRealName());
                mes.addTag(realNameTag);
            }

            if (userInfo.getCertType() != -1) {
                ITag certTypeTag = messageHandler.createTag((byte) 7);
                certTypeTag.addValue(userInfo.getCertType());
                mes.addTag(certTypeTag);
            }

            if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
                ITag certNoTag = messageHandler.createTag((byte) 8);
                certNoTag.addValue(userInfo.getCertNo());
                mes.addTag(certNoTag);
            }

            // getVerificationCodeNo() is an array, so the test counts elements. A one-element
            // value is left out, the same as the text fields.
            if(userInfo.getVerificationCodeNo() !=null && userInfo.getVerificationCodeNo().length >1){
                ITag tag = messageHandler.createTag((byte) 64);
                tag.addValue(userInfo.getVerificationCodeNo());
                mes.addTag(tag);
            }

            // Tag 12 carries the verification code itself and follows the same
            // more-than-one-character rule.
            if(userInfo.getVerificationCode() !=null && userInfo.getVerificationCode().length() >1){
                ITag tag = messageHandler.createTag((byte) 12);
                tag.addValue(userInfo.getVerificationCode());
                mes.addTag(tag);
            }
            // 企业编码
            ITag tag = messageHandler.createTag((byte) -119);
            // The company code tag goes last, after the optional verification tags.
            tag.addValue(companyCode);
            mes.addTag(tag);
            data = mes.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null)
                logger.warn(className,FM_CN.concat("\u7525\u622d\u6cef\u5198m\u67ca\u907b\u5e3b\u53a5\u8bf5\u6c4d\u656c\u6367\u5f14\u5e7bj", 4) + Util4Java.getExceptionInfo(e));
            cardBusiness.throwExceptionAndClose(FM_Utils.toString(5, 119, "\u7571\u6267\u6caf\u51d2y\u67c8\u9063\u5e69\u53e1\u8bff\u6c5d\u6566\u6363\u5935\u8d7e"), BusinessException.ErrorMessage.local_message_message_handle_exception,false);
        }

        byte[] dataResult = cardBusiness.interaction(data, FM_Exception.getChars(5, 96, "\u757f\u6260\u6cff\u519b"),  false, serverUrl);


        // 处理返回値
        byte[] respCode = Arrays.copyOf(dataResult, 2);
        // As in registerVer2, the first two reply bytes (zero-padded if the reply is shorter) are
        // the code, and businessFinish runs whatever the result.
        cardBusiness.businessFinish(false);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
            if (logger != null)
                logger.error(className,FM_Long.subSequence("\u757e\u626a\u6cec\u5187\uff1e\u5e6a\u53f0\u54ca\u5e9a\u950c\u8bf3\u548e\u5ede\u7850b\u007f", 2) + FM_Bytes.bytesToHexString(dataResult));
            return FM_CN.bcdBytesToInt(respCode);
        }
        return 0;
    }
    private String label;

    /**
     * 远程充值
     */
    @Override
    public boolean remoteRecharge(final byte[] serial,final byte[] amount) throws BusinessException {
        final String header = FM_Utils.toString(2,106,"\u5337\u4e4a\u5ede\u753c\u5716\u5b50");
        if(logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if(logger != null) {
            logger.info(className,FM_Bytes.copyValueOf("\u5370\u4e0f\u5ecd\u7565\u5749\u5b0dg3?",140,116));
        }
        if(serial == null || serial.length<1) {
            if(logger != null) {
                logger.warn(className,header+BCCUtil.equals("\u65f0\uff5e\u4f7e\u512f\u7692\u8ba0\u535b\u7f4c\u53b1\u4e68\u7a64",4,108));
            }
            throw new BusinessException(header+ FM_Bytes.copyValueOf("\u65f1\uff4b\u4f67\u5162\u7683\u8be5\u5312\u7f11\u53f0\u4e7d\u7a3d",2,96), BusinessException.ErrorMessage.local_business_para_error);
        }else if(amount == null || amount.length<1) {
            if(logger != null) {
                logger.warn(className,header+FM_Bytes.copyValueOf("\u65fc\uff13\u4f74\u516c\u76da\u5372\u5edc\u7575\u5e9d\u5250\u53eb\u4e6b\u7a7c",5,53));
            }
            throw new BusinessException(header+FM_Long.subSequence("\u65af\uff0c\u4f27\u516b\u7691\u537d\u5e97\u7522\u5e9e\u520f\u53e8\u4e7c\u7a37",5), BusinessException.ErrorMessage.local_business_para_error);
        }else {
            if(this.cardBusiness == null) {
                if(logger != null) {
                    logger.warn(className,header+FM_Exception.getChars(2,70,"\u65a2\uff16\u4e1a\u52e7\u5908\u7454\u5be1\u8c3f\u4e3e\u7a30"));
                }
                throw new BusinessException(header+CRCUtil.replace(2,"\u65e6\uff1f\u4e0c\u52b8\u5918\u7419\u566a\u5218\u59c3\u531d\u593f\u8d34"),BusinessException.ErrorMessage.local_business_init_fail);
            }else {
                //step 1、准备消息通信
                IMessageHandler messageHandler = cardBusiness.getMessageHandler();
                if(messageHandler == null) {
                    if(logger != null) {
                        logger.warn(className,header+Util4Java.startsWith("\u65f8\uff4a\u6d96\u6079\u594a\u7440\u5676\u4e6c\u7a34",5,88));
                    }
                    throw new BusinessException(header+FM_Long.subSequence("\u65ae\uff53\u6d8e\u6062\u5910\u741d\u566a\u4e33\u7a6a",4),BusinessException.ErrorMessage.local_message_load_config_fail);
                }
                //服务器——3011
                String dstServer = cardBusiness.getServer4Business(3011);
                if(dstServer == null) {
                    if(logger != null) {
                        logger.warn(className,header+Util4Java.startsWith("\u65a3\uff4a\u83a0\u539e\u591d\u740c\u76df\u5e7f\u53ad\u597f\u8d3a",108,81));
                    }
                    throw new BusinessException(header+FM_Bytes.copyValueOf("\u65ff\uff0f\u83aa\u5381\u5955\u740d\u7681\u5e6c\u53a9\u5962\u8d28",4,26),BusinessException.ErrorMessage.local_app_query_server_fail);
                }
                cardBusiness.businessReady(header,dstServer);
                //step 2、交易
                return executeCardScript(serial,amount,messageHandler,dstServer);
            }
        }
    }

    /**
     * 租赁业务处理
     * @param opType 操作类型
     * @param deviceNumber 设备编号
     */
    @Override
    public byte[] rentBusinessHandle(final int opType, final byte[] deviceNumber) throws BusinessException {
        try {
            final String header = FM_Long.subSequence("\u77b4\u79df\u5366\u4e14\u52b4\u64d1\u4f5f",5);
            if(logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if(this.cardBusiness == null) {
                if(logger != null) {
                    logger.warn(className,header+FM_Bytes.copyValueOf("\uff53\u4e16\u52b8\u5902\u7415\u5bb9\u8c2c\u4e60\u7a3d",122,13));
                }
                throw new BusinessException(header+FM_CN.concat("\uff00\u4e03\u52a7\u5917\u7446\u5625\u5247\u598c\u5342\u5930\u8d2b",3),BusinessException.ErrorMessage.local_business_init_fail);
            }
            //step 1、准备消息通信
            IMessageHandler messageHandler = cardBusiness.getMessageHandler();
            if(messageHandler == null) {
                if(logger != null) {
                    logger.warn(className,header+FM_Utils.toString(172,8,"\uff0c\u6d80\u607f\u591c\u7446\u5620\u4e6a\u7a22"));
                }
                throw new BusinessException(BCCUtil.equals("\u4e1c\u52ef\u8bf4\u534b\u67e3\u8bec\u65a0\uff52\u6dce\u6061\u5912\u7458\u562e\u4e74\u7a6c",4,104),BusinessException.ErrorMessage.local_message_load_config_fail);
            }
            //服务器——1122
            String dstServer = cardBusiness.getServer4Business(1122);
            if(dstServer == null) {
                if(logger != null) {
                    logger.warn(className,header+FM_CN.concat("\u65fb\uff16\u83b0\u53c2\u5945\u7448\u76df\u5e3b\u53a5\u5933\u8d2a",4));
                }
                throw new BusinessException(header+FM_Utils.toString(5,98,"\u65af\uff57\u83aa\u53c9\u5905\u7445\u76c1\u5e74\u53f9\u597a\u8d68"),BusinessException.ErrorMessage.local_app_query_server_fail);
            }
            //step 2、交易(获取数据)

            cardBusiness.businessReady(header,dstServer);
            byte[] encAppCardData = queryCardData(messageHandler,dstServer,opType,deviceNumber);
            cardBusiness.businessFinish(false);
            return encAppCardData;
        }catch(TradeException t) {
            return null;
        }
    }
    /**
     * 获得密码提示信息
     */
    @Override
    public PasswordPrompt retrievePassword(final String tradeSn) throws BusinessException{
        if(logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if(logger != null) {
            logger.info(className,FM_Long.subSequence("\u757f\u6269\u5bc3\u780d\u626d\u56c4/&!",3));
        }
        final String header = FM_Int.split(5,"\u7574\u6266\u5b80\u785a\u622e\u569b");
        if(tradeSn == null || tradeSn.length() < 1) {
            throw new BusinessException(header+FM_Long.subSequence("\u65fe\uff03\u4f36\u5178\u76c0\u5389\u6522\u5f5b\u5e78",180),BusinessException.ErrorMessage.local_business_para_error);
        }
        if(this.cardBusiness == null) {
            if(logger != null) {
                logger.warn(className,header+FM_Utils.toString(1,112,"\u65a3\uff49\u4e4f\u52e4\u5911\u7403\u5bec\u8c64\u4e6f\u7a3f"));
            }
            throw new BusinessException(header+BCCUtil.equals("\u65f1\uff5e\u4e07\u52e9\u5917\u7458\u5621\u5209\u5994\u531c\u5964\u8d65",5,75),BusinessException.ErrorMessage.local_business_init_fail);
        }else {
            //消息通信
            IMessageHandler messageHandler = cardBusiness.getMessageHandler();
            if(messageHandler == null) {
                if(logger != null) {
                    logger.warn(className,header+FM_CN.concat("\u65fb\uff16\u6d8f\u607b\u5945\u7448\u5633\u4e72\u7a2f",4));
                }
                throw new BusinessException(header+FM_Exception.getChars(134,6,"\u65ae\uff52\u6d8c\u6065\u5914\u7410\u5674\u4e38\u7a72"),BusinessException.ErrorMessage.local_message_load_config_fail);
            }
            //交易所需的服务器——1041
            String dstServer = cardBusiness.getServer4Business(1041);
            if(dstServer == null) {
                if(logger != null) {
                    logger.warn(className,header+Util4Java.startsWith("\u65fa\uff07\u83fd\u539f\u590c\u7401\u76c2\u5e36\u53f4\u5932\u8d67",3,31));
                }
                throw new BusinessException(header+BCCUtil.equals("\u65f1\uff18\u83b6\u53d8\u591f\u744e\u76d1\u5e31\u53bf\u596d\u8d2c",5,13),BusinessException.ErrorMessage.local_app_query_server_fail);
            }
            cardBusiness.businessReady(header,dstServer);
            //交易（透传）

            //packeage
            final IMessage mesInfo = messageHandler.createMessage(1041);
            byte[] boby = null;
            try {
                final ITag tag = messageHandler.createTag((byte) 2);
                tag.addValue(tradeSn);
                mesInfo.addTag(tag);
                boby = mesInfo.toBytes();
            }catch(FMCommunicationMessageException fe) {
                if(logger != null) {
                    logger.warn(className,header+FM_CN.concat("\u65fa\uff15\u6782\u9033\u5e33\u53bd\u8bad\u6c05\u6524\u636f\u51f4\u73ab\u5f0a\u5e2d\uff58",3)+Util4Java.getExceptionInfo(fe));
                }
                cardBusiness.throwExceptionAndClose(
                        header+FM_Exception.getChars(86,118,"\u65be\uff12\u6790\u902a\u5e73\u53e6\u8bfb\u6c40\u6528\u6320\u51be\u73ea\u5f52\u5e7e"),
                        BusinessException.ErrorMessage.local_message_message_handle_exception,false);
            }
            //interaction
            final byte[] ret = cardBusiness.interaction(boby, header,false,dstServer);
            //解析返回值
            byte[] retCode = new byte[2];
            System.arraycopy(ret,0, retCode,0, 2);
            PasswordPrompt rets = null;
            if(Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, retCode)) {
                try {
                    final IMessage info = messageHandler.createMessage(1041,
                            Arrays.copyOfRange(ret, 2, ret.length));
                    final ITag infoTag = info.getTag4Id(10);
                    if(infoTag != null) {
                        rets = PasswordPrompt.fromTag(infoTag);
                    }
                }catch(final FMCommunicationMessageException fe) {
                    if(logger != null) {
                        logger.warn(className,FM_Exception.getChars(3,96,"\u757d\u6262\u766e\u5f40\u65a3\uff59\u89f6\u6785\u5e26\u53a5\u54d8\u5e81\u6525\u633b\u51ef\u73a5\u5f57\u5e6d/")+Util4Java.getExceptionInfo(fe));
                    }
                }
            }else {
                if(logger != null) {
                    logger.warn(className,header+Util4Java.startsWith("\u65fd\uff07\u594f\u744d\u593a\u8d2e\uff51",2,32)+FM_Bytes.bytesToHexString(ret));
                }
                cardBusiness.throwExceptionAndClose(
                        header+FM_Int.split(5,"\u65aa\uff5d\u5942\u745d\u5961\u8d60\uff16\u5e7c\u53f4\u54d4\u5e9a\u7ed0\u67c4wb|l\u0007[TBl~:'g<*<xaSsYc#\u00031(&*~&q}~r8\"23b"),
                        BusinessException.ErrorMessage.local_message_message_handle_exception,false);
            }

            cardBusiness.businessFinish(false);
            return rets;
        }
    }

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

		this.cardBusiness.businessFinish(false);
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

		this.cardBusiness.businessReady(errInfo, server);

		int ret = syncStationInfo(cardMessageHandler, server, localDataHandler);

		this.cardBusiness.businessFinish(false);

		return ret;
	}


}
