/*
 * Holds country and currency constants and checks whether the country code from GRS is in a fixed
 * list of country codes.
 */
package com.huawei.wallet.system;

import com.huawei.pay.logic.agreement.FetchCountryCodeHelp;

import java.util.Arrays;
import java.util.List;

public class PayGlobal
{
  /**
   * Arrays.asList gives a fixed-size list, so add and remove throw; contains does a linear
   * case-sensitive match, and a null country code gives false.
   */
  public static final List<String> EnaContryList = Arrays.asList(new String[] { "LV", "LU", "LT", "HR", "RO", "HU", "ME", "VC", "MF", "MK", "VA", "DE", "MC", "MD", "DK", "IE", "AT", "US", "IL", "AX", "IM", "UM", "IS", "IT", "BA", "MT", "PT", "AD", "ES", "YK", "NL", "AL", "JE", "EE", "GB", "XK", "CA", "TR", "NO", "FR", "BG", "FO", "SX", "BE", "FI", "CZ", "CY", "SE", "SJ", "SI", "SK", "SM", "PL", "RS", "PM", "CH", "GR", "LI", "GL", "GI", "GG", "CW" });
  public static final String countryCodeChina = "CN";
  public static final String currencyCode = "CNY";
  public static final String typeCodeFour = "4";
  public static final String typeCodeOne = "1";

  public static boolean isInEuCountryList()
  {
    String str = FetchCountryCodeHelp.getCountryCodeFromGrs();
    return EnaContryList.contains(str);
  }
}
