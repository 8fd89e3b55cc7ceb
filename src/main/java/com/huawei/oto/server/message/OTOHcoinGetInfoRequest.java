/*
 * Describes the Hcoin info query: it carries status, paging and an AES key, builds a JSON body
 * with the user's service token and country, and targets the "COUPON" base address plus the
 * QUERY_HCOIN_GET_INFO_URL property. send wraps the request in HcoinGetInfoJob and queues it on
 * ThreadPoolManager. The job builds the request wrapper, attaches OTOHcoinGetInfoParse to turn the
 * reply text into an OTOHcoinGetInfoResponse, and sends it with HttpRequestUtil.sendAsync. The
 * body depends on getServiceToken running first, because that call also overwrites aesKey.
 */
package com.huawei.oto.server.message;

import com.huawei.oto.logic.account.OTOAccountImpl;
import com.huawei.oto.server.AbstractServerRequest;
import com.huawei.oto.system.context.OTOContext;
import com.huawei.oto.util.StringUtil;
import com.huawei.oto.util.protocol.AbstractCallback;
import com.huawei.oto.util.protocol.http.util.HttpRequestUtil;
import com.huawei.oto.util.protocol.parser.Parser;
import com.huawei.oto.util.protocol.wraper.RequestWrapper;
import com.huawei.pay.logic.account.PayAccountManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.properties.WalletSystemProperties;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.overseas.OverSeasManager;

import org.json.JSONObject;

/**
 * 类描述 [Hcoin获取领取信息的请求包]
 */

