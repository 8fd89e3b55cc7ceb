/*
 * The response body for the loan product list query. It extends CardServerBaseResponse with the
 * list of LoanCompanyItem products, a link URL and link type, and a flag for whether a button is
 * shown. All four fields are private and are reached only through their accessors.
 */
package com.huawei.wallet.nfc.bankcard.loan.reponse;

import com.huawei.nfc.carrera.server.card.model.LoanCompanyItem;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import java.util.List;

/**
 * 获取贷款产品列表的reponse响应体
 */
public class QueryLoanListResponse extends CardServerBaseResponse {
  /**
   * The field is named loanProductList while its accessors use LoanCompanyItems, so code that
   * fills this object by field name must use loanProductList.
   */
  private List<LoanCompanyItem> loanProductList;

  private String linkUrl;

  private String linkType;

  /**
   * Stays false until setButtonIsShow is called.
   */
  private boolean buttonIsShow;

  /**
   * 获取链接类型
   * 
   * @return 链接类型
   */
  public String getLinkType() {
    return linkType;
  }

  /**
   * 获取链接地址
   * 
   * @return 链接地址
   */
  public String getLinkUrl() {
    return linkUrl;
  }

  public List<LoanCompanyItem> getLoanCompanyItems() {
    return loanProductList;
  }

  public boolean isButtonIsShow() {
    return buttonIsShow;
  }

  public void setButtonIsShow(boolean buttonIsShow) {
    this.buttonIsShow = buttonIsShow;
  }

  /**
   * 设置链接类型
   *
   * @param strlinkType 链接类型
   */
  public void setLinkType(String strlinkType) {
    this.linkType = strlinkType;
  }

  /**
   * 设置链接地址
   *
   * @param strLinkUrl 链接地址
   */
  public void setLinkUrl(String strLinkUrl) {
    this.linkUrl = strLinkUrl;
  }

  public void setLoanCompanyItems(List<LoanCompanyItem> loanCompanyItemList) {
    this.loanProductList = loanCompanyItemList;
  }
}
