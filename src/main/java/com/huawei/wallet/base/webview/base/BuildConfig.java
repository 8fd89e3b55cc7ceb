package com.huawei.wallet.base.webview.base;

import android.content.Intent;
import android.os.Bundle;

import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;

public class BuildConfig
{
    public static final String TAG = "BuildConfig";

    public String action;

    public boolean closable;

    public boolean refreshable;

    public boolean shareSupported;

    public BaseParams params;

    public String title;

    public boolean canGoBack;

    public String url;

    public boolean needJs;

    public BuildConfig()
    {
    }

    public BuildConfig(Intent intent)
    {
        if (intent == null)
        {
            LogC.e(TAG, "BuildConfig intent is null", false);
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        Bundle bundle = safeIntent.getExtras();
        if (bundle != null)
        {
            this.title = bundle.getString(Constants.EXTRA_TITLE);
            this.canGoBack = bundle.getBoolean(Constants.EXTRA_CAN_GO_BACK, false);
            this.shareSupported = bundle.getBoolean(Constants.EXTRA_SUPPORT_SHARE, false);
            this.url = bundle.getString(Constants.EXTRA_URL);
        }
        this.action = safeIntent.getAction();
        LogC.i(TAG, "normal init BuildConfig success", false);
    }

    public static BuildConfig newInstance()
    {
        return new BuildConfig();
    }

    public static BuildConfig fromIntent(Intent intent)
    {
        return new BuildConfig(intent);
    }

    public String getAction()
    {
        return action;
    }

    public BaseParams getParams()
    {
        return params;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUrl()
    {
        return url;
    }

    public boolean isClosable()
    {
        return closable;
    }

    public boolean isRefreshable()
    {
        return refreshable;
    }

    public boolean isShareSupported()
    {
        return shareSupported;
    }

    public boolean canGoBack()
    {
        return canGoBack;
    }

    public void setAction(String action)
    {
        this.action = action;
    }

    public void setClosable(boolean closable)
    {
        this.closable = closable;
    }

    public void setRefreshable(boolean refreshable)
    {
        this.refreshable = refreshable;
    }

    public void setShareSupported(boolean shareSupported)
    {
        this.shareSupported = shareSupported;
    }

    public void setParams(BaseParams params)
    {
        this.params = params;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    public void setCanGoBack(boolean canGoBack)
    {
        this.canGoBack = canGoBack;
    }

    public void setNeedShare(boolean needShare)
    {
        setShareSupported(needShare);
    }

    public void setNeedJs(boolean needJs)
    {
        this.needJs = needJs;
    }

    public static BuildConfig builder()
    {
        return newInstance();
    }

    public static BuildConfig builder(Intent intent)
    {
        return fromIntent(intent);
    }
}
