/*
 * Gets drag moves and swipes from SwipeDragCallback, which ignores the boolean that onItemMove
 * returns.
 */
package com.caltelix.get.widget.recycler;

public interface ItemMoveListener {

    boolean onItemMove(int from_position,int to_position);

    void onItemSwiped(int position);
}
