/*
 * Robolectric tests for ADSDK.showAD and freshAD. Each test writes an ad configuration JSON into a
 * temporary folder served by LocalServer, calls ADSDK, and waits until the callback answers or an
 * ad screen is started. Answers collect in the answers list so their order can be asserted. ADSDK
 * and related classes keep state in statics and private fields, so setUp snapshots eight of them
 * and tearDown writes them back, keeping tests from leaking state into each other.
 */
package com.raltenia.yconeback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltenia.yconeback.AD.ADSDK;
import com.raltenia.yconeback.AD.TouTiao.*;
import com.raltenia.yconeback.Utils.DataUtil;
import com.youyi.yyhttplibrary.Core.YYHttpSDK;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.servers.LocalServer;

/** ADSDK.showAD / freshAD against the local app-config service. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ADSDKTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Boolean> answers = new ArrayList<>();
    /**
     * Slots 0 to 7 follow the order of the array built in setUp and are read back by index in
     * tearDown.
     */
    private final Object[] saved = new Object[8];
    private File dir;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        Object[] s = {ADSDK.nowCheckVersion, ADSDK.mIsGDT, ADSDK.HOST, ADSDK.mOnADResultListener,
                DataUtil.nowAppInfoBean, TTAdManagerHolder.appId, field("mHasInitAD").get(ADSDK.getInstance()),
                field("mUploadVersion").get(null)};
        System.arraycopy(s, 0, saved, 0, s.length);
        dir = Files.createTempDirectory("config").toFile();
        server = LocalServer.files(dir);
        // Requests made through YYHttpSDK now go to the local server; tearDown sets HOST back to
        // null.
        YYHttpSDK.HOST = server.url();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
        YYHttpSDK.HOST = null;
        ADSDK.nowCheckVersion = (String) saved[0];
        ADSDK.mIsGDT = (Boolean) saved[1];
        ADSDK.HOST = (String) saved[2];
        ADSDK.mOnADResultListener = (ADSDK.OnADResultListener) saved[3];
        DataUtil.nowAppInfoBean = (com.youyi.yyhttplibrary.Bean.AppInfoBean) saved[4];
        TTAdManagerHolder.appId = (String) saved[5];
        field("mHasInitAD").set(ADSDK.getInstance(), saved[6]);
        field("mUploadVersion").set(null, saved[7]);
    }

    @Test
    public void featureOnHomeScreenShowsRewardAdFirst() throws Exception {
        config(1, "", "");
        OneBackApplication.getInstance().setIntegerData("vip007", 8); // next count 9 > any threshold 3..8
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle(200);
        ((View) find(main, "图片压缩").getParent()).performClick();
        // The reward video screen opens before the feature; closing it leads to the thank-you
        // toast checked below.
        click(open(TTRewardVideoActivity.class), "关闭");
        TestSupport.settle(100);
        assertEquals("感谢支持！", ShadowToast.getTextOfLatestToast());
        assertFalse(ADSDK.mIsGDT);
        // These getters return the IDs that config wrote.
        assertEquals("T-APP", ADSDK.getT_APPID(app));
        assertEquals("T-RW1", ADSDK.getT_REWARD_VIDEO_ID1(app));
        assertEquals("G-APP", ADSDK.getG_APPID(app));
    }

    @Test
    public void noAdAnswersFalse() throws Exception {
        config(1, "HW-2.1", ""); // this channel is held back by an update tag
        show(false);
        assertEquals(List.of(false), answers);
        assertTrue(ADSDK.mIsGDT);

        config(1, "", "");
        // The debuggable flag is set for this one call and cleared right after, so later calls and
        // tests see a release build.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        show(false);
        app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(List.of(false, false), answers);
        assertFalse(ADSDK.mIsGDT);

        // With no active network, showAD answers false without waiting and starts no screen.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ADSDK.getInstance().showAD(app, false, answers::add);
        assertEquals(List.of(false, false, false), answers);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void splashOnHwWaitsTheFirstHourUnlessNodelay() throws Exception {
        field("mHasInitAD").set(ADSDK.getInstance(), false); // as in a new process
        // Sets the install time to 59 minutes ago, just inside the first hour.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime =
                System.currentTimeMillis() - 59 * 60 * 1000;
        config(1, "", "");
        show(true);
        assertEquals(List.of(false), answers);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The app ID is registered even though no splash is shown.
        assertEquals("T-APP", TTAdManagerHolder.appId);

        // "nodelay" in update_tag_mi lets the same splash request through at once.
        config(1, "", "nodelay");
        show(true);
        click(open(TTSplashActivity.class), "关闭");
        // Closing the splash screen answers true.
        assertEquals(List.of(false, true), answers);
    }

    @Test
    public void adtype2AlternatesTtAndGdt() throws Exception {
        // With adtype 2, each showAD call switches between the TT and GDT reward paths, which
        // getShowGDTReword tracks.
        config(2, "", "");
        show(false); // TT turn
        Activity tt = open(TTRewardVideoActivity.class);
        assertFalse(ADSDK.getShowGDTReword(app));
        click(tt, "关闭");
        assertEquals(List.of(true), answers);

        show(false); // GDT turn: no new intent; adMethod starts the one kept from the TT turn
        assertTrue(ADSDK.getShowGDTReword(app));
        // Clears the start made during the GDT turn so the following open() checks only the next
        // TT start.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(ADSDK.getShowGDT(app)); // the splash flag is untouched

        show(false); // TT again
        open(TTRewardVideoActivity.class);
        assertFalse(ADSDK.getShowGDTReword(app));
    }

    @Test
    public void freshAdAnswersTrueOnlyWithAConfig() throws Exception {
        ADSDK.getInstance().freshAD(app, answers::add); // the service has no file for this package
        // freshAD answers asynchronously, so the test waits for each answer before the next step.
        TestSupport.waitFor(() -> answers.size() == 1);
        config(2, "", "");
        ADSDK.getInstance().freshAD(app, answers::add);
        TestSupport.waitFor(() -> answers.size() == 2);
        assertEquals(List.of(false, true), answers);
        assertEquals(2, ADSDK.getADType(app));
        assertEquals("T-SPLASH", ADSDK.getT_SPLASH_ID(app));
        // freshAD only refreshes the config and starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void config(int adtype, String hwTag, String miTag) throws Exception {
        // Every call overwrites the same file named after the package, so the next request reads
        // the latest config.
        String json = "{\"adtype\":" + adtype + ",\"t_app_id\":\"T-APP\",\"t_splash_id\":\"T-SPLASH\","
                + "\"t_reward_id01\":\"T-RW1\",\"g_app_id\":\"G-APP\",\"update_tag_hw\":\"" + hwTag
                + "\",\"update_tag_mi\":\"" + miTag + "\",\"update_tag_vv\":\"\",\"update_tag_op\":\"\",\"update_tag_tt\":\"\"}";
        Files.writeString(new File(dir, app.getPackageName() + ".json").toPath(), json);
    }

    /** showAD; waits for the answer or for a started ad screen. */
    private void show(boolean splash) {
        int before = answers.size();
        ADSDK.getInstance().showAD(app, splash, answers::add);
        // Stops waiting at whichever comes first: a new answer or a pending activity start.
        TestSupport.waitFor(() -> answers.size() > before || shadowOf(app).peekNextStartedActivity() != null);
    }

    private <T extends Activity> T open(Class<T> type) {
        // Takes the next started intent, checks that it targets the expected class, and builds
        // that activity from it through setup().
        TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static TextView find(Activity activity, String text) {
        // Breadth-first search from the decor view for a TextView whose text equals the given
        // string exactly.
        List<View> todo = new ArrayList<>(List.of(activity.getWindow().getDecorView()));
        while (!todo.isEmpty()) {
            View v = todo.remove(0);
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return (TextView) v;
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
                todo.add(((ViewGroup) v).getChildAt(i));
        }
        throw new AssertionError("no view shows " + text);
    }

    private static void click(Activity activity, String text) {
        find(activity, text).performClick();
        // Waits through TestSupport.settle after each click, before the next assertion.
        TestSupport.settle(50);
    }

    private static Field field(String name) throws Exception {
        // setAccessible opens ADSDK's private fields, static or not, to get and set.
        Field f = ADSDK.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }
}
