/*
 * Declares two lookups: whether a given key or value is present.
 */
package com.ixsanex.persistent;

public interface IIxsanexQueue {
	public boolean containsKey(Object key);
	public boolean containsValue(Object value);
}
