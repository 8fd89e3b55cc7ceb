/*
 * Renders a subscription message card: a background image loaded from a URL and a title taken from
 * the first link info. The card sits inside the base card, with the base header hidden and the
 * card padding set to zero. The constructor inflates the layout, and initViews swaps it into the
 * base container and looks up the child views. initView fills the data from messageBean and binds
 * the listeners, so it depends on initViews having run first. A click on the link row or the
 * background puts messageBean in the view tag and forwards it to clickCallBack.click. Long clicks
 * go to the base longClickListener, and the operation logo opens the delete popup.
 */
package com.huawei.wallet.customview.messageview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.messageview.bean.MessageCommonInfo;
import com.huawei.wallet.customview.util.ScreenUtil;
import com.huawei.wallet.customview.util.UiUtil;

import java.util.List;

public class FinancialNewsSubscribeMessageView extends MessageBaseView {
    public static final String TAG = "FinancialNewsSubscribeMessageView";

    public ImageView bgImageView;
    public LinearLayout linkLayout;
    public TextView titleView;
    public ImageView operationLogo;

    public FinancialNewsSubscribeMessageView(Context context) {
        this(context, null);
    }

    public FinancialNewsSubscribeMessageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FinancialNewsSubscribeMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(LayoutInflater.from(context).inflate(R.layout.financial_news_subscribe_view, null));
    }

    @Override
    public void initView() {
        super.initView();
        // Reads messageBean, its content bean and its background without null checks, so all of
        // them must be set before initView runs.
        String imgUrl = messageBean.getMsgContentBean().getMsgBackground().getImage();
        String tag = "FinancialNewsSubscribeMessageView_initViewData_img_subscribe_bg";
        WalletImageRequest walletImageRequest = new WalletImageRequest(false,tag,context,bgImageView).setUrl(imgUrl);
        WalletImageLoader.loadImage(walletImageRequest);
        // Set style information
        List<MessageCommonInfo> linkInfoList = messageBean.getMsgContentBean().getLinkInfoList();
        // Only the first link info supplies the title. If there are no links, the title keeps
        // whatever the layout gave it.
        if (linkInfoList != null && !linkInfoList.isEmpty()) {
            MessageCommonInfo subscribeMessage = linkInfoList.get(0);
            titleView.setText(subscribeMessage.getValue());
        }
        LogC.debug(TAG, "infoTitle = " + messageBean.getMsgContentBean().getInfoTitle() + ", infoSummary = " +
                messageBean.getMsgContentBean().getInfoSummary() + ", , infoPicture = " +
                messageBean.getMsgContentBean().getInfoPicture());
        // Each set call replaces the earlier listener, so calling initView again does not stack
        // handlers.
        bindClickListeners();
    }

    public final void initViews(View mView) {
        bgImageView = mView.findViewById(R.id.img_subscribe_bg);
        linkLayout = mView.findViewById(R.id.ll_subscribe_link_layout);
        titleView = mView.findViewById(R.id.tv_subscribe_title);
        // With the header hidden and the padding zeroed, the background image can reach the card
        // edges.
        headerLayout.setVisibility(View.GONE);
        cardView.setContentPadding(0, 0, 0, 0);
        // Clears whatever the base view put in the container, so this layout is the only content.
        containerLayout.removeAllViews();
        containerLayout.addView(mView);
        operationLogo = mView.findViewById(R.id.subscribe_message_operation_logo);
        operationLogo.setContentDescription(context.getResources().getString(R.string.wc_message_list_delete_global));
        operationLogo.setOnClickListener(view -> onOperationLogoClick(view));
        // On screen type 1 or on large screens, the image spans the screen width minus 16dp on
        // each side, with a height of 13/36 of that width. Example: on a 1080px screen where 16dp
        // is 48px, the width is 1080 - 96 = 984 and the height is 984*13/36 = 355 after integer
        // division.
        if (UiUtil.getScreenType(context, null) == 1 || UiUtil.isLargeScreen(context)) {
            LinearLayout.LayoutParams linearParam = (LinearLayout.LayoutParams) bgImageView.getLayoutParams();
            int windowSize = ScreenUtil.getScreenWidth(context) - UiUtil.dipToPx(context, 16.0f) * 2;
            linearParam.width = windowSize;
            linearParam.height = windowSize * 13 / 36;
            bgImageView.setLayoutParams(linearParam);

        }
    }

    @HAInstrumented
    public final void onOperationLogoClick(View view) {
        // The true flag marks the anchor as the operation logo.
        showDeletePopup(operationLogo, true);
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onLinkClick(View view) {
        if (clickCallBack != null) {
            // The bean travels in the view tag so the callback can tell which message was clicked.
            view.setTag(messageBean);
            clickCallBack.click(view);
        }
        // Instrumentation runs whether or not a callback is set.
        ViewClickInstrumentation.clickOnView(view);
    }

    @HAInstrumented
    public final void onBackgroundClick(View view) {
        // Behaves the same as onLinkClick. Both report through click, never through
        // onOperationClick.
        if (clickCallBack != null) {
            view.setTag(messageBean);
            clickCallBack.click(view);
        }
        ViewClickInstrumentation.clickOnView(view);
    }

    public final void bindClickListeners() {
        linkLayout.setOnClickListener(view -> onLinkClick(view));
        linkLayout.setOnLongClickListener(longClickListener);
        bgImageView.setOnClickListener(view -> onBackgroundClick(view));
        bgImageView.setOnLongClickListener(longClickListener);
    }
}
