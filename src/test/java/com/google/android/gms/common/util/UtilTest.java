/*
 * Asserts sizes and lookups on the collections returned by d.a and a, and the booleans b.a gives
 * for an installed stopped package, the app's own package and a missing one.
 */
package com.google.android.gms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void builtSetsDropRepeatsAndMapsKeepEveryPair() {
        assertEquals(1, d.a("x", "x").size());
        assertEquals(3, d.a("a", "b", "a", "c", "b").size());
        Object[] many = new Object[40];
        for (int i = 0; i < many.length; i++)
            many[i] = i % 33;
        assertEquals(33, d.a(many).size());
        // Six keys with six values; the assertions expect all six pairs and k4 mapped to 4.
        Map map = d.a("k1", 1, "k2", 2, "k3", 3, "k4", 4, "k5", 5, "k6", 6);
        assertEquals(6, map.size());
        assertEquals(4, map.get("k4"));

        a set = new a(Arrays.asList("a", "b"));
        assertTrue(set.addAll(new a(Arrays.asList("b", "c"))));
        assertFalse(set.addAll(new a(Arrays.asList("a"))));
        assertTrue(set.remove("a"));
        assertFalse(set.contains("a"));
        assertEquals(2, set.size());
    }

    @Test
    public void aPackageIsStoppedOnlyWithTheStoppedFlag() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo stopped = new PackageInfo();
        stopped.packageName = "com.example.stopped";
        stopped.applicationInfo = new ApplicationInfo();
        stopped.applicationInfo.packageName = stopped.packageName;
        // FLAG_STOPPED is the only flag set, and the package is installed through Robolectric's
        // package manager shadow so the context's package manager knows it.
        stopped.applicationInfo.flags = ApplicationInfo.FLAG_STOPPED;
        shadowOf(context.getPackageManager()).installPackage(stopped);

        assertTrue(b.a(context, "com.example.stopped"));
        assertFalse(b.a(context, context.getPackageName()));
        // A package name that was never installed, expected to give false rather than throw.
        assertFalse(b.a(context, "com.example.missing"));
    }
}
