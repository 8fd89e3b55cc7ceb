/*
 * Binds a list of user coupons to recycled row views and routes row taps either to a host-supplied
 * callback or to an outside target. getView inflates one of two row layouts, caches its child
 * views in a ViewHolder stored as the row's tag, and then bindViewData fills the row from the
 * coupon at that position. listType chooses between two binding paths: "UNAVAILABLE" rows show
 * only a status text, while other rows get validity tips, a use button and a bottom bar whose
 * visibility depends on them. Several binders read visibility left by earlier ones, so the order
 * of calls inside bindViewData matters. Detail and template taps reach the host only after
 * setCallBack; without it they are only logged.
 */
package com.huawei.petalpay.userapp.function.redpacket.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.huawei.petalpay.userapi.impl.common.util.CollectionUtil;
import com.huawei.petalpay.userapi.impl.common.util.PetalPayDoubleClickUtil;
import com.huawei.petalpay.userapi.impl.common.util.SafeStartActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.userapi.impl.walletwrapper.routerapi.WalletInfoUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.PetalWebViewActivityUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.uxtool.UITool;
import com.huawei.petalpay.userapp.R;
import com.huawei.petalpay.userapp.function.redpacket.been.UserCouponInfo;
import com.huawei.petalpay.usercommon.base.bi.BusinessBiUtil;
import com.huawei.petalpay.usercommon.base.manager.PetalPayAccountManager;
import com.huawei.petalpay.usercommon.base.util.NoDoubleClickUtils;
import com.huawei.petalpay.usercommon.base.util.PetalPayMoneyUtil;
import com.huawei.petalpay.usercommon.base.util.PetalPayTimeUtil;
import com.huawei.petalpay.usercommon.walletapi.PetalPayBaseActivity;
import com.huawei.petalpay.usercommon.walletapi.util.UIUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

/**
 * CouponAdapter
 */
public class CouponAdapter extends BaseAdapter {
    /**
     * context
     */
    private Activity context;

    /**
     * mDataList
     */
    private List<UserCouponInfo> dataList;

    /**
     * tag
     */
    private static final String TAG = "CouponAdapter";

    /**
     * callBack
     */
    private OnDetailCallBack callBack;

    /**
     * Row mode: the value "UNAVAILABLE" makes bindViewData show only the coupon status, and any
     * other value, including null, takes the available-coupon path with tips and the use button.
     */
    private String listType;

    /**
     * CouponAdapter
     *
     * @param list list
     */
    public CouponAdapter(List<UserCouponInfo> list, Activity context, String type) {
        // With a null context no field is set, so dataList stays null and getCount returns 0. The
        // context is later used for inflation, resources and navigation.
        if (context != null) {
            this.dataList = list;
            this.context = context;
            this.listType = type;
        } else {
            LogPetalPay.error(TAG, "mContext is null.", false);
        }
    }

    /**
     * OnDetailCallBack
     */
    public interface OnDetailCallBack {
        /**
         * onDetailClick
         *
         * @param couponItem CouponInfo
         */
        void onDetailClick(UserCouponInfo couponItem);

        /**
         * Called from a tap on the rule area only when the coupon has no detail info but does have
         * a template id. position is the row index the listener was bound with.
         */
        void onTemplateClick(int position, String templateId);

        /**
         * account is not opened
         */
        void onAccountNotOpened();
    }

    /**
     * ViewHolder
     */
    public static class ViewHolder {
        /**
         * amount
         */
        private HwTextView amount;

        /**
         * amountUnit
         */
        private HwTextView amountUnit;

        /**
         * amountLabel
         */
        private HwTextView amountLabel;

        /**
         * adName
         */
        private HwTextView adName;

        /**
         * expireDate
         */
        private HwTextView expireDate;

        /**
         * useButton
         */
        private HwButton useButton;

        /**
         * adTime
         */
        private HwTextView adTime;

        /**
         * ruleLayout
         */
        private View ruleLayout;

        /**
         * text of status
         */
        private HwTextView status;

