// Stand-in for an outside library: a thin ByteBuffer wrapper for the protocol's codecs.
package com.ihandy.protocol.codecUtil;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class CodecUtil {

	private final ByteBuffer buf;

	public CodecUtil(ByteBuffer buf) {
		this.buf = buf;
	}

	public static CodecUtil allocate(int capacity) {
		return new CodecUtil(ByteBuffer.allocate(capacity));
	}

	public ByteBuffer getBuf() {
		return buf;
	}

	public int position() {
		return buf.position();
	}

	public void putInt(int value) {
		buf.putInt(value);
	}

	public void put(byte value) {
		buf.put(value);
	}

	public void put(byte[] value) {
		buf.put(value);
	}

	/** Writes the text in exactly len bytes, cut or padded with zero bytes. */
	public void putstr(String value, int len) {
		byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
		byte[] field = new byte[len];
		System.arraycopy(bytes, 0, field, 0, Math.min(len, bytes.length));
		buf.put(field);
	}

	public int getInt() {
		return buf.getInt();
	}

	public byte get() {
		return buf.get();
	}

	public byte[] getbytes(int len) {
		byte[] bytes = new byte[len];
		buf.get(bytes);
		return bytes;
	}

	/** Reads a field of len bytes written by putstr, without its padding. */
	public String getstr(int len) {
		return new String(getbytes(len), StandardCharsets.UTF_8).trim();
	}
}
