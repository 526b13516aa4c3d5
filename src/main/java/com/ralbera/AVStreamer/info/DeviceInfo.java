/*
 * Plain value holder filled once by its constructor and read back through getters. The field
 * initialisers are overwritten at once, and no setter exists, so values never change.
 */
package com.ralbera.AVStreamer.info;

/**
 * Immutable capture device: its name, type (2 TV, 3 camera, 4 HDTV) and source. Nothing is
 * validated, so name may be null.
 */
public class DeviceInfo {
	private String name = null;
	private int type = 0;	
	private int source = 0;
	
	public DeviceInfo(String name, int type, int source) {
		this.name = name;
		this.type = type;
		this.source = source;
	}
	
	public final String getName() {
		return name;
	}
	
	public final int getSource() {
		return source;
	}
	
	public final int getType() {
		return type;
	}


}
