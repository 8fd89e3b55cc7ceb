package com.huawei.wallet.base.pass.model.overseas;

/**
 * One app link of a pass (Android or web), as ApplinkListInfo holds it.
 */
public class AppLinkInfo {
}
