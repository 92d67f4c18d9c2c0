// Stand-in for an outside library: a server Sender listens on each ServerConfig port; a client
// Sender keeps the configured connections per login type to one server, logs each in and
// connects again when one fails or is lost. Both keep what they send in each session's window.
package com.ihandy.socket;

import com.ihandy.chain.BaseCommand;
import com.ihandy.protocol.base.IBaseActiveTest;
import com.ihandy.protocol.base.IBaseActiveTestResp;
import com.ihandy.protocol.base.IBaseLogin;
import com.ihandy.protocol.base.IResp;
import com.ihandy.protocol.common.IDataPackageExtend;
import com.ihandy.protocol.common.IhandyMsgType;
import com.ihandy.protocol.common.LoginType;
import com.ihandy.socket.base.IReciever;
import com.ihandy.socket.common.ClientConfig;
import com.ihandy.socket.common.ConfigType;
import com.ihandy.socket.common.ControlWindow;
import com.ihandy.socket.common.GlobalConfig;
import com.ihandy.socket.common.MsgCodecFactory;
import com.ihandy.socket.common.MsgSendUtil;
import com.ihandy.socket.common.ServerConfig;
import com.ihandy.socket.handler.AbstractBaseMsgHandler;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.service.IoService;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.SocketSessionConfig;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Sender {

	public static final String USER = "user";
	public static final String LOGIN_TYPE = "loginType";
	public static final String LOGGED_IN = "loggedIn";
	static final int RECONNECT_SECONDS = 3;

	private static final Logger logger = LoggerFactory.getLogger(Sender.class);

	private final GlobalConfig config;
	private List<Class<? extends IDataPackageExtend>> msgList = new ArrayList<>();
	private final Map<Integer, Class<? extends IDataPackageExtend>> classes = new HashMap<>();
	private final Map<IhandyMsgType, AbstractBaseMsgHandler> handlers = new EnumMap<>(IhandyMsgType.class);
	private final AtomicInteger next = new AtomicInteger();
	private IoService service;
	private ScheduledExecutorService timer;
	private volatile boolean closed;

	public Sender(GlobalConfig config) {
		this.config = config;
	}

	public GlobalConfig getConfig() {
		return config;
	}

	public void setMsgList(List<Class<? extends IDataPackageExtend>> msgList) {
		this.msgList = msgList;
		for (Class<? extends IDataPackageExtend> type : msgList) {
			classes.put(create(type).getCmdId(), type);
		}
	}

	public void setHandlerList(List<AbstractBaseMsgHandler> handlerList) {
		for (AbstractBaseMsgHandler handler : handlerList) {
			handler.setConfig(config);
			handlers.put(handler.getType(), handler);
		}
	}

	public void setReciever(IReciever reciever) {
		config.setReciever(reciever);
	}

	/** Starts listening, or connecting; the window's clear cycle runs from here on. */
	public void open() throws Exception {
		timer = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "sender-timer");
			t.setDaemon(true);
			return t;
		});
		int cycle = Math.max(1, config.getControlWindowClearCycle());
		timer.scheduleWithFixedDelay(this::clearWindows, cycle, cycle, TimeUnit.SECONDS);
		if (config.getConfigType() == ConfigType.SERVER) {
			NioSocketAcceptor acceptor = new NioSocketAcceptor();
			acceptor.setReuseAddress(true);
			service = acceptor;
			setUp(acceptor.getSessionConfig());
			for (ServerConfig serverConfig : config.getServerConfigs()) {
				acceptor.bind(new InetSocketAddress(serverConfig.getPort()));
				logger.info("listening on port {}", serverConfig.getPort());
			}
		} else {
			service = new NioSocketConnector();
			setUp((SocketSessionConfig) service.getSessionConfig());
			config.getClientConfig().getConnectionNum().forEach((type, num) -> {
				for (int i = 0; i < num; i++) {
					connect(type);
				}
			});
		}
	}

	public void close() {
		closed = true;
		if (timer != null) {
			timer.shutdownNow();
			service.dispose();
		}
	}

	private void setUp(SocketSessionConfig sessionConfig) {
		service.getFilterChain().addLast("codec", new ProtocolCodecFilter(new MsgCodecFactory(classes)));
		service.setHandler(new Handler());
		if (config.getIdleTime() > 0) {
			sessionConfig.setIdleTime(IdleStatus.BOTH_IDLE, config.getIdleTime());
		}
		if (config.getSendBufferSize() > 0) {
			sessionConfig.setSendBufferSize(config.getSendBufferSize());
		}
		if (config.getReceiveBufferSize() > 0) {
			sessionConfig.setReceiveBufferSize(config.getReceiveBufferSize());
		}
	}

	private void connect(LoginType type) {
		if (closed) {
			return;
		}
		ClientConfig client = config.getClientConfig();
		ConnectFuture future = ((NioSocketConnector) service).connect(new InetSocketAddress(client.getIp(), client.getPort()),
				(session, f) -> session.setAttribute(LOGIN_TYPE, type));
		future.addListener(f -> {
			if (!((ConnectFuture) f).isConnected()) {
				logger.warn("connect to {}:{} failed, trying again in {}s", client.getIp(), client.getPort(), RECONNECT_SECONDS);
				reconnect(type);
			}
		});
	}

	private void reconnect(LoginType type) {
		if (!closed) {
			timer.schedule(() -> connect(type), RECONNECT_SECONDS, TimeUnit.SECONDS);
		}
	}

	private void clearWindows() {
		for (IoSession session : service.getManagedSessions().values()) {
			ControlWindow window = (ControlWindow) session.getAttribute(ControlWindow.KEY);
			try {
				window.checkTimeOut(session, config);
			} catch (RuntimeException e) {
				logger.error("window clear failed", e);
			}
		}
	}

	/** True while one session is logged in. */
	public boolean isConnect() {
		return service != null && service.getManagedSessions().values().stream().anyMatch(s -> s.containsAttribute(LOGGED_IN));
	}

	/** Sends on a logged-in Mt or MoMt session with room in its window. */
	public boolean mtSend(IDataPackageExtend msg) {
		return send(msg, s -> s.getAttribute(LOGIN_TYPE) != LoginType.Mo);
	}

	/** Sends on a logged-in Mo or MoMt session of the user nodeId with room in its window. */
	public boolean moSend(IDataPackageExtend msg, String nodeId) {
		return send(msg, s -> s.getAttribute(LOGIN_TYPE) != LoginType.Mt && nodeId.equals(s.getAttribute(USER)));
	}

	private boolean send(IDataPackageExtend msg, Predicate<IoSession> fits) {
		if (service == null) {
			return false;
		}
		List<IoSession> sessions = new ArrayList<>(service.getManagedSessions().values());
		sessions.removeIf(s -> !s.containsAttribute(LOGGED_IN) || !fits.test(s));
		int start = next.getAndIncrement();
		for (int i = 0; i < sessions.size(); i++) {
			if (MsgSendUtil.sessionWrite(sessions.get(Math.floorMod(start + i, sessions.size())), msg, true)) {
				return true;
			}
		}
		return false;
	}

	private IDataPackageExtend create(Class<? extends IDataPackageExtend> type) {
		try {
			return type.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(type.getName(), e);
		}
	}

	/** A new message of the class in the message list that is of the given kind. */
	private IDataPackageExtend newOfKind(Class<?> kind) {
		for (Class<? extends IDataPackageExtend> type : msgList) {
			if (kind.isAssignableFrom(type)) {
				return create(type);
			}
		}
		throw new IllegalStateException("no " + kind.getSimpleName() + " in the message list");
	}

	private class Handler extends IoHandlerAdapter {

		@Override
		public void sessionCreated(IoSession session) {
			session.setAttribute(ControlWindow.KEY, new ControlWindow(config.getControlWindowSize()));
			if (config.getConfigType() == ConfigType.SERVER && service.getManagedSessionCount() > config.getMaxSessionCount()) {
				logger.warn("more than {} sessions, closing {}", config.getMaxSessionCount(), session.getRemoteAddress());
				session.closeNow();
			}
		}

		@Override
		public void sessionOpened(IoSession session) {
			if (config.getConfigType() == ConfigType.CLIENT) {
				ClientConfig client = config.getClientConfig();
				IBaseLogin login = (IBaseLogin) newOfKind(IBaseLogin.class);
				login.setUsername(client.getUser());
				login.setPassword(client.getPassword());
				login.setLoginType((LoginType) session.getAttribute(LOGIN_TYPE));
				session.write(login);
			}
		}

		@Override
		public void sessionClosed(IoSession session) {
			ControlWindow window = (ControlWindow) session.getAttribute(ControlWindow.KEY);
			logger.info("session closed: {} {}", session.getAttribute(LOGIN_TYPE), session.getRemoteAddress());
			config.getReciever().afterSessionClose(window.clear());
			if (config.getConfigType() == ConfigType.CLIENT) {
				reconnect((LoginType) session.getAttribute(LOGIN_TYPE));
			}
		}

		@Override
		public void sessionIdle(IoSession session, IdleStatus status) {
			session.write(newOfKind(IBaseActiveTest.class));
		}

		@Override
		public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
			config.getReciever().exceptionCaught(session, cause);
		}

		@Override
		@SuppressWarnings({ "unchecked", "rawtypes" })
		public void messageReceived(IoSession session, Object message) {
			IDataPackageExtend msg = (IDataPackageExtend) message;
			switch (msg.getType()) {
			case LOGIN_RESP:
				if (((IResp) msg).isSuccess()) {
					session.setAttribute(LOGGED_IN, true);
					logger.info("logged in: {} to {}", session.getAttribute(LOGIN_TYPE), session.getRemoteAddress());
				} else {
					logger.warn("login refused by {}", session.getRemoteAddress());
					session.closeNow();
				}
				return;
			case ACTIVE_TEST:
				session.write(newOfKind(IBaseActiveTestResp.class));
				return;
			case ACTIVE_TEST_RESP:
				return;
			default:
			}
			AbstractBaseMsgHandler handler = handlers.get(msg.getType());
			if (handler == null) {
				logger.warn("no handler for {}", msg);
				return;
			}
			IDataPackageExtend originalMsg = handler.beforeReceivedHandle(session, msg);
			Object obj = handler.beforeExecute(session, msg, originalMsg);
			for (BaseCommand command : handler.getCommandList()) {
				if (command.dealObject(obj)) {
					break;
				}
			}
			handler.afterExecute(session, obj);
		}
	}
}
