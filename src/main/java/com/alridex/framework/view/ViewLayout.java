/*
 * Each instance keeps a design rectangle and its flags. scaleToBounds turns them into pixel width,
 * height, left and top. measureView and layoutView then apply that result as exact MeasureSpecs
 * and a layout rectangle. Since positions are kept relative, layoutView can add the ancestors'
 * offsets to place a view.
 */
package com.alridex.framework.view;

import android.view.View;

/**
 * A rectangle given on a design grid (its bounds, for example 800x1280) and scaled to the real size
 * of those bounds. A child's bounds are its parent's design size, so a parent is scaled first and
 * its children scale against it; positions are relative to the parent.
 */
public class ViewLayout {
	/** Anchors: left-top; left-top-right (the width stretches); left-bottom; left-bottom-right. */
	public static final int LT = 1;
	public static final int LTR = 1 << 1;
	public static final int LB = 1 << 2;
	public static final int LBR = 1 << 3;
	/** The anchor's margins scale with the bounds; without one of these they stay in pixels. */
	public static final int SLT = 1 << 4;
	public static final int SLTR = 1 << 5;
	public static final int SLB = 1 << 6;
	public static final int SLBR = 1 << 7;
	/** Size: scaled by the width ratio, by the height ratio, or by the lesser of the two. */
	public static final int CW = 1 << 8;
	public static final int CH = 1 << 9;
	public static final int CL = 1 << 10;
	/** Fills the bounds less the margins; with SAM the margins scale with the bounds. */
	public static final int FILL = 1 << 11;
	public static final int SAM = 1 << 12;
	/** Vertical margins scale by the width ratio; horizontal margins by the height ratio. */
	public static final int SVW = 1 << 13;
	public static final int SHH = 1 << 14;

	/**
	 * Any one of these flags makes margins scale; with none set, margins keep their design values
	 * in pixels.
	 */
	private static final int SCALED_MARGINS = SLT | SLTR | SLB | SLBR | SAM;

	/**
	 * Results of the last scaleToBounds call, zero until it runs.
	 */
	public int width;
	public int height;
	private int left;
	private int top;

	private final int designWidth, designHeight, boundsWidth, boundsHeight, designLeft, designTop, flags;
	/** For createChildBase: the position adds these shares of the bounds and of the own size. */
	private final float boundsX, sizeX, boundsY, sizeY;

	private ViewLayout(int w, int h, int bw, int bh, int l, int t, float boundsX, float sizeX,
			float boundsY, float sizeY, int flags) {
		designWidth = w;
		designHeight = h;
		boundsWidth = bw;
		boundsHeight = bh;
		designLeft = l;
		designTop = t;
		this.boundsX = boundsX;
		this.sizeX = sizeX;
		this.boundsY = boundsY;
		this.sizeY = sizeY;
		this.flags = flags;
	}

	public static ViewLayout createViewLayoutWithBoundsLT(int w, int h, int boundsWidth, int boundsHeight,
			int l, int t, int flags) {
		return new ViewLayout(w, h, boundsWidth, boundsHeight, l, t, 0, 0, 0, 0, flags);
	}

	public ViewLayout createChildLT(int w, int h, int l, int t, int flags) {
		// A child's bounds are this layout's design size, not its scaled size.
		return new ViewLayout(w, h, designWidth, designHeight, l, t, 0, 0, 0, 0, flags);
	}

	/**
	 * The position is boundsX of the bounds width plus sizeX of the own width plus l, and likewise
	 * down: (0.5, -0.5, 0.5, -0.5) centres the layout.
	 */
	public ViewLayout createChildBase(int w, int h, int l, int t, float boundsX, float sizeX, float boundsY,
			float sizeY, int flags) {
		return new ViewLayout(w, h, designWidth, designHeight, l, t, boundsX, sizeX, boundsY, sizeY, flags);
	}

	public void scaleToBounds(ViewLayout parent) {
		scaleToBounds(parent.width, parent.height);
	}

