/*
 * Generic list adapter in which subclasses give one layout id and fill each row in
 * getView(ViewHolder, int). The final getView reuses the ViewHolder stored as the row view's tag
 * and inflates only when there is none. ViewHolder.get caches findViewById lookups per id. The
 * data list is held by reference through setDatas and grown by addData. None of the mutators call
 * notifyDataSetChanged, so callers must do that themselves.
 */
package com.privano;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class PrivanoBaseAdapter<T> extends BaseAdapter {
	protected List<T> mListDatas;
	protected Context context;
	protected int layoutId;

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data is set.
		return mListDatas == null ? 0 : mListDatas.size();
	}
	
	public void removeAllData(){
		if(mListDatas != null){
			// Removing the list from itself empties it in place, so the caller's list object given
			// to setDatas is emptied too.
			mListDatas.removeAll(mListDatas);
		}
	}

	public void remove(T data) {
		if (mListDatas != null) {
			mListDatas.remove(data);
		}
	}

	public void addData(List<T> datas) {
		// Creates the list lazily so addData works before setDatas. A null argument makes addAll
		// throw.
		if (mListDatas == null) {
			mListDatas = new ArrayList<T>();
		}
		mListDatas.addAll(datas);
	}

	@Override
	public T getItem(int position) {
		// Only a null list yields null; an out-of-range position on a real list still throws.
		return mListDatas == null ? null : mListDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever items are added or removed.
		return position;
	}

	public List<T> getDatas() {

		return mListDatas;
	}

	public PrivanoBaseAdapter(Context context, int layoutId) {
		super();
		this.context = context;
		this.layoutId = layoutId;
	}

	public void setDatas(List<T> mDatas) {

		// Stored by reference, so later changes the caller makes to this list show up in the
		// adapter.
		this.mListDatas = mDatas;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = ViewHolder.getViewHolder(context, convertView,
				parent, layoutId);

		getView(viewHolder, position);

		return viewHolder.mConvertView;
	}

	protected abstract void getView(ViewHolder viewHolder, int position);

	public static class ViewHolder {
		SparseArray<View> views;
		public View mConvertView;

		private ViewHolder(Context context, int layoutid, ViewGroup parent) {

			// Inflating with the parent but without attaching applies the parent's layout params
			// and leaves adding the view to the list.
			mConvertView = LayoutInflater.from(context).inflate(layoutid,
					parent, false);
			views = new SparseArray<View>();
			mConvertView.setTag(this);

		}

		private static ViewHolder getViewHolder(Context context,
				View convertView, ViewGroup parent, int layoutid) {

			// A recycled view without a tag gets a fresh holder instead of a failed cast.
			if (convertView == null || convertView.getTag() == null) {
				return new ViewHolder(context, layoutid, parent);
			} else
				return (ViewHolder) convertView.getTag();

		}

		@SuppressWarnings("unchecked")
		public <T extends View> T get(int viewId) {
			View view = views.get(viewId);
			if (view == null) {
				// When the id is absent, null is cached, so that id is searched again on every
				// call.
				view = mConvertView.findViewById(viewId);
				views.put(viewId, view);
			}
			return (T) view;
		}

	}
}
