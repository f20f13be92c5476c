/*
 * Draws the wheel itself on a Canvas. A WheelAdapter supplies strings by index, currentItem picks
 * the one drawn in the middle, and scrollingOffset shifts all items by a pixel amount. Drags call
 * doScroll directly. Flings run a Scroller that the animation Runnable polls by reposting itself,
 * and justify starts a short Scroller run that removes the leftover offset. doScroll alone turns
 * offset into item changes, so drags, flings and settling all move currentItem the same way.
 */
package com.seldator.station.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel picker. Shows the items of a WheelAdapter, the current one in the middle between
 * two lines; drag or fling to scroll, and on release the wheel settles on the nearest item.
 * <p>OnWheelChangedListener hears every change of the current item, OnWheelScrollListener the
 * start and the end of each scroll.
 */
public class WheelView extends View {

    /** Default count of visible items */
    private static final int DEF_VISIBLE_ITEMS = 5;

    /** Text size of the items, in sp */
    private static final int TEXT_SIZE = 18;

    /** Duration of the settling scroll, in ms */
    private static final int JUSTIFY_DURATION = 300;

    /** Items are drawn this many text heights apart */
    private static final float ITEM_HEIGHT_FACTOR = 2.2f;

    private WheelAdapter adapter = null;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;

    private Paint itemsPaint;
    private Paint valuePaint;
    private Paint linePaint;
    /**
     * Pixel distance between item centres, fixed from the text size; for example 18 sp at density
     * 2 is 36 px, times 2.2 is 79 px after truncation.
     */
    private int itemHeight = 0;

    // Pixels the items are moved from their rest position; positive moves them down
    private int scrollingOffset;
    /**
     * True from the first scroll or fling until finishScrolling, which keeps start and end notices
     * paired.
     */
    private boolean isScrollingPerformed;
    /**
     * True while the Scroller runs the settling scroll from justify rather than a fling.
     */
    private boolean isJustifying;

    private GestureDetector gestureDetector;
    private Scroller scroller;
    /**
     * The Scroller's previous Y, so each animation step applies only the change since the last
     * one.
     */
    private int lastScrollY;

    /**
     * Listeners are called in the order added; one added twice is called twice.
     */
    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    private void initData(Context context) {
        // Converts 18 sp to pixels using the display density and the user's font scale.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE,
                context.getResources().getDisplayMetrics());

        itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemsPaint.setTextSize(textSize);
        itemsPaint.setTextAlign(Paint.Align.CENTER);
        itemsPaint.setColor(Color.parseColor("#999999"));

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(textSize);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setColor(Color.parseColor("#333333"));

        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#eeeeee"));
        linePaint.setStrokeWidth(2);

        itemHeight = (int) (textSize * ITEM_HEIGHT_FACTOR);

