/*
 * Step contract for in-app processing: each process can be linked to a next one and is run through
 * execute.
 */
package com.huawei.wallet.business.bancomat.inapp.inter;

public interface InAppProcess {

    void setNext(InAppProcess nextProcess);

    void execute();
}