        /**
         * bottomLayout
         */
        private View bottomLayout;

        /**
         * flagName
         */
        private HwTextView flagName;

        /**
         * ViewHolder
         */
        private ViewHolder() {
        }

        /**
         * setter and getter
         *
         * @param holder holder
         * @return HwTextView
         */
        public static HwTextView getStatus(ViewHolder holder) {
            return holder.status;
        }

        /**
         * These static accessors read and write the holder's private fields. Each setter stores
         * the view it is given and returns that same view.
         */
        public static HwTextView getAmount(ViewHolder holder) {
            return holder.amount;
        }

        public static HwTextView getAmountUnit(ViewHolder holder) {
            return holder.amountUnit;
        }

        public static HwTextView getAmountLabel(ViewHolder holder) {
            return holder.amountLabel;
        }

        public static HwTextView getAdName(ViewHolder holder) {
            return holder.adName;
        }

        public static HwTextView getExpireDate(ViewHolder holder) {
            return holder.expireDate;
        }

        public static HwButton getUseButton(ViewHolder holder) {
            return holder.useButton;
        }

        public static View getBottomLayout(ViewHolder holder) {
            return holder.bottomLayout;
        }

        public static HwTextView getAdTime(ViewHolder holder) {
            return holder.adTime;
        }

        public static View getRuleLayout(ViewHolder holder) {
            return holder.ruleLayout;
        }

        public static HwTextView getFlagName(ViewHolder holder) {
            return holder.flagName;
        }

        public static View setRuleLayout(ViewHolder holder, View ruleLayout) {
            holder.ruleLayout = ruleLayout;
            return ruleLayout;
        }

        public static HwTextView setFlagName(ViewHolder holder, HwTextView flagName) {
            holder.flagName = flagName;
            return flagName;
        }

        public static HwTextView setStatus(ViewHolder holder, HwTextView status) {
            holder.status = status;
            return status;
        }

        public static HwTextView setAmount(ViewHolder holder, HwTextView amount) {
            holder.amount = amount;
            return amount;
        }

        public static HwTextView setAmountUnit(ViewHolder holder, HwTextView amountUnit) {
            holder.amountUnit = amountUnit;
            return amountUnit;
        }

        public static HwTextView setAmountLabel(ViewHolder holder, HwTextView amountLabel) {
            holder.amountLabel = amountLabel;
            return amountLabel;
        }

        public static HwTextView setAdName(ViewHolder holder, HwTextView adName) {
            holder.adName = adName;
            return adName;
        }

        public static HwTextView setExpireDate(ViewHolder holder, HwTextView expireDate) {
            holder.expireDate = expireDate;
            return expireDate;
        }

        public static HwButton setUseButton(ViewHolder holder, HwButton useButton) {
            holder.useButton = useButton;
            return useButton;
        }

        public static View setBottomLayout(ViewHolder holder, View bottomLayout) {
            holder.bottomLayout = bottomLayout;
            return bottomLayout;
        }

        public static HwTextView setAdTime(ViewHolder holder, HwTextView adTime) {
            holder.adTime = adTime;
            return adTime;
        }
    }

    private String formatDate(String date) {
        // Converts the server timestamp pattern, which has milliseconds and a zone offset, into
        // the short slash-separated day shown on the row. Both branches of bindPeriod use it.
        return PetalPayTimeUtil.getNewFormatDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy/MM/dd");
    }

