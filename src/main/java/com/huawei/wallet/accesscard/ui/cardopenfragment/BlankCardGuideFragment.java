/*
 * Guides the user through creating a blank access card with two step images, a usage-notice link
 * and an agreement checkbox that gates the create button. When its view is created it looks up
 * access cards already stored for the current wallet account. If any exist, it asks the user to
 * clear them first: confirming nullifies them behind a progress dialog, and declining closes the
 * host activity. Pressing create after agreeing passes the entrance, the pass type and a
 * blank-card marker to the host activity, which switches fragments. The help and usage-notice
 * lookups share the isQuerying flag, so only one configured-URL query runs at a time before a web
 * view opens.
 */
package com.huawei.wallet.accesscard.ui.cardopenfragment;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.nfc.Tag;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwDialogInterface;
import com.huawei.cp3.widget.widgetinterfce.dialog.HwProgressDialogInterface;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsConstant;
import com.huawei.nfc.carrera.logic.util.Hianalytics.AccessHianalyticsUtil;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.pay.ui.util.ToastManager;
import com.huawei.pay.ui.widget.LocalLinkMovementMethod;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.accesscard.logic.AccessCardOperateLogic;
import com.huawei.wallet.accesscard.ui.AccessCardResConstant;
import com.huawei.wallet.accesscard.ui.OperationCardActivity;
import com.huawei.wallet.accesscard.util.AccessCardUtils;
import com.huawei.wallet.accesscard.util.AccesscardManager;
import com.huawei.wallet.accesscard.util.ImgToTahitiUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.accesscard.logic.callback.NullifyCardResultCallback;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.SpanUtil;
import com.huawei.wallet.walletbase.util.dic.CfgUrlManager;
import com.huawei.wallet.walletbase.util.dic.QueryCfgUrlDicCallback;

import java.util.List;

/**
 * 空白门禁卡开卡引导Fragment
 */
@TargetApi(3)
public class BlankCardGuideFragment extends BaseAccessCardFragment implements View.OnClickListener {
    /**
     * Minimum gap in milliseconds between two accepted presses of the create button; see
     * createBlankCard.
     */
    public static final int CLICK_INTERVAL_MS = 1000;

    public static final String TAG = "BlankCardGuideFragment";

    /**
     * Time of the last accepted create press, compared against System.currentTimeMillis(); the
     * starting value of zero lets the first press through.
     */
    public long lastClickTime = 0L;

    /**
     * 阅读勾选框是否打勾
     */
    public boolean agreementChecked = false;

    /**
     * 入口标识
     */
    public int entrance;

    /**
     * Read from the launching intent in initViews and forwarded unchanged in the bundle built by
     * createBlankCard; it is null when the intent lacks the extra.
     */
    public String passTypeId;

    /**
     * True while a help-URL lookup is in flight. It is set before the asynchronous query in
     * openHelpPage or queryUsageNoticeUrl and cleared only in that query's callback, so both
     * lookups are blocked until it answers.
     */
    public boolean isQuerying = false;

    /**
     * Cards found for the current account in onCreateView. It stays null when no account name is
     * available, and it is the list handed to nullifyCards after the user confirms deletion.
     */
    public List<TACardInfo> cardList;

    /**
     * Created lazily on the first showDeleteDialog call and reused afterwards; its message and
     * buttons are set again on each call.
     */
    public HwDialogInterface alertDialog;

    /**
     * Replaced by a new dialog each time showProgressDialog runs while no dialog is showing.
     */
    public HwProgressDialogInterface progressDialog;

    /**
     * Left empty because this screen loads its data in onCreateView instead.
     */
    @Override
    public void onInitData() {
    }

    @Override
    public void updateCardInfo(String cardName, String cardNum, String cardBalance, String cardDate, String cardSn) {
    }

    @Override
    public void onSetupComplete() {
    }

