/*
 * Keeps products in a FIFO and hands them to the registered consumer one at a time; the next one
 * starts only after consumeComplete reports the current head. Every step travels as a Message to a
 * worker thread, carrying the buffer and product in a MessageObjWrapper. An InnerProcessor
 * switches on the what code to start consumption, advance the queue or perform a delayed enqueue.
 * A null scene uses a shared default worker; a named scene takes a worker from
 * WorkerThreadFactory, which clear releases.
 */
package com.huawei.hvi.ability.util.concurrent;

import android.os.Message;

import androidx.annotation.NonNull;

import com.huawei.hvi.ability.component.log.Logger;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 顺序数据产出/消耗缓冲区
 * <p>
 * 设计一个顺序保持的消费缓冲区，用在数据有生产快慢，但必须要顺序保持的场景，这个缓冲队列实现，保证每次只消耗前一个
 */
public final class SequenceBuffer<ProductType> {
    /**
     * Allocated once at class load and shared by every buffer built without a scene; the static
     * block below installs its processor.
     */
    private static final WorkerThread defaultWorker = WorkerThreadFactory.allocWorker("default-consumer-worker");

    static {
        defaultWorker.setMessageProcessor(new InnerProcessor());
    }

    private final Object lock = new Object();

    private final Queue<ProductType> buffer = new LinkedList<>();
    private final WorkerThread worker;
    private final String workerName;

    private IConsumer consumer;

    /**
     * 构造函数
     *
     * @param scene 工作场景，SequenceBuffer将使用一个专属线程来消耗数据
     */
    public SequenceBuffer(String scene) {
        if (scene == null) {
            worker = defaultWorker;
            workerName = null;
            Logger.i("SequenceBuffer", "use default consumer thread");
        } else {
            String name = "consumer-worker-" + scene;
            worker = WorkerThreadFactory.allocWorker(name);
            workerName = name;

            // Installs a processor only when the worker has none, leaving any existing one in
            // place.
            if (!worker.isSetMessageProcessor()) {
                worker.setMessageProcessor(new InnerProcessor());
            }
            Logger.i("SequenceBuffer", "use special consumer thread:" + workerName);
        }
    }

    /**
     * 构造函数
     *
     * <p>使用共享的默认消费线程
     * <br>需要专属消费线程时，应该使用带参数的构造函数
     */
    public SequenceBuffer() {
        this(null);
    }

    /**
     * 清理资源处理
     *
     */
    public void clear() {
        // The shared default worker is not released here, because other buffers may still use it.
        if (workerName == null) {
            Logger.i("SequenceBuffer", "default no need clear");
            return;
        }

        Logger.i("SequenceBuffer", "clear worker:" + workerName);
        WorkerThreadFactory.releaseWorker(workerName);
    }

    /**
     * 顺序的消耗处理器
     *
     * @param consumer 消耗处理器
     */
    public void registerConsumer(IConsumer consumer) {
        this.consumer = consumer;
    }

    /**
     * 进入数据生产
     *
     * @param product 生产的数据
     */
    public void produce(ProductType product) {
        // Runs enqueue on the caller's thread, so the product is queued before this returns.
        enqueue(product);
    }

    /**
     * 延后放入生产的数据
     *
     * @param product     需要延后生产的数据
     * @param delayMillis 延后毫秒数
     */
    public void produceDelayed(ProductType product, long delayMillis) {
        // The product is only queued when the worker handles this message after the delay, so it
        // lines up behind anything produced in the meantime.
        Message message = newMessage(product, MessageWhat.PRODUCE_DELAYED);
        worker.sendMessageDelayed(message, delayMillis);
    }

    /**
     * 消耗完成，用于通知数据缓冲切换下一轮消耗
     *
     * @param complete 消耗完的数据，需与当前缓冲区队首的数据一致
     */
    public void consumeComplete(ProductType complete) {
        // The queue advances when the worker handles this message through dispatchNext, not on the
        // caller's thread.
        Message message = newMessage(complete, MessageWhat.CONSUME_COMPLETE);
        worker.sendMessage(message);
    }

