package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.script.ApduHandler;
import cn.com.melrevik.script.bean.ApduReponseList;
import cn.com.melrevik.script.bean.ApduRequestList;
import cn.com.melrevik.script.exception.FMScriptHandleException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.card.CardManagerFactory;
import cn.com.melrevik.tsm.business.card.base.CardManager;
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

public class CardAppTradeImpl implements CardAppTrade {

    FMLog logger = null;

    private final String className = CardAppTradeImpl.class.getName();

    @Override
    public byte[] getAppNo(EnumCardAppType type)
            throws BusinessException {

        if (logger == null)
            logger = LogFactory.getInstance().getLog();

        if (logger != null)
            logger.info(className, CRCUtil.replace(3, ""));

        CardManager cardManager = CardManagerFactory.instance().getCardManager(type);

        if (cardManager == null) {
            if (logger != null)
                logger.warn(className, BCCUtil.equals("", 5, 51));
            return null;
        }

        ApduHandler handler = cardBusiness.getApduHandler();

        if (handler == null) {
            if (logger != null)
                logger.error(className, BCCUtil.equals("", 2, 63));

            cardBusiness.throwExceptionAndClose(FM_Exception.getChars(4, 21, ""),
                    BusinessException.ErrorMessage.local_business_apdu_handler_null, false);
        }

        if (handler.isConnect()) {
            if (logger != null)
                logger.error(className, CRCUtil.replace(208, ""));

            cardBusiness.throwExceptionAndClose(CRCUtil.replace(2, ""),
                    BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
            if (!handler.connect()) {
                if (logger != null)
                    logger.error(className, BCCUtil.equals("", 1, 35));

                cardBusiness.throwExceptionAndClose(FM_Int.split(316, ""),
                        BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
        }

        byte[] appNo = null;

        cardManager.setApduHandler(handler);

        try {
            appNo = cardManager.getAppNo();
        } catch (BusinessException be) {
            if (logger != null)
                logger.error(className, Util4Java.startsWith("", 2, 13));
            cardBusiness.throwExceptionAndClose(FM_Exception.getChars(208, 65, ""),
                    BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
        } finally {
            handler.close();
        }

        return appNo;
    }

    private CardBusinessBasic cardBusiness;

    @Override
    public int doUnsolvedOrder(byte[] orderId, byte[] cardAppId) throws BusinessException {
        if (logger != null)
            logger.warn(className, FM_Utils.toString(1, 13, ""));

        String tms_transaction_id = Util4Java.startsWith("", 2, 55);

        if (logger == null)
            logger = LogFactory.getInstance().getLog();

        if (logger != null)
            logger.info(className, FM_Bytes.copyValueOf("", 3, 65));

        //////////////////////////////////////
        // 步骤1 手机getServer
        if (cardBusiness == null) {
            if (logger != null)
                logger.warn(className, FM_Int.split(2, ""));
            throw new BusinessException(BCCUtil.equals("", 5, 71),
                    BusinessException.ErrorMessage.local_business_init_fail);
        }

        IMessageHandler messageHandler = cardBusiness.getMessageHandler();

        if (messageHandler == null) {
            if (logger != null)
                logger.warn(className, FM_CN.concat("", 216));
            throw new BusinessException(BCCUtil.equals("", 192, 89),
                    BusinessException.ErrorMessage.local_message_load_config_fail);
        }

        ApduHandler handler = cardBusiness.getApduHandler();

        if (handler == null) {
            if (logger != null)
                logger.warn(className, Util4Java.startsWith("", 6, 29));
            throw new BusinessException(FM_Bytes.copyValueOf("", 106, 27), BusinessException.ErrorMessage.local_business_apdu_handler_null);
        }
        if (handler.isConnect()) {
            if (logger != null)
                logger.error(className, FM_Int.split(5, ""));
            cardBusiness.throwExceptionAndClose(FM_Int.split(3, ""),
                    BusinessException.ErrorMessage.local_business_apdu_handler_busying, false);
        } else {
            if (!handler.connect()) {
                if (logger != null)
                    logger.error(className, FM_Exception.getChars(5, 91, ""));

                cardBusiness.throwExceptionAndClose(
                        Util4Java.startsWith("", 2, 103),
                        BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
            }
        }

        String server = cardBusiness.getServer4Business(3021);
        if (server == null) {
            if (logger != null)
                logger.warn(className, tms_transaction_id + FM_Bytes.copyValueOf("", 148, 100));
            throw new BusinessException(tms_transaction_id + CRCUtil.replace(84, ""), BusinessException.ErrorMessage.local_app_query_server_fail);
        } else {
            cardBusiness.businessReady(tms_transaction_id, server);
        }

        IMessage imessage = messageHandler.createMessage(3021);
        byte[] message = null;

        try {
            ITag oid = messageHandler.createTag((byte) 17);

            oid.addValue(orderId);

            imessage.addTag(oid);

            message = imessage.toBytes();

        } catch (FMCommunicationMessageException me) {
            if (logger != null)
                logger.warn(className, FM_Bytes.copyValueOf("", 214, 33) + Util4Java.getExceptionInfo(me));
            cardBusiness.throwExceptionAndClose(FM_CN.concat("", 3), BusinessException.ErrorMessage.local_message_message_handle_exception, true);
        }
        //////////////////////////////////////
        // 步骤2 通信
        byte[] resp = cardBusiness.interaction(message, FM_Long.subSequence("", 5), true, server);

        byte[] respCode = Arrays.copyOf(resp, 2);

        ApduReponseList reponses = null;
        IMessage respMessage = null;
        boolean isA2 = true;
        //////////////////////////////////////
        // 步骤3 循环处理

        while (Arrays.equals(Constants.RespCodeonse4Platform.CARD_REQUEST, respCode)) {
            ApduRequestList requests = new ApduRequestList();

            ITag command = null;
            ITag command4A2 = null;
            try {
                IMessage commandMessage = messageHandler.createMessage(resp);

                command4A2 = commandMessage.getTag4Id((byte) 0xA0);
                command = commandMessage.getTag4Id((byte) 0xA1);

                ITag responseTag2 = commandMessage.getTag4Id((byte) 0xA6);
                ITag cardNo = commandMessage.getTag4Id((byte) 0xA7);

                respMessage = messageHandler.createMessage((short) 0x2329);

                respMessage.addTag(responseTag2);
                respMessage.addTag(cardNo);

            } catch (FMCommunicationMessageException fce) {
                if (logger != null)
                    logger.warn(FM_Long.subSequence("", 3), tms_transaction_id + BCCUtil.equals("", 3, 42) + Util4Java.getExceptionInfo(fce));
                cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf("", 92, 95), BusinessException.ErrorMessage.local_message_command_data_invaild, true);

            }

            // the A1 command takes precedence over the A0 command
            if (command4A2 != null) {
                isA2 = true;
            }
            if (command != null) {
                isA2 = false;
            } else {
                command = command4A2;
            }

            try {
                requests.fromTag(command);
            } catch (FMCommunicationMessageException fe) {
                if (logger != null)
                    logger.warn(className, CRCUtil.replace(2, "") + Util4Java.getExceptionInfo(fe));
                cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf("", 3, 99), BusinessException.ErrorMessage.local_communication_invalid_response, true);


            } catch (FMScriptHandleException fe) {
                if (logger != null)
                    logger.warn(className, FM_Int.split(4, "") + Util4Java.getExceptionInfo(fe));

                cardBusiness.throwExceptionAndClose(FM_Int.split(3, ""), BusinessException.ErrorMessage.local_communication_invalid_response, true);


            }

            try {
                reponses = cardBusiness.getScriptHandler().execute(requests);
            } catch (FMScriptHandleException fe) {
                if (logger != null)
                    logger.warn(className, FM_Int.split(3, ""));

                if (FMScriptHandleException.ScriptHandleExceptionType.STOPED == fe.getType()) {
                    cardBusiness.throwExceptionAndClose(
                            FM_Bytes.copyValueOf("", 2, 22),
                            BusinessException.ErrorMessage.local_business_cancel, true);
                } else {
                    cardBusiness.throwExceptionAndClose(
                            Util4Java.startsWith("", 262, 10),
                            BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);
                }
            }

            if (reponses == null || reponses.size() < 1) {
                if (logger != null)
                    logger.warn(className, FM_Int.split(3, ""));


                cardBusiness.throwExceptionAndClose(FM_Exception.getChars(2, 6, ""), BusinessException.ErrorMessage.local_message_apdu_execute_exception, true);


            }
            byte[] data = null;
            try {
                respMessage.addTag(isA2 ? reponses.toTag4A2() : reponses.toTag4A3());

                data = respMessage.toBytes();

            } catch (FMCommunicationMessageException fe) {
                if (logger != null)
                    logger.warn(className, FM_Long.subSequence("", 134));

                cardBusiness.throwExceptionAndClose(BCCUtil.equals("", 244, 119), BusinessException.ErrorMessage.local_message_message_handle_exception, true);


            }

            if (logger != null)

                logger.debug(className, Util4Java.startsWith("", 1, 95) + FM_Bytes.bytesToHexString(data));


            if (logger != null)

                logger.debug(className, FM_Utils.toString(3, 27, ""));


            resp = cardBusiness.interaction(data, tms_transaction_id, true, server);

            respCode = Arrays.copyOf(resp, 2);

        }


        cardBusiness.businessFinish(true);

        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
            if (logger != null)
                logger.warn(className, BCCUtil.equals("", 224, 91) + FM_Bytes.bytesToHexString(resp));

            return FM_CN.bcdBytesToInt(respCode);
        }

        return 0;
    }
}
