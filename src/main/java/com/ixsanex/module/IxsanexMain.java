/*
 * Loads the node settings named by the single argument, wires and starts one module on an
 * in-memory hub, then runs each console line through command until standard input ends. The start
 * method builds the module from its receiver, the message class list from messages() and the
 * handler list from handlers(). It then hands the module and two scheduled tasks to the global
 * network unit. One IxsanexQueue is shared by the submit handler's repeat filter and the clear
 * task. The command method turns submit, deliver, report and response lines into entities, enters
 * each one into the hub and then pushes it to the module.
 */
package com.ixsanex.module;

import com.ixsanex.filter.IxsanexSubmitRepeatFilter;
import com.ixsanex.handler.IxsanexDeliverHandler;
import com.ixsanex.handler.IxsanexDeliverRespHandler;
import com.ixsanex.handler.IxsanexLoginHandler;
import com.ixsanex.handler.IxsanexReportHandler;
import com.ixsanex.handler.IxsanexReportRespHandler;
import com.ixsanex.handler.IxsanexResponseHandler;
import com.ixsanex.handler.IxsanexResponseRespHandler;
import com.ixsanex.handler.IxsanexSubmitHandler;
import com.ixsanex.handler.IxsanexSubmitRespHandler;
import com.ixsanex.persistent.IxsanexQueue;
import com.ixsanex.protocol.ixsanex.Ixsanex_Active_Test;
import com.ixsanex.protocol.ixsanex.Ixsanex_Active_Test_Resp;
import com.ixsanex.protocol.ixsanex.Ixsanex_Connect;
import com.ixsanex.protocol.ixsanex.Ixsanex_Connect_Resp;
import com.ixsanex.protocol.ixsanex.Ixsanex_Deliver;
import com.ixsanex.protocol.ixsanex.Ixsanex_Deliver_Resp;
import com.ixsanex.protocol.ixsanex.Ixsanex_Report;
import com.ixsanex.protocol.ixsanex.Ixsanex_Report_Resp;
import com.ixsanex.protocol.ixsanex.Ixsanex_Response;
import com.ixsanex.protocol.ixsanex.Ixsanex_Response_Resp;
import com.ixsanex.protocol.ixsanex.Ixsanex_Submit;
import com.ixsanex.protocol.ixsanex.Ixsanex_Submit_Resp;
import com.ixsanex.protocol.ixsanex.Ixsanex_Terminate;
import com.ixsanex.protocol.ixsanex.Ixsanex_Terminate_Resp;
import com.ixsanex.task.IxsanexSubmitClearTask;
import com.ixsanex.task.PerformanceLoggerTask;
import com.ihandy.protocol.common.IDataPackageExtend;
import com.ihandy.socket.handler.AbstractBaseMsgHandler;
import com.lxt2.base.CommunicateHelper;
import com.lxt2.base.IHub;
import com.lxt2.base.MemoryHub;
import com.lxt2.base.persist.AbstractEntity;
import com.lxt2.base.persist.Deliver;
import com.lxt2.base.persist.Report;
import com.lxt2.base.persist.Resp;
import com.lxt2.base.persist.Submit;
import com.lxt2.framework.util.GlobleStaticHandler;
import com.lxt2.framework.util.NetworkUnit;

import ihandy.lxt20.persist.cache.AbstractIxsanexCache;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 节点启动：做宿主平台的那部分工作（加载节点配置、组装并启动模块、调度任务），然后读控制台命令
 */
public class IxsanexMain {

	private static final Logger logger = LoggerFactory.getLogger(IxsanexMain.class);

	/**
	 * Returned for any line command cannot handle. This covers an unknown first word, an empty
	 * line, fewer than five words, and a sid or mid that does not parse.
	 */
	static final String USAGE = "usage: submit|deliver|report|response <sid> <mid> <mobile> <content> | view | qePerf | pause | start";

