package com.huawei.hms.ml.grs;

/**
 * Resources class
 */
public final class R {
    private R() {
    }

    /**
     * String definition
     */
    public static final class string {
        public static final int spec_ip_0 = 2131439462;

        public static final int spec_ip_1 = 2131439463;

        public static final int spec_ip_2 = 2131439464;

        /**
         * Httpdns service domain name
         */
        public static final int networkkit_httpdns_domain = 2131434531;

        private string() {
        }
    }

    /**
     * Array definition
     */
    public static final class array {
        public static final int huawei_module_network_services = 2130903057;

        private array() {
        }
    }
}
