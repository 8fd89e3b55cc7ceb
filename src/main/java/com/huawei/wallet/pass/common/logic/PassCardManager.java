/*
 * Implements the pass-card, process-trace and trusteeship APIs as one process-wide singleton,
 * forwarding most calls to gift-card, membership, white-card and pass-server helpers. The detail
 * flow is the main chain. openPassCardDetail and removePassCard call jumpToDetailAsync, which runs
 * jumpToDetail on a pool thread. jumpToDetail loads all access cards, picks the one whose pass id
 * matches and hands it to checkPermissionAndJump. That method's permission callback fills card
 * beans or, when nothing matched, opens the card list screen. processPrefix is shared trace state,
 * set and cleared by the process-trace methods and by the delete callbacks of activatePassCard.
 */
package com.huawei.wallet.pass.common.logic;

import android.app.Activity;
import android.content.Context;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ErrorInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.protocol.PassCardManagerApi;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.response.CardServerBaseResponse;
import com.huawei.wallet.base.WalletProcessTraceBase;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.base.whitecard.base.BaseCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.servicecard.mainsubtitle.MainSubTitleBean;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.unicard.UniCardInfo;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.operator.Callback;
import com.huawei.wallet.pass.common.operator.PassCardDeleteManager;
import com.huawei.wallet.pass.giftcard.view.util.GiftCardUtil;
import com.huawei.wallet.pass.membership.common.scan.BarCodeBigImageActivity;
import com.huawei.wallet.pass.membership.common.util.MembershipCommonUtils;
import com.huawei.wallet.pass.membership.common.util.MembershipJumpUtils;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardsDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.base.passtrusteeship.api.PassTrusteeShipApi;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

public class PassCardManager implements PassCardManagerApi, WalletProcessTraceBase, PassTrusteeShipApi {
    public static final byte[] LOCK = new byte[0];
    public static final String TAG = "PassCardManager";
    public static final String HARMONYOS_EVENT_KEY = "only_support_harmoneyos_event";
    /**
     * volatile so a thread that reads it outside the lock in getInstance sees a fully built
     * instance.
     */
    public static volatile PassCardManager instance = null;
    public Context context;
    /**
     * Trace prefix written by setProcessPrefix and cleared by resetProcessPrefix; volatile so a
     * write from any thread is seen by readers.
     */
    private volatile String processPrefix;

    public PassCardManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked lazy creation: only the first caller's context is stored, and later contexts
     * are ignored, so every later call works on that first context.
     */
    public static PassCardManager getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new PassCardManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public CardServerBaseResponse fetchPassCard(String cardId, String titleContent, String secureInfo, String cardType, String checkCode) {
        // A new ConnPassServer is built on the stored singleton context for each call, and its
        // response is returned unchanged.
        return new ConnPassServer(context).downloadPassData(cardId, titleContent, secureInfo, cardType, checkCode);
    }

    @Override
    public void handleTrusteeship(Context context2, PassDataInfo passDataInfo) {
        GiftCardUtil.downLoadAndTrusteeship(context2, passDataInfo);
    }

    @Override
    public String getPassCardTitle(String passTypeIdentified, String passId) {
        // Uses the application context from BaseCommonContext rather than the stored context.
        return OverseaWhiteCardUtils.getCarKeyPassType(BaseCommonContext.a().getApplicationContext(), passTypeIdentified, passId);
    }

    @Override
    public void jumpPassCardWeb(Activity activity, String barCode) {
        // The image size is the pay_qrcode_width dimension in pixels, resolved from the calling
        // activity's resources.
        BarCodeBigImageActivity.startQrCodeBigImage(activity, barCode, "qrCode", activity.getResources().getDimensionPixelOffset(R.dimen.pay_qrcode_width));
    }

    @Override
    public void openPassCardMap(Activity activity, float x, float y, String barCode) {
        BarCodeBigImageActivity.startBarCodeWithText(activity, x, y, barCode);
    }

    @Override
    public void openPassCardWebView(Activity activity, WalletWebViewIntentData data) {
        // A null intent data is logged and ignored.
        if (data == null) {
            LogC.e(TAG, "dealWithExpandInfoForPass intentData == null", false);
            return;
        }
        Object obj = data.getExpandInfo();
        // Non-string expand info is treated as empty, so only the exact string
        // walmart_buy_snapping_flag triggers the card-shell check; any other value does nothing.
        String expandInfo = "";
        if (obj instanceof String) {
            expandInfo = (String) obj;
        }
        boolean isFlag = "walmart_buy_snapping_flag".equals(expandInfo);
        if (isFlag) {
            MembershipCommonUtils.checkCardShell(activity);
        }
    }

