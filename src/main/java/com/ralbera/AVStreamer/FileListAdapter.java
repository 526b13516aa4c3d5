/*
 * Binds a list of FileInfo entries to rows of the list_file layout, reusing recycled row views.
 * getView tags each row with its entry, then styles it as a folder or as a file. A file row gets
 * an icon colour and label from its extension, and a movie row also gets a position/duration line,
 * a size and a progress bar. The check-mode flag, set through setCheckMode, adds a check box and a
 * right margin to every row on the next redraw.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbera.AVStreamer.info.FileInfo;

import java.util.List;

/**
 * Adapter over a list of FileInfo entries; each entry is shown either as a folder or as a file.
 */
public final class FileListAdapter extends BaseAdapter {
	/**
	 * The list is held by reference rather than copied, so entries that FileListView removes or
	 * edits show up on the next redraw.
	 */
	public FileListAdapter(Context context, List list) {
		fileList = list;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final void setCheckMode(boolean mode) {
		checkMode = mode;
	}

	public final int getCount() {
		return fileList.size();
	}

	public final Object getItem(int position) {
		return fileList.get(position);
	}

	/**
	 * The id is just the row position, so it is not stable when entries are removed.
	 */
	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row keeps whatever state its last entry left, so every branch below sets each
		// visibility it depends on.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.list_file, null);
		}
		FileInfo state = (FileInfo) fileList.get(position);
		// The tag carries the row's FileInfo; FileItemClickListener reads it back on a click.
		view.setId(position);
		view.setTag(state);

		ImageView fileImage = (ImageView) view.findViewById(R.id.file_image);
		TextView fileTitle = (TextView) view.findViewById(R.id.file_title);
		View subView = view.findViewById(R.id.file_sub);
		TextView exIcon = (TextView) view.findViewById(R.id.file_icon_ext);
		// isDirectory marks a folder row: it gets the folder icon, with no progress line and no
		// extension label.
		if (state.isDirectory()) {
			fileImage.setImageResource(R.drawable.content_icon_folder);
			fileTitle.setText(state.getName());
			subView.setVisibility(View.GONE);
			exIcon.setVisibility(View.INVISIBLE);
		} else {
			/* icon colour depends on the file extension */
			String extName = state.getName();
			// Takes the text after the last dot, or the whole name when there is none, then
			// lowercases it; "Clip.MKV" gives "mkv" and the label "MKV", while "clip." gives ""
			// and the untitled icon.
			extName = extName.substring(extName.lastIndexOf(".") + 1)
					.toLowerCase();
			String name = null;
			boolean icon = true;
			if (extName == null || extName.length() == 0) {
				fileImage.setImageResource(R.drawable.ex_icon_notitle);
				icon = false;
			} else if (extName.equals("avi") || extName.equals("wmv")
					|| extName.equals("asf") || extName.equals("vob")
					|| extName.equals("asx")) {
				fileImage.setImageResource(R.drawable.ex_icon_blue);

			} else if (extName.equals("mov") || extName.equals("m4v")
					|| extName.equals("mp4")) {
				fileImage.setImageResource(R.drawable.ex_icon_red);

			} else if (extName.equals("mpg") || extName.equals("mpeg")
					|| extName.equals("3gp")) {
				fileImage.setImageResource(R.drawable.ex_icon_mint);

			} else if (extName.equals("mkv") || extName.equals("ts")
					|| extName.equals("tp") || extName.equals("mts")) {
				fileImage.setImageResource(R.drawable.ex_icon_dred);

			} else if (extName.equals("flv") || extName.equals("swf")
					|| extName.equals("iso")) {
				fileImage.setImageResource(R.drawable.ex_icon_yellow);

			} else if (extName.equals("rm") || extName.equals("rmvb")) {
				fileImage.setImageResource(R.drawable.ex_icon_silver);

			}

			// An extension outside the colour lists keeps icon true, but isMovieFile uses the same
			// lists and rejects it, so the else branch below sets the untitled icon and hides this
			// label again.
			if (icon)
				name = extName.toUpperCase();

			if (name != null) {
				exIcon.setText(name);
				exIcon.setVisibility(View.VISIBLE);
			}
			fileTitle.setText(state.getName());
			if (FileListView.isMovieFile(state.getName())) {
				subView.setVisibility(View.VISIBLE);
				ProgressBar progress = (ProgressBar) subView
						.findViewById(R.id.file_sub_progress);
				TextView text = (TextView) subView
						.findViewById(R.id.file_sub_text);
				String strSize;
				// The value shown here is taken from getSize and formatted as a byte count.
				long size = state.getSize();
				// The thresholds are strict, so exactly 1024 bytes prints "1024Bytes"; 1,572,864
				// bytes is over 1024 * 1024 and prints "1.5MB".
				if (size > 1024 * 1024 * 1024) {
					strSize = String.format("%3.1fGB", size / 1024.0
							/ 1024.0 / 1024.0);
				} else if (size > 1024 * 1024) {
					strSize = String.format("%3.1fMB", size / 1024.0 / 1024.0);
				} else if (size > 1024) {
					strSize = String.format("%3.1fKB", size / 1024.0);
				} else {
					strSize = String.format("%dBytes", size);
				}
				// Position and duration are cast to int for formatTime and the bar, e.g. position
				// 90 and duration 3725 give "01:30/1:02:05 1.5MB".
				text.setText(String.format("%s/%s %s",
						MoviePlayerView.formatTime((int) state.getPosition(),
								false), MoviePlayerView.formatTime(
								(int) state.getDuration(), false), strSize));
				progress.setMax((int) state.getDuration());
				progress.setProgress((int) state.getPosition());
			} else {
				fileImage.setImageResource(R.drawable.ex_icon_notitle);
				subView.setVisibility(View.GONE);
				exIcon.setVisibility(View.INVISIBLE);
			}
		}
		View infoView = view.findViewById(R.id.file_info);
		ViewGroup.MarginLayoutParams par = (ViewGroup.MarginLayoutParams) infoView
				.getLayoutParams();
		CheckedTextView checkView = (CheckedTextView) view
				.findViewById(R.id.file_check);
		// In check mode the info block gets a 40 dp right margin (scaled by dpScale) to make room
		// for the check box. isChecked gives the check mark.
		if (checkMode) {
			par.rightMargin = (int) (40 * ScreenActivity.dpScale);
			infoView.setLayoutParams(par);
			checkView.setVisibility(View.VISIBLE);
			checkView.setChecked(state.isChecked());
		} else {
			// Outside check mode the margin is reset to 0 so that a recycled row does not keep the
			// 40 dp gap.
			par.rightMargin = 0;
			infoView.setLayoutParams(par);
			checkView.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	private LayoutInflater mInflater;
	private List fileList;
	/**
	 * Read only in getView, so a change made by setCheckMode shows only after the list redraws its
	 * rows.
	 */
	private boolean checkMode = false;
}
