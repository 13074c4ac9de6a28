/*
 * Keeps the meal-window times in SugarMrg.TIMES_SUGAR in step with the server's EatTimes record
 * through ObjectSync. upload copies rows 1 to 7 of the table into an EatTimes, marks it local and
 * sends it. sync copies a received EatTimes back into the same rows. Each row holds a start at
 * index 0 and an end at index 1, and row 0 is not touched here.
 */
package com.privano.robot.network;

import com.privano.robot.SugarMrg;
import com.privano.robot.URLString;
import com.privano.robot.model.EatTimes;

/**
 * 用餐时间
 *
 * 
 */
public class EatTimesSync extends ObjectSync<EatTimes> {

    public EatTimesSync() {
        super(URLString.EAT_TIMES);
    }

    public void upload() {
        // Reuses the cached record when one exists, otherwise creates a new one; every time field
        // is then overwritten below.
        EatTimes eatTimes = getCacheObject();
        if (eatTimes == null) {
            eatTimes = new EatTimes();
        }
        // The row order is fixed: 1 bb, 2 ba, 3 lb, 4 la, 5 db, 6 da, 7 sb. For example, row 1
        // {07:00, 08:00} gives bb_start 07:00 and bb_end 08:00.
        eatTimes.bb_start = SugarMrg.TIMES_SUGAR[1][0];
        eatTimes.bb_end = SugarMrg.TIMES_SUGAR[1][1];
        eatTimes.ba_start = SugarMrg.TIMES_SUGAR[2][0];
        eatTimes.ba_end = SugarMrg.TIMES_SUGAR[2][1];
        eatTimes.lb_start = SugarMrg.TIMES_SUGAR[3][0];
        eatTimes.lb_end = SugarMrg.TIMES_SUGAR[3][1];
        eatTimes.la_start = SugarMrg.TIMES_SUGAR[4][0];
        eatTimes.la_end = SugarMrg.TIMES_SUGAR[4][1];
        eatTimes.db_start = SugarMrg.TIMES_SUGAR[5][0];
        eatTimes.db_end = SugarMrg.TIMES_SUGAR[5][1];
        eatTimes.da_start = SugarMrg.TIMES_SUGAR[6][0];
        eatTimes.da_end = SugarMrg.TIMES_SUGAR[6][1];
        eatTimes.sb_start = SugarMrg.TIMES_SUGAR[7][0];
        eatTimes.sb_end = SugarMrg.TIMES_SUGAR[7][1];
        // Marks the record as set locally before handing it to ObjectSync.
        eatTimes.isLocal = true;
        super.upload(EatTimes.class, eatTimes);
    }

    /**
     * Sends the given record as it is, without reading the table or setting isLocal.
     */
    public void upload(EatTimes eatTimes) {
        super.upload(EatTimes.class, eatTimes);
    }

    public void sync() {
        Callback call = new Callback() {

            @Override
            public void onWorkThreadCallback(EatTimes eatTimes) {
                // Uses the same row mapping as upload, so a value uploaded from a cell comes back
                // to that same cell.
                SugarMrg.TIMES_SUGAR[1][0] = eatTimes.bb_start;
                SugarMrg.TIMES_SUGAR[1][1] = eatTimes.bb_end;
                SugarMrg.TIMES_SUGAR[2][0] = eatTimes.ba_start;
                SugarMrg.TIMES_SUGAR[2][1] = eatTimes.ba_end;
                SugarMrg.TIMES_SUGAR[3][0] = eatTimes.lb_start;
                SugarMrg.TIMES_SUGAR[3][1] = eatTimes.lb_end;
                SugarMrg.TIMES_SUGAR[4][0] = eatTimes.la_start;
                SugarMrg.TIMES_SUGAR[4][1] = eatTimes.la_end;
                SugarMrg.TIMES_SUGAR[5][0] = eatTimes.db_start;
                SugarMrg.TIMES_SUGAR[5][1] = eatTimes.db_end;
                SugarMrg.TIMES_SUGAR[6][0] = eatTimes.da_start;
                SugarMrg.TIMES_SUGAR[6][1] = eatTimes.da_end;
                SugarMrg.TIMES_SUGAR[7][0] = eatTimes.sb_start;
                SugarMrg.TIMES_SUGAR[7][1] = eatTimes.sb_end;
            }
        };
        super.sync(EatTimes.class, call);
    }

    public void checkUpload() {
        super.checkUpload(EatTimes.class);
    }
}
