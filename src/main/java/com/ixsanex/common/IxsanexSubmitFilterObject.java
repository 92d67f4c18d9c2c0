package com.ixsanex.common;

import com.ixsanex.protocol.ixsanex.Ixsanex_Submit;

/** 
 * 分布式重复数据过滤对象
 * 
 */
public class IxsanexSubmitFilterObject {
    /**
     * Wraps one incoming submit so the repeat filter can mark it; isRepeated starts false and is
     * only set to true by IxsanexSubmitRepeatFilter when the sid is already cached.
     */
    private Ixsanex_Submit ixsanex_Submit;
    private boolean isRepeated = false;

    public IxsanexSubmitFilterObject(Ixsanex_Submit ixsanex_Submit) {
        this.ixsanex_Submit = ixsanex_Submit;
    }

    public IxsanexSubmitFilterObject(Ixsanex_Submit ixsanex_Submit, boolean isRepeated) {
        this.ixsanex_Submit = ixsanex_Submit;
        this.isRepeated = isRepeated;
    }

    /**
     * Leaves the submit null; callers must set it before the filter runs, which dereferences it.
     */
    public IxsanexSubmitFilterObject() {

    }

    public boolean isRepeated() {
        return isRepeated;
    }

    public void setRepeated(boolean isRepeated) {
        this.isRepeated = isRepeated;
    }

    public Ixsanex_Submit getIxsanex_Submit() {
        return ixsanex_Submit;
    }

    public void setIxsanex_Submit(Ixsanex_Submit ixsanex_Submit) {
        this.ixsanex_Submit = ixsanex_Submit;
    }

}
