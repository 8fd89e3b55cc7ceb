package com.huawei.hvi.ability.component.http.accessor;

import com.huawei.hvi.ability.component.exception.ParameterException;

import java.io.IOException;

/**
 * Converts a business event into the transport request and the transport response back into the
 * business response.
 *
 * @param <E> business event
 * @param <R> business response
 * @param <OutE> transport request
 * @param <OutR> transport response
 */
public interface IMessageConverter<E, R, OutE, OutR> {
    OutE convertEvent(E event) throws IOException, ParameterException;

    R convertResp(OutR response) throws IOException;

    /**
     * Rejects a response by throwing; the rejected response is not cached.
     */
    void checkResp(E event, R response) throws IOException;
}
