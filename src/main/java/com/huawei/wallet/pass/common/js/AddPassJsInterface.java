/*
 * Bridges a web page to the pass-adding flow: the page calls toPreview with a JWT, and after
 * storage permission is granted requestToShowCard passes that JWT to PassOperateManager.addPass.
 * The callback's flag picks the path: 0 opens a preview activity for the first pass, and 1
 * downloads every pass on a pool thread. After a download, the outcome for the first pass decides
 * what happens next. Either that pass's detail screen opens, or for the park-card type the access
 * cards are loaded and a detail click is simulated, or an error toast is followed by a delayed
 * jump to the main activity. The fields passId and selectedCard carry state from jumpToCardDetail
 * to openCardDetail, so preloadAccessData must only run after passId has been set.
 */
package com.huawei.wallet.pass.common.js;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJSInterface;
import com.huawei.wallet.base.module.webview.jsinterface.BaseJs;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.logic.PassOperateManager;
import com.huawei.wallet.pass.common.logic.callback.AddPassCallBack;
import com.huawei.wallet.pass.common.util.ThirdInvokeUtil;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardDetailClickListener;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardsCallBack;
import com.huawei.wallet.pass.oversea.view.preview.AccessCardsDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.business.whitecard.oversea.util.OverseaWhiteCardUtils;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;
import com.huawei.wallet.passcommon.route.PassCommonRouter;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.util.List;

/**
 * Implements AccessCardsCallBack so that the AccessCardsDataManager created in preloadAccessData
 * can return its loaded cards to onCardsLoaded on this same instance.
 */
public class AddPassJsInterface extends BaseJSInterface implements AccessCardsCallBack {
    public static final String MAIN_ACTIVITY_NAME = "com.huawei.wallet.view.MainActivity";
    public static final String OTO_HOME_ACTION = "com.huawei.oto.intent.action.OTO_HOME";
    public static final String THIRD_INVOKE_KEY = "key_third_invoke";
    private static final long serialVersionUID = 1610065851515705387L;
    // handler to jump to main activity
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final String TAG = "AddPassJsInterface";

    /**
     * ZERO_CODE is passed as the first argument of addPass, and together with ONE_CODE it is
     * compared against the callback flag: 0 means preview and 1 means download.
     */
    public static final int ZERO_CODE = 0;
    public static final int ONE_CODE = 1;
    public static final int DEFAULT_CODE = 0;
    /**
     * In showAddCardError this code shares the "already obtained" message with codes 1001 to 1003.
     */
    public static final int ALREADY_OBTAINED_CODE = 4;

    /**
     * Error code from addPass that selects the authentication-failed message.
     */
    public static final int AUTH_FAILED_CODE = 101;
    // adding the card failed
    public static final int ADD_CARD_FAILED_CODE = 100001;
    // the status is invalid
    public static final int STATUS_INVALID_CODE = 100002;

    /**
     * These three codes and ALREADY_OBTAINED_CODE all fall through to the same message in
     * showAddCardError.
     */
    public static final int HAS_OBTAINED_CODE_1 = 1001;
    public static final int HAS_OBTAINED_CODE_2 = 1002;
    public static final int HAS_OBTAINED_CODE_3 = 1003;

    /**
     * Set by jumpToCardDetail only for the park-card type, then read in openCardDetail to find the
     * matching loaded card.
     */
    public String passId;

    /**
     * Holds the last bean whose pass id matched passId; it becomes the tag of the view passed to
     * the click listener.
     */
    public CardViewBean selectedCard;

    public AccessCardDetailClickListener accessCardDetailClickListener;

    /**
     * The static call* helpers only forward to instance methods; the anonymous callbacks in
     * requestToShowCard reach them through AddPassJsInterface.this.
     */
    public static void callRequestToShowCard(AddPassJsInterface jsInterface, String jwt, String preview) {
        jsInterface.requestToShowCard(jwt, preview);
    }

    public static void callHandleCardsDownload(AddPassJsInterface jsInterface, List<PassDataInfo> passDataInfos) {
        jsInterface.handleCardsDownload(passDataInfos);
    }

    public static void callJumpToPreview(AddPassJsInterface jsInterface, String jwt, PassDataInfo passDataInfo) {
        jsInterface.jumpToPreview(jwt, passDataInfo);
    }

    public static void callShowAddCardError(AddPassJsInterface jsInterface, int errorCode) {
        jsInterface.showAddCardError(errorCode);
    }

    @Override
    public String getJSInterfaceName() {
        return TAG;
    }

