/*
 * Robolectric tests of the launch screen's remote config step. Each test starts LauncherActivity
 * against the stub server, or against a socket that never answers, and checks what it leaves in
 * AppConfig's static fields, the ad code ids and UMConfigure.isInit once MainActivity is started.
 * AppConfig is static and shared across tests, so resetConfig restores known values before each
 * one. launchUntilHome is the common path: it waits for the home start and expects the launcher to
 * finish.
 */
package com.obmero.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obmero.photo.frame.activity.LauncherActivity;
import com.obmero.photo.frame.activity.MainActivity;
import com.obmero.photo.frame.common.AppConfig;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class LauncherConfigTest {

    /**
     * The first test's assertConfig(false, 0, 10, 8) expects exactly these values after its first
     * launch, so changing a default here changes what that test proves.
     */
    @Before
    public void resetConfig() {
        AppConfig.adClosed = false;
        AppConfig.vacation = 0;
        AppConfig.primaryThreshold = 10;
        AppConfig.secondaryThreshold = 8;
        AppConfig.setAppName(null);
        AppConfig.setHuaweiConfig(null);
        UMConfigure.isInit = false;
    }

    /**
     * Polls until some start has been recorded, then requires it to be MainActivity. nextStarted
     * consumes that intent, so the next launch in the same test is checked against a fresh queue.
     */
    private static void launchUntilHome() {
        LauncherActivity launcher = TestSupport.launch(LauncherActivity.class, new Intent());
        TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        TestSupport.nextStarted(MainActivity.class);
        assertTrue(launcher.isFinishing());
    }

    private static void assertConfig(boolean adClosed, int vacation, int primary, int secondary) {
        assertEquals(adClosed, AppConfig.adClosed);
        assertEquals(vacation, AppConfig.vacation);
        assertEquals(primary, AppConfig.primaryThreshold);
        assertEquals(secondary, AppConfig.secondaryThreshold);
    }

    /**
     * The thresholds and count set here are expected to be reset: primaryCount goes back to 0 and
     * the thresholds to 10 and 8. Home is expected to open only after the main looper's clock
     * moves on.
     */
    @Test
    public void packageConfigThenChannelConfigKeepAdsOpenAndNoSplashAdOpensHome() {
        TestSupport.server();
        AppConfig.primaryThreshold = 1;
        AppConfig.primaryCount = 3;
        TestSupport.launch(LauncherActivity.class, new Intent());
        TestSupport.waitFor(() -> "photoframe".equals(AppConfig.getConfigKey()));
        assertEquals("887700011", AppConfig.getSplashCodeId());
        assertEquals("946500012", AppConfig.getBannerCodeId());
        assertEquals(0, AppConfig.primaryCount);
        assertConfig(false, 0, 10, 8);
        // Right after the config arrives nothing has been started yet, so the home start must be
        // waiting on the looper's clock.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Advancing the simulated clock by one second lets the pending home start run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.nextStarted(MainActivity.class);
        assertTrue(UMConfigure.isInit);

        // The second launch keeps the key and code ids left by the first and expects vacation 1
        // with thresholds 5 and 4.
        launchUntilHome();
        assertConfig(false, 1, 5, 4);
    }

    @Test
    public void channelConfigRulesCloseAdsAndSetThresholds() {
        TestSupport.server();
        AppConfig.setHuaweiConfig("887700011,946500012");
        AppConfig.setAppName("photoframe-closed");
        AppConfig.primaryThreshold = 1;
        launchUntilHome();
        assertConfig(true, 0, 10, 8);
        // Analytics is expected to stay uninitialised when the config closes ads.
        assertFalse(UMConfigure.isInit);

        AppConfig.adClosed = false;
        AppConfig.setAppName("photoframe-vacation");
        launchUntilHome();
        assertConfig(true, 2, 7, 1);

        AppConfig.setAppName("no-such-key");
        launchUntilHome();
        assertConfig(false, 2, 7, 1);
    }

    /**
     * The silent socket accepts each connection and closes it without a reply, so the accept count
     * equals the number of config requests. Three are expected before home opens with ads closed
     * and the splash code id cleared.
     */
    @Test
    public void unansweredConfigRequestIsMadeThreeTimesThenHomeOpensWithAdsClosed() throws Exception {
        // The stub server has to release the port before this socket can bind to it.
        TestSupport.stopServer();
        AtomicInteger requests = new AtomicInteger();
        try (ServerSocket silent = new ServerSocket()) {
            // Reuse lets the bind succeed even if the just-closed server port is still held by the
            // system.
            silent.setReuseAddress(true);
            silent.bind(new java.net.InetSocketAddress(InetAddress.getByName("127.0.0.1"), TestSupport.PORT));
            // The loop ends when accept throws, which happens once try-with-resources closes the
            // socket after the launch.
            Thread acceptor = new Thread(() -> {
                while (true) {
                    try (Socket s = silent.accept()) {
                        requests.incrementAndGet();
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            // A daemon thread cannot keep the test JVM alive if the loop never ends.
            acceptor.setDaemon(true);
            acceptor.start();
            launchUntilHome();
        }
        // Read after the socket is closed, so no later connection can change the count.
        assertEquals(3, requests.get());
        assertTrue(AppConfig.adClosed);
        assertEquals("", AppConfig.getSplashCodeId());
    }
}
