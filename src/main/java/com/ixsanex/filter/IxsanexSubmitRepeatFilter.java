/*
 * Chain step that detects repeated submits by their sid. When the sid is already in the cache, it
 * flags the wrapping filter object as repeated; otherwise it records the submit so a later copy
 * will be caught. The cache must be injected through setIxsanexQueue before dealObject runs.
 * IxsanexSubmitHandler later reads the flag.
 */
package com.ixsanex.filter;

import com.ixsanex.common.IxsanexSubmitFilterObject;
import com.ihandy.chain.BaseCommand;

import ihandy.lxt20.persist.cache.AbstractIxsanexCache;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 分布式中流水号过滤工具对象
 * 
 */
public class IxsanexSubmitRepeatFilter extends BaseCommand<IxsanexSubmitFilterObject> {

    private Logger logger = LoggerFactory.getLogger(IxsanexSubmitRepeatFilter.class);
    /**
     * Shared sid cache; dealObject reads and writes it on every call.
     */
    private AbstractIxsanexCache ixsanexQueue;

    /**
     * 流水号已存在时标记为重复数据，否则加入缓存。
     * 
     */
    @Override
    public boolean dealObject(IxsanexSubmitFilterObject obj) {
        // A hit returns true after flagging and refreshing; a miss returns false after caching the
        // submit.
        if (ixsanexQueue.containsKey(obj.getIxsanex_Submit().getSubmit().sid())) {
            obj.setRepeated(true);
            // On a repeat, the existing entry is refreshed by sidArray rather than added again, so
            // addEntity runs only for a first sighting.
            ixsanexQueue.update(obj.getIxsanex_Submit().getSubmit().sidArray());// 刷新该流水的更新时间
            if (logger.isWarnEnabled()) {
                logger.warn("分布式下行重复数据：" + obj.getIxsanex_Submit().getSubmit().toString());
            }
            return true;
        } else {
            ixsanexQueue.addEntity(obj.getIxsanex_Submit().getSubmit());
            return false;
        }

    }

    public void setIxsanexQueue(AbstractIxsanexCache ixsanexQueue) {
        this.ixsanexQueue = ixsanexQueue;
    }

}
