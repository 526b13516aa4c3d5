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
 * desktop view. goBack unwinds them one level per call.
 */
public class StreamControlView extends LinearLayout {

	private ListView listView;
	Context context;
	private List devices;
	private List movies;
	static final String TAG = StreamControlView.class.getSimpleName();
	private MoviePlayerView moviePlayer;
	private GLSurfaceView.Renderer renderer;
	private CapturePanel desktopView;
	private RelativeLayout container;
	/**
	 * Holds FileListView instances, with the topmost at index 0.
	 */
	ArrayList viewStack;
	private ProgressBar progressBar;
	private boolean sideMenuOpen;
	private ImageButton deleteButton;
	private final String separator = "::";

	public StreamControlView(Context context) {
		super(context);
		this.viewStack = new ArrayList();
		this.sideMenuOpen = false;
		this.deleteButton = null;
		this.context = context;
		// Integer.MIN_VALUE is 0x80000000, which is black at alpha 0x80 (about half transparent).
		this.setBackgroundColor(Integer.MIN_VALUE);
		this.container = new RelativeLayout(this.context);
		// -1 is MATCH_PARENT.
		this.addView(this.container, new LinearLayout.LayoutParams(-1, -1));
		this.progressBar = new ProgressBar(this.context);
		// -2 is WRAP_CONTENT. Rule 13 is CENTER_IN_PARENT, and -1 is RelativeLayout.TRUE.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
		params.addRule(13, -1);
		this.container.addView(this.progressBar, params);
		// The spinner stays visible until updateList or setTopList hides it.
		this.progressBar.setVisibility(View.VISIBLE);
	}

