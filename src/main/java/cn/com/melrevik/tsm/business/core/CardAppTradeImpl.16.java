package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.Activity;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.UserInfo;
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
import java.util.Arrays;
import java.util.List;

public class CardAppTradeImpl implements CardAppTrade {
	private String appId;
    private CardBusinessBasic cardBusiness;
    FMLog logger = null;
    private final String className = CardAppTradeImpl.class.getName();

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
        List<Activity> list=requestActivities(cardType, companyCode, messageHandler, serverAddress);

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
	        
	        BusinessOrder businessOrder=requestBusinessOrder(orderNo, messageHandler, serverAddress);
	        
	        this.cardBusiness.businessFinish(false);
	        return businessOrder;
	 }

}
