/*
 * Shows one rebate pass card that the user is gifting and lets them send it by WeChat, SMS or
 * e-mail. The card bean arrives as the "rebatePassDetailBean" parcelable extra, and initData fills
 * the card views from it. Until the server has returned an updated pass, a channel click only
 * records the channel in shareType and calls rebatePassCard. That method posts the share event on
 * a pool thread, stores the link, share text and updated pass in fields, saves the pass locally
 * and then messages LocalHandler. Message 0 resumes the recorded channel, and message 1 opens
 * PassSharedFailActivity and closes this screen.
 */
package com.huawei.wallet.pass.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.base.R;
import com.huawei.cp3.widget.WidgetBuilder;
import com.huawei.nfc.carrera.logic.util.DateUtil;
import com.huawei.pay.model.ShareContentInfo;
import com.huawei.pay.ui.util.UiUtil;
import com.huawei.pay.util.ShareUtil;
import com.huawei.secure.android.common.encrypt.hash.SHA;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.base.pass.IPassManager;
import com.huawei.wallet.base.pass.IPassManagerImpl;
import com.huawei.wallet.base.pass.model.InvoiceResponseInfo;
import com.huawei.wallet.base.pass.third.server.ConnPassServer;
import com.huawei.wallet.base.pass.third.server.request.RebatePassCardRequest;
import com.huawei.wallet.base.pass.third.server.response.RebatePassCardResponse;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.pass.share.model.RebatePassDetailBean;
import com.huawei.wallet.pass.share.utils.PassRebateReportManager;
import com.huawei.wallet.storage.sp.NFCPreferences;
import com.huawei.wallet.ui.BaseWalletActivity;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PassSharedNextStepActivity extends BaseWalletActivity implements View.OnClickListener {
    /**
     * Card states compared against passDetail.getState(); CARD_EXPIRED and CARD_RUN_OUT also
     * double as the shareType codes for WeChat and SMS.
     */
    public static final int CARD_EXPIRED = 1;
    /**
     * CARD_WIDTH and CARD_HEIGHT only fix the 312:195 aspect ratio that setPassCardCommonSize
     * applies to the gift image.
     */
    public static final int CARD_HEIGHT = 195;
    public static final int CARD_NORMAL = 0;
    public static final int CARD_RUN_OUT = 2;
    public static final int CARD_WIDTH = 312;
    /**
     * Preference flag key set to true after a successful update; the handler writes the same text
     * as a literal rather than through this constant.
     */
    public static final String REBATE_PASS_FRESH_DETAIL = "REBATE_PASS_FRESH_DETAIL";
    private android.widget.ImageView giftImage;
    private com.huawei.wallet.pass.share.PassSharedNextStepActivity.LocalHandler handler;
    private Drawable defaultDrawable;
    private android.view.View emailLayout;
    private android.widget.RelativeLayout mRootLayout;
    private com.huawei.wallet.pass.share.model.RebatePassDetailBean passDetail;
    private android.view.View phoneLayout;
    /**
     * Share message for SMS and e-mail, built only in rebatePassCard once a server response
     * arrives, so it is null before that.
     */
    private java.lang.String shareText;
    // Share channel waiting for the server: 1 WeChat, 2 SMS, 3 e-mail
    private int shareType = CARD_NORMAL;
    private android.widget.TextView statusText;
    private android.widget.TextView tvCardName;
    private android.widget.TextView tvCardNo;
    private android.widget.TextView tvCardTitle;
    private android.widget.TextView tvContentMessage;
    /**
     * Empty or null means the share event is not yet registered, so each share click first goes
     * through rebatePassCard.
     */
    private java.lang.String updatedPass = null;
    private android.view.View weichatLayout;

    /**
     * Created in findViews on the UI thread, so messages sent from the rebatePassCard worker are
     * handled on the main looper, after the worker has written its fields.
     */
    class LocalHandler extends Handler {
        private WeakReference<com.huawei.wallet.pass.share.PassSharedNextStepActivity> mActivityRef;

        public LocalHandler(com.huawei.wallet.pass.share.PassSharedNextStepActivity activity) {
            this.mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            com.huawei.wallet.pass.share.PassSharedNextStepActivity act = this.mActivityRef.get();
            switch (msg.what) {
                case 0: // pass updated, continue the pending share
                    act.cancelProgress();
                    java.lang.String dataCardNumber = com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.passDetail.getSerialNumber();
                    // Records the share time under a SHA-256 hash of the serial number, and skips
                    // this when the serial is null.
                    if (dataCardNumber != null) {
                        NFCPreferences.getInstance(act).putLong(SHA.sha256Encrypt(dataCardNumber), java.lang.System.currentTimeMillis());
                    }
                    NFCPreferences.getInstance(act).putBoolean("REBATE_PASS_FRESH_DETAIL", true);
                    LogC.i("PassSharedNextStepActivity", "handleMessage is ONSUCCES_CODE", false);
                    // Any shareType other than 1 or 2 falls through to the e-mail branch.
                    if (com.huawei.wallet.pass.share.PassSharedNextStepActivity.CARD_EXPIRED == com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.shareType) {
                        com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.shareToWeChat();
                        PassRebateReportManager.reportPassRebateBi(com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.mContext, "WalletPassShare_weixin", com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.passDetail.getPassType(), "WalletPassShare_send");
                    } else if (com.huawei.wallet.pass.share.PassSharedNextStepActivity.CARD_RUN_OUT == com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.shareType) {
                        // Opens the SMS composer by MIME type with no recipient, so the user picks
                        // one there.
                        SafeIntent safeIntent = new SafeIntent(new Intent("android.intent.action.VIEW"));
                        safeIntent.setType("vnd.android-dir/mms-sms");
                        safeIntent.putExtra("sms_body", com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.shareText);
                        SafeStartActivityUtil.startActivity(act, safeIntent);
                        PassRebateReportManager.reportPassRebateBi(com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.mContext, "WalletPassShare_message", com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.passDetail.getPassType(), "WalletPassShare_send");
                    } else {
                        // A mailto: SENDTO intent limits the chooser to e-mail apps; the pass name
                        // becomes the subject.
                        Intent emailIntent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:"));
                        emailIntent.putExtra("android.intent.extra.SUBJECT", com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.passDetail.getName());
                        emailIntent.putExtra("android.intent.extra.TEXT", com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.shareText);
                        SafeStartActivityUtil.startActivity(com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.mContext, Intent.createChooser(emailIntent, ""));
                        PassRebateReportManager.reportPassRebateBi(com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.mContext, "WalletPassShare_email", com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.passDetail.getPassType(), "WalletPassShare_send");
                    }
                    // Resetting here keeps a later message from replaying a stale channel.
                    com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.shareType = com.huawei.wallet.pass.share.PassSharedNextStepActivity.CARD_NORMAL;
                    return;
                case 1: // update failed
                    act.cancelProgress();
                    LogC.i("PassSharedNextStepActivity", "handleMessage is ONFAIL_CODE", false);
                    // Hands the same card bean to the failure screen with source flag 2, then
                    // finishes, so back navigation does not return here.
                    SafeIntent passSharedFailintent = new SafeIntent(new Intent(act, PassSharedFailActivity.class));
                    passSharedFailintent.putExtra("rebatePassDetailBean", com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.passDetail);
                    passSharedFailintent.putExtra("flag_from_source", 2);
                    SafeStartActivityUtil.startActivity(act, passSharedFailintent);
                    com.huawei.wallet.pass.share.PassSharedNextStepActivity.this.finish();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Static helper that addresses the message to phoneNo through an smsto: URI, unlike the
     * in-class SMS share, which leaves the recipient empty.
     */
    public static void sendSmsWithBody(android.content.Context context, java.lang.String phoneNo, java.lang.String smsBody) {
        Uri uriSms = Uri.parse("smsto:" + phoneNo);
        Intent intent = new Intent("android.intent.action.SENDTO", uriSms);
        intent.putExtra("sms_body", smsBody);
        SafeStartActivityUtil.startActivity(context, intent);
    }

    @Override
    @RequiresApi(api = 23)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiUtil.setTheme(this, false);
        boolean isDarkTheme = BaseActionBarUtil.getDarkTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isDarkTheme) {
            // The status bar colour call needs API 21, hence the LOLLIPOP check; the root
            // background below uses the same colour value.
            getWindow().setStatusBarColor(-436207616);
        }
        setContentView(R.layout.pass_shared_next_step);
        findViews();
        initData();
        if (isDarkTheme) {
            findViewById(R.id.pass_shared_next_stop_root).setBackgroundColor(-436207616);
            ((TextView) findViewById(R.id.tv_card_message)).setTextColor(Color.parseColor("#FFF0F0F0"));
            ((TextView) findViewById(R.id.tv_app_name)).setTextColor(Color.parseColor("#FFF0F0F0"));
        }
    }

    /**
     * Besides binding views, this sets mContext and creates the handler, so it must run before
     * initData and before any click can reach rebatePassCard.
     */
    private void findViews() {
        showHead(getString(R.string.ps_member_rebate_pass_card_head_title));
        this.mContext = this;
        this.mRootLayout = (RelativeLayout) findViewById(R.id.pass_shared_next_stop_root);
        this.weichatLayout = findViewById(R.id.pass_share_wechat_layout);
        this.phoneLayout = findViewById(R.id.pass_share_phone_layout);
        this.emailLayout = findViewById(R.id.pass_share_email_layout);
        this.tvContentMessage = (TextView) findViewById(R.id.pass_share_next_step_content_txt);
        this.handler = new LocalHandler(this);
        Uri uriMail = Uri.parse("mailto:");
        int i = 0;
        // Lists the activities that can handle mailto: with flags 0 and keeps one entry per
        // package, so two mail activities from one app count once.
        List<ResolveInfo> mailInfos = getPackageManager().queryIntentActivities(new Intent("android.intent.action.SENDTO", uriMail), CARD_NORMAL);
        List packagenames = new ArrayList();
        List<Intent> mList = new ArrayList();
        for (ResolveInfo info : mailInfos) {
            String packageName = info.activityInfo.packageName;
            if (!packagenames.contains(packageName)) {
                packagenames.add(packageName);
                mList.add(getPackageManager().getLaunchIntentForPackage(packageName));
            }
        }
        // Hide e-mail sharing when no app handles mailto:
        if (mList.isEmpty()) {
            this.emailLayout.setVisibility(mList.isEmpty() ? View.GONE : View.VISIBLE);
        }
        this.tvCardTitle = (TextView) findViewById(R.id.tv_card_title);
        this.tvCardName = (TextView) findViewById(R.id.tv_card_name);
        this.tvCardNo = (TextView) findViewById(R.id.tv_card_no);
        this.giftImage = (ImageView) findViewById(R.id.iv_gift_image);
        this.statusText = (TextView) findViewById(R.id.tv_detail_status);
        this.defaultDrawable = getResources().getDrawable(R.drawable.membership_card_default_new);
        // i stays 0 (VISIBLE) when WeChat is installed and becomes 8 (GONE) otherwise, which hides
        // that channel.
        if (!ShareUtil.isWechatInstalled(this)) {
            i = 8;
        }
        this.weichatLayout.setVisibility(i);
        this.weichatLayout.setOnClickListener(this);
        this.phoneLayout.setOnClickListener(this);
        this.emailLayout.setOnClickListener(this);
        // The pad page offset is applied here and reapplied in onConfigurationChanged, so the
        // layout stays correct after rotation.
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, this.mRootLayout, true);
        }
        if (WidgetBuilder.isIsNova()) {
            this.mRootLayout.setBackgroundColor(getResources().getColor(R.color.emui_white));
        }
    }

    /**
     * When the extra is missing, passDetail stays null: the views keep their layout defaults and
     * onClick ignores every click.
     */
    public void initData() {
        this.mContext = this;
        this.passDetail = (RebatePassDetailBean) new SafeIntent(getIntent()).getParcelableExtra("rebatePassDetailBean");
        if (this.passDetail != null) {
            // The leave message replaces the layout's default text only when it is non-empty.
            if (!TextUtils.isEmpty(this.passDetail.getLeaveMessage())) {
                this.tvContentMessage.setText(this.passDetail.getLeaveMessage());
            }
            imageShow();
            initCardInfo();
            setCardViewState(this.passDetail.getState());
        }
    }

    private void imageShow() {
        // The default drawable shows while loading, when the URL is null (fallback), and on load
        // error.
        RequestOptions myOptions = new RequestOptions().placeholder(this.defaultDrawable).fallback(this.defaultDrawable).error(this.defaultDrawable);
        Glide.with(this.mContext).load(this.passDetail.getImgUrl()).apply(myOptions).into(this.giftImage);
        setPassCardCommonSize(this.mContext, this.giftImage, R.dimen.dim_common_width_40);
    }

    /**
     * Worked example: a 1080 px wide screen with padding 120 px gives width 1080 − 240 = 840 and
     * height 840 × 195 / 312 = 525, keeping the card ratio.
     */
    public static void setPassCardCommonSize(Context mContext, ImageView giftImage, int padding) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) giftImage.getLayoutParams();
        int padding2 = (int) mContext.getResources().getDimension(padding);
        int imgWidth = mContext.getResources().getDisplayMetrics().widthPixels - (padding2 * 2);
        params.width = imgWidth;
        params.height = scaleValue(imgWidth, CARD_WIDTH, CARD_HEIGHT);
        giftImage.setLayoutParams(params);
    }

    private static int scaleValue(int value1, int standard, int destination) {
        // Multiplying before dividing keeps integer precision; the result is truncated toward
        // zero.
        return (value1 * destination) / standard;
    }

    private void initCardInfo() {
        // Null fields are shown as empty text rather than passed to setText.
        this.tvCardTitle.setText(this.passDetail.getTitle() == null ? "" : this.passDetail.getTitle());
        this.tvCardName.setText(this.passDetail.getName() == null ? "" : this.passDetail.getName());
        this.tvCardNo.setText(this.passDetail.getCardNo() == null ? "" : this.passDetail.getCardNo());
    }

    /**
     * State 0 hides the status text (8 is GONE), and any other state shows it. States 1 and 2 both
     * dim the image to 0.38 alpha on the rebate background and keep the layout's status text. Any
     * other non-zero state shows the status text but clears it.
     */
    public void setCardViewState(int state) {
        LogC.i("PassSharedNextStepActivity", "setCardViewState state : " + state);
        int i = state == 0 ? 8 : 0;
        this.statusText.setVisibility(i);
        if (state == CARD_EXPIRED) {
            this.giftImage.setAlpha(0.38f);
            this.giftImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.shape_rebate_pass_bg));
        } else if (state == CARD_RUN_OUT) {
            this.giftImage.setAlpha(0.38f);
            this.giftImage.setBackground(this.mContext.getResources().getDrawable(R.drawable.shape_rebate_pass_bg));
        } else {
            this.giftImage.setAlpha(1.0f);
            this.giftImage.setBackground(null);
            this.statusText.setText("");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getResources().getBoolean(R.bool.IsSupportOrientation)) {
            UIUtil.setPadPageOffset(this, this.mRootLayout, true);
        }
    }

    @Override
    public void onClick(View arg0) {
        // Without a card bean there is nothing to share, so all three channels do nothing.
        if (this.passDetail == null) {
            return;
        }
        if (arg0.getId() == R.id.pass_share_wechat_layout) {
            // Each channel follows the same pattern: the first click registers with the server and
            // resumes in the handler, and later clicks share at once with the stored shareText.
            if (TextUtils.isEmpty(this.updatedPass)) {
                this.shareType = CARD_EXPIRED;
                rebatePassCard();
                return;
            }
            shareToWeChat();
            PassRebateReportManager.reportPassRebateBi(this.mContext, "WalletPassShare_weixin", this.passDetail.getPassType(), "WalletPassShare_send");
        } else if (arg0.getId() == R.id.pass_share_phone_layout) {
            if (TextUtils.isEmpty(this.updatedPass)) {
                this.shareType = CARD_RUN_OUT;
                rebatePassCard();
                return;
            }
            Intent sendIntent = new Intent("android.intent.action.VIEW");
            sendIntent.setType("vnd.android-dir/mms-sms");
            sendIntent.putExtra("sms_body", this.shareText);
            SafeStartActivityUtil.startActivity(this.mContext, sendIntent);
            PassRebateReportManager.reportPassRebateBi(this.mContext, "WalletPassShare_message", this.passDetail.getPassType(), "WalletPassShare_send");
        } else if (arg0.getId() == R.id.pass_share_email_layout) {
            if (TextUtils.isEmpty(this.updatedPass)) {
                this.shareType = 3;
                rebatePassCard();
                return;
            }
            Intent emailIntent = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:"));
            emailIntent.putExtra("android.intent.extra.SUBJECT", this.passDetail.getName());
            emailIntent.putExtra("android.intent.extra.TEXT", this.shareText);
            // The chooser is created with an empty title.
            SafeStartActivityUtil.startActivity(this.mContext, Intent.createChooser(emailIntent, ""));
            PassRebateReportManager.reportPassRebateBi(this.mContext, "WalletPassShare_email", this.passDetail.getPassType(), "WalletPassShare_send");
        }
    }

    private void shareToWeChat() {
        // Passes scene value 1 to the WeChat share.
        shareToWeChatScene(CARD_EXPIRED);
    }

    /**
     * The title and description are localized prefixes plus the pass name and the leave message,
     * with a null message shown as empty text. The link is the eventResultContent stored by
     * rebatePassCard, and the icon falls back to the image URL when no icon is set.
     */
    private void shareToWeChatScene(int scene) {
        ShareContentInfo mShareCardInfoBean = new ShareContentInfo();
        java.lang.String title = getString(R.string.ps_member_rebate_pass_weixin_message_title) + this.passDetail.getName();
        java.lang.String description = getString(R.string.ps_member_rebate_pass_weixin_message_description) + (this.passDetail.getLeaveMessage() == null ? "" : this.passDetail.getLeaveMessage());
        mShareCardInfoBean.setTitle(title);
        mShareCardInfoBean.setDescription(description);
        mShareCardInfoBean.setUrl(this.passDetail.getEventResultContent());
        java.lang.String iconImage = this.passDetail.getIconImage();
        if (iconImage == null) {
            iconImage = this.passDetail.getImgUrl();
        }
        mShareCardInfoBean.setImageUrl(iconImage);
        ShareUtil.shareImageToWechatAsync(this, mShareCardInfoBean, scene);
    }

    // Registers the share with the pass server in the background; the handler then continues the pending share.
    private void rebatePassCard() {
        // The progress dialog is shown before the worker starts, and both handler branches cancel
        // it.
        showProgress(getResources().getString(R.string.wallet_main_loading), true, null);
        ThreadPoolManager.getInstance().execute(new Runnable() {
            public void run() {
                RebatePassCardRequest rebatePassCardRequest = new RebatePassCardRequest();
                // Event type "1" is sent together with the leave message, pass type and serial
                // number.
                rebatePassCardRequest.setEventType("1");
                rebatePassCardRequest.setEventContent(PassSharedNextStepActivity.this.passDetail.getLeaveMessage());
                rebatePassCardRequest.setPassTypeIdentifier(PassSharedNextStepActivity.this.passDetail.getPassType());
                rebatePassCardRequest.setSerialNumber(PassSharedNextStepActivity.this.passDetail.getSerialNumber());
                // Network call on the worker thread; a null response goes straight to failure
                // message 1.
                RebatePassCardResponse rebatePassCardResponse = new ConnPassServer(PassSharedNextStepActivity.this.mContext).rebatePassCardPassData(PassSharedNextStepActivity.this.passDetail.getWebServiceURL(), PassSharedNextStepActivity.this.passDetail.getPassType(), PassSharedNextStepActivity.this.passDetail.getSerialNumber(), PassSharedNextStepActivity.this.passDetail.getAuthorizationToken(), rebatePassCardRequest);
                if (rebatePassCardResponse != null) {
                    java.lang.String rebateUrl = rebatePassCardResponse.getEventResultContent();
                    // Stores the returned link in passDetail, so the share text below and later
                    // WeChat shares use it.
                    PassSharedNextStepActivity.this.passDetail.setEventResultContent(rebateUrl);
                    PassSharedNextStepActivity.this.updatedPass = rebatePassCardResponse.getUpdatedPass();
                    IPassManager iPassManager = new IPassManagerImpl();
                    // The date placed in the message is one day (86,400,000 ms) after the current
                    // time.
                    java.lang.String from = DateUtil.longToDate(Long.valueOf(System.currentTimeMillis() + 86400000));
                    // A null nickname becomes empty text so the format arguments stay non-null.
                    java.lang.String giverName = AccountManager.getInstance().getAccountInfo().getNickName();
                    if (giverName == null) {
                        giverName = "";
                    }
                    // Format arguments in order: giver name, pass name, leave message or empty
                    // text, the date one day ahead, and the returned link.
                    PassSharedNextStepActivity.this.shareText = PassSharedNextStepActivity.this.getString(R.string.ps_member_rebate_pass_default_message_last_message, new Object[]{giverName, PassSharedNextStepActivity.this.passDetail.getName(), PassSharedNextStepActivity.this.passDetail.getLeaveMessage() == null ? "" : PassSharedNextStepActivity.this.passDetail.getLeaveMessage(), from, PassSharedNextStepActivity.this.passDetail.getEventResultContent()});
                    // A response without an updated pass counts as failure even though the link
                    // and share text were already set.
                    if (!TextUtils.isEmpty(PassSharedNextStepActivity.this.updatedPass)) {
                        InvoiceResponseInfo invoiceResponseInfo = iPassManager.addAndUpdateByPass("", PassSharedNextStepActivity.this.updatedPass);
                        // Only return code 0 from saving the pass locally counts as success; any
                        // other code sends failure message 1.
                        if (invoiceResponseInfo.getInvoiceReturnCode() == 0) {
                            LogC.i("PassSharedNextStepActivity", "iPassManager.addPass getInvoiceReturnCode:" + invoiceResponseInfo.getInvoiceReturnCode(), false);
                            PassSharedNextStepActivity.this.handler.sendEmptyMessage(0);
                        } else {
                            PassSharedNextStepActivity.this.handler.sendEmptyMessage(1);
                        }
                    } else {
                        PassSharedNextStepActivity.this.handler.sendEmptyMessage(1);
                    }
                } else {
                    PassSharedNextStepActivity.this.handler.sendEmptyMessage(1);
                }
            }
        });
    }
}
