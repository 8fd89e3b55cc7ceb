package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.UserInfo;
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
 * Client side of account registration. Every call needs cardBusiness to be non-null, or it fails
 * with local_business_init_fail. The logger is fetched lazily and may still be null afterwards, so
 * every log call is guarded.
 */
public class CardAppTradeImpl implements CardAppTrade {


    /**
     * Filled on first use by either register method. getLog() may return null, so this can stay
     * null.
     */
    FMLog logger = null;

    private CardBusinessBasic cardBusiness;

    private final String className = CardAppTradeImpl.class.getName();


    /**
     * Registers a user with message type 1002. Returns 0 when the platform answers SUCESS,
     * otherwise the value bcdBytesToInt gives for the two response-code bytes.
     */
    @Override
    public int registerVer2(UserInfo userInfo) throws BusinessException {
        String businessName = FM_Int.split(202, "\u7569\u6221\u6ce3\u518c");

        // 参数验证
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) logger.info(className, FM_Utils.toString(180, 7, "\u7520\u6238\u6cfe\u5191\uff4c\u001d7+r\uff4e`{r"));

        // Input checks run before the cardBusiness check, so bad input is reported even when the
        // object was never set up.
        if (userInfo == null) {
            throw new BusinessException(FM_Bytes.copyValueOf("\u752e\u6265\u6cb6\u51c6\u65e0\uff0e\u4f2e\u513f\u76c2\u757a\u6229\u4feb\u6079\u4e38\u7a34", 1, 108), BusinessException.ErrorMessage.local_business_para_error);
        }
        if (userInfo.getUserName() == null || userInfo.getUserName().length() < 1) {
            if (logger != null)
                logger.warn(className, FM_Long.subSequence("\u7560\u6278\u6cbe\u51d1\u65f2\uff07\u4f32\u517c\u7684\u752f\u6239\u8d33\u53eb\u4e79\u7a30", 116));
            throw new BusinessException(FM_Exception.getChars(224, 41, "\u757a\u626c\u6cec\u51c1\u65a0\uff13\u4f68\u5134\u769e\u756b\u627b\u8d33\u53e9\u4e7d\u7a6a"), BusinessException.ErrorMessage.local_business_para_error);
        }
        if (userInfo.getPassword() == null || userInfo.getPassword().length() < 1) {
            if (logger != null)
                logger.warn(className, Util4Java.startsWith("\u756f\u6273\u6ca9\u5192\u65ed\uff14\u4f35\u5177\u768b\u7524\u623e\u5bc0\u7802\u4e3a\u7a67", 318, 125));
            throw new BusinessException(FM_Bytes.copyValueOf("\u7531\u6237\u6cef\u5182\u65e3\uff10\u4f63\u512f\u76d5\u7570\u6268\u5b80\u784c\u4e6e\u7a21", 148, 7), BusinessException.ErrorMessage.local_business_para_error);
        }

        // Only 1 to 32 characters pass, counted as String.length(). A 33-character password is
        // rejected here and never sent.
        if (userInfo.getPassword().length() > 32) {
            throw new BusinessException(Util4Java.startsWith("\u7523\u622c\u6ca3\u5197\u65bd\uff57\u7523\u626c\u5bcd\u94be\u9534\u5ebd\u5f8e\u9820\u5c04\u4ed58)", 2, 48), BusinessException.ErrorMessage.local_business_para_error);
        }


