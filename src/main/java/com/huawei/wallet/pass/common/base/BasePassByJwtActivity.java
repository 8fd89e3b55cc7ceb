/*
 * An abstract screen that previews a pass passed in through the intent (a JWT plus JSON pass data)
 * and, when the user taps save, adds it to the wallet. In onCreate it builds the shared layout,
 * lets the subclass add and set up its card view, then runs an async capability query whose
 * success leads to initData, which parses the pass and hands it to bindPassData. A tap on save
 * runs validateAddRequest and two overridable hooks, then startAddFlow, which either binds
 * directly or first chains async checks that end in a message to LocalHandler. A successful bind
 * downloads every returned pass on a pool thread, and the first pass's result takes the user to
 * the detail screen or the main screen. The addingPass flag, the download log buffers and
 * passDataCallbacks are shared between UI callbacks, worker code and onDestroy.
 */
package com.huawei.wallet.pass.common.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.ui.SafeBundle;
import com.huawei.nfc.carrera.logic.supportquery.DeviceSuportHuaweiPayInCloud;
import com.huawei.nfc.carrera.logic.supportquery.SupportHuaweiPayCallback;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.baseactivity.BaseActivity;
import com.huawei.pay.ui.util.BasicServiceEnableControlUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.util.Util;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;
import com.huawei.uikit.phone.hwadvancedcardview.widget.HwAdvancedCardView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.account.AccountLoginCallback;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.overseas.IOverSeasCallBack;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.logic.PassOperateManager;
import com.huawei.wallet.pass.common.logic.callback.AddPassCallBack;
import com.huawei.wallet.pass.common.util.PassTicketDetailUtil;
import com.huawei.wallet.pass.common.util.PassUiUtils;
import com.huawei.wallet.pass.common.util.PassUtils;
import com.huawei.wallet.pass.other.ui.OtherPassDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.callback.IPassDataCallback;
import com.huawei.wallet.passcommon.base.passcomponent.callback.QueryPassLoadCallback;
import com.huawei.wallet.passcommon.base.passcomponent.logic.FetchPassTypeIdManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.OverseaPassCardReportManager;
import com.huawei.wallet.passcommon.base.passcomponent.logic.PassDataManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.DownLoadPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.manager.PassQueryManager;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataField;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.storage.db.subtable.PassTableExpandDBInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.base.passcomponent.util.report.ReportUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.StopServiceDialog;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardCallBack;
import com.huawei.wallet.passcommon.common.shieldcard.ShieldCardManager;
import com.huawei.wallet.ui.ShakeCheck;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Subclasses supply the card view (createCardContent, setupCardView), fill it from parsed data
 * (bindPassData) and name the detail screen (getDetailActivityClass). They can also override the
 * add-flow hooks isPreAddCheckPassed, isAddActionAllowed, needsExtraCheck, onPrerequisitesFailed
 * and isProgressKept, which all default to permissive or no-op behaviour.
 */