    @Override
    public void closeCard() {
        // 埋点
        HianalyticsSceneInfo sceneInfo = AccessHianalyticsUtil.getSceneInfo("Wallet_041001",
                "t_huawei_mjk_blank", 10);
        AccessHianalyticsUtil.setStartTime(sceneInfo);
        // Reports code 1011 with its description from CodeDescribe under the blank-card scene
        // before the activity is finished.
        AccessHianalyticsUtil.reportEventWithDetail(sceneInfo,
                "Wallet_041001002",
                1011, "1011",
                AccessHianalyticsConstant.CodeDescribe.getDescriptions().get("1011"), "-2", "0");

        // Sets result code 0 before finish(). Because finish() only schedules the close, the
        // process report with back_key_press can still be sent through the activity afterwards.
        if (this.activity != null) {
            this.activity.setResult(0);
            this.activity.finish();
            this.activity.reportCardProcessBi(
                    this.activity.checkVirtualViewId, "back_key_press");
        }
    }

    /**
     * These card callbacks are left empty because deletion results arrive through the
     * NullifyCardResultCallback in deleteAllAccessCards.
     */
    @Override
    public void onStatusChanged(String message) {
    }

    @Override
    public void onResultReceived(String message, boolean flag) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onNfcTagDiscovered(Tag tag) {
    }

    @Override
    public void onErrorCode(int error) {
    }

    @Override
    public void onCancel() {
    }

