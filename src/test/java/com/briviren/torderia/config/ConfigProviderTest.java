/*
 * Uses ConfigProvider through the ContentResolver as a settings bus: an insert carrying a type
 * code, key and default returns a Uri whose string is the stored value, or the default when
 * nothing is stored, and an update writes a typed value to the prefs store and announces it as the
 * content uri followed by key and value. The test pairs type codes 1 to 5 with int, boolean, long,
 * string and float.
 */
package com.briviren.torderia.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

import app.lifecycle.PrefsStore;

/** The settings bus - insert is a typed read, update a typed write that notifies /key/value. */
@RunWith(RobolectricTestRunner.class)
public class ConfigProviderTest {
    /** PrefsStore keeps the first test's preferences for the whole run: leave them as found. */
    @After
    public void clearPrefs() {
        PrefsStore.prefs.edit().clear().commit();
    }

    /**
     * Builds the request the provider reads: the type code stored as a byte, the key, and the
     * value stored under its own Java type; anything that is not a Boolean, Integer, Long or Float
     * is cast to String.
     */
    private static ContentValues values(int type, String key, Object value) {
        ContentValues v = new ContentValues();
        v.put("type", (byte) type);
        v.put("key", key);
        if (value instanceof Boolean) v.put("value", (Boolean) value);
        else if (value instanceof Integer) v.put("value", (Integer) value);
        else if (value instanceof Long) v.put("value", (Long) value);
        else if (value instanceof Float) v.put("value", (Float) value);
        else v.put("value", (String) value);
        return v;
    }

    @Test
    public void updateWritesAndNotifiesInsertReads() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = ConfigProvider.contentUri;
        // reads give the default while nothing is stored
        assertEquals("7", resolver.insert(uri, values(1, "k_int", 7)).toString());
        assertEquals("true", resolver.insert(uri, values(2, "k_bool", true)).toString());

        resolver.update(uri, values(1, "k_int", 3), null, null);
        resolver.update(uri, values(2, "k_bool", false), null, null);
        resolver.update(uri, values(3, "k_long", 9L), null, null);
        resolver.update(uri, values(4, "k_str", "abc"), null, null);
        resolver.update(uri, values(5, "k_float", 1.5f), null, null);

        // Reads the prefs store directly to show that the update reached it, not only the
        // provider's own reads.
        assertEquals(3, PrefsStore.getInt("k_int", 0));
        // The stored 3 now takes the place of the default 7.
        assertEquals("3", resolver.insert(uri, values(1, "k_int", 7)).toString());
        assertEquals("false", resolver.insert(uri, values(2, "k_bool", true)).toString());
        assertEquals("9", resolver.insert(uri, values(3, "k_long", 0L)).toString());
        assertEquals("abc", resolver.insert(uri, values(4, "k_str", "x")).toString());
        // The float comes back as its decimal string, so 1.5f reads as 1.5.
        assertEquals("1.5", resolver.insert(uri, values(5, "k_float", 0f)).toString());

        // each write is announced as content://.../key/value
        List<Uri> notified = new ArrayList<>();
        // ShadowContentResolver records every notifyChange call made through this resolver.
        for (ShadowContentResolver.NotifiedUri n : shadowOf(resolver).getNotifiedUris()) {
            notified.add(n.uri);
        }
        // The key and then the value are appended as path segments, so the int write appears as
        // .../k_int/3.
        assertTrue(notified.contains(Uri.withAppendedPath(Uri.withAppendedPath(uri, "k_int"), "3")));
        assertTrue(notified.contains(Uri.withAppendedPath(Uri.withAppendedPath(uri, "k_float"), "1.5")));
    }
}
