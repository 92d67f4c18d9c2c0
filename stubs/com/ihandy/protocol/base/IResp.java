// Stand-in for an outside library: an answer that says whether its request succeeded.
package com.ihandy.protocol.base;

public interface IResp {
	boolean isSuccess();
}
