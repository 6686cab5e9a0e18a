/*
 * Exposes the PrefsStore preferences through the ContentProvider interface: insert is used as a
 * typed read and update as a typed write, while query, getType and delete do nothing. Each call
 * passes ContentValues with three entries: a byte "type" (1 int, 2 boolean, 3 long, 4 string, 5
 * float), a "key", and a "value". On a read, "value" is the default; on a write, it is the new
 * value. A read returns the stored value as a parsed Uri. A write stores the value, dispatches a
 * change through PrefsStore and notifies observers of contentUri/key/value.
 */
package com.briviren.torderia.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.briviren.torderia.app.TouchApp;

import app.lifecycle.PrefsStore;

public class ConfigProvider extends ContentProvider {
    /**
     * Base Uri for change notifications; update appends the key and then the new value as path
     * segments.
     */
    public static Uri contentUri = Uri.parse("content://com.briviren.torderia.config.cn");
    public static Uri removeUri = Uri.withAppendedPath(contentUri,"remove") ;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri uri1 = null;
        // Unboxing throws NullPointerException when "type" is missing. A type outside 1 to 5 falls
        // through every branch and returns null.
        byte type = contentValues.getAsByte("type");
        String key = contentValues.getAsString("key");
        // The stored value comes back as the Uri parsed from its string form, so an int 5 returns
        // Uri "5" and a boolean returns "true" or "false".
        if (type == 2) {
            Boolean value = contentValues.getAsBoolean("value");
            uri1 = Uri.parse(String.valueOf(PrefsStore.getBooleanPref(key,value)));
        } else if (type == 1) {
            // Unboxing to a primitive means a missing "value" throws NullPointerException instead
            // of serving as a default; the same holds for long and float.
            int value = contentValues.getAsInteger("value");
            uri1 = Uri.parse(String.valueOf(PrefsStore.getIntPref(key,value)));
        } else if (type == 3) {
            long value = contentValues.getAsLong("value");
            uri1 = Uri.parse(String.valueOf(PrefsStore.prefs.getLong(key,value)));
        } else if (type == 4) {
            String value = contentValues.getAsString("value");
            String result = PrefsStore.getStringPref(key,value);
            // A null string result leaves uri1 null, the same answer an unknown type gives.
            if (result != null) uri1 = Uri.parse(result);
        } else if (type == 5) {
            float value = contentValues.getAsFloat("value");
            uri1 = Uri.parse(String.valueOf(PrefsStore.prefs.getFloat(key,value)));
        }
        return uri1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        // The same type numbers as insert; here "value" is the value to store.
        byte type = contentValues.getAsByte("type");
        String key = contentValues.getAsString("key");
        Object value = null;
        if (type == 2) {
            Boolean boolValue = contentValues.getAsBoolean("value");
            value = boolValue ;
            // Booleans go through putBoolean2, while the other types edit prefs directly and then
            // call dispatchChange themselves.
            PrefsStore.putBoolean2(key,boolValue);
        } else if (type == 1) {
            int intValue= contentValues.getAsInteger("value");
            value = intValue ;
            PrefsStore.prefs.edit().putInt(key,intValue).apply();
            PrefsStore.dispatchChange(key,intValue);

        } else if (type == 3) {
            value= contentValues.getAsLong("value");
            long longValue= contentValues.getAsLong("value");
            PrefsStore.prefs.edit().putLong(key,longValue).apply();
            PrefsStore.dispatchChange(key,longValue);

        } else if (type == 4) {
            value= contentValues.getAsString("value");
            String stringValue= contentValues.getAsString("value");
            PrefsStore.prefs.edit().putString(key,stringValue).apply();
            PrefsStore.dispatchChange(key,stringValue);

        } else if (type == 5) {
            value = contentValues.getAsFloat("value");
            float floatValue = contentValues.getAsFloat("value");
            PrefsStore.prefs.edit().putFloat(key,floatValue).apply();
            PrefsStore.dispatchChange(key,floatValue);
        }
        // value stays null for an unknown type or a null boolean or string, and "empty" takes its
        // place. For example, key "k" set to int 3 notifies contentUri/k/3.
        if (value == null) value = "empty";

        Uri uri1 = Uri.withAppendedPath(Uri.withAppendedPath(contentUri, key), value.toString());
        TouchApp.getAppContext().getContentResolver().notifyChange(uri1, null);
        // Always reports zero rows, even after a write.
        return 0;
    }
}
