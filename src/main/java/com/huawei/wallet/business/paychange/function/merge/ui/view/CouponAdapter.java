/*
 * Turns a list of user coupons into reusable list rows and handles clicks on each row's use button
 * and expand icon. getView inflates a row or reuses one and hands it to setViewData, which fills
 * the name, expiry date, amount and rule text. Coupons in the "UNAVAILABLE" group show only a
 * status label; other coupons also get an expiry reminder, a use button and an expandable detail
 * area. A click on the expand icon of a collapsed coupon only asks the OnDetailCallBack holder for
 * detail, while an expanded coupon is collapsed in place. State shared across binds and clicks
 * lives in dataList, expandEnabled and darkMode.
 */
package com.huawei.wallet.business.paychange.function.merge.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.RequiresApi;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.base.module.webview.WalletWebViewActivity;
import com.huawei.wallet.base.module.webview.WalletWebViewIntentData;
import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.base.util.PaychangeMoneyUtil;
import com.huawei.wallet.business.paychange.function.merge.bankaccount.common.UserCouponInfo;
import com.huawei.wallet.util.BaseActionBarUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends BaseAdapter {
    private static final String TAG = CouponAdapter.class.getSimpleName();

    /**
     * A jump URL with this prefix is opened as an intent limited to the wallet package instead of
     * in a web view.
     */
    private static final String WALLET_SCHEME_PREFIX = "wallet://com.huawei.wallet/";

    /**
     * Reminder threshold: a coupon with 1 to 5 days left shows a countdown, one with 0 days shows
     * an about-to-expire text, and one with more days hides the field.
     */
    private static final int EXPIRE_REMIND_DAYS = 5;

    private static final String HTTPS_PREFIX = "https://";

    private static final String SEPARATOR_DOT = "·";

    private List<Integer> positions = new ArrayList<>();

    private Context context;

    private List<UserCouponInfo> dataList;

    private OnDetailCallBack detailCallBack;

    /**
     * When true, each bind first resets the icon and detail to collapsed before the coupon's
     * isShow flag is applied. updateData sets this flag.
     */
    private boolean expandEnabled = true;

    /**
     * Group of the whole list, taken from the constructor; the value "UNAVAILABLE" switches every
     * row to the status-only layout.
     */
    private String couponStatus;

    /**
     * Set to true the first time a bind sees a dark theme and never cleared in this class; it
     * selects the dark icons both in setViewData and in the collapse click.
     */
    private boolean darkMode;

    /**
     * Called from the expand-icon click with the row position and template id, and only when the
     * coupon is collapsed and its template id is not empty.
     */
    public interface OnDetailCallBack {
        /**
         * onRequestDetail
         *
         * @param index      index
         * @param templateId templateId
         */
        void onRequestDetail(int index, String templateId);
    }

    public void setDetailCallBack(OnDetailCallBack callBack) {
        detailCallBack = callBack;
    }

    /**
     * CouponAdapter
     *
     * @param data       data
     * @param context    context
     * @param valueGroup valueGroup
     */
    public CouponAdapter(List<UserCouponInfo> data, Context context, String valueGroup) {
        // With a null context the constructor returns early and leaves dataList null, so getCount
        // reports zero rows and getView is not asked for any.
        if (context == null) {
            LogPayChange.error(TAG, "mContext is null.", false);
            return;
        }
        this.dataList = data;
        this.context = context;
        this.couponStatus = valueGroup;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row; the holder is stored
     * as the row's tag.
     */
    static class ViewHolder {
        HwTextView flagName;

        HwTextView adName;

        HwTextView amountInt;

        HwTextView amountUnit;

        HwTextView expireDate;

        HwButton useButton;

        HwTextView adTime;

        HwTextView ruleDesc;

        HwTextView detailText;

        HwImageView expandIcon;

        HwTextView statusText;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its children looked up only when the list has no recycled view to
        // offer.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.couponinfo, null);
            holder.flagName = convertView.findViewById(R.id.tv_flag_name);
            holder.adName = convertView.findViewById(R.id.tv_coupon_ad_name);
            holder.amountInt = convertView.findViewById(R.id.tv_coupon_amout);
            holder.amountUnit = convertView.findViewById(R.id.tv_coupon_amout_unit);
            holder.expireDate = convertView.findViewById(R.id.tv_expire_date);
            holder.useButton = convertView.findViewById(R.id.tv_coupon_use_btn);
            holder.adTime = convertView.findViewById(R.id.tv_coupon_ad_time);
            holder.ruleDesc = convertView.findViewById(R.id.tv_coupon_desc1);
            holder.expandIcon = convertView.findViewById(R.id.im_coupon_detail);
            holder.detailText = convertView.findViewById(R.id.tv_coupon_desc2);
            holder.statusText = convertView.findViewById(R.id.tv_coupon_status);
            convertView.setTag(holder);
        } else {
            // A recycled row still shows the previous item's content until setViewData overwrites
            // each view.
            holder = (ViewHolder) convertView.getTag();
        }

        if (dataList == null || dataList.isEmpty()) {
            return convertView;
        }

        UserCouponInfo info = dataList.get(position);
        if (info != null) {
            setViewData(info, holder, position);
        } else {
            LogPayChange.warn(TAG, "getView,UserCouponInfo is null.", false);
        }
        return convertView;
    }

    @SuppressLint("StringFormatMatches")
    private void setViewData(UserCouponInfo info, ViewHolder holder, final int position) {
        if (holder == null || info == null) {
            LogPayChange.warn(TAG, "setViewData,holder or info is null.", false);
            return;
        }

        // For the "ug" language the flag and status labels get other corner backgrounds; other
        // languages keep the layout's defaults.
        if (TextUtils.equals(context.getResources().getConfiguration().locale.getLanguage(), "ug")) {
            holder.flagName.setBackgroundResource(R.drawable.bg_corner_coupon_right);
            holder.statusText.setBackgroundResource(R.drawable.bg_corner_coupon_ug);
        }

        // "VOUCHER" gets its own label; any other non-empty type is labelled by joining two
        // strings, and an empty type leaves the label as it was.
        if (!TextUtils.isEmpty(info.getCouponType())) {
            if (TextUtils.equals(info.getCouponType(), "VOUCHER")) {
                holder.flagName.setText(context.getResources().getString(R.string.petalchange_coupon_type));
            } else {
                holder.flagName.setText(context.getResources()
                        .getString(R.string.huaweipay_pay_immediately) + context.getResources()
                        .getString(R.string.petalpay_red_packet_and_card_coupon_type2));
            }
        }

        if (!TextUtils.isEmpty(info.getCouponName())) {
            holder.adName.setText(info.getCouponName());
        } else {
            holder.adName.setText("");
        }

        if (!TextUtils.isEmpty(info.getExpireTime())) {
            // Only the text before the first "T" is kept, so a value in the form
            // "YYYY-MM-DDThh:mm:ss" is shown as "YYYY-MM-DD" inside the formatted expiry string.
            String date = info.getExpireTime().substring(0, info.getExpireTime().indexOf("T"));
            holder.adTime.setText(context.getResources()
                    .getString(R.string.paychange_activity_award_item_expired_time, date));
        } else {
            holder.adTime.setText("");
        }

        if (!TextUtils.isEmpty(info.getAmount())) {
            // The amount arrives in cents. It is split at the dot so the whole and fractional
            // parts can sit in separate views, e.g. "12.50" becomes "12" and ".50". A converted
            // value without a dot fills the whole part and leaves the fraction empty.
            String amout = PaychangeMoneyUtil.getInstance().centsToYuan(info.getAmount());
            if (amout.contains(".")) {
                int index = amout.indexOf(".");
                // 截取“.”前面的部分
                holder.amountInt.setText(amout.substring(0, index));
                // 截取“.”后面的部分
                holder.amountUnit.setText(amout.substring(index));
            } else {
                holder.amountInt.setText(amout);
                holder.amountUnit.setText("");
            }
        } else {
            // With no amount the row shows "0" in the whole part and ".00" in the fraction.
            holder.amountInt.setText("0");
            holder.amountUnit.setText(".00");
        }

        // Both descriptions are joined with a middle dot, e.g. "rule·scene". If both are empty,
        // the view is cleared.
        if (!TextUtils.isEmpty(info.getUseRuleDesc()) && !TextUtils.isEmpty(info.getUseSceneDesc())) {
            holder.ruleDesc.setText(info.getUseRuleDesc() + SEPARATOR_DOT + info.getUseSceneDesc());
        } else if (!TextUtils.isEmpty(info.getUseRuleDesc())) {
            holder.ruleDesc.setText(info.getUseRuleDesc());
        } else if (!TextUtils.isEmpty(info.getUseSceneDesc())) {
            holder.ruleDesc.setText(info.getUseSceneDesc());
        } else {
            holder.ruleDesc.setText("");
        }

        // Unavailable coupons hide the detail, expand icon and use button. The expiry field is
        // made invisible rather than gone, so it keeps its space. The status reads "used" for USED
        // and "expired" for any other non-empty status. The early return means no click listeners
        // are bound for these rows.
        if (TextUtils.equals(couponStatus, "UNAVAILABLE")) {
            holder.detailText.setVisibility(View.GONE);
            holder.expandIcon.setVisibility(View.GONE);
            holder.useButton.setVisibility(View.GONE);
            holder.expireDate.setVisibility(View.INVISIBLE);
            holder.statusText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info.getStatus())) {
                if (TextUtils.equals(info.getStatus(), "USED")) {
                    holder.statusText.setText(context.getResources().getString(R.string.paychange_coupons_used));
                } else {
                    holder.statusText.setText(context.getResources()
                            .getString(R.string.petalpay_red_packet_and_card_coupon_expired));
                }
            }
            return;
        }

        if (!TextUtils.isEmpty(String.valueOf(info.getExpireLeftDays()))) {
            // With 3 days left, for example, the plural resource is picked for 3 and 3 is placed
            // in the text. A negative count matches none of the three checks, so the field keeps
            // the visibility it already had.
            if (info.getExpireLeftDays() <= EXPIRE_REMIND_DAYS && info.getExpireLeftDays() > 0) {
                holder.expireDate.setVisibility(View.VISIBLE);
                holder.expireDate.setText(context.getResources()
                        .getQuantityString(R.plurals.petalpay_red_packet_and_card_coupon_expired_tip,
                                info.getExpireLeftDays(), info.getExpireLeftDays()));
            }

            if (info.getExpireLeftDays() == 0) {
                holder.expireDate.setVisibility(View.VISIBLE);
                holder.expireDate.setText(context.getResources()
                        .getString(R.string.petalpay_red_packet_and_card_coupon_about_expired_tip));
            }

            if (info.getExpireLeftDays() > EXPIRE_REMIND_DAYS) {
                holder.expireDate.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.expireDate.setVisibility(View.INVISIBLE);
        }

        // The use button appears only when there is a redirect URL, and its click target is
        // rebound on every bind.
        if (!TextUtils.isEmpty(info.getRedirectUrl())) {
            holder.useButton.setVisibility(View.VISIBLE);
            bindPromotionJump(holder, info.getRedirectUrl());
        } else {
            holder.useButton.setVisibility(View.GONE);
        }

        // The reset to the collapsed look happens only while expandEnabled is true. The isShow
        // check that follows sets the final icon and detail visibility in each of its branches.
        if (BaseActionBarUtil.isDarkTheme(context)) {
            if (expandEnabled) {
                holder.expandIcon.setImageResource(R.drawable.ic_coupon_expand_dark);
                holder.detailText.setVisibility(View.GONE);
            }
            darkMode = true;
        } else if (expandEnabled) {
            holder.detailText.setVisibility(View.GONE);
            holder.expandIcon.setImageResource(R.drawable.ic_coupon_expand);
        }

        // An expanded coupon shows the collapse icon and its detail text parsed as HTML; an empty
        // detail clears the text.
        if (info.isShow()) {
            if (darkMode) {
                holder.expandIcon.setImageResource(R.drawable.ic_coupon_pack_dark);
                holder.detailText.setVisibility(View.VISIBLE);
            } else {
                holder.expandIcon.setImageResource(R.drawable.ic_coupon_pack);
                holder.detailText.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(info.getDetailInfo())) {
                holder.detailText.setText(
                        Html.fromHtml(info.getDetailInfo(), Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
            } else {
                holder.detailText.setText("");
            }
        } else if (darkMode) {
            holder.expandIcon.setImageResource(R.drawable.ic_coupon_expand_dark);
            holder.detailText.setVisibility(View.GONE);
        } else {
            holder.expandIcon.setImageResource(R.drawable.ic_coupon_expand);
            holder.detailText.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so it captures the position this row currently
        // shows.
        bindExpandClick(holder, position);
    }

    /**
     * The listener captures jumpUrl and the holder, and the fast-double-click check is keyed on
     * the button's view id.
     */
    private void bindPromotionJump(ViewHolder holder, String jumpUrl) {
        holder.useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogPayChange.info(TAG, "jumpPromotionBindCard", false);
                if (WalletDoubleClickUtil.isFastDoubleClick(v.getId())) {
                    LogPayChange.warn(TAG, "click isFastDoubleClick", false);
                    return;
                }

                if (TextUtils.isEmpty(jumpUrl)) {
                    LogPayChange.error(TAG, "jumpUrl is empty.", false);
                    return;
                }

                if (jumpUrl.startsWith(WALLET_SCHEME_PREFIX)) {
                    LogPayChange.info(TAG, "jump promotion by schema.", false);
                    SafeIntent intent = new SafeIntent(null);
                    intent.setData(Uri.parse(jumpUrl));
                    intent.setPackage("com.huawei.wallet");
                    SafeStartActivityUtil.startContextActivity(context, intent);
                } else if (jumpUrl.startsWith(HTTPS_PREFIX)){
                    LogPayChange.info(TAG, "jump promotion by h5.", false);
                    WalletWebViewIntentData walletWebViewIntentData = new WalletWebViewIntentData();
                    walletWebViewIntentData.setTitle(holder.adName.getText().toString());
                    walletWebViewIntentData.setShareEnable(false);
                    walletWebViewIntentData.setCanGoBack(true);
                    walletWebViewIntentData.setBkgNeedAdapterDarkTheme(true);
                    walletWebViewIntentData.setUrl(jumpUrl);
                    WalletWebViewActivity.launchWalletWebView(context, walletWebViewIntentData);
                } else {
                    LogPayChange.error(TAG, "promotionUrl invalid.", false);
                }
            }
        });
    }

    /**
     * The click is ignored when no callback is set or on a fast double click. Expanding never
     * happens here directly: the adapter only asks for detail and never sets isShow to true
     * itself.
     */
    private void bindExpandClick(ViewHolder holder, final int position) {
        holder.expandIcon.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                if (detailCallBack == null) {
                    LogPayChange.warn(TAG, "click callBack is null", false);
                    return;
                }
                if (WalletDoubleClickUtil.isFastDoubleClick(v.getId())) {
                    LogPayChange.warn(TAG, "click isFastDoubleClick", false);
                    return;
                }

                if (dataList != null && !dataList.isEmpty()) {
                    // The position was captured at bind time but dataList is read at click time,
                    // so after updateData the index refers to the new list.
                    UserCouponInfo info = dataList.get(position);
                    if (!info.isShow()) {
                        if (!TextUtils.isEmpty(info.getCouponTemplateId())) {
                            detailCallBack.onRequestDetail(position, info.getCouponTemplateId());
                        }
                    } else {
                        // Clearing isShow keeps the coupon collapsed on later binds as well as in
                        // this row now.
                        info.setShow(false);
                        holder.detailText.setVisibility(View.GONE);
                        if (darkMode) {
                            holder.expandIcon.setImageResource(R.drawable.ic_coupon_expand_dark);
                        } else {
                            holder.expandIcon.setImageResource(R.drawable.ic_coupon_expand);
                        }
                    }
                } else {
                    LogPayChange.info(TAG, "mDataList is null or empty.", false);
                }
            }
        });
    }

    /**
     * updateData
     *
     * @param data          data
     * @param isNotDetailed isNotDetailed
     */
    public void updateData(List<UserCouponInfo> data, boolean isNotDetailed) {
        // A null list is ignored and the previous data and flag stay. Nothing here notifies the
        // list, so rows change only when they are bound again.
        if (data != null) {
            dataList = data;
            expandEnabled = isNotDetailed;
        }
    }
}
