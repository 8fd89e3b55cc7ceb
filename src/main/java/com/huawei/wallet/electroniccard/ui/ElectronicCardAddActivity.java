/*
 * Shows the entry list for adding electronic documents (eID, passport, driver's license, vehicle
 * license, Hong Kong/Macao pass, ID card and other licenses) and launches the matching add screen
 * for each entry. onCreate reads the per-document support flags from the launch intent, publishes
 * some of them through sendAddBeanToPassport, and reads whether eID is opened for the current
 * account. It then binds the views in initView, and setShowOcrView merges local preference
 * overrides before setting entry and divider visibility through updateLayoutVisibility,
 * updateLicenseViews and updatePassportLines. The shared handler is registered with Utils before
 * the OCR-based add screens are started and is cleared in onDestroy.
 */
package com.huawei.wallet.electroniccard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.Hianalytics.WalletHeartReportBean;
import com.huawei.nfc.carrera.logic.util.NfcHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.allcard.ui.CertificateAllDetailActivity;
import com.huawei.wallet.base.bundle.BundleDFManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.AccessibilityUtil;
import com.huawei.wallet.driver.ui.DriverAddActivity;
import com.huawei.wallet.driving.ui.DrivingAddActivity;
import com.huawei.wallet.eidcard.model.EidPassBean;
import com.huawei.wallet.eidcard.ui.EIDAddActivity;
import com.huawei.wallet.eidcard.util.EidManager;
import com.huawei.wallet.electroniccard.model.ElectronicCardAddBean;
import com.huawei.wallet.hkandmacao.ui.HKAndMacaoPassAddActivity;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.common.HiaiUtils;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.storage.CtidTaManager;
import com.huawei.wallet.idcard.ui.CtidBaseActivity;
import com.huawei.wallet.idcard.util.CtidUtil;
import com.huawei.wallet.idcard.util.PaddingUtil;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.other.ui.OtherLicenseAddActivity;
import com.huawei.wallet.passport.pass.contant.PassportPassContant;
import com.huawei.wallet.passport.pass.ui.PassportAddActivity;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.Utils;
import com.huawei.wallet.utils.WalletActivityManager;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

/**
 * 电子证件添加界面
 */
public class ElectronicCardAddActivity extends CtidBaseActivity implements View.OnClickListener {
    /**
     * Used as the log tag and also as the key for the 500 ms repeated-click check in onClick.
     */
    public static final String TAG = "IDCard:ElectronicCardAddActivity";

    /**
     * Registered through Utils.setHandler just before the passport, driver and vehicle license
     * screens start, and released by Utils.clearHandler in onDestroy.
     */
    public final LocalHandler handler = new LocalHandler();

    public RelativeLayout eidLayout;

    public TextView eidTxt;

    public TextView electronicCardTxt;

    public TextView eidOpenedTxt;

    public RelativeLayout passPortLayout;

    public View passPortLine;

    public RelativeLayout driverLicenseLayout;

    public View driverLine;

    public RelativeLayout drivingLicenseLayout;

    public View drivingLine;

    public RelativeLayout hongKongMacaoLayout;

    public View hongKongMacaoLine;

    public RelativeLayout idcardLicenseLayout;

    public View idcardLine;

    public RelativeLayout otherLicenseLayout;

    /**
     * Stays null unless the launch intent carries a Parcelable of this type; the null value is
     * then passed on to both the add bean and the eID detail screen.
     */
    public EidPassBean mEidPassBean;

    /**
     * EID是否支持华为支付
     */
    public boolean mIsEIDSupportHuaweiPay;

    /**
     * 是否开启EID
     */
    public boolean mIsOpenEid;

    /**
     * 是否支持护照
     */
    public boolean mSupportPassport;

    /**
     * 是否支持驾驶证
     */
    public boolean mSupportDriver;

    /**
     * 是否支持行驶证
     */
    public boolean mSupportDriving;

    /**
     * 是否支持港澳通行证
     */
    public boolean mSupportHongKongMacao;

    /**
     * 是否支持其他证件
     */
    public boolean mSupportOther;

    /**
     * 是否支持身份证
     */
    public boolean mSupportIdcard;

    /**
     * Computed only in updateLayoutVisibility, and only when eID supports Huawei Pay.
     */
    public boolean mHasPassportGroup;

