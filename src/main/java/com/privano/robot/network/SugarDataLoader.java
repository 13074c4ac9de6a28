/*
 * Downloads sugar records into SugarDataDao, but only while the local table is empty. load adds
 * fixed type and timetype values and starts the request. Each entry in body.sugar is then parsed
 * and inserted as its own row.
 */
package com.privano.robot.network;

import com.privano.robot.URLString;
import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.SugarData;
import com.privano.util.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SugarDataLoader extends BaseRobotNetWork {

    @Override
    public String getUrl() {
        return URLString.SUGAR_LOAD;
    }

    @Override
    protected void onDoInMainThread(int statusCode, Object object) {

    }

    @Override
    protected Object parseResponseJsonData(JSONObject resData) {
        // A missing sugar array inserts nothing. A missing body throws here.
        JSONArray array = resData.optJSONObject("body").optJSONArray("sugar");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // A record that fails to parse or insert is skipped, and the rest still load.
                try {
                    SugarData sd = JsonHelper.getObjecByJsonObject(SugarData.class, array.optJSONObject(i));
                    // Using the server rid as the local _id ties each stored row to its server
                    // record.
                    sd._id = sd.rid;
                    SugarDataDao.getInstance().insert(sd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected boolean onStartReady() {
        // Returns false when any row exists, so the base check runs only for an empty table.
        return SugarDataDao.getInstance().getCount(null) > 0 ? false : super.onStartReady();
    }

    public void load() {
        putPostValue("type", "0");
        putPostValue("timetype", "3");
        start(2);
    }
}
