/*
 * Builds the distributed send side of a node and routes entities into it. On the first start(), a
 * server-type local node gets a priority send queue, a backup resend queue, a Sender listening on
 * its own port, and send and resend tasks. Every client-type node in the node list gets its own
 * priority send queue keyed by node id, a Sender connecting to it, and a send task, and one shared
 * resend task is added when at least one such node exists. pushEntity then routes Submit entities
 * to the queue of the node owning their mid, and every other entity to the server send queue.
 * Every queue gets a QueueKPI exposed through the "view" and "qePerf" commands.
 */
package com.ixsanex.module;

import com.ixsanex.common.IxsanexTypeConstant;
import com.ixsanex.common.MidTools;
import com.ixsanex.task.IxsanexClientReSendTask;
import com.ixsanex.task.IxsanexClientSendTask;
import com.ixsanex.task.IxsanexServerReSendTask;
import com.ixsanex.task.IxsanexServerSendTask;
import com.ihandy.protocol.common.IDataPackageExtend;
import com.ihandy.protocol.common.LoginType;
import com.ihandy.socket.Sender;
import com.ihandy.socket.common.ClientConfig;
import com.ihandy.socket.common.ConfigType;
import com.ihandy.socket.common.GlobalConfig;
import com.ihandy.socket.common.ServerConfig;
import com.ihandy.socket.handler.AbstractBaseMsgHandler;
import com.lxt2.base.CommunicateHelper;
import com.lxt2.base.IEntity;
import com.lxt2.base.IHub;
import com.lxt2.base.module.ModuleBase;
import com.lxt2.base.module.ModuleKPICmd;
import com.lxt2.base.persist.AbstractEntity;
import com.lxt2.base.persist.Submit;
import com.lxt2.common.common.model.NodeConfig;
import com.lxt2.framework.base.FunctionStatus;
import com.lxt2.framework.base.IFunction;
import com.lxt2.framework.base.IKPI;
import com.lxt2.framework.util.GlobleStaticHandler;
import com.lxt2.queuekc.CacheQueue;
import com.lxt2.queuekc.QueueKPI;
import com.lxt2.queuekc.QueuePerfCmd;

