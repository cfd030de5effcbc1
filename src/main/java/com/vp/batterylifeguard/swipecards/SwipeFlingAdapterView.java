/*
 * Holds at most one child, the card built from adapter position 0, which onLayout creates whenever
 * none is present and stretches to fill the view. The card's touch listener stores the raw x of
 * the press and moves the card with the finger; on release it either calls flyOut or animates the
 * card back. flyOut moves the card off screen, then removes it and asks the FlingListener to drop
 * the first item. It then reports the exit side and the remaining count and requests a layout, so
 * the new first item becomes the next card. Both listeners must be set before the card is touched.
 */
package com.vp.batterylifeguard.swipecards;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Shows the adapter's first item as a card. Dragging it sideways reports onScroll with the
 * drag's progress, -1 at the left threshold to 1 at the right one; released past the threshold, a
 * quarter of the view's width, it flies out to that side, shorter it goes back, and a tap is a
 * click.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

    public interface FlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float scrollProgressPercent);
    }

    public interface ItemClickListener {
        void onItemClicked(int itemPosition, Object dataObject);
    }

    private Adapter adapter;
    private FlingListener flingListener;
    private ItemClickListener itemClickListener;
    private View topCard;
    /**
     * Raw screen x at ACTION_DOWN; raw coordinates keep dx steady even though the card under the
     * finger is itself moving.
     */
    private float downX;

    private final OnTouchListener cardTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View card, MotionEvent event) {
            // dx is computed for every event, but it only means something once ACTION_DOWN has
            // stored downX.
            float dx = event.getRawX() - downX;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    card.setTranslationX(dx);
                    // Example: on a 400-pixel-wide view the threshold is 100, so a dx of 50
                    // reports 0.5 and a dx of -250 is clamped to -1.
                    flingListener.onScroll(Math.max(-1f, Math.min(1f, dx / threshold())));
                    break;
                case MotionEvent.ACTION_UP:
                    // Release is decided by distance alone, not velocity; a dx exactly at the
                    // threshold sends the card back.
                    if (Math.abs(dx) > threshold()) {
                        flyOut(dx < 0);
                    } else {
                        card.animate().translationX(0);
                        // A release inside the touch slop counts as a tap, and the card is still
                        // animated back to 0 first.
                        if (Math.abs(dx) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                            itemClickListener.onItemClicked(0, adapter.getItem(0));
                        }
                    }
                    break;
            }
            // Returning true consumes every event, so MOVE and UP keep arriving for this card.
            return true;
        }
    };

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float threshold() {
        return getWidth() / 4f;
    }

    private void flyOut(final boolean left) {
        // The item is captured before the animation, because the first adapter item changes once
        // the listener removes it.
        final Object item = adapter.getItem(0);
        topCard.animate().translationX(left ? -getWidth() : getWidth()).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Removal waits for the end action so the card stays drawn until it has left the
                // view; clearing topCard lets onLayout build the next one.
                removeViewInLayout(topCard);
                topCard = null;
                flingListener.removeFirstObjectInAdapter();
                if (left) {
                    flingListener.onLeftCardExit(item);
                } else {
                    flingListener.onRightCardExit(item);
                }
                // The count is read after removeFirstObjectInAdapter, so it reflects whatever the
                // listener has just removed.
                flingListener.onAdapterAboutToEmpty(adapter.getCount());
                requestLayout();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // A new card is built only when none exists, so layout passes during a drag keep the same
        // view.
        if (topCard == null && adapter != null && adapter.getCount() > 0) {
            topCard = adapter.getView(0, null, this);
            topCard.setOnTouchListener(cardTouchListener);
            addViewInLayout(topCard, 0, generateDefaultLayoutParams(), true);
        }
        if (topCard != null) {
            // Measure and layout run on every pass, so the card always matches the view's current
            // size.
            topCard.measure(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY));
            topCard.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        // requestLayout lets onLayout build the first card from the new adapter if none is shown.
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return topCard;
    }

    @Override
    public void setSelection(int position) {
        throw new UnsupportedOperationException("Not supported");
    }

    public void setFlingListener(FlingListener flingListener) {
        this.flingListener = flingListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
