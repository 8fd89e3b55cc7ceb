/*
 * Describes a special-event list as a declared length plus an array of units, each unit holding
 * six Integer fields: presence bitmap, network id, company, seriousness, pointer and contract
 * pointer. The setter stores a copy of the array, while the getter returns the stored array
 * itself.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

public class BeanSpecialEvtList
{
  /**
   * The length is set on its own, and nothing in this class ties it to the number of units in the
   * array.
   */
  private Integer gatSpecialEventListLength;

  private BeanSpecialEvtUnit[] beanSpecialEvtUnits;

  public Integer getGatSpecialEventListLength()
  {
    return this.gatSpecialEventListLength;
  }

  public void setGatSpecialEventListLength(Integer gatSpecialEventListLength)
  {
    this.gatSpecialEventListLength = gatSpecialEventListLength;
  }

  /**
   * Returns the stored array itself, so a caller that writes into it changes this bean's contents.
   */
  public BeanSpecialEvtUnit[] getBeanSpecialEvtUnits()
  {
    return this.beanSpecialEvtUnits;
  }

  /**
   * clone() copies only the array. Replacing an element in the caller's array afterwards does not
   * affect this bean, but the unit objects are shared, so changing a unit's fields shows up in
   * both. A null argument clears the array.
   */
  public void setBeanSpecialEvtUnits(BeanSpecialEvtUnit[] beanSpecialEvtUnits)
  {
    if (beanSpecialEvtUnits != null)
      this.beanSpecialEvtUnits = beanSpecialEvtUnits.clone();
    else
      this.beanSpecialEvtUnits = null;
  }

  /**
   * Static nested class, so units can be built without an enclosing list; all six fields are boxed
   * and stay null until set.
   */
  public static class BeanSpecialEvtUnit
  {
    private Integer specialEventListPresenceBitmap;

    private Integer specialEventListNetworkId;

    private Integer specialEventListCompany;

    private Integer specialEventListSeriousness;

    private Integer specialEventListPointer;

    private Integer specialEventListContractPointer;

    public Integer getSpecialEventListPresenceBitmap()
    {
      return this.specialEventListPresenceBitmap;
    }

    public void setSpecialEventListPresenceBitmap(Integer specialEventListPresenceBitmap)
    {
      this.specialEventListPresenceBitmap = specialEventListPresenceBitmap;
    }

    public Integer getSpecialEventListNetworkId()
    {
      return this.specialEventListNetworkId;
    }

    public void setSpecialEventListNetworkId(Integer specialEventListNetworkId)
    {
      this.specialEventListNetworkId = specialEventListNetworkId;
    }

    public Integer getSpecialEventListCompany()
    {
      return this.specialEventListCompany;
    }

    public void setSpecialEventListCompany(Integer specialEventListCompany)
    {
      this.specialEventListCompany = specialEventListCompany;
    }

    public Integer getSpecialEventListSeriousness()
    {
      return this.specialEventListSeriousness;
    }

    public void setSpecialEventListSeriousness(Integer specialEventListSeriousness)
    {
      this.specialEventListSeriousness = specialEventListSeriousness;
    }

    public Integer getSpecialEventListPointer()
    {
      return this.specialEventListPointer;
    }

    public void setSpecialEventListPointer(Integer specialEventListPointer)
    {
      this.specialEventListPointer = specialEventListPointer;
    }

    public Integer getSpecialEventListContractPointer()
    {
      return this.specialEventListContractPointer;
    }

    public void setSpecialEventListContractPointer(Integer specialEventListContractPointer)
    {
      this.specialEventListContractPointer = specialEventListContractPointer;
    }
  }
}
