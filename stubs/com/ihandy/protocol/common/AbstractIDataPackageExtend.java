// Stand-in for an outside library: the base of the protocol's messages.
package com.ihandy.protocol.common;

public abstract class AbstractIDataPackageExtend implements IDataPackageExtend {
}