    /**
     * 打开帮助页面
     */
    public final void openHelpPage() {
        // This guard is shared with queryUsageNoticeUrl: while any lookup is pending, a second tap
        // is only logged and ignored.
        if (isQuerying) {
            LogC.infoWithFlag(TAG, "toHelpView, isQuerying", false);
            return;
        }

        LogC.infoWithFlag(TAG, "onClick,id=txt_encrypt_card_link", false);

        isQuerying = true;
        String url = AccesscardManager.getDetailHelpUrlKey();
        // The lookup is asynchronous. The callback opens the web view with code 7006 and the
        // encrypt-card-link title only when a non-empty URL comes back. It resets isQuerying in
        // every case so later taps work again.
        CfgUrlManager.getInstance(activity).queryDicItem(url, new QueryCfgUrlDicCallback() {
            @Override
            public void onQueryCfgUrlDicsFinish(String urlPage) {
                if (!TextUtils.isEmpty(urlPage)) {
                    AccessCardUtils.goIntoWebview(activity,
                            "7006",
                            urlPage,
                            activity.getResources().getString(
                                    com.huawei.wallet.accesscard.R.string.ac_encrypt_card_link),
                            "acUrlWhiteList", "help");
                }
                isQuerying = false;
            }
        });
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        int id = view.getId();

        // Each path reaches ViewClickInstrumentation.clickOnView exactly once: the no-agreement
        // path records before its early return, the others at the end. Clicks on any other id are
        // only recorded here; the usage-notice action comes from the clickable span set up in
        // setupUsageNotice.
        if (com.huawei.wallet.accesscard.R.id.m1_card_create_btn == id) {
            // The button is also disabled until the box is checked; this check stops a create
            // press whenever agreementChecked is false.
            if (!this.agreementChecked) {
                LogC.infoWithFlag(TAG, "Mifare Blank Card No agreement", false);
                ViewClickInstrumentation.clickOnView(view);
                return;
            }
            createBlankCard();
        } else if (com.huawei.wallet.accesscard.R.id.txt_encrypt_card_link == id) {
            openHelpPage();
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        View view = inflater.inflate(com.huawei.wallet.accesscard.R.layout.m1_white_add_guide, container, false);
        this.activity.setTitle(com.huawei.wallet.accesscard.R.string.ac_ecrypt_white_card_button);
        initViews(view);
        AccessCardUtils.queryDicConfigs(this.activity);

        // 取得钱包账号
        String account = NFCAccountManager.getAccountName2();
        // When getAccountName2 yields null, cardList stays null and no delete prompt is shown.
        if (null != account) {
            WalletTaManager taManager = WalletTaManager.getOrInitInstance(this.activity);
            this.cardList = taManager.findCardsByType(account);
        }

        // Any existing card triggers the clear-first prompt. Declining it, or a failed deletion,
        // finishes the activity, so the guide stays open only with no cards or after deletion
        // succeeds.
        if (this.cardList != null && this.cardList.size() > 0) {
            showDeleteDialog(false);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public final void createBlankCard() {
        // Debounce example: with lastClickTime 5000, a press at 5600 gives 600 < 1000 and is
        // dropped, while a press at 6000 passes. The time is stored before the network check, so a
        // press rejected for lack of network still starts a new interval.
        if (System.currentTimeMillis() - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (!NetworkUtil.isNetworkConnected(this.activity)) {
            LogC.error(TAG, "onClickEvent, no network.");
            Toast.makeText(this.activity, com.huawei.wallet.accesscard.R.string.no_network, Toast.LENGTH_LONG).show();
            return;
        }
        // The bundle carries the entrance and pass type read in initViews, plus the fixed
        // auto_entrance_type value for blank-card creation.
        Bundle bundle = new Bundle();
        bundle.putInt("key_enterance", entrance);
        bundle.putString("passTypeId", passTypeId);
        bundle.putString("auto_entrance_type", "auto_entrance_type_create_blank_card");

        // 跳转到开卡流程
        this.activity.fragmentType = 1;
        this.activity.isMifareBlankCard = true;
        this.activity.switchBundle = bundle;
        this.activity.switchAccessCardFragment(bundle, 1);
    }

    /**
     * Follows the same flow and URL key as openHelpPage, but opens the web view with code 7007 and
     * the usage-notice title. It is reached from the clickable span in setupUsageNotice and logs
     * nothing when a lookup is already pending.
     */
    private void queryUsageNoticeUrl() {
        if (isQuerying) {
            return;
        }
        isQuerying = true;
        String url = AccesscardManager.getDetailHelpUrlKey();
        CfgUrlManager.getInstance(activity).queryDicItem(url, new QueryCfgUrlDicCallback() {
            @Override
            public void onQueryCfgUrlDicsFinish(String urlPage) {
                if (!TextUtils.isEmpty(urlPage)) {
                    AccessCardUtils.goIntoWebview(activity,
                            "7007", urlPage,
                            activity.getResources().getString(
                                    com.huawei.wallet.accesscard.R.string.m_ac_blank_card_usage_notice2),
                            "acUrlWhiteList", "help");
                }
                isQuerying = false;
            }
        });
    }

    private void initViews(View view) {
        // Extras are read through SafeIntent; entrance defaults to 0 when the key_enterance extra
        // is missing.
        SafeIntent intent = new SafeIntent(this.activity.getIntent());
        this.entrance = intent.getIntExtra("key_enterance", 0);
        this.passTypeId = intent.getStringExtra("passTypeId");

        Button createBtn = (Button) view.findViewById(com.huawei.wallet.accesscard.R.id.m1_card_create_btn);

        CardImage imageView1 = (CardImage) view.findViewById(com.huawei.wallet.accesscard.R.id.iv_blank_card_guide1);
        CardImage imageView2 = (CardImage) view.findViewById(com.huawei.wallet.accesscard.R.id.iv_blank_card_guide2);

        // 自适应pad图片
        ImgToTahitiUtil.adjustImageViewForActivity(this.activity, imageView1);
        ImgToTahitiUtil.adjustImageViewForActivity(this.activity, imageView2);

        // 写入步骤图片
        WalletImageLoader.loadImage(new WalletImageRequest(false,
                "BlankCardGuideFragment_initViews_iv_blank_card_guide1", this.activity, imageView1).setUrl(
                AccessCardResConstant.getBlankCardCreateUrl()));
        WalletImageLoader.loadImage(new WalletImageRequest(false,
                "BlankCardGuideFragment_initViews_iv_blank_card_guide2", this.activity, imageView2).setUrl(
                AccessCardResConstant.getWriteBlankCardPropertyUrl()));

        // The create button starts disabled and dimmed to 0.7 alpha. Only the checkbox listener
        // below re-enables it and restores full alpha.
        createBtn.setEnabled(false);
        createBtn.setAlpha(0.7f);
        TextView usageLink = (TextView) view.findViewById(com.huawei.wallet.accesscard.R.id.m1_card_support_link);
        setupUsageNotice(usageLink);

        CheckBox check = (CheckBox) view.findViewById(com.huawei.wallet.accesscard.R.id.m1_blank_card_check);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @HAInstrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                // The flag is written before the button state changes, so onClick sees the same
                // value the button reflects.
                agreementChecked = checked;
                if (agreementChecked) {
                    createBtn.setEnabled(true);
                    createBtn.setAlpha(1);
                    LogC.infoWithFlag(TAG, "Mifare Blank Card onCheckedChanged isAgreementCard true", false);
                } else {
                    createBtn.setEnabled(false);
                    createBtn.setAlpha(0.7f);
                    LogC.infoWithFlag(TAG, "Mifare Blank Card onCheckedChanged isAgreementCard false", false);
                }
                ViewClickInstrumentation.clickOnView(buttonView);
            }
        });
        // Both views route their clicks into onClick, which dispatches on the view id.
        createBtn.setOnClickListener(this);
        usageLink.setOnClickListener(this);

        ViewGroup checkBoxLayout = (ViewGroup) view.findViewById(com.huawei.wallet.accesscard.R.id.ll_m1_blank_card_check);
        // Passes the layout's current paddings back through UiUtil.setPaddingWithSafeSide instead
        // of fixed values.
        UiUtil.setPaddingWithSafeSide(checkBoxLayout, checkBoxLayout.getPaddingLeft(), checkBoxLayout.getPaddingTop(), checkBoxLayout.getPaddingRight(), checkBoxLayout.getPaddingBottom());

        // 适老化适配
        if (ElderModeUtil.isElderModeActive()) {
            TextView textView1 = (TextView) view.findViewById(com.huawei.wallet.accesscard.R.id.tv_blank_card_step1_edescrible_elder);
            TextView textView2 = (TextView) view.findViewById(com.huawei.wallet.accesscard.R.id.tv_blank_card_step2_edescrible_elder);
            textView1.setTextSize(2, 15.0f);
            textView2.setTextSize(2, 15.0f);
            usageLink.setTextSize(2, 15.0f);
            createBtn.setTextSize(2, 16.0f);
        }
    }

    /**
     * 弹出删除已有门禁卡对话框
     *
     * @param flag 是否为重试清除的提示
     */
    private void showDeleteDialog(boolean flag) {
        // The reused dialog keeps its instance, but both button listeners are registered again on
        // every call.
        if (this.alertDialog == null) {
            this.alertDialog = WidgetBuilder.createDialog(this.activity);
        }
        int messageId = com.huawei.wallet.accesscard.R.string.nfc_remove_all_accesscard_tip;
        // When flag is true, only the message changes to the retry-clean text; the buttons stay
        // the same.
        if (flag) {
            messageId = com.huawei.nfc.R.string.nfc_retry_clean;
        }
        int yesId = com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_sure;
        this.alertDialog.setMessage(messageId);
        this.alertDialog.setNegativeButton(com.huawei.nfc.R.string.huaweipay_hcoin_use_flow_cancel,
                new DialogInterface.OnClickListener() {
            @Override
            @HAInstrumented
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling the clear-first prompt closes the whole activity, not just the
                // dialog.
                activity.finish();
                ViewClickInstrumentation.clickOnDialog(dialog, which);
            }
        });

        this.alertDialog.setPositiveButton(yesId, this.deleteListener);
        this.alertDialog.show();
    }

