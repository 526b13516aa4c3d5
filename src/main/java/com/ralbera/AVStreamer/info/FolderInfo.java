/*
 * Immutable description of one folder: display name, parent index and a movie id. open only hands
 * that id back to the caller and triggers nothing itself.
 */
package com.ralbera.AVStreamer.info;

/**
 * A movie folder shared by the PC. parentIndex is -1 for the recently viewed pseudo-folder.
 * Compared by exact class, so it is not subclassed.
 */
public class FolderInfo {
	private String name = null;
	private int parentIndex = 0;
	private int movieId = 0;

	public FolderInfo(String name, int parentIndex, int movieId) {
		this.name = name;
		this.parentIndex = parentIndex;
		this.movieId = movieId;
	}

	public final String getName() {
		return name;
	}

	// No side effect: the folder's listing is requested through selectFolder.
	public final int open() {
		return movieId;
	}
}
