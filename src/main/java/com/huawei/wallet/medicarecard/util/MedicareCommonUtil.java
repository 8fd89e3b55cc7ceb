/*
 * Gathers the static helpers behind the medicare card flows. addMedicareCard runs an asynchronous
 * card query that ends in onMedicareCardQueried, which opens the detail page if a card exists or
 * the authorization page if not. The shared volatile cardQueryRunnable holds the latest query so
 * it can be released. redirectJump routes a banner entry to the swipe page through parseJumpParam,
 * or to a service card opened through the component repository. For quick app URLs it first runs a
 * version check, and the upgrade callbacks continue only when the code is 0. Other helpers turn
 * pass data into a CardViewBean and PassInfo, pick the current user's pass, and record an
 * operation time.
 */
package com.huawei.wallet.medicarecard.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hmf.repository.ComponentRepository;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.common.servicecard.api.IServiceCard;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.BaseGoodsBean;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.epidemicprevention.bean.PassInfo;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.medicarecard.MedicareCardQueryRunnable;
import com.huawei.wallet.medicarecard.bean.MedicareServiceCardBean;
import com.huawei.wallet.medicarecard.ui.MedicareAuthorizationActivity;
import com.huawei.wallet.medicarecard.ui.MedicareCardDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.maintable.PassDBInfo;
import com.huawei.wallet.passcommon.business.medicarecard.MedicareCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.utils.FastSDKUtils;
import com.huawei.wallet.utils.JSONHelper;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.walletbase.model.CardFunctionInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedicareCommonUtil {
    public static final String TAG = "MedicareCommonUtil";

    /**
     * redirectJump matches this as a prefix, so a URL that adds "&" and a JSON array of parameters
     * still counts as the swipe URL.
     */
    public static final String SWIPE_CARD_REDIRECT_URL = "#wallet/com.huawei.nfc.carrera.ui.swipe.SwipeActivity";
    public static final String ECERT_REDIRECT_URL =
            "hap://app/org.hap.govaffairs/views/MedicalInsurance/ECertMedical?isFromList=true";

    /**
     * A JSON array entry whose key equals this and whose value is the string "true" makes
     * parseJumpParam request a forced update.
     */
    public static final String FORCE_UPDATE_KEY = "force_update";

    /**
     * 保存查询医保卡有用结果条件的线程.
     */
    public static volatile MedicareCardQueryRunnable cardQueryRunnable;

    /**
     * jump to add medicare card.
     *
     * @param activity activity.
     * @param source   open channel.
     */
    public static void addMedicareCard(Activity activity, String source) {
        // The callback captures the caller's activity and source and hands the queried bean to
        // onMedicareCardQueried.
        MedicareCardQueryRunnable queryRunnable =
                new MedicareCardQueryRunnable((CardViewBean cardBean) -> {
                    onMedicareCardQueried(activity, source, cardBean);
                });
        // The previously held runnable is released and the field is replaced before the query
        // starts, so the field holds only the latest query.
        if (cardQueryRunnable != null) {
            cardQueryRunnable.release();
        }
        cardQueryRunnable = queryRunnable;
        // The query runs on the thread pool, so this method returns before either page is started.
        ThreadPoolFactory.executeByType(
                10060, TAG, "addMedicareCard", queryRunnable);
    }

    /**
     * get medicare card data.
     *
     * @param passData passData.
     * @return passData.
     */
    @Nullable
    public static CardViewBean getCardData(@NonNull IPassData passData) {
        // Expand passes produce null, so callers must handle a null result.
        if (WhiteCardUtils.isExpandPass(passData)) {
            LogC.info(TAG, "getCardData isExpandPassData.");
            return null;
        }

        // Resources come from the global base context, not from a caller's context.
        Context context = BaseCommonContext.getInstance().getContext();
        CardViewBean cardViewBean = new CardViewBean();
        cardViewBean.setOrgData(buildPassInfo(passData));
        String cardName = context.getResources().getString(R.string.medicare_code);
        String cardSubName = context.getResources().getString(R.string.wb_medicare_card_sub_title);
        // Without stored pass info, the pass type, pass id and card number stay unset; otherwise
        // the organization pass id is used as both the pass id and the card number.
        PassDataInfo passDataInfo = WhiteCardUtils.queryPassDataInfo(
                passData.getPassType(), passData.getPassId());
        if (passDataInfo != null) {
            String cardPassId = passDataInfo.getOrganizationPassId();
            cardViewBean.setCardPassType(passDataInfo.getPassTypeIdentifier());
            cardViewBean.setCardPassId(cardPassId);
            cardViewBean.setCardNumber(cardPassId);
        }

        cardViewBean.setCardName(cardName);
        cardViewBean.setCardSubName(cardSubName);
        // The default flag is captured once at build time and does not follow later changes.
        cardViewBean.setDefault(MedicareCardUtils.isMedicareDefaultCard(context));
        cardViewBean.setLogoImageId(R.drawable.logo_medicare_card);
        cardViewBean.setLocalImageId(R.drawable.bg_medicare_card);

        return cardViewBean;
    }

    /**
     * find user data.
     *
     * @param passDataList pass data list.
     * @return user data.
     */
    @Nullable
    public static IPassData findUserPassData(@NonNull List<IPassData> passDataList) {
        // Returns the first entry that is an IPassDataImpl with a main row whose user id equals
        // the current account's id; other entries are skipped. An empty list or no match gives
        // null. TextUtils.equals treats two nulls as equal, so a row without a user id matches
        // when there is no current user id.
        Context context = BaseCommonContext.getInstance().getContext();
        for (IPassData data : passDataList) {
            if (!(data instanceof IPassDataImpl)) {
                continue;
            }

            MainSubTableInfo subTableInfo = ((IPassDataImpl) data).getPassDBInfo();
            if (subTableInfo == null) {
                continue;
            }

            PassDBInfo dbInfo = subTableInfo.getMainInfo();
            if (dbInfo != null && TextUtils.equals(
                    dbInfo.getUserId(), AccountManager.getInstance().getCurrentUserId(context))) {
                return data;
            }
        }

        return null;
    }

    /**
     * get bean goods data.
     *
     * @param cardFuncInfo card function info.
     * @return banner data.
     */
    public static BaseGoodsBean getGoodsBean(CardFunctionInfo cardFuncInfo) {
        // Yields null for a null entry or for data of any other type, so callers must handle null.
        if (cardFuncInfo == null) {
            return null;
        }

        Object extendData = cardFuncInfo.getData();
        return extendData instanceof BaseGoodsBean ? (BaseGoodsBean) extendData : null;
    }

    /**
     * 查询卡有效结果后处理.
     *
     * @param activity  页面跟布局.
     * @param source    打开渠道.
     * @param cardBean  查询的结果.
     */
    public static void onMedicareCardQueried(Activity activity, String source, CardViewBean cardBean) {
        // The held runnable is released, but the field keeps pointing at it until the next
        // addMedicareCard replaces it.
        if (cardQueryRunnable != null) {
            cardQueryRunnable.release();
        }
        // A non-null bean means the card exists, so the detail page opens, started from the
        // application context. A null bean leads to the authorization page.
        if (cardBean != null) {
            Intent intent = new SafeIntent(new Intent());
            intent.setClass(activity.getApplicationContext(), MedicareCardDetailActivity.class);
            SafeStartActivityUtil.startContextActivity(activity.getApplicationContext(), intent);
        } else {
            jumpToAuthorization(activity, source);
        }
    }

    /** Opens the medicare card's detail page, e.g. once the card turned out to be added already. */
    public static void jumpToCardDetail(Activity activity, String source) {
        // Unlike onMedicareCardQueried, this starts the detail page from the activity itself.
        LogC.info(TAG, "jumpToCardDetail from " + source);
        Intent intent = new SafeIntent(new Intent());
        intent.setClass(activity.getApplicationContext(), MedicareCardDetailActivity.class);
        SafeStartActivityUtil.startActivity(activity, intent);
    }

    /**
     * 需要新增卡的请况.
     *
     * @param activity 页面跟布局.
     * @param source 打开的channel.
     */
    public static void jumpToAuthorization(Activity activity, String source) {
        SafeIntent intent = new SafeIntent(new Intent(activity, MedicareAuthorizationActivity.class));

        intent.putExtra("source", source);
        // The source travels both as an intent extra and as the stored open channel.
        MedicareCardUtils.setOpenChannel(source);
        SafeStartActivityUtil.startActivityPlain(activity, intent);
    }

    /**
     * jump to swipe card page.
     */
    public static void jumpToSwipeCard(Activity activity, String source) {
        jumpToSwipeCardIfValid(activity, source, false);
    }

    /**
     * jump to swipe card page.
     */
    public static void jumpToSwipeCardIfValid(
            Activity activity, String source, boolean forceUpdate) {
        // If the check returns true, the swipe page starts right away. Otherwise
        // onSwipeCardUpgradeResult gets the result code later and starts it only for code 0.
        boolean quickAppCenterVerValid = FastSDKUtils.checkVersionOrUpgrade(
                120701300,
                code -> onSwipeCardUpgradeResult(activity, source, forceUpdate, code));
        if (quickAppCenterVerValid) {
            LogC.info(TAG, "jumpToSwipeCard quickAppCenterVerValid.");
            MedicareCardUtils.startSwipeActivity(activity, source, forceUpdate);
        }
    }

    /**
     * card info click.
     *
     * @param  activity     activity.
     * @param cardFuncInfo  card function info.
     */
    public static void redirectJump(Activity activity, CardFunctionInfo cardFuncInfo) {
        // Checks run in a fixed order: a URL must be present, the network connected, then the
        // swipe prefix is tested, then the data type, then the URL scheme.
        if (cardFuncInfo == null || TextUtils.isEmpty(cardFuncInfo.getRedirectUrl())) {
            LogC.info(TAG, "redirectJump redirectUrl is empty.");
            return;
        }

        // Offline, nothing opens, not even the swipe page; only a toast is shown.
        if (!NetworkUtil.isNetworkConnected(activity)) {
            ToastManager.showToast(activity, R.string.no_network);
            LogC.infoWithFlag(TAG, "addMedicareCard no netWork", false);
            return;
        }

        String redirectUrl = cardFuncInfo.getRedirectUrl();
        // For example "#wallet/…SwipeActivity&[{\"key\":\"force_update\",\"value\":\"true\"}]"
        // starts with the constant and goes to parseJumpParam, which opens the swipe page with a
        // forced update.
        if (redirectUrl.startsWith(SWIPE_CARD_REDIRECT_URL)) {
            LogC.info(TAG, "redirectJump jumpToSwipeCard.");
            parseJumpParam(activity, redirectUrl);
            return;
        }

        // Every URL other than the swipe URL needs MedicareServiceCardBean data, such as the
        // fallback e-cert entry built by MedicareCardView.
        if (!(cardFuncInfo.getData() instanceof MedicareServiceCardBean)) {
            LogC.info(TAG, "redirectJump cardBean is null.");
            return;
        }

        MedicareServiceCardBean serviceCardBean = (MedicareServiceCardBean) cardFuncInfo.getData();
        // This changes the bean held inside cardFuncInfo, so the current URL stays on it after the
        // call.
        serviceCardBean.setSubRedirectUrl(redirectUrl);
        // Quick app schemes are gated by the same version check as the swipe page, and
        // onRedirectUpgradeResult continues only for code 0. Any other scheme opens the service
        // card directly.
        if (redirectUrl.startsWith("hwfastapp://")
                || redirectUrl.startsWith("hap://")) {
            boolean quickAppCenterVerValid = FastSDKUtils.checkVersionOrUpgrade(
                    120701300,
                    code -> onRedirectUpgradeResult(activity, serviceCardBean, code));
            if (quickAppCenterVerValid) {
                LogC.info(TAG, "redirectJump quickAppCenterVerValid.");
                startServiceCard(activity, serviceCardBean);
            }
        } else {
            startServiceCard(activity, serviceCardBean);
        }
    }

    /**
     * 更新运营时间.
     *
     * @param cardBean card bean.
     */
    public static void updateOperationTime(CardViewBean cardBean) {
        // The origin data must be a PassInfo, which is the type buildPassInfo stores through
        // getCardData.
        if (cardBean == null || !(cardBean.getOrgData() instanceof PassInfo)) {
            LogC.info(TAG, "updateOperationTime bean or orgData error.");
            return;
        }
        PassInfo passInfo = (PassInfo) cardBean.getOrgData();
        // The pass data string is parsed into PassDataInfo, and a null result ends the update.
        PassDataInfo passDataInfo = StringUtil.fromJson(passInfo.getPassData(), PassDataInfo.class);
        if (passDataInfo == null) {
            LogC.info(TAG, "updateOperationTime passDataInfo is null.");
            return;
        }

        String passId = passDataInfo.getOrganizationPassId();
        String passType = passDataInfo.getPassTypeIdentifier();
        if (TextUtils.isEmpty(passId) || TextUtils.isEmpty(passType)) {
            LogC.info(TAG, "updateOperationTime passId or passType is empty.");
            return;
        }

        int lastOperationTime = (int) System.currentTimeMillis();
        new IPassManagerImpl().updatePassState(passType, passId, lastOperationTime);
    }

    /**
     * build pass info.
     *
     * @param passData passData.
     * @return passData.
     */
    @NonNull
    public static PassInfo buildPassInfo(IPassData passData) {
        // Never returns null: data that is not an IPassDataImpl gets an empty PassInfo.
        if (!(passData instanceof IPassDataImpl)) {
            return new PassInfo();
        }
        IPassDataImpl loyaltyPassData = (IPassDataImpl) passData;
        String passDataStr = loyaltyPassData.getPassData();
        PassInfo passInfo = new PassInfo();
        passInfo.setPassType("hwpass.license.medicare.card");
        MainSubTableInfo tableInfo = loyaltyPassData.getPassDBInfo();
        if (tableInfo != null && tableInfo.getMainInfo() != null) {
            passInfo.setPassId(tableInfo.getMainInfo().getCreatePassTime()); // createPassTime
        }
        passInfo.setPassTypeIdentifier("HuaweiPayApp");
        // The organization pass id and the serial number both take the pass id, and the card count
        // is fixed at 1.
        passInfo.setOrganizationPassId(loyaltyPassData.getPassId());
        passInfo.setPassSerialNumber(loyaltyPassData.getPassId());
        passInfo.setCardCount(1);
        passInfo.setPassData(passDataStr);
        return passInfo;
    }

    /**
     * 获取服务卡片字段.
     *
     * @return 服务卡片对象.
     */
    public static IServiceCard getServiceCard() {
        // startServiceCard checks the result for null before using it.
        return ComponentRepository.b().lookup("ServiceCard").b(IServiceCard.class);
    }

    public static void startServiceCard(Activity activity, BaseServiceCardBean cardBean) {
        IServiceCard serviceCard = getServiceCard();
        // Without a service card component, the call does nothing and logs nothing.
        if (serviceCard != null) {
            serviceCard.openServiceCard(activity, cardBean);
        }
    }

    public static void parseJumpParam(Activity activity, String param) {
        if (activity == null || TextUtils.isEmpty(param)) {
            LogC.info(TAG, "parseJumpParam param invalid");
            return;
        }

        // For example "url&[…]" splits into 2 parts and goes on to parse the JSON. A URL with no
        // "&" gives 1 part and a URL with two "&" gives 3 parts; both open the swipe page without
        // a forced update.
        String[] paramArray = param.split("&");
        if (paramArray.length != 2) {
            LogC.info(TAG, "parseJumpParam param, no param configured");
            jumpToSwipeCard(activity, null);
            return;
        }

        try {
            JSONArray jsonArray = new JSONArray(paramArray[1]);
            // The first entry with force_update set to "true" opens the page with a forced update
            // and returns. If no entry matches, control falls through to the plain jump below.
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String key = JSONHelper.getString(jsonObject, "key");
                    String value = JSONHelper.getString(jsonObject, "value");
                    if (TextUtils.equals(key, FORCE_UPDATE_KEY) && TextUtils.equals(value, "true")) {
                        LogC.info(TAG, "parseJumpParam param, configured force update");
                        jumpToSwipeCardIfValid(activity, null, true);
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            // A second part that is not a JSON array is reported as an event, and the plain swipe
            // jump still follows.
            LogC.error(TAG, "param exception");
            MedicareCardUtils.reportMedicareCardEvent(
                    "medicare_card_009",
                    "medicare_card_009001",
                    "-1",
                    "force update item click, param not json");
        }
        // Both swipe paths pass a null source.
        jumpToSwipeCard(activity, null);
    }

    public static void onSwipeCardUpgradeResult(
            Activity activity, String source, boolean forceUpdate, int code) {
        LogC.info(TAG, "jumpToSwipeCard upgrade quickAppCenter result:" + code);
        // Any nonzero code is only logged, and no page opens.
        if (code == 0) {
            MedicareCardUtils.startSwipeActivity(activity, source, forceUpdate);
        }
    }

    public static void onRedirectUpgradeResult(
            Activity activity, BaseServiceCardBean cardBean, int code) {
        LogC.info(TAG, "redirectJump upgrade quickAppCenter result:" + code);
        if (code == 0) {
            startServiceCard(activity, cardBean);
        }
    }
}
