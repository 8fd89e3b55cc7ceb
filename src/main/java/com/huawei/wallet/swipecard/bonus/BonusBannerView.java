/*
 * Decides whether to show a traffic-card bonus banner for an issuer and fills it in.
 * requestBonusAsync stores the issuer id and runs checkAndRequestBonus on a pool thread. That
 * method runs the gates in canShowBonus (login, network, the issuer's stored config switch, then a
 * blocking bonus query) and reports the outcome through RequestResultCallback. When the banner
 * container is still missing, the work moves to the UI thread, which takes the container from the
 * activity before showing it. bonusSwitch and bonusResponse, set during the checks, are read later
 * by binding and by clicks.
 */
package com.huawei.wallet.swipecard.bonus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.nfc.carrera.logic.cardinfo.model.CardListItem;
import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.request.QueryGiftCardBonusRequest;
import com.huawei.nfc.carrera.server.card.response.QueryGiftCardBonusResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.ui.swipe.SwipeActivity;
import com.huawei.nfc.carrera.ui.swipe.SwipeListController;
import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.nfc.util.Router;
import com.huawei.pay.util.common.MoneyUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.multilang.MultiLanguageTextView;
import com.huawei.wallet.swipecard.R;
import com.huawei.wallet.swipecard.util.SwipeHianalyticsUtil;
import com.huawei.wallet.ui.view.imageview.RoundedImageView;
import com.huawei.wallet.utils.ResourceUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.UIUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusBannerView {
    /**
     * Regex whose bracket classes match literal braces, so it finds the text {balance}; the same
     * pattern marks the spot in both the title and the click url.
     */
    public static final String BALANCE_PLACEHOLDER = "[{]balance[}]";
    public static final String TAG = BonusBannerView.class.getSimpleName();
    /**
     * Held weakly so a pending background check does not keep the activity alive; it is read
     * through getActivity.
     */
    public WeakReference<SwipeActivity> activityRef;
    public String amountUnitText;
    public RoundedImageView bannerIcon;
    public MultiLanguageTextView bannerSubTitle;
    public TextView bannerAmountUnit;
    public MultiLanguageTextView bannerTitle;
    public TextView bannerAmount;
    /**
     * Parsed from the issuer's config in checkConfigSwitch; it stays null until that check reaches
     * the parsing step.
     */
    public BonusBannerSwitch bonusSwitch;
    /**
     * Result of the latest bonus query, with trafficBonus in fen; binding and clicks read it
     * without a null check.
     */
    public QueryGiftCardBonusResponse bonusResponse;
    public Context context;
    public String issuerId;
    /**
     * Banner container; it may start null and is then replaced by the activity's discount view in
     * checkWalletBenefit.
     */
    public ViewGroup itemView;

    public BonusBannerView(SwipeActivity swipeActivity, ViewGroup viewGroup) {
        this.activityRef = new WeakReference<>(swipeActivity);
        this.itemView = viewGroup;
        // Resource, network and database lookups use this shared context, while view lookups use
        // the container's own context.
        this.context = BaseCommonContext.getContext();
    }

    /**
     * Gates run from cheapest to costliest: local state first, then the database-backed switch,
     * and last the blocking server query, which also stores bonusResponse. The only caller is
     * checkAndRequestBonus on the pool thread.
     */
    public final boolean canShowBonus() {
        if (TextUtils.isEmpty(this.issuerId)) {
            LogC.info(TAG, "canShowBonus, issuerId is null");
            return false;
        } else if (TextUtils.isEmpty(AccountManager.getInstance().getUserId())) {
            LogC.info(TAG, "canShowBonus, no login");
            return false;
        } else if (!NetworkUtil.isNetworkConnected(this.context)) {
            LogC.info(TAG, "canAttendActivity, no network");
            return false;
        } else if (!checkConfigSwitch()) {
            LogC.info(TAG, "canShowBonus, checkConfigSwitch not pass");
            return false;
        } else if (queryGiftCardBonus2()) {
            return true;
        } else {
            LogC.info(TAG, "canShowBonus, queryGiftCardBonus not pass");
            return false;
        }
    }

    /**
     * Reads the issuer extras stored under bonusBannerSwitch and uses only the first entry. An
     * empty list, a blank value or a value that is not a JSON object all count as switched off.
     */
    public boolean checkConfigSwitch() {
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> extraList = WalletCardInfoDBManager.getInstance(this.context).queryIssuerExtras(this.issuerId, "bonusBannerSwitch");
        if (ListUtils.isEmpty(extraList)) {
            LogC.info(TAG, "checkConfigSwitch, extraList size is 0");
            return false;
        }
        String bonusConfigStr = extraList.get(0).getValue();
        if (TextUtils.isEmpty(bonusConfigStr)) {
            LogC.info(TAG, "checkConfigSwitch, bonusConfigStr is null");
            return false;
        }
        try {
            // The parsed config is kept even when the switch value turns out false.
            this.bonusSwitch = new BonusBannerSwitch(new JSONObject(bonusConfigStr));
            boolean switchValue = this.bonusSwitch.getSwitchValue(this.context);
            LogC.info(TAG, "checkConfigSwitch, switchStatus is " + switchValue);
            return switchValue;
        } catch (JSONException e) {
            LogC.info(TAG, "checkConfigSwitch, bonusConfigStr is not JSONObject");
            return false;
        }
    }

    /**
     * Returns false for a null array or any null view; an empty argument list passes.
     */
    public final boolean checkViews(View... viewArr) {
        if (viewArr == null) {
            return false;
        }
        for (View view : viewArr) {
            if (view == null) {
                return false;
            }
        }
        return true;
    }

    /**
     * All five child views must exist, because binding uses each without a null check. Returns
     * false at once when the activity is already gone.
     */
    public final boolean findViews() {
        if (isViewDestroyed()) {
            LogC.info(TAG, "findView fail, activity is destroyed");
            return false;
        }
        this.bannerIcon = (RoundedImageView) this.itemView.findViewById(R.id.banner_icon_iv);
        this.bannerTitle = (MultiLanguageTextView) this.itemView.findViewById(R.id.banner_title_tv);
        this.bannerSubTitle = (MultiLanguageTextView) this.itemView.findViewById(R.id.banner_sub_title_tv);
        this.bannerAmount = (TextView) this.itemView.findViewById(R.id.banner_amount_tv);
        this.bannerAmountUnit = (TextView) this.itemView.findViewById(R.id.banner_amount_unit_tv);
        if (checkViews(this.bannerIcon, this.bannerTitle, this.bannerSubTitle, this.bannerAmount, this.bannerAmountUnit)) {
            return true;
        }
        LogC.info(TAG, "findView fail, checkViews fail");
        return false;
    }

    public final SwipeActivity getActivity() {
        WeakReference<SwipeActivity> weakReference = this.activityRef;
        if (weakReference == null || weakReference.get() == null) {
            return null;
        }
        return this.activityRef.get();
    }

    /**
     * Posting to the UI thread means the callback then fires there instead of on the pool thread.
     */
    public final void checkWalletBenefitAsync(RequestResultCallback requestResultCallback) {
        UIUtil.runOnUiThread((WalletRunnable) () -> checkWalletBenefit(requestResultCallback));
    }

    /**
     * Counts the view as gone when it is null, when its context is not an Activity, or when that
     * activity is destroyed.
     */
    public final boolean isViewDestroyed() {
        if (this.itemView == null) {
            LogC.info(TAG, "findView fail, mItemView is null");
            return true;
        }
        Activity activity = null;
        if (this.itemView.getContext() instanceof Activity) {
            activity = (Activity) this.itemView.getContext();
        }
        if (activity != null && !activity.isDestroyed()) {
            return false;
        }
        LogC.info(TAG, "findView fail, activity is destroy");
        return true;
    }

    /**
     * Used when the checks passed but no container was set: it swaps in the activity's discount
     * view and shows it. Reports false if the activity has already been collected.
     */
    public final void checkWalletBenefit(RequestResultCallback requestResultCallback) {
        if (getActivity() == null) {
            LogC.info(TAG, "checkWalletBenefit, initItemView result is " + false);
            requestResultCallback.onResult(false);
            return;
        }
        this.itemView = getActivity().getDiscountView2();
        boolean showBonus = showBonus();
        LogC.info(TAG, "checkWalletBenefit, initItemView showBonus result is " + showBonus);
        requestResultCallback.onResult(showBonus);
    }

    /**
     * A null callback ends the request with no result at all. canShowBonus runs first, server
     * query included, and only afterwards is the issuer compared with the card now selected in the
     * list, so a user who has swiped to another card gets false.
     */
    public final void checkAndRequestBonus(RequestResultCallback requestResultCallback, SwipeListController swipeListController, String issuerId) {
        if (requestResultCallback == null) {
            LogC.info(TAG, "requestBonus fail, callback is null");
            return;
        }
        boolean canShowBonus = canShowBonus();
        if (swipeListController != null) {
            CardListItem cardByFlag = swipeListController.getCardByFlag(swipeListController.getCurrentFlag());
            // When no card is selected, the comparison is skipped and the request goes on.
            if (!(cardByFlag == null || TextUtils.equals(issuerId, cardByFlag.getIssuerId()))) {
                LogC.info(TAG, "showTrafficIconOrBonusBanner issuerId not equals ");
                requestResultCallback.onResult(false);
                return;
            }
        }
        // Three outcomes: checks passed with a container, so show it now; checks failed, so report
        // false; checks passed without a container, so fetch the container on the UI thread.
        if (canShowBonus && this.itemView != null) {
            boolean showBonus = showBonus();
            LogC.info(TAG, "checkWalletBenefit, showBonus result is " + showBonus);
            requestResultCallback.onResult(showBonus);
        } else if (!canShowBonus || this.itemView != null) {
            LogC.info(TAG, "checkWalletBenefit, canShowBonus result is " + canShowBonus);
            requestResultCallback.onResult(canShowBonus);
        } else {
            // Item view not yet available: fetch it from the activity on the UI thread
            checkWalletBenefitAsync(requestResultCallback);
        }
    }

    public final void showBonusOnMainThread() {
        bindBannerViews();
    }

    @HAInstrumented
    public final void onBannerClick(View view) {
        // A repeated tap on the same view id does nothing, but the tap is still passed to the
        // click instrumentation.
        if (WalletDoubleClickUtil.isRepeatIntClick(view.getId())) {
            ViewClickInstrumentation.clickOnView(view);
            return;
        }
        String url = this.bonusSwitch.getUrl();
        // Fills {balance} with the raw bonus in fen, not the formatted yuan amount; for example a
        // url ending in b={balance} with a bonus of 1500 becomes b=1500.
        String replaceAll = url.replaceAll("[{]balance[}]", String.valueOf(this.bonusResponse.getTrafficBonus()));
        Intent safeIntent = new SafeIntent(new Intent("android.intent.action.VIEW"));
        safeIntent.setData(Uri.parse(replaceAll));
        SafeStartActivityUtil.startContextActivity(this.itemView.getContext(), safeIntent);
        // Reports the tap with the issuer and the activity code taken from the config.
        SwipeHianalyticsUtil.reportSignIn(this.context, true, this.issuerId, this.bonusSwitch.getActivityCode(), "2", "1");
        ViewClickInstrumentation.clickOnView(view);
    }

    /**
     * Blocking query that replaces bonusResponse on every call. It passes only for return code 0
     * and a bonus above 0, so a zero bonus hides the banner.
     */
    public boolean queryGiftCardBonus2() {
        BonusBannerSwitch bonusBannerSwitch = this.bonusSwitch;
        if (bonusBannerSwitch == null || TextUtils.isEmpty(bonusBannerSwitch.getActivityCode())) {
            LogC.info(TAG, "queryGiftCardBonus fail, activityCode is null");
            return false;
        }
        QueryGiftCardBonusRequest queryGiftCardBonusRequest = new QueryGiftCardBonusRequest();
        queryGiftCardBonusRequest.setActivityCode(this.bonusSwitch.getActivityCode());
        this.bonusResponse = new CommonCardServer(this.context, "TransportationCard").queryGiftCardBonus(queryGiftCardBonusRequest);
        if (this.bonusResponse.getReturnCode() != 0) {
            LogC.info(TAG, "queryGiftCardBonus, response fail");
            return false;
        } else if (this.bonusResponse.getTrafficBonus() > 0) {
            return true;
        } else {
            LogC.info(TAG, "queryGiftCardBonus, has not trafficBonus");
            return false;
        }
    }

    public void requestBonusAsync(SwipeListController swipeListController, String issuerId, RequestResultCallback requestResultCallback) {
        // Stored before the task is queued, so canShowBonus on the pool thread sees this issuer.
        this.issuerId = issuerId;
        ThreadPoolFactory.executeByType(10010, TAG, "requestBonus",
                (WalletRunnable) () -> checkAndRequestBonus(requestResultCallback, swipeListController, issuerId));
    }

    /**
     * Returns true once binding is done or queued. Off the main thread the binding runs later on
     * the UI thread, so true does not prove the views were filled. The destroyed check is repeated
     * after the currency lookup because the activity can end in between.
     */
    public final boolean showBonus() {
        boolean isMainThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        if (!findViews()) {
            LogC.info(TAG, "showBonus fail, findView fail");
            return false;
        }
        // Currency unit for the issuer, kept in a field so the later binding on the UI thread can
        // show it.
        this.amountUnitText = Router.getInstance(this.context).getCurrencyUnit(this.context, this.issuerId);
        if (isViewDestroyed()) {
            LogC.info(TAG, "showBonus fail, activity is destroyed");
            return false;
        } else if (isMainThread) {
            bindBannerViews();
            return true;
        } else {
            UIUtil.runOnUiThread(new WalletRunnable() {
                @Override
                public final void run() {
                    BonusBannerView.this.showBonusOnMainThread();
                }
            });
            return true;
        }
    }

    /**
     * Must run on the main thread after findViews has passed and with bonusSwitch and
     * bonusResponse set.
     */
    public final void bindBannerViews() {
        this.itemView.setVisibility(View.VISIBLE);
        this.bannerIcon.setVisibility(View.VISIBLE);
        // A blank icon url clears any earlier image instead of loading one.
        if (!StringUtil.isEmpty(this.bonusSwitch.getIcon(), true)) {
            WalletImageLoader.loadImage(new WalletImageRequest("showBonus", this.context, this.bannerIcon).setUrl(this.bonusSwitch.getIcon()));
        } else {
            this.bannerIcon.setImageDrawable(null);
        }
        this.bannerTitle.setVisibility(View.VISIBLE);
        this.bannerSubTitle.setVisibility(View.VISIBLE);
        this.bannerAmountUnit.setVisibility(View.VISIBLE);
        this.bannerAmount.setVisibility(View.VISIBLE);
        // trafficBonus is in fen; for example 1500 fen becomes a 15 yuan amount, shown both in the
        // amount view and inside the title.
        String fenToYuan = MoneyUtils.fenToYuan(String.valueOf(this.bonusResponse.getTrafficBonus()));
        String string = this.context.getString(R.string.swipe_red_envelope_red_tips_unit_cny, fenToYuan);
        MultiLanguageTextView.MultiLangInfo multiLangInfo = new MultiLanguageTextView.MultiLangInfo();
        // The configured title is handed to the title view together with the {balance} pattern and
        // the formatted amount that replaces it.
        multiLangInfo.setPattern(BALANCE_PLACEHOLDER);
        multiLangInfo.setReplacement(string);
        List<MultiLanguageTextView.MultiLangInfo> arrayList = new ArrayList<>();
        arrayList.add(multiLangInfo);
        this.bannerTitle.setMultiText(this.bonusSwitch.getTitle(), arrayList);
        this.bannerSubTitle.setText(ResourceUtil.getFormattedStringOrDefault("transportation_cover_valid_data", "", this.bonusResponse.getExpireTime()));
        this.bannerAmountUnit.setText(this.amountUnitText);
        this.bannerAmount.setText(fenToYuan);
        // The click handler is attached only after binding, so onBannerClick can rely on
        // bonusSwitch and bonusResponse being set.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BonusBannerView.this.onBannerClick(view);
            }
        });
    }

    /**
     * Receives true when the banner is shown or queued and false otherwise. It may fire on the
     * pool thread or on the UI thread, depending on which path produced the result.
     */
    public interface RequestResultCallback {
        void onResult(boolean z);
    }
}