    @Override
    public void showPassCardSubtitle(Context context2, MainSubTitleBean mainSubTitleBean, List<String> tempIdList) {
        // context2 is cast to Activity, so callers must pass an Activity or the cast throws
        // ClassCastException.
        MembershipJumpUtils.jumpToAddFenvetixPassWebView((Activity) context2, mainSubTitleBean, tempIdList, false);
    }

    @Override
    public void openPassCardDetail(Activity activity, String passId) {
        // With isShowCard true, the calling activity is finished after the permission result, and
        // when no card matches the card list screen opens first.
        jumpToDetailAsync(activity, passId, true);
    }

    @Override
    public String getPassCardDesc(String passStyleIdentifier, String passId) {
        // Looks up the stored pass data by style id and pass id and returns its RFParameters
        // appended field.
        return WhiteCardUtils.getAppendFieldValueFromInfo(WhiteCardUtils.queryPassDataInfo(passStyleIdentifier, passId), "RFParameters");

    }

    @Override
    public void removePassCard(Context context2, String passId) {
        // Runs the same lookup with isShowCard false, so the caller is never finished and the card
        // list fallback never opens.
        jumpToDetailAsync(context2, passId, false);
    }

    @Override
    public int getPassCardState(Activity activity) {
        // Reads every main/sub table row through the passcomponent PassOperateManager, not through
        // the class of the same name in this package.
        List<MainSubTableInfo> list = com.huawei.wallet.passcommon.base.passcomponent.storage.db.PassOperateManager
                .getInstance(activity).listAllMainSubTableInfo();
        // An empty or missing list reports one analytics event and returns 0.
        if (ListUtils.isEmpty(list)) {
            BaseHianalyticsUtil.reportLogImmediately(HARMONYOS_EVENT_KEY,"db has no pass data");
            return 0;
        }
        // Example: two rows, the second without main info, give "index: 0, pass id: A, pass type:
        // B, index: 1, PassDBInfo is null."; indexOf returns the first equal entry, so equal rows
        // share an index.
        StringBuilder stringBuilder = new StringBuilder();
        for (MainSubTableInfo info : list) {
            stringBuilder.append("index: ")
                    .append(list.indexOf(info)).append(", ");
            if (info.getMainInfo() != null) {
                stringBuilder.append("pass id: ")
                        .append(info.getMainInfo().getPassTypeIdentifier())
                        .append(", pass type: ")
                        .append(info.getMainInfo().getPassStyleIdentifier())
                        .append(", ");
            } else {
                stringBuilder.append("PassDBInfo is null.");
            }
        }
        LogC.d(TAG,stringBuilder.toString());
        BaseHianalyticsUtil.reportLogImmediately(HARMONYOS_EVENT_KEY,stringBuilder.toString());
        // The returned value is the number of rows, and the same text goes to both the debug log
        // and analytics.
        return list.size();
    }

    @Override
    public int getPassCardCount(Context context2) {
        return R.string.ps_active_room_card_global;
    }

    @Override
    public void resetProcessPrefix() {
        this.processPrefix = null;
    }

    @Override
    public void setProcessPrefix(String processPrefix, String appendString) {
        // Joins the two parts with no separator, e.g. TAG and "xdeletePassCard success" give
        // "PassCardManagerxdeletePassCard success".
        this.processPrefix = processPrefix + appendString;
    }

    @Override
    public void activatePassCard(String cardId, String titleContent, String secureInfo, BaseCallback activateTrusteeshipCallback) {
        // Shows a delete confirmation for the card; the callback maps delete success to state 0
        // and delete failure to onError with an empty ErrorInfo.
        PassCardDeleteManager manager = new PassCardDeleteManager(context);
        Callback callback = new Callback() {
            @Override
            public void success() {
                PassCardManager.this.setProcessPrefix(PassCardManager.TAG, secureInfo + "deletePassCard success");
                activateTrusteeshipCallback.onStateChanged(0);
            }

            @Override
            public void onError(int errorCode) {
                PassCardManager.this.setProcessPrefix(PassCardManager.TAG, secureInfo + "deletePassCard failed");
                activateTrusteeshipCallback.onError(errorCode, new ErrorInfo());
            }
        };
        manager.showDeleteConfirmWithCallback(cardId, titleContent, callback);
        // Clears the prefix right after the dialog is requested; the callbacks set it again if
        // they fire afterwards.
        resetProcessPrefix();
    }

