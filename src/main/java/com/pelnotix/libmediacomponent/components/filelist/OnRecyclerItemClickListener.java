/*
 * Feeds every touch the RecyclerView sees into a GestureDetector and maps a detected tap or long
 * press to the row under the finger, passing its adapter position, view and holder to the
 * subclass. Because onInterceptTouchEvent always returns false, the list keeps scrolling and rows
 * keep their own touch handling. For the same reason, the RecyclerView never routes events to
 * onTouchEvent.
 */
package com.pelnotix.libmediacomponent.components.filelist;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports taps and long presses on a RecyclerView's rows by adapter position.
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Coordinates are relative to the RecyclerView, and a tap between rows or past the
                // last one finds no child and reports nothing.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                    // getAdapterPosition is NO_POSITION (-1) while the adapter has pending
                    // changes, so subclasses can receive -1.
                    onItemClick(holder.getAdapterPosition(), child, holder);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                    onItemLongClick(holder.getAdapterPosition(), child, holder);
                }
            }
        });
        // No double-tap detection: it would swallow a second quick tap on a row.
        gestureDetector.setOnDoubleTapListener(null);
    }

    public abstract void onItemClick(int position, View view, RecyclerView.ViewHolder holder);

    public abstract void onItemLongClick(int position, View view, RecyclerView.ViewHolder holder);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector's return value is discarded.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
