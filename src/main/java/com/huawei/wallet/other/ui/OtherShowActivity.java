/*
 * Shows one stored "other" license card: it fills a card view with the license name, ID number and
 * holder name, and offers copy, detail, edit, photo and delete actions, after payment-password
 * verification when that is still needed. On first launch the card data comes from the static
 * holder in OtherLicenseContant; on recreation it comes from the saved-instance bundle. When the
 * launch flag is neither 1 nor 2, the stored passes are queried through a thread pool to find this
 * card's pass id. Query and delete callbacks report back by posting to LocalHandler, which turns
 * each message into view setup or a delete-result dialog. Whether EidDetailUtil records an entered
 * password decides whether the screen may survive a pause or a recreation.
 */
package com.huawei.wallet.other.ui;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.ElectronicCardHiAnalyticsUtil;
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
import com.huawei.wallet.eidcard.util.EidDetailUtil;
import com.huawei.wallet.electroniccard.ElectronicCardOperateManager;
import com.huawei.wallet.electroniccard.model.ElectronicCardBIData;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.DealPassUtil;
import com.huawei.wallet.idcard.common.IDCardCloudRes;
import com.huawei.wallet.idcard.common.PwdUtil;
import com.huawei.wallet.idcard.ui.IDBaseActivity;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.idcard.util.PassDataExchangeUtil;
import com.huawei.wallet.license.ui.LicensePhotoActivity;
import com.huawei.wallet.license.view.CopyCardNumButton;
import com.huawei.wallet.license.view.CopyCardNumClickListener;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.other.constant.OtherLicenseContant;
import com.huawei.wallet.other.logic.OtherDeleteRunnable;
import com.huawei.wallet.other.logic.OtherQueryRunnable;
import com.huawei.wallet.other.model.OtherDataBean;
import com.huawei.wallet.other.util.OtherReportUtils;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passport.pass.logic.OCRCallBack;
import com.huawei.wallet.passport.pass.model.OCRPassDataInfo;
import com.huawei.wallet.passport.pass.util.PictureProcessUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.SecureKeyboardUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class OtherShowActivity extends IDBaseActivity implements View.OnClickListener {

    /**
     * 存储界面的tag
     */
    public static final String TAG = "IDCard:OtherShowActivity";

    /**
     * Width-to-height ratio used by adjustCardSize. For example, a width of 960 px gives a height
     * of 600 px.
     */
    public static final float CARD_ASPECT_RATIO = 1.6f;

    /**
     * Message codes posted to handler by the query and delete callbacks; dispatchMessage maps each
     * code to its UI step.
     */
    public static final int MSG_INIT_VIEW = 300;

    public static final int MSG_DELETE_SUCCESS = 301;

    public static final int MSG_DELETE_FAIL = 302;

    /**
     * Created by showProgressDialog and set back to null by dismissProgressDialog, so every new
     * progress run builds a fresh dialog.
     */
    public HwProgressDialogInterface progressDialog;

    //删除时使用的卡数据
    public OCRPassDataInfo passDataInfo;

    /**
     * Root layout. getIntentData makes it INVISIBLE while verification is pending, and
     * onVerifySuccess makes it visible again.
     */
    public View contentLayout;

    /**
     * Assigned in initView. updateLayoutForConfiguration dereferences it, so initView must have
     * run before any configuration change is handled.
     */
    public RelativeLayout cardLayout;

    /**
     * Set to this in onCreate before initData, because the click handlers and the delete runnable
     * use it.
     */
    public Context context;

    /**
     * Set to true only in verifyPasswordOrGuide after the guide check passes. The verify callbacks
     * read it to choose a log line and, on failure, whether to show the no-password toast.
     */
    public boolean verifyRequired = false;

    /**
     * The card shown on screen. It is converted from the static pass data, parsed from saved JSON,
     * or stays null, in which case the text views stay empty and a failed show is reported.
     */
    public OtherDataBean otherData;

    /**
     * Delete confirmation dialog. It is created once, and its message and buttons are set again
     * each time it is shown.
     */
    public HwDialogInterface dialog;

    /**
     * Created in onCreate before initData, because initData can start a query whose callback posts
     * to it.
     */
    public LocalHandler handler;

    /**
     * Kept so that onDestroy can ask a pending query to stop.
     */
    public OtherQueryRunnable queryRunnable;

    /**
     * Shadow under the card. It is found in initView and resized together with the card in
     * updateLayoutForConfiguration.
     */
    public View shadowView;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates it. Here
     * that is onCreate, so messages are handled on the main thread. Only a weak reference to the
     * activity is held, so queued messages do not keep a destroyed activity alive.
     */
    public static class LocalHandler extends Handler {
        public final WeakReference<OtherShowActivity> activityRef;

        public LocalHandler(OtherShowActivity activity) {
            this.activityRef = new WeakReference<OtherShowActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The activity may already have been collected; in that case the message is dropped
            // silently.
            final OtherShowActivity activity = activityRef.get();
            if (activity != null) {
                activity.dispatchMessage(msg);
            }
        }
    }

    /**
     * Runs the UI step for each handler message. On delete success, the progress dialog is closed,
     * a dialog is shown whose confirmation closes the screen, and the card list is refreshed. On
     * delete failure, only an information dialog is shown and the screen stays open. Unknown codes
     * are ignored.
     */
    private void dispatchMessage(Message message) {
        switch (message.what) {
            case MSG_INIT_VIEW:
                initView();
                break;
            case MSG_DELETE_SUCCESS:
                // 提示删除成功
                dismissProgressDialog();
                PictureProcessUtil.showOpenDialog(this, getString(R.string.id_passport_detail_delete_success), this::onDeleteSuccessConfirmed);
                LogC.i(TAG, "DELETE_OTHER_SUCCESS !", false);
                // 刷新卡列表
                ElectronicCardOperateManager.getInstance(this).refreshElectronicCardList();
                break;
            case MSG_DELETE_FAIL:
                //提示删除失败
                dismissProgressDialog();
                PictureProcessUtil.showOpenDialog(this, getString(R.string.id_passport_detail_delete_fail), null);
                break;
            default:
                break;
        }
    }

    /**
     * Any event from the success dialog closes the screen, because the card shown no longer
     * exists.
     */
    private void onDeleteSuccessConfirmed(SecureKeyboardUtil.DialogEvent event) {
        finish();
    }

    /**
     * Shows the content that getIntentData hid, and records in EidDetailUtil that the password was
     * entered. onPause and onSaveInstanceState rely on that record to keep the screen open.
     */
    @Override
    public void onVerifySuccess(int i, String s, String payAuthToken, String s1) {
        super.onVerifySuccess(i, s, payAuthToken, s1);
        contentLayout.setVisibility(View.VISIBLE);
        isVerifying = true;
        EidDetailUtil.setPassportPayVerifySuccess(true);
        if (verifyRequired) {
            LogC.i(TAG, "check other detail info, type is " + i, false);
        } else {
            LogC.i(TAG, "check other detail info", false);
        }
    }

    /**
     * Every failure closes the screen. Code -2 additionally shows the no-pay-password toast, but
     * only when verifyRequired is set.
     */
    @Override
    public void onVerifyFail(int i) {
        super.onVerifyFail(i);
        if (verifyRequired) {
            LogC.i(TAG, "check other detail info fail", false);
            if (i == -2) {
                SecureKeyboardUtil.showToast(this, getString(R.string.id_other_license_detail_no_pay_password));
            }
            finish();
        } else {
            LogC.i(TAG, "check other detail info fail", false);
            finish();
        }
    }

    /**
     * If PwdUtil reports that it opened a guide, the screen closes. Otherwise the fingerprint data
     * is upgraded first, and the payment-password prompt opens only from call(). A cancel only
     * logs, leaving contentLayout invisible.
     */
    private void verifyPasswordOrGuide() {
        LogC.i(TAG, "verifyPasswordOrGuide start", false);
        final String userId = AccountManager.getInstance().getAccountInfo2().getUserId();
        if (PwdUtil.jumpToGuideIfNeeded(userId, this)) {
            finish();
        } else {
            verifyRequired = true;
            //升级指纹数据，成功后弹出验证界面
            getUpdateFpServer().updateAllFinger(new OriginalMethodCallback() {
                @Override
                public void call() {
                    showVerifyPayPass(userId, "", true, true, 0);
                }

                @Override
                public void cancel() {
                    LogC.i(TAG, "verifyPasswordOrGuide mServer.updateAllFinger cancel", false);
                }
            });
        }
    }


    private void getIntentData() {
        LogC.i(TAG, "getIntentData begin", false);
        // A missing "flag" extra reads as 0, which takes the query path.
        int flag = new SafeIntent(getIntent()).getIntExtra("flag", 0);
        // Flags 1 and 2 already carry the card's pass id in the static data, so no query is made.
        // Any other flag needs queryOtherCard to look it up.
        if (flag == 1 || flag == 2) {
            if (!EidDetailUtil.hasEnteredCertificatePwd()) {
                contentLayout.setVisibility(View.INVISIBLE);
                verifyPasswordOrGuide();
                LogC.i(TAG, "getIntentData verify first", false);
            }
            // initView runs at once, even while verification is pending, so the card is already
            // filled behind the hidden layout when verification succeeds.
            initView();
        } else {
            queryOtherCard();
        }

    }

    /**
     * Loads card data either from the static holder on first launch or from the bundle on
     * recreation. Afterwards it records an operation time for the pass whenever passDataInfo is
     * set.
     */
    private void initData(Bundle savedInstanceState) {
        if (null == savedInstanceState) {
            LogC.i(TAG, "initData other show first", false);
            // The static holder is filled by the screen that launched this one. A null value
            // leaves otherData null, and initView then reports a failed show.
            passDataInfo = OtherLicenseContant.getPassDataInfo();
            if (null != passDataInfo) {
                otherData = PassDataExchangeUtil.toOtherDataBean(passDataInfo);
            } else {
                LogC.e(TAG, "initData other data bean is null", false);
            }
            getIntentData();
        } else {
            // If the password had not been entered before the process or activity was recreated,
            // the screen closes instead of restoring the card.
            boolean isVerify = savedInstanceState.getBoolean("saveInstanceState_other_show_pay", false);
            LogC.i(TAG, "initData other show rebuild isVerify : " + isVerify, false);
            if (!isVerify) {
                finish();
                return;
            }
            // 重建
            String passId = savedInstanceState.getString("saveInstanceState_other_show_pass_id", "");
            // JSON written by onSaveInstanceState. If it is empty there is nothing to restore, so
            // the screen closes.
            String other = savedInstanceState.getString("saveInstanceState_other_show");
            if (!TextUtils.isEmpty(other)) {
                otherData = PassUtil.jsonToObject(other, OtherDataBean.class);
                initView();
                // passDataInfo is rebuilt from the bean with the title string. The pass id is
                // saved under its own key and is set back separately on the next line.
                passDataInfo = DealPassUtil.showOtherDataInfo(otherData, getString(R.string.id_other_license_title));
                passDataInfo.setOrganizationPassId(passId);
            } else {
                LogC.e(TAG, "initData other show savedInstance not instanceof  OtherDataBean", false);
                finish();

            }
        }
        // On the restore path, passDataInfo is set only by the successful branch, so the failing
        // branches skip the operation-time update.
        if (null != passDataInfo) {
            updateOperationTime(passDataInfo.getPassTypeIdentifier(), passDataInfo.getOrganizationPassId());
        }
    }


    /**
     * Finds the card views, fills them from otherData and attaches click listeners. The listeners
     * are attached even when otherData is null. Sizing runs last: updateLayoutForConfiguration
     * runs after adjustCardSize, so its width and height replace the ones adjustCardSize computed.
     */
    private void initView() {
        cardLayout = findViewById(R.id.rl_show_card);
        ImageView other = findViewById(R.id.iv_other_logo);
        TextView otherTitle = findViewById(R.id.tv_other_title);
        TextView otherID = findViewById(R.id.tv_id_text);
        TextView otherName = findViewById(R.id.tv_other_name);
        HwImageView editBtn = findViewById(R.id.other_edit_btn);
        LinearLayout tvAddPhoto = findViewById(R.id.ll_see_photo);
        other.setBackgroundResource(R.drawable.ic_ocr_other_logo);
        if (null != otherData) {
            setTitle("");
            otherTitle.setText(otherData.getLicenseNameValue());
            otherID.setText(otherData.getIdValue());
            otherName.setText(otherData.getUserNameValue());
            // The photo entry is shown if any of the four photo values is non-empty. For example,
            // if only the third photo is set, the entry is visible.
            if (TextUtils.isEmpty(otherData.getFirstPhotoValue())
                    && TextUtils.isEmpty(otherData.getSecondPhotoValue())
                    && TextUtils.isEmpty(otherData.getThirdPhotoValue())
                    && TextUtils.isEmpty(otherData.getFourthPhotoValue())) {
                tvAddPhoto.setVisibility(View.GONE);
            } else {
                tvAddPhoto.setVisibility(View.VISIBLE);
            }
            CopyCardNumButton copyBtn = findViewById(R.id.copy_btn);
            // Type 2 is passed to the copy button, which copies the ID value shown above.
            copyBtn.setType(2);
            copyBtn.setOnClickListener(new CopyCardNumClickListener(this, otherData.getIdValue()));
            OtherReportUtils.reportHianalytics("IDCard_044001", 0, "OtherCard show success", null);
        } else {
            LogC.e(TAG, "initView other data bean is null", false);
            OtherReportUtils.reportHianalytics("IDCard_044001", -1, "OtherCard show fail, other data bean is null", null);
        }
        cardLayout.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        tvAddPhoto.setOnClickListener(this);
        HwImageView deleteBtn = findViewById(R.id.delete);
        deleteBtn.setOnClickListener(this);
        shadowView = findViewById(R.id.view_shadow);
        adjustCardSize();
        resetLayoutPadding();
        updateLayoutForConfiguration(null);
    }

    /**
     * Queries stored passes of the other-license type through the thread pool. querySuccess
     * compares each pass's ID value with otherData. On a match it copies that pass's organization
     * pass id into the passDataInfo field and posts MSG_INIT_VIEW, so the view is built through
     * the handler. Every pass that does not match reports a failure. For example, three passes
     * with one match give one MSG_INIT_VIEW and two failure reports.
     */
    public final void queryOtherCard() {
        final OCRPassDataInfo passDataInfo = new OCRPassDataInfo();
        passDataInfo.setPassTypeIdentifier("hwpass.license.other");
        // The local passDataInfo declared above hides the field of the same name. The callback
        // sets the pass id on the field.
        queryRunnable = new OtherQueryRunnable(new OCRCallBack() {
            @Override
            public void success() {
                LogC.i(TAG, "queryOtherCard success", false);
            }

            @Override
            public void fail(String errorMessage) {
                LogC.e(TAG, "queryOtherCard : passList is empty", false);
                OtherReportUtils.reportHianalytics("IDCard_044001", -1, "queryOtherCard show query other fail " + errorMessage, null);
            }

            @Override
            public void querySuccess(List<OCRPassDataInfo> passList) {
                LogC.i(TAG, "queryOtherCard querySuccess getPassData success", false);
                // A null or empty list is treated as a first add and reported with a success code,
                // with no view update.
                if (null != passList && passList.size() > 0) {
                    for (OCRPassDataInfo tempPassDataInfo : passList) {
                        OtherDataBean tempOtherBean = PassDataExchangeUtil.toOtherDataBean(tempPassDataInfo);
                        if (null != otherData && tempOtherBean.getIdValue().equals(otherData.getIdValue())) {
                            String organizationPassId = tempPassDataInfo.getOrganizationPassId();
                            //在原有passDataInfo的基础上设置PassId进去
                            OtherShowActivity.this.passDataInfo.setOrganizationPassId(organizationPassId);
                            //这里使用的是handler的发送消息
                            handler.sendEmptyMessage(MSG_INIT_VIEW);
                            OtherReportUtils.reportHianalytics("IDCard_044001", 0, "queryOtherCard show query success", "0");
                        } else {
                            LogC.e(TAG, "queryOtherCard query passid fail", false);
                            OtherReportUtils.reportHianalytics("IDCard_044001", -1, "queryOtherCard show query passId fail", null);
                        }
                    }
                } else {
                    LogC.i(TAG, "queryOtherCard first add", false);
                    OtherReportUtils.reportHianalytics("IDCard_044001", 0, "queryOtherCard show query first add", "0");
                }
            }
        });
        // The runnable is also kept in queryRunnable so that onDestroy can cancel it.
        ThreadPoolFactory.executeByType(10010, TAG, "queryOtherCard", queryRunnable);
    }

    /**
     * Sizes the card from the screen width, minus twice the start margin and twice the safe side
     * distance. For example, a 1080 px screen, a 48 px margin and a zero safe distance give a
     * width of 1080 - 96 = 984 px and a height of 984 / 1.6 = 615 px.
     */
    public final void adjustCardSize() {
        // 按屏幕宽度和卡片宽高比计算卡片尺寸
        RelativeLayout cardLayout = findViewById(R.id.rl_show_card);
        int leftPadding = (int) this.getResources().getDimension(R.dimen.wallet_dimens_max_start) * 2;
        int width = ScreenUtil.getScreenWidth(this) - leftPadding - UiUtil.getSafeSideDistance() * 2;
        ViewGroup.LayoutParams params = cardLayout.getLayoutParams();
        params.width = width;
        params.height = (int) (width / CARD_ASPECT_RATIO);
        cardLayout.setLayoutParams(params);
    }

    /**
     * Asks before deleting. Cancel calls the inherited cancelProgress. Delete re-checks the
     * network: when offline, the click is only recorded and the dialog does nothing more.
     */
    public final void showDeleteConfirmDialog() {
        if (null == dialog) {
            dialog = WidgetBuilder.createDialog(this);
        }
        dialog.setMessage(getString(R.string.id_drving_show_dialog_title));
        dialog.setCancelable(false);
        dialog.setNegativeButton(getString(R.string.eid_cancel), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                cancelProgress();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        dialog.setPositiveButton(getString(R.string.passport_show_title_delete), new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                if (!Util.isNetworkAvailable(context)) {
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                    return;
                }
                checkDeleteCardPermission();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });
        dialog.show();
        // The positive button is looked up after show(), once the dialog's buttons exist.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.wallet_functional_red));
    }


    /**
     * The delete starts only after the calendar permission is granted. A denial only logs, and the
     * card stays.
     */
    private void checkDeleteCardPermission() {
        PermissionsManager.getInstance().requestCalendarPermission(new PermissionsManager.PermissionsResultsCallbackEx() {
            @Override
            public void onRequestPermissionsSucess() {
                LogC.i(TAG, "deleteCardCheckPermision onRequestPermissionsSucess", false);
                //开始删除操作
                deleteOtherCard();
            }

            @Override
            public void onRequestPermissionsFail() {
                LogC.i(TAG, "deleteCardCheckPermision onRequestPermissionsFail", false);
            }
        }, null);
    }

    /**
     * Shows a progress dialog, then runs OtherDeleteRunnable on the pool with passDataInfo and its
     * pass id. Success and failure each send an analytics record (result code 0 or 1) and post the
     * matching message. The progress dialog is closed later, in dispatchMessage.
     */
    public final void deleteOtherCard() {
        LogC.i(TAG, "deleteOtherCard getCalendarPermissoin success", false);
        showProgressDialog(getString(R.string.id_passport_delete_progress));
        ThreadPoolManager.getInstance().execute(
                new OtherDeleteRunnable(context, passDataInfo, new OCRCallBack() {
                    @Override
                    public void success() {
                        LogC.i(TAG, "deleteOtherCard delete card success", false);
                        ElectronicCardBIData electronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                        electronicCardBIData.setCardType("Other_license_delete");
                        electronicCardBIData.setSerialNumber("OCR other delete success");
                        electronicCardBIData.setResultCode(0);
                        ElectronicCardHiAnalyticsUtil.reportPassportRequestSimple(context, electronicCardBIData);
                        handler.sendEmptyMessage(MSG_DELETE_SUCCESS);
                        OtherReportUtils.reportHianalytics("IDCard_045001", 0, "deleteOtherCard delete success", "0");
                    }

                    @Override
                    public void fail(String errorMessage) {
                        LogC.e(TAG, "deleteOtherCard deleteCard failed!", false);
                        ElectronicCardBIData electronicCardBIData = new ElectronicCardBIData(System.currentTimeMillis());
                        electronicCardBIData.setCardType("Other_license_delete");
                        electronicCardBIData.setSerialNumber("OCR other delete failed, error info:" + errorMessage);
                        electronicCardBIData.setResultCode(1);
                        ElectronicCardHiAnalyticsUtil.reportPassportRequestSimple(context, electronicCardBIData);
                        handler.sendEmptyMessage(MSG_DELETE_FAIL);
                        OtherReportUtils.reportHianalytics("IDCard_045001", -1, "deleteOtherCard delete other failed " + errorMessage, null);
                    }

                    @Override
                    public void querySuccess(List<OCRPassDataInfo> passList) {

                    }
                })
        );
    }

    /**
     * 显示加载窗口
     *
     * @param content 提示信息
     */
    private void showProgressDialog(String content) {
        // While a dialog is showing, a second call does nothing and keeps the first message.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            return;
        }
        progressDialog = WidgetBuilder.createProgressDialog(this);
        progressDialog.setProgressStyle(0);
        progressDialog.setMessage(content);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    /**
     * 隐藏加载窗口
     */
    public final void dismissProgressDialog() {
        // Setting the field to null after dismissing lets the next showProgressDialog build a new
        // dialog.
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Handles taps on the card, edit, photo and delete views. A tap within 500 ms of a previous
     * one (keyed by TAG) is only recorded. The card and edit actions need a network and pass
     * passDataInfo to the next screen through the static holder. The photo action does not check
     * the network.
     */
    @HAInstrumented
    @Override
    public void onClick(View v) {
        int buttonId = v.getId();
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 500L)) {
            LogC.i(TAG, "onClick : click twice", false);
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (R.id.rl_show_card == buttonId) {
            if (Util.isNetworkAvailable(context)) {
                //传递卡详情
                OtherLicenseContant.setPassDataInfo(passDataInfo);
                //跳转至详情界面
                Intent intent = new Intent(context, OtherDetailActivity.class);
                // SINGLE_TOP reuses the detail activity if it is already at the top of the task,
                // instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                SafeStartActivityUtil.startContextActivity(context, intent);
            } else {
                SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
            }
        } else if (R.id.other_edit_btn == buttonId) {
            if (Util.isNetworkAvailable(this)) {
                //传递卡详情 -- 静态变量
                OtherLicenseContant.setPassDataInfo(passDataInfo);
                //跳转至编辑界面
                Intent intent = new Intent(context, OtherLicenseAddActivity.class);
                // Flag 8 tells the add screen to open in edit mode for the card in the static
                // holder; the menu's add action uses flag 7.
                intent.putExtra("flag", 8);
                SafeStartActivityUtil.startContextActivity(context, intent);
            } else {
                SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
            }
        } else if (R.id.ll_see_photo == buttonId) {
            LogC.i(TAG, "onClick tv_license_photo", false);
            OtherLicenseContant.setPassDataInfo(passDataInfo);
            Intent intent = new Intent(context, LicensePhotoActivity.class);
            intent.putExtra("typeFlag", "license_other");
            SafeStartActivityUtil.startContextActivity(context, intent);
        } else if (R.id.delete == buttonId) {
            if (Util.isNetworkAvailable(context)) {
                showDeleteConfirmDialog();
            } else {
                SecureKeyboardUtil.showToast(this, getString(R.string.eid_no_network));
            }
        } else {
            LogC.i(TAG, "onClick wrong", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    /**
     * Clears all padding on the root layout.
     */
    private void resetLayoutPadding() {
        PaddingUtil.applyViewPadding(findViewById(R.id.ll_other_show_layout), 0, 0, 0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayoutForConfiguration(newConfig);
        LogC.i(TAG, "onConfigurationChanged ", false);
    }

    /**
     * Screen status 1 gives a fixed width from dimension resources; any other status makes the
     * card and its shadow match the parent width. The height uses the same dimension either way.
     * The card background image is reloaded with 24-unit rounded corners on every call.
     */
    private void updateLayoutForConfiguration(Configuration configuration) {
        ViewGroup.LayoutParams layoutParams = cardLayout.getLayoutParams();
        if (1 == UiUtil.getScreenStatusByConfig(this, configuration)) {
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.passport_show_width);
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.passport_show_heigth);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.passport_show_heigth);
        }
        WalletImageLoader.loadWithGlide(this, cardLayout, IDCardCloudRes.getOcrOtherUrl(), WalletGlideOptionsUtil.getRoundedCornersOptions(this, 24.0f));
        cardLayout.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams showParams = shadowView.getLayoutParams();
        if (1 == UiUtil.getScreenStatusByConfig(this, configuration)) {
            showParams.width = getResources().getDimensionPixelOffset(R.dimen.passport_show_width);
        } else {
            showParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        shadowView.setLayoutParams(showParams);
    }

    /**
     * Registers with WalletActivityManager before super.onCreate. The content view must be set
     * before any findViewById call, and the handler and context must exist before initData, which
     * can start the query and build views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        LogC.i(TAG, "onCreate", false);
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        SecureKeyboardUtil.setSecureWindow(this);
        setContentView(R.layout.activity_other_show);
        context = this;
        setTitle("");
        handler = new LocalHandler(this);
        contentLayout = findViewById(R.id.ll_other_show_layout);
        initData(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu supplies the add item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.other_delete_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Closes both dialogs and asks any pending query to stop, so nothing from this screen stays on
     * screen after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        if (dialog != null) {
            dialog.dismiss();
        }
        dismissProgressDialog();

        if (queryRunnable != null) {
            queryRunnable.cancelQuery();
        }
    }

    @HAInstrumented
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Flag 7 opens the add screen to create a new card, unlike the edit button's flag 8.
        if (R.id.add == item.getItemId()) {
            Intent intent = new Intent();
            intent.setClass(this, OtherLicenseAddActivity.class);
            intent.putExtra("flag", 7);
            SafeStartActivityUtil.startActivityPlain(this, intent);
        }
        boolean isSucc = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return isSucc;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != handler) {
            // Pending messages, such as a delete result or a view-init request, are dropped while
            // the screen is paused.
            handler.removeCallbacksAndMessages(null);
        }
        // Leaving the screen before a password is recorded closes it, so the card is never shown
        // again without verification.
        if (!EidDetailUtil.hasEnteredCertificatePwd()) {
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // These keys are read back by initData. The pay flag decides whether a recreated screen
        // restores the card or closes.
        outState.putString("saveInstanceState_other_show", PassUtil.toJson5(otherData));
        outState.putBoolean("saveInstanceState_other_show_pay", EidDetailUtil.hasEnteredCertificatePwd());
        if (null != passDataInfo) {
            outState.putString("saveInstanceState_other_show_pass_id", passDataInfo.getOrganizationPassId());
        }
        super.onSaveInstanceState(outState);
    }
}