        // 参数准备
        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null)
                logger.warn(className,FM_Long.subSequence("\u7570\u6268\u6cee\u5181\u65e2\uff17\u4e18\u52a8\u5914\u7411\u5be7\u8c24\u4e76\u7a29", 260));
            throw new BusinessException(CRCUtil.replace(5, "\u753b\u6221\u6cf1\u5190\u65e9\uff0e\u4e1f\u52a9\u590f\u7408\u5679\u5209\u59dc\u530c\u592c\u8d65"), BusinessException.ErrorMessage.local_business_init_fail);
        }
        // A null configuration leaves companyCode null. This only logs, and the check below turns
        // it into a para error.
        Configration configration = cardBusiness.getConfigration();
        String companyCode = null;
        if (configration != null) {
            companyCode = configration.getCompanyCode();
        } else {
            if (logger != null) logger.warn(className, CRCUtil.replace(3, "\u7539\u6223\u6cff\u5196\u65eb\uff0c@igjfugyow.*g\u4e70\u7a37"));
        }
        // The company code is a required tag, so registration cannot go ahead without it.
        if (companyCode == null) {
            if (logger != null)
                logger.warn(className, FM_Int.split(308, "\u7523\u6237\u6cfd\u5186\u65a9\uff58\u9104\u7f30\u65d4\u4ebe\u4e30\u6738\u5302\u5437\u5393\u5540\u7f4d\u7851"));

            throw new BusinessException(FM_Exception.getChars(74, 6, "\u7534\u6275\u6ca0\u51c2\u65a2\uff56\u7568\u6271\u620c\u5c0c\u551e\u6269\u4e3e\u7a70"),
                    BusinessException.ErrorMessage.local_business_para_error);
        }

        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null)
                logger.warn(className, FM_Bytes.copyValueOf("\u7522\u622c\u6ce4\u5191\u65b8\uff53\u6dd8\u606e\u5916\u7405\u567c\u4e7f\u7a2c", 5, 17));
            throw new BusinessException(FM_Utils.toString(130, 111, "\u757e\u6272\u6cbc\u51cf\u65e4\uff0d\u6d98\u6030\u594a\u745b\u5624\u4e21\u7a70"), BusinessException.ErrorMessage.local_message_load_config_fail);
        }


        // The server is looked up under business code 1002. A null result aborts before
        // businessReady is called.
        String serverUrl = cardBusiness.getServer4Business(1002);
        if (serverUrl == null) {
            if (logger != null)
                logger.warn(className, businessName + FM_Utils.toString(4, 70, "\u65ae\uff12\u83b3\u539c\u5914\u7450\u7698\u5e31\u53f8\u597f\u8d31"));
            throw new BusinessException(businessName + FM_CN.concat("\u65f8\uff17\u83bf\u53c3\u5946\u7449\u76d8\u5e3a\u53a6\u5932\u8d35",5), BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        // Called before the message is built, so a message-building failure below happens after
        // the business has been marked ready.
        cardBusiness.businessReady(businessName, serverUrl);

        // 构造数据
        IMessage mes = messageHandler.createMessage(1002);
        byte[] data = null;
        try {
            // Tags 1 to 3 (user type, name, password) are always sent, in this order. The checks
            // above guarantee name and password are non-empty.
            ITag userTypeTag = messageHandler.createTag((byte) 1);
            userTypeTag.addValue(userInfo.getUserType());
            mes.addTag(userTypeTag);

            ITag userNameTag = messageHandler.createTag((byte) 2);
            userNameTag.addValue(userInfo.getUserName());
            mes.addTag(userNameTag);

            ITag passwordTag = messageHandler.createTag((byte) 3);
            passwordTag.addValue(userInfo.getPassword());
            mes.addTag(passwordTag);

            // Optional text fields are sent only when longer than one character. A one-character
            // value such as "5" is left out, while "55" is sent.
            if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
                ITag mailTag = messageHandler.createTag((byte) 4);
                mailTag.addValue(userInfo.getMail());
                mes.addTag(mailTag);
            }

            if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
                ITag phoneTag = messageHandler.createTag((byte) 5);
                phoneTag.addValue(userInfo.getPhone());
                mes.addTag(phoneTag);
            }

            if (userInfo.getRealName() != null && userInfo.getRealName().length() > 1) {
                ITag realNameTag = messageHandler.createTag((byte) 6);
                realNameTag.addValue(userInfo.getRealName());
                mes.addTag(realNameTag);
            }

            // A cert type of -1 means "not given", and no tag 7 is added.
            if (userInfo.getCertType() != -1) {
                ITag certTypeTag = messageHandler.createTag((byte) 7);
                certTypeTag.addValue(userInfo.getCertType());
                mes.addTag(certTypeTag);
            }

            if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
                ITag certNoTag = messageHandler.createTag((byte) 8);
                certNoTag.addValue(userInfo.getCertNo());
                mes.addTag(certNoTag);
            }

            // 企业编码
            ITag tag = messageHandler.createTag((byte) -119);
            // The tag created above uses (byte) -119, the bit pattern 0x89 (137 unsigned). The
            // company code is always the last tag added.
            tag.addValue(companyCode);
            mes.addTag(tag);


            data = mes.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null)
                logger.warn(className,FM_Exception.getChars(2, 46, "\u757c\u6235\u6cb8\u51d2 \u67de\u9028\u5e65\u53b4\u8be5\u6c02\u653e\u6372\u5f48\u5e60<") + Util4Java.getExceptionInfo(e));
            // On a build failure, data is still null at this point.
            cardBusiness.throwExceptionAndClose(BCCUtil.equals("\u7564\u622a\u6ca6\u5193<\u67c5\u9032\u5e70\u53a4\u8bf2\u6c14\u6537\u6376\u5978\u8d3f", 74, 81), BusinessException.ErrorMessage.local_message_message_handle_exception,false);
        }

        // Sends the encoded message to the server looked up above and returns the raw reply.
        byte[] dataResult = cardBusiness.interaction(data, CRCUtil.replace(146, "\u7528\u6234\u6cee\u5185"),  false, serverUrl);


        // 处理返回値
        byte[] respCode = Arrays.copyOf(dataResult, 2);
        // The response code is the first two reply bytes, taken with Arrays.copyOf, which pads a
        // shorter reply with zero bytes. businessFinish runs before the code is checked, so it
        // runs on both success and error replies.
        cardBusiness.businessFinish(false);
        // Any code other than SUCESS is returned to the caller, and the full reply is logged in
        // hex.
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
            if (logger != null)
                logger.error(className,  FM_CN.concat("\u757d\u6235\u6ce7\u5190\uff05\u5e65\u53b3\u549d\u5ec9\u9553\u8bb8\u54c9\u5e85\u781f18", 108) + FM_Bytes.bytesToHexString(dataResult));
            return FM_CN.bcdBytesToInt(respCode);
        }
        return 0;
    }

    /**
     * Same checks and tags as registerVer2. The message type here is 1003, and the optional
     * verification fields are added before the company code.
     */
    @Override
    public int registerVer3(UserInfo userInfo) throws BusinessException{
        String businessName = FM_Utils.toString(5, 64, "\u7571\u622e\u6cb1\u5195");
        // 参数验证
        if (logger == null) {
            logger = LogFactory.getInstance().getLog();
        }
        if (logger != null) logger.info(className,  FM_Int.split(88,"\u7567\u6273\u6cf1\u5182\uff0bNhpd\uff45oxe"));

        if (userInfo == null) {
            throw new BusinessException(CRCUtil.replace(5, "\u753b\u6221\u6cf1\u5190\u65e9\uff0e\u4f25\u516d\u768f\u7526\u6226\u4ff5\u6078\u4e20\u7a67"), BusinessException.ErrorMessage.local_business_para_error);
        }
        if (userInfo.getUserName() == null || userInfo.getUserName().length() < 1) {
            if (logger != null)
                logger.warn(className, BCCUtil.equals("\u7524\u6224\u6cb2\u51cd\u65be\uff03\u4f36\u5138\u76c0\u7563\u6225\u8d3f\u53f7\u4e7d\u7a34", 298, 103));
            throw new BusinessException( FM_Int.split(5, "\u7574\u6266\u6cae\u51d7\u65a6\uff49\u4f3a\u516a\u7680\u7531\u6239\u8d25\u53af\u4e77\u7a38"), BusinessException.ErrorMessage.local_business_para_error);
        }
        if (userInfo.getPassword() == null || userInfo.getPassword().length() < 1) {
            if (logger != null)
                logger.warn(className, FM_Utils.toString(4, 61, "\u7570\u6222\u6cba\u5183\u65ba\uff05\u4f66\u5166\u76c4\u7535\u626d\u5bd1\u7855\u4e2b\u7a34"));
            throw new BusinessException( FM_Bytes.copyValueOf("\u7520\u627b\u6cb8\u5198\u65ee\uff50\u4f60\u5121\u768c\u7524\u6267\u5b92\u7819\u4e26\u7a7a", 3, 100), BusinessException.ErrorMessage.local_business_para_error);
        }

        if (userInfo.getPassword().length() > 32) {
            throw new BusinessException(FM_CN.concat("\u7523\u622f\u6ced\u519e\u65e9\uff40\u7571\u6271\u5b95\u94a5\u9572\u5ebc\u5fc2\u986f\u5c4e\u4ec0hz",2), BusinessException.ErrorMessage.local_business_para_error);
        }


        // 参数准备
        if (cardBusiness == null) {
            if (logger == null) {
                logger = LogFactory.getInstance().getLog();
            }
            if (logger != null)
                logger.warn(className, FM_Int.split(266, "\u7529\u6261\u6ca3\u51cc\u65a3\uff46\u4e05\u52b5\u590d\u7418\u5bea\u8c69\u4e67\u7a28"));
            throw new BusinessException(FM_Bytes.copyValueOf("\u7522\u622d\u6ca2\u5196\u65bc\uff56\u4e10\u52fb\u590e\u741c\u5622\u5207\u5981\u534c\u593b\u8d7f", 5, 48), BusinessException.ErrorMessage.local_business_init_fail);
        }
        Configration configration = cardBusiness.getConfigration();
        String companyCode = null;
        if (configration != null) {
            companyCode = configration.getCompanyCode();
        } else {
            if (logger != null) logger.warn(className, Util4Java.startsWith("\u7575\u6262\u6ca5\u51c9\u65eb\uff19Njssdb/49,2;m\u4e7f\u7a67", 212, 120));
        }
        if (companyCode == null) {
            if (logger != null)
                logger.warn(className, BCCUtil.equals("\u7528\u6231\u6ce4\u519e\u65ee\uff12\u9109\u7f24\u65d7\u4ea0\u4e71\u6768\u534d\u5465\u53d6\u551c\u7f16\u7807", 286, 6));
            throw new BusinessException(FM_Int.split(88, "\u7567\u6273\u6cf1\u5182\u65f5\uff14\u7525\u6235\u6217\u5c12\u5507\u6261\u4e71\u7a3a"), BusinessException.ErrorMessage.local_business_para_error);
        }

        IMessageHandler messageHandler = cardBusiness.getMessageHandler();
        if (messageHandler == null) {
            if (logger != null)
                logger.warn(className, FM_Bytes.copyValueOf("\u7521\u623f\u6caf\u51ca\u65f3\uff08\u6dcb\u602d\u5905\u7406\u5677\u4e64\u7a27", 4, 31));
            throw new BusinessException(Util4Java.startsWith("\u7525\u623e\u6cad\u51cd\u65ab\uff15\u6d9d\u603e\u5949\u740f\u566d\u4e7b\u7a27", 4, 28), BusinessException.ErrorMessage.local_message_load_config_fail);
        }


        // The server lookup uses business code 1002, the same as registerVer2, even though the
        // message built below is type 1003.
        String serverUrl = cardBusiness.getServer4Business(1002);
        if (serverUrl == null) {
            if (logger != null)
                logger.warn(className,businessName + FM_Int.split(4, "\u65ad\uff5c\u83f2\u538c\u594b\u7442\u769d\u5e7d\u53f3\u5929\u8d28"));
            throw new BusinessException(businessName + CRCUtil.replace(3, "\u65e7\uff18\u83a0\u53cc\u5919\u7406\u7687\u5e75\u53f9\u593d\u8d2a"), BusinessException.ErrorMessage.local_app_query_server_fail);
        }

        cardBusiness.businessReady(businessName, serverUrl);

        // 构造数据
        IMessage mes = messageHandler.createMessage(1003);
        byte[] data = null;
        try {
            ITag userTypeTag = messageHandler.createTag((byte) 1);
            userTypeTag.addValue(userInfo.getUserType());
            mes.addTag(userTypeTag);

            ITag userNameTag = messageHandler.createTag((byte) 2);
            userNameTag.addValue(userInfo.getUserName());
            mes.addTag(userNameTag);

            ITag passwordTag = messageHandler.createTag((byte) 3);
            passwordTag.addValue(userInfo.getPassword());
            mes.addTag(passwordTag);

            if (userInfo.getMail() != null && userInfo.getMail().length() > 1) {
                ITag mailTag = messageHandler.createTag((byte) 4);
                mailTag.addValue(userInfo.getMail());
                mes.addTag(mailTag);
            }

            if (userInfo.getPhone() != null && userInfo.getPhone().length() > 1) {
                ITag phoneTag = messageHandler.createTag((byte) 5);
                phoneTag.addValue(userInfo.getPhone());
                mes.addTag(phoneTag);
            }

            if (userInfo.getRealName() != null && userInfo.getRealName().length() > 1) {
                ITag realNameTag = messageHandler.createTag((byte) 6);
                realNameTag.addValue(userInfo.getRealName());
                mes.addTag(realNameTag);
            }

            if (userInfo.getCertType() != -1) {
                ITag certTypeTag = messageHandler.createTag((byte) 7);
                certTypeTag.addValue(userInfo.getCertType());
                mes.addTag(certTypeTag);
            }

            if (userInfo.getCertNo() != null && userInfo.getCertNo().length() > 1) {
                ITag certNoTag = messageHandler.createTag((byte) 8);
                certNoTag.addValue(userInfo.getCertNo());
                mes.addTag(certNoTag);
            }

            // getVerificationCodeNo() is an array, so the test counts elements. A one-element
            // value is left out, the same as the text fields.
            if(userInfo.getVerificationCodeNo() !=null && userInfo.getVerificationCodeNo().length >1){
                ITag tag = messageHandler.createTag((byte) 64);
                tag.addValue(userInfo.getVerificationCodeNo());
                mes.addTag(tag);
            }

            // Tag 12 carries the verification code itself and follows the same
            // more-than-one-character rule.
            if(userInfo.getVerificationCode() !=null && userInfo.getVerificationCode().length() >1){
                ITag tag = messageHandler.createTag((byte) 12);
                tag.addValue(userInfo.getVerificationCode());
                mes.addTag(tag);
            }
            // 企业编码
            ITag tag = messageHandler.createTag((byte) -119);
            // The company code tag goes last, after the optional verification tags.
            tag.addValue(companyCode);
            mes.addTag(tag);
            data = mes.toBytes();
        } catch (FMCommunicationMessageException e) {
            if (logger != null)
                logger.warn(className,FM_CN.concat("\u7525\u622d\u6cef\u5198m\u67ca\u907b\u5e3b\u53a5\u8bf5\u6c4d\u656c\u6367\u5f14\u5e7bj", 4) + Util4Java.getExceptionInfo(e));
            cardBusiness.throwExceptionAndClose(FM_Utils.toString(5, 119, "\u7571\u6267\u6caf\u51d2y\u67c8\u9063\u5e69\u53e1\u8bff\u6c5d\u6566\u6363\u5935\u8d7e"), BusinessException.ErrorMessage.local_message_message_handle_exception,false);
        }

        byte[] dataResult = cardBusiness.interaction(data, FM_Exception.getChars(5, 96, "\u757f\u6260\u6cff\u519b"),  false, serverUrl);


        // 处理返回値
        byte[] respCode = Arrays.copyOf(dataResult, 2);
        // As in registerVer2, the first two reply bytes (zero-padded if the reply is shorter) are
        // the code, and businessFinish runs whatever the result.
        cardBusiness.businessFinish(false);
        if (!Arrays.equals(Constants.RespCodeonse4Platform.SUCESS, respCode)) {
            if (logger != null)
                logger.error(className,FM_Long.subSequence("\u757e\u626a\u6cec\u5187\uff1e\u5e6a\u53f0\u54ca\u5e9a\u950c\u8bf3\u548e\u5ede\u7850b\u007f", 2) + FM_Bytes.bytesToHexString(dataResult));
            return FM_CN.bcdBytesToInt(respCode);
        }
        return 0;
    }

}
