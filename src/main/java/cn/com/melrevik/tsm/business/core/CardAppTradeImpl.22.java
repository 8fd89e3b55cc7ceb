package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.UserInfo;
import cn.com.melrevik.tsm.business.bean.VersionInfo;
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

/**
 * Implements the card application trade calls. Each call checks its dependencies, opens a session
 * with businessReady, exchanges one message and closes it with businessFinish.
 */
public class CardAppTradeImpl implements CardAppTrade {
    /**
     * Created lazily from LogFactory. Every use checks for null, so a missing logger only
     * suppresses logging.
     */
    FMLog logger = null;
    private final String className = CardAppTradeImpl.class.getName();
    private CardBusinessBasic cardBusiness;

    @Override
    public VersionInfo queryVersion() throws BusinessException {
        // Label passed to businessReady and interaction, and used as the prefix of the
        // server-lookup failure messages.
        String tips = FM_Exception.getChars(5, 71,
                "\u83e0\u53c8\u6705\u65fc\u5bb1\u626d\u7aee\u7200\u6723\u4fb7\u6072");
        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null) {
                logger.warn(className, BCCUtil.equals("\u83bf\u53d9\u6716\u65ad\u5ba6\u623c\u7afd\u7251\u676c\u4fa6\u6021\uff59\u4e46\u52e2\u594e\u7457\u5ba1\u8c3e\u4e3c\u7a77",
                        134, 7));
            }
            throw new BusinessException(FM_Int.split(4,
                    "\u83ec\u5386\u6745\u65ea\u5bed\u6273\u7af6\u7246\u672f\u4ff9\u6062\u65f4\uff5b\u4e56\u52e0\u5952\u744d\u5628\u5208\u59c1\u5309\u5925\u8d2c")
                    , BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(className, Util4Java.startsWith("\u83f2\u53d4\u671f\u65ac\u5bfb\u6261\u7afc\u7258\u6761\u4fab\u6068\uff08\u6dc9\u6031\u595f\u741e\u567d\u4e68\u7a35",
                        220, 29));
            }
            throw new BusinessException(Util4Java.startsWith("\u83b9\u53c3\u671c\u65b3\u5ba8\u6226\u7af7\u7257\u676a\u4fac\u603b\uff57\u6dca\u6026\u5954\u7451\u5636\u4e3f\u7a76",
                    5, 7), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // Business code 1211 picks the server address. The same code builds the request and parses
        // the reply, so all three must stay in step.
        String url = cardBusiness.getServer4Business(1211);
        if (url == null) {
            if (logger != null) {
                logger.warn(className, tips + FM_Utils.toString(224, 12,
                        "\u65a2\uff4c\u83fb\u538e\u5900\u7416\u7698\u5e7b\u53e4\u5971\u8d69"));
            }
            throw new BusinessException(tips + BCCUtil.equals("\u65f2\uff10\u83a3\u539a\u5940\u745a\u7690\u5e7f\u53b4\u596d\u8d71", 2, 24),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        /**
         * 准备发送数据
         */
        cardBusiness.businessReady(tips, url);
        //第一次交互准备组合消息
        IMessage message = messageHandler.createMessage(1211);
        byte[] request;
        try {
            request = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, Util4Java.startsWith("\u83f6\u53d0\u670b\u65e0\u5bf7\u622d\u7af0\u720c\u6725\u4fef\u603c\uff54\u6799\u9062\u5e34\u53fc\u8be6\u6c14\u652b\u636e\u51bf\u73fa\u5f0d\u5e2c\uff43",
                        216, 37) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_Long.subSequence("\u83ee\u53d6\u6707\u65be\u5bb7\u622b\u7aec\u7242\u673d\u4ff9\u6070\uff4a\u67c9\u9074\u5e28\u53b2\u8bbe\u6c12\u6527\u6330\u51ff\u73bc\u5f11\u5e22",
                    5), BusinessException.ErrorMessage.local_message_message_handle_exception, false);
            // The compiler does not treat throwExceptionAndClose as always throwing, so request
            // must be definitely assigned on this path too.
            request = null;
        }
        byte[] response = cardBusiness.interaction(request, tips, false, url);
        //提取出来状态码
        byte[] stateByte = new byte[2];
        // The first two bytes of every reply are the platform status code. The message body starts
        // at offset 2.
        System.arraycopy(response, 0, stateByte, 0, 2);
        VersionInfo versionInfo = new VersionInfo();
        // Any status other than SUCESS is reported with the status bytes as hex text as the error
        // message. The response itself is logged as hex.
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, stateByte)) {
            if (logger != null) {
                logger.warn(className, FM_Exception.getChars(5, 112,
                        "\u83e0\u5391\u6757\u65f7\u5bb5\u6230\u7af8\u724f\u677b\u4fa6\u6038k\u5e64\u53f7\u5913\u7401\u5966\u8d62m")
                        + FM_Bytes.bytesToHexString(response));
            }
            cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf("\u83be\u5391\u6705\u65f3\u5ba3\u6228\u7ab2\u7253\u6775\u4ff6\u603a\uff1f\u5e22\u53ff\u5949\u740d\u5978\u8d22",
                    4, 62), BusinessException.ErrorMessage.instance(FM_Bytes.bytesToHexString(stateByte)), false);
        }
        try {
            // Parses only the part after the two status bytes, with the same business code 1211
            // used for the request.
            IMessage message1 = messageHandler.createMessage(1211, Arrays.copyOfRange(response, 2, response.length));
            // The version fields sit as item tags inside the container tag -112. Null items are
            // skipped, and unknown ids are ignored, so absent fields stay at the VersionInfo
            // defaults.
            for (ITag tag : message1.getTag4Id(-112).getItemTags()) {
                if (tag == null) continue;
                switch (tag.getId()) {
                    case 28:
                        versionInfo.setUrl(tag.getStringVal());
                        break;
                    case 44:
                        versionInfo.setViersion(tag.getStringVal());
                        break;
                    case 45:
                        // Only the value 1 means an update is flagged. Any other value, including
                        // 0 or 2, gives false.
                        versionInfo.setUpdate(tag.getIntVal() == 1 ? true : false);
                        break;
                }
            }
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, FM_CN.concat("\u83fe\u5380\u6743\u65e0\u5bff\u623d\u7af8\u724c\u673d\u4fff\u6024\uff54\u89a6\u67c2\u5e2c\u53fc\u54d4\u5e92\u6563\u632e\u5f4f\u5e62\uff5d",
                        192) + FM_Bytes.bytesToHexString(response));
            }
            cardBusiness.throwExceptionAndClose(FM_Bytes.copyValueOf("\u83bd\u53ca\u674e\u65b0\u5bf0\u6233\u7af9\u7200\u6736\u4fad\u6031\uff1c\u7e8a\u7afb\u63e3\u656e\u523a\u65bc\u6546\u76c4\u5e21\u53f4\u549b\u5e9c\u656a\u6322",
                    5, 50), BusinessException.ErrorMessage.local_message_command_data_invaild, false);
        }
        /**
         * 进行业务结束处理
         */
        cardBusiness.businessFinish(false);
        return versionInfo;
    }

    @Override
    public int register(UserInfo userInfo) throws BusinessException {
        String tips = FM_CN.concat("\u757f\u6273\u6cb9\u51d2", 334);
        if (this.logger == null) {
            this.logger = LogFactory.getInstance().getLog();
        }
        if (this.logger != null) {
            this.logger.info(className, BCCUtil.equals("\u7528\u623d\u6cfc\u5192&<2", 254, 10));
        }
        // User name and password are required and non-empty. A password longer than 32 characters
        // is rejected before any server work starts.
        if (userInfo == null) {
            throw new BusinessException(FM_Bytes.copyValueOf("\u7522\u6233\u6cb6\u51d4\u65a4\uff40\u4f66\u5125\u76de\u757c\u6279\u4fa9\u602d\u4e26\u7a6c",
                    5, 122), BusinessException.ErrorMessage.local_business_para_error);
        }
        if (userInfo.getUserName() == null || userInfo.getUserName().length() < 1) {
            if (this.logger != null) {
                this.logger.warn(className, FM_Long.subSequence("\u757f\u6269\u6ced\u5180\u65e5\uff16\u4f21\u516d\u768b\u753e\u622a\u8d62\u53bc\u4e68\u7a23",
                        3));
            }
            throw new BusinessException(FM_Bytes.copyValueOf("\u7575\u6222\u6ce5\u51c9\u65ab\uff59\u4f2d\u5160\u7699\u757d\u627a\u8d23\u53ea\u4e2f\u7a37",
                    248, 24), BusinessException.ErrorMessage.local_business_para_error);
        }
        if (userInfo.getPassword() == null || userInfo.getPassword().length() < 1) {
            if (this.logger != null) {
                this.logger.warn(className, CRCUtil.replace(134,
                        "\u753c\u6220\u6cf2\u5191\u65f6\uff0f\u4f26\u516c\u7688\u7527\u6225\u5bd3\u7819\u4e21\u7a64"));
            }
            throw new BusinessException(FM_Exception.getChars(2, 88,
                    "\u757c\u627b\u6cec\u51d0\u65a2\uff00\u4f24\u5139\u7690\u7524\u6273\u5bda\u7815\u4e76\u7a3e"),
                    BusinessException.ErrorMessage.local_business_para_error);
        }
        //密码限制长度
        if (userInfo.getPassword().length() > 32) {
            throw new BusinessException(BCCUtil.equals("\u757e\u6232\u6cfc\u51cf\u65e4\uff4d\u7578\u6228\u5b88\u94f8\u9573\u5efd\u5fcf\u9862\u5c47\u4e99ug",
                    84, 47), BusinessException.ErrorMessage.local_business_para_error);
        }
        if (cardBusiness == null) {
            if (logger != null) {
                logger.warn(className, CRCUtil.replace(4,
                        "\u753a\u6222\u6cf0\u5197\u65e8\uff0d\u4e1e\u52a6\u590e\u740b\u5be9\u8c72\u4e2c\u7a63"));
            }
            throw new BusinessException(FM_Long.subSequence("\u757d\u626b\u6ceb\u5186\u65e7\uff14\u4e05\u52a7\u5909\u7412\u5673\u525f\u5982\u5346\u5966\u8d7b",
                    1), BusinessException.ErrorMessage.local_business_init_fail);
        }
        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null) {
                logger.warn(className, FM_Exception.getChars(4, 1,
                        "\u757e\u6260\u6cb0\u51d5\u65ac\uff57\u6dd4\u6032\u595a\u7459\u5668\u4e3b\u7a78"));
            }
            throw new BusinessException(BCCUtil.equals("\u5912\u7457\u6726\u51f4\u4ea6\u664e\u65ee\uff5f\u6d86\u6026\u5900\u7419\u5632\u4e2f\u7a2a",
                    180, 59), BusinessException.ErrorMessage.local_message_load_config_fail);
        }
        // Business code 1001 selects the registration server and message type.
        String url = cardBusiness.getServer4Business(1001);
        if (url == null) {
            if (logger != null) {
                logger.warn(className, tips + FM_Bytes.copyValueOf("\u65fe\uff12\u83e3\u53dc\u5944\u7410\u76c8\u5e71\u53e8\u597f\u8d21",
                        3, 54));
            }
            throw new BusinessException(tips + FM_Int.split(4,
                    "\u65ad\uff5c\u83f2\u538c\u594b\u7442\u769d\u5e7d\u53f3\u5929\u8d28"),
                    BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        // The session is opened only after all local checks pass, so a bad argument never reaches
        // businessReady.
        cardBusiness.businessReady(tips, url);
        //第一次交互准备组合消息
        IMessage message = messageHandler.createMessage(1001);
        // Starts as null so it is definitely assigned when building the message fails and
        // throwExceptionAndClose is called.
        byte[] reqData = null;
        try {
            // Tags 1 to 3 (type, name, password) are always sent, in this order. Tags 4 to 8 are
            // optional and follow in ascending id order.
            ITag userType = messageHandler.createTag((byte) 1);
            userType.addValue(userInfo.getUserType());
            message.addTag(userType);
            ITag userName = messageHandler.createTag((byte) 2);
            userName.addValue(userInfo.getUserName());
            message.addTag(userName);
            ITag pass = messageHandler.createTag((byte) 3);
            pass.addValue(userInfo.getPassword());
            message.addTag(pass);
            // Optional strings are sent only when longer than one character. Null, empty and
            // single-character values are all left out.
            if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
                ITag mail = messageHandler.createTag((byte) 4);
                mail.addValue(userInfo.getMail());
                message.addTag(mail);
            }
            if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
                ITag phone = messageHandler.createTag((byte) 5);
                phone.addValue(userInfo.getPhone());
                message.addTag(phone);
            }
            if (userInfo.getRealName() != null && userInfo.getRealName().length() > 1) {
                ITag realName = messageHandler.createTag((byte) 6);
                realName.addValue(userInfo.getRealName());
                message.addTag(realName);
            }
            // A cert type of -1 means none is given and tag 7 is left out. Any other value,
            // including 0, is sent.
            if (userInfo.getCertType() != -1) {
                ITag certType = messageHandler.createTag((byte) 7);
                certType.addValue(userInfo.getCertType());
                message.addTag(certType);
            }
            if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
                ITag certNo = messageHandler.createTag((byte) 8);
                certNo.addValue(userInfo.getCertNo());
                message.addTag(certNo);
            }
            reqData = message.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null) {
                logger.warn(className, BCCUtil.equals("\u752d\u627b\u6cfb\u51d6-\u67cc\u902f\u5e25\u53ed\u8bf3\u6c09\u6562\u6337\u5f02\u5e7f4",
                        3, 71) + Util4Java.getExceptionInfo(e));
            }
            cardBusiness.throwExceptionAndClose(FM_Exception.getChars(66, 106,
                    "\u753c\u6229\u6ce0\u51dep\u67c2\u9030\u5e69\u53f4\u8bb9\u6c1a\u6532\u6362\u5927\u8d25"),
                    BusinessException.ErrorMessage.local_message_message_handle_exception, false);
        }
        byte[] response = cardBusiness.interaction(reqData, FM_Utils.toString(1, 41, "\u757d\u6229\u6caf\u51dc"), false, url);
        //提取出来状态码
        byte[] stateByte = Arrays.copyOf(response, 2);
        // Unlike queryVersion, the session is closed before the status is checked, so it ends on
        // both success and platform error.
        cardBusiness.businessFinish(false);
        if (Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, stateByte) == false) {
            if (logger != null) {
                logger.error(className, FM_Exception.getChars(162, 98,
                        "\u753c\u6261\u6cb0\u5196\uff10\u5e2d\u53b0\u548f\u5e90\u951f\u8ba7\u5487\u5e98\u780fjr")
                        + FM_Bytes.bytesToHexString(response));
            }
            // The two status bytes are read as BCD digits. For example, 0x12 0x34 gives 1234.
            return FM_CN.bcdBytesToInt(stateByte);
        }
        return 0;
    }
}