	public static void main(String[] args) throws Exception {
		// A wrong argument count ends the process with status 2 before anything is loaded or
		// started.
		if (args.length != 1) {
			System.err.println("usage: java -jar ixsanex.jar <node settings file>");
			System.exit(2);
		}
		// The settings are loaded before start builds the module, the same order the tests use for
		// each node.
		CommunicateHelper.load(args[0]);
		IHub hub = new MemoryHub();
		IxsanexModule module = start(hub);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// The loop ends only when readLine returns null at end of input. An exception from one
		// line is logged with that line's text and reading goes on.
		for (String line; (line = in.readLine()) != null;) {
			try {
				String out = command(module, hub, line.trim());
				if (out != null) {
					System.out.println(out);
				}
			} catch (Exception e) {
				logger.error(line, e);
			}
		}
		// The module is stopped only after input ends. System.exit then ends the process even if
		// other threads are still running.
		module.stop();
		System.exit(0);
	}

	/**
	 * 组装模块：接收器、消息、处理器（submit 处理器带重复过滤），启动模块，并把所有任务交给调度
	 */
	static IxsanexModule start(IHub hub) throws Exception {
		IxsanexModule module = new IxsanexModule();
		module.setId((short) 100);
		module.setName("ixsanex");
		module.setHub(hub);
		module.setReciever(new IxsanexReciever());
		module.setMsgList(messages());
		// The same cache object goes to the repeat filter through handlers() and to the clear task
		// at setQueueCache, so both work on one store.
		IxsanexQueue repeatCache = new IxsanexQueue();
		module.setHandlerList(handlers(hub, repeatCache));
		// The module is initialised before it is started, after every collaborator has been set on
		// it.
		module.init();
		module.start();

		IxsanexSubmitClearTask clearTask = new IxsanexSubmitClearTask();
		clearTask.setQueueCache(repeatCache);
		clearTask.setId((short) 300);
		clearTask.setName("分布式重复数据清理任务");
		// The schedule rule strings are passed to the tasks exactly as written.
		clearTask.setTaskSchRule("@{sch(60)}");

		PerformanceLoggerTask performanceLoggerTask = new PerformanceLoggerTask();
		performanceLoggerTask.setId((short) 301);
		performanceLoggerTask.setName("队列性能日志任务");
		performanceLoggerTask.setTaskSchRule("@{sch(10)}");

		// networkUnit is a static global. The module is keyed by its id as a string ("100"), and
		// the tasks by their short ids 300 and 301.
		NetworkUnit networkUnit = GlobleStaticHandler.networkUnit;
		networkUnit.functionMap.put(String.valueOf(module.getId()), module);
		networkUnit.taskMap.put(clearTask.getId(), clearTask);
		networkUnit.taskMap.put(performanceLoggerTask.getId(), performanceLoggerTask);
		// Tasks are started only after all three entries are registered.
		networkUnit.startTasks();
		return module;
	}

	/**
	 * Lists the fourteen message classes, each request with its answer. The same list is given to
	 * the Senders in NodeExchangeTest.
	 */
	static List<Class<? extends IDataPackageExtend>> messages() {
		return List.of(Ixsanex_Connect.class, Ixsanex_Connect_Resp.class, Ixsanex_Terminate.class,
				Ixsanex_Terminate_Resp.class, Ixsanex_Active_Test.class, Ixsanex_Active_Test_Resp.class,
				Ixsanex_Submit.class, Ixsanex_Submit_Resp.class, Ixsanex_Deliver.class, Ixsanex_Deliver_Resp.class,
				Ixsanex_Report.class, Ixsanex_Report_Resp.class, Ixsanex_Response.class, Ixsanex_Response_Resp.class);
	}

