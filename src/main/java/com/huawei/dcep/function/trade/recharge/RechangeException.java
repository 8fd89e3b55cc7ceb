/*
 * Unchecked exception the recharge code throws for a missing default card, an unmatched wallet id
 * or an interrupted wallet request; it carries either a message or a cause.
 */
package com.huawei.dcep.function.trade.recharge;

public class RechangeException extends RuntimeException {
    private static final long serialVersionUID = 7395576174713301625L;

    public RechangeException(String message) {
        super(message);
    }

    public RechangeException(Throwable throwable) {
        super(throwable);
    }
}
