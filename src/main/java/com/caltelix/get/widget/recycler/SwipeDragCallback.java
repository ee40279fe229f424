/*
 * Connects ItemTouchHelper gestures to an ItemMoveListener. The layout manager decides which
 * directions drag and which swipe. A drag between items of the same view type reports both adapter
 * positions, and a finished swipe reports the swiped position. While swiping, the item slides with
 * the finger and fades as it travels. View holders that implement ViewStateListener are told when
 * they become active and when they are cleared.
 */
package com.caltelix.get.widget.recycler;

import android.graphics.Canvas;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.ItemTouchHelper.Callback;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

public class SwipeDragCallback extends Callback {


    private final ItemMoveListener listener;

    public SwipeDragCallback(ItemMoveListener listener){
        this.listener = listener;
    }

    /**
     * 定义 拖动/滑动 方向
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 0;
        // Grids drag in all four directions and never swipe; linear lists drag along their
        // axis and swipe across it.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            // 上下左右
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;

        } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int orientation = linearManager.getOrientation();
            // Any orientation but horizontal is treated as vertical.
            if (orientation != LinearLayoutManager.HORIZONTAL) {
                // 上下拖动，左右滑动
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;

            } else {
                // 左右拖动，上下滑动
                dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                swipeFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

            }
        }
        // Any other layout manager, or none, leaves both flags at 0, so such items can be neither
        // dragged nor swiped.
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    //长按拖动 是否可用
    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    //滑动是否可用
    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }



    /**
     * 处理 item的长按拖动，回调数据交换，通过接口传递数据
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
        // 如果类型不一样，那么不执行交换操作
        if(viewHolder.getItemViewType() != target.getItemViewType()){
            return false;
        }

        // Only the listener moves the data; returning true tells ItemTouchHelper that the move
        // took place, whatever the listener returned.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());

        return true;
    }

    /**
     * 处理 item的滑动删除，回调删除的item，通过接口传递数据
     */
    @Override
    public void onSwiped(ViewHolder viewHolder, int i) {
        // The direction argument is not passed on, so both swipe directions are handled the same
        // way.
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    /**
     * 滑动时按距离淡出并位移 item
     */
    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

        // 1 为滑动状态
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {


            // Grid items never swipe because their swipe flags are 0, so only linear lists reach
            // this cast.
            LinearLayoutManager linearManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int orientation = linearManager.getOrientation();
            // Horizontal lists swipe vertically, so dY drives them and dX drives vertical lists.
            // Alpha is 1 minus the fraction of the item's size travelled: a 200 px wide item
            // swiped by dX = 50 gets 1 - 50/200 = 0.75, and reaches 0 at a full width.
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                // 计算比例
                float value = 1 - Math.abs(dY) / viewHolder.itemView.getHeight();
                // 设置透明度
                viewHolder.itemView.setAlpha(value);
                // 设置位移
                viewHolder.itemView.setTranslationY(dY);
            } else {
                // 计算比例
                float value = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
                // 设置透明度
                viewHolder.itemView.setAlpha(value);
                // 设置位移
                viewHolder.itemView.setTranslationX(dX);
            }

        } else {
            // Dragging and the other non-swipe states keep the default drawing, which translates
            // the item by dX and dY.
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        }
    }

    /**
     * 选中时通知 item view
     */
    @Override
    public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
        // We only want the active item (0 为空闲状态)
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ViewStateListener) {
            ViewStateListener itemViewHolder = (ViewStateListener) viewHolder;
            // The instanceof check also rejects the null holder that comes with the idle state.
            itemViewHolder.onSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void clearView(RecyclerView recyclerView, ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Restores the alpha that onChildDraw lowered during a swipe, so a reused item view does
        // not stay faded.
        viewHolder.itemView.setAlpha(1f);

        if (viewHolder instanceof ViewStateListener) {
            ViewStateListener itemViewHolder = (ViewStateListener) viewHolder;
            itemViewHolder.onCleared();
        }
    }

}
