/*
 * Exposes JavaScript-callable entry points that turn a web page's request into a BannerItem and
 * hand it to ServiceLauncher. Each @JavascriptInterface method takes its context from the base
 * class through getContext() and delegates to a Context overload. That overload rejects empty
 * input or a null context with a warning and returns. Items come from a registry or ServiceFinder
 * lookup by service type, from a parsed JSON string, or from fields set directly for a web site or
 * native activity. Every launch path calls ServiceLauncher.init() and then ServiceLauncher.launch
 * with null for the last two arguments.
 */
package com.huawei.oto.logic.life;

import android.content.Context;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.huawei.oto.api.OTOLifeService;
import com.huawei.oto.common.StringUtils;
import com.huawei.oto.util.json.JsonUtil;
import com.huawei.oto.common.log.ErrorLog;
import com.huawei.oto.common.log.HwLog;
import com.huawei.oto.logic.webview.js.OTOWebviewCallbackJSBase;
import com.huawei.oto.model.BannerItem;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 启动生活类服务的实现类
 * 启动生活类服务的接口类，提供可被JS调用的功能，包括启动原生Activity，打开网站等<br/>
 */
public class OTOLifeServiceImpl extends OTOWebviewCallbackJSBase implements OTOLifeService
{
    /**
     * Hands the context and activity handler to the base class, from which the JS entry points
     * later read the context back through getContext().
     */
    public OTOLifeServiceImpl(Context context, Handler activityHandler) {
        super(context,activityHandler);
    }
    
    public OTOLifeServiceImpl() { }

    /**
     * 根据合作方代码、服务类型编码启动服务<br/>
     * 
     * @param partnerCode 合作方代码
     * @param serviceType 服务类型编码
     * @param isNeedLocation 是否需要获取位置信息
     */
    @Override
    @JavascriptInterface
    public void startLifeService(int partnerCode, String serviceType, boolean isNeedLocation)
    {
        HwLog.info("HwOTO", "startService(int partnerCode, String serviceType, boolean isNeedLocation) is begin.", false);
        Context context = getContext();
        
        // These checks repeat the ones in the Context overload, so a JS call with a null context
        // or an empty type stops before any lookup.
        if (null == context)
        {
            HwLog.warn("HwOTO", "The context code is null.", false);
            return;
        }
        
        if(StringUtils.isEmpty(serviceType))
        {
            HwLog.warn("HwOTO","The serviceType is null.", false);
            return;
        }
        
        startLifeService(context, partnerCode, serviceType, isNeedLocation);
        HwLog.info("HwOTO", "startService(int partnerCode, String serviceType, boolean isNeedLocation) is end.", false);
    }

    /**
     * 根据合作方代码、服务类型编码启动服务<br/>
     * 
     * @param partnerCode 合作方代码
     * @param serviceType 服务类型编码
     * @param isNeedLocation 是否需要获取位置信息
     */
    @Override
    public void startLifeService(Context context, int partnerCode, String serviceType, boolean isNeedLocation)
    {
        HwLog.info("HwOTO", "startService(Context context, int partnerCode, String serviceType, boolean isNeedLocation) is begin.", false);
        
        if (null == context)
        {
            HwLog.warn("HwOTO", "The context code is null.", false);
            return;
        }
        
        if(StringUtils.isEmpty(serviceType))
        {
            HwLog.warn("HwOTO","The serviceType is null.", false);
            return;
        }
        
        BannerItem bannerItem = null;
        
        // 查找当前合作方内置的服务车
        OtoPartnerRegistry partnerRegistry = OtoPartnerRegistry.getInstance();
        // The built-in registry list takes priority whenever it has any entries, and ServiceFinder
        // is consulted only when the list is empty. The list is scanned for the first item whose
        // serviceType equals the argument exactly. A non-empty list with no match leaves
        // bannerItem null, and that null is passed on to the launcher.
        if (!partnerRegistry.banners.isEmpty())
        {
            for (BannerItem item : partnerRegistry.banners)
            {
                // Each registered item needs a non-null serviceType, because equals is called on
                // it and not on the argument.
                if (item.serviceType.equals(serviceType))
                {
                    bannerItem = item;
                    break;
                }
            }
        }
        else
        {
            // A new finder is built for each call with the caller's context.
            ServiceFinder finder = new ServiceFinder(context);
            bannerItem = finder.find(serviceType);
        }

        // init runs immediately before every launch on each path in this class.
        ServiceLauncher.init();
        ServiceLauncher.launch(context, bannerItem, null, null);
        HwLog.info("HwOTO", "(Context context, int partnerCode, String serviceType, boolean isNeedLocation) is end.", false);
    }
 
    /**
     * 启动相应的三方服务请带参数jsonData<br/>
     * @param jsonData JSON数据串
     */
    @Override
    @JavascriptInterface
    public void startLifeService(String jsonData)
    {
        Context context = getContext();
        startLifeService(context,jsonData);
    }

