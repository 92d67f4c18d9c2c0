// Stand-in for an outside library: a sorted byte[] -> byte[] store on an MVStore map, in memory
// until open(path, mode) puts it in that file, with a cursor that walks it.
package ihandy.lxt20.persist.cache;

import com.lxt2.base.IEntity;

import ihandy.lxt20.util.LongByteArray;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

import org.h2.mvstore.MVMap;
import org.h2.mvstore.MVStore;
import org.h2.mvstore.WriteBuffer;
import org.h2.mvstore.type.BasicDataType;
import org.h2.mvstore.type.ByteArrayDataType;
import org.h2.store.fs.FileUtils;

public class AbstractCache {

	/** Byte arrays ordered as unsigned bytes, so big-endian numbers keep their order. */
	private static class KeyType extends BasicDataType<byte[]> {
		public int getMemory(byte[] obj) {
			return ByteArrayDataType.INSTANCE.getMemory(obj);
		}

		public void write(WriteBuffer buff, byte[] obj) {
			ByteArrayDataType.INSTANCE.write(buff, obj);
		}

		public byte[] read(ByteBuffer buff) {
			return ByteArrayDataType.INSTANCE.read(buff);
		}

		public byte[][] createStorage(int size) {
			return new byte[size][];
		}

		@Override
		public int compare(byte[] a, byte[] b) {
			return Arrays.compareUnsigned(a, b);
		}
	}

	public static class CacheError {
		private final int code;
		private final String message;

		CacheError(int code, String message) {
			this.code = code;
			this.message = message;
		}

		public int code() {
			return code;
		}

		public String getMessage() {
			return message;
		}
	}

	/** Walks the store in key order; get returns null where the entry was removed meanwhile. */
	public class Cursor {
		private byte[] key;

		private boolean at(byte[] k) {
			key = k;
			return k != null;
		}

		public boolean jump() {
			return at(map.firstKey());
		}

		public boolean jump_back() {
			return at(map.lastKey());
		}

		public boolean step() {
			return key != null && at(map.higherKey(key));
		}

		public boolean step_back() {
			return key != null && at(map.lowerKey(key));
		}

		public byte[][] get(boolean lock) {
			byte[] value = key == null ? null : map.get(key);
			return value == null ? null : new byte[][] { key, value };
		}
	}

	private MVStore store;
	private MVMap<byte[], byte[]> map;
	private CacheError error = new CacheError(0, "");
	public final AtomicLong in_ = new AtomicLong();
	public Cursor cur;
	private final LongByteArray conv = new LongByteArray((short) 6);

	public AbstractCache() {
		this(true);
	}

	/** @param memory whether the store starts in memory; without, it is there once opened */
	public AbstractCache(boolean memory) {
		if (memory) {
			store = new MVStore.Builder().open();
			map = openMap(store);
		}
	}

	private static MVMap<byte[], byte[]> openMap(MVStore store) {
		KeyType type = new KeyType();
		return store.openMap("cache", new MVMap.Builder<byte[], byte[]>().keyType(type).valueType(type));
	}

	/**
	 * Moves the store into the file at path, making its folders (text after '#' is an option);
	 * mode is not used.
	 */
	public boolean open(String path, int mode) {
		try {
			String fileName = path.split("#")[0];
			FileUtils.createDirectories(FileUtils.getParent(fileName));
			MVStore file = new MVStore.Builder().fileName(fileName).open();
			MVMap<byte[], byte[]> fileMap = openMap(file);
			if (map != null) {
				fileMap.putAll(map);
				store.close();
			}
			store = file;
			map = fileMap;
			return true;
		} catch (RuntimeException e) {
			error = new CacheError(-1, e.getMessage());
			return false;
		}
	}

	public void close() {
		store.close();
	}

	public CacheError error() {
		return error;
	}

	public boolean add(byte[] key, byte[] value) {
		map.put(key, value);
		return true;
	}

	/** Adds the entity's sid under the next arrival number; 0 on success. */
	public int add(IEntity ent) {
		return add(conv.bytes(in_.getAndIncrement()), ent.sidArray()) ? 0 : -100 - error().code();
	}

	public boolean remove(byte[] key) {
		return map.remove(key) != null;
	}

	public byte[] get(byte[] key) {
		return map.get(key);
	}

	public long count() {
		return map.sizeAsLong();
	}

	/** Leaves cur null while the store is empty. */
	public void openCursor() {
		cur = map.isEmpty() ? null : new Cursor();
	}
}
