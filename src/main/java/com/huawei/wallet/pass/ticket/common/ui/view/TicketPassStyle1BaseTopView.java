/*
 * Builds the header region of the default ticket detail page: a logo and title, an expand area
 * beside a main picture, two key/value rows and two ticket-collection key/value pairs. The
 * constructor inflates the layout and binds every field in initView. Callers then fill each slot
 * through a small setter, and most setters pass the text to TicketPassCommonUtil.showTextViewInfo.
 * setMainImgPic loads a local image file and calls adjustPicHeight. That method waits for the next
 * layout pass and raises the expand container to at least the picture's height.
 */
package com.huawei.wallet.pass.ticket.common.ui.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.secure.android.common.util.FileUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.ticket.movie.util.TicketPassCommonUtil;

import java.io.File;
import java.io.IOException;

/**
 * 默认模板头部信息区域
 *
 */
public class TicketPassStyle1BaseTopView extends LinearLayout {

    /**
     * 主图圆角大小
     */
    public static final int CORNER_SIZE = 5;
    /**
     * 主图高度
     */
    public static final int PIC_HEIGHT = 103;
    /**
     * Used as the LogC tag for every message from this view.
     */
    public static final String logTag = "TicketPassStyle1BaseTopView";
    /**
     * logo图像view
     */
    public ImageView logoView;
    /**
     * logo标题字段
     */
    public TextView titleView;
    /**
     * 扩展区域栏2上方字段
     */
    public TextView expandKey2View;
    /**
     * 扩展区域栏1上方字段
     */
    public TextView expandValue1View;
    /**
     * 扩展区域栏2下方字段
     */
    public TextView expandValue2View;
    /**
     * 扩展区域栏3上方字段
     */
    public TextView expandKey3View;
    /**
     * 扩展区域栏3下方字段
     */
    public TextView expandValue3View;
    /**
     * 扩展区域容器
     */
    public LinearLayout expandInfoContainer;
    /**
     * 扩展区域主要显示的图片
     */
    public CardImage mainPicView;
    /**
     * 底部第一列第一个字段
     */
    public TextView bottomInfoValue1View;
    /**
     * 底部第一列第二个字段
     */
    public TextView bottomInfoKey1View;
    /**
     * 底部第二列第一个字段
     */
    public TextView bottomInfoKey2View;
    /**
     * 底部第二列第二个字段
     */
    public TextView bottomInfoValue2View;

    /**
     * 底部领取信息 *1
     */
    public TextView getTicketKey1View;

    /**
     * 底部领取信息 *1
     */
    public TextView getTicketValue1View;

    /**
     * 底部领取信息 *2
     */
    public TextView getTicketKey2View;

    /**
     * 底部领取信息 *2
     */
    public TextView getTicketValue2View;

    /**
     * 视图上下文
     */
    public Context context;