    /**
     * Computed in updateLicenseViews from the passport, driver and vehicle license flags.
     */
    public boolean mHasLicenseGroup;

    public boolean mHasOtherGroup;

    /**
     * Both model flags are written only by checkSpecialModel and only when the device model string
     * is non-empty.
     */
    public boolean mIsSpecialModelOne;

    public boolean mIsSpecialModelTwo;

    /**
     * 初始化view
     */
    private void initView() {
        // Must run after setContentView; setShowOcrView and onResume dereference the fields
        // assigned here, so calling them earlier would throw a NullPointerException.
        eidLayout = (RelativeLayout) findViewById(R.id.eid_layout);
        eidTxt = (TextView) findViewById(R.id.eid_txt);
        TextView eidLayoutTxt = (TextView) findViewById(R.id.eid_layout_txt);
        // The tip string is looked up by name at runtime, and the same text is reused as the
        // accessibility description below.
        eidLayoutTxt.setText(getString(ResourceUtil.getStringId(this, "wt_default_card_tips_eidcard2")));
        eidOpenedTxt = (TextView) findViewById(R.id.eid_opened_txt);
        electronicCardTxt = (TextView) findViewById(R.id.electronic_card_txt);
        passPortLayout = (RelativeLayout) findViewById(R.id.pass_port_layout);
        passPortLine = findViewById(R.id.pass_port_line);
        driverLicenseLayout = (RelativeLayout) findViewById(R.id.driver_license_layout);
        driverLine = findViewById(R.id.driver_line);
        drivingLicenseLayout = (RelativeLayout) findViewById(R.id.driving_license_layout);
        drivingLine = findViewById(R.id.driving_line);
        hongKongMacaoLayout = (RelativeLayout) findViewById(R.id.HongKongMacao_pass_license_layout);
        hongKongMacaoLine = findViewById(R.id.HongKongMacao_line);
        idcardLicenseLayout = (RelativeLayout) findViewById(R.id.idcard_license_layout);
        idcardLine = findViewById(R.id.idcard_line);
        otherLicenseLayout = (RelativeLayout) findViewById(R.id.other_license_layout);

        eidLayout.setOnClickListener(this);
        AccessibilityUtil
                .setContentDescription(eidLayoutTxt, getString(ResourceUtil.getStringId(this, "wt_default_card_tips_eidcard2")));
        passPortLayout.setOnClickListener(this);
        driverLicenseLayout.setOnClickListener(this);
        drivingLicenseLayout.setOnClickListener(this);
        hongKongMacaoLayout.setOnClickListener(this);
        // The ID card and other-license rows bypass onClick, so they skip the repeated-click check
        // but still report the click to analytics.
        idcardLicenseLayout.setOnClickListener(v -> {
            jumpAddActivity("license_idcard");
            ViewClickInstrumentation.clickOnView(v);
        });
        otherLicenseLayout.setOnClickListener(v -> jumpOtherAdd(v));
    }

    private void initPaddings() {
        // Clears the padding on both the eID container and the electronic card container.
        PaddingUtil.setPadding(findViewById(R.id.eid_card_add_layout), 0, 0, 0, 0);
        PaddingUtil.setPadding(findViewById(R.id.electronic_card_add_layout), 0, 0, 0, 0);
    }

