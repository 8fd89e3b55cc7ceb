/*
 * Renders a coupon list item: the constructor sets its layout and base height, initViews finds the
 * views, and setData fills the balance, name, expiry and button text. Validity comes from
 * comparing the current time with the card time as converted by TicketCardAdapter. A valid coupon
 * shows the button and the normal background; an expired one hides the button and uses the invalid
 * background. setImageListener attaches the click listener to the root layout, whose tag holds the
 * bound bean.
 */
package com.huawei.wallet.customview.cardpackage.cardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.adapter.TicketCardAdapter;
import com.huawei.wallet.customview.widget.RoundCornersImageView;

public class VmallCouponView extends CardItemView{
    public LinearLayout rootLayout;

    public TextView balanceText;
    
    public TextView nameText;
    
    public TextView expireText;
    
    public TextView buttonText;
    
    public RoundCornersImageView backgroundImage;

    public VmallCouponView(Context context) {
        this(context,null);
    }

    public VmallCouponView(Context context, AttributeSet attr) {
        this(context, attr,0);
    }

    public VmallCouponView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        setLayout(R.layout.card_vmallcoupon_listview_item);
        // Overrides the inherited base height for this layout.
        this.cardBaseHeight = 105;
    }

    @Override
    public void initViews() {
        this.rootLayout = (LinearLayout)findViewById(R.id.ll_vmall_root_view);
        this.balanceText = (TextView)findViewById(R.id.tv_coupon_balance);
        this.nameText = (TextView)findViewById(R.id.tv_coupon_name);
        this.expireText = (TextView)findViewById(R.id.tv_coupon_expire);
        this.buttonText = (TextView)findViewById(R.id.tv_coupon_button);
        this.backgroundImage = (RoundCornersImageView)findViewById(R.id.rci_vmall_coupon_bg);
    }
    /**
     * Valid only while the current time is strictly before the converted time, so a time equal to
     * now counts as expired.
     */
    public final boolean isCouponValid(String time) {
        if (System.currentTimeMillis() < TicketCardAdapter.getUtcTimeMillis(time)) {
            return true;
        }
        return false;
    }

    @Override
    public void setData(CardViewBean bean, Drawable logoDrawable) {
        super.setData(bean, logoDrawable);
        // Reads the inherited cardViewBean field rather than the bean parameter, relying on what
        // the base setData leaves there. The tag lets a click handler on rootLayout find the bound
        // bean.
        rootLayout.setTag(cardViewBean);
        balanceText.setText(cardViewBean.getCardBalance());
        nameText.setText(cardViewBean.getCardName());
        // The expiry line is the label string, a space, then the card time formatted by
        // TicketCardAdapter.
        expireText.setText(context.getResources().getString(R.string.wb_vmall_expire_date) + " "
            + TicketCardAdapter.formatDateTime(
            TicketCardAdapter.getUtcTimeMillis(cardViewBean.getCardTime())));
        buttonText.setText(cardViewBean.getCardClickUse());
        if (isCouponValid(cardViewBean.getCardTime())) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.card_vmallcoupon_balance_bg);
            buttonText.setVisibility(View.VISIBLE);
            backgroundImage.setImageDrawable(drawable);
        } else {
            LogC.info("CardItemView", "isCouponValid", false);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.card_vmallcoupon_balance_bg_invalid);
            backgroundImage.setImageDrawable(drawable);
            buttonText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setImageListener(OnClickListener imgListener) {
        super.setImageListener(imgListener);
        this.rootLayout.setOnClickListener(imgListener);
    }

}