    /**
     * A null or empty list returns here, so handleFirstCardDownload can safely read element 0.
     * Otherwise the download is queued on pool type 10010 and does not run on the caller's thread.
     */
    private void handleCardsDownload(List<PassDataInfo> passDataInfos) {
        if (passDataInfos == null || passDataInfos.isEmpty()) {
            LogC.j(TAG, "handleCardsDownload, pass list is empty.", false);
            return;
        }
        LogC.m(TAG, "handleCardsDownload begin!", false);
        ThreadPoolFactory.executeByType(10010, TAG,
                "handleCardsDownload", () -> handleFirstCardDownload(passDataInfos));
    }

    /**
     * The return value depends only on the first entry, while failures of later entries only
     * change which event id is used. Example: with three passes where the first already exists and
     * the second fails to download, res stays true, isSuccess becomes false, and the fail event
     * carries entries 2 and 3. The list must not be null.
     */
    public final boolean downloadCards(List<PassDataInfo> passDataInfoList) {
        LogC.k(TAG, "downloadCards begin");
        DownLoadPassManager downLoadPassManager = new DownLoadPassManager(BaseJs.getApplication());
        boolean res = true;
        boolean isSuccess = true;
        StringBuffer success = new StringBuffer();
        success.append("PassDownloadSuccess :: ");
        StringBuffer fail = new StringBuffer();
        fail.append("PassDownloadFail :: ");
        for (int i = 0; i < passDataInfoList.size(); i++) {
            PassDataInfo passDataInfo = passDataInfoList.get(i);
            // Passes that already exist are skipped and counted as neither success nor failure;
            // when it is entry 0, res stays true, which is how "has existed" counts as success.
            if (new IPassManagerImpl().isExistPassId(
                    passDataInfo.getOrganizationPassId(),
                    passDataInfo.getPassTypeIdentifier())) {
                continue;
            }

            boolean isDownloaded = downLoadPassManager.downloadPass("com.huawei.wallet",
                    "", passDataInfo.getWebServiceURL(), passDataInfo.getPassTypeIdentifier(),
                    passDataInfo.getSerialNumber(), passDataInfo.getAuthorizationToken());
            // Only index 0 can turn res to false.
            if (i == 0 && !isDownloaded) {
                LogC.m(TAG, "first card download failed!", false);
                res = false;
            }
            if (isDownloaded) {
                // Entries are numbered i + 1, so the first pass is labelled 1 in the summary
                // strings.
                success.append("PassType " + (i + 1) + ":" + passDataInfo.getPassTypeIdentifier()
                        + " ,PassId " + (i + 1) + ":" + passDataInfo.getOrganizationPassId() + " ");
            } else {
                LogC.j(TAG, "No. " + (i + 1) + " card download fail", false);
                fail.append("PassType " + (i + 1) + ":" + passDataInfo.getPassTypeIdentifier()
                        + " ,PassId " + (i + 1) + ":" + passDataInfo.getOrganizationPassId() + " ");
                isSuccess = false;
            }
        }
        // The failure event id is used when any attempted download failed, and its text joins the
        // success part and the fail part.
        if (isSuccess) {
            BaseHianalyticsUtil.h("WalletKitApp_011003",
                    success.toString());
        } else {
            BaseHianalyticsUtil.h("WalletKitApp_011003001",
                    success.toString() + fail.toString());
        }
        return res;
    }

    @JavascriptInterface
    public void toPreview(final String jwt, final String preview) {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }
        PermissionsManager.getInstance().requestStoragePermissions(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.m(TAG, "handleData begin!", false);
                requestToShowCard(jwt, preview);
            }

