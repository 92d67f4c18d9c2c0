/*
 * Builds a server Sender and a client Sender directly, each with IxsanexMain's message classes and
 * handlers, its own CountingHub and a receiver with two back queues. A handler type can be left
 * out so that the peer never answers that message. Each test gets a fresh free port, and every
 * opened Sender is closed after the test. The tests cover login, repeat filtering of submits,
 * delivery to a user, resending after a refusal, and handing unanswered or stranded messages to
 * the back queues. They also cover a send task that pauses while no Mt session exists.
 */
package com.ixsanex.module;

import static com.ixsanex.module.CountingHub.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ixsanex.persistent.IxsanexQueue;
import com.ixsanex.persistent.Queue;
import com.ixsanex.protocol.ixsanex.Ixsanex_Deliver;
import com.ixsanex.protocol.ixsanex.Ixsanex_Report;
import com.ixsanex.protocol.ixsanex.Ixsanex_Response;
import com.ixsanex.protocol.ixsanex.Ixsanex_Submit;
import com.ixsanex.task.IxsanexClientSendTask;
import com.ihandy.protocol.common.IhandyMsgType;
import com.ihandy.protocol.common.LoginType;
import com.ihandy.socket.Sender;
import com.ihandy.socket.common.ClientConfig;
import com.ihandy.socket.common.ConfigType;
import com.ihandy.socket.common.GlobalConfig;
import com.ihandy.socket.common.ServerConfig;
import com.ihandy.socket.handler.AbstractBaseMsgHandler;
import com.lxt2.base.persist.AbstractEntity;
import com.lxt2.base.persist.Deliver;
import com.lxt2.base.persist.Report;
import com.lxt2.base.persist.Resp;
import com.lxt2.base.persist.Submit;
import com.lxt2.framework.base.FunctionStatus;
import com.lxt2.queuekc.CacheQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Node 2 connects to node 1, both with the module's messages, handlers and receiver. */
class NodeExchangeTest {

	/**
	 * Every Sender from open is recorded here so close() can shut it after each test.
	 */
	private final List<Sender> senders = new ArrayList<>();
	private final CountingHub serverHub = new CountingHub();
	private final CountingHub clientHub = new CountingHub();
	/**
	 * The tests read these receivers' MT and MO back queues to see what was handed back.
	 */
	private final IxsanexReciever serverReciever = reciever();
	private final IxsanexReciever clientReciever = reciever();
	private int port;

	@BeforeEach
	void port() throws Exception {
		port = CountingHub.freePort();
	}

	@AfterEach
	void close() {
		senders.forEach(Sender::close);
	}

	private static IxsanexReciever reciever() {
		IxsanexReciever reciever = new IxsanexReciever();
		reciever.setMtBackQueueCache(queue());
		reciever.setMoBackSendQueue(queue());
		return reciever;
	}

	private static CacheQueue queue() {
		CacheQueue queue = new CacheQueue();
		queue.setCache(new Queue());
		return queue;
	}

	/**
	 * The window size and clear cycle are fixed. Only the message time and resend limit vary per
	 * test: for example (1, 1) in the unanswered-report test against (30, 0) elsewhere.
	 */
	private static GlobalConfig config(ConfigType type, int msgMaxTime, int msgMaxResend) {
		GlobalConfig config = new GlobalConfig();
		config.setConfigType(type);
		config.setControlWindowSize(16);
		config.setControlWindowMsgMaxTime(msgMaxTime);
		config.setControlWindowMsgMaxResend(msgMaxResend);
		config.setControlWindowClearCycle(1);
		return config;
	}

	/**
	 * The handler list is copied because handlers() returns an immutable list. With without set to
	 * null, no handler type matches and all nine stay.
	 */
	private Sender open(GlobalConfig config, CountingHub hub, IxsanexReciever reciever, IhandyMsgType without) throws Exception {
		List<AbstractBaseMsgHandler> handlers = new ArrayList<>(IxsanexMain.handlers(hub, new IxsanexQueue()));
		handlers.removeIf(handler -> handler.getType() == without);
		Sender sender = new Sender(config);
		sender.setMsgList(IxsanexMain.messages());
		sender.setHandlerList(handlers);
		sender.setReciever(reciever);
		sender.open();
		senders.add(sender);
		return sender;
	}

	private Sender server(int msgMaxTime, int msgMaxResend, IhandyMsgType without) throws Exception {
		GlobalConfig config = config(ConfigType.SERVER, msgMaxTime, msgMaxResend);
		// The server accepts the MoMt login type on the test port.
		config.addServerConfig(new ServerConfig(port, LoginType.MoMt));
		return open(config, serverHub, serverReciever, without);
	}

	private Sender client(IhandyMsgType without) throws Exception {
		// Uses the connection counts per login type from a default IxsanexClientConfig.
		return client(without, new IxsanexClientConfig().getConnectPara());
	}

	private Sender client(IhandyMsgType without, Map<LoginType, Integer> connectPara) throws Exception {
		GlobalConfig config = config(ConfigType.CLIENT, 30, 0);
		// The client logs in with user "2" and password "2", which is why the server sends to user
		// "2".
		ClientConfig clientConfig = new ClientConfig("127.0.0.1", port, "2", "2");
		connectPara.forEach(clientConfig::configConnectionNum);
		config.setClientConfig(clientConfig);
		Sender client = open(config, clientHub, clientReciever, without);
		// Returns only once the client reports a connection, or fails the test after the await
		// limit.
		await(client::isConnect);
		return client;
	}

	private static Ixsanex_Submit submit(long sid) {
		Submit submit = new Submit();
		submit.sid(sid);
		submit.setMobile("13800000001");
		submit.setCont("hello");
		Ixsanex_Submit msg = new Ixsanex_Submit();
		msg.setSubmit(submit);
		return msg;
	}

