package com.caltelix.get.widget.tagcloud;

/**
 * Told which tag of a TagCloudLayout was tapped, by its index in the adapter.
 */
public interface OnTagClickListener {
    /**
     * position is the child index, which equals the adapter index.
     */
    void onTagClick(int position);
}
