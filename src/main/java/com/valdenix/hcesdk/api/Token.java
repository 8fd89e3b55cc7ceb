package com.valdenix.hcesdk.api;

/** A payment token standing for a card: its id, masked token number and state. */
public class Token {
    private final String tokenID;
    private final String maskedTokenPan;
    private TokenState tokenState;

    public Token(String tokenID, String maskedTokenPan, TokenState tokenState) {
        this.tokenID = tokenID;
        this.maskedTokenPan = maskedTokenPan;
        this.tokenState = tokenState;
    }

    public String getTokenID() {
        return tokenID;
    }

    public String getMaskedTokenPan() {
        return maskedTokenPan;
    }

    public TokenState getTokenState() {
        return tokenState;
    }

    public void setTokenState(TokenState tokenState) {
        this.tokenState = tokenState;
    }
}
