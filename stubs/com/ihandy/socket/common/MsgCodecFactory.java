// Stand-in for an outside library: the codec, framed by the package length in the first int,
// with the class of each message picked by its command id.
package com.ihandy.socket.common;

import com.ihandy.protocol.common.IDataPackageExtend;

import java.nio.ByteBuffer;
import java.util.Map;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

public class MsgCodecFactory implements ProtocolCodecFactory {

	private static final int HEADER = 12;

	private final Map<Integer, Class<? extends IDataPackageExtend>> classes;

	public MsgCodecFactory(Map<Integer, Class<? extends IDataPackageExtend>> classes) {
		this.classes = classes;
	}

	private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
		public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
			ByteBuffer buf = ((IDataPackageExtend) message).toByteBuffer();
			buf.flip();
			out.write(IoBuffer.wrap(buf));
		}
	};

	private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
		protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
			if (in.remaining() < 4) {
				return false;
			}
			int length = in.getInt(in.position());
			if (length < HEADER) {
				throw new IllegalStateException("bad package length " + length);
			}
			if (in.remaining() < length) {
				return false;
			}
			byte[] frame = new byte[length];
			in.get(frame);
			ByteBuffer buf = ByteBuffer.wrap(frame);
			Class<? extends IDataPackageExtend> type = classes.get(buf.getInt(4));
			if (type == null) {
				throw new IllegalStateException("unknown command id 0x" + Integer.toHexString(buf.getInt(4)));
			}
			IDataPackageExtend msg = type.getDeclaredConstructor().newInstance();
			msg.fromByteBuffer(buf);
			out.write(msg);
			return true;
		}
	};

	public ProtocolEncoder getEncoder(IoSession session) {
		return encoder;
	}

	public ProtocolDecoder getDecoder(IoSession session) {
		return decoder;
	}
}
