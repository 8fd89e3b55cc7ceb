/*
 * Turns a latitude and longitude into a city code through SiteManager reverse geocoding and posts
 * the code on SmartSwipeEventBus, but only when the wallet holds more than one supported traffic
 * card. startReverseGeocode checks hasMultiTrafficCard first and then sends the request. Its
 * asynchronous success callback pulls out the code with getReverseGeocodeCityCode. A failure or a
 * blank code posts nothing.
 */
package com.huawei.nfc.carrera.util;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.pay.logic.site.SiteManager;
import com.huawei.pay.logic.site.address.Site;
import com.huawei.pay.logic.site.reversegeocode.ReverseGeocodeCallBack;
import com.huawei.pay.logic.site.reversegeocode.ReverseGeocodeRequest;
import com.huawei.pay.logic.site.reversegeocode.ReverseGeocodeResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.smartswipe.SmartSwipeEventBus;
import com.huawei.wallet.smartswipe.SmartSwipeEventData;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;

import java.util.ArrayList;
import java.util.List;

public class SwitchTrafficCardByLocationUtil {
    public static final String TAG = "SwitchTrafficCardByLocationUtil";

    /**
     * Returns the city code of the first site, in list order, whose address has a non-blank one. A
     * null response, a null site list, no addresses or only blank codes give an empty string.
     */
    public static String getReverseGeocodeCityCode(ReverseGeocodeResponse reverseGeocodeResponse) {
        if (reverseGeocodeResponse != null) {
            List<Site> sites = reverseGeocodeResponse.getSiteList();
            if (sites != null) {
                for (int i = 0; i < sites.size(); i++) {
                    if (sites.get(i).getAddress() != null) {
                        String cityCode = sites.get(i).getAddress().getCityCode();
                        if (!com.huawei.wallet.utils.StringUtil.isEmpty(cityCode, true)) {
                            LogC.info(TAG, "getReverseGeocodeCityCode success");
                            return cityCode;
                        }
                    }
                }
            }
        }
        LogC.info(TAG, "getReverseGeocodeCityCode fail");
        return "";
    }

    /**
     * With one card or none there is nothing to switch between, so only a count above 1 returns
     * true. A null TA list or a null supported list returns false.
     */
    public static boolean hasMultiTrafficCard() {
        ArrayList<TACardInfo> cardList = WalletTaManager.getInstance(BaseCommonContext.getContext()).getCardList();
        if (cardList == null) {
            LogC.printInfo(TAG, "hasMultiTrafficCard, ta list is null.", false);
            return false;
        }
        ArrayList<TACardInfo> supportedTrafficCards = IntelligentSwitchCardUtil.getSupportedTrafficCardList(BaseCommonContext.getContext(), cardList);
        if (supportedTrafficCards == null) {
            LogC.printInfo(TAG, "hasMultiTrafficCard, supportedTrafficCardList is null.", false);
            return false;
        }
        int size = supportedTrafficCards.size();
        LogC.printInfo(TAG, "hasMultiTrafficCard, trafficCardNum=" + size, false);
        return size > 1;
    }

    public static void startReverseGeocode(String latitude, String longitude) {
        if (!hasMultiTrafficCard()) {
            return;
        }
        // Both strings must parse as doubles: Double.parseDouble throws for null or malformed
        // input, and nothing here catches that.
        ReverseGeocodeRequest reverseGeocodeRequest = new ReverseGeocodeRequest(Double.parseDouble(latitude), Double.parseDouble(longitude));
        SiteManager.getInstance().reverseGeocode(TAG, reverseGeocodeRequest, new ReverseGeocodeCallBack() {
            @Override
            public void onFailed() {
                LogC.info(SwitchTrafficCardByLocationUtil.TAG, "startReverseGeocode onFailed");
            }

            @Override
            public void onSuccess(ReverseGeocodeResponse reverseGeocodeResponse) {
                LogC.info(SwitchTrafficCardByLocationUtil.TAG, "startReverseGeocode onSuccess");
                String cityCode = SwitchTrafficCardByLocationUtil.getReverseGeocodeCityCode(reverseGeocodeResponse);
                if (!com.huawei.wallet.utils.StringUtil.isEmpty(cityCode, true)) {
                    SmartSwipeEventData smartSwipeEventData = new SmartSwipeEventData();
                    smartSwipeEventData.setEventType(1000001);
                    smartSwipeEventData.setCityCode(cityCode);
                    SmartSwipeEventBus.post(smartSwipeEventData);
                }
            }
        });
    }
}
