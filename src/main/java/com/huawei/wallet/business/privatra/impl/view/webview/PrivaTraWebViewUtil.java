/*
 * Configures the PrivaTra web SDK and creates its page fragments. initialize sets up the SDK with
 * the application context, turns on sound and vibration, installs a card provider, and installs a
 * location provider. The location provider forwards requests to PrivaTraWebViewLocationUtil.
 * createFragment builds the SDK's web fragment for a page type.
 */
package com.huawei.wallet.business.privatra.impl.view.webview;

import android.location.Location;

import androidx.fragment.app.Fragment;

import at.privatra.sdk.token.hms.BCTokenException;
import at.privatra.sdk.ui.web.business.BCUiWebSdk;
import at.privatra.sdk.ui.web.business.models.BCUiWebError;
import at.privatra.sdk.ui.web.business.models.BCUiWebPageType;
import at.privatra.sdk.ui.web.business.settings.BCUiWebConfig;
import at.privatra.sdk.ui.web.features.BCUiWebFragment;
import at.privatra.sdk.ui.web.features.provider.BCUiWebCardProvider;
import at.privatra.sdk.ui.web.features.provider.BCUiWebLocationProvider;

import com.huawei.wallet.business.privatra.impl.util.PrivaTraReportUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * webview工具类
 */
public class PrivaTraWebViewUtil {
    public static final String TAG = "PrivaTraWebViewUtil";

    /**
     * Delegates to the SDK factory; the page type selects which web page the fragment shows.
     */
    public static Fragment createFragment(BCUiWebPageType pageType) {
        return BCUiWebFragment.Companion.createInstance(pageType);
    }

    /**
     * webview中功能初始化
     *
     * @throws BCTokenException
     */
    public static void initialize() throws BCTokenException {
        BCUiWebSdk.Companion bcUiWebSdk = BCUiWebSdk.Companion;
        bcUiWebSdk.initialize(BaseCommonContext.getContext(), new BCUiWebConfig("", null));
        bcUiWebSdk.setPlaySound(true);
        bcUiWebSdk.setVibrate(true);

        bcUiWebSdk.setCardProvider(new BCUiWebCardProvider() {
            @Override
            public boolean getCanPay() {
                // Reports that payment is possible regardless of card state.
                return true;
            }
        });

        bcUiWebSdk.setLocationProvider(new BCUiWebLocationProvider() {
            @Override
            public void getLocation(@NotNull Function1<? super Location, Unit> locationCallback,
                                    @NotNull Function1<? super BCUiWebError, Unit> errorCallback, boolean isForce) {
                PrivaTraReportUtil.report(TAG, "getLocation : isForce = " + isForce);
                // isForce chooses the path. A forced request asks for permission first and enables
                // the location switch. A normal request uses only what is already granted and
                // enabled, and gives no callback if anything is missing.
                if (isForce) {
                    // 获取定位（带权限）
                    PrivaTraWebViewLocationUtil.getLocationWithPermission(locationCallback);
                } else {
                    // 获取定位
                    PrivaTraWebViewLocationUtil.getLocation(locationCallback);
                }
            }

            @Override
            public void requestLocationPermission(@NotNull Function0<Unit> grantCallback,
                                                  @NotNull Function1<? super BCUiWebError, Unit> errorCallback) {
                PrivaTraReportUtil.report(TAG, "requestLocationPermission");
            }
        });
    }
}
