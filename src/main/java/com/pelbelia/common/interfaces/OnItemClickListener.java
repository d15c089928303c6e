package com.pelbelia.common.interfaces;

/**
 * Hears a tap on a list item: its bean and its position.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T bean, int position);
}
