/*
 * Callback that reports which of four positions, top, bottom, left or right, was clicked.
 */
package com.obtevo.edittext;

public interface DrawableClickListener {
	public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };
	public void onClick(DrawablePosition target);
}
