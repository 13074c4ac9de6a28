/*
 * Sends every sugar row still marked isLocal=1 to the server in one JSON array. When the response
 * arrives, it applies each row's curd_type to the local database. initRequestEntity builds the
 * request and saves the rows it read in the list field. parseResponseJsonData walks that same
 * list, so the response handling covers exactly the rows that were sent.
 */
package com.privano.robot.network;

import com.privano.robot.URLString;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.SugarData;
import com.privano.util.Log;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SugarDataUpload extends BaseRobotNetWork {

    /**
     * Set in initRequestEntity; rows changed after the request is built are not part of it.
     */
    private ArrayList<SugarData> list;

    @Override
    protected void onDoInMainThread(int statusCode, Object object) {
        
    }
    
    @Override
    protected Object parseResponseJsonData(JSONObject resData) {
        if (list != null && !list.isEmpty())
            for (SugarData item : list)
                switch (item.curd_type) {
                    // Types 1 and 2 stay in the database and are marked synced with isLocal 0.
                    case 1:
                    case 2:
                        item.isLocal = 0;
                        SugarDataDao.getInstance().setAlreadySynTag(item);
                        break;
                    // Type 0 rows are left as they are.
                    case 0:
                        break;
                    // Type 3 rows are removed locally once the response is parsed.
                    case 3:
                        SugarDataDao.getInstance().delete(item._id);
                        break;
                }
        return null;
    }

    @Override
    public String getUrl() {
        return URLString.SUGAR_UPLOAD;
    }

    public void upload() {
        // Parameters are reset before each upload; initRequestEntity then builds a fresh param
        // array.
        resetRequestParams();
        start(2);
    }

    @Override
    protected void initRequestEntity(RequestParams entry) {
        super.initRequestEntity(entry);
        JSONArray array = new JSONArray();
        list = SugarDataDao.getInstance().getItems("isLocal=1");
        for (SugarData item : list) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("rid", item.rid);
                obj.put("value", item.value);
                obj.put("record_time", item.record_time);
                obj.put("memo", item.memo);
                // The numeric fields from level on are sent as strings by concatenation, for
                // example level 2 as "2".
                obj.put("level", "" + item.level);
                obj.put("meal", "" + item.meal);
                obj.put("pill", "" + item.pill);
                obj.put("type", "" + item.type);
                obj.put("sport", "" + item.sport);
                obj.put("curd_type", "" + item.curd_type);
                array.put(obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The whole array goes in one form field, param, as JSON text. With no local rows it is
        // "[]".
        entry.put("param", array.toString());
        Log.e(array.toString());
    }

}
