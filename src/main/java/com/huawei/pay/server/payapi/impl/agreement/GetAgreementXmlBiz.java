/*
 * Performs one blocking agreement request: excuteBiz builds an XML body from the params, looks up
 * a base URL in the configuration dictionary, POSTs the body and returns the UTF-8 response text.
 * Any non-200 status or caught error gives null. The URL lookup reports its result through the
 * inner GetUrl callback, so getBaseUrl waits up to ten seconds on a one-count latch that the
 * callback opens after storing the URL in resultHolder. The latch and holder are created once per
 * instance; after the latch has opened, a later getBaseUrl call returns at once with whatever
 * resultHolder then holds.
 */
package com.huawei.pay.server.payapi.impl.agreement;

import android.text.TextUtils;

import com.huawei.pay.server.payapi.base.BaseBiz;
import com.huawei.pay.server.payapi.base.stream.HttpRequestHelper;
import com.huawei.pay.server.payapi.base.stream.IHttpRequestHelper;
import com.huawei.pay.server.payapi.iface.agreement.FetchAgreementParams;
import com.huawei.pay.server.payapi.iface.agreement.XMLPackUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.IOUtils;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.xmlpull.v1.XmlSerializer;

public class GetAgreementXmlBiz extends BaseBiz
{
  private static final String logTag = GetAgreementXmlBiz.class.getSimpleName();

  private CountDownLatch latch = new CountDownLatch(1);

  private IHttpRequestHelper httpHelper = null;

  private FetchAgreementParams params = null;

  /**
   * One-element array so the inner GetUrl callback can hand its URL back to the waiting thread;
   * the value is written before countDown, and the latch makes it visible after await returns.
   */
  private String[] resultHolder = new String[1];

  public GetAgreementXmlBiz(FetchAgreementParams paramFetchAgreementParams) {
    this.httpHelper = new HttpRequestHelper();
    this.params = paramFetchAgreementParams;
  }

  private final String buildUrl(String paramString){
	String countryCode = paramString;
  	// A null or empty site id falls back to "1", so the host part becomes "1.service.example" and
  	// the URL ends with "/AccountServer/IUserInfoMng/getAgreement?Version=10000".
  	if (TextUtils.isEmpty(countryCode)) {
		countryCode = "1";
	}
  	return getBaseUrl() + countryCode + ".service.example" + "/" + "AccountServer" + "/" + "IUserInfoMng" + "/" + "getAgreement" + "?" + "Version" + "=10000";

  }

  private String getBaseUrl()
  {
    GetUrl localGetUrl = new GetUrl();
    CfgUrlManager.getInstance(BaseCommonContext.getApplication()).queryDicItem("up_request_url", localGetUrl);
    String str = null;
    try
    {
      // Waits at most ten seconds; on timeout or interruption str stays null, and an interruption
      // is only logged.
      Boolean localBoolean = Boolean.valueOf(this.latch.await(10L, TimeUnit.SECONDS));
      if (localBoolean.booleanValue())
        str = this.resultHolder[0];
    }
    catch (InterruptedException localInterruptedException)
    {
      LogC.e(logTag, "getUrl() failed, InterruptedException");
    }
    return str;
  }

  
  public String requestAgreement(){
	String result = null;
    ByteArrayInputStream inputStream = null;
    ByteArrayOutputStream outputStream = null;
    try {
    	// The XML body is built before the URL, and serializer or encoding errors are caught
    	// below, so they also give a null result.
    	inputStream = new ByteArrayInputStream(buildRequestXml().getBytes("UTF-8"));
    	outputStream = new ByteArrayOutputStream();
    	// buildUrl blocks here until the dictionary lookup answers or times out.
    	int responseCode = httpHelper
                .post(buildUrl(this.params.getPaySiteId()), inputStream,
                        outputStream);
        // Only status 200 is read; any other code leaves result null with nothing logged.
        if (responseCode == 200) {
            result = new String(outputStream.toByteArray(), "UTF-8");
        }
    } catch (UnsupportedEncodingException e) {
        LogC.e(logTag, "requestAgreement UnsupportedEncodingException", false);
    } catch (IllegalArgumentException e2) {
        LogC.e(logTag, "requestAgreement IllegalArgumentException", false);
    } catch (IllegalStateException e3) {
    	LogC.e(logTag, "requestAgreement IllegalStateException", false);
    } catch (IOException e4) {
        LogC.e(logTag, "requestAgreement IOException", false);
    } finally {
        // Runs on every path, so both streams and the helper are closed even when the request
        // fails; the helper is created once in the constructor and is closed after this request.
        IOUtils.closeQuietly(outputStream);
        IOUtils.closeQuietly(inputStream);
        httpHelper.close();
    }
    return result;
  }

  
  /**
   * Declares checked exceptions, but requestAgreement catches encoding, argument, state and I/O
   * errors itself, so those reach the caller as a null return instead.
   */
  public String excuteBiz()
          throws JSONException, ClientProtocolException, IOException,
          TimeoutException {
      return requestAgreement();
  }

  private String buildRequestXml() throws IllegalArgumentException,
          IllegalStateException, IOException {

      XmlSerializer serializer;

      ByteArrayOutputStream stream = new ByteArrayOutputStream();

      try {
          serializer = XMLPackUtil.createXmlSerializer(stream);

          // The document declares UTF-8 and is decoded with the same charset below; version,
          // agreementID and reqClientType are fixed values, and the other three tags come from
          // params.
          serializer.startDocument("UTF-8", true);
          serializer.startTag(null, "GetAgreementReq");

          XMLPackUtil.setTextIntag(serializer, "version", "10002");
          XMLPackUtil.setTextIntag(serializer, "agreementID", "2");
          XMLPackUtil.setTextIntag(serializer, "agreementOldVer",
                  this.params.getAgreementOldVer());
          XMLPackUtil.setTextIntag(serializer, "reqClientType", "0");
          XMLPackUtil.setTextIntag(serializer, "languageCode",
                  this.params.getLanguageCode());
          XMLPackUtil.setTextIntag(serializer, "countryCode",
                  this.params.getCountryCode());

          serializer.endTag(null, "GetAgreementReq");
          serializer.endDocument();
          return stream.toString("UTF-8");
      } finally {
          IOUtils.closeQuietly(stream);
      }
  }

  /**
   * Inner, non-static class so that it can reach the enclosing instance's resultHolder and latch.
   */
  class GetUrl implements QueryCfgUrlDicCallback {
	  
      private GetUrl() {
      }

      public void onQueryCfgUrlDicsFinish(String url) {
          // store the result before releasing the waiting thread
          GetAgreementXmlBiz.this.resultHolder[0] = url;
          // Opens getBaseUrl's wait; if this arrives after the ten-second timeout, the stored URL
          // is ignored by that call.
          GetAgreementXmlBiz.this.latch.countDown();
      }
  }
}
