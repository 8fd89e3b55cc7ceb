package com.huawei.android.download;

public final class R {
    public static final class array {
        public static final int huawei_module_network_services = 2130903057;
        public static final int networkkit_httpdns_anycastip_array = 2130903059;

        private array() {
        }
    }

    public static final class string {
        public static final int app_name = 2131427328;
        public static final int networkkit_httpdns_domain = 2131434531;
        public static final int spec_ip_0 = 2131439462;
        public static final int spec_ip_1 = 2131439463;
        public static final int spec_ip_2 = 2131439464;
    }
}
