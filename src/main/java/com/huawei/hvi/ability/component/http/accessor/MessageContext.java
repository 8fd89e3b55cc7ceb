package com.huawei.hvi.ability.component.http.accessor;

import com.huawei.hvi.ability.component.http.transport.HttpContext;

/**
 * The context of one message exchange: the attributes of its http connection.
 */
public class MessageContext extends HttpContext {
}