    /**
     * 跳转其他证件添加页
     *
     * @param view
     */
    @HAInstrumented
    private void jumpOtherAdd(View view) {
        jumpAddActivity("license_other");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * The help icon is a menu item view, so it can only be looked up after the menu is inflated;
     * marking it as a Button makes TalkBack announce it as one.
     */
    private void setHelpButtonTalkBack() {
        View ib = findViewById(R.id.action_help);
        TalkBackUtils.setClassName(ib, Button.class.getName());
    }

    /**
     * Shows or hides the eID header text, the section title and the eID container together.
     */
    private void setEidViewsVisibility(int visibility) {
        eidTxt.setVisibility(visibility);
        electronicCardTxt.setVisibility(visibility);
        findViewById(R.id.eid_card_add_layout).setVisibility(visibility);
    }

    /**
     * 更新护照与驾驶证分隔线显示状态
     */
    public final void updateOtherLineVisibility() {
        if (mSupportOther) {
            passPortLine.setVisibility(View.VISIBLE);
        } else {
            passPortLine.setVisibility(View.GONE);
        }
        driverLine.setVisibility(View.GONE);
    }

    /**
     * Returns true when the model starts with any of six prefixes, for example "VOG-AL00" sets the
     * first flag and returns true; an empty model returns false and leaves both flags unchanged.
     */
    public final boolean checkSpecialModel() {
        String deviceModel = PhoneDeviceUtil.getDeviceModel();
        if (!TextUtils.isEmpty(deviceModel)) {
            mIsSpecialModelOne =
                deviceModel.startsWith("ELE-") || deviceModel.startsWith("VOG-") || deviceModel.startsWith("RNY-");
            mIsSpecialModelTwo =
                deviceModel.startsWith("YAL-") || deviceModel.startsWith("BSA-") || deviceModel.startsWith("DZH-");
            if (mIsSpecialModelOne || mIsSpecialModelTwo) {
                return true;
            }
        }
        return false;
    }

    /**
     * 根据证件组跳转添加页
     *
     * @param passGroup 证件类型
     */
    public final void jumpAddActivity(final String passGroup) {
        LogC.debugWithFlag(TAG, "jumpAddActivity passGroup = " + passGroup, false);
        final Intent intent = new Intent();
        // Both targets receive the same "flag" extra; any passGroup other than the two handled
        // values only logs.
        if ("license_other".equals(passGroup)) {
            intent.setClass(ElectronicCardAddActivity.this, OtherLicenseAddActivity.class);
            intent.putExtra("flag", 7);
            SafeStartActivityUtil.startActivityPlain(ElectronicCardAddActivity.this, intent);
        } else if ("license_idcard".equals(passGroup)) {
            // The ID card add screen lives in the dynamically loaded "DFBusiness" bundle, so it is
            // addressed by class name. The screen starts only when the callback result is the
            // Integer 0; any other result, including a non-Integer, goes to handleLoadFailed.
            BundleDFManager.getInstance().loadBundle(this, "DFBusiness", result -> {
                if (result instanceof Integer && (int) result == 0) {
                    intent.setClassName(ElectronicCardAddActivity.this,
                        "com.huawei.wallet.df.idcard.pass.ui.IDCardAddActivity");
                    intent.putExtra("flag", 7);
                    SafeStartActivityUtil.startActivityPlain(ElectronicCardAddActivity.this, intent);
                } else {
                    BundleDFManager.getInstance().handleLoadFailed("IDCard:ElectronicCardAddActivity", "jumpAddActivity IDCARD_PASS_GROUP");
                }
            });
        } else {
            LogC.infoWithFlag(TAG, "jumpAddActivity onclick wrong", false);
        }
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        int component = v.getId();
        // A click repeated within 500 ms only logs, but it still falls through to the analytics
        // report at the end of the method.
        if (WalletDoubleClickUtil.isRepeatStringClickWithin(TAG, 500L)) {
            LogC.infoWithFlag(TAG, "onClick click twice", false);
        } else if (R.id.eid_layout == component) {
            // mIsOpenEid is refreshed in onResume, so after the user opens eID and returns, this
            // row leads to the detail screen instead of the add screen.
            if (mIsOpenEid) {
                Intent intent = new Intent(this, CertificateAllDetailActivity.class);
                SafeIntent passportIntent = new SafeIntent(intent);
                passportIntent.setPackage(this.getPackageName());
                passportIntent.putExtra("EidPassBean", mEidPassBean);
                passportIntent.putExtra("intent_bring_eid_card_type", 3);
                SafeStartActivityUtil.startActivityPlain(this, passportIntent);
            } else {
                // A heart event is reported before the eID add screen starts, tagging this
                // activity's class name as the source.
                WalletHeartReportBean mWalletHeartReportBean = new WalletHeartReportBean();
                mWalletHeartReportBean.setReportValue11(this.getClass().getName());
                mWalletHeartReportBean.setReportValue1(String.valueOf(12));
                mWalletHeartReportBean.setReportValue2(Constant.EID_REPORT_VALUE);
                mWalletHeartReportBean.setReportValue9("0");
                mWalletHeartReportBean.setReportValue8("on ElectronicCardAddActivity support open eID");
                NfcHianalyticsUtil.reportHeartEvent(this, mWalletHeartReportBean, "eID_add_electronicCard");
                Intent intent = new Intent(ElectronicCardAddActivity.this, EIDAddActivity.class);
                intent.setPackage(ElectronicCardAddActivity.this.getPackageName());
                SafeStartActivityUtil.startActivityPlain(ElectronicCardAddActivity.this, intent);
            }
        } else if (R.id.pass_port_layout == component) {
            // On the listed device models the passport screen opens without the HiAI availability
            // check; on other models it opens only when checkHiaiAvailable returns true.
            if (checkSpecialModel()) {
                Utils.setHandler(PayCommonContext.getInstance().getContext(), handler);
                Intent intent = new Intent(ElectronicCardAddActivity.this, PassportAddActivity.class);
                intent.setPackage(this.getPackageName());
                SafeStartActivityUtil.startActivityPlain(this, intent);
            } else {
                if (HiaiUtils.checkHiaiAvailable(this, getString(R.string.id_electronic_card_passport))) {
                    Utils.setHandler(PayCommonContext.getInstance().getContext(), handler);
                    Intent intent = new Intent(ElectronicCardAddActivity.this, PassportAddActivity.class);
                    intent.setPackage(this.getPackageName());
                    SafeStartActivityUtil.startActivityPlain(this, intent);
                }
            }
        } else if (R.id.driver_license_layout == component) {
            // The HiAI check here is given the application context, while the passport and vehicle
            // license checks are given this activity.
            if (HiaiUtils.checkHiaiAvailable(PayCommonContext.getInstance().getContext(), getString(R.string.id_electronic_card_driver))) {
                Utils.setHandler(PayCommonContext.getInstance().getContext(), handler);
                Intent intent = new Intent(ElectronicCardAddActivity.this, DriverAddActivity.class);
                intent.setPackage(this.getPackageName());
                SafeStartActivityUtil.startActivityPlain(this, intent);
            }

        } else if (R.id.driving_license_layout == component) {
            if (HiaiUtils.checkHiaiAvailable(this, getString(R.string.id_electronic_card_travel))) {
                Utils.setHandler(PayCommonContext.getInstance().getContext(), handler);
                Intent intent = new Intent(ElectronicCardAddActivity.this, DrivingAddActivity.class);
                intent.setPackage(this.getPackageName());
                SafeStartActivityUtil.startActivityPlain(this, intent);
            }
        } else if (R.id.HongKongMacao_pass_license_layout == component) {
            // The Hong Kong/Macao entry starts through that activity's own launcher and does not
            // register the handler.
            HKAndMacaoPassAddActivity.launchAddActivity(this, false);
        } else {
            LogC.errorWithFlagRaw(TAG, "onClick error", false);
        }
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and removed in onDestroy.
        WalletActivityManager.addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_card_add);
        showHead(R.string.id_add_electronic_card);
        SafeIntent objIntent = new SafeIntent(this.getIntent());
        // Every support flag defaults to false, so a missing extra hides that entry.
        mIsEIDSupportHuaweiPay = objIntent.getBooleanExtra("eID_is_support_huaweipay", false);
        mSupportPassport = objIntent.getBooleanExtra("is_support_passport", false);
        mSupportDriver = objIntent.getBooleanExtra("is_support_driver", false);
        mSupportDriving = objIntent.getBooleanExtra("is_support_driving", false);
        mSupportHongKongMacao = objIntent.getBooleanExtra("is_support_hkandmacao", false);
        mSupportOther = objIntent.getBooleanExtra("is_support_other", false);
        mSupportIdcard = objIntent.getBooleanExtra("is_support_idcard", false);
        Parcelable parcelableExtra = objIntent.getParcelableExtra("EidPassBean");
        // The instanceof check alone already rejects null.
        if (parcelableExtra != null && parcelableExtra instanceof EidPassBean) {
            mEidPassBean = (EidPassBean) parcelableExtra;
        }
        // Runs before setShowOcrView, so the bean's vehicle license flag reflects only the intent
        // extra and not the local preference override applied later.
        sendAddBeanToPassport();
        String userID = AccountManager.getInstance().getUserId();
        // The opened state is looked up per account using the current user id.
        mIsOpenEid = CtidTaManager.getInstance(this).isEidOpened(userID);
        initView();
        setShowOcrView();
        initPaddings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.electronic_card_add_menu, menu);

