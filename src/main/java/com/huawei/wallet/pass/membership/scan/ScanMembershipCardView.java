/*
 * Builds the front face of a scanned membership card from a CardViewBean. The constructor turns
 * the bean's original data into a PassDataInfo, inflates the card layout into this view, then
 * calls initViews and bindData in that order, because binding writes into the child views and
 * background list that initViews looks up. bindData draws the chosen background, card number,
 * merchant name and expiry date. When the expiry lies in the past, it shows an expired icon and
 * sends an analytics report from a pool thread.
 */
package com.huawei.wallet.pass.membership.scan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.wallet.base.pass.model.PassDataInfo;
import com.huawei.wallet.base.pass.model.overseas.PassStatusInfo;
import com.huawei.wallet.base.whitecard.utils.WhiteCardUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolManager;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.membership.scan.utils.PassDataInfoUtil;
import com.huawei.wallet.pass.membership.view.detail.MembershipCardDetailActivity;
import com.huawei.wallet.pass.oversea.loyalty.util.CardAddUtils;
import com.huawei.wallet.util.WalletReportUtil;
import com.huawei.wallet.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class ScanMembershipCardView extends RelativeLayout {
    private static final String TAG = "ScanMembershipCardView";
    private ImageView bgImageView;
    private List<Integer> bgImgList;
    private TextView cardNameView;
    private TextView cardNoView;
    private CardViewBean cardViewBean;
    private Context context;
    private Drawable defaultBgDrawable;
    private ImageView expiredIconView;
    private TextView expireDateView;
    private PassDataInfo passDataInfo;
    private View rootView;

    public ScanMembershipCardView(Context context, CardViewBean bean) {
        super(context);
        this.context = context;
        this.cardViewBean = bean;
        // A null bean or null original data leaves passDataInfo null but still inflates the
        // layout; bindData then skips all binding, so the card shows the bare layout.
        if (!(this.cardViewBean == null || this.cardViewBean.getOrgData() == null)) {
            this.passDataInfo = PassDataInfoUtil.getPassFromOrgData(this.cardViewBean.getOrgData());
            // If the conversion yields null, the constructor returns before inflating, leaving an
            // empty view whose child view fields stay null.
            if (this.passDataInfo == null) {
                LogC.i(TAG, "menbership data passDataInfo is empty");
                return;
            }
        }
        this.rootView = LayoutInflater.from(context).inflate(R.layout.activity_scan_member_ship_card_head, this);
        initViews();
        bindData();
    }

    private void initViews() {
        this.bgImageView = (ImageView) this.rootView.findViewById(R.id.iv_member_card_bg);
        this.cardNameView = (TextView) this.rootView.findViewById(R.id.tv_scan_member_card_name);
        this.expireDateView = (TextView) this.rootView.findViewById(R.id.tv_member_card_expire_date);
        this.cardNoView = (TextView) this.rootView.findViewById(R.id.tv_scan_member_card_no);
        this.defaultBgDrawable = this.rootView.getResources().getDrawable(R.drawable.scan_membership_card_bg_style1);
        this.expiredIconView = (ImageView) this.rootView.findViewById(R.id.iv_member_card_expired_icon);
        this.bgImgList = PassDataInfoUtil.initBgImgList();
    }

    private void bindData() {
        if (this.passDataInfo != null && PassDataInfoUtil.validFieldParam(this.passDataInfo)) {
            // The default style-one drawable is used while loading, for a null source and on a
            // load error.
            RequestOptions options = new RequestOptions().placeholder(this.defaultBgDrawable).fallback(this.defaultBgDrawable).error(this.defaultBgDrawable);
            // The stored backgroundImgIndex text is parsed with 0 as the fallback and used as a
            // list position, so a pass storing 2 gets the third background image.
            Glide.with(this.context).load(this.bgImgList.get(StringUtil.parseInt(WhiteCardUtils.getValueFromPassCommonFields(this.passDataInfo.getFields(), "backgroundImgIndex"), 0))).apply(options).into(this.bgImageView);
            this.cardNoView.setText(WhiteCardUtils.getValueFromPassCommonFields(this.passDataInfo.getFields(), "cardNumber"));
            this.cardNameView.setText(WhiteCardUtils.getValueFromPassCommonFields(this.passDataInfo.getFields(), "merchantName"));
            PassStatusInfo statusInfo = this.passDataInfo.getFields().getStatus();
            if (statusInfo != null) {
                String expireTime = statusInfo.getExpireTime();
                if (!TextUtils.isEmpty(expireTime)) {
                    // The expiry is a UTC time string turned into epoch milliseconds; only a time
                    // strictly before now counts as expired, and the date text below is set
                    // whether or not it has passed.
                    if (CardAddUtils.utc2Stamp(expireTime) < System.currentTimeMillis()) {
                        this.expiredIconView.setVisibility(View.VISIBLE);
                        reportExpiredCard();
                    }
                    this.expireDateView.setText(CardAddUtils.cutOffDate(CardAddUtils.utc2shortDateTime(expireTime)));
                }
            }
        }
    }

    /**
     * The report runs on the shared thread pool rather than the UI thread, and the task reads
     * passDataInfo from this view when it executes. It logs a pass-type and pass-id string, then
     * sends a BI event whose map keeps insertion order and names the detail activity class as the
     * current activity.
     */
    private void reportExpiredCard() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String passId = ScanMembershipCardView.this.passDataInfo.getOrganizationPassId();
                String passType = ScanMembershipCardView.this.passDataInfo.getPassTypeIdentifier();
                BaseHianalyticsUtil.reportLog("key_wallet_scan_membership_expire_card", "PassType:" + passType + " ,PassId:" + passId);
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                map.put("currentActivity", MembershipCardDetailActivity.class.getName());
                map.put("passType", passType);
                map.put("passId", passId);
                WalletReportUtil.onBIEvent("event_wallet_scan_membership_expire_card", map);
            }
        });
    }
}
