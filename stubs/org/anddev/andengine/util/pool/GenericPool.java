// Stand-in for AndEngine GLES1 (org.anddev.andengine): GenericPool, reuses items instead of allocating new ones.
package org.anddev.andengine.util.pool;

import java.util.Stack;

public abstract class GenericPool<T> {
	private final Stack<T> mAvailableItems = new Stack<T>();
	private int mUnrecycledCount;

	protected abstract T onAllocatePoolItem();
	protected void onHandleRecycleItem(final T pItem) { }
	protected void onHandleObtainItem(final T pItem) { }

	public synchronized int getUnrecycledCount() { return mUnrecycledCount; }

	public synchronized T obtainPoolItem() {
		final T item = mAvailableItems.isEmpty() ? onAllocatePoolItem() : mAvailableItems.pop();
		onHandleObtainItem(item);
		mUnrecycledCount++;
		return item;
	}

	/**
	 * Accepts null here; AndEngine throws IllegalArgumentException on a null item.
	 */
	public synchronized void recyclePoolItem(final T pItem) {
		onHandleRecycleItem(pItem);
		mAvailableItems.push(pItem);
		mUnrecycledCount--;
	}
}
