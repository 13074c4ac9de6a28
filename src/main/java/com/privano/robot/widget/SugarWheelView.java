/*
 * Shows a horizontal GalleryFlow of values from 3.0 to 32.9 in steps of 0.1, with the selected
 * value echoed in a centre TextView. onFinishInflate inflates the layout, fills the inner
 * WheelAdapter and wires the selection listener. That listener takes the padding off the last
 * selected item's text and pads the new one, keeping that item in tvOldCenter. getValue reads the
 * gallery's selected position back through the adapter, and setDefaultValue maps a number to a
 * position as value × 10 − 30.
 */
package com.privano.robot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privano.robot.R;
import com.privano.util.Util;

import java.util.ArrayList;

public class SugarWheelView extends RelativeLayout {
	private GalleryFlow mGallery;
	private WheelAdapter mAdapter;
	/**
	 * The value TextView inside the item selected last, kept so its padding can be cleared when
	 * the selection moves on.
	 */
	private TextView tvOldCenter;

	public SugarWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SugarWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SugarWheelView(Context context) {
		super(context);
	}

	public String getValue() {
		// Returns the item text itself, such as "5.6", not a parsed number.
		return mAdapter.getItem(mGallery.getSelectedItemPosition());
	}

	public void setDefaultValue(float value) {
		// Rounded, so a product landing just below a whole number still picks the given value's
		// entry. For example, 5.6 maps to index 26.
		mGallery.setSelection(Math.round(value * 10) - 30);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		View.inflate(getContext(), R.layout.widget_sugar_record, this);
		mGallery = (GalleryFlow) findViewById(R.id.gallery);
		mAdapter = new WheelAdapter();
		ArrayList<String> list = new ArrayList<String>();
		// 300 items, from "3.0" at index 0 to "32.9" at index 299.
		for (int i = 30; i < 330; i++) {
			list.add(String.format("%.1f", i / 10.0f));
		}
		mAdapter.setList(list);
		final TextView tvCenter = (TextView) findViewById(R.id.tv_wheel_value);
		mGallery.setAdapter(mAdapter);
		// Position 2 is "3.2", the selection before any default is set.
		mGallery.setSelection(2);
		// 20 dp in pixels, the side padding given to the selected item's text.
		final int padding = Util.dip2px(getContext(), 20f);
		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				String value = mAdapter.getItem(position);
				tvCenter.setText(value);
				// Null only on the first selection, when no earlier item exists.
				if (tvOldCenter != null) {
					tvOldCenter.setPadding(0, 0, 0, 0);
				}
				// The id is looked up inside the selected item view, not in this layout, so it
				// finds that item's own label.
				tvOldCenter = (TextView) view.findViewById(R.id.tv_wheel_value);
				tvOldCenter.setPadding(padding, 0, padding, 0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	/**
	 * Serves the value strings to the gallery, and its item ids are the positions.
	 */
	private class WheelAdapter extends BaseAdapter {
		private ArrayList<String> list = new ArrayList<String>();

		public void setList(ArrayList<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public String getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new item view is inflated on every call, and convertView is not reused.
			View view = View.inflate(getContext(), R.layout.sugar_record_wheel_item, null);
			TextView tv = (TextView) view.findViewById(R.id.tv_wheel_value);
			tv.setTextSize(20);
			tv.setText(getItem(position));
			return view;
		}
	}
}
