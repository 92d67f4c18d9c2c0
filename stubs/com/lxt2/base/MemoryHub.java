// Stand-in for an outside library: a hub in memory that logs each enter and discard.
package com.lxt2.base;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MemoryHub implements IHub {

	private static final Logger logger = LoggerFactory.getLogger(MemoryHub.class);

	private final Map<Long, IEntity> entities = new ConcurrentHashMap<>();

	public int enter(IEntity entity, boolean persist) {
		entities.put(entity.sid(), entity);
		logger.info("hub enter: {}", entity);
		return 0;
	}

	public IEntity read(long sid, boolean keep) {
		return entities.get(sid);
	}

	public void discard(long sid) {
		if (entities.remove(sid) != null) {
			logger.info("hub discard: {}", sid);
		}
	}
}
