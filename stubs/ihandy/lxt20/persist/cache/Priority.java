// Stand-in for an outside library: an entity queue that gives out the highest priority first,
// then by arrival.
package ihandy.lxt20.persist.cache;

import com.lxt2.base.IEntity;
import com.lxt2.base.persist.Submit;

import ihandy.lxt20.util.LongByteArray;

import java.nio.ByteBuffer;

public class Priority extends AbstractCache {

	private final LongByteArray conv = new LongByteArray((short) 6);

	@Override
	public int add(IEntity ent) {
		int prior = ent instanceof Submit ? ((Submit) ent).getPrior() & 0xFF : 0;
		byte[] key = ByteBuffer.allocate(7).put((byte) (0xFF - prior)).put(conv.bytes(in_.getAndIncrement())).array();
		return add(key, ent.sidArray()) ? 0 : -100 - error().code();
	}
}
