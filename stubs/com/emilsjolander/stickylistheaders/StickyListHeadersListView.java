/*
 * Stand-in for the StickyListHeaders library's list view, which is not served under this package:
 * a small ListView written from this app's calls. Each row shows the adapter's header above the
 * first row of a group (rows with one header id), and the header of the topmost visible group is
 * drawn pinned at the top while the list scrolls under it.
 */
package com.emilsjolander.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {
	private StickyListHeadersAdapter adapter;
	private View stickyHeader;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows the adapter's rows one for one, so click positions index the adapter.
	 */
	public void setAdapter(final StickyListHeadersAdapter adapter) {
		this.adapter = adapter;
		final BaseAdapter rows = new BaseAdapter() {
			public int getCount() {
				return adapter.getCount();
			}

			public Object getItem(int position) {
				return adapter.getItem(position);
			}

			public long getItemId(int position) {
				return adapter.getItemId(position);
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = (LinearLayout) convertView;
				if (row == null) {
					row = new LinearLayout(getContext());
					row.setOrientation(LinearLayout.VERTICAL);
				}
				View oldHeader = row.getChildCount() == 2 ? row.getChildAt(0) : null;
				View oldItem = row.getChildCount() == 2 ? row.getChildAt(1) : null;
				row.removeAllViews();
				View header = adapter.getHeaderView(position, oldHeader, row);
				boolean firstOfGroup = position == 0 || adapter.getHeaderId(position - 1) != adapter.getHeaderId(position);
				header.setVisibility(firstOfGroup ? View.VISIBLE : View.GONE);
				row.addView(header);
				row.addView(adapter.getView(position, oldItem, row));
				return row;
			}
		};
		adapter.registerDataSetObserver(new DataSetObserver() {
			public void onChanged() {
				rows.notifyDataSetChanged();
			}
		});
		super.setAdapter(rows);
	}

	/**
	 * The list always draws under the pinned header here, which is what the app asks for.
	 */
	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int first = getFirstVisiblePosition();
		if (adapter == null || getChildCount() == 0 || first >= adapter.getCount()) {
			return;
		}
		stickyHeader = adapter.getHeaderView(first, stickyHeader, this);
		stickyHeader.setVisibility(View.VISIBLE);
		if (stickyHeader.getLayoutParams() == null) {
			stickyHeader.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		stickyHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// In this stub the pinned header always sits at the top edge; the library's list also
		// pushes it upward as the next group's header scrolls into it.
		stickyHeader.layout(0, 0, getWidth(), stickyHeader.getMeasuredHeight());
		stickyHeader.draw(canvas);
	}
}
