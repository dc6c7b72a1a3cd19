/*
 * ItemTouchHelper calls onMove each time the dragged item crosses another and clearView once when
 * it settles, so the listener sees a chain of one-step moves, then one clear.
 */
package com.belvadex.status.saver.videostatus.Utils;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.belvadex.status.saver.adapter.GridSelectedAdapter;

/**
 * Long-press drag in any direction, no swipe; moves and drops are handed to the listener.
 */
public class DragTouchCallback extends ItemTouchHelper.Callback {
    private final DragListener listener;

    public interface DragListener {
        void onItemMove(int from, int to);

        void onItemClear(GridSelectedAdapter.GridViewHolder holder);
    }

    public DragTouchCallback(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Zero swipe flags turn off every swipe direction.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        listener.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        // True lets the helper treat the item as now at the target's position, so the listener has
        // to reorder its data to match.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // The cast holds only while the list uses GridSelectedAdapter holders; any other holder
        // throws ClassCastException.
        listener.onItemClear((GridSelectedAdapter.GridViewHolder) viewHolder);
    }
}
