// The job posted to the handler that requests the card session.
package tasks;

import com.huawei.nfc.openapi.impl.DoCardSessionOperator;

import java.util.List;

public class DoCardSessionTask implements Runnable {
    private final DoCardSessionOperator operator;
    private final List issuerIds;
    private final String sessionId;

    public DoCardSessionTask(DoCardSessionOperator operator, List issuerIds, String sessionId) {
        this.operator = operator;
        this.issuerIds = issuerIds;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        DoCardSessionOperator.callRequestCardSession(operator, issuerIds, sessionId);
    }
}
