package cn.com.melrevik.tsm.business.core;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.Product;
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

public class CardAppTradeImpl implements CardAppTrade {

    FMLog logger = null;
    private final String className = CardAppTradeImpl.class.getName();
    private String appId;
    private CardBusinessBasic cardBusiness;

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

}
