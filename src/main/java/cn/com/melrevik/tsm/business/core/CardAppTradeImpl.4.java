package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.Activity;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.PayOrder;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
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
 * @description 安全单元业务逻辑实现
 */
public class CardAppTradeImpl implements CardAppTrade {
    //业务产品Id
    private String appId;
    //日志打印
    FMLog logger = null;
    //当前类
    private final String className = CardAppTradeImpl.class.getName();
    //SDK安全单元基本业务
    private CardBusinessBasic cardBusiness;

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
}
