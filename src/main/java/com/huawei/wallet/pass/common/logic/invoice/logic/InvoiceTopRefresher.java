/*
 * Keeps a list of InvoiceTopListListener objects and fans refresh results out to each of them. The
 * list is a CopyOnWriteArrayList, so each notify loop walks a snapshot: a listener can add or
 * remove listeners inside its own callback without a ConcurrentModificationException, and such
 * changes take effect from the next notification. Duplicate registrations are ignored.
 */
package com.huawei.wallet.pass.common.logic.invoice.logic;

import com.huawei.wallet.pass.common.model.PassInfo;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InvoiceTopRefresher
{
	public List<InvoiceTopListListener> listeners;

	public InvoiceTopRefresher()
	{
		listeners = new CopyOnWriteArrayList();
	}

	public void addListener(InvoiceTopListListener top)
	{
		// The contains check keeps one entry per listener, so it is notified once per event.
		if (!listeners.contains(top))
			listeners.add(top);
	}

	public void notifyError(int errorCode, String passType)
	{
		for (Iterator<InvoiceTopListListener> iterator = listeners.iterator(); iterator.hasNext();)
		{
			InvoiceTopListListener listener = (InvoiceTopListListener)iterator.next();
			listener.onError(errorCode, passType);
		}

	}

	public void notifySuccess(List<PassInfo> passList, String passType)
	{
		for (Iterator<InvoiceTopListListener> iterator = listeners.iterator(); iterator.hasNext();)
		{
			InvoiceTopListListener listener = (InvoiceTopListListener)iterator.next();
			listener.onSuccess(passList, passType);
		}

	}

	public void removeListener(InvoiceTopListListener top)
	{
		// Removing a listener that was never added does nothing.
		if (listeners.contains(top))
			listeners.remove(top);
	}
}
