/*
 * Renders one membership card: an icon, a title, a description and an action label. createView
 * inflates the layout and caches the four child views in public fields. setValueToView fills them
 * from a LifeServiceCardBean. Those fields stay null until createView runs, so setValueToView and
 * the adapter's bind depend on it having been called first.
 */
package com.huawei.wallet.usercenter.main.life.liferecyclerview.morelist.membership;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.servicecard.AbstractServiceCardView;
import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;
import com.huawei.wallet.customview.servicecard.liferecyclerview.bean.LifeServiceCardBean;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.customview.widget.RoundCornersImageView;
import com.huawei.wallet.walletmain.R;

/**
 * 会员卡并可申办控件
 *
 */
public class LifeMemberView extends AbstractServiceCardView {
    public static final String TAG = LifeMemberView.class.getSimpleName();
    public RoundCornersImageView iconView;
    public HwTextView titleView;
    public HwTextView infoView;
    public HwTextView claimCardView;

    public LifeMemberView(Context context) {
        super(context);
    }

    @Override
    public View createView(BaseServiceCardBean bean) {
        // With a null root, the layout_* attributes on the layout's root element are not turned
        // into layout params here.
        View v = LayoutInflater.from(mContext)
            .inflate(R.layout.item_life_membership_shadow, null);
        iconView = v.findViewById(R.id.life_membership_icon);
        titleView = v.findViewById(R.id.life_membership_title);
        infoView = v.findViewById(R.id.life_membership_info);
        claimCardView = v.findViewById(R.id.life_membership_info_claim_card);
        return v;
    }

    @Override
    public void initAttributes(AttributeSet attr, int defStyle) {
    }

    public void setCardImgLayoutParams(int totalItemCount, int adapterPos, boolean topSpacing) {
        // Start and end padding are both the margin_l dimension plus UiUtil's extra horizontal
        // padding; for example, 16px plus 8px gives 24px on each side.
        int margin = mContext.getResources().getDimensionPixelOffset(R.dimen.margin_l) + UiUtil.getExtraHorizontalPadding();
        int top = mContext.getResources().getDimensionPixelOffset(R.dimen.trans_12_dp);

        // Padding is set relative, so start and end swap in right-to-left layouts; bottom is
        // always 0.
        applyPadding(margin, top, margin, 0);
    }

    @Override
    public void setValueToView(BaseServiceCardBean baseBean) {
        // A null or wrongly typed bean is logged and ignored, leaving the previous text and image
        // in place.
        if (baseBean == null || !(baseBean instanceof LifeServiceCardBean)) {
            LogC.log(TAG, "setValueToView no instanceof LifeServiceCardBean", false);
            return;
        }
        LifeServiceCardBean bean = (LifeServiceCardBean) baseBean;

        // A null or empty URL skips the image loader and shows the gray shape at once.
        if (!TextUtils.isEmpty(bean.getCardImgUrl())) {
            // The same gray shape serves as placeholder while loading, as fallback for a null
            // model and as error image on failure, so the icon is never blank.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.shape_gray_life)
                    .fallback(R.drawable.shape_gray_life)
                    .error(R.drawable.shape_gray_life);
            WalletImageLoader.loadImage(
                    new WalletImageRequest("LifeMemberView_setValueToView_life_membership_icon", mContext, iconView)
                            .setUrl(bean.getCardImgUrl())
                            .setOptions(options));
        } else {
            iconView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.shape_gray_life));
        }
        titleView.setText(bean.getCardName());
        infoView.setText(bean.getCardDesc());

        // Only the value 1 shows the "use" label; 0 and every other value show the "add" label.
        if (bean.getIsAddByPassType() == 1) {
            claimCardView.setText(getResources().getString(R.string.life_membership_use));
        } else {
            claimCardView.setText(getResources().getString(R.string.life_membership_add));
        }
    }

    /**
     * Final, so subclasses cannot change how padding is applied.
     */
    public final void applyPadding(int l, int t, int r, int b) {
        this.setPaddingRelative(l, t, r, b);
    }
}
