/*
 * Maps card eSE types to traffic-card operators. Both operators are built once in the constructor
 * and looked up under a lock.
 */
package com.huawei.nfc.carrera.logic.cardoperate.impl;

import android.content.Context;
import android.util.SparseArray;

import com.huawei.nfc.carrera.logic.cardoperate.bus.callback.TrafficCardOperator;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.fm.FMTrafficCardOperatorImpl;
import com.huawei.nfc.carrera.logic.cardoperate.bus.task.serveraccess.ServerAccessImp;

public class SPIOperatorManager {
    public final SparseArray<TrafficCardOperator> operators = new SparseArray<>();
    public final Object lock = new Object();

    public SPIOperatorManager(Context context) {
        this.operators.put(14, new FMTrafficCardOperatorImpl(context));
        this.operators.put(20, new ServerAccessImp(context));
    }

    public TrafficCardOperator getOperator(int cardEseType) {
        synchronized (this.lock) {
            // type 22 uses the operator registered for type 20
            if (22 ==cardEseType){
                cardEseType = 20;
            }
            // SparseArray.get returns null for any type that is not registered, so callers must
            // handle null.
            TrafficCardOperator trafficCardOperator = this.operators.get(cardEseType);
            return trafficCardOperator;
        }
    }
}
