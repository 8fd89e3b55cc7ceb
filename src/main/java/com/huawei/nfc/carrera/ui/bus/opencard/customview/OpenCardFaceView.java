/*
 * Card face at the top of the card-opening panel: a card image with a name and subtitle block
 * whose position depends on the screen status. initView inflates the layout, stores the context,
 * places the image and text block, shows the default card picture and turns the image over in
 * right-to-left layouts. The setters then fill in the name, subtitle and image, and set the click
 * handler of the text block.
 */
package com.huawei.nfc.carrera.ui.bus.opencard.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ApplyElderModeUtil;
import com.huawei.wallet.transportationcard.databinding.ViewOpenCardFaceBinding;

/**
 * 开卡面板卡面
 */
public class OpenCardFaceView extends LinearLayout {
    public ViewOpenCardFaceBinding binding;

    public Context context;

    /**
     * OpenCardFaceView
     *
     * @param context 上下文
     */
    public OpenCardFaceView(Context context) {
        this(context, null);
    }

    /**
     * OpenCardFaceView
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public OpenCardFaceView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * OpenCardFaceView
     *
     * @param context      上下文
     * @param attrs        属性
     * @param defStyleAttr 默认style
     */
    public OpenCardFaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_open_card_face, this, false);
        addView(binding.getRoot());
        // The context is stored before setBigScreenCardImageSize runs, because that method reads
        // it to query the screen status.
        this.context = context;
        setBigScreenCardImageSize();
        // The default picture stays until setCardImageContent supplies a non-null bitmap.
        binding.cardFaceImage.setImageResource(R.drawable.bus_card_default);
        UiUtil.setPaddingWithSafeSide(binding.cardIntroLayout, 0, 0, 0, 0);
        if (UiUtil.isRtlLayoutDefault()) {
            // Rotating 180 degrees about the X axis turns the image upside down.
            binding.cardFaceImage.setRotationX(180);
        }

    }

    /**
     * RTL布局时翻转卡面.
     */
    public void flipCardIfRtl() {
        // Applies the same rotation as initView. setRotationX sets an absolute angle, so repeated
        // calls do not add up and leave the image as it was.
        if (UiUtil.isRtlLayoutDefault()) {
            binding.cardFaceImage.setRotationX(180);
        }
    }

    /**
     * 获取卡名
     *
     * @return 卡名
     */
    public String getCardName() {
        return binding.tvCardName.getText().toString();
    }

    /**
     * 折叠屏处理
     */
    public void setBigScreenCardImageSize() {
        LayoutParams layoutParams1 = (LayoutParams) binding.tvCardDetail.getLayoutParams();
        RelativeLayout.LayoutParams detailLayoutParams =
                (RelativeLayout.LayoutParams) binding.cardIntroLayout.getLayoutParams();
        // When UiUtil.getScreenStatus returns 1, the text block moves to the end side of the image
        // and is centred vertically, and the image loses its horizontal centring. Otherwise the
        // image is centred vertically and the text block sits below it with no start margin. Each
        // branch removes the rules the other adds, so calling the method again after the status
        // changes switches layouts fully.
        if (UiUtil.getScreenStatus(context) == 1) {
            ApplyElderModeUtil.removeRelativeLayoutRule(binding.cardFaceImage, RelativeLayout.CENTER_HORIZONTAL);
            ApplyElderModeUtil.removeRelativeLayoutRule(binding.cardIntroLayout, RelativeLayout.BELOW);
            ApplyElderModeUtil.addRelativeLayoutRuleWithAnchor(binding.cardIntroLayout, RelativeLayout.END_OF,
                    R.id.card_face_image);
            ApplyElderModeUtil.addRelativeLayoutRule(binding.cardIntroLayout, RelativeLayout.CENTER_VERTICAL);
            // The subtitle margins depend on the layout: dp12 above and dp4 below when beside the
            // image, dp2 and dp16 when the text sits below the image.
            layoutParams1.topMargin = getResources().getDimensionPixelSize(R.dimen.dp12);
            layoutParams1.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp4);
            detailLayoutParams.setMarginStart(getResources().getDimensionPixelSize(R.dimen.dp32));
        } else {
            ApplyElderModeUtil.addRelativeLayoutRule(binding.cardFaceImage, RelativeLayout.CENTER_VERTICAL);
            ApplyElderModeUtil.addRelativeLayoutRuleWithAnchor(binding.cardIntroLayout, RelativeLayout.BELOW,
                    R.id.card_face_image);
            ApplyElderModeUtil.removeRelativeLayoutRule(binding.cardIntroLayout, RelativeLayout.END_OF);
            ApplyElderModeUtil.removeRelativeLayoutRule(binding.cardIntroLayout, RelativeLayout.CENTER_VERTICAL);
            layoutParams1.topMargin = getResources().getDimensionPixelSize(R.dimen.dp2);
            layoutParams1.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dp16);
            detailLayoutParams.setMarginStart(0);
        }
        // The changed params are set back on the views so they request a new layout.
        binding.tvCardDetail.setLayoutParams(layoutParams1);
        binding.cardIntroLayout.setLayoutParams(detailLayoutParams);
    }

    /**
     * 设置卡面副标题
     *
     * @param detail 副标题
     */
    public void setCardDetail(String detail) {
        binding.tvCardDetail.setText(detail);
    }

    /**
     * 卡面详情点击事件
     *
     * @param clickListener 点击事件监听器
     */
    public void setCardDetailClickListener(OnClickListener clickListener) {
        binding.cardIntroLayout.setOnClickListener(clickListener);
    }

    /**
     * 设置卡面内容
     *
     * @param bitmap 图片
     */
    public void setCardImageContent(Bitmap bitmap) {
        // A null bitmap is ignored and the image shown stays as it is, which at first is the
        // default card drawable.
        if (bitmap == null) {
            return;
        }
        binding.cardFaceImage.setImageBitmap(bitmap);
    }

    /**
     * 设置卡名
     *
     * @param name 卡名字
     */
    public void setCardName(String name) {
        binding.tvCardName.setText(name);
    }
}
