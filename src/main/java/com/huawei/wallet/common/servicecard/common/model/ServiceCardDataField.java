/*
 * Groups the content lists of a service card: common fields, appended fields and
 * internationalization entries. The lists are stored and returned by reference, so changes made
 * through a getter affect this object.
 */
package com.huawei.wallet.common.servicecard.common.model;

import java.util.List;

public class ServiceCardDataField {
  private List<ServiceCardDataFieldInfo> appendFields;
  private List<ServiceCardDataFieldInfo> commonFields;
  private List<ServiceCardInternationalize> internationalize;

  public List<ServiceCardDataFieldInfo> getAppendFields() {
    return this.appendFields;
  }

  public List<ServiceCardDataFieldInfo> getCommonFields() {
    return this.commonFields;
  }

  public List<ServiceCardInternationalize> getInternationalize() {
    return this.internationalize;
  }

  /**
   * Stores the caller's list itself; null is accepted.
   */
  public void setAppendFields(List<ServiceCardDataFieldInfo> appendFields) {
    this.appendFields = appendFields;
  }

  public void setCommonFields(List<ServiceCardDataFieldInfo> commonFields) {
    this.commonFields = commonFields;
  }

  public void setInternationalize(List<ServiceCardInternationalize> internationalize) {
    this.internationalize = internationalize;
  }
}
