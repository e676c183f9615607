// Stand-in for LFRecyclerView (me.leefeng.lfrecyclerview): told which item was tapped or long-pressed.
package me.leefeng.lfrecyclerview;

public interface OnItemClickListener {
    void onClick(int position);

    void onLongClick(int position);
}