    public final void jumpToDetailAsync(Context context2, String passId, boolean isShowCard) {
        // Moves the synchronous card fetch in jumpToDetail off the caller's thread.
        ThreadPoolFactory.executeByType(10010, TAG, "jumpToDetail", () -> jumpToDetail(context2, passId, isShowCard));
    }

    public final void jumpToDetail(Context context2, String passId, boolean isShowCard) {
        // fetchCardsSync blocks until the cards are loaded; jumpToDetailAsync is its caller in
        // this class.
        List<CardViewBean> datas = new AccessCardsDataManager(context2).fetchCardsSync();
        LogC.i(TAG, "jumpToDetail data size = " + datas.size(), false);
        // first card whose pass id matches
        CardViewBean curBean = null;
        for (CardViewBean bean : datas) {
            Object orgData = bean.getOrgData();
            // passId must be non-null; entries whose data is not IPassData are skipped, and the
            // first match wins.
            if ((orgData instanceof IPassData) && passId.equals(((IPassData) orgData).getPassId())) {
                curBean = bean;
                break;
            }
        }
        // A null curBean is still passed on, and checkPermissionAndJump chooses between the
        // fallback screen and doing nothing.
        if (curBean == null) {
            LogC.i(TAG, "jumpToDetail curBean = null", false);
        }
        // The router is looked up with the stored singleton context, while context2 is the screen
        // that may be finished.
        checkPermissionAndJump(curBean, PassCommonRouter.getAccessCardHandleApi(context).toCardBeans(datas), isShowCard, context2);
    }

    public final void checkPermissionAndJump(CardViewBean curBean, List<CardBean> datas, boolean isShowCard, Context context2) {
        // Both branches finish context2 only when isShowCard is set and context2 is an Activity.
        PermissionsManager.PermissionsResultsCallbackEx callback = new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.i(PassCardManager.TAG, "onHandleClickCardCheckPermission onRequestPermissionsFail", false);
                if (isShowCard && (context2 instanceof Activity)) {
                    ((Activity) context2).finish();
                }
            }

            @Override
            public void onRequestPermissionsSucess() {
                LogC.i(PassCardManager.TAG, "onHandleClickCardCheckPermission onRequestPermissionsSucess", false);
                // No match while showing a card: open the card list and finish on the UI thread,
                // then return so the later finish does not run as well.
                if ((context2 instanceof Activity) && isShowCard && curBean == null) {
                    UIUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            openCardDetailWithNoCard((Activity) context2);
                            ((Activity) context2).finish();
                        }
                    });
                    return;
                }
                // Card beans are filled by source type: UniCardInfo uses the card's local image
                // id, IPassData goes through the pass route, and other types fill nothing.
                if (curBean != null) {
                    if (curBean.getOrgData() instanceof UniCardInfo) {
                        UniCardInfo orgData = (UniCardInfo) curBean.getOrgData();
                        PassCommonRouter.getAccessCardHandleApi(PassCardManager.this.context).fillCardBeans(PassCardManager.this.context, orgData, curBean.getLocalImageId(), datas);
                    } else if (curBean.getOrgData() instanceof IPassData) {
                        PassCommonRouter.getAccessCardHandleApi(PassCardManager.this.context).fillCardBeansFromPass(PassCardManager.this.context, (IPassData) curBean.getOrgData(), 3, datas);
                    }
                } else {
                    LogC.i(PassCardManager.TAG, "onHandleClickCardCheckPermission CardViewBean is null", false);
                }
                if (isShowCard && (context2 instanceof Activity)) {
                    ((Activity) context2).finish();
                }
            }
        };
        // The result arrives only through the callback; null is passed as the second argument.
        PermissionsManager.getInstance().checkPermission(callback, null);
    }

    public final void openCardDetailWithNoCard(Activity context2) {
        LogC.i(TAG, "goToCardDetailWithNoCard", false);
        // Explicit intent to OneCardPassActivity inside this app's package, with flag 0 and
        // dispalyInfo set to cardList.
        SafeIntent intent = new SafeIntent(null);
        intent.setClassName(context2, "com.huawei.wallet.usercenter.walletcard.accesscard.OneCardPassActivity");
        intent.setPackage(context2.getPackageName());
        intent.putExtra("flag", 0);
        intent.putExtra("dispalyInfo", "cardList");
        intent.addFlags(67108864);
        SafeStartActivityUtil.startActivityPlain(context2,intent);
    }
}
