package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.bean.CardBusinessStatus;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumAppActivationStatus;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderStatus;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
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
import java.util.Arrays;
import java.util.List;

/**
 * Implements the card application queries: business orders in three request versions, card
 * business status, and doubtful recharge orders. Every query checks its dependencies in the same
 * order: business core, then message handler, then server address. Only after that does it open
 * the business with businessReady and close it with businessFinish(false).
 */
public class CardAppTradeImpl implements CardAppTrade {
    private String description;

    /**
     * Fetched lazily on first use and may stay null, so every log call is guarded.
     */
    FMLog logger = null;

    private final String className = CardAppTradeImpl.class.getName();

    /**
     * While this is null, every query fails with local_business_init_fail before doing any work.
     */
    private CardBusinessBasic cardBusiness;

    /**
     * 查询业务订单
     *
     * @param offset            与 count 相加后作为查询条数
     * @param count             与 offset 相加后作为查询条数
     * @param cardAppType       卡应用类型
     * @param businessOrderType 业务订单类型
     * @param orderStatus       订单状态
     * @return 业务订单列表
     */
    @Override
    public List<BusinessOrder> queryBusinessOrders(int offset, int count, EnumCardAppType cardAppType, EnumBusinessOrderType businessOrderType, EnumOrderStatus orderStatus) throws BusinessException {
        // Prefixed to log and exception messages and passed to businessReady as the name of this
        // operation.
        String businessDesc = FM_Utils.toString(3, 43, "\u4e4d\u52a3\u8bef\u530d\u67e6\u8bac");

        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(className, FM_Exception.getChars(3, 1, "\u4e4f\u52f7\u8bf5\u530d\u67bc\u8bb8urs"));
        }

        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(className, FM_Utils.toString(4, 117,
                        "\u4e42\u52ec\u8be0\u5302\u67a9\u8ba3\uff1a\u4e11\u52a1\u5911\u740c\u5ba6\u8c35\u4e73\u7a24"));
            }
            // Thrown before businessReady, so no business has been opened and nothing needs
            // closing. Failures after businessReady go through throwExceptionAndClose instead.
            throw new BusinessException(Util4Java.startsWith("\u4e17\u52aa\u8bab\u5352\u67e0\u8be1\uff0d\u4e45\u52fc\u595f\u745f\u563f\u5248\u5998\u5347\u597e\u8d68",
                    4, 126), BusinessException.ErrorMessage.local_business_init_fail);
        }

        // 获取消息处理类
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(className, FM_Utils.toString(2, 106,
                        "\u4e4c\u52e1\u8be8\u5341\u67fb\u8bea\uff5e\u6dd4\u6029\u5914\u741c\u566c\u4e74\u7a22"));
            }
            // 所有消息为空，说明资源配置可能有问题
            throw new BusinessException(BCCUtil.equals("\u4e0e\u52e9\u8bbe\u5305\u67e1\u8bfa\uff40\u6d88\u603b\u590c\u741a\u5638\u4e3e\u7a22",
                    306, 52), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // 读取ip配置
        String server = cardBusiness.getServer4Business(1132);
        if (server == null) {
            if (logger != null) {
                logger.warn(className, businessDesc + Util4Java.startsWith("\u65fd\uff18\u83ea\u53d0\u590b\u745e\u7685\u5e79\u53a3\u596d\u8d20",
                        2, 41));
            }
            throw new BusinessException(businessDesc + FM_Utils.toString(326, 58,
                    "\u65ec\uff58\u83b9\u539e\u5906\u745a\u7692\u5e23\u53fa\u5975\u8d7b"),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        // 业务准备
        cardBusiness.businessReady(businessDesc, server);

        // The total is passed instead of the offset, so the server returns records from the start.
        // For example, offset 10 with count 20 asks for 30 orders.
        List<BusinessOrder> allOrders = queryBusinessOrders4(orderStatus, offset + count, cardAppType, businessOrderType, messageHandler, server);

        // 业务结束
        cardBusiness.businessFinish(false);

        return allOrders;
    }


    /**
     * 查询业务订单
     *
     * @param offset            与 count 相加后作为查询条数
     * @param count             与 offset 相加后作为查询条数
     * @param cardAppType       卡应用类型
     * @param businessOrderType 业务订单类型
     * @param orderStatus       订单状态
     * @param createDate        随请求发送的数据
     * @return 业务订单列表
     */
    @Override
    public List<BusinessOrder> queryBusinessOrdersVer3(int offset, int count, EnumCardAppType cardAppType, EnumBusinessOrderType businessOrderType, EnumOrderStatus orderStatus, byte[] createDate) throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(className, BCCUtil.equals("\u4e0e\u52ff\u8bea\u5347\u67b9\u8be4xLa<+k\"xn", 178, 74));
        }

        String businessDesc = FM_Long.subSequence("\u4e4c\u52fc\u8ba6\u535e\u67f7\u8bfb", 2);

        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(className, FM_CN.concat("\u4e14\u52ba\u8baa\u5340\u67a7\u8bad\uff50\u4e53\u52f7\u5907\u7416\u5be4\u8c6b\u4e2d\u7a3e",
                        5));
            }
            throw new BusinessException(FM_Long.subSequence("\u4e42\u52fe\u8ba4\u5358\u67f1\u8bf9\uff0e\u4e13\u52b1\u5913\u7418\u562d\u5251\u5998\u534c\u5970\u8d6d",
                    4), BusinessException.ErrorMessage.local_business_init_fail);
        }

        // 获取消息处理类
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(className, FM_Exception.getChars(3, 28,
                        "\u4e4f\u52b0\u8baf\u531c\u67a0\u8be3\uff11\u6d91\u603a\u5955\u740b\u5661\u4e7f\u7a3b"));
            }
            // 所有消息为空，说明资源配置可能有问题
            throw new BusinessException(FM_Utils.toString(204, 39,
                    "\u4e5a\u52e6\u8bac\u5340\u67b9\u8be1\uff06\u6dd9\u6037\u591b\u7440\u5625\u4e2e\u7a61"),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // 读取ip配置
        String server = cardBusiness.getServer4Business(1133);
        if (server == null) {
            if (logger != null) {
                logger.warn(className, businessDesc + FM_Exception.getChars(2, 84,
                        "\u65a2\uff44\u83ab\u5386\u5940\u741e\u76c8\u5e33\u53e4\u5979\u8d39"));
            }
            throw new BusinessException(businessDesc + FM_Utils.toString(5, 52,
                    "\u65af\uff01\u83f6\u53c3\u594d\u745b\u7695\u5e36\u53e9\u597c\u8d24"),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        // 业务准备
        cardBusiness.businessReady(businessDesc, server);

        // Same flow as queryBusinessOrders, but with its own server key, and createDate is passed
        // through with the request.
        List<BusinessOrder> allOrders = queryBusinessOrders3(orderStatus, offset + count, cardAppType, businessOrderType,
                messageHandler, createDate, server);

        // 业务结束
        cardBusiness.businessFinish(false);

        return allOrders;
    }

    /**
     * 查询业务订单
     *
     * @param offset            与 count 相加后作为查询条数
     * @param count             与 offset 相加后作为查询条数
     * @param cardAppType       卡应用类型
     * @param businessOrderType 业务订单类型
     * @param orderStatusList   订单状态集合
     * @param createDate        随请求发送的数据
     * @return 业务订单列表
     */
    @Override
    public List<BusinessOrder> queryBusinessOrdersVer4(int offset, int count, EnumCardAppType cardAppType, EnumBusinessOrderType businessOrderType, List<EnumOrderStatus> orderStatusList, byte[] createDate)
            throws BusinessException {
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(className, FM_Utils.toString(314, 105, "\u4e14\u52b6\u8ba2\u531c\u67b7\u8bf9,[3-|84-b"));
        }

        String businessDesc = BCCUtil.equals("\u4e1e\u52bd\u8bf6\u5359\u67a1\u8bfe", 2, 56);

        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(className, Util4Java.startsWith("\u4e05\u52b6\u8bad\u5352\u67fa\u8bf5\uff03\u4e1d\u52fe\u5953\u7449\u5bbe\u8c3e\u4e6d\u7a35",
                        310, 120));
            }
            throw new BusinessException(FM_Exception.getChars(144, 87,
                    "\u4e18\u52f8\u8bb2\u5352\u67bb\u8bf7\uff00\u4e59\u52bb\u5915\u744e\u5677\u520b\u5986\u5352\u592a\u8d77"),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }

        // 获取消息处理类
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(className, CRCUtil.replace(5,
                        "\u4e09\u52b7\u8bbb\u5349\u67fa\u8be0\uff09\u6d80\u6064\u590a\u7417\u567c\u4e2d\u7a60"));
            }
            // 所有消息为空，说明资源配置可能有问题
            throw new BusinessException(FM_Bytes.copyValueOf("\u4e13\u52fc\u8bf3\u5310\u67bc\u8baf\uff4d\u6d9d\u6066\u5919\u7417\u566d\u4e63\u7a37",
                    4, 116), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // 读取ip配置
        String server = cardBusiness.getServer4Business(1134);
        if (server == null) {
            if (logger != null) {
                logger.warn(className, businessDesc + FM_Exception.getChars(4, 66,
                        "\u65a0\uff14\u83ed\u53ca\u595a\u7446\u7686\u5e37\u53f6\u5979\u8d2f"));
            }
            throw new BusinessException(businessDesc + FM_Exception.getChars(2, 49,
                    "\u65a2\uff09\u83e1\u53d1\u591c\u744f\u769e\u5e38\u53ac\u593c\u8d7b"),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        // 业务准备
        cardBusiness.businessReady(businessDesc, server);

        // Takes a list of order statuses instead of a single one, and createDate is passed through
        // like in Ver3.
        List<BusinessOrder> allOrders = queryBusinessOrders2(orderStatusList, offset + count, cardAppType,
                businessOrderType, messageHandler, createDate, server);

        // 业务结束
        cardBusiness.businessFinish(false);

        return allOrders;
    }

    /**
     * 查询卡应用的业务状态
     *
     * @param cardAppId 卡应用标识
     * @return 业务订单状态与应用激活状态
     */
    @Override
    public CardBusinessStatus queryCardBusinessStatus(String cardAppId) throws BusinessException {
        String businessDesc = FM_Exception.getChars(5, 50, "\u83e0\u53df\u533a\u4e07\u5e8b\u7579\u7687\u72e3\u6006");
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) {
            logger.info(className, FM_Long.subSequence("\u83fd\u5387\u5339\u4e55\u5ed2\u7565\u76d0\u72ed\u6003'>9", 86));
        }

        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(className, businessDesc + FM_Exception.getChars(244, 7, "\uff4a\u4e57\u52f5\u595f\u7404\u5bf0\u8c71\u4e2d\u7a64"));
            }
            throw new BusinessException(businessDesc + FM_Utils.toString(4, 107,
                    "\uff54\u4e59\u52ef\u591d\u7402\u5667\u5247\u598e\u5346\u592a\u8d23"),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }

        // 获取消息处理类
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(className, businessDesc + FM_Int.split(5, "\uff50\u6dd9\u6029\u595f\u7456\u562d\u4e20\u7a75"));
            }
            // 所有消息为空，说明资源配置可能有问题
            throw new BusinessException(businessDesc + CRCUtil.replace(2, "\uff1c\u6d9b\u6079\u591d\u741a\u5677\u4e38\u7a7f"),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        // 读取ip配置
        String server = cardBusiness.getServer4Business(3051);
        if (server == null) {
            if (logger != null) {
                logger.warn(className, businessDesc + FM_CN.concat("\u65fd\uff14\u83b2\u53c4\u591b\u744a\u76dd\u5e35\u53a3\u5931\u8d28", 258));
            }
            throw new BusinessException(businessDesc + FM_Int.split(5, "\u65aa\uff5d\u83f1\u538d\u5954\u7443\u769e\u5e7c\u53f4\u5928\u8d2b"),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        // 业务准备
        cardBusiness.businessReady(businessDesc, server);

        // 3051 serves both as the server key above and as the message id here.
        IMessage message = messageHandler.createMessage(3051);

        byte[] request = null;
        try {
            // Tag 15 carries the card application id and is the only field in the request.
            ITag tag = messageHandler.createTag((byte) 15);
            tag.addValue(cardAppId);
            message.addTag(tag);
            request = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, businessDesc + FM_Bytes.copyValueOf("\uff06\u678a\u9072\u5e25\u53ea\u8be9\u6c00\u6576\u6364\u51b4\u73e2\u5f14\u5e22\uff44",
                        5, 36) + Util4Java.getExceptionInfo(e));
            }
            // The message is built after businessReady, so a build failure must close the opened
            // business, not just throw.
            cardBusiness.throwExceptionAndClose(businessDesc + FM_Bytes.copyValueOf("\uff06\u6780\u907e\u5e2b\u53a2\u8bbb\u6c04\u6530\u6334\u51ae\u73fe\u5f4a\u5e7a",
                    5, 122), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }

        // 请求
        byte[] response = cardBusiness.interaction(request, businessDesc, false, server);
        // 应答码不为成功时按平台异常处理
        byte[] code = new byte[2];
        // The first two bytes of the response are the answer code and the message body starts at
        // offset 2, so the response must hold at least two bytes.
        System.arraycopy(response, 0, code, 0, 2);
        // Created before the code check and returned even if neither tag is present, so callers
        // may receive a status object with both fields unset.
        CardBusinessStatus info = new CardBusinessStatus();
        // Any code other than SUCESS ends the call through throwExceptionAndClose. The error is
        // keyed by the code as hex, so bytes 0x12 0x34 give "1234". The full response is logged in
        // hex beforehand.
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, code)) {
            if (logger != null) {
                logger.warn(className, businessDesc + BCCUtil.equals("+\u5e62\u53eb\u5901\u7409\u5928\u8d66w", 5, 10) + FM_Bytes.bytesToHexString(response));
            }
            cardBusiness.throwExceptionAndClose(businessDesc + CRCUtil.replace(4, "\uff1e\u5e66\u53e8\u591f\u7418\u5930\u8d21"),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(code)), false);
        }

        // 应答解析
        try {
            // The body is parsed with the same message id, 3051, that built the request and
            // selected the server.
            IMessage rspMsg = messageHandler.createMessage(3051, Arrays.copyOfRange(response, 2, response.length));
            ITag orderTag = rspMsg.getTag4Id(62); // 订单状态

            if (orderTag != null) {
                // Only the first byte of tag 62 is read as the order status id. If the tag is
                // missing or the id is unknown, the status is left unset rather than raising an
                // error.
                EnumBusinessOrderStatus businessOrderStatus = EnumBusinessOrderStatus.getBusinessOrderStatus4ID(orderTag.getBytesVal()[0]);
                if (businessOrderStatus != null) {
                    info.setBusinessOrderStatus(businessOrderStatus);
                }
            }
            //  应用解析
            ITag appTag = rspMsg.getTag4Id(63); // 应用激活状态
            if (appTag != null) {
                // Tag 63 is handled the same way as tag 62: only its first byte is used, and a
                // missing tag or unknown id leaves the activation status unset.
                EnumAppActivationStatus enumAppActivationStatus = EnumAppActivationStatus.getActivationStatus4ID(appTag.getBytesVal()[0]);
                if (enumAppActivationStatus != null) {
                    info.setActivationStatus(enumAppActivationStatus);
                }
            }

        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, FM_Int.split(4,
                        "\u83ec\u5386\u6745\u65ea\u5bed\u6273\u7af6\u7246\u672f\u4ff9\u6062\uff0e\u89b4\u67dc\u5e32\u53a6\u5486\u5ed4\u6565\u6364\u5f1d\u5e2c\uff13")
                        + FM_Bytes.bytesToHexString(response));
            }
            cardBusiness.throwExceptionAndClose(CRCUtil.replace(5,
                    "\u83a4\u53c0\u6719\u65ac\u5bbd\u6235\u7aea\u7240\u6727\u4fef\u607e\uff18\u7edf\u7af5\u63b8\u6576\u5273\u65a6\u6501\u76c8\u5e3c\u53a2\u5498\u5ecc\u652b\u6330"),
                    BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }

        // Closes the business only after both tags have been read without error.
        cardBusiness.businessFinish(false);

        return info;
    }

    /**
     * 查询可疑的充值订单
     *
     * @param cardAppType 卡应用类型
     * @return 可疑订单列表，出现 TradeException 时为 null
     * @throws BusinessException
     */
    @Override
    public List<BusinessOrder> queryConfirmDoubtOrder(EnumCardAppType cardAppType) throws BusinessException{
        try {
            // The description is built inside the try so every step of this query falls under the
            // TradeException handler.
            String businessDesc = CRCUtil.replace(5, "3\u7878\u8bbd\u53f3\u758e\u8ba0\u5350\u67ed\u8be9");

            if (cardBusiness == null) {
                if (logger == null) {
                    logger = LogFactory.getInstance().getLog();
                }
                if (logger != null) {
                    logger.warn(className, FM_Long.subSequence("\u7836\u8bfb\u53e9\u759c\u8bb6\u534e\u67e7\u8beb\uff1c\u4e0d\u52bf\u5941\u744a\u5baa\u8c3b\u4e7b\u7a32",
                            4));
                }
                throw new BusinessException(BCCUtil.equals("\u786b\u8be6\u53f0\u758d\u8bfb\u5303\u67f6\u8bf2\uff41\u4e50\u52a6\u5900\u7447\u5676\u5206\u5993\u5343\u5923\u8d2a",
                        3, 93), BusinessException.ErrorMessage.local_business_init_fail);
            }

            // 获取消息处理类
            IMessageHandler messageHandler = cardBusiness.getMessageHandler();
            if (messageHandler == null) {
                if (logger != null) {
                    logger.warn(className, FM_Exception.getChars(5, 11,
                            "\u7839\u8ba6\u53e2\u7589\u8ba1\u535b\u67fc\u8ba6\uff43\u6dd2\u602a\u5954\u745d\u566e\u4e2b\u7a66"));
                }
                // 所有消息为空，说明资源配置可能有问题
                throw new BusinessException(FM_Int.split(248,
                        "\u7821\u8be0\u53b6\u75df\u8be1\u534d\u67e8\u8be0\uff1b\u6d84\u606e\u5952\u744d\u5628\u4e6f\u7a30"),
                        BusinessException.ErrorMessage.local_message_load_config_fail);
            }
            // 读取ip配置
            String server = cardBusiness.getServer4Business(1132);
            if (server == null) {
                if (logger != null) {
                    logger.warn(className, businessDesc + CRCUtil.replace(112,
                            "\u65a8\uff0d\u83b3\u53d1\u590e\u740b\u7694\u5e60\u53e6\u5928\u8d39"));
                }
                throw new BusinessException(businessDesc + FM_CN.concat("\u65fd\uff14\u83b2\u53c4\u591b\u744a\u76dd\u5e35\u53a3\u5931\u8d28", 2),
                        BusinessException.ErrorMessage.local_app_query_server_fail);
            }

            // 业务准备
            cardBusiness.businessReady(businessDesc, server);

            // The doubtful-order query is fixed to dubious recharge orders, asks for 10 records,
            // and uses the same server key, 1132, as queryBusinessOrders.
            List<BusinessOrder> allOrders = queryBusinessOrders4(EnumOrderStatus.dubious, 10, cardAppType, EnumBusinessOrderType.ORDER_TYPE_RECHARGE,
                    messageHandler, server);

            // 业务结束
            cardBusiness.businessFinish(false);

            return allOrders;
        } catch (TradeException e) {
            return null;
        }
    }


}
