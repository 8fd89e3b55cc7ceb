/*
 * Shows the page that follows an eID card download, in one of three modes picked by a creation
 * argument: intelligent-add, download-fail or plain success. onCreateView records the successful
 * open in preferences, starts an awards-banner lookup whose data comes back through LocalHandler
 * as messages 1896 and 1897, and queries payable cards on a pool thread to enable or disable the
 * checkbox. It then wires either the finish button or the two oobe links, depending on
 * fromEidAddNew. The checkbox drives setDefaultOnExit or autoNfcSwitchShown, and these are applied
 * on a finish click or else in onDestroyView, with exitActionDone and oobeLinkDone stopping the
 * exit steps from running twice. Results reach the host through detailCallback as code 6 or 14.
 */
package com.huawei.wallet.eidcard.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryPayableCardCallback;
import com.huawei.nfc.carrera.logic.cardinfo.callback.SetCardDefaultCallback;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.logic.common.InitParams;
import com.huawei.pay.logic.common.ParamsEncryptUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.userbusinessconfig.WalletCommonCheckAuthManager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewActivityUtil;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.eidcard.storage.EidCache;
import com.huawei.wallet.idcard.R;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.ui.CtidAddDetailBaseFragment;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.model.account.AccountInfo;
import com.huawei.wallet.util.AutoNfcOpenUtil;
import com.huawei.wallet.util.IntelligentSwitchCardUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.LogUploadOpenCardSuccAwardsInfo;
import com.huawei.wallet.utils.LogUploadResponseManager;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.WalletActivityManager;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.List;

public class EIDDownloadSuccessFragment extends CtidAddDetailBaseFragment {
    /**
     * Bundle key for the mode int read in onCreate: 12 selects intelligent-add mode, 13 selects
     * download-fail mode, and any other value gives the plain success view.
     */
    public static final String ARG_PARAM = "arg_param";

    public static final String TAG_LOG = "IDCard:EIDDownloadSuccess";

    public ImageView bannerImage;
    /**
     * Created in onCreateView and also registered with LogUploadResponseManager, so it must exist
     * before that registration and before tryToGetAwardsInfo posts to it.
     */
    public LocalHandler handler;
    /**
     * When true, leaving the page makes the downloaded eID the default card instead of calling
     * saveAndApplyIntelligent; only the plain success branch with the intelligent switch off sets
     * it, and afterwards it follows the checkbox.
     */
    public boolean setDefaultOnExit = false;
    public RelativeLayout oobeLayout;
    public TextView nextStepLink;
    public TextView bindCardContinueLink;
    /**
     * Set in onCreate from mode 12; it also keeps the checkbox enabled in updateCheckBoxEnabled
     * and gates the work in saveAndApplyIntelligent.
     */
    public boolean isIntelligentAddMode = false;
    public boolean isDownloadFailMode = false;
    public HwCheckBox intelligentCheckBox;
    /**
     * Read from the arguments in onCreate; setupOobeViews uses it to choose between the oobe links
     * and the finish button.
     */
    public boolean fromEidAddNew = false;
    /**
     * Stays null until handleFragmentMessage receives message 1896; the banner click reads it when
     * the click happens.
     */
    public LogUploadOpenCardSuccAwardsInfo awardsInfo;

    // 用于判断有否出现跳转到nfcset界面的autoNfc状态展示
    public boolean autoNfcSwitchShown = false;

    // Set once the finish button has already applied the choices and reported the result.
    private boolean exitActionDone = false;

    // Set once an oobe link has already applied the intelligent switch and reported its result.
    private boolean oobeLinkDone = false;

    // add control for auto NFC feature.
    public TextView nfcSetJumpText;
    public TextView checkBoxText;

    /**
     * onCreate reads the mode and flag back from these arguments, so the fragment must be built
     * here for the mode to take effect; for example newInstance(12, true) gives intelligent-add
     * mode with the oobe links shown.
     */
    public static EIDDownloadSuccessFragment newInstance(int mode, boolean isFromEidAddNew) {
        EIDDownloadSuccessFragment fragment = new EIDDownloadSuccessFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, mode);
        args.putBoolean("isFromEidAddNew", isFromEidAddNew);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays 0 when there are no arguments, which falls through to the plain success mode.
        int mode = 0;
        if (getArguments() != null) {
            fromEidAddNew = getArguments().getBoolean("isFromEidAddNew");
            mode = getArguments().getInt(ARG_PARAM);
        }

