/*
 * Collects module-level metrics into an ordered map that is served either as a map or as JSON.
 * refresh sums the send and receive counters of every per-node cache queue and of the MO send
 * queue. It derives a backlog and a per-second rate from the change since the last call, then
 * rebuilds a per-client status list from the module's client send tasks. Finally it calls init,
 * which rewrites the map entries. The module must be set before refresh or init runs, and the
 * counters are plain fields updated without locking.
 */
package com.ixsanex.module;

import com.ixsanex.task.IxsanexClientSendTask;
import com.ixsanex.util.JsonBuilder;
import com.lxt2.framework.base.IKPI;
import com.lxt2.base.command.CommandView;
import com.lxt2.queuekc.CacheQueue;
import com.techcenter.util.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 模块的流速和队列指标定义<br>
 * 此处指标的定义指模块的指标，不是单个通道的指标<br>
 */

public class IxsanexModuleKPI implements IKPI {
	private static final Logger log = LoggerFactory.getLogger(IxsanexModuleKPI.class);
	
	/**
	 * A LinkedHashMap keeps the key order of the first init; later puts overwrite the values in
	 * place.
	 */
	private Map<String, Object> kpiMap = new LinkedHashMap<String, Object>();
	
	/**
	 * Time of the last refresh that computed a rate; it starts at construction, so the first
	 * refresh measures from then.
	 */
	private AtomicLong time = new AtomicLong(System.currentTimeMillis());

	private IxsanexModule ixsanexModule; 
	
	/**
	 * 进队列总数
	 */
	private long putCount = 0;

	/**
	 * 出对列总数
	 */
	private long getCount = 0;

	/**
	 * 模块流速，每秒处理消息数
	 */
	private long getSpeed = 0;
	
    /**
     * 客户端信息列表
     */
    private List ixsanexTaskList = new ArrayList();

	
	public void init() {
		/**
		 * 模块编号
		 */
		try {
			// A failure here, such as a null module, is logged, and the remaining puts are
			// skipped, leaving their older values in the map.
			kpiMap.put(CommandView.MODULE_ID.getKey(), getIxsanexModule().getId());
			/**
			 * 模块状态
			 */
			kpiMap.put(CommandView.MODULE_STATUS.getKey(), getIxsanexModule().getStatus());

			/**
			 * 队列积压数
			 */
			kpiMap.put(CommandView.QUEUE_COUNT.getKey(), putCount - getCount);

			/**
			 * 模块流速，单位,每秒处理数
			 */
			kpiMap.put(CommandView.MODULE_PROCSPEED.getKey(), getSpeed);
			
			//所有客户端情况
			kpiMap.put(CommandView.IXSANEX_CLIENTS_INFO.getKey(), JsonBuilder.genFromListForMap(ixsanexTaskList));
			
		} catch (Exception e) {
			if (log.isErrorEnabled()) {
				log.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * 汇总各队列计数、计算流速并刷新客户端信息
	 */
	@Override
	public void refresh(int seconds) {

		long currtime = System.currentTimeMillis();
		long elapsed = currtime - time.get();

		//时间间隔为0时不计算
		if (elapsed == 0) {
			return;
		}
		time.set(currtime);

		long sendAl=0;
		long receiveAl=0;
		for (Map.Entry<Short, CacheQueue> queueCache : ixsanexModule.queueCaches
				.entrySet()) {
			sendAl += queueCache.getValue().getSendAl().get();
			receiveAl += queueCache.getValue().getReceiveAl().get();
		}
		//MO发送队列计数
		if(ixsanexModule.moSendQueue!=null){
			sendAl += ixsanexModule.moSendQueue.getSendAl().get();
			receiveAl += ixsanexModule.moSendQueue.getReceiveAl().get();
		}

		putCount = sendAl;
		// Uses the previous getCount, so it must run before getCount is overwritten; for example,
		// 500 new receives over 2000 ms gives 500*1000/2000 = 250 per second.
		getSpeed = ((receiveAl - getCount) * 1000 / elapsed);
		getCount = receiveAl;
		
		if (log.isDebugEnabled()) {
			log.debug(
					"IxsanexModuleKPI refresh, name={}; putCount={}, getPutCount={}",
					new Object[] { getIxsanexModule().getId(),
							putCount,
							getCount });
		}
		Map<Short, IxsanexClientSendTask> ixsanexTasks =ixsanexModule.getIxsanexClients();
		// Builds one entry per node id, each with its server address and a one-element status list
		// holding the task id and connection state.
		Map ixsanexTaskMap = new LinkedHashMap();
		for(Map.Entry<Short, IxsanexClientSendTask> entry: ixsanexTasks.entrySet()){
			Map<String, Object> clientTasks = new LinkedHashMap<String, Object>();
			clientTasks.put(CommandView.IXSANEX_SERVER_NODEID.getKey(), entry.getKey());
			clientTasks.put(CommandView.IXSANEX_SERVER_IP.getKey(), entry.getValue().getSender().getConfig().getClientConfig().getIp());
			clientTasks.put(CommandView.IXSANEX_SERVER_PORT.getKey(), entry.getValue().getSender().getConfig().getClientConfig().getPort());
			List clientList = new ArrayList();
			Map ixsanexClientInfo = new LinkedHashMap();
			ixsanexClientInfo.put(CommandView.IXSANEX_CLIENT_TASKID.getKey(), entry.getValue().getId());
			ixsanexClientInfo.put(CommandView.IXSANEX_CLIENT_CONNECT_STATUS.getKey(), entry.getValue().getSender().isConnect());
			clientList.add(ixsanexClientInfo);
			clientTasks.put(CommandView.IXSANEX_CLIENTS_STATUS.getKey(), clientList);
			ixsanexTaskMap.put(entry.getKey(), clientTasks);
			
		}
		// The list is replaced only after the loop finishes, so an exception while building it
		// leaves the previous list intact and propagates out of refresh.
		this.ixsanexTaskList.clear();
		this.ixsanexTaskList.addAll(ixsanexTaskMap.values());
		init();
	}

	public int getId() {
		return 8;
	}


	@Override
	public Map<String, Object> getKpiMap() {
		return kpiMap;
	}

	@Override
	public String getJsonResult() {
		// Serializes the map as init last filled it; before the first init it is empty.
		return JsonUtil.convert2Json(this.getKpiMap());
	}

	/**
	 * @param ixsanexModule the ixsanexModule to set
	 */
	public void setIxsanexModule(IxsanexModule ixsanexModule) {
		this.ixsanexModule = ixsanexModule;
	}

	/**
	 * @return the ixsanexModule
	 */
	public IxsanexModule getIxsanexModule() {
		return ixsanexModule;
	}
}
