/*
 * Thread that adds three million Submit records to a shared PerIxsanexQueue and prints a marker
 * line when done. The constructor starts the thread itself, so creating an instance begins the
 * adds at once; the queue should already have been through init.
 */
package com.ixsanex.persistent;

import com.lxt2.base.persist.Submit;
import com.lxt2.base.util.Timestamp;

import ihandy.lxt20.util.LongByteArray;

/**
 * 
 * 在线程中向PerIxsanexQueue添加数据的测试类。
 *
 */
class SendMsgThreadTest extends Thread {

	/**
	 * Supplied by the caller and possibly shared with other threads.
	 */
	PerIxsanexQueue queue = null;

	/**
	 * Each thread has its own converter, so threads never share one.
	 */
	LongByteArray conv = new LongByteArray((short) 8);

	public SendMsgThreadTest(PerIxsanexQueue queue) {
		this.queue = queue;
		// start is the last statement, so the queue field is set before run reads it.
		this.start();
	}

	@Override
	public void run() {
		for (int i = 0; i < 3000000; i++) {

			Submit submit = new Submit();
			submit.setCityID((byte) 1);
			submit.setClientID((short) 100);
			submit.setClientSeq(111111111);
			submit.setCont("测试短信");
			submit.setCountyID((byte) 1);
			submit.setCustom("bbbbbb");
			submit.setFeeType((byte) 1);
			submit.setFeeValue(1);
			submit.setGatewayID((byte) 2);
			submit.setIndividual("");
			submit.setLinkID("200");
			submit.setLongCode("95585");
			submit.setMobile("13488664511");
			submit.setMobileCount((short) 1);
			submit.setOperatorID((byte) 1);
			// Each thread counts from zero, so several threads add the same keys.
			submit.sid(i);
			submit.setPrior((byte) 1);
			submit.setSign("dddddd");
			submit.setServiceCode("eeeeee");
			submit.proc((short) 1054);

			long time = Timestamp.nowLxt() - 3600;

			queue.add(submit.sidArray(), conv.bytes(time));

		}
		// Printed once all three million adds have returned.
		System.out.println("++++++++++++++++++++");
	}
}
