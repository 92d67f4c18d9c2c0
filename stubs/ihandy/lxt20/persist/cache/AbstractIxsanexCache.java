// Stand-in for an outside library: the repeat cache, sid -> the 6-byte time it was last seen.
package ihandy.lxt20.persist.cache;

import com.lxt2.base.persist.SID;
import com.lxt2.base.persist.Submit;
import com.lxt2.base.util.Timestamp;

import ihandy.lxt20.util.LongByteArray;

import java.nio.ByteBuffer;

public class AbstractIxsanexCache extends AbstractCache {

	private final LongByteArray conv = new LongByteArray((short) 6);

	public AbstractIxsanexCache() {
		super();
	}

	public AbstractIxsanexCache(boolean memory) {
		super(memory);
	}

	public boolean containsKey(long sid) {
		return get(ByteBuffer.allocate(SID.LEN).putLong(sid).array()) != null;
	}

	public boolean addEntity(Submit submit) {
		return add(submit.sidArray(), conv.bytes(Timestamp.nowLxt()));
	}

	/** Sets the time of a sid already held to now. */
	public boolean update(byte[] sidArray) {
		return add(sidArray, conv.bytes(Timestamp.nowLxt()));
	}
}
