package ez.and.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * A container holding the screen content (its first child) and a slide menu (its second child).
 * BaseActivity.setSlideRole inflates them in that order. Opening slides the content aside, or the
 * menu over it, by the menu's width; a sideways drag also moves it, unless the touched view
 * can still scroll that way itself (see ScrollDetectors). While the menu is open, a tap on the
 * uncovered content closes it.
 * The menu keeps an exact layout_width; match_parent and wrap_content are limited to 4/5 of
 * the width, so a strip of the content stays visible.
 */
public class SlideMenu extends ViewGroup {

	/** Slide direction: the content moves to the left, and the menu is on the right. */
	public static final int SLIDE_DIRECTION_LEFT = 1;
	/** Slide mode: the content slides aside and uncovers the menu lying under it. */
	public static final int MODE_SLIDE_CONTENT = 2;

	private static final int DURATION = 250;
	private static final int SHADOW_COLOR = 0x66000000;

	private int slideDirection = SLIDE_DIRECTION_LEFT;
	private int slideMode = MODE_SLIDE_CONTENT;
	private float shadowWidth;
	private final GradientDrawable shadowToLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
			new int[] { SHADOW_COLOR, 0 });
	private final GradientDrawable shadowToRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
			new int[] { SHADOW_COLOR, 0 });

	/** How far the content (content mode) or the menu (window mode) is moved from its closed place. */
	private int offset;
	private boolean opened;
	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private float downX, downY, lastX;
	private boolean dragging;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context, new DecelerateInterpolator());
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
		setChildrenDrawingOrderEnabled(true);
		setWillNotDraw(false);
	}

	public void setSlideDirection(int slideDirection) {
		this.slideDirection = slideDirection;
		requestLayout();
	}

	public void setSlideMode(int slideMode) {
		this.slideMode = slideMode;
		requestLayout();
	}

	/** Width in pixels of the shadow drawn between the content and the menu. */
	public void setSecondaryShadowWidth(float width) {
		this.shadowWidth = width;
		invalidate();
	}

	/**
	 * Opens the menu. slideLeft names the way the content moves; it must match the slide
	 * direction, since there is one menu, on the right for SLIDE_DIRECTION_LEFT.
	 */
	public void open(boolean slideLeft, boolean animated) {
		if (getMenu() == null || slideLeft != menuOnRight())
			return;
		opened = true;
		moveTo(openOffset(), animated);
	}

	public void close(boolean animated) {
		opened = false;
		moveTo(0, animated);
	}

	private View getContent() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	private View getMenu() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	private boolean menuOnRight() {
		return (slideDirection & SLIDE_DIRECTION_LEFT) != 0;
	}

	private int menuWidth() {
		View menu = getMenu();
		return menu == null ? 0 : menu.getMeasuredWidth();
	}

	private int openOffset() {
		return menuOnRight() ? -menuWidth() : menuWidth();
	}

	private void moveTo(int target, boolean animated) {
		scroller.abortAnimation();
		if (animated && getWidth() > 0 && target != offset) {
			scroller.startScroll(offset, 0, target - offset, 0, DURATION);
			postInvalidateOnAnimation();
		} else {
			setOffset(target);
		}
	}

	/** Moves the sliding child by the change in offset, without a new layout pass. */
	private void setOffset(int newOffset) {
		int delta = newOffset - offset;
		offset = newOffset;
		View moving = slideMode == MODE_SLIDE_CONTENT ? getContent() : getMenu();
		if (moving != null && delta != 0)
			moving.offsetLeftAndRight(delta);
		View menu = getMenu();
		if (menu != null)
			menu.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			setOffset(scroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		View content = getContent();
		if (content != null)
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
		View menu = getMenu();
		if (menu != null) {
			int lpWidth = menu.getLayoutParams().width;
			int menuSpec;
			if (lpWidth >= 0)
				menuSpec = MeasureSpec.makeMeasureSpec(Math.min(lpWidth, width), MeasureSpec.EXACTLY);
			else if (lpWidth == LayoutParams.MATCH_PARENT)
				menuSpec = MeasureSpec.makeMeasureSpec(width * 4 / 5, MeasureSpec.EXACTLY);
			else
				menuSpec = MeasureSpec.makeMeasureSpec(width * 4 / 5, MeasureSpec.AT_MOST);
			menu.measure(menuSpec, exactHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		if (!dragging && scroller.isFinished())
			offset = opened ? openOffset() : 0;
		View content = getContent();
		View menu = getMenu();
		int contentLeft = slideMode == MODE_SLIDE_CONTENT ? offset : 0;
		if (content != null)
			content.layout(contentLeft, 0, contentLeft + width, height);
		if (menu != null) {
			int w = menu.getMeasuredWidth();
			int menuLeft;
			if (slideMode == MODE_SLIDE_CONTENT)
				menuLeft = menuOnRight() ? width - w : 0;
			else
				menuLeft = menuOnRight() ? width + offset : offset - w;
			menu.layout(menuLeft, 0, menuLeft + w, height);
			menu.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
		}
	}

	/** In content mode the content is drawn (and touched) above the menu, in window mode below. */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		if (slideMode == MODE_SLIDE_CONTENT && childCount == 2)
			return 1 - i;
		return i;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		View content = getContent();
		View menu = getMenu();
		if (offset == 0 || shadowWidth <= 0 || content == null || menu == null)
			return;
		int sw = (int) shadowWidth;
		// The shadow lies on the lower layer, along the edge of the upper one.
		if (slideMode == MODE_SLIDE_CONTENT) {
			if (menuOnRight()) {
				shadowToRight.setBounds(content.getRight(), 0, content.getRight() + sw, getHeight());
				shadowToRight.draw(canvas);
			} else {
				shadowToLeft.setBounds(content.getLeft() - sw, 0, content.getLeft(), getHeight());
				shadowToLeft.draw(canvas);
			}
		} else if (menuOnRight()) {
			shadowToLeft.setBounds(menu.getLeft() - sw, 0, menu.getLeft(), getHeight());
			shadowToLeft.draw(canvas);
		} else {
			shadowToRight.setBounds(menu.getRight(), 0, menu.getRight() + sw, getHeight());
			shadowToRight.draw(canvas);
		}
	}

	/** True when (x, y) lies on the part of the content the open menu leaves uncovered. */
	private boolean onUncoveredContent(float x) {
		View menu = getMenu();
		return offset != 0 && menu != null && (x < menu.getLeft() || x >= menu.getRight());
	}

	private boolean canStartDrag(float dx, float dy) {
		if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy) || getMenu() == null)
			return false;
		if (offset != 0)
			return true;
		// Closed: only a drag in the opening direction, and only if the content can't use it.
		if ((dx < 0) != menuOnRight())
			return false;
		View content = getContent();
		return content == null || !ScrollDetectors.canScrollHorizontal(content, dx < 0 ? 1 : -1,
				(int) downX - content.getLeft(), (int) downY - content.getTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = !scroller.isFinished();
			if (dragging)
				scroller.abortAnimation();
			return dragging || onUncoveredContent(downX);
		case MotionEvent.ACTION_MOVE:
			if (!dragging && canStartDrag(ev.getX() - downX, ev.getY() - downY)) {
				dragging = true;
				lastX = ev.getX();
			}
			return dragging;
		default:
			return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && canStartDrag(ev.getX() - downX, ev.getY() - downY)) {
				dragging = true;
				lastX = ev.getX();
			}
			if (dragging) {
				int open = openOffset();
				int next = offset + (int) (ev.getX() - lastX);
				next = open < 0 ? Math.max(open, Math.min(0, next)) : Math.min(open, Math.max(0, next));
				lastX = ev.getX();
				setOffset(next);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000);
				float v = velocityTracker.getXVelocity();
				int open = openOffset();
				// Moving towards the open place means the same sign as the open offset.
				float towardsOpen = open < 0 ? -v : v;
				boolean doOpen = towardsOpen > minFlingVelocity
						|| (towardsOpen >= -minFlingVelocity && Math.abs(offset) > Math.abs(open) / 2);
				dragging = false;
				if (doOpen)
					open(menuOnRight(), true);
				else
					close(true);
			} else if (ev.getActionMasked() == MotionEvent.ACTION_UP && onUncoveredContent(ev.getX())) {
				close(true);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			return true;
		default:
			return true;
		}
	}
}
