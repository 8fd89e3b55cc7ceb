/*
 * Drives the payment settings block of a card page, which has a password row, an "other" row and a
 * third-party channel row. createView wires all three rows to onClick. After the repeat, network
 * and lost-card checks, onClick opens either a website page for a result or the other-settings
 * page. The presenter returned from createPresenters answers the password and channel queries
 * through the IHcPaymentConfigView callbacks. Those callbacks drop replies for a different card id
 * and post row updates to the UI thread. Row states and tips are cached per card in a
 * StatusManager, which updateStatus creates on first use and replays onto the rows before each
 * query.
 */
package com.huawei.wallet.business.huaweicard.function.detail.ui.adapter.management;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.business.huaweicard.R;
import com.huawei.wallet.business.huaweicard.base.bi.BusinessBiUtil;
import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.base.view.HcBasicListItem;
import com.huawei.wallet.business.huaweicard.base.view.OverlayIconDrawable;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.util.CardManager;
import com.huawei.wallet.business.huaweicard.function.detail.entity.PayChannelInfo;
import com.huawei.wallet.business.huaweicard.function.detail.presenter.HcPaymentConfigPresenter;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HcPaymentSettingOtherActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.HcPaymentSettingWebsiteActivity;
import com.huawei.wallet.business.huaweicard.function.detail.ui.manager.StatusManager;
import com.huawei.wallet.business.huaweicard.function.detail.ui.viewinterface.IHcPaymentConfigView;
import com.huawei.wallet.business.huaweicard.mvp.base.BaseMvpActivity;
import com.huawei.wallet.business.huaweicard.mvp.base.IBasePresenter;
import com.huawei.wallet.business.huaweicard.mvp.base.IBaseView;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class HcardPaymentSettingViewHelper extends AbsHwcBaseViewHelper implements IHcPaymentConfigView, View.OnClickListener {
    /**
     * The two request codes are 513 and 515 in decimal. onActivityResult matches them to decide
     * which configuration to query again.
     */
    public static final int REQUEST_CODE_PASSWORD = 0x201;//支付密码-requestCode
    public static final int REQUEST_CODE_THIRD_CHANNEL = 0x203;//第三方渠道设置-requestCode

    public static final String TAG = HcardPaymentSettingViewHelper.class.getSimpleName();

    /**
     * Created together with the helper and returned by createPresenters, so the presenter
     * registered there is this same instance.
     */
    public final HcPaymentConfigPresenter presenter = new HcPaymentConfigPresenter();

    public View view;

    public HcBasicListItem passwordItem;

    public HcBasicListItem otherItem;

    public HcBasicListItem thirdChannelItem;

    /**
     * Null until updateStatus first runs. Both refreshIfVisible and refreshData with refresh true
     * call updateStatus.
     */
    public StatusManager statusManager;

    public HcardPaymentSettingViewHelper(@NonNull BaseMvpActivity baseMvpActivity, String cardId,
        String cardSubType) {
        super(baseMvpActivity, cardId, cardSubType);
    }

    /**
     * Starts HcPaymentSettingWebsiteActivity for a result, passing urlId as the page category
     * extra. The requestCode is what onActivityResult later switches on.
     */
    private void jumpToWebsite(String urlId, int requestCode) {
        SafeIntent it = new SafeIntent(new Intent());
        it.setClass(getContext(), HcPaymentSettingWebsiteActivity.class);
        it.putExtra("payment_setting_url_category", urlId);

        BaseMvpActivity activity = activityRef.get();
        SafeStartActivityUtil.safeStartActivityForResult(activity, it, requestCode);
    }

    @Override
    public void setContainerVisible(boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void refreshIfVisible() {
        // Cached states go onto the rows first, so the rows show something until the two queries
        // answer.
        if (presenter != null) {
            updateStatus();
            presenter.queryPayPasswordConfig(cardId);
            presenter.queryPayChannelConfig(cardId);
        }
    }

    @Override
    public View createView(ViewGroup container) {
        view = LayoutInflater.from(container.getContext())
            .inflate(R.layout.layout_hcard_payment_setting, container, false);
        //PIN码管理
        passwordItem = view.findViewById(R.id.cv_set_payment_password);
        passwordItem.setOnClickListener(this);
        //其他
        otherItem = view.findViewById(R.id.cv_set_payment_other);
        otherItem.setOnClickListener(this);
        updateOtherVisibility();
        //第三方渠道
        thirdChannelItem = view.findViewById(R.id.cv_set_payment_third_channel);
        thirdChannelItem.setOnClickListener(this);

        return view;
    }

    @NonNull
    @Override
    public List<IBasePresenter<? extends IBaseView>> createPresenters() {
        return Collections.singletonList(this.presenter);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is only logged. The matching configuration is queried again whatever the page
        // returned.
        LogHuaweiCard.info(TAG, "bankId = " + this.cardId + ", requestCode = " + requestCode + ", resultCode =" + resultCode, false);

        if (requestCode == REQUEST_CODE_PASSWORD) {//支付密码-requestCode
            presenter.queryPayPasswordConfig(cardId);
        } else if (requestCode == REQUEST_CODE_THIRD_CHANNEL) {//第三方渠道-requestCode
            presenter.queryPayChannelConfig(cardId);
        } else {
            LogHuaweiCard.warn(TAG, "no handler for this request", false);
        }
    }

    /**
     * Blocks the calling thread until Glide delivers the center-cropped bitmap. On an execution
     * failure or interruption it logs and returns null, so the caller can skip that icon.
     */
    public Bitmap loadIcon(final String iconUrl) {
        try {
            return Glide.with(getContext())
                .asBitmap()
                .load(iconUrl)
                .centerCrop()
                .submit()
                .get();
        } catch (ExecutionException e) {
            LogHuaweiCard.warn(TAG, "catch ExecutionException while loading image...", false);
        } catch (InterruptedException e) {
            LogHuaweiCard.warn(TAG, "catch InterruptedException while loading image...", false);
        }
        return null;
    }

    @Override
    @HAInstrumented
    public void onClick(View view) {
        // Repeat detection is keyed on the view id, unlike the other two helpers, which use one
        // shared check.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            LogHuaweiCard.warn(TAG, "don't handle duplicate click scene...", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (!NetworkUtil.isNetworkConnected(getContext())) {//无网络连接
            BaseLibUtil.showNoNetworkTip(getContext());
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        // A card in the lost state gets a dialog from CardManager, and none of the rows open.
        if (CardManager.dealLostWithDialog(activityRef.get(), this.cardId)) {
            LogHuaweiCard.warn(TAG, "don't handle card lost scene...", false);
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        if (view.getId() == R.id.cv_set_payment_password) {//支付密码（PIN Code）
            LogHuaweiCard.warn(TAG, "click set payment password", false);
            // The page category depends only on whether cardId equals LITE: "11" for that id, "3"
            // for any other. REQUEST_CODE_PASSWORD ties the return to a password re-query.
            jumpToWebsite(TextUtils.equals(this.cardId, "LITE") ?
                "11" : "3", REQUEST_CODE_PASSWORD);
            BusinessBiUtil.reportBiSimple(getContext(), "action_payment_password_setting", this.cardId);
        } else if (view.getId() == R.id.cv_set_payment_other) {//其他
            LogHuaweiCard.warn(TAG, "click set payment other", false);
            Intent it = new SafeIntent(new Intent());
            it.setClass(getContext(), HcPaymentSettingOtherActivity.class);
            SafeStartActivityUtil.safeStartActivity(activityRef.get(), it);
            BusinessBiUtil.reportBiSimple(getContext(), "action_payment_other_setting", this.cardId);
        } else if (view.getId() == R.id.cv_set_payment_third_channel) {//第三方渠道设置
            LogHuaweiCard.warn(TAG, "click set payment third channel", false);
            // Before leaving, the channel status is stored as "0" while keeping the current tip.
            // onPayChannelsLoaded and onPaymentPasswordChanged both leave a stored "0" untouched,
            // so this value survives until another write.
            statusManager.saveStatus("mSetPaymentThirdChannelView", cardId, "0", statusManager.getRightTip("mSetPaymentThirdChannelView", cardId));
            jumpToWebsite(TextUtils.equals(this.cardId, "LITE")
                ? "10" : "5", REQUEST_CODE_THIRD_CHANNEL);
            BusinessBiUtil.reportBiSimple(getContext(), "action_payment_third_channel_setting", this.cardId);
        } else {//其他ID
            LogHuaweiCard.warn(TAG, "don't handle this view click event...", false);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    @Override
    public void refreshData(boolean refresh, String cardId, String cardSubType) {
        super.refreshData(refresh, cardId, cardSubType);
        LogHuaweiCard.info(TAG, "refreshView...|bankId: " + this.cardId, false);
        // Before createView runs the rows do not exist, so only the base refresh happens, and
        // updateOtherVisibility is skipped as well.
        if (passwordItem == null || thirdChannelItem == null) {
            return;
        }
        passwordItem.setViewAttribute();
        thirdChannelItem.setViewAttribute();

        passwordItem.invalidate();
        thirdChannelItem.invalidate();

        // Only a refresh request triggers the two queries. A plain call just redraws the rows and
        // updates the visibility of the "other" row.
        if (refresh && presenter != null) {
            updateStatus();
            presenter.queryPayPasswordConfig(this.cardId);
            presenter.queryPayChannelConfig(this.cardId);
        }
        updateOtherVisibility();
    }

    @Override
    public void onPayChannelsLoaded(List<PayChannelInfo> payChannels, String cardId) {
        // A reply for a card other than the one now shown is dropped, so a slow answer for a
        // previous card cannot overwrite the rows.
        if (!StringUtil.isEqual(cardId, this.cardId)) {
            LogHuaweiCard.info(TAG, "Bank id not same, drop query pay channel config success response", false);
            return;
        }
        final BaseMvpActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // The icon size comes from a dimension resource in pixels. Both the overlay drawable and
        // the size span use it.
        final int iconSize = getContext().getResources().getDimensionPixelSize(R.dimen.huaweicard_list_icon_size);
        List<Bitmap> iconBitmapList = new ArrayList<>();
        // Icons load one after another on the calling thread, and an icon that fails to load is
        // left out. For example, three channels with one broken url give a list of two bitmaps.
        for (PayChannelInfo payChannel : payChannels) {
            Bitmap icon = loadIcon(payChannel.getIconUrl());
            if (icon != null) {
                iconBitmapList.add(icon);
            }
        }
        SpannableStringBuilder spb = new SpannableStringBuilder();
        // With no icon at all, the row falls back to the add-binding text from resources.
        if (iconBitmapList.isEmpty()) {//未设置第三方渠道则显示文案
            spb.append(activity.getString(R.string.huaweicard_repay_goto_add_bind_card));
        } else {
            // A single space is the anchor. The ImageSpan draws the overlaid icons in its place,
            // and AbsoluteSizeSpan sets its text size to iconSize pixels.
            spb.append(" ");
            OverlayIconDrawable leftDrawable = new OverlayIconDrawable(getContext(), iconBitmapList, iconSize);
            spb.setSpan(new ImageSpan(leftDrawable, DynamicDrawableSpan.ALIGN_BOTTOM), 0, spb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spb.setSpan(new AbsoluteSizeSpan(iconSize), 0, spb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (statusManager != null) {
            String thirdChannelLoadingTag = "mSetPaymentThirdChannelView";
            //更新状态
            String thirdChannelState = statusManager.getStatus(thirdChannelLoadingTag, this.cardId);
            // A stored "0" is kept. Otherwise the status becomes "1" when no icon loaded and "0"
            // when at least one did, with an empty stored tip.
            if (!TextUtils.equals("0", thirdChannelState)) {
                statusManager.saveStatus(thirdChannelLoadingTag, this.cardId, iconBitmapList.isEmpty() ? "1" : "0", "");
            }
        }

        // The spanned text is built on the calling thread but applied to the row on the UI thread.
        activity.runOnUiThread(() -> setThirdChannelTip(spb));
    }

    @Override
    public void onPaymentPasswordResult(String status, String cardId) {
        if (!StringUtil.isEqual(cardId, this.cardId)) {
            LogHuaweiCard.info(TAG, "Bank id not same, drop query pay password config success response", false);
            return;
        }
        final BaseMvpActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // updatePasswordStatus both sets the row and stores the state, and all of it runs on the
        // UI thread.
        activity.runOnUiThread(() -> updatePasswordStatus(status, activity));
    }

    @Override
    public void onPaymentPasswordChanged(String oldPassword, String newPassword, String cardId) {
        if (!StringUtil.isEqual(cardId, this.cardId)) {
            LogHuaweiCard.info(TAG, "Bank id not same, drop query pay channel config response", false);
            return;
        }
        final BaseMvpActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        //同时修改第三方渠道的状态
        if (statusManager != null) {
            String thirdChannelStatus = statusManager.getStatus("mSetPaymentThirdChannelView", this.cardId);
            if (!TextUtils.equals("0", thirdChannelStatus)) {
                statusManager.saveStatus("mSetPaymentThirdChannelView", this.cardId, "", "");
            }
        }
        activity.runOnUiThread(this::clearThirdChannelTip);
    }

    @Override
    public void onPaymentConfigSaved(String id1, String id2, String cardId) {
        if (!StringUtil.isEqual(cardId, this.cardId)) {
            LogHuaweiCard.info(TAG, "Bank id not same, drop query pay password config failed response", false);
            return;
        }
        final BaseMvpActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        // A saved configuration forces the password row to status "0" with no tip, both on screen
        // and in the cache.
        activity.runOnUiThread(this::resetPasswordStatus);
    }

    public final void updateStatus() {
        // This lazy creation is the only place in this class where the cache is built.
        if (statusManager == null) {
            statusManager = new StatusManager(getContext());
        }
        //更新支付密码的状态
        String passwordStateTag = "mSetPaymentPasswordView";
        String passwordState = statusManager.getStatus(passwordStateTag, this.cardId);
        CharSequence passwordTip = statusManager.getRightTip(passwordStateTag, this.cardId);
        // A row is restored only when both a status and a tip are cached for this card. Otherwise
        // the row keeps what it already shows.
        if (passwordState != null && passwordTip != null && passwordItem != null) {
            passwordItem.setStatus(passwordState);
            passwordItem.setRightTip(passwordTip);
        }
        //更新第三方渠道的状态
        String thirdChannelStateTag = "mSetPaymentThirdChannelView";
        String thirdChannelState = statusManager.getStatus(thirdChannelStateTag, this.cardId);
        CharSequence thirdChannelTip = statusManager.getRightTip(thirdChannelStateTag, this.cardId);
        if (thirdChannelState != null && thirdChannelTip != null && thirdChannelItem != null) {
            thirdChannelItem.setStatus(thirdChannelState);
            thirdChannelItem.setRightTip(thirdChannelTip);
        }
    }

    public final void clearThirdChannelTip() {
        if (thirdChannelItem == null) {
            return;
        }
        thirdChannelItem.setRightTip("");
    }

    public final void setThirdChannelTip(SpannableStringBuilder thirdChannelTip) {
        if (thirdChannelItem == null) {
            return;
        }
        // Takes the status stored for this card, which onPayChannelsLoaded has just updated unless
        // it was already "0".
        thirdChannelItem.setStatus(statusManager.getStatus("mSetPaymentThirdChannelView", this.cardId));
        thirdChannelItem.setRightTip(thirdChannelTip);
    }

    public final void resetPasswordStatus() {
        if (passwordItem == null) {
            return;
        }
        passwordItem.setStatus("0");
        passwordItem.setRightTip("");

        if (statusManager != null) {
            statusManager.saveStatus("mSetPaymentPasswordView", cardId, "0", "");
        }
    }

    public final void updatePasswordStatus(String status, BaseMvpActivity activity) {
        if (passwordItem == null) {
            return;
        }
        // The reply maps inversely onto the row. A reply of "0" gives row status "1" with the
        // resources tip. Any other value, including null, gives "0" and an empty tip. The same
        // pair is then cached.
        if (TextUtils.equals(status, "0")) {
            passwordItem.setStatus("1");
            passwordItem.setRightTip(activity.getString(R.string.wb_double_click_power_btn_nfc_not_open_setting));

            if (statusManager != null) {
                statusManager.saveStatus("mSetPaymentPasswordView", cardId, "1", activity.getString(R.string.wb_double_click_power_btn_nfc_not_open_setting));
            }
        } else {
            passwordItem.setStatus("0");
            passwordItem.setRightTip("");

            if (statusManager != null) {
                statusManager.saveStatus("mSetPaymentPasswordView", cardId, "0", "");
            }
        }
    }

    public final void updateOtherVisibility() {
        // The "other" row is hidden for the LITE card id and shown for every other id, including
        // null.
        if (TextUtils.equals(cardId, "LITE")) {
            if (otherItem != null) {
                otherItem.setVisibility(View.GONE);
            }
        } else {
            if (otherItem != null) {
                otherItem.setVisibility(View.VISIBLE);
            }
        }
    }
}
