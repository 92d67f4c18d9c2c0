/*
 * A single atomic updateAndGet both increments and wraps, so concurrent callers never overflow
 * into negative numbers, and the first call returns 1.
 */
package com.ixsanex.protocol.ixsanex;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 序列号生成：线程安全、递增的正整数，到 Integer.MAX_VALUE 后从 1 重新开始
 */
public class Ixsanex_SeqNum {

	private static final AtomicInteger seq = new AtomicInteger();

	public static int computeSequence() {
		return seq.updateAndGet(n -> n == Integer.MAX_VALUE ? 1 : n + 1);
	}
}
