package com.emilsjolander.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Extends ListAdapter with one header view per row. Rows that return the same header id form one
 * group and share a header, so the id must depend only on what the header shows.
 */
public interface StickyListHeadersAdapter extends ListAdapter {

	/**
	 * Creates and returns the header view
	 * @param position the position of the current item into the Adapter
	 * @param convertView it can be used to reuse a previously returned header view
	 * @param parent the parent ViewGroup
	 * @return 
	 *         the header View corresponding to the position
	 */
    public View getHeaderView(int position, View convertView, ViewGroup parent);

    /**
     * 
     * @param position
     * @return the header id for the header at the given position.
     * the next method must return the same id for the item at the given position AND only for that method.
     * For example,
     * 		if the text of the header is the same for all items, return an arbitrary int
     * 		if the text could be used to group items (like with names in alphabetical order), return the first character (as int) 
     */
    public long getHeaderId(int position);

    
}
