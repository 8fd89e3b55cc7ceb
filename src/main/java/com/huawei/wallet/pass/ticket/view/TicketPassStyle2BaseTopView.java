/*
 * Renders the upper section of a style-2 ticket pass detail screen: logo, title, main picture, two
 * info lines and a QR code block. The constructor inflates the layout and caches each child view
 * before attaching the tree, so setters work right after construction. Text setters forward to
 * TicketPassCommonUtil.textViewShowInfo. The logo loads through Glide and the main picture through
 * CardImage.loadBitmap. The QR block is either generated from a string or hidden as a whole.
 */
package com.huawei.wallet.pass.ticket.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.movie.util.TicketPassCommonUtil;
import com.huawei.wallet.utils.QrCodeUtils;

public class TicketPassStyle2BaseTopView
  extends LinearLayout
{
  private static final String logTag = TicketPassStyle2BaseTopView.class.getSimpleName();
  
  private Context context;
  
  private TextView info1;
  
  private TextView info2Label;
  
  private TextView info2Value;
  
  private CardImage logoImage;
  
  private CardImage mainImage;
  
  private LinearLayout payCodeContainer;
  
  private TextView qrCodeDes;
  
  private CardImage qrCodeImage;
  
  private TextView topTitle;
  
  public TicketPassStyle2BaseTopView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public TicketPassStyle2BaseTopView(Context paramContext, @Nullable AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public TicketPassStyle2BaseTopView(Context paramContext, @Nullable AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.ticket_pass_detail_top_region_style2, null);
    initViews(localView);
    addView(localView);
  }
  
  private void initViews(View paramView)
  {
    LogC.i(logTag, "initView movie : start");
    this.logoImage = ((CardImage)paramView.findViewById(R.id.tv_pass_ticket_style2_top_logo));
    this.topTitle = ((TextView)paramView.findViewById(R.id.tv_pass_ticket_style2_top_title));
    this.mainImage = ((CardImage)paramView.findViewById(R.id.iv_detail_style2_main_pic));
    this.info1 = ((TextView)paramView.findViewById(R.id.tv_detail_style2_info1));
    this.info2Label = ((TextView)paramView.findViewById(R.id.tv_detail_style2_info2_label));
    this.info2Value = ((TextView)paramView.findViewById(R.id.tv_detail_style2_info2_value));
    this.qrCodeDes = ((TextView)paramView.findViewById(R.id.tv_style2_qrcode_des));
    this.payCodeContainer = ((LinearLayout)paramView.findViewById(R.id.ll_pay_code_style2_contains));
    this.qrCodeImage = ((CardImage)paramView.findViewById(R.id.iv_style2_qrcode_pic));
  }
  
  /**
   * The log treats the first argument as a URL and the second as a local path; loadBitmap receives
   * them in the opposite order, local path first. Corner size is set again on every call, before
   * the load.
   */
  public void setMainImgPic(String paramString1, String paramString2)
  {
    this.mainImage.setCornerSize(5.0F);
    LogC.i(logTag, "setMainImgPic style2 mainImgUrl # mainImgLocolPath : " + paramString1 + " # " + paramString2);
    this.mainImage.loadBitmap(this.context, paramString2, paramString1, false);
  }
  
  public void setTvInfo1InfoAndShow(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.info1, paramString);
  }
  
  public void setTvInfo2LabelInfoAndShow(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.info2Label, paramString);
  }
  
  public void setTvInfo2ValueInfoAndShow(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.info2Value, paramString);
  }
  
  public void setTvQrCodeDesInfoAndShow(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.qrCodeDes, paramString);
  }
  
  public void setTvTopTitleInfoAndShow(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.topTitle, paramString);
  }
  
  /**
   * Same fallback order as the style-1 top view: a non-empty URL with the default ticket logo as
   * placeholder, then a non-zero resource id, then the default ticket logo.
   */
  public void showLogoInfo(String paramString, int paramInt)
  {
    LogC.d(logTag, "showLogoInfo style2 logoUrl # logoLocal = " + paramString + "#" + paramInt);
    // Returns before any Glide call when the hosting Activity is destroyed; the API 17 check
    // guards Activity.isDestroyed.
    if (((this.context instanceof Activity)) && (Build.VERSION.SDK_INT >= 17) && (((Activity)this.context).isDestroyed())) {
      return;
    }
    if (!TextUtils.isEmpty(paramString))
    {
      LogC.d(logTag, "showLogoInfo style2 from logoUrl");
      ((RequestBuilder)Glide.with(this.context).load(paramString).placeholder(R.drawable.ic_logo_event_ticket)).into(this.logoImage);
      return;
    }
    if (paramInt != 0)
    {
      LogC.d(logTag, "showLogoInfo style2 from logoLocal");
      Glide.with(this.context).load(paramInt).into(this.logoImage);
      return;
    }
    Glide.with(this.context).load(R.drawable.ic_logo_event_ticket).into(this.logoImage);
  }
  
  /**
   * A null or empty code string hides both the container and the image. Otherwise the image is
   * sized, given a new bitmap and shown again with its container, so a later call undoes an
   * earlier hide.
   */
  public void showQrImgCode(String paramString)
  {
    LogC.i(logTag, "showQrImgCode type2 begin");
    if (TextUtils.isEmpty(paramString))
    {
      LogC.e(logTag, "showQrImgCode type2: codeInfo isEmpty", false);
      this.payCodeContainer.setVisibility(View.GONE);
      this.qrCodeImage.setVisibility(View.GONE);
      return;
    }
    // QR code image is a square of a third of the screen width.
    ViewGroup.LayoutParams localLayoutParams = this.qrCodeImage.getLayoutParams();
    // The 0.5D term makes the arithmetic double and rounds to nearest on the cast: 1080 px gives
    // 360.5, cast to 360, while 1082 px gives about 361.17, cast to 361.
    int i = (int)(this.context.getResources().getDisplayMetrics().widthPixels / 3.0F + 0.5D);
    localLayoutParams.width = i;
    localLayoutParams.height = i;
    this.qrCodeImage.setLayoutParams(localLayoutParams);
    // The bitmap is always requested at 750 by 750, whatever on-screen size was just set.
    Bitmap localBitmap = QrCodeUtils.createQRCode(paramString, 750, 750);
    this.qrCodeImage.setImageBitmap(localBitmap);
    this.payCodeContainer.setVisibility(View.VISIBLE);
    this.qrCodeImage.setVisibility(View.VISIBLE);
  }
}
