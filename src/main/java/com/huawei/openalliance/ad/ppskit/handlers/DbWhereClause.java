package com.huawei.openalliance.ad.ppskit.handlers;

/**
 * The WHERE clauses the DAOs run, with ? for each value they pass.
 */
public enum DbWhereClause {
    TEMPLATE_BY_ID_WHERE("templateId = ?"),

    USER_CLOSE_QUERY_BY_TIME_WHERE("contentId = ? AND closeTime >= ? AND closeTime <= ?"),

    USER_CLOSE_DELETE_EXPIRE_WHERE("closeTime < ?"),

    MGT_QUERY_BY_CERT_LIST("packageName = ?"),

    SHA256_BY_PKG_WHERE("pkgName = ?"),

    EVENT_MONITOR_BY_EVENT_ID_WHERE("eventId = ?"),

    EVENT_MONITOR_BY_ID_WHERE("id = ?"),

    BY_ROW_ID_WHERE("rowid = ?");

    private final String clause;

    DbWhereClause(String clause) {
        this.clause = clause;
    }

    public String getClause() {
        return clause;
    }
}
