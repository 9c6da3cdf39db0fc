/*
 * Test helpers for the Robolectric tests. They register fake packages and activities in the shadow
 * package manager, wait for background loads, find fragments nested inside other fragments, and
 * imitate a swipe-to-refresh gesture. Tests install apps before they build an activity. They call
 * waitFor before reading adapters, because the lists fill in from background loaders.
 */
package com.draritro.appshortcutmaker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/** Installs made-up apps into Robolectric's package manager and waits for the loaders. */
final class Apps {
    private Apps() {
    }

    /** An app with an exported launcher activity <pkg>.Main and, optionally, more activities. */
    static void install(String pkg, String label, String... otherActivities) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.5";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.processName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.name = label;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        activity(main, label);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN/LAUNCHER filter makes <pkg>.Main the app's launcher entry; the extra activities
        // get no filter.
        pm.addIntentFilterForActivity(main, launcher);
        for (String name : otherActivities) {
            // Extra activities are labelled "<label> <name>": for example, Notes with Editor gives
            // the component org.example.notes.Editor and the label "Notes Editor".
            activity(new ComponentName(pkg, pkg + "." + name), label + " " + name);
        }
    }

    static ActivityInfo activity(ComponentName component, String label) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ActivityInfo activity = pm.addActivityIfNotPresent(component);
        activity.exported = true;
        activity.nonLocalizedLabel = label;
        // The application label is the first word of the activity label, so "Notes Editor" gives
        // "Notes". A label that has a space of its own, such as "Shortcut Maker", would be cut to
        // "Shortcut".
        activity.applicationInfo.nonLocalizedLabel = label.split(" ")[0];
        return activity;
    }

    /** Runs the main looper and lets background loaders finish until the condition holds. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // There are at most 200 rounds with 20 ms sleeps, so about four seconds of waiting before
        // the check fails. Each round first runs pending main-looper tasks, so results posted back
        // from background threads are delivered before the condition is checked.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("condition not reached");
    }

    /** The first fragment of the type, searched through the nested fragment managers too. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment f : fragments) {
            // Only added fragments count, and only their child managers are searched. The search
            // is depth-first, so a matching parent wins over its children.
            if (type.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Pulls a PullToRefreshView as a finger would, then lets the delayed reload run. */
    static void pull(SwipeRefreshLayout view) throws Exception {
        startPull(view);
        // Advancing the paused main looper's clock by 2000 ms runs the reload that the refresh
        // listener posts with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
    }

    /** Pulls without waiting: the reload is still two seconds away. */
    static void startPull(SwipeRefreshLayout view) throws Exception {
        // setRefreshing does not call the listener. So the private listener field is read by
        // reflection, and onRefresh is called directly, as a real swipe would trigger it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        view.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(view)).onRefresh();
    }
}
