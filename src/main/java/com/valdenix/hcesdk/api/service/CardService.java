package com.valdenix.hcesdk.api.service;

import android.content.Context;

import com.valdenix.hcesdk.api.ChekcLUKResult;
import com.valdenix.hcesdk.api.Token;
import com.valdenix.hcesdk.api.TokenState;
import com.valdenix.hcesdk.db.DbManager;
import com.valdenix.hcesdk.db.SystemParams;
import com.valdenix.hcesdk.exception.DBNotInitialisedException;
import com.valdenix.hcesdk.exception.NoActiveCardException;
import com.valdenix.hcesdk.exception.NoCardException;
import com.valdenix.hcesdk.exception.NoMoreTokenException;
import com.valdenix.hcesdk.orm.database.CardData;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/** The provisioned cards and their tokens, read from the SDK's database, and the default card. */
public class CardService {
    private static final String DEFAULT_CARD = "DEFAULT_CARD";

    private static CardService instance;

    private CardService() {
    }

    public static synchronized CardService initialize(Context context) {
        if (instance == null) {
            instance = new CardService();
        }
        return instance;
    }

    private static Token toToken(CardData card) {
        return new Token(card.getTokenID(), card.getMaskedTokenPan(), card.getTokenState());
    }

    public List<Token> getAllTokens() {
        List<Token> tokens = new ArrayList<>();
        try {
            for (CardData card : DbManager.getInstance().getAllCards()) {
                tokens.add(toToken(card));
            }
        } catch (DBNotInitialisedException | SQLException e) {
            // no database yet: no tokens
        }
        return tokens;
    }

    public List<Token> getAllActiveTokens() {
        List<Token> tokens = new ArrayList<>();
        for (Token token : getAllTokens()) {
            if (token.getTokenState() == TokenState.ACTIVE) {
                tokens.add(token);
            }
        }
        return tokens;
    }

    public Token getDefaultToken() throws NoCardException {
        CardData card;
        try {
            card = DbManager.getInstance().getDefaultCard();
        } catch (DBNotInitialisedException e) {
            card = null;
        }
        if (card == null) {
            throw new NoCardException();
        }
        return toToken(card);
    }

    private static CardData findCard(Token token) throws NoCardException {
        try {
            CardData card = token == null ? null : DbManager.getInstance().getCard(token.getTokenID());
            if (card != null) {
                return card;
            }
        } catch (DBNotInitialisedException | SQLException e) {
            // treated as no card
        }
        throw new NoCardException();
    }

    private static int countTokens(String tokenID) {
        try {
            return DbManager.getInstance().countTokens(tokenID);
        } catch (DBNotInitialisedException | SQLException e) {
            return 0;
        }
    }

    /** A token can pay while its card is stored; a card without limited-use keys needs a replenish. */
    public ChekcLUKResult tokenValidForProcessing(Token token) throws NoCardException {
        CardData card = findCard(token);
        ChekcLUKResult result = new ChekcLUKResult();
        result.setNeedReplenishTokenLUK(countTokens(card.getTokenID()) == 0);
        return result;
    }

    public void setDefaultoken(Token token) throws NoMoreTokenException, NoActiveCardException, NoCardException {
        CardData card = findCard(token);
        if (card.getTokenState() != TokenState.ACTIVE) {
            throw new NoActiveCardException();
        }
        if (countTokens(card.getTokenID()) == 0) {
            throw new NoMoreTokenException();
        }
        try {
            SystemParams.getInstance().setParam(DEFAULT_CARD, card.getTokenID());
        } catch (DBNotInitialisedException | SQLException e) {
            throw new NoCardException();
        }
    }
}
