/*
 * A producer thread that writes one million Submit entries into a Queue, keyed by each entry's sid
 * bytes with an 8-byte timestamp as the value. The entries differ only in sid, which runs 0 to
 * 999999.
 */
package com.ixsanex.persistent;

import com.lxt2.base.persist.Submit;
import com.lxt2.base.util.Timestamp;

import ihandy.lxt20.util.LongByteArray;

class SendMsgThread extends Thread {
	Queue queue = null;
	LongByteArray conv = new LongByteArray((short) 8);

	public SendMsgThread(Queue queue) {
		this.queue = queue;
		// Starting here means constructing the object alone launches the producer.
		start();
	}

	@Override
	public void run() {
		for (int i = 0; i < 1000000; i++) {
			Submit submit = new Submit();
			submit.setCityID((byte) 1);
			submit.setClientID((short) 100);
			submit.setClientSeq(111111111L);
			submit.setCont("测试短信");
			submit.setCountyID((byte) 1);
			submit.setCustom("bbbbbb");
			submit.setFeeType((byte) 1);
			submit.setFeeValue(1);
			submit.setGatewayID((byte) 2);
			submit.setIndividual("");
			submit.setLinkID("200");
			submit.setLongCode("95585");
			submit.setMobile("13900000000");
			submit.setMobileCount((short) 1);
			submit.setOperatorID((byte) 1);
			submit.sid(i);
			submit.setPrior((byte) 1);
			submit.setSign("dddddd");
			submit.setServiceCode("eeeeee");
			submit.proc((short)1054);

			// Each timestamp is 3600 below Timestamp.nowLxt().
			long time = Timestamp.nowLxt() - 3600;
			
			// Calls the inherited two-array add directly, not add(IEntity), so no sequence key is
			// used and the result is ignored.
			queue.add(submit.sidArray(), conv.bytes(time));
		}
		
		System.out.println("++++++++++++++++++++");
	}
}
