package cn.com.melrevik.tsm.business.core;

import cn.com.melrevik.FM_Exception;
import cn.com.melrevik.communication.message.IMessage;
import cn.com.melrevik.communication.message.IMessageHandler;
import cn.com.melrevik.communication.message.ITag;
import cn.com.melrevik.communication.message.exception.FMCommunicationMessageException;
import cn.com.melrevik.tsm.business.CardAppTrade;
import cn.com.melrevik.tsm.business.bean.LoginInfo;
import cn.com.melrevik.tsm.business.constants.Constants;
import cn.com.melrevik.tsm.business.exception.BusinessException;
import cn.com.melrevik.util.BCCUtil;
import cn.com.melrevik.util.CRCUtil;
import cn.com.melrevik.util.FM_Bytes;
import cn.com.melrevik.util.FM_CN;
import cn.com.melrevik.util.FM_Int;
import cn.com.melrevik.util.FM_Utils;
import cn.com.melrevik.util.Util4Java;
import cn.com.melrevik.util.log.FMLog;
import cn.com.melrevik.util.log.LogFactory;
import java.util.Arrays;

/**
 * Card application calls for the platform. Each call checks its dependencies, looks up a server
 * address, sends one request built from tags and reads the two-byte response code at the front of
 * the reply.
 */
public class CardAppTradeImpl implements CardAppTrade
{

    /**
     * Used as the source tag on every log entry this class writes.
     */
    private final String className = CardAppTradeImpl.class.getName();

    FMLog logger = null;
    private CardBusinessBasic cardBusiness;
    
    /**
     * Set only by a login whose reply is exactly the two-byte success code; any other outcome
     * leaves the earlier value.
     */
    private String appId ;

