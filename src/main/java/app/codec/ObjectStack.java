/*
 * A minimal last-in, first-out stack of untyped objects backed by an ArrayList.
 */
package app.codec;

import java.util.ArrayList;

public class ObjectStack
{
	private ArrayList items;

	public ObjectStack(int initialCapacity)
	{
		items = new ArrayList(initialCapacity);
	}

	public boolean isEmpty()
	{
		return items.isEmpty();
	}

	public Object pop()
	{
		// Removes the last added item; on an empty stack this throws IndexOutOfBoundsException, so
		// callers check isEmpty first.
		return items.remove(items.size() - 1);
	}

	public void push(Object item)
	{
		items.add(item);
	}

}
