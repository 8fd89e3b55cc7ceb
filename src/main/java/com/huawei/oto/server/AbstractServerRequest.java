/*
 * Base for a server call. Subclasses supply the URL, an optional body and the send step, and
 * buildRequest turns these into a RequestWrapper. The wrapper picks the HTTP or HTTPS helper,
 * attaches the header writer and, when a body exists, a UTF-8 body writer. Helper getters gather
 * device, locale and account values for subclasses to use. getAuthToken joins the access token
 * with device and package values and Base64-encodes the result.
 */
package com.huawei.oto.server;

import android.os.Build;

import com.huawei.oto.logic.account.OTOAccountManager;
import com.huawei.oto.system.context.OTOContext;
import com.huawei.oto.util.protocol.AbstractCallback;
import com.huawei.oto.util.protocol.http.helper.HttpHelper;
import com.huawei.oto.util.protocol.http.helper.HttpsHelper;
import com.huawei.oto.util.protocol.wraper.HeaderWraper;
import com.huawei.oto.util.protocol.wraper.ParamWraper;
import com.huawei.oto.util.protocol.wraper.RequestWrapper;
import com.huawei.oto.util.security.Base64;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.utils.EMUIBuildUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * service abstract request
 */
public abstract class AbstractServerRequest<T>
{

    public static final String TAG = "AbstractServerRequest";

    /**
     * Each request object creates its own DefaultHeaderWraper, and addHeaders hands this instance
     * to the wrapper, so replacing the field before buildRequest changes the headers sent.
     */
    public HeaderWraper headerWraper = new DefaultHeaderWraper();

    public String getAccountId()
    {
        return OTOAccountManager.getAnonymUserId();
    }

    public String getChannel()
    {
        return OTOContext.getInstance().getAppVersion();
    }

    public String getDeviceId()
    {
        return OTOContext.getInstance().getDeviceId();
    }

    public String getOsVersion()
    {
        return Build.VERSION.RELEASE;
    }

    public String getCountryCode()
    {
        return Locale.getDefault().getCountry();
    }

    public String getDeviceModel()
    {
        return PhoneDeviceUtil.getDefaultPhoneModel();
    }

    public String getExtraParam()
    {
        return "";
    }

    public abstract String getUrl();

    /**
     * Calls getUrl and getBody once each. getUrl must not return null, because startsWith is
     * called on the result.
     */
    public RequestWrapper<T> buildRequest()
    {
        String url = getUrl();
        RequestWrapper<T> wrapper = new RequestWrapper<T>();

        wrapper.setCacheKey("POST");

        if (url.startsWith("https"))
        {
            wrapper.setHelperClass(HttpsHelper.class);
        }
        else
        {
            wrapper.setHelperClass(HttpHelper.class);
        }

        addHeaders(wrapper);
        wrapper.setUrl(url);
        addBody(wrapper, getBody());

        return wrapper;
    }

    public void addHeaders(RequestWrapper<T> wrapper)
    {
        wrapper.setHeaderWrapper(headerWraper);
    }

    public String getEmuiVersion()
    {
        return EMUIBuildUtil.VERSION.EMUI_DISPLAY_VERSION;
    }

    public String getResolution()
    {
        // Width and height are joined with an asterisk, so a 1080 by 1920 screen gives
        // "1080*1920".
        return new StringBuilder(32).append(OTOContext.getInstance().getScreenWidth()).append("*")
                .append(OTOContext.getInstance().getScreenHeight()).toString();
    }

    /**
     * Returning null means addBody attaches no ParamWraper, so the request carries no body.
     */
    public String getBody()
    {
        return null;
    }

    public String getAppKey()
    {
        return OTOContext.getInstance().getDeviceModel();
    }

    public String getAuthToken()
    {
        String serviceToken = AccountManager.getInstance().getAccountInfo2().getAccessToken();
        // With no token there is no auth string: the method logs the problem and returns null
        // instead of encoding a partial value.
        if (StringUtil.isEmpty(serviceToken, true))
        {
            LogC.errorWithFlag(TAG, "the serviceToken from OTOAccountManager is null.", false);
            return null;
        }

        // With token "t", device type "1", device id "d" and package "p", the text before encoding
        // is "accessToken=t&DeviceType=1&DeviceID=d&appID=p". Values are appended without
        // escaping.
        StringBuffer sbf = new StringBuffer(256);
        sbf.append("accessToken");
        sbf.append("=");
        sbf.append(serviceToken);
        sbf.append("&");

        sbf.append("DeviceType");
        sbf.append("=");

        sbf.append(OTOContext.getInstance().getDeviceType());
        sbf.append("&");

        sbf.append("DeviceID");
        sbf.append("=");
        sbf.append(OTOContext.getInstance().getDeviceId());
        sbf.append("&");

        sbf.append("appID");
        sbf.append("=");
        sbf.append(OTOContext.getInstance().getPackageName());

        byte[] b;
        try
        {
            b = sbf.toString().getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e1)
        {
            // Falls back to the platform charset if UTF-8 is reported as unsupported, so the
            // method still returns a value.
            b = sbf.toString().getBytes(Charset.defaultCharset());
        }
        return StringUtil.bytesToString(Base64.encode(b));
    }

    public String getServiceToken()
    {
        return AccountManager.getInstance().getAccountInfo2().getAccessToken();
    }

    public String getLanguage()
    {
        return Locale.getDefault().getLanguage();
    }

    public String getUserId4()
    {
        return AccountManager.getInstance().getAccountInfo2().getUserId();
    }

    public static class DefaultHeaderWraper implements HeaderWraper
    {
        public static final String HEADER_CONTENT_TYPE = "Content-Type";

        public static final String CONTENT_TYPE_JSON = "application/json; charset=UTF-8";

        public static final String HEADER_VER = "Ver";

        public static final String HEADER_UID = "Uid";

        private DefaultHeaderWraper()
        {
        }

        @Override
        public void apply(HttpURLConnection conn)
        {
            // Content-Type is always set to JSON. Ver and Uid are added only when the context and
            // the stored account supply them, so a request with no stored user id carries no Uid
            // header.
            conn.setRequestProperty(HEADER_CONTENT_TYPE, CONTENT_TYPE_JSON);
            String version = OTOContext.getInstance().getAppVersionCode();
            if (!StringUtil.isEmpty(version, false))
            {
                conn.setRequestProperty(HEADER_VER, version);
            }
            String userId = AccountManager.getInstance()
                    .getUserIdFromPreferences(OTOContext.getInstance().getContext());
            if (!StringUtil.isEmpty(userId, true))
            {
                conn.setRequestProperty(HEADER_UID, userId);
            }
        }
    }

    public void addBody(RequestWrapper<T> wrapper, String body)
    {
        if (body != null)
        {
            ParamWraper wpr = new DefaultParamWraper(body);
            wrapper.setParamWrapper(wpr);
        }
    }

    public static class DefaultParamWraper implements ParamWraper
    {
        public String body;

        private DefaultParamWraper(String body)
        {
            this.body = body;
        }

        @Override
        public void write(OutputStream output) throws IOException
        {
            // A null body writes nothing; otherwise the whole string goes out as UTF-8 bytes in a
            // single write.
            if (null != body)
            {
                output.write(body.getBytes("UTF-8"));
            }
        }
    }

    /**
     * Function : send 
     */
    public abstract void send(AbstractCallback<T> callback);

}
