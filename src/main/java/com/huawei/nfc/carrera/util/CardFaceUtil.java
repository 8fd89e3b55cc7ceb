/*
 * Builds the lists of transport cards whose card face can be changed and opens the card face pages
 * with them. It also decides from a remote setting whether the card face entry is shown, and can
 * remove a recommend-cover function from a card's function config. Group lists come from
 * TrafficCoverUtils and the TA card store and are built on a pool thread by getGroupListSync or
 * buildTaCardBeanList. They reach the caller through an ICallBackResult, whose page jumps are then
 * posted to the UI thread. Three Shanghai product ids take a separate route: their TA cards are
 * listed and the card art detail page opens instead of the cover market. The entrance switch
 * result is cached in the NFC preferences under card_face_all_switch and is also passed to an
 * optional listener.
 */
package com.huawei.nfc.carrera.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.model.TrafficCardInfo;
import com.huawei.nfc.carrera.logic.dbmanager.CardProductInfoItem;
import com.huawei.nfc.carrera.logic.dbmanager.TrafficCardFuncConfigItem;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemCallback;
import com.huawei.nfc.carrera.logic.dics.QueryDicsItemTask;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.BooleanVersionAndModelChecker;
import com.huawei.nfc.carrera.server.card.response.QueryTransFuncConfigResponse;
import com.huawei.nfc.util.Router;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.cardart.sync.CardArtConstant;
import com.huawei.wallet.cardart.sync.ICallBackResult;
import com.huawei.wallet.cardart.sync.TrafficCoverUtils;
import com.huawei.wallet.cardart.sync.WalletCardArt;
import com.huawei.wallet.cardart.sync.bean.CardBean;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡面工具类
 */
public class CardFaceUtil {
    /**
     * Group key of the remote dictionary item read by queryCardFaceEntranceSwitch; CARDFACE_SWITCH
     * is the item key within that group.
     */
    public static final String TRANS_CARD_FUN_SWITCH = "trans_card_fun_switch";
    public static final String TAG = "CardFaceUtil";
    /**
     * Card name given to every CardBean that buildTaCardBeanList creates, whatever the product id.
     */
    public static final String SHANGHAI_PUBLIC_TRANSPORT_CARD_NAME = "上海公共交通卡";
    /**
     * SHANGHAI_CARD_ISSUER_ID and SHANGHAI_CARD_PRODUCT_ID hold the same values that
     * buildTaCardBeanList and goToCoverMarkActivity write out as literals.
     */
    public static final String SHANGHAI_CARD_ISSUER_ID = "2008600211";
    public static final String SHANGHAI_CARD_PRODUCT_ID = "P0000012";
    public static final String CARDFACE_SWITCH = "cardface_switch";
    /**
     * Together with SHANGHAI_CARD_PRODUCT_ID, these are the three product ids that
     * goToCoverMarkActivity sends to the TA card list and the card art detail page.
     */
    public static final String P_SHANGHAI_01 = "p_shanghai_01";
    public static final String P_SHANGHAI_MOT = "p_shanghai_mot";

