package com.valbevik.motorcycle.game;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.os.Bundle;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * NativeActivity.onCreate casts getClassLoader() to dalvik.system.BaseDexClassLoader and loads a
 * native library; under Robolectric neither exists. Run plain Activity.onCreate instead.
 * Extends ShadowActivity so shadowOf(activity) keeps working for NativeActivity subclasses.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
  @RealObject private NativeActivity realNativeActivity;

  @Implementation
  protected void onCreate(Bundle savedInstanceState) {
    reflector(ActivityReflector.class, realNativeActivity).onCreate(savedInstanceState);
  }

  @ForType(Activity.class)
  interface ActivityReflector {
    @Direct
    void onCreate(Bundle savedInstanceState);
  }
}
