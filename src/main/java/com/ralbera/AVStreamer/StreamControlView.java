/*
 * Hosts the browse and playback screen in one RelativeLayout: a sectioned device/movie ListView at
 * the root, FileListView levels above it, and a MoviePlayerView or CapturePanel on top. viewStack
 * keeps the newest file list at index 0; pushList, playMovie and goBack hide and reshow levels as
 * they add or remove them, so only the top level is visible. Many public methods only relay to
 * whichever player or capture panel exists and do nothing when it is null. Leaving a movie records
 * it in a per-server recently viewed list in shared preferences, which loadRecentlyViewed reads
 * back.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralbera.AVStreamer.info.FolderInfo;
import com.ralbera.AVStreamer.info.FileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * One container holds the root device/movie list, a stack of file lists, and the movie player or
 * capture panel. goBack unwinds them one level per call.
 */
public class StreamControlView extends LinearLayout {

	/**
	 * Null until updateList first runs; pushList and goBack use it once viewStack is empty, so
	 * they depend on updateList having run.
	 */
	private ListView listView;
	Context context;
	private List devices;
	/**
	 * Movie folders with the recently viewed folder at index 0, inserted by updateList.
	 */
	private List movies;
	static final String TAG = StreamControlView.class.getSimpleName();
	private MoviePlayerView moviePlayer;
	private GLSurfaceView.Renderer renderer;
	private CapturePanel capturePanel;
	private RelativeLayout container;
	/**
	 * File list levels with the newest at index 0; each entry is a FileListView that is also a
	 * child of container.
	 */
	ArrayList viewStack;
	private ProgressBar progressBar;
	/**
	 * True while the delete side menu is shown; deleteButton is non-null exactly while this is
	 * true.
	 */
	private boolean sideMenuOpen;
	private ImageButton deleteButton;
	private final String separator = "::";

