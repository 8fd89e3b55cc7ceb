// Stand-in for com.veltefen.idocr.util.config.Config (the partner's eID reader settings).
package com.veltefen.idocr.util.config;

public final class Config {
    public static final String VELTEFEN_FLAG = "";

    private Config() {
    }
}
