package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.PasswordPrompt;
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

public class CardAppTradeImpl implements CardAppTrade {
    private String label;
    FMLog logger = null;
    private final String className = CardAppTradeImpl.class.getName();
    private CardBusinessBasic cardBusiness;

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

            byte[] encAppCardData = queryCardData(messageHandler,dstServer,opType,deviceNumber);
            cardBusiness.businessReady(header,dstServer);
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
}
