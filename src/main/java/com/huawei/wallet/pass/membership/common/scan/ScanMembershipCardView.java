/*
 * Builds the header view for a scanned membership card. The constructor converts the card bean's
 * original data into a PassDataInfo, inflates the layout into this view, looks up the child views
 * and fills them, then sizes the card and links the shadow image to the background. bindData reads
 * the background style, card number, merchant name and expiry from the converted data. When the
 * expiry lies before today it shows an extra icon and hands an analytics report to a thread pool.
 * initViews must run before bindData, because bindData uses the views and the background resource
 * list that initViews loads.
 */
package com.huawei.wallet.pass.membership.common.scan;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.commonview.ShadowImgView;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.common.util.MembershipCardViewUtils;
import com.huawei.wallet.pass.membership.common.scan.utils.PassDataInfoUtil;
import com.huawei.wallet.pass.membership.common.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.passcommon.base.passcomponent.model.PassDataInfo;
import com.huawei.wallet.passcommon.base.passcomponent.model.jwe.PassStatusInfo;
import com.huawei.wallet.passcommon.base.passcomponent.util.PassUtil;
import com.huawei.wallet.passcommon.business.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.util.WalletReportUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class ScanMembershipCardView extends RelativeLayout {
    public static final String TAG = "ScanMembershipCardView";

    /**
     * Source bean: its original data feeds passDataInfo, and its hide flag controls the
     * card-number row.
     */
    public CardViewBean cardViewBean;

    public Context context;

    public View rootView;

    public TextView cardNumberView;

    public TextView merchantNameView;

    public TextView expireDateView;

    public ImageView cardBgImageView;

    public TextView longTermIconView;

    public ShadowImgView shadowImageView;

    public View cardLayout;

    /**
     * Converted card data. It stays null when the bean or its data is null, and bindData then does
     * nothing.
     */
    public PassDataInfo passDataInfo;

    /**
     * Background drawable ids loaded in initViews. bindData picks one by the index it parses from
     * the card's style field.
     */
    public List<Integer> bgResIds;

    public ScanMembershipCardView(Context context, CardViewBean cardViewBean) {
        super(context);
        this.context = context;
        this.cardViewBean = cardViewBean;

        // When conversion yields null, the constructor returns before inflating, so the view stays
        // empty and no child fields are set. A null bean or null data skips conversion but still
        // inflates an unfilled layout.
        if (null != cardViewBean && (null != cardViewBean.getOrgData())) {
            passDataInfo = PassDataInfoUtil.toPassDataInfo(cardViewBean.getOrgData());
            if (null == passDataInfo) {
                LogC.info(TAG, "menbership data passDataInfo is empty");
                return;
            }
        }
        this.rootView = LayoutInflater.from(context).inflate(R.layout.activity_scan_member_ship_card_head, this);
        initViews();
        bindData();

        // Applies card sizing to the background image and to the centred card layout, then gives
        // both image views to the helper that binds the shadow to the background.
        MembershipCardViewUtils.applyCardSize(cardBgImageView);
        MembershipCardViewUtils.applyCardSizeCentered(cardLayout);
        MembershipCardViewUtils.bindCardImage(shadowImageView, cardBgImageView);
    }

    public final void bindData() {
        if (null == passDataInfo) {
            return;
        }

        // Stops when the helper reports the fields invalid, since every later step reads
        // passDataInfo.getFields().
        if (!PassDataInfoUtil.hasValidFields(passDataInfo)) {
            return;
        }

        int defaultImage = com.huawei.wallet.customview.R.drawable.membership_card_default_new;

        // The default card image is shown while loading, when no resource is given and when
        // loading fails.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(defaultImage).fallback(defaultImage).error(defaultImage);

        String bgIndex = WhiteCardUtils.getCommonFieldByInfoKey(passDataInfo, "backgroundImgIndex");

        // The parsed index goes straight into get, so the helper must return a position inside
        // bgResIds.
        int index = PassDataInfoUtil.parseStyleIndex(bgIndex, this.bgResIds);
        int cardBackground = this.bgResIds.get(index);
        WalletImageLoader.loadImage(new WalletImageRequest(
                "ScanMembershipCardView_initFromViewBean_iv_member_card_bg", context, cardBgImageView)
                .setResId(cardBackground).setRequestOptions(requestOptions));

        // The card view bean decides whether the card number is shown on the header
        String cardNo = WhiteCardUtils.getCommonFieldValue(passDataInfo.getFields(), "cardNumber");
        // cardViewBean is read without a null check. Inside this class passDataInfo is set only
        // from the bean, so the bean is non-null whenever this line is reached.
        if (cardViewBean.getIsHideCardNumber()) {
            cardNumberView.setVisibility(GONE);
        } else {
            cardNumberView.setVisibility(VISIBLE);
            cardNumberView.setText(cardNo);
        }

        String merchantName = WhiteCardUtils.getCommonFieldValue(passDataInfo.getFields(),
                "merchantName");
        merchantNameView.setText(merchantName);

        PassStatusInfo statusInfo = passDataInfo.getFields().getStatus();
        // With no status or an empty expiry, the expiry text and the icon keep whatever the layout
        // gives them.
        if (null != statusInfo) {
            String expireDate = statusInfo.getExpireTime();
            if (!TextUtils.isEmpty(expireDate)) {
                longTermIconView.setVisibility(GONE);
                // There are two cases. If the value equals the localized long-term string or has
                // no slash, the long-term text is shown. Otherwise it is treated as yyyy/MM/dd,
                // compared with today and shown reformatted.
                if (context.getString(R.string.ps_membership_period_long_term).equals(expireDate)
                        || !expireDate.contains("/")) {
                    expireDateView.setText(context.getString(R.string.ps_membership_period_long_term));
                } else {
                    // A past date makes the icon visible and reports the expired card. A date of
                    // today or later leaves the icon hidden by the step above.
                    if (TimeUtils.isBeforeToday(expireDate)) {
                        longTermIconView.setVisibility(VISIBLE);
                        reportExpireCardInBackground();
                    }
                    // Rewrites the slash date with two-digit month and day. If parsing fails the
                    // result is an empty string, so the expiry text is cleared.
                    expireDate = TimeUtils.normalizeDate(expireDate);
                    expireDateView.setText(expireDate);
                }
            }
        }
    }

    public final void initViews() {
        cardBgImageView = rootView.findViewById(R.id.iv_member_card_bg);
        merchantNameView = rootView.findViewById(R.id.tv_scan_member_card_name);
        expireDateView = rootView.findViewById(R.id.tv_member_card_expire_date);
        cardNumberView = rootView.findViewById(R.id.tv_scan_member_card_no);
        longTermIconView = rootView.findViewById(R.id.tv_loyalty_list_disabled_icon);
        shadowImageView = rootView.findViewById(R.id.shadow_engine_view);
        cardLayout = rootView.findViewById(R.id.rl_scan_membership_card);

        // Loaded here so that bindData, which runs right after, can index into it.
        bgResIds = PassDataInfoUtil.getCardBgStyleResIds();
    }

    /**
     * Sends the expiry event twice: once as a log line with the pass type and the masked pass id,
     * and once as a BI event with the detail activity's class name and the pass type. passDataInfo
     * is read without a null check, so this is called only from bindData, after that check.
     */
    public final void reportExpireCardEvent() {
        String passId = passDataInfo.getOrganizationPassId();
        String passType = passDataInfo.getPassTypeIdentifier();
        StringBuilder sb = new StringBuilder();
        sb.append("PassType:").append(passType);
        sb.append(" ,PassId:").append(PassUtil.maskMiddle(passId));
        BaseHianalyticsUtil.reportLogImmediately("key_wallet_scan_membership_expire_card", sb.toString());

        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("currentActivity", MembershipCardDetailActivity.class.getName());
        map.put("passType", passType);
        WalletReportUtil.reportBIEvent("event_wallet_scan_membership_expire_card", map);
    }

    /**
     * Runs the report on the thread pool instead of the calling UI thread. The lambda keeps a
     * reference to this view until it runs.
     */
    public final void reportExpireCardInBackground() {
        ThreadPoolFactory.executeByType(10010, TAG, "reportLog",
                () -> ScanMembershipCardView.this.reportExpireCardEvent());
    }
}