    private void bindAmount(@NonNull UserCouponInfo couponItem, @NonNull ViewHolder holder) {
        if (!TextUtils.isEmpty(couponItem.getAmount())) {
            // The stored amount is passed through cashFen2Yuan and the result is split at the
            // first dot. For a result of "12.50", the large view gets "12", the unit view gets
            // ".50", and screen readers are given "12.50".
            String cashFen2Yuan = PetalPayMoneyUtil.getInstance().cashFen2Yuan(couponItem.getAmount());
            // When the converted string has no dot, neither amount view is written in this call.
            if (cashFen2Yuan.contains(".")) {
                int index = cashFen2Yuan.indexOf(".");
                ViewHolder.getAmount(holder).setText(SafeString.substring(cashFen2Yuan, 0, index));
                ViewHolder.getAmountUnit(holder).setText(SafeString.substring(cashFen2Yuan, index));
                setAmountScreenReading(ViewHolder.getAmount(holder),
                    ViewHolder.getAmountUnit(holder),
                    cashFen2Yuan);
            }
        } else {
            LogPetalPay.warn(TAG, "amount is empty", false);
            // An empty amount is shown as "0" and ".00", split the same way as a converted value,
            // and read aloud as "0.00".
            ViewHolder.getAmount(holder).setText("0");
            ViewHolder.getAmountUnit(holder).setText(".00");
            setAmountScreenReading(ViewHolder.getAmount(holder),
                ViewHolder.getAmountUnit(holder),
                "0.00");
        }
    }

    private void bindRedirect(@NonNull UserCouponInfo couponItem, @NonNull ViewHolder holder) {
        // The use button appears only for coupons with a redirect URL, and its click listener is
        // rebound each time with the current row's URL. updateBottomLayout later reads the
        // visibility set here.
        if (!TextUtils.isEmpty(couponItem.getRedirectUrl())) {
            ViewHolder.getUseButton(holder).setVisibility(View.VISIBLE);
            setPromotionClick(holder, couponItem.getRedirectUrl());
        } else {
            ViewHolder.getUseButton(holder).setVisibility(View.GONE);
        }
    }

    private void bindNotReachTip(@NonNull UserCouponInfo couponItem, @NonNull ViewHolder holder) {
        // Coupons whose mgrStatus is "UNENFORCED" replace the expiry area with a not-yet-valid
        // status text. INVISIBLE keeps the expiry view's space, so the row layout does not shift.
        if (isNotEnforced(couponItem)) {
            ViewHolder.getExpireDate(holder).setVisibility(View.INVISIBLE);
            ViewHolder.getStatus(holder).setVisibility(View.VISIBLE);
            ViewHolder.getStatus(holder)
                .setText(context.getResources().getString(R.string.petalpay_coupon_not_reach_valid_time));
        } else {
            // For other coupons the status view is hidden and its text cleared, so a recycled row
            // does not keep an earlier coupon's tip. bindExpireTip then decides what the expiry
            // view shows.
            ViewHolder.getStatus(holder).setVisibility(View.GONE);
            ViewHolder.getStatus(holder).setText(null);
        }
    }

    private void applyElderMode(ViewHolder holder) {
        // Only in elder mode, the same limit is applied to the flag, expiry and status views.
        // getView runs this after binding, on reused rows as well as new ones.
        if (!UITool.isElderMode()) {
            return;
        }
        final float maxValue = 10.0f;
        UIUtil.setElderModeLimitTwoFontTextView(ViewHolder.getFlagName(holder), maxValue);
        UIUtil.setElderModeLimitTwoFontTextView(ViewHolder.getExpireDate(holder), maxValue);
        UIUtil.setElderModeLimitTwoFontTextView(ViewHolder.getStatus(holder), maxValue);
    }

