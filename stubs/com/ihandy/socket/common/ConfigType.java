// Stand-in for an outside library: whether a Sender listens or connects.
package com.ihandy.socket.common;

public enum ConfigType {
	SERVER, CLIENT
}
