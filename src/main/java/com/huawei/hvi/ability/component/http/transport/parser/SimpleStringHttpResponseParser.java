package com.huawei.hvi.ability.component.http.transport.parser;

/**
 * Gives the response body as it is.
 */
public class SimpleStringHttpResponseParser extends StringHttpResponseParser<String> {
    @Override
    protected String parseObj(String response) {
        return response;
    }
}
