/*
 * Non-instantiable holder: the private constructor blocks creation, and no other members are
 * declared.
 */
package com.huawei.wallet.business.bankcardcommon.api.constant;

public final class CountryLanguageConstant {
  private CountryLanguageConstant() {}
}
