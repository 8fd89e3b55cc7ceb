package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;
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
import java.util.Arrays;

public class CardAppTradeImpl implements CardAppTrade {

    private CardBusinessBasic cardBusiness;
    private String appId;

    FMLog logger = null;
    private final String className = CardAppTradeImpl.class.getName();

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

        order = createActivationOrder(OrderSource, type.getId(), umId, actCode, imessageHandler, address);

        cardBusiness.businessFinish(false);

        return order;
    }

}