	private static <T extends AbstractEntity> T entity(T entity, long sid) {
		entity.sid(sid);
		return entity;
	}

	@Test
	void clientLogsInAndServerKnowsItsUser() throws Exception {
		Sender server = server(30, 0, null);
		client(null);
		await(server::isConnect);
		Ixsanex_Report report = new Ixsanex_Report();
		report.setReport(entity(new Report(), 1));
		// No user "3" has logged in, so moSend returns false. Sending to "2" is awaited because
		// the login may still be settling.
		assertFalse(server.moSend(report, "3"));
		await(() -> server.moSend(report, "2"));
	}

	@Test
	void submitIsEnteredOnceAndItsAnswerDiscardsIt() throws Exception {
		server(30, 0, null);
		Sender client = client(null);
		// The same sid 1001 is submitted twice. The server hub counts one enter, and the client
		// hub drops the entity each time its answer arrives.
		for (int i = 0; i < 2; i++) {
			Ixsanex_Submit submit = submit(1001);
			clientHub.enter(submit.getSubmit(), true);
			await(() -> client.mtSend(submit));
			await(() -> clientHub.read(1001, true) == null);
		}
		assertEquals(1, serverHub.enters(1001));
		assertEquals("hello", ((Submit) serverHub.read(1001, true)).getCont());
	}

	@Test
	void reportDeliverAndResponseReachTheNodeOfThatId() throws Exception {
		Sender server = server(30, 0, null);
		client(null);
		Ixsanex_Report report = new Ixsanex_Report();
		report.setReport(entity(new Report(), 11));
		Ixsanex_Deliver deliver = new Ixsanex_Deliver();
		deliver.setDeliver(entity(new Deliver(), 12));
		Ixsanex_Response response = new Ixsanex_Response();
		Resp resp = entity(new Resp(), 13);
		resp.setContArray(new byte[0]);
		response.setResponse(resp);
		// The entities are entered into the server hub first so their removal there can be awaited
		// once the client answers.
		for (AbstractEntity entity : List.of(report.getReport(), deliver.getDeliver(), resp)) {
			serverHub.enter(entity, true);
		}
		await(() -> server.moSend(report, "2"));
		assertTrue(server.moSend(deliver, "2"));
		assertTrue(server.moSend(response, "2"));
		for (long sid = 11; sid <= 13; sid++) {
			long s = sid;
			await(() -> serverHub.read(s, true) == null);
			assertNotNull(clientHub.read(s, true));
		}
	}

	@Test
	void refusedResponseIsSentAgain() throws Exception {
		Sender server = server(30, 0, null);
		client(null);
		// With refuse at 1, the first enter returns 1 without storing and refuse drops to 0. The
		// resent response then goes through super.enter, so the client counts 2 enters for sid 21.
		clientHub.refuse.set(1);
		Ixsanex_Response response = new Ixsanex_Response();
		Resp resp = entity(new Resp(), 21);
		resp.setContArray(new byte[0]);
		response.setResponse(resp);
		serverHub.enter(resp, true);
		await(() -> server.moSend(response, "2"));
		await(() -> serverHub.read(21, true) == null);
		assertEquals(2, clientHub.enters(21));
	}

	@Test
	void unansweredReportIsResentThenHandedToTheBackQueue() throws Exception {
		// The client has no REPORT handler, so sid 31 is never answered. With the window settings
		// (1, 1), the back queue is still empty after 1.5 s, and later holds sid 31.
		Sender server = server(1, 1, null);
		client(IhandyMsgType.REPORT);
		Ixsanex_Report report = new Ixsanex_Report();
		report.setReport(entity(new Report(), 31));
		await(() -> server.moSend(report, "2"));
		Thread.sleep(1500);
		assertEquals(0, serverReciever.getMoBackSendQueue().getQueueCount());
		await(() -> serverReciever.getMoBackSendQueue().getQueueCount() == 1);
		assertEquals(31L, serverReciever.getMoBackSendQueue().receive());
	}

	@Test
	void closedSessionHandsItsWindowToTheBackQueue() throws Exception {
		// The server has no SUBMIT handler, so sid 41 stays unanswered in the client's window.
		// Closing the server hands it to the client's MT back queue.
		Sender server = server(30, 0, IhandyMsgType.SUBMIT);
		Sender client = client(null);
		Ixsanex_Submit submit = submit(41);
		await(() -> client.mtSend(submit));
		server.close();
		await(() -> clientReciever.getMtBackQueueCache().getQueueCount() == 1);
		assertEquals(41L, clientReciever.getMtBackQueueCache().receive());
	}

	@Test
	void sendTaskPausedWhileNoMtSessionTakesItsSubmitEndsAndKeepsIt() throws Exception {
		server(30, 0, null);
		// The client opens only one Mo connection and no Mt connection. The send task takes sid 51
		// from the queue and cannot send it.
		Sender client = client(null, Map.of(LoginType.Mo, 1));
		CacheQueue queue = queue();
		IxsanexClientSendTask task = new IxsanexClientSendTask();
		task.setQueueCache(queue);
		task.setHub(clientHub);
		task.setSender(client);
		task.setStatus(FunctionStatus.START);
		Submit submit = submit(51).getSubmit();
		clientHub.enter(submit, true);
		queue.send(submit);
		Future<?> run = Executors.newSingleThreadExecutor().submit(() -> {
			task.start();
			return null;
		});
		await(() -> queue.getQueueCount() == 0);
		task.pause();
		// run.get with a 5 s bound checks that start returns after pause, and the submit is then
		// back in the queue.
		run.get(5, TimeUnit.SECONDS);
		assertEquals(51L, queue.receive());
	}
}
