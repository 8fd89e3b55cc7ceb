/*
 * Loads templated service cards for one transport card screen, filters them by issuer and scene,
 * and shows them in one of three ways: as a banner carousel, as a single text link, or as click
 * handlers bound onto views the caller supplies. The constructor picks the mode. loadData requests
 * cards through ServiceCardUtil with the nested ServiceCallBack. On success the list is parsed,
 * filtered by filterBannerCards, cached by service card id in beanMap, and rendered on the UI
 * thread. On a click, buildSignedParams fills the card's dynamic parameters on a pool thread,
 * optionally has them signed by the server and optionally encrypts them, and jumpToRedirect
 * appends the result to the card's redirect URL. Each request resets and rewrites the shared
 * fields spliceUrl and issuerInfoItem.
 */
package com.huawei.wallet.transportationcard.carrera.traffictravel.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.R;
import com.huawei.nfc.carrera.logic.appletcardinfo.model.CardInfo;
import com.huawei.nfc.carrera.logic.appletcardinfo.result.AppletCardResult;
import com.huawei.nfc.carrera.logic.dbmanager.IssuerInfoItem;
import com.huawei.nfc.carrera.logic.ese.impl.ESEInfoManager;
import com.huawei.nfc.carrera.util.BusCardNumUtil;
import com.huawei.nfc.carrera.util.ParseDataUtil;
import com.huawei.nfc.carrera.util.ServiceCardAnalysis;
import com.huawei.nfc.util.Router;
import com.huawei.secure.android.common.encrypt.aes.AesGcm;
import com.huawei.server.uniwallet.impl.IdSignUtil;
import com.huawei.wallet.cardart.sync.model.database.TrafficCardFaceDbManager;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.common.servicecard.api.IServiceCardCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.cardbanner.CardBanner;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.transportationcard.carrera.traffictravel.adapter.TransCardServiceCardAdapter;
import com.huawei.wallet.transportationcard.carrera.traffictravel.bean.TransCardServiceCardBean;
import com.huawei.wallet.transportationcard.carrera.traffictravel.callback.QueryServiceCardJumpUrlCallback;
import com.huawei.wallet.transportationcard.function.base.appletcardinfo.TrafficAppletCardInfoReaderAdapter;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.ApplySignRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetCardSourceRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.request.GetOpenIdRequest;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.ApplySignResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.GetOpenIdResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.response.QueryCardSourceResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.task.TransportCommonCardServer;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.NoDoubleClickUtils;
import com.huawei.wallet.utils.RSAUtil;
import com.huawei.wallet.utils.UIUtil;
import com.huawei.wallet.utils.crypto.AES;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 模板化服务卡片控件
 *
 */
public class TransportServiceCard {
    /**
     * TAG
     */
    public static final String TAG = "TransportServiceCard";

    public static final String WALLET_PREFIX = "wallet:";

    /**
     * Scene name that putIssuerExtras compares against; it is also the extra key under which that
     * scene name is put into the intent.
     */
    public static final String PLASTIC_CARD_READ_RESULT_BANNER = "plastic_card_read_result_banner";

    /**
     * Signature algorithm sent to the sign server, and echoed in the URL, when the bean gives no
     * sign transformation of its own.
     */
    public static final String DEFAULT_SIGN_TYPE = "SHA256WithRSA/PSS";

    /**
     * Cipher transformation used by encryptData to wrap the AES key when the bean names none.
     */
    public static final String DEFAULT_RSA_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

    /**
     * Values of showType. Each constructor fixes one, and dispatchCards renders through the
     * matching path.
     */
    public static final int TYPE_BANNER = 1;

    public static final int TYPE_TEXT = 2;

    public static final int TYPE_VIEW = 3;

    /**
     * Dynamic parameter names as they appear in a bean's dynamic param list. Each is also the map
     * key under which fillDynamicParams or fillParamsData stores its value.
     */
    public static final String FACE_CARD_NO = "faceCardNo";

    public static final String LOGIC_CARD_NO = "logicCardNo";

    public static final String ISSUER_DATE = "issuerDate";

    public static final String CARD_ART_ID = "cardArtId";

    public static final String OPEN_ID = "openId";

    /**
     * Differs from OPEN_ID only in letter case, and TextUtils.equals is case-sensitive, so the two
     * pick different values: OPEN_ID gets an openId fetched from the server, while this gets a
     * SHA-256 hex of the account user id joined with the issuer item id.
     */
    public static final String ACCOUNT_OPEN_ID = "openID";

    public static final String CPLC = "cplc";

    public static final String BALANCE = "balance";

    public static final String ISSUER_ID = "issuerId";

    public static final String AID = "aid";

    public static final String WALLET_VERSION = "walletVersion";

    public static final int AWAIT_TIMEOUT_SECONDS = 10;

    /**
     * Suffixes that applySignParams appends after the sorted parameter string. Each carries its
     * own leading ampersand so it concatenates directly.
     */
    public static final String TIMESTAMP_PARAM = "&timestamp=";

    public static final String SIGN_PARAM = "&sign=";

    public static final String SIGN_TYPE_PARAM = "&signType=";

    /**
     * getEncryptUrl puts this before the encrypted blob. dealJumpUrl rewrites it to
     * ENCRYPT_DATA_PARAM, while click jumps keep it as is.
     */
    public static final String DATA_PARAM = "&data=";

    public static final String ENCRYPT_DATA_PARAM = "&encryptData=";

    /**
     * Set only by the banner constructors. In banner mode, dispatchCards returns early when it is
     * null.
     */
    public CardBanner cardBanner;

    public TextView textView;

    /**
     * Issuer whose cards survive filtering and whose id is sent as the issuerId parameter;
     * dealResultCardData overwrites it.
     */
    public String issuerId;

    public IServiceCard serviceCard;

    /**
     * Passed to ServiceCardUtil.loadServiceCard to choose which cards to load; the two-argument
     * constructor leaves it null.
     */
    public String serviceCode;

    /**
     * Issuer record looked up by fillParamsData. The card number, issue date and card art getters
     * dereference it, so they are reached only after that lookup returned a record.
     */
    public IssuerInfoItem issuerInfoItem;

