/*
 * Describes one welfare activity: an id, text fields, icon and link addresses, date strings and a
 * sort position. It also holds a second group of card and two-slot label, welfare, url and title
 * fields. Ordering runs on sortOrder alone, while equality and hashing run on activityId alone.
 * Two beans with the same id but different sort orders are therefore equal yet compare as nonzero.
 * setPriority writes the same sortOrder field that compareTo reads.
 */
package com.huawei.wallet.transportationridecode.bean;

import androidx.annotation.Nullable;

public class WelfareActivityInfoBean
  implements Comparable<WelfareActivityInfoBean>
{
  public String activityId;
  public String description;
  public String detailUrl;
  public String endDate;
  public String iconUrl;
  public String linkUrl;
  public int sortOrder;
  public String startDate;
  public String subTitle;
  public String title;
  
  public WelfareActivityInfoBean() {}
  
  /**
   * Sorts by sortOrder ascending by subtracting the two values. For example, 2 against 5 gives -3,
   * so the bean with 2 sorts first, and equal orders give 0.
   */
  public int compareTo(WelfareActivityInfoBean other)
  {
    return getSortOrder() - other.getSortOrder();
  }
  
  /**
   * Equality rests only on activityId. A null or a different class is unequal, and the same
   * instance is equal even when its id is null. Two distinct beans with null ids are unequal,
   * because the id check returns false first.
   */
  public boolean equals(@Nullable Object obj)
  {
    if ((obj == null) || (getClass() != obj.getClass())) {
      return false;
    }
    if (this == obj) {
      return true;
    }
    WelfareActivityInfoBean bean = (WelfareActivityInfoBean)obj;
    if (activityId == null) {
      return false;
    }
    return activityId.equals(bean.getActivityId());
  }
  
  public String getActivityId()
  {
    return activityId;
  }
  
  public String getDescription()
  {
    return description;
  }
  
  public String getDetailUrl()
  {
    return detailUrl;
  }
  
  public String getEndDate()
  {
    return endDate;
  }
  
  public String getIconUrl()
  {
    return iconUrl;
  }
  
  public String getLinkUrl()
  {
    return linkUrl;
  }
  
  public int getSortOrder()
  {
    return sortOrder;
  }
  
  public String getStartDate()
  {
    return startDate;
  }
  
  public String getSubTitle()
  {
    return subTitle;
  }
  
  public String getTitle()
  {
    return title;
  }
  
  /**
   * Hashes only activityId and uses 0 when it is null. This keeps any two beans that equals treats
   * as equal in the same hash bucket.
   */
  public int hashCode()
  {
    return activityId == null ? 0 : activityId.hashCode();
  }
  
  public void setActivityId(String activityId)
  {
    this.activityId = activityId;
  }
  
  public void setDescription(String description)
  {
    this.description = description;
  }
  
  public void setDetailUrl(String detailUrl)
  {
    this.detailUrl = detailUrl;
  }
  
  public void setEndDate(String endDate)
  {
    this.endDate = endDate;
  }
  
  public void setIconUrl(String iconUrl)
  {
    this.iconUrl = iconUrl;
  }
  
  public void setLinkUrl(String linkUrl)
  {
    this.linkUrl = linkUrl;
  }
  
  public void setSortOrder(int sortOrder)
  {
    this.sortOrder = sortOrder;
  }
  
  public void setStartDate(String startDate)
  {
    this.startDate = startDate;
  }
  
  public void setSubTitle(String subTitle)
  {
    this.subTitle = subTitle;
  }
  
  public void setTitle(String title)
  {
    this.title = title;
  }

  /**
   * A second group of public fields, each with its own getter and setter below. None of them
   * affect ordering, equality or hashing.
   */
  public String cardId, firstLabel, secondLabel, firstWelfare, firstUrl, firstTitle, secondWelfare, secondUrl, secondTitle;

  /** The activity priority orders the beans, as sortOrder. */
  public void setPriority(int priority)
  {
    sortOrder = priority;
  }

  public String getCardId()
  {
    return cardId;
  }

  public void setCardId(String cardId)
  {
    this.cardId = cardId;
  }

  public String getFirstLabel()
  {
    return firstLabel;
  }

  public void setFirstLabel(String firstLabel)
  {
    this.firstLabel = firstLabel;
  }

  public String getSecondLabel()
  {
    return secondLabel;
  }

  public void setSecondLabel(String secondLabel)
  {
    this.secondLabel = secondLabel;
  }

  public String getFirstWelfare()
  {
    return firstWelfare;
  }

  public void setFirstWelfare(String firstWelfare)
  {
    this.firstWelfare = firstWelfare;
  }

  public String getFirstUrl()
  {
    return firstUrl;
  }

  public void setFirstUrl(String firstUrl)
  {
    this.firstUrl = firstUrl;
  }

  public String getFirstTitle()
  {
    return firstTitle;
  }

  public void setFirstTitle(String firstTitle)
  {
    this.firstTitle = firstTitle;
  }

  public String getSecondWelfare()
  {
    return secondWelfare;
  }

  public void setSecondWelfare(String secondWelfare)
  {
    this.secondWelfare = secondWelfare;
  }

  public String getSecondUrl()
  {
    return secondUrl;
  }

  public void setSecondUrl(String secondUrl)
  {
    this.secondUrl = secondUrl;
  }

  public String getSecondTitle()
  {
    return secondTitle;
  }

  public void setSecondTitle(String secondTitle)
  {
    this.secondTitle = secondTitle;
  }
}
