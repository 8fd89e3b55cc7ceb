/*
 * Card tile built on CardView that shows a card face image, a bank icon and a bank name. The
 * constructor inflates card_package_blue_code_view through inflateCardLayout and looks up its
 * views. setValue stores the bean and the screen status. When the bean's original data is a
 * UniCardInfo, it passes that object's name, logo URL and picture URL to setData, which loads both
 * images with defaultDrawable as placeholder. clearImages empties both image views so the tile can
 * be reused.
 */
package com.huawei.wallet.customview.cardpackage.reversion.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.huawei.uikit.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.R;
import com.huawei.wallet.customview.cardpackage.CardViewBean;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.model.unicard.UniCardInfo;

public class PrivaTraCardsView extends CardView
{
    public static final String TAG = ("CARD_PACKAGE_"
            + PrivaTraCardsView.class.getSimpleName());

    public ImageView bankIcon;

    public ImageView cardFace;

    // 银行名称
    public HwTextView bankName;

    public LinearLayout bottomView;

    // 卡大小等图片信息的整体布局
    public RelativeLayout cardLayout;

    /**
     * cardViewBeanEx
     */
    public CardViewBeanEx cardViewBeanEx;


    /**
     * PrivaTraCardsView
     *
     * @param context Context
     */
    public PrivaTraCardsView(Context context)
    {
        this(context, null);
    }

    /**
     * PrivaTraCardsView
     *
     * @param context Context
     * @param attrs AttributeSet
     */
    public PrivaTraCardsView(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * PrivaTraCardsView
     *
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    public PrivaTraCardsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateCardLayout(R.layout.card_package_blue_code_view);
        // This class declares its own cardLayout, which hides CardView's. Both are looked up by
        // rl_card_layout: here through this view's hierarchy, and in inflateCardLayout through the
        // inflated root.
        cardLayout = findViewById(R.id.rl_card_layout);
        bankIcon = findViewById(R.id.privatra_bank_icon);
        cardFace = findViewById(R.id.privatra_card_face);
        bankName = findViewById(R.id.privatra_bank_name);
        bottomView = findViewById(R.id.privatraBottomView);
    }


    /**
     * Clears both loaded images through WalletImageLoader, for instance before rebinding a reused
     * tile.
     */
    public void clearImages()
    {
        WalletImageLoader.clearImageView(cardFace);
        WalletImageLoader.clearImageView(bankIcon);
    }

    /**
     * setData
     *
     * @param bankNameStr String
     * @param bankIconUrl String
     * @param uPictureUrl String
     */
    public void setData(String bankNameStr, String bankIconUrl, String uPictureUrl)
    {
        // Both images are center-cropped. They use the inherited defaultDrawable as placeholder
        // and error image, which is null unless setDefaultImage was called earlier.
        RequestOptions requestOptions = new RequestOptions().centerCrop()
                .placeholder(defaultDrawable)
                .error(defaultDrawable);

        WalletImageLoader.loadImage(
                new WalletImageRequest(false, "PrivaTraCardsView_setData_privatra_card_face",
                        context, cardFace).setUrl(uPictureUrl)
                        .setRequestOptions(requestOptions));

        WalletImageLoader.loadImage(
                new WalletImageRequest(false, "PrivaTraCardsView_setData_privatra_bank_icon",
                        context, bankIcon).setUrl(bankIconUrl)
                        .setRequestOptions(requestOptions));
        bankName.setText(bankNameStr);
    }

    /**
     * setOnCardsClickListener
     *
     * @param onClickListener onClickListener
     */
    public void setOnCardsClickListener(View.OnClickListener onClickListener)
    {
        if (onClickListener != null)
        {
            // The tag is this class's cardViewBeanEx, as stored by the latest setValue.
            cardLayout.setTag(cardViewBeanEx);
            cardLayout.setOnClickListener(onClickListener);
        }
    }

    /**
     * setValue
     *
     * @param cardViewBeanEx CardViewBeanEx
     * @param screenStatus int
     */
    public void setValue(CardViewBeanEx cardViewBeanEx, int screenStatus)
    {
        // Writes this class's cardViewBeanEx, which hides CardView's field of the same name. The
        // field is stored even when the bean is null.
        this.cardViewBeanEx = cardViewBeanEx;
        if (cardViewBeanEx == null || cardViewBeanEx.getViewBean() == null)
        {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBean is null", false);
            return;
        }
        // The screen status is only recorded; no layout pass runs here.
        setScreenStatus(screenStatus);
        CardViewBean cardViewBean = cardViewBeanEx.getViewBean();
        if (cardViewBean == null)
        {
            return;
        }

        if (cardViewBean.getOrgData() == null)
        {
            return;
        }
        // The whole view is tagged with the inner CardViewBean, while cardLayout's click tag holds
        // the CardViewBeanEx.
        setTag(cardViewBean);
        // 原生卡片
        if (cardViewBean.getOrgData() instanceof UniCardInfo)
        {
            // Only UniCardInfo data is shown. For any other data nothing is loaded, and earlier
            // images and text stay.
            UniCardInfo uniCardInfo = (UniCardInfo) cardViewBean.getOrgData();
            setData(uniCardInfo.getName(), uniCardInfo.getLogoPicUrl(), uniCardInfo.getPictureUrl());
        }
    }
}
