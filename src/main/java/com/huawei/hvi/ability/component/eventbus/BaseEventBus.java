package com.huawei.hvi.ability.component.eventbus;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseEventBus {
    /**
     * The EventBus instance shared by every Publisher and Subscriber created here.
     * A Publisher and a Subscriber only communicate when they use the same EventBus instance,
     * so it is created lazily once and reused.
     */
    private EventBus eventBus;
    /**
     * Created at most once and returned by every later getPublisher call, so all publishers post
     * to the same EventBus.
     */
    private Publisher publisher;
    private Object publisherLock = new Object();
    private Object eventBusLock = new Object();

    /**
     * get a subscriber that receives messages on the main thread
     */
    public Subscriber getSubscriber(IEventMessageReceiver receiver) {
        // Each call returns a new subscriber. It receives nothing until addAction and register
        // have been called on it.
        return new SubscriberMain(getEventBus(), receiver);
    }

    /**
     * get a subscriber that receives messages on a background thread
     */
    public Subscriber getSubscriberBackground(IEventMessageReceiver receiver) {
        return new SubscriberBackground(getEventBus(), receiver);
    }

    /**
     * get a subscriber that receives messages on the posting thread
     */
    public Subscriber getSubscriberPosting(IEventMessageReceiver receiver) {
        return new SubscriberPosting(getEventBus(), receiver);
    }

    /**
     * get a subscriber that receives messages asynchronously
     */
    public Subscriber getSubscriberAsync(IEventMessageReceiver receiver) {
        return new SubscriberAsync(getEventBus(), receiver);
    }

    /**
     * get the global publisher
     */
    public Publisher getPublisher() {
        // publisherLock is always taken before eventBusLock and never the other way round, so the
        // two locks cannot deadlock each other.
        synchronized (publisherLock) {
            if (publisher == null) {
                publisher = new Publisher(getEventBus());
            }
            return publisher;
        }
    }

    private EventBus getEventBus() {
        synchronized (eventBusLock) {
            if (eventBus == null) {
                eventBus = new EventBus();
            }
            return eventBus;
        }
    }
}
