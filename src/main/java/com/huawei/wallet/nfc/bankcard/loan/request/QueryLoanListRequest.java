package com.huawei.wallet.nfc.bankcard.loan.request;

import com.huawei.nfc.carrera.server.card.request.CardServerBaseRequest;

/**
 * 获取贷款产品列表的请求体
 */
public class QueryLoanListRequest extends CardServerBaseRequest {
  /**
   * terminal and clientVersion stay null until set. time stays 0 unless setTime is called, and its
   * unit is not fixed by this class.
   */
  private String terminal;
  private String clientVersion;
  private long time;

  /**
   * 返回CLIENT_VERSION
   * @return clientVersion CLIENT_VERSION
   */
  public String getClientVersion() {
    return clientVersion;
  }

  /**
   * 返回手机型号
   * @return String 手机型号
   */
  public String getTerminal() {
    return terminal;
  }

  /**
   * 返回时间
   * @return long 时间
   */
  public long getTime() {
    return time;
  }

  public void setClientVersion(String clientVersion) {
    this.clientVersion = clientVersion;
  }

  /**
   * 设置手机型号
   * @param terminal 手机型号
   */
  public void setTerminal(String terminal){
    this.terminal = terminal;
  }

  /**
   * 设置时间
   * @param time 时间
   */
  public void setTime(long time){
    this.time = time;
  }

}
