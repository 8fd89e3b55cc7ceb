package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.script.bean.ApduReponseList;
import cn.com.melrevik.script.bean.ApduRequest;
import cn.com.melrevik.script.bean.ApduRequestList;
import cn.com.melrevik.script.exception.FMScriptHandleException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.BusinessOrder;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.enums.EnumBusinessOrderType;
import cn.com.melrevik.tsm.business.enums.EnumCardAppType;
import cn.com.melrevik.tsm.business.enums.EnumCardIoType;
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

    private final List<BusinessOrder> queryBusinessOrders2(List<EnumOrderStatus> businessOrderStatuss
            , int begin, EnumCardAppType cardAppType, EnumBusinessOrderType businessOrderType,
                                                           IMessageHandler messageHandler
            , byte[] cardNo, String businessId) throws BusinessException {
        byte[] req = null;
        try {
            IMessage imessage = messageHandler.createMessage(0x46c);
            if (businessOrderStatuss != null && businessOrderStatuss.size() > 0) {
                byte[] bosArr = new byte[businessOrderStatuss.size()];
                for (int i = 0; i < businessOrderStatuss.size(); i++) {
                    EnumOrderStatus os = businessOrderStatuss.get(i);
                    if (os != null) {
                        bosArr[i] = (byte) os.getId();
                    }
                }
                ITag tag0x5C = messageHandler.createTag((byte) 92);
                tag0x5C.addValue(bosArr);
                imessage.addTag(tag0x5C);
            }

            ITag tag0x26 = messageHandler.createTag((byte) 38);
            tag0x26.addValue(begin);
            imessage.addTag(tag0x26);

            if (cardAppType != null) {
                ITag tag0x0E = messageHandler.createTag((byte) 14);
                tag0x0E.addValue(cardAppType.getId());
                imessage.addTag(tag0x0E);
            }

            ITag tag0x65 = messageHandler.createTag((byte) 101);
            tag0x65.addValue(EnumOrderType.BUSINESS.getId());
            imessage.addTag(tag0x65);

            if (businessOrderType != null) {
                ITag tag0x48 = messageHandler.createTag((byte) 72);
                tag0x48.addValue(businessOrderType.getId());
                imessage.addTag(tag0x48);
            }

            if (cardNo != null && cardNo.length > 0) {
                ITag tagB4 = messageHandler.createTag((byte) 0xB4);
                tagB4.addValue(cardNo);
                imessage.addTag(tagB4);
            }

            req = imessage.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, CRCUtil.replace(2,
                        "\u4e0a\u52b2\u8bb4\u534c\u67f9\u8bfd\u65f4)\u678c\u902b\u5e7d\u53e1\u8be3\u6c55\u656a\u6373\u51ba\u73f3\u5f44\u5e71\uff56")
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf(
                    "\u4e0b\u52b3\u8bb1\u5341\u67f0\u8bf4\u65e14\u679d\u903a\u5e68\u53ec\u8bea\u6c5c\u656f\u636e\u51fb\u73b2\u5932\u8d21",
                    140, 1), BusinessException
                    .ErrorMessage.local_message_message_handle_exception, false);
        }
        byte[] res = cardBusiness.interaction(req, FM_Exception.getChars(5, 119, "\u4e4d\u52ef\u8be7\u5309\u67b6\u8ba8\u65b7"),
                false, businessId);
        byte[] respCode = Arrays.copyOf(res, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
            if (logger != null) {
                logger.error(className, FM_Exception.getChars(298, 89,
                        "\u4e06\u52f4\u8bec\u5352\u67e5\u8bbb\u65e4\uff07\u5e37\u53ed\u54db\u5edb\u9551\u8bee\u5497\u5ec7\u780d?~")
                        + FM_Bytes.bytesToHexString(res));
            }
            cardBusiness.throwExceptionAndClose(FM_Int.split(266,
                    "\u4e1b\u52f7\u8be9\u5315\u67b0\u8ba8\u65e9\uff18\u5e7a\u53ee\u5917\u740e\u596c\u8d77"),
                    BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), true);
        }
        List<BusinessOrder> bos = new ArrayList<BusinessOrder>();
        try {
            IMessage res4Message = messageHandler
                    .createMessage(0x46c, Arrays.copyOfRange(res, 2, res.length));
            ITag t1B = res4Message.getTag4Id(27);
            if (t1B == null) {
                if (logger != null) {
                    logger.warn(className, FM_Exception.getChars(320, 116,
                            "\u4e08\u52a7\u8bb8\u535b\u67e7\u8bb4\u65bcr\u5e21\u53b6\u6cbb\u6707\u4e18\u52b7\u8ba8\u530b\u8be2\u5f13"));
                }
                return bos;
            }
            ITag[] its = t1B.getItemTags();
            if (its != null && its.length >= 1) {
                for (ITag temp : its) {
                    if (temp == null) {
                        continue;
                    }
                    BusinessOrder bo = BusinessOrder.fromTag(temp);
                    if (bo == null) {
                        continue;
                    }
                    bos.add(bo);
                }
            } else {
                if (logger != null) {
                    logger.warn(className, FM_CN.concat(
                            "\u4e14\u52ba\u8baa\u5340\u67a7\u8bad\u65aae\u5e25\u53f3\u4e0a\u52bc\u8ba8\u5227\u9682\u5459\u4e64\u7a31",
                            5));
                }
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, CRCUtil.replace(1,
                        "\u4e15\u52b3\u8bb7\u534d\u67fe\u8bfc\u65f7\uff08\u89e4\u679a\u5e7e\u53e0\u54de\u5e82\u6569\u6372\u5f1d\u5e7a\uff5f")
                        + FM_Bytes.bytesToHexString(res));
            }
            cardBusiness.throwExceptionAndClose(FM_Utils.toString(72, 80,
                            "\u4e06\u52ad\u8bfe\u5359\u67b9\u8bae\u65ea\uff40\u89ff\u679c\u5e2f\u53fc\u5491\u5ed8\u656c\u6322\u592d\u8d29")
                    , BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        return bos;
    }

    private final boolean executeCardScript(byte[] order
            , byte[] cardNo, IMessageHandler messageHandler,
                                            String businessId) throws BusinessException {
        final String prefixException = FM_Int.split(168, "\u537e\u4e1e\u5e9d\u7576\u575b\u5b10");
        ApduHandler apduHandler = cardBusiness.getApduHandler();
        if (apduHandler == null) {
            if (logger != null) {
                logger.error(className, prefixException
                        + FM_Long.subSequence("\u65a0\uff51E[VL\u5904\u7401\u5666\u4e2f\u7a66", 2));
            }
            cardBusiness.throwExceptionAndClose(prefixException + FM_Int.split(250,
                    "\u65a7\uff4a\u8bac\u5118\u5242\u6378\u536e\u7680\u8ba6\u95e0\u65ba\u5f57e\r\u001a\rnXMC<"),
                    BusinessException.ErrorMessage
                    .local_business_apdu_handler_null, false);
        }
        if (apduHandler.isConnect()) {
            if (logger != null) {
                logger.error(className, prefixException
                        + FM_Int.split(82, "\u65bf\uff12RXYG\u5903\u745a\u5639\u6b25\u5f82"));
            }
            cardBusiness.throwExceptionAndClose(prefixException
                    + FM_Long.subSequence("\u65a0\uff51E[VL\u5904\u7401\u5666\u6b76\u5fc5", 2),
                    BusinessException.ErrorMessage
                    .local_business_apdu_handler_busying, false);
        } else {
            if (!apduHandler.connect()) {
                if (logger != null) {
                    logger.error(className, prefixException
                            + BCCUtil.equals("\u65f8\uff4c\u8f8c\u63a1\u5337\u5939\u8d3f", 268, 50));
                }
                cardBusiness.throwExceptionAndClose(prefixException
                                + Util4Java.startsWith("\u65a5\uff40\u8f9b\u63fb\u5336\u5961\u8d6c", 234, 121)
                        , BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
        }
        byte[] req = null;
        ITag tag0xA6 = null;
        ITag tag0xA7 = null;
        ITag tag0xA1 = null;
        IMessage reqMess = messageHandler.createMessage(3011);
        try {
            ITag tag0x11 = messageHandler.createTag((byte) 0x11);
            tag0x11.addValue(order);
            reqMess.addTag(tag0x11);
            ITag tag0x0F = messageHandler.createTag((byte) 0x0F);
            byte[] bt0x0F = null;
            if (cardNo == null || cardNo.length < 1) {
                bt0x0F = new byte[8];
            } else {
                bt0x0F = cardNo;
            }
            tag0x0F.addValue(FM_Bytes.bytesToHexString(bt0x0F));
            reqMess.addTag(tag0x0F);
            ITag tag0x2F = messageHandler.createTag((byte) 0x2F);
            if (ApduHandler.ApduHandlerType.NFC == apduHandler.getApduHandlerType()) {
                tag0x2F.addValue(EnumCardIoType.CARD_IO_TYPE_OUT.getId());
            } else if (ApduHandler.ApduHandlerType.BLUETOOTH == apduHandler.getApduHandlerType()) {
                tag0x2F.addValue(EnumCardIoType.CARD_IO_TYPE_OUT.getId());
            } else {
                tag0x2F.addValue(EnumCardIoType.CARD_IO_TYPE_IN.getId());
            }
            reqMess.addTag(tag0x2F);
            req = reqMess.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, prefixException + FM_Utils.toString(5, 120,
                        "\u65af\uff5d\u67cd\u9061\u5e2a\u53a1\u8bbe\u6c03\u6569\u637f\u5f0b\u5e39\uff03") + Util4Java
                        .getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(prefixException
                            + Util4Java.startsWith("\u65ef\uff45\u679d\u9029\u5e2a\u53f9\u8bae\u6c0b\u6569\u6327\u5928\u8d2c",
                            272, 80)
                    , BusinessException.ErrorMessage.local_message_message_handle_exception, true);
        }
        byte[] res = cardBusiness.interaction(req, prefixException, true, businessId);
        byte[] respCode = Arrays.copyOf(res, 2);
        ApduRequestList orl = null;
        // The platform keeps sending APDU scripts for the card until it answers with another code
        do {
            if (Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, respCode)) {
                try {
                    IMessage res4Message = messageHandler.createMessage(res);
                    tag0xA6 = res4Message.getTag4Id(-90);
                    tag0xA7 = res4Message.getTag4Id(-89);
                    tag0xA1 = res4Message.getTag4Id(-95);
                } catch (FMCommunicationMessageException e) {
                    if (logger != null) {
                        logger.error(className, BCCUtil.equals(
                                "\u5366\u4e5c\u5e91\u757c\u574b\uff1e\u89a2\u6780\u5e2c\u53be\u54d0\u5ed8\u51e1\u73ba\u5f5b\u5e30mf",
                                5, 79) + Util4Java.getExceptionInfo(e));
                    }
                    cardBusiness.throwExceptionAndClose(Util4Java.startsWith(
                            "\u5370\u4e16\u5ed3\u753a\u5715\u5b10\uff1f\u89fd\u67d9\u5e67\u53ef\u5487\u5e81\u5971\u8d6e",
                            136, 43), BusinessException.ErrorMessage.local_message_message_handle_exception, true);
                }
                if (tag0xA1 == null) {
                    if (logger != null) {
                        logger.error(className, FM_Long.subSequence(
                                "\u532b\u4e5b\u5ecc\u7577\u570e\u5b55\uff18\u5e68\u53f2\u54c4\u5e84\u6567\u6370\u65a5\u622b\u881f\u8140\u676d\uff40\u000eg\uff54",
                                246));
                    }
                    cardBusiness.throwExceptionAndClose(Util4Java.startsWith(
                            "\u536b\u4e56\u5e9a\u7528\u575a\u5b5c\uff5a\u5e3b\u53ea\u5481\u5e8a\u6560\u632c\u65f4\u6261\u8814\u8110\u6770",
                            1, 82), BusinessException.ErrorMessage.local_message_message_handle_exception, true);
                }
                orl = new ApduRequestList();
                try {
                    orl.fromTag(tag0xA1);
                    ApduReponseList bp = this.cardBusiness.getScriptHandler().execute(orl);
                    if (bp == null || bp.size() < 1) {
                        if (logger != null) {
                            logger.error(className, Util4Java.startsWith(
                                    "\u536d\u4e1c\u5ed4\u7522\u571c\u5b06\uff04\u8108\u6770\u6261\u885c\u7e89\u6798\u4e34\u7a22",
                                    3, 42));
                        }
                        cardBusiness.throwExceptionAndClose(Util4Java.startsWith(
                                        "\u536a\u4e0c\u5ed5\u7574\u575f\u5b4a\uff01\u8152\u676f\u6239\u8855\u5925\u8d6a",
                                        2, 27)
                                , BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                    }
                    IMessage execCard = messageHandler.createMessage(0x2329);
                    execCard.addTag(tag0xA6);
                    execCard.addTag(tag0xA7);
                    execCard.addTag(bp.toTag4A3());
                    req = execCard.toBytes();
                } catch (FMCommunicationMessageException e) {
                    if (logger != null) {
                        logger.error(className, BCCUtil.equals(
                                "\u5364\u4e43\u5e99\u7579\u571d\u5b01\uff11\u5e32\u53f5\u5484\u5e99\u6521\u637b\u89ba\u678d\u51fb\u73f5\u5f0b\u5e75+u",
                                3, 68) + Util4Java
                                .getExceptionInfo(e));
                    }
                    cardBusiness.throwExceptionAndClose(FM_Utils.toString(4, 39,
                            "\u5339\u4e15\u5ed2\u7565\u571c\u5b43\uff4e\u5e7a\u53e0\u549a\u5eca\u6575\u6322\u89b0\u678a\u5970\u8d6d"),
                            BusinessException.ErrorMessage.local_message_message_handle_exception, true);
                } catch (FMScriptHandleException e) {
                    if (logger != null) {
                        logger.error(className, CRCUtil.replace(6,
                                "\u5375\u4e1d\u5e8e\u7535\u5708\u5b5b\uff0a\u8113\u6720\u6268\u885e\u51ef\u73a8\u5f19\u5e26\uff5b")
                                + Util4Java
                                .getExceptionInfo(e));
                    }
                    cardBusiness.throwExceptionAndClose(FM_CN.concat(
                            "\u5322\u4e5a\u5ec9\u7522\u571f\u5b5c\uff1d\u8104\u6767\u623f\u8809\u5963\u8d7a",
                            90), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                }
                res = cardBusiness.interaction(req, FM_Int.split(292, "\u537a\u4e1a\u5e91\u7572\u5747\u5b1c\u65af"),
                        true, businessId);
                respCode = Arrays.copyOf(res, 2);
            } else {
                this.cardBusiness.businessFinish(true);
                if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
                    return true;
                }
                if (Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, respCode)) {
                    return true;
                }
                if (orl != null) {
                    for (ApduRequest ar : orl.getApduRequests()) {
                        if (ar == null || ar.getApdu() == null) {
                            continue;
                        }
                        if (ar.getApdu().length >= Constants.Command.UPDATE_VALID_DATE.length && Arrays.equals(Constants.Command
                                .UPDATE_VALID_DATE, Arrays.copyOf(ar.getApdu(), Constants.Command.UPDATE_VALID_DATE.length))) {
                            return true;
                        }
                    }
                }
                if (logger != null) {
                    logger.error(className, prefixException + FM_Utils.toString(1, 59,
                            "\u65a3\uff1cc\u570e\u5b19\u5201\u599c\u5304d\u5e7b\u53b3\u5493\u5e8d\u954d\u8be0\u5487\u5e91\u7841!v")
                            + FM_Bytes
                            .bytesToHexString(respCode));
                }
                cardBusiness.throwExceptionAndClose(prefixException
                                + FM_Int.split(3, "\u65ac\uff43\u5e37\u53a9\u594a\u7445\u5929\u8d28")
                        , BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(respCode)), false);
                return true;
            }
        } while (true);
    }

    private final byte[] queryCardData(IMessageHandler messageHandler, String businessId, int order, byte[] cardno) throws BusinessException {
        final String prefixException = Util4Java.startsWith("\u77e3\u79dd\u5377\u4e50\u52ff\u649f\u4f5a", 5, 20);
        byte[] req = null;
        IMessage reqMess = messageHandler.createMessage(3101);
        try {
            ITag tag0xc2 = messageHandler.createTag((byte) 0xc2);
            tag0xc2.addValue(order);
            reqMess.addTag(tag0xc2);
            if (cardno != null) {
                ITag tag0xc3 = messageHandler.createTag((byte) 0xc3);
                tag0xc3.addValue(cardno);
                reqMess.addTag(tag0xc3);
            }
            req = reqMess.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, prefixException + FM_Exception.getChars(4, 110,
                        "\uff5a\u67c0\u9072\u5e33\u53fe\u8beb\u6c48\u6528\u6328\u51ae\u73f2\u5f12\u5e266")
                        + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(prefixException
                            + BCCUtil.equals("\uff0a\uff41\u67d0\u903b\u5e71\u53f9\u8ba7\u6c15\u656e\u636b\u593d\u8d76",
                            4, 103)
                    , BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        byte[] res = cardBusiness.interaction(req, prefixException, false, businessId);
        byte[] respCode = Arrays.copyOf(res, 2);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
            if (logger != null) {
                logger.error(className, prefixException
                        + FM_Long.subSequence("\uff5a\u5e2e\u53f4\u54c6\u5e86\u9500\u8bef\u54ca\u5e9a\u7814&c", 2)
                        + FM_Bytes.bytesToHexString(res));
            }
            cardBusiness.throwExceptionAndClose(prefixException
                            + FM_Exception.getChars(2, 67, "\uff58\u5e64\u53aa\u5919\u7406\u5972\u8d23")
                    , BusinessException.ErrorMessage.local_message_platform_business_handle_fail, true);
        }
        byte[] result = new byte[1];
        try {
            IMessage res4Message = messageHandler
                    .createMessage(3101
                            , Arrays.copyOfRange(res, 2, res.length));
            ITag tag0xc3 = res4Message.getTag4Id(-61);
            if (tag0xc3 == null) {
                if (logger != null) {
                    logger.warn(className, prefixException
                            + FM_CN.concat("\uff02\u5e68\u53f8\u54d8\u5ed6\u65af\u652c\u6327", 5));
                }
                return result;
            }
            result = tag0xc3.getBytesVal();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, prefixException
                        + BCCUtil.equals("\uff0a\u89a7\u6792\u5e33\u53ae\u54d1\u5ece\u6568\u6338\u5f16\u5e6a\uff0a",
                        4, 62) + FM_Bytes
                        .bytesToHexString(res));
            }
            cardBusiness.throwExceptionAndClose(prefixException
                            + FM_Long.subSequence("\uff5b\u89bd\u6795\u5e7f\u53e3\u54d7\u5e95\u6578\u6361\u5927\u8d38", 3)
                    , BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        return result;
    }

}
