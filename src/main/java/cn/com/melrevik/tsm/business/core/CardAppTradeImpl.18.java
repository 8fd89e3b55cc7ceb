package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.TicketOperateResult;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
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
import java.util.List;

public class CardAppTradeImpl  implements CardAppTrade{

	private String appId;
	
	FMLog logger = null; 
	
	private final String className = CardAppTradeImpl.class.getName();
    private CardBusinessBasic cardBusiness;
	
	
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

	
}