import ihandy.lxt20.persist.cache.Priority;
import com.ixsanex.persistent.Queue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IxsanexModule extends ModuleBase{

	private static final Logger logger = LoggerFactory.getLogger(IxsanexModule.class);
	
	private IHub hub = null;

	//需要发送的所有消息集合
	protected ConcurrentHashMap<Short,CacheQueue> queueCaches=new ConcurrentHashMap<Short, CacheQueue>();
	
	//MO 下发队列
	protected CacheQueue moSendQueue = null;
	
	//MO 重发队列
	private CacheQueue moBackSendQueue = null;
	
	//MT 重发队列
	private CacheQueue mtBackSendQueue = null;
	
	//队列监控指标
	private List<QueueKPI> kpiQueueList = new ArrayList<QueueKPI>();
	
	//指标数据
	private List<IKPI> kpiList = new ArrayList<IKPI>();
	
	//Task 任务编号
	private short taskId = 200;
	
	//分布式接收器
	private IxsanexReciever reciever = null;
	
	//用户可以注册的消息
	private List<Class<? extends IDataPackageExtend>> msgList = new ArrayList<Class<? extends IDataPackageExtend>>();
	
	//用户可以注册的消息处理器
	private List<AbstractBaseMsgHandler> handlerList = new ArrayList<AbstractBaseMsgHandler>();
	
	//配置文件信息
	private IxsanexModuleConfig ixsanexModuleConfig = new IxsanexModuleConfig();
	
	/**
	 * 客户端发送任务缓存，按节点编号
	 */
	private Map<Short,IxsanexClientSendTask> ixsanexClients = new HashMap<Short, IxsanexClientSendTask>();
	
	@Override
	public void init() throws Exception {

	}

	@Override
	public void pushEntity(IEntity iEntity) {
		if(null != iEntity){
			
			// Casting assumes every pushed entity extends AbstractEntity; any other IEntity throws
			// ClassCastException here. An entity whose phase is 1024 is dropped without any log.
			AbstractEntity entity = (AbstractEntity)iEntity;
			//该阶段的消息直接丢弃
			if(entity.getPhase() != 1024){
				
				if(iEntity instanceof Submit){
					
					// proc() supplies the target mid. A result of 0 falls through to the lookup
					// below, whose key is the bitwise OR of the entity's phase and type.
					int mid = entity.proc();
					//如果是0则取处理模块的mid 动态混发写入动态的分摊后的mid
					if(0 == mid){
						mid = MidTools.findMidByKey(entity.getPhase()|entity.getType());
					}
					
					// Returns null when no node owns the mid, and that case takes the error-log
					// branch below.
					NodeConfig nodeConfig = CommunicateHelper.getNodeConfigByMid(mid);
					
					// Only a node of ixsanex type "C" in the node list at start has a client send
					// queue; any other node is logged as not found.
					if(null != nodeConfig && queueCaches.containsKey(nodeConfig.getId())){
						queueCaches.get(nodeConfig.getId()).send(entity);
					}else{
						if(logger.isErrorEnabled()){
							logger.error("未找到处理module, mid: {},{}",mid,entity);
						}
					}
					
				}else{
					
					// Every non-Submit entity goes to the server send queue; this queue is created
					// only when the local node is of ixsanex type "S", so on a pure client node it
					// stays null unless injected.
					moSendQueue.send(iEntity);
				}
				
			}

		}
	}
	
	@Override
	public void start() throws Exception {
		
		// An empty sub-function map means this is the first start, so the queues, Senders and
		// tasks are built. On later calls, the existing sub-tasks are only marked START again,
		// nothing is rebuilt, and the commands are not re-registered.
		if(this.getSubFunctionMap().isEmpty()){
			
			//节点配置
			NodeConfig  localNodeConfig = CommunicateHelper.getLocalNodeConfig();
			
			/**
			 * 服务端启动初始化
			 */
			if(IxsanexTypeConstant.SERVER.equals(localNodeConfig.getIxsanexType())){
				
				// The queues are created first because both server tasks and the reciever are
				// handed references to moSendQueue and moBackSendQueue. The Sender is built before
				// the send task that uses it.
				initServerQueue(localNodeConfig);
				
				Sender sender = initServerSender(localNodeConfig);
				
				initServerSendTask(sender);
				
				// Gives the server resend task the id after the server send task's id, so the two
				// never collide in the global task map.
				taskId ++;
				
				initServerReSendTask();
				
				// Hands the backup queue to the reciever; this is where a null reciever would fail
				// on a server node.
				reciever.setMoBackSendQueue(moBackSendQueue);
			}
			
			List<NodeConfig> nodeList = CommunicateHelper.getNodeList();
			
			boolean needClientResendTask = false;
			for (NodeConfig nodeConfig:nodeList) {
				
				if(IxsanexTypeConstant.CLIENT.equals(nodeConfig.getIxsanexType())){
					
					taskId ++;
					
					// The ip:port key is used only in queue and task names; routing and the
					// per-node maps are keyed by node id.
					String key = nodeConfig.getIp()+":"+nodeConfig.getPort();
					
					CacheQueue queueCache = initClientSendQueue(nodeConfig, key);
					
					Sender sender = initClientSender(localNodeConfig,nodeConfig);
					
					initClientSendTask(nodeConfig,key,queueCache,sender);
					
					needClientResendTask = true;
				}
				
			}
			
			// One resend task and one resend queue serve all client nodes together, rather than
			// one per node.
			if(needClientResendTask){
						
				taskId ++;
				
				initClientResendQueue();
				
				initClientResendTask();
				
				reciever.setMtBackQueueCache(mtBackSendQueue);
			}
			
			// Every queue KPI gathered during this start is exposed through the "qePerf" command,
			// and the module-level KPI through "view".
			QueuePerfCmd queuePerfCmd = new QueuePerfCmd();
			queuePerfCmd.setKpiQueueList(kpiQueueList);
		
			ModuleKPICmd moduleKPICmd = new ModuleKPICmd();
			IxsanexModuleKPI ixsanexModuleKPI = new IxsanexModuleKPI();
			ixsanexModuleKPI.setIxsanexModule(this);
			moduleKPICmd.setKpi(ixsanexModuleKPI);
			kpiList.add(ixsanexModuleKPI);
			
			commandMap.put("view", moduleKPICmd);
			commandMap.put("qePerf", queuePerfCmd);
			
			//设置指标提供类
			this.setKpiList(kpiList);
			
		}else{
			for (IFunction subTask : this.getSubFunctionMap().values()) {
				subTask.setStatus(FunctionStatus.START);
			}
		}
		
		this.setStatus(FunctionStatus.START);
	}
	
	/**
	 * 客户端重发任务
	 */
	private void initClientResendTask() {
		
		// Reads mtBackSendQueue, so it must run after initClientResendQueue has created that
		// queue.
		IxsanexClientReSendTask clientReSendTask = new IxsanexClientReSendTask();
		clientReSendTask.setBakQueueCache(mtBackSendQueue);
		clientReSendTask.setHub(hub);
		clientReSendTask.setIxsanexModule(this);
		clientReSendTask.setOutTime(ixsanexModuleConfig.getOutTime());
		clientReSendTask.setSleepMillisTime(ixsanexModuleConfig.getSleepMillisTime());
		clientReSendTask.setId(taskId);
		clientReSendTask.setName("分布式客户端重发任务");
		clientReSendTask.setTaskSchRule(ixsanexModuleConfig.getReSendTaskSchRule());
		// Each task is registered in three places: as a sub-function of this module (which pause
		// and the second start iterate) and, by id, in the global task and function maps.
		addSubFunction(clientReSendTask);
		
		GlobleStaticHandler.networkUnit.taskMap.put(clientReSendTask.getId(), clientReSendTask);
		GlobleStaticHandler.networkUnit.functionMap.put(String.valueOf(clientReSendTask.getId()), clientReSendTask);
	}

	private void initClientResendQueue() {
		// Both resend queues use a Queue cache, while every send queue uses a Priority cache.
		mtBackSendQueue = new CacheQueue();
		mtBackSendQueue.setCache(new Queue());
		mtBackSendQueue.setQueueName("分布式客户端重发队列 mtBackSendQueue");
		mtBackSendQueue.init();
		
		QueueKPI queueKPI = new QueueKPI();
		queueKPI.setQueue(mtBackSendQueue);
		queueKPI.init();
		kpiQueueList.add(queueKPI);
		
		kpiList.add(queueKPI);
	}
	
	/**
	 * 分布式客户端发送任务
	 */
	private void initClientSendTask(NodeConfig nodeConfig,String key,CacheQueue queueCache,Sender sender) {
		IxsanexClientSendTask ixsanexClientSendTask = new IxsanexClientSendTask();
		ixsanexClientSendTask.setHub(hub);
		ixsanexClientSendTask.setOutTime(ixsanexModuleConfig.getOutTime());
		ixsanexClientSendTask.setSleepMillisTime(ixsanexModuleConfig.getSleepMillisTime());
		ixsanexClientSendTask.setSendFailureSleepTime(ixsanexModuleConfig.getSendFailureSleepTime());
		ixsanexClientSendTask.setQueueCache(queueCache);
		ixsanexClientSendTask.setSender(sender);
		ixsanexClientSendTask.setId(taskId);
		ixsanexClientSendTask.setName(nodeConfig.getId()+"分布式客户端发送任务 "+key);
		// Send tasks always use this fixed schedule rule, whereas both resend tasks take theirs
		// from getReSendTaskSchRule.
		ixsanexClientSendTask.setTaskSchRule("@{cycle()}");
		addSubFunction(ixsanexClientSendTask);
		
		// Indexed by node id like queueCaches, so a later client node with the same id replaces
		// the earlier entry in both maps.
		ixsanexClients.put(nodeConfig.getId(), ixsanexClientSendTask);
		
		GlobleStaticHandler.networkUnit.taskMap.put(ixsanexClientSendTask.getId(), ixsanexClientSendTask);
		GlobleStaticHandler.networkUnit.functionMap.put(String.valueOf(ixsanexClientSendTask.getId()), ixsanexClientSendTask);
	}

	/**
	 * 分布式客户端Sender
	 * @param localNodeConfig
	 * @param nodeConfig
	 */
	private Sender initClientSender(NodeConfig localNodeConfig,NodeConfig nodeConfig) {
		
		GlobalConfig clientGlobalConfig = new GlobalConfig();
		clientGlobalConfig.setIdleTime(ixsanexModuleConfig.getIdleTime());
		clientGlobalConfig.setConfigType(ConfigType.CLIENT);
		clientGlobalConfig.setSpeedCountThreadperiod(ixsanexModuleConfig.getSpeedCountThreadperiod());
		// Buffer and window settings come from the per-node client configuration, looked up by the
		// target node's id on every call.
		clientGlobalConfig.setSendBufferSize(ixsanexModuleConfig.getClientConfig(nodeConfig.getId()).getSendBufferSize());
		clientGlobalConfig.setReceiveBufferSize(ixsanexModuleConfig.getClientConfig(nodeConfig.getId()).getReceiveBufferSize());
		clientGlobalConfig.setControlWindowSize(ixsanexModuleConfig.getClientConfig(nodeConfig.getId()).getControlWindowSize());
		clientGlobalConfig.setControlWindowMsgMaxResend(ixsanexModuleConfig.getClientConfig(nodeConfig.getId()).getControlWindowMsgMaxResend());
		clientGlobalConfig.setControlWindowMsgMaxTime(ixsanexModuleConfig.getClientConfig(nodeConfig.getId()).getControlWindowMsgMaxTime());
		clientGlobalConfig.setControlWindowClearCycle(ixsanexModuleConfig.getClientConfig(nodeConfig.getId()).getControlWindowClearCycle());
		
		// Connects to the target node's ip and port, and passes the local node id as a string for
		// both identity fields.
		ClientConfig clientConfig = new ClientConfig(nodeConfig.getIp(), nodeConfig.getPort(), localNodeConfig.getId()+"",localNodeConfig.getId()+"");
		
		Map<LoginType,Integer> connectPara = ixsanexModuleConfig.getClientConfig(nodeConfig.getId()).getConnectPara();
		
		// Makes one configConnectionNum call per LoginType entry. For example, a map of Mo=1 and
		// Mt=2 requests one Mo and two Mt connections.
		for (LoginType type : connectPara.keySet()) {
			
			clientConfig.configConnectionNum(type, connectPara.get(type));
		}
		
		clientGlobalConfig.setClientConfig(clientConfig);
		
		Sender sender = new Sender(clientGlobalConfig);
		
		// Both Senders share the module's message list, handler list and reciever, so these must
		// be set before start().
		sender.setMsgList(msgList);
		sender.setHandlerList(handlerList);
		sender.setReciever(reciever);
		return sender;
	}

	private CacheQueue initClientSendQueue(NodeConfig nodeConfig,String key) {
		
		CacheQueue queueCache = new CacheQueue();
		queueCache.setCache(new Priority());
		queueCache.setQueueName(nodeConfig.getId()+" 分布式客户端发送队列  "+key);
		queueCache.init();
		
		// The queue is registered for routing before its KPI is created, so pushEntity can use it
		// as soon as start() reaches this point.
		queueCaches.put(nodeConfig.getId(), queueCache);
		
		QueueKPI queueKPI = new QueueKPI();
		queueKPI.setQueue(queueCache);
		queueKPI.init();
		
		kpiQueueList.add(queueKPI);
		
		kpiList.add(queueKPI);
		return queueCache;
	}

	/**
	 * 服务端所需队列初始化
	 * @param localNodeConfig
	 */
	private void initServerQueue(NodeConfig localNodeConfig) {
		
		/**
		 * 服务端发送队列
		 */
		moSendQueue = new CacheQueue();
		moSendQueue.setCache(new Priority());
		moSendQueue.setQueueName(localNodeConfig.getId()+"分布式服务端发送队列 moSendQueue");
		moSendQueue.init();
		
		QueueKPI queueKPI = new QueueKPI();
		queueKPI.setQueue(moSendQueue);
		queueKPI.init();
		
		kpiQueueList.add(queueKPI);
		
		kpiList.add(queueKPI);
		
		/**
		 * 服务端重发
		 */
		moBackSendQueue = new CacheQueue();
		moBackSendQueue.setCache(new Queue());
		moBackSendQueue.setQueueName(localNodeConfig.getId()+"分布式服务端重发队列 moBackSendQueue");
		moBackSendQueue.init();
		
		QueueKPI queueKPIBackSend = new QueueKPI();
		queueKPIBackSend.setQueue(moBackSendQueue);
		queueKPIBackSend.init();
		
		kpiQueueList.add(queueKPIBackSend);
		
		kpiList.add(queueKPIBackSend);
	}

	
	/**
	 * 服务端重发任务
	 */
	private void initServerReSendTask() {
		IxsanexServerReSendTask serverReSendTask = new IxsanexServerReSendTask();
		serverReSendTask.setQueueCache(moSendQueue);
		serverReSendTask.setBakQueueCache(moBackSendQueue);
		serverReSendTask.setHub(hub);
		serverReSendTask.setOutTime(ixsanexModuleConfig.getOutTime());
		serverReSendTask.setSleepMillisTime(ixsanexModuleConfig.getSleepMillisTime());
		serverReSendTask.setId(taskId);
		serverReSendTask.setName("分布式服务端备份重发任务");
		serverReSendTask.setTaskSchRule(ixsanexModuleConfig.getReSendTaskSchRule());
		addSubFunction(serverReSendTask);
		
		GlobleStaticHandler.networkUnit.taskMap.put(serverReSendTask.getId(), serverReSendTask);
		GlobleStaticHandler.networkUnit.functionMap.put(String.valueOf(serverReSendTask.getId()), serverReSendTask);
	}

	/**
	 * 服务端发送任务
	 * @param sender
	 */
	private void initServerSendTask(Sender sender) {
		IxsanexServerSendTask serverTask = new IxsanexServerSendTask();
		serverTask.setQueueCache(moSendQueue);
		serverTask.setBakQueueCache(moBackSendQueue);
		serverTask.setHub(hub);
		serverTask.setSleepMillisTime(ixsanexModuleConfig.getSleepMillisTime());
		serverTask.setOutTime(ixsanexModuleConfig.getOutTime());
		serverTask.setSender(sender);
		serverTask.setId(taskId);
		serverTask.setName("分布式服务端发送任务");
		serverTask.setTaskSchRule("@{cycle()}");
		addSubFunction(serverTask);
		
		GlobleStaticHandler.networkUnit.taskMap.put(serverTask.getId(), serverTask);
		GlobleStaticHandler.networkUnit.functionMap.put(String.valueOf(serverTask.getId()), serverTask);
	}

	/**
	 * 分布式 Server Sender
	 * 
	 * @param localNodeConfig
	 */
	private Sender initServerSender(NodeConfig localNodeConfig) throws Exception {
		
		GlobalConfig serverGlobalConfig = new GlobalConfig();

		serverGlobalConfig.setIdleTime(ixsanexModuleConfig.getIdleTime());
		serverGlobalConfig.setConfigType(ConfigType.SERVER);
		serverGlobalConfig.setSpeedCountThreadperiod(ixsanexModuleConfig.getSpeedCountThreadperiod());
		// The server listens on exactly one port, the local node's own, and accepts MoMt logins
		// only.
		serverGlobalConfig.addServerConfig(new ServerConfig(localNodeConfig.getPort(), LoginType.MoMt));							//本节点端口上的服务
		serverGlobalConfig.setMaxSessionCount(ixsanexModuleConfig.getMaxSessionCount());
		serverGlobalConfig.setSendBufferSize(ixsanexModuleConfig.getServerSendBufferSize());
		serverGlobalConfig.setReceiveBufferSize(ixsanexModuleConfig.getServerReceiveBufferSize());
		serverGlobalConfig.setControlWindowSize(ixsanexModuleConfig.getServerControlWindowSize());
		serverGlobalConfig.setControlWindowMsgMaxResend(ixsanexModuleConfig.getServerControlWindowMsgMaxResend());
		serverGlobalConfig.setControlWindowMsgMaxTime(ixsanexModuleConfig.getServerControlWindowMsgMaxTime());
		serverGlobalConfig.setControlWindowClearCycle(ixsanexModuleConfig.getServerControlWindowClearCycle());
		
		Sender sender = new Sender(serverGlobalConfig);

		sender.setMsgList(msgList);
		sender.setHandlerList(handlerList);
		sender.setReciever(reciever);
		
		return sender;
	}

	@Override
	public boolean cacheNeedData() {
		return true;
	}

	@Override
	public void pause() throws Exception {
		super.pause();
		
		// Pauses every registered sub-task, then marks the module STOP rather than a paused
		// status.
		for (IFunction subTask : this.getSubFunctionMap().values()) {
			subTask.pause();
		}
		
		this.setStatus(FunctionStatus.STOP);
	}

	@Override
	public void stop() throws Exception {
		// Unlike pause, this does not iterate the sub-tasks itself; it relies on super.stop() and
		// then marks the module STOP.
		super.stop();
		
		this.setStatus(FunctionStatus.STOP);
	}

	@Override
	public void resume() throws Exception {

	}

	public IHub getHub() {
		return hub;
	}

	public void setHub(IHub hub) {
		this.hub = hub;
	}
	
	//注入
	public void setQueueCaches(
			ConcurrentHashMap<Short, CacheQueue> queueCaches) {
		this.queueCaches = queueCaches;
	}

	public void setMoSendQueue(CacheQueue moSendQueue) {
		this.moSendQueue = moSendQueue;
	}

	public void setMoBackSendQueue(CacheQueue moBackSendQueue) {
		this.moBackSendQueue = moBackSendQueue;
	}

	public void setTaskId(short taskId) {
		this.taskId = taskId;
	}

	public void setMsgList(List<Class<? extends IDataPackageExtend>> msgList) {
		this.msgList = msgList;
	}

	public void setHandlerList(List<AbstractBaseMsgHandler> handlerList) {
		this.handlerList = handlerList;
	}

	public IxsanexModuleConfig getIxsanexModuleConfig() {
		return ixsanexModuleConfig;
	}

	public void setIxsanexModuleConfig(IxsanexModuleConfig ixsanexModuleConfig) {
		this.ixsanexModuleConfig = ixsanexModuleConfig;
	}

	public IxsanexReciever getReciever() {
		return reciever;
	}

	public void setReciever(IxsanexReciever reciever) {
		this.reciever = reciever;
	}
	
	public ConcurrentHashMap<Short, CacheQueue> getQueueCaches() {
		return queueCaches;
	}

	public Map<Short, IxsanexClientSendTask> getIxsanexClients() {
		return ixsanexClients;
	}
	
}
