/*
 * Turns a single tap on a RecyclerView child into an onItemClick call with that child and its
 * adapter position, by feeding the events the RecyclerView offers for interception to a
 * GestureDetector.
 */
package com.belvadex.status.saver.videostatus.Utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {
    private OnItemClickListener listener;
    GestureDetector gestureDetector;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemTouchListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // onSingleTapUp returning true makes the detector report true on the lifting event of a
        // quick tap; the other SimpleOnGestureListener callbacks keep their false defaults, so
        // scrolls and long presses do not trigger a click.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View view = recyclerView.findChildViewUnder(e.getX(),e.getY());
        // Short-circuiting means the detector only sees events that land over a child while a
        // listener is set.
        if(view!=null && listener!=null && gestureDetector.onTouchEvent(e)) {
            // The position can be RecyclerView.NO_POSITION (-1) when the child is no longer bound
            // to the adapter.
            listener.onItemClick(view,recyclerView.getChildAdapterPosition(view));
            return true;
        }

        return false;
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
