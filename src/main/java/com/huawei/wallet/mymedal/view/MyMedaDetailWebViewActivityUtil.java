/*
 * Builds the two JavaScript bridges attached to the medal detail web page. "MyCenterJs" gives the
 * page request parameters, theme and layout hints, and navigation to the member center or the
 * wallet home screen. "MyCenterMedal" tells the page whether the medal is lit and starts the
 * light-up flow. Both bridges read the hosting activity through getAttachedActivity(), and both
 * send analytics for light-up attempts.
 */
package com.huawei.wallet.mymedal.view;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.membership.sdk.LaunchHelper;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.server.uniwallet.util.Generator;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.whitelist.JSWhiteListUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.account.HmsAccountManager;
import com.huawei.wallet.mymedal.model.DeviceInfo;
import com.huawei.wallet.mymedal.model.JsJson;
import com.huawei.wallet.mymedal.util.MedalCommonUtils;
import com.huawei.wallet.mymedal.util.MedalHiAnalyticsUtil;
import com.huawei.wallet.publicbusiness.R;
import com.huawei.wallet.util.WalletUiUtil;

import java.util.ArrayList;
import java.util.List;

public class MyMedaDetailWebViewActivityUtil {
    /**
     * The first argument is only used as the id in analytics reports. itemId is returned to the
     * page as the "id" of getPublicParams. light is returned by isLight.
     */
    public static List<BaseJSInterface> createJsInterfaces(String medalId, String itemId,
                                                           boolean light) {
        List<BaseJSInterface> list = new ArrayList<>();
        list.add(new QueryMyCenterJavaScriptInterface(medalId, itemId));
        list.add(new QueryMyCenterMedalJavaScriptInterface(medalId, light));
        return list;
    }

    /**
     * Bridge exposed to the page as "MyCenterJs". The activity comes from BaseJs.getAttachedActivity().
     */
    static class QueryMyCenterJavaScriptInterface extends BaseJSInterface {
        /**
         * Colors returned by getThemeColor for Honor and Nova devices. Other devices get null.
         */
        private String honorThemeColor = "#00B5E2";
        private String novaThemeColor = "#596FE1";
        private String medalId;
        private String itemId;

        QueryMyCenterJavaScriptInterface(String medalId, String itemId) {
            this.medalId = medalId;
            this.itemId = itemId;
        }

        @JavascriptInterface
        public void startMyCenterApp() {
            launchMyCenter();
        }

        @JavascriptInterface
        public void startApp(String params) {
            jumpToHomePage();
        }

        @JavascriptInterface
        public void startApp(String params, int position) {
            jumpToHomePage();
        }

        @JavascriptInterface
        public void showToast(String msg) {
            // With no network, the page's message is replaced by a localized network-error text.
            boolean flag = Util.isNetworkAvailable(getAttachedActivity());
            ToastManager.show(getAttachedActivity(), flag ? msg : MedalCommonUtils.getStringById(R.string.huaweipay_network_error));
        }

        @JavascriptInterface
        public String getPublicParams() {
            // A URL not on the JS whitelist gets a plain error string instead of the JSON, so the
            // page must check the reply before parsing it.
            if (!JSWhiteListUtil.isInWhiteList(getUrl())) {
                return "invalid access, plean add this url to js access whitelist";
            }
            // Serialized with Gson into one JSON object. It holds the user id, the HMS access
            // token, a new transaction id, device info, language, service country, package name,
            // version "1.0", channel "1" and the item id.
            JsJson jsJson = new JsJson();
            jsJson.setUid(AccountManager.getInstance().getUid(getAttachedActivity()));
            jsJson.setAccessToken(HmsAccountManager.getInstance(getAttachedActivity()).getAccount().getAccessToken());
            jsJson.setTransactionID(Generator.generateTransactionId());
            jsJson.setDeviceInfo(DeviceInfo.createDeviceInfo(getAttachedActivity()));
            jsJson.setLang(MedalCommonUtils.getLocaleTag());
            jsJson.setHomeCountry(MedalCommonUtils.getServiceCountryCode());
            jsJson.setPkgName(getAttachedActivity().getPackageName());
            jsJson.setVersion("1.0");
            jsJson.setChannelId(String.valueOf(1));
            jsJson.setId(this.itemId);
            LogC.i("MyMedaDetailWebViewActivityUtil", "MyMedalDetailWebActivity H5 to getPublicParams", false);
            return new Gson().toJson(jsJson);
        }

        @JavascriptInterface
        public String getBusinessPkg() {
            LogC.i("MyMedaDetailWebViewActivityUtil", "MyMedalDetailWebActivity getBusinessPkg", false);
            return getAttachedActivity().getPackageName();
        }