	// Each saved entry is a comma-separated list of "key::value" pairs. A value may hold commas
	// and "::" itself: fields split only at a comma before a known key, and a pair at its first "::".
	private List loadRecentlyViewed() {
		List recentList;
		// Returns null when no server is selected or the saved count is 0, so callers must handle
		// null.
		if(RootActivity.selectedServerName == null) {
			recentList = null;
		}
		else {
			String serverName = RootActivity.selectedServerName;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
			int count = prefs.getInt(serverName + "_CountRecently", 0);
			if(count <= 0) {
				Log.e(StreamControlView.TAG, "Recently List is Nothing!!");
				recentList = null;
			}
			else {
				recentList = new ArrayList();
				int index;
				for(index = 0; index < count; ++index) {
					String entry = prefs.getString(serverName + "_Recently" + index, null);
					// Indexes with no stored string are skipped.
					if(entry != null) {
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
							// Fields that do not split into exactly one key and one value are
							// ignored.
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

						// Entries missing name, last, duration or size are dropped. A missing path
						// becomes "".
						if((name != null) && ((last != null) && ((duration != null) && (size != null)))) {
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

	public final void setRenderer(GLSurfaceView.Renderer renderer) {
		this.renderer = renderer;
	}

	public final void setMovieInput(int input) {
		if(this.moviePlayer != null) {
			this.moviePlayer.setQuality(input);
		}
	}

	public final void setMoviePosition(float pos) {
		if(this.moviePlayer != null) {
			this.moviePlayer.adjustVolume(pos);
		}
	}

	public final void sendMouseMove(int move_dx, int move_dy) {
		if(this.desktopView != null) {
			this.desktopView.centerSurface(move_dx, move_dy);
		}
		else {
			if(this.moviePlayer == null) {
				return;
			}

			this.moviePlayer.layoutSurface(move_dx, move_dy);
		}
	}

	/**
	 * Stops and removes any movie player and any earlier desktop view before adding the new one.
	 */
	public final void startDesktop(int serialNo, int quality, String deviceName) {
		if(this.moviePlayer != null) {
			this.moviePlayer.stop();
			this.container.removeView(this.moviePlayer);
			this.moviePlayer = null;
		}

		if(this.desktopView != null) {
			this.desktopView.stopStreaming();
			this.container.removeView(this.desktopView);
			this.desktopView = null;
		}

		this.desktopView = new CapturePanel(this.context, serialNo, quality, deviceName, this);
		// The size is read from the container, which reports 0×0 until it has been laid out.
		this.desktopView.setStreamSize(this.container.getWidth(), this.container.getHeight());
		this.container.addView(this.desktopView);
		this.desktopView.startStreaming();
	}

	public final void setMovieSource(int channel, String source) {
		if(this.moviePlayer != null) {
			this.moviePlayer.showGesture(channel, source);
		}
	}

	/**
	 * Hides the current top view (or the root list if the stack is empty) and pushes a new
	 * FileListView at index 0. Requires updateList to have run first.
	 */
	public final void pushList(String currentPosition, int position) {
		if(currentPosition == null) {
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
		// Only applies at the root. Position 0 is the recently-viewed folder that updateList
		// inserts, so it is not opened here.
		if((currentPosition.equals("")) && ((this.movies.size() > 0) && (position > 0))) {
			((FolderInfo)this.movies.get(position)).open();
		}
	}

	/**
	 * With the local player, any running player is replaced and the top file list is hidden, which
	 * needs a non-empty stack. Otherwise the PC player is used and the control panel closes.
	 */
	public final void playMovie(String path, int desktop, float position) {
		if(!StreamerService.getMovieUsePCPlayer()) {
			if(this.moviePlayer != null) {
				this.moviePlayer.stop();
				this.container.removeView(this.moviePlayer);
				this.moviePlayer = null;
			}

			this.moviePlayer = new MoviePlayerView(this.context, this.renderer, path, desktop, this);
			this.moviePlayer.setVideoSize(this.container.getWidth(), this.container.getHeight());
			((FileListView)this.viewStack.get(0)).setVisibility(View.INVISIBLE);
			this.container.addView(this.moviePlayer);
			this.moviePlayer.startStreaming(position);
		}
		else {
			StreamerService.playMoviePCPlayer(path, desktop);
			((ScreenActivity)this.context).closeControlPanel();
		}
	}

	public final void setTopList(List topList) {
		if(!this.viewStack.isEmpty()) {
			((FileListView)this.viewStack.get(0)).setFileList(topList);
		}

		// The spinner is hidden even when the stack is empty and the list is dropped.
		this.progressBar.setVisibility(View.INVISIBLE);
	}

	/**
	 * Rebuilds the root list. The caller's movies list is modified: the recently-viewed folder is
	 * inserted at index 0.
	 */
	public final void updateList(List devices, List movies) {
		if(this.listView != null) {
			this.container.removeView(this.listView);
			this.listView = null;
		}

		this.movies = movies;
		this.devices = devices;
		FolderInfo recentFolder = new FolderInfo(this.context.getResources().getString(R.string.recently_viewed), -1, 0);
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
	 * Undoes one level, in this order: desktop stream, movie, side menu, file stack. Returns true
	 * only when there was nothing to undo.
	 */
	public final boolean goBack() {
		boolean result = true;
		if(this.desktopView != null) {
			this.desktopView.stopStreaming();
			this.container.removeView(this.desktopView);
			this.desktopView = null;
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
					result = false;
					break;
				}

				if(((FileInfo)recent.get(index)).getName().equals(selected.getName())) {
					// Inserting and then removing the next element replaces the entry while
					// keeping its index.
					recent.add(index, selected);
					recent.remove(index + 1);
					break;
				}

				++index;
			}

			if(!result) {
				recent.add(selected);
			}

			// Keeps at most 30 entries by dropping index 0, the oldest appended entry.
			if(recent.size() > 30) {
				recent.remove(0);
			}

			this.saveRecentlyViewed(recent);
			// Cleared only here, because the lines above still read its position and duration.
			this.moviePlayer = null;
		}
		else if(this.sideMenuOpen) {
			this.toggleSideMenu();
		}
		else if(this.viewStack.isEmpty()) {
			return result;
		}
		else {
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

	public final void setDesktopMode(int channel) {
		if(this.desktopView != null) {
			this.desktopView.setChannel(channel);
		}
	}

	public final void moveMovieCursor(int x, int y) {
		if(this.moviePlayer != null) {
			this.moviePlayer.setPlaybackTime(x, y);
		}
	}

	/**
	 * A null path means the root, "". The spinner stays until setTopList or updateList hides it.
	 */
	public final void selectFolder(String path, int position) {
		Log.e(StreamControlView.TAG, "selectFolder index:" + position + " folder:" + path);
		if(path == null) {
			path = "";
		}

		StreamerService.requestMovieFolderList(path, position);
		this.progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Writes the count and then one string per entry, keyed by server name. Does nothing without a
	 * server or a list. Keys past the new count are left in place but never read back.
	 */
	public final void saveRecentlyViewed(List list) {
		if((RootActivity.selectedServerName != null) && (list != null)) {
			String serverName = RootActivity.selectedServerName;
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
			editor.putInt(serverName + "_CountRecently", list.size());
			int index = 0;
			while(index < list.size()) {
				FileInfo item = (FileInfo)list.get(index);
				// Field order does not matter, because the loader matches fields by key.
				editor.putString(serverName + "_Recently" + index, "dirIndex" + "::" + item.getFolderIndex() + "," + "path" + "::" + item.getFolderPath() + "," + "name" + "::" + item.getName() + "," + "last" + "::" + item.getPosition() + "," + "duration" + "::" + item.getDuration() + "," + "size" + "::" + item.getSize());
				++index;
			}

			editor.commit();
		}
	}

	public final boolean isTopVisible() {
		// 0 is View.VISIBLE.
		boolean visible = this.viewStack.isEmpty() ? false : ((FileListView)this.viewStack.get(0)).getVisibility() == 0 ? true : false;
		return visible;
	}

	public final void reloadRecentlyViewed() {
		// May pass null when nothing is saved.
		this.setTopList(this.loadRecentlyViewed());
	}

	public final void sendMediaKey(int what) {
		// A value of 1 targets the movie player. Any other value targets the desktop view.
		if(what == 1) {
			if(this.moviePlayer != null) {
				this.moviePlayer.showProgress();
			}
		}
		else if(this.desktopView != null) {
			this.desktopView.showProgress();
		}
	}

	public final void setMovieRegion(int channel, int position) {
		if(this.moviePlayer != null) {
			this.moviePlayer.onSeek(channel, position);
		}
	}

	public final void refreshTopView() {
		if(this.viewStack.size() > 0) {
			((FileListView)this.viewStack.get(0)).selectNext();
		}
	}

	public final void releaseMediaKey(int what) {
		if(what == 1) {
			if(this.moviePlayer != null) {
				this.moviePlayer.hideProgress();
			}
		}
		else if(this.desktopView != null) {
			this.desktopView.hideProgress();
		}
	}

	public final void seekMovieByStep(int channel, int value) {
		if(this.moviePlayer != null) {
			// Example: channel 2 and value 5 give 2.5.
			this.moviePlayer.setSpeedText(((float)channel) + ((float)value) * 0.1f);
		}
	}

	public final void stopTopView() {
		if(this.viewStack.size() > 0) {
			((FileListView)this.viewStack.get(0)).selectPrevious();
		}
	}

	public final void setMovieVolume(int plot) {
		if(this.moviePlayer != null) {
			this.moviePlayer.setPlayPause(plot);
		}
	}

	public final void pauseStream() {
		if(this.moviePlayer != null) {
			this.moviePlayer.showPlaybackFailed();
		}
		else if(this.desktopView != null) {
			this.desktopView.showFailure();
		}
	}

	public final void setDesktopScale(int zoom) {
		if(this.desktopView != null) {
			this.desktopView.setChannelDisplay(zoom);
		}
	}

	public final void stopMovie() {
		if(this.moviePlayer != null) {
			this.moviePlayer.toggleControls();
		}
	}

	public final void setDesktopScreen(int monitor) {
		if(this.desktopView != null) {
			this.desktopView.setQuality(monitor);
		}
	}

	public final boolean isStreaming() {
		boolean streaming = (this.moviePlayer == null) && (this.desktopView == null) ? false : true;
		return streaming;
	}

	public final void playStream() {
		if(this.moviePlayer != null) {
			this.moviePlayer.volumeDown();
		}
		else if(this.desktopView != null) {
			this.desktopView.volumeDown();
		}
	}

	public final void stopStream() {
		if(this.moviePlayer != null) {
			this.moviePlayer.volumeUp();
		}
		else if(this.desktopView != null) {
			this.desktopView.volumeUp();
		}
	}

	public final void finishMovie() {
		if(this.moviePlayer != null) {
			this.moviePlayer.toggleMute();
		}
	}

	/**
	 * Stops both streams but keeps their views and fields, so isStreaming still returns true
	 * afterwards.
	 */
	public final void stopAll() {
		if(this.desktopView != null) {
			this.desktopView.stopStreaming();
		}

		if(this.moviePlayer != null) {
			this.moviePlayer.stop();
		}
	}

	public final boolean isSideMenuOpen() {
		return this.sideMenuOpen;
	}

	/**
	 * Works only while a file list is visible on top. Opening narrows it by 60 dp and adds a
	 * delete button on the right; closing undoes both.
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
				// The margin equals the button width. For example, a dpScale of 2.0 gives 120 px.
				margins.rightMargin = (int)(ScreenActivity.dpScale * 60f);
				((FileListView)this.viewStack.get(0)).setLayoutParams(margins);
				((FileListView)this.viewStack.get(0)).setCheckMode(true);
				ImageButton button = new ImageButton(this.context);
				button.setImageResource(android.R.drawable.ic_menu_delete);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(ScreenActivity.dpScale * 60f), -1);
				// 11 is ALIGN_PARENT_RIGHT and 15 is CENTER_VERTICAL.
				params.addRule(11, -1);
				params.addRule(15, -1);
				this.container.addView(button, params);
				button.setOnClickListener(new FirstItemClickListener(this));
				this.deleteButton = button;
			}
		}
	}
}