            @Override
            public void onRequestPermissionsFail() {
                activity.finish();
            }
        }, activity);
    }

    /**
     * addPass is called with ZERO_CODE and the JWT. Errors go to showAddCardError, and on success
     * only the first list element is null-checked before the flag chooses the path.
     */
    public final void requestToShowCard(final String jwt, final String preview) {
        PassOperateManager.getInstance(BaseJs.getApplication()).addPass(ZERO_CODE, jwt, new AddPassCallBack<PassDataInfo>() {
            @Override
            public void onError(int errorCode, String returnDesc) {
                BaseHianalyticsUtil.h("WalletKitApp_011001001",
                        "Cards preview fail, errorCode:" + errorCode + ", returnDesc:" + returnDesc);
                LogC.j(TAG, "requestToShowCard addPassByJwt get card fail, "
                        + "errorCode=" + errorCode + ", returnDesc:" + returnDesc, false);
                callShowAddCardError(AddPassJsInterface.this, errorCode);
            }

            @Override
            public void onSuccess(List<PassDataInfo> passDataInfos, int flag) {
                if (passDataInfos == null || passDataInfos.isEmpty()) {
                    LogC.m(TAG, "Pass list is empty.", false);
                    return;
                }
                PassDataInfo passDataInfo = passDataInfos.get(0);
                if (passDataInfo == null) {
                    LogC.m(TAG, "passDataInfo is empty.", false);
                    return;
                }
                // The download path receives the whole list, but the preview path receives only
                // the first pass.
                if (flag == ONE_CODE) { // download
                    callHandleCardsDownload(AddPassJsInterface.this, passDataInfos);
                } else if (flag == ZERO_CODE) { // preview
                    LogC.m(TAG, " preview = " + preview, false);
                    LogC.m(TAG, "requestToShowCard jump to preview", false);
                    callJumpToPreview(AddPassJsInterface.this, jwt, passDataInfo);
                } else {
                    LogC.m(TAG, "requestToShowCard flag invalid.", false);
                }
            }
        });
    }

    /**
     * Runs on the pool thread started by handleCardsDownload. The first pass opens its detail
     * screen when downloadCards returns true; otherwise the generic error toast is shown and the
     * app exits to the main activity.
     */
    public final void handleFirstCardDownload(List<PassDataInfo> passDataInfos) {
        if (downloadCards(passDataInfos)) {
            LogC.m(TAG, "first card download success or has existed!", false);
            PassDataInfo passDataInfo = passDataInfos.get(0);
            jumpToCardDetail(passDataInfo);
        } else {
            LogC.j(TAG, "download first card fail!", false);
            showErrorAndExit(R.string.ps_addcard_error);
        }
    }

    private void jumpToCardDetail(PassDataInfo passDataInfo) {
        LogC.m(TAG, "jumpToCardDetailActivity begin", false);
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }
        String passType = passDataInfo.getPassTypeIdentifier();
        String passId = passDataInfo.getOrganizationPassId();
        // Without both ids no screen can be chosen, and returning here also skips the event at the
        // end.
        if (passType == null || passId == null) {
            LogC.j(TAG, "PassType or PassId is null", false);
            return;
        }

        // The park-card type does not open an activity directly; it stores passId and loads the
        // access cards, and the screen is opened later from onCardsLoaded.
        if ("hwpass.type.parkcard.hmspublic".equals(passType)) {
            LogC.m(TAG, "jumpToCardDetailActivity passtype = " + passType, false);
            /*后台加载数据，显示卡详情页界面*/
            this.passId = passId;
            preloadAccessData(activity);
        } else {
            // For other types the detail activity class comes from ThirdInvokeUtil. If no class is
            // found the method returns early, so no event is recorded.
            Class<?> cls = ThirdInvokeUtil.getDetailActivity(passType);
            if (cls == null) {
                LogC.j(TAG, "No target detail activity found, passType=" + passType, false);
                return;
            }

            Intent intent = new Intent(activity, cls);
            intent.putExtra("PassType", passType);
            intent.putExtra("PassId", passId);
            intent.putExtra("source", "from_add_page");
            // Opens the detail screen with the pass identity and a "from_add_page" source, then
            // finishes the hosting activity so that going back does not return to this page.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startActivity(activity, intent);
            activity.finish();
        }
        BaseHianalyticsUtil.h("WalletKitApp_011006",
                "PassType:" + passType + " ,PassId:" + passId);
    }

    public final void jumpToPreview(String jwt, PassDataInfo passDataInfo) {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }
        String passType = passDataInfo.getPassTypeIdentifier();
        // Park-card data is remapped to the ".amber" type before the lookup, so it resolves to a
        // different add activity than its declared type would.
        if (OverseaWhiteCardUtils.isParkCardInfo(passDataInfo)) {
            passType = "hwpass.type.parkcard.hmspublic.amber";
        }
        Class<?> cls = ThirdInvokeUtil.getAddActivity(passType);
        if (cls == null) {
            LogC.j(TAG, "No target preview activity found, passType=" + passType, false);
            return;
        }

        Intent intent = new Intent(activity, cls);
        intent.putExtra("jwt", jwt);
        // The whole PassDataInfo travels to the preview activity as a Gson JSON string under
        // "pass", together with the original JWT.
        intent.putExtra("pass", new Gson().toJson(passDataInfo));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        SafeStartActivityUtil.startActivity(activity, intent);
        activity.finish();
    }

    /**
     * Starts the main activity by class name, with the OTO home action and the third-invoke flag
     * set to true, then finishes the hosting activity.
     */
    private void jumpToMainActivity() {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent());
        intent.setClassName(activity, MAIN_ACTIVITY_NAME);
        intent.setAction(OTO_HOME_ACTION);
        intent.putExtra(THIRD_INVOKE_KEY, true);
        SafeStartActivityUtil.startActivity(activity, intent);
        activity.finish();
    }

    /**
     * Called from the pool thread. The toast is posted to the UI thread, and the exit is posted to
     * the main looper 500 ms later, so the toast is shown before the activity finishes.
     */
    private void showErrorAndExit(final int error) {
        UIUtil.runOnUIThread(() -> showToastMessage(error));
        mainHandler.postDelayed(() -> exitToMain(), 500L);
    }

    /**
     * Maps an addPass error code to a toast message. For example, 1002 shows the "already
     * obtained" text and 101 shows the authentication text; any unlisted code shows the generic
     * error text.
     */
    private void showAddCardError(int errorCode) {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }
        String message;
        switch (errorCode) {
            case ALREADY_OBTAINED_CODE:
            case HAS_OBTAINED_CODE_1:
            case HAS_OBTAINED_CODE_2:
            case HAS_OBTAINED_CODE_3:
                message = getStringById(R.string.ps_addcard_failed_has_be_obtained_global);
                break;
            case AUTH_FAILED_CODE:
                message = getStringById(R.string.ps_addcard_failed_authentication_failed_global);
                break;
            case ADD_CARD_FAILED_CODE:
                message = getStringById(R.string.ps_addcard_failed_global);
                break;
            case STATUS_INVALID_CODE:
                message = getStringById(R.string.ps_addcard_failed_status_invalid_global);
                break;
            default:
                message = getStringById(R.string.ps_addcard_error);
                break;
        }
        ToastManager.showToastText(activity, message);
        // the service has been stopped
        if (errorCode == 1006) {
            new StopServiceDialog().show(activity);
        }
    }

    /**
     * Does nothing when no activity is attached, because the toast needs an activity.
     */
    public final void showToastMessage(int id) {
        if (getAttachedActivity() == null) {
            return;
        }
        ToastManager.showToast(getAttachedActivity(), id);
    }

    public final void exitToMain() {
        jumpToMainActivity();
    }

    private String getStringById(int id) {
        // Uses the application context, so string lookup does not depend on an attached activity.
        return BaseJs.getApplication().getString(id);
    }

    /**
     * The manager is given this instance as its callback, so the results of loadAllCards arrive in
     * onCardsLoaded.
     */
    public final void preloadAccessData(Activity activity) {
        LogC.m(TAG, "preloadAccessData start", false);
        AccessCardsDataManager acm = new AccessCardsDataManager(activity, this);
        acm.loadAllCards();
    }

    /**
     * Callback from AccessCardsDataManager. beans may be null, which is why the size log guards
     * it. The activity work is handed to UIUtil.runOnUIThread.
     */
    @Override
    public void onCardsLoaded(List<CardViewBean> beans) {
        LogC.k(TAG, " call beans.size = " + (beans != null ? beans.size() : null));
        // The preview list is built on the thread that delivered the callback, before the work
        // moves to the UI thread.
        List cardPreviewList = PassCommonRouter.getInstance(BaseJs.getApplication()).getAccessCardList(beans);
        UIUtil.runOnUIThread(() -> openCardDetail(beans, cardPreviewList));
    }

    /**
     * Scans all beans, comparing only those whose orgData is IPassData with passId; if several
     * match, the last one wins. If none match, selectedCard keeps its previous value. A bare View
     * is then created only to carry that tag, and the listener's onClick is called directly to
     * open the card detail.
     */
    public final void openCardDetail(List beans, List cardPreviewList) {
        Activity activity = getAttachedActivity();
        if (activity == null) {
            return;
        }
        // beans is a raw List, so it is cast to List<CardViewBean> without a type check.
        for (CardViewBean cardViewBean : (List<CardViewBean>) beans) {
            Object orgData = cardViewBean.getOrgData();
            if (!(orgData instanceof IPassData)) {
                continue;
            }
            IPassData iPassData = (IPassData) orgData;
            if (passId.equals(iPassData.getPassId())) {
                selectedCard = cardViewBean;
            }
        }
        LogC.m(TAG, "get accessCardDetailClickListener", false);
        accessCardDetailClickListener = new AccessCardDetailClickListener(activity, cardPreviewList);
        View view = new View(activity);
        view.setTag(selectedCard);
        accessCardDetailClickListener.onClick(view);
    }
}