	public void scaleToBounds(int w, int h) {
		// Example: bounds of 800x1280 scaled to 400x640 give sx = sy = 0.5.
		float sx = (float) w / boundsWidth;
		float sy = (float) h / boundsHeight;
		// By default horizontal margins use sx and vertical margins use sy; SHH and SVW switch
		// each to the other ratio.
		float mx = (flags & SHH) != 0 ? sy : sx;
		float my = (flags & SVW) != 0 ? sx : sy;
		// Without a scaled-margin flag both factors are 1, so a design left of 40 stays 40 pixels
		// at any size.
		if ((flags & SCALED_MARGINS) == 0) {
			mx = 1;
			my = 1;
		}
		int l = Math.round(designLeft * mx);
		int t = Math.round(designTop * my);
		// Right and bottom margins are whatever the design leaves beyond the rectangle: bounds
		// 800, left 40 and width 600 give a right margin of 160 before scaling.
		int r = Math.round((boundsWidth - designLeft - designWidth) * mx);
		int b = Math.round((boundsHeight - designTop - designHeight) * my);

		// CH takes sy, CL takes the smaller ratio, and otherwise sx is used; one factor scales
		// both sides, so the design aspect ratio is kept.
		float s = (flags & CH) != 0 ? sy : (flags & CL) != 0 ? Math.min(sx, sy) : sx;
		width = Math.round(designWidth * s);
		height = Math.round(designHeight * s);
		if ((flags & FILL) != 0) {
			// FILL takes the height from the bounds less the scaled top and bottom margins.
			height = h - t - b;
		}
		if ((flags & (FILL | LTR | LBR)) != 0) {
			// Stretching anchors take the width the same way: with sx 0.5, margins of 40 and 160
			// scale to 20 and 80, and a 400 bounds width gives 300.
			width = w - l - r;
		}
		// boundsX and sizeX are 0 for LT children, so left is just the scaled left margin;
		// createChildBase's 0.5 and -0.5 give (w - width) / 2 plus l.
		left = Math.round(w * boundsX + width * sizeX) + l;
		// Bottom anchors measure up from the bottom margin, so h 640, b 40 and height 100 give top
		// 500; otherwise the top follows the left rule.
		top = (flags & (LB | LBR)) != 0 ? h - b - height : Math.round(h * boundsY + height * sizeY) + t;
	}

	public void measureView(View view) {
		// Both specs are EXACTLY, so the view gets the scaled size whatever it asks for; call this
		// only after scaleToBounds.
		view.measure(getWidthMeasureSpec(), getHeightMeasureSpec());
	}

	public void layoutView(View view) {
		layoutView(view, 0, 0);
	}

	/** Lays the view out offset by its parent layout's position. */
	public void layoutView(View view, ViewLayout parent) {
		layoutView(view, parent.left, parent.top);
	}

	/** Lays the view out offset by every ancestor layout's position. */
	public void layoutView(View view, ViewLayout[] parents) {
		// Each ancestor's position is relative to its own parent, so the positions add up to the
		// offset from the outermost layout.
		int x = 0;
		int y = 0;
		for (ViewLayout parent : parents) {
			x += parent.left;
			y += parent.top;
		}
		layoutView(view, x, y);
	}

	public void layoutView(View view, int x, int y) {
		// The rectangle is left, top, right and bottom in the parent view's coordinates.
		view.layout(left + x, top + y, left + x + width, top + y + height);
	}

	public int getLeft() {
		return left;
	}

	public int getTop() {
		return top;
	}

	public int getRight() {
		return left + width;
	}

	public int getWidthMeasureSpec() {
		// A negative size, which arises when FILL margins exceed the bounds, is clamped to 0.
		return View.MeasureSpec.makeMeasureSpec(Math.max(0, width), View.MeasureSpec.EXACTLY);
	}

	public int getHeightMeasureSpec() {
		return View.MeasureSpec.makeMeasureSpec(Math.max(0, height), View.MeasureSpec.EXACTLY);
	}
}