    /**
     * 构造函数
     *
     * @param context 上下文
     */
    public TicketPassStyle1BaseTopView(Context context) {
        this(context, null);
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param attributeset 参数集合
     */
    public TicketPassStyle1BaseTopView(Context context, @Nullable AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param attributeset 参数集合
     */
    public TicketPassStyle1BaseTopView(Context context, @Nullable AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        this.context = context;

        LayoutInflater layoutinflater = LayoutInflater.from(context);
        // The layout is inflated without a parent and added as the only child, after initView has
        // bound every field.
        View view = layoutinflater.inflate(R.layout.ticket_pass_detail_top_region_style1, null);
        initView(view);
        addView(view);
    }

    /**
     * 初始化view
     *
     * @param view 卡面展示区域
     */
    public final void initView(View view) {
        LogC.info(logTag, "initView movie : start");
        logoView = view.findViewById(R.id.tv_pass_ticket_style1_top_logo);
        titleView = view.findViewById(R.id.tv_pass_ticket_style1_top_title);
        expandInfoContainer = view.findViewById(R.id.ll_expand_info_style1_view);
        mainPicView = view.findViewById(R.id.iv_detail_style1_main_pic);
        // PIC_HEIGHT is also the minimum height used by adjustPicHeight, so the picture setup and
        // the container sizing share one value.
        mainPicView.setCornerSize(CORNER_SIZE);
        mainPicView.setScaleByVertical(PIC_HEIGHT);
        expandValue1View = view.findViewById(R.id.tv_expand_style1_value_1);

        expandKey2View = view.findViewById(R.id.tv_expand_style1_key_2);
        expandValue2View = view.findViewById(R.id.tv_expand_style1_value_2);

        expandKey3View = view.findViewById(R.id.tv_expand_style1_key_3);
        expandValue3View = view.findViewById(R.id.tv_expand_style1_value_3);

        bottomInfoKey1View = view.findViewById(R.id.tv_detail_style1_top_bottom_info_key1);
        bottomInfoValue1View = view.findViewById(R.id.tv_detail_style1_top_bottom_info_value1);
        bottomInfoKey2View = view.findViewById(R.id.tv_detail_style1_top_bottom_info_key2);
        bottomInfoValue2View = view.findViewById(R.id.tv_detail_style1_top_bottom_info_value2);

        getTicketKey1View = view.findViewById(R.id.tv_detail_getticket_style1_info_key1);
        getTicketValue1View = view.findViewById(R.id.tv_detail_getticket_style1_info_value1);
        getTicketKey2View = view.findViewById(R.id.tv_detail_getticket_style1_info_key2);
        getTicketValue2View = view.findViewById(R.id.tv_detail_getticket_style1_info_value2);
    }

    /**
     * 设置logo
     *
     * @param logo      logo url
     * @param localLogo 本地资源logo
     */
    public void showLogoInfo(String logo, int localLogo) {
        // Returns without loading if the context is an Activity that has already been destroyed.
        if (context instanceof Activity) {
            if (((Activity) context).isDestroyed()) {
                return;
            }
        }
        // The logo source is chosen in this order: a non-empty URL, with the default event-ticket
        // logo as placeholder; then a non-zero local resource id; otherwise the default logo
        // itself.
        if (!TextUtils.isEmpty(logo)) {
            LogC.debug(logTag, "showLogoInfo style1 from Url");
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_logo_event_ticket);
            WalletImageLoader.load(
                    new WalletImageRequest("TicketPassStyle1BaseTopView_showLogoInfo_tv_pass_ticket_style1_top_logo", this.context, logoView)
                            .setUrl(logo)
                            .setOptions(options)
            );
        } else if (localLogo != 0) {
            LogC.debug(logTag, "showLogoInfo style1 from Local");
            WalletImageLoader.load(
                    new WalletImageRequest("TicketPassStyle1BaseTopView_showLogoInfo_tv_pass_ticket_style1_top_logo", this.context, logoView)
                            .setResourceId(localLogo)
            );
        } else {
            WalletImageLoader.load(
                    new WalletImageRequest("TicketPassStyle1BaseTopView_showLogoInfo_tv_pass_ticket_style1_top_logo", this.context, logoView)
                            .setResourceId(R.drawable.ic_logo_event_ticket)
            );
        }
    }

    /**
     * 显示头部标题
     *
     * @param title 标题
     */
    public void setTvTopTitleInfoAndShow(String title) {
        // This and the other text setters below each target one field and pass the value to
        // TicketPassCommonUtil.showTextViewInfo. Nothing is validated here.
        TicketPassCommonUtil.showTextViewInfo(titleView, title);
    }

    /**
     * 扩展区域栏2下方字段
     *
     * @param value2 扩展区域栏2 下方字段
     */
    public void setExpendValue2InfoAndShow(String value2) {
        TicketPassCommonUtil.showTextViewInfo(expandValue2View, value2);
    }

    /**
     * 扩展区域栏3上方字段
     *
     * @param key3 扩展区域栏3上方字段
     */
    public void setExpendKey3InfoAndShow(String key3) {
        TicketPassCommonUtil.showTextViewInfo(expandKey3View, key3);
    }

    /**
     * 扩展区域栏1上方字段
     *
     * @param value1 扩展区域栏1上方字段
     */
    public void setExpendValue1InfoAndShow(String value1) {
        TicketPassCommonUtil.showTextViewInfo(expandValue1View, value1);
    }

    /**
     * 扩展区域栏3下方字段
     *
     * @param value3 扩展区域栏3下方字段
     */
    public void setExpendValue3InfoAndShow(String value3) {
        TicketPassCommonUtil.showTextViewInfo(expandValue3View, value3);
    }

    /**
     * 扩展区域栏2上方字段
     *
     * @param key2 扩展区域栏2上方字段
     */
    public void setExpendKey2InfoAndShow(String key2) {
        TicketPassCommonUtil.showTextViewInfo(expandKey2View, key2);
    }

    /**
     * 展示主图片
     *
     * @param enlargedFilePathString 主图路径
     */
    public void setMainImgPic(String enlargedFilePathString) {
        LogC.info(logTag, "setMainImgPic style1 start ");
        try {
            // An invalid path returns early. If the check throws IOException, the exception is
            // only logged and execution continues to the existence check below.
            if (!FileUtil.filePathIsValid(enlargedFilePathString)) {
                LogC.error(logTag, "setMainImgPic style1 mainImgPath is Empty ");
                return;
            }
        } catch (IOException e) {
            LogC.warn(logTag, "setMainImgPic, filePathIsValid has Exception ", false);
        }
        File bgPicFile = new File(enlargedFilePathString);
        // A missing file leaves the picture and the container height untouched.
        if (!bgPicFile.exists()) {
            LogC.error(logTag, "setMainImgPic style1 bgPicFile not exists ");
            return;
        }
        // Glide decodes the file asynchronously. adjustPicHeight is then called, and it acts on
        // the next layout pass rather than right away.
        Glide.with(this.context)
                .load(bgPicFile)
                .into(mainPicView);
        adjustPicHeight();
    }

    /**
     * 布局完成后，让信息栏的高度至少为图片的高度
     */
    public final void adjustPicHeight() {
        LogC.info(logTag, "setTextInfoAndImgHeiht");
        // PIC_HEIGHT is in dp and is converted to pixels for comparison with the measured height.
        final int picHeight = UiUtil.dp2px(context, PIC_HEIGHT);
        // Each call registers a new one-shot listener that runs after the next global layout, when
        // the container has a measured height.
        expandInfoContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int measuredHeight = expandInfoContainer.getMeasuredHeight();
                        LogC.info(logTag, "setTextInfoAndImgHeiht picHeight: " + picHeight);
                        LogC.info(logTag, "setTextInfoAndImgHeiht measuredHeight: " + measuredHeight);
                        ViewGroup.LayoutParams layoutParams = expandInfoContainer.getLayoutParams();
                        // The height is only raised, never lowered. For example, a container
                        // measuring 250 px against a 309 px picture becomes 309 px, while one
                        // measuring 400 px keeps its own layout height.
                        if (measuredHeight < picHeight) {
                            layoutParams.height = picHeight;
                        }
                        expandInfoContainer.setLayoutParams(layoutParams);
                        // Removing the listener right after the first callback keeps the
                        // adjustment from running again on every later layout pass.
                        expandInfoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );
    }

