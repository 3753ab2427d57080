// Stand-in for the device's media store (MediaStore, authority "media"): audio rows of the internal and external volumes in SQLite, queried with the caller's projection, selection and order.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaProvider extends ContentProvider {
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, volume TEXT, title TEXT, title_key TEXT, mime_type TEXT,"
        + " is_ringtone INTEGER DEFAULT 0, is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0)");
    return true;
  }

  /** Paths are volume/audio/media[/id]: the caller's selection is narrowed to the volume and the row named. */
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    List<String> path = uri.getPathSegments();
    StringBuilder where = new StringBuilder("volume = ?");
    List<String> args = new ArrayList<>(List.of(path.get(0)));
    if (path.size() > 3) {
      where.append(" AND _id = ?");
      args.add(path.get(3));
    }
    if (selection != null) where.append(" AND (").append(selection).append(")");
    if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
    return db.query("audio", projection, where.toString(), args.toArray(new String[0]), null, null, sortOrder);
  }

  /** A row goes into the uri's volume; its title key, as the media store sorts by, is the title in lower case. */
  @Override
  public Uri insert(Uri uri, ContentValues values) {
    values = new ContentValues(values);
    values.put("volume", uri.getPathSegments().get(0));
    values.put("title_key", values.getAsString("title").toLowerCase());
    return ContentUris.withAppendedId(uri, db.insertOrThrow("audio", null, values));
  }

  @Override
  public String getType(Uri uri) {
    try (Cursor row = query(uri, new String[] {"mime_type"}, null, null, null)) {
      return row.moveToFirst() ? row.getString(0) : null;
    }
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }
}
