package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.PayOrder;
import cn.com.melrevik.tsm.business.bean.PreDepositInfo;
import cn.com.melrevik.tsm.business.bean.Product;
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

public class CardAppTradeImpl implements CardAppTrade{
	private String appId;
	
	FMLog logger = null;
	
	private final String className = CardAppTradeImpl.class.getName();

	private CardBusinessBasic cardBusiness;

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
		PayOrder requestr = requestPayOrder(mainOrderNo, line2, deviceId);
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
		List<PayOrder>  orders2  = requestPayOrders(EnumOrderStatus.unknown.getId(),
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
		List<PayOrder> orders3 = requestPayOrdersByStatus(null,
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
		Product ret = requestProduct(
				productCode, line2, deviceId);
		cardBusiness.businessFinish(false);
		return ret;
	}
}