        if (mode == 12) {
            isIntelligentAddMode = true;
        } else if (mode == 13) {
            isDownloadFailMode = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_eid_download_success, container, false);
        HwButton finish = (HwButton) view.findViewById(R.id.eid_download_success_finish);

        bannerImage = (ImageView) view.findViewById(R.id.marketingBanner);

        // The handler holds the fragment only weakly, so a message queued after the fragment is
        // gone is dropped instead of keeping it alive.
        handler = new LocalHandler(this);

        TextView tips = (TextView) view.findViewById(R.id.eid_success_tips);
        TextView tipsInfo = (TextView) view.findViewById(R.id.eid_face_live_detection_info);
        // 配置的checkbox,提示语一起的部分
        LinearLayout linearLayoutIntell = view.findViewById(R.id.ll_intelligent);

        // nfc打开跳转设置显示
        nfcSetJumpText = view.findViewById(R.id.nfc_set_jump_text);

        checkBoxText = view.findViewById(R.id.check_box_open_intelligent_text);
        // 配置checkbox
        intelligentCheckBox = view.findViewById(R.id.check_box_open_intelligent);


        // 下载成功后，查找开卡开卡数据
        LogUploadResponseManager.setHandler(handler);
        // 尝试去获取存下的广告位信息
        tryToGetAwardsInfo();

        // 下载成功，记录开卡成功标记
        UserCenterPreferences.getInstance(getActivity()).putBoolean("eid_clean_open_success",
                true);
        // 下载成功时清除未激活的标志位
        UserCenterPreferences.getInstance(getActivity()).putBoolean("remove_not_active_eid",
                false);
        // Sends the same cleared not-active flag, under the name isRemoveNotActiveEid, to the
        // common config manager.
        WalletCommonCheckAuthManager.getInstance(getActivity()).requestSetCommonConfig(false, "isRemoveNotActiveEid", false);
        // 完成的点击事件
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before anything else so that onDestroyView, which runs when the page goes
                // away later, skips repeating these steps.
                exitActionDone = true;
                // The two actions are exclusive: in plain mode the ticked box sets the default
                // card; otherwise saveAndApplyIntelligent runs, and it only acts in
                // intelligent-add mode with the box ticked.
                if (setDefaultOnExit) {
                    setDefaultCard();
                } else {
                    saveAndApplyIntelligent();
                }

