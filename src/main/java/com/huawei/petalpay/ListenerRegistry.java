/*
 * Holds six separate listener lists. Copy-on-write lets listeners be added or removed while
 * another thread iterates a list. The raw types leave element types unchecked at compile time.
 */
package com.huawei.petalpay;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
    public CopyOnWriteArrayList resultListeners = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList errorListeners = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList contractListeners = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList statusListeners = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList eventListeners = new CopyOnWriteArrayList<>();

    public CopyOnWriteArrayList dialogListeners = new CopyOnWriteArrayList<>();
}
