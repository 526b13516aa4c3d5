/*
 * Runnable that redraws the visible rows of the activity's server list view without changing the
 * list's data.
 */
package com.ralbera.AVStreamer;

// サーバー一覧を更新します
final class RefreshListRunnable implements Runnable {
	final RootActivity owner;

	RefreshListRunnable(RootActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// 再描画します
		owner.serverListView.invalidateViews();
	}
}
