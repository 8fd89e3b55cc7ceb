/*
 * Fills the payment service section of the card detail screen with up to two bound third-party
 * channels. bindChannels is the entry point: it fetches the channels for a wallet card id, hides
 * the section when there are none, picks the elder or regular header, sets the "more" entry and
 * the divider, and then calls renderChannels to fill the numbered slot views, which are found by
 * name through ResourceUtil. Tapping a slot sets refreshFlag on the activity's intent and hands
 * the channel to BankCardBindServiceUtil, while "more" opens BankCardBindChannelActivity for the
 * same card.
 */
package com.huawei.wallet.bankcard.detail.ui.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.ui.carddetail.BankCardBindChannelActivity;
import com.huawei.nfc.carrera.ui.carddetail.util.BankCardBindServiceUtil;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.bankcard.convergence.utils.ConvergenceUtil;
import com.huawei.wallet.business.financialcommon.api.model.combination.BindChannel;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.Collections;
import java.util.List;

/**
 * 支付服务：显示部分三方支付渠道信息
 */
public class CardDetailPayStatusView {

    public static final int MAX_VISIBLE_CHANNELS = 2;

    public static final String TAG = "CardDetailPayStatusView";

    public Activity activity;

    public View rootView;

    public CardDetailPayStatusView(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;
    }

    public final void renderChannels(List<BindChannel> bindChannels) {
        // Sorts the caller's list in place by BindChannel's natural order, so the slots follow
        // that order and the caller also sees the sorted list.
        Collections.sort(bindChannels);

        for (int index = 0; index < MAX_VISIBLE_CHANNELS; index++) {
            // Slot views are looked up by name with a 1-based suffix, so index 0 uses
            // "ll_bind_service_1".
            View parentLayout = rootView.findViewById(ResourceUtil.getViewId(activity,
                    "ll_bind_service_" + (index + 1)));
            // With fewer channels than slots, the first unused slot is hidden and the loop stops;
            // for example, a single channel hides slot 2.
            if (index >= bindChannels.size()) {
                parentLayout.setVisibility(View.GONE);
                break;
            }

            parentLayout.setVisibility(View.VISIBLE);
            BindChannel bindChannel = bindChannels.get(index);

            // 设置 icon
            ImageView logo = (ImageView) rootView.findViewById(ResourceUtil.getViewId(activity,
                    "bind_service_logo_" + (index + 1)));
            WalletImageLoader.loadImage(new WalletImageRequest("BankCardBindChannelActivity_channel_logo", activity, logo)
                    .setUrl(bindChannel.getLogo()));

            // 设置渠道标题
            TextView titleView = rootView.findViewById(ResourceUtil.getViewId(activity,
                    "bind_service_main_title_" + (index + 1)));
            // The sub-channel is appended after a dash only when it is non-empty, giving
            // "Main-Sub", or just "Main" otherwise.
            String subChannelName = TextUtils.isEmpty(bindChannel.getSubChannelName()) ? ""
                    : "-" + bindChannel.getSubChannelName();
            titleView.setText(bindChannel.getMainChannelName() + subChannelName);

            // 设置渠道描述信息
            String description = BankCardBindServiceUtil.getBindChannelSubtitle(
                    bindChannel.getMainChannel());
            TextView sbutitleView = rootView.findViewById(ResourceUtil.getViewId(activity,
                    "bind_service_sub_title_" + (index + 1)));
            // The subtitle is shown when a description exists and hidden otherwise.
            if (!TextUtils.isEmpty(description)) {
                sbutitleView.setText(description);
                sbutitleView.setVisibility(View.VISIBLE);
            } else {
                sbutitleView.setVisibility(View.GONE);
            }

            // Each slot's listener captures its own channel, so a tap always opens the channel
            // shown in that slot.
            parentLayout.setOnClickListener(view -> onChannelClick(bindChannel, view));
        }
    }

    @HAInstrumented
    public final void onChannelClick(BindChannel channel, View view) {
        // Repeated taps on the same view id are ignored apart from being recorded by the
        // instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.infoWithFlag(TAG, "isDoubleClick", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // The flag is written on the activity's own intent, and only when that intent exists.
        if (activity.getIntent() != null) {
            activity.getIntent().putExtra("refreshFlag", true);
        }
        BankCardBindServiceUtil.onBindChannelClick(activity, channel);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onMoreServiceClick(String walletCardId, View view) {
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogC.errorWithFlag(TAG, "double click", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        LogC.infoWithFlag(TAG, "more_service_click_area onClick", false);
        // Only the target class and the card id under "wallet_card_id" are put on the intent.
        SafeIntent safeIntent = new SafeIntent(null);
        safeIntent.setClass(activity, BankCardBindChannelActivity.class);
        safeIntent.putExtra("wallet_card_id", walletCardId);
        SafeStartActivityUtil.startActivityPlain(activity, safeIntent);
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * 渲染支付服务渠道
     */
    public void bindChannels(final String walletCardId) {
        LinearLayout cardServiceRootView = rootView.findViewById(R.id.layout_payment_service_root_view);
        List<BindChannel> bindChannels = ConvergenceUtil.getSupportBindChannels(walletCardId);
        // A null or empty channel list hides the whole section, and nothing else is touched.
        if (ListUtils.isEmpty(bindChannels)) {
            cardServiceRootView.setVisibility(View.GONE);
            return;
        }
        cardServiceRootView.setVisibility(View.VISIBLE);

        View bindPaymentServiceMore;
        // 适老化适配
        if (ElderModeUtil.isElderModeActive()) {
            rootView.findViewById(R.id.payment_method_head_layout_elder).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.payment_method_head_layout).setVisibility(View.GONE);
            bindPaymentServiceMore = rootView.findViewById(R.id.tv_bind_payment_service_more_elder);
        } else {
            rootView.findViewById(R.id.payment_method_head_layout_elder).setVisibility(View.GONE);
            rootView.findViewById(R.id.payment_method_head_layout).setVisibility(View.VISIBLE);
            bindPaymentServiceMore = rootView.findViewById(R.id.tv_bind_payment_service_more);
        }
        // "More" appears only when there are channels beyond the two slots; for example, three
        // channels render two and show "more", while two channels hide it.
        bindPaymentServiceMore.setVisibility(bindChannels.size() > MAX_VISIBLE_CHANNELS ? View.VISIBLE : View.GONE);
        bindPaymentServiceMore.setOnClickListener(view -> onMoreServiceClick(walletCardId, view));
        // The divider is shown only when at least two channels are listed.
        rootView.findViewById(R.id.line_divider).setVisibility(bindChannels.size() > 1 ? View.VISIBLE : View.GONE);

        renderChannels(bindChannels);
    }
}
