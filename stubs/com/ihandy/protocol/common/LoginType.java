// Stand-in for an outside library: what a connection carries, MO, MT or both.
package com.ihandy.protocol.common;

public enum LoginType {
	Mo, Mt, MoMt
}
