/*
 * Empty options type that the wear API requires; it carries no settings.
 */
package com.huawei.wallet.kit.sdk.client;

import com.huawei.hms.api.Api;

public class KitOptions implements Api.ApiOptions.HasOptions {
}
