/*
 * FIFO of Frame objects guarded by this instance's lock: offer appends at the tail, poll removes
 * from the head or returns null when empty, clear empties it.
 */
package com.talvatia.merchant.platform.utils;

import java.util.LinkedList;
import java.util.List;

public class BufferQueue
{
	private List<Frame> items;

	public BufferQueue()
	{
		items = new LinkedList<Frame>();
	}

	public Frame poll()
	{
		synchronized (this)
		{
			if (items.isEmpty())
				return null;

			return items.remove(0);
		}
	}

	public boolean offer(Frame frame)
	{
		synchronized (this)
		{
			items.add(frame);

			return true;
		}
	}
	
	public void clear()
	{
		synchronized (this)
		{
			items.clear();
		}
	}
}
