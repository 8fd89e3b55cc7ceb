/*
 * Shows one stored ID card pass, with its name, ID number and validity date, and offers entry
 * points to the detail, edit, original-photo, A4-composite-photo and delete flows. onCreate
 * prepares the handler and root view, then initIdCardData either takes the pass cached in
 * IDCardLicenseContant on a fresh start or rebuilds it from the saved-instance bundle. On a fresh
 * start the intent "flag" decides between rendering at once, after asking for the pay password
 * when none has been entered, and first querying the card list on a worker thread. The query,
 * delete and A4-support tasks report back through LocalHandler messages or runOnUiThread, so views
 * are touched on the main thread. Deletion runs as a chain: confirm dialog, permission check,
 * calendar reminder removal, then the delete task.
 */
package com.huawei.wallet.idcard.pass.ui;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.EidHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.logic.permissions.PermissionsManager;
import com.huawei.pay.server.payapi.impl.consumerinfo.OriginalMethodCallback;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwimageview.widget.HwImageView;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.competence.image.WalletGlideOptionsUtil;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.CalendarUtil;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.idcard.common.PwdUtil;
import com.huawei.wallet.idcard.common.TimeUtils;
import com.huawei.wallet.idcard.pass.bean.IDCardDataBean;
import com.huawei.wallet.idcard.pass.constant.IDCardLicenseContant;
import com.huawei.wallet.idcard.pass.logic.IDCardDeleteRunnable;
import com.huawei.wallet.idcard.pass.logic.IDCardQueryRunnable;
import com.huawei.wallet.idcard.pass.logic.QuerySupportedShowA4PhotoRunnable;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.ui.LicensePhotoActivity;
import com.huawei.wallet.license.view.CopyCardNumButton;
import com.huawei.wallet.license.view.CopyCardNumClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passport.pass.logic.CalendarPermCallBack;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class IDCardShowActivity extends IDBaseActivity implements View.OnClickListener {
    public static final String TAG = "IDCard:IDCardShowActivity";

    /**
     * Posted by the query callback once for each returned pass whose ID number matches the shown
     * card; handled by rebuilding the views.
     */
    public static final int MSG_INIT_VIEW = 500;

    /**
     * Posted by the delete callback; the handler replaces the loading dialog with a success dialog
     * whose dismissal finishes the activity.
     */
    public static final int MSG_DELETE_SUCCESS = 501;

    /**
     * Posted by the delete callback on failure; the handler shows a dialog with no dismiss
     * listener, so the activity stays open.
     */
    public static final int MSG_DELETE_FAIL = 502;

    /**
     * Handled by finishing the activity.
     */
    public static final int MSG_FINISH = 200;

    /**
     * Created in onCreate before any background task starts; onPause removes every message still
     * queued at that moment.
     */
    public LocalHandler mHandler;

    public Context mContext;

    /**
     * Display model, converted from mOCRPassDataInfo on a fresh start or parsed from saved JSON on
     * rebuild; stays null when no pass was cached, and initView then leaves the text fields empty.
     */
    public IDCardDataBean mIDCardDataBean;
    /**
     * Pass record that is handed to the detail, edit, photo and delete flows; on rebuild it is
     * recreated from the bean plus the saved organization pass id.
     */
    public OCRPassDataInfo mOCRPassDataInfo;

    /**
     * Built lazily by showDeleteDialog and reused on later calls; onDestroy dismisses it.
     */
    public HwDialogInterface mDialog;

    /**
     * Null until initView runs, which is why onConfigurationChanged checks it before calling
     * updateLayout.
     */
    public RelativeLayout mRlShowCard;

    public View mViewShadow;

    /**
     * Hidden while pay-password verification is pending and made visible again in onVerifySuccess.
     */
    public LinearLayout mLlRoot;

    // 是否正在验证支付密码
    public boolean isVerify = false;

    /**
     * Kept so that onDestroy can call unregisterCallback on the query started by queryIdCard.
     */
    public IDCardQueryRunnable mQueryRunnable;

    // 是否支持显示a4照片
    public boolean isSupportedA4 = false;

    // 支持a4显示入口
    public LinearLayout mlA4Photo;

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity
     * reachable; a message handled after the activity is collected is ignored.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<IDCardShowActivity> mOuterWeakReference;

        public LocalHandler(IDCardShowActivity outer) {
            this.mOuterWeakReference = new WeakReference<IDCardShowActivity>(outer);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IDCardShowActivity outer = mOuterWeakReference.get();
            if (outer != null) {
                outer.handleLocalMessage(msg);
            }
        }
    }

    private void applyPadding() {
        View view = findViewById(R.id.ll_idcard_show_layout);
        PaddingUtil.applyViewPadding(view, 0, 0, 0, 0);
    }

    /**
     * Single dispatch point for worker results; every case runs on the handler's thread, so
     * dialogs and views can be changed here directly.
     */
    private void handleLocalMessage(Message msg) {
        switch (msg.what) {
            case MSG_INIT_VIEW:
                initView();
                break;
            case MSG_DELETE_SUCCESS:
                dismissLoadingDialog();
                PictureProcessUtil.showOpenDialog(this,
                        getString(R.string.id_passport_detail_delete_success),
                        dialogEvent -> onDialogDismissed(dialogEvent));
                // Refreshes the shared electronic card list so other screens stop showing the
                // deleted card.
                ElectronicCardOperateManager.getInstance(this).refreshElectronicCardList();
                break;
            case MSG_DELETE_FAIL:
                dismissLoadingDialog();
                PictureProcessUtil.showOpenDialog(this,
                        getString(R.string.id_passport_detail_delete_fail), null);
                break;
            case MSG_FINISH:
                finish();
                break;
            default:
                break;
        }
    }

    // 根据横竖屏修改布局
    private void updateLayout(Configuration newConfig) {
        // 更改身份证框大小
        ViewGroup.LayoutParams lp = mRlShowCard.getLayoutParams();
        // Portrait uses the fixed passport_show_width dimension and landscape stretches to the
        // parent; the height is idcard_show_heigth in both cases. initView passes null here, while
        // onConfigurationChanged passes the new configuration.
        if (Configuration.ORIENTATION_PORTRAIT == UiUtil.getScreenStatusByConfig(IDCardShowActivity.this, newConfig)) {
            lp.width = getResources().getDimensionPixelOffset(
                    R.dimen.passport_show_width);
            lp.height = getResources().getDimensionPixelOffset(
                    R.dimen.idcard_show_heigth);
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = getResources().getDimensionPixelOffset(
                    R.dimen.idcard_show_heigth);
        }
        // Reloads the card background with 24 rounded corners each time the layout is updated.
        WalletImageLoader.loadWithGlide(this, mRlShowCard, IDCardCloudRes.getOcrIdcardNew1Url(),
                WalletGlideOptionsUtil.getRoundedCornersOptions(this, 24));
        mRlShowCard.setLayoutParams(lp);
        // 更改阴影宽度
        ViewGroup.LayoutParams shadowLp = mViewShadow.getLayoutParams();
        // Keeps the shadow width equal to the card width chosen above for the same orientation.
        if (Configuration.ORIENTATION_PORTRAIT
                == UiUtil.getScreenStatusByConfig(IDCardShowActivity.this, newConfig)) {
            shadowLp.width = getResources().getDimensionPixelOffset(R.dimen.passport_show_width);
        } else {
            shadowLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mViewShadow.setLayoutParams(shadowLp);
    }

    private void getIntentData() {
        LogC.infoWithFlag(TAG, "getIntentData begin", false);
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // Flags 1 and 2 render the cached data straight away; any other value, including the
        // default 0 when the extra is absent, goes through queryIdCard first.
        int flag = safeIntent.getIntExtra("flag", 0);
        //不是首次进入刷新界面
        if (1 == flag || 2 == flag) {
            // The root is hidden until verification succeeds, but initView still runs, so the
            // views are filled in behind the hidden root.
            if (!EidDetailUtil.hasEnteredCertificatePwd()) {
                mLlRoot.setVisibility(View.INVISIBLE);
                verifyPassword();
                LogC.infoWithFlag(TAG, "getIntentData verify first", false);
            }
            initView();
        } else {
            // 首次进入查询身份证卡信息
            queryIdCard();
        }
    }

    /**
     * Either hands over to the password guide and finishes, or marks isVerify and refreshes
     * fingerprint data before prompting; the prompt is shown only from the callback's call().
     */
    private void verifyPassword() {
        LogC.infoWithFlag(TAG, "verifyPasswordOrGuide start", false);
        final String userId = AccountManager.getInstance().getAccountInfo2().getUserId();

        if (PwdUtil.jumpToGuideIfNeeded(userId, this)) {
            finish();
            return;
        }

        // Read by the onVerifySuccess and onVerifyFail overrides to decide which log and toast to
        // use.
        isVerify = true;
        OriginalMethodCallback callback = new OriginalMethodCallback() {
            @Override
            public void call() {
                showVerifyPayPass(userId, "", true, true, 0);
            }

            @Override
            public void cancel() {
                // Cancelling the fingerprint refresh only logs, so no prompt is shown and the root
                // stays hidden.
                LogC.infoWithFlag(TAG,
                        "verifyPasswordOrGuide mServer.updateAllFinger cancel", false);
            }
        };
        getUpdateFpServer().updateAllFinger(callback);
    }

    /**
     * May run more than once, from MSG_INIT_VIEW, from getIntentData and on rebuild; each run
     * rebinds the listeners, resizes the card and starts another A4-support query.
     */
    private void initView() {

        mRlShowCard = findViewById(R.id.rl_show_card);
        ImageView logoImage = findViewById(R.id.iv_idcard_logo);
        TextView titleTextView = findViewById(R.id.tv_idcard_title);
        TextView idNumberTextView = findViewById(R.id.tv_idcard_text);
        TextView nameTextView = findViewById(R.id.tv_idcard_name);
        TextView validDateTextView = findViewById(R.id.tv_valid_content);
        mlA4Photo = findViewById(R.id.a4_photo);

        logoImage.setBackgroundResource(R.drawable.ic_ocr_idcard_logo);
        titleTextView.setText(R.string.hwpay_cardinfo_id_card_id);
        TextView serviceView = findViewById(R.id.tv_more_services);
        serviceView.setTextColor(getResources().getColor(ResourceUtil.getColorId(this, "text_color_tertiary")));
        if (mIDCardDataBean != null) {
            idNumberTextView.setText(mIDCardDataBean.getIdNumberValue());
            nameTextView.setText(mIDCardDataBean.getNameValue());
            String validDate = mIDCardDataBean.getValidDateValue();
            // A long-term period is stored as the localized label itself, so it is compared
            // against that label and shown unchanged; any other value is formatted by
            // TimeUtils.formatValidDate.
            if (getString(R.string.id_ocr_valid_period_long_term).equals(validDate)) {
                validDateTextView.setText(getString(R.string.id_ocr_valid_period_long_term));
            } else {
                String showDate = TimeUtils.formatValidDate(validDate);
                validDateTextView.setText(showDate);
            }
            CopyCardNumButton btnCopy = findViewById(R.id.copy_btn);
            btnCopy.setType(2);
            btnCopy.setOnClickListener(
                    new CopyCardNumClickListener(this, mIDCardDataBean.getIdNumberValue()));
            EidHiAnalyticsUtil.reportSceneEvent("IDCard_063001", 0,
                    "idCard show success", null);
        } else {
            LogC.errorWithFlagRaw(TAG, "initView idcard data bean is null", false);
            EidHiAnalyticsUtil.reportSceneEvent("IDCard_063001", -1,
                    "idCard show fail, idcard data bean is null", null);
        }

        // Runs on a worker thread; its result reaches onQuerySupportA4Show, which shows or hides
        // mlA4Photo.
        querySupportA4Show();
        mRlShowCard.setOnClickListener(this);
        HwImageView mIvEdit = findViewById(R.id.idcard_edit_btn);
        HwImageView mlSeePhoto = findViewById(R.id.idcard_see_photo);
        mIvEdit.setOnClickListener(this);
        mlSeePhoto.setOnClickListener(this);
        mlA4Photo.setOnClickListener(this);
        HwImageView mIvDelete = findViewById(R.id.delete);
        mIvDelete.setOnClickListener(this);
        mViewShadow = findViewById(R.id.view_shadow);
        // Computes the card width from the screen width minus margins and safe-side insets.
        resizeCardLayout();
        applyPadding();

        // Runs after resizeCardLayout, so the orientation-based card width set here is the one
        // applied last.
        updateLayout(null);
        // 无障碍读屏时将各操作入口按按钮读取
        LinearLayout layoutEdit = findViewById(R.id.edit);
        LinearLayout layoutSeePhoto = findViewById(R.id.ll_see_photo);
        LinearLayout layoutDelete = findViewById(R.id.ll_delete);
        // Makes screen readers announce each action container as a clickable button instead of a
        // plain layout.
        setButtonAccessibility(layoutEdit);
        setButtonAccessibility(mlA4Photo);
        setButtonAccessibility(layoutSeePhoto);
        setButtonAccessibility(layoutDelete);
    }

    /**
     * Last step of the delete chain; the callbacks only record analytics and post messages, so all
     * UI work happens afterwards in handleLocalMessage.
     */
    public final void deleteIdCard() {
        showLoadingDialog(getString(R.string.id_passport_delete_progress));

        ThreadPoolFactory.executeByType(10010, TAG,
                "deleteIdCard", new IDCardDeleteRunnable(mContext, mOCRPassDataInfo, new OCRCallBack() {
                    @Override
                    public void success() {
                        LogC.infoWithFlag(TAG,
                                "deleteIdCard delete card success", false);
                        // Result code 0 marks a successful delete in the BI record, and the fail
                        // path uses 1.
                        ElectronicCardBIData data = new ElectronicCardBIData(System.currentTimeMillis());
                        data.setCardType("OCR_idcard_delete");
                        data.setSerialNumber("OCR idcard delete success");
                        data.setResultCode(0);
                        ElectronicCardHiAnalyticsUtil.reportPassportRequestSimple(mContext, data);
                        mHandler.sendEmptyMessage(MSG_DELETE_SUCCESS);
                        EidHiAnalyticsUtil.reportSceneEvent("IDCard_066001", 0,
                                "deleteIdCard delete success", "0");
                    }

                    @Override
                    public void fail(String errorInfo) {
                        LogC.errorWithFlagRaw(TAG,
                                "deleteIdCard deleteCard failed!", false);
                        ElectronicCardBIData data = new ElectronicCardBIData(System.currentTimeMillis());
                        data.setCardType("OCR_idcard_delete");
                        data.setSerialNumber("OCR idcard delete failed, error info:" + errorInfo);
                        data.setResultCode(1);
                        ElectronicCardHiAnalyticsUtil.reportPassportRequestSimple(mContext, data);
                        mHandler.sendEmptyMessage(MSG_DELETE_FAIL);
                        EidHiAnalyticsUtil.reportSceneEvent("IDCard_066001", -1,
                                "deleteIdCard delete idcard failed, errorInfo:" + errorInfo, null);
                    }

                    @Override
                    public void querySuccess(List<OCRPassDataInfo> list) {
                    }
                }));
    }

    /**
     * Runs before the delete. With calendar permission it removes the validity reminder event and
     * then deletes the card; without permission it skips the reminder and deletes anyway, so the
     * card is deleted in both cases.
     */
    public final void addToCalendar() {
        CalendarUtil.ensureCalendarPermission(this, new CalendarPermCallBack() {
            @Override
            public void fail() {
                LogC.infoWithFlag(TAG, "deleteIdCardCard get calendar permission fail", false);
                deleteIdCard();
            }

            @Override
            public void success() {
                LogC.infoWithFlag(TAG, "deleteIdCardCard get calendar permission success", false);

                Map<String, String> calendarMap = new HashMap<>();
                // The title is built from the last four characters of the ID number and the card
                // name, and it is the key passed to deleteCalendar. mIDCardDataBean must be
                // non-null here, because it is dereferenced without a check.
                calendarMap.put("calendarTitle",
                        String.format(Locale.ROOT,
                                getString(R.string.id_idcard_license_reminder_title_global),
                                CalendarUtil.getLastFourChars(mIDCardDataBean.getIdNumberValue()),
                                getString(R.string.hwpay_cardinfo_id_card_id)));

                CalendarUtil.deleteCalendar(IDCardShowActivity.this, calendarMap);

                deleteIdCard();
            }
        });
    }

    /**
     * Second step of the delete chain: only a granted result continues to addToCalendar, and a
     * denial only logs, so nothing is deleted.
     */
    public final void checkDeletePermission() {
        PermissionsManager.PermissionsResultsCallbackEx permissionCallBack =
                new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.infoWithFlag(TAG, "deleteIdCardCheckPermision sucess", false);
                addToCalendar();
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.infoWithFlag(TAG, "deleteIdCardCheckPermision fail", false);
            }
        };

        PermissionsManager.getInstance().checkPermissions(permissionCallBack, null);
    }

    /**
     * A null bundle means a fresh start, which reads the pass from the static cache. A non-null
     * bundle means a rebuild, which is allowed only when the pay password had been entered at save
     * time.
     */
    public final void initIdCardData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            LogC.infoWithFlag(TAG, "initIdCardData idcard show first", false);
            mOCRPassDataInfo = IDCardLicenseContant.getPassDataInfo();
            if (mOCRPassDataInfo != null) {
                mIDCardDataBean = PassDataExchangeUtil.toIdCardDataBean(mOCRPassDataInfo);
            } else {
                LogC.errorWithFlagRaw(TAG, "initIdCardData idcard data bean is null", false);
            }

            getIntentData();
        } else {
            // The saved verification flag defaults to false, so a bundle without it also finishes
            // the activity.
            boolean isPayVerified = savedInstanceState.getBoolean("saveInstanceState_idcard_show_pay", false);
            LogC.infoWithFlag(TAG, "initIdCardData idcard show rebuild isVerify : " + isPayVerified, false);

            if (!isPayVerified) {
                finish();
                return;
            } else {
                // Defaults to an empty id because onSaveInstanceState writes this key only when
                // mOCRPassDataInfo was non-null.
                String passId = savedInstanceState.getString("saveInstanceState_idcard_show_pass_id", "");
                //横竖转换重建页面获取身份证数据
                String jsonData = savedInstanceState.getString("saveInstanceState_idcard_show");
                // TextUtils.isEmpty covers both a missing and an empty JSON string, and either
                // case finishes the activity.
                if (!TextUtils.isEmpty(jsonData)) {
                    mIDCardDataBean = PassUtil.jsonToObject(jsonData, IDCardDataBean.class);
                    initView();
                    // Runs after initView, which reads only mIDCardDataBean, so building the pass
                    // record later does not affect what is shown.
                    mOCRPassDataInfo = DealPassUtil.rebuildIdCardDataInfo(mIDCardDataBean,
                            getString(R.string.hwpay_cardinfo_id_card_id));
                    mOCRPassDataInfo.setOrganizationPassId(passId);
                } else {
                    LogC.errorWithFlagRaw(TAG,
                            "initIdCardData idcard show data not instanceof IDCardDataBean", false);
                    finish();
                    return;
                }

            }
        }
        // Skipped when a fresh start found no cached pass, which leaves mOCRPassDataInfo null.
        if (mOCRPassDataInfo != null) {
            updateOperationTime(mOCRPassDataInfo.getPassTypeIdentifier(), mOCRPassDataInfo.getOrganizationPassId());
        }
    }

    /**
     * Attached to the delete-success dialog, so closing it leaves the screen of the deleted card.
     */
    public final void onDialogDismissed(SecureKeyboardUtil.DialogEvent dialogEvent) {
        finish();
    }

    public final void jumpAddActivity(Intent intent, Object object) {
        // An Integer 0 from loadDynamicFeature opens the add screen by class name with flag 7; any
        // other result, including null or a non-Integer, shows the load-failed notice.
        if (object instanceof Integer && ((Integer) object).intValue() == 0) {
            intent.setClassName(this, "com.huawei.wallet.df.idcard.pass.ui.IDCardAddActivity");
            intent.putExtra("flag", 7);
            SafeStartActivityUtil.startActivityPlain(this, intent);
        } else {
            BundleDFManager.getInstance().showLoadFailed(TAG, "jumpAddActivity IDCARD_PASS_GROUP");
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden entry takes no space. This must run on the UI thread
     * and after initView has assigned mlA4Photo.
     */
    public final void updateA4PhotoVisibility() {
        if (isSupportedA4) {
            //显示入口
            mlA4Photo.setVisibility(View.VISIBLE);
        } else {
            //隐藏入口
            mlA4Photo.setVisibility(View.GONE);
        }
    }

    // 根据查询结果更新A4照片入口
    public final void onQuerySupportA4Show(boolean support) {
        LogC.infoWithFlag(TAG, "querySupportA4Show support = " + support, false);
        // Also stored for jumpIdCardPhoto to forward; the view update goes through runOnUiThread,
        // so this callback may arrive on any thread.
        isSupportedA4 = support;
        runOnUiThread(() -> updateA4PhotoVisibility());
    }

    @HAInstrumented
    public final void onDeleteConfirm(DialogInterface dialog, int which) {
        // Without a network the click is only recorded for analytics and the delete chain does not
        // start.
        if (!Util.isNetworkAvailable(mContext)) {
            ViewClickInstrumentation.clickOnDialog(dialog, which);
            return;
        }

        checkDeletePermission();
        ViewClickInstrumentation.clickOnDialog(dialog, which);
    }

    /**
     * Queries every pass of the ID card type and matches them by ID number against the bean
     * already shown; only a match triggers a view refresh.
     */
    public final void queryIdCard() {
        final OCRPassDataInfo queryInfo = new OCRPassDataInfo();
        queryInfo.setPassTypeIdentifier("hwpass.license.idcard");

        mQueryRunnable = new IDCardQueryRunnable(this, queryInfo,
                new OCRCallBack() {
                    @Override
                    public void querySuccess(List<OCRPassDataInfo> list) {
                        LogC.infoWithFlag(TAG, "queryIdCard getPassData success",
                                false);
                        // A null or empty list is treated as a first add: it is reported as
                        // success, but no view refresh is posted.
                        if (list != null && list.size() > 0) {
                            for (OCRPassDataInfo data : list) {
                                IDCardDataBean cache = PassDataExchangeUtil.toIdCardDataBean(data);
                                String idCardId = cache.getIdNumberValue();
                                // For example, if the bean's number is A and the list holds passes
                                // with numbers A and B, only the A pass copies its organization id
                                // into queryInfo and posts MSG_INIT_VIEW; two passes with number A
                                // would post it twice. The id goes to queryInfo, not to
                                // mOCRPassDataInfo.
                                if (mIDCardDataBean != null && !TextUtils.isEmpty(idCardId)
                                        && idCardId.equals(mIDCardDataBean.getIdNumberValue())) {
                                    String orgId = data.getOrganizationPassId();
                                    queryInfo.setOrganizationPassId(orgId);
                                    mHandler.sendEmptyMessage(MSG_INIT_VIEW);
                                    EidHiAnalyticsUtil.reportSceneEvent("IDCard_063001", 0,
                                            "queryIdCard show query success", "0");
                                } else {
                                    LogC.infoWithFlag(TAG,
                                            "queryIdCard query other passid", false);
                                }
                            }
                        } else {
                            LogC.infoWithFlag(TAG, "queryIdCard first add", false);
                            EidHiAnalyticsUtil.reportSceneEvent("IDCard_063001", 0,
                                    "queryIdCard show query first add", "0");
                        }
                    }

                    @Override
                    public void success() {
                        LogC.infoWithFlag(TAG, "queryIdCard success", false);
                    }

                    @Override
                    public void fail(String s) {
                        // A failed query leaves the views unbound, apart from the data filled in
                        // by any earlier initView.
                        LogC.errorWithFlagRaw(TAG,
                                "queryIdCard : passList is empty", false);
                        EidHiAnalyticsUtil.reportSceneEvent("IDCard_063001", -1,
                                "queryIdCard show query idcard fail " + s, null);
                    }
                });
        ThreadPoolFactory.executeByType(10010, TAG,
                "queryIdCard", mQueryRunnable);
    }

    /**
     * The result is delivered through onQuerySupportA4Show, which switches to the UI thread
     * itself.
     */
    public final void querySupportA4Show() {
        ThreadPoolFactory.executeByType(10010, TAG,
                "querySupportA4Show", new QuerySupportedShowA4PhotoRunnable(this, support -> onQuerySupportA4Show(support)));
    }

    public final void resizeCardLayout() {
        RelativeLayout llLicenseCard = findViewById(R.id.rl_show_card);
        int cardMarginSize = (int) getResources().getDimension(R.dimen.margin_l);
        // The margin is applied on both sides, as are the safe-side insets. For example, a 1080 px
        // screen with a 24 px margin and a 0 px safe distance gives 1080 - 48 - 0 = 1032 px.
        int margin = cardMarginSize * 2;
        int width = ScreenUtil.getScreenWidth(this);
        // 适配左右边界
        int phoneWidth = width - margin - (UiUtil.getSafeSideDistance() * 2);
        ViewGroup.LayoutParams lp = llLicenseCard.getLayoutParams();
        lp.width = phoneWidth;

        llLicenseCard.setLayoutParams(lp);
    }

    /**
     * The pass is cached in IDCardLicenseContant before LicensePhotoActivity starts. isComposite
     * picks the A4 composite view over the original photo, and the current A4 support flag goes
     * along with it.
     */
    public final void jumpIdCardPhoto(boolean isComposite) {
        // 缓存当前证件数据
        IDCardLicenseContant.setPassDataInfo(mOCRPassDataInfo);
        Intent licenseInfoIntent = new Intent(mContext, LicensePhotoActivity.class);
        licenseInfoIntent.putExtra("typeFlag", "license_idcard");
        licenseInfoIntent.putExtra("compositeFlag", isComposite);
        licenseInfoIntent.putExtra("is_show_a4photo_key", isSupportedA4);

        SafeStartActivityUtil.startContextActivity(mContext, licenseInfoIntent);
        LogC.infoWithFlag(TAG, "setJumpIdCardPhoto isComposite = " + isComposite, false);
    }

    /**
     * 设置控件属性
     *
     * @param view 控件属性View
     */
    public final void setButtonAccessibility(View view) {
        AccessibilityDelegateCompat r = new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
                info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
            }
        };
        ViewCompat.setAccessibilityDelegate(view, r);
    }

    /**
     * The dialog object is reused, but its message and both listeners are set again on every call.
     * It is not cancelable, so only its buttons close it.
     */
    public final void showDeleteDialog() {
        if (mDialog == null) {
            mDialog = WidgetBuilder.createDialog(this);
        }
        mDialog.setMessage(getString(R.string.id_passport_show_dialog_title));
        mDialog.setCancelable(false);
        DialogInterface.OnClickListener onDeleteCancel = new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                cancelProgress();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        };
        mDialog.setNegativeButton(getString(R.string.eid_cancel), onDeleteCancel);
        mDialog.setPositiveButton(getString(R.string.passport_show_title_delete), (dialog, which) -> onDeleteConfirm(dialog, which));
        // The positive button is colored with the functional red color after it is set, marking
        // delete as destructive.
        mDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                getResources().getColor(R.color.wallet_functional_red));
        mDialog.show();
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // The debounce key is TAG rather than the view, so any two clicks on this screen within
        // 500 ms count as a repeat, even on different views.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 500L)) {
            LogC.infoWithFlag(TAG, "onClick click twice", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        if (!Util.isNetworkAvailable(mContext)) {
            LogC.errorWithFlagRaw(TAG, "onClick no network", false);
            SecureKeyboardUtil.showToast(IDCardShowActivity.this, getString(R.string.eid_no_network));
            ViewClickInstrumentation.clickOnView(view);
            return;
        }

        Intent intent;
        // Stays empty for the card tap, unknown ids and the delete branch without a network, and
        // the click is reported with that empty value.
        String clickType = "";
        int id = view.getId();
        if (id == R.id.rl_show_card) {
            // 进入身份证详情页
            // 缓存当前证件数据
            IDCardLicenseContant.setPassDataInfo(mOCRPassDataInfo);
            intent = new Intent(mContext, IDCardDetailActivity.class);
            // SINGLE_TOP keeps a repeated tap from stacking a second detail screen on top of an
            // existing one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            SafeStartActivityUtil.startContextActivity(mContext, intent);
        } else if (id == R.id.idcard_edit_btn) {
            //进入证件编辑页面相关处理
            //缓存当前证件数据
            IDCardLicenseContant.setPassDataInfo(mOCRPassDataInfo);
            intent = new Intent(mContext, IDCardEditorActivity.class);
            intent.putExtra("flag", 8);
            SafeStartActivityUtil.startContextActivity(mContext, intent);
            clickType = "edit";
        } else if (id == R.id.idcard_see_photo) {
            // 查看原始图片
            LogC.infoWithFlag(TAG, "onClick tv_license_photo", false);
            jumpIdCardPhoto(false);
            clickType = "seePhoto";
        } else if (id == R.id.a4_photo) {
            // 查看A4效果图片
            LogC.infoWithFlag(TAG, "onClick rl_idcard_composite_enter_layout", false);
            jumpIdCardPhoto(true);
            clickType = "a4Photo";
        } else if (R.id.delete == id) {
            if (Util.isNetworkAvailable(mContext)) {
                showDeleteDialog();
                clickType = "delete";
            } else {
                SecureKeyboardUtil.showToast(IDCardShowActivity.this, getString(R.string.eid_no_network));
            }
        } else {
            LogC.infoWithFlag(TAG, "onClick wrong", false);
        }
        // Every click that passes the debounce and network guards is reported, whatever branch it
        // took.
        LinkedHashMap<String, String> mapValue = new LinkedHashMap<>();
        NfcHianalyticsUtil.fillCommonFields(this, mapValue);
        mapValue.put("functionType", clickType);
        ReportUtil.newBuilder("OCR_idcard_show_click").addParams(mapValue).report();
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A configuration change before initView has run has no views to resize.
        if (mRlShowCard != null) {
            updateLayout(newConfig);
        }
        LogC.infoWithFlag(TAG, "onConfigurationChanged ", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.infoWithFlag(TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.applySecureWindow(this);
        setContentView(R.layout.activity_id_card_show);
        mContext = this;
        setTitle("");
        mHandler = new LocalHandler(this);
        mLlRoot = findViewById(R.id.ll_idcard_show_layout);
        initIdCardData(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu holds the add action handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.idcard_add_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // The loading dialog is dismissed first, so a delete still in progress does not leave it
        // attached to a destroyed window.
        dismissLoadingDialog();
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        if (mDialog != null) {
            mDialog.dismiss();
        }
        if (mQueryRunnable != null) {
            mQueryRunnable.unregisterCallback();
        }
    }

    @HAInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add screen lives in the "DFBusiness" dynamic feature, so the feature is loaded first
        // and jumpAddActivity acts on the load result.
        if (R.id.add == item.getItemId()) {
            final Intent intent = new Intent();
            BundleDFManager.getInstance().loadDynamicFeature(this, "DFBusiness", object ->
                    jumpAddActivity(intent, object));
        }
        boolean bool = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return bool;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null) {
            // Messages still queued are dropped here, so a query or delete result posted just
            // before the pause is never handled.
            mHandler.removeCallbacksAndMessages(null);
        }

        // Closes the screen when it leaves the foreground without a pay password having been
        // entered.
        if (!EidDetailUtil.hasEnteredCertificatePwd()) {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys must match the ones read back in initIdCardData, which finishes the activity
        // when the JSON or the verification flag is missing.
        outState.putString("saveInstanceState_idcard_show", PassUtil.toJson(mIDCardDataBean));
        outState.putBoolean("saveInstanceState_idcard_show_pay",
                EidDetailUtil.hasEnteredCertificatePwd());
        if (mOCRPassDataInfo != null) {
            outState.putString("saveInstanceState_idcard_show_pass_id",
                    mOCRPassDataInfo.getOrganizationPassId());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onVerifyFail(int failType) {
        super.onVerifyFail(failType);

        // Both branches finish the activity; only a failure during this screen's own verification
        // with failType -2 also shows the no-pay-password toast.
        if (isVerify) {
            LogC.infoWithFlag(TAG, "onPayPassVerifyFail check idcard detail info fail", false);
            if (failType == -2) {
                SecureKeyboardUtil.showToast(IDCardShowActivity.this,
                        getString(R.string.id_idcard_license_detail_no_pay_password_global));
            }
            finish();
        } else {
            LogC.infoWithFlag(TAG, "onPayPassVerifyFail check idcard detail info fail", false);
            finish();
        }
    }

    @Override
    public void onVerifySuccess(int authType, String keyStoreAlarias, String keyId, String keyBytes) {
        super.onVerifySuccess(authType, keyStoreAlarias, keyId, keyBytes);
        // 鉴权成功显示屏幕
        mLlRoot.setVisibility(View.VISIBLE);

        isVerifying = true;
        // Records the successful verification through EidDetailUtil.
        EidDetailUtil.setPassportPayVerifySuccess(true);
        if (isVerify) {
            LogC.infoWithFlag(TAG,
                    "onPayPassVerifySuccess check idcard detail info, type is " + authType, false);
        } else {
            LogC.infoWithFlag(TAG, "onPayPassVerifySuccess check idcard detail info", false);
        }
    }

}
