package com.huawei.hms.mlplugin.card.gcr;

/**
 * The pieces a card text pattern is built from (see TokenMatcher).
 */
public final class GcrPattern {
    private GcrPattern() {
    }

    public static final class PatternTokens {
        private PatternTokens() {
        }

        /**
         * One step of a pattern: "keywords" with the literal text to find, or "digit" with the
         * number of digits that must stand there.
         */
        public static class Token2 {
            private String type;

            private Object value;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public Object getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public void setValue(int value) {
                this.value = value;
            }
        }
    }
}