                // auto nfc开关的状态处理与更新。
                if (AutoNfcOpenUtil.isSupported()) {
                    // True only when setupIntelligentSwitch offered the ticked auto-NFC box and it
                    // is still ticked; NFC is then forced always-on, wallet auto-enable is turned
                    // off, and the choice is reported to both analytics and the wallet report.
                    if (autoNfcSwitchShown) {
                        AutoNfcOpenUtil.setAlwaysOn(true);
                        AutoNfcOpenUtil.setAutoEnableNfcWallet(false);
                        String msg = "The selected " +
                                "autoNFC mode is alwaysOn,from AccessCardSetShortcutActivity onCreateView()";
                        BaseHianalyticsUtil.reportEvent("auto_nfc_mode", 2, msg);
                        LinkedHashMap<String, String> eventMap = new LinkedHashMap<String, String>();
                        eventMap.put("result_info", msg);
                        WalletReportUtil.report("auto_nfc_mode", eventMap);
                    }
                }
                // Reports code 6 to the host after the choices above have been applied.
                notifyCtidResult();
            }
        });

        // 查询可支付卡片，更新勾选框状态
        startQueryPayableCards();

        setupOobeViews(view, finish);

        // In intelligent-add mode with the switch already on, the row is hidden and
        // setupIntelligentSwitch may show it again for auto NFC. With the switch off, the row is
        // shown, and if auto NFC is supported but closed, the settings link is also shown and
        // follows the checkbox.
        if (isIntelligentAddMode) {
            if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(getActivity())) {
                linearLayoutIntell.setVisibility(View.GONE);
                setupIntelligentSwitch(linearLayoutIntell);
            } else {
                linearLayoutIntell.setVisibility(View.VISIBLE);
                if (AutoNfcOpenUtil.isSupported() && !AutoNfcOpenUtil.isOpen()) {
                    nfcSetJumpText.setVisibility(View.VISIBLE);
                    setupNfcJumpText();
                    intelligentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checks the NFC state again at click time, because the user may have
                            // opened it through the settings link in the meantime.
                            if (AutoNfcOpenUtil.isSupported() && !AutoNfcOpenUtil.isOpen()) {
                                if (isChecked) {
                                    nfcSetJumpText.setVisibility(View.VISIBLE);
                                } else {
                                    nfcSetJumpText.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }
            }
            tips.setVisibility(View.VISIBLE);
            tips.setText(R.string.eid_appendeid_open_intelligent_switch_tips);
            tipsInfo.setText(R.string.eid_download_done_tip);
        } else if (isDownloadFailMode) {
            showDownloadFailView(view);
        } else {
            // Plain success mode: with the switch on, the row is only reused for auto NFC; with it
            // off, the row offers to set this card as default.
            if (IntelligentSwitchCardUtil.isIntelligentSwitchOn(getActivity())) {
                tips.setText(R.string.eid_success_intelligence_tips);
                linearLayoutIntell.setVisibility(View.GONE);
                setupIntelligentSwitch(linearLayoutIntell);
            } else {
                tips.setText(R.string.transportation_card_add_success_des_by_default);
                linearLayoutIntell.setVisibility(View.VISIBLE);
                // The box starts ticked, so leaving sets the default card unless the user unticks
                // it, which clears setDefaultOnExit through the listener below.
                setDefaultOnExit = true;
                intelligentCheckBox.setChecked(true);
                checkBoxText.setText(R.string.transportation_card_add_success_des_by_default_checkbox);
                intelligentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        setDefaultOnExit = isChecked;
                    }
                });
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops the handler registration made in onCreateView before any exit steps run.
        LogUploadResponseManager.release();
        // This repeats the finish-button steps so that leaving the page by any route still applies
        // the default-card or intelligent-switch choice and reports the result. After a finish
        // click they are skipped here; after an oobe link click only the default card and the
        // auto NFC mode are still applied.
        if (exitActionDone) {
            super.onDestroyView();
            return;
        }
        if (setDefaultOnExit) {
            setDefaultCard();
        } else if (!oobeLinkDone) {
            saveAndApplyIntelligent();
        }
        // auto nfc开关的状态处理与更新。
        if (AutoNfcOpenUtil.isSupported()) {
            if (autoNfcSwitchShown) {
                AutoNfcOpenUtil.setAlwaysOn(true);
                AutoNfcOpenUtil.setAutoEnableNfcWallet(false);
                String msg = "The selected " +
                        "autoNFC mode is alwaysOn,from AccessCardSetShortcutActivity onDestroyView()";
                BaseHianalyticsUtil.reportEvent("auto_nfc_mode", 2, msg);
                LinkedHashMap<String, String> eventMap = new LinkedHashMap<String, String>();
                eventMap.put("result_info", msg);
                WalletReportUtil.report("auto_nfc_mode", eventMap);
            }
        }
        // An oobe link has already reported code 14 or 6 to the host, so no second report is sent
        // from here.
        if (!oobeLinkDone) {
            notifyCtidResult();
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        LogC.debug(TAG_LOG, "onPause", false);
        // Closes the detail activity, looked up by its class name string, each time this page
        // pauses.
        WalletActivityManager.finishActivity("com.huawei.wallet.eidcard.ui.EIDDetailActivity");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user returns with NFC now open, for example after the settings link, the link
        // is hidden and autoNfcSwitchShown is cleared so leaving does not force always-on; this
        // needs onCreateView to have bound nfcSetJumpText.
        if (AutoNfcOpenUtil.isOpen()) {
            if (nfcSetJumpText.getVisibility() == View.VISIBLE) {
                nfcSetJumpText.setVisibility(View.GONE);
                autoNfcSwitchShown = false;
            }
        }
    }

    //1 查询可支付卡片
    private void startQueryPayableCards() {
        // The card query is started from a pool task submitted under id 10010 and this tag, so
        // onCreateView does not wait for it.
        ThreadPoolFactory.execute(10010, TAG_LOG, "queryPayableCardInfos", () -> updateCheckBoxEnabled());
    }

    //   1.1 尝试获取此时（开卡的时候）缓存的开卡信息，以便看是否有需要展示的广告位数据
    private void tryToGetAwardsInfo() {
        // 1. 如果获取不到，则不显示
        LogUploadOpenCardSuccAwardsInfo info = LogUploadResponseManager.getAwardsInfo(Constant.EID_AWARDS_KEY);
        // No cached response for the eID key means the banner stays hidden.
        if (info == null) {
            LogC.debug(TAG_LOG, "EIDAddDetailActivity tryToGetAwardsInfo, no awards info yet", false);
            return;
        }

        // 2. 如果存下来的响应已经过期了（30s），也不显示
        long currentTimeStamp = System.currentTimeMillis();
        // The cache lifetime is 60 * 1000 / 2 = 30000 ms; for example createTime 1000 and now
        // 31001 gives 31000 < 31001, so the info is discarded, while at exactly 31000 it is still
        // used.
        if (info.getCreateTime() + (60 * 1000 / 2) < currentTimeStamp) {
            LogC.debug(TAG_LOG, "EIDAddDetailActivity tryToGetAwardsInfo, timestamp is invalid. " +
                            "curTimeStamp = " + currentTimeStamp + ", info.timestamp = " + info.getCreateTime(),
                    false);
            return;
        }
        LogC.debug(TAG_LOG, "EIDAddDetailActivity tryToGetAwardsInfo, get awards info success.", false);

        // 去处理广告位图片显示
        if (handler != null) {
            // Posting message 1896 routes the info through LocalHandler, which drops it if the
            // activity is gone or finishing.
            Message msg = new Message();
            msg.what = 1896;
            msg.obj = info;
            handler.sendMessage(msg);
        }

    }

    public final void updateCheckBoxEnabled() {
        Router.getCardInfoManager(getContext()).queryPayableCards(new QueryPayableCardCallback() {
            @Override
            public void queryPayableCardCallback(List<CardListItem> cards) {
                LogC.debug(TAG_LOG, "queryPayableCardCallback release before quey", false);

                // The box is disabled only for exactly one payable card in plain mode while auto
                // NFC is not offered; for example with one card and the default-card box ticked,
                // it stays ticked and cannot be changed, while two cards leave it enabled.
                if (cards.size() != 1 || isIntelligentAddMode || autoNfcSwitchShown) {
                    intelligentCheckBox.setEnabled(true);
                } else {
                    intelligentCheckBox.setEnabled(false);
                }
            }

            @Override
            public void queryPayableError(int errorCode) {
                LogC.debug(TAG_LOG, "queryPayableError release before quey", false);
            }
        }, 0);
    }

    private void setDefaultCard() {
        // Uses the card id cached by EidCache for the card just downloaded; the callback only logs
        // the result code.
        String spitd = EidCache.getInstance().getCardId();
        Router.getInstance(getContext()).setCardDefault(spitd, true,
                new SetCardDefaultCallback() {
                    @Override
                    public void onSetDefault(int resultCode) {
                        if (resultCode == 0) {
                            LogC.info(TAG_LOG, "[EIDAddDetail]DefaultCardUtil.setDefaultCardWhenNotExist resultCode = " + resultCode);
                        } else {
                            LogC.info(TAG_LOG, "[EIDAddDetail]DefaultCardUtil.setDefaultCardWhenNotExist resultCode = " + resultCode);
                        }

                    }
                }, 2);
    }

    public final void saveAndApplyIntelligent() {
        // The saved qrcode preference is cleared on every call, whatever the branch below does.
        UserCenterPreferences.getInstance(getActivity()).putString("save_qrcode",
                "");
        // Only intelligent-add mode with a ticked box opens the intelligent card status. When that
        // succeeds and auto NFC is supported, the callback also forces always-on and reports it
        // the same way as the finish button.
        if (intelligentCheckBox != null && intelligentCheckBox.isChecked() && isIntelligentAddMode) {
            IntelligentSwitchCardUtil.openIntelligentCardStatus(BaseCommonContext.getInstance().getApplicationContext(), false, result -> {
                LogC.info(TAG_LOG, "setIntelligentAfterSuccess " + result);
                // 处理auto nfc的状态，更新auto NFC的时候将处于关闭状态的动作触发
                if (AutoNfcOpenUtil.isSupported()) {
                    if (result) {
                        AutoNfcOpenUtil.setAlwaysOn(true);
                        AutoNfcOpenUtil.setAutoEnableNfcWallet(false);
                        String msg = "The selected " +
                                "autoNFC mode is alwaysOn,from AccessCardSetShortcutActivity setIntelligentAfterSuccess()";
                        BaseHianalyticsUtil.reportEvent("auto_nfc_mode", 2, msg);
                        LinkedHashMap<String, String> eventMap = new LinkedHashMap<String, String>();
                        eventMap.put("result_info", msg);
                        WalletReportUtil.report("auto_nfc_mode", eventMap);
                    }
                }
            });
        }
    }


    /**
     * Reuses the intelligent checkbox row as an auto-NFC offer when the intelligent switch is
     * already on; if auto NFC is unsupported or already open, it returns and the row stays hidden.
     */
    public final void setupIntelligentSwitch(LinearLayout linearLayoutIntell) {
        // 配置auto nfc的处理
        if (!AutoNfcOpenUtil.isSupported()) {
            return;
        }
        // 如果已经开启，不需要展示
        if (AutoNfcOpenUtil.isOpen()) {
            return;
        }
        // 未开启，显示带checkbox 的文案，默认勾选，提示配置
        linearLayoutIntell.setVisibility(View.VISIBLE);
        // 隐藏链接文本
        nfcSetJumpText.setVisibility(View.GONE);
        // 配上checkbox的事件响应
        if (intelligentCheckBox != null) {
            // Ticked before the listener is attached, so this initial tick does not go through the
            // listener; autoNfcSwitchShown is set directly below.
            intelligentCheckBox.setChecked(true);
            intelligentCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    autoNfcSwitchShown = isChecked;
                }
            });
        }
        autoNfcSwitchShown = true;
        // 配上文本提示
        if (checkBoxText != null) {
            checkBoxText.setText(R.string.wb_add_success_nfc_set);
        }
    }


    /**
     * Builds the settings link: the swipe string is put into the description and only that
     * substring becomes clickable, in the theme color.
     */
    public final void setupNfcJumpText() {
        LocalLinkMovementMethod movementMethod = new LocalLinkMovementMethod();
        // 设置跳转文字颜色
        movementMethod.setLinkColor(BaseCommonContext.getInstance().getResources().getColor(com.huawei.base.R.color.wt_license_click_h5));
        // 添加跳转文字
        nfcSetJumpText.setMovementMethod(movementMethod);
        String swipe = getString(R.string.mine_setting_swipe);
        String mineStrTemp = getString(R.string.wb_add_success_jump_nfc_setting_desc, swipe);
        SpannableString ss = new SpannableString(mineStrTemp);
        setupJumpSpan(ss, getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color),
                BaseCommonContext.getInstance().getApplicationContext(), swipe);
        nfcSetJumpText.setText(ss);
    }

    /**
     * Makes targetString inside ss clickable; a click on it opens the wallet settings activity
     * with card_group 2.
     */
    public void setupJumpSpan(SpannableString ss, int color, final Context context, String targetString) {
        SpanUtil.setClickableSpan(ss, color, new SpanUtil.TextClickListener() {
            @Override
            public void onClick(String clickString) {
                LogC.info(TAG_LOG, "onClick");

                if (context == null) {
                    LogC.debug(TAG_LOG, "mContext is null", false);
                    return;
                }
                // Ignores a repeat click within 850 ms in the shared license click group.
                if (WalletDoubleClickUtil.isDoubleClickInGroup("license_double_click_group_item", 850)) {
                    return;
                }

                // Only a click on the target text starts the jump; any other span text just logs.
                if (targetString.equals(clickString)) {
                    LogC.debug(TAG_LOG, "start to jump", false);
                    Intent intent = new SafeIntent(new Intent());
                    intent.setClassName(context, "com.huawei.wallet.usercenter.main.mine" +
                            ".setting.MineSettingActivity");
                    intent.setPackage("com.huawei.wallet");
                    intent.putExtra("card_group", 2);

                    // The current account's user id goes into InitParams, which is put into the
                    // intent as encrypted extras.
                    AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
                    InitParams initParams = InitParams.create(context.getPackageName());
                    initParams.setUserId(accountInfo.getUserId());
                    ParamsEncryptUtil.putEncryptedParams(intent, initParams);
                    SafeStartActivityUtil.startActivityWithContext(context, intent);
                } else {
                    LogC.debug(TAG_LOG, "unlinked string click", false);
                }
            }
        }, targetString);
    }

    /**
     * The bitmap may be null when message 1897 carried no Bitmap; the banner is still made
     * visible.
     */
    public final void showAwardsBanner(Bitmap resource) {
        if (bannerImage == null) {
            return;
        }

        // 1. banner 加上onclick 监听
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转页面
                WalletWebViewIntentData data = new WalletWebViewIntentData();
                // The webview gets its title, URL and JS objects from awardsInfo when the click
                // happens, and a back press returns to the wallet main page.
                data.setGoBackWalletMainActivity(true);
                data.setCanGoBack(true);
                // webview 标题遵循 广告位的title
                data.setTitle(awardsInfo.getDisplayText());
                data.setUrl(awardsInfo.getUploadConfigPath());
                data.setDicName("idcard_eidAwardWhiteUrl");
                data.setJsObjList(
                        WalletWebViewActivityUtil.buildJsObjList(awardsInfo.getAwardName()));
                WalletWebViewActivity.start(getActivity(), data);
            }
        });
        bannerImage.setVisibility(View.VISIBLE);
        // 2. 显示图片
        bannerImage.setImageBitmap(resource);
    }

    /**
     * Holds the fragment only weakly and drops messages when the fragment has been collected or
     * its activity is null or finishing.
     */
    public static final class LocalHandler extends Handler {
        public WeakReference<EIDDownloadSuccessFragment> fragmentRef;

        public LocalHandler(EIDDownloadSuccessFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EIDDownloadSuccessFragment fragment =
                    fragmentRef.get();
            if ((fragment == null) || (fragment.getActivity() == null)
                    || fragment.getActivity().isFinishing()) {
                LogC.debug(TAG_LOG,
                        " LocalHandler EIDDownloadSuccessFragment is null", false);
                return;
            }
            fragment.handleFragmentMessage(msg);
        }
    }

    private void handleFragmentMessage(Message msg) {

        switch (msg.what) {
            // 开卡成功广告位信息
            case 1896:
                LogC.warn(TAG_LOG, "EIDAddDetailActivity handleMessage, OPEN_CARD_SUCC_AWARDS_MSG .", false);
                Object obj = msg.obj;
                // Keeps the info for the banner click and passes the handler to processAwardsInfo
                // so that it can post back here.
                awardsInfo = (LogUploadOpenCardSuccAwardsInfo) obj;
                if (awardsInfo == null) {
                    LogC.warn(TAG_LOG, "EIDAddDetailActivity handleMessage, OPEN_CARD_SUCC_AWARDS_MSG, awardsInfo is null.", false);
                } else {
                    awardsInfo.processAwardsInfo(handler);
                }
                break;
            // 广告位图片加载完成
            case 1897:
                LogC.debug(TAG_LOG, "EIDAddDetailActivity handleMessage, MSG_LOAD_AWARDS_ICON.", false);
                Object res = msg.obj;
                Bitmap resource = null;

                // A null or non-Bitmap object leaves resource null, and showAwardsBanner then
                // shows an empty banner.
                if (res != null && res instanceof Bitmap) {
                    resource = (Bitmap) res;
                }
                if (bannerImage != null) {
                    showAwardsBanner(resource);
                }
                break;
            default:
                break;
        }
    }

    public void onClickEvent(View view) {
        // Repeat clicks on the same view id are ignored.
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            return;
        }
        // 当完成时
        if (R.id.oobe_nfc_next_step_link_new == view.getId()) {
            // Both links set oobeLinkDone so that onDestroyView skips saveAndApplyIntelligent and
            // the host report; the next-step link reports code 14, and the continue link reports
            // code 6.
            oobeLinkDone = true;
            saveAndApplyIntelligent();
            notifyNfcSetFinish();
        } else if (R.id.oobe_nfc_bind_card_continue == view.getId()) {
            oobeLinkDone = true;
            saveAndApplyIntelligent();
            notifyCtidResult();
        } else {
            LogC.debug(TAG_LOG, "onClick others", false);
        }
    }

    //nfc卡
    public final void setupOobeViews(View v, HwButton complete) {
        // Both links go through onClickEvent.
        oobeLayout = (RelativeLayout) v.findViewById(R.id.oobe_layout_new);
        nextStepLink = (TextView) v.findViewById(R.id.oobe_nfc_next_step_link_new);
        nextStepLink.setText(getString(ResourceUtil.getStringId(getActivity(), "bankcard_complete_add_card")));
        bindCardContinueLink = (TextView) v.findViewById(R.id.oobe_nfc_bind_card_continue);
        bindCardContinueLink.setText(getString(ResourceUtil.getStringId(getActivity(), "bankcard_continue_add_card")));

        nextStepLink.setOnClickListener(view -> EIDDownloadSuccessFragment.this.onClickEvent(view));
        bindCardContinueLink.setOnClickListener(view -> EIDDownloadSuccessFragment.this.onClickEvent(view));
        // Exactly one of the oobe layout and the finish button is shown, chosen by fromEidAddNew.
        if (fromEidAddNew) {
            oobeLayout.setVisibility(View.VISIBLE);
            complete.setVisibility(View.GONE);
        } else {
            complete.setVisibility(View.VISIBLE);
            oobeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets is_finish_eid_detail, opens the detail activity and reports code 6; when the fragment
     * is detached, nothing is stored, started or reported.
     */
    public final void gotoEidDetailActivity() {
        LogC.debug(TAG_LOG, "gotoEidDetailActivity ", false);
        Intent intent = new Intent(getActivity(), EIDDetailActivity.class);
        if (getActivity() != null) {
            UserCenterPreferences.getInstance(getActivity()).putBoolean("is_finish_eid_detail",
                    false);
            SafeStartActivityUtil.startActivity(getActivity(), intent);
            notifyCtidResult();
        }
    }

    /**
     * Code 6 tells the host that the result is done; with no callback attached, nothing is
     * reported.
     */
    private void notifyCtidResult() {
        if (null != detailCallback) {
            detailCallback.onInfoSaved(6, 0L);
        }
    }

    /**
     * Code 14 is sent only from the oobe next-step link.
     */
    public final void notifyNfcSetFinish() {
        if (null != detailCallback) {
            detailCallback.onInfoSaved(14, 0L);
        }
    }


    /**
     * Download-fail mode shows the settings section, whose link opens the detail activity.
     */
    public final void showDownloadFailView(View v) {
        View settingEidLayout = v.findViewById(R.id.setting_eid_layout);
        settingEidLayout.setVisibility(View.VISIBLE);

        View settingVelteFen = v.findViewById(R.id.goto_setting);
        settingVelteFen.setOnClickListener(view -> onSettingLinkClick(view));

        TextView eidFailInfo = (TextView) v.findViewById(R.id.eid_download_fail_info);

        eidFailInfo.setText(getString(R.string.eid_accessory_card_download_fail_info, ""));
    }

    /**
     * Opens the detail activity, which also reports code 6 to the host.
     */
    public final void onSettingLinkClick(View view) {
        gotoEidDetailActivity();
    }
}
