/*
 * Compound view that inflates feedback_delete_view into itself, gives access to its rounded image
 * and routes a caller's click listener to its delete button.
 */
package com.huawei.wallet.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.publicbusiness.R;

public class DeleteImageView extends RelativeLayout
{
  /**
   * The constructor passes the literal 4.0F to setCornerSize rather than this constant.
   */
  public static final int CORNER_SIZE = 4;
  public CardImage cardImage;
  public ImageView deleteButton;

  public DeleteImageView(Context context)
  {
    // The shorter constructors chain to the three-argument one with null attributes and style 0,
    // so every path inflates the layout.
    this(context, null);
  }

  public DeleteImageView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public DeleteImageView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    View view = LayoutInflater.from(context).inflate(R.layout.feedback_delete_view, this);
    this.cardImage = ((CardImage)view.findViewById(R.id.iv_img));
    this.cardImage.setCornerSize(4.0F);
    this.deleteButton = ((ImageView)view.findViewById(R.id.iv_delete));
  }

  public CardImage getImg()
  {
    return this.cardImage;
  }

  public void setDeleteListener(View.OnClickListener listener)
  {
    this.deleteButton.setOnClickListener(listener);
  }
}
