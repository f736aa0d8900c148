package ez.and.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Tells whether the view under a touch point can still scroll horizontally, so that a sideways
 * drag there belongs to that view (a pager, a horizontal list) and not to the SlideMenu around it.
 */
public class ScrollDetectors {

	/**
	 * Answers for a view whether it can scroll horizontally: direction &lt; 0 towards its start
	 * (the finger moves right), direction &gt; 0 towards its end (the finger moves left).
	 */
	public interface ScrollDetector {
		boolean canScrollHorizontal(View v, int direction);
	}

	private static final ScrollDetector VIEW_DETECTOR = new ScrollDetector() {
		@Override
		public boolean canScrollHorizontal(View v, int direction) {
			return v.canScrollHorizontally(direction);
		}
	};

	/**
	 * True when v, or a visible descendant that contains the point (x, y) given in v's
	 * coordinates, can scroll horizontally in the given direction.
	 */
	public static boolean canScrollHorizontal(View v, int direction, int x, int y) {
		if (v.getVisibility() != View.VISIBLE)
			return false;
		if (VIEW_DETECTOR.canScrollHorizontal(v, direction))
			return true;
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = group.getChildCount() - 1; i >= 0; i--) {
				View child = group.getChildAt(i);
				int cx = x + group.getScrollX() - child.getLeft();
				int cy = y + group.getScrollY() - child.getTop();
				if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
						&& canScrollHorizontal(child, direction, cx, cy))
					return true;
			}
		}
		return false;
	}
}
