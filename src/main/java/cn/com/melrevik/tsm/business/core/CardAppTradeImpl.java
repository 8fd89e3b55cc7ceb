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


}
