/*
 * Drives MainActivity under Robolectric as a user would: start() sets it up and runs the main
 * looper, then each test taps views, presses dialog buttons or sends back keys and checks toasts,
 * dialogs and the next started intent. The tests share state held in ADSDK statics, in the static
 * BaseActivity.activities list and in the app's stored "isb" and "vip007" values. save() records
 * the statics before each test, and restore() puts them back and drops screens the test opened.
 * click(), press() and back() each idle the main looper afterwards, so posted work runs before the
 * next assertion. A feature tap is followed through a permission dialog, a picture picker and,
 * once the "vip007" count passes a threshold, a reward ad that must be closed before the picker
 * shows.
 */
package com.raltenia.yconeback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.raltenia.yconeback.AD.ADSDK;
import com.raltenia.yconeback.AD.TouTiao.TTRewardVideoActivity;
import com.raltenia.yconeback.CustomView.YBannerView;
import com.raltenia.yconeback.CustomView.indicator.CircleIndicator;
import com.raltenia.yconeback.Page.Function.*;
import com.raltenia.yconeback.Page.HisIDphotos;
import com.raltenia.yconeback.Page.Set_Page.Set_main;
import com.raltenia.yconeback.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.ShareListActivity;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.File;
import java.time.Duration;
import java.util.*;

