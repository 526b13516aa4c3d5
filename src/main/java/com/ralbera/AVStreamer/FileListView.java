/*
 * Shows the entries of one folder, or a mixed list of entries when mIndex is -1, and turns
 * selections into playback calls on a StreamControlView. setFileList binds the list once, and the
 * other methods that use mFileList assume it has been called. mSelect is the shared cursor: row
 * clicks, selectNext and selectPrevious move it, and updateFileProgress, getSelectedFile and
 * saveSelectedDetail read the entry it points to. When mIndex is -1, each entry's own folder path
 * and index are used instead of mPath and mIndex, and deletions are saved back through
 * saveRecentlyViewed.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralbera.AVStreamer.info.FileInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FileListView
		extends
		ListView {
	
	static final String TAG = FileListView.class.getSimpleName ();
	StreamControlView callback;

	/**
	 * callback may be null; only the row click listener checks for that before calling it.
	 */
	public FileListView(Context context, String path, int index, StreamControlView controlView) {
		super(context);
		mContext = context;
		mPath = path;
		mIndex = index;
		
		callback = controlView;

		setBackgroundColor(Color.TRANSPARENT);
		setCacheColorHint(Color.TRANSPARENT);
		setOnItemClickListener(listener);
	}

	/**
	 * Lowercases the text after the last dot, so "a.b.MP4" is a movie and a name with no dot, like
	 * "README", is tested as a whole and rejected. The extension list matches the colour list in
	 * FileListAdapter.getView.
	 */
	public static boolean isMovieFile(String name) {
		String extName = name.substring(name.lastIndexOf(".") + 1)
				.toLowerCase();
		if (extName == null || extName.length() == 0) {
			return false;
		} else if (extName.equals("avi") || extName.equals("wmv")
				|| extName.equals("asf") || extName.equals("vob")
				|| extName.equals("asx")) {
			return true;

		} else if (extName.equals("mov") || extName.equals("m4v")
				|| extName.equals("mp4")) {
			return true;

		} else if (extName.equals("mpg") || extName.equals("mpeg")
				|| extName.equals("3gp")) {
			return true;

		} else if (extName.equals("mkv") || extName.equals("ts")
				|| extName.equals("tp") || extName.equals("mts")) {
			return true;

		} else if (extName.equals("flv") || extName.equals("swf")
				|| extName.equals("iso")) {
			return true;

		} else if (extName.equals("rm") || extName.equals("rmvb")) {
			return true;

		}

		return false;
	}

	public final void selectNext() {
		if (mFileList == null) {
			return;
		}
		int count = mFileList.size();
		int select = mSelect;
		if (count == 0) {
			return;
		}
		// Walks at most count entries forward from mSelect, wrapping to 0; with count 4 and
		// mSelect 3 it checks 3+1→0, then 1, 2 and 3, so the current entry is reached last and is
		// replayed if it is the only movie.
		for (int j = 0; j < count; j++) {
			select++;
			if (count <= select) {
				select = 0;
			}
			FileInfo state = (FileInfo) mFileList.get(select);
			if (isMovieFile(state.getName())) {
				String szFullPath = mPath + "\\" + state.getName();
				Log.e (TAG, "MovieFileListView selectNext szFullPath:" + szFullPath);
				if (mIndex == -1) {
					String path = state.getFolderPath() + "\\" + state.getName();
					int cursor = state.getFolderIndex();
					state.getDuration();
					callback.playMovie(path, cursor, state.getPosition());
				} else {
					state.getDuration();
					callback.playMovie(szFullPath, mIndex, state.getPosition());
				}
				// mSelect moves only when a movie is found; if none is, nothing plays and the
				// cursor stays put.
				mSelect = select;
				return;
			}
		}
	}

	public final void updateFileProgress(int position, int duration) {
		FileInfo state = (FileInfo) mFileList.get(mSelect);
		// A position of 0 leaves the saved position unchanged. A position within 10 of the
		// duration resets it to 0: with duration 100, position 95 saves 0 and position 80 saves
		// 80.
		if (position != 0) {
			if (duration < (position + 10)) {
				state.setPosition(0);
			} else {
				state.setPosition(position);
			}
		}
		invalidateViews();
	}
	
	public final void setFileList (List list)
	{
		// Only the first call binds a list; later calls are ignored, and a null list becomes an
		// empty one so that mFileList is never null after this.
		if (mFileList == null)
		{
			if (list == null)
				list = new ArrayList();
			
			FileListAdapter adapter = new FileListAdapter (mContext, list);
			setAdapter (adapter);
			mFileList = list;
		}
	}
	
	public final void setCheckMode (boolean mode)
	{
		checkMode = mode;
		FileListAdapter adapter = (FileListAdapter)getAdapter ();
		adapter.setCheckMode(mode);
		// Every entry is unchecked on each mode change, in either direction, so a new check
		// session starts empty.
		for (Iterator i=mFileList.iterator();i.hasNext();)
		{
			FileInfo s = (FileInfo)i.next ();
			s.setChecked(false);
		}
		invalidateViews();
	}
	
	public final void selectPrevious()
	{
		if (mFileList == null)
			return;
		
		int count = mFileList.size ();
		int select = mSelect;
		if (count == 0)
			return;
		
		for (int i=0;i<count;i++)
		{
			select--;
			if (select < 0)
				select = count - 1;
			
			FileInfo s = (FileInfo)mFileList.get(select);
			if (isMovieFile(s.getName()))
			{
				String path = mPath + "\\" + s.getName();
				Log.e (TAG, "MovieFileListView selectNext szFullPath:" + path);
				if (mIndex == -1)
				{
					String entryPath = s.getFolderPath() + "\\" + s.getName();
					int cursor = s.getFolderIndex();
					s.getDuration();
					callback.playMovie (entryPath, cursor, s.getPosition ());
				}
				else
				{
					s.getDuration();
					callback.playMovie (path, mIndex, s.getPosition ());
				}
				mSelect = select;
				return;
			}
		}
	}
	
	public final void deleteChecked ()
	{
		List list = new ArrayList ();
		// Checked entries are gathered first and removed in a second loop, because removing from
		// mFileList while iterating it would break the iterator.
		for (Iterator i=mFileList.iterator();i.hasNext();)
		{
			FileInfo s = (FileInfo)i.next();
			if (s.isChecked())
			{
				if (mIndex != -1)
					StreamerService.sendFileRemoveCommandToServer(mPath + "\\" + s.getName());
				list.add (s);
			}
		}
		for (Iterator i=list.iterator();i.hasNext();)
		{
			mFileList.remove (i.next());
		}
		list.clear();
		invalidateViews();
		if (mIndex == -1)
			callback.saveRecentlyViewed(mFileList);
	}
	
	public final FileInfo getSelectedFile ()
	{
	    // Throws if mSelect is out of range, for example after deleteChecked shortens the list.
	    return (mFileList != null)? (FileInfo)mFileList.get(mSelect) : null;
	}
	
	public final void saveSelectedDetail ()
	{
		if (mIndex != -1)
		{
			FileInfo state = (FileInfo) mFileList.get(mSelect);
			// Only a list bound to a folder (mIndex not -1) records its path and index on the
			// selected entry.
			state.setFolder (mPath, mIndex);
			Log.e (TAG, "saveDetail path:" + mPath + " index:" + mIndex);
		}
	}

	private Context mContext;
	String mPath;
	int mIndex;
	/**
	 * Index into mFileList of the last clicked or played entry; it starts at 0.
	 */
	int mSelect;
	private AdapterView.OnItemClickListener listener = new FileItemClickListener(
			this);
	private List mFileList = null;
	boolean checkMode = false;
}
