package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.MainOrder;
import cn.com.melrevik.tsm.business.bean.Product;
import cn.com.melrevik.tsm.business.bean.TicketOperateResult;
import cn.com.melrevik.tsm.business.constants.Constants;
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
import java.util.Arrays;

public class CardAppTradeImpl implements CardAppTrade {

    FMLog logger = null;

    private String appId;

    private final String className = CardAppTradeImpl.class.getName();

    private CardBusinessBasic cardBusiness;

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

}
