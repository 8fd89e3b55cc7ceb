/*
 * Renders the upper section of a style-1 ticket pass detail screen: a logo, a title, a main
 * picture, an expand-info block, a pair of bottom-info key/value rows and a pair of get-ticket
 * rows. The three-argument constructor inflates the layout and caches every child view in a field
 * before attaching the tree, so any setter may be called right after construction. Text setters
 * delegate to TicketPassCommonUtil.textViewShowInfo with one fixed TextView each, and images go
 * through Glide. Loading the main picture also registers a one-shot layout listener that stretches
 * the expand-info block to match the picture.
 */
package com.huawei.wallet.pass.ticket.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.CardImage;
import com.huawei.wallet.customview.util.DensityUtil;
import com.huawei.wallet.pass.R;
import com.huawei.wallet.pass.movie.util.TicketPassCommonUtil;

import java.io.File;

public class TicketPassStyle1BaseTopView
  extends LinearLayout
{
  private static final String logTag = TicketPassStyle1BaseTopView.class.getSimpleName();
  
  private TextView bottomInfoKey1;
  
  private TextView bottomInfoKey2;
  
  private TextView bottomInfoValue1;
  
  private TextView bottomInfoValue2;
  
  private Context context;
  
  private LinearLayout expandInfoContainer;
  
  private TextView expendKey2;
  
  private TextView expendKey3;
  
  private TextView expendValue1;
  
  private TextView expendValue2;
  
  private TextView expendValue3;
  
  private TextView getTicketKey1;
  
  private TextView getTicketKey2;
  
  private TextView getTicketValue1;
  
  private TextView getTicketValue2;
  
  private ImageView logoImage;
  
  private CardImage mainImage;
  
  private TextView topTitle;
  
  public TicketPassStyle1BaseTopView(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public TicketPassStyle1BaseTopView(Context paramContext, @Nullable AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public TicketPassStyle1BaseTopView(Context paramContext, @Nullable AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.context = paramContext;
    View localView = LayoutInflater.from(paramContext).inflate(R.layout.ticket_pass_detail_top_region_style1, null);
    initViews(localView);
    addView(localView);
  }
  
  /**
   * Every later setter relies on these lookups, so each id has to be present in the inflated
   * style-1 top layout.
   */
  private void initViews(View paramView)
  {
    LogC.i(logTag, "initView movie : start");
    this.logoImage = ((ImageView)paramView.findViewById(R.id.tv_pass_ticket_style1_top_logo));
    this.topTitle = ((TextView)paramView.findViewById(R.id.tv_pass_ticket_style1_top_title));
    this.expandInfoContainer = ((LinearLayout)paramView.findViewById(R.id.ll_expand_info_style1_view));
    this.mainImage = ((CardImage)paramView.findViewById(R.id.iv_detail_style1_main_pic));
    // Corner size and vertical scale are set once here; the 103 figure is the same one
    // adjustInfoHeight uses for the expand-info block.
    this.mainImage.setCornerSize(5.0F);
    this.mainImage.setScaleByVertical(103);
    this.expendValue1 = ((TextView)paramView.findViewById(R.id.tv_expand_style1_value_1));
    this.expendKey2 = ((TextView)paramView.findViewById(R.id.tv_expand_style1_key_2));
    this.expendValue2 = ((TextView)paramView.findViewById(R.id.tv_expand_style1_value_2));
    this.expendKey3 = ((TextView)paramView.findViewById(R.id.tv_expand_style1_key_3));
    this.expendValue3 = ((TextView)paramView.findViewById(R.id.tv_expand_style1_value_3));
    this.bottomInfoKey1 = ((TextView)paramView.findViewById(R.id.tv_detail_style1_top_bottom_info_key1));
    this.bottomInfoValue1 = ((TextView)paramView.findViewById(R.id.tv_detail_style1_top_bottom_info_value1));
    this.bottomInfoKey2 = ((TextView)paramView.findViewById(R.id.tv_detail_style1_top_bottom_info_key2));
    this.bottomInfoValue2 = ((TextView)paramView.findViewById(R.id.tv_detail_style1_top_bottom_info_value2));
    this.getTicketKey1 = ((TextView)paramView.findViewById(R.id.tv_detail_getticket_style1_info_key1));
    this.getTicketValue1 = ((TextView)paramView.findViewById(R.id.tv_detail_getticket_style1_info_value1));
    this.getTicketKey2 = ((TextView)paramView.findViewById(R.id.tv_detail_getticket_style1_info_key2));
    this.getTicketValue2 = ((TextView)paramView.findViewById(R.id.tv_detail_getticket_style1_info_value2));
  }
  
  // After layout, makes the expand info area at least as high as the main picture (103dp).
  private void adjustInfoHeight()
  {
    LogC.i(logTag, "setTextInfoAndImgHeiht");
    // Converted once outside the listener so the final value can be captured by the anonymous
    // class; for example, if dip2px returns 309, a block measured at 250 px is raised to 309 and
    // one measured at 400 px keeps its own height.
    final int i = DensityUtil.dip2px(this.context, 103.0F);
    // A global layout listener runs after measurement, when getMeasuredHeight is meaningful;
    // reading it here directly could still give 0 before the first layout pass.
    this.expandInfoContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        int j = TicketPassStyle1BaseTopView.this.expandInfoContainer.getMeasuredHeight();
        LogC.i(TicketPassStyle1BaseTopView.logTag, "setTextInfoAndImgHeiht picHeight: " + i);
        LogC.i(TicketPassStyle1BaseTopView.logTag, "setTextInfoAndImgHeiht measuredHeight: " + j);
        ViewGroup.LayoutParams localLayoutParams = TicketPassStyle1BaseTopView.this.expandInfoContainer.getLayoutParams();
        if (j < i) {
          localLayoutParams.height = i;
        }
        // setLayoutParams is called even when the height was not raised, which still requests a
        // new layout.
        TicketPassStyle1BaseTopView.this.expandInfoContainer.setLayoutParams(localLayoutParams);
        // Removing itself makes each registration run once; every setMainImgPic call that reaches
        // adjustInfoHeight adds a fresh listener.
        TicketPassStyle1BaseTopView.this.expandInfoContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    });
  }
  
  /**
   * The expand, get-ticket, bottom-info and title setters only forward their text to the shared
   * helper with one fixed TextView each; no state of this class changes.
   */
  public void setExpendKey2InfoAndShow(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.expendKey2, paramString);
  }
  
  public void setExpendKey3InfoAndShow(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.expendKey3, paramString);
  }
  
  public void setExpendValue1InfoAndShow(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.expendValue1, paramString);
  }
  
  public void setExpendValue2InfoAndShow(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.expendValue2, paramString);
  }
  
  public void setExpendValue3InfoAndShow(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.expendValue3, paramString);
  }
  
  public void setGetTicketKey1Info(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.getTicketKey1, paramString);
  }
  
  /**
   * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the view
   * independently of its text setter.
   */
  public void setGetTicketKey1Visible(int paramInt)
  {
    this.getTicketKey1.setVisibility(paramInt);
  }
  
  public void setGetTicketKey2Info(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.getTicketKey2, paramString);
  }
  
  public void setGetTicketKey2Visible(int paramInt)
  {
    this.getTicketKey2.setVisibility(paramInt);
  }
  
  public void setGetTicketValue1Info(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.getTicketValue1, paramString);
  }
  
  public void setGetTicketValue1Visible(int paramInt)
  {
    this.getTicketValue1.setVisibility(paramInt);
  }
  
  public void setGetTicketValue2Info(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.getTicketValue2, paramString);
  }
  
  public void setGetTicketValue2Visible(int paramInt)
  {
    this.getTicketValue2.setVisibility(paramInt);
  }
  
  /**
   * Loads the main picture only from a local file path; an empty path or a file that does not
   * exist is logged and returns before Glide or the height adjustment runs, so the expand-info
   * block keeps its measured height.
   */
  public void setMainImgPic(String paramString)
  {
    LogC.i(logTag, "setMainImgPic style1 start ");
    if (TextUtils.isEmpty(paramString))
    {
      LogC.e(logTag, "setMainImgPic style1 mainImgPath is Empty ");
      return;
    }
    File localFile = new File(paramString);
    if (!localFile.exists())
    {
      LogC.e(logTag, "setMainImgPic style1 bgPicFile not exists ");
      return;
    }
    Glide.with(this.context).load(localFile).into(this.mainImage);
    // Registered right after the load request rather than when the image arrives, so it acts on
    // the next layout pass.
    adjustInfoHeight();
  }
  
  public void setTopBottomInfoKey1InfoAndShow(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.bottomInfoKey1, paramString);
  }
  
  public void setTopBottomInfoKey2InfoAndShow(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.bottomInfoKey2, paramString);
  }
  
  public void setTopBottomInfoValue1AndShow(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.bottomInfoValue1, paramString);
  }
  
  public void setTopBottomInfoValue2InfoAndShow(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.bottomInfoValue2, paramString);
  }
  
  public void setTvTopTitleInfoAndShow(String paramString)
  {
    TicketPassCommonUtil.textViewShowInfo(this.topTitle, paramString);
  }
  
  /**
   * Picks the logo source in priority order: a non-empty URL, with the default ticket logo as
   * placeholder while it loads; then a non-zero drawable resource id; then the default ticket logo
   * itself. For example, ("", 0) shows the default logo.
   */
  public void showLogoInfo(String paramString, int paramInt)
  {
    LogC.d(logTag, "showLogoInfo style1 logo Url # Local = " + paramString + "#" + paramInt);
    // Glide will not start a load for a destroyed Activity, so the method returns early;
    // Activity.isDestroyed exists only from API 17, hence the version check before it.
    if (((this.context instanceof Activity)) && (Build.VERSION.SDK_INT >= 17) && (((Activity)this.context).isDestroyed())) {
      return;
    }
    if (!TextUtils.isEmpty(paramString))
    {
      LogC.d(logTag, "showLogoInfo style1 from Url");
      ((RequestBuilder)Glide.with(this.context).load(paramString).placeholder(R.drawable.ic_logo_event_ticket)).into(this.logoImage);
      return;
    }
    // 0 is never a valid resource id, so it marks that no local logo was supplied.
    if (paramInt != 0)
    {
      LogC.d(logTag, "showLogoInfo style1 from Local");
      Glide.with(this.context).load(paramInt).into(this.logoImage);
      return;
    }
    Glide.with(this.context).load(R.drawable.ic_logo_event_ticket).into(this.logoImage);
  }
}
