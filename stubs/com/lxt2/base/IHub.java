// Stand-in for an outside library: the platform's store of the messages in flight, by sid.
package com.lxt2.base;

public interface IHub {
	/** @return 0 when the entity is taken */
	int enter(IEntity entity, boolean persist);

	IEntity read(long sid, boolean keep);

	void discard(long sid);
}
