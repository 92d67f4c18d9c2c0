// Stand-in for an outside library: a message that the hub and the queues hold by its sid.
package com.lxt2.base;

public interface IEntity {
	long sid();

	byte[] sidArray();
}
