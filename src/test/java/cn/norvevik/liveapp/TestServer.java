package cn.norvevik.liveapp;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import cn.norvevik.liveapp.network.ApiFactory;
import server.Main;

/**
 * Test helper: one server stand-in per test JVM on a free loopback port, with the app pointed at it
 * before ApiFactory builds its endpoints.
 */
public final class TestServer {

    private static Main server;

    private TestServer() {
    }

    public static synchronized Main start() {
        if (server == null) {
            try {
                server = Main.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(ApiFactory.SERVER_PROPERTY, server.getBaseUrl());
        }
        return server;
    }

    /**
     * Runs the main looper (where Retrofit delivers its callbacks) until the condition holds.
     */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("timed out waiting");
    }
}
