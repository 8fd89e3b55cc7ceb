/*
 * Builds a composite input field from an HwEditText and two text views aligned to the parent's
 * right and end edges. One of the two views shows an action text and the other a hint text. The
 * constructor creates the children, then reads XML attributes into them. A one-shot pre-draw
 * listener then gives both right views the edit text's measured height. Whenever the text or hint
 * changes, the visibility rule runs again, so at most one right view shows. Clicks on the action
 * text pass through this class, so a disabled state can block them before they reach the listener.
 */
package com.huawei.wallet.nonpay.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hianalytics.visual.autocollect.instrument.HAInstrumented;
import com.huawei.hianalytics.visual.autocollect.instrument.ViewClickInstrumentation;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;
import com.huawei.wallet.bankcard.R;
import com.huawei.wallet.platform.RomVersionUtil;

public class NonPayVerifyEditext extends RelativeLayout
  implements View.OnClickListener
{
  public HwEditText editText;
  public TextView rightTextHintView;
  public TextView rightTextView;
  public View.OnClickListener rightTextViewClickListener;
  public CharSequence rightText_hint;
  public CharSequence rightText_text;
  public int rightText_textColor;
  public ColorStateList rightText_textColorStateList;
  public boolean rightText_textEnabled = true;

  public NonPayVerifyEditext(Context context)
  {
    this(context, null);
  }

  public NonPayVerifyEditext(Context context, AttributeSet attrs)
  {
    // The default style is editTextStyle, and initViews passes the same attrs and style to the
    // inner HwEditText, so XML edit-text attributes apply to the field itself.
    this(context, attrs, android.R.attr.editTextStyle);
  }

  public NonPayVerifyEditext(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    // Views must exist before initAttributes runs, because it writes hint, size and colors
    // straight into them.
    initViews(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
    // Once the edit text is measured, give both right-side text views its height
    this.editText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
    {
      public boolean onPreDraw()
      {
        RelativeLayout.LayoutParams rightTextParams = (RelativeLayout.LayoutParams)NonPayVerifyEditext.this.rightTextView.getLayoutParams();
        rightTextParams.height = NonPayVerifyEditext.this.editText.getHeight();
        // Removing and re-adding each view applies the changed height, so it lines up vertically
        // with the edit text.
        NonPayVerifyEditext.this.removeView(NonPayVerifyEditext.this.rightTextView);
        NonPayVerifyEditext.this.addView(NonPayVerifyEditext.this.rightTextView, rightTextParams);
        RelativeLayout.LayoutParams hintParams = (RelativeLayout.LayoutParams)NonPayVerifyEditext.this.rightTextHintView.getLayoutParams();
        hintParams.height = NonPayVerifyEditext.this.editText.getHeight();
        NonPayVerifyEditext.this.removeView(NonPayVerifyEditext.this.rightTextHintView);
        NonPayVerifyEditext.this.addView(NonPayVerifyEditext.this.rightTextHintView, hintParams);
        // The listener unregisters itself after the first pass, so the height is copied once.
        // Returning true lets that frame draw.
        NonPayVerifyEditext.this.editText.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
      }
    });
  }

  public final void initAttributes(Context context, AttributeSet attrs)
  {
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NonPayVerifyEditext);
    try
    {
      this.rightText_hint = typedArray.getString(R.styleable.NonPayVerifyEditext_rightTextHint);
      this.rightText_text = typedArray.getString(R.styleable.NonPayVerifyEditext_rightText);
      // A default of -1 marks the attribute as absent. setRightTextColor then uses the edit text's
      // hint color for the hint view.
      this.rightText_textColor = typedArray.getColor(R.styleable.NonPayVerifyEditext_rightTextColor, -1);
      ColorStateList colorStateList = typedArray.getColorStateList(R.styleable.NonPayVerifyEditext_rightTextColor);
      // With no color attribute, the action text falls back to the control-highlight color list.
      // Legacy ROMs use the getColorStateList overload that takes no theme.
      if (colorStateList == null)
      {
        if (!RomVersionUtil.isLegacyVersion())
          colorStateList = getResources().getColorStateList(R.color.attr_color_control_highlight, context.getTheme());
        else
          colorStateList = getResources().getColorStateList(R.color.attr_color_control_highlight);
      }
      String hint = typedArray.getString(R.styleable.NonPayVerifyEditext_hint);
      if (!TextUtils.isEmpty(hint))
        this.editText.setHint(hint);
      // The default of 0 leaves all sizes untouched. Any positive size is applied in pixels to all
      // three views, so they stay consistent.
      float textSize = typedArray.getDimension(R.styleable.NonPayVerifyEditext_rightTextSize, 0.0F);
      if (textSize > 0.0F)
      {
        this.rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.rightTextHintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        this.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      }
      applyEditTextBackground();
      setRightTextColor(colorStateList);
      updateRightTextVisibility();
    }
    finally
    {
      typedArray.recycle();
    }
    // This runs after the typed array is recycled and makes the container itself transparent.
    setBackgroundColor(0);
  }

  public final void applyEditTextBackground()
  {
    this.editText.setBackgroundResource(R.drawable.hwedittext_linear);
  }

  public final void initViews(Context context, AttributeSet attrs, int defStyleAttr)
  {
    this.editText = new HwEditText(context, attrs, defStyleAttr);
    RelativeLayout.LayoutParams editTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    addView(this.editText, editTextParams);
    this.rightTextView = new TextView(context);
    this.rightTextView.setGravity(Gravity.CENTER_VERTICAL);
    this.rightTextView.setPadding(0, 0, 0, 0);
    RelativeLayout.LayoutParams rightTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Rule 11 is ALIGN_PARENT_RIGHT and rule 21 (added below) is ALIGN_PARENT_END, so both views
    // sit at the trailing edge in RTL layouts as well. The two views overlap at the same spot,
    // which is why their visibility must be exclusive.
    rightTextParams.addRule(11);
    this.rightTextHintView = new TextView(context);
    this.rightTextHintView.setGravity(Gravity.CENTER_VERTICAL);
    this.rightTextHintView.setPadding(0, 0, 0, 0);
    RelativeLayout.LayoutParams hintParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    hintParams.addRule(11);
    this.rightTextView.setPaddingRelative(0, 0, 0, 0);
    this.rightTextHintView.setPaddingRelative(0, 0, 0, 0);
    rightTextParams.addRule(21);
    hintParams.addRule(21);
    addView(this.rightTextView, rightTextParams);
    addView(this.rightTextHintView, hintParams);
  }

  /**
   * The action text wins over the hint. For example, text "Get code" with hint "60s" shows only
   * "Get code". Empty text with hint "60s" shows only the hint, and when both are empty neither
   * shows.
   */
  public final void updateRightTextVisibility()
  {
    if (!TextUtils.isEmpty(this.rightText_text))
    {
      this.rightTextView.setVisibility(View.VISIBLE);
      this.rightTextView.setText(this.rightText_text);
      this.rightTextHintView.setVisibility(View.GONE);
      return;
    }
    this.rightTextView.setVisibility(View.GONE);
    if (!TextUtils.isEmpty(this.rightText_hint))
    {
      this.rightTextHintView.setVisibility(View.VISIBLE);
      this.rightTextHintView.setText(this.rightText_hint);
      return;
    }
    this.rightTextHintView.setVisibility(View.GONE);
  }

  public EditText getEditText()
  {
    return this.editText;
  }

  public CharSequence getError()
  {
    return this.editText.getError();
  }

  public Editable getText()
  {
    return this.editText.getText();
  }

  @HAInstrumented
  public void onClick(View view)
  {
    // Only the action view is forwarded, and only while enabled. The analytics call below runs
    // whether or not the click was forwarded.
    if ((view == this.rightTextView) && (this.rightText_textEnabled) && (this.rightTextViewClickListener != null))
      this.rightTextViewClickListener.onClick(view);
    ViewClickInstrumentation.clickOnView(view);
  }

  public void setError(CharSequence error)
  {
    this.editText.setError(error);
  }

  public void setRightText(int resId)
  {
    setRightText(getContext().getResources().getString(resId));
  }

  public void setRightText(String text)
  {
    this.rightText_text = text;
    this.rightTextView.setText(text);
    updateRightTextVisibility();
  }

  /**
   * A null list is ignored and leaves the previous colors in place. Besides the color, this also
   * gives the action text the link selector background and a medium typeface.
   */
  public void setRightTextColor(ColorStateList colorStateList)
  {
    if (colorStateList == null)
      return;
    this.rightText_textColorStateList = colorStateList;
    this.rightTextView.setTextColor(colorStateList);
    this.rightTextView.setBackgroundResource(com.huawei.base.R.drawable.text_click_link_selector);
    this.rightTextView.setTypeface(Typeface.create("sans-serif-medium", 0));
    TextView hintView = this.rightTextHintView;
    int hintColor = this.rightText_textColor == -1 ? this.editText.getCurrentHintTextColor() : this.rightText_textColor;
    hintView.setTextColor(hintColor);
  }

  /**
   * Enabling restores the stored color list, and disabling applies a fixed theme color. The
   * enabled flag is also what onClick checks before forwarding clicks.
   */
  public void setRightTextEnable(boolean enabled)
  {
    this.rightText_textEnabled = enabled;
    if (enabled)
      this.rightTextView.setTextColor(this.rightText_textColorStateList);
    else
      this.rightTextView.setTextColor(getResources().getColor(com.huawei.base.R.color.wallet_revision_theme_color_40));
  }

  public void setRightTextHint(int resId)
  {
    setRightTextHint(getContext().getResources().getString(resId));
  }

  public void setRightTextHint(String hint)
  {
    this.rightText_hint = hint;
    this.rightTextHintView.setText(hint);
    updateRightTextVisibility();
  }

  /**
   * This layout registers itself as the click handler rather than the given listener, so the
   * enabled check in onClick applies to every click.
   */
  public void setRightTextOnClickListener(View.OnClickListener listener)
  {
    this.rightTextViewClickListener = listener;
    this.rightTextView.setOnClickListener(this);
  }

  public void setSelection(int index)
  {
    this.editText.setSelection(index);
  }

  public void setText(String text)
  {
    this.editText.setText(text);
  }

  public void setTextViewColor(int color)
  {
    this.rightTextView.setTextColor(color);
  }
}
