/*
 * A LinearLayout that inflates its own layout into itself and exposes setters for the button, tip,
 * background and middle image. It can also switch to a pager of add-card items. Until
 * showCardViewPager runs, the content area fills the parent and itemBean is null, so URL clicks
 * from the pager are ignored. After it runs, the area wraps its content, the top view is hidden
 * and item clicks open the item's URL.
 */
package com.huawei.wallet.nfc.bankcard.paymentcode.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.nfc.carrera.util.WalletDoubleClickUtil;
import com.huawei.uikit.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwviewpager.widget.HwViewPager;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.common.servicecard.common.click.ServicecardClickManager;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.click.OnItemUrlClickListener;
import com.huawei.wallet.customview.commonview.bean.AddCardViewPagerItemBean;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.nfc.bankcard.paymentcode.util.UsingQrCodeUtil;
import com.huawei.wallet.util.AddCardViewUtil;
import com.huawei.wallet.util.ImageSizeMangerUtil;

public class UnionPayCardNotOpenLayoutView extends LinearLayout implements OnItemUrlClickListener {
    public static final String TAG = "UnionPayCardNotOpenLayoutView";
    public TextView failText;
    public ImageView unionIcon;
    public HwButton openButton;
    public LinearLayout progressBarLayout;
    public TextView titleText;
    public HwColumnLinearLayout topView;
    public HwViewPager viewPager;
    public AddCardViewPagerItemBean itemBean;

    public UnionPayCardNotOpenLayoutView(Context context) {
        super(context);
        init();
    }

    public UnionPayCardNotOpenLayoutView(Context context, @Nullable AttributeSet set) {
        super(context, set);
        init();
    }

    private void init() {
        inflateAndBind();
    }

    private void inflateAndBind() {
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // the findViewById lookups below succeed.
        inflate(getContext(), R.layout.unionpay_card_not_open_layout, this);
        progressBarLayout = findViewById(R.id.progress_bar_layout);
        unionIcon = findViewById(R.id.union_icon);
        failText = findViewById(R.id.open_fail_text);
        openButton = findViewById(R.id.open_now_notopen);
        titleText = findViewById(R.id.not_open_title_tip);
        topView = findViewById(R.id.top_view);
        viewPager = findViewById(R.id.viewpager);
        // Fills the parent while only the prompt is shown; showCardViewPager switches it to
        // WRAP_CONTENT.
        progressBarLayout.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onItemUrlClick(View view, String title, String url) {
        // itemBean is set only by showCardViewPager, so clicks that arrive before the pager is set
        // up are dropped.
        if (TextUtils.isEmpty(url) || itemBean == null) {
            LogC.e(TAG, "url or mItemBean is null");
            return;
        }
        if (WalletDoubleClickUtil.isDoubleClick(view.getId())) {
            LogC.e(TAG, "click is too fast");
            return;
        }
        // After handing the URL and the item's extra to the click manager, marks the QR code as in
        // use and reports the title against the payment code page.
        ServicecardClickManager.handleUrlClick(getContext(), url, itemBean.getExtra());
        UsingQrCodeUtil.setUsingQrCode(true);
        AddCardViewUtil.reportItemClick(getContext(), title, "PaymentCodeActivity");
    }

    public void setBtnText(String text) {
        openButton.setText(text);
    }

    /**
     * Resizes the icon for the activity and clears its margins. It then shows the title and loads
     * the image from the URL into the icon.
     */
    public void setMiddleImageview(Activity activity, String imageUrl) {
        ImageSizeMangerUtil.resizeImage(activity, unionIcon);
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) unionIcon.getLayoutParams();
        layoutParam.setMargins(0, 0, 0, 0);
        unionIcon.setLayoutParams(layoutParam);
        titleText.setVisibility(View.VISIBLE);
        WalletImageLoader.load(new WalletImageRequest("UnionPayCardNotOpenLayoutView_setMiddleImageview_union_icon",
                activity, unionIcon).setUrl(imageUrl));
    }

    public void setOpenCardButonOnClickListener(OnClickListener onClickListener) {
        openButton.setOnClickListener(onClickListener);
    }

    public void setRootLayoutBackGround(int backGroudColor) {
        progressBarLayout.setBackgroundColor(backGroudColor);
    }

    public void setTip(String text) {
        failText.setText(text);
    }

    /**
     * Returns early while the pager is visible, so setupPager and a new itemBean come only from a
     * call made while it is hidden. This view is passed as the item URL click listener.
     */
    public void showCardViewPager(String cardArrangementType) {
        if (viewPager.getVisibility() == View.VISIBLE) {
            return;
        }
        progressBarLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemBean = AddCardViewUtil.setupPager(cardArrangementType, viewPager, true, this, null);
        viewPager.setVisibility(View.VISIBLE);
        topView.setVisibility(View.GONE);
    }
}