    public Context context;

    /**
     * Passed to the click handler and compared in putIssuerExtras.
     */
    public String sceneName;

    public HwProgressDialogInterface progressDialog;

    /**
     * Zero or less means no cap; a positive value truncates the banner list in dispatchCards.
     */
    public int maxBannerCount = 0;

    /**
     * 展示类型
     * 1.banner
     * 2.text
     * 3.view控制
     */
    public int showType;

    /**
     * Maps service card id to bean and is rebuilt by cacheBeans. onBannerClick resolves the
     * clicked id through it, so beans must be cached before banners can be clicked.
     */
    public Map<String, TransCardServiceCardBean> beanMap = new HashMap<>();

    /**
     * Result slot written on a pool thread by spliceParams or dealJumpUrl. sortAndSpliceUrl reads
     * it back after its latch opens.
     */
    public String spliceUrl;

    /**
     * Maps view flag to view; used in TYPE_VIEW mode by bindViewBanners.
     */
    public Map<String, View> viewMap;

    public ServiceCallBack serviceCallBack;

    /**
     * Read by ServiceCallBack through isBannerVisible; when false, a load error hides the banner.
     */
    public boolean showBanner = true;

    /**
     * 构造函数
     *
     * @param context
     * @param banner
     */
    public TransportServiceCard(Activity context, CardBanner banner) {
        // Banner mode without issuer or service code. Both stay null until dealResultCardData sets
        // the issuer, and requestServiceCard passes the null service code through unchanged.
        this.context = context;
        this.cardBanner = banner;
        this.showType = TYPE_BANNER;
        // Every constructor creates its own callback, which holds this card through a weak
        // reference, so the callback alone does not keep the card reachable.
        this.serviceCallBack = new ServiceCallBack(this);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param textView
     * @param issuerId
     * @param serviceCode
     */
    public TransportServiceCard(Activity context, TextView textView, String issuerId, String serviceCode) {
        this.context = context;
        this.textView = textView;
        this.issuerId = issuerId;
        this.serviceCode = serviceCode;
        this.showType = TYPE_TEXT;
        this.serviceCallBack = new ServiceCallBack(this);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param viewMaps
     * @param issuerId
     * @param serviceCode
     */
    public TransportServiceCard(Activity context, Map<String, View> viewMaps, String issuerId, String serviceCode) {
        this.context = context;
        this.viewMap = viewMaps;
        this.issuerId = issuerId;
        this.serviceCode = serviceCode;
        this.showType = TYPE_VIEW;
        this.serviceCallBack = new ServiceCallBack(this);
    }

    /**
     * 构造函数
     *
     * @param context
     * @param banner
     * @param issuerId
     * @param serviceCode
     */
    public TransportServiceCard(Activity context, CardBanner banner, String issuerId, String serviceCode) {
        this.context = context;
        this.cardBanner = banner;
        this.issuerId = issuerId;
        this.serviceCode = serviceCode;
        this.showType = TYPE_BANNER;
        this.serviceCallBack = new ServiceCallBack(this);
    }

    /**
     * Static accessors through which the nested ServiceCallBack and the click listeners reach
     * instance state.
     */
    public static Context getContext(TransportServiceCard card) {
        return card.context;
    }

    public static String getServiceCode(TransportServiceCard card) {
        return card.serviceCode;
    }

    public static boolean isBannerVisible(TransportServiceCard card) {
        return card.showBanner;
    }

    public static CardBanner getCardBanner(TransportServiceCard card) {
        return card.cardBanner;
    }

    /**
     * Builds the query suffix for a bean; this blocks the calling thread for up to ten seconds
     * while the worker runs.
     */
    public static String getBeanParams(TransportServiceCard card, TransCardServiceCardBean bean) {
        return card.buildSignedParams(bean);
    }

    /**
     * 筛选出buttonLink类型且与发卡方匹配的卡片
     *
     * @param dataFromJson 卡片信息列表
     * @param issuerId     发卡方ID
     * @return list
     */
    public List<BaseServiceCardBean> filterButtonLinkCards(List<BaseServiceCardBean> dataFromJson,
            String issuerId) {
        List<BaseServiceCardBean> filterResult = new ArrayList<>();
        if (ListUtils.isEmpty(dataFromJson)) {
            LogC.info(TAG, "filterButtonLinkCardData dataFromJson is empty");
            return filterResult;
        }

        LogC.info(TAG, "filter bannerOfButtonLink begin size is " + dataFromJson.size());
        Iterator<BaseServiceCardBean> it = dataFromJson.iterator();
        while (it.hasNext()) {
            BaseServiceCardBean info = it.next();
            // Only TransCardServiceCardBean entries whose scene is exactly buttonLink are
            // candidates.
            if (!(info instanceof TransCardServiceCardBean)) {
                continue;
            }
            TransCardServiceCardBean transportServiceCardBean = (TransCardServiceCardBean) info;
            if (!TextUtils.equals(transportServiceCardBean.getScenes(), "buttonLink")) {
                continue;
            }
            // Keeps the bean when its issuerIds string contains issuerId. Otherwise it keeps the
            // bean only when issueId equals issuerId under TextUtils.equals, which also holds when
            // both are null.
            if (TextUtils.isEmpty(issuerId) || transportServiceCardBean.getIssuerIds() == null || !transportServiceCardBean.getIssuerIds().contains(issuerId)) {
                if (TextUtils.equals(issuerId, transportServiceCardBean.getIssueId())) {
                    filterResult.add(transportServiceCardBean);
                }
            } else {
                filterResult.add(transportServiceCardBean);
            }
        }
        LogC.info(TAG, " filter buttonLink end size is " + filterResult.size());
        return filterResult;
    }

    /**
     * 过滤出非buttonLink（banner ，text,icon）等类型的卡片数据，用于界面显示。对过滤出的banner类型，按照发卡方进行过滤
     *
     * @param dataFromJson 卡片信息列表
     * @return list
     */
    public List<BaseServiceCardBean> filterBannerCards(List<BaseServiceCardBean> dataFromJson, String issuerId) {
        List<BaseServiceCardBean> filterResult = new ArrayList<>();
        if (ListUtils.isEmpty(dataFromJson)) {
            LogC.info(TAG, "receive banner is empty");
            return filterResult;
        }
        LogC.info(TAG, "filter banner begin size is " + dataFromJson.size());
        // dl is typed Object, so the instanceof checks also skip null entries.
        for (Object dl : dataFromJson) {
            if (!(dl instanceof BaseServiceCardBean)) {
                continue;
            }
            BaseServiceCardBean info = (BaseServiceCardBean) dl;
            if (!(info instanceof TransCardServiceCardBean)) {
                continue;
            }
            TransCardServiceCardBean transportServiceCardBean = (TransCardServiceCardBean) info;
            // 过滤buttonLink是为了不把它在banner上面显示
            if (TextUtils.equals(transportServiceCardBean.getScenes(), "buttonLink")) {
                continue;
            }
            // 不区分发卡方，适用于所有的卡
            if (TextUtils.isEmpty(transportServiceCardBean.getIsBaseData())
                    && TextUtils.isEmpty(transportServiceCardBean.getIssueId())
                    && TextUtils.isEmpty(transportServiceCardBean.getIssuerIds())) {
                filterResult.add(transportServiceCardBean);
            } else if (TextUtils.isEmpty(transportServiceCardBean.getIsBaseData())
                    || TextUtils.equals(transportServiceCardBean.getIsBaseData(), "0")) {
                // 按照发卡方进行过滤
                if (TextUtils.isEmpty(issuerId) || TextUtils.isEmpty(transportServiceCardBean.getIssuerIds())
                        || !Arrays.asList(transportServiceCardBean.getIssuerIds().split(",")).contains(issuerId)) {
                    // Matches issuerId exactly against the comma-separated list. When there is no
                    // match, only an exact issueId keeps the card.
                    if (TextUtils.equals(issuerId, transportServiceCardBean.getIssueId())) {
                        filterResult.add(transportServiceCardBean);
                    }
                } else {
                    filterResult.add(transportServiceCardBean);
                }

            } else {
                // An isBaseData value other than empty or "0", for example "1", keeps the card
                // whatever the issuer is.
                filterResult.add(transportServiceCardBean);
            }
        }
        LogC.info(TAG, "filter banner end size is " + filterResult.size());
        return filterResult;
    }

    /**
     * 对过滤后的卡片列表做进一步处理，默认原样返回
     *
     * @param dataFromJson 卡片信息列表
     * @return list
     */
    public List<BaseServiceCardBean> keepAllCards(List<BaseServiceCardBean> dataFromJson) {
        // Hook between filtering and caching in refreshBanners and dealResultCardData. It returns
        // the same list instance, so an overriding subclass can reorder or trim here.
        return dataFromJson;
    }

    /**
     * Reads the applet card info synchronously. Any non-zero result code yields 0, so a read
     * failure and a zero balance both report 0.
     */
    public final int getBalance(String aid, String cplc) {
        AppletCardResult result = TrafficAppletCardInfoReaderAdapter.getInstance(context).readCardInfo(aid, cplc, 2);
        int balance = 0;
        if (result.getResultCode() != 0) {
            LogC.info(TAG, "serviceCard getBalance, error msg " + result.getMsg());
        } else {
            CardInfo cardInfo = (CardInfo) result.getData();
            balance = cardInfo.getAvailableAmount();
        }
        return balance;
    }

    /**
     * Reads the logical card number for the issuer's applet and returns what the card face
     * database maps it to; issuerInfoItem must already be set.
     */
    public final String getCardArtId() {
        String lctRealCardNo = BusCardNumUtil.getCardNum(context, issuerInfoItem.getAid(), 2); // 2为逻辑卡号类型
        return TrafficCardFaceDbManager.getInstance(context).getCardNumByProduct(lctRealCardNo);
    }

    /**
     * 获取加密URL
     * 若公钥为空，则使用非加密逻辑，直接返回拼接好的参数，同时输出日志
     *
     * @param splicParam 参数
     * @param info       type
     * @return url
     */
    public final String getEncryptUrl(String splicParam, TransCardServiceCardBean info) {
        // Has three outcomes. Empty input gives "". No public key gives "&" plus the plain
        // parameters, so "a=1&b=2" becomes "&a=1&b=2", ready to append to the redirect URL.
        // Otherwise it gives "&data=" plus the encrypted blob.
        if (TextUtils.isEmpty(splicParam)) {
            LogC.infoWithFlag(TAG, "getEncryptUrl splicParam is empty", false);
            return "";
        }

        String pubKey = info.getEncryptPubkey();
        if (TextUtils.isEmpty(pubKey)) {
            LogC.infoWithFlag(TAG, "getEncryptUrl Key is empty", false);
            return "&" + splicParam;
        }
        splicParam = encryptData(splicParam, pubKey, info);
        return DATA_PARAM + splicParam;

    }

    /**
     * Card number type 1 for the issuer's applet; needs issuerInfoItem already set by
     * fillParamsData.
     */
    public final String getFaceCardNo() {
        return BusCardNumUtil.getCardNum(context, issuerInfoItem.getAid(), 1);
    }

    /**
     * 获取发卡时间，用于拼接参数
     *
     * @return 发卡时间
     */
    public final String getIssuerDate() {
        // Makes a blocking server call with the face card number, the applet AID and the eSE CPLC.
        // It returns the creation time on return code 0 and null otherwise; the caller stores that
        // null in the parameter map.
        GetCardSourceRequest request = new GetCardSourceRequest();
        String faceCardNo = getFaceCardNo();
        request.setCardNo(faceCardNo);
        request.setAppletAid(issuerInfoItem.getAid());
        request.setCplc(ESEInfoManager.getInstance(context).queryCplc());
        QueryCardSourceResponse response = new TransportCommonCardServer(context).getCardSource(request);
        if (response.getReturnCode() == 0) {
            return response.getCardSourceCreateTime();
        }
        LogC.info(TAG, "getIssuerDate request fail, reslutCode = " + response.getReturnCode());
        return null;
    }

    public final String getLogicCardNo() {
        return BusCardNumUtil.getCardNum(context, issuerInfoItem.getAid(), 2);
    }

    /**
     * 需要单独开线程去获取，这时在线程中，调用此方法
     *
     * @return openId
     */
    public final String getOpenId2() {
        // Blocking server call, reached from fillDynamicParams on a pool thread. It returns null
        // on a non-zero code or an empty openId.
        GetOpenIdResponse openIdResponse = new TransportCommonCardServer(context).getOpenId(new GetOpenIdRequest(issuerId));
        if (openIdResponse.returnCode == 0 && !TextUtils.isEmpty(openIdResponse.getOpenId())) {
            return openIdResponse.getOpenId();
        }
        LogC.info(TAG, "getOpenId error : " + openIdResponse.returnCode);
        return null;

    }

    /**
     * getServiceCardBean
     *
     * @param dataFromJson 卡片信息列表
     * @param issuerId     发卡方ID
     * @return POJO
     */
    public TransCardServiceCardBean getServiceCardBean(List<BaseServiceCardBean> dataFromJson, String issuerId) {
        // Starts from an empty bean, so the result is never null. After buttonLink filtering, it
        // returns the first bean whose issueId equals issuerId or whose comma-split issuerIds
        // contain it.
        TransCardServiceCardBean transportServiceCardBean = new TransCardServiceCardBean();
        List<BaseServiceCardBean> filterResultList = filterButtonLinkCards(dataFromJson, issuerId);
        if (ListUtils.isEmpty(filterResultList)) {
            LogC.info(TAG, "getServiceCardBeanData filterResultList is empty");
            return transportServiceCardBean;
        }
        Iterator<BaseServiceCardBean> it2 = filterResultList.iterator();
        while (it2.hasNext()) {
            BaseServiceCardBean info2 = it2.next();
            if (!(info2 instanceof TransCardServiceCardBean)) {
                continue;
            }
            TransCardServiceCardBean tsBean2 = (TransCardServiceCardBean) info2;
            List<String> issIds2 = tsBean2.getIssuerIds() == null ? new ArrayList<>()
                    : Arrays.asList(tsBean2.getIssuerIds().split(","));
            // && binds tighter than ||, so this reads: issueId matches, or (the split list is
            // non-empty and contains issuerId).
            if (TextUtils.equals(issuerId, tsBean2.getIssueId()) || !ListUtils.isEmpty(issIds2) && issIds2.contains(
                    issuerId)) {
                transportServiceCardBean = tsBean2;
                break;
            }
        }
        return transportServiceCardBean;
    }

    /**
     * Filters on the calling thread, caches the beans, then renders on the UI thread. beanMap is
     * filled before the views exist, so a click on a new banner finds its bean.
     */
    public final void refreshBanners(List<BaseServiceCardBean> dataFromJson, String issuerId) {
        List<BaseServiceCardBean> filterBannerList = filterBannerCards(dataFromJson, issuerId);
        List<BaseServiceCardBean> filterList = keepAllCards(filterBannerList);
        cacheBeans(filterList);
        UIUtil.runOnUiThread(() -> showCards(filterList));
    }

    /**
     * Returns null when the bean has no dynamic params, and jumpToRedirect then uses the redirect
     * URL unchanged. Otherwise it signs only when a sign key version is set. The dialog stays up
     * around the blocking sortAndSpliceUrl call.
     */
    public final String buildSignedParams(TransCardServiceCardBean bean) {
        if (TextUtils.isEmpty(bean.getDynamicParams())) {
            LogC.info(TAG, "params is null");
            return null;
        }
        showProgressDialog(this.context.getString(R.string.nfc_loading));
        String splicParam = TextUtils.isEmpty(bean.getSignKeyVersion()) ? sortAndSpliceUrl(bean, false) : sortAndSpliceUrl(bean, true);
        dismissProgressDialog();
        return splicParam;
    }

    /**
     * ensureProgressDialog() 用于初始化进度界面
     */
    public void ensureProgressDialog() {
        // Creates the dialog lazily once and reuses it on later calls.
        if (progressDialog == null) {
            progressDialog = WidgetBuilder.createProgressDialog(this.context);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    public final void onBannerClick(String str1, String str2, String id, String str3, String str4) {
        // Rapid repeated taps are dropped before any lookup or parameter work.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        // The click arrives with the card id, and beanMap turns it back into the bean that
        // cacheBeans stored.
        TransCardServiceCardBean bean = beanMap.get(id);
        if (bean == null) {
            LogC.info(TAG, "dealBannerViewData bean is null");
            return;
        }
        String splicParam = buildSignedParams(bean);
        jumpToRedirect(this.context, bean, splicParam);
        ServiceCardAnalysis.recordServiceCardClick(this.context, id);

    }

    /**
     * Runs on a pool thread started by queryJumpUrl. Unlike spliceParams it always goes through
     * applySignParams, and it returns the full URL with the blob keyed as encryptData, so
     * "&data=X" becomes redirectUrl + "&encryptData=X".
     */
    public final void dealJumpUrl(TransCardServiceCardBean bean, Map<String, String> maps,
            QueryServiceCardJumpUrlCallback callback) {
        if (!ListUtils.isEmpty(bean.getDynamicParamList())) {
            fillDynamicParams(bean, maps);
        }
        String splicMap = applySignParams(maps, bean);
        spliceUrl = getEncryptUrl(splicMap, bean);
        // An empty result is still passed to the callback, as "", so the caller hears back on this
        // path too.
        if (TextUtils.isEmpty(spliceUrl)) {
            LogC.info(TAG, "dealJumpUrl splicUrl is null");
            callback.onJumpUrlQueried(spliceUrl);
            return;
        }
        spliceUrl = bean.getRedirectUrl() + spliceUrl.replace(DATA_PARAM, ENCRYPT_DATA_PARAM);
        callback.onJumpUrlQueried(spliceUrl);
    }

    /**
     * 分发卡片数据用于显示
     *
     * @param dataFromJson : dataFromJson
     */
    public final void showCards(List<BaseServiceCardBean> dataFromJson) {
        dispatchCards(dataFromJson);
    }

    /**
     * Skips the request once the Activity is finished, because ServiceCallBack would discard the
     * result anyway.
     */
    public final void loadServiceCardIfActive() {
        if (!ServiceCardUtil.isContextFinished(context)) {
            requestServiceCard();
        }
    }

    /**
     * Worker body for sortAndSpliceUrl. It fills the dynamic values, then either signs through the
     * server or only joins the sorted map, then encrypts the result.
     */
    public final void spliceParams(TransCardServiceCardBean info, Map<String, String> maps, boolean flag,
            CountDownLatch countDownLatch) {
        try {
            if (!ListUtils.isEmpty(info.getDynamicParamList())) {
                fillDynamicParams(info, maps);
            }
            String splicMap;
            if (flag) {
                splicMap = applySignParams(maps, info);
            } else {
                // Unsigned path: the same sorted join that applySignParams would sign, with no
                // timestamp or signature appended.
                splicMap = IdSignUtil.joinSortedParams(maps);
            }
            spliceUrl = getEncryptUrl(splicMap, info);
        } finally {
            // Must stay after spliceUrl is assigned, because the waiting thread reads the field as
            // soon as the latch opens. If anything above throws, the latch is still released and
            // the waiter returns at once.
            countDownLatch.countDown();
        }
    }

    /**
     * 获取banner数据
     */
    public void loadData() {
        // Off the main thread it requests directly. On the main thread it moves the work to the
        // pool, where loadServiceCardIfActive also checks that the Activity is still alive.
        if (context == null) {
            LogC.info(TAG, "loadData mContext is null");
            return;
        }
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            requestServiceCard();
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "loadData", () -> loadServiceCardIfActive());
    }

    /**
     * 获取BannerList
     *
     * @param obj 对象
     * @return banners
     */
    public List<BaseServiceCardBean> parseBannerList(Object obj) {
        // Null input yields an empty list. Any other object is cast to a raw List, so a non-list
        // value throws ClassCastException.
        List<BaseServiceCardBean> result = new ArrayList<>();
        if (obj == null) {
            LogC.info(TAG, "banner data Obj is null");
            return result;
        }
        List dataList = (List) obj;
        TransCardServiceCardAdapter imp = new TransCardServiceCardAdapter();
        result = imp.getDataFromJson(dataList);
        return result;
    }

    /**
     * putIssuerExtras
     *
     * @param jumpIntent : jumpIntent
     * @param issuerId   : issuerId
     */
    public void putIssuerExtras(Intent jumpIntent, String issuerId) {
        // Adds extras only for the plastic card read result scene; any other scene leaves the
        // intent untouched.
        if (PLASTIC_CARD_READ_RESULT_BANNER.equals(sceneName)) {
            jumpIntent.putExtra(ISSUER_ID, issuerId);
            jumpIntent.putExtra(PLASTIC_CARD_READ_RESULT_BANNER, sceneName);
        }
    }

    /**
     * 设置场景名称
     *
     * @param sceneName
     */
    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    /**
     * 设置轮播图的最大张数
     *
     * @param count
     */
    public void setMaxBannerCount(int count) {
        this.maxBannerCount = count;
    }

    public void setShowBanner(boolean isShow) {
        this.showBanner = isShow;
    }

    /**
     * onNoBanners
     */
    public void onNoBanners() {
    }

    /**
     * dispatchCards
     *
     * @param dataFromJson data
     */
    public void dispatchCards(List<BaseServiceCardBean> dataFromJson) {
        // Once the Activity is finished, nothing is rendered in any mode.
        if (ServiceCardUtil.isContextFinished(context)) {
            return;
        }
        if (this.showType == TYPE_BANNER && cardBanner == null) {
            LogC.info(TAG, "cardBanner is null");
            return;
        }
        // Banner mode hides the banner when the list is empty or the extend service switch is off.
        // Otherwise it caps the list: 7 cards with a cap of 5 show the first 5 through a subList
        // view.
        if (this.showType == TYPE_BANNER) {
            if (ListUtils.isEmpty(dataFromJson) || !ExtendServiceUtil.getInstance(this.context).isExtendServiceOpen()) {
                cardBanner.setVisibility(View.GONE);
            } else {
                if (this.maxBannerCount > 0 && dataFromJson.size() > this.maxBannerCount) {
                    showBannerViews(dataFromJson.subList(0, this.maxBannerCount));
                } else {
                    showBannerViews(dataFromJson);
                }

            }
        }
        // Text and view modes render without consulting the extend service switch.
        if (this.showType == TYPE_TEXT) {
            showTextBanner(dataFromJson);
        }
        if (this.showType == TYPE_VIEW) {
            bindViewBanners(dataFromJson);
        }
    }

    /**
     * Every constructor takes an Activity, so this cast holds for the context they store.
     */
    public final void showProgressDialog(String messageStr) {
        if (null != this.context && !((Activity) this.context).isFinishing()) {
            ensureProgressDialog();
            progressDialog.setMessage(messageStr);
            progressDialog.show();
        }

    }

    /**
     * sortAndSpliceUrl
     *
     * @return url
     */
    public final String sortAndSpliceUrl(TransCardServiceCardBean info, boolean ifSign) {
        // Hands the work to a pool thread and blocks on a one-count latch for up to 10 seconds. On
        // timeout or interrupt it returns spliceUrl as it stands, which is still null if the
        // worker has not written it yet.
        Map<String, String> maps = new HashMap<>();
        // Both fields are cleared so fillParamsData looks the issuer up again and no earlier
        // call's URL is returned.
        issuerInfoItem = null;
        spliceUrl = null;
        CountDownLatch countDownLatch = new CountDownLatch(1);
        ThreadPoolFactory.executeByType(10010, TAG, "sortAndSpliceUrl", () -> spliceParams(info, maps, ifSign, countDownLatch));
        try {
            boolean await = countDownLatch.await(10, TimeUnit.SECONDS);
            LogC.info(TAG, "sortAndSpliceUrl await result :" + await);
        } catch (InterruptedException ex) {
            LogC.error(TAG, "sortAndSpliceUrl InterruptedException ");
        }
        return spliceUrl;
    }

    /**
     * 对需要加签的参数进行签名
     */
    public final String applySignParams(Map<String, String> params, TransCardServiceCardBean info) {
        // Signs the sorted join on the server with the bean's key version. If the response is null
        // or carries a non-zero code, it falls back to the unsigned join with no timestamp or sign
        // parts.
        String signContent = null;
        String splicUrl = null;
        signContent = IdSignUtil.joinSortedParams(params);
        // The same signType is sent to the server and appended to the URL, so both name one
        // algorithm.
        String signType = TextUtils.isEmpty(info.getSignTransformation()) ? DEFAULT_SIGN_TYPE : info.getSignTransformation();
        ApplySignRequest applySignRequest = new ApplySignRequest();
        applySignRequest.setKeyVersion(info.getSignKeyVersion());
        applySignRequest.setContent(signContent);
        applySignRequest.setSignType(signType);
        ApplySignResponse applySignResponse = new TransportCommonCardServer(this.context, "TransportationCard").applySign(
                applySignRequest);
        if (applySignResponse == null) {
            LogC.infoWithFlag(TAG, " applySignParam response is null", false);
            return signContent;
        } else {
            if (applySignResponse.getReturnCode() == 0) {
                String sign = applySignResponse.getSign();
                String timeStamp = String.valueOf(applySignResponse.getTimeStamp());
                // The parts are appended in a fixed order, e.g.
                // "a=1&b=2&timestamp=T&sign=S&signType=SHA256WithRSA/PSS".
                splicUrl = signContent + TIMESTAMP_PARAM + timeStamp + SIGN_PARAM + sign + SIGN_TYPE_PARAM + signType;
            } else {
                LogC.infoWithFlag(TAG, "TransportServiceCard sign fail", false);
                splicUrl = signContent;
            }
        }
        return splicUrl;
    }

    public final void requestServiceCard() {
        // Every constructor sets this field; the check matters only if the public field is cleared
        // later.
        if (this.serviceCallBack == null) {
            return;
        }
        // 交通卡项目拿到服务卡返回结果做处理
        ServiceCardUtil.loadServiceCard(context, this.serviceCode, this.serviceCallBack);
    }

    /**
     * 对服务卡显示界面进行处理
     *
     * @param view 视图
     * @param info data
     */
    public void onBannerBound(View view, TransCardServiceCardBean info) {
    }

    /**
     * Applies the corner, width and height values from the first bean that has all three set.
     * Beans missing any one of them are skipped, and later beans are ignored.
     */
    public final void dealBannerAspect(List<BaseServiceCardBean> dataFromJson) {
        for (Object dl : dataFromJson) {
            if (!(dl instanceof BaseServiceCardBean)) {
                continue;
            }
            BaseServiceCardBean info = (BaseServiceCardBean) dl;
            if (!(info instanceof TransCardServiceCardBean)) {
                continue;
            }
            TransCardServiceCardBean transportServiceCardBean = (TransCardServiceCardBean) info;
            String heightPrecent = transportServiceCardBean.getHeightPrecent();
            String widthPrecent = transportServiceCardBean.getWidthPrecent();
            String cornerSize = transportServiceCardBean.getCornerSize();
            if (!TextUtils.isEmpty(heightPrecent) && !TextUtils.isEmpty(widthPrecent)
                    && !TextUtils.isEmpty(cornerSize)) {
                // The three strings go through ParseDataUtil.parseNumber before the carousel
                // receives them.
                cardBanner.setCornerImgWidthAndHeight(ParseDataUtil.parseNumber(cornerSize), ParseDataUtil.parseNumber(widthPrecent),
                        ParseDataUtil.parseNumber(heightPrecent));
                LogC.info(TAG,
                        "dealBannerAspect cornerSize：" + cornerSize + "width：" + widthPrecent + "height：" + heightPrecent);
                break;
            }

        }
    }

    /**
     * showBannerViews
     *
     * @param dataFromJson banners
     */
    public void showBannerViews(List<BaseServiceCardBean> dataFromJson) {
        // Shows the banner, applies the aspect settings, then gives the list to the carousel with
        // onBannerClick as its click callback.
        if (dataFromJson.isEmpty()) {
            cardBanner.setVisibility(View.GONE);
            return;
        }
        cardBanner.setVisibility(View.VISIBLE);
        dealBannerAspect(dataFromJson);
        cardBanner.setCardsWithAppCallBack(dataFromJson, 5000, this::onBannerClick);
    }

    /**
     * Clears first, so an empty or null list leaves beanMap empty. Beans sharing a service card id
     * keep only the last one seen.
     */
    public final void cacheBeans(List<BaseServiceCardBean> dataFromJson) {
        beanMap.clear();
        if (ListUtils.isEmpty(dataFromJson)) {
            LogC.info(TAG, "receive banner is empty");
            return;
        }
        for (int i = 0; i < dataFromJson.size(); i++) {
            if (dataFromJson.get(i) instanceof TransCardServiceCardBean) {
                TransCardServiceCardBean bean = (TransCardServiceCardBean) dataFromJson.get(i);
                beanMap.put(bean.getServiceCardId(), bean);
            }
        }
    }

    /**
     * queryJumpUrl
     *
     * @param bean param
     */
    public void queryJumpUrl(TransCardServiceCardBean bean, QueryServiceCardJumpUrlCallback callback) {
        // Asynchronous counterpart of sortAndSpliceUrl. It returns at once, and the callback
        // receives the URL on a pool thread.
        Map<String, String> maps = new HashMap<>();
        issuerInfoItem = null;
        LogC.info(TAG, "dealJumpUrl doing ");
        spliceUrl = null;
        ThreadPoolFactory.executeByType(10010, TAG, "dealJumpUrl", () -> dealJumpUrl(bean, maps, callback));
    }

    /**
     * 新增绑定view的banner展示功能
     *
     * @param dataFromJson banners
     */
    public void bindViewBanners(List<BaseServiceCardBean> dataFromJson) {
        // An empty list calls the onNoBanners hook instead of binding anything.
        if (dataFromJson.isEmpty()) {
            onNoBanners();
            return;
        }
        for (int i = 0; i < dataFromJson.size(); i++) {
            if (!(dataFromJson.get(i) instanceof TransCardServiceCardBean)) {
                continue;
            }
            TransCardServiceCardBean bean = (TransCardServiceCardBean) dataFromJson.get(i);
            if (TextUtils.isEmpty(bean.getViewFlag())) {
                continue;
            }
            // Beans whose flag has no view in viewMap are skipped. A later bean with the same flag
            // binds again and replaces the earlier click listener.
            View view = this.viewMap.get(bean.getViewFlag());
            if (view != null) {
                onBannerBound(view, bean);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(View view) {
                        if (NoDoubleClickUtils.isDoubleClick()) {
                            // The analytics hook runs on both the early return and the normal
                            // path, so every click is reported.
                            ViewClickInstrumentation.clickOnView(view);
                            return;
                        }
                        // This runs in the UI click callback and waits there, behind the progress
                        // dialog, until the worker finishes or ten seconds pass.
                        String splicParam = getBeanParams(TransportServiceCard.this, bean);
                        jumpToRedirect(context, bean, splicParam);
                        ServiceCardAnalysis.recordServiceCardClick(context, bean.getServiceCardId());
                        ViewClickInstrumentation.clickOnView(view);
                    }
                });
            }

        }
    }

    /**
     * The first pass handles names that need no issuer record: openId, cplc, walletVersion and
     * issuerId. fillParamsData then handles the card-specific names, and both passes ignore any
     * other name.
     */
    public final void fillDynamicParams(TransCardServiceCardBean bean, Map<String, String> maps) {
        for (int j = 0; j < bean.getDynamicParamList().size(); j++) {
            String dynamicParam = bean.getDynamicParamList().get(j);
            if (TextUtils.equals(dynamicParam, OPEN_ID)) {
                maps.put(OPEN_ID, getOpenId2());
            } else if (TextUtils.equals(dynamicParam, CPLC)) {
                maps.put(CPLC, ESEInfoManager.getInstance(context).queryCplc());
            } else if (TextUtils.equals(dynamicParam, WALLET_VERSION)) {
                maps.put(WALLET_VERSION, String.valueOf(PackageUtil.getVersionCode(context)));
            } else if (TextUtils.equals(dynamicParam, ISSUER_ID)) {
                maps.put(ISSUER_ID, issuerId);
            }
        }
        fillParamsData(bean, maps);
    }

    /**
     * Looks up issuerInfoItem once. If the lookup returns null, every name in the list is skipped
     * with a log line and nothing is added.
     */
    public final void fillParamsData(TransCardServiceCardBean bean, Map<String, String> maps) {
        // 获取发卡方信息，用于填充卡相关的动态参数
        issuerInfoItem = Router.getCardAndIssuerInfoCache(context).getCacheIssuerInfoItem(issuerId);
        for (int k = 0; k < bean.getDynamicParamList().size(); k++) {
            String dynamicParam = bean.getDynamicParamList().get(k);
            if (issuerInfoItem == null) {
                LogC.info(TAG, "issuerInfoItem is null");
            } else if (TextUtils.equals(dynamicParam, ISSUER_DATE)) {
                maps.put(ISSUER_DATE, getIssuerDate());
            } else if (TextUtils.equals(dynamicParam, FACE_CARD_NO)) {
                maps.put(FACE_CARD_NO, getFaceCardNo());
            } else if (TextUtils.equals(dynamicParam, LOGIC_CARD_NO)) {
                maps.put(LOGIC_CARD_NO, getLogicCardNo());
            } else if (TextUtils.equals(dynamicParam, CARD_ART_ID)) {
                maps.put(CARD_ART_ID, getCardArtId());
            } else if (TextUtils.equals(dynamicParam, BALANCE)) {
                // The balance is read from the applet with the record's AID and CPLC. Failure
                // yields "0", as getBalance describes.
                maps.put(BALANCE, String.valueOf(getBalance(issuerInfoItem.getAid(), issuerInfoItem.getCplc())));
            } else {
                if (TextUtils.equals(dynamicParam, ACCOUNT_OPEN_ID)) {
                    String openId = "";
                    AccountInfo info = AccountManager.getInstance().getAccountInfo2();
                    if (info != null) {
                        openId = info.getUserId();
                    } else {
                        LogC.infoWithFlag(TAG, "TransportServiceCard account info is null", false);
                    }
                    // User id and issuer item id are concatenated and then hashed. Without account
                    // info the input is only the id, so an id of 42 hashes "42".
                    openId = com.huawei.wallet.util.CommonUtil.sha256Hex(openId + String.valueOf(issuerInfoItem.getId()));
                    maps.put(ACCOUNT_OPEN_ID, openId);
                }
                if (TextUtils.equals(dynamicParam, AID)) {
                    LogC.info(TAG, "dealParamsDataInfo2 has aid");
                    maps.put(AID, issuerInfoItem.getAid());
                }
            }
        }
    }

    /**
     * handle card data while request service card success
     * @param obj obj
     */
    public void handleCardData(Object obj) {
        // Success path from ServiceCallBack; it filters with the issuerId field as it stands.
        List<BaseServiceCardBean> dataFromJson = parseBannerList(obj);
        refreshBanners(dataFromJson, issuerId);
    }

    /**
     * dealResultCardData
     *
     * @param obj       obj
     * @param issuerId  issuerId
     */
    public void dealResultCardData(Object obj, String issuerId) {
        // Caches the filtered beans for later clicks without rendering anything. It also replaces
        // the issuerId field used by later filtering and parameter building.
        LogC.info(TAG, "dealResultCardData start");
        if (context == null) {
            LogC.info(TAG, "dealResultCardData mContext is null");
            return;
        }
        if (ServiceCardUtil.isContextFinished(context)) {
            return;
        }
        this.issuerId = issuerId;
        List<BaseServiceCardBean> dataFromJson = (List<BaseServiceCardBean>) obj;
        List<BaseServiceCardBean> filterList = filterBannerCards(dataFromJson, issuerId);
        List<BaseServiceCardBean> serviceCardList = keepAllCards(filterList);
        cacheBeans(serviceCardList);
    }

    /**
     * jumpToRedirect
     *
     * @param mContext  mContext
     * @param bean      bean
     * @param splicParam splicUrl
     */
    public void jumpToRedirect(Context mContext, TransCardServiceCardBean bean, String splicParam) {
        // Without a redirect URL nothing happens. The parameters are appended verbatim, so they
        // must start with a separator, as the "&" forms from getEncryptUrl do.
        String jumpUrl = bean.getRedirectUrl();
        if (TextUtils.isEmpty(jumpUrl)) {
            LogC.info(TAG, "jumpUrl is empty");
            return;
        }
        if (!TextUtils.isEmpty(splicParam)) {
            jumpUrl += splicParam;
        }
        String title = bean.getRedirectName();
        String fastAppUrl = bean.getQuickAppJumpUrl();
        String fastAppPkgName = bean.getQuickAppPackageName();
        String activityName = bean.getDicName();
        // ServiceCardUtil.handleClickEvent reads these keys. The issuer id comes from the field,
        // not from the bean.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("url", jumpUrl);
        hashMap.put("title", title);
        hashMap.put("issuer_id", issuerId);
        hashMap.put("package_name", fastAppPkgName);
        hashMap.put("app_url", fastAppUrl);
        hashMap.put("dic_name", activityName);
        ServiceCardUtil.handleClickEvent(context, hashMap, sceneName);
    }

    /**
     * 显示txt样式轮播
     *
     * @param list
     */
    public void showTextBanner(List<BaseServiceCardBean> list) {
        // Only the first bean is shown. If it is not a TransCardServiceCardBean, the view is
        // hidden even when later entries would qualify.
        if (list.isEmpty()) {
            textView.setVisibility(View.GONE);
            return;
        }
        BaseServiceCardBean info = list.get(0);
        if (info instanceof TransCardServiceCardBean) {
            textView.setVisibility(View.VISIBLE);
            TransCardServiceCardBean cardBean = (TransCardServiceCardBean) info;
            textView.setText(cardBean.getText());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(View view) {
                    if (NoDoubleClickUtils.isDoubleClick()) {
                        ViewClickInstrumentation.clickOnView(view);
                        return;
                    }
                    String splicParam = getBeanParams(TransportServiceCard.this, cardBean);
                    jumpToRedirect(context, cardBean, splicParam);
                    ServiceCardAnalysis.recordServiceCardClick(context, cardBean.getServiceCardId());
                    ViewClickInstrumentation.clickOnView(view);
                }
            });
        } else {
            LogC.info(TAG, "data translate fail");
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Skips dismissal once the Activity is finishing.
     */
    public final void dismissProgressDialog() {
        if (null == context || ((Activity) context).isFinishing()) {
            return;
        }
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * encryptData
     *
     * @param data   参数
     * @param pubKey 公钥
     * @param bean   Bean对象
     * @return 拼接的字符串
     */
    public String encryptData(String data, String pubKey, TransCardServiceCardBean bean) {
        // Hybrid encryption: a fresh AES key encrypts the data with AES-GCM, the RSA public key
        // wraps that AES key, and the result is wrappedKey + "." + ciphertext. Every failure
        // returns "".
        LogC.infoWithFlag(TAG, "encryptData enter", false);
        String aesKey = AES.generateKey();
        if (aesKey == null) {
            LogC.infoWithFlag(TAG, "encryptData aes key is empty", false);
            return "";
        }
        String encData = AesGcm.encrypt(data, aesKey);
        PublicKey publicKey = RSAUtil.parsePublicKey(pubKey, 2);
        if (publicKey == null) {
            LogC.infoWithFlag(TAG, "encryptData rsa key is empty", false);
            return "";
        }
        String rsaEncTra = bean.getRsaEncTransformation();
        if (TextUtils.isEmpty(rsaEncTra)) {
            rsaEncTra = DEFAULT_RSA_TRANSFORMATION;
        }
        String encAesKey =
                RSAUtil.encryptToBase64ByPublicKey(aesKey.getBytes(Charset.forName("UTF-8")), publicKey,
                        2, rsaEncTra);
        // Both parts are checked together, so a failure in either yields "" rather than a
        // half-formed blob.
        if (TextUtils.isEmpty(encData) || TextUtils.isEmpty(encAesKey)) {
            LogC.infoWithFlag(TAG, "encryptData data is empty", false);
            return "";
        }
        LogC.infoWithFlag(TAG, "encryptData end", false);
        return encAesKey + "." + encData;
    }

    /**
     * Receives the load result. It holds the card weakly, so results are dropped once the card has
     * been collected or its Activity is finished.
     */
    public static class ServiceCallBack implements IServiceCardCallBack<List<String>> {
        public WeakReference<TransportServiceCard> cardRef;

        public ServiceCallBack(TransportServiceCard card) {
            this.cardRef = new WeakReference<>(card);
        }

        /**
         * Runs on the UI thread from onError. It hides the banner only when setShowBanner(false)
         * was called; otherwise the banner keeps its current visibility.
         */
        public static void hideBannerIfHidden(TransportServiceCard card) {
            if (!isBannerVisible(card)) {
                getCardBanner(card).setVisibility(View.GONE);
            }
        }

        @Override
        public void onSuccess(List<String> result) {
            // handleCardData runs on the thread that delivers the result; refreshBanners later
            // posts the rendering to the UI thread.
            TransportServiceCard card = this.cardRef.get();
            if (card == null
                    || ServiceCardUtil.isContextFinished(getContext(card))) {
                return;
            }
            card.handleCardData(result);
        }

        @Override
        public void onError(String errorMsg) {
            TransportServiceCard card = this.cardRef.get();
            if (card == null || ServiceCardUtil.isContextFinished(getContext(card))) {
                return;
            }
            // The error message and the service code are joined without separators.
            LogC.info(TAG, "load servicecard error"
                    + errorMsg
                    + TransportServiceCard.getServiceCode(card));
            UIUtil.runOnUiThread(() -> hideBannerIfHidden(card));
        }
    }

}
