/*
 * Builds a floating key-settings popup with an alpha seek bar and a delete button, and places it
 * inside a parent view group under an anchor view. The constructor inflates the popup layout and
 * nests the settings scroll view in the switcher's current child. Show adds the view to the parent
 * with computed margins and fades it in. Hide fades it out, and HideAnimationListener then removes
 * it. The alpha and delete actions are left to subclasses through PopupActionListener.
 */
package com.ralbera.AVStreamer.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ralbera.AVStreamer.R;

public abstract class KeyPopupView extends LinearLayout implements PopupActionListener 
{
	static final String TAG = KeyPopupView.class.getSimpleName();
	
	private Context context;
	private float density; 

	/**
	 * Set by show and read by HideAnimationListener for removal; null until show has run once.
	 */
	ViewGroup parent;
	
	/**
	 * True from the end of show, false from the start of hide, even while the fade-out is still
	 * running.
	 */
	private boolean visible;
	
	public KeyPopupView(Context context)
	{
		super(context);
		
		this.context = context;
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated without a root, so the layout params are supplied when it is
		// added.
		View popup = inflater.inflate(R.layout.popup, null, false);
		this.addView(popup, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		ViewSwitcher switcher = (ViewSwitcher) popup.findViewById(R.id.popup_switcher);
		LinearLayout keyitem = (LinearLayout)switcher.getCurrentView();

		ScrollView scroll = (ScrollView)inflater.inflate(R.layout.keyboard_setting2, null, false);
		keyitem.addView(scroll, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));

		// The context must be an Activity, or this cast throws; the display density scales every
		// dp value in show.
		Activity activity = (Activity) context;
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		density = metrics.density;
		
		SeekBar alphaseeker = (SeekBar) findViewById(R.id.seek_key_alpha);
		// A max of 100 means the progress is the alpha in hundredths, which matches the scaling in
		// setKeyValues and AlphaSeekListener.
		alphaseeker.setMax(100);
		alphaseeker.setOnSeekBarChangeListener(new AlphaSeekListener(this));

		Button button = (Button) findViewById(R.id.btn_delete_key);
		button.setOnClickListener(new DeleteKeyboardClickListener(this));		
	}
	
	public final void show(ViewGroup parent, View anchor)
	{
		this.parent = parent;
		
		View popup = findViewById(R.id.popup_root);
		View arrowLeft = findViewById(R.id.popup_arrow_left);
		View arrowRight = findViewById(R.id.popup_arrow_right);
		View arrowUp = findViewById(R.id.popup_arrow_up);
		View arrowDown = findViewById(R.id.popup_arrow_down);
		
		// All four arrows are hidden first, and then only the up arrow is shown, so the popup
		// always sits below the anchor, or at the top when there is no anchor.
		arrowLeft.setVisibility(View.INVISIBLE);
		arrowRight.setVisibility(View.INVISIBLE);
		arrowUp.setVisibility(View.INVISIBLE);
		arrowDown.setVisibility(View.INVISIBLE);
		
		int dist_page = 16;
		int popupwidth = (int)(300 * density);
		int popupheight;
		int marginLeft;
		int marginTop;

		arrowUp.setVisibility(View.VISIBLE);

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)popup.getLayoutParams();
		// The 16 dp top margin leaves room for the up arrow above the popup body.
		lp.setMargins(0, (int)(dist_page * density), 0, 0);
		popup.setLayoutParams(lp);
		
		lp = (ViewGroup.MarginLayoutParams)arrowUp.getLayoutParams();
		// Centres the arrow by default: at density 2 the popup is 600 px wide, so the arrow's left
		// margin is 300 - 42 = 258 px.
		lp.setMargins(popupwidth / 2 - (int)(21 * density), 0, 0, 0);
		arrowUp.setLayoutParams(lp);

		if(anchor != null)
		{
			Rect rect = new Rect();
			anchor.getGlobalVisibleRect(rect);
			
			// shrink the popup when it would run past the bottom of the parent
			popupheight = (int)(200 * density);
			// Example at density 2: parent height 1000 and anchor bottom 700 gives 700 + 400 >=
			// 1000, so the height becomes 1000 - 700 - 4 = 296 px.
			if(rect.bottom + popupheight >= parent.getHeight())
				popupheight = parent.getHeight() - rect.bottom - (int)(2 * density);
			// Centres the popup horizontally on the anchor's midpoint, in the anchor's global
			// visible coordinates.
			marginLeft = rect.left + anchor.getWidth() / 2 - popupwidth / 2;
			marginTop = rect.bottom;
			
			// When clamped to the left edge, the popup's left is 0, so the arrow margin is the
			// anchor midpoint less 20 dp, which keeps the arrow on the anchor.
			if(marginLeft < 0)
			{
				lp = (ViewGroup.MarginLayoutParams)arrowUp.getLayoutParams();
				lp.setMargins(rect.left + anchor.getWidth() / 2 - (int)(20 * density), 0, 0, 0);
				arrowUp.setLayoutParams(lp);
				
				marginLeft = 0;
			}
			else if(marginLeft + popupwidth > parent.getWidth())
			{
				// Likewise at the right edge, so the popup stays inside the parent's width.
				marginLeft = parent.getWidth() - popupwidth;
				
				lp = (ViewGroup.MarginLayoutParams)arrowUp.getLayoutParams();
				// The arrow margin is relative to the popup's new left edge, so marginLeft is
				// subtracted from the anchor midpoint.
				lp.setMargins(rect.left + anchor.getWidth() / 2 - marginLeft - (int)(20 * density), 0, 0, 0);
				arrowUp.setLayoutParams(lp);
			}
		}
		else
		{
			popupheight = (int)(200 * density);
			// Without an anchor, the popup is centred horizontally at the top of the parent.
			marginLeft = (parent.getWidth() - popupwidth) / 2;
			marginTop = 0;
		}

		// Adding first lets the parent create this view's layout params; the cast below needs them
		// to be MarginLayoutParams, so the parent must supply margin-capable params.
		parent.addView(this, popupwidth, popupheight);
		lp = (ViewGroup.MarginLayoutParams)this.getLayoutParams();
		lp.setMargins(marginLeft, marginTop, 0, 0);
		this.setLayoutParams(lp);

		Animation alphaanim = AnimationUtils.loadAnimation(context, R.anim.alpha_to_100);
		this.startAnimation(alphaanim);
		
		visible = true;
	}
	
	/**
	 * A null keyname keeps the current name. Alpha is scaled by 100 to match the seek bar max, and
	 * a changed progress reaches onAlphaChanged through AlphaSeekListener.
	 */
	public final void setKeyValues(String keyname, float alpha)
	{
		if(keyname != null)
		{
			TextView name = (TextView) findViewById(R.id.text_key_name);
			name.setText(keyname);
		}
		
		SeekBar seekbar = (SeekBar) findViewById(R.id.seek_key_alpha);
		seekbar.setProgress((int)(alpha * 100));
	}
	
	/**
	 * Reads the name back from the label that setKeyValues writes.
	 */
	public final String getKeyName()
	{
		TextView name = (TextView) findViewById(R.id.text_key_name);
		return name.getText().toString();
	}
	
	public final void hide()
	{
		visible = false;
		// The view stays attached during the fade-out and is detached only when
		// HideAnimationListener sees the animation end.
		Animation svAnimation = AnimationUtils.loadAnimation(context, R.anim.alpha_to_zero);
		svAnimation.setAnimationListener(new HideAnimationListener(this));
		startAnimation(svAnimation);
	}
	
	public final boolean isVisible()
	{
		return visible;
	}
}
