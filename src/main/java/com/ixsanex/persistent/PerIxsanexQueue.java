/*
 * Opens the inherited cache on a path supplied through setPath, then runs the same million-record
 * add and backward scan as IxsanexQueue, printing both timings. The order of calls matters:
 * setPath before init, because init builds the open string from path, then adds and cursor work,
 * then destroy to close. With no setPath, path is null and the string passed to open becomes
 * "null#type=tree".
 */
package com.ixsanex.persistent;

import com.lxt2.base.persist.Submit;
import com.lxt2.base.util.Timestamp;

import ihandy.lxt20.persist.cache.AbstractIxsanexCache;
import ihandy.lxt20.util.LongByteArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cache opened against a path set through setPath, with the same add-then-scan benchmark as
 * IxsanexQueue.
 */
public class PerIxsanexQueue extends AbstractIxsanexCache {
	
	/**
	 * Used only by init to report the open outcome.
	 */
	private static final Logger logger = LoggerFactory.getLogger(PerIxsanexQueue.class);
	
	/**
	 * Null until setPath; read only by init.
	 */
	private String path;
	
	public PerIxsanexQueue() {
		// Passes false to the base cache, unlike IxsanexQueue, which uses the no-argument
		// constructor.
		super(false);
	}
	
	/**
	 * Init
	 */
	public void init() {
		// The path gets the "#type=tree" suffix, so "D:\\clumpeddumplicate" opens as
		// "D:\\clumpeddumplicate#type=tree"; the 22 is passed through as given.
		boolean result = open(path + "#type=tree", 22);
		// A failed open is only logged, with the code and message from super.error(); init neither
		// throws nor returns a result.
		if (!result && logger.isErrorEnabled())
			logger.error(path + "open error：" + super.error().code() + "," + super.error().getMessage());
	
		// Runs after either outcome of open, so only the error line above shows a failure.
		if(logger.isInfoEnabled())
			logger.info("init " + path + " success!");
	}
	
	/**
	 * Destroy
	 */
	public void destroy() {
		// Closes the inherited cache; call it once adding and scanning are done.
		super.close();
	}
	
	/**
	 * @param path the path to set
	 */
	public void setPath(String path) {
		// Must run before init, which reads this field.
		this.path = path; 
	}
	
	public static void main(String[] args) {
		PerIxsanexQueue queueCache = new PerIxsanexQueue();
		
		// The path is set first because init reads it.
		queueCache.setPath("D:\\clumpeddumplicate");
		queueCache.init();
		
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
		System.out.println("1用时："+(end-start));
		
		boolean suc=false;

		// The cursor is opened only after all adds, so the scan sees every record added above.
		queueCache.openCursor();

		while(queueCache.cur==null)
			queueCache.openCursor();
		
		// Same loop as IxsanexQueue: read, then step back until step_back returns false.
		suc = queueCache.cur.jump_back();
		while(suc)
		{	
			queueCache.cur.get(false);
			
			suc = queueCache.cur.step_back();
		}
		System.out.println("2用时："+(System.currentTimeMillis()-end));
		
	}

}
