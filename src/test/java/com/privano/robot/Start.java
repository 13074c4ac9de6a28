/*
 * Runs the app from a main method. It turns off preinstrumented jars and sets a system property
 * telling whether the first argument is login. It then runs the nested App test with JUnitCore,
 * prints any failure traces and stops the stub backend. It exits with 0 on success and 1
 * otherwise. App starts MainAct and shows each step as a screenshot plus a printed screen
 * description; with login it also logs in, fills the profile, relaunches and opens the drawer.
 */
package com.privano.robot;


import com.privano.robot.activity.DrawerMrg;
import com.privano.robot.activity.MainAct;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this machine: the backend of stubs/, then RobotApp and MainAct under Robolectric.
 * With the argument "login" it logs a new phone number in, fills in the profile and starts the app again.
 */
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // The flag reaches App through a system property, since JUnitCore passes the test no
        // arguments.
        System.setProperty("start.login", String.valueOf(args.length > 0 && "login".equals(args[0])));
        Result result = new JUnitCore().run(App.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        backend.Server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(AppRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class App {
        @Test
        public void start() throws Exception {
            ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
            Driver.run(1000);
            show(main.get());
            if (!Boolean.getBoolean("start.login")) return;
            Driver.login(main.get());
            show(main.get());
            Driver.profile(main.get());
            show(main.get());
            // The first activity is destroyed before a new one is built, so the relaunch starts
            // from the saved session and profile.
            main.pause().stop().destroy();
            main = Robolectric.buildActivity(MainAct.class).setup();
            Driver.run(1000);
            show(main.get());
            Driver.run(3000);
            DrawerMrg.getInstance().open();
            Driver.run(1000);
            show(main.get());
        }

        private void show(MainAct act) throws Exception {
            // Each call overwrites the same PNG, so only the last frame remains.
            Driver.png(act, "target/screen.png");
            System.out.println(Driver.screen(act));
        }
    }
}
