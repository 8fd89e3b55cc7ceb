package com.huawei.openalliance.ad.ppskit.handlers;

/**
 * The WHERE clauses the DAOs run, with ? for each value they pass.
 */
public enum DbWhereClause {
    TEMPLATE_BY_ID_WHERE("templateId = ?"),

    USER_CLOSE_QUERY_BY_TIME_WHERE("contentId = ? AND closeTime >= ? AND closeTime <= ?"),

    USER_CLOSE_DELETE_EXPIRE_WHERE("closeTime < ?"),

    MGT_QUERY_BY_CERT_LIST("packageName = ?"),

    SHA256_BY_PKG_WHERE("pkgName = ?");

    private final String clause;

    DbWhereClause(String clause) {
        this.clause = clause;
    }

    public String getClause() {
        return clause;
    }
}
