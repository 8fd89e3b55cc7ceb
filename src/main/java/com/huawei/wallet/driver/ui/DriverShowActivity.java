/*
 * Shows a stored driving-licence pass as a card, and lets the user open its detail, edit it,
 * delete it or add another. onCreate passes the saved state to setDriverData. On a fresh start
 * that method reads the pass from the static DriverContant holder, then either asks for password
 * or fingerprint verification or queries the pass store, depending on the launch flag. After a
 * rebuild it restores the card from the JSON written in onSaveInstanceState. Background query and
 * delete runnables answer through callbacks that post INIT_VIEW_WHAT, DELETE_SUCCESS_WHAT or
 * DELETE_FAIL_WHAT to LocalHandler, which runs dispatchMessage on the thread that created it.
 * Deleting goes from the dialog through a network check, a permission request and calendar cleanup
 * to the delete runnable, with mPassDataInfo and driverData as the state these steps share.
 */
package com.huawei.wallet.driver.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.competence.image.WalletGlideOptionsUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.driver.contant.DriverContant;
import com.huawei.wallet.driver.logic.DriverDeleteRunnable;
import com.huawei.wallet.driver.logic.DriverQueryRunnable;
import com.huawei.wallet.driver.model.DriverDataBean;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.electroniccard.ui.ElectronicUploadAgreementUtil;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.HiaiUtils;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.idcard.common.PwdUtil;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.view.CopyCardNumButton;
import com.huawei.wallet.license.view.CopyCardNumClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.Utils;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DriverShowActivity extends IDBaseActivity implements View.OnClickListener {
    /**
     * Width-to-height ratio used by adjustCardSize; the card height is the available width divided
     * by 1.6.
     */
    public static final float ASPECT_RATIO = 1.6F;

    /**
     * The three message codes below are distinct so that dispatchMessage can tell a failed delete,
     * a successful delete and a view refresh apart.
     */
    public static final int DELETE_FAIL_WHAT = 102;

    public static final int DELETE_SUCCESS_WHAT = 101;

    public static final int INIT_VIEW_WHAT = 100;

    public static final String TAG = "IDCard:DriverShowActivity";

    /**
     * Set to this activity in onCreate; the delete runnable, the network checks and the intents
     * use it, so none of them may run before onCreate.
     */
    public Context context;

    /**
     * Card contents shown by initView; null when the holder had no pass on a fresh start, in which
     * case initView leaves the text fields empty.
     */
    public DriverDataBean driverData;

    /**
     * Created in onCreate on the main thread, so the messages posted from background callbacks are
     * handled there; onPause clears its queue.
     */
    public LocalHandler handler;

    // 驾驶证展示布局
    public View driverShowLayout;

    // 加载的progressdialog
    public HwProgressDialogInterface progressDialog;

    // 卡包返回的数据，操作（包含删除）时需使用
    public OCRPassDataInfo mPassDataInfo;

    // 是否需要验证底层返回
    public boolean needVerify = false;

    // 图片背景view
    public RelativeLayout showLayout;

    //阴影
    public View shadowView;

    /**
     * Zeroes the padding of the outer layout; the local variable shadows the field and looks up a
     * different view id.
     */
    private void resetLayoutPadding() {
        View driverShowLayout = findViewById(R.id.driver_driving_show_layout);
        PaddingUtil.applyViewPadding(driverShowLayout, 0, 0, 0, 0);
    }

    /**
     * Runs after the storage permission request succeeds and finishes in deleteCard whatever the
     * calendar permission outcome is: a refusal skips the reminder cleanup but still deletes the
     * card.
     */
    private void addCalendarReminder() {
        // 日历权限申请回调
        CalendarUtil.ensureCalendarPermission(DriverShowActivity.this, new CalendarPermCallBack() {
            @Override
            public void fail() {
                LogC.infoWithFlag("IDCard:DriverShowActivity", "getCalendarPermissoin fail", false);
                deleteCard();
            }

            @Override
            public void success() {
                LogC.infoWithFlag("IDCard:DriverShowActivity", "getCalendarPermissoin success", false);
                // The reminder title embeds the last four characters of the licence number; for a
                // number ending in 1234, the title is formatted with "1234". The calendar entry
                // with that title is removed before the card.
                String lastFourChars =
                        CalendarUtil.getLastFourChars(getDriverData(DriverShowActivity.this).getIdValue());
                Object[] objects = new Object[] {lastFourChars};
                String title = String.format(Locale.ROOT, getString(R.string.id_driver_expiration_reminder_title),
                        objects);

                Map<String, String> map = new HashMap<>();
                map.put("calendarTitle", title);
                CalendarUtil.deleteCalendar(DriverShowActivity.this, map);
                deleteCard();
            }
        });
    }

    /**
     * Fits the card to the screen width minus twice the start margin and twice the safe side
     * distance. For example, a 1080 px screen with a 24 px margin and no safe distance gives a
     * width of 1032 and a height of 645.
     */
    public final void adjustCardSize() {
        RelativeLayout showLayout = (RelativeLayout) findViewById(R.id.show_ll);

        int screenWidth = ScreenUtil.getScreenWidth(this)
                - (int) getResources().getDimension(R.dimen.wallet_dimens_max_start) * 2
                - UiUtil.getSafeSideDistance() * 2;
        // initView calls updateLayoutSize right after this method, and that call overwrites the
        // width and height set here.
        ViewGroup.LayoutParams layoutParams = showLayout.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (screenWidth / ASPECT_RATIO);
        showLayout.setLayoutParams(layoutParams);
    }

    /**
     * Second step of deletion, reached from the delete dialog; a refused permission only logs, so
     * the card is kept and no message is shown.
     */
    public final void checkDeletePermission() {
        PermissionsManager.getInstance().requestPermissionsEx(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag("IDCard:DriverShowActivity", "deleteCardCheckPermision onRequestPermissionsFail", false);
            }

            @Override
            public void onRequestPermissionsSucess() {
                LogC.infoWithFlag("IDCard:DriverShowActivity", "deleteCardCheckPermision onRequestPermissionsSucess", false);
                addCalendarReminder();
            }
        }, null);
    }

    public final void closeAfterDialog(SecureKeyboardUtil.DialogEvent dialogEvent) {
        finish();
    }

    /**
     * Shows a progress dialog, then runs DriverDeleteRunnable on the shared pool with
     * mPassDataInfo. Its callbacks only post a message, so the progress dialog is closed and the
     * result dialog shown through dispatchMessage on the handler's thread.
     */
    public final void deleteCard() {
        showProgressDialog(getString(R.string.id_passport_delete_progress));
        ThreadPoolManager.getInstance().execute(
                new DriverDeleteRunnable(context, mPassDataInfo, new OCRCallBack() {
                    @Override
                    public void success() {
                        LogC.infoWithFlag("IDCard:DriverShowActivity", "deleteCard success", false);
                        ElectronicCardBIData eletronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                        eletronicCardBIData.setCardType("OCR_driver_delete");
                        eletronicCardBIData.setSerialNumber("OCR driver delete success");
                        // Result code 0 marks success in the card report; the failure branch below
                        // sends 1, and reportHiAnalytics derives its error code from 0 or -1.
                        eletronicCardBIData.setResultCode(0);
                        ElectronicCardHiAnalyticsUtil
                                .reportPassportRequestSimple(context, eletronicCardBIData);
                        handler.sendEmptyMessage(DELETE_SUCCESS_WHAT);
                        reportHiAnalytics("IDCard_015001", 0, "DriverCard delete success", "0");
                    }

                    @Override
                    public void fail(String uuid) {
                        LogC.errorWithFlagRaw("IDCard:DriverShowActivity", "deleteCard failed!", false);
                        ElectronicCardBIData eletronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                        eletronicCardBIData.setCardType("OCR_driver_delete");
                        eletronicCardBIData.setSerialNumber("OCR driver delete failed, erroInfo:" + uuid);
                        eletronicCardBIData.setResultCode(1);
                        ElectronicCardHiAnalyticsUtil
                                .reportPassportRequestSimple(context, eletronicCardBIData);
                        handler.sendEmptyMessage(DELETE_FAIL_WHAT);
                        // With result code -1, reportHiAnalytics sends error code
                        // "IDCard_015001001".
                        reportHiAnalytics("IDCard_015001", -1, "DriverCard delete driver failed " + uuid, null);
                    }

                    @Override
                    public void querySuccess(List<OCRPassDataInfo> list) {
                    }
                }));
    }

    /**
     * Reached only through LocalHandler, so each case runs on the handler's thread. Success closes
     * the activity once the user dismisses the dialog and refreshes the card list. Failure shows a
     * dialog with no listener, which leaves the screen open.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case INIT_VIEW_WHAT:
                initView();
                break;
            case DELETE_SUCCESS_WHAT:
                dismissProgressDialog();
                PictureProcessUtil.showOpenDialog(DriverShowActivity.this,
                        getString(R.string.id_passport_detail_delete_success),
                        dialogEvent -> closeAfterDialog(dialogEvent));
                ElectronicCardOperateManager.getInstance(this).refreshElectronicCardList();
                break;
            case DELETE_FAIL_WHAT:
                dismissProgressDialog();
                PictureProcessUtil
                        .showOpenDialog(DriverShowActivity.this, getString(R.string.id_passport_detail_delete_fail),
                                null);
                break;
            default:
                break;
        }
    }

    /**
     * The reference is cleared only when the dialog is showing; a dialog that was created but
     * already hidden stays referenced until showProgressDialog replaces it.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * A "flag" extra of 1 or 2 shows the card from the holder data at once, first hiding the
     * layout and starting verification if no certificate password has been entered yet. Any other
     * value, including a missing extra that reads as 0, queries the pass store instead.
     */
    private void getIntentData() {
        SafeIntent intent = new SafeIntent(getIntent());
        int payResult = intent.getIntExtra("flag", 0);
        if (1 == payResult || 2 == payResult) {
            if (!EidDetailUtil.hasEnteredCertificatePwd()) {
                driverShowLayout.setVisibility(View.INVISIBLE);
                verifyPasswordOrFingerprint();
                LogC.infoWithFlag("IDCard:DriverShowActivity", "getIntentData verify first", false);
            }
            // initView still runs while verification is pending, so the card is built hidden and
            // becomes visible only in onVerifySuccess.
            initView();
        } else {
            queryCard();
        }
    }

    /**
     * Binds the card texts from driverData and wires the card, edit and delete clicks to onClick.
     * It can run more than once, once per INIT_VIEW_WHAT message, and each run rebinds the same
     * views.
     */
    private void initView() {
        // 布局
        showLayout = (RelativeLayout) driverShowLayout.findViewById(R.id.show_ll);
        ImageView logoIv = (ImageView) driverShowLayout.findViewById(R.id.logo_iv);
        TextView titleTv = (TextView) driverShowLayout.findViewById(R.id.title_tv);
        TextView idTextTv = (TextView) driverShowLayout.findViewById(R.id.id_text_tv);
        TextView nameTv = (TextView) driverShowLayout.findViewById(R.id.name_tv);
        TextView invaliddateTv = (TextView) driverShowLayout.findViewById(R.id.invaliddate_tv);

        logoIv.setBackgroundResource(R.drawable.ic_ocr_driver_logo);
        titleTv.setText(R.string.id_driver);

        if (driverData != null) {
            String cardNumber = driverData.getIdValue();
            idTextTv.setText(cardNumber);
            nameTv.setText(driverData.getNameValue());
            String validDate = driverData.getValidDateValue();
            String longTerm = getString(R.string.id_ocr_valid_period_long_term);
            // A validity value equal to the localized long-term text is shown as it is; any other
            // value goes through TimeUtils.formatValidDate.
            if (longTerm.equals(validDate)) {
                invaliddateTv.setText(getString(R.string.id_ocr_valid_period_long_term));
            } else {
                invaliddateTv.setText(TimeUtils.formatValidDate(validDate));
            }
            CopyCardNumButton cardNumButton = (CopyCardNumButton) findViewById(R.id.copy_btn);
            cardNumButton.setType(2);
            cardNumButton.setOnClickListener(new CopyCardNumClickListener(this, driverData.getIdValue()));
            reportHiAnalytics("IDCard_012001", 0, "DriverCard show success", null);
        } else {
            LogC.errorWithFlagRaw("IDCard:DriverShowActivity", "initView driver data bean is null", false);
            reportHiAnalytics("IDCard_012001", -1, "DriverCard show fail, driver data bean is null", null);
        }
        // The card, edit and delete listeners are attached even when driverData is null, so
        // onClick can still run with whatever mPassDataInfo holds.
        showLayout.setOnClickListener(this);

        // 编辑按钮
        HwImageView bcgIv = (HwImageView) findViewById(R.id.edit);
        bcgIv.setOnClickListener(this);

        HwImageView imageView = (HwImageView) findViewById(R.id.delete);
        imageView.setOnClickListener(this);
        shadowView = findViewById(R.id.view_shadow);
        adjustCardSize();
        resetLayoutPadding();

        // Passing null makes updateLayoutSize judge the screen from the current configuration
        // rather than from a new one.
        updateLayoutSize(null);
    }

    /**
     * Queries all passes of the driver pass type on the pool with task type 10010. A pass counts
     * as a match only when its licence number equals the one in driverData, and each match posts
     * one INIT_VIEW_WHAT.
     */
    public final void queryCard() {
        final OCRPassDataInfo info = new OCRPassDataInfo();
        info.setPassTypeIdentifier("hwpass.com.huawei.pass.driver");

        ThreadPoolFactory
                .executeByType(10010, "IDCard:DriverShowActivity",
                        "queryCard", new DriverQueryRunnable(this, info, new OCRCallBack() {
                            @Override
                            public void success() {
                                LogC.infoWithFlag("IDCard:DriverShowActivity", "queryCard success", false);
                            }

                            @Override
                            public void fail(String uuid) {
                                LogC.errorWithFlagRaw("IDCard:DriverShowActivity", "queryCard : passList is empty",
                                    false);
                                reportHiAnalytics("IDCard_012001", -1,
                                        "DriverCard show query driver fail " + uuid, null);
                            }

                            @Override
                            public void querySuccess(List<OCRPassDataInfo> passDataInfos) {
                                LogC.infoWithFlag("IDCard:DriverShowActivity", "getDriverPassFromPassSDK : getPassData success",
                                    false);
                                // A null or empty list is logged as a first add and posts nothing,
                                // so the card views are never bound on this path.
                                if (passDataInfos != null && passDataInfos.size() > 0) {
                                    for (OCRPassDataInfo passDataInfo : passDataInfos) {
                                        DriverDataBean driverDataBeanNew = PassDataExchangeUtil
                                                .toDriverDataBean(passDataInfo);
                                        if (getDriverData(DriverShowActivity.this) == null
                                                || !driverDataBeanNew.getIdValue()
                                                .equals(getDriverData(DriverShowActivity.this).getIdValue())) {
                                            LogC.errorWithFlagRaw("IDCard:DriverShowActivity", "query passid fail",
                                                false);
                                        } else {
                                            String organizationPassId = passDataInfo.getOrganizationPassId();
                                            // The organization pass id is stored on the local
                                            // query object, not on mPassDataInfo.
                                            info.setOrganizationPassId(organizationPassId);
                                            handler.sendEmptyMessage(INIT_VIEW_WHAT);
                                            reportHiAnalytics("IDCard_012001", 0,
                                                    "DriverCard show query success", "0");
                                        }
                                    }
                                } else {
                                    LogC.infoWithFlag("IDCard:DriverShowActivity", "querySuccess first add", false);
                                }
                            }
                        }));
    }

    /**
     * Sends one analytics event for the driver-licence scene. A result code of 0 maps to error
     * code "0"; any other value appends "001" to the event id, so "IDCard_012001" with -1 gives
     * "IDCard_012001001".
     */
    public final void reportHiAnalytics(String eventId, int resultCode, String errorReason, String roleInfo) {
        HianalyticsSceneInfo sceneInfo = EidHiAnalyticsUtil
                .createSceneInfo(eventId, "licens_driver", 10);
        EidHiAnalyticsUtil.setSceneTime(sceneInfo);
        String errorCode = resultCode == 0 ? "0" : eventId + "001";
        EidHiAnalyticsUtil
                .reportEventInfo(sceneInfo, errorCode, resultCode, null, errorReason,
                        roleInfo);
    }

    /**
     * Fresh starts take the pass from DriverContant. Rebuilds continue only if verification had
     * finished before the save and the saved JSON is non-empty; otherwise the activity finishes.
     * When the pass info exists at the end, its operation time is updated.
     */
    public final void setDriverData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            LogC.infoWithFlag("IDCard:DriverShowActivity", "setDriverData driver show first", false);
            mPassDataInfo = DriverContant.getDriverDataInfo();
            if (mPassDataInfo != null) {
                driverData = PassDataExchangeUtil.toDriverDataBean(mPassDataInfo);
            } else {
                LogC.errorWithFlagRaw("IDCard:DriverShowActivity", "setDriverData driver data bean is null", false);
            }

            getIntentData();
        } else {
            boolean isVerifying = savedInstanceState.getBoolean("saveInstanceState_driver_show_pay", false);
            LogC.infoWithFlag("IDCard:DriverShowActivity", "setDriverData driver show rebuild isVerify : " + isVerifying,
                    false);
            if (isVerifying) {
                // A missing pass id reads as an empty string, and it is put on the rebuilt pass
                // info as is.
                String passid = savedInstanceState.getString("saveInstanceState_driver_pass_id", "");
                Object objectSerializable = savedInstanceState.getString("saveInstanceState_driver_show");
                if (!TextUtils.isEmpty((CharSequence) objectSerializable)) {
                    driverData = PassUtil.jsonToObject((String) objectSerializable, DriverDataBean.class);
                    // initView runs before mPassDataInfo is rebuilt, so clicks arriving in between
                    // would pass the previous value to the detail or edit screens.
                    initView();
                    String driverTypeName = getString(R.string.id_driver);
                    mPassDataInfo = DealPassUtil.rebuildDriverDataInfo(driverData, driverTypeName);
                    mPassDataInfo.setOrganizationPassId(passid);
                } else {
                    LogC.errorWithFlagRaw("IDCard:DriverShowActivity", "setDriverData driver show data not instanceof DriverDataBean", false);
                    finish();
                }
            } else {
                finish();
                return;
            }
        }
        if (mPassDataInfo != null) {
            updateOperationTime(mPassDataInfo.getPassTypeIdentifier(), mPassDataInfo.getOrganizationPassId());
        }
    }

    /**
     * Returns early while a dialog is showing, so repeated delete requests never stack progress
     * dialogs. Touching outside does not close the dialog.
     */
    private void showProgressDialog(String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * A screen status of 1 gives the card and its shadow a fixed width from resources; any other
     * status stretches both to the parent width, and the card height is the same resource value in
     * both cases. It needs showLayout and shadowView, so it must run only after initView has found
     * them.
     */
    public final void updateLayoutSize(Configuration newConfig) {
        ViewGroup.LayoutParams layoutParams = showLayout.getLayoutParams();

        if (1 == UiUtil.getScreenStatusByConfig(this, newConfig)) {
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.passport_show_width);
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.passport_show_heigth);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.passport_show_heigth);
        }
        // 背景图片
        WalletImageLoader.loadWithGlide(this, showLayout, IDCardCloudRes.getDriverShowBgUrl(),
                WalletGlideOptionsUtil.getRoundedCornersOptions(this, 24.0F));
        showLayout.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = shadowView.getLayoutParams();
        if (1 == UiUtil.getScreenStatusByConfig(this, newConfig)) {
            layoutParams1.width = getResources().getDimensionPixelOffset(R.dimen.passport_show_width);
        } else {
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        shadowView.setLayoutParams(layoutParams1);
    }

    /**
     * Users without a payment password are sent to a guide and this screen finishes. Otherwise
     * needVerify is set and, after the fingerprint data is refreshed, the payment password prompt
     * opens with fingerprint allowed.
     */
    private void verifyPasswordOrFingerprint() {
        LogC.infoWithFlag("IDCard:DriverShowActivity", "verifyPasswordOrFingerprints start", false);
        final String userId = AccountManager.getInstance().getAccountInfo().getUserId();
        // 现有支付逻辑判断有无支付密码
        if (PwdUtil.jumpToGuideIfNeeded(userId, this)) {
            finish();
        } else {
            needVerify = true;
            getUpdateFpServer().updateAllFinger(new OriginalMethodCallback() {

                @Override
                public void call() {
                    String str = "";
                    showVerifyPayPass(userId, str, true, true, 0);
                }

                // Cancelling only logs, and the layout stays invisible because only
                // onVerifySuccess shows it.
                @Override
                public void cancel() {
                    LogC.infoWithFlag("IDCard:DriverShowActivity", "verifyPasswordOrFingerprints mServer.updateAllFinger cancel", false);
                }
            });
        }
    }

    /**
     * First step of deletion. The dialog cannot be dismissed by back or outside touches, so the
     * user must pick cancel or delete. Without a network, delete returns with no toast and nothing
     * happens.
     */
    public final void showDeleteDialog() {
        HwDialogInterface deleteDialogs = WidgetBuilder.createDialog(this);
        deleteDialogs.setMessage(getString(R.string.id_passport_show_dialog_title));
        deleteDialogs.setCancelable(false);

        deleteDialogs.setNegativeButton(getString(R.string.eid_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancelProgress();
                    }
                });
        deleteDialogs.setPositiveButton(getString(R.string.passport_show_title_delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 无网络时不处理
                        if (!Util.isNetworkAvailable(getHostContext(DriverShowActivity.this))) {
                            return;
                        }
                        // 删除时检查权限
                        checkDeletePermission();
                    }
                });
        deleteDialogs.show();
        // The positive button's colour is set after show().
        deleteDialogs.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(getResources().getColor(R.color.wallet_functional_red));
    }

    /**
     * The static helpers below only forward to the instance members of the given activity and add
     * no checks of their own.
     */
    public static Context getHostContext(DriverShowActivity activity) {
        return activity.context;
    }

    public static void callCheckDeletePermission(DriverShowActivity activity) {
        activity.checkDeletePermission();
    }

    public static DriverDataBean getDriverData(DriverShowActivity activity) {
        return activity.driverData;
    }

    public static void callAddCalendarReminder(DriverShowActivity activity) {
        activity.addCalendarReminder();
    }

    public static void callDeleteCard(DriverShowActivity activity) {
        activity.deleteCard();
    }

    public static LocalHandler getLocalHandler(DriverShowActivity activity) {
        return activity.handler;
    }

    public static void callReportEvent(DriverShowActivity activity, String eventId, int eventNumber,
                                        String eventCode, String eventData) {
        activity.reportHiAnalytics(eventId, eventNumber, eventCode, eventData);
    }

    public static void callDispatchMessage(DriverShowActivity activity, Message message) {
        activity.dispatchMessage(message);
    }

    /**
     * Every click first needs a network and is dropped if another click under this tag came within
     * 500 ms. The detail and edit screens get the pass through the static DriverContant holder,
     * which must be set before they start.
     */
    @Override
    public void onClick(View view) {
        LogC.infoWithFlag("IDCard:DriverShowActivity", "onClick begin", false);
        if (!Util.isNetworkAvailable(context)) {
            SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
            return;
        }
        if (WalletDoubleClickUtil.isRepeatStringClickWithin("IDCard:DriverShowActivity", 500L)) {
            LogC.infoWithFlag("IDCard:DriverShowActivity", "preserveDriver : click twice", false);
            return;
        }
        int clickId = view.getId();
        if (clickId == R.id.show_ll) {
            DriverContant.setDriverDataInfo(mPassDataInfo);
            Intent detailIntent = new Intent(context, DriverDetailActivity.class);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startActivityPlain(this, detailIntent);
        } else if (clickId == R.id.edit) {
            DriverContant.setDriverDataInfo(mPassDataInfo);
            Intent editIntent = new Intent(context, DriverEditorActivity.class);
            SafeStartActivityUtil.startActivityPlain(this, editIntent);
        } else if (R.id.delete == clickId) {
            // 删除
            if (Util.isNetworkAvailable(context)) {
                showDeleteDialog();
            } else {
                SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
            }
        } else {
            LogC.infoWithFlag("IDCard:DriverShowActivity", "onClick click id wrong", false);
        }
    }

    /**
     * showLayout is null until initView runs, so a rotation before the card is built skips the
     * resize.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (showLayout != null) {
            updateLayoutSize(newConfig);
        }
        LogC.infoWithFlag("IDCard:DriverShowActivity", "onConfigurationChanged ", false);
    }

    /**
     * context, handler and driverShowLayout must be set before setDriverData, because that method
     * can call initView or queryCard, and both use them at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag("IDCard:DriverShowActivity", "onCreate", false);
        // The activity is registered before super.onCreate and removed in onDestroy.
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        // The secure window is applied before the content view is set.
        SecureKeyboardUtil.applySecureWindow(this);
        setContentView(R.layout.activity_driver_show);
        context = this;
        handler = new LocalHandler(this);
        driverShowLayout = findViewById(R.id.driver_show_layout);
        setTitle("");
        setDriverData(savedInstanceState);
        if (EidDetailUtil.isPendingFlag()) {
            LogC.infoWithFlag("IDCard:DriverShowActivity", "onCreate checkIsShowDialog", false);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.driver_add_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        ElectronicUploadAgreementUtil.getInstance().release();
    }

    /**
     * The add item continues only when the HiAI check passes. The OCR service is initialized with
     * this screen's handler, and the add screen is then opened with an explicit package.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.add == item.getItemId()) {
            if (HiaiUtils.checkHiaiAvailable(this,
                    getString(R.string.id_electronic_card_driver))) {
                Utils.initOcrService(this, handler);
                Intent intent = new Intent(this, DriverAddActivity.class);
                intent.setPackage(getPackageName());
                SafeStartActivityUtil.startActivityPlain(this, intent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clearing the handler drops pending view refreshes and delete results, so a delete that
     * finishes while paused shows no result dialog. If no certificate password has been entered,
     * leaving the foreground finishes the screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (!EidDetailUtil.hasEnteredCertificatePwd()) {
            finish();
        }
    }

    // 横竖屏切换或后台杀应用时调用
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("saveInstanceState_driver_show", PassUtil.toJson(driverData));
        outState.putBoolean("saveInstanceState_driver_show_pay", EidDetailUtil.hasEnteredCertificatePwd());
        if (mPassDataInfo != null) {
            outState.putString("saveInstanceState_driver_pass_id", mPassDataInfo.getOrganizationPassId());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Every failure finishes the screen; when verification was started here, a failType of -2 also
     * shows a toast first.
     */
    @Override
    public void onVerifyFail(int failType) {
        super.onVerifyFail(failType);
        // 支付验证未通过
        if (needVerify) {
            LogC.infoWithFlag("IDCard:DriverShowActivity", "check driver detail info fail", false);
            if (failType == -2) {
                SecureKeyboardUtil.showToast(this, getString(R.string.id_driver_detail_no_pay_password));
            }
            finish();
        } else {
            LogC.infoWithFlag("IDCard:DriverShowActivity", "check driver detail info fail", false);
            finish();
        }
    }

    @Override
    public void onVerifySuccess(int requestCode, String paPhraseData, String inputPin, String newFingerData) {
        super.onVerifySuccess(requestCode, paPhraseData, inputPin, newFingerData);
        driverShowLayout.setVisibility(View.VISIBLE);
        isVerifying = true;
        EidDetailUtil.setPassportPayVerifySuccess(true);
        if (needVerify) {
            LogC.infoWithFlag("IDCard:DriverShowActivity", "check driver detail info, type is " + requestCode, false);
        } else {
            LogC.infoWithFlag("IDCard:DriverShowActivity", "check driver detail info", false);
        }
    }

    /**
     * Holds the activity weakly, so pending messages do not keep a destroyed activity alive; a
     * message that arrives after the activity is collected is dropped.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<DriverShowActivity> activityRef;

        public LocalHandler(DriverShowActivity activity) {
            activityRef = new WeakReference<DriverShowActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DriverShowActivity context = activityRef.get();
            if (context != null) {
                callDispatchMessage(context, msg);
            }
        }
    }
}
