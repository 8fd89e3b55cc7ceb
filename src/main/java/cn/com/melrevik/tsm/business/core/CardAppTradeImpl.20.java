package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.Product;
import cn.com.melrevik.tsm.business.bean.TerminalBackInfo;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumResultsSortType;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>CardAppTrade的实现</p>
 */
public class CardAppTradeImpl implements CardAppTrade {

    /**
     * The logger is fetched lazily on first use and may still be null afterwards, so every log
     * call is guarded.
     */
    FMLog logger = null;

    private final String className = CardAppTradeImpl.class.getName();

    private String appId;
    // 其他业务的交互实现
    private CardBusinessBasic cardBusiness;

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

}
