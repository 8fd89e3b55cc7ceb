/*
 * Exposes a TextWithDeleteView to accessibility services as two virtual nodes: ITEM_LEFT, the
 * clear icon, announced as a button, and ITEM_RIGHT, the text area, announced as an edit field
 * with its text or hint. Hit testing delegates to the view's isIconTouched through a synthetic
 * event. Node bounds are computed from the compound drawables, the end padding and the current
 * layout direction.
 */
package com.huawei.wallet.transportationcard.function.metroarrivalreminder.view;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.customview.widget.ExploreByTouchHelper;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.transportationcard.R;
import com.huawei.wallet.util.RtlUtil;

import java.util.List;

class TextWithDeleteViewAccessHelper extends ExploreByTouchHelper {
  public static final int ITEM_LEFT = 1;

  public static final int ITEM_RIGHT = 2;
  /**
   * One rectangle reused by every populate call, so each branch must set it before
   * setBoundsInParent.
   */
  public Rect bounds = new Rect();
  public TextWithDeleteView view;
  public int virtualViewId;

  public TextWithDeleteViewAccessHelper(@NonNull TextWithDeleteView textView) {
    super(textView);
    this.view = textView;
  }

  /**
   * Zero-size bounds with the text, or the hint when the text is empty, as the description.
   */
  private void setEmptyNode(AccessibilityNodeInfoCompat node) {
    this.bounds.setEmpty();
    node.setBoundsInParent(this.bounds);
    node.setClassName(EditText.class.getName());
    node.setContentDescription(
        TextUtils.isEmpty(this.view.getText()) ? this.view.getHint() : this.view.getText());
  }

  @Override
  public int getVirtualViewAt(float x, float y) {
    LogC.verbose("EditTextAccessHelper","getVirtualViewAt getx : " + x, false);
    // Action 0 is ACTION_DOWN; only the coordinates matter, since isIconTouched reads getX. Any
    // point off the icon maps to the text node, so a real node id is always returned.
    MotionEvent event = MotionEvent.obtain(0, 0, 0, x, y, 0);
    if (this.view.isIconTouched(event)) {
      this.virtualViewId = ITEM_LEFT;
    } else {
      this.virtualViewId = ITEM_RIGHT;
    }
    return this.virtualViewId;
  }

  @Override
  public void getVisibleVirtualViews(List<Integer> virtualViewIds) {
    // Both ids are always listed; a hidden icon is given empty bounds in
    // onPopulateNodeForVirtualView.
    virtualViewIds.add(ITEM_LEFT);
    virtualViewIds.add(ITEM_RIGHT);
  }

  @Override
  public boolean onPerformActionForVirtualView(int virtualViewId, int action, @Nullable Bundle arguments) {
    return false;
  }

  @Override
  public void onPopulateNodeForVirtualView(int virtualViewId, @NonNull AccessibilityNodeInfoCompat node) {
    Drawable[] drawables = this.view.getCompoundDrawables();
    Drawable left = drawables[0];
    Drawable right = drawables[2];
    int paddingStart = this.view.getPaddingEnd();
    // Left-to-right example: width 300, icon 16, end padding 20, so the icon node spans 264 to
    // 280. With no icon, setEmptyNode leaves the bounds empty, and the lines after it still turn
    // the node into a clickable clear button.
    if (virtualViewId == ITEM_LEFT) {
      if (RtlUtil.isRtl()) {
        if (left != null) {
          this.bounds.set(paddingStart, 0,
              paddingStart + left.getBounds().width(), this.view.getHeight());
        } else {
          setEmptyNode(node);
        }
      } else if (right != null) {
        int leftWidth = this.view.getWidth() - right.getBounds().width() - paddingStart;
        this.bounds.set(leftWidth, 0, this.view.getWidth() - paddingStart,
            this.view.getHeight());
      } else {
        setEmptyNode(node);
      }
      node.setBoundsInParent(this.bounds);
      node.setClickable(true);
      node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
      node.setContentDescription(this.view.getContext().getString(R.string.transportation_clear));
      node.setClassName(Button.class.getName());
    } else if (virtualViewId == ITEM_RIGHT) {
      if (RtlUtil.isRtl()) {
        if (left != null) {
          int leftWidth = paddingStart + left.getBounds().width() + UiUtil.dpToPx(this.view.getContext(), 8.0f);
          this.bounds.set(leftWidth, 0, this.view.getWidth(), this.view.getHeight());
        } else {
          this.bounds.set(paddingStart, 0, this.view.getWidth(), this.view.getHeight());
        }
      } else if (right != null) {
        int rightWidth = this.view.getWidth() - right.getBounds().width() - paddingStart;
        this.bounds.set(0, 0, rightWidth - UiUtil.dpToPx(this.view.getContext(), 8.0f),
            this.view.getHeight());
      } else {
        this.bounds.set(0, 0, this.view.getWidth() - paddingStart, this.view.getHeight());
      }
      // Only a clickable view gets the edit-field class and a click action on its text node.
      if (this.view.isClickable()) {
        node.setClassName(EditText.class.getName());
        node.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
      }
      node.setBoundsInParent(this.bounds);
      node.setContentDescription(
          TextUtils.isEmpty(this.view.getText()) ? this.view.getHint() : this.view.getText());
    } else {
      setEmptyNode(node);
    }
  }
}
