/*
 * Forwards an activity's lifecycle calls to helper objects that are built once, when the helper
 * itself is made. The constructor reads the list of names and fills the proxies list, and that
 * list never changes afterwards. Each forwarding method passes a method name and its exact
 * parameter types to invoke, which tries every proxy in the order they were listed. A proxy that
 * lacks the method is skipped without a log entry. A proxy that fails is logged, and the proxies
 * after it are still called.
 */
package com.ixsafen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.gamesdk.common.utils.DebugUtil;
import com.gamesdk.common.utils.StringUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands each lifecycle call of a game activity on to its proxy objects: the classes named, as full
 * class names separated by commas, in the meta-data "proxy" of the activity's manifest entry, each
 * made with a public constructor that takes the activity. A proxy receives a call only where it has
 * a public method of that name and those parameter types.
 */
public class ActivityProxyObjectHelper {
    /**
     * Tag for the DebugUtil error entries written below.
     */
    private static final String LOG_TAG = ActivityProxyObjectHelper.class.getSimpleName();

    /**
     * Holds one instance per name that loaded, in the order the names were listed. A name that
     * fails to load is left out, so the list can be shorter than the names. A name given twice
     * yields two instances, and both are called.
     */
    private final List<Object> proxies = new ArrayList<>();

    public ActivityProxyObjectHelper(Activity activity) {
        // Stays null when the entry has no meta-data or the lookup fails, so isNotBlank is false
        // and no proxies are made.
        String names = null;
        try {
            ActivityInfo activityInfo = activity.getPackageManager()
                    .getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
            if (activityInfo.metaData != null) {
                names = activityInfo.metaData.getString("proxy");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Construction goes on after this error and leaves the helper with an empty list, so
            // every later forward does nothing.
            DebugUtil.e(LOG_TAG, e.getMessage());
        }
        if (StringUtils.isNotBlank(names)) {
            // Each name is trimmed, so "a.B, c.D" works. An empty entry, as in "a.B,,c.D", gives
            // Class.forName("") a blank name, which throws and is only logged.
            for (String name : names.split(",")) {
                try {
                    // getConstructor needs a public constructor whose parameter type is exactly
                    // Activity, so a constructor that takes only a subclass of Activity does not
                    // match.
                    proxies.add(Class.forName(name.trim()).getConstructor(Activity.class).newInstance(activity));
                } catch (ReflectiveOperationException e) {
                    // ReflectiveOperationException covers an unknown class, a missing constructor,
                    // and an exception thrown inside the constructor, which arrives as an
                    // InvocationTargetException.
                    DebugUtil.e(LOG_TAG, "代理类加载失败：" + name + ", " + e);
                }
            }
        }
    }

    /**
     * getMethod finds public methods only, inherited ones included, and the parameter types must
     * match exactly. For example, onKeyDown(int, KeyEvent) is found, but onKeyDown(Integer,
     * KeyEvent) is not. Primitive arguments are boxed by the varargs call and unboxed again by
     * Method.invoke.
     */
    private void invoke(String name, Class<?>[] parameterTypes, Object... args) {
        for (Object proxy : proxies) {
            try {
                proxy.getClass().getMethod(name, parameterTypes).invoke(proxy, args);
            } catch (NoSuchMethodException e) {
                // this proxy does not take the call
            } catch (IllegalAccessException | InvocationTargetException e) {
                // An exception thrown inside a proxy method arrives as an
                // InvocationTargetException. It is logged here, and the loop moves on to the next
                // proxy.
                DebugUtil.e(LOG_TAG, name + ": " + e);
            }
        }
    }

    public void invokeZeroParameterMethod(String name) {
        // Used for calls that take no arguments; GameScreenTest shows a proxy receiving onResume
        // and onPause this way.
        invoke(name, new Class<?>[0]);
    }

    public void onCreate(Bundle savedInstanceState) {
        invoke("onCreate", new Class<?>[]{Bundle.class}, savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        invoke("onActivityResult", new Class<?>[]{int.class, int.class, Intent.class}, requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        invoke("onRequestPermissionsResult", new Class<?>[]{int.class, String[].class, int[].class},
                requestCode, permissions, grantResults);
    }

    public void onNewIntent(Intent intent) {
        invoke("onNewIntent", new Class<?>[]{Intent.class}, intent);
    }

    public void onSaveInstanceState(Bundle outState) {
        invoke("onSaveInstanceState", new Class<?>[]{Bundle.class}, outState);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        invoke("onRestoreInstanceState", new Class<?>[]{Bundle.class}, savedInstanceState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        invoke("onConfigurationChanged", new Class<?>[]{Configuration.class}, newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        invoke("onWindowFocusChanged", new Class<?>[]{boolean.class}, hasFocus);
    }

    public void onKeyDown(int keyCode, KeyEvent event) {
        invoke("onKeyDown", new Class<?>[]{int.class, KeyEvent.class}, keyCode, event);
    }

    public void onKeyUp(int keyCode, KeyEvent event) {
        invoke("onKeyUp", new Class<?>[]{int.class, KeyEvent.class}, keyCode, event);
    }

    public void onTrimMemory(int level) {
        invoke("onTrimMemory", new Class<?>[]{int.class}, level);
    }
}
