/*
 * Shows the detail screen of an eID card and drives every action on it: revealing the holder's
 * identity data after pay-password verification, showing and refreshing a QR code, deleting the
 * eID, and turning the supplementary card on or off. Worker threads do the slow work through the
 * thread pool, the pass manager and the TA managers, then hand results back as `Message` codes.
 * `LocalHandler` dispatches those codes to `handleEidMessage`, which passes any code it does not
 * know on to `handleOtherMessage`. Some results come back instead through `runOnUiThread`, or
 * through overridden callbacks such as `onVerifySuccess`, `onNfcAvailable` and `onActivityResult`.
 * Several boolean fields carry state between these steps, so the order of calls matters.
 */
package com.huawei.wallet.eidcard.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.bankcardinfo.model.BaseCardInfo;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.lostmanager.report.ReportCardStatusManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaException;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.CHRHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.carrera.util.nfc.NfcUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.WalletInfoManager;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.util.SecureUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.dialog.CommonAlertDialogListener;
import com.huawei.pay.ui.widget.dialog.CommonBaseDialogFragment;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwrecyclerview.widget.HwRecyclerView;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;
import com.huawei.wallet.base.pass.callback.CardFunctionListener;
import com.huawei.wallet.base.pass.cardmanager.adapter.CardFunctionCommonAdapter;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.viewpager.BannerBean;
import com.huawei.wallet.customview.viewpager.BannerPicClickListener;
import com.huawei.wallet.customview.viewpager.BannerView;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.eid.accessorycard.EIDAccessoryCardManager;
import com.huawei.wallet.eidcard.api.EidApi;
import com.huawei.wallet.eidcard.logic.EIDCardManager;
import com.huawei.wallet.eidcard.logic.EidCardRepository;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.eidcard.server.logic.DeleteEidAttachedCardCallback;
import com.huawei.wallet.eidcard.server.logic.DeleteEidAttachedCardRunnable;
import com.huawei.wallet.eidcard.server.logic.EidDeleteSSDRunnable;
import com.huawei.wallet.eidcard.server.logic.EidDeleteWhiteCardRunnable;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.eidcard.util.AppendHelper;
import com.huawei.wallet.eidcard.util.DataDictionaryUtil;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.eidcard.util.EidManager;
import com.huawei.wallet.eidcard.util.QueryDataDictionary;
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.logic.AppendEidResultCallback;
import com.huawei.wallet.idcard.logic.CtidPreferences;
import com.huawei.wallet.idcard.logic.QueryCardStatusCallback;
import com.huawei.wallet.idcard.logic.QueryCardStatusRunnable;
import com.huawei.wallet.idcard.logic.TSMOperateCallback;
import com.huawei.wallet.idcard.server.response.IdCardStatusItem;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.CompressUtils;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.idcard.util.FormatBytesUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassData;
import com.huawei.wallet.passcommon.base.passcomponent.model.IPassDataImpl;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.MainSubTableInfo;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.stub.eidsdk.FaceAPICommon;
import com.huawei.wallet.stub.eidsdk.FaceAPIIdentityInformationCallback;
import com.huawei.wallet.util.DefaultCardUtil;
import com.huawei.wallet.util.PhoneFeatureUtil;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.util.wakelock.WakeLockDistinctUtil;
import com.huawei.wallet.utils.IntelligentSwipeUtil;
import com.huawei.wallet.utils.ProductConfigUtil;
import com.huawei.wallet.utils.QrCodeUtils;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.walletbase.model.CardFunctionInfo;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity implements `AppendEidResultCallback` (`onFail`, `onAppendEidOpenSuccess`,
 * `onNfcOpenedSuccess`) so the append helper can report back. It implements
 * `QueryPayableCardCallback` so that, after a default eID is deleted, it receives the remaining
 * payable cards and picks a new default.
 */
public class EIDDetailActivity extends IDBaseActivity implements AppendEidResultCallback, QueryPayableCardCallback {
    /**
     * Width-to-height ratio used for the intro card image, the detail layout and the head image
     * size. For example, a 1032 px width gives a height of 645 px.
     */
    public static final float IMAGE_ASPECT_RATIO = 1.6f;

    /**
     * The constants from here down to `MSG_APPEND_OPEN_FAIL` are the message codes dispatched by
     * `handleEidMessage` and `handleOtherMessage`. The codes from 10001 up live in
     * `handleOtherMessage`, except 10007 and 10008, which are also handled there.
     */
    public static final int MSG_APPEND_CLOSE_SUCCESS = 10007;

    public static final int MSG_APPEND_CLOSE_FAIL = 10008;

    /**
     * Carousel of `eidPassBean` banners, found and filled only when the pass has at least one
     * banner.
     */
    public BannerView bannerView;

    public static final String DELETE_WAKELOCK_TAG = "EidDeleteWakelock";

    /**
     * 3 * 60 * 1000 = 180000 ms, so the delete wake lock is passed a three-minute timeout.
     */
    public static final int WAKELOCK_TIMEOUT_MS = 3 * 60 * 1000;

    public static final int MSG_REFRESH_QRCODE = 1000;

    public static final int MSG_DELETE_EID_SUCCESS = 1001;

    public static final int MSG_DELETE_EID_FAIL = 1002;

    public static final int MSG_EID_DELETED_BY_OTHER = 1003;

    public static final int MSG_DELETE_WHITE_CARD_FAIL = 1004;

    public static final int MSG_DELETE_WHITE_CARD_SUCCESS = 1005;

    /**
     * Sent when the SSD delete fails with error code -3333. This releases the wake lock and shows
     * the CPLC failure dialog instead of the retry dialog.
     */
    public static final int MSG_DELETE_EID_TIMEOUT = 1006;

    /**
     * Request code passed to the NFC environment check in `onCreate`. A matching `RESULT_OK` in
     * `onActivityResult` resumes a pending delete; any other result finishes the activity.
     */
    public static final int REQUEST_CODE_NFC_ENV = 1007;

    public static final int MSG_SHOW_DETAIL_SUCCESS = 10001;

    public static final int MSG_SHOW_DETAIL_FAIL = 10002;

    public static final int MSG_QUERY_WALLET_DELETE_SUCCESS = 10003;

    public static final int MSG_QUERY_WALLET_DELETE_FAIL = 10004;

    public static final int MSG_APPEND_OPEN_SUCCESS = 10005;

    public static final int MSG_APPEND_OPEN_FAIL = 10006;

    /**
     * Shared monitor handed to `WakeLockDistinctUtil` for both creating and releasing the delete
     * wake lock. Being static, it is the same object for every instance of this activity.
     */
    public static final Object WAKELOCK_LOCK = new Object();

    public static final String TAG = "IDCard:EIDDetailActivity";

    /**
     * Minimum gap used by `checkClickInterval`. Two taps less than 1000 ms apart make the second
     * one ignored.
     */
    public static final long CLICK_INTERVAL_MS = 1000;

    /**
     * 165000 ms, which is 2 min 45 s. It is both the refresh period of the QR code and how long a
     * saved QR code is still reused in `initQrcode`.
     */
    public static final long QR_REFRESH_DELAY_MS = 165000;

    /**
     * Created first in `initView`. Its `handleMessage` forwards to `handleEidMessage`, so every
     * result posted from worker threads runs on the main thread.
     */
    public LocalHandler handler;

    public ImageView headImageView;

    public TextView nameText;

    public TextView eidNumberText;

    public ImageView qrcodeImage;

    /**
     * Bitmap currently shown in `qrcodeImage`. It is recycled in `onDestroy`.
     */
    public Bitmap qrcodeBitmap;

    /**
     * Comma-separated identity record returned by the face API. It is kept across recreation
     * through `onSaveInstanceState`, and a non-empty value lets `showEidInfoError` fall back to
     * the last good data.
     */
    public String eidInfo;

    public String aid;

    public String eidCardType = Constant.WHOLE_PASS_TYPE;

    /**
     * Guard that lets only one QR query run at a time. `requestQrCodeInfo` sets it, and each
     * result branch clears it, except the branch that finishes the activity.
     */
    public boolean isRefreshing;

    /**
     * Read in `onResume` from the `eid_clean_open_success` preference. When it is false,
     * `initQrcode` hides the whole QR section instead of loading a code.
     */
    public boolean cleanOpenSuccess = true;

    public Context appContext;

    /**
     * Set when the user asks to see the detail. It makes `onVerifySuccess` and `onVerifyFail`
     * treat a pay-password result as a reveal request rather than a delete request.
     */
    public boolean isShowDetailRequested = false;

    /**
     * Kept so that `onDestroy` can cancel a delete still running on the thread pool.
     */
    public EidDeleteSSDRunnable deleteSsdRunnable;

    public PowerManager.WakeLock deleteWakeLock = null;

    /**
     * True only when the delete was started from the update confirmation. `onEidDeleteSuccess`
     * then opens `EIDAddDetailActivity` so the card can be added again.
     */
    public boolean startAddActivityAfterDelete = false;

    /**
     * Set in the delete success callback when the removed eID was the default payment card.
     * `MSG_DELETE_EID_SUCCESS` then queries payable cards so a new default can be chosen.
     */
    public boolean isDefaultCard = false;

    public View qrcodeFailedView;

    /**
     * Becomes true after the first server answer. It stops `updateQrcodeImage` from asking the
     * server again when a server-provided string still yields no bitmap.
     */
    public boolean isQrcodeFromServer = false;

    public TextView nameLabel;

    public TextView eidNumberLabel;

    public LinearLayout nameLayout;

    public LinearLayout eidNumberLayout;

    public ImageView eyeImage;

    public RoundCornersImageView introImage;

    /**
     * `isClickDeleteEid` and `isOpenAppendEid` tell `onNfcAvailable` which pending action to run
     * once NFC is ready.
     */
    public boolean isClickDeleteEid = false;

    public boolean isOpenAppendEid = false;

    public RelativeLayout appendSettingsLayout;

    public HwSwitch appendSwitch;

    public AppendHelper appendHelper;

    public HwColumnLinearLayout activeLayout;

    public boolean isSupportHuaweiPay = false;

    /**
     * Parcelable passed in the launch intent. It may be null, in which case pass identifiers are
     * read from the database and the help and support URLs come from the dictionary.
     */
    public EidPassBean eidPassBean;

    public HwImageView netErrorImage;

    public TextView netErrorReason;

    public ImageView defaultAngleImage;

    /**
     * From the `isEidActive` extra, defaulting to true. When it is false, the card is pending
     * activation: the eye, the swipe item and the supplementary card clicks are off, and the
     * activate button is shown.
     */
    public boolean isEidActive = true;

    /**
     * Timestamp of the last tap seen by `checkClickInterval`. It starts at 0, so the first tap is
     * always accepted.
     */
    public long lastClickTime = 0;

    /**
     * Text encoded in the current QR code and copied by the copy button. `updateQrcodeImage` turns
     * a null value into an empty string.
     */
    public String qrcodeText;

    /**
     * Result intent of the signing activity (request code 10011). `activateAppendEid` passes it to
     * `activateCard`.
     */
    public Intent signIntent;

    /**
     * `passTypeIdentifier` and `organizationPassId` are taken from `eidPassBean` or, if that is
     * null, from the first stored pass of the `eIDBaseGroup`. The SSD delete runnable uses both.
     */
    public String passTypeIdentifier;

    public String organizationPassId;

    /**
     * From the `is_add_activity_finish` extra. `finishIfNeeded` closes this screen before the
     * default back or home handling runs.
     */
    public boolean isNeedFinish = false;

    public String helpUrl;

    public HwRecyclerView functionRecycler;

    /**
     * Backing list of the horizontal function bar. Items are appended in the order swipe (active
     * cards only), support service (when its URL is known at once), help, then delete. A support
     * URL that arrives later from the dictionary is appended after delete.
     */
    public ArrayList<CardFunctionInfo> functionItems = new ArrayList<>();

    public CardFunctionCommonAdapter functionAdapter;

    /**
     * Height of the head image in pixels, computed by `updateEidImageSize`. Its width is always
     * height * 90 / 110.
     */
    public int eidImgHeight;

    public String supportServiceUrl;

    public HwButton activeButton;

    /**
     * Whether the name, number and photo are currently revealed. `showEidDetail` toggles on it
     * when the eye is tapped again.
     */
    public boolean isEidDetailShown = false;

    /**
     * Created once and reused, so repeated open failures update the message of one dialog instead
     * of stacking several.
     */
    public HwDialogInterface openFailDialog;

