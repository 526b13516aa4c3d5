/*
 * Finishes hiding the movie controls. When the hide animation ends, it makes the bottom bar
 * INVISIBLE and calls animationEnded on the player. On API 14 and later, on devices without a
 * hardware menu key, it also hides the navigation bar. It then installs a
 * SystemUiVisibilityListener, so the controls toggle back when the navigation bar returns.
 */
package com.ralbera.AVStreamer;

import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;

final class MenuAnimationEndListener implements Animation.AnimationListener {
	final MoviePlayerView owner;
	
	MenuAnimationEndListener(MoviePlayerView owner) {
		this.owner = owner;
	}
	
	// アニメーションの開始時の処理です。
	@Override
	public final void onAnimationStart(Animation animation) {
	}
	
	// アニメーションの終了時の処理です。
	@Override
	public final void onAnimationEnd(Animation animation) {
		owner.bottomBar.setVisibility(View.INVISIBLE);
		
		owner.animationEnded();
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
				&& !ViewConfiguration.get(owner.context)
						.hasPermanentMenuKey()) {
			// ナビゲーションを隠す
			owner.screen.setSystemUiVisibility(
					  View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			//ナビゲーションが表示されたことを監視
			owner.screen.setOnSystemUiVisibilityChangeListener(
					new SystemUiVisibilityListener(this));
		}
	}
	
	// アニメーション繰り返し時の処理です。
	@Override
	public final void onAnimationRepeat(Animation animation) {
	}
}
