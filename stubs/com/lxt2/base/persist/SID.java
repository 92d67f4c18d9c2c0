// Stand-in for an outside library: the size of an entity's sid on the wire.
package com.lxt2.base.persist;

public class SID {
	public static final int LEN = 8;
}
