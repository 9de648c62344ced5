/*
 * Robolectric tests check that MainActivity paints its window, content view, WebView parent and
 * WebView with the app background colour, repaints after resume and configuration change, and
 * sends lifecycle events to the page as evaluated JavaScript. The ShadowServiceWorkerController
 * makes getInstance return a stub whose settings are null and whose client setter does nothing.
 * start() runs before each test and fills the shared fields every test reads.
 */
package com.elletro.listbuilder;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.*;
import android.webkit.*;
import androidx.core.view.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowServiceWorkerController.class)
public class MainActivityTest {

  @Implements(ServiceWorkerController.class)
  public static class ShadowServiceWorkerController {
    @Implementation
    protected static ServiceWorkerController getInstance() {
      return new ServiceWorkerController() {
        public ServiceWorkerWebSettings getServiceWorkerWebSettings() { return null; }
        public void setServiceWorkerClient(ServiceWorkerClient client) {}
      };
    }
  }

  private ActivityController<MainActivity> controller;
  private MainActivity activity;
  private Window window;
  private int background;

  @Before
  public void start() {
    // The WebView package must be set before setup(), so any code in the activity that queries it
    // during creation sees this name and version.
    PackageInfo webView = new PackageInfo();
    webView.packageName = "com.google.android.webview";
    webView.versionName = "130";
    ShadowWebView.setCurrentWebViewPackage(webView);
    // setup() runs create, start and resume, so each test begins with a resumed activity.
    controller = Robolectric.buildActivity(MainActivity.class).setup();
    activity = controller.get();
    window = activity.getWindow();
    background = activity.getColor(R.color.app_background);
  }

  /**
   * Only the last evaluated script is kept, so tests use contains and look just after the event
   * they expect.
   */
  private String pageRan() {
    return shadowOf(activity.getBridge().getWebView()).getLastEvaluatedJavascript();
  }

  @Test
  public void launchPaintsEveryLayer() {
    WebView webView = activity.getBridge().getWebView();
    // The cast fails with ClassCastException if any layer's background is not a ColorDrawable.
    for (View view : new View[] {window.getDecorView(), activity.findViewById(android.R.id.content), (View) webView.getParent()}) {
      assertEquals(background, ((ColorDrawable) view.getBackground()).getColor());
    }
    assertEquals(background, shadowOf(webView).getBackgroundColor());
    assertEquals(background, window.getStatusBarColor());
    assertEquals(background, window.getNavigationBarColor());
    assertFalse(window.isNavigationBarContrastEnforced());
    WindowInsetsControllerCompat bars = WindowCompat.getInsetsController(window, window.getDecorView());
    assertFalse(bars.isAppearanceLightStatusBars() || bars.isAppearanceLightNavigationBars());
  }

  @Test
  public void resumeReappliesAndTellsThePage() {
    controller.pause();
    // Red is set while paused so the assertion proves resume overwrote it.
    window.setStatusBarColor(Color.RED);
    controller.resume();
    ShadowLooper.idleMainLooper();
    assertEquals(background, window.getStatusBarColor());
    assertTrue(pageRan().contains("woa:app-resume"));
  }

  @Test
  public void pauseTellsThePageBeforeTheBridge() {
    controller.pause();
    // Exactly one queued task runs, so the pause script must have run already or in that first
    // task.
    ShadowLooper.runMainLooperOneTask();
    assertTrue(pageRan().contains("woa:app-pause"));
  }

  @Test
  public void configurationChangeKeepsTheActivityAndReapplies() {
    window.setNavigationBarColor(Color.RED);
    Configuration landscape = new Configuration();
    landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
    // assertSame fails if the change recreates the activity instead of letting it handle the
    // change.
    assertSame(activity, controller.configurationChange(landscape).get());
    assertEquals(background, window.getNavigationBarColor());
  }
}
