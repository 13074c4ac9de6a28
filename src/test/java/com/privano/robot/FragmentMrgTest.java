/*
 * Exercises FragmentMrg's static page stack on a bare FragmentActivity whose only content is a
 * FrameLayout carrying the frame library's content id. Page keeps the bundle handed back to it and
 * lets a test decide whether it claims Back. Other is a second class so the stack can hold two
 * distinguishable pages. Each navigation waits 210 ms first, so it falls outside the 200 ms
 * fast-double window that tearDown restores, and then Driver.run(100) lets the change settle
 * before the asserts read the stack or the shown page.
 */
package com.privano.robot;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.privano.frame.BaseFragment;
import com.privano.frame.FragmentMrg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** FragmentMrg's page stack: push, pop with a back result, Back, and the fast double-click window. */
@RunWith(AppRunner.class)
public class FragmentMrgTest {
    /**
     * Rebuilt in setUp before each test, so no test sees another's pages.
     */
    private FragmentActivity act;

    /**
     * Public and static with no constructor, so FragmentMrg can create it from the class alone.
     */
    public static class Page extends BaseFragment {
        /**
         * Stays null until a page above this one goes back with a bundle.
         */
        Bundle result;
        /**
         * Returned from onBackPress; true makes the page keep the Back press, and the stack does
         * not move.
         */
        boolean keepsBack;

        @Override
        public int getViewLayoutId() {
            return R.layout.act_fragment_frame;
        }

        @Override
        public void onFragmentResult(Bundle b) {
            result = b;
        }

        @Override
        public boolean onBackPress() {
            return keepsBack;
        }
    }

    /**
     * Adds nothing; it only gives the stack a second class, so isContain and the stack string can
     * tell the two pages apart.
     */
    public static class Other extends Page {
    }

    @Before
    public void setUp() throws Exception {
        Driver.fresh();
        act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout content = new FrameLayout(act);
        content.setId(com.privano.frame.R.id.content);
        act.setContentView(content);
    }

    @After
    public void tearDown() {
        // The window length is static in FragmentMrg and one test raises it to 4000 ms, so it is
        // set back here for the tests that follow.
        FragmentMrg.setFastDoubleDuration(200);
    }

    /**
     * Sleeping 210 ms first clears the 200 ms window left by the previous change, which would
     * otherwise make toFragment drop this call and return null.
     */
    private BaseFragment push(Class<? extends BaseFragment> c, Bundle args) throws Exception {
        Thread.sleep(210);
        BaseFragment f = FragmentMrg.toFragment(act, c, args, false);
        Driver.run(100);
        return f;
    }

    @Test
    public void pushShowsNewPageAndBackReturnsResultToPrevious() throws Exception {
        Page first = (Page) push(Page.class, null);
        Bundle args = new Bundle();
        Page second = (Page) push(Other.class, args);
        assertSame(args, second.getArgument());
        assertSame(second, Driver.page(act));
        // While second is shown, the last fragment is the one beneath it.
        assertSame(first, FragmentMrg.getLastFragment());

        Bundle result = new Bundle();
        Thread.sleep(210);
        FragmentMrg.toBack(act, result);
        Driver.run(100);
        assertSame(first, Driver.page(act));
        assertSame(first, FragmentMrg.getCurrentFragment());
        // The very Bundle passed to toBack reaches the page below, not a copy.
        assertSame(result, first.result);
        assertFalse(FragmentMrg.isContain(Other.class));

        Thread.sleep(210);
        // With only one page left, Back finishes the activity instead of popping.
        FragmentMrg.toBack(act);
        assertTrue(act.isFinishing());
    }

    @Test
    public void backGoesToThePageFirstAndEmptyStackIsLeftToTheActivity() throws Exception {
        // With an empty stack the key is not consumed, so the activity handles Back itself.
        assertFalse(FragmentMrg.onKeyBack(act));
        Page first = (Page) push(Page.class, null);
        Page second = (Page) push(Other.class, null);
        second.keepsBack = true;
        Thread.sleep(210);
        // The top page claims the press: onKeyBack still reports it as handled, but the current
        // fragment stays second.
        assertTrue(FragmentMrg.onKeyBack(act));
        assertSame(second, FragmentMrg.getCurrentFragment());
        second.keepsBack = false;
        assertTrue(FragmentMrg.onKeyBack(act));
        Driver.run(100);
        assertSame(first, Driver.page(act));
    }

    /**
     * Sleeps until an absolute time; max(0, …) avoids the IllegalArgumentException Thread.sleep
     * throws when that time has already passed.
     */
    private static void sleepUntil(long time) throws InterruptedException {
        Thread.sleep(Math.max(0, time - System.currentTimeMillis()));
    }

    @Test
    public void navigationInsideTheWindowIsDroppedAndDroppedTapsExtendIt() throws Exception {
        // An accepted change runs the app's System.gc(), which can take over a second here: the window outlasts it.
        FragmentMrg.setFastDoubleDuration(4000);
        long t = System.currentTimeMillis();
        assertNotNull(FragmentMrg.toFragment(act, Page.class, null, false));
        // Trace with a 4000 ms window: accepted at t, dropped at t+2000. That drop restarts the
        // window, so it now ends at t+6000 instead of t+4000.
        sleepUntil(t + 2000);
        long dropped = System.currentTimeMillis();
        assertNull(FragmentMrg.toFragment(act, Other.class, null, false));
        sleepUntil(dropped + 3000);
        dropped = System.currentTimeMillis();
        // At about t+5000 this is past t's window but inside the one the earlier drop opened, so
        // it is dropped too and opens another window ending near t+9000.
        assertNull(FragmentMrg.toFragment(act, Other.class, null, false));
        sleepUntil(dropped + 4100);
        // 4100 ms after the last drop the window has passed, so the change is accepted.
        assertNotNull(FragmentMrg.toFragment(act, Other.class, null, false));
        Driver.run(100);
        assertEquals(Other.class, Driver.page(act).getClass());
        // Top page first; the two dropped calls added nothing.
        assertEquals("-->Other-->Page", FragmentMrg.getFragmentToString());
    }
}