	/**
	 * Returns nine handlers in an immutable List.of, so callers that need to drop one must copy it
	 * first. Every handler except the login handler gets the hub, and only the submit handler gets
	 * the repeat filter.
	 */
	static List<AbstractBaseMsgHandler> handlers(IHub hub, AbstractIxsanexCache repeatCache) {
		IxsanexSubmitRepeatFilter repeatFilter = new IxsanexSubmitRepeatFilter();
		repeatFilter.setIxsanexQueue(repeatCache);
		IxsanexSubmitHandler submitHandler = new IxsanexSubmitHandler();
		submitHandler.setHub(hub);
		// The repeat filter is the only command attached to any handler here.
		submitHandler.addCommand(repeatFilter);
		IxsanexSubmitRespHandler submitRespHandler = new IxsanexSubmitRespHandler();
		submitRespHandler.setHub(hub);
		IxsanexDeliverHandler deliverHandler = new IxsanexDeliverHandler();
		deliverHandler.setHub(hub);
		IxsanexDeliverRespHandler deliverRespHandler = new IxsanexDeliverRespHandler();
		deliverRespHandler.setHub(hub);
		IxsanexReportHandler reportHandler = new IxsanexReportHandler();
		reportHandler.setHub(hub);
		IxsanexReportRespHandler reportRespHandler = new IxsanexReportRespHandler();
		reportRespHandler.setHub(hub);
		IxsanexResponseHandler responseHandler = new IxsanexResponseHandler();
		responseHandler.setHub(hub);
		IxsanexResponseRespHandler responseRespHandler = new IxsanexResponseRespHandler();
		responseRespHandler.setHub(hub);
		return List.of(new IxsanexLoginHandler(), submitHandler, submitRespHandler, deliverHandler, deliverRespHandler,
				reportHandler, reportRespHandler, responseHandler, responseRespHandler);
	}

	/**
	 * 执行一行控制台命令，返回要打印的文本（无则为 null）
	 */
	static String command(IxsanexModule module, IHub hub, String line) throws Exception {
		// The limit of 5 keeps the content whole. For example, "submit 7001 1001 13800000001 hello
		// world" gives the words submit, 7001, 1001, 13800000001 and "hello world". An empty line
		// gives one empty word, which falls to default.
		String[] words = line.split("\\s+", 5);
		switch (words[0]) {
		case "view":
		case "qePerf":
			// view and qePerf are looked up as module commands of the same name and run with a
			// null argument. String.valueOf prints a null result as "null".
			return String.valueOf(module.getCommand(words[0]).execute(null));
		case "pause":
			module.pause();
			return null;
		case "start":
			// start also resumes sending after pause, which the paused-node test relies on.
			module.start();
			return null;
		case "submit":
		case "deliver":
		case "report":
		case "response":
			// A line like "submit 7202 1001" has only three words and gets USAGE instead of an
			// index error.
			if (words.length < 5) {
				return USAGE;
			}
			AbstractEntity entity;
			try {
				entity = entity(words);
			} catch (NumberFormatException e) {
				return USAGE;
			}
			// The entity is entered into the hub with persistence before it is pushed. The tests
			// later await its removal from the hub to see that it was answered.
			hub.enter(entity, true);
			module.pushEntity(entity);
			return null;
		default:
			return USAGE;
		}
	}

	/**
	 * words[0] picks the entity type. Any word other than submit, deliver or report becomes a
	 * Resp, which command only lets through for "response". A Resp stores its content as bytes in
	 * the platform default charset rather than as text.
	 */
	private static AbstractEntity entity(String[] words) {
		AbstractEntity entity;
		if ("submit".equals(words[0])) {
			Submit submit = new Submit();
			submit.setMobile(words[3]);
			submit.setCont(words[4]);
			entity = submit;
		} else if ("deliver".equals(words[0])) {
			Deliver deliver = new Deliver();
			deliver.setMobile(words[3]);
			deliver.setCont(words[4]);
			entity = deliver;
		} else if ("report".equals(words[0])) {
			Report report = new Report();
			report.setMobile(words[3]);
			report.setCont(words[4]);
			entity = report;
		} else {
			Resp resp = new Resp();
			resp.setMobile(words[3]);
			resp.setContArray(words[4].getBytes());
			entity = resp;
		}
		// The sid comes from word 1 and the mid (proc) from word 2. A mid above 32767, such as
		// 40000, fails Short.parseShort and so yields USAGE.
		entity.sid(Long.parseLong(words[1]));
		entity.proc(Short.parseShort(words[2]));
		return entity;
	}
}
