// Stand-in for an outside library: the platform's message entity. Its own fields and those of
// its subclass are laid out as the sid, a fixed core part and a length-prefixed data part.
package com.lxt2.base.persist;

import com.lxt2.base.IEntity;
import com.lxt2.base.util.Timestamp;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractEntity implements IEntity {

	private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

	private long sid;
	private short proc;
	private int phase = 0x100;
	private int type;
	private long times = Timestamp.nowLxt();

	protected AbstractEntity(int type) {
		this.type = type;
	}

	public long sid() {
		return sid;
	}

	public void sid(long sid) {
		this.sid = sid;
	}

	public byte[] sidArray() {
		return ByteBuffer.allocate(SID.LEN).putLong(sid).array();
	}

	public void sidArray(byte[] sidArray) {
		sid = ByteBuffer.wrap(sidArray).getLong();
	}

	public short proc() {
		return proc;
	}

	public void proc(short proc) {
		this.proc = proc;
	}

	public int getPhase() {
		return phase;
	}

	public int getType() {
		return type;
	}

	public long times() {
		return times;
	}

	/** The size of the fixed part. */
	public int length() {
		int length = 0;
		for (Field f : fields()) {
			length += size(f.getType());
		}
		return length;
	}

	public byte[] coreArray() {
		ByteBuffer buf = ByteBuffer.allocate(length());
		try {
			for (Field f : fields()) {
				Class<?> t = f.getType();
				if (t == byte.class) buf.put(f.getByte(this));
				else if (t == short.class) buf.putShort(f.getShort(this));
				else if (t == int.class) buf.putInt(f.getInt(this));
				else if (t == long.class) buf.putLong(f.getLong(this));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return buf.array();
	}

	public void coreArray(byte[] core) {
		ByteBuffer buf = ByteBuffer.wrap(core);
		try {
			for (Field f : fields()) {
				Class<?> t = f.getType();
				if (t == byte.class) f.setByte(this, buf.get());
				else if (t == short.class) f.setShort(this, buf.getShort());
				else if (t == int.class) f.setInt(this, buf.getInt());
				else if (t == long.class) f.setLong(this, buf.getLong());
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts and byte arrays, each as an int length (-1 for null) and its bytes. */
	public byte[] dataArray() {
		List<byte[]> parts = new ArrayList<>();
		int total = 0;
		try {
			for (Field f : dataFields()) {
				Object v = f.get(this);
				byte[] b = v instanceof String ? ((String) v).getBytes(StandardCharsets.UTF_8) : (byte[]) v;
				parts.add(b);
				total += 4 + (b == null ? 0 : b.length);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		ByteBuffer buf = ByteBuffer.allocate(total);
		for (byte[] b : parts) {
			buf.putInt(b == null ? -1 : b.length);
			if (b != null) buf.put(b);
		}
		return buf.array();
	}

	/** Reads the data part written by dataArray. */
	public void read(ByteBuffer buf) {
		try {
			for (Field f : dataFields()) {
				int len = buf.getInt();
				byte[] b = null;
				if (len >= 0) {
					b = new byte[len];
					buf.get(b);
				}
				f.set(this, f.getType() == String.class && b != null ? new String(b, StandardCharsets.UTF_8) : b);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("[sid=").append(sid);
		try {
			for (Field f : allFields()) {
				Object v = f.get(this);
				if (v != null) sb.append(',').append(f.getName()).append('=').append(v instanceof byte[] ? Arrays.toString((byte[]) v) : v);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return sb.append(']').toString();
	}

	private static int size(Class<?> t) {
		return t == byte.class ? 1 : t == short.class ? 2 : t == int.class ? 4 : 8;
	}

	private List<Field> fields() {
		return allFields().stream().filter(f -> f.getType().isPrimitive()).toList();
	}

	private List<Field> dataFields() {
		return allFields().stream().filter(f -> !f.getType().isPrimitive()).toList();
	}

	/** The fields of this class and its subclass but the sid, each class's sorted by name. */
	private List<Field> allFields() {
		return FIELDS.computeIfAbsent(getClass(), c -> {
			List<Field> list = new ArrayList<>();
			for (Class<?> k : List.of(AbstractEntity.class, c)) {
				Field[] declared = k.getDeclaredFields();
				Arrays.sort(declared, Comparator.comparing(Field::getName));
				for (Field f : declared) {
					if (!Modifier.isStatic(f.getModifiers()) && !f.getName().equals("sid")) {
						f.setAccessible(true);
						list.add(f);
					}
				}
			}
			return list;
		});
	}
}
