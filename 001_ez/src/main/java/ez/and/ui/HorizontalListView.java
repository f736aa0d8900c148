package ez.and.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A list that lays its adapter's items out in one row and scrolls sideways by dragging and
 * flinging. Only the items in view exist as child views; those scrolled out are handed back to
 * the adapter as convert views. Each item keeps its own width (layout_width, else its natural
 * width) and fills the list's height (match_parent), or is at most that high (wrap_content).
 * With a wrap_content height the list takes the height of its first item.
 * A tap on an item that does not handle clicks itself goes to the OnItemClickListener, and a
 * change of the adapter's data rebuilds the items in place, keeping the scroll position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	/** Adapter positions of the first and last child; last is first - 1 when there is none. */
	private int firstPosition;
	private int lastPosition = -1;
	/** Content x of the first child's left edge and of the last child's right edge. */
	private int leftEdgeX;
	private int rightEdgeX;
	/** Content x shown at the list's left edge, now and after the next layout. */
	private int currentX;
	private int nextX;
	/** Largest scroll position; unknown (MAX_VALUE) until the last item has been placed. */
	private int maxX = Integer.MAX_VALUE;
	private boolean dataChanged;
	private final Map<Integer, LinkedList<View>> recycled = new HashMap<Integer, LinkedList<View>>();

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minFlingVelocity;
	private final int maxFlingVelocity;
	private float downX, downY, lastX;
	private boolean dragging;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			resetAll();
		}
	};

	private final Runnable layoutAgain = new Runnable() {
		@Override
		public void run() {
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		maxFlingVelocity = config.getScaledMaximumFlingVelocity();
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		resetAll();
	}

	/** Items are not selected here; they handle their own taps and highlights. */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/** Drops every item view and scrolls back to the start; the items are built again on layout. */
	public void resetAll() {
		scroller.forceFinished(true);
		clearState();
		currentX = 0;
		nextX = 0;
		requestLayout();
		invalidate();
	}

	private void clearState() {
		removeAllViewsInLayout();
		recycled.clear();
		firstPosition = 0;
		lastPosition = -1;
		leftEdgeX = 0;
		rightEdgeX = 0;
		maxX = Integer.MAX_VALUE;
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		if (adapter == null || adapter.getCount() == 0)
			return false;
		return direction < 0 ? currentX > 0 : currentX < maxX;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY || adapter == null || adapter.getCount() == 0)
			return;
		// wrap_content: as high as the first item.
		View first = obtainView(0);
		measureChild(first, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		recycle(0, first);
		int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.AT_MOST)
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		setMeasuredDimension(getMeasuredWidth(), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (adapter == null)
			return;
		if (dataChanged) {
			int x = currentX;
			clearState();
			nextX = x;
			dataChanged = false;
		}
		if (scroller.computeScrollOffset())
			nextX = scroller.getCurrX();
		fillRight();
		if (nextX > maxX) {
			nextX = maxX;
			scroller.forceFinished(true);
		}
		if (nextX < 0) {
			nextX = 0;
			scroller.forceFinished(true);
		}
		removeHiddenChildren();
		fillLeft();
		fillRight();

		int x = leftEdgeX - nextX;
		int childTop = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, childTop, x + w, childTop + child.getMeasuredHeight());
			x += w;
		}
		currentX = nextX;
		if (!scroller.isFinished())
			post(layoutAgain);
	}

	private int visibleWidth() {
		return getWidth();
	}

	private void fillRight() {
		int count = adapter.getCount();
		while (rightEdgeX < nextX + visibleWidth() && lastPosition + 1 < count) {
			lastPosition++;
			View child = obtainView(lastPosition);
			addChild(child, -1);
			rightEdgeX += child.getMeasuredWidth();
			if (lastPosition == count - 1)
				maxX = Math.max(0, rightEdgeX - visibleWidth());
		}
		if (count == 0)
			maxX = 0;
	}

	private void fillLeft() {
		while (leftEdgeX > nextX && firstPosition > 0) {
			firstPosition--;
			View child = obtainView(firstPosition);
			addChild(child, 0);
			leftEdgeX -= child.getMeasuredWidth();
		}
	}

	private void removeHiddenChildren() {
		while (getChildCount() > 0 && leftEdgeX + getChildAt(0).getMeasuredWidth() <= nextX) {
			View child = getChildAt(0);
			leftEdgeX += child.getMeasuredWidth();
			removeViewInLayout(child);
			recycle(firstPosition, child);
			firstPosition++;
		}
		while (getChildCount() > 0) {
			View child = getChildAt(getChildCount() - 1);
			if (rightEdgeX - child.getMeasuredWidth() < nextX + visibleWidth())
				break;
			rightEdgeX -= child.getMeasuredWidth();
			removeViewInLayout(child);
			recycle(lastPosition, child);
			lastPosition--;
		}
	}

	private View obtainView(int position) {
		LinkedList<View> pool = recycled.get(adapter.getItemViewType(position));
		View convert = pool == null ? null : pool.poll();
		return adapter.getView(position, convert, this);
	}

	private void recycle(int position, View view) {
		int type = adapter.getItemViewType(position);
		if (type < 0)
			return;
		LinkedList<View> pool = recycled.get(type);
		if (pool == null) {
			pool = new LinkedList<View>();
			recycled.put(type, pool);
		}
		pool.offer(view);
	}

	private void addChild(View child, int index) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null)
			lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addViewInLayout(child, index, lp, true);
		int inner = Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
		int heightSpec;
		if (lp.height >= 0)
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT)
			heightSpec = MeasureSpec.makeMeasureSpec(inner, MeasureSpec.EXACTLY);
		else
			heightSpec = MeasureSpec.makeMeasureSpec(inner, MeasureSpec.AT_MOST);
		measureChild(child, heightSpec);
	}

	private void measureChild(View child, int heightSpec) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		int widthSpec = lp != null && lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	private boolean startDrag(MotionEvent ev) {
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
			dragging = true;
			lastX = ev.getX();
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
		}
		return dragging;
	}

	private void track(MotionEvent ev) {
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(ev);
	}

	private void endTouch() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		track(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			// A touch during a fling stops it and belongs to the list.
			dragging = !scroller.isFinished();
			scroller.forceFinished(true);
			return dragging;
		case MotionEvent.ACTION_MOVE:
			return dragging || startDrag(ev);
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			endTouch();
			return false;
		default:
			return dragging;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		track(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			scroller.forceFinished(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			if (dragging || startDrag(ev)) {
				nextX += (int) (lastX - ev.getX());
				lastX = ev.getX();
				requestLayout();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocity = (int) velocityTracker.getXVelocity();
				if (Math.abs(velocity) > minFlingVelocity) {
					scroller.fling(nextX, 0, -velocity, 0, 0, maxX, 0, 0);
					requestLayout();
				}
			} else {
				clickChildAt(ev.getX(), ev.getY());
			}
			endTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			endTouch();
			return true;
		default:
			return true;
		}
	}

	private void clickChildAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				int position = firstPosition + i;
				performItemClick(child, position, adapter.getItemId(position));
				return;
			}
		}
	}
}
