/*
 * Shows one capture source as a full-panel video surface with a top bar, an optional bottom bar
 * for channel and volume controls, and a channel keypad overlay. The constructor inflates the
 * layout and hands each control a small listener object that keeps this panel and works on its
 * package-private fields, so bottomBarShown, topBarShown, keyboardVisible, channel and
 * pendingChannel are shared between these methods and those listeners. setChannel decides whether
 * the bottom bar is available (channel above 0) and then calls toggleBars, which animates the bars
 * in or out together. startStreaming passes the width and height last given to setStreamSize,
 * which are 0 and 0 if it was never called.
 */
package com.ralbera.AVStreamer;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class CapturePanel extends LinearLayout
{

    /**
     * deviceId also serves as the render id, and sourceName is also shown as the title.
     */
    public CapturePanel(Context context, int deviceId, int sourceType, String sourceName, StreamControlView browser)
    {
        super(context);
        // Each listener is given this panel, and one DigitClickListener instance serves all ten
        // digit keys, so the clicked view passed to it is what tells the keys apart.
        qualityClickListener = new CaptureQualityClickListener(this);
        lockClickListener = new CaptureScaleClickListener(this);
        channelUpClickListener = new NextChannelClickListener(this);
        channelDownClickListener = new PreviousChannelClickListener(this);
        channelTextClickListener = new ToggleClickListener(this);
        keyClearClickListener = new ResetChannelClickListener(this);
        keyGoClickListener = new ApplyChannelClickListener(this);
        keyDigitClickListener = new DigitClickListener(this);
        this.context = context;
        // The layout is inflated unattached and then added with match_parent in both
        // directions.
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.capture, this, false);
        android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view, layoutparams);
        setBackgroundColor(Color.BLACK);
        // A clickable panel consumes touches that no child handles, so they do not reach views
        // underneath it.
        setClickable(true);
        surface = (ScreenView)findViewById(R.id.capture_surface);
        surface.setRenderId(deviceId);
        // RenderCallbackImpl is given this panel so that surface render events can reach it.
        surface.setRenderer(new RenderCallbackImpl(this));
        surface.setClickable(true);
        surface.setOnClickListener(new HideClickListener(this));
        bottomBar = (FrameLayout)findViewById(R.id.capture_bottom);
        topBar = (RelativeLayout)findViewById(R.id.capture_top);
        keyboardView = findViewById(R.id.capture_ch_keyboard);
        // The bottom bar and keypad start hidden; setChannel shows the bottom bar
        // when the channel is above 0.
        bottomBar.setVisibility(View.INVISIBLE);
        keyboardView.setVisibility(View.INVISIBLE);
        View lockButton = findViewById(R.id.capture_lock);
        lockButton.setOnClickListener(lockClickListener);
        View qualityButton = findViewById(R.id.capture_quality);
        qualityButton.setOnClickListener(qualityClickListener);
        View channelUpButton = findViewById(R.id.capture_ch_up);
        channelUpButton.setOnClickListener(channelUpClickListener);
        View channelDownButton = findViewById(R.id.capture_ch_down);
        channelDownButton.setOnClickListener(channelDownClickListener);
        View channelText = findViewById(R.id.capture_ch_text);
        channelText.setOnClickListener(channelTextClickListener);
        View key0 = findViewById(R.id.capture_key0);
        key0.setOnClickListener(keyDigitClickListener);
        View key1 = findViewById(R.id.capture_key1);
        key1.setOnClickListener(keyDigitClickListener);
        View key2 = findViewById(R.id.capture_key2);
        key2.setOnClickListener(keyDigitClickListener);
        View key3 = findViewById(R.id.capture_key3);
        key3.setOnClickListener(keyDigitClickListener);
        View key4 = findViewById(R.id.capture_key4);
        key4.setOnClickListener(keyDigitClickListener);
        View key5 = findViewById(R.id.capture_key5);
        key5.setOnClickListener(keyDigitClickListener);
        View key6 = findViewById(R.id.capture_key6);
        key6.setOnClickListener(keyDigitClickListener);
        View key7 = findViewById(R.id.capture_key7);
        key7.setOnClickListener(keyDigitClickListener);
        View key8 = findViewById(R.id.capture_key8);
        key8.setOnClickListener(keyDigitClickListener);
        View key9 = findViewById(R.id.capture_key9);
        key9.setOnClickListener(keyDigitClickListener);
        View keyClear = findViewById(R.id.capture_key_clear);
        keyClear.setOnClickListener(keyClearClickListener);
        View keyGo = findViewById(R.id.capture_key_go);
        keyGo.setOnClickListener(keyGoClickListener);
        // Kept in a field because volumeUp and volumeDown adjust STREAM_MUSIC through it later.
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        // The seek bar range and position mirror the music stream's current volume.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SeekBar seekbar = (SeekBar)findViewById(R.id.capture_volume);
        seekbar.setMax(maxVolume);
        seekbar.setProgress(curVolume);
        seekbar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
        this.deviceId = deviceId;
        this.sourceType = sourceType;
        this.sourceName = sourceName;
        this.browser = browser;
        // Starting false means the first toggleBars call, which setChannel makes, shows the bars
        // rather than hiding them.
        topBarShown = false;
        TextView titleText = (TextView)findViewById(R.id.capture_title);
        titleText.setText(sourceName);
    }

    // Fades the channel keypad in or out.
    static void toggleKeyboard(CapturePanel panel)
    {
        // The flag flips before the animation starts, so it already holds the target state while
        // the fade runs; this method itself never changes the keypad's visibility, because a view
        // animation only affects how the view is drawn.
        panel.keyboardVisible = !panel.keyboardVisible;
        if (panel.keyboardVisible)
        {
            Animation animation = AnimationUtils.loadAnimation(panel.context, R.anim.alpha_to_100);
            animation.setAnimationListener(new ControlsShowListener(panel));
            panel.keyboardView.startAnimation(animation);
        } else
        {
            Animation animation = AnimationUtils.loadAnimation(panel.context, R.anim.alpha_to_zero);
            animation.setAnimationListener(new ControlsFadeOutHideListener(panel));
            panel.keyboardView.startAnimation(animation);
        }
    }

    /**
     * Flips topBarShown and animates the top bar; the bottom bar and keypad follow only when
     * bottomBarShown is true, so with channel 0 only the top bar moves. Each call reverses the one
     * before, so two calls return the bars to where they were.
     */
    final void toggleBars()
    {
        topBarShown = !topBarShown;
        if (topBarShown)
        {
            Animation bottomAnimation = AnimationUtils.loadAnimation(context, R.anim.apper_up);
            Animation topAnimation = AnimationUtils.loadAnimation(context, R.anim.apper_down);
            bottomAnimation.setAnimationListener(new FadeInAnimationListener(this));
            topAnimation.setAnimationListener(new ShowOnStartListener(this));
            topBar.startAnimation(topAnimation);
            // Restores the keypad from keyboardVisible; because hiding the bars clears that flag,
            // the keypad normally comes back hidden.
            if (bottomBarShown)
            {
                bottomBar.startAnimation(bottomAnimation);
                if (keyboardVisible)
                    keyboardView.setVisibility(View.VISIBLE);
                else
                    keyboardView.setVisibility(View.INVISIBLE);
            }
        } else
        {
            Animation topAnimation = AnimationUtils.loadAnimation(context, R.anim.disapper_up);
            Animation bottomAnimation = AnimationUtils.loadAnimation(context, R.anim.disapper_down);
            topAnimation.setAnimationListener(new ControlsHideListener(this));
            bottomAnimation.setAnimationListener(new ControlsFadeOutListener(this));
            topBar.startAnimation(topAnimation);
            if (bottomBarShown)
            {
                bottomBar.startAnimation(bottomAnimation);
                // Hiding closes the keypad and drops any partial entry: the channel text goes back
                // to the stored channel, for example "5" when channel is 5, and pendingChannel
                // returns to 0.
                keyboardVisible = false;
                keyboardView.setVisibility(View.INVISIBLE);
                TextView textview = (TextView)findViewById(R.id.capture_ch_text);
                textview.setText((new StringBuilder()).append("").append(channel).toString());
                pendingChannel = 0;
            }
        }
    }

    /**
     * Undoes stopStreaming's hiding of the surface, then asks StreamerService to stream this
     * panel's device, source type and name at the size stored by setStreamSize.
     */
    public final void startStreaming()
    {
        surface.setVisibility(View.VISIBLE);
        Log.e(TAG, (new StringBuilder("capture streaming :")).append(sourceName).toString());
        StreamerService.startStreamingOnSecondaryScreen(deviceId, sourceType, sourceName, 0.0F, streamWidth, streamHeight);
    }

    /**
     * A first call such as setChannel(3) marks the bottom bar available and, through toggleBars,
     * shows both bars with "3" as the channel text; a second call hides them again. setChannel(0)
     * keeps the bottom bar hidden, and only the top bar toggles.
     */
    public final void setChannel(int channel)
    {
        this.channel = channel;
        if (channel > 0)
        {
            bottomBarShown = true;
            bottomBar.setVisibility(View.VISIBLE);
        } else
        {
            bottomBarShown = false;
            bottomBar.setVisibility(View.INVISIBLE);
        }
        Log.e(TAG, (new StringBuilder("setChannel channel:")).append(channel).append(" bShowBottomBar:").append(bottomBarShown).toString());
        TextView textview = (TextView)findViewById(R.id.capture_ch_text);
        textview.setText((new StringBuilder()).append("").append(channel).toString());
        toggleBars();
    }

    /**
     * Only stores the size; it takes effect at the next startStreaming and does not change a
     * stream that is already running.
     */
    public final void setStreamSize(int width, int height)
    {
        streamWidth = width;
        streamHeight = height;
    }

    /**
     * The stopped surface is GONE, so it takes no space while the failure view and its cancel
     * button are shown.
     */
    public final void showFailure()
    {
        surface.stop();
        surface.setVisibility(View.GONE);
        View failView = findViewById(R.id.capture_fail);
        failView.setVisibility(View.VISIBLE);
        View cancelButton = findViewById(R.id.btn_cancel_fail);
        // setOnClickListener replaces any earlier listener, so repeated failures leave a single
        // cancel handler.
        cancelButton.setOnClickListener(new CancelFailClickListener(this));
    }

    /**
     * Unlike setChannel, this updates the stored channel and its text without changing
     * bottomBarShown or toggling any bar.
     */
    public final void setChannelDisplay(int channel)
    {
        this.channel = channel;
        TextView textview = (TextView)findViewById(R.id.capture_ch_text);
        textview.setText((new StringBuilder()).append("").append(channel).toString());
    }

    /**
     * Centers the surface with equal margins. With a 1280x720 panel and a 960x540 surface,
     * the margins are 160 left and right and 90 top and bottom. If the panel is smaller than the
     * surface on an axis, that axis gets 0.
     */
    public final void centerSurface(int width, int height)
    {
        // getWidth and getHeight are 0 before the panel is laid out, so an early call falls into
        // the smaller-panel case on both axes and sets every margin to 0.
        int panelWidth = getWidth();
        int panelHeight = getHeight();
        int areaHeight;
        int areaWidth;
        if (panelHeight < height)
            areaHeight = height;
        else
            areaHeight = panelHeight;
        if (panelWidth < width)
            areaWidth = width;
        else
            areaWidth = panelWidth;
        // Integer division drops an odd pixel: a width difference of 321 gives 160 on each side.
        int marginH = (areaWidth - width) / 2;
        int marginV = (areaHeight - height) / 2;
        // The cast relies on the surface's parent giving it margin-capable layout params; setting
        // them back on the view applies the new margins.
        android.view.ViewGroup.MarginLayoutParams marginlayoutparams = (android.view.ViewGroup.MarginLayoutParams)surface.getLayoutParams();
        marginlayoutparams.setMargins(marginH, marginV, marginH, marginV);
        surface.setLayoutParams(marginlayoutparams);
    }

    public final void showProgress()
    {
        Log.e(TAG, "showProgress");
        ProgressBar progressbar = (ProgressBar)findViewById(R.id.capture_progress);
        progressbar.setVisibility(View.VISIBLE);
    }

    /**
     * Chooses the LD, SD or HD button image for quality 0, 1 or 2; any other value leaves the
     * current image in place.
     */
    public final void setQuality(int quality)
    {
        ImageView imageview = (ImageView)findViewById(R.id.capture_quality);
        if (quality == 0)
            imageview.setImageResource(R.drawable.content_bt_ld);
        else
        if (quality == 1)
            imageview.setImageResource(R.drawable.content_bt_sd);
        else
        if (quality == 2)
            imageview.setImageResource(R.drawable.content_bt_hd);
    }

    public final void hideProgress()
    {
        Log.e(TAG, "hideProgress");
        ProgressBar progressbar = (ProgressBar)findViewById(R.id.capture_progress);
        // INVISIBLE keeps the progress bar's space in the layout, so hiding it does not shift the
        // other views.
        progressbar.setVisibility(View.INVISIBLE);
    }

    /**
     * With the bottom bar shown, the volume changes with FLAG_REMOVE_SOUND_AND_VIBRATE instead of
     * FLAG_SHOW_UI, and the seek bar is refreshed. Otherwise the system volume UI is shown.
     */
    public final void volumeDown()
    {
        if (bottomBarShown)
        {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            SeekBar seekbar = (SeekBar)findViewById(R.id.capture_volume);
            seekbar.setMax(maxVolume);
            seekbar.setProgress(curVolume);
        } else
        {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Mirrors volumeDown with ADJUST_RAISE: with the bottom bar shown the seek bar is re-synced
     * from the stream, and otherwise the system volume UI appears.
     */
    public final void volumeUp()
    {
        if (bottomBarShown)
        {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            SeekBar seekbar = (SeekBar)findViewById(R.id.capture_volume);
            seekbar.setMax(maxVolume);
            seekbar.setProgress(curVolume);
        } else
        {
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
        }
    }

    /**
     * Stops the service stream first and then the surface; the surface becomes INVISIBLE rather
     * than GONE as in showFailure, so it keeps its place and margins for the next startStreaming.
     */
    public final void stopStreaming()
    {
        StreamerService.stopStreaming(2);
        surface.stop();
        surface.setVisibility(View.INVISIBLE);
    }

    private static final String TAG = CapturePanel.class.getSimpleName();
    /**
     * Used to load the bar and keypad animations.
     */
    Context context;
    ScreenView surface;
    FrameLayout bottomBar;
    RelativeLayout topBar;
    /**
     * Set only by setChannel and true when the channel is above 0; it decides whether toggleBars
     * moves the bottom bar and which path volumeUp and volumeDown take.
     */
    boolean bottomBarShown;
    View keyboardView;
    /**
     * Flipped by toggleKeyboard and cleared whenever the bars hide while the bottom bar is
     * available.
     */
    boolean keyboardVisible;
    /**
     * The last channel given to setChannel or setChannelDisplay; hiding the bars puts it back into
     * the channel text.
     */
    int channel;
    /**
     * Reset to 0 by toggleBars when the bars hide while the bottom bar is available.
     */
    int pendingChannel;
    /**
     * Each listener is created once in the constructor and attached to its control there.
     */
    private android.view.View.OnClickListener qualityClickListener;
    private android.view.View.OnClickListener lockClickListener;
    private android.view.View.OnClickListener channelUpClickListener;
    private android.view.View.OnClickListener channelDownClickListener;
    private android.view.View.OnClickListener channelTextClickListener;
    private android.view.View.OnClickListener keyClearClickListener;
    private android.view.View.OnClickListener keyGoClickListener;
    private android.view.View.OnClickListener keyDigitClickListener;
    private int deviceId;
    private int sourceType;
    private String sourceName;
    /**
     * True while the bars are shown or sliding in; toggleBars flips it on every call.
     */
    private boolean topBarShown;
    AudioManager audioManager;
    StreamControlView browser;
    /**
     * 0 until setStreamSize is called, and read only by startStreaming.
     */
    private int streamWidth;
    private int streamHeight;
}
