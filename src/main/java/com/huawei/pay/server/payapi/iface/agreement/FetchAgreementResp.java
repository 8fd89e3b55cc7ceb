/*
 * Builds an agreement-fetch result either by pulling fields out of an XML reply or by wrapping a
 * locally known result code and description without parsing. The String constructor hands the text
 * to unpack, which walks pull-parser events and passes each start tag to handleElement.
 * handleElement fills the success fields (agreement content and version) or the error fields
 * (error code and description), depending on whether the base class counts the current return code
 * as success. Parse failures are logged and swallowed, so the object keeps whatever fields were
 * read before the failure.
 */
package com.huawei.pay.server.payapi.iface.agreement;

import com.huawei.pay.server.payapi.iface.RequestResponseBase;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.log.LogErrorConstant;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 后台接口协议返回参数
 *
 */
public class FetchAgreementResp extends RequestResponseBase
{
    private static final String TAG = FetchAgreementResp.class.getSimpleName();
    
    private String agreementContent;
    
    /**
     * Stays "0" unless an agreementVer element is read while the return code counts as success.
     */
    public String currentVersion = "0";
    
    /**
     * resp must not be null: getBytes on null throws NullPointerException, which unpack does not
     * catch, so it escapes this constructor.
     */
    public FetchAgreementResp(String resp)
    {
        unpack(resp);
    }
    
    public FetchAgreementResp(String resultCode,String errDesc){
        super(resultCode,errDesc,"");
    }
    
    /**
     * 处理单个开始标签
     * 
     * @param tagName
     * @param parser
     */
    private void handleElement(String tagName,XmlPullParser parser)
        throws XmlPullParserException, IOException
    {
        // The result tag's resultCode attribute is stored first, so the success check just below
        // already sees it for this same tag and for every later tag.
        if ("result".equals(tagName))
        {
            setReturnCode(parser.getAttributeValue(null, "resultCode"));
        }
        if (isReturnSuccess())
        {
            if ("agreementContent".equals(tagName))
            {
                agreementContent = parser.nextText();
            }
            else if ("agreementVer".equals(tagName))
            {
                currentVersion = parser.nextText();
                LogC.i(TAG, "mCurrentVersion " + currentVersion, false);
            }
        }
        else
        {
            // On a non-success code, an errorCode element replaces the code taken from the result
            // attribute.
            if ("errorCode".equals(tagName))
            {
                setReturnCode(parser.nextText());
                LogC.i(TAG, "returnCode " + getReturnCode(), false);
            }
            else if ("errorDesc".equals(tagName))
            {
                setReturnDesc(parser.nextText());
                LogC.i(TAG, "mErrorDesc " + getReturnDesc(), false);
            }
        }
    }
    
    private void unpack(String packContent)
    {
        XmlPullParser parser;
        try
        {
            parser = XMLPackUtil.createXmlPullParser(packContent.getBytes("UTF-8"));
            
            int eventType = parser.getEventType();
            String tagName;
            
            while (XmlPullParser.END_DOCUMENT != eventType)
            {
                tagName = parser.getName();
                
                if (XmlPullParser.START_DOCUMENT == eventType)
                {
                    // do nothing...
                }
                else if (XmlPullParser.START_TAG == eventType)
                {
                    handleElement(tagName, parser);
                }
                
                eventType = parser.next();
            }
        }
        catch (UnsupportedEncodingException e)
        {
            LogC.e(TAG, "unPack UnsupportedEncodingException", false);
        }
        catch (XmlPullParserException e)
        {
            LogC.e(TAG,
                "unPack XmlPullParserException",
                907118111,
                LogErrorConstant.getLocalAndErrMap("FetchAgreementResp.unPack",
                    "XmlPullParserException"),
                false);
        }
        catch (IOException e)
        {
            LogC.e(TAG,
                "unPack XmlPullParserException",
                907118101,
                LogErrorConstant.getLocalAndErrMap("FetchAgreementResp.unPack", "IOException"),
                false);
        }
    }
    
    public String getAgreementContent()
    {
        return agreementContent;
    }
}
