/*
 * Reads server-side dictionary entries by dictionary and item name, and opens a card-introduction
 * web page. queryDic asks the card server directly and returns the first item's value. loadDicItem
 * instead reads through DicItemManager on a pooled thread and passes the value to a Handler as a
 * Message. openCardDetail takes the product id from a card and opens the URL in the wallet web
 * view, with product and language parameters added.
 */
package com.huawei.nfc.carrera.ui.bus.util;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.dics.DicItemManager;
import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.util.LanguageUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class QueryDicUtil {
    public static final String TAG = "QueryDicUtil";
    public static final String DIC_GENERAL_CONFIG = "transport_card_general_config";
    public static final String ITEM_CARD_INFO_URL = "card_info_url";
    public static final String ITEM_RECHARGE_SWIPE_TIP = "recharge_swipeRechare_tip";
    public static final String ITEM_BALANCE_ZERO_TIP = "balance_zero_tip";
    public static final String ITEM_RECHARGE_REOPEN_NFC_SWITCH = "recharge_reopen_nfc_switch";

    /**
     * A null card gives an empty product id, so the URL is opened unchanged.
     */
    public static void openCardDetail(Context context, String url, TrafficCardInfo trafficCardInfo) {
        openCardDetailByProductId(context, url, trafficCardInfo != null ? trafficCardInfo.getProductId() : "");
    }

    public static void openCardDetailByProductId(Context context, String url, String productId) {
        if (TextUtils.isEmpty(url)) {
            LogC.error(TAG, "dealCardDetailJump, url is empty");
        } else if (context == null) {
            LogC.error(TAG, "dealCardDetailJump, context is empty");
        } else {
            WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
            String tag = LanguageUtil.getLocaleTag(true);
            // Both the product id and the current locale tag are added only when a product id
            // exists; otherwise neither parameter is appended.
            if (!TextUtils.isEmpty(productId)) {
                url = Uri.parse(url).buildUpon().appendQueryParameter("productid", productId).appendQueryParameter("language", tag).toString();
            }
            // The page is full screen, with a back arrow and sharing turned off.
            walletWebViewIntentData.setTitle(context.getResources().getString(R.string.transportation_card_introduction_global));
            walletWebViewIntentData.setShowBackArrow(true);
            walletWebViewIntentData.setUrl(url);
            walletWebViewIntentData.setShareEnable(false);
            walletWebViewIntentData.setbFullScreen(true);
            WalletWebViewActivity.launchWalletWebView(context, walletWebViewIntentData);
        }
    }

    @Deprecated
    public static String queryDic(Context context, String dicName, String itemName) {
        String value = null;
        QueryDicsRequset queryDicsRequset = new QueryDicsRequset();
        queryDicsRequset.setDicName(dicName);
        queryDicsRequset.setItemName(itemName);
        // The server response is returned directly, so the calling thread waits for it.
        QueryDicsResponse queryDics = ServerServiceFactory.createCardServer(context.getApplicationContext(), null).queryDics(queryDicsRequset);
        // Null is returned for a missing response, a nonzero return code or an empty item list;
        // only the first item's value is used.
        if (queryDics == null || queryDics.returnCode != 0) {
            LogC.info(TAG, "QueryDicUtil, queryDic fail");
        } else if (queryDics.getDicItems().size() > 0) {
            value = queryDics.getDicItems().get(0).getValue();
        } else {
            LogC.infoWithFlag(TAG, "QueryDicUtil, queryDic getDicItems size error", false);
        }
        return value;
    }

    /**
     * Results arrive only through the handler, on whatever thread that handler belongs to. The
     * what code is always set, so the receiver can match the message even when there is no value.
     */
    public static void loadDicItem(final Context context, final String dicName, final String itemName, WeakReference<Handler> weakReference, int what) {
        final WeakReference<Handler> handlerRef = weakReference;
        final int messageWhat = what;
        ThreadPoolFactory.executeByType(10010, TAG, "loadData", new WalletRunnable() {
            @Override
            public void run() {
                // The converter wraps each raw value in a one-element list, so items holds plain
                // strings.
                List<String> items = DicItemManager.getInstance(context).getDicItemList(dicName, itemName, new DicItemManager.DicConverter<String>() {
                    @Override
                    public List<String> convert(String value) {
                        List<String> arrayList = new ArrayList<>();
                        arrayList.add(value);
                        return arrayList;
                    }
                });
                // If the handler has been collected, or no reference was given, the loaded value
                // is dropped.
                Handler handler = handlerRef == null ? null : handlerRef.get();
                if (handler == null) {
                    LogC.info(TAG, "loadData, handler invalid");
                    return;
                }
                Message obtainMessage;
                // With no items, the message's obj stays null; receivers tell a missing value by
                // that null.
                if (items == null || items.size() <= 0) {
                    obtainMessage = handler.obtainMessage();
                    obtainMessage.what = messageWhat;
                    handler.sendMessage(obtainMessage);
                    return;
                }
                String value = items.get(0);
                obtainMessage = handler.obtainMessage();
                obtainMessage.obj = value;
                obtainMessage.what = messageWhat;
                handler.sendMessage(obtainMessage);
            }
        });
    }

    public static String queryDicValue(Context context, String dicName, String itemName) {
        return queryDic(context, dicName, itemName);
    }

    /**
     * This wraps the handler in a new weak reference, so the caller must keep its own strong
     * reference, or the handler may be collected before the result is delivered.
     */
    public static void queryDicValue(Context context, String dicName, String itemName, Handler handler, int what) {
        loadDicItem(context, dicName, itemName, new WeakReference<>(handler), what);
    }

    public static void loadDicItemAsync(Context context, String dicName, String itemName, WeakReference<Handler> weakReference, int what) {
        loadDicItem(context, dicName, itemName, weakReference, what);
    }

    public static void openCardDetailUrl(Context context, String url, TrafficCardInfo trafficCardInfo) {
        openCardDetail(context, url, trafficCardInfo);
    }

    public static void openCardInfoPage(Context context, String url, TrafficCardInfo trafficCardInfo) {
        openCardDetail(context, url, trafficCardInfo);
    }
}
