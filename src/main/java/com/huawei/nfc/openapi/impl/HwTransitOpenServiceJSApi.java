package com.huawei.nfc.openapi.impl;

/**
 * The transit card calls that a third-party H5 page makes through the web view: checks, issue,
 * recharge, the device's CPLC and information, card art, and the page's progress and result UI.
 */
public interface HwTransitOpenServiceJSApi
{
  boolean checkIssueCardConditions();

  void checkServiceStatus(String params);

  void getCardArt(String params);

  void hideWaitingProgress();

  void issueCard(String params);

  void preIssueCard(String params);

  void queryCplc();

  void queryDeviceInfo();

  void recharge(String params);

  void showOperationResult(String operationType, String resultCode);

  void showWaitingProgress(String progressType);
}
