/*
 * Static helpers that fetch service-card data, turn the results into card beans, filter banners by
 * issuer and show scene, and open the link behind a tapped card. Requests go through an
 * IServiceCard component that is looked up on first use and then cached in the static serviceCard
 * field. Results come back either to a caller's callback or, through loadOldData, as a Handler
 * message whose what is the caller's messageId. Clicks enter through handleClickEvent, which
 * routes on the url prefix: "#Intent" URIs are parsed, pinned to this app's package and cleaned by
 * sanitizeIntent; http links open in the wallet web view; anything else goes to openAppUrl. Many
 * public methods are plain aliases that forward to these paths.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.adapter.ServiceCardJsonBaseAdapter;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBannerJsonAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.InformationServiceCardJsonAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TrafficCardGuideAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TransCardServiceCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.listener.FunIconClickManager;
import com.huawei.wallet.utils.SafeStartTransActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ServiceCardUtil {
    public static final int BANNER_HEIGHT = 125;
    public static final int BANNER_WIDTH = 312;
    /**
     * Used as the what of the empty message loadOldData posts when the request fails. An empty or
     * missing result instead reuses the caller's messageId, so a handler can tell an error from no
     * data.
     */
    public static final int INVALID_CODE = -1;
    public static final String LOG_TAG = "ServiceCardUtil";
    /**
     * Keys of the click map read by handleClickEvent and openAppUrl. The url value chooses the
     * route, and app_url decides how openAppUrl treats a url that is not a web or intent link.
     */
    public static final String PACKAGE_NAME_KEY = "package_name";
    public static final String APP_URL_KEY = "app_url";
    public static final String TITLE_KEY = "title";
    public static final String ISSUER_ID_KEY = "issuer_id";
    public static final String JUMP_SOURCE_KEY = "jump_source";
    public static final String URL_KEY = "url";
    /**
     * In openAppUrl, a url with this prefix is opened as an ACTION_VIEW intent, and app_url is
     * never read.
     */
    public static final String WALLET_PREFIX = "wallet:";
    public static final String DIC_NAME_KEY = "dic_name";
    /**
     * Filled by getServiceCard on first use and reused by every request and open call in this
     * class.
     */
    public static IServiceCard serviceCard;
    public static final String SERVICE_CARD_BANNER = "traffic_service_banner";
    public static final String SERVICE_CARD_RECOMEND = "traffic_service_recommend";
    public static final String SERVICE_CARD_BANNER_RIDECODE = "traffic_service_banner_ridecode";
    public static final String SERVICE_CARD_RECOMEND_RIDECODE = "traffic_service_recommend_ridecode";
    public static final String SERVICE_CARD_ADVISORY = "traffic_service_advisory";
    public static final String SERVICE_CARD_ADVISORY_RIDECODE = "traffic_service_advisory_ridecode";

    public static final String RIDE_CODE_MAIN_BANNER = "ride_code_main_banner";

    public static final String RIDE_CODE_HOME_BANNER = "ride_code_home_banner";

    public static final String RIDE_CODE_REPAY_RESULT_BANNER = "ride_code_repay_result_banner";

    public static final String RIDE_CODE_SCAN_RESULT_BANNER = "ride_code_scan_result_banner";

    public static final String RIDE_CODE_IN_STATION_BANNER = "ride_code_in_station_banner";

    public static final String RIDE_CODE_OUT_STATION_BANNER = "ride_code_out_station_banner";
    public static final String RAILWAY_OPEN_GUIDE = "railway_open_guide";
    /**
     * Also the only channel value for which putIssuerExtra adds extras to a parsed intent.
     */
    public static final String PLASTIC_CARD_READ_RESULT_BANNER = "plastic_card_read_result_banner";
    /**
     * check activity is finished
     *
     * @return boolean
     */
    public static boolean isContextFinished(Context context) {
        // A null context counts as finished. A context that is not an Activity counts as not
        // finished, because only an Activity has a finishing state to check.
        boolean isFinished = true;
        if (context == null) {
            return isFinished;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            isFinished = activity.isFinishing();
        } else {
            isFinished = false;
        }
        LogC.info(LOG_TAG, "checkContextStateIsFinished state is " + isFinished);
        return isFinished;
    }

    /**
     * jump app url
     */
    public static void openAppUrl(Context context, HashMap<String, String> hashMap) {
        // The map must be non-null here. handleClickEvent checks this before it calls openAppUrl.
        String url = hashMap.get(URL_KEY);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith(WALLET_PREFIX)) {
            Intent intent = new Intent();
            SafeIntent walletIntent = new SafeIntent(intent);
            walletIntent.setAction(Intent.ACTION_VIEW);
            walletIntent.setData(Uri.parse(url));
            SafeStartTransActivityUtil.startActivity(context, walletIntent);
            return;
        }
        // app_url is read only when url lacks the wallet prefix. If app_url is empty, or starts
        // with neither "native" nor "hap", nothing is opened.
        String appUrl = hashMap.get(APP_URL_KEY);
        if (TextUtils.isEmpty(appUrl)) {
            return;
        }
        // For "native", url itself becomes the intent action and the intent is limited to this
        // app's package. NEW_TASK lets a non-Activity context start it.
        if (appUrl.startsWith("native")) {
            Intent intent = new Intent();
            SafeIntent safeIntent = new SafeIntent(intent);
            safeIntent.setAction(url);
            ActivityUtil.setPackageName(safeIntent, context.getPackageName());
            safeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SafeStartTransActivityUtil.startActivity(context, safeIntent);
        } else if (appUrl.startsWith("hap")) {
            // The "hap" route needs an Activity because FunIconClickManager is built from one. Any
            // other context only logs.
            if (!(context instanceof Activity)) {
                LogC.info(LOG_TAG, "openAppUrl context is not an activity");
                return;
            }
            String packageName = hashMap.get(PACKAGE_NAME_KEY);
            FunIconClickManager fimClickManager = new FunIconClickManager((Activity) context);
            fimClickManager.jumpWithOtherDeeplink(packageName, url, appUrl);
        }
    }

    /**
     * on click event
     */
    public static void handleClick(Context context, HashMap<String, String> hashMap) {
        handleClickEvent(context, hashMap, null);
    }

    /**
     * on click event
     */
    public static void handleClickEvent(Context context, HashMap<String, String> hashMap, String channel) {
        if (hashMap == null) {
            return;
        }
        String url = hashMap.get(URL_KEY);
        String title = hashMap.get(TITLE_KEY);
        String issuerId = hashMap.get(ISSUER_ID_KEY);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The whole url is parsed as an intent URI, so its action, data and extras come from the
        // link.
        if (url.startsWith("#Intent")) {
            try {
                Intent intent = Intent.parseUri(url, 0);
                // The selector is cleared so it cannot send resolution elsewhere. The package is
                // then pinned to this app, and sanitizeIntent runs after that, removing redirected
                // actions and URI grants before launch.
                intent.setSelector(null);
                ActivityUtil.setPackageName(intent, context.getPackageName());
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sanitizeIntent(intent);
                putIssuerExtra(intent, issuerId, channel);
                SafeStartTransActivityUtil.startActivity(context, intent);
            } catch (URISyntaxException e) {
                LogC.info(LOG_TAG, "onClickEvent parse uri error");
            } catch (IllegalArgumentException e) {
                LogC.info(LOG_TAG, "onClickEvent IllegalArgumentException error");
            }
        } else if (url.startsWith("http") || url.startsWith("https")) {
            WalletWebViewIntentData intentData = new WalletWebViewIntentData();
            // The placeholder "t_hw_normal" is replaced by the issuer id wherever it appears. For
            // example, "path?issuer=t_hw_normal" with issuerId "123" becomes "path?issuer=123".
            // With no issuer id, the url is kept as it is.
            if (url.contains("t_hw_normal") && !TextUtils.isEmpty(issuerId)) {
                intentData.setUrl(url.replace("t_hw_normal", issuerId));
            } else {
                intentData.setUrl(url);
            }
            intentData.setTitle(title);
            intentData.setDicName(getDicName(hashMap));
            intentData.setShowHintWhenOpenThirdH5(true);
            intentData.setBkgNeedAdapterDarkTheme(true);
            intentData.setCanGoBack(true);
            WalletWebViewActivity.launchWalletWebView(context, intentData);
        } else {
            // Any url that is neither an intent URI nor http falls back to the app-url routing.
            openAppUrl(context, hashMap);
        }

    }

    /**
     * set intent extra
     */
    public static void putIssuerExtra(Intent intent, String issuerId, String channel) {
        // handleClick passes a null channel, so only calls from handleClickEvent with this exact
        // channel get the issuer extras.
        if (PLASTIC_CARD_READ_RESULT_BANNER.equals(channel)) {
            intent.putExtra(PLASTIC_CARD_READ_RESULT_BANNER, channel);
            intent.putExtra("issuerId", issuerId);
        }
    }

    /**
     * generate banner List
     */
    public static List<BaseServiceCardBean> getBannerBeans(Object resultObject, String bankIssuerId) {
        CardBannerJsonAdapter cardBannerJsonAdapter = new CardBannerJsonAdapter();
        // The cast assumes resultObject is a List. Any other type throws ClassCastException.
        List resultList = (List) resultObject;
        List<BaseServiceCardBean> cardBannerBeanList = cardBannerJsonAdapter.getDataFromJson(resultList);
        List<BaseServiceCardBean> showBannerList = new ArrayList();
        if (ListUtils.isEmpty(cardBannerBeanList)) {
            LogC.info(LOG_TAG, "receive banner is empty");
            return showBannerList;
        }
        Iterator<BaseServiceCardBean> bannerBeanIterator = cardBannerBeanList.iterator();

        while (bannerBeanIterator.hasNext()) {
            BaseServiceCardBean baseServiceCardBean = bannerBeanIterator.next();
            // Beans that are not CardBannerBean are dropped from the result.
            if (baseServiceCardBean instanceof CardBannerBean) {
                CardBannerBean cardBannerBean = (CardBannerBean) baseServiceCardBean;
                // Any isBaseData other than "0", including null, means the banner is shown for
                // every issuer.
                if (!TextUtils.equals(cardBannerBean.getIsBaseData(), "0")) {
                    showBannerList.add(cardBannerBean);
                } else {
                    // issuerIds is a comma-separated list that must contain bankIssuerId as an
                    // exact element. With "100,200", issuer "200" matches but "2000" does not. The
                    // split does not trim spaces, so "100, 200" does not match "200".
                    if (!TextUtils.isEmpty(bankIssuerId) && (cardBannerBean.getIssuerIds() != null) && Arrays.asList(cardBannerBean.getIssuerIds().split(",")).contains(bankIssuerId)) {
                        showBannerList.add(cardBannerBean);
                        continue;
                    }
                    // This is the fallback single-issuer check. TextUtils.equals treats two nulls
                    // as equal, so a base banner with no issueId is kept when bankIssuerId is
                    // null.
                    if (TextUtils.equals(bankIssuerId, cardBannerBean.getIssueId())) {
                        showBannerList.add(cardBannerBean);
                    }
                }
            }
        }
        return showBannerList;
    }

    /**
     * check safe intent
     */
    public static void sanitizeIntent(Intent intent) {
        // A null intent is ignored.
        if (intent != null) {
            String action = intent.getAction();
            // Send and camera-capture actions are rewritten to ACTION_VIEW, so a link cannot
            // launch them directly.
            List<String> replacedAction = new ArrayList();
            replacedAction.add(Intent.ACTION_SEND);
            replacedAction.add(Intent.ACTION_SEND_MULTIPLE);
            replacedAction.add(MediaStore.ACTION_IMAGE_CAPTURE);
            replacedAction.add(MediaStore.ACTION_VIDEO_CAPTURE);
            replacedAction.add(MediaStore.ACTION_IMAGE_CAPTURE_SECURE);
            if (replacedAction.contains(action)) {
                intent.setAction(Intent.ACTION_VIEW);
            }
            // All four URI grant flags are cleared, so the started component receives no URI
            // access grant from this app.
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        }
    }

    /**
     * Returns "awards" when the map is null, the key is missing, or the value counts as empty
     * under StringUtil.isEmpty(value, true). Otherwise it returns the stored name.
     */
    public static String getDicName(HashMap<String, String> hashMap) {
        if (hashMap == null || !hashMap.containsKey(DIC_NAME_KEY)) {
            return "awards";
        }
        String dicName = hashMap.get(DIC_NAME_KEY);
        if (StringUtil.isEmpty(dicName, true)) {
            return "awards";
        }
        return dicName;
    }

    /**
     * sendDataToHandler passes its messageId here as the type. 0, 103 and 104 map to the
     * information adapter, 2 to the guide adapter, and 14 to the transport card adapter. Any other
     * value returns null, which makes the caller send the raw list.
     */
    public static ServiceCardJsonBaseAdapter getAdapterByType(int type) {
        ServiceCardJsonBaseAdapter jsonAdapter = null;
        switch (type) {
            case 0:
            case 103:
            case 104:
                jsonAdapter = new InformationServiceCardJsonAdapter();
                break;
            case 2:
                jsonAdapter = new TrafficCardGuideAdapter();
                break;
            case 14:
                jsonAdapter = new TransCardServiceCardAdapter();
                break;
            default:
        }
        return jsonAdapter;
    }

    public static IServiceCard getServiceCard() {
        if (serviceCard == null) {
            // Looked up once by the component name "ServiceCard". Later calls return the cached
            // instance.
            serviceCard = ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
        }
        return serviceCard;
    }

    /**
     * filter card list
     */
    public static void filterByShowScene(List<BaseServiceCardBean> orgBannerCardList, List<BaseServiceCardBean> resultList) {
        // An empty input returns early without clearing resultList, so the caller's previous
        // contents stay in place.
        if (ListUtils.isEmpty(orgBannerCardList)) {
            return;
        }
        resultList.clear();
        // This flag picks the scene: "0" when it is true, "1" when it is false. A bean with no
        // scene is always kept. With scenes [null, "0", "1"] and the flag true, the first two
        // beans are kept.
        boolean is = com.huawei.wallet.util.CommonUtil.isShowSceneZero();
        for (BaseServiceCardBean cardBean : orgBannerCardList) {
            String showScene = cardBean.getShowScene();
            if (TextUtils.isEmpty(showScene)) {
                resultList.add(cardBean);
            } else if (is) {
                if (TextUtils.equals(showScene, "0")) {
                    resultList.add(cardBean);
                }
            } else {
                if (TextUtils.equals(showScene, "1")) {
                    resultList.add(cardBean);
                }
            }
        }
    }


    public static void loadOldData(Context context, String channelCode, Handler handler, int messageId) {
        IServiceCard iServiceCard = getServiceCard();
        // On success the result goes to sendDataToHandler. On error the errorCode is dropped and
        // only INVALID_CODE is posted.
        iServiceCard.requestServiceCard(context, channelCode, null, new IServiceCardCallBack() {
            @Override
            public void onSuccess(Object resultObject) {
                LogC.info(LOG_TAG, "loadOldData " + channelCode);
                sendDataToHandler(resultObject, handler, messageId);
            }

            @Override
            public void onError(String errorCode) {
                handler.sendEmptyMessage(INVALID_CODE);
            }
        });
    }

    /**
     * get home banner data from server
     */
    public static void getHomeBannerData(Context context, final String channelCode, final Handler handler, final int messageId) {
        // Runs loadOldData on the shared thread pool, so the service request is started off the
        // calling thread.
        ThreadPoolFactory.execute(10010, LOG_TAG, "getHomeBannerData", () -> ServiceCardUtil.loadOldData(context, channelCode, handler, messageId));
    }

    public static void loadServiceCard(Context context, String channelCode, IServiceCardCallBack callBack) {
        requestServiceCard(context, channelCode, callBack);
    }

    public static void requestServiceCard(Context context, String channelCode, IServiceCardCallBack callBack) {
        getServiceCard().requestServiceCard(context, channelCode, null, callBack);
    }

    public static void sendDataToHandler(Object resultObject, Handler handler, int messageId) {
        // A null, non-List or empty result posts an empty message with what set to messageId, so
        // the receiver sees no obj.
        if (resultObject != null && resultObject instanceof List) {
            List resultList = (List) resultObject;
            if (ListUtils.isEmpty(resultList)) {
                handler.sendEmptyMessage(messageId);
            } else {
                Message message = handler.obtainMessage();
                // When an adapter exists, obj holds the parsed beans. Otherwise obj holds the raw
                // list unchanged.
                ServiceCardJsonBaseAdapter serviceCardJsonAdapter = getAdapterByType(messageId);
                if (serviceCardJsonAdapter == null) {
                    message.obj = resultList;
                } else {
                    List<BaseServiceCardBean> serviceCardList = serviceCardJsonAdapter.getDataFromJson(resultList);
                    message.obj = serviceCardList;
                }
                message.what = messageId;
                handler.sendMessage(message);
            }
        } else {
            handler.sendEmptyMessage(messageId);
        }
    }

    /**
     * on card banner click
     */
    public static void clickBanner(Activity activity, BaseServiceCardBean cardBannerBean) {
        getServiceCard().openServiceCard(activity,cardBannerBean);
    }

    /**
     * This and the following overloads forward their arguments unchanged to the click, fetch and
     * filter paths above.
     */
    public static void dealServiceCardJump(Context context, HashMap<String, String> hashMap) {
        handleClick(context, hashMap);
    }

    public static void dealServiceCardJump(Context context, HashMap<String, String> hashMap, String channel) {
        handleClickEvent(context, hashMap, channel);
    }

    public static void jumpByLink(Context context, HashMap<String, String> hashMap, String channel) {
        handleClickEvent(context, hashMap, channel);
    }

    public static void jumpToService(Context context, HashMap<String, String> hashMap, String channel) {
        handleClickEvent(context, hashMap, channel);
    }

    public static void openWebPage(Context context, HashMap<String, String> hashMap) {
        handleClick(context, hashMap);
    }

    public static void loadData(Context context, String channelCode, Handler handler, int messageId) {
        loadOldData(context, channelCode, handler, messageId);
    }

    public static void queryServiceCardData(Context context, String channelCode, Handler handler, int messageId) {
        loadOldData(context, channelCode, handler, messageId);
    }

    public static void loadData(Context context, String channelCode, IServiceCardCallBack callBack) {
        requestServiceCard(context, channelCode, callBack);
    }

    public static void queryServiceCard(Context context, String channelCode, IServiceCardCallBack callBack) {
        requestServiceCard(context, channelCode, callBack);
    }

    public static List<BaseServiceCardBean> filterBanner(Object resultObject, String bankIssuerId) {
        return getBannerBeans(resultObject, bankIssuerId);
    }

    /**
     * Opens the service card of a quick app package by its card id.
     */
    public static void jumpToServiceCard(Context context, String pkgName, String cardId, String accountId,
        String logcId) {
        // Does nothing unless the context is an Activity. The bean carries only the quick app
        // package name and the card id.
        if (!(context instanceof Activity)) {
            return;
        }
        BaseServiceCardBean bean = new BaseServiceCardBean();
        bean.setQuickAppPackageName(pkgName);
        bean.setServiceCardId(cardId);
        getServiceCard().jumpToServiceCard((Activity) context, bean);
    }
}
