// Stand-in for an outside library: one protocol message, its key, type, command id and codec.
package com.ihandy.protocol.common;

import java.nio.ByteBuffer;

public interface IDataPackageExtend {
	Comparable<?> getKey();

	IhandyMsgType getType();

	int getCmdId();

	int getPackageLength();

	ByteBuffer toByteBuffer() throws Exception;

	int fromByteBuffer(ByteBuffer inBuf) throws Exception;

	String toDataString();

	IDataPackageExtend fromDataStr(String dataStr);

	IDataPackageExtend getSampleMsg();
}
