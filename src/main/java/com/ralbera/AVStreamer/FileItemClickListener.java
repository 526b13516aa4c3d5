package com.ralbera.AVStreamer;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;

import com.ralbera.AVStreamer.info.FileInfo;

/**
 * Handles row clicks for FileListView. The row's FileInfo comes from the view tag set by
 * FileListAdapter.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {

	final FileListView listView;

	FileItemClickListener(FileListView lv) {
		listView = lv;
	}

	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		FileInfo state = (FileInfo) view.getTag();

		// In check mode, a click only toggles the check mark and the entry's checked flag.
		if (listView.checkMode)
		{
			CheckedTextView ctv = (CheckedTextView)view.findViewById(R.id.file_check);
			if (state.isChecked())
			{
				state.setChecked(false);
				ctv.setChecked(false);
			}
			else
			{
				state.setChecked(true);
				ctv.setChecked(true);
			}
		}
		else
		{
			String szFullPath = listView.mPath + "\\" + state.getName();
			// mSelect is updated before playback so that selectNext and selectPrevious continue
			// from the clicked row.
			listView.mSelect = position;
			if (listView.callback == null) {
				Log.e (FileListView.TAG, "mContentView is Null!");
			} else if (listView.mIndex == -1) {
				String szPath = state.getFolderPath() + "\\" + state.getName();
				Log.d (FileListView.TAG, "fullpath:" + szPath + " dir:" + state.getFolderIndex());
				int cursor = state.getFolderIndex();
				state.getDuration();
				listView.callback.playMovie(szPath, cursor, state.getPosition());
			} else {
				Log.d (FileListView.TAG, "fullpath:" + szFullPath + " nSelect:" + listView.mSelect);
				// A folder is pushed and then opened. A file is played from its saved position in
				// getPosition.
				if (state.isDirectory()) {
					listView.callback.pushList(szFullPath, listView.mIndex);
					listView.callback.selectFolder(szFullPath, listView.mIndex);
				} else {
					state.getDuration();
					listView.callback.playMovie(szFullPath, listView.mIndex, state.getPosition());
				}
			}
		}
	}
}
