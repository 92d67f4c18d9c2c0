// Stand-in for an outside library: the handler of one message type. The Sender calls
// beforeReceivedHandle, beforeExecute, the commands in order until one returns true, then
// afterExecute.
package com.ihandy.socket.handler;

import com.ihandy.chain.BaseCommand;
import com.ihandy.protocol.common.IDataPackageExtend;
import com.ihandy.protocol.common.IhandyMsgType;
import com.ihandy.socket.common.GlobalConfig;

import java.util.ArrayList;
import java.util.List;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractBaseMsgHandler {

	protected Logger logger = LoggerFactory.getLogger(getClass());
	protected GlobalConfig config;
	private final List<BaseCommand<?>> commandList = new ArrayList<>();

	public abstract IhandyMsgType getType();

	/** @return the message that the received one answers, if any */
	public IDataPackageExtend beforeReceivedHandle(IoSession session, IDataPackageExtend message) {
		logger.debug("received {}", message);
		return null;
	}

	public Object beforeExecute(IoSession session, IDataPackageExtend msg, IDataPackageExtend originalMsg) {
		return msg;
	}

	public abstract void afterExecute(IoSession session, Object obj);

	public void addCommand(BaseCommand<?> command) {
		commandList.add(command);
	}

	public List<BaseCommand<?>> getCommandList() {
		return commandList;
	}

	public void setConfig(GlobalConfig config) {
		this.config = config;
	}
}