    /**
     * Reports whether the first group of the config response holds a function item whose url JSON
     * carries the recommend-cover action. With toRemove set, it also deletes that item from the
     * list. A null response, empty data or a non-zero returnCode gives false. Only the first group
     * is searched, and the scan stops at the first match, so a second matching item stays in
     * place.
     */
    public static boolean hasRecommendCover(QueryTransFuncConfigResponse cardConfigServiceResponse, boolean toRemove) {
        if (cardConfigServiceResponse == null || cardConfigServiceResponse.getData() == null
                || cardConfigServiceResponse.getData().isEmpty() || cardConfigServiceResponse.returnCode != 0) {
            LogC.i(TAG, "get service info failed");
            return false;
        }
        // An Iterator is used so that it.remove() can delete the item from the response's own list
        // during the scan.
        Iterator<TrafficCardFuncConfigItem> it = cardConfigServiceResponse.getData().get(0).iterator();
        while (it.hasNext()) {
            TrafficCardFuncConfigItem cardFuncConf = it.next();
            if (TextUtils.equals("com.huawei.nfc.intent.action.FUNCTIONJUMP_RECOMMEND_COVER", getActionFromUrl(cardFuncConf.getUrl()))) {
                if (toRemove) {
                    it.remove();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the recommend-cover item only when it exists and getGroupListSync, with no target,
     * gives a list that ListUtils.isEmpty treats as empty. The first call only checks, so the
     * group list is not built, on the calling thread, unless such an item exists.
     */
    public static void removeRecommendCoverIfNoGroup(QueryTransFuncConfigResponse cardConfigServiceResponse) {
        if (hasRecommendCover(cardConfigServiceResponse, false) && ListUtils.isEmpty(getGroupListSync(PayCommonContext.getInstance().getContext(), null))) {
            hasRecommendCover(cardConfigServiceResponse, true);
        }
    }

    /**
     * Reads the action field of a url given as a JSON object string; for example {"action":"a.b"}
     * gives a.b. A url that StringUtil treats as empty, a parse failure or a missing action key
     * all give an empty string, never null.
     */
    public static String getActionFromUrl(String url) {
        if (!StringUtil.isEmptyString(url, true)) {
            try {
                JSONObject urlJson = new JSONObject(url);
                if (urlJson.has("action")) {
                    return urlJson.getString("action");
                }
            } catch (JSONException e) {
                LogC.w(TAG, "=getActionFromUrl: JSONException error while parsing url", false);
            }
        }
        return "";
    }

    /**
     * Makes one CardBean for each TA card whose product id equals targetProductId, in the order
     * the TA store lists them. Each bean gets the Shanghai card name, the TA card's logo and the
     * product id as its subtitle.
     */
    public static ArrayList<CardBean> buildTaCardBeanList(Context context, String targetProductId) {
        ArrayList<CardBean> cardBeanList = new ArrayList<>();
        for (TACardInfo taCardInfo : WalletTaManager.getOrInitInstance(BaseCommonContext.getAppContext()).getCardInfoList()) {
            if (TextUtils.equals(targetProductId, taCardInfo.getProductId())) {
                CardBean cardBean;
                // For P0000012 the issuer id is left empty; for any other matching product, such
                // as p_shanghai_01, the Shanghai issuer id is set.
                if (TextUtils.equals("P0000012", targetProductId)) {
                    cardBean = new CardBean(taCardInfo.getCardId(), SHANGHAI_PUBLIC_TRANSPORT_CARD_NAME, "", false, null);
                } else {
                    cardBean = new CardBean(taCardInfo.getCardId(), SHANGHAI_PUBLIC_TRANSPORT_CARD_NAME, "2008600211", false, null);
                }
                cardBean.setCardLogo(taCardInfo.getCardLogo());
                cardBean.setCardSubtitle(taCardInfo.getProductId());
                cardBeanList.add(cardBean);
            }
        }
        return cardBeanList;
    }

    /**
     * 获取支持覆盖的交通卡列表
     *
     * @param context      上下文
     * @param targetCardId 指定交通卡id
     * @param callback     回调
     */
    public static void getGroupList(Context context, String targetCardId, ICallBackResult<ArrayList<CardBean>> callback) {
        // With no callback there is nobody to deliver the result to, so no work is queued.
        if (callback == null) {
            return;
        }
        // The list is built on a pool thread, so callback.onResult runs off the UI thread. It
        // receives null when no target card can be found.
        ThreadPoolFactory.executeByType(10010, "CardFaceUtil", "getGroupList", (WalletRunnable) () -> deliverGroupList(callback, context, targetCardId));
    }

    /**
     * 获取支持覆盖的交通卡列表
     *
     * @param context      上下文
     * @param targetCardId 指定交通卡id
     */
    public static List<CardBean> getGroupListSync(Context context, String targetCardId) {
        LogC.i(TAG, "getGroupListSync start");
        // targetCardId is compared with product ids below. When it is empty, the product id of the
        // card that TrafficCoverUtils picks as target is used instead. With no such card the
        // method returns null, not an empty list.
        String productId = targetCardId;
        if (TextUtils.isEmpty(productId)) {
            LogC.i(TAG, "getGroupListSync no target");
            BaseCardInfo targetCard = TrafficCoverUtils.getTargetCard(context, true);
            if (targetCard == null) {
                return null;
            }
            productId = targetCard.getBankProductId();
        }
        ArrayList<TACardInfo> cardList = TrafficCoverUtils.getSupportedTrafficCards(context, true);
        ArrayList<CardBean> groupList = new ArrayList<>();
        Iterator<TACardInfo> it = cardList.iterator();
        while (it.hasNext()) {
            TACardInfo taCardInfo = it.next();
            // Only TA cards whose type and subtype both equal 2 enter the list. Their title,
            // issuer, logo and subtitle come from the cached product info, not from the TA card.
            if (taCardInfo.getCardType() == 2 && taCardInfo.getCardSubType() == 2) {
                CardProductInfoItem info = Router.getCardAndIssuerInfoCache(context).getCardProductInfo(taCardInfo.getProductId());
                CardBean cardBean = new CardBean(taCardInfo.getCardId(), info.getCardTitle(), info.getIssuerId(), false, null);
                cardBean.setCardLogo(info.getCardLogo());
                cardBean.setCardSubtitle(info.getCardSubtitle());
                // The card with the target product id goes to the front: for cards A, T, B with T
                // matching, the list becomes T, A, B. If several cards match, each one is inserted
                // at index 0, so the last match found ends up first.
                if (TextUtils.equals(productId, taCardInfo.getProductId())) {
                    groupList.add(0, cardBean);
                } else {
                    groupList.add(cardBean);
                }
            }
        }
        LogC.i(TAG, "getGroupListSync end size = " + groupList.size());
        return groupList;
    }

    /**
     * 获取支持的ta卡
     *
     * @param context 上下文
     * @param targetCardId 指定交通卡id
     * @param callback 回调
     */
    public static void getSpecialGroupList(Context context, String targetCardId, ICallBackResult<ArrayList<CardBean>> callback) {
        if (callback == null) {
            return;
        }
        // Same threading as getGroupList, but the list comes from buildTaCardBeanList, which never
        // returns null.
        ThreadPoolFactory.executeByType(10010, "CardFaceUtil", "getSpecialGroupList", (WalletRunnable) () -> deliverSpecialGroupList(callback, context, targetCardId));
    }


    /**
     * jump to cover market page
     * @param activity 上下文
     * @param targetCard target card info
     */
    public static void goToCardArtPage(Activity activity, TrafficCardInfo targetCard) {
        // A null targetCard passes a null id, so getGroupListSync falls back to the target card
        // chosen by TrafficCoverUtils.
        CardFaceUtil.getGroupList(activity, targetCard != null ? targetCard.getProductId() : null, new ICallBackResult<ArrayList<CardBean>>() {
            /**
             * 跳转卡面页面
             *
             * @param activity 上下文
             * @param groupList 卡片列表
             */
            public static void showCardArtPage(Activity activity, ArrayList<CardBean> groupList) {
                WalletCardArt.getInstance().jumpToCoverMarket(activity, "transportcard", CardArtConstant.PageType.CARD_DETAIL, groupList);
            }

            @Override
            public void onResult(ArrayList<CardBean> groupList) {
                // The page jump is posted to the UI thread, and finish() is called right after on
                // the thread that delivered the result.
                UIUtil.runOnUiThread(() -> showCardArtPage(activity, groupList));
                activity.finish();
            }
        });

    }

    /**
     * 跳转卡面管理页并结束当前activity
     *
     * @param activity 需要结束的activity
     * @param transportProductId 交通卡产品id
     */
    public static void goToCoverMarkAndFinish(Activity activity, String transportProductId) {
        // Only starts the jump before finishing the activity; the page opens later, after the
        // group list is built on a pool thread.
        CardFaceUtil.goToCoverMarkActivity(transportProductId);
        activity.finish();
    }

    /**
     * show card art detail
     * @param activity 上下文 context
     */
    public static void showCardArtDetail(Activity activity) {
        // Passing null makes getGroupListSync use the default target card. The result opens the
        // user's own cover page, not the market, and the calling activity stays open.
        CardFaceUtil.getGroupList(activity, null, new ICallBackResult<ArrayList<CardBean>>() {
            /**
             * 跳转卡面页面
             *
             * @param activity 上下文
             * @param groupList 卡片列表
             */
            private static void showCardArtPage(Activity activity, ArrayList<CardBean> groupList) {
                WalletCardArt.getInstance().jumpToMyCover(activity, "transportcard", CardArtConstant.PageType.CARD_DETAIL, groupList);
            }

            @Override
            public void onResult(ArrayList<CardBean> groupList) {
                UIUtil.runOnUiThread(() -> showCardArtPage(activity, groupList));
            }
        });
    }

    /**
     * 跳到卡面管理页
     *
     * @param transportProduct 传入参数
     */
    public static void goToCoverMarkActivity(String transportProduct) {
        // When WalletDoubleClickUtil reports a repeat click for the same product string, nothing
        // is opened, so the page is not started twice.
        boolean isRepeatClicked = WalletDoubleClickUtil.isRepeatStringClick(transportProduct);
        if (isRepeatClicked) {
            LogC.i(TAG, "goToCoverMarkActivity doubleClicked");
            return;
        }
        // Products other than the three Shanghai ids go to the cover market with the group list.
        // Those three go to the card art detail page with their TA cards, and the product id is
        // passed on to that page.
        if (!"p_shanghai_mot".equals(transportProduct) && !"p_shanghai_01".equals(transportProduct) && !"P0000012".equals(transportProduct)) {
            CardFaceUtil.getGroupList(BaseCommonContext.getAppContext(), transportProduct, new ICallBackResult<ArrayList<CardBean>>() {
                /**
                 * show card art page
                 *
                 * @param groupList card list
                 */
                public static void showCardArtPage(ArrayList<CardBean> groupList) {
                    WalletCardArt.getInstance().jumpToCoverMarket(BaseCommonContext.getAppContext(), "transportcard", CardArtConstant.PageType.CARD_DETAIL, groupList);
                }

                @Override
                public void onResult(ArrayList<CardBean> groupList) {
                    UIUtil.runOnUiThread(() -> showCardArtPage(groupList));
                }
            });
            // This return keeps the Shanghai branch below from also running.
            return;
        }
        CardFaceUtil.getSpecialGroupList(BaseCommonContext.getAppContext(), transportProduct, new ICallBackResult<ArrayList<CardBean>>() {
            /**
             * show card art detail page
             *
             * @param transportProduct transport product
             * @param groupList card list
             */
            public static void showCardArtPage(String transportProduct, ArrayList<CardBean> groupList) {
                WalletCardArt.getInstance().jumpToCardArtDetail(BaseCommonContext.getAppContext(), "transportcard", transportProduct, groupList);
            }

            @Override
            public void onResult(ArrayList<CardBean> groupList) {
                UIUtil.runOnUiThread(() -> showCardArtPage(transportProduct, groupList));
            }
        });
    }

    /**
     * 判断是否支持覆盖
     *
     * @param activity 上下文
     * @param model 卡片model对象
     */
    public static boolean isCoverSupported(Context activity, CardProductInfoItem model) {
        return TrafficCoverUtils.isCardFaceEntrySupported(activity, model);
    }

    /**
     * 执行deliverGroupList callback
     *
     * @param callback 回调
     * @param context  上下文
     */
    public static void deliverGroupList(ICallBackResult<ArrayList<CardBean>> callback, Context context, String targetProductId) {
        // getGroupListSync builds an ArrayList, so the cast holds for a real list. A null result
        // passes through the cast and reaches the callback as null.
        List<CardBean> cardList = getGroupListSync(context, targetProductId);
        callback.onResult((ArrayList<CardBean>) cardList);
    }

    /**
     * 执行deliverSpecialGroupList callback
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void deliverSpecialGroupList(ICallBackResult<ArrayList<CardBean>> callback, Context context, String transportProduct) {
        List<CardBean> cardList = buildTaCardBeanList(context, transportProduct);
        callback.onResult((ArrayList<CardBean>) cardList);
    }

    /**
     * Runs the task on the current thread; queryCardFaceEntranceSwitch calls it from inside its
     * pool job, so the query runs on that pool thread.
     */
    public static void runTask(Runnable task) {
        task.run();
    }

    /**
     * 查询卡面入口开关
     *
     * @param context  上下文
     * @param listener 监听回调
     */
    public static void queryCardFaceEntranceSwitch(final Context context, final QueryCardFaceEntranceSwitchCallback listener) {
        // The task is only built here; it runs when the pool job scheduled at the end of this
        // method calls runTask.
        QueryDicsItemTask cardFaceEntranceSwitchTask = new QueryDicsItemTask(context, CardFaceUtil.TRANS_CARD_FUN_SWITCH, CardFaceUtil.CARDFACE_SWITCH, new QueryDicsItemCallback() {
            /**
             * 处理返回结果
             *
             * @param resultCode 错误码
             * @param data 查询数据
             */
            @Override
            public void onResult(int resultCode, String data) {
                LogC.d(CardFaceUtil.TAG, "syncQueryDicsItem: resultCode" + resultCode, false);
                if (resultCode == 0) {
                    // An empty item counts as switched off, so false is stored and reported.
                    if (StringUtil.isEmptyString(data, true)) {
                        boolean remoteSwitchIsOn = false;
                        NFCPreferences.getPreferences(context).putBoolean("card_face_all_switch", remoteSwitchIsOn);
                        if (listener != null) {
                            listener.onCardFaceEntranceSwitchResult(remoteSwitchIsOn);
                            return;
                        }
                        return;
                    }
                    boolean remoteSwitchIsOn2 = false;
                    List<String> deviceModelList = new ArrayList<>();
                    try {
                        JSONObject cardTicketTransFuncConfigJson = new JSONObject(data);
                        // Missing keys keep these defaults: switch false, walletVersion 0 and an
                        // empty model list. deviceModel is a |-separated list, so "A|B" becomes
                        // [A, B]; split takes a regex, which is why the bar is escaped.
                        int walletVersion = 0;
                        boolean versionAndModelSatisfied = false;
                        if (cardTicketTransFuncConfigJson.has("switch")) {
                            remoteSwitchIsOn2 = cardTicketTransFuncConfigJson.optBoolean("switch");
                        }
                        if (cardTicketTransFuncConfigJson.has("walletVersion")) {
                            walletVersion = cardTicketTransFuncConfigJson.getInt("walletVersion");
                        }
                        if (cardTicketTransFuncConfigJson.has("deviceModel")) {
                            String deviceModel = cardTicketTransFuncConfigJson.getString("deviceModel");
                            if (!StringUtil.isEmptyString(deviceModel, true)) {
                                deviceModelList = Arrays.asList(deviceModel.split("\\|"));
                            }
                        }
                        // BooleanVersionAndModelChecker combines the switch, version and models.
                        // Its result is both cached under card_face_all_switch and handed to the
                        // listener.
                        versionAndModelSatisfied = BooleanVersionAndModelChecker.getInstance().checkVersionAndModel(context, remoteSwitchIsOn2, walletVersion, deviceModelList, false);
                        NFCPreferences.getPreferences(context).putBoolean("card_face_all_switch", versionAndModelSatisfied);
                        if (listener != null) {
                            listener.onCardFaceEntranceSwitchResult(versionAndModelSatisfied);
                        }
                    } catch (JSONException e) {
                        // Unlike the empty-data case, a parse error here, or a failed query below,
                        // reports false without touching the cached preference.
                        LogC.e(CardFaceUtil.TAG, "showCardFaceEntrance parseJson error ");
                        if (listener != null) {
                            listener.onCardFaceEntranceSwitchResult(false);
                        }
                    }
                } else {
                    LogC.w(CardFaceUtil.TAG, "syncQueryDicsItem query failed.", true);
                    if (listener != null) {
                        listener.onCardFaceEntranceSwitchResult(false);
                    }
                }
            }
        });
        // With no listener, the query is a background refresh and starts after a random delay from
        // computeRandomDelay. With a listener, it starts at once.
        ThreadPoolFactory.executeDelayed(listener == null ? ThreadPoolFactory.computeRandomDelay() : 0, 10020, CardFaceUtil.TAG, "queryCardFaceEntranceSwitch", () -> runTask(cardFaceEntranceSwitchTask));
    }

    /**
     * 刷新交通卡卡面
     */
    public static void refreshTransportCardArt(Context context) {
        WalletCardArt.getInstance().refreshCardArt(context, "transportcard", null);
    }

    /** What a card-list screen does before it listens for card face changes. */
    public static void init(Context context) {
        refreshTransportCardArt(context);
    }

    /** Loads the card face image at url into the image cache, so the card face shows at once later. */
    public static void loadCardFace(String url) {
        com.huawei.wallet.customview.util.HwGlideUtil.preloadImage(BaseCommonContext.getContext(), url);
    }
}