    @SuppressLint("StringFormatMatches")
    private void bindViewData(UserCouponInfo couponItem, ViewHolder holder, int position) {
        // A null holder or coupon skips all binding and only logs, leaving the row's views as they
        // were.
        if (holder != null && couponItem != null) {
            // Colors are set first and depend only on whether the coupon is unenforced.
            setTextColors(couponItem, holder);

            // show flag
            if (!TextUtils.isEmpty(couponItem.getCouponType())) {
                // Only "VOUCHER" sets a flag label; any other non-empty type is logged and clears it.
                if (TextUtils.equals(couponItem.getCouponType(),
                    "VOUCHER")) { // 代金券的标签
                    ViewHolder.getFlagName(holder)
                        .setText(context.getResources().getString(R.string.petalpay_coupon_type));
                } else {
                    LogPetalPay.warn(TAG, "couponType is other", false);
                    ViewHolder.getFlagName(holder).setText(null);
                }
            }

            // show coupon name
            if (!TextUtils.isEmpty(couponItem.getCouponName())) {
                // An empty coupon name leaves the name view untouched. setPromotionClick later
                // reads this view's text as the web page title.
                ViewHolder.getAdName(holder).setText(couponItem.getCouponName());
            }

            // Period, amount and details are bound in both row modes. bindDetails must run before
            // updateBottomLayout because the latter reads the rule area's visibility. setUseClick
            // attaches the rule area listener for this position.
            bindPeriod(couponItem, holder);
            bindAmount(couponItem, holder);
            bindDetails(couponItem, holder);
            setUseClick(holder, position);
            // Unavailable rows hide the use button in bindStatus and never reach the expiry,
            // redirect or bottom-bar binders.
            if (TextUtils.equals(listType, "UNAVAILABLE")) {
                bindStatus(couponItem, holder);
            } else {
                // Order matters here: bindNotReachTip hides the expiry view for unenforced coupons
                // before bindExpireTip runs, and bindRedirect must set the use button's visibility
                // before updateBottomLayout reads it.
                bindNotReachTip(couponItem, holder);
                bindExpireTip(couponItem, holder);
                bindRedirect(couponItem, holder);
                updateBottomLayout(holder);
            }
        } else {
            LogPetalPay.warn(TAG, "setViewData, holder or info is null.", false);
        }
    }

    public void setCallBack(OnDetailCallBack callBack) {
        this.callBack = callBack;
    }

