/*
 * Handles an incoming report. It hands the inner report to the hub, replies with a report response
 * carrying SUCCESS or FAILURE, and logs the report at debug level.
 */
package com.ixsanex.handler;

import com.ixsanex.protocol.ixsanex.Ixsanex_Report;
import com.ixsanex.protocol.ixsanex.Ixsanex_Report_Resp;
import com.ixsanex.protocol.ixsanex.MsgRespConstant;
import com.ihandy.socket.common.MsgSendUtil;
import com.ihandy.socket.handler.BaseReportHandler;
import com.lxt2.base.IHub;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IxsanexReportHandler extends BaseReportHandler {

    private Logger logger = LoggerFactory.getLogger(IxsanexReportHandler.class);
    /**
     * Must be set through setHub before any report arrives, since afterExecute calls it
     * unconditionally.
     */
    private IHub hub;

    @Override
    public void afterExecute(IoSession session, Object obj) {
        Ixsanex_Report report = (Ixsanex_Report) obj;
        Ixsanex_Report_Resp rep = new Ixsanex_Report_Resp(report);
        // A result of exactly 0 maps to SUCCESS; every other value maps to FAILURE.
        int result = hub.enter(report.getReport(), true);
        if (result == 0) {
            rep.setStatus(MsgRespConstant.SUCCESS);
        } else {
            rep.setStatus(MsgRespConstant.FAILURE);
        }
        // The guard skips building the concatenated log string when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug("分布式客户端接收Report：" + report.getReport());
        }
        // The reply is sent whatever the hub returned, so the peer always gets a status.
        MsgSendUtil.sessionWrite(session, rep, false);

    }

    public void setHub(IHub hub) {
        this.hub = hub;
    }
}