public class OTOHcoinGetInfoRequest
        extends AbstractServerRequest<OTOHcoinGetInfoResponse>
{
    private static final String logTag = OTOHcoinGetInfoRequest.class.getSimpleName();
    
    /**
     * Overwritten by getServiceToken whenever the token splits into two parts, so a value set
     * through setAesKey does not survive getBody in that case.
     */
    private String aesKey;
    
    /**
     * Zero when the no-argument constructor is used; queryUnGetHcoinInfo passes 1.
     */
    private int status;
    
    /**
     * Page 1 and 15 rows apply unless the chained setters change them.
     */
    private int pageNo = 1;
    
    private int rows = 15;
    
    /**
     * 类描述：[构造函数]
     */
    public OTOHcoinGetInfoRequest()
    {
    }
    
    public OTOHcoinGetInfoRequest(int status)
    {
        this.status = status;
    }
    
    /**
     * getAesKey AES密钥
     * 
     * @return AES密钥
     */
    public String getAesKey()
    {
        return aesKey;
    }
    
    /**
     * setAesKey AES密钥
     * 
     * @param key
     *            AES密钥
     * @return OTOHcoinGetInfoRequest
     */
    public OTOHcoinGetInfoRequest setAesKey(String key)
    {
        this.aesKey = key;
        return this;
    }
    
    /**
     * getStatus
     * 
     * @return status
     */
    public int getStatus()
    {
        return status;
    }
    
    /**
     * setStatus
     * 
     * @param status
     *            status状态
     */
    public void setStatus(int status)
    {
        this.status = status;
    }
    
    /**
     * getPageNo
     * 
     * @return pageNo页码
     */
    public int getPageNo()
    {
        return pageNo;
    }
    
    /**
     * setPageNo
     * 
     * @param pageNo
     *            pageNo页码
     * @return OTOHcoinGetInfoRequest
     */
    public OTOHcoinGetInfoRequest setPageNo(int pageNo)
    {
        this.pageNo = pageNo;
        return this;
    }
    
    /**
     * getRows
     * 
     * @return 每页条数
     */
    public int getRows()
    {
        return rows;
    }
    
    /**
     * setRows
     * 
     * @param size
     *            每页条数
     * @return OTOHcoinGetInfoRequest
     */
    public OTOHcoinGetInfoRequest setRows(int size)
    {
        this.rows = size;
        return this;
    }
    
    /**
     * getRequestURL获取URL
     * 
     * @return URL
     */
    @Override
    public String getUrl()
    {
        LogC.e(logTag,
                "OTOHcoinGetInfoRequest get url from OverSeasManager"
                        + Thread.currentThread().getId(),
                false);
        // The two parts are joined directly; a missing property contributes "", which leaves the
        // URL as the base address alone.
        return OverSeasManager.getInstance(OTOContext.getInstance().getApplicationContext()).getGrsUrlSync("COUPON")
                + WalletSystemProperties.getInstance().getProperty("QUERY_HCOIN_GET_INFO_URL", "");
        
    }
    
    /**
     * request请求回调
     * 
     * @param callback
     *            回调监听
     */
    @Override
    public void send(AbstractCallback<OTOHcoinGetInfoResponse> callback)
    {
        // send does no network work itself; it returns as soon as the job is queued.
        HcoinGetInfoJob job = new HcoinGetInfoJob(this, callback);
        ThreadPoolManager.getInstance().execute(job);
    }
    
    /**
     * getSendParameters
     * 
     * @return jsonObj
     */
    @Override
    public String getBody()
    {
        JSONObject jsonObj = new JSONObject();
        try
        {
            // Must run before aesKey is put below, because getServiceToken refreshes aesKey from
            // the token string; a null token yields a null body.
            String serviceToken = getServiceToken();
            if (serviceToken == null)
            {
                return null;
            }
            jsonObj.put("version", "1");
            jsonObj.put("userId", getUserId4());
            jsonObj.put("serviceToken", serviceToken);
            // Numbers are sent as strings; for queryUnGetHcoinInfo this gives status "1", pageNo
            // "1" and rows "1".
            jsonObj.put("status", "" + status);
            jsonObj.put("phoneType", getDeviceModel());
            jsonObj.put("aesKey", aesKey);
            jsonObj.put("pageNo", "" + pageNo);
            jsonObj.put("rows", "" + rows);
            // Any exception while filling the object, including one from the account lookup, is
            // caught below and turns into a null body.
            jsonObj.put("country",
                    PayAccountManager.getInstance().getAccountInfo().getServiceCountryCode());
            return jsonObj.toString();
        }
        catch (Exception e)
        {
            LogC.w(logTag, "Recharge, get send parameters failed.", e, true);
            return null;
        }
    }
    
    @Override
    public String getServiceToken()
    {
        // A fresh OTOAccountImpl is created on each call, with no context passed.
        OTOAccountImpl oTOAccountImpl = new OTOAccountImpl();
        String serviceToken = oTOAccountImpl.getServiceToken();
        if (StringUtil.isEmpty(serviceToken, true))
        {
            return null;
        }
        
        // token and AES key are joined by "&"
        String[] strDatas = serviceToken.split("&");
        // Example: "tok&key" gives token "tok" and aesKey "key"; "tok" alone or "a&b&c" yields
        // null and leaves aesKey unchanged.
        if (strDatas.length != 2)
        {
            return null;
        }
        
        String token = strDatas[0];
        aesKey = strDatas[1];
        return token;
    }
    
    /**
     * Runs on a pool thread; it holds the request and callback only long enough to build and
     * dispatch the wrapper.
     */
    static class HcoinGetInfoJob implements Runnable
    {
        
        private OTOHcoinGetInfoRequest request;
        
        private AbstractCallback<OTOHcoinGetInfoResponse> callback;
        
        public HcoinGetInfoJob(OTOHcoinGetInfoRequest request,
                AbstractCallback<OTOHcoinGetInfoResponse> resultHandler)
        {
            this.request = request;
            this.callback = resultHandler;
        }
        
        @Override
        public void run()
        {
            LogC.i(logTag, "Start request.", false);
            RequestWrapper wrapper = request.buildRequest();
            // OTOHcoinGetInfoParse is the converter that maps each reply string to an
            // OTOHcoinGetInfoResponse.
            wrapper.setConverter(new OTOHcoinGetInfoParse());
            wrapper.setCallback(callback);
            HttpRequestUtil.getInstance().sendAsync(wrapper);
        }
    }
    
    static class OTOHcoinGetInfoParse
            extends Parser
    {
        
        @Override
        public Object parse(String data)
        {
            // Delegates to the typed method, so code in this package can get the response without
            // a cast.
            return parseResponse(data);
        }
        
        public OTOHcoinGetInfoResponse parseResponse(String data)
        {
            LogC.i(logTag, "parse result:" + data, true);
            return new OTOHcoinGetInfoResponse(data);
        }
    }
    
}
