/*
 * Starts two nodes in one JVM through IxsanexMain.start, each from its own settings file in a
 * temporary directory, and waits until node 2's client to node 1 is connected. Tests then drive
 * the nodes with IxsanexMain.command and check what each CountingHub received. Both nodes and hubs
 * are static and shared by every test, so each test uses its own sids (7001, 7101, 7301 and so on)
 * to stay independent.
 */
package com.ixsanex.module;

import static com.ixsanex.module.CountingHub.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.persistent.Queue;
import com.ixsanex.task.IxsanexClientReSendTask;
import com.ixsanex.task.PerformanceLoggerTask;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lxt2.base.CommunicateHelper;
import com.lxt2.base.persist.Submit;
import com.lxt2.queuekc.CacheQueue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Node 1 listens, node 2 connects to it, each wired and started by IxsanexMain. */
class IxsanexMainTest {

	/**
	 * These hubs live for the whole class, so counts from one test stay visible in the others
	 * unless sids differ.
	 */
	private static final CountingHub hub1 = new CountingHub();
	private static final CountingHub hub2 = new CountingHub();
	private static IxsanexModule node1;
	private static IxsanexModule node2;

	/**
	 * Both files name nodes 1 and 2 with the same mids. Node 1 has 1001, so submits with mid 1001
	 * go from node 2 to node 1. Node 2 has 2001 and 3001, so reports, delivers and responses with
	 * those mids go from node 1 to node 2. The files differ only in local.node and node 1's type
	 * letter.
	 */
	private static String settings(int local, String node1Type, int port) {
		return "local.node=" + local + "\nnodes=1,2\nnode.1.ip=127.0.0.1\nnode.1.port=" + port + "\nnode.1.type=" + node1Type
				+ "\nnode.1.mids=1001\nnode.2.ip=127.0.0.1\nnode.2.type=N\nnode.2.mids=2001,3001\n"
				+ "module.mt=1001\nmodule.report=2001\nmodule.mo=3001\n";
	}

	@BeforeAll
	static void startNodes(@TempDir Path dir) throws Exception {
		// One free port is written into both files: node 1's own port in the first, and the port
		// node 2 dials in the second.
		int port = CountingHub.freePort();
		Files.writeString(dir.resolve("node1.properties"), settings(1, "S", port));
		Files.writeString(dir.resolve("node2.properties"), settings(2, "C", port));
		// Each node is started right after its own file is loaded, and node 2's file is loaded
		// only after node 1 is started.
		CommunicateHelper.load(dir.resolve("node1.properties").toString());
		node1 = IxsanexMain.start(hub1);
		CommunicateHelper.load(dir.resolve("node2.properties").toString());
		node2 = IxsanexMain.start(hub2);
		// Node 2's clients map is keyed by the peer node id, here 1.
		await(() -> node2.getIxsanexClients().get((short) 1).getSender().isConnect());
		// the Mo and Mt sessions log in together; give the last of them time to get its answer
		Thread.sleep(1000);
	}

	private static String run(IxsanexModule node, CountingHub hub, String line) throws Exception {
		return IxsanexMain.command(node, hub, line);
	}

	private static CacheQueue node2SendQueue() {
		return node2.getQueueCaches().get((short) 1);
	}

	@Test
	void submitLineReachesNode1OnceAndNode2DiscardsIt() throws Exception {
		// The same submit line is run twice. Each time the test waits until node 2's hub no longer
		// holds sid 7001. Node 1 still counts one enter, so the repeat was not entered there
		// again.
		for (int i = 0; i < 2; i++) {
			assertNull(run(node2, hub2, "submit 7001 1001 13800000001 hello world"));
			await(() -> hub2.read(7001, true) == null);
		}
		assertEquals(1, hub1.enters(7001));
		assertEquals("hello world", ((Submit) hub1.read(7001, true)).getCont());
	}

	@Test
	void submitWithoutModuleIsRoutedByPhaseAndType() throws Exception {
		// Mid 0 belongs to no node in the settings, yet the submit still reaches node 1.
		run(node2, hub2, "submit 7002 0 13800000001 by key");
		await(() -> hub1.enters(7002) == 1);
	}

	@Test
	void reportDeliverAndResponseLinesReachNode2() throws Exception {
		// These lines run on node 1 and must leave node 1's hub and arrive in node 2's hub.
		run(node1, hub1, "report 7101 2001 13800000001 DELIVRD");
		run(node1, hub1, "deliver 7102 3001 13800000001 hi");
		run(node1, hub1, "response 7103 2001 13800000001 ok");
		for (long sid = 7101; sid <= 7103; sid++) {
			long s = sid;
			await(() -> hub1.read(s, true) == null);
			assertNotNull(hub2.read(s, true));
		}
	}