    /**
     * 上下信息区域的第一个信息字段的key描述
     *
     * @param key1 上下信息区域的第一个信息字段下方描述
     */
    public void setTopBottomInfoKey1InfoAndShow(String key1) {
        TicketPassCommonUtil.showTextViewInfo(bottomInfoKey1View, key1);
    }

    /**
     * 上下信息区域的第一个信息字段
     *
     * @param value1 上下信息区域的第一个信息字段
     */
    public void setTopBottomInfoValue1AndShow(String value1) {
        TicketPassCommonUtil.showTextViewInfo(bottomInfoValue1View, value1);
    }

    /**
     * 上下信息区域的第二个key字段
     *
     * @param key2 上下信息区域的第2字段
     */
    public void setTopBottomInfoKey2InfoAndShow(String key2) {
        TicketPassCommonUtil.showTextViewInfo(bottomInfoKey2View, key2);
    }

    /**
     * 上下信息区域的第二个value字段
     *
     * @param value2 上下信息区域的第二方字段
     */
    public void setTopBottomInfoValue2InfoAndShow(String value2) {
        TicketPassCommonUtil.showTextViewInfo(bottomInfoValue2View, value2);
    }

    /**
     * The ticket-collection setters come in pairs per slot: an Info setter for the text and a
     * Visible setter that takes a View visibility constant directly.
     */
    public void setGetTicketKey1Info(String key1) {
        TicketPassCommonUtil.showTextViewInfo(getTicketKey1View, key1);
    }

    /**
     * Sets visibility without touching the text, so a caller can hide the slot while its text
     * stays in place.
     */
    public void setGetTicketKey1Visible(int visibility) {
        getTicketKey1View.setVisibility(visibility);
    }

    public void setGetTicketKey2Info(String key2) {
        TicketPassCommonUtil.showTextViewInfo(getTicketKey2View, key2);
    }

    public void setGetTicketKey2Visible(int visibility) {
        getTicketKey2View.setVisibility(visibility);
    }

    public void setGetTicketValue1Info(String value1) {
        TicketPassCommonUtil.showTextViewInfo(getTicketValue1View, value1);
    }

    public void setGetTicketValue1Visible(int visibility) {
        getTicketValue1View.setVisibility(visibility);
    }

    public void setGetTicketValue2Info(String value2) {
        TicketPassCommonUtil.showTextViewInfo(getTicketValue2View, value2);
    }

    public void setGetTicketValue2Visible(int visibility) {
        getTicketValue2View.setVisibility(visibility);
    }
}