    /**
     * Derives the head image height from the screen width minus two start margins and two edge
     * margins. It divides by the aspect ratio, truncates to an int, then halves it; it halves
     * again when the fold state is 1.
     */
    private void updateEidImageSize() {
        // Example: a width of 1080 with a 24 px start margin and no edge margin gives (int)(1032 /
        // 1.6) = 645, then 645 / 2 = 322. The width is then 322 * 90 / 110 = 263.
        eidImgHeight = (int) ((ScreenUtil.getScreenWidth(this)
            - (int) getResources().getDimension(R.dimen.wallet_dimens_max_start) * 2
            - UiUtil.getEdgeMargin() * 2) / IMAGE_ASPECT_RATIO) / 2;
        if (UiUtil.getFoldState(this) == 1) {
            eidImgHeight /= 2;
            LogC.info(TAG, "setEidImgSize open mEIDImgHeight = " + eidImgHeight, false);
        } else {
            LogC.info(TAG, "setEidImgSize close mEIDImgHeight = " + eidImgHeight, false);
        }
        ViewGroup.LayoutParams params = headImageView.getLayoutParams();
        params.width = eidImgHeight * 90 / 110;
        params.height = eidImgHeight;
        headImageView.setLayoutParams(params);
    }

    /**
     * Asks for confirmation before closing the supplementary card. Only the positive button starts
     * `deleteAppendEidCard`; cancel just closes the dialog.
     */
    private void showDeleteConfirmDialog() {
        final HwDialogInterface huaweiAlertDialog = WidgetBuilder.createDialog(this);
        huaweiAlertDialog.setCancelable(false);
        huaweiAlertDialog.setMessage(R.string.eid_appendeid_delete_tip);
        huaweiAlertDialog.setNegativeButton(getString(R.string.eid_cancel), new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                huaweiAlertDialog.cancel();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        huaweiAlertDialog.setPositiveButton(getString(R.string.huaweipay_sure), new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAppendEidCard();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        huaweiAlertDialog.show();
    }

    /**
     * Shown on `MSG_APPEND_CLOSE_FAIL`. Its positive button retries the same `deleteAppendEidCard`
     * call, so the user can repeat the close as often as needed.
     */
    private void showAppendDeleteFailDialog() {
        String deleteFailMsg = getString(R.string.eid_appendeid_close_fail_dialog_info,
            getString(R.string.eid_appendeid_delete_failed));
        final HwDialogInterface huaweiAlertDialog = WidgetBuilder.createDialog(this);
        huaweiAlertDialog.setCancelable(false);
        huaweiAlertDialog.setMessage(deleteFailMsg);
        huaweiAlertDialog.setNegativeButton(getString(R.string.eid_cancel), new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                huaweiAlertDialog.cancel();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        huaweiAlertDialog.setPositiveButton(getString(R.string.eid_appendeid_delete_again_btn), new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteAppendEidCard();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        huaweiAlertDialog.show();
    }

    /**
     * Maps an open-failure reason to a dialog message. 2003 comes from `onFail`, 2005 from a
     * failed signing in `onActivityResult`, and 2006 from a false `activateCard` result.
     */
    private void showAppendEidOpenFail(int failReason) {
        // A dialog already on screen is left alone, so a second failure while it shows does not
        // replace its text.
        if (openFailDialog != null && openFailDialog.isShowing()) {
            LogC.info(TAG, "showAppendEidOpenFail not repeat show", false);
            return;
        }
        String failReasonStr = null;
        switch (failReason) {
            case 2003:
                failReasonStr = getString(R.string.eid_appendeid_initialization_failed);
                break;
            case 2006:
                failReasonStr = getString(R.string.eid_appendeid_open_failed);
                break;
            case 2005:
                failReasonStr = getString(R.string.eid_appendeid_signing_failed);
                break;
            default:
                break;
        }
        String massage;
        // Any other reason code leaves `failReasonStr` null and returns here without a dialog.
        if (TextUtils.isEmpty(failReasonStr)) {
            LogC.error(TAG, "showAppendEidOpenFail massage is empty", false);
            return;
        }
        massage = getString(R.string.eid_appendeid_open_fail_dialog_info, failReasonStr);
        if (openFailDialog == null) {
            openFailDialog = WidgetBuilder.createDialog(this);
            openFailDialog.setCancelable(false);
            openFailDialog.setCanceledOnTouchOutside(false);
            openFailDialog.setMessage(massage);
            openFailDialog.setNegativeButton(getString(R.string.eid_cancel), new DialogInterface.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openFailDialog.dismiss();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
            // Reopen restarts the whole open flow through the append helper with the same
            // `open_from_eid_detail` source used by `onNfcOpenedSuccess`.
            openFailDialog.setPositiveButton(getString(R.string.eid_appendeid_reopen), new DialogInterface.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (appendHelper != null) {
                        appendHelper.openAppendEid(EIDDetailActivity.this, null, null, "open_from_eid_detail");
                    }
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            });
        } else {
            // When the dialog exists but is hidden, only its message changes. The button listeners
            // from the first creation are kept.
            openFailDialog.setMessage(massage);
        }
        LogC.info(TAG, "showAppendEidOpenFail alertDeleteAppendEidDialog show", false);
        openFailDialog.show();
    }

    /**
     * Retry dialog for both delete stages. `isEidDelete` picks the message and whether retry calls
     * `deleteEid` or `deleteWhiteCardWithEid`; cancel finishes the activity.
     */
    private void showDeleteFailDialog(final boolean isEidDelete) {
        // The delete progress is closed first, so it does not stay over the dialog.
        cancelProgress();
        HwDialogInterface huaweiAlertDialog = WidgetBuilder.createDialog(this);
        huaweiAlertDialog.setCancelable(false);
        huaweiAlertDialog.setMessage(isEidDelete ? R.string.eid_detail_delete_fail_info : R.string.eid_detail_delete_whitecard_fail_info);
        huaweiAlertDialog.setNegativeButton(getString(R.string.eid_cancel), new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        huaweiAlertDialog.setPositiveButton(getString(R.string.eid_retry), new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isEidDelete) {
                    deleteEid();
                } else {
                    deleteWhiteCardWithEid();
                }
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        huaweiAlertDialog.show();
    }

    /**
     * Runs the supplementary card activation on a worker thread with the signing result in
     * `signIntent`. It reports the outcome to `handleEidMessage` on the main thread as
     * `MSG_APPEND_OPEN_SUCCESS` or as `MSG_APPEND_OPEN_FAIL` with reason 2006.
     */
    private void activateAppendEid() {
        LogC.info(TAG, "activiAppendEid", false);
        ThreadPoolFactory.executeByType(10010, TAG, "activiAppendEid", new WalletRunnable() {
            @Override
            public void run() {
                // `activateCard` is called on the pool thread, not the main thread, and its
                // boolean alone decides which message is built.
                final boolean isOpenSuccess =
                    appendHelper.activateCard("hwpass.eid.passwordfree", signIntent);
                if (isOpenSuccess) {
                    EidHiAnalyticsUtil.reportEventInfo(EidHiAnalyticsUtil.createSceneInfo(
                        "Wallet_038004", Constant.WHOLE_PASS_TYPE, 10), "0", 0, null,
                        "Subscribing to the eID supplementary card service succeeded. ", "0");
                    EidHiAnalyticsUtil.reportEidEvent(EIDDetailActivity.this, "Open_append_eid_in_detail_act",
                        "Subscribing to the eID supplementary card service succeeded. ");
                    // The message is only obtained from the handler for its fields. It is passed
                    // straight to `handleEidMessage` via `runOnUiThread` and never queued, so
                    // `onPause` clearing the handler does not drop it.
                    final Message msg = handler.obtainMessage();
                    msg.what = MSG_APPEND_OPEN_SUCCESS;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleSuccess(msg);
                        }
                    });
                } else {
                    final Message msg = handler.obtainMessage();
                    msg.what = MSG_APPEND_OPEN_FAIL;
                    msg.obj = 2006;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handleFailure(msg);
                        }
                    });
                }
            }

            private void handleFailure(Message msg) {
                handleEidMessage(msg);
            }

            private void handleSuccess(Message msg) {
                handleEidMessage(msg);
            }
        });
    }

    /**
     * Called after a failed identity read. If an earlier `eidInfo` exists, it is shown again as a
     * success; only without any cached record does it toast the error and hide the detail.
     */
    private void showEidInfoError(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelProgress();
                if (TextUtils.isEmpty(eidInfo)) {
                    ToastManager.showToastText(EIDDetailActivity.this, errorMessage, Toast.LENGTH_LONG);
                    setEidDetailVisibility(false, View.GONE);
                    EidDetailUtil.setPassportPayVerified(false);
                    isEidDetailShown = false;
                } else {
                    setEidDetailInfo(eidInfo);
                    setEidDetailVisibility(true, View.VISIBLE);
                    EidDetailUtil.setPassportPayVerified(true);
                    isEidDetailShown = true;
                }
            }
        });
    }

    /**
     * Dialog for the `MSG_DELETE_EID_TIMEOUT` case. Its only button finishes the activity, so a
     * timed-out delete leaves the screen.
     */
    private void showQueryCplcFailDialog() {
        String deleteFailMsg = getResources().getString(R.string.eid_query_cplc_fail);
        HwDialogInterface huaweiAlertDialog = WidgetBuilder.createDialog(this);
        huaweiAlertDialog.setMessage(deleteFailMsg);
        huaweiAlertDialog.setCancelable(false);
        huaweiAlertDialog.setPositiveButton(getString(R.string.eid_know), new DialogInterface.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        huaweiAlertDialog.show();
    }

    /**
     * Returns false when less than `CLICK_INTERVAL_MS` has passed since the previous call. The
     * stored time is updated on every call, so taps at 0, 500 and 1200 ms are accepted, rejected,
     * then rejected again (700 ms after the 500 ms tap).
     */
    public final synchronized boolean checkClickInterval() {
        boolean isClick;
        long currentTime = System.currentTimeMillis();
        // `Math.abs` keeps the gap positive even if the system clock is moved backwards between
        // taps.
        long lastInterval = Math.abs(currentTime - lastClickTime);
        lastClickTime = currentTime;
        LogC.info(TAG, "whetherResponseClick last = " + lastInterval, false);
        if (lastInterval < CLICK_INTERVAL_MS) {
            isClick = false;
        } else {
            isClick = true;
        }
        return isClick;
    }

    private void copyQrcodeToClipboard() {
        // The string `clipboard` is the value of `Context.CLIPBOARD_SERVICE`. The `instanceof`
        // check guards the cast that follows.
        if (getSystemService("clipboard") instanceof ClipboardManager) {
            ClipboardManager cm = (ClipboardManager) getSystemService("clipboard");
            ClipData clipData = ClipData.newPlainText(null, qrcodeText);
            cm.setPrimaryClip(clipData);
        } else {
            LogC.error(TAG, "copyQrcodeResult: can't turn strong ClipboardManager result is false", false);
        }
    }

    /**
     * Appends help and delete after whatever `initFunctionList` and `initSupportService` have
     * already added. `functionAdapter` must already exist, since it is notified here.
     */
    private void addFunctionItems() {
        functionItems.add(new CardFunctionInfo(R.drawable.icon_help,
            getString(R.string.eid_detail_help), "help"));
        functionItems.add(new CardFunctionInfo(R.drawable.icon_delete,
            getString(ResourceUtil.getStringId(getApplicationContext(), "hw_card_manage_detail_button_logout")), "delete"));
        functionAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up the supplementary card switch row. It is hidden when the device does not support
     * password-free eID or the product feature check fails. Otherwise the switch mirrors the TA
     * card state, and taps are handled on the row rather than on the switch.
     */
    private void initAppendEidSection() {
        if (!EIDAccessoryCardManager.isEidPasswordFreeSupported(this)) {
            LogC.print(TAG, "judgeSupportedEIDAccessoryCard=false");
            appendSettingsLayout.setVisibility(View.GONE);
            return;
        }
        if (!ProductConfigUtil.isFeatureSupported()) {
            LogC.print(TAG, "ChildAccount");
            appendSettingsLayout.setVisibility(View.GONE);
            return;
        }
        // The switch itself is not clickable, so its checked state changes only through code after
        // an open or close result.
        appendSwitch.setClickable(false);
        BaseCardInfo cardinfo = WalletTaManager.getOrInitInstance(appContext).getCardByAid("hwpass.eid.passwordfree");
        // Checked only when the TA holds a card for the `hwpass.eid.passwordfree` AID with status
        // 2.
        appendSwitch.setChecked(cardinfo != null && cardinfo.getCardStatus() == 2);
        // For an inactive eID, the switch still shows the state, but no remind dialog or click
        // listener is attached.
        if (!isEidActive) {
            return;
        }
        if (EIDAccessoryCardManager.isEidAccessoryCardRemindNeeded(this)) {
            showIntelligentRemindDialog();
        }
        appendSettingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // Rapid repeat taps are dropped before any state flag is changed.
                if (!checkClickInterval()) {
                    LogC.info(TAG, "whetherResponseClick is false", false);
                    ViewClickInstrumentation.clickOnView(v);
                    return;
                }
                // An unchecked switch means open: the NFC check comes first. A checked switch
                // means close: this asks for confirmation.
                if (!appendSwitch.isChecked()) {
                    LogC.print(TAG, "openAppendEid");
                    // Exactly one of the two flags is true. onNfcAvailable uses them
                    // to choose between opening the append card and deleting the eID.
                    isOpenAppendEid = true;
                    isClickDeleteEid = false;
                    checkNfcSupport();
                } else {
                    EidHiAnalyticsUtil.reportEventInfo(EidHiAnalyticsUtil.createSceneInfo(
                        "Wallet_03D001", Constant.WHOLE_PASS_TYPE, 10), "0", 0, null,
                        "The subscriber taps the button to delete the eID supplementary card. ", null);
                    EidHiAnalyticsUtil.reportEidEvent(EIDDetailActivity.this, "Delete_append_eid_in_detail_act",
                        "The subscriber taps the button to delete the eID supplementary card. ");
                    showDeleteConfirmDialog();
                    LogC.info(TAG, "delete AppendEid", false);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Reminder offering to open the supplementary card. Either button stores
     * `key_eid_append_never_remind` when the box is ticked. The positive button also tries to make
     * the card the default and refreshes the corner badge if that worked.
     */
    private void showIntelligentRemindDialog() {
        CommonBaseDialogFragment dialogFragment = new CommonBaseDialogFragment(new CommonAlertDialogListener() {
            @Override
            public void initDialog(final HwDialogInterface builder, final CommonBaseDialogFragment dialogFragment) {
                View view = LayoutInflater.from(EIDDetailActivity.this).inflate(R.layout.dialog_appendeid_intelligent_remind,
                    null);
                TextView tvDialogTitle = view.findViewById(R.id.tv_title);
                AccessibilityUtil.setAccessibilityText(tvDialogTitle, tvDialogTitle.getText().toString());
                final HwCheckBox checkBox = view.findViewById(R.id.check_never_remind);
                builder.setCustomContentView(view);
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                builder.setNegativeButton(R.string.eid_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (checkBox.isChecked()) {
                            NFCPreferences.getInstance(EIDDetailActivity.this).putBoolean(
                                "key_eid_append_never_remind", true);
                        }
                        dialogFragment.dismiss();
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
                builder.setPositiveButton(R.string.eid_appendeid_quickly_open, new DialogInterface.OnClickListener() {
                    @Override
                    @HAInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        if (checkBox.isChecked()) {
                            NFCPreferences.getInstance(EIDDetailActivity.this).putBoolean(
                                "key_eid_append_never_remind", true);
                        }
                        if (WhiteCardUtils.trySetDefaultCard(EIDDetailActivity.this)) {
                            setDefaultAngleImageVisibility(defaultAngleImage);
                        }
                        dialogFragment.dismiss();
                        ViewClickInstrumentation.clickOnDialog(dialog, which);
                    }
                });
            }
        });
        // `showDialogFragment` removes any fragment already under this tag, so at most one
        // reminder is attached.
        String fragmentTag = "remind_dialog";
        showDialogFragment(dialogFragment, fragmentTag);
    }

    /**
     * Opens the swipe-card screen for this eID's AID. It starts from a copy of the launch intent,
     * so the original extras travel along with the target AID and the `card_detail` source.
     */
    private void doSwipeCardClick() {
        // `aid` comes from `EidCache` in `initAidAndDelete`. Without it there is no card to swipe.
        if (TextUtils.isEmpty(aid)) {
            LogC.printError(TAG, "doSwipeClick mAid is empty.");
            return;
        }
        SafeIntent intent = new SafeIntent(getIntent());
        SwipeCardProcessUtil.setSwipeClassName(this, intent);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("target_transaction_card_aid", aid);
        intent.putExtra("jump_src", "card_detail");
        SafeStartActivityUtil.safeStartActivity(this, intent);
    }

    /**
     * Closes the supplementary card on a worker thread. Its callback posts
     * `MSG_APPEND_CLOSE_SUCCESS` or `MSG_APPEND_CLOSE_FAIL` to the handler; the failure code is
     * only logged.
     */
    private void deleteAppendEidCard() {
        showRemovingProgress();
        ThreadPoolFactory.executeByType(10010, TAG, "deleteAppendEid", new DeleteEidAttachedCardRunnable(this,
            new DeleteEidAttachedCardCallback() {
                @Override
                public void onSuccess() {
                    handler.sendEmptyMessage(MSG_APPEND_CLOSE_SUCCESS);
                }

                @Override
                public void onFailure(int arg1) {
                    LogC.info(TAG, "deleteEidAttachedCardFailed result = " + arg1, false);
                    handler.sendEmptyMessage(MSG_APPEND_CLOSE_FAIL);
                }
            }));
    }

    /**
     * Deletes the eID applet, then the TA card info, then the TA eID data, all inside one SSD
     * runnable. Only if all three succeed does it post `MSG_DELETE_EID_SUCCESS`. A partial TA
     * cleanup is reported as `MSG_DELETE_EID_FAIL`, so retry repeats the whole chain.
     */
    private void deleteEid() {
        showProgress(getString(R.string.eid_detail_delete_tip));
        // The wake lock keeps the device awake during the delete. Every path that ends a delete
        // (success, fail or timeout message) releases it in `handleEidMessage`.
        acquireDeleteWakeLock(this);
        // The runnable is also stored in `deleteSsdRunnable`, so `onDestroy` can cancel it.
        ThreadPoolFactory.executeByType(10010, TAG, "deleteEid", deleteSsdRunnable =
                new EidDeleteSSDRunnable(this, eidCardType, aid, passTypeIdentifier, organizationPassId, new TSMOperateCallback() {
                    @Override
                    public void onSuccess(long elapse) {
                        // The server is told the card is deleted before the local TA records are
                        // removed.
                        ReportCardStatusManager.getInstance(EIDDetailActivity.this).reportCardDeleted(aid, null);
                        BaseCardInfo cardInfo = CtidTaManager.getInstance(EIDDetailActivity.this).getEidCardInfo();
                        // The default state is read before `deleteCardInfo` runs, because the card
                        // info it comes from is about to be deleted.
                        if (cardInfo != null
                            && DefaultCardUtil.isDefaultCardRef(EIDDetailActivity.this, cardInfo.isDefault(), cardInfo.getReferenceId())) {
                            isDefaultCard = true;
                        }
                        if (!CtidTaManager.getInstance(EIDDetailActivity.this).deleteCardInfo()) {
                            LogC.info(TAG, "delete eid fail, delete card info in TA fail", false);
                            handler.sendEmptyMessage(MSG_DELETE_EID_FAIL);
                        } else if (!CtidTaManager.getInstance(EIDDetailActivity.this).deleteEidData()) {
                            LogC.info(TAG, "delete eid fail, delete eidData in TA fail", false);
                            handler.sendEmptyMessage(MSG_DELETE_EID_FAIL);
                        } else {
                            LogC.info(TAG, "delete eid success, elapse = " + elapse, false);
                            handler.sendEmptyMessage(MSG_DELETE_EID_SUCCESS);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message, long elapse) {
                        LogC.info(TAG, "delete eid fail, errorCode = " + errorCode + ", elapse = " + elapse, false);
                        // Error code -3333 is routed to the timeout message; every other failure
                        // code goes to the retry dialog.
                        if (-3333 == errorCode) {
                            handler.sendEmptyMessage(MSG_DELETE_EID_TIMEOUT);
                        } else {
                            handler.sendEmptyMessage(MSG_DELETE_EID_FAIL);
                        }
                    }
                }));
    }

    /**
     * Shows the network-failure placeholder instead of the QR image and toasts. It posts to the
     * main thread, because query callbacks can call it from a worker.
     */
    private void showNoQrcodeView() {
        LogC.info(TAG, "updateNoQrcodeView", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastManager.showToast(EIDDetailActivity.this, R.string.eid_detail_qrcode_network_fail);
                qrcodeFailedView.setVisibility(View.VISIBLE);
                qrcodeImage.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Draws the QR code on the main thread at 130 dp square. If no bitmap can be made from a
     * cached string, it asks the server once; after a server answer it shows the empty result
     * instead of asking again.
     */
    private void updateQrcodeImage(final String qrcodeContent) {
        LogC.info(TAG, "updateQrcodeImage", false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                qrcodeFailedView.setVisibility(View.GONE);
                qrcodeImage.setVisibility(View.VISIBLE);
                if (qrcodeContent == null) {
                    qrcodeText = "";
                } else {
                    qrcodeText = qrcodeContent;
                }
                int width = UiUtil.dpToPx(EIDDetailActivity.this, 130.0f);
                qrcodeBitmap = QrCodeUtils.createQrCode(qrcodeText, width, width);
                // An empty string is one input that can give a null bitmap. The fallback below
                // keeps a stale cached code from leaving a blank image.
                if (qrcodeBitmap == null) {
                    LogC.error(TAG, "qrcodeBmp is null", false);
                    // The early return skips `setImageBitmap`, so the previous image stays until
                    // the server answer calls this method again.
                    if (!isQrcodeFromServer) {
                        requestQrCodeInfo();
                        return;
                    } else {
                        LogC.info(TAG, "have query from server", false);
                    }
                } else {
                    LogC.info(TAG, "bmp len: " + qrcodeBitmap.getByteCount(), false);
                }
                qrcodeImage.setImageBitmap(qrcodeBitmap);
            }
        });
    }

    /**
     * First stage of deleting an eID while a TA white card exists. Success posts
     * `MSG_DELETE_WHITE_CARD_SUCCESS`, whose handler then runs `deleteEid`.
     */
    private void deleteWhiteCardWithEid() {
        showProgress(getString(R.string.eid_detail_delete_whitecard_tip));
        ThreadPoolFactory.executeByType(10010, TAG, "deleteWhiteCardWithEid",
            new EidDeleteWhiteCardRunnable(this, new TSMOperateCallback() {
                @Override
                public void onSuccess(long elapse) {
                    LogC.info(TAG, "delete white card success, elapse = " + elapse, false);
                    handler.sendEmptyMessage(MSG_DELETE_WHITE_CARD_SUCCESS);
                }

                @Override
                public void onFailure(int errorCode, String message, long elapse) {
                    LogC.error(TAG, "delete white card failed or overtime, elapse = " + elapse, false);
                    handler.sendEmptyMessage(MSG_DELETE_WHITE_CARD_FAIL);
                }
            }));
    }

    /**
     * Loads the account's wallet info and routes the outcome to the handler as one of the two
     * given message codes. This lets the same query serve both the reveal flow (10001/10002) and
     * the delete flow (10003/10004).
     */
    public final void queryWalletInfo(String userId, int successMessage, int failMessage) {
        if (TextUtils.isEmpty(userId)) {
            LogC.error(TAG, "queryWalletInfo fail, accountId is empty", false);
            return;
        }
        showProgress(getString(R.string.eid_querry_accountinfo));
        WalletInfoManager.getInstance().queryWalletInfo(userId, 17408, handler, successMessage, failMessage, true);
    }

    /**
     * Reads the identity record from the face API with the verified auth type and security token.
     * On success it caches the name, auth type and token in `EidDetailUtil` for later reveals,
     * then shows them on the main thread.
     */
    private void loadEidDetail(final int authType, final String securityToken) {
        final HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil.createSceneInfo("Wallet_032001",
            Constant.WHOLE_PASS_TYPE, 10);
        // The scene start time is recorded before the call, so the event reported in the callback
        // can carry the duration.
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        FaceAPICommon.getIdentityInformation(this, authType, securityToken, new FaceAPIIdentityInformationCallback() {
            @Override
            public void onIdentityInformationResult(int resultCode, final String identityInformation) {
                // Any result code other than 0 is a failure. `showEidInfoError` then decides
                // between showing the cached data and hiding the detail.
                if (resultCode != 0) {
                    EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "Wallet_032001001",
                        resultCode, null, "Failed to getIdentityInformation: " + resultCode, null);
                    LogC.error(TAG, "getEidDetailInfo Failed to getIdentityInformation: " + resultCode, false);
                    showEidInfoError(getString(R.string.eid_read_info_fail));
                    return;
                }
                EidHiAnalyticsUtil.reportEventInfo(sceneInfo, "0", 0, null,
                    "successed to getIdentityInformation", "0");
                // `eidInfo` is assigned on the callback thread before the UI update, so a later
                // rotation or saved state already holds the new record.
                eidInfo = identityInformation;
                EidDetailUtil.setCachedName(eidInfo);
                EidDetailUtil.setCachedCount(authType);
                EidDetailUtil.setCachedValue(securityToken);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setEidDetailInfo(identityInformation);
                        setEidDetailVisibility(true, View.VISIBLE);
                        cancelProgress();
                        EidDetailUtil.setPassportPayVerified(true);
                        isEidDetailShown = true;
                    }
                });
            }
        });
    }

    /**
     * Fallback for pass identifiers when no `EidPassBean` came with the intent. Only the first
     * pass in the `eIDBaseGroup` list is used, and the fields stay unchanged when any level is
     * missing.
     */
    private void loadEidPassFromDb() {
        List<IPassData> passDataList = new IPassManagerImpl().listPassData("eIDBaseGroup");
        if (!passDataList.isEmpty()) {
            IPassDataImpl iPassData = (IPassDataImpl) passDataList.get(0);
            if (iPassData != null && iPassData.getPassDBInfo() != null) {
                MainSubTableInfo mainSubTableInfo = iPassData.getPassDBInfo();
                if (mainSubTableInfo != null && mainSubTableInfo.getMainInfo() != null) {
                    passTypeIdentifier = mainSubTableInfo.getMainInfo().getPassTypeIdentifier();
                    organizationPassId = mainSubTableInfo.getMainInfo().getOrganizationPassId();
                }
            } else {
                LogC.print(TAG, "getEidPass iPassData is null");
            }
        }
    }

    /**
     * Fills `passTypeIdentifier` and `organizationPassId`, opening the upgrade dialog when the
     * pass signals one. If the signed-in user owns the eID, it records the operation time with
     * those identifiers.
     */
    private void loadEidPassData() {
        if (eidPassBean != null) {
            LogC.info(TAG, "getEidPassData eidPassBean is not null, eID Pass status = "
                + eidPassBean.getValidEnd(), false);
            // A `validEnd` of "1" or "3" triggers the upgrade dialog. The issue date and photo
            // strings go to the dialog's title and reason fields, in that order.
            if ("1".equals(eidPassBean.getValidEnd())
                || "3".equals(eidPassBean.getValidEnd())) {
                showUpdateDialog(eidPassBean.getIssueDate(), eidPassBean.getPhoto());
            }
            passTypeIdentifier = eidPassBean.getPassData().getPassTypeIdentifier();
            organizationPassId = eidPassBean.getPassData().getOrganizationPassId();
        } else {
            LogC.info(TAG, "getEidPassData eidPassBean is null", false);
            loadEidPassFromDb();
        }
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (CtidTaManager.getInstance(this).isEidOwner(userId)) {
            updateOperationTime(passTypeIdentifier, organizationPassId);
        }
    }

    /**
     * Creates a new wake lock for each delete attempt and stores it in `deleteWakeLock`, so the
     * matching release call hands back the same object.
     */
    private void acquireDeleteWakeLock(Context context) {
        deleteWakeLock = WakeLockDistinctUtil.getInstance().createWakeLock(context, WAKELOCK_LOCK, DELETE_WAKELOCK_TAG);
        WakeLockDistinctUtil.getInstance().acquireWakeLock(WAKELOCK_LOCK, deleteWakeLock, WAKELOCK_TIMEOUT_MS,
            DELETE_WAKELOCK_TAG);
    }

    /**
     * Clears the field after release, so a second release message does not reuse an old lock.
     */
    public void releaseDeleteWakeLock() {
        WakeLockDistinctUtil.getInstance().releaseWakeLock(WAKELOCK_LOCK, deleteWakeLock, DELETE_WAKELOCK_TAG);
        deleteWakeLock = null;
    }

    /**
     * Called once NFC is ready, both at start and after the NFC environment check. It loads the
     * cached AID and, if a delete is still marked as pending, resumes it right away, starting with
     * the white card when one exists.
     */
    private void initAidAndDelete() {
        aid = EidCache.getInstance().getAid();
        if (CtidTaManager.getInstance(this).isNeedDelete()) {
            if (hasTaDefaultCard()) {
                deleteWhiteCardWithEid();
            } else {
                deleteEid();
            }
        }
    }

    /**
     * After a default eID is deleted, it picks a new default payment card. It does nothing if a
     * default is already set, when the phone supports that check, or if any listed card is already
     * the default reference.
     */
    public final void setDefaultPayableCard(List<CardListItem> cardItems) {
        if (PhoneFeatureUtil.isDefaultCardCheckSupported()) {
            if (DefaultCardUtil.isDefaultCardSet(this)) {
                return;
            }
        }
        CardListItem oldestCard = null;
        for (CardListItem bankCardInfo : cardItems) {
            // Returning as soon as one card is the default reference leaves the existing default
            // unchanged.
            if (DefaultCardUtil.isDefaultCardRef(this, bankCardInfo.isDefault(), bankCardInfo.getReferenceId())) {
                LogC.info(TAG, "default card existed, aid: " + bankCardInfo.getAid(), false);
                return;
            }
            // Keeps the card with the largest `getStatusUpdateTime`. Example: update times 5, 9
            // and 7 give the card with 9, unless an earlier check ends the loop.
            if (oldestCard == null || bankCardInfo.getStatusUpdateTime() > oldestCard.getStatusUpdateTime()) {
                oldestCard = bankCardInfo;
            }
            // A card flagged `isDefault` wins over the time comparison and stops the loop at once.
            if (bankCardInfo.isDefault()) {
                oldestCard = bankCardInfo;
                break;
            }
        }
        // An empty list leaves `oldestCard` null, so no card is changed.
        if (oldestCard != null) {
            LogC.info(TAG, "set card default automatically, aid: " + oldestCard.getAid(), false);
            oldestCard.setDefault(true);
            Router.getCardInfoManager(this).setCardDefault(oldestCard.getReferenceId(), true, null, 1);
        }
    }

    /**
     * Central dispatcher for results posted by worker threads and callbacks. Delete and QR codes
     * are handled here; everything else falls through to `handleOtherMessage`.
     */
    private void handleEidMessage(Message msg) {
        switch (msg.what) {
            case MSG_REFRESH_QRCODE:
                requestQrCodeInfo();
                break;
            case MSG_DELETE_EID_SUCCESS:
                releaseDeleteWakeLock();
                // For a default card, the screen is closed by `queryPayableCardCallback` or
                // `queryPayableError`, both of which call `onEidDeleteSuccess` after trying to set
                // a new default.
                if (isDefaultCard) {
                    LogC.info(TAG, "eid is default card, need set new default card when delete it", false);
                    Router.getCardInfoManager(this).queryPayableCards(this);
                } else {
                    onEidDeleteSuccess();
                }
                break;
            case MSG_DELETE_EID_FAIL:
                releaseDeleteWakeLock();
                showDeleteFailDialog(true);
                break;
            // Sent when the server no longer lists this eID. It marks the eID as absent in the
            // repository so other screens stop showing it, then closes.
            case MSG_EID_DELETED_BY_OTHER:
                ToastManager.showToast(EIDDetailActivity.this, R.string.eid_detail_had_deleted_by_other_device);
                EidCardRepository.getInstance(EIDDetailActivity.this).updateEidExist(false);
                finish();
                break;
            case MSG_DELETE_WHITE_CARD_FAIL:
                showDeleteFailDialog(false);
                break;
            // Second stage of the white card path: the eID itself is deleted only after the white
            // card is gone.
            case MSG_DELETE_WHITE_CARD_SUCCESS:
                deleteEid();
                break;
            case MSG_DELETE_EID_TIMEOUT:
                releaseDeleteWakeLock();
                cancelProgress();
                showQueryCplcFailDialog();
                break;
            default:
                handleOtherMessage(msg);
                break;
        }
    }

    /**
     * Handles the wallet-info, supplementary open and supplementary close results. Each branch
     * closes the progress shown when its request began.
     */
    public final void handleOtherMessage(Message msg) {
        switch (msg.what) {
            // Success and failure both retry `showEidDetail`. It checks the pay-password state
            // again and toasts when none is set.
            case MSG_SHOW_DETAIL_SUCCESS:
                cancelProgress();
                showEidDetail();
                LogC.info(TAG, "handleMessage EID_SHOW_QUERY_WALLET_INFO_SUCCESS", false);
                break;
            case MSG_SHOW_DETAIL_FAIL:
                cancelProgress();
                showEidDetail();
                LogC.info(TAG, "handleMessage EID_SHOW_QUERY_WALLET_INFO_FAIL", false);
                break;
            // The pay password is verified before deletion. `onVerifySuccess` then takes the
            // delete branch, because `isShowDetailRequested` is still false.
            case MSG_QUERY_WALLET_DELETE_SUCCESS:
                cancelProgress();
                showVerifyPayPassDialog(AccountManager.getInstance().getAccountInfo().getUserId(), "", false, true, null);
                LogC.info(TAG, "handleMessage EID_DELETE_QUERY_WALLET_INFO_SUCCESS", false);
                break;
            case MSG_QUERY_WALLET_DELETE_FAIL:
                cancelProgress();
                ToastManager.showToast(EIDDetailActivity.this, R.string.eid_cancel_no_pay_password);
                LogC.info(TAG, "handleMessage EID_DELETE_QUERY_WALLET_INFO_FAIL, not set pay pass", false);
                break;
            // Both open outcomes clear `key_is_opening_eid_append`, so the open-in-progress mark
            // is not left set after the result.
            case MSG_APPEND_OPEN_SUCCESS:
                LogC.info(TAG, "append eid open success", false);
                ToastManager.showToast(this, R.string.eid_appendeid_open_success_toast);
                appendSwitch.setChecked(true);
                cancelProgress();
                NFCPreferences.getInstance(this).putBoolean("key_is_opening_eid_append", false);
                break;
            case MSG_APPEND_OPEN_FAIL:
                LogC.info(TAG, "append eid open fail", false);
                cancelProgress();
                NFCPreferences.getInstance(this).putBoolean("key_is_opening_eid_append", false);
                // The reason is read only when an `Integer` was attached. Without it, no failure
                // dialog is shown.
                if (msg.obj instanceof Integer) {
                    int failReason = (int) msg.obj;
                    showAppendEidOpenFail(failReason);
                }
                break;
            case MSG_APPEND_CLOSE_SUCCESS:
                LogC.info(TAG, "append eid close success", false);
                ToastManager.showToast(this, R.string.eid_appendeid_close_success_toast);
                cancelProgress();
                appendSwitch.setChecked(false);
                break;
            case MSG_APPEND_CLOSE_FAIL:
                LogC.info(TAG, "append eid close fail", false);
                cancelProgress();
                showAppendDeleteFailDialog();
                break;
            default:
                String message = "receive not support message, msg.what is " + msg.what;
                LogC.info(TAG, message, false);
                break;
        }
    }

    /**
     * Opens the add-card flow inside this package for an inactive eID. It passes the source type,
     * the `isSupportHuaweiPay` flag and `eID_not_active` = true, and stops with a toast when there
     * is no network.
     */
    public final void addNfcCard(int source, boolean isSupportHuaweiPay) {
        LogC.info(TAG, "addNfcCard, type is: " + source, false);
        if (!Util.isNetworkAvailable(this)) {
            Toast.makeText(this, com.huawei.oto.R.string.oto_common_no_network_toast, Toast.LENGTH_LONG).show();
            return;
        }
        SafeIntent intent = new SafeIntent(new Intent("com.huawei.nfc.intent.action.NFC_ADD_CARD"));
        intent.setPackage(getPackageName());
        intent.putExtra("key_nfc_add_card_type", source);
        intent.putExtra("eID_is_support_huaweipay", isSupportHuaweiPay);
        intent.putExtra("eID_not_active", true);
        SafeStartActivityUtil.safeStartActivity(this, intent);
    }

    /**
     * Fetches the current QR code from the server. Before checking the network, it reschedules the
     * next `MSG_REFRESH_QRCODE` 165000 ms later, so the periodic refresh keeps running after a
     * failed attempt.
     */
    private void requestQrCodeInfo() {
        LogC.info(TAG, "getQrCodeInfo", false);
        // A query already in flight makes later calls return, including the ones from the handler
        // timer and the retry views.
        if (isRefreshing) {
            LogC.info(TAG, "isRefreshing is true", false);
            return;
        }
        isRefreshing = true;
        if (handler != null) {
            // Removing any queued refresh first keeps exactly one pending refresh timer.
            handler.removeMessages(MSG_REFRESH_QRCODE);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_QRCODE, QR_REFRESH_DELAY_MS);
        }
        if (!Util.isNetworkAvailable(this)) {
            LogC.info(TAG, "getQrCodeInfo fail, network doesn't available", false);
            showNoQrcodeView();
            isRefreshing = false;
            return;
        }
        ThreadPoolFactory.executeByType(10010, TAG, "getQrCodeInfo",
            new QueryCardStatusRunnable(this, "1", new QueryCardStatusCallback() {
                @Override
                public void onFail(int errCode, String message) {
                    LogC.printError(TAG, "getQrCodeInfo fail, errCode:" + errCode);
                    showNoQrcodeView();
                    isRefreshing = false;
                }

                @Override
                public void onSuccess(List<IdCardStatusItem> idCardInfoList) {
                    // Any answer from the server sets this flag, even an empty or null one, so
                    // `updateQrcodeImage` will not loop back to the server.
                    isQrcodeFromServer = true;
                    // A null list is taken to mean the server no longer has this eID. An active
                    // card is removed locally and the screen closes with the deleted-by-other
                    // toast. An inactive card just stops refreshing.
                    if (idCardInfoList == null) {
                        if (!isEidActive) {
                            isRefreshing = false;
                            return;
                        }
                        LogC.info(TAG, "getQrCodeInfo fail, items is null", false);
                        BaseCardInfo cardInfo = CtidTaManager.getInstance(EIDDetailActivity.this).getEidCardInfo();
                        if (cardInfo != null) {
                            showProgress(getString(R.string.eid_detail_delete_tip));
                            EidApi.deleteEidCard(appContext, cardInfo.getBankIssuerId(), cardInfo.getAid());
                            cancelProgress();
                        }
                        // `isRefreshing` is not cleared in this branch, because the message
                        // handling finishes the activity.
                        handler.sendEmptyMessage(MSG_EID_DELETED_BY_OTHER);
                        return;
                    }
                    // An empty list is treated like a network failure: the retry placeholder is
                    // shown and the view stays open.
                    if (idCardInfoList.isEmpty()) {
                        LogC.info(TAG, "getQrCodeInfo fail, items is empty", false);
                        showNoQrcodeView();
                        isRefreshing = false;
                        return;
                    }
                    IdCardStatusItem cardStatusItem = idCardInfoList.get(0);
                    if (cardStatusItem == null) {
                        LogC.info(TAG, "getQrCodeInfo fail, IdCardStatusItem is null", false);
                        handler.sendEmptyMessage(MSG_EID_DELETED_BY_OTHER);
                        return;
                    }
                    // An empty QR string still goes through `updateQrcodeImage`, which clears
                    // `qrcodeText` and shows whatever bitmap that produces.
                    if (TextUtils.isEmpty(cardStatusItem.getQrcode())) {
                        LogC.info(TAG, "getQrCodeInfo fail, qrcode is null", false);
                        updateQrcodeImage("");
                        isRefreshing = false;
                    } else {
                        LogC.info(TAG, "eid exist in server", false);
                        // The fetch time and code are saved so that `initQrcode` can reuse this
                        // code for up to 165000 ms after a restart or return.
                        UserCenterPreferences.getInstance(EIDDetailActivity.this).putLong("get_qrcode_time", System.currentTimeMillis());
                        UserCenterPreferences.getInstance(EIDDetailActivity.this).putString("save_qrcode", cardStatusItem.getQrcode());
                        updateQrcodeImage(cardStatusItem.getQrcode());
                        isRefreshing = false;
                    }

                }
            }));
    }

    /**
     * Shows the upgrade sheet anchored to the bottom of the window, at full width and 20 px up.
     * The two strings become the dialog's title and reason.
     */
    public final void showUpdateDialog(String reason, String picFileId) {
        EIDUpdateDialog dialog = new EIDUpdateDialog(this, reason, picFileId);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = 20;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Second step of an upgrade. Continue deletes the current eID with
     * `startAddActivityAfterDelete` set, so the add screen opens after a successful delete; give
     * up only closes the dialog.
     */
    public final void showUpdateConfirmDialog() {
        final HwDialogInterface alertDialog = WidgetBuilder.createDialog(this);
        alertDialog.setMessage(R.string.id_eid_detail_confirm_update_tip);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getString(R.string.id_eid_detail_continue_update), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                // Set before `deleteEid`, because `onEidDeleteSuccess` reads it when the delete
                // chain completes.
                startAddActivityAfterDelete = true;
                deleteEid();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        }).setNegativeButton(getString(R.string.id_eid_detail_give_up_update), new OnClickNegativeListener(alertDialog));
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Called from both back paths before the default handling, so a screen started from the add
     * flow closes rather than just navigating back.
     */
    public final void finishIfNeeded() {
        LogC.info(TAG, "goCardAddActivity mIsNeedFinish = " + isNeedFinish, false);
        if (isNeedFinish) {
            this.finish();
        }
    }

    /**
     * Final cleanup after a delete. It closes the add screen if open, clears the verified state
     * and the saved QR code and time, marks the eID absent, refreshes the electronic card list and
     * resets the card manager. It then optionally opens the add screen and finishes.
     */
    private void onEidDeleteSuccess() {
        WalletActivityManager.finishActivity("com.huawei.wallet.electroniccard.ui.ElectronicCardAddActivity");
        cancelProgress();
        ToastManager.showToast(EIDDetailActivity.this, R.string.eid_detail_delete_success);
        EidDetailUtil.setPassportPayVerified(false);
        // Clearing the saved code and resetting the time to 0 make any later `initQrcode` fetch
        // from the server instead of showing the deleted card's code.
        UserCenterPreferences.getInstance(this).putString("save_qrcode", "");
        UserCenterPreferences.getInstance(this).putLong("get_qrcode_time", 0L);
        EidCardRepository.getInstance(EIDDetailActivity.this).updateEidExist(false);
        ElectronicCardOperateManager.getInstance(this).refreshElectronicCardList();
        EIDCardManager.getInstance().reset();
        if (startAddActivityAfterDelete) {
            Intent intent = new Intent(EIDDetailActivity.this, EIDAddDetailActivity.class);
            intent.putExtra("ctid_extra_start_time", System.currentTimeMillis());
            SafeStartActivityUtil.safeStartActivity(EIDDetailActivity.this, intent);
        }
        finish();
    }

    /**
     * Opens the web page for a dictionary key. A URL already held by `CfgUrlManager` opens at
     * once; otherwise a progress is shown and `HelpUrlQueryCallback` receives the key and title to
     * finish the job after the query.
     */
    private void jumpToWebView(Activity activity, String eidWebviewTitle, String dicName) {
        LogC.print(TAG, "jumpToWebView");
        String url = CfgUrlManager.getInstance(activity).getUrl(dicName);
        if (!TextUtils.isEmpty(url)) {
            LogC.print(TAG, "url is empty");
            EidManager.openWebPage(activity, eidWebviewTitle, url);
            return;
        }
        showProgress(getString(R.string.eid_add_loading));
        LogC.info(TAG, "queryDicItem", false);
        CfgUrlManager.getInstance(activity).queryUrl(dicName,
            new HelpUrlQueryCallback(this, activity, dicName, eidWebviewTitle));
    }

    /**
     * Finds the support service URL: first the stored `eid_support_service_url` preference, then
     * the pass's `validStart` value, and otherwise an async dictionary query. The query's callback
     * reads the preference again and adds the entry on the main thread. It then loads the pass
     * banners.
     */
    private void initSupportService() {
        supportServiceUrl = CtidPreferences.getInstance(this).getString("eid_support_service_url", "");
        if (TextUtils.isEmpty(supportServiceUrl)) {
            LogC.info(TAG, "supportServiceLink from eID Dictionary, support service value is null", false);
            if (eidPassBean != null && !StringUtil.isEmpty(eidPassBean.getValidStart(), true)) {
                supportServiceUrl = eidPassBean.getValidStart();
                LogC.info(TAG, "supportServiceLink from eID Pass", false);
            } else {
                // The query reports completion through `loadDictionary` without the value, so the
                // callback reads the value from `CtidPreferences` again.
                DataDictionaryUtil.queryDataDictionary(this, "sysinfor", "eid",
                    "eid_configuration", new QueryDataDictionary() {
                        @Override
                        public void loadDictionary() {
                            LogC.info(TAG, "supportServiceLink showSupportService query dictionary finish", false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    supportServiceUrl = CtidPreferences.getInstance(
                                        EIDDetailActivity.this).getString("eid_support_service_url", "");
                                    showSupportServiceEntry(supportServiceUrl);
                                }
                            });
                        }
                    });
                LogC.info(TAG, "supportServiceLink showSupportService query dictionary", false);
            }
        }
        // When the URL is still empty here, this call only logs. The dictionary callback adds the
        // entry later, after the help and delete items.
        showSupportServiceEntry(supportServiceUrl);
        // Banners are loaded only when the pass has at least one. The view is found here, so
        // `bannerView` stays null otherwise.
        if (eidPassBean != null && eidPassBean.getBanners().size() > 0) {
            bannerView = findViewById(R.id.eid_detail_banner_view);
            bannerView.setBannerRatio(3f);
            List<BannerBean> bannerList = eidPassBean.getBanners();
            bannerView.loadContentView(bannerList, new EIDDetailBannerPicClickListener());
        }
    }

    /**
     * Opens the tapped banner's link in the web page helper. Empty links are only logged.
     */
    public class EIDDetailBannerPicClickListener implements BannerPicClickListener {
        private EIDDetailBannerPicClickListener() {
        }

        @Override
        public void onPicClick(int index, final String linkStr) {
            if (!TextUtils.isEmpty(linkStr)) {
                LogC.info(TAG, "EIDDetailBannerPicClickListener openWebPage", false);
                EidManager.openWebPage(EIDDetailActivity.this, null, linkStr);
            } else {
                LogC.error(TAG, "EIDDetailBannerPicClickListener linkStr is Empty", false);
            }
        }
    }

    /**
     * Adds the support service item only for a non-empty URL. Calling it twice with a URL would
     * add two items, so the two paths in `initSupportService` are exclusive.
     */
    private void showSupportServiceEntry(String supportServiceUrl) {
        LogC.info(TAG, "supportServiceLink showSupportServiceLayout begin", false);
        if (!TextUtils.isEmpty(supportServiceUrl)) {
            LogC.info(TAG, "Support service configured, display it.", false);
            functionItems.add(new CardFunctionInfo(R.drawable.icon_suppor_service,
                getString(R.string.eid_support_service), "supportService"));
            functionAdapter.notifyDataSetChanged();
        } else {
            LogC.error(TAG, "supportServiceLink support service url is empty", false);
        }
    }

    /**
     * Builds the function bar with a non-scrolling horizontal layout manager and an adapter bound
     * to `functionItems`. It must run before any method that adds items, since those call
     * `functionAdapter.notifyDataSetChanged`.
     */
    private void initFunctionList() {
        LinearLayoutManager manager = new MyLinearLayoutManager(appContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        functionRecycler.setLayoutManager(manager);
        // The swipe item exists only for an active card and is always the first item.
        if (isEidActive) {
            functionItems.add(new CardFunctionInfo(R.drawable.icon_swipe,
                getString(R.string.wb_shua_ka), "swipe"));
        }
        functionAdapter = new CardFunctionCommonAdapter(appContext, functionItems, new EidCardFunctionListener());
        functionRecycler.setAdapter(functionAdapter);
    }

    public final void initClickListeners() {
        TextView copyText = findViewById(R.id.eid_detail_qrcode_copy);
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                // The toast and copy happen only when a QR string exists; blank text does nothing.
                if (!StringUtil.isEmpty(qrcodeText, true)) {
                    ToastManager.showToast(EIDDetailActivity.this, R.string.eid_copy_qrcode_success);
                    copyQrcodeToClipboard();
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // The image and the text of the failed view both hide the placeholder and retry the query.
        // `isRefreshing` still blocks the retry while a query is running.
        netErrorImage.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                qrcodeFailedView.setVisibility(View.GONE);
                requestQrCodeInfo();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        netErrorReason.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                qrcodeFailedView.setVisibility(View.GONE);
                requestQrCodeInfo();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        // The eye needs a network because revealing the detail may call the wallet-info query and
        // the face API.
        eyeImage.setOnClickListener(new View.OnClickListener() {
            @HAInstrumented
            @Override
            public void onClick(View v) {
                if (Util.isNetworkAvailable(EIDDetailActivity.this)) {
                    onClickShowDetail();
                    EidHiAnalyticsUtil.reportViewEidInfo(EIDDetailActivity.this);
                } else {
                    ToastManager.showToast(EIDDetailActivity.this, R.string.eid_no_network);
                }
                ViewClickInstrumentation.clickOnView(v);
            }
        });
    }

    /**
     * Finds the views and builds the screen. The handler is made first, because later steps can
     * post to it. `initFunctionList` runs before `loadEidPassData`, `initSupportService` and
     * `addFunctionItems`, which add to the function list and rely on the adapter.
     */
    private void initView() {
        handler = new LocalHandler(this);
        appContext = this.getApplicationContext();
        eyeImage = findViewById(R.id.eid_detail_info_eye_img);
        nameLayout = findViewById(R.id.eid_detail_info_name_layout);
        nameLabel = findViewById(R.id.eid_detail_info_uname_str);
        nameText = findViewById(R.id.eid_detail_info_uname);
        eidNumberLayout = findViewById(R.id.eid_number_layout);
        eidNumberLabel = findViewById(R.id.eid_detail_info_eid_number_str);
        eidNumberText = findViewById(R.id.eid_detail_info_eid_number);
        headImageView = findViewById(R.id.eid_detail_info_head_img);
        defaultAngleImage = findViewById(R.id.eid_default_angle_image);
        netErrorImage = findViewById(R.id.hwpay_net_un);
        netErrorReason = findViewById(R.id.hwpay_net_error_reason);
        appendHelper = new AppendHelper(EIDDetailActivity.this);
        appendSwitch = findViewById(R.id.appendeid_btn_switch);
        appendSettingsLayout = findViewById(R.id.appendeid_btn_settings_layout);
        introImage = findViewById(R.id.eid_intro_image);
        // Loads the intro card image from its cloud URL into `introImage`, with a fixed request
        // tag.
        WalletImageLoader.load(new WalletImageRequest(false,
                "EIDDetailActivity_initView_" + "eid_info_with_card_img", appContext, introImage)
                .setUrl(IDCardCloudRes.getEidInfoCardImageUrl()));
        activeLayout = findViewById(R.id.eid_active_layout);
        functionRecycler = findViewById(R.id.rv_eid_function);
        setupAccessibility();
        isEidDetailShown = false;
        initClickListeners();
        initFunctionList();
        setDefaultAngleImageVisibility(defaultAngleImage);
        // Loads the pass identifiers before `initSupportService`, which reads `eidPassBean` for
        // the fallback URL and banners.
        loadEidPassData();
        initSupportService();
        addFunctionItems();
    }

    /**
     * Layout manager that refuses horizontal scrolling, so the function items stay fixed in one
     * row.
     */
    public static class MyLinearLayoutManager extends LinearLayoutManager {
        public MyLinearLayoutManager(Context context) {
            super(context);
        }

        @Override
        public boolean canScrollHorizontally() {
            return false;
        }
    }

    /**
     * Routes a function item tap by its click type. Taps on the same view within 1000 ms, and any
     * tap without a network, are ignored before routing.
     */
    public class EidCardFunctionListener implements CardFunctionListener<CardFunctionInfo> {
        @Override
        public void onCardFunctionClick(View view, int position, CardFunctionInfo item) {
            if (WalletDoubleClickUtil.isDoubleClick(view.getId(), 1000L)) {
                LogC.info(TAG, "isDoubleClick is true", false);
                return;
            }
            if (!Util.isNetworkAvailable(EIDDetailActivity.this)) {
                ToastManager.showToast(EIDDetailActivity.this, R.string.eid_no_network);
                return;
            }
            if (TextUtils.equals(item.getClickType(), "swipe")) {
                doSwipeCardClick();
            } else if (TextUtils.equals(item.getClickType(), "supportService")) {
                EidManager.openWebPage(EIDDetailActivity.this,
                    getString(R.string.eid_support_service), supportServiceUrl);
            } else if (TextUtils.equals(item.getClickType(), "help")) {
                callHelpClick();
            } else if (TextUtils.equals(item.getClickType(), "delete")) {
                // An inactive eID is removed only locally. Preference flags and a common config
                // flag are set, the repository card is cleared, and the screen closes without a TA
                // or SSD delete.
                if (!isEidActive) {
                    LogC.info(TAG, "isEidActive is false", false);
                    Context context = BaseCommonContext.getInstance().getContext();
                    UserCenterPreferences.getInstance(context).putBoolean("remove_not_active_eid", true);
                    UserCenterPreferences.getInstance(context).putBoolean("eid_clean_open_success", true);
                    WalletCommonCheckAuthManager.getInstance(context).requestSetCommonConfig(false, "isRemoveNotActiveEid", true);
                    EidCardRepository.getInstance(context).clearEidCard();
                    finish();
                } else {
                    // An active eID opens the card manager screen, registered first with
                    // `WalletActivityManager`, and marked with `isFromEidDetail`.
                    WalletActivityManager.addActivity(EIDDetailActivity.this);
                    SafeIntent intent = new SafeIntent(new Intent());
                    intent.setClassName(EIDDetailActivity.this,
                        "com.huawei.wallet.usercenter.main.cardpackage.ui.EidCardManagerActivity");
                    intent.setPackage(EIDDetailActivity.this.getPackageName());
                    intent.putExtra("isFromEidDetail", true);
                    SafeStartActivityUtil.safeStartActivity(EIDDetailActivity.this, intent);
                }
            }
        }
    }

    /**
     * Decides on resume whether to reuse the saved QR code. Example: a code saved 60000 ms ago is
     * shown at once, with a refresh due in 105000 ms. A code never saved has a stored time of 0,
     * which gives a huge elapsed value and an immediate refresh.
     */
    private void initQrcode() {
        // The handler is needed for both branches below. It exists once `onCreate` has run
        // `initView`.
        if (handler == null) {
            LogC.error(TAG, "initQrcode fail, mHandler is null", false);
            return;
        }
        long elapse = getQrcodeElapsedMs();
        String savedQrcodeStr = UserCenterPreferences.getInstance(EIDDetailActivity.this).getString("save_qrcode", "");
        if (cleanOpenSuccess) {
            // The extra 10 ms means a code with 10 ms or less of life left is not shown; a fresh
            // one is fetched instead.
            if (elapse + 10 < QR_REFRESH_DELAY_MS && !StringUtil.isEmpty(savedQrcodeStr, true)) {
                updateQrcodeImage(savedQrcodeStr);
                handler.sendEmptyMessageDelayed(MSG_REFRESH_QRCODE, QR_REFRESH_DELAY_MS - elapse);
            } else {
                handler.sendEmptyMessage(MSG_REFRESH_QRCODE);
            }
        } else {
            // With `cleanOpenSuccess` false, no refresh is scheduled at all and the QR layout
            // stays hidden.
            findViewById(R.id.eid_detail_qrcode_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Milliseconds since the last saved QR fetch. `Math.abs` keeps the value positive if the clock
     * was set back.
     */
    public final long getQrcodeElapsedMs() {
        return Math.abs(System.currentTimeMillis() - UserCenterPreferences.getInstance(EIDDetailActivity.this)
            .getLong("get_qrcode_time", 0L));
    }

    /**
     * Copies the text of the tips, the supplementary card tip and the QR title into their
     * accessibility text.
     */
    public final void setupAccessibility() {
        TextView tipsText = findViewById(R.id.eid_detail_info_tips);
        AccessibilityUtil.setAccessibilityText(tipsText, tipsText.getText().toString());
        TextView appendTipText = findViewById(R.id.appendeid_tip);
        AccessibilityUtil.setAccessibilityText(appendTipText, appendTipText.getText().toString());
        TextView qrcodeTitleText = findViewById(R.id.eid_detail_qrcode);
        AccessibilityUtil.setAccessibilityText(qrcodeTitleText, qrcodeTitleText.getText().toString());
    }

    /**
     * Holds the activity through a `WeakReference`. A message that arrives after the activity is
     * gone is dropped instead of touching dead views.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<EIDDetailActivity> activityRef;

        public LocalHandler(EIDDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EIDDetailActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleEidMessage(msg);
            }
        }
    }

    /**
     * Handles an eye tap once a pay password exists. Unverified: it refreshes the fingerprint
     * data, then asks for the pay password. Verified and shown: it hides. Verified and hidden: it
     * shows the cached name, or reloads with the cached auth type and token, or resets
     * verification when nothing is cached.
     */
    public final void showEidDetail() {
        final String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (SecureUtil.isPayPasswordSet(userId)) {
            // Set before verification starts, so `onVerifySuccess` knows the result is for
            // revealing the detail.
            isShowDetailRequested = true;
            if (!EidDetailUtil.isPassportPayVerified()) {
                LogC.info(TAG, "showEidDetail show eid detail", false);
                // The pay password prompt opens only from the `call` callback, after the
                // fingerprint update; `cancel` just logs.
                getUpdateFpServer().updateAllFinger(new OriginalMethodCallback() {
                    @Override
                    public void call() {
                        EIDDetailActivity.this.showVerifyPayPass(userId, "", true, true, 0);
                    }

                    @Override
                    public void cancel() {
                        LogC.info(TAG, "showEidDetail doBtnClick mServer.updateAllFinger cancel", false);
                    }
                });
            } else if (isEidDetailShown) {
                // A second tap while the detail is shown hides it again without new verification.
                isEidDetailShown = false;
                setEidDetailVisibility(false, View.GONE);
                LogC.info(TAG, "showEidDetail show eye is open, click eye to close", false);
            } else {
                isEidDetailShown = true;
                // `getCachedName` holds the whole identity record set in `loadEidDetail`, so the
                // UI can be rebuilt without a network call.
                if (!TextUtils.isEmpty(EidDetailUtil.getCachedName())) {
                    setEidDetailInfo(EidDetailUtil.getCachedName());
                    setEidDetailVisibility(true, View.VISIBLE);
                    LogC.info(TAG, "showEidDetail show eye is close, click eye to open", false);
                } else if (!TextUtils.isEmpty(EidDetailUtil.getCachedValue())) {
                    loadEidDetail(EidDetailUtil.getCachedCount(), EidDetailUtil.getCachedValue());
                    LogC.info(TAG, "showEidDetail show eye is close, eid info is empty", false);
                } else {
                    // With neither record nor token cached, the verified state is cleared, so the
                    // next tap asks for the pay password again.
                    EidDetailUtil.setPassportPayVerified(false);
                    LogC.error(TAG, "showEidDetail show eye is close, sign result is empty", false);
                }
            }
        } else {
            LogC.info(TAG, "showEidDetail not set pay pass", false);
            ToastManager.showToast(this, R.string.eid_detail_no_pay_password);
        }
    }

    /**
     * Entry point of the eye tap. When the local state shows no pay password, it first reloads
     * wallet info, whose result message calls `showEidDetail` either way.
     */
    public final void onClickShowDetail() {
        LogC.info(TAG, "onClickShowDetail show eid detail", false);
        String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        if (SecureUtil.isPayPasswordSet(userId)) {
            showEidDetail();
        } else {
            queryWalletInfo(userId, MSG_SHOW_DETAIL_SUCCESS, MSG_SHOW_DETAIL_FAIL);
        }
    }

    /**
     * Called after the pay password is accepted. A reveal request loads the identity on the thread
     * pool with the returned auth type and token; otherwise it sets the delete flags and starts
     * the NFC check whose success leads to `onNfcAvailable`.
     */
    @Override
    public void onVerifySuccess(int paramInt, String s, String s1, String thirdArg) {
        super.onVerifySuccess(paramInt, s, s1, thirdArg);
        if (isShowDetailRequested) {
            LogC.info(TAG, "confirm show eid detail, type is " + paramInt, false);
            showProgress(getString(R.string.loading));
            // `loadEidDetail` runs off the main thread, and its callback updates the UI through
            // `runOnUiThread`.
            ThreadPoolFactory.executeByType(10010, TAG, "onPayPassVerifySuccess",
                    new Runnable() {
                        @Override
                        public void run() {
                            loadEidDetail(paramInt, thirdArg);
                        }

                    });
        } else {
            LogC.info(TAG, "delete eid", false);
            isClickDeleteEid = true;
            isOpenAppendEid = false;
            checkNfcSupport();
        }
    }

    /**
     * Runs the action chosen before the NFC check. A delete is first marked as pending, so that
     * `initAidAndDelete` can resume it on a later start; it then removes the white card first when
     * the TA holds one. Opening the supplementary card goes on to the default payment check.
     */
    @Override
    public void onNfcAvailable() {
        LogC.info(TAG, "checkAndOpenNFCEnvSuccess isClickDeleteEid = " + isClickDeleteEid
            + " , isOpenAppendEid = " + isOpenAppendEid, false);
        if (isClickDeleteEid) {
            CtidTaManager.getInstance(this).setNeedDelete();
            if (hasTaDefaultCard()) {
                deleteWhiteCardWithEid();
            } else {
                deleteEid();
            }
        } else if (isOpenAppendEid) {
            checkNfcForDefaultPay();
        } else {
            LogC.debug(TAG, "checkAndOpenNFCEnvSuccess other", false);
        }
    }

    /**
     * The open success is reported through `activateAppendEid` and `MSG_APPEND_OPEN_SUCCESS`
     * instead, so this callback does nothing.
     */
    @Override
    public void onAppendEidOpenSuccess(int code, String message) {
    }

    public boolean isEidActivity() {
        return true;
    }

    /**
     * Called once the default payment app is set. It starts opening the supplementary card;
     * signing and activation then come back through `onActivityResult` with request code 10011.
     */
    @Override
    public void onNfcOpenedSuccess() {
        LogC.info(TAG, "Default payment application set successfully. ", false);
        EidHiAnalyticsUtil.reportEventInfo(EidHiAnalyticsUtil.createSceneInfo(
            "Wallet_038002", Constant.WHOLE_PASS_TYPE, 10), "0", 0, null,
            "The subscriber taps the button to subscribe to the eID supplementary card. ", null);
        appendHelper.openAppendEid(this, null, null, "open_from_eid_detail");
    }

    @Override
    public void onHomeRetrunArrowClick() {
        finishIfNeeded();
        super.onHomeRetrunArrowClick();
    }

    /**
     * Recomputes all image sizes for the new screen. It then re-applies the identity record so the
     * number text is laid out, and its line spacing chosen, again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogC.debug(TAG, "Enter onConfigurationChange", false);
        super.onConfigurationChanged(newConfig);
        updateLayoutSize();
        if (!TextUtils.isEmpty(eidInfo)) {
            setEidDetailInfo(eidInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogC.info(TAG, "onActivityResult requestCode " + requestCode + ", resultCode " + resultCode, false);
        // Result of the NFC environment check started in `onCreate`. Without NFC the screen cannot
        // work on the card, so it closes.
        if (requestCode == REQUEST_CODE_NFC_ENV) {
            if (resultCode == RESULT_OK) {
                initAidAndDelete();
            } else {
                finish();
            }
        } else if (requestCode == 10011) {
            // Result of signing before the supplementary card is activated.
            if (resultCode == RESULT_OK) {
                // The signed result is kept in `signIntent` and activation starts at once on a
                // worker thread.
                LogC.info(TAG, "sign success", false);
                signIntent = new SafeIntent(data);
                activateAppendEid();
            } else {
                LogC.info(TAG, "sign fail", false);
                if (appendHelper != null) {
                    appendHelper.reportWriteCardEvent(resultCode, "openAppendEid fail , sign fail");
                }
                // A failed signing is handled at once on the main thread with reason 2005, which
                // shows the signing-failure dialog.
                Message msg = handler.obtainMessage();
                msg.what = MSG_APPEND_OPEN_FAIL;
                msg.obj = 2005;
                handleEidMessage(msg);
            }
        }
    }

    /**
     * Error code 3 only closes the progress. Any other code is logged and posted as
     * `MSG_APPEND_OPEN_FAIL` with reason 2003.
     */
    @Override
    public void onFail(int errorCode, String message) {
        if (errorCode == 3) {
            cancelProgress();
        } else {
            if (appendHelper != null) {
                appendHelper.reportWriteCardEvent(errorCode, "Failed to upload the QR code ," + message);
            }
            Message msg = handler.obtainMessage();
            msg.what = MSG_APPEND_OPEN_FAIL;
            msg.obj = 2003;
            handler.sendMessage(msg);
        }
    }

    /**
     * Tap handler for the intro card image. It opens the add-card flow only for an inactive eID;
     * for an active one, only the click is recorded.
     */
    @HAInstrumented
    private void onAddCardClick(View v) {
        if (isEidActive) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        WalletActivityManager.addActivity(this);
        addNfcCard(4, isSupportHuaweiPay);
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * True when the version check `EidApi.isVersionSupported(2, "104")` passes and any TA card has
     * white card flag "true". It decides whether a delete must remove the white card first.
     */
    public final boolean hasTaDefaultCard() {
        if (!EidApi.isVersionSupported(2, "104")) {
            return false;
        }
        // A null list from the TA is treated as no white card.
        ArrayList<TACardInfo> list = WalletTaManager.getOrInitInstance(this).getAllCards2();
        if (list != null) {
            for (TACardInfo taCardInfo : list) {
                if ("true".equals(taCardInfo.getWhiteCardFlag())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Writes the name and formatted eID number from the identity record into the views. It then
     * schedules a one-time layout pass to reformat the number, and decrypts the head photo when
     * the TA card has the white card flag.
     */
    public final void setEidDetailInfo(String info) {
        if (TextUtils.isEmpty(info)) {
            LogC.error(TAG, "setEidDetailInfo eid Info is empty", false);
            return;
        }
        // Comma-separated record: field 0 is the name, fields 6 and 7 fill the eID number.
        String[] infos = info.split(",", -1);
        // A record with fewer than 8 fields changes nothing. The -1 limit keeps trailing empty
        // fields, so "A,,,,,,," still has 8 fields.
        if (infos.length < 8) {
            LogC.error(TAG, "setEidDetailInfo eid Info format is error.", false);
            return;
        }
        if (!StringUtil.isEmpty(infos[0], true)) {
            nameText.setText(EidDetailUtil.formatName(infos[0]));
        }
        // When both fields 6 and 7 are filled, field 7 is written last and wins. Example:
        // "A,b,c,d,e,f,X,Y" shows A and the formatted Y.
        if (!StringUtil.isEmpty(infos[6], true)) {
            eidNumberText.setText(CtidUtil.formatIdNumber(infos[6]));
            TalkBackUtils.setAsteriskContentDescription(eidNumberText, CtidUtil.formatIdNumber(infos[6]), this);
        }
        if (!StringUtil.isEmpty(infos[7], true)) {
            eidNumberText.setText(CtidUtil.formatIdNumber(infos[7]));
            TalkBackUtils.setAsteriskContentDescription(eidNumberText, CtidUtil.formatIdNumber(infos[7]), this);
        }
        // A fresh listener is added on each call. Each one removes itself on its first layout, so
        // repeated calls do not pile up listeners.
        eidNumberText.getViewTreeObserver().addOnGlobalLayoutListener(new OnTvGlobalLayoutListener());
        TACardInfo cardInfo = CtidTaManager.getInstance(this).getEidCardInfo();
        if (cardInfo != null && "true".equals(cardInfo.getWhiteCardFlag())) {
            decryptEidHeadImg();
        }
    }

    /**
     * Switches the eye icon and its spoken description, and applies `visibility` to the name,
     * number and photo together, so they always show or hide as a group.
     */
    public final void setEidDetailVisibility(boolean isShow, int visibility) {
        if (isShow) {
            eyeImage.setBackgroundResource(R.drawable.img_eid_info_eye_open);
            eyeImage.setContentDescription(getString(R.string.eid_hide_ID_card_info));
        } else {
            eyeImage.setBackgroundResource(R.drawable.img_eid_info_eye_close);
            eyeImage.setContentDescription(getString(R.string.eid_show_ID_card_info));
        }
        nameLayout.setVisibility(visibility);
        eidNumberLayout.setVisibility(visibility);
        headImageView.setVisibility(visibility);
    }

    /**
     * Sizes the head image, then the intro card. Fold state 2 gives a full-width intro image; any
     * other state gives half the width, and the detail layout is sized to match. Example: 2200 px
     * wide with a 16 px margin gives (2200 - 16) / 2 = 1092 by 682.
     */
    public final void updateLayoutSize() {
        updateEidImageSize();
        if (UiUtil.getFoldState(this) == 2) {
            LogC.print(TAG, "setEidImgLayout, CLOSE_STATUS");
            // Example: width 1080 with a 24 px `margin_l` gives 1032 px wide and (int)(1032 / 1.6)
            // = 645 px high.
            int width = ScreenUtil.getScreenWidth(this) - (int) getResources().getDimension(R.dimen.margin_l) * 2;
            ViewGroup.LayoutParams params = introImage.getLayoutParams();
            params.width = width;
            params.height = (int) (width / IMAGE_ASPECT_RATIO);
            introImage.setLayoutParams(params);
        } else {
            LogC.print(TAG, "setEidImgSize, OPEN_STATUS");
            int width = (ScreenUtil.getScreenWidth(this) - (int) getResources().getDimension(R.dimen.commen_margin_16dp)) / 2;
            int height = (int) (width / IMAGE_ASPECT_RATIO);
            ViewGroup.LayoutParams params = introImage.getLayoutParams();
            params.width = width;
            params.height = height;
            introImage.setLayoutParams(params);
            View detailLayout = findViewById(R.id.eid_detail_layout);
            ViewGroup.LayoutParams detailParams = detailLayout.getLayoutParams();
            detailParams.width = width;
            detailParams.height = height;
            detailLayout.setLayoutParams(detailParams);
        }
    }

    /**
     * Decodes the decompressed photo bytes and applies the formatted bitmap. It resets the view to
     * the height from `updateEidImageSize` and width height * 90 / 110. Null or empty data only
     * logs.
     */
    public final void bytesToHeadImage(byte[] data) {
        LogC.info(TAG, "bytesToHeadImage begin", false);
        if (data != null && data.length != 0) {
            Bitmap bitmap = com.huawei.pay.ui.util.UiUtil.decodeByteArray(appContext, data, 0, data.length);
            headImageView.setImageBitmap(EidDetailUtil.formatHeadImage(bitmap));
            LogC.print(TAG, "bytesToHeadImage set image bitmap ok");
            ViewGroup.LayoutParams params = headImageView.getLayoutParams();
            params.width = eidImgHeight * 90 / 110;
            params.height = eidImgHeight;
            headImageView.setLayoutParams(params);
            return;
        }
        LogC.info(TAG, "bytesToHeadImage : data is null", false);
    }

    /**
     * Progress used while the supplementary card is being closed.
     */
    public final void showRemovingProgress() {
        showProgress(getString(R.string.eid_appendeid_delete_removing));
    }

    /**
     * Reads the head photo from the TA as a hex string, converts it to bytes, strips the trailing
     * padding and decompresses the rest before display. Only `WalletTaSystemErrorException` is
     * caught here.
     */
    public final void decryptEidHeadImg() {
        LogC.info(TAG, "decryptEidHeadImg begin", false);
        try {
            String eidImg = WalletTaManager.getOrInitInstance(this).getEidHeadImage();
            if (TextUtils.isEmpty(eidImg)) {
                LogC.error(TAG, "decryptEidHeadImg: eIDImg is null ", false);
                return;
            }
            byte[] decryptImgBytes = FormatBytesUtil.hexStrToBytes(eidImg);
            // An empty byte array ends here, before the padding byte is read.
            if (decryptImgBytes.length == 0) {
                LogC.info(TAG, "decryptEidHeadImg: decryptImgBytes.length == 0 ", false);
                return;
            }
            // The last byte holds the number of padding bytes to strip.
            byte padding = decryptImgBytes[decryptImgBytes.length - 1];
            // Example: 100 decoded bytes ending in the value 4 keep the first 96 bytes.
            byte[] imgBytes = new byte[decryptImgBytes.length - padding];
            System.arraycopy(decryptImgBytes, 0, imgBytes, 0, decryptImgBytes.length - padding);
            bytesToHeadImage(CompressUtils.decompress(imgBytes));
        } catch (WalletTaException.WalletTaSystemErrorException e) {
            LogC.error(TAG,
                "decryptEidHeadImg fail, WalletTaSystemErrorException errorCode = " + e.getErrorCode(), false);
        }
        LogC.info(TAG, "decryptEidHeadImg end", false);
    }

    /**
     * Wires the upgrade button to open the add screen and close this one. The button is hidden for
     * an active eID, so only a pending card can use it.
     */
    private void showUpdateView() {
        TextView updateBtn = findViewById(R.id.eid_level_update_btn);
        updateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(View v) {
                Intent intent = new Intent(EIDDetailActivity.this, EIDAddDetailActivity.class);
                intent.putExtra("ctid_extra_start_time", System.currentTimeMillis());
                SafeStartActivityUtil.safeStartActivity(EIDDetailActivity.this, intent);
                finish();
                ViewClickInstrumentation.clickOnView(v);
            }
        });
        if (isEidActive) {
            updateBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the launch extras, builds the views, and sets the intro image description and the
     * active or pending layout. It then either resumes a pending delete or starts the NFC
     * environment check, whose result comes back with `REQUEST_CODE_NFC_ENV`.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.print(TAG, "onCreate");
        Intent intent;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eid_detail);
        setTitle("");
        // Restores the identity record so a recreated screen can still fall back to it in
        // `showEidInfoError`.
        if (savedInstanceState != null) {
            eidInfo = savedInstanceState.getString("EIDInfo");
        }
        intent = new SafeIntent(getIntent());
        Parcelable parcelableExtra = intent.getParcelableExtra("EidPassBean");
        isSupportHuaweiPay = intent.getBooleanExtra("isSupportHuaweiPay", false);
        isEidActive = intent.getBooleanExtra("isEidActive", true);
        isNeedFinish = intent.getBooleanExtra("is_add_activity_finish", false);
        // The `instanceof` test means a missing or foreign parcelable leaves `eidPassBean` null,
        // and the database and dictionary fallbacks are then used.
        if (parcelableExtra != null && (parcelableExtra instanceof EidPassBean)) {
            eidPassBean = (EidPassBean) parcelableExtra;
        }
        LogC.print(TAG, "isSupportHuaweiPay: "
            + isSupportHuaweiPay + " isEidActive: " + isEidActive + " isNeedFinish: " + isNeedFinish);
        initView();
        // Needs the switch and layout found in `initView`, so it must come after it.
        initAppendEidSection();
        introImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAddCardClick(v);
            }
        });
        // Spoken description of the intro card. The pending-activation text and default-card text
        // are added only when they apply, and the badge visibility was set in `initView`.
        StringBuilder mDescription = new StringBuilder();
        mDescription.append(getString(ResourceUtil.getStringId(this, "wt_default_card_tips_eidcard2")) + " ");
        mDescription.append(getString(R.string.eid_detail_card_description));
        if (!isEidActive) {
            mDescription.append(" " + getString(R.string.eid_pending_activation));
        }
        if (defaultAngleImage.getVisibility() == View.VISIBLE) {
            mDescription.append(" " + getString(R.string.hms_push_channel));
        }
        AccessibilityUtil.setAccessibilityText(introImage, mDescription.toString());
        EidHiAnalyticsUtil.reportOpenEidDetail(this);
        updateLayoutSize();
        // A pending card shows the activate button and hides the eye, because there is no identity
        // to reveal yet.
        if (!isEidActive) {
            findViewById(R.id.pending_activation_card).setVisibility(View.VISIBLE);
            View activeBtn = findViewById(R.id.eid_active);
            activeLayout.setVisibility(View.VISIBLE);
            activeBtn.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View v) {
                    LogC.info(TAG, "goto add eID card", false);
                    WalletActivityManager.addActivity(EIDDetailActivity.this);
                    addNfcCard(4, isSupportHuaweiPay);
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            eyeImage.setVisibility(View.GONE);
        } else {
            // An active card's intro image does not take taps, which matches the early return in
            // `onAddCardClick`.
            introImage.setClickable(false);
            activeLayout.setVisibility(View.GONE);
        }
        // These two views are found here, after `initView`, and before `onResume` triggers the
        // first QR update that uses them.
        qrcodeFailedView = findViewById(R.id.eid_qrcode_failed);
        qrcodeImage = findViewById(R.id.eid_qrcode_image);
        showUpdateView();
        // Either check passing counts as ready, and skips the environment check screen.
        if (NfcUtil.isNfcReady(this) || Router.getNfcEnvRouter(this).isNfcEnvReady(this)) {
            initAidAndDelete();
        } else {
            Router.getNfcEnvRouter(this).startNfcEnvCheck(this, 37, REQUEST_CODE_NFC_ENV);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("EIDInfo", eidInfo);
    }

    /**
     * Reads the QR switch preference and a one-shot finish request, then starts or reuses the QR
     * code. The finish flag is reset to false as soon as it is read, so it acts once.
     */
    @Override
    public void onResume() {
        super.onResume();
        cleanOpenSuccess = UserCenterPreferences.getInstance(this)
            .getBoolean("eid_clean_open_success", true);
        // `finish` does not stop this method, so `initQrcode` still runs on a screen that is
        // closing.
        if (UserCenterPreferences.getInstance(this)
            .getBoolean("is_finish_eid_detail", false)) {
            LogC.info(TAG, "onResume isFinish is true", false);
            UserCenterPreferences.getInstance(this).putBoolean("is_finish_eid_detail", false);
            finish();
        }
        initQrcode();
        CHRHianalyticsUtil.reportPollingState(this, 3, Constant.WHOLE_PASS_TYPE);
    }

    /**
     * Removes every queued message and callback, including the periodic QR refresh. `onResume`
     * schedules that refresh again through `initQrcode`.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        CHRHianalyticsUtil.startDumpInfoReport(this, 3, Constant.WHOLE_PASS_TYPE, null);
    }

    @Override
    public void onBackPressed() {
        finishIfNeeded();
        super.onBackPressed();
    }

    /**
     * Opens the help page titled with the help label.
     */
    public final void callHelpClick() {
        openHelpPage(getString(R.string.eid_detail_help));
    }

    /**
     * Prefers the help URL from `eidPassBean`. A missing or blank URL falls back to the
     * `idcard.url.eid.help` dictionary entry through `jumpToWebView`.
     */
    private void openHelpPage(String helpTitle) {
        if (eidPassBean != null) {
            helpUrl = eidPassBean.getHelpUrl();
        }
        if (StringUtil.isEmpty(helpUrl, true)) {
            jumpToWebView(this, helpTitle, "idcard.url.eid.help");
        } else {
            EidManager.openWebPage(this, helpTitle, helpUrl);
        }
    }

    /**
     * Clears the supplementary card opening flag, frees the QR bitmap, cancels a running SSD
     * delete, and empties the function list.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        NFCPreferences.getInstance(this).putBoolean("key_is_opening_eid_append", false);
        if (qrcodeBitmap != null) {
            qrcodeBitmap.recycle();
            qrcodeBitmap = null;
        }
        if (deleteSsdRunnable != null) {
            LogC.info(TAG, "onDestroy, cancel delete runnable", false);
            deleteSsdRunnable.cancel();
        }
        functionItems.clear();
    }

    /**
     * Shows the default card corner badge only when the eID TA card is the default and the
     * intelligent swipe switch is not closed.
     */
    public final void setDefaultAngleImageVisibility(final ImageView defaultAngleImg) {
        BaseCardInfo taCardInfo = CtidTaManager.getInstance(this).getEidCardInfo();
        if (taCardInfo != null && taCardInfo.isDefault()) {
            if (IntelligentSwipeUtil.isSwitchClosed()) {
                defaultAngleImg.setVisibility(View.GONE);
                LogC.info(TAG, "setDefaultAngleImage switch close", false);
            } else {
                defaultAngleImg.setVisibility(View.VISIBLE);
                LogC.info(TAG, "setDefaultAngleImage show eid is default card", false);
            }
        } else {
            defaultAngleImg.setVisibility(View.GONE);
            LogC.info(TAG, "setDefaultAngleImage eid is not default card", false);
        }
    }

    /**
     * Negative button listener that only dismisses the dialog it was built with; used for giving
     * up the upgrade.
     */
    public static class OnClickNegativeListener implements DialogInterface.OnClickListener {
        public HwDialogInterface dialog;

        public OnClickNegativeListener(HwDialogInterface dialog) {
            this.dialog = dialog;
        }

        @HAInstrumented
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            dialog.dismiss();
            ViewClickInstrumentation.clickOnDialog(dialogInterface, i);
        }
    }

    /**
     * One-time layout listener for the eID number text. After the first layout it reformats the
     * number for the space it has. When the text needs more than two lines, it tightens the line
     * spacing of the name and number rows to 0.8.
     */
    public class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private OnTvGlobalLayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            int lineCount = 0;
            // Removed first, so the `setText` below, which causes another layout, does not run
            // this listener again.
            eidNumberText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            String text = EidDetailUtil.formatNumberText(eidNumberText);
            if (!TextUtils.isEmpty(text)) {
                eidNumberText.setText(text);
                TalkBackUtils.setAsteriskContentDescription(eidNumberText, text, EIDDetailActivity.this);
            }

            // Read after the reformatted text is set, so the count reflects the final text.
            lineCount = eidNumberText.getLineCount();
            if (2 < lineCount) {
                eidNumberText.setLineSpacing(0f, 0.8f);

                nameText.setLineSpacing(0f, 0.8f);
                nameLabel.setLineSpacing(0f, 0.8f);
                eidNumberLabel.setLineSpacing(0f, 0.8f);
            } else {
                eidNumberText.setLineSpacing(0f, 1.0f);

                nameText.setLineSpacing(0f, 1.0f);
                nameLabel.setLineSpacing(0f, 1.0f);
                eidNumberLabel.setLineSpacing(0f, 1.0f);
            }
        }
    }

    /**
     * Bottom upgrade dialog with a title, a reason list, cancel and update. Update resets
     * `startAddActivityAfterDelete` and moves on to `showUpdateConfirmDialog`.
     */
    public class EIDUpdateDialog extends Dialog {
        public String title;

        public String reason;

        public TextView titleText;

        public TextView reasonText;

        public HwButton updateButton;

        public HwButton cancelButton;

        public EIDUpdateDialog(Context context, String title, String reason) {
            super(context);
            this.title = title;
            this.reason = reason;
            initDialogViews();
        }

        /**
         * Builds the dialog views. A blank title or reason is replaced by a built-in default. A
         * reason containing "|" becomes a numbered list, one item per line: "a|b" becomes
         * "1.a\n2.b\n".
         */
        public final void initDialogViews() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.eid_update_dialog);
            titleText = (TextView) findViewById(R.id.eid_update_title);
            reasonText = (TextView) findViewById(R.id.eid_update_reason);
            cancelButton = (HwButton) findViewById(R.id.cancel_btn);
            updateButton = (HwButton) findViewById(R.id.update_btn);
            if (StringUtil.isEmpty(title, true)) {
                titleText.setText("eID升级");
            } else {
                titleText.setText(title);
            }
            // After this default, `reason` is never blank, so the check below always passes.
            if (StringUtil.isEmpty(reason, true)) {
                reason = "添加用户使用协议|新增eID照片展示";
            }
            String reasonStr = "";
            if (!StringUtil.isEmpty(reason, true)) {
                if (reason.contains("|")) {
                    // The pipe is escaped because `split` takes a regular expression.
                    String[] reasons = reason.split("\\|");
                    int num = 1;
                    StringBuffer buffer = new StringBuffer();
                    for (String str : reasons) {
                        buffer.append((num++) + "." + str + "\n");
                    }
                    reasonStr = buffer.toString();
                } else {
                    reasonStr = reason;
                }
            }
            reasonText.setText(reasonStr);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View v) {
                    dismiss();
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
            updateButton.setOnClickListener(new View.OnClickListener() {
                @HAInstrumented
                @Override
                public void onClick(View v) {
                    // Cleared here. The confirm dialog's continue button sets it to true just
                    // before deleting, so the add screen opens only when the user completes both
                    // steps.
                    startAddActivityAfterDelete = false;
                    dismiss();
                    showUpdateConfirmDialog();
                    ViewClickInstrumentation.clickOnView(v);
                }
            });
        }
    }

    /**
     * In the reveal flow, result -2 toasts that no pay password is set. A failed delete
     * verification is only logged.
     */
    @Override
    public void onVerifyFail(int result) {
        super.onVerifyFail(result);
        if (isShowDetailRequested) {
            LogC.info(TAG, "show eid detail fail", false);
            if (-2 == result) {
                ToastManager.showToast(this, R.string.eid_detail_no_pay_password);
            }
        } else {
            LogC.info(TAG, "delete eid fail", false);
        }
    }

    /**
     * Called after the default eID was deleted. It tries to set a new default from the returned
     * cards, then always finishes the delete cleanup, even for a null list.
     */
    @Override
    public void queryPayableCardCallback(List<CardListItem> listItems) {
        if (null != listItems) {
            setDefaultPayableCard(listItems);
        } else {
            LogC.info(TAG, "queryPayableCardCallback() listItems is null", false);
        }
        onEidDeleteSuccess();
    }

    /**
     * A failed card query still completes the delete, so the screen does not stay on the progress.
     */
    @Override
    public void queryPayableError(int errCode) {
        LogC.error(TAG, "queryPayableError() errorCode " + errCode, false);
        onEidDeleteSuccess();
    }

    /**
     * Attaches a dialog fragment under `tag`, replacing any fragment already there, and does
     * nothing once the activity is finishing.
     */
    @Override
    public void showDialogFragment(DialogFragment dialogFragment, String tag) {
        try {
            if (isFinishing()) {
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentByTag(tag);
            FragmentTransaction transaction = fm.beginTransaction();
            if (fragment != null) {
                transaction.remove(fragment);
            }
            transaction.add(dialogFragment, tag);
            // `commitAllowingStateLoss` lets the dialog be added even after the state is saved;
            // the catch below covers a manager that still refuses.
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogC.info(TAG, "IllegalStateException", false);
        }
    }

}