    /**
     * Returns early while a dialog is already showing, so repeated calls never stack dialogs.
     * Otherwise a fresh dialog replaces the field and cannot be cancelled by a touch outside it.
     */
    private void showProgressDialog(String string) {
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            return;
        }
        this.progressDialog = WidgetBuilder.createProgressDialog(this.activity);
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setMessage(string);
        this.progressDialog.setCanceledOnTouchOutside(false);
        this.progressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null and isShowing checks make this a no-op when no dialog was created or it is
        // already gone.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    private void deleteAllAccessCards() {
        LogC.info(TAG, "deleteAllAccessCard");
        showProgressDialog(this.activity.getString(R.string.CS_waiting_progress_message));
        // nullifyCards receives the cardList found in onCreateView. Status 0 shows a success toast
        // and keeps the screen open; any other status finishes the activity. The progress dialog
        // is dismissed in both cases, after the toast or finish call.
        AccessCardOperateLogic.getInstance(this.activity).nullifyCards(this.cardList, new NullifyCardResultCallback() {
            @Override
            public void onNullifyResult(int status) {
                if (status == 0) {
                    ToastManager.showToast(activity, com.huawei.nfc.R.string.nfc_clean_done);
                } else {
                    // 清卡失败则关闭页面
                    activity.finish();
                }
                dismissProgressDialog();
            }
        });
    }

    /**
     * Declared as an initialized instance field, so it exists from construction and is ready by
     * the time onCreateView reaches showDeleteDialog. The confirm dialog is dismissed before
     * deletion opens its own progress dialog.
     */
    public DialogInterface.OnClickListener deleteListener =
            new DialogInterface.OnClickListener() {
                @Override
                @HAInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    deleteAllAccessCards();
                    ViewClickInstrumentation.clickOnDialog(dialog, which);
                }
            };

    /**
    * 用户须知页面的使用文本
    *
    */
    public void setupUsageNotice(TextView textView) {
        // A null view leaves nothing to set up, so the method returns without touching the
        // movement method.
        if (textView == null) {
            return;
        }
        // 用户须知超链接点击效果
        LocalLinkMovementMethod method = LocalLinkMovementMethod.getInstance();
        method.setPressedColor(this.activity.getResources().getColor(
                com.huawei.wallet.accesscard.R.color.wt_license_click_h5));
        textView.setMovementMethod(method);
        // The notice phrase is inserted into the read-notice format string. The same phrase then
        // marks the styled, clickable part of the resulting text.
        String usageNotice =
                this.activity.getString(com.huawei.wallet.accesscard.R.string.m_ac_blank_card_usage_notice2);
        // 用户须知的文案
        String content =
                BaseCommonContext.getContext().getString(
                        com.huawei.wallet.accesscard.R.string.m_ac_blank_card_read_notice4,
                        usageNotice);
        SpannableString spannableString = new SpannableString(content);
        SpanUtil.applyStyle(spannableString, usageNotice);
        int themeColor =
                BaseCommonContext.getContext().getResources().getColor(R.color.wallet_revision_theme_color);
        if (WidgetBuilder.isHonor()) {
            themeColor =
                    BaseCommonContext.getContext()
                            .getResources()
                            .getColor(R.color.wallet_revision_theme_color);
        }
        // 添加超链接点击事件
        SpanUtil.setClickableSpan(spannableString, themeColor, new SpanUtil.TextClickListener() {
            @Override
            public void onClick(String string) {
                // Repeated taps on the phrase are filtered by WalletDoubleClickUtil before any
                // lookup; queryUsageNoticeUrl also returns while isQuerying is set.
                if (WalletDoubleClickUtil.isRepeatStringClick(usageNotice)) {
                    // 多次点击
                    LogC.debugWithFlag(TAG, "usageNotice click twice", false);
                    return;
                }
                // Only the exact notice phrase starts a lookup; any other clicked string is logged
                // and ignored.
                if (usageNotice.equals(string)) {
                    queryUsageNoticeUrl();
                } else {
                    // 非预期链接
                    LogC.infoWithFlag(TAG, "unlinked string click", false);
                }
            }
        },
                usageNotice);
        textView.setText(spannableString);
    }
}