    private void updateBottomLayout(@NonNull ViewHolder holder) {
        // The bottom bar is hidden only when both the use button and the rule area are GONE.
        // INVISIBLE on either one still keeps the bar visible.
        if (ViewHolder.getUseButton(holder).getVisibility() == View.GONE
            && ViewHolder.getRuleLayout(holder).getVisibility() == View.GONE) {
            ViewHolder.getBottomLayout(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getBottomLayout(holder).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener captures the row position, not the coupon, and looks the coupon up in dataList
     * at tap time, so it acts on whatever list is current when tapped.
     */
    private void setUseClick(@NonNull final ViewHolder holder, int position) {
        // 卡券使用规则
        ViewHolder.getRuleLayout(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap is ignored when callBack is null, when PetalPayDoubleClickUtil reports a
                // repeat for this view id, or when the list is null or empty.
                if (callBack != null) {
                    if (PetalPayDoubleClickUtil.isDoubleClick(view.getId())) {
                        LogPetalPay.info(TAG, "click isFastDoubleClick", false);
                        return;
                    }
                    if (null == dataList || dataList.isEmpty()) {
                        LogPetalPay.info(TAG, "mDataList is null or empty.", false);
                        return;
                    }
                    UserCouponInfo couponInfo = dataList.get(position);
                    if (couponInfo == null) {
                        LogPetalPay.error(TAG, "click but couponInfo is null", false);
                        return;
                    } else if (!TextUtils.isEmpty(couponInfo.getDetailInfo())) {
                        callBack.onDetailClick(couponInfo);
                    } else if (!TextUtils.isEmpty(couponInfo.getCouponTemplateId())) {
                        callBack.onTemplateClick(position, couponInfo.getCouponTemplateId());
                    } else {
                        LogPetalPay.warn(TAG, "can not handler detail click", false);
                    }
                } else {
                    LogPetalPay.warn(TAG, "click callBack is null", false);
                }
            }
        });
    }

    /**
     * 档期促销点击
     */
    private void setPromotionClick(@NonNull ViewHolder holder, String url) {
        ViewHolder.getUseButton(holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogPetalPay.info(TAG, "jumpPromotionBindCard", false);
                // Checks run in order and the first match ends the tap: a fast double click, an
                // unopened account, an empty URL, then a frozen account on a PetalPayBaseActivity
                // host. The unopened-account check applies only when a callback is set; otherwise
                // the tap goes on to the URL checks.
                if (NoDoubleClickUtils.isFastDoubleClick()) {
                    LogPetalPay.error(TAG, "click isFastDoubleClick", false);
                } else if (!PetalPayAccountManager.isAccountOpened(context)
                    && (callBack != null)) {
                    LogPetalPay.info(TAG, "use coupon,but account is not open.", false);
                    callBack.onAccountNotOpened();
                } else if (TextUtils.isEmpty(url)) {
                    LogPetalPay.error(TAG, "jumpUrl is empty.", false);
                } else {
                    if ((context instanceof PetalPayBaseActivity)
                        && ((PetalPayBaseActivity) context).isHwAccountFreeze()) {
                        LogPetalPay.warn(TAG, "account is freeze", false);
                        return;
                    }

                    // The usage event is reported only after every check has passed, just before
                    // navigation.
                    BusinessBiUtil.report(context, TAG, "action_coupons_click_to_use");

                    // Navigation depends on the URL prefix. The wallet scheme opens an intent
                    // limited to the wallet package, https opens the in-app web view, and anything
                    // else is handed to thirdAppNotify.
                    if (url.startsWith("wallet://com.huawei.wallet/")) {
                        try {
                            LogPetalPay.info(TAG, "jump promotion by schema.", false);
                            // An IllegalArgumentException raised while building or starting this
                            // intent is caught and logged, so a bad link does not end the tap
                            // handler abruptly.
                            SafeIntent intent = new SafeIntent(null);
                            intent.setData(Uri.parse(url));
                            intent.setPackage("com.huawei.wallet");
                            SafeStartActivityUtil.startActivity(context, intent);
                        } catch (IllegalArgumentException e) {
                            LogPetalPay.error(TAG, "jumpPromotionBindCard -> IllegalArgumentException", false);
                        }
                    } else if (url.startsWith("https://")) {
                        LogPetalPay.info(TAG, "jump promotion by h5.", false);
                        // The coupon name currently shown in this row becomes the web page title.
                        // The holder used is the one captured at bind time.
                        String mallCardTitle = ViewHolder.getAdName(holder).getText().toString();
                        PetalWebViewActivityUtil.jumpCouponH5(context, mallCardTitle, url);
                    } else {
                        LogPetalPay.error(TAG, "jump third App.", false);
                        WalletInfoUtil.thirdAppNotify(context, url);
                    }
                }
            }
        });
    }

    private void setAmountScreenReading(HwTextView amount, HwTextView amountUnit, String cashFen2Yuan) {
        // Does nothing if either view is missing or the spoken text is empty.
        if ((amount == null) || (TextUtils.isEmpty(cashFen2Yuan)) || (amountUnit == null)) {
            LogPetalPay.warn(TAG, "setCouponAmountScreenReading, but view or amount is null", false);
            return;
        }
        // The integer view announces the whole amount and the unit view announces nothing, so a
        // screen reader speaks "12.50" once instead of "12" and ".50" separately.
        amount.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setText(cashFen2Yuan);
            }
        });
        amountUnit.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setText("");
            }
        });
    }

    public void setDataList(List<UserCouponInfo> dataList) {
        // A null list is ignored and the old one kept; otherwise the given list is stored as is.
        // The adapter does not redraw here, so a redraw needs notifyDataSetChanged from
        // BaseAdapter.
        if (dataList != null) {
            this.dataList = dataList;
        }
    }

    private boolean isNotEnforced(UserCouponInfo couponItem) {
        // A null coupon counts as enforced, and only the exact mgrStatus "UNENFORCED" returns
        // true. This check drives the colors, the period text and both tips.
        if (couponItem == null) {
            return false;
        }
        return TextUtils.equals(couponItem.getMgrStatus(), "UNENFORCED");
    }

    private void bindExpireTip(@NonNull UserCouponInfo couponItem, @NonNull ViewHolder holder) {
        // Unenforced coupons keep the expiry view invisible, because bindNotReachTip shows its own
        // tip instead.
        if (isNotEnforced(couponItem)) {
            ViewHolder.getExpireDate(holder).setVisibility(View.INVISIBLE);
        } else {
            if (couponItem.getExpireLeftDays() != null) {
                // Trace by days left: 3 shows the plural tip, with 3 as both the count and the
                // argument. 0 shows the single expired tip string. Both return at the <= 5 check,
                // while 6 or more falls through to INVISIBLE. A negative value also returns there
                // without changing the view.
                if (couponItem.getExpireLeftDays() <= 5
                    && couponItem.getExpireLeftDays() > 0) {
                    ViewHolder.getExpireDate(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getExpireDate(holder)
                        .setText(
                            context.getResources()
                                .getQuantityString(
                                    R.plurals.petalpay_red_packet_and_card_coupon_expired_tip,
                                    couponItem.getExpireLeftDays(),
                                    couponItem.getExpireLeftDays()));
                }
                if (couponItem.getExpireLeftDays() == 0) {
                    ViewHolder.getExpireDate(holder).setVisibility(View.VISIBLE);
                    ViewHolder.getExpireDate(holder).setText(
                        context.getResources().getString(R.string.petalpay_redpackage_expired_tip));
                }
                if (couponItem.getExpireLeftDays() <= 5) {
                    return;
                }
            } else {
                // A missing day count is logged and the expiry view is made invisible.
                LogPetalPay.error(TAG, "ExpireLeftDays is empty", false);
            }
            ViewHolder.getExpireDate(holder).setVisibility(View.INVISIBLE);
        }
    }

    private void bindPeriod(@NonNull UserCouponInfo couponItem, @NonNull ViewHolder holder) {
        // adTime stays null when the needed times are missing, which clears the period text on a
        // recycled row.
        String adTime = null;
        // Unenforced coupons need both the effective and expire times and show a from-to interval.
        // Other coupons need only the expire time.
        if (isNotEnforced(couponItem)) {
            if (!TextUtils.isEmpty(couponItem.getEffectiveTime())
                && !TextUtils.isEmpty(couponItem.getExpireTime())) {
                String expireTime = formatDate(couponItem.getExpireTime());
                String effectiveTime = formatDate(couponItem.getEffectiveTime());
                adTime = context.getResources()
                    .getString(R.string.petalpay_red_packet_and_card_coupon_period_interval, effectiveTime,
                        expireTime);
            }
        } else {
            if (!TextUtils.isEmpty(couponItem.getExpireTime())) {
                final String expireTime = formatDate(couponItem.getExpireTime());
                adTime = context.getResources()
                    .getString(R.string.petalpay_red_packet_and_card_coupon_period, expireTime);
            }
        }
        ViewHolder.getAdTime(holder).setText(adTime);
    }

    private void bindDetails(@NonNull UserCouponInfo couponItem, @NonNull ViewHolder holder) {
        // The rule area is shown when any one of rule text, scene text or detail info is present.
        if (TextUtils.isEmpty(couponItem.getUseRuleDesc())
            && TextUtils.isEmpty(couponItem.getUseSceneDesc())
            && TextUtils.isEmpty(couponItem.getDetailInfo())) {
            ViewHolder.getRuleLayout(holder).setVisibility(View.GONE);
        } else {
            ViewHolder.getRuleLayout(holder).setVisibility(View.VISIBLE);
            // needShowDetails is a one-shot request: the flag is cleared before the callback runs,
            // so rebinding the same coupon while scrolling does not open details again. Without a
            // callback the flag is still cleared.
            if (couponItem.needShowDetails()) {
                couponItem.setNeedShowDetails(false);
                if (callBack != null) {
                    callBack.onDetailClick(couponItem);
                }
            }
        }
    }

    private void bindStatus(@NonNull UserCouponInfo couponItem, @NonNull ViewHolder holder) {
        // Unavailable coupons never show the use button or the expiry tip. The status view is made
        // visible even when no status text matches.
        ViewHolder.getUseButton(holder).setVisibility(View.GONE);
        ViewHolder.getExpireDate(holder).setVisibility(View.INVISIBLE);
        ViewHolder.getStatus(holder).setVisibility(View.VISIBLE);
        // USED, EXPIRED and LOCKED each map to a status string. An empty or unknown status leaves
        // the previous text in place.
        if (!TextUtils.isEmpty(couponItem.getStatus())) {
            if (TextUtils.equals(couponItem.getStatus(), "USED")) {
                ViewHolder.getStatus(holder)
                    .setText(context.getResources().getString(R.string.petalpay_red_packet_and_card_coupon_status3));
            } else if (TextUtils.equals(couponItem.getStatus(), "EXPIRED")) {
                ViewHolder.getStatus(holder)
                    .setText(context.getResources().getString(R.string.petalpay_datacopy_apply_status2));
            } else if (TextUtils.equals(couponItem.getStatus(), "LOCKED")) {
                ViewHolder.getStatus(holder)
                    .setText(context.getResources().getString(R.string.petalpay_coupon_status_using));
            } else {
                LogPetalPay.info(TAG, "The coupon status is unknown", false);
            }
        }
    }

    private void setTextColors(@NonNull UserCouponInfo couponItem, @NonNull ViewHolder holder) {
        int textColor;
        // One color is chosen per row and applied to six views, with unenforced coupons using the
        // disabled color. The status, expiry and button views are not recolored here.
        if (isNotEnforced(couponItem)) {
            textColor = context.getResources().getColor(R.color.petalpay_coupon_disabled_text_color);
        } else {
            textColor = context.getResources().getColor(R.color.petalpay_coupon_text_color);
        }
        ViewHolder.getFlagName(holder).setTextColor(textColor);
        ViewHolder.getAmount(holder).setTextColor(textColor);
        ViewHolder.getAmountUnit(holder).setTextColor(textColor);
        ViewHolder.getAmountLabel(holder).setTextColor(textColor);
        ViewHolder.getAdName(holder).setTextColor(textColor);
        ViewHolder.getAdTime(holder).setTextColor(textColor);
    }

    @Override
    public int getCount() {
        // A null list, as after a constructor call with a null context, gives zero rows.
        return (dataList != null) ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the elder or normal layout, chosen at this moment, and caches its
        // child views in a holder stored as the view's tag. A recycled row reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            // Because the parent passed is null, the inflater does not apply the root's layout
            // parameters from XML.
            convertView = LayoutInflater.from(context)
                .inflate(UITool.isElderMode() ? R.layout.petal_couponinfo_elder : R.layout.petal_couponinfo,
                    null);
            ViewHolder.setFlagName(holder, (HwTextView) convertView.findViewById(R.id.tv_flag_name));
            ViewHolder.setAmount(holder, (HwTextView) convertView.findViewById(R.id.tv_coupon_amout));
            ViewHolder.setAmountUnit(holder, convertView.findViewById(R.id.tv_coupon_amout_unit));
            ViewHolder.setAmountLabel(holder, convertView.findViewById(R.id.tv_coupon_amout_label));
            ViewHolder.setAdName(holder, convertView.findViewById(R.id.tv_coupon_ad_name));
            ViewHolder.setExpireDate(holder, convertView.findViewById(R.id.tv_expire_date));
            ViewHolder.setBottomLayout(holder, convertView.findViewById(R.id.bottom_layout));
            ViewHolder.setUseButton(holder, convertView.findViewById(R.id.tv_coupon_use_btn));
            ViewHolder.setAdTime(holder, convertView.findViewById(R.id.tv_coupon_ad_time));
            ViewHolder.setRuleLayout(holder, convertView.findViewById(R.id.coupon_rule_layout));
            ViewHolder.setStatus(holder, convertView.findViewById(R.id.tv_coupon_status));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Binding is skipped for an empty list, but elder-mode sizing still runs on the holder.
        if (!CollectionUtil.isEmpty(this.dataList)) {
            bindViewData(dataList.get(position), holder, position);
        }
        applyElderMode(holder);
        return convertView;
    }
}
