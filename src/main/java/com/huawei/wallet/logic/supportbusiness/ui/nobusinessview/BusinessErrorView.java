/*
 * A RelativeLayout that, as it is built, inflates an error layout holding an image, a description
 * text and an OK button, and keeps references to those three children. Its setters pass text,
 * click listeners, clickability and button visibility on to those children. Each setter does
 * nothing for a child that findViewById did not find in the inflated layout.
 */
package com.huawei.wallet.logic.supportbusiness.ui.nobusinessview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.wallet.walletmain.R;

public class BusinessErrorView extends RelativeLayout {
    public Context context;
    public TextView descText;
    public View errorImage;
    public Button okButton;

    /**
     * Every constructor ends here. The context must be stored before inflateLayout runs, because
     * inflation reads this.context.
     */
    public BusinessErrorView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.context = paramContext;
        addView(inflateLayout());
    }

    public BusinessErrorView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public BusinessErrorView(Context paramContext) {
        this(paramContext, null);
    }

    public final View inflateLayout() {
        // Inflating with a null root leaves the layout unattached and drops the root's XML layout
        // params. The constructor then adds it through addView with default params.
        View localView = inflate(this.context, R.layout.support_business_error_layout, null);
        this.errorImage = localView.findViewById(R.id.support_business_error_image);
        this.descText = ((TextView) localView.findViewById(R.id.support_business_error_desc));
        this.okButton = ((Button) localView.findViewById(R.id.support_business_ok_button));
        return localView;
    }

    public void setBusinessErrorDesc(String paramString) {
        if (this.descText != null) {
            this.descText.setText(paramString);
        }
    }

    public void setBusinessErrorDesc(CharSequence paramCharSequence) {
        if (this.descText != null) {
            this.descText.setText(paramCharSequence);
        }
    }

    public void setButtonListener(View.OnClickListener paramOnClickListener) {
        if (this.okButton != null) {
            this.okButton.setOnClickListener(paramOnClickListener);
        }
    }

    public void setButtonVisible(int paramInt) {
        if (this.okButton != null) {
            this.okButton.setVisibility(paramInt);
        }
    }

    /**
     * One listener serves both the image and the description, so tapping either one fires it. The
     * OK button is wired separately through setButtonListener.
     */
    public void setListener(View.OnClickListener paramOnClickListener) {
        if (this.errorImage != null) {
            this.errorImage.setOnClickListener(paramOnClickListener);
        }
        if (this.descText != null) {
            this.descText.setOnClickListener(paramOnClickListener);
        }
    }

    /**
     * Pairs with setListener by toggling the same two children. The OK button's clickability is
     * left unchanged.
     */
    public void setViewClickable(boolean paramBoolean) {
        if (this.errorImage != null) {
            this.errorImage.setClickable(paramBoolean);
        }
        if (this.descText != null) {
            this.descText.setClickable(paramBoolean);
        }
    }
}