	@Test
	void unknownModuleIsNotQueuedAndBadLinesGetTheUsage() throws Exception {
		// The sent counter is read before and after a submit with mid 4242. That mid belongs to no
		// node, so the counter stays the same and the command still returns null.
		long sent = node2SendQueue().getSendAl().get();
		assertNull(run(node2, hub2, "submit 7201 4242 13800000001 nobody"));
		assertEquals(sent, node2SendQueue().getSendAl().get());
		// The four lines are an unknown word, a line with only three words, a non-numeric sid and
		// an empty line.
		for (String line : new String[] { "bogus", "submit 7202 1001", "submit x 1001 13800000001 hi", "" }) {
			assertEquals(IxsanexMain.USAGE, run(node2, hub2, line));
		}
	}

	@Test
	void viewAndQePerfShowTheFigures() throws Exception {
		// ixsanexClients inside the view JSON is itself a string of JSON, so it is parsed a second
		// time.
		JsonObject view = JsonParser.parseString(run(node2, hub2, "view")).getAsJsonObject();
		JsonObject client = JsonParser.parseString(view.get("ixsanexClients").getAsString()).getAsJsonArray().get(0).getAsJsonObject();
		assertEquals("127.0.0.1", client.get("serverIp").getAsString());
		assertEquals(node2.getIxsanexClients().get((short) 1).getSender().getConfig().getClientConfig().getPort(),
				client.get("serverPort").getAsInt());
		JsonObject status = client.get("clients").getAsJsonArray().get(0).getAsJsonObject();
		assertEquals(node2.getIxsanexClients().get((short) 1).getId(), status.get("taskId").getAsShort());
		assertTrue(status.get("connected").getAsBoolean());
		assertTrue(run(node2, hub2, "qePerf").contains("分布式客户端重发队列 mtBackSendQueue"));
	}

	@Test
	void pausedNodeKeepsSubmitsUntilStarted() throws Exception {
		// While node 2 is paused, the submit waits in its send queue (count 1) and node 1 sees
		// nothing for 1.5 s. After start it arrives.
		run(node2, hub2, "pause");
		run(node2, hub2, "submit 7301 1001 13800000001 later");
		Thread.sleep(1500);
		assertEquals(0, hub1.enters(7301));
		assertEquals(1, node2SendQueue().getQueueCount());
		run(node2, hub2, "start");
		await(() -> hub1.enters(7301) == 1);
	}

	@Test
	void clientResendTaskRoutesAgainOrDropsWhatIsTooOld() throws Exception {
		// The resend task gets its own back queue. In the first pass, sid 7401 is routed again and
		// reaches node 1. After setOutTime(0), sid 7402 counts as too old: it is removed from node
		// 2's hub, the back queue is emptied and node 1 never gets it. The assertions right after
		// start show that each start call finishes its pass before returning.
		CacheQueue back = new CacheQueue();
		back.setCache(new Queue());
		IxsanexClientReSendTask task = new IxsanexClientReSendTask();
		task.setBakQueueCache(back);
		task.setHub(hub2);
		task.setIxsanexModule(node2);
		task.setSleepMillisTime(1);
		task.setStatus(com.lxt2.framework.base.FunctionStatus.START);
		Submit submit = new Submit();
		submit.sid(7401);
		submit.proc((short) 1001);
		hub2.enter(submit, true);
		back.send(submit);
		task.start();
		await(() -> hub1.enters(7401) == 1);

		Submit old = new Submit();
		old.sid(7402);
		old.proc((short) 1001);
		hub2.enter(old, true);
		back.send(old);
		task.setOutTime(0);
		task.start();
		assertNull(hub2.read(7402, true));
		assertEquals(0, back.getQueueCount());
		Thread.sleep(300);
		assertEquals(0, hub1.enters(7402));
	}

	@Test
	void performanceLoggerLogsTheQueueFigures() throws Exception {
		PerformanceLoggerTask task = new PerformanceLoggerTask();
		task.init();
		// The task's log output is expected on standard error, so System.err is swapped for a
		// buffer. It is restored in finally, even if start throws.
		PrintStream err = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setErr(new PrintStream(out, true));
		try {
			task.start();
		} finally {
			System.setErr(err);
		}
		// The expected line holds node 2's module id followed by a tab.
		assertTrue(out.toString().contains("PerformanceLoggerTask - " + node2.getId() + "\t"), out.toString());
	}
}
