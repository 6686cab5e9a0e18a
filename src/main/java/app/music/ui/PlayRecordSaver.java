/*
 * Records one playback of a queue item in the music database when called. It returns the update's
 * row count or the insert's row id, or -1 on failure. It looks up song metadata through the
 * library and reads any existing row for the stripped media id. It then updates that row with an
 * incremented count, or inserts a new row with count 1. The do/while(false) block lets each check
 * break out early with ret already set.
 */
package app.music.ui;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.session.MediaSession;

import java.util.concurrent.Callable;

import app.library.MediaLibrary;
import app.library.model.SongRow;
import app.misc.AppHelper;
import app.music.storage.MusicDatabase;
import app.ui.display.CloseUtils;

public final class PlayRecordSaver implements Callable {
	
	public final MediaSession.QueueItem queueItem;
	public final MediaLibrary repository;
	public final long time;
	
	public PlayRecordSaver(MediaSession.QueueItem item, MediaLibrary library, long time) {
		queueItem = item;
		repository = library;
		this.time = time;
	}
	
	@Override
	public Object call() throws Exception {
		long ret;
		
		do {
			if (queueItem == null) {
				ret = -1L;
				break;
			}
			
			MediaDescription description = queueItem.getDescription();
			if (description == null) {
				ret = -1L;
				break;
			}
			
			String mediaId = description.getMediaId();
			if (mediaId == null) {
				ret = -1L;
				break;
			}
			
			// Metadata is fetched by the header-stripped id, and that same stripped id is then
			// used as the database key.
			MediaMetadata songMetadata = (repository.getSong(AppHelper.stripHeader(mediaId))).metadata;
			String path = songMetadata.getString("__SOURCE__");
			String title = songMetadata.getString("android.media.metadata.TITLE");
			String artist = songMetadata.getString("android.media.metadata.ARTIST");
			mediaId = AppHelper.stripHeader(mediaId);
			
			MusicDatabase database = MusicDatabase.getInstance();
			SQLiteDatabase writable = database.openWritable();
			// Without a writable database nothing can be saved, so the read is skipped as well.
			if (writable == null) {
				ret = -1L;
				break;
			}
			
			// Existing play record of this song, if any
			SongRow record = null;
			SQLiteDatabase rdb = database.openReadable();
			if (rdb != null) {
				String[] columns = {"music_id", "artist", "cnt", "time", "path", "title"};
				String[] selectionArgs = {mediaId};
				Cursor cursor = null;
				
				try {
					// Only the first matching row is used; any further rows with the same id are
					// ignored.
					cursor = rdb.query("pr", columns, "music_id=?", selectionArgs, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						record = new SongRow();
						
						record.musicId = mediaId;
						record.artist = cursor.getString(1);
						record.count = cursor.getInt(2);
						record.time = cursor.getLong(3);
						record.path = cursor.getString(4);
						record.title = cursor.getString(5);
					}
				} catch (Throwable ignored) {
					// A failed query counts as no existing record, which leads to an insert.
					record = null;
				} finally {
					CloseUtils.closeQuietly(cursor);
				}
			}
			
			ContentValues values = new ContentValues();
			values.put("music_id", mediaId);
			values.put("artist", artist);
			values.put("time", time);
			values.put("title", title);
			values.put("path", path);
			// Album is always written as null and duration as 0, which overwrites those columns on
			// update.
			values.put("album", (String) null);
			values.put("duration", 0);
			
			if (record != null) {
				// Example: a stored count of 4 is written back as 5.
				values.put("cnt", record.count + 1);
				try {
					ret = writable.update("pr", values, "music_id=?", new String[]{mediaId});
					break;
				} catch (Throwable ignored) {
				
				}
			} else {
				values.put("cnt", 1);
				try {
					ret = writable.insert("pr", null, values);
					break;
				} catch (Throwable ignored) {
				
				}
			}
			
			// Reached only when the update or insert threw, because each success breaks out first.
			ret = -1L;
		} while (false);
		
		return ret;
	}
}