	/**
	 * Starts with the progress bar centred and visible; setTopList and updateList hide it once
	 * data arrives, and selectFolder shows it again while a folder is requested.
	 */
	public StreamControlView(Context context) {
		super(context);
		this.viewStack = new ArrayList();
		this.sideMenuOpen = false;
		this.deleteButton = null;
		this.context = context;
		// Integer.MIN_VALUE is 0x80000000 as an ARGB colour, which is black at about half opacity.
		this.setBackgroundColor(Integer.MIN_VALUE);
		this.container = new RelativeLayout(this.context);
		this.addView(this.container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.progressBar = new ProgressBar(this.context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		this.container.addView(this.progressBar, params);
		this.progressBar.setVisibility(View.VISIBLE);
	}

	// Each saved entry is a comma-separated list of "key::value" pairs. A value may hold commas
	// and "::" itself: fields split only at a comma before a known key, and a pair at its first "::".
	private List loadRecentlyViewed() {
		List recentList;
		// Returns null rather than an empty list when no server is selected or no entries are
		// counted, so callers have to handle null.
		if(RootActivity.selectedServerName == null) {
			recentList = null;
		}
		else {
			String serverName = RootActivity.selectedServerName;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
			// Keys are prefixed with the server name, so each server keeps its own list; the count
			// key fixes how many indexed entries are read.
			int count = prefs.getInt(serverName + "_CountRecently", 0);
			if(count <= 0) {
				Log.e(StreamControlView.TAG, "Recently List is Nothing!!");
				recentList = null;
			}
			else {
				recentList = new ArrayList();
				int index;
				for(index = 0; index < count; ++index) {
					// A missing indexed entry is skipped instead of ending the loop.
					String entry = prefs.getString(serverName + "_Recently" + index, null);
					if(entry != null) {
						// For example,
						// "dirIndex::2,path::a,b,name::x.mp4,last::12.5,duration::60.0,size::1024"
						// yields six fields, because the comma in "a,b" is not followed by a known
						// key.
						String[] fields = entry.split(",(?=(dirIndex|path|name|last|duration|size)::)");
						String dirIndex = null;
						String name = null;
						String last = null;
						String duration = null;
						String size = null;
						String path = null;
						int fieldIndex;
						for(fieldIndex = 0; fieldIndex < fields.length; ++fieldIndex) {
							String[] pair = fields[fieldIndex].split("::", 2);
							// A field without "::" is ignored, and so is an unknown key.
							if(pair.length == 2) {
								if(!pair[0].equals("path")) {
									if(pair[0].equals("dirIndex")) {
										dirIndex = pair[1];
									}
									else if(pair[0].equals("name")) {
										name = pair[1];
									}
									else if(pair[0].equals("last")) {
										last = pair[1];
									}
									else if(pair[0].equals("duration")) {
										duration = pair[1];
									}
									else if(pair[0].equals("size")) {
										size = pair[1];
									}
								}
								else {
									path = pair[1];
								}
							}
						}

						// An entry that lacks name, last, duration or size is dropped; a missing
						// path becomes an empty folder path.
						if((name != null) && ((last != null) && ((duration != null) && (size != null)))) {
							// A value that does not parse as a number throws
							// NumberFormatException, which is not caught in this method.
							float lastValue = Float.parseFloat(last);
							float durationValue = Float.parseFloat(duration);
							long sizeValue = Long.parseLong(size);
							int dirIndexValue = Integer.parseInt(dirIndex);
							FileInfo item = new FileInfo(name, false, lastValue, durationValue, sizeValue);
							String text = "";
							if(path != null) {
								text = path;
							}

							item.setFolder(text, dirIndexValue);
							recentList.add(item);
						}
					}
				}
			}
		}

		return recentList;
	}

	/**
	 * Stored for playMovie, which passes it to each new MoviePlayerView; a later call does not
	 * reach a player that already exists.
	 */
	public final void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	public final void setMovieQuality(int quality) {
		if(this.moviePlayer != null) {
			this.moviePlayer.setQuality(quality);
		}
	}

	public final void adjustMovieVolume(float fraction) {
		if(this.moviePlayer != null) {
			this.moviePlayer.adjustVolume(fraction);
		}
	}

	/**
	 * When both exist, the capture panel takes priority over the movie player.
	 */
	public final void centerVideo(int width, int height) {
		if(this.capturePanel != null) {
			this.capturePanel.centerSurface(width, height);
		}
		else {
			if(this.moviePlayer == null) {
				return;
			}

			this.moviePlayer.layoutSurface(width, height);
		}
	}

	/**
	 * Stops and removes any movie player and any earlier capture panel before adding the new one.
	 */
	public final void startCapture(int deviceId, int sourceType, String sourceName) {
		if(this.moviePlayer != null) {
			this.moviePlayer.stop();
			this.container.removeView(this.moviePlayer);
			this.moviePlayer = null;
		}

		if(this.capturePanel != null) {
			this.capturePanel.stopStreaming();
			this.container.removeView(this.capturePanel);
			this.capturePanel = null;
		}

		this.capturePanel = new CapturePanel(this.context, deviceId, sourceType, sourceName, this);
		// The container's width and height are 0 if it has not been laid out yet.
		this.capturePanel.setStreamSize(this.container.getWidth(), this.container.getHeight());
		this.container.addView(this.capturePanel);
		this.capturePanel.startStreaming();
	}

	public final void showMovieGesture(int action, String gesture) {
		if(this.moviePlayer != null) {
			this.moviePlayer.showGesture(action, gesture);
		}
	}

	/**
	 * Adds a new FileListView for currentPosition at the top of viewStack and hides whatever level
	 * was visible beneath it.
	 */
	public final void pushList(String currentPosition, int position) {
		if(currentPosition == null) {
			// A null path is treated as the root path "", which also enables the folder-open case
			// below.
			currentPosition = "";
		}

		if(this.viewStack.isEmpty()) {
			this.listView.setVisibility(View.INVISIBLE);
		}
		else {
			((FileListView)this.viewStack.get(0)).setVisibility(View.INVISIBLE);
		}

		FileListView fileList = new FileListView(this.context, currentPosition, position, this);
		this.viewStack.add(0, fileList);
		this.container.addView(fileList);
		// At the root, position indexes movies, whose entry 0 is the recently viewed folder, so
		// position 0 is not opened here; position 2 calls open on movies.get(2).
		if((currentPosition.equals("")) && ((this.movies.size() > 0) && (position > 0))) {
			((FolderInfo)this.movies.get(position)).open();
		}
	}

	/**
	 * Plays in an in-app MoviePlayerView unless the service reports that the PC player is in use;
	 * in that case the movie is played remotely and the control panel is closed.
	 */
	public final void playMovie(String path, int folderIndex, float position) {
		if(!StreamerService.getMovieUsePCPlayer()) {
			if(this.moviePlayer != null) {
				this.moviePlayer.stop();
				this.container.removeView(this.moviePlayer);
				this.moviePlayer = null;
			}

			this.moviePlayer = new MoviePlayerView(this.context, this.renderer, path, folderIndex, this);
			this.moviePlayer.setVideoSize(this.container.getWidth(), this.container.getHeight());
			((FileListView)this.viewStack.get(0)).setVisibility(View.INVISIBLE);
			this.container.addView(this.moviePlayer);
			this.moviePlayer.startStreaming(position);
		}
		else {
			StreamerService.playMoviePCPlayer(path, folderIndex);
			((ScreenActivity)this.context).closeControlPanel();
		}
	}

	/**
	 * Fills only the newest file list; with an empty stack the list is dropped, but the progress
	 * bar is hidden in either case.
	 */
	public final void setTopList(List topList) {
		if(!this.viewStack.isEmpty()) {
			((FileListView)this.viewStack.get(0)).setFileList(topList);
		}

		this.progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Replaces the root list and rebuilds its sections; any earlier root list is removed from the
	 * container first.
	 */
	public final void updateList(List devices, List movies) {
		if(this.listView != null) {
			this.container.removeView(this.listView);
			this.listView = null;
		}

		this.movies = movies;
		this.devices = devices;
		FolderInfo recentFolder = new FolderInfo(this.context.getResources().getString(R.string.recently_viewed), -1, 0);
		// The caller's movies list is changed in place and gains the recently viewed folder at
		// index 0.
		this.movies.add(0, recentFolder);
		DeviceAdapter deviceAdapter = new DeviceAdapter(this.context, devices);
		MovieAdapter movieAdapter = new MovieAdapter(this.context, movies);
		SectionedAdapter sectionedAdapter = new SectionedAdapter(this.context);
		sectionedAdapter.addSection("Devices", deviceAdapter);
		sectionedAdapter.addSection("Movie", movieAdapter);
		this.listView = new ListView(this.context);
		this.listView.setAdapter(sectionedAdapter);
		this.listView.setOnItemClickListener(new ItemClickListener(this));
		Log.e(StreamControlView.TAG, "updateList setAdapter");
		this.container.addView(this.listView);
		this.progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Undoes one level, in this order: capture stream, movie, side menu, file stack. Returns true
	 * only when there was nothing to undo.
	 */
	public final boolean goBack() {
		boolean result = true;
		if(this.capturePanel != null) {
			this.capturePanel.stopStreaming();
			this.container.removeView(this.capturePanel);
			this.capturePanel = null;
			// Leaving a capture always reshows the root list, not the top file list.
			this.listView.setVisibility(View.VISIBLE);
		}
		else if(this.moviePlayer != null) {
			this.moviePlayer.stop();
			this.container.removeView(this.moviePlayer);
			((FileListView)this.viewStack.get(0)).setVisibility(View.VISIBLE);
			((FileListView)this.viewStack.get(0)).updateFileProgress(this.moviePlayer.getPosition(), this.moviePlayer.getDuration());
			((FileListView)this.viewStack.get(0)).saveSelectedDetail();
			FileInfo selected = ((FileListView)this.viewStack.get(0)).getSelectedFile();
			List recent = this.loadRecentlyViewed();
			if(recent == null) {
				recent = new ArrayList();
			}

			// Replace an existing entry with the same name, otherwise append it.
			int index = 0;
			while(true) {
				if(index >= recent.size()) {
					// result false marks that no match was found, so the file is appended below;
					// the method still returns false at the end.
					result = false;
					break;
				}

				if(((FileInfo)recent.get(index)).getName().equals(selected.getName())) {
					// Inserting at index and then removing index + 1 puts the new entry in the old
					// one's slot, so its place in the order is kept.
					recent.add(index, selected);
					recent.remove(index + 1);
					break;
				}

				++index;
			}

			if(!result) {
				recent.add(selected);
			}

			// Drops the entry at index 0, the oldest appended; a list of 30 that gains one entry
			// (31) goes back to 30.
			if(recent.size() > 30) {
				recent.remove(0);
			}

			this.saveRecentlyViewed(recent);
			this.moviePlayer = null;
		}
		else if(this.sideMenuOpen) {
			this.toggleSideMenu();
		}
		else if(this.viewStack.isEmpty()) {
			// With nothing to undo, the initial true is returned.
			return result;
		}
		else {
			// Pops the top file list, then reshows the level beneath it, or the root list if none
			// is left.
			this.container.removeView((View)this.viewStack.get(0));
			this.viewStack.remove(0);
			if(this.viewStack.isEmpty()) {
				this.listView.setVisibility(View.VISIBLE);
			}
			else {
				((FileListView)this.viewStack.get(0)).setVisibility(View.VISIBLE);
			}
		}

		return false;
	}

	public final void setCaptureChannel(int channel) {
		if(this.capturePanel != null) {
			this.capturePanel.setChannel(channel);
		}
	}

	public final void setMovieTime(int position, int duration) {
		if(this.moviePlayer != null) {
			this.moviePlayer.setPlaybackTime(position, duration);
		}
	}

	public final void selectFolder(String path, int position) {
		Log.e(StreamControlView.TAG, "selectFolder index:" + position + " folder:" + path);
		if(path == null) {
			path = "";
		}

		StreamerService.requestMovieFolderList(path, position);
		this.progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Writes the count and one indexed string per entry; entries past the new count from an
	 * earlier, longer save stay in preferences but are never read, since loading stops at the
	 * count.
	 */
	public final void saveRecentlyViewed(List list) {
		if((RootActivity.selectedServerName != null) && (list != null)) {
			String serverName = RootActivity.selectedServerName;
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
			editor.putInt(serverName + "_CountRecently", list.size());
			int index = 0;
			while(index < list.size()) {
				FileInfo item = (FileInfo)list.get(index);
				// This is the format loadRecentlyViewed parses; a value comes back intact only if
				// none of its commas is directly followed by one of the six keys and "::".
				editor.putString(serverName + "_Recently" + index, "dirIndex" + "::" + item.getFolderIndex() + "," + "path" + "::" + item.getFolderPath() + "," + "name" + "::" + item.getName() + "," + "last" + "::" + item.getPosition() + "," + "duration" + "::" + item.getDuration() + "," + "size" + "::" + item.getSize());
				++index;
			}

			editor.commit();
		}
	}

	/**
	 * False when the stack is empty, so the side menu never opens over the root list.
	 */
	public final boolean isTopVisible() {
		boolean visible = this.viewStack.isEmpty() ? false : ((FileListView)this.viewStack.get(0)).getVisibility() == View.VISIBLE ? true : false;
		return visible;
	}

	public final void reloadRecentlyViewed() {
		// Passes null to setTopList when no recent entries are saved.
		this.setTopList(this.loadRecentlyViewed());
	}

	public final void showProgress(int target) {
		// A value of 1 targets the movie player. Any other value targets the capture panel.
		if(target == 1) {
			if(this.moviePlayer != null) {
				this.moviePlayer.showProgress();
			}
		}
		else if(this.capturePanel != null) {
			this.capturePanel.showProgress();
		}
	}

	public final void showMovieSeek(int position, int duration) {
		if(this.moviePlayer != null) {
			this.moviePlayer.onSeek(position, duration);
		}
	}

	public final void playNextMovie() {
		if(this.viewStack.size() > 0) {
			((FileListView)this.viewStack.get(0)).selectNext();
		}
	}

	/**
	 * Uses the same target rule as showProgress: 1 means the movie player, and any other value
	 * means the capture panel.
	 */
	public final void hideProgress(int target) {
		if(target == 1) {
			if(this.moviePlayer != null) {
				this.moviePlayer.hideProgress();
			}
		}
		else if(this.capturePanel != null) {
			this.capturePanel.hideProgress();
		}
	}

	public final void setMovieSpeed(int whole, int tenths) {
		if(this.moviePlayer != null) {
			// Example: whole 2 and tenths 5 give 2.5.
			this.moviePlayer.setSpeedText(((float)whole) + ((float)tenths) * 0.1f);
		}
	}

	public final void playPreviousMovie() {
		if(this.viewStack.size() > 0) {
			((FileListView)this.viewStack.get(0)).selectPrevious();
		}
	}

	public final void setMoviePlayPause(int state) {
		if(this.moviePlayer != null) {
			this.moviePlayer.setPlayPause(state);
		}
	}

	/**
	 * The movie player takes priority; the capture panel is told only when no movie player exists.
	 */
	public final void showPlaybackFailed() {
		if(this.moviePlayer != null) {
			this.moviePlayer.showPlaybackFailed();
		}
		else if(this.capturePanel != null) {
			this.capturePanel.showFailure();
		}
	}

	public final void showCaptureChannel(int channel) {
		if(this.capturePanel != null) {
			this.capturePanel.setChannelDisplay(channel);
		}
	}

	public final void toggleMovieControls() {
		if(this.moviePlayer != null) {
			this.moviePlayer.toggleControls();
		}
	}

	public final void setCaptureQuality(int quality) {
		if(this.capturePanel != null) {
			this.capturePanel.setQuality(quality);
		}
	}

	/**
	 * True while either a movie player or a capture panel exists, even after stopAll has stopped
	 * it.
	 */
	public final boolean isStreaming() {
		boolean streaming = (this.moviePlayer == null) && (this.capturePanel == null) ? false : true;
		return streaming;
	}

	/**
	 * The movie player takes priority over the capture panel, the same as in volumeUp.
	 */
	public final void volumeDown() {
		if(this.moviePlayer != null) {
			this.moviePlayer.volumeDown();
		}
		else if(this.capturePanel != null) {
			this.capturePanel.volumeDown();
		}
	}

	public final void volumeUp() {
		if(this.moviePlayer != null) {
			this.moviePlayer.volumeUp();
		}
		else if(this.capturePanel != null) {
			this.capturePanel.volumeUp();
		}
	}

	public final void toggleMovieMute() {
		if(this.moviePlayer != null) {
			this.moviePlayer.toggleMute();
		}
	}

	/**
	 * Stops both but keeps the references and views in place, so goBack still removes them later
	 * and isStreaming stays true.
	 */
	public final void stopAll() {
		if(this.capturePanel != null) {
			this.capturePanel.stopStreaming();
		}

		if(this.moviePlayer != null) {
			this.moviePlayer.stop();
		}
	}

	public final boolean isSideMenuOpen() {
		return this.sideMenuOpen;
	}

	/**
	 * Does nothing unless a file list is on top and visible. Opening narrows that list with a
	 * right margin and puts a delete button of the same width in the freed strip; closing reverses
	 * both changes.
	 */
	public final void toggleSideMenu() {
		if(this.isTopVisible()) {
			if(this.sideMenuOpen) {
				this.sideMenuOpen = false;
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)((FileListView)this.viewStack.get(0)).getLayoutParams();
				margins.rightMargin = 0;
				((FileListView)this.viewStack.get(0)).setLayoutParams(margins);
				((FileListView)this.viewStack.get(0)).setCheckMode(false);
				this.container.removeView(this.deleteButton);
				this.deleteButton = null;
			}
			else {
				this.sideMenuOpen = true;
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams)((FileListView)this.viewStack.get(0)).getLayoutParams();
				// The margin is 60 times ScreenActivity.dpScale, for example 120 px at a scale of
				// 2.0, and it matches the button width below.
				margins.rightMargin = (int)(ScreenActivity.dpScale * 60f);
				((FileListView)this.viewStack.get(0)).setLayoutParams(margins);
				((FileListView)this.viewStack.get(0)).setCheckMode(true);
				ImageButton button = new ImageButton(this.context);
				button.setImageResource(android.R.drawable.ic_menu_delete);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(ScreenActivity.dpScale * 60f), LayoutParams.MATCH_PARENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
				this.container.addView(button, params);
				button.setOnClickListener(new DeleteCheckedClickListener(this));
				this.deleteButton = button;
			}
		}
	}
}
