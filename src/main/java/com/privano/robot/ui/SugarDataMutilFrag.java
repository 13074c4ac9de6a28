/*
 * Shows every blood sugar record for one date and range type, as chosen by the bundle that
 * toFragment builds, and lets the user delete records by swiping. onLaunch sets up the list and
 * the swipe menu, then loads the records from SugarDataDao on a worker thread and hands them to
 * the adapter on the UI thread through mRoot.post. A confirmed delete marks the record in the DAO,
 * drops it from the adapter and sets isModify. onDestroyView reads that flag to start one
 * SugarDataUpload for the whole visit.
 */
package com.privano.robot.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.privano.frame.FragmentMrg;
import com.privano.robot.BaseFragment;
import com.privano.robot.R;
import com.privano.robot.SugarMrg;
import com.privano.robot.UserMrg;
import com.privano.robot.adapter.SugarDataMutilAdapter;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.SugarData;
import com.privano.robot.network.SugarDataUpload;
import com.privano.robot.ui.dialog.CustomDialog;
import com.privano.robot.widget.TitleBarView;
import com.privano.robot.widget.swipemenulistview.SwipeMenu;
import com.privano.robot.widget.swipemenulistview.SwipeMenuCreator;
import com.privano.robot.widget.swipemenulistview.SwipeMenuItem;
import com.privano.robot.widget.swipemenulistview.SwipeMenuListView;
import com.privano.util.Util;

import java.util.ArrayList;

/**
 * 血糖数据多记录列表页
 */

public class SugarDataMutilFrag extends BaseFragment implements AdapterView.OnItemClickListener {

    private SugarDataMutilAdapter mAdapter;
    /**
     * Set once any record is deleted here, it stays true while the fragment lives and decides
     * whether onDestroyView uploads.
     */
    private boolean               isModify;
    private TextView              tvSugarCount;
    
    @Override
    public int getViewLayoutId() {
        return R.layout.sugar_data_mutil_frag;
    }

    /**
     * The date string and range type travel under the keys "date" and "type", which onLaunch reads
     * back; the date needs at least ten characters, since the header shows its first ten.
     */
    public static void toFragment(FragmentActivity act, String date, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("date", date);
        bundle.putInt("type", type);
        FragmentMrg.toFragment(act, SugarDataMutilFrag.class, bundle, true);
    }
    
    @Override
    public void onLaunch(final Bundle dataBundle) {
        super.onLaunch(dataBundle);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setBackButton(this);
        titleBarView.setTitle("血糖详情");
        
        final String date = dataBundle.getString("date");
        final int type = dataBundle.getInt("type");
        // Resolved once here so that the header text built later on the UI thread can use it.
        final String rangStr = SugarMrg.getSugarRangeByRangeType(type);
        
        tvSugarCount = (TextView) findViewById(R.id.tv_sugar_count);
        
        SwipeMenuListView listView = (SwipeMenuListView) findViewById(R.id.listview);
        mAdapter = new SugarDataMutilAdapter();
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);

        // Each row gets exactly one swipe item, a delete button 90 dp wide converted to pixels for
        // this screen, so the menu index passed to the click listener always refers to it.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(Util.dip2px(getContext(), 90));
                deleteItem.setIcon(R.drawable.ic_delete);
                deleteItem.setTitle("删除");
                deleteItem.setTitleColor(Color.WHITE);
                deleteItem.setTitleSize(16);
                menu.addMenuItem(deleteItem);
            }
        };
        
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                CustomDialog dialog = new CustomDialog();
                dialog.setTitle("提示");
                dialog.setContent("确定删除该血糖记录？");
                dialog.setPositiveButton("确定", new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        SugarDataDao.getInstance().setDeleteTag(mAdapter.getItem(position));
                        mAdapter.remove(mAdapter.getItem(position));
                        isModify = true;
                        if (mAdapter.getCount() <= 0) {
                            FragmentMrg.toBack(getActivity());
                        }
                        UserMrg.getInstance().setSugarCount(UserMrg.getInstance().getSugarCount() - 1);
                    }
                });
                dialog.setNegativeButton("取消", null);
                
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle("提示");
                builder.setMessage("确定删除该血糖记录？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getItem(position) is read again before remove, so the DAO tag and the
                        // removal act on the same record; reading it after remove would pick the
                        // row that slid into that position.
                        SugarDataDao.getInstance().setDeleteTag(mAdapter.getItem(position));
                        mAdapter.remove(mAdapter.getItem(position));
                        isModify = true;
                        // Once the last row is gone the page leaves, because an empty list has
                        // nothing to show; onDestroyView still uploads, since isModify is already
                        // set.
                        if (mAdapter.getCount() <= 0) {
                            FragmentMrg.toBack(getActivity());
                        }
                        // The user's stored count drops by one for each deletion, so 12 becomes
                        // 11, and nothing here keeps it from going below zero.
                        UserMrg.getInstance().setSugarCount(UserMrg.getInstance().getSugarCount() - 1);
                        
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.create().show();
                
                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The query runs off the UI thread, and the result is posted back because the
                // adapter and views may only be touched on the UI thread.
                final ArrayList<SugarData> list = SugarDataDao.getInstance().getSugarRecordDatasByDateAndType(date, type);

                mRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mAdapter.setListData(list);
                            mAdapter.notifyDataSetChanged();
                            // The header shows the first ten characters of date; a shorter or null
                            // date throws here after the adapter already has the list, so the rows
                            // appear while the count text stays unset.
                            tvSugarCount.setText(String.format("%s %s血糖有%d次血糖记录", date.substring(0,10),rangStr, list.size()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SugarData data = mAdapter.getItem(position);
        // Tapping a row opens the single-record page for that SugarData.
        SugarRecordFrag.toFragment(getActivity(), data);
    }

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	
		// The upload runs only when a delete happened, so just viewing the list sends nothing.
		if(isModify){
			new SugarDataUpload().upload();			
		}
	}
}