public abstract class BasePassByJwtActivity extends BaseActivity
        implements View.OnClickListener {
    public static final String MAIN_ACTIVITY_CLASS = "com.huawei.wallet.view.MainActivity";
    public static final String TAG = "BasePassByJwtActivity";
    public static final String THEME_CHANGED_KEY = "theme_changed_key";
    /**
     * Message what codes. LocalHandler's switch acts on MSG_DOWNLOAD_FAIL, MSG_DOWNLOAD_SUCCESS,
     * MSG_NOT_SUPPORTED and MSG_HIDE_PROGRESS; the codes 2, 3 and 6 reach its default branch.
     */
    public static final int MSG_DOWNLOAD_FAIL = -1;
    public static final int MSG_DOWNLOAD_SUCCESS = 0;

    public static final int MSG_SUPPORT_BUSINESS = 2;

    public static final int MSG_HUAWEI_PAY_CHECK = 3;

    public static final int MSG_NOT_SUPPORTED = 4;

    public static final int MSG_HIDE_PROGRESS = 5;

    public static final int MSG_BIND_DONE = 6;

    public static final String FROM_ADD_PAGE_EXTRA = "from_add_page";

    /**
     * Read in initData. When the NEED_ADD_PASS_EXTRA key is absent it defaults to true, so a JWT
     * is then required.
     */
    public static final String JWT_EXTRA = "jwt";

    public static final String NEED_ADD_PASS_EXTRA = "is_need_add_pass";

    public static final String PASS_EXTRA = "pass";

    public static final String WALLET_PACKAGE = "com.huawei.wallet";
    /**
     * This is a message code, not a duration. onLoad sends it after TIMEOUT_MS, and onDestroy
     * removes any pending copy.
     */
    public static final int MSG_LOAD_TIMEOUT = 2000;
    /**
     * Raw pixels, not dp. It is used only as the horizontal button padding in elder mode.
     */
    public static final int PADDING_PX = 26;
    public static final String LEGACY_TAG = "M1";
    public static final int FLAG_TRUE = 1;
    /**
     * 80 * 1000 = 80000 ms, the delay before the MSG_LOAD_TIMEOUT message fires.
     */
    public static final int TIMEOUT_MS = 80 * 1000;
    /**
     * A bind error with this code selects the duplicate-card toast text instead of the generic add
     * error.
     */
    public static final int ERROR_SAME_CARD_CODE = 1004;
    /**
     * Compared with the int isSave in the bind success callback, so it is unboxed and compared by
     * value.
     */
    public static final Integer SAVE_FLAG_SAVED = 1;
    /**
     * 0 when the dark theme was active at creation, 1 otherwise. onSaveInstanceState compares it
     * with the current theme.
     */
    public int themeMode;
    public boolean isThemeChanged;
    public LinearLayout cardContainer;
    public Button saveButton;
    /**
     * Both buffers are recreated at the start of each download run and filled by appendPassInfo
     * from the download callbacks.
     */
    public StringBuffer downloadSuccessLog;
    public StringBuffer downloadFailLog;
    public String passType;
    public TextView titleView;
    public TextView addPassDescView;
    public TextView subtitleView;
    public TextView secondButton;
    public TextView cancelButton;
    public LinearLayout bottomItemContainer;
    public TextView bottomNoteView;
    public View contentView;
    public View addJwtView;
    public LinearLayout addJwtBgView;
    public String jwtString;
    public PassDataInfo passDataInfo;
    /**
     * Set to true at the start of a download run and cleared by any pass whose download reports
     * failure.
     */
    public boolean downloadAllSuccess;
    /**
     * Taken from the "isInsideApp" extra. Any non-zero value makes cancel, back and navigation
     * post a finish event for the pass's srcClassId.
     */
    public int insideAppFlag;
    public boolean needAddPass;
    /**
     * Created during field initialisation, so it uses the looper of the thread that constructs the
     * activity, which is the main thread. Callbacks from other threads report to the UI through
     * it.
     */
    public Handler handler = new LocalHandler(this);
    /**
     * When true, a download onSuccess leaves the progress dialog showing.
     */
    public boolean progressPinned = false;
    /**
     * Together with isProgressKept(), this keeps the progress dialog open after a download
     * onFinish.
     */
    public boolean keepProgressOnFinish = false;
    /**
     * When true, and the capability result has not been cached yet, a loading dialog covers the
     * first capability query.
     */
    public boolean shouldShowLoading = false;
    public boolean shieldCardNotChecked = false;
    /**
     * Pass type used for the business-support check. When no one has set it, it falls back to
     * passType on the first successful response.
     */
    public String supportCheckPassType = null;
    public boolean hideHeadEnabled = true;
    /**
     * True from the start of a bind until it fails, is not saved, finds no passes or navigates
     * away. While it is set, validateAddRequest rejects further add taps.
     */
    public boolean addingPass = false;
    /**
     * Constructed with 300L. validateAddRequest rejects a tap whenever allowTrigger() returns
     * false.
     */
    public ShakeCheck shakeCheck = new ShakeCheck(300L);
    /**
     * Download callbacks are added from the pool thread that runs handleCardsDownload while
     * onDestroy iterates on the main thread. A copy-on-write list lets that iteration run without
     * a ConcurrentModificationException.
     */
    public final List<IPassDataCallback> passDataCallbacks = new CopyOnWriteArrayList();

    /**
     * Clears addingPass, starts the main activity by explicit package and class name, and then
     * finishes this screen.
     */
    private void jumpToMainActivity() {
        LogC.infoWithFlag(TAG, "jumpToMainActivity begin", false);
        addingPass = false;
        Intent intent = new Intent();
        intent.setClassName("com.huawei.wallet", MAIN_ACTIVITY_CLASS);
        SafeStartActivityUtil.startActivityPlain(BasePassByJwtActivity.this, intent);
        finish();
    }

    /**
     * Width is the window width minus twice the 16dp margin, minus the safe side distance. For
     * example, a 1080 px window at density 3 gives 1080 - 96 = 984 px before the safe side is
     * subtracted. A null view is ignored, but the view must already have layout params.
     */
    public final void adjustCardWidth(View paramView) {
        if (null == paramView) {
            return;
        }
        int i1 = UiUtil.getWindowMetrics(this).widthPixels - getResources().getDimensionPixelSize(
                R.dimen.common_16dp) * 2;
        ViewGroup.LayoutParams cardLayoutParams = paramView.getLayoutParams();
        cardLayoutParams.width = i1 - UiUtil.getSafeSideDistance();
        paramView.setLayoutParams(cardLayoutParams);
    }

    /**
     * An empty cached preference means the capability has never been checked, so only then is a
     * loading dialog shown. The query result may arrive off the main thread, so it is posted to
     * the UI thread. When supported, initData parses the intent; otherwise the screen shows a
     * toast and closes.
     */
    public final void checkShieldCardSupport(final BasePassByJwtActivity activity) {
        String result = UserCenterPreferences.getInstance(this.mContext).getString(
                "is_shield_card_by_rom_and_version", "");
        shieldCardNotChecked = TextUtils.isEmpty(result);
        if (shouldShowLoading && shieldCardNotChecked) {
            showProgress(getResources().getString(R.string.wallet_main_loading));
        }
        new ShieldCardManager(mContext).queryShieldCardAsync(new ShieldCardCallBack() {
            @Override
            public void onResult(final boolean isSupport) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSupport) {
                            if (shouldShowLoading && shieldCardNotChecked) {
                                // Hidden through a delayed message rather than at once;
                                // MSG_HIDE_PROGRESS cancels only when a dialog is still showing.
                                handler.sendEmptyMessageDelayed(MSG_HIDE_PROGRESS, 1000L);
                            }
                            initData();
                        } else {
                            LogC.info(TAG, "shieldCard not support");
                            ToastManager.showToast(mContext,
                                    R.string.ps_membership_not_support_function);
                            finish();
                        }
                    }
                });
            }
        });
    }

    /**
     * Called from initData with a non-null parsed pass. passType is assigned only after this call
     * returns.
     */
    public abstract void bindPassData(PassDataInfo paramPassDataInfo);

    /**
     * Chooses margins from the column layout. Twelve columns give 32dp card margins and 16dp
     * container padding; eight columns give 24dp margins and half the padding (48 / 2 = 24 px at
     * density 3); anything else gives 16dp margins and no padding. The cast requires the card's
     * parent to use RelativeLayout params.
     */
    public void adjustCardMargins(HwAdvancedCardView cardView) {
        if (cardView != null && cardContainer != null) {
            RelativeLayout.LayoutParams lytPra =
                    (RelativeLayout.LayoutParams) cardView.getLayoutParams();
            HwColumnSystem columnSystem = new HwColumnSystem(this, 3);
            int contentPadding = UiUtil.dpToPx(this, 16.0F);
            if (UiUtil.isTwelveColumnLayout(columnSystem)) {
                lytPra.setMarginStart(UiUtil.getPixelsFor32dp(this));
                lytPra.setMarginEnd(UiUtil.getPixelsFor32dp(this));
                cardContainer.setPadding(contentPadding, 0, contentPadding, 0);
            } else if (UiUtil.isEightColumnLayout(columnSystem)) {
                lytPra.setMarginStart(UiUtil.getPixelsFor24dp(this));
                lytPra.setMarginEnd(UiUtil.getPixelsFor24dp(this));
                cardContainer.setPadding(contentPadding / 2, 0, contentPadding / 2, 0);
            } else {
                lytPra.setMarginStart(contentPadding);
                lytPra.setMarginEnd(contentPadding);
                cardContainer.setPadding(0, 0, 0, 0);
            }
            cardView.setLayoutParams(lytPra);
        }
    }

    /**
     * Only errorCode chooses the branch: 0 reports the success values and any other code the
     * failure values. The current passType is included in both.
     */
    public void reportBindResult(int errorCode, String msg) {
        if (errorCode == 0) {
            ReportUtil.newBuilder("40010101")
                    .setChartResult("400101",
                            "0",
                            passType,
                            "" + errorCode,
                            "0",
                            "0")
                    .report();
        } else {
            ReportUtil.newBuilder("40010101")
                    .setChartResult("400101",
                            "01",
                            passType,
                            "" + errorCode,
                            "01",
                            "0")
                    .report();
        }
    }

    /**
     * When no user id is present, login starts with a callback that only logs, and the bind
     * request goes out at once without waiting for it. A progress dialog stays up until a callback
     * or a later download step cancels it.
     */
    public void addPassByJwt() {
        if (TextUtils.isEmpty(AccountManager.getInstance().getAccountInfo().getUserId())) {
            AccountManager.getInstance().loginHWAccount(mContext, new Login());
        }
        addingPass = true;
        showProgress(getResources().getString(R.string.wallet_main_loading));
        PassOperateManager.getInstance(mContext).addPass(1, this.jwtString,
                new AddPassCallBack<PassDataInfo>() {
                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        BaseHianalyticsUtil.reportLogImmediately("WalletKitApp_011002001",
                                "Cards bind fail, errorCode:" + errorCode + ",returnDesc:" +
                                        errorMsg);
                        BasePassByJwtActivity.this.cancelProgress();
                        LogC.errorWithFlagRaw(BasePassByJwtActivity.TAG,
                                "addPassByJwt bind card fail,errorCode=" + errorCode +
                                        ",returnDesc:" + errorMsg, false);
                        addingPass = false;
                        String errorText = getResources().getString(R.string.ps_addcard_error);
                        if (ERROR_SAME_CARD_CODE == errorCode) {
                            errorText = getResources().getString(
                                    R.string.ps_add_same_card_error_global);
                        }
                        // 1006: the service has been stopped
                        if (errorCode == 1006) {
                            // The method reference points at the private showStopServiceDialog of
                            // this anonymous callback.
                            UIUtil.runOnUiThread(this::showStopServiceDialog);
                        } else {
                            ToastManager.showToastText(mContext, errorText);
                        }
                        reportBindResult(errorCode, errorMsg);
                    }

                    @Override
                    public void onSuccess(List<PassDataInfo> passDataInfos, int isSave) {
                        LogC.infoWithFlag(TAG, "addPassByJwt bind card success, saveFlag=" +
                                isSave, false);
                        BaseHianalyticsUtil.reportLogImmediately("WalletKitApp_011002",
                                "Cards bind success .");
                        if (isSave == SAVE_FLAG_SAVED) {
                            LogC.infoWithFlag(TAG, "[bind] cards has saved", false);
                            handler.sendEmptyMessage(MSG_BIND_DONE);
                            handleCardsDownload(passDataInfos);
                        } else {
                            LogC.errorWithFlagRaw(TAG, "[bind] cards has not saved", false);
                            addingPass = false;
                            BasePassByJwtActivity.this.cancelProgress();
                        }
                        reportBindResult(0, "addPassByJwt bind card success");
                    }

                    private void showStopServiceDialog() {
                        new StopServiceDialog().show(BasePassByJwtActivity.this);
                    }
                });
    }

    /**
     * Numbers entries from one. For example, index 0 appends "PassType 1:<type> ,PassId 1:<id> ".
     */
    public final void appendPassInfo(StringBuffer buffer, int index, PassDataInfo passInfo) {
        int no = index + 1;
        buffer.append("PassType " + no + ":" + passInfo.getPassTypeIdentifier() + " ,PassId " +
                no + ":" + passInfo.getOrganizationPassId() + " ");
    }

    /**
     * Acts only when backgroundColor equals the ticket background colour resource. It then turns
     * the title texts black, recolours the cancel text and save button background, and tints the
     * status and navigation bars. The views looked up by id must exist in the current layout.
     */
    public void applyTicketTheme(Context context, int backgroundColor) {
        if (backgroundColor == context.getResources().getColor(R.color.ps_ryanair_ticket_bg)) {
            TextView title = (TextView) findViewById(R.id.tv_title);
            TextView description = (TextView) findViewById(R.id.tv_add_pass_desc);
            TextView subTitle = (TextView) findViewById(R.id.tv_add_pass_subtitle);
            title.setTextColor(context.getResources().getColor(R.color.black_color));
            description.setTextColor(context.getResources().getColor(R.color.black_color));
            subTitle.setTextColor(context.getResources().getColor(R.color.black_color));
            TextView cancel = (TextView) findViewById(R.id.cancel_campus);
            cancel.setTextColor(context.getResources().getColor(R.color.wallet_revision_theme_color));
            Drawable drawable = context.getResources().getDrawable(R.drawable.shape_btn_bg);
            Button add = (Button) findViewById(R.id.btn_save_pass);
            add.setBackground(drawable);
            PassTicketDetailUtil.setStatusNavigationBarTintColorBlack(this);
        }
    }

    /**
     * A step in the message chain. It uses the shared ShieldCardManager instance and hands the
     * same message on to onShieldCheckResult.
     */
    public final void checkShieldCard(final Message msg) {
        LogC.info(TAG, "checkShieldCard begin");
        ShieldCardManager.getInstance(this.mContext).queryShieldCardAsync(new ShieldCardCallBack() {
            @Override
            public void onResult(boolean isSupport) {
                onShieldCheckResult(msg, isSupport);
            }
        });
    }

    /**
     * On success, the message becomes MSG_SUPPORT_BUSINESS when the pass type is supported;
     * otherwise it is sent with the what it already had (MSG_HUAWEI_PAY_CHECK from startAddFlow).
     * On failure it is also sent unchanged. Each path sends the message exactly once, which
     * matters because a queued Message cannot be sent again.
     */
    public final void checkSupportBusiness(final Message checkMessage) {
        LogC.info(TAG, "checkSupportBusiness begin");
        SupportBusinessManager.getInstance(this.mContext).getSupportBusinessData(new
                IOverSeasCallBack() {
            @Override
            public void success(String result) {
                LogC.infoWithFlag(TAG, "getSupportBusiness success, supportBusiness = " + result,
                        false);
                if (supportCheckPassType == null) {
                    supportCheckPassType = passType;
                }
                String supportBusiness = CommonUtil.filterSupportBusinessServices(result);
                if (SupportBusinessManager.getInstance(mContext).isSupportBusinessFor(
                        supportCheckPassType, supportBusiness)) {
                    checkMessage.what = MSG_SUPPORT_BUSINESS;
                    handler.sendMessage(checkMessage);
                } else {
                    handler.sendMessage(checkMessage);
                }
            }

            @Override
            public void onFailure(String errorCode) {
                LogC.infoWithFlag(TAG, "getSupportBusiness  failed, errCode " + errorCode, false);
                handler.sendMessage(checkMessage);
            }
        });
    }

    /**
     * When the device query reports false, the message is sent unchanged. Otherwise the chain
     * continues with the capability check, still carrying the same message.
     */
    public final void checkSupportHuaweiPayInCloud(final Message checkMessage) {
        LogC.info(TAG, "checkSupportHuaweiPayInCloud begin");
        DeviceSuportHuaweiPayInCloud.getInstance(this.mContext.getApplicationContext())
                .checkSupportHuaweiPay(new SupportHuaweiPayCallback() {
                    @Override
                    public void onQueryResult(boolean isHuaweiPayPhone) {
                        if (!isHuaweiPayPhone) {
                            handler.sendMessage(checkMessage);
                            return;
                        }

                        LogC.infoWithFlag(TAG, "is huawei pay phone.", false);
                        checkShieldCard(checkMessage);
                    }
                });
    }

    public boolean isAddActionAllowed() {
        return true;
    }

    /**
     * For every pass type except the park card type, a capability query leads straight to
     * onShieldCardResult and the bind. The park card type instead starts a message chain with what
     * MSG_HUAWEI_PAY_CHECK. When CommonUtil.isDeviceUnsupported() returns false it is sent at
     * once; when true, it passes through the cloud check, capability check and business check,
     * ending as code 3, 2 or 4.
     */
    public final void startAddFlow() {
        if (!TextUtils.equals(passType, "hwpass.type.parkcard.hmspublic")) {
            ShieldCardManager.getInstance(mContext).queryShieldCardAsync(
                    new ShieldCardCallBack() {
                @Override
                public void onResult(boolean isSupport) {
                    onShieldCardResult(isSupport);
                }
            });
        } else {
            final Message checkMessage = handler.obtainMessage(MSG_HUAWEI_PAY_CHECK);
            if (!CommonUtil.isDeviceUnsupported()) {
                LogC.infoWithFlag(TAG, "isHuaweiPayPhone return false", false);
                handler.sendMessage(checkMessage);
                return;
            }
            checkSupportHuaweiPayInCloud(checkMessage);
        }
    }

    public boolean isPreAddCheckPassed() {
        return true;
    }

    /**
     * Checks run in this order: tap throttle, missing JWT when adding is needed, add already
     * running or not needed, network, and basic service switch. For example, with needAddPass
     * false the third check always fails and calls onPrerequisitesFailed. An empty JWT alone does
     * not stop it at the second check, because that check also needs needAddPass.
     */
    public final boolean validateAddRequest() {
        if (!shakeCheck.allowTrigger()) {
            return false;
        }
        if (TextUtils.isEmpty(jwtString) && needAddPass) {
            LogC.info(TAG, "jwtString maybe empty.");
            return false;
        }
        if (addingPass || !needAddPass) {
            if (needsExtraCheck() || !needAddPass) {
                onPrerequisitesFailed();
            }
            return false;
        }
        if (!Util.isNetworkAvailable(mContext)) {
            ToastManager.showToast(mContext, R.string.no_network);
            return false;
        }

        if (!BasicServiceEnableControlUtil.getInstance().isOneCardEnabled()) {
            BasicServiceEnableControlUtil.getInstance().showOpenDialog(BasePassByJwtActivity.this,
                    "basic_service_keys");
            return false;
        }
        return true;
    }

    /**
     * Subscribes to pass data for one pass. The subscription callback is stored so that onDestroy
     * can unsubscribe it. onFinish runs the download and records the result. Only index 0 decides
     * navigation: its failure sends MSG_DOWNLOAD_FAIL and its success sends MSG_DOWNLOAD_SUCCESS.
     */
    public final void queryAndDownloadPass(final PassDataInfo passDataInfo,
                                      final int index,
                                      PassDataManager passDataManager) {
        // A one-element array so the anonymous callback can change the flag. It is per call, so it
        // limits the success message to one for this pass.
        final Boolean[] isSent = {false};
        IPassDataCallback passDataCallback =
                passDataManager.queryPassDataByPassId(passDataInfo.getPassTypeIdentifier(),
                passDataInfo.getOrganizationPassId(), new QueryPassLoadCallback() {
                    @Override
                    public void onFinish() {
                        DownLoadPassManager downLoadPassManager =
                                new DownLoadPassManager(mContext);
                        // Stays empty when the pass has no fields, and is passed as the last
                        // download argument.
                        String srcClassId = "";
                        if (passDataInfo.getFields() != null) {
                            srcClassId = passDataInfo.getFields().getSrcClassId();
                        }
                        boolean downloadFlag =
                                downLoadPassManager.downLoadPassDataSucceeded(WALLET_PACKAGE,
                                "", passDataInfo.getWebServiceURL(),
                                passDataInfo.getPassTypeIdentifier(),
                                passDataInfo.getSerialNumber(),
                                passDataInfo.getAuthorizationToken(), "0", srcClassId);
                        LogC.infoWithFlag(TAG, "onFinish ,finalI:" + index + ",downloadFlag:" +
                                downloadFlag, false);
                        // A failure on any later pass is only logged and cleared from
                        // downloadAllSuccess; it does not change the screen.
                        if (index == 0 && !downloadFlag) {
                            Message msg = new Message();
                            msg.what = MSG_DOWNLOAD_FAIL;
                            handler.sendMessage(msg);
                            LogC.errorWithFlagRaw(TAG, "first card download failed!", false);
                        }
                        // The progress dialog is cancelled unless the field flag or the subclass
                        // hook asks to keep it.
                        if (!keepProgressOnFinish && !isProgressKept()) {
                            LogC.infoWithFlag(TAG, "onFinish, cancelProgress", false);
                            cancelProgress();
                        }
                        if (downloadFlag) {
                            LogC.infoWithFlag(TAG, "onFinish, downloadFlag is true", false);
                            appendPassInfo(downloadSuccessLog, index, passDataInfo);
                        } else {
                            downloadAllSuccess = false;
                            LogC.errorWithFlagRaw(TAG, "No. " + (index + 1) +
                                    " card download fail", false);
                            appendPassInfo(downloadFailLog, index, passDataInfo);
                        }
                    }

                    @Override
                    public void onLoad() {
                        handler.sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, TIMEOUT_MS);
                        LogC.infoWithFlag(TAG, "onLoad", false);
                    }

                    @Override
                    public void onSuccess() {
                        if (!progressPinned) {
                            cancelProgress();
                        }
                        LogC.infoWithFlag(TAG, "onSuccess,finalI:" + index, false);
                        if (index == 0) {
                            LogC.infoWithFlag(TAG, "download cards success!", false);
                            sendDownloadMessage(passDataInfo, isSent);
                        }
                        appendPassInfo(downloadSuccessLog, index, passDataInfo);
                    }
                });
        if (passDataCallback != null) {
            this.passDataCallbacks.add(passDataCallback);
        }
    }

    /**
     * No-op outside elder mode. In elder mode both buttons use WRAP_CONTENT (-2) in each
     * dimension, with 26 px horizontal padding. saveButton and cancelButton must already be bound,
     * as onCreate does before calling this.
     */
    public final void adjustElderModeButtons() {
        if (!ElderModeUtil.isElderModeActive()) {
            return;
        }
        LinearLayout.LayoutParams saveParams =
                (LinearLayout.LayoutParams) saveButton.getLayoutParams();
        saveParams.width = -2;
        saveParams.height = -2;
        saveButton.setLayoutParams(saveParams);
        LinearLayout.LayoutParams cancelParams =
                (LinearLayout.LayoutParams) cancelButton.getLayoutParams();
        cancelParams.width = -2;
        cancelParams.height = -2;
        cancelButton.setLayoutParams(cancelParams);
        saveButton.setPadding(PADDING_PX, 0, PADDING_PX, 0);
        cancelButton.setPadding(PADDING_PX, 0, PADDING_PX, 0);
    }

    /**
     * Used to build the detail intent and compared in putVaccinationExtras.
     */
    public abstract Class getDetailActivityClass();

    /**
     * Prefers a non-empty srcClassId from the pass fields and otherwise returns the pass type id.
     * passDataInfo must not be null.
     */
    public final String getReportPassTypeIdentifier() {
        String src = "";
        if (passDataInfo.getFields() != null) {
            src = passDataInfo.getFields().getSrcClassId();
        }
        if (!TextUtils.isEmpty(src)) {
            LogC.infoWithFlag(TAG, "getReportPassTypeIdentifier return src", false);
            return src;
        }
        return passDataInfo.getPassTypeIdentifier();
    }

    /**
     * An empty or null list ends the add attempt at once. Otherwise a pool thread resets the
     * success flag and logs, then starts the query and download for each pass in list order. It
     * reports the collected logs after the loop, reading downloadAllSuccess at that moment.
     */
    public final void handleCardsDownload(final List<PassDataInfo> passInfoList) {
        LogC.infoWithFlag(TAG, "handleCardsDownload begin!", false);
        if ((passInfoList == null) || (passInfoList.isEmpty())) {
            LogC.errorWithFlagRaw(TAG, "passInfoByJwtList is empty.", false);
            addingPass = false;
            cancelProgress();
            return;
        }
        WalletRunnable runnable = new WalletRunnable() {
            @Override
            public void run() {
                LogC.info(TAG, "BaseHandleCardsDownload start");
                downloadAllSuccess = true;
                downloadSuccessLog = new StringBuffer().append("PassDownloadSuccess :: ");
                downloadFailLog = new StringBuffer().append("PassDownloadFail :: ");
                for (int i = 0; i < passInfoList.size(); i++) {
                    PassDataInfo passInfo = passInfoList.get(i);
                    PassDataManager passDataMgr = new PassDataManager(mContext);
                    queryAndDownloadPass(passInfo, i, passDataMgr);
                    FetchPassTypeIdManager fetchMgr = new FetchPassTypeIdManager(mContext);
                    PassTableExpandDBInfo expandDBInfo =
                            fetchMgr.getPassTypeIdInfo(passInfo.getPassTypeIdentifier());
                    // The operation time is updated only when the type's record exists and its NFC
                    // flag is non-empty and not "1". For example, "0" updates it, while "1", null
                    // or "" do not.
                    if ((expandDBInfo != null) &&
                            (!TextUtils.isEmpty(expandDBInfo.getEnableNFC())) &&
                            (!expandDBInfo.getEnableNFC().equals("1"))) {
                        PassUtils.updateOperationTime(passInfo.getPassTypeIdentifier(),
                                passInfo.getOrganizationPassId());
                    }
                }
                LogC.info(TAG, "handleCardsDownload result : downLoadAllSuccess ?" +
                        downloadAllSuccess);
                if (downloadAllSuccess) {
                    BaseHianalyticsUtil.reportLogImmediately("WalletKitApp_011003",
                            downloadSuccessLog.toString());
                } else {
                    BaseHianalyticsUtil.reportLogImmediately("WalletKitApp_011003001",
                            downloadSuccessLog.toString() + downloadFailLog.toString());
                }
            }
        };
        ThreadPoolFactory.executeByType(10060,
                TAG, "BaseHandleCardsDownload", runnable);
    }

    /**
     * onCreate calls this twice: it tests the first result for null and adds only the second
     * result to cardContainer.
     */
    public abstract View createCardContent();

    /**
     * The cancel button closes the screen, first posting the finish event when the pass came from
     * inside the app and has a srcClassId. Any other click is an add request. The progress dialog
     * is cancelled when validation or the pre-add hook fails, but not when isAddActionAllowed
     * returns false.
     */
    @Override
    public void onClick(View paramView) {
        if (paramView.getId() == R.id.cancel_campus) {
            LogC.info(TAG, "Onclick : cancel.");
            if (this.passDataInfo == null) {
                LogC.info(TAG, "passDataInfo is null, finish activity");
                finish();
                return;
            }
            PassDataField fields = this.passDataInfo.getFields();
            if (insideAppFlag != 0 && fields != null &&
                    !TextUtils.isEmpty(fields.getSrcClassId())) {
                WalletWebViewActivity.postFinishEvent(fields.getSrcClassId());
            }
            finish();
            return;
        }
        if (!validateAddRequest()) {
            cancelProgress();
            return;
        }
        if (!isPreAddCheckPassed()) {
            cancelProgress();
            return;
        }
        if (!isAddActionAllowed()) {
            return;
        }
        startAddFlow();
    }

    /**
     * Reapplies the card width and the save button size for the new window. Folded full mode uses
     * the shared sizing helper; otherwise the minimum width is half the screen. On a foldable in
     * screen status 1, orientation is set to SCREEN_ORIENTATION_USER (2).
     */
    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
        adjustCardWidth(cardContainer);
        if (saveButton != null) {
            if (UiUtil.isFoldableDisplayModeFull()) {
                PassUiUtils.setButtonSize(this, saveButton);
            } else {
                int screenWidth = ScreenUtil.getScreenWidth(this) / 2;
                saveButton.setMinWidth(screenWidth);
            }
        }

        if ((UiUtil.isScreenFoldable()) && (UiUtil.getScreenStatus(this) == 1)) {
            setRequestedOrientation(2);
        }
    }

    /**
     * Order matters. The content view must be set before any findViewById, and the card content
     * must be added before setupCardView and the width adjustment. initData runs only after the
     * async capability query, so passDataInfo and passType stay null for the rest of onCreate.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (bundle != null) {
            restoreThemeState(bundle);
        }
        // 0 for the dark theme and 1 otherwise. When a subclass preset contentView and the theme
        // is light, the bars are tinted.
        themeMode = BaseActionBarUtil.isDarkTheme(this) ? 0 : 1;
        if (contentView == null) {
            contentView =
                    LayoutInflater.from(this).inflate(R.layout.activity_add_jwt_base, null);
        } else if (themeMode == FLAG_TRUE) {
            PassTicketDetailUtil.setStatusNavigationBarTintColor(this);
        }
        setContentView(contentView);
        UiUtil.setPaddingWithSafeSide(contentView, 0, 0, 0, 0);
        cardContainer = findViewById(R.id.walletkit_card_view);
        if (createCardContent() != null) {
            cardContainer.addView(createCardContent());
        }
        titleView = (TextView) findViewById(R.id.tv_title);
        addPassDescView = (TextView) findViewById(R.id.tv_add_pass_desc);
        subtitleView = (TextView) findViewById(R.id.tv_add_pass_subtitle);
        saveButton = (Button) findViewById(R.id.btn_save_pass);
        bottomItemContainer = findViewById(R.id.ll_kit_preview_bottom_item_contains);
        bottomNoteView = findViewById(R.id.tv_kit_preview_bottom_item_note);
        String format = getString(R.string.ps_hotel_bottom_description_global_new);
        // Locale.ROOT fills the placeholders with the digits 1, 2 and 3 whatever the user's
        // locale.
        bottomNoteView.setText(String.format(Locale.ROOT, format, 1, 2, 3));
        secondButton = (TextView) findViewById(R.id.btn_2);
        cancelButton = (TextView) findViewById(R.id.cancel_campus);

        saveButton.setText(getResources().getString(R.string.membership_add)
                .toUpperCase(Locale.getDefault()));
        saveButton.setOnClickListener(this);
        // Half the screen width; for example, a 1080 px screen gives a 540 px minimum.
        int screenWidth = ScreenUtil.getScreenWidth(this) / 2;
        saveButton.setMinWidth(screenWidth);
        cancelButton.setOnClickListener(this);
        addJwtView = cardContainer.findViewById(R.id.lt_add_jwt);
        addJwtBgView = cardContainer.findViewById(R.id.lt_add_jwt_bg);
        adjustCardWidth(cardContainer);
        setupCardView(cardContainer);
        checkShieldCardSupport(this);
        if (hideHeadEnabled) {
            hideHead();
        }
        adjustElderModeButtons();
    }

    /**
     * Login callback used by addPassByJwt. Both outcomes are only logged, so the bind does not
     * depend on them.
     */
    public static class Login implements AccountLoginCallback {
        private Login() {
        }

        @Override
        public void onLoginSuccess(AccountInfo accountInfo) {
            LogC.infoWithFlag(TAG, "login success", false);
        }

        @Override
        public void onLoginError(int errorCode) {
            LogC.infoWithFlag(TAG, "login fail", false);
        }
    }

    /**
     * Removes a pending load-timeout message, then unsubscribes every stored download callback
     * from PassQueryManager and empties the list. Other queued messages are left in place;
     * LocalHandler drops them once the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogC.infoWithFlag(TAG, "onDestroy", false);
        handler.removeMessages(MSG_LOAD_TIMEOUT);
        for (IPassDataCallback callback : this.passDataCallbacks) {
            if (callback != null) {
                PassQueryManager.getInstance().unsubscribePassData(callback);
            } else {
                LogC.errorWithFlagRaw(TAG, "callback is null", false);
            }
        }
        this.passDataCallbacks.clear();
    }

    /**
     * Back behaves like the cancel button, but tolerates a null passDataInfo. The key event is
     * consumed, and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.passDataInfo != null) {
                PassDataField fields = this.passDataInfo.getFields();
                if (insideAppFlag != 0 && fields != null &&
                        !TextUtils.isEmpty(fields.getSrcClassId())) {
                    WalletWebViewActivity.postFinishEvent(fields.getSrcClassId());
                }
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores whether the theme differs from the one at creation, using the same 0/1 mapping as
     * themeMode. For example, created in light (1) and saved in dark (0) stores true.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        SafeBundle safeBundle = new SafeBundle(bundle);
        int themeFlag = BaseActionBarUtil.isDarkTheme(this) ? 0 : 1;
        safeBundle.getBundle().putBoolean(THEME_CHANGED_KEY, themeMode != themeFlag);
        super.onSaveInstanceState(safeBundle.getBundle());
    }

    /**
     * Sends MSG_DOWNLOAD_SUCCESS carrying the pass, at most once per flag array. The flag is set
     * only after the message has been sent.
     */
    public void sendDownloadMessage(PassDataInfo passDataInfo, Boolean[] isSent) {
        if (isSent[0]) {
            LogC.error(TAG, "sendDownloadMsg isSent[0] == true");
            return;
        }
        Message msg = new Message();
        msg.obj = passDataInfo;
        msg.what = MSG_DOWNLOAD_SUCCESS;
        handler.sendMessage(msg);
        isSent[0] = true;
    }

    /**
     * Called from onCreate with cardContainer after its width is set, before any pass data has
     * been parsed.
     */
    public abstract void setupCardView(View paramView);

    /**
     * Reads the theme-changed flag from saved state; when the wrapped bundle is null,
     * isThemeChanged keeps its current value. The wrapper is returned in both cases.
     */
    public SafeBundle restoreThemeState(Bundle inState) {
        SafeBundle safeInState = new SafeBundle(inState);
        Bundle bundle = safeInState.getBundle();
        if (bundle == null) {
            return safeInState;
        }
        isThemeChanged = bundle.getBoolean(THEME_CHANGED_KEY, false);
        return safeInState;
    }

    /**
     * Continues the message chain: an unsupported result rewrites the reused message to
     * MSG_NOT_SUPPORTED, and a supported one moves on to the business check.
     */
    public final void onShieldCheckResult(Message message, boolean isSupport) {
        LogC.infoWithFlag(TAG, "checkShieldCard isSupport = " + isSupport, false);
        if (!isSupport) {
            message.what = MSG_NOT_SUPPORTED;
            handler.sendMessage(message);
        } else {
            checkSupportBusiness(message);
        }
    }

    /**
     * Used by the direct add path, which has no chain message, so a fresh message is obtained for
     * the unsupported case. A supported result starts the bind at once.
     */
    public final void onShieldCardResult(boolean isSupport) {
        LogC.infoWithFlag(TAG, "checkShieldCard isSupport = " + isSupport, false);
        if (!isSupport) {
            Message msgToUI = Message.obtain();
            msgToUI.what = MSG_NOT_SUPPORTED;
            handler.sendMessage(msgToUI);
        } else {
            addPassByJwt();
        }
    }

    /**
     * Opens the detail screen for a downloaded pass, with its type and id and a source marker,
     * then reports the add and closes this screen. A null type or id returns early without
     * navigating.
     */
    public void jumpToDetailActivity(PassDataInfo passDataInfo) {
        LogC.infoWithFlag(TAG, "jumpToDetailActivity begin", false);
        String passType = passDataInfo.getPassTypeIdentifier();
        String passId = passDataInfo.getOrganizationPassId();
        if ((passType == null) || (passId == null)) {
            LogC.errorWithFlagRaw(TAG, "PassType or PassId is null", false);
            return;
        }
        Intent intent = new Intent(this, getDetailActivityClass());
        SafeIntent safeIntent = new SafeIntent(intent);
        safeIntent.putExtra("PassType", passType);
        safeIntent.putExtra("PassId", passId);
        putVaccinationExtras(safeIntent);
        LogC.debugWithFlag(TAG, "jumpToDetailActivity passType # passId : " +
                passType + " # " + PassUtil.maskMiddle(passId), false);
        safeIntent.putExtra("source", "from_add_page");
        // NEW_TASK | CLEAR_TOP | SINGLE_TOP
        safeIntent.setFlags(872415232);
        addingPass = false;
        BaseHianalyticsUtil.reportLogImmediately("WalletKitApp_011004",
                "PassType:" + passDataInfo.getPassTypeIdentifier() + " ,PassId:" +
                        passDataInfo.getOrganizationPassId());
        SafeStartActivityUtil.startActivityPlain(this, safeIntent);
        OverseaPassCardReportManager.getInstance(this).reportOperateEvent(BasePassByJwtActivity
                .class.getName(), getReportPassTypeIdentifier(), "ADD", "SUCCESS", "H5");
        PassDataField fields = passDataInfo.getFields();
        if (insideAppFlag != 0 && fields != null &&
                !TextUtils.isEmpty(fields.getSrcClassId())) {
            WalletWebViewActivity.postFinishEvent(fields.getSrcClassId());
        }
        finish();
    }

    /**
     * Adds cardGroupType only when the detail class is OtherPassDetailActivity and the pass's
     * cardClipType field equals "vaccinationRecord"; otherwise the intent is left unchanged.
     */
    public final void putVaccinationExtras(SafeIntent safeIntent) {
        if (getDetailActivityClass().equals(OtherPassDetailActivity.class) &&
                TextUtils.equals(WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo,
                "cardClipType"), "vaccinationRecord")) {
            safeIntent.putExtra("cardGroupType", Integer.valueOf("20").intValue());
        }
    }

    public boolean needsExtraCheck() { return false; }

    public void onPrerequisitesFailed() { }

    public boolean isProgressKept() { return false; }

    /**
     * Closes the screen when a required JWT is missing or the pass JSON is empty. Any parse
     * exception, or a null parse result, also closes it. Only a non-null pass reaches
     * bindPassData, and passType is set from it afterwards.
     */
    public void initData() {
        LogC.infoWithFlag(TAG, "initData() begin", false);
        SafeIntent intent = new SafeIntent(getIntent());
        jwtString = intent.getStringExtra(JWT_EXTRA);
        needAddPass = intent.getBooleanExtra(NEED_ADD_PASS_EXTRA, true);
        insideAppFlag = intent.getIntExtra("isInsideApp", 0);
        String passDataInString = intent.getStringExtra(PASS_EXTRA);
        if (((TextUtils.isEmpty(jwtString)) && (needAddPass)) ||
                (TextUtils.isEmpty(passDataInString))) {
            finish();
            return;
        }
        try {
            Gson gson = new Gson();
            passDataInfo = gson.fromJson(passDataInString, PassDataInfo.class);
        } catch (JsonSyntaxException js) {
            LogC.errorWithFlagRaw(TAG, "parse passDataInfo occure JsonSyntaxException", false);
            passDataInfo = null;
        } catch (Exception e) {
            LogC.errorWithFlagRaw(TAG, "parse passDataInfo occure Exception", false);
            passDataInfo = null;
        }
        if (passDataInfo == null) {
            LogC.infoWithFlag(TAG, "passDataInfo is null", false);
            finish();
            return;
        }
        bindPassData(passDataInfo);
        passType = passDataInfo.getPassTypeIdentifier();
    }

    /**
     * Reads the activity through a weak reference and ignores messages once it is gone or
     * destroyed. Work such as toasts and navigation then runs on the main thread.
     */
    public class LocalHandler extends Handler {
        public WeakReference<BasePassByJwtActivity> activityRef;

        public LocalHandler(BasePassByJwtActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity localActivity = activityRef.get();
            if (null == localActivity) {
                LogC.infoWithFlag(TAG, "AddPassByJwtActivity is null", false);
                return;
            }
            if (localActivity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                // A failed first download shows the error toast, returns to the main screen and
                // sends the operate report.
                case MSG_DOWNLOAD_FAIL:
                    LogC.errorWithFlagRaw(TAG, "handle download card fail", false);
                    ToastManager.showToastText(BasePassByJwtActivity.this,
                            getResources().getString(R.string.returnCode30099des));
                    jumpToMainActivity();
                    OverseaPassCardReportManager.getInstance(localActivity)
                            .reportOperateEvent(BasePassByJwtActivity.class.getName(),
                                    getReportPassTypeIdentifier(), "ADD", "SUCCESS", "H5");
                    break;
                case MSG_DOWNLOAD_SUCCESS:
                    // Acts only when the message carries a PassDataInfo, as sendDownloadMessage
                    // sets it.
                    if ((msg.obj instanceof PassDataInfo)) {
                        LogC.infoWithFlag(TAG, "handle download card success", false);
                        PassDataInfo passInfo = (PassDataInfo) msg.obj;
                        jumpToDetailActivity(passInfo);
                    }
                    break;

                case MSG_NOT_SUPPORTED:
                    ToastManager.showToast(localActivity,
                            R.string.ps_membership_not_support_function);
                    break;

                case MSG_HIDE_PROGRESS:
                    // Cancels only when a dialog is still showing, since a download callback may
                    // already have closed it.
                    if (isShowingProgress()) {
                        cancelProgress();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