    @NonNull
    private Message newMessage(ProductType product, int what) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = MessageObjWrapper.of(this, product);
        return message;
    }

    private void enqueue(Object product) {
        // product must be non-null, because its hashCode is logged before queuing.
        Logger.i("SequenceBuffer", "put product into buffer:" + product.hashCode());
        boolean addNew = false;
        synchronized (lock) {
            buffer.add((ProductType) product);
            // Only the change from empty to one item starts consumption; otherwise a head is
            // already being consumed and the new item waits. Example: producing A sends
            // CONSUME_START for A, producing B finds size 2 and sends nothing, and completing A
            // later starts B.
            addNew = buffer.size() == 1;
        }

        // The message is sent outside the lock, so the lock covers only the queue update.
        if (addNew) {
            Message message = newMessage((ProductType) product, MessageWhat.CONSUME_START);
            worker.sendMessage(message);
        }
    }

    private void consumeProduct(Object product) {
        // With no consumer, the head stays queued and undelivered, and nothing here retries it.
        if (consumer == null) {
            Logger.w("SequenceBuffer", "consumer not set");
            return;
        }
        Logger.i("SequenceBuffer", "begin to consume product: " + product.hashCode());
        consumer.productReady(product, this);
    }

    private void dispatchNext(Object complete) {
        Logger.i("SequenceBuffer", "try to get next product");
        Object next = null;
        boolean needToConsumeNext = false;
        synchronized (lock) {
            Object current = buffer.peek();
            // The check compares identity, not equals. A completion for anything but the current
            // head, such as a repeat, is ignored and the queue is left untouched. A null
            // completion skips the check and removes the head.
            if (complete != null && current != complete) {
                Logger.w("SequenceBuffer", "completed product not match header:" + complete.hashCode());
                return;
            }

            current = buffer.poll();
            if (current == null) {
                Logger.w("SequenceBuffer", "buffer header exception");
            }

            // 已消耗的队首元素已移除，若仍有剩余元素，则新的队首就是下一个消耗目标
            if (buffer.size() >= 1) {
                next = buffer.peek();
                needToConsumeNext = true;
            }
        }

        if (needToConsumeNext) {
            Message message = newMessage((ProductType) next, MessageWhat.CONSUME_START);
            worker.sendMessage(message);
        } else {
            Logger.i("SequenceBuffer", "no more product");
        }
    }

    /**
     * 数据消费接口
     *
     * @param <ProductType> 数据类型
     */
    public interface IConsumer<ProductType> {
        /**
         * 数据消费接口
         *
         * @param product 数据
         * @param buffer  缓冲区，消耗完毕后，通过buffer的方法{@link SequenceBuffer#consumeComplete}来触发下一个消耗行为
         */
        void productReady(ProductType product, SequenceBuffer<ProductType> buffer);
    }

    /**
     * One processor can serve several buffers on the same worker because each message carries its
     * own buffer; unknown what codes are ignored.
     */
    static class InnerProcessor implements WorkerThread.IMessageProcessor {
        private InnerProcessor() {
        }

        @Override
        public void onMessage(Message msg) {
            MessageObjWrapper wrapper = (MessageObjWrapper) msg.obj;
            switch (msg.what) {
                case MessageWhat.CONSUME_COMPLETE:
                    wrapper.buffer.dispatchNext(wrapper.product);
                    break;
                case MessageWhat.CONSUME_START:
                    wrapper.buffer.consumeProduct(wrapper.product);
                    break;
                case MessageWhat.PRODUCE_DELAYED:
                    wrapper.buffer.enqueue(wrapper.product);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Message payload that pairs the target buffer with its product, so the processor knows which
     * buffer to act on.
     */
    static class MessageObjWrapper {
        SequenceBuffer<?> buffer;
        Object product;

        private MessageObjWrapper() {
        }

        static MessageObjWrapper of(SequenceBuffer<?> buffer, Object product) {
            MessageObjWrapper wrapper = new MessageObjWrapper();
            wrapper.buffer = buffer;
            wrapper.product = product;
            return wrapper;
        }
    }

    static class MessageWhat {
        /**
         * 消费完成
         */
        public static final int CONSUME_COMPLETE = 9528;
        /**
         * 开始消耗数据队列中的一个数据
         */
        public static final int CONSUME_START = 9527;
        /**
         * 延后的生产需求
         */
        public static final int PRODUCE_DELAYED = 9526;
    }
}
