/*
 * Card-shaped LinearLayout that inflates its layout into itself. It shows an avatar, a name and an
 * optional shadow over a rounded-corner background. The constructor decodes the background once
 * from a resource, rounds it and keeps the drawable, so that recycleBackgroud can later free that
 * bitmap. setName also sets an accessibility description: a localized prompt read once in the
 * constructor, followed by the name.
 */
package com.huawei.wallet.ui.carddisplay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.huawei.base.R;
import com.huawei.pay.util.Util;
import com.huawei.wallet.util.TalkBackUtils;
import com.huawei.wallet.utils.bitmap.BpDecodeUtil;

public class CardAlipayView extends LinearLayout {
    private String alipayPromptText;
    private BitmapDrawable backgroundDrawable;
    private ImageView avatarView;
    private TextView nameView;
    private View shadowView;

    public CardAlipayView(Context context) {
        super(context);
        View root = inflate(context, R.layout.view_card_alipay, this);
        this.avatarView = (ImageView) root.findViewById(R.id.alipay_avatar);
        this.nameView = (TextView) root.findViewById(R.id.alipay_name);
        this.shadowView = root.findViewById(R.id.alipay_shadow);
        this.backgroundDrawable = new BitmapDrawable(Util.getRoundedCornerBitmap(BpDecodeUtil.getBitmapFromResource(context.getResources(), R.drawable.bg_img_card_alipay), context.getResources().getDimensionPixelSize(R.dimen.card_round_corner_radius)));
        root.setBackground(this.backgroundDrawable);
        this.alipayPromptText = context.getString(R.string.swipe_card_use_alipay);
    }

    public void setAvatar(Bitmap avatar) {
        // Circular and anti-aliased, so any avatar bitmap is drawn as a circle with smooth edges.
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), avatar);
        drawable.setCircular(true);
        drawable.getPaint().setAntiAlias(true);
        this.avatarView.setImageDrawable(drawable);
    }

    public void setName(String name) {
        this.nameView.setText(name);
        TalkBackUtils.setAsteriskContentDescription(this.nameView, this.alipayPromptText + name, getContext());
    }

    public void setShowShadow(boolean isShow) {
        if (isShow) {
            this.shadowView.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE, so the hidden shadow takes no layout space.
            this.shadowView.setVisibility(View.GONE);
        }
    }

    public void recycleBackgroud() {
        // Frees the bitmap only if it exists and is not already recycled, then drops the
        // reference; a second call finds the field null and does nothing.
        if (this.backgroundDrawable != null && this.backgroundDrawable.getBitmap() != null && !this.backgroundDrawable.getBitmap().isRecycled()) {
            this.backgroundDrawable.getBitmap().recycle();
            this.backgroundDrawable = null;
        }
    }
}
