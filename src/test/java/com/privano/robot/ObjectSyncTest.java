/*
 * Before each test a new phone is logged in on the backend and its session id is put into UserMrg,
 * so sync requests run as that member. Probe wraps ObjectSync for one URL. It flags when a reply
 * has been parsed and adds every UI callback to the test's shared calls list. load issues a sync
 * and then waits through await, which polls that flag and gives the main thread 100 ms for
 * callbacks. Results are checked against the backend copy fetched with Driver.post and against the
 * cache. A cache set through one Probe is read by a new Probe on the same URL.
 */
package com.privano.robot;

import com.privano.robot.db.SugarDataDao;
import com.privano.robot.model.Empty;
import com.privano.robot.model.SugarControl;
import com.privano.robot.model.SugarData;
import com.privano.robot.network.ObjectLoader;
import com.privano.robot.network.ObjectSync;
import com.privano.robot.network.SugarDataUpload;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** ObjectSync: local edits go up with modify_dt + 1 s, server copies replace the cache, replies without modify_dt are dropped;
 *  a re-login reply is a failure. */
@RunWith(AppRunner.class)
public class ObjectSyncTest {
    /**
     * Set in setUp; sid signs the test's own backend posts.
     */
    private String phone, sid;
    /**
     * Every onUiThreadCallback from all Probes in one test, in arrival order.
     */
    private final List<SugarControl> calls = new ArrayList<SugarControl>();

    @Before
    public void setUp() throws Exception {
        Driver.fresh();
        phone = SessionTest.newPhone();
        sid = Driver.backendLogin(phone);
        UserMrg.getInstance().setSeesionId(sid);
    }

    /** An ObjectSync on url that records its UI callbacks and tells when a reply has been handled. */
    private class Probe extends ObjectSync<SugarControl> {
        /**
         * Callers clear it before reusing a Probe, or await would return at once.
         */
        boolean replied;

        Probe(String url) {
            super(url);
        }

        @Override
        protected Object parseResponseJsonData(JSONObject res) {
            Object o = super.parseResponseJsonData(res);
            // Set only after the parent has handled the reply, so await cannot end before the
            // cache is updated.
            replied = true;
            return o;
        }

        void load() {
            sync(SugarControl.class, new Callback() {
                @Override
                public void onUiThreadCallback(SugarControl c) {
                    calls.add(c);
                }
            });
            await();
        }

        void await() {
            Driver.await(new Callable<Boolean>() {
                public Boolean call() {
                    return replied;
                }
            });
            // The reply is parsed off the UI thread; the extra 100 ms lets the resulting
            // main-thread callbacks run before the asserts.
            Driver.run(100);
        }
    }

    /**
     * The low limits and meal_high are fixed, so each test varies only the timestamp, empty_high
     * and the local flag.
     */
    private static SugarControl control(String modifyDt, float emptyHigh, boolean local) {
        SugarControl c = new SugarControl();
        c.modify_dt = modifyDt;
        c.empty_low = 4.4f;
        c.empty_high = emptyHigh;
        c.meal_low = 4.4f;
        c.meal_high = 10f;
        c.isLocal = local;
        return c;
    }

    @Test
    public void localEditIsUploadedOneSecondLaterAndTheServerCopyIsCached() throws Exception {
        Probe sync = new Probe(URLString.SUGAR_CONTROL);
        sync.upload(SugarControl.class, control("2024-01-01 10:00:00", 6.5f, false));
        sync.await();
        JSONObject server = Driver.post(URLString.SUGAR_CONTROL, "sid", sid).getJSONObject("body");
        // Sent with 10:00:00 and stored as 10:00:01: the upload adds one second to modify_dt.
        assertEquals("2024-01-01 10:00:01", server.getString("modify_dt"));
        assertEquals(6.5, server.getDouble("empty_high"), 0.001);
        SugarControl cached = sync.getCacheObject();
        assertEquals("2024-01-01 10:00:01", cached.modify_dt);
        assertFalse(cached.isLocal);
    }

    @Test
    public void newerServerCopyReplacesCacheAndUnchangedReplyDoesNotCallBackAgain() throws Exception {
        Driver.post(URLString.SUGAR_CONTROL, "sid", sid, "modify_dt", "2030-01-01 00:00:00", "empty_high", "8.0");
        // The cache starts at 2024 with 7.0, older than the 2030 copy just stored on the backend.
        new Probe(URLString.SUGAR_CONTROL).setCacheObject(control("2024-01-01 00:00:00", 7f, false));
        new Probe(URLString.SUGAR_CONTROL).load();
        // Two callbacks for one load; the second carries the server's 8.0.
        assertEquals(2, calls.size());
        assertEquals(8f, calls.get(1).empty_high, 0.001);
        SugarControl cached = new Probe(URLString.SUGAR_CONTROL).getCacheObject();
        assertEquals("2030-01-01 00:00:00", cached.modify_dt);
        assertEquals(8f, cached.empty_high, 0.001);
        assertFalse(cached.isLocal);
        Probe again = new Probe(URLString.SUGAR_CONTROL);
        again.load();
        again.replied = false;
        again.load();
        // Two more loads added one callback each, so an unchanged server copy brings no second
        // callback.
        assertEquals(4, calls.size());
        // Loading never pushed the cache back, so the backend copy keeps its 2030 timestamp.
        assertEquals("2030-01-01 00:00:00", Driver.post(URLString.SUGAR_CONTROL, "sid", sid).getJSONObject("body").getString("modify_dt"));
    }

    @Test
    public void replyWithoutModifyDtLeavesTheCacheAlone() {
        Probe sync = new Probe(URLString.COMPLICATION_LOAD);
        sync.setCacheObject(control("2024-01-01 00:00:00", 7f, true));
        sync.load();
        // A single callback: the reply lacks modify_dt, so nothing replaces the local copy.
        assertEquals(1, calls.size());
        SugarControl cached = sync.getCacheObject();
        assertTrue(cached.isLocal);
        assertEquals("2024-01-01 00:00:00", cached.modify_dt);
    }

    @Test
    public void reLoginReplyReachesTheCallerAsAFailure() throws Exception {
        // A second login for the same phone makes the sid from setUp outdated, so both requests
        // below get the re-login reply.
        Driver.backendLogin(phone);
        SugarData row = new SugarData();
        row._id = row.rid = "r1";
        row.curd_type = 1;
        // curd_type 1 and isLocal 1 mark the row as a pending upload.
        row.isLocal = 1;
        SugarDataDao.getInstance().insert(row);
        final List<Integer> codes = new ArrayList<Integer>();
        new SugarDataUpload() {
            @Override
            protected void onDoInMainThread(int statusCode, Object object) {
                codes.add(statusCode);
            }
        }.upload();
        ObjectLoader<Empty> loader = new ObjectLoader<Empty>() {
            @Override
            protected void onDoInMainThread(int status, Object data) {
                codes.add(status);
                super.onDoInMainThread(status, data);
            }
        };
        loader.loadObject(Empty.class, URLString.FEED_BACK, loader.new CallBack() {
            @Override
            public void onBodyObjectSuccess(boolean fromCache, Empty e) {
                // Records 0 only on success, so the expected list shows that no success callback
                // ran.
                codes.add(0);
            }
        });
        Driver.await(new Callable<Boolean>() {
            public Boolean call() {
                // One entry is expected from each request.
                return codes.size() >= 2;
            }
        });
        Driver.run(100);
        assertEquals("[999976, 999976]", codes.toString());
        // The failed upload leaves the row marked local, still waiting to be sent.
        assertEquals(1, SugarDataDao.getInstance().getCount("isLocal=1"));
    }
}
