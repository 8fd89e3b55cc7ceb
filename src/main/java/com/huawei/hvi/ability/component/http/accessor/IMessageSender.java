package com.huawei.hvi.ability.component.http.accessor;

import com.huawei.hvi.ability.component.exception.ParameterException;

import java.io.IOException;

/**
 * Sends a business event and returns its converted response.
 */
public interface IMessageSender<E extends InnerEvent, R extends InnerResponse> {
    R send(E event) throws IOException, ParameterException;

    MessageContext getMessageContext();
}
