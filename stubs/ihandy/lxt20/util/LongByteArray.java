// Stand-in for an outside library: a long as n big-endian bytes, and back.
package ihandy.lxt20.util;

public class LongByteArray {

	private final short n;

	public LongByteArray(short n) {
		this.n = n;
	}

	public byte[] bytes(long value) {
		byte[] b = new byte[n];
		for (int i = n - 1; i >= 0; i--) {
			b[i] = (byte) value;
			value >>>= 8;
		}
		return b;
	}

	public long bytes(byte[] b) {
		long value = 0;
		for (byte x : b) {
			value = (value << 8) | (x & 0xFF);
		}
		return value;
	}
}
