/*
 * Stand-in for the customer service server's FAQ categories.
 */
package com.huawei.phoneservice.faq.common.webapi.response;

public class FaqClassification {
    public static class Classification {
        private String name;

        public String getName() {
            return name;
        }
    }
}
