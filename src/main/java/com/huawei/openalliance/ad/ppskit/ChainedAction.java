/*
 * Base node of a chain of responsibility. Each node holds the context and content record, a
 * deferred flag and a link to the next node. Subclasses decide through isSatisfied whether they
 * can act, and a caller can consult the following node through isNextSatisfied. The chain is wired
 * externally with setNext.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;

public abstract class ChainedAction {

    protected Context context;
    protected ContentRecord content;
    protected boolean deferred;
    private String actionName = null;
    private ChainedAction next;

    public ChainedAction(Context context, ContentRecord content) {
        this.context = context;
        this.content = content;
    }

    public ChainedAction() {
    }

    public void setNext(ChainedAction next) {
        this.next = next;
    }

    public ChainedAction getNext() {
        return next;
    }

    public abstract boolean isSatisfied();

    /**
     * Asks only the immediate successor and does not walk further. If there is no next node, the
     * result is false.
     */
    public boolean isNextSatisfied() {
        if (next != null) {
            return next.isSatisfied();
        }
        return false;
    }

    public void setActionName(String name) {
        this.actionName = name;
    }

    public void setDeferred(boolean defer) {
        deferred = defer;
    }

    // 未设置名称时取后续节点的名称
    public String getActionName() {
        // Recurses down the chain until a node with a name is found. For A(null) -> B("x"), A
        // returns "x". If no node has a name, the result is null.
        String curActionName = actionName;
        if (curActionName == null && next != null) {
            curActionName = next.getActionName();
        }
        return curActionName;
    }
}
