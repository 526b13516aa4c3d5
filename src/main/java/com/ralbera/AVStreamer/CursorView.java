/*
 * Draws the remote cursor as an image plus a wait spinner, both inflated from R.layout.cursor into
 * this LinearLayout. setCursorShape picks the cursor image and its top-left margin from an integer
 * shape code. It scales margins given in dp by the screen density read in the constructor, and
 * shows the spinner only for codes 2 and 14. setRelativeMode records which arrow image the default
 * shape uses and swaps the image at once. Call order therefore matters: setting the mode after a
 * shape replaces whatever shape image is showing.
 */
package com.ralbera.AVStreamer;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public final class CursorView extends LinearLayout
{
    private ImageView cursorView;
    private ProgressBar waitIndicator;
    /**
     * Pixels per dp from the display metrics. Margins multiply dp values by it, so 16 dp at
     * density 1.5 gives 24 px after truncation.
     */
    private float density;

    /**
     * Last code passed to setCursorShape. It is read only inside that method.
     */
    private int cursorType;
    /**
     * Chooses between the relative and direct arrow images for the default shape.
     */
    private boolean relativeMode;

    /**
     * The context must be an Activity, because the cast used to read the display metrics fails
     * otherwise.
     */
    public CursorView(Context context) {
        super(context);

        LayoutInflater inflater =
            (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without attaching, then added with fill-parent params so the
        // cursor layout fills this view.
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.cursor, this, false);
        addView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        cursorView = (ImageView)findViewById(R.id.view_cursor);
        waitIndicator = (ProgressBar)findViewById(R.id.wait_indicator);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.density = dm.density;
    }

    public final void setCursorShape(int type) {
        this.cursorType = type;
        switch (cursorType) {
            // Codes 2 and 14 only show the spinner and leave the current image and margins
            // untouched.
            case 2:
            case 14:
                waitIndicator.setVisibility(View.VISIBLE);
                break;

            case 3:
                cursorView.setImageResource(R.drawable.desk_cursor_cross);
                ViewGroup.MarginLayoutParams crossParams =
                    (ViewGroup.MarginLayoutParams)cursorView.getLayoutParams();
                // Margins offset the image from the view's top-left corner. Codes 3, 5, 7, 8 and
                // 11 use 16 dp on both sides, while west-east, north-south, hand and the default
                // arrow use their own values.
                crossParams.setMargins((int)(16 * density), (int)(16 * density), 0, 0);
                cursorView.setLayoutParams(crossParams);
                break;

            case 5:
                cursorView.setImageResource(R.drawable.desk_cursor_sizeall);
                ViewGroup.MarginLayoutParams sizeParams =
                    (ViewGroup.MarginLayoutParams)cursorView.getLayoutParams();
                sizeParams.setMargins((int)(16 * density), (int)(16 * density), 0, 0);
                cursorView.setLayoutParams(sizeParams);
                break;

            case 7:
                cursorView.setImageResource(R.drawable.desk_cursor_nwse);
                ViewGroup.MarginLayoutParams nwseParams =
                    (ViewGroup.MarginLayoutParams)cursorView.getLayoutParams();
                nwseParams.setMargins((int)(16 * density), (int)(16 * density), 0, 0);
                cursorView.setLayoutParams(nwseParams);
                break;

            case 8:
                cursorView.setImageResource(R.drawable.desk_cursor_nesw);
                ViewGroup.MarginLayoutParams neswParams =
                    (ViewGroup.MarginLayoutParams)cursorView.getLayoutParams();
                neswParams.setMargins((int)(16 * density), (int)(16 * density), 0, 0);
                cursorView.setLayoutParams(neswParams);
                break;

            case 9:
                cursorView.setImageResource(R.drawable.desk_cursor_we);
                ViewGroup.MarginLayoutParams weParams =
                    (ViewGroup.MarginLayoutParams)cursorView.getLayoutParams();
                weParams.setMargins((int)(16 * density), (int)(32 * density), 0, 0);
                cursorView.setLayoutParams(weParams);
                break;

            case 10:
                cursorView.setImageResource(R.drawable.desk_cursor_ns);
                ViewGroup.MarginLayoutParams nsParams =
                    (ViewGroup.MarginLayoutParams)cursorView.getLayoutParams();
                nsParams.setMargins((int)(32 * density), (int)(16 * density), 0, 0);
                cursorView.setLayoutParams(nsParams);
                break;

            case 11:
                cursorView.setImageResource(R.drawable.desk_cursor_sizeall);
                ViewGroup.MarginLayoutParams sizeAllParams =
                    (ViewGroup.MarginLayoutParams)cursorView.getLayoutParams();
                sizeAllParams.setMargins((int)(16 * density), (int)(16 * density), 0, 0);
                cursorView.setLayoutParams(sizeAllParams);
                break;

            case 13:
                cursorView.setImageResource(R.drawable.desk_cursor_hand);
                ViewGroup.MarginLayoutParams handParams =
                    (ViewGroup.MarginLayoutParams)cursorView.getLayoutParams();
                handParams.setMargins((int)(24 * density), (int)(30 * density), 0, 0);
                cursorView.setLayoutParams(handParams);
                break;

            // Any code not listed, including 0 and negatives, falls back to the arrow chosen by
            // relativeMode with a 30 dp margin.
            default:
                if (relativeMode) {
                    cursorView.setImageResource(R.drawable.desk_icon_cursor_relative);
                }
                else {
                    cursorView.setImageResource(R.drawable.desk_icon_cursor_direct);
                }
                ViewGroup.MarginLayoutParams arrowParams =
                    (ViewGroup.MarginLayoutParams)cursorView.getLayoutParams();
                arrowParams.setMargins((int)(30 * density), (int)(30 * density), 0, 0);
                cursorView.setLayoutParams(arrowParams);
                waitIndicator.setVisibility(View.INVISIBLE);
                break;
        }

        // Hides the spinner for every code except 2 and 14, so moving from a wait shape to any
        // other shape clears it.
        if (cursorType != 2 && cursorType != 14) {
            waitIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the arrow image right away, even if a non-arrow shape is showing. Margins are not
     * changed, so they keep the last shape's values.
     */
    public final void setRelativeMode(boolean isRelativeMode) {
        this.relativeMode = isRelativeMode;
        if (relativeMode) {
            cursorView.setImageResource(R.drawable.desk_icon_cursor_relative);
        }
        else {
            cursorView.setImageResource(R.drawable.desk_icon_cursor_direct);
        }
    }
}
