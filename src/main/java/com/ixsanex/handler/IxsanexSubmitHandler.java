/*
 * Handles incoming submits in two steps. beforeExecute wraps each submit in a filter object whose
 * repeated flag starts false. afterExecute reads that flag: a fresh submit is entered into the hub
 * and answered with SUCCESS or FAILURE by the hub result, while a repeated submit is answered with
 * SUCCESS without entering the hub, so a duplicate is acknowledged but not queued twice.
 */
package com.ixsanex.handler;

import com.ixsanex.common.IxsanexSubmitFilterObject;
import com.ixsanex.protocol.ixsanex.Ixsanex_Submit;
import com.ixsanex.protocol.ixsanex.Ixsanex_Submit_Resp;
import com.ixsanex.protocol.ixsanex.MsgRespConstant;
import com.ihandy.protocol.common.IDataPackageExtend;
import com.ihandy.socket.common.MsgSendUtil;
import com.ihandy.socket.handler.BaseSubmitHandler;
import com.lxt2.base.IHub;

import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IxsanexSubmitHandler extends BaseSubmitHandler {

    private Logger logger = LoggerFactory.getLogger(IxsanexSubmitHandler.class);

    private IHub hub;

    @Override
    public void afterExecute(IoSession session, Object obj) {
        // The cast expects the filter object built in beforeExecute, not the raw submit.
        IxsanexSubmitFilterObject ixsanexSubmitFilterObject = (IxsanexSubmitFilterObject) obj;
        Ixsanex_Submit_Resp resp =
            new Ixsanex_Submit_Resp(ixsanexSubmitFilterObject.getIxsanex_Submit());

        // Only an unflagged submit reaches hub.enter; a hub result of 0 gives SUCCESS and any
        // other value FAILURE.
        if (ixsanexSubmitFilterObject.isRepeated() == false) {
            int result = hub.enter(ixsanexSubmitFilterObject.getIxsanex_Submit().getSubmit(), true);
            if (result == 0) {
                resp.setStatus(MsgRespConstant.SUCCESS);
            } else {
                resp.setStatus(MsgRespConstant.FAILURE);
            }
        } else {
            // 重复数据不再入队，直接回复成功
            resp.setStatus(MsgRespConstant.SUCCESS);
        }
        // Logged for repeated and fresh submits alike, after the status is chosen.
        if (logger.isDebugEnabled()) {
            logger.debug("分布式服务端接收submit：" + ixsanexSubmitFilterObject.getIxsanex_Submit().getSubmit());
        }
        MsgSendUtil.sessionWrite(session, resp, false);

    }

    /**
     * A new wrapper is built per submit, so a repeated flag from one message never carries over to
     * another.
     */
    @Override
    public Object beforeExecute(IoSession session, IDataPackageExtend msg, IDataPackageExtend originalMsg) {
        // Wraps the submit in a filter object with isRepeated false, so IxsanexSubmitRepeatFilter
        // can flag it before afterExecute.
        // 组包成新的过滤对象，供重复数据过滤使用
        return new IxsanexSubmitFilterObject((Ixsanex_Submit) msg);

    }

    public void setHub(IHub hub) {
        this.hub = hub;
    }
}
