/*
 * Carries what a movie ticket card shows, as a CardBean subclass. It holds text items as
 * CardTextInfo; show time, end time and image path as Strings; the IPassData it came from;
 * clickable fields; and banner entries. Seat, two ticket codes and hall each come as a pair of
 * fields named Key and Value. Every accessor reads or writes its field directly with no null
 * checks, copying or validation, so unset fields stay null and lists are shared with whoever set
 * them.
 */
package com.huawei.wallet.pass.movie;

import com.huawei.wallet.base.pass.IPassData;
import com.huawei.wallet.base.pass.model.PassDataFieldInfo;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardBean;
import com.huawei.wallet.customview.cardholdmultipager.bean.CardTextInfo;
import com.huawei.wallet.customview.viewpager.BannerBean;

import java.util.List;

public class MovieBean
  extends CardBean
{
  /**
   * With an explicit ID, Java serialization does not compute one from the class shape, so adding a
   * field does not by itself change the ID.
   */
  private static final long serialVersionUID = -122468722753529693L;
  private List<BannerBean> bannerBeans;
  private List<PassDataFieldInfo> clickItems;
  /**
   * Two general text items, separate from the labelled Key/Value pairs below.
   */
  private CardTextInfo content1;
  private CardTextInfo content2;
  /**
   * Show and end times are kept as text, and nothing here parses them or checks that the end
   * follows the show.
   */
  private String movieEndTime;
  private String movieImgPath;
  private String movieShowTime;
  /**
   * Holds the object passed to setPassData itself, not a copy, so changes made through it are seen
   * by every holder of the same object.
   */
  private IPassData passData;
  private String passId;
  private String passType;
  private CardTextInfo seatInfoKey;
  private CardTextInfo seatInfoValue;
  private CardTextInfo ticketCode1Key;
  private CardTextInfo ticketCode1Value;
  private CardTextInfo ticketCode2Key;
  private CardTextInfo ticketCode2Value;
  private CardTextInfo title2;
  private CardTextInfo title3;
  private CardTextInfo hallNameKey;
  private CardTextInfo hallNameValue;
  
  public MovieBean(String cardType)
  {
    super(cardType);
  }
  
  public List<BannerBean> getBannerBeans()
  {
    return this.bannerBeans;
  }
  
  public List<PassDataFieldInfo> getClickItems()
  {
    return this.clickItems;
  }
  
  public CardTextInfo getContent1()
  {
    return this.content1;
  }
  
  public CardTextInfo getContent2()
  {
    return this.content2;
  }
  
  public String getMovieEndTime()
  {
    return this.movieEndTime;
  }
  
  public String getMovieImgPath()
  {
    return this.movieImgPath;
  }
  
  public String getMovieShowTime()
  {
    return this.movieShowTime;
  }
  
  public IPassData getPassData()
  {
    return this.passData;
  }
  
  public String getPassId()
  {
    return this.passId;
  }
  
  public String getPassType()
  {
    return this.passType;
  }
  
  public CardTextInfo getSeatInfoKey()
  {
    return this.seatInfoKey;
  }
  
  public CardTextInfo getSeatInfoValue()
  {
    return this.seatInfoValue;
  }
  
  public CardTextInfo getTicketCode1Key()
  {
    return this.ticketCode1Key;
  }
  
  public CardTextInfo getTicketCode1Value()
  {
    return this.ticketCode1Value;
  }
  
  public CardTextInfo getTicketCode2Key()
  {
    return this.ticketCode2Key;
  }
  
  public CardTextInfo getTicketCode2Value()
  {
    return this.ticketCode2Value;
  }
  
  public CardTextInfo getTitle2()
  {
    return this.title2;
  }
  
  public CardTextInfo getTitle3()
  {
    return this.title3;
  }
  
  public CardTextInfo getHallNameKey()
  {
    return this.hallNameKey;
  }
  
  public CardTextInfo getHallNameValue()
  {
    return this.hallNameValue;
  }
  
  /**
   * Stores the caller's list itself, so later changes to that list appear in this card; passing
   * null clears it.
   */
  public void setBannerBeans(List<BannerBean> bannerBeans)
  {
    this.bannerBeans = bannerBeans;
  }
  
  public void setClickItems(List<PassDataFieldInfo> clickItems)
  {
    this.clickItems = clickItems;
  }
  
  public void setContent1(CardTextInfo content1)
  {
    this.content1 = content1;
  }
  
  public void setContent2(CardTextInfo content2)
  {
    this.content2 = content2;
  }
  
  public void setMovieEndTime(String movieEndTime)
  {
    this.movieEndTime = movieEndTime;
  }
  
  public void setMovieImgPath(String movieImgPath)
  {
    this.movieImgPath = movieImgPath;
  }
  
  public void setMovieShowTime(String movieShowTime)
  {
    this.movieShowTime = movieShowTime;
  }
  
  public void setPassData(IPassData passData)
  {
    this.passData = passData;
  }
  
  public void setPassId(String passId)
  {
    this.passId = passId;
  }
  
  public void setPassType(String passType)
  {
    this.passType = passType;
  }
  
  public void setSeatInfoKey(CardTextInfo seatInfoKey)
  {
    this.seatInfoKey = seatInfoKey;
  }
  
  public void setSeatInfoValue(CardTextInfo seatInfoValue)
  {
    this.seatInfoValue = seatInfoValue;
  }
  
  public void setTicketCode1Key(CardTextInfo ticketCode1Key)
  {
    this.ticketCode1Key = ticketCode1Key;
  }
  
  public void setTicketCode1Value(CardTextInfo ticketCode1Value)
  {
    this.ticketCode1Value = ticketCode1Value;
  }
  
  public void setTicketCode2Key(CardTextInfo ticketCode2Key)
  {
    this.ticketCode2Key = ticketCode2Key;
  }
  
  public void setTicketCode2Value(CardTextInfo ticketCode2Value)
  {
    this.ticketCode2Value = ticketCode2Value;
  }
  
  public void setTitle2(CardTextInfo title2)
  {
    this.title2 = title2;
  }
  
  public void setTitle3(CardTextInfo title3)
  {
    this.title3 = title3;
  }
  
  public void setHallNameKey(CardTextInfo hallNameKey)
  {
    this.hallNameKey = hallNameKey;
  }
  
  public void setHallNameValue(CardTextInfo hallNameValue)
  {
    this.hallNameValue = hallNameValue;
  }
}
