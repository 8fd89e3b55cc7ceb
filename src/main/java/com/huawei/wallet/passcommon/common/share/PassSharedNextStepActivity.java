/*
 * Lets the user share a rebate pass by WeChat, SMS or e-mail. On create it finds the views, hides
 * the e-mail row when no app resolves a mailto: intent, hides the WeChat row when WeChat is
 * missing, and fills the card from the RebatePassDetailBean passed in the launching intent. A
 * channel tapped while updatedPass is empty is stored in shareChannel, and requestUpdatedPass
 * posts a rebate event on a worker thread, builds shareMessage and adds the returned pass.
 * LocalHandler then either opens the stored channel or opens PassSharedFailActivity and finishes.
 * Once updatedPass is set, a later tap opens its channel right away with the cached shareMessage.
 */
package com.huawei.wallet.passcommon.common.share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ShareUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.passcommon.R;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManager;
import com.huawei.wallet.passcommon.base.passcomponent.IPassManagerImpl;
import com.huawei.wallet.passcommon.base.passcomponent.model.InvoiceResponseInfo;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.ConnPassServer;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.request.RebatePassCardRequest;
import com.huawei.wallet.passcommon.base.passcomponent.server.trustserver.response.RebatePassCardResponse;
import com.huawei.wallet.passcommon.common.share.model.RebatePassDetailBean;
import com.huawei.wallet.passcommon.common.share.utils.PassRebateReportManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PassSharedNextStepActivity extends BaseWalletActivity implements View.OnClickListener {
    public static final String TAG = "PassSharedNextStepActivity";

    /**
     * The worker thread sends the literal 0 and 1 that these two codes name, and LocalHandler
     * switches on those same values.
     */
    public static final int ON_SUCCESS_CODE = 0;

    public static final int ON_FAIL_CODE = 1;

    /**
     * Preference key that the success path sets to true once the rebate event and the pass update
     * have both succeeded.
     */
    public static final String REBATE_PASS_FRESH_DETAIL = "REBATE_PASS_FRESH_DETAIL";

    public static final int CARD_IMAGE_WIDTH = 312;

    public static final int CARD_IMAGE_HEIGHT = 195;

    /**
     * The three card states match the branches of setCardViewState: 0 is normal, 1 and 2 dim the
     * image.
     */
    public static final int CARD_STATE_NORMAL = 0;

    public static final int CARD_STATE_SHARED = 1;

    public static final int CARD_STATE_USED = 2;

    /**
     * Matches the literal scene value 1 that shareToWechat passes to shareWechatMessage.
     */
    public static final int WECHAT_SHARE_SCENE = 1;

    public RelativeLayout rootLayout;

    public Drawable defaultCardDrawable;

    public TextView detailStatusText;

    public View wechatLayout;

    public View phoneLayout;

    public View emailLayout;

    public TextView cardNoText;

    public ImageView giftImage;

    public TextView cardTitleText;

    public RebatePassDetailBean passDetailBean;

    public TextView cardNameText;

    public TextView contentText;

    public LocalHandler localHandler;

    /**
     * Built on the worker thread from the server reply. It stays null until the first request gets
     * a response, and later direct shares reuse it.
     */
    public String shareMessage;

    /** Pending share channel: 1 WeChat, 2 SMS, 3 e-mail, 0 none. */
    public int shareChannel = 0;

    /**
     * Set from the server reply. While it is empty, every channel tap sends a new request, and
     * once it is non-empty, taps share directly.
     */
    public String updatedPass = null;

    /**
     * Runs on the thread whose looper it was built on, which is the main thread because initView
     * creates it during onCreate. It turns the worker's result code into UI work.
     */
    public class LocalHandler extends Handler {

        public WeakReference<PassSharedNextStepActivity> activityRef;

        public LocalHandler(PassSharedNextStepActivity context) {
            this.activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PassSharedNextStepActivity activity = this.activityRef.get();
            switch (msg.what) {
                // Success: records the current time under the SHA hash of the serial number and
                // raises the refresh flag, then opens the channel saved in shareChannel.
                case 0:
                    activity.cancelProgress();
                    String passSerialNumber = PassSharedNextStepActivity.this.passDetailBean.getSerialNumber();
                    if (passSerialNumber != null) {
                        String passKey = SHA.b(passSerialNumber);
                        NFCPreferences.getInstance(activity).putLong(passKey, System.currentTimeMillis());
                    }
                    NFCPreferences.getInstance(activity).putBoolean(PassSharedNextStepActivity.REBATE_PASS_FRESH_DETAIL, true);
                    LogC.info(PassSharedNextStepActivity.TAG, "handleMessage is ONSUCCES_CODE", false);
                    // Channel 1 shares to WeChat and channel 2 opens the SMS composer. Anything
                    // else, in practice 3, opens an e-mail chooser. Each branch sends its own
                    // analytics event.
                    if (1 == PassSharedNextStepActivity.this.shareChannel) {
                        PassSharedNextStepActivity.this.shareToWechat();
                        PassRebateReportManager.reportPassRebate(PassSharedNextStepActivity.this.mContext, "WalletPassShare_weixin", PassSharedNextStepActivity.this.passDetailBean.getPassTypeIdentifier(), "WalletPassShare_send");
                    } else if (2 == PassSharedNextStepActivity.this.shareChannel) {
                        SafeIntent intent2 = new SafeIntent(new Intent("android.intent.action.VIEW"));
                        intent2.setType("vnd.android-dir/mms-sms");
                        intent2.putExtra("sms_body", PassSharedNextStepActivity.this.shareMessage);
                        SafeStartActivityUtil.startActivitySafely(activity, intent2);
                        PassRebateReportManager.reportPassRebate(PassSharedNextStepActivity.this.mContext, "WalletPassShare_message", PassSharedNextStepActivity.this.passDetailBean.getPassTypeIdentifier(), "WalletPassShare_send");
                    } else {
                        Intent intent3 = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:"));
                        intent3.putExtra("android.intent.extra.SUBJECT", PassSharedNextStepActivity.this.passDetailBean.getCardName());
                        intent3.putExtra("android.intent.extra.TEXT", PassSharedNextStepActivity.this.shareMessage);
                        SafeStartActivityUtil.startActivity(PassSharedNextStepActivity.this.mContext, Intent.createChooser(intent3, ""));
                        PassRebateReportManager.reportPassRebate(PassSharedNextStepActivity.this.mContext, "WalletPassShare_email", PassSharedNextStepActivity.this.passDetailBean.getPassTypeIdentifier(), "WalletPassShare_send");
                    }
                    // Clearing the pending channel means a stale value cannot pick the channel for
                    // a later request.
                    PassSharedNextStepActivity.this.shareChannel = 0;
                    return;
                // Failure: hands the bean and source flag 2 to PassSharedFailActivity, then closes
                // this screen, so the user cannot retry from here.
                case 1:
                    activity.cancelProgress();
                    LogC.info(PassSharedNextStepActivity.TAG, "handleMessage is ONFAIL_CODE", false);
                    SafeIntent passIntent = new SafeIntent(new Intent(activity, PassSharedFailActivity.class));
                    passIntent.putExtra("rebatePassDetailBean", PassSharedNextStepActivity.this.passDetailBean);
                    passIntent.putExtra("flag_from_source", 2);
                    SafeStartActivityUtil.startActivitySafely(activity, passIntent);
                    PassSharedNextStepActivity.this.finish();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The default card drawable serves as placeholder, fallback and error image, so a null or
     * broken image URL still shows a card.
     */
    private void setCardImgView() {
        RequestOptions options = new RequestOptions().placeholder(this.defaultCardDrawable).fallback(this.defaultCardDrawable).error(this.defaultCardDrawable);
        WalletImageLoader.load(new WalletImageRequest(TAG + "_setCardImgView_iv_gift_image", this.mContext, this.giftImage).setUrl(this.passDetailBean.getImageUrl()).setRequestOptions(options));
    }

    /**
     * Null title, name or number fields are shown as empty text rather than passed to setText.
     */
    private void setCardInfoView() {
        this.cardTitleText.setText(this.passDetailBean.getCardTitle() == null ? "" : this.passDetailBean.getCardTitle());
        this.cardNameText.setText(this.passDetailBean.getCardName() == null ? "" : this.passDetailBean.getCardName());
        this.cardNoText.setText(this.passDetailBean.getCardNo() != null ? this.passDetailBean.getCardNo() : "");
    }

    /**
     * Must run before initData. That method writes into the views found here and uses the default
     * drawable loaded here.
     */
    private void initView() {
        showHead(getString(R.string.ps_member_rebate_pass_card_head_title));
        this.mContext = this;
        this.rootLayout = (RelativeLayout) findViewById(R.id.pass_shared_next_stop_root);
        this.wechatLayout = findViewById(R.id.pass_share_wechat_layout);
        this.phoneLayout = findViewById(R.id.pass_share_phone_layout);
        this.emailLayout = findViewById(R.id.pass_share_email_layout);
        this.contentText = (TextView) findViewById(R.id.pass_share_next_step_content_txt);
        this.cardNoText = (TextView) findViewById(R.id.tv_card_no);
        this.cardNameText = (TextView) findViewById(R.id.tv_card_name);
        this.giftImage = (ImageView) findViewById(R.id.iv_gift_image);
        this.cardTitleText = (TextView) findViewById(R.id.tv_card_title);
        this.detailStatusText = (TextView) findViewById(R.id.tv_detail_status);
        this.defaultCardDrawable = getResources().getDrawable(R.drawable.membership_card_default_new);
        this.localHandler = new LocalHandler(this);
        // Hide the e-mail option when no app can handle a mailto: intent
        Uri uri = Uri.parse("mailto:");
        // The resolved activities are reduced to unique package names. The resulting intent list
        // is only checked for emptiness.
        PackageManager pm = getPackageManager();
        Intent rebateShareEmailIntent = new Intent("android.intent.action.SENDTO", uri);
        List<ResolveInfo> resInfos = pm.queryIntentActivities(rebateShareEmailIntent, 0);
        List<String> packageNames = new ArrayList<>();
        List<Intent> rebateShareEmailIntents = new ArrayList<>();
        for (ResolveInfo resInfo : resInfos) {
            String packageName = resInfo.activityInfo.packageName;
            if (!packageNames.contains(packageName)) {
                packageNames.add(packageName);
                rebateShareEmailIntents.add(getPackageManager().getLaunchIntentForPackage(packageName));
            }
        }
        // The e-mail row is hidden only when no app resolves; otherwise its visibility stays as
        // inflated.
        if (rebateShareEmailIntents.isEmpty()) {
            this.emailLayout.setVisibility(rebateShareEmailIntents.isEmpty() ? View.GONE : View.VISIBLE);
        }
        this.wechatLayout.setVisibility(!ShareUtil.isWechatInstalled(this) ? View.GONE : View.VISIBLE);
        this.wechatLayout.setOnClickListener(this);
        this.phoneLayout.setOnClickListener(this);
        this.emailLayout.setOnClickListener(this);
        // Side insets are applied here and again on every configuration change, but only when the
        // resource flag allows orientation changes.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset(this, this.rootLayout, true);
        }
    }

    /**
     * Shows a progress dialog, then runs the server call on a pool thread. Whichever message the
     * thread sends, LocalHandler dismisses the dialog.
     */
    public final void requestUpdatedPass() {
        showProgress(getResources().getString(R.string.wallet_main_loading), true, null);
        ThreadPoolFactory.execute(10010, TAG, "changStatue", new WalletRunnable() {
            @Override
            public void run() {
                RebatePassCardRequest requestBody = new RebatePassCardRequest();
                // The request echoes the pass's content, type identifier and serial number. The
                // connection also uses the bean's web service URL and authentication token.
                requestBody.setEventType("1");
                requestBody.setEventContent(PassSharedNextStepActivity.this.passDetailBean.getContent());
                requestBody.setPassTypeIdentifier(PassSharedNextStepActivity.this.passDetailBean.getPassTypeIdentifier());
                requestBody.setSerialNumber(PassSharedNextStepActivity.this.passDetailBean.getSerialNumber());
                RebatePassCardResponse res = new ConnPassServer(PassSharedNextStepActivity.this.mContext).rebatePassCardPassData(PassSharedNextStepActivity.this.passDetailBean.getWebServiceUrl(), PassSharedNextStepActivity.this.passDetailBean.getPassTypeIdentifier(), PassSharedNextStepActivity.this.passDetailBean.getSerialNumber(), PassSharedNextStepActivity.this.passDetailBean.getAuthenticationToken(), requestBody);
                // A null response counts as a failure.
                if (res != null) {
                    String resultMessage = res.getEventResultContent();
                    PassSharedNextStepActivity.this.passDetailBean.setEventResultContent(resultMessage);
                    PassSharedNextStepActivity.this.updatedPass = res.getUpdatedPass();
                    IPassManager passManager = new IPassManagerImpl();
                    // Adds 86,400,000 ms, which is 24 hours, so the date in the message is one day
                    // after now.
                    String strDate = DateUtil.formatDate(System.currentTimeMillis() + 86400000L);
                    String userNickName = AccountManager.getInstance().getAccountInfo().getNickName();
                    // A missing nickname becomes an empty string so the formatted message never
                    // contains "null".
                    if (userNickName == null) {
                        userNickName = "";
                    }
                    PassSharedNextStepActivity passSharedNextStepActivity = PassSharedNextStepActivity.this;
                    Object[] objArr = new Object[5];
                    objArr[0] = userNickName;
                    objArr[1] = PassSharedNextStepActivity.this.passDetailBean.getCardName();
                    objArr[2] = PassSharedNextStepActivity.this.passDetailBean.getContent() == null ? "" : PassSharedNextStepActivity.this.passDetailBean.getContent();
                    objArr[3] = strDate;
                    objArr[4] = PassSharedNextStepActivity.this.passDetailBean.getShareUrl();
                    // Fills the message template in order with nickname, card name, content (or
                    // ""), the date one day ahead, and the share URL.
                    passSharedNextStepActivity.shareMessage = passSharedNextStepActivity.getString(R.string.ps_member_rebate_pass_default_message_last_message, objArr);
                    // An empty updatedPass is treated as failure. Otherwise the new pass is added,
                    // and only return code 0 sends the success message.
                    if (!TextUtils.isEmpty(PassSharedNextStepActivity.this.updatedPass)) {
                        InvoiceResponseInfo invoiceResponseInfo = passManager.addPass("", PassSharedNextStepActivity.this.updatedPass);
                        if (invoiceResponseInfo.getInvoiceReturnCode() == 0) {
                            LogC.info(PassSharedNextStepActivity.TAG, "iPassManager.addPass getInvoiceReturnCode:" + invoiceResponseInfo.getInvoiceReturnCode(), false);
                            PassSharedNextStepActivity.this.localHandler.sendEmptyMessage(0);
                            return;
                        }
                        PassSharedNextStepActivity.this.localHandler.sendEmptyMessage(1);
                        return;
                    }
                    PassSharedNextStepActivity.this.localHandler.sendEmptyMessage(1);
                } else {
                    PassSharedNextStepActivity.this.localHandler.sendEmptyMessage(1);
                }
            }
        });
    }

    public final void shareToWechat() {
        shareWechatMessage(1);
    }

    /**
     * State 0 hides the status label, restores full opacity and clears the background and label
     * text. States 1 and 2 show the label, dim the image to 38% opacity and add the rebate
     * background. The label text itself is not set for those states.
     */
    public void setCardViewState(int state) {
        LogC.debug(TAG, "setCardViewState state : " + state);
        this.detailStatusText.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        if (state == 1) {
            this.giftImage.setAlpha(0.38f);
            this.giftImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.shape_rebate_pass_bg));
        } else if (state == 2) {
            this.giftImage.setAlpha(0.38f);
            this.giftImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.shape_rebate_pass_bg));
        } else {
            this.giftImage.setAlpha(1.0f);
            this.giftImage.setBackground(null);
            this.detailStatusText.setText("");
        }
    }

    /**
     * The title is a fixed prefix plus the card name, and the description is another prefix plus
     * the content, or "" when the content is null. Only title, description, share URL and scene
     * are passed to ShareUtil.
     */
    public final void shareWechatMessage(int scene) {
        ShareContentInfo shareInfo = new ShareContentInfo();
        String messageTitle = getString(R.string.ps_member_rebate_pass_weixin_message_title) + this.passDetailBean.getCardName();
        String messageBody = getString(R.string.ps_member_rebate_pass_weixin_message_description) + (this.passDetailBean.getContent() == null ? "" : this.passDetailBean.getContent());
        shareInfo.setTitle(messageTitle);
        shareInfo.setDescription(messageBody);
        shareInfo.setUrl(this.passDetailBean.getShareUrl());
        // The share image URL falls back to the card image URL when it is null.
        String imageUrl = this.passDetailBean.getShareImageUrl();
        if (imageUrl == null) {
            imageUrl = this.passDetailBean.getImageUrl();
        }
        shareInfo.setImageUrl(imageUrl);
        ShareUtil.shareLinkToWechat(this, shareInfo.getTitle(), shareInfo.getDescription(), shareInfo.getUrl(), scene);
    }

    /**
     * Reads the bean from the "rebatePassDetailBean" extra. When that extra is absent the method
     * returns with the card views unfilled, and onClick then ignores every tap.
     */
    public void initData() {
        this.mContext = this;
        this.passDetailBean = (RebatePassDetailBean) new SafeIntent(getIntent()).getParcelableExtra("rebatePassDetailBean");
        if (this.passDetailBean == null) {
            return;
        }
        // Empty content leaves the layout's own text in place.
        if (!TextUtils.isEmpty(this.passDetailBean.getContent())) {
            this.contentText.setText(this.passDetailBean.getContent());
        }
        setCardImgView();
        setCardInfoView();
        // The card state string is parsed with 0 as the fallback value, so "2" gives the used look
        // and the fallback gives the normal look.
        setCardViewState(StringUtil.parseInt(this.passDetailBean.getCardState(), 0));
    }

    @Override
    @HAInstrumented
    public void onClick(View v) {
        // Without a bean nothing can be shared, so only the analytics hook runs.
        if (this.passDetailBean == null) {
            ViewClickInstrumentation.clickOnView(v);
            return;
        }
        if (v.getId() == R.id.pass_share_wechat_layout) {
            // With no updated pass yet, channel 1 is stored and the request runs first;
            // LocalHandler opens WeChat after a successful response.
            if (TextUtils.isEmpty(this.updatedPass)) {
                this.shareChannel = 1;
                requestUpdatedPass();
            } else {
                shareToWechat();
                PassRebateReportManager.reportPassRebate(this.mContext, "WalletPassShare_weixin", this.passDetailBean.getPassTypeIdentifier(), "WalletPassShare_send");
            }
        } else if (v.getId() == R.id.pass_share_phone_layout) {
            // Same pattern for SMS with channel 2. The direct branch reuses the cached
            // shareMessage as the SMS body.
            if (TextUtils.isEmpty(this.updatedPass)) {
                this.shareChannel = 2;
                requestUpdatedPass();
            } else {
                Intent rebateShareMsgIntent = new Intent("android.intent.action.VIEW");
                rebateShareMsgIntent.setType("vnd.android-dir/mms-sms");
                rebateShareMsgIntent.putExtra("sms_body", this.shareMessage);
                SafeStartActivityUtil.startActivity(this.mContext, rebateShareMsgIntent);
                PassRebateReportManager.reportPassRebate(this.mContext, "WalletPassShare_message", this.passDetailBean.getPassTypeIdentifier(), "WalletPassShare_send");
            }
        } else if (v.getId() == R.id.pass_share_email_layout) {
            // Same pattern for e-mail with channel 3. The card name becomes the subject and the
            // cached message the body, shown through a chooser.
            if (TextUtils.isEmpty(this.updatedPass)) {
                this.shareChannel = 3;
                requestUpdatedPass();
            } else {
                Uri uri = Uri.parse("mailto:");
                Intent rebateShareEmailIntent = new Intent("android.intent.action.SENDTO", uri);
                rebateShareEmailIntent.putExtra("android.intent.extra.SUBJECT", this.passDetailBean.getCardName());
                rebateShareEmailIntent.putExtra("android.intent.extra.TEXT", this.shareMessage);
                SafeStartActivityUtil.startActivity(this.mContext, Intent.createChooser(rebateShareEmailIntent, ""));
                PassRebateReportManager.reportPassRebate(this.mContext, "WalletPassShare_email", this.passDetailBean.getPassTypeIdentifier(), "WalletPassShare_send");
            }
        }
        // Every click, shared or not, is passed to the analytics click hook.
        ViewClickInstrumentation.clickOnView(v);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes the horizontal inset because the screen's width and orientation may have
        // changed.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.applyHorizontalInset(this, this.rootLayout, true);
        }
    }

    @Override
    @RequiresApi(api = 23)
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before setContentView so the inflated layout uses it. initView must
        // run before initData.
        super.onCreate(savedInstanceState);
        UiUtil.setThemeByGray(this, false);
        setContentView(R.layout.pass_shared_next_step);
        initView();
        initData();
    }
}
