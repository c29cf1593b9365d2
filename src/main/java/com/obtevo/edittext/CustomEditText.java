/*
 * Turns a finger lift over one of the compound drawables into a DrawableClickListener callback,
 * and the normal EditText handling runs after it. onTouchEvent looks only at ACTION_UP and asks
 * getTouchedDrawable which edge strip holds the lift point. It then passes that side to the
 * listener. With no listener set, every touch goes straight to the EditText.
 */
package com.obtevo.edittext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.obtevo.edittext.DrawableClickListener.DrawablePosition;

/**
 * An EditText that reports a tap on one of its compound drawables (for example a clear icon) to
 * a DrawableClickListener. Other touches behave as in an EditText.
 */
public class CustomEditText extends EditText {

	private DrawableClickListener clickListener;

	public CustomEditText(Context context) {
		super(context);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawableClickListener(DrawableClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the lift point is tested, so a press that starts in the text and ends on the icon
		// still counts as a tap on the icon.
		if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
			DrawablePosition position = getTouchedDrawable(event.getX(), event.getY());
			if (position != null) {
				clickListener.onClick(position);
				// The tap is spent on the drawable: cancel it so no click or long press follows.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * The drawables are the current ones (callers swap them at run time); each takes the strip
	 * between its edge of the view and the text area.
	 */
	private DrawablePosition getTouchedDrawable(float x, float y) {
		// left, top, right, bottom
		Drawable[] drawables = getCompoundDrawables();
		// Strips are tested left, right, top, bottom, so in a corner a side icon wins. For
		// example, with width 500 and right compound padding 60, any x from 440 up hits the right
		// icon.
		if (drawables[0] != null && x <= getCompoundPaddingLeft()) {
			return DrawablePosition.LEFT;
		}
		if (drawables[2] != null && x >= getWidth() - getCompoundPaddingRight()) {
			return DrawablePosition.RIGHT;
		}
		if (drawables[1] != null && y <= getCompoundPaddingTop()) {
			return DrawablePosition.TOP;
		}
		if (drawables[3] != null && y >= getHeight() - getCompoundPaddingBottom()) {
			return DrawablePosition.BOTTOM;
		}
		return null;
	}
}
