/*
 * Custom LinearLayout for the upgrade guide page. It inflates its layout into itself, builds a
 * title in which the bank word and the change-card word are highlighted, and loads an introduction
 * picture from a cloud resource URL. Both steps run from the constructor after the context field
 * is set, because the image request needs that field.
 */
package com.huawei.wallet.business.paychange.function.convergence.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.wallet.business.paychange.R;
import com.huawei.wallet.business.paychange.base.util.LogPayChange;
import com.huawei.wallet.business.paychange.cloudres.PayChangeCloudRes;
import com.huawei.wallet.customview.competence.image.WalletImageLoader;
import com.huawei.wallet.customview.competence.image.WalletImageRequest;
import com.huawei.wallet.customview.util.UiUtil;

public class GuideView extends LinearLayout {
    public static final String TAG = GuideView.class.getSimpleName();
    /**
     * Set in the constructor for the image request; it is the same object that getContext()
     * returns.
     */
    public Context context;

    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.activity_convergence_guide, this);
        initTitle();
        loadIntroduceImage();
    }

    public final void initTitle() {
        TextView guideToConvergenceTitle = (TextView) findViewById(R.id.guide_to_convergence_page_title);
        String bankWord = getResources().getString(R.string.paychange_bank_title);
        String cardWord = getResources().getString(R.string.paychange_bill_item_desc_change_card);
        // The two words are formatted into the template string so that buildHighlightText can find
        // them in the final text.
        String totalString = getResources().getString(R.string.paychange_convergence_upgrade_txt, bankWord, cardWord);
        guideToConvergenceTitle.setText(buildHighlightText(totalString, bankWord, cardWord));
    }

    public final void loadIntroduceImage() {
        ImageView imageView = (ImageView) findViewById(R.id.convergence_introduce_image);
        LogPayChange.logWarn(TAG, "load introduce image", false);
        // The first argument is the request tag; the picture URL comes from
        // PayChangeCloudRes.convergenceIntroduceNew.
        WalletImageLoader.loadImage(new WalletImageRequest(
                "GuideView_init_introduce_picture", context, imageView)
                .setUrl(PayChangeCloudRes.convergenceIntroduceNew));
    }

    /**
     * Applies the theme colour, an 18 dp absolute size and bold to the first occurrence of each
     * word. A word that is not found falls back to index 0, so the styling then covers the first
     * word-length characters of the text. For example, a 4-character word found at index 8 gets
     * the range 8 to 12, while a missing one gets 0 to 4. Each range gets its own span objects,
     * because attaching one span instance again would move it rather than copy it.
     */
    public final SpannableString buildHighlightText(String total, String bankWord, String cardWord) {
        int indexBank = total.contains(bankWord) ? total.indexOf(bankWord) : 0;
        int indexCard = total.contains(cardWord) ? total.indexOf(cardWord) : 0;
        SpannableString spannableString = new SpannableString(total);

        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)),
                indexBank, indexBank + bankWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new AbsoluteSizeSpan(UiUtil.dpToPx(getContext(), 18f)),
                indexBank, indexBank + bankWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                indexBank, indexBank + bankWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.wallet_revision_theme_color)),
                indexCard, indexCard + cardWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(UiUtil.dpToPx(getContext(), 18f)),
                indexCard, indexCard + cardWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                indexCard, indexCard + cardWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
}
