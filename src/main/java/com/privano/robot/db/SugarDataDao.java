/*
 * Data access for sugar records built on BaseDao. Each row carries a curd_type (1 after insert, 2
 * after update, 3 when tagged deleted) and an isLocal flag (1 when changed here, 0 after
 * setAlreadySynTag). Every query below skips rows with curd_type 3, so tagged rows no longer
 * appear in these reads, and sorts results by insert_time.
 */
package com.privano.robot.db;

import android.content.Context;

import com.privano.robot.RobotApp;
import com.privano.robot.model.SugarData;

import java.util.ArrayList;

public class SugarDataDao extends BaseDao<SugarData> {
	public static SugarDataDao instance;
	
	private SugarDataDao(Context context) {
		super(context);
	}

	/**
	 * Lazily creates the single instance with the application object as context; the query methods
	 * below also run through this instance.
	 */
	public static SugarDataDao getInstance(){
		if(instance == null){
			instance = new SugarDataDao(RobotApp.getInstance());
		}
		return instance;
	}
	
	/**
	 * 取出某一天的记录数据<br>
	 * 
	 * @param time
	 *            传进来是如：2016-03-03 10:03:01的格式
	 */
	public ArrayList<SugarData> getSugarRecordDatasByDate(String time) {
		synchronized ("_id") {
			String where = String.format(
					"date(record_time)=date('%s') and curd_type<>'3' order by insert_time",
					time);
			return getInstance().getItems(where);
		}
	}

	/**
	 * 根据日期段获取本地数据
	 */
	public ArrayList<SugarData> getSugarRecordBetweenDate(String startTime,
			String endTime) {
		// Keeps only the text before the first space, so a date-time string is cut to its date
		// part; BETWEEN then includes both end days.
		startTime = startTime.split(" ")[0];
		endTime = endTime.split(" ")[0];
		synchronized ("_id") {
			String where = String
					.format("date(record_time) Between '%s' and  '%s' and curd_type<>'3' order by insert_time",
							startTime, endTime);
			return getInstance().getItems(where);
		}
	}

	/**
	 * 取出某一天某种记录类型的记录数据<br>
	 * 
	 * @param time
	 *            传进来是如：2016-03-03 10:03:01的格式
	 */
	public ArrayList<SugarData> getSugarRecordDatasByDateAndType(String time,
			int type) {
		synchronized ("_id") {
			String where = String
					.format("date(record_time)=date('%s') and curd_type<>'3' and type=%d order by insert_time",
							time, type);
			return getInstance().getItems(where);
		}
	}

	/**
	 * 设置本地血糖记录为删除状态
	 */
	public void setDeleteTag(SugarData bean) {
		synchronized ("_id") {
			bean.curd_type = 3;
			bean.isLocal = 1;
			// Calls the base update directly so the overriding update below does not replace
			// curd_type 3 with 2.
			super.update(bean._id, bean);
		}
	}
	@Override
    public void update(String key, SugarData t) {
    	// Marks the row as changed and not yet synced before storing it.
    	t.curd_type = 2;
    	t.isLocal = 1;
    	super.update(key, t);
    }
	
	@Override
	public void insert(SugarData t) {
		t.curd_type = 1;
		super.insert(t);
	}
    /**
     * 设置已经同步
     */
    public void setAlreadySynTag(SugarData bean){
    	// Leaves curd_type unchanged and uses the base update, so a row tagged 3 keeps that tag.
    	bean.isLocal = 0;
    	super.update(bean._id, bean);
    }
	
}