        // Posting defers the TalkBack setup until the menu views exist in the layout.
        eidLayout.post(() -> setHelpButtonTalkBack());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WalletActivityManager.removeActivity(this);
        // Clears the handler registered by the document add branches of onClick.
        Utils.clearHandler();
    }

    @HAInstrumented
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The help item opens the help page, and super still handles the item afterwards.
        if (item.getItemId() == R.id.action_help) {
            showHelp();
        }
        boolean ret = super.onOptionsItemSelected(item);
        ViewClickInstrumentation.clickOnMenuItem(this, item);
        return ret;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on every resume so that the "opened" label reflects changes made in the eID
        // screens.
        String userID = AccountManager.getInstance().getUserId();
        this.mIsOpenEid = CtidTaManager.getInstance(this).isEidOpened(userID);
        eidOpenedTxt.setVisibility(mIsOpenEid ? View.VISIBLE : View.GONE);
    }

    /**
     * Only the eID, passport, driver and vehicle license flags and the eID bean are published; the
     * Hong Kong/Macao, other and ID card flags are not included.
     */
    public final void sendAddBeanToPassport() {
        ElectronicCardAddBean electronicCardAddBean = new ElectronicCardAddBean();
        electronicCardAddBean.setEidSupportHuaweiPay(mIsEIDSupportHuaweiPay);
        electronicCardAddBean.setSupportPassport(mSupportPassport);
        electronicCardAddBean.setSupportDriver(mSupportDriver);
        electronicCardAddBean.setSupportDriving(mSupportDriving);
        electronicCardAddBean.setEidPassBean(mEidPassBean);
        PassportPassContant.setAddCardBean(electronicCardAddBean);
    }

    /**
     * Passport off: the driver divider shows only when both driver and vehicle license are
     * supported. Passport on with both: both dividers show. Passport on with neither: delegates to
     * updateOtherLineVisibility. Passport on with exactly one: only the passport divider shows.
     */
    public final void updatePassportLines() {
        if (!mSupportPassport) {
            if (mSupportDriver && mSupportDriving) {
                passPortLine.setVisibility(View.GONE);
                driverLine.setVisibility(View.VISIBLE);
            } else {
                passPortLine.setVisibility(View.GONE);
                driverLine.setVisibility(View.GONE);
            }
        } else if (mSupportDriver && mSupportDriving) {
            passPortLine.setVisibility(View.VISIBLE);
            driverLine.setVisibility(View.VISIBLE);
        } else if (!mSupportDriver && !mSupportDriving) {
            updateOtherLineVisibility();
        } else {
            passPortLine.setVisibility(View.VISIBLE);
            driverLine.setVisibility(View.GONE);
        }
    }

    /**
     * The ID card divider shows when any of passport, driver, vehicle license, Hong Kong/Macao or
     * other is supported; the ID card flag itself is not part of the test.
     */
    public final void updateLicenseViews() {
        mHasLicenseGroup = mSupportPassport || mSupportDriver || mSupportDriving;
        if (!mHasLicenseGroup && !mSupportHongKongMacao && !mSupportOther) {
            idcardLine.setVisibility(View.GONE);
        } else {
            idcardLine.setVisibility(View.VISIBLE);
        }
        updatePassportLines();
        // The vehicle license divider becomes visible when Hong Kong/Macao or other is supported;
        // after both blocks, the Hong Kong/Macao divider is visible only when other is supported.
        if (mSupportHongKongMacao) {
            drivingLine.setVisibility(View.VISIBLE);
        } else {
            hongKongMacaoLine.setVisibility(View.GONE);
        }
        if (mSupportOther) {
            hongKongMacaoLine.setVisibility(View.VISIBLE);
            otherLicenseLayout.setVisibility(View.VISIBLE);
            drivingLine.setVisibility(View.VISIBLE);
        } else {
            hongKongMacaoLine.setVisibility(View.GONE);
        }
    }

    /**
     * 根据支持情况设置各证件入口的显示
     */
    public final void setShowOcrView() {
        // Called after initView because it sets visibility on the bound views.
        LogC.infoWithFlag(TAG, "setShowOCRView mIsOpenEid = " + mIsOpenEid, false);

        // 本地配置可开启行驶证
        mSupportDriving =
            UserCenterPreferences.getInstance(this).getBoolean("driving_card_show", false) || mSupportDriving;

        // 本地配置可开启身份证
        mSupportIdcard =
            UserCenterPreferences.getInstance(this).getBoolean("id_card_show", false) || mSupportIdcard;

        // The eID row follows the Huawei Pay support flag, while the "opened" label follows the
        // account's opened state.
        eidLayout.setVisibility(mIsEIDSupportHuaweiPay ? View.VISIBLE : View.GONE);
        eidOpenedTxt.setVisibility(mIsOpenEid ? View.VISIBLE : View.GONE);
        passPortLayout.setVisibility(mSupportPassport ? View.VISIBLE : View.GONE);
        driverLicenseLayout.setVisibility(mSupportDriver ? View.VISIBLE : View.GONE);
        drivingLicenseLayout.setVisibility(mSupportDriving ? View.VISIBLE : View.GONE);
        hongKongMacaoLayout.setVisibility(mSupportHongKongMacao ? View.VISIBLE : View.GONE);
        otherLicenseLayout.setVisibility(mSupportOther ? View.VISIBLE : View.GONE);
        idcardLicenseLayout.setVisibility(mSupportIdcard ? View.VISIBLE : View.GONE);
        // Divider and section visibility depend on the entry flags finalized above, so they are
        // updated last.
        updateLayoutVisibility();
    }

    /**
     * When eID is supported but neither group has an entry, for example all document flags false,
     * the eID views are hidden and the divider update is skipped.
     */
    public final void updateLayoutVisibility() {
        if (!mIsEIDSupportHuaweiPay) {
            setEidViewsVisibility(View.GONE);
            updateLicenseViews();
        } else {
            mHasPassportGroup = mSupportPassport || mSupportDriver || mSupportDriving;
            mHasOtherGroup = mSupportHongKongMacao || mSupportOther || mSupportIdcard;
            if (!mHasPassportGroup && !mHasOtherGroup) {
                setEidViewsVisibility(View.GONE);
            } else {
                setEidViewsVisibility(View.VISIBLE);
                updateLicenseViews();
            }
        }
        ExtendServiceUtil extendUtil = ExtendServiceUtil.getInstance(this);
        // The whole electronic card section is hidden when the extend service is unsupported,
        // whatever the entry flags are.
        if (!extendUtil.isSupportExtendService()) {
            findViewById(R.id.electronic_card_add_layout).setVisibility(View.GONE);
        }
    }

    /**
     * A cached URL opens the help page at once; otherwise a progress dialog covers an asynchronous
     * query.
     */
    public final void showHelp() {
        final String knowMoreTitle = getString(R.string.eid_add_know_more);
        String url = CfgUrlManager.getInstance(this).getCachedUrl("idcard.url.help");
        if (!TextUtils.isEmpty(url)) {
            EidManager.openHelpPage(this, knowMoreTitle, url);
            return;
        }
        showProgress(getString(R.string.eid_add_loading));
        CfgUrlManager.getInstance(this).queryUrl("idcard.url.help", new QueryCfgUrlDicCallback() {
            @Override
            public void onQueryCfgUrlDicsFinish(final String url) {
                // The query callback may arrive off the main thread, so the UI work is posted to
                // it, and the progress dialog is cancelled whether or not a URL came back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cancelProgress();
                        if (TextUtils.isEmpty(url)) {
                            // An empty result only logs the missing configuration key, and no page
                            // is opened.
                            CtidUtil.logConfigMissing("ElectronicCardAddActivity", "wallet.cfg.url", "idcard.url.help");
                        } else {
                            EidManager.openHelpPage(ElectronicCardAddActivity.this, knowMoreTitle, url);
                        }
                    }
                });
            }
        });
    }

    // 定义静态类，防止内存泄漏
    public static class LocalHandler extends Handler {
        /**
         * The private constructor leaves the field initializer above as the only place an instance
         * is created; being static, the class holds no implicit reference to the activity, and the
         * no-argument Handler binds to the Looper of the thread that constructs the activity.
         */
        private LocalHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
