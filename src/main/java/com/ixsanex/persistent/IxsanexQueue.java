/*
 * Times two phases against the inherited cache: adding one million records, then walking them all
 * backwards with a cursor, printing the elapsed milliseconds of each phase. Every record's key is
 * the sid bytes of a Submit whose fields are fixed except the sid, and every value is conv.bytes
 * of a time 3600 below Timestamp.nowLxt().
 */
package com.ixsanex.persistent;

import com.lxt2.base.persist.Submit;
import com.lxt2.base.util.Timestamp;

import ihandy.lxt20.persist.cache.AbstractIxsanexCache;
import ihandy.lxt20.util.LongByteArray;

/**
 * Benchmark that adds one million entries through the default AbstractIxsanexCache constructor,
 * then walks them all backwards with a cursor.
 */
public class IxsanexQueue extends AbstractIxsanexCache {
	
	public static void main(String[] args) {
		IxsanexQueue queueCache = new IxsanexQueue();
		
		// One converter serves every record, so conv.bytes is called once per add.
		LongByteArray conv = new LongByteArray((short) 8);
		
		long start=System.currentTimeMillis();
		System.out.println("开始："+start);
		
		for(int i=0;i<1000000;i++){
			
			Submit submit = new Submit();
			submit.setCityID((byte)1);
			submit.setClientID((short) 100);
			submit.setClientSeq(111111111);
			submit.setCont("测试短信");
			submit.setCountyID((byte)1);
			submit.setCustom("bbbbbb");
			submit.setFeeType((byte)1);
			submit.setFeeValue(1);
			submit.setGatewayID((byte) 2);
			submit.setIndividual("");
			submit.setLinkID("200");
			submit.setLongCode("95585");
			submit.setMobile("13488664511");
			submit.setMobileCount((short) 1);
			submit.setOperatorID((byte) 1);
			// The sid is the only field set from the loop index, so keys differ only by index.
			submit.sid(i);
			submit.setPrior((byte) 1);
			submit.setSign("dddddd");
			submit.setServiceCode("eeeeee");
			submit.proc((short) 1054);
			
			long time =Timestamp.nowLxt()-3600;
			
			queueCache.add(submit.sidArray(), conv.bytes(time));
			
		}
		long end=System.currentTimeMillis();
		System.out.println("结束："+end);
		System.out.println("用时："+(end-start));
		
		boolean suc=false;

		queueCache.openCursor();

		// openCursor is retried with no limit or pause until cur is non-null.
		while(queueCache.cur==null)
			queueCache.openCursor();
		
		// suc starts from jump_back and is refreshed by step_back after each read, so the loop
		// stops at the first false; if jump_back is false, nothing is read.
		suc = queueCache.cur.jump_back();
		while(suc)
		{	
			// The value from get is discarded; the call only counts toward the second timing.
			queueCache.cur.get(false);
			
			suc = queueCache.cur.step_back();
		}
		// Measured from the end of the add phase, so it covers cursor opening and the whole scan.
		System.out.println("2用时："+(System.currentTimeMillis()-end));
		
	}

}
