package com.huawei.wallet.customview.servicecard;

/**
 * The localized text of a service card: the pass model's key, language and value, under the name
 * the service-card code uses.
 */
public class LanguageInfo extends com.huawei.wallet.passcommon.base.passcomponent.model.LanguageInfo {
}