/** The home screen: MainActivity started as the app starts it, driven by taps, buttons, keys. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
  /**
   * The permission that featureTapPassesPermissionPickerAndAdGates denies and then grants to
   * choose which dialog a feature tap opens.
   */
  private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
  private final Application app = RuntimeEnvironment.getApplication();
  /**
   * Controller from the latest start(); tests use it to push MainActivity through pause, stop,
   * restart and resume.
   */
  private ActivityController<MainActivity> main;
  /**
   * The values below hold static state as it was before the test, so restore() can put it back
   * after tests change the channel, the GDT flag or the listener.
   */
  private String channel;
  private boolean gdt;
  private ADSDK.OnADResultListener adListener;
  private List<Activity> screens;

  @Before
  public void save() {
    channel = ADSDK.nowCheckVersion;
    gdt = ADSDK.mIsGDT;
    adListener = ADSDK.mOnADResultListener;
    // Copied into a new list, so screens added to the static list during the test do not appear in
    // this snapshot.
    screens = new ArrayList<>(BaseActivity.activities);
  }

  @After
  public void restore() {
    ADSDK.nowCheckVersion = channel;
    ADSDK.mIsGDT = gdt;
    ADSDK.mOnADResultListener = adListener;
    // Keeps only the screens that existed before the test; each screen this test opened is
    // removed, because the static list outlives the test.
    BaseActivity.activities.retainAll(screens);
  }

  @Test
  public void startShowsBannerFeaturesDrawerRowsAndStoredSwitch() throws Exception {
    // Stored before start so the drawer switch must come up checked from stored data.
    ob().setBooleanData("isb", true);
    // A leftover file under files/temp; start clears that folder in the background, so the check
    // below waits rather than asserting at once.
    File old = new File(app.getFilesDir(), "temp/old.png");
    old.getParentFile().mkdirs();
    assertTrue(old.createNewFile());
    MainActivity a = start();
    TestSupport.waitFor(() -> !old.exists());

    YBannerView banner = a.findViewById(R.id.main_carousel1);
    CircleIndicator dots = (CircleIndicator) banner.getChildAt(1);
    Bitmap a1 = BitmapFactory.decodeResource(a.getResources(), R.drawable.a1);
    Bitmap a2 = BitmapFactory.decodeResource(a.getResources(), R.drawable.a2);
    // The banner shows a1, then a2 after 3000 ms, then wraps back to a1; the indicator's current
    // index follows as 0, 1, 0.
    for (Bitmap shown : new Bitmap[]{a1, a2, a1}) {
      assertTrue(((BitmapDrawable) ((ImageView) banner.getChildAt(0)).getDrawable()).getBitmap().sameAs(shown));
      assertEquals(shown == a2 ? 1 : 0, dots.getCurrent());
      later(3000);
    }

    RecyclerView grid = a.findViewById(R.id.main_treasure);
    assertEquals(List.of("一键换底", "自定义裁剪", "图片压缩", "高清图片"), labels(grid));
    for (int i = 0; i < 4; i++) assertNotNull(((ImageView) child(grid, i, 0)).getDrawable());
    assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop()); // two columns
    // Item 2 wraps to a second row, confirming two columns rather than a single line.
    assertTrue(grid.getChildAt(2).getTop() > grid.getChildAt(1).getTop());

    RecyclerView rows = a.findViewById(R.id.set_items);
    assertEquals(List.of("问题反馈", "检测更新", "隐私政策", "服务协议", "个人信息收集清单", "第三方信息共享清单"), labels(rows));
    // Only the first four drawer rows keep their first child visible; in the last two it is GONE.
    for (int i = 0; i < 6; i++) assertEquals(i < 4 ? View.VISIBLE : View.GONE, child(rows, i, 0).getVisibility());
    assertTrue(((Switch) a.findViewById(R.id.saveb)).isChecked());
  }

  @Test
  public void featureTapPassesPermissionPickerAndAdGates() throws Exception {
    String path = TestSupport.userPicture("holiday.jpg", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
    // With READ denied a feature tap opens an explanation dialog; its negative button refuses with
    // a toast and its positive button goes on to the picker.
    shadowOf(app).denyPermissions(READ);
    RecyclerView grid = start().findViewById(R.id.main_treasure);
    count(0);
    click(grid.getChildAt(1));
    assertEquals("是否允许我们获取存储权限", title());
    assertTrue(shadowOf(dialog()).getMessage().toString().contains("自定义裁剪"));
    press(AlertDialog.BUTTON_NEGATIVE);
    assertEquals("好吧", toast());
    click(grid.getChildAt(1));
    press(AlertDialog.BUTTON_POSITIVE); // on to the picker
    press(AlertDialog.BUTTON_NEGATIVE); // picker cancelled
    assertEquals("没有选择图片！", toast());
    ADSDK.nowCheckVersion = "MI"; // other channels ask through YYPerUtils.sdMI
    click(grid.getChildAt(1));
    assertEquals("需要存储权限", title());
    press(AlertDialog.BUTTON_NEGATIVE);
    assertEquals("好吧", toast());
    // None of the refusals above started a screen.
    assertNull(next());
    // Put back now so the granted-permission half runs on the default channel.
    ADSDK.nowCheckVersion = channel;

    shadowOf(app).grantPermissions(READ);
    Class<?>[] targets = {Make_IDphoto.class, FreeCut.class, ImgCompress.class, PictureEnhance.class};
    for (int i = 0; i < 4; i++) {
      count(2); // counted to 3: never above a threshold of 3..8
      click(grid.getChildAt(i));
      pick(path, targets[i]);
    }
    count(8); // 高清图片 is neither counted nor gated
    click(grid.getChildAt(3));
    pick(path, PictureEnhance.class);
    // Still 8 after the 高清图片 tap, showing that item does not raise the count.
    assertEquals(8, ob().getIntegerData("vip007"));
    click(grid.getChildAt(0)); // counted to 9: above every threshold, so the ad comes first
    // No new dialog opened: the latest dialog is still the picker that closed when its item was
    // picked, because the ad screen is started instead.
    assertFalse(dialog().isShowing());
    closeAd();
    assertEquals("感谢支持！", toast());
    // Once the ad is closed the picker opens and leads to the same feature screen as before.
    pick(path, Make_IDphoto.class);
  }

  @Test
  public void saveTargetSwitchIsStoredAndReadOnEveryResume() {
    Switch drawerSwitch = start().findViewById(R.id.saveb);
    assertFalse(drawerSwitch.isChecked());
    click(drawerSwitch);
    assertTrue(ob().getBooleanData("isb"));
    // A full stop and restart cycle; the switch follows the stored value read on resume.
    main.pause().stop().restart().start().resume();
    assertTrue(drawerSwitch.isChecked());

    // MainActivity is stopped while the settings screen changes the shared value, so the resume at
    // the end must pick up that change.
    main.pause().stop();
    Set_main set = Robolectric.buildActivity(Set_main.class).setup().get();
    Switch setSwitch = set.findViewById(R.id.saveb);
    assertTrue(setSwitch.isChecked());
    click(setSwitch);
    assertFalse(ob().getBooleanData("isb"));
    click(((TitleBarView) set.findViewById(R.id.set_turntable_titlebar)).getIvBack());
    assertTrue(set.isFinishing());
    main.restart().start().resume();
    assertFalse(drawerSwitch.isChecked());
  }

  @Test
  public void rewardIconRunsTheAdAndResetsTheCount() {
    View reward = start().findViewById(R.id.reward);
    // Under the default channel the reward icon stays hidden whatever the GDT flag is.
    assertEquals(View.GONE, reward.getVisibility()); // HW channel
    ADSDK.nowCheckVersion = "MI";
    // Under the other channel each resume shows the icon only while mIsGDT is false, going GONE,
    // VISIBLE, GONE for false, true, false flipped.
    for (boolean held : new boolean[]{false, true, false}) {
      ADSDK.mIsGDT = held;
      main.pause().resume();
      assertEquals(held ? View.GONE : View.VISIBLE, reward.getVisibility());
    }
    // Any count works here; after the ad is closed the stored count goes back to 0.
    count(6);
    click(reward);
    closeAd();
    assertEquals("感谢支持！", toast());
    assertEquals(0, ob().getIntegerData("vip007"));
  }

  @Test
  public void drawerRowsAndIconsStartTheirTargetsAndExitClosesScreens() {
    MainActivity a = start();
    RecyclerView rows = a.findViewById(R.id.set_items);
    // Row 0 opens a contact dialog whose positive button copies an address to the clipboard, shows
    // a toast and starts a SENDTO intent.
    click(rows.getChildAt(0));
    AlertDialog mailDialog = dialog();
    assertEquals("联系我们", title());
    press(AlertDialog.BUTTON_POSITIVE);
    ClipData clip = app.getSystemService(ClipboardManager.class).getPrimaryClip();
    assertEquals("support@feedback.example", clip.getItemAt(0).getText().toString());
    assertEquals("邮箱地址复制成功！", toast());
    Intent mail = next();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals("mailto:support@feedback.example", mail.getDataString());
    click(child(rows, 0, 0));
    // Tapping the row's first child opens the dialog again as a new instance.
    assertNotSame(mailDialog, dialog());
    assertEquals("联系我们", title());

    click(rows.getChildAt(1));
    // Row 1 starts a market details URI built from the package name.
    assertEquals("market://details?id=com.raltenia.yconeback", next().getDataString());
    // With the build manufacturer changed, the same row builds a market search by app name
    // instead.
    ShadowBuild.setManufacturer("Xiaomi");
    click(child(rows, 1, 0));
    assertEquals("market://search?q=" + a.getString(R.string.app_name), next().getDataString());

    // Rows 2 and 3 map through i - 2 to a title and page file; both the row and its first child
    // must start WebViewActivity with the same extras.
    String[][] pages = {{"《隐私政策》", "private.html"}, {"《服务协议》", "server.html"}};
    for (int i = 2; i < 4; i++) {
      for (View v : new View[]{rows.getChildAt(i), child(rows, i, 0)}) {
        click(v);
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(pages[i - 2][0], web.getStringExtra("title"));
        assertEquals(ADSDK.HOST + "/yconeback/" + pages[i - 2][1], web.getStringExtra("url"));
      }
    }
    click(rows.getChildAt(4));
    assertEquals("个人信息收集清单", TestSupport.startNext(ShareListActivity.class).getTitle().toString());
    click(rows.getChildAt(5));
    assertEquals("第三方信息共享清单", TestSupport.startNext(ShareListActivity.class).getTitle().toString());

    // A WebViewActivity is left open so that the exit icon is shown to finish it as well as
    // MainActivity.
    click(rows.getChildAt(3));
    WebViewActivity web = TestSupport.startNext(WebViewActivity.class);
    click(a.findViewById(R.id.set_b1));
    assertTrue(a.isFinishing());
    assertTrue(web.isFinishing());
  }

  @Test
  public void titleBarIconsAndTwoBackPressesWithinTwoSeconds() {
    MainActivity a = start();
    DrawerLayout drawer = a.findViewById(R.id.text_drawer_layout);
    TitleBarView bar = a.findViewById(R.id.main_titlebar);
    assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    click(bar.getIvBack());
    View decor = a.getWindow().getDecorView(); // frames drawn as the screen does, so the slide runs
    Canvas screen = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
    TestSupport.waitFor(() -> {
      decor.draw(screen);
      return drawer.isDrawerOpen(GravityCompat.START);
    });
    click(bar.getIvMenu());
    assertEquals(HisIDphotos.class.getName(), next().getComponent().getClassName());
    // Closed without animation, so the back presses below start from a closed drawer.
    drawer.closeDrawer(GravityCompat.START, false);

    // Toast count before the presses, so only the toasts they cause are counted.
    int toasts = ShadowToast.shownToastCount();
    back(a); // the app times the presses by the wall clock
    assertEquals("再按一次退出应用", toast());
    // Waits past the two-second window, so the next press counts as a first press again.
    TestSupport.settle(2100);
    back(a); // too late: only the hint again
    assertEquals(toasts + 2, ShadowToast.shownToastCount());
    assertFalse(a.isFinishing());
    // The third press comes within two seconds of the second, so the screen finishes and no third
    // toast appears.
    back(a);
    assertTrue(a.isFinishing());
    assertEquals(toasts + 2, ShadowToast.shownToastCount());
  }

  @Test
  public void webViewShowsTheTitleAndLoadsTheUrl() {
    // Row 2 opens the privacy page.
    click(((RecyclerView) start().findViewById(R.id.set_items)).getChildAt(2));
    WebViewActivity web = TestSupport.startNext(WebViewActivity.class);
    TitleBarView bar = web.findViewById(R.id.web_titlebar);
    assertEquals("《隐私政策》", bar.getTvTitle().getText().toString());
    WebView page = web.findViewById(R.id.web_content);
    assertEquals(ADSDK.HOST + "/yconeback/private.html", shadowOf(page).getLastLoadedUrl());
    click(bar.getIvBack());
    assertTrue(web.isFinishing());
  }

  private MainActivity start() {
    main = Robolectric.buildActivity(MainActivity.class).setup();
    // Runs the work that setup posted to the main looper, so tests see the screen as it is after
    // starting.
    later(0);
    return main.get();
  }

  private static OneBackApplication ob() {
    return OneBackApplication.getInstance();
  }

  /**
   * Sets the stored count that the feature and reward taps read and raise.
   */
  private static void count(int n) {
    ob().setIntegerData("vip007", n);
  }

  /**
   * Pops the next started intent, so each call uses one up; null when none is waiting.
   */
  private Intent next() {
    return shadowOf(app).getNextStartedActivity();
  }

  /**
   * The most recently created AlertDialog, which may already be dismissed.
   */
  private static AlertDialog dialog() {
    return ShadowAlertDialog.getLatestAlertDialog();
  }

  private static String title() {
    return shadowOf(dialog()).getTitle().toString();
  }

  private static String toast() {
    return ShadowToast.getTextOfLatestToast();
  }

  /**
   * Moves the main looper's clock forward by ms and runs every task due by then; 0 runs only what
   * is already due.
   */
  private static void later(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private static void click(View v) {
    v.performClick();
    later(0);
  }

  private static void press(int button) {
    // Guards against pressing a button on a stale, dismissed dialog.
    assertTrue(dialog().isShowing());
    click(dialog().getButton(button));
  }

  private static void back(Activity a) {
    // Down then up, a full back press as the system delivers it.
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    later(0);
  }

  private static View child(RecyclerView list, int row, int index) {
    return ((ViewGroup) list.getChildAt(row)).getChildAt(index);
  }

  /**
   * Reads the text of each laid-out row's second child; rows not laid out are not listed.
   */
  private static List<String> labels(RecyclerView list) {
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) child(list, i, 1)).getText().toString());
    return out;
  }

  /** Picks the user's picture in the open picker: the feature screen must be asked for with its path. */
  private void pick(String path, Class<?> target) {
    ShadowAlertDialog picker = shadowOf(dialog());
    assertTrue(dialog().isShowing());
    // Chooses the item by its shown name; if the name is missing indexOf gives -1 and no item is
    // picked.
    picker.clickOnItem(Arrays.asList(picker.getItems()).indexOf("holiday.jpg"));
    later(0);
    Intent screen = next();
    assertEquals(target.getName(), screen.getComponent().getClassName());
    assertEquals(path, screen.getStringExtra("imgpath"));
  }

  /** Waits for the reward ad screen, then closes it as the user does. */
  private void closeAd() {
    // The ad screen starts asynchronously, so this waits until an intent is queued.
    TestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
    TTRewardVideoActivity ad = TestSupport.startNext(TTRewardVideoActivity.class);
    // The close control is the second child of the first view inside the content frame.
    TextView close = (TextView) ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    assertEquals("关闭", close.getText().toString());
    click(close);
    assertTrue(ad.isFinishing());
  }
}