        gestureDetector = new GestureDetector(context, gestureListener);
        // With long press off, a finger held still and then moved still produces onScroll events.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Sets the adapter and moves back to its first item.
     */
    public void setAdapter(WheelAdapter adapter) {
        // Listeners are not told of this reset. The layout is requested again because the measured
        // width depends on the adapter's maximum length.
        this.adapter = adapter;
        currentItem = 0;
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    /**
     * The measured height is itemHeight times this count, so a new layout is needed.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Sets the current item; an index outside the adapter's items is ignored. Changing listeners
     * are told of the old and new index.
     */
    public void setCurrentItem(int index) {
        // scrollingOffset is left alone here, so a call during a drag keeps the partial shift.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        if (index < 0 || index >= adapter.getItemsCount()) {
            return;
        }
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners run before the redraw is requested and already see the new currentItem.
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    /**
     * Width: the adapter's maximum item length in digits plus padding, unless the layout fixes it.
     * Height: visibleItems items.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No adapter, or a maximum length of 0 or less, falls back to room for six digits.
        int maxLength = adapter != null ? adapter.getMaximumLength() : -1;
        int contentWidth;
        if (maxLength > 0) {
            contentWidth = (int) Math.ceil(valuePaint.measureText("0") * maxLength);
        } else {
            contentWidth = (int) Math.ceil(valuePaint.measureText("0") * 6);
        }
        // Example: "0" 10 px wide, length 4, itemHeight 79, no padding: wanted width 40 + 79 = 119
        // and height 5 * 79 = 395. resolveSize keeps these unless the spec is EXACTLY or a smaller
        // AT_MOST.
        int width = resolveSize(contentWidth + itemHeight + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        int centerX = getWidth() / 2;

        // Lines above and below the current item.
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);

        // The two lines are drawn even when there are no items.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        Paint.FontMetrics fm = valuePaint.getFontMetrics();
        // ascent is negative and descent positive, so this shift puts the text's vertical middle
        // on y; for example ascent -40 and descent 10 give +15. Both paints share the text size,
        // so one set of metrics serves both.
        float baselineShift = -(fm.ascent + fm.descent) / 2;

        // One extra item on each side, so items scrolling in are drawn too.
        int half = visibleItems / 2 + 1;
        // With 5 visible items half is 3, so indexes currentItem-3 to currentItem+3 are tried;
        // those before 0 or past the end are skipped, leaving blank space near the ends.
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            String text = adapter.getItem(index);
            if (text == null) {
                continue;
            }
            // Example: centerY 200, itemHeight 79, offset 12, i = -1 puts the text centre at 133.
            float y = centerY + i * itemHeight + scrollingOffset + baselineShift;
            // Only slot 0 uses the darker value paint, even while the offset shifts it away from
            // the lines.
            canvas.drawText(text, centerX, y, i == 0 ? valuePaint : itemsPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no adapter every touch is consumed and ignored.
        if (adapter == null) {
            return true;
        }
        // A release the detector does not report as handled, as after a plain drag, settles here.
        // A fling is handled by onFling and settles when its animation ends.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch during a fling or settle stops the Scroller and the pending animation step,
            // so the finger takes over. isScrollingPerformed stays true, so no second start notice
            // is sent.
            if (isScrollingPerformed) {
                scroller.forceFinished(true);
                removeCallbacks(animation);
                isJustifying = false;
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous Y minus the current one, so a finger moving down gives a
            // positive delta and moves the items down.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            // The fling starts at Y 0, so the last Y is reset to match.
            lastScrollY = 0;
            scroller.forceFinished(true);
            // A downward swipe flings toward negative Y, and the animation's delta of lastScrollY
            // minus currY turns that back into a positive shift. The huge bounds leave stopping to
            // the end check in animation.
            scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
            isJustifying = false;
            // The first step runs on the UI thread after this event is handled.
            post(animation);
            return true;
        }
    };

    /**
     * Moves the items by delta pixels; each full item height passed changes the current item, and
     * the wheel stops at the first and the last item.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        // Integer division truncates toward zero. Offset 170 with itemHeight 79 gives count 2, and
        // offset -100 gives count -1. Positive offsets therefore step back through the items and
        // negative ones forward.
        int count = scrollingOffset / itemHeight;
        int pos = currentItem - count;
        int itemsCount = adapter.getItemsCount();
        // Clamping keeps count equal to the steps actually taken: currentItem 1 and offset 250
        // give count 3 and pos -2, so count becomes 1 and pos 0.
        if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemsCount) {
            count = currentItem - itemsCount + 1;
            pos = itemsCount - 1;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        }
        // The whole steps taken leave the offset: 170 - 2 * 79 = 12 in the first example, 250 - 79
        // = 171 in the second.
        scrollingOffset = offset - count * itemHeight;
        // At either end the items may move at most one item height past their rest position.
        if (pos == 0 && scrollingOffset > itemHeight) {
            // The second example's 171 is cut to 79 here.
            scrollingOffset = itemHeight;
        } else if (pos == itemsCount - 1 && scrollingOffset < -itemHeight) {
            scrollingOffset = -itemHeight;
        }
        invalidate();
    }

    private void startScrolling() {
        // Only the first scroll or fling of a run sends the start notice.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    /**
     * Scrolls to the rest position of the nearest item.
     */
    private void justify() {
        if (adapter == null) {
            return;
        }
        // By default the items return to rest. Past half an item height they go on to the
        // neighbour instead, unless currentItem is already the first or last item.
        int needed = -scrollingOffset;
        if (scrollingOffset > itemHeight / 2 && currentItem > 0) {
            // Example: itemHeight 79, offset 50 > 39: needed is 29, the offset reaches 79 and
            // doScroll moves to the previous item with offset 0.
            needed = itemHeight - scrollingOffset;
        } else if (scrollingOffset < -itemHeight / 2 && currentItem < adapter.getItemsCount() - 1) {
            // Mirror case: offset -50 gives needed -29, ending at -79 and then the next item.
            needed = -itemHeight - scrollingOffset;
        }
        // Already at rest: end at once, sending the end notice without an animation.
        if (needed == 0) {
            finishScrolling();
            return;
        }
        lastScrollY = 0;
        scroller.forceFinished(true);
        // currY moves from 0 to -needed, and animation's delta lastScrollY - currY turns that into
        // +needed in total for doScroll.
        scroller.startScroll(0, 0, 0, -needed, JUSTIFY_DURATION);
        isJustifying = true;
        post(animation);
    }

    private void finishScrolling() {
        isJustifying = false;
        // The end notice is sent only if a start notice was sent.
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            notifyScrollingListenersAboutEnd();
        }
        invalidate();
    }

    private Runnable animation = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset updates currY for the current time and returns false once the
            // scroll is over.
            boolean running = scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            // A fling stops at either end of the items.
            if (running && !isJustifying && (currentItem == 0 && scrollingOffset > 0
                    || currentItem == adapter.getItemsCount() - 1 && scrollingOffset < 0)) {
                // isJustifying is excluded so a settle toward an end is not cut. A cut fling
                // leaves an offset that justify below pulls back to 0.
                scroller.forceFinished(true);
                running = false;
            }
            if (running) {
                // Each step reposts itself to the message queue until the Scroller ends.
                post(this);
            } else if (isJustifying) {
                // The settling scroll lands exactly on an item.
                scrollingOffset = 0;
                finishScrolling();
            } else {
                // A finished or cut fling settles on the nearest item through justify, which
                // starts a new Scroller run with isJustifying set.
                justify();
            }
        }
    };
}
