/*
 * Builds a selectable card: a ConstraintLayout that inflates a body FrameLayout and a corner mark
 * image, draws a rounded GradientDrawable behind itself, and restyles that border and the mark
 * whenever its selection changes. Construction runs in a fixed order: it reads the styled
 * attributes, inflates the layout, sizes the mark from the corner radius, builds the background,
 * and then applies the initial selection. Children added later are redirected into the body by
 * addView.
 */
package com.huawei.wallet.customview.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.huawei.wallet.customview.R;

import java.util.Locale;

/**
 * colorful selectable card view
 */
@RequiresApi(api = 26)
public class ColorfulSelectableCardView extends androidx.constraintlayout.widget.ConstraintLayout {
    /**
     * Width ratio
     */
    public static final float WIDTH_RATIO = 2.25f;

    /**
     * Height ratio
     */
    public static final float HEIGHT_RATIO = 1.5f;

    /**
     * ColorfulSelectableCardView style name prefix
     */
    public static final String STYLE_NAME_PREFIX = "Widget_Colorful_Selectable_Card_View_";

    /**
     * ColorfulSelectableCardView primary color prefix
     */
    public static final String PRIMARY_COLOR_PREFIX = "colorful_selectable_card_view_primary_color_";

    /**
     * Layout to contain other child
     */
    public FrameLayout bodyLayout;

    /**
     * Choice corner mark image view layout
     */
    public ImageView cornerMark;

    /**
     * Background
     */
    public GradientDrawable background;

    /**
     * Card view corner radius
     */
    public int cornerRadius;

    /**
     * Card view border width
     */
    public int borderWidth;

    /**
     * Card view selection status
     */
    public boolean chosen;

    /**
     * Primary color of card view
     */
    public int primaryColorId;

    /**
     * Style of card view
     */
    public int styleId;

    /**
     * Constructor
     *
     * @param context current context
     */
    public ColorfulSelectableCardView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Constructor
     *
     * @param context current context
     * @param attrs attrs
     */
    public ColorfulSelectableCardView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructor
     *
     * @param context current context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public ColorfulSelectableCardView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        // Attributes must be read first because cornerRadius sizes the corner mark below, and
        // chosen, primaryColorId, styleId and borderWidth feed the background and the final
        // setSelected call.
        readAttributes(context, attrs, defStyleAttr);
        // Inflating with this as root and attachToRoot true passes the layout's own views through
        // addView, where their ids keep them as direct children.
        LayoutInflater.from(context).inflate(R.layout.layou_colorful_selectable_card_view, this, true);
        bodyLayout = findViewById(R.id.fl_body_colorful_selectable_card_view);
        cornerMark = findViewById(R.id.iv_corner_mark_colorful_selectable_card_view);
        // The cast relies on the corner mark being a direct child of this ConstraintLayout. A 16
        // px radius gives 16 × 2.25 = 36 px by 16 × 1.5 = 24 px, and the int cast truncates
        // fractions, so 10 px gives 22 × 15.
        ConstraintLayout.LayoutParams layoutParams = (LayoutParams) cornerMark.getLayoutParams();
        layoutParams.width = (int) (cornerRadius * WIDTH_RATIO);
        layoutParams.height = (int) (cornerRadius * HEIGHT_RATIO);
        cornerMark.setLayoutParams(layoutParams);
        background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        // The fill is the floating background color, and the stroke starts in the unselected
        // wallet_card_bg color until setSelected recolors it.
        background.setColor(context.getColor(R.color.emui_color_bg_floating));
        background.setStroke(borderWidth, context.getColor(R.color.wallet_card_bg));
        background.setCornerRadius(cornerRadius);
        setBackground(background);
        // Called last because setSelected uses background and cornerMark, which are null until the
        // lines above assign them.
        setSelected(chosen);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Only the two views from the card's own layout, matched by id, become direct children.
        // Every other child goes into bodyLayout with the same index and params, so content
        // declared inside the card ends up in the body.
        if (child.getId() == R.id.iv_corner_mark_colorful_selectable_card_view
                || child.getId() == R.id.fl_body_colorful_selectable_card_view) {
            super.addView(child, index, params);
        } else {
            bodyLayout.addView(child, index, params);
        }
    }

    /**
     * Read the styled attributes of the card view
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr defStyleAttr
     */
    public final void readAttributes(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ColorfulSelectableCardView, defStyleAttr, 0);
        int defaultRadius =
                context.getResources().getDimensionPixelOffset(R.dimen.colorful_selectable_card_view_radius);
        cornerRadius =
                typedArray.getDimensionPixelOffset(R.styleable.ColorfulSelectableCardView_cornerRadius, defaultRadius);

        String styleName;
        String styleIndex = typedArray.getString(R.styleable.ColorfulSelectableCardView_style);
        // A missing style attribute becomes an empty string, so the switch never sees null. "1"
        // gives Blue, "2" gives Pink, and anything else, including no value, falls back to Red.
        switch (styleIndex == null ? "" : styleIndex) {
            case "1":
                styleName = "Blue";
                break;
            case "2":
                styleName = "Pink";
                break;
            default:
                styleName = "Red";
        }
        // Resources are found by built names, so Blue gives the color
        // colorful_selectable_card_view_primary_color_blue and the style
        // Widget_Colorful_Selectable_Card_View_Blue. Locale.ROOT keeps the lowercasing independent
        // of the device locale, and getIdentifier returns 0 when no resource has that name.
        primaryColorId = context.getResources().getIdentifier(PRIMARY_COLOR_PREFIX + styleName.toLowerCase(Locale.ROOT),
                "color", context.getPackageName());
        styleId = context.getResources().getIdentifier(STYLE_NAME_PREFIX + styleName, "style", context.getPackageName());
        chosen = typedArray.getBoolean(R.styleable.ColorfulSelectableCardView_selected, false);

        borderWidth =
                context.getResources().getDimensionPixelOffset(R.dimen.colorful_selectable_card_view_border_width);
        typedArray.recycle();
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        VectorDrawableCompat vectorDrawableCompat;
        // Both branches set the same vector drawable but inflate it against a different theme, so
        // its theme attributes resolve to styleId when selected and to the gray style otherwise.
        // The border takes the primary color when selected and wallet_card_bg otherwise.
        if (selected) {
            background.setStroke(borderWidth, getContext().getColor(primaryColorId));
            Context context = new ContextThemeWrapper(getContext(), styleId);
            vectorDrawableCompat = VectorDrawableCompat.create(getResources(),
                    R.drawable.ic_chosen_colorful_selectable_card_view, context.getTheme());
            cornerMark.setImageDrawable(vectorDrawableCompat);
        } else {
            background.setStroke(borderWidth, getContext().getColor(R.color.wallet_card_bg));
            Context context = new ContextThemeWrapper(getContext(), R.style.Widget_Colorful_Selectable_Card_View_Gray);
            vectorDrawableCompat = VectorDrawableCompat.create(getResources(),
                    R.drawable.ic_chosen_colorful_selectable_card_view, context.getTheme());
            cornerMark.setImageDrawable(vectorDrawableCompat);
        }
        setBackground(background);
    }
}