    /**
     * 启动相应的三方服务请带参数jsonData<br/>
     * @param jsonData JSON数据串
     */
    @Override
    public void startLifeService(Context context,String jsonData)
    {
        HwLog.info("HwOTO", "startService(Context context, String json) is begin. the json:"+jsonData, false);
        if(StringUtils.isEmpty(jsonData))
        {
            HwLog.warn("HwOTO","startService is fail. the json is null.", false);
            return;
        }
        
        if(null == context)
        {
            HwLog.warn("HwOTO","startService is fail. the context is null.", false);
            return ;
        }
                
        // parseJson returns null for empty or unparseable input, and that null still goes to init
        // and launch.
        BannerItem item = parseJson(jsonData);
        ServiceLauncher.init();
        ServiceLauncher.launch(context, item, null, null);
        HwLog.info("HwOTO", "startService(Context context, String json) is end.", false);
    }

    /**
     * 启动网站<br/>
     * @param url 要访问的URL
     * @param title 页面的标题
     */
    @Override
    @JavascriptInterface
    public void startWebSite(String url, String title)
    {
        Context context = getContext();
        startWebSite(context,url,title);
    }
    
    /**
     * 启动网站<br/>
     * @param url 要访问的URL
     * @param title 页面的标题
     */
    @Override
    public void startWebSite(Context context, String url, String title)
    {
        if(StringUtils.isEmpty(url))
        {
            HwLog.warn("HwOTO","startService is fail. the url is null.", false);
            return;
        }
        
        if(null == context)
        {
            HwLog.warn("HwOTO","startService is fail. the context is null.", false);
            return;
        }
        // Builds a launch item with type 1, the same value parseJson uses when the JSON has no
        // type. title is not checked and may be null.
        BannerItem item = new BannerItem();
        item.type = 1;
        item.url = url;
        item.title = title;
        
        ServiceLauncher.init();
        ServiceLauncher.launch(context, item, null, null);
        HwLog.debug("HwOTO", "startWebSite(Context context, String url, String title) is end.", false);
    }


    /**
     * 启动native view element <br/>
     * @param action 必填项，透传action给原生APK
     * @param packageName 必填项，原生APK的包名
     * @param title 页面标题
     */
    @Override
    @JavascriptInterface
    public void startNativeActivity(String action, String packageName, String title)
    {
        Context context = getContext();
        startNativeActivity(context, action, packageName, title);
    }
    
    /**
     * 启动native view element <br/>
     * @param action 必填项，透传action给原生APK
     * @param packageName 必填项，原生APK的包名
     * @param title 页面标题
     */
    @Override
    public void startNativeActivity(Context context, String action, String packageName, String title)
    {
        if(StringUtils.isEmpty(action))
        {
            HwLog.warn("HwOTO","startService is fail. the action is null.", false);
            return;
        }
        
        if(StringUtils.isEmpty(packageName))
        {
            HwLog.warn("HwOTO","startService is fail. the packageName is null.", false);
            return;
        }
        
        if(null == context)
        {
            HwLog.warn("HwOTO","startService is fail. the context is null.", false);
            return;
        }
        
        // A type 2 item carries the action string in the url field and the package in packageName,
        // which is why both are required while title is optional.
        BannerItem item = new BannerItem();
        item.type = 2;
        item.url = action;
        item.packageName = packageName;
        item.title = title;
        
        ServiceLauncher.init();
        ServiceLauncher.launch(context, item, null, null);
        HwLog.debug("HwOTO", "startWebSite(Context context, String url, String title) is end.", false);
    }
    
    /**
     * 解析json数据包
     */
    private BannerItem parseJson(String json)
    {
        // parseJson returns null for empty input, and also when parsing fails before the item is
        // created.
        if(StringUtils.isEmpty(json))
        {
            HwLog.debug("HwOTO"," the json param is null.", false);
            return null;
        }

        BannerItem banner = null;

        try
        {
            JSONTokener jsonParser = new JSONTokener(json);

            // nextValue returns whatever top-level value the text starts with. A JSON array or
            // bare string makes this cast throw ClassCastException, which the general catch
            // absorbs, leaving banner null.
            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();

            // banner is created before any field is read, so an exception from a later read
            // returns a partly filled item rather than null.
            banner = new BannerItem();

            banner.title = JsonUtil.getString(jsonObject, "title");
            
            banner.url = JsonUtil.getString(jsonObject, "url");
            
            // A missing type falls back to 1. For example, {"url":"u"} gives an item with type 1
            // and url u.
            banner.type = JsonUtil.getInt(jsonObject, "type", 1);
            
            // The JSON key read here is package, not packageName.
            banner.packageName = JsonUtil.getString(jsonObject, "package");
            
            banner.param = JsonUtil.getString(jsonObject, "param");

        }
        catch (JSONException e)
        {
            ErrorLog.record(" to parse the json param fail." + "the json param:" + json, e);
        }
        catch (Exception e)
        {
            ErrorLog.record(" to parse the json param fail." + "the json param:" + json, e);
        }

        return banner;
    }
}
