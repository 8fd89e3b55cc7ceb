// Stand-in for the mobile-services SDK's handle of one service API (by name) and its options type.
// With no HMS Core to route calls to, the name is not needed.
package com.huawei.hms.api;

public class Api<O extends Api.ApiOptions> {
    public Api(String apiName) {
    }

    public interface ApiOptions {
        interface HasOptions extends ApiOptions {
        }

        interface NotRequiredOptions extends ApiOptions {
        }

        interface Optional extends HasOptions, NotRequiredOptions {
        }

        final class NoOptions implements NotRequiredOptions {
        }
    }
}