        @JavascriptInterface
        public boolean isPadLand() {
            // True only on a device whose resources allow rotation and that is currently in
            // landscape.
            return (getAttachedActivity().getResources().getBoolean(R.bool.IsSupportOrientation)) &&
                    (com.huawei.wallet.customview.util.UiUtil.isLandscape(getAttachedActivity()));
        }

        @JavascriptInterface
        public String getThemeColor() {
            // Honor is checked before Nova, so a device matching both gets the Honor color.
            if (com.huawei.wallet.platform.RomVersionUtil.isHonorRom()) {
                LogC.i("MyMedaDetailWebViewActivityUtil", "MyMedalDetailWebActivity getThemeColor : HonorTheme",
                        false);
                return this.honorThemeColor;
            }
            if (com.huawei.petalpay.usercommon.ui.widget.WidgetBuilder.isIsNova()) {
                LogC.i("MyMedaDetailWebViewActivityUtil", "MyMedalDetailWebActivity getThemeColor : NovaTheme",
                        false);
                return this.novaThemeColor;
            }
            LogC.d("MyMedaDetailWebViewActivityUtil", "not honor and nova");
            LogC.i("MyMedaDetailWebViewActivityUtil", "MyMedalDetailWebActivity getThemeColor : NormalTheme",
                    false);
            return null;
        }

        @JavascriptInterface
        public String getDisplayMode(String json) {
            if (!TextUtils.isEmpty(json)) {
                LogC.i("MyMedaDetailWebViewActivityUtil", "MyMedalDetailWebActivity getDisplayMode json is not null",
                        false);
            }
            JsonObject displayMode = new JsonObject();
            displayMode.addProperty("module", "medal");
            JsonObject moduleParams = new JsonObject();
            moduleParams.addProperty("mode", "1");
            displayMode.add("module_params", moduleParams);
            LogC.i("MyMedaDetailWebViewActivityUtil", "MyMedalDetailWebActivity getDisplayMode", false);
            return displayMode.toString();
        }

        private void launchMyCenter() {
            // Reports a type 3 (light-up button) event before launching. When the launch returns
            // -1 or -2, it also reports a type 4 (light-up dialog shown) event.
            MedalHiAnalyticsUtil.reportMedalItemClick(3, this.medalId);
            int i = LaunchHelper.launchMyCenter(getAttachedActivity(), true);
            LogC.i("MyMedaDetailWebViewActivityUtil",
                    "MyMedalDetailWebActivity launchMyCenter launchCode : " + i, false);
            if ((i == -1) || (i == -2)) {
                MedalHiAnalyticsUtil.reportMedalItemClick(4, this.medalId);
            }
        }

        private void jumpToHomePage() {
            LogC.i("MyMedaDetailWebViewActivityUtil", "MyMedalDetailWebActivity jumpToHomePage", false);
            Intent intent = new Intent();
            // Opens the wallet main activity by explicit class name in this app's package, then
            // finishes the detail activity so Back does not return to it.
            intent.setClassName(getAttachedActivity().getPackageName(), "com.huawei.wallet.view.MainActivity");
            intent.setAction("android.intent.action.VIEW");
            getAttachedActivity().startActivity(intent);
            getAttachedActivity().finish();
        }

        @Override
        public String getJSInterfaceName() {
            return "MyCenterJs";
        }
    }

    /**
     * Exposed to the page as "MyCenterMedal". It carries the medal's lit state and starts the same
     * member-center launch and reporting as the "MyCenterJs" bridge.
     */
    static class QueryMyCenterMedalJavaScriptInterface extends BaseJSInterface {
        private String medalId;
        private boolean light;

        QueryMyCenterMedalJavaScriptInterface(String medalId, boolean light) {
            this.medalId = medalId;
            this.light = light;
        }

        @JavascriptInterface
        public boolean isLight() {
            LogC.i("MyMedaDetailWebViewActivityUtil",
                    "MyMedalDetailWebActivity isLight ：" + this.light, false);
            return this.light;
        }

        @JavascriptInterface
        public void lightMedal(String params) {
            MedalHiAnalyticsUtil.reportMedalItemClick(3, this.medalId);
            int i = LaunchHelper.launchMyCenter(getAttachedActivity(), true);
            LogC.i("MyMedaDetailWebViewActivityUtil",
                    "MyMedalDetailWebActivity launchMyCenter launchCode == " + i, false);
            if ((i == -1) || (i == -2)) {
                MedalHiAnalyticsUtil.reportMedalItemClick(4, this.medalId);
            }
        }

        @JavascriptInterface
        public int lightMedalType() {
            LogC.i("MyMedaDetailWebViewActivityUtil", "MedalDetailWebActivity lightMedalType ", false);
            return 1;
        }

        @Override
        public String getJSInterfaceName() {
            return "MyCenterMedal";
        }
    }
}
