package com.huawei.hvi.ability.component.http.accessor.sender;

import com.huawei.hvi.ability.component.http.accessor.IMessageConverter;
import com.huawei.hvi.ability.component.http.accessor.IMessageSender;
import com.huawei.hvi.ability.component.http.accessor.InnerEvent;
import com.huawei.hvi.ability.component.http.accessor.InnerResponse;
import com.huawei.hvi.ability.component.http.accessor.MessageContext;

/**
 * The message sender abstract class, use message converter to convert a event to request and to
 * send the request then to parse this response to response. <br>
 */
public abstract class MessageSender<E extends InnerEvent, R extends InnerResponse, OutE, OutR>
        implements IMessageSender<E, R> {
    /**
     * Both fields are final and set once in the constructor. Either may be null, and send rejects
     * a null converter.
     */
    private final MessageContext messageContext;

    private final IMessageConverter<E, R, OutE, OutR> messageConvertor;

    public MessageSender(MessageContext messageContext,
        IMessageConverter<E, R, OutE, OutR> messageConverter) {
        this.messageContext = messageContext;
        this.messageConvertor = messageConverter;
    }

    @Override
    public MessageContext getMessageContext() {
        return this.messageContext;
    }

    public IMessageConverter<E, R, OutE, OutR> getMessageConvertor() {
        return this.messageConvertor;
    }
}
