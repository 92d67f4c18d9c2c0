// Stand-in for an outside library: one command of a handler's chain; true ends the chain.
package com.ihandy.chain;

public abstract class BaseCommand<T> {
	public abstract boolean dealObject(T obj);
}
