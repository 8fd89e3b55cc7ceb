/*
 * Opens another app's page in answer to SDK messages. handleMessage routes by tag: "market" goes
 * to launchHuaweiMarket and any other tag to launchMyCenterPage, once the message converts and
 * passes checkArgs; otherwise it answers -7. Each launch first asks the channel whether the target
 * package is installed and answers -5 if not. It then starts the activity and answers 200, or
 * answers 400 with the exception's simple class name. init must run first, because it loads
 * openUri, the base of every mycenter URI.
 */
package com.huawei.membership.business.web;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.membership.sdk.base.BaseMessage;
import com.huawei.membership.sdk.base.BaseMessageHandler;
import com.huawei.membership.sdk.base.IHandlerChannel;
import com.huawei.membership.sdk.base.SendResponse;
import com.huawei.membership.sdk.business.messages.LaunchHWMarketMsg;
import com.huawei.membership.sdk.business.messages.LaunchPageMsg;
import com.huawei.membership.sdk.utils.SDKLog;
import com.huawei.secure.android.common.intent.SafeBundle;

/**
 * description: The handler to launch the page
 */
public class LaunchHandler extends BaseMessageHandler {
    /**
     * Set from the "com.huawei.membership.open_uri" metadata in init and null before then.
     */
    public String openUri;

    /**
     * 确认 mycenter 已安装后，根据参数启动其页面
     *
     * @param launchPageMessage 启动消息
     * @param response 响应
     */
    public final void launchMyCenterPage(LaunchPageMsg launchPageMessage, SendResponse response) {
        if (!getChannel().appExist("com.huawei.mycenter")) {
            response.onResponse(-5);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        ComponentName componentName = new ComponentName("com.huawei.mycenter",
                "com.huawei.mycenter.module.open.view.ThirdInvokeActivity");
        intent.setComponent(componentName);
        // The extra is attached only when it has both a non-empty name and a non-null value.
        if (!TextUtils.isEmpty(launchPageMessage.getExtraName()) && launchPageMessage.getExtra() != null) {
            intent.putExtra(launchPageMessage.getExtraName(), launchPageMessage.getExtra());
        }

        StringBuilder newParamBuilder = new StringBuilder();
        newParamBuilder.append("from=SDK").append("&needback=1");
        if (!TextUtils.isEmpty(launchPageMessage.getParamsStr())) {
            newParamBuilder.append("&").append(launchPageMessage.getParamsStr());
        }
        // Example: page "home" with params "a=1" gives
        // "<openUri>?page=home&from=SDK&needback=1&a=1"; with no params the query ends at
        // needback=1.
        intent.setData(Uri.parse(
                SDKLog.format("%s?page=%s&%s",
                    openUri, launchPageMessage.getPageName(), newParamBuilder.toString())));
        // NEW_TASK lets the start work from a non-Activity context, and CLEAR_TASK clears any
        // existing task of the target before it starts.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        try {
            getContext().startActivity(intent);
            SDKLog.i("LaunchHandler", "start mycenter page %s", launchPageMessage.getPageName());
            response.onResponse(200);
        } catch (Exception e) {
            SDKLog.e("LaunchHandler", "start mycenter page %s Exception:%s", launchPageMessage.getPageName(),
                    e.getClass().getName());
            response.onResponse(400, e.getClass().getSimpleName());
        }
    }

    /**
     * 拉起应用市场应用详情页
     *
     * @param launchHWMarketMsg 消息
     * @param response 响应
     */
    public final void launchHuaweiMarket(LaunchHWMarketMsg launchHWMarketMsg, SendResponse response) {
        if (!getChannel().appExist("com.huawei.appmarket")) {
            response.onResponse(-5);
            return;
        }
        // Uses the market's app detail action and pins the package, so only the market can receive
        // the intent.
        Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
        intent.setPackage("com.huawei.appmarket");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SafeBundle safeBundle = new SafeBundle();
        // The package name goes in as a plain extra here, and again through the SafeBundle whose
        // contents are merged into the extras below.
        intent.putExtra("APP_PACKAGENAME", launchHWMarketMsg.getAppPackage());
        safeBundle.W0("APP_PACKAGENAME", launchHWMarketMsg.getAppPackage());
        intent.putExtras(safeBundle.i());
        try {
            getContext().startActivity(intent);
            SDKLog.i("LaunchHandler", "start huawei market package name:%s", launchHWMarketMsg.getAppPackage());
            response.onResponse(200);
        } catch (Exception e) {
            SDKLog.e("LaunchHandler", "start huawei market package name: %s Exception:%s",
                    launchHWMarketMsg.getAppPackage(), e.getClass().getSimpleName());
            response.onResponse(400, e.getClass().getSimpleName());
        }
    }

    @Override
    public void handleMessage(@NonNull BaseMessage message, @NonNull SendResponse response) {
        // Only the exact tag "market" selects the market path; a null or any other tag falls
        // through to the mycenter page.
        if ("market".equals(message.getTag())) {
            LaunchHWMarketMsg launchHWMarketMsg = message.toMessage(LaunchHWMarketMsg.class);
            if (launchHWMarketMsg == null || !launchHWMarketMsg.checkArgs()) {
                response.onResponse(-7, "check args failed");
                return;
            }
            launchHuaweiMarket(launchHWMarketMsg, response);
        } else {
            LaunchPageMsg launchPageMessage = message.toMessage(LaunchPageMsg.class);
            if (launchPageMessage == null || !launchPageMessage.checkArgs()) {
                response.onResponse(-7, "check args failed");
                return;
            }
            launchMyCenterPage(launchPageMessage, response);
        }
    }

    @Override
    public boolean init(@NonNull Context context, @NonNull IHandlerChannel channel) {
        super.init(context, channel);
        // init returns true whatever getMateData returns, so a missing value shows up only when a
        // page is launched.
        openUri = channel.getMateData("com.huawei.membership.open_uri");
        return true;
    }
}
