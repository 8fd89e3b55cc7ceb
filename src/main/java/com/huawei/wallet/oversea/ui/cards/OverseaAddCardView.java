/*
 * A tile for adding a new card. The constructor inflates its layout once and keeps references to
 * the child views, and setViewValue then fills the title, description, flag badge and footer icon
 * from a CardViewBeanEx. The adapter creates it for card type 3 and may rebind the same instance
 * to other items.
 */
package com.huawei.wallet.oversea.ui.cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.huawei.uikit.phone.hwimageview.widget.HwImageView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.cardpackage.reversion.entity.CardViewBeanEx;
import com.huawei.wallet.logic.supportbusiness.SupportBusinessManager;
import com.huawei.wallet.walletmain.R;

public class OverseaAddCardView extends LinearLayout {
    public static final String TAG = ("Oversea_CardList_" + OverseaAddCardView.class.getSimpleName());
    public Context context;
    public HwImageView bgImage;
    public HwImageView flagImage;
    public HwImageView footGroupTypeImage;
    public HwTextView titleText;
    public HwTextView descText;
    public RelativeLayout contentLayout;
    public int screenStatus = 0;
    public ViewGroup parentGroup;

    public OverseaAddCardView(Context context2, ViewGroup viewGroup) {
        this(context2, viewGroup, null);
    }

    public OverseaAddCardView(Context context2, ViewGroup viewGroup, @Nullable AttributeSet attributeSet) {
        this(context2, viewGroup, attributeSet, 0);
    }

    public OverseaAddCardView(Context context2, ViewGroup viewGroup, @Nullable AttributeSet attributeSet, int i) {
        super(context2, attributeSet, i);
        this.context = context2;
        this.parentGroup = viewGroup;
        // inflateView must run here, before any setViewValue call, because it is what assigns the
        // child view fields.
        addView(inflateView());
    }

    public final View inflateView() {
        // Inflating with a null root drops the layout parameters declared on the layout's root
        // element; addView then gives the tree this LinearLayout's default parameters.
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.oversea_home_default_add_card_view, null);
        this.contentLayout = (RelativeLayout) inflate.findViewById(R.id.rl_content);
        this.bgImage = (HwImageView) inflate.findViewById(R.id.img_bg);
        this.flagImage = (HwImageView) inflate.findViewById(R.id.img_flag_privatra);
        this.footGroupTypeImage = (HwImageView) inflate.findViewById(R.id.img_foot_group_type);
        this.titleText = (HwTextView) inflate.findViewById(R.id.tv_title);
        this.descText = (HwTextView) inflate.findViewById(R.id.tv_desc);
        return inflate;
    }

    /**
     * A null listener is ignored rather than clearing one already set.
     */
    public void setOnItemClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null) {
            setOnClickListener(onClickListener);
        }
    }

    public void setScreenStatus(int screenStatus) {
        this.screenStatus = screenStatus;
    }

    /**
     * Fields are only written when the bean supplies a value, so on a reused view an empty title
     * or description leaves the previous item's text in place. A null bean is logged and leaves
     * the view unchanged.
     */
    public void setViewValue(CardViewBeanEx cardViewBeanEx) {
        if (cardViewBeanEx == null) {
            LogC.infoWithFlag(TAG, "setViewValue cardViewBeanGroup is null", false);
            return;
        }
        if (!TextUtils.isEmpty(cardViewBeanEx.getTitle())) {
            this.titleText.setText(cardViewBeanEx.getTitle());
        }
        if (!TextUtils.isEmpty(cardViewBeanEx.getDescription())) {
            // The description is made visible here but never hidden, so when the description is
            // empty it keeps whatever visibility it last had.
            this.descText.setVisibility(View.VISIBLE);
            this.descText.setText(cardViewBeanEx.getDescription());
        }
        // For add type 102 with Zapper support, this text replaces any description set above; it
        // does not change visibility.
        if (cardViewBeanEx.getAddType() == 102 && SupportBusinessManager.getInstance(this.context).isZapperSupported()) {
            this.descText.setText(getResources().getString(R.string.hw_card_zapper_desc_global));
        }
        // Unlike the title and description, the flag is set in both branches, so every bind resets
        // it.
        if (cardViewBeanEx.getAddType() == 104) {
            this.flagImage.setVisibility(View.VISIBLE);
            this.flagImage.setImageResource(R.drawable.ic_flag_privatra);
        } else {
            this.flagImage.setVisibility(View.GONE);
        }

        // A zero foot group type leaves the footer icon as it was.
        if (cardViewBeanEx.getFootGroupType() != 0) {
            this.footGroupTypeImage.setImageResource(cardViewBeanEx.getFootGroupTypeIcon());
        }
    }
}
