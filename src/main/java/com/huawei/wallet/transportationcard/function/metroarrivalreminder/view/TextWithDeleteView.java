/*
 * Text view that shows an icon after the text (before it in right-to-left layouts) while the text
 * is non-empty, removes it when the text is empty, and reports taps on the icon to a listener. It
 * can also draw a bottom underline. Style attributes come from the TextViewWithIcon styleable. An
 * accessibility helper splits the view into an icon node and a text node, and hover events are
 * routed through it first so explore-by-touch can reach both nodes.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

import com.huawei.uikit.phone.hwtextview.widget.HwTextView;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.transportationcard.carrera.cardmanager.CardManagerUtils;
import com.huawei.wallet.util.RtlUtil;

public class TextWithDeleteView extends HwTextView {
  public static final String TAG = "TextWithDeleteView";

  /**
   * While false, text changes never bring the icon back; hideIcon clears it and enableIcon sets
   * it.
   */
  public boolean autoShowIcon = true;

  public Drawable iconDrawable;

  public View.OnClickListener clickListener;

  /**
   * Side of the square icon in pixels; when the attribute is absent the default is 16 raw pixels,
   * not dp.
   */
  public int iconSize;

  public boolean underlined;

  public Paint paint;

  /**
   * Captured once in init, so the icon's side is fixed for the view's lifetime.
   */
  public boolean isRtl;

  public TextWithDeleteViewAccessHelper accessHelper;

  public TextWithDeleteView(Context context) {
    super(context);
    init(null, 0);
  }

  public TextWithDeleteView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0);
  }

  /**
   * Empty text removes all compound drawables. Non-empty text shows the icon only when
   * autoShowIcon is set; otherwise the drawables are left as they are.
   */
  public final void updateIconVisibility() {
    int length = length();
    if (length < 1) {
      setCompoundDrawables(null, null, null, null);
    } else if (autoShowIcon) {
      showIcon();
    }
  }

  public static void refreshIconVisibility(TextWithDeleteView textWithDeleteView) {
    textWithDeleteView.updateIconVisibility();
  }

  public TextWithDeleteView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(attrs, defStyleAttr);
  }

  /**
   * Runs from every constructor. The drawable is tinted to the theme's primary text color, and its
   * bounds are applied before it is ever shown, because setCompoundDrawables draws with the bounds
   * a drawable already has. The watcher is added last, once the icon is known.
   */
  private void init(AttributeSet attrs, int defStyleAttr) {
    TypedArray errorViewAttributes =
        getContext().obtainStyledAttributes(
            attrs, R.styleable.TextViewWithIcon, defStyleAttr, 0);
    this.underlined = errorViewAttributes.getBoolean(R.styleable.TextViewWithIcon_underlined, false);
    this.iconSize = errorViewAttributes.getDimensionPixelSize(R.styleable.TextViewWithIcon_icon_size, 16);
    this.isRtl = RtlUtil.isRtl();
    this.accessHelper = new TextWithDeleteViewAccessHelper(this);
    ViewCompat.setAccessibilityDelegate(this, this.accessHelper);
    initPaint();
    if (errorViewAttributes.hasValue(R.styleable.TextViewWithIcon_icon_resource)) {
      this.iconDrawable =
          errorViewAttributes.getDrawable(R.styleable.TextViewWithIcon_icon_resource);
      // Lets invalidations from the drawable redraw this view.
      this.iconDrawable.setCallback(this);
      DrawableCompat.setTint(this.iconDrawable,
          CardManagerUtils.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
    }
    applyIconBounds();
    errorViewAttributes.recycle();
    addTextWatcher();
  }

  private void addTextWatcher() {
    // Without an icon attribute no watcher is added, so text changes never touch the compound
    // drawables.
    if (this.iconDrawable == null) {
      return;
    }
    addTextChangedListener(new TextWatcher() {
      public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
      }

      public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
      }

      public void afterTextChanged(Editable editable) {
        TextWithDeleteView.refreshIconVisibility(TextWithDeleteView.this);
      }
    });
  }

  @Override
  public boolean dispatchHoverEvent(MotionEvent event) {
    if (this.accessHelper != null && this.accessHelper.dispatchHoverEvent(event)) {
      return true;
    }
    return super.dispatchHoverEvent(event);
  }

  public final void drawUnderline(Canvas canvas) {
    // A 1 dp stroke along the bottom edge, from the compound padding start to the full width.
    if (underlined) {
      canvas.drawLine(getCompoundPaddingStart(), getHeight(), getWidth(), getHeight(),
          this.paint);
    }
  }

  public void hideIcon() {
    this.autoShowIcon = false;
    setCompoundDrawables(null, null, null, null);
  }

  public final void initPaint() {
    this.paint = new Paint();
    this.paint.setStyle(Paint.Style.STROKE);
    this.paint.setStrokeWidth(UiUtil.dpToPx(getContext(), 1.0f));
    this.paint.setColor(getResources().getColor(R.color.emui_color_divider_horizontal));
  }

  /**
   * Reads the left drawable slot in right-to-left layouts and the right slot otherwise; a hidden
   * icon leaves that slot null, so nothing counts as a hit. Left-to-right example: width 300,
   * right padding 20, icon 16, so a hit needs x strictly between 264 and 280. In right-to-left
   * layouts, the end padding is used as the offset from the left edge.
   */
  public boolean isIconTouched(MotionEvent event) {
    Drawable[] drawables = getCompoundDrawables();
    Drawable iconDrawable = this.isRtl ? drawables[0] : drawables[2];
    if (iconDrawable == null) {
      return false;
    }
    float touchPositionX = event.getX();
    float width = getWidth();
    float paddingStart = getPaddingEnd();
    if (this.isRtl) {
      return touchPositionX > paddingStart
          && touchPositionX < paddingStart + iconDrawable.getBounds().width();
    } else {
      return touchPositionX > width - getPaddingRight() - iconDrawable.getBounds().width()
          && touchPositionX < width - getPaddingRight();
    }
  }

  public final void showIcon() {
    if (this.isRtl) {
      setCompoundDrawables(this.iconDrawable, null, null, null);
      return;
    }
    setCompoundDrawables(null, null, this.iconDrawable, null);
  }

  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawUnderline(canvas);
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }

  @SuppressLint("ClickableViewAccessibility")
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Only ACTION_UP over the icon is consumed. It returns true even without a listener, so icon
    // taps never reach the text view's own handling; down and move events still go to super.
    if (event.getAction() == MotionEvent.ACTION_UP && isIconTouched(event)) {
      if (this.clickListener != null) {
        this.clickListener.onClick(this);
      }
      return true;
    }
    return super.onTouchEvent(event);
  }

  public void enableIcon() {
    this.autoShowIcon = true;
    showIcon();
  }

  @Override
  public boolean performClick() {
    return super.performClick();
  }

  /**
   * A square at the origin; the compound-drawable position is chosen by the side it is set on.
   */
  public final void applyIconBounds() {
    if (this.iconDrawable != null) {
      this.iconDrawable.setBounds(0, 0, this.iconSize, this.iconSize);
    }
  }

  public void setOnIconClickListener(View.OnClickListener listener) {
    this.clickListener = listener;
  }
}
