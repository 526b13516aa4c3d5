package com.ralbera.AVStreamer.info;

/**
 * Immutable host with two ports. Nothing is validated, so host may be null.
 */
public class DeviceInfo {
	private String host = null;
	private int firstPort = 0;	
	private int secondPort = 0;
	
	public DeviceInfo(String host, int first, int second) {
		this.host = host;
		this.firstPort = first;
		this.secondPort = second;
	}
	
	public final String getHost() {
		return host;
	}
	
	public final int getSecondPort() {
		return secondPort;
	}
	
	public final int getFirstPort() {
		return firstPort;
	}


}
