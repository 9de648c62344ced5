/*
 * Hosts the Capacitor bridge and paints the window, decor view, content view, WebView, the
 * WebView's parent and both system bars in the single app_background color. It reapplies that
 * color on create, resume and configuration change, and sends window JavaScript events to the web
 * page on resume and pause.
 */
package com.elletro.listbuilder;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.getcapacitor.BridgeActivity;

public class MainActivity extends BridgeActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    applySystemBarAppearance();
  }

  @Override
  public void onResume() {
    super.onResume();
    applySystemBarAppearance();
    if (getBridge() != null) {
      getBridge().triggerWindowJSEvent("woa:app-resume");
    }
  }

  @Override
  public void onPause() {
    if (getBridge() != null) {
      getBridge().triggerWindowJSEvent("woa:app-pause");
    }
    // The pause event is sent before super.onPause, so the page receives it while the activity is
    // still resumed.
    super.onPause();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Resource qualifiers such as night mode can make app_background resolve to a different color
    // after a change, so the color is read and applied again.
    applySystemBarAppearance();
  }

  private void applySystemBarAppearance() {
    Window window = getWindow();
    int appBackground = ContextCompat.getColor(this, R.color.app_background);

    window.setBackgroundDrawable(new ColorDrawable(appBackground));
    window.getDecorView().setBackgroundColor(appBackground);
    View androidContentView = findViewById(android.R.id.content);
    if (androidContentView != null) {
      androidContentView.setBackgroundColor(appBackground);
    }

    if (getBridge() != null && getBridge().getWebView() != null) {
      View webView = getBridge().getWebView();
      webView.setBackgroundColor(appBackground);
      // getParent returns a ViewParent, which need not be a View, so it is checked before casting.
      if (webView.getParent() instanceof View) {
        ((View) webView.getParent()).setBackgroundColor(appBackground);
      }
    }

    window.setStatusBarColor(appBackground);
    window.setNavigationBarColor(appBackground);

    // These contrast-enforcement setters exist only from API 29.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      window.setStatusBarContrastEnforced(false);
      window.setNavigationBarContrastEnforced(false);
    }

    WindowInsetsControllerCompat insetsController =
        WindowCompat.getInsetsController(window, window.getDecorView());
    // Passing false asks for light icons on both bars.
    insetsController.setAppearanceLightStatusBars(false);
    insetsController.setAppearanceLightNavigationBars(false);
  }
}