    @Override
    public boolean isRun4plateform() throws BusinessException{
        String logheader = CRCUtil.replace(108, "\u7ca1\u7e82\u542f\u752b\u72b0\u6008\u67e9\u8bed");
        
        // The logger is fetched here only when cardBusiness is missing. On the normal path this
        // method logs only if an earlier call already set the logger.
        if(cardBusiness==null)
        {
            if(logger==null)
                logger = LogFactory.getInstance().getLog();
            if(logger!=null)
            {
                String msg = logheader+CRCUtil.replace(104, "\u65a0\uff55\u4e46\u52fe\u5906\u7403\u5bf1\u8c6a\u4e34\u7a6b");
                logger.warn(className, msg);
            }
            throw new BusinessException(logheader+FM_Bytes.copyValueOf("\u65ad\uff0c\u4e1f\u52eb\u594b\u7412\u5671\u5243\u59c8\u531e\u597c\u8d77", 86, 37),BusinessException.ErrorMessage.local_business_init_fail);    
        }
        
        
        //消息Handler
        IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
        // Without a message handler no request can be built, so the call stops before any server
        // is looked up.
        if(messageHandler==null)
        {
            if(logger!=null)
            {
                String msg = logheader+FM_Exception.getChars(5, 89, "\u65a1\uff5c\u6d81\u606d\u595f\u7412\u5665\u4e7c\u7a65");
                logger.warn(className, msg);
            }
            throw new BusinessException(logheader+FM_Bytes.copyValueOf("\u65ff\uff56\u6d83\u6033\u5949\u7418\u5627\u4e7a\u7a6b", 4, 81),BusinessException.ErrorMessage.local_message_load_config_fail);            
        }
        
        
        //订单来源
        Configration cons = cardBusiness.getConfigration();
        // Stays 0 when no configuration is loaded. A zero order source is only warned about and is
        // still sent in tag 30.
        byte source = 0;
        if(cons!=null)
        {
            source = cons.getOrderSource();
            if(source==0)
            {
                if(logger!=null)
                {
                    String msg = logheader+FM_CN.concat("\u65fd\uff14\u8ba7\u5347\u677a\u6edc\u5771\u910b\u7f3d\u6587\u4efb\u4e37\u672d\u5b8e\u4e08", 2);
                    logger.warn(className, msg);
                }
            }
        }else{
            if(logger!=null)
            {
                String msg = logheader+FM_Bytes.copyValueOf("\u65f0\uff1e\u6774\u6274\u5226\u910f\u7f60\u659d\u4eb0", 1, 44);
                logger.warn(className, msg);
            }
        }
        
        
        //查询业务服务连接地址
        String serverUrl = cardBusiness.getServer4Business(1211);
        if(serverUrl==null)
        {
            if(logger!=null)
            {
                String msg = logheader+BCCUtil.equals("\u65f3\uff18\u83b4\u53c4\u5945\u7456\u76db\u5e3d\u53ad\u593d\u8d3e", 3, 15);
                logger.warn(className, msg);
            }
            throw new BusinessException(logheader+FM_Int.split(120, "\u65b9\uff48\u83ee\u5398\u5947\u741e\u7689\u5e71\u53e7\u593d\u8d24"),BusinessException.ErrorMessage.local_app_query_server_fail);
        }
        
        //准备业务
        cardBusiness.businessReady(logheader,serverUrl);
         //生成请求报文
        IMessage msg = messageHandler.createMessage(1221);
        ITag tag ;
        byte[] reqest=null;
        try
        {
            // Tag 30 carries the one-byte order source and is the only field of this request.
            tag = messageHandler.createTag((byte) 30);
            tag.addValue(source);
            msg.addTag(tag);
            reqest = msg.toBytes();
        } catch (FMCommunicationMessageException e)
        {
            if(logger!=null)
            {
                String errmsg = logheader+FM_CN.concat("\u65fa\uff15\u6782\u9033\u5e33\u53bd\u8bad\u6c05\u6524\u636f\u51f4\u73ab\u5f0a\u5e2d\uff58", 3)+Util4Java.getExceptionInfo(e);
                logger.warn(className, errmsg);
            }
            
            cardBusiness.throwExceptionAndClose(logheader+CRCUtil.replace(6, "\u65e2\uff1b\u679e\u903d\u5e73\u53f3\u8bf1\u6c4b\u657c\u6361\u51e8\u73a5\u5f1a\u5e23"),BusinessException.ErrorMessage.local_message_message_handle_exception,false);
        }
        
        // The first two bytes of the reply are the response code; only an exact match with the
        // platform success code gives true.
        byte[] resp = cardBusiness.interaction(reqest, logheader, false,serverUrl);
       
        byte[] respCode = new byte[2];
        System.arraycopy(resp, 0, respCode, 0, 2);
        if(Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,respCode))
        {
            // Runs only on the success path, just before returning.
            cardBusiness.businessFinish(false);
            return true;
        }else
        {
            if(logger!=null)
            {
                String errmsg = logheader+Util4Java.startsWith("\u65ed\uff1e\u5e7a\u53f0\u5913\u7408\u5934\u8d79i", 306, 119)+FM_Bytes.bytesToHexString(resp);
                logger.warn(className, errmsg);
            }
            return false;
        }
        
    }
    
    @Override
    public LoginInfo login(String name, String password) throws BusinessException
    {
        String logheader = FM_CN.concat("\u7526\u622c\u7673\u5f40", 5);
        if(logger==null)
            logger = LogFactory.getInstance().getLog();
        if(logger!=null)
        {
            String msg = FM_Utils.toString(186, 18, "\u7526\u6277\u7629\u5f11x&4");
            logger.info(className, msg);
        }
        
        // Null or empty name or password is rejected before cardBusiness is checked, so nothing
        // reaches the server.
        if(name==null||"".equals(name) || password==null || "".equals(password))
        {
            throw new BusinessException(Util4Java.startsWith("\u7526\u6236\u762f\u5f12\u65ac\uff41\u4f60\u5176\u7682\u53db\u657c\u5f5d\u5e6a", 5, 115),BusinessException.ErrorMessage.local_business_para_error);                
        }
        
        if(cardBusiness==null)
        {
            if(logger!=null)
            {
                String msg = BCCUtil.equals("\u752d\u623f\u7670\u5f5b\u65e7\uff18\u4e0d\u52bb\u5919\u7406\u5bfa\u8c67\u4e33\u7a76", 3, 3);
                logger.warn(className, msg);
            }
            throw new BusinessException(FM_CN.concat("\u7525\u622d\u767c\u5f41\u65b7\uff42\u4e41\u52e9\u5951\u7404\u5667\u5201\u59c2\u5300\u5972\u8d75", 260),BusinessException.ErrorMessage.local_business_init_fail);    
        }
        
        //消息Handler
        IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
        if(messageHandler==null)
        {
            if(logger!=null)
            {
                String msg = FM_Bytes.copyValueOf("\u7520\u6237\u7663\u5f05\u65be\uff0c\u6d90\u607f\u594c\u7446\u5630\u4e2a\u7a72", 3, 24);
                logger.warn(className, msg);
            }
            throw new BusinessException(CRCUtil.replace(6, "\u753c\u6220\u7661\u5f48\u65f6\uff0f\u6d8e\u6066\u5908\u7409\u567a\u4e2f\u7a62"),BusinessException.ErrorMessage.local_message_load_config_fail);            
        }
        
         //查询TSM连接地址
        String serverUrl = cardBusiness.getServer4Business(1021);
        
        if(serverUrl == null)
        {
            String warnMsg = logheader;
            if(logger!=null)
            {
                 warnMsg += FM_CN.concat("\u65fa\uff15\u83b1\u53c5\u5944\u744b\u76de\u5e34\u53a4\u5930\u8d2b", 3);
                logger.warn(className, warnMsg);
            }

            throw new BusinessException(logheader+FM_Utils.toString(176, 80, "\u65f2\uff58\u83f3\u53c2\u5940\u7412\u7680\u5e27\u53f4\u5965\u8d61"),BusinessException.ErrorMessage.local_app_query_server_fail);            
            
        }
        
        //准备业务
        cardBusiness.businessReady(logheader,serverUrl);
        
        
         //生成请求报文
        IMessage msg = messageHandler.createMessage(1021);
        ITag tag ;
        byte[] reqest = null ;
        try
        {
            // Tag 2 holds the name and tag 3 the password, in that order.
            tag = messageHandler.createTag((byte) 2);
            tag.addValue(name);
            msg.addTag(tag);
            
            tag = messageHandler.createTag((byte) 3);
            tag.addValue(password);
            msg.addTag(tag);
            
            reqest = msg.toBytes();
        } catch (FMCommunicationMessageException e)
        {
            if(logger!=null)
            {
                String message = Util4Java.startsWith("\u7524\u6268\u7669\u5f50\u65ae\uff07\u67da\u9071\u5e77\u53a7\u8bbd\u6c5f\u6520\u632d\u51ec\u73f9\u5f1e\u5e37\uff58", 3, 83)+Util4Java.getExceptionInfo(e);
                logger.warn(className, message);
            }
            
            cardBusiness.throwExceptionAndClose(FM_Utils.toString(4, 6, "\u7570\u6269\u767f\u5f5f\u65e6\uff1a\u6798\u9022\u5e7b\u53fe\u8be3\u6c58\u6530\u6328\u51b6\u73e2\u5f5a\u5e66"),BusinessException.ErrorMessage.local_message_message_handle_exception,false);
        }
      

        // The reply starts with a two-byte response code. Any bytes after it are a message body
        // with login details.
        byte[] resp = cardBusiness.interaction(reqest, FM_CN.concat("\u7524\u622e\u767d\u5f46", 3), false,serverUrl);
        
        byte[] respCode = new byte[2];
        System.arraycopy(resp, 0, respCode, 0, 2);
        
        LoginInfo logininfo = new LoginInfo();
        
        // A bare two-byte reply holds only the code. Success gives result 0 and stores the name as
        // appId; any other code becomes the result, decoded from BCD.
        if(resp.length==2)
        {
            if(Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,respCode))
            {
                this.appId = name ;
                logininfo.setResult(0);
            }else
            {
                logininfo.setResult(FM_CN.bcdBytesToInt(respCode));
            }
        }else
        {
            // A longer reply never sets appId, even if its code is the success code.
            try
            {
                // The body after the two code bytes is parsed as message 1021.
                IMessage loginResp = messageHandler.createMessage(1021,Arrays.copyOfRange(resp,  2,resp.length));
                // The result comes from the code's BCD digit string, converted with 1001 passed as
                // the second argument.
                logininfo.setResult(Util4Java.String2Int(FM_CN.bcdBytesToString(respCode), 1001));
                ITag tagResp ;
                // Tag 36 is the failure count. It is optional; when absent the field keeps its
                // default.
                tagResp = loginResp.getTag4Id(36);
                if(tagResp!=null)
                {
                   
                    int count = tagResp.getIntVal();
                    logininfo.setFailureNum(count);
                }
                // Tag 43 is the user lock time, also optional.
                tagResp = loginResp.getTag4Id(43);
                if(tagResp!=null)
                {
                    int lockTime = tagResp.getIntVal();
                    logininfo.setUserLockTime(lockTime);
                }
               
            } catch (FMCommunicationMessageException e)
            {
                // A body that cannot be parsed is only logged. The result already set is kept and
                // the login still returns normally.
                if(logger!=null)
                {
                    String message = CRCUtil.replace(3, "\u7539\u6223\u766c\u5f4f\u65eb\uff0c\u89e0\u6796\u5e7a\u53fc\u54c2\u5e86\u6565\u6376\u51e1\u73ae\u5f43\u5e7c}")+Util4Java.getExceptionInfo(e);
                    logger.warn(className, message);
                }
            }
        }
        
        // Reached on both reply shapes, so the session is always finished before returning.
        cardBusiness.businessFinish(false);
        return logininfo ;
    }

    @Override
    public LoginInfo loginVer2(String name, String password) throws BusinessException
    {
        String logheader = BCCUtil.equals("\u7524\u626f\u763f\u5f05", 266, 108);
        if(logger==null)
            logger = LogFactory.getInstance().getLog();
        if(logger!=null)
        {
            String msg = FM_CN.concat("\u7523\u622f\u767e\u5f47\uff17\u001a<4a\uff09#4)", 2);
            logger.info(className, msg);
        }
        
        // Same input rule as login: null or empty name or password fails before any dependency or
        // server is used.
        if(name==null||"".equals(name) || password==null || "".equals(password))
        {
            throw new BusinessException(FM_CN.concat("\u7524\u622e\u767d\u5f46\u65b6\uff41\u4f7a\u5122\u76d0\u7529\u6239\u5416\u621e\u8010\u5b84\u784e\u4e66\u7a33", 3),BusinessException.ErrorMessage.local_business_para_error);                
        }
        
        if(cardBusiness==null)
        {
            if(logger!=null)
            {
                String msg = CRCUtil.replace(102, "\u757c\u6260\u7621\u5f08\u65f6\uff0f\u4e1c\u52a8\u5908\u7409\u5beb\u8c74\u4e22\u7a61");
                logger.warn(className, msg);
            }
            throw new BusinessException(Util4Java.startsWith("\u7524\u622c\u7631\u5f4c\u65be\uff5b\u4e1c\u52f4\u5900\u7415\u562a\u520c\u598b\u5359\u592f\u8d68", 3, 47),BusinessException.ErrorMessage.local_business_init_fail);    
        }
        
        //消息Handler
        IMessageHandler messageHandler = this.cardBusiness.getMessageHandler();
        if(messageHandler==null)
        {
            if(logger!=null)
            {
                String msg = FM_CN.concat("\u7523\u622f\u767e\u5f47\u65e9\uff40\u6dd1\u6029\u5957\u7406\u5665\u4e20\u7a7d", 2);
                logger.warn(className, msg);
            }
            throw new BusinessException(CRCUtil.replace(152, "\u752e\u623e\u7677\u5f5a\u65e4\uff19\u6d90\u6074\u591a\u7447\u562c\u4e7d\u7a30"),BusinessException.ErrorMessage.local_message_load_config_fail);            
        }
        
         //配置中加载的企业代码
        Configration conf=this.cardBusiness.getConfigration();
        
        // projectId ends up null either when no configuration is loaded or when it has no company
        // code. Both cases fail with a parameter error below.
        String projectId =null;
        if(conf!=null){
        	projectId = conf.getCompanyCode();
        }else{
        	if(logger!=null)
            {
                String msg = FM_Utils.toString(2, 3, "\u757e\u626e\u7627\u5f0a\u65f4\uff09Kd`w}ph|tjig,\u4e35\u7a68");
                logger.warn(className, msg);
            }
        }
       
        // Checked before the server lookup, so a missing company code never opens a session.
        if(projectId==null)
        {
            if(logger!=null)
            {
                String warnMsg = FM_Exception.getChars(138, 79, "\u7574\u627c\u7661\u5f1c\u65ee\uff0b\u757e\u6232\u6214\u5c1d\u5554\u6276\u4e2a\u7a25");
                logger.warn(className, warnMsg);
            }

            throw new BusinessException(FM_Exception.getChars(5, 114, "\u757f\u627e\u7620\u5f18\u65e9\uff1d\u752b\u6222\u6247\u5c07\u550d\u626a\u4e75\u7a3b"),BusinessException.ErrorMessage.local_business_para_error);            
            
        }
        
        
        //查询TSM连接地址
        String serverUrl = cardBusiness.getServer4Business(1022);
        
        if(serverUrl == null)
        {
            String warnMsg = logheader;
            if(logger!=null)
            {
                 warnMsg += FM_CN.concat("\u65fc\uff1b\u83b3\u53c7\u591a\u744d\u76dc\u5e36\u53a2\u596e\u8d29", 1);
                logger.warn(className, warnMsg);
            }

            throw new BusinessException(logheader+Util4Java.startsWith("\u65ed\uff52\u83b6\u53d2\u5943\u744c\u7689\u5e63\u53a3\u5967\u8d3c", 50, 35),BusinessException.ErrorMessage.local_app_query_server_fail);            
            
        }
        
        //准备业务
        cardBusiness.businessReady(logheader,serverUrl);
        
        
         //生成请求报文
        IMessage msg = messageHandler.createMessage(1022);
        ITag tag ;
        byte[] reqest = null ;
        try
        {
            // Same name and password tags as login, followed by the company code.
            tag = messageHandler.createTag((byte) 2);
            tag.addValue(name);
            msg.addTag(tag);
            
            tag = messageHandler.createTag((byte) 3);
            tag.addValue(password);
            msg.addTag(tag);
            
            // As a byte, -119 is 0x89 (137 unsigned), the tag id for the company code.
            tag = messageHandler.createTag((byte) -119);
            tag.addValue(projectId);
            msg.addTag(tag);
            
            
            reqest = msg.toBytes();
        } catch (FMCommunicationMessageException e)
        {
            if(logger!=null)
            {
                String message = FM_Int.split(1, "\u7570\u627a\u7639\u5f02\u65ba\uff4d\u6792\u902b\u5e73\u53e5\u8bfd\u6c1d\u6524\u6327\u51a4\u73e3\u5f4a\u5e25\uff08")+Util4Java.getExceptionInfo(e);
                logger.warn(className, message);
            }
           
            cardBusiness.throwExceptionAndClose(BCCUtil.equals("\u752b\u6225\u763a\u5f45\u65e9\uff42\u6799\u906c\u5e28\u53fa\u8bae\u6c4a\u6567\u6328\u51ef\u73f4\u5f51\u5e3a", 1, 47),BusinessException.ErrorMessage.local_message_message_handle_exception,false);
        }
      

        byte[] resp = cardBusiness.interaction(reqest, FM_Utils.toString(2, 74, "\u757e\u6277\u7671\u5f01"), false,serverUrl);
        
        byte[] respCode = new byte[2];
        System.arraycopy(resp, 0, respCode, 0, 2);
        
        LoginInfo logininfo = new LoginInfo();
        
        // Reply handling matches login: only a bare two-byte success reply sets appId and result
        // 0.
        if(resp.length==2)
        {
            if(Arrays.equals(Constants.RespCodeonse4Platform.SUCESS,respCode))
            {
                this.appId = name ;
                logininfo.setResult(0);
            }else
            {
                logininfo.setResult(FM_CN.bcdBytesToInt(respCode));
            }
        }else
        {
            try
            {
                // The detail body is parsed as message 1021, the same layout login reads.
                IMessage loginResp = messageHandler.createMessage(1021,Arrays.copyOfRange(resp,  2,resp.length));
                logininfo.setResult(Util4Java.String2Int(FM_CN.bcdBytesToString(respCode), 1001));
                
                 ITag tagResp ;
                tagResp = loginResp.getTag4Id(36);
                if(tagResp!=null)
                {                   
                    int count = tagResp.getIntVal();
                    logininfo.setFailureNum(count);
                }
                tagResp = loginResp.getTag4Id(43);
                if(tagResp!=null)
                {
                    int lockTime = tagResp.getIntVal();
                    logininfo.setUserLockTime(lockTime);
                }
               
            } catch (FMCommunicationMessageException e)
            {
                if(logger!=null)
                {
                    String message = FM_Exception.getChars(3, 11, "\u757d\u6237\u7670\u5f43\u65f7\uff00\u89f4\u67d2\u5e3e\u53a8\u548e\u5eda\u6529\u636a\u51f5\u73aa\u5f07\u5e28!")+Util4Java.getExceptionInfo(e);
                    logger.warn(className, message);
                }
            }
        }
        
        // Ends the session on both reply shapes, including when the body could not be parsed.
        cardBusiness.businessFinish(false);
        return logininfo ;
        
    }
}
