package com.huawei.nfc.carrera.logic.util.Hianalytics;

/**
 * Plain holder of eighteen optional report strings, reportValue1 to reportValue18. Nothing is
 * validated or defaulted, so any value never set reads as null.
 */
public class WalletHeartReportBean
{
  /**
   * The fields are public and also reachable through accessors declared out of numeric order. Find
   * an accessor by its number, not by its position in the file.
   */
  public String reportValue1;
  public String reportValue2;
  public String reportValue3;
  public String reportValue4;
  public String reportValue5;
  public String reportValue6;
  public String reportValue7;
  public String reportValue8;
  public String reportValue9;
  public String reportValue10;
  public String reportValue11;
  public String reportValue12;
  public String reportValue13;
  public String reportValue14;
  public String reportValue15;
  public String reportValue16;
  public String reportValue17;
  public String reportValue18;
  
  /**
   * Each setter replaces the previous value with its argument as given, including null or empty
   * strings.
   */
  public void setReportValue2(String value)
  {
    this.reportValue2 = value;
  }
  
  public void setReportValue12(String value)
  {
    this.reportValue12 = value;
  }
  
  public void setReportValue15(String value)
  {
    this.reportValue15 = value;
  }
  
  public void setReportValue7(String value)
  {
    this.reportValue7 = value;
  }
  
  public void setReportValue10(String value)
  {
    this.reportValue10 = value;
  }
  
  public void setReportValue9(String value)
  {
    this.reportValue9 = value;
  }
  
  public void setReportValue8(String value)
  {
    this.reportValue8 = value;
  }
  
  public void setReportValue5(String value)
  {
    this.reportValue5 = value;
  }
  
  public void setReportValue6(String value)
  {
    this.reportValue6 = value;
  }
  
  public void setReportValue16(String value)
  {
    this.reportValue16 = value;
  }
  
  public String getReportValue13()
  {
    return this.reportValue13;
  }
  
  public String getReportValue14()
  {
    return this.reportValue14;
  }
  
  public String getReportValue17()
  {
    return this.reportValue17;
  }
  
  public String getReportValue18()
  {
    return this.reportValue18;
  }
  
  public String getReportValue1()
  {
    return this.reportValue1;
  }
  
  public String getReportValue4()
  {
    return this.reportValue4;
  }
  
  public String getReportValue11()
  {
    return this.reportValue11;
  }
  
  public String getReportValue3()
  {
    return this.reportValue3;
  }
  
  public String getReportValue2()
  {
    return this.reportValue2;
  }
  
  public String getReportValue12()
  {
    return this.reportValue12;
  }
  
  public String getReportValue15()
  {
    return this.reportValue15;
  }
  
  public String getReportValue7()
  {
    return this.reportValue7;
  }
  
  public String getReportValue10()
  {
    return this.reportValue10;
  }
  
  public String getReportValue9()
  {
    return this.reportValue9;
  }
  
  public String getReportValue8()
  {
    return this.reportValue8;
  }
  
  public String getReportValue5()
  {
    return this.reportValue5;
  }
  
  public String getReportValue6()
  {
    return this.reportValue6;
  }
  
  public String getReportValue16()
  {
    return this.reportValue16;
  }
  
  public void setReportValue13(String value)
  {
    this.reportValue13 = value;
  }
  
  public void setReportValue14(String value)
  {
    this.reportValue14 = value;
  }
  
  public void setReportValue17(String value)
  {
    this.reportValue17 = value;
  }
  
  public void setReportValue18(String value)
  {
    this.reportValue18 = value;
  }
  
  public void setReportValue1(String value)
  {
    this.reportValue1 = value;
  }
  
  public void setReportValue4(String value)
  {
    this.reportValue4 = value;
  }
  
  public void setReportValue11(String value)
  {
    this.reportValue11 = value;
  }
  
  public void setReportValue3(String value)
  {
    this.reportValue3 = value;
  }
}
