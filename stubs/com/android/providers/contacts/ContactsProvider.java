// Stand-in for the device's contacts provider (ContactsContract): contacts, raw contacts and data rows by mimetype in SQLite, queried with the caller's selection, arguments and sort order; a batch runs in one transaction.
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;

public class ContactsProvider extends ContentProvider {
  private SQLiteDatabase db;

  @Override
  public boolean onCreate() {
    // The database is held in memory and starts empty on each create, unlike the device's contacts
    // provider, which keeps its contacts on disk.
    db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, starred INTEGER DEFAULT 0, custom_ringtone TEXT, send_to_voicemail INTEGER DEFAULT 0)");
    db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_type TEXT, account_name TEXT)");
    StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, display_name TEXT");
    for (int i = 1; i <= 15; i++) data.append(", data").append(i).append(" TEXT");
    db.execSQL(data.append(")").toString());
    return true;
  }

  /** The table a uri names (contacts, raw_contacts, data), and the caller's selection narrowed to the uri's row id or to phone rows. */
  private static final class Where {
    final String table;
    final String selection;
    final String[] args;

    Where(Uri uri, String selection, String[] args) {
      List<String> path = uri.getPathSegments();
      table = path.get(0);
      String last = path.get(path.size() - 1);
      String column = last.equals("phones") ? "mimetype" : TextUtils.isDigitsOnly(last) ? "_id" : null;
      if (column == null) {
        this.selection = selection;
        this.args = args;
        return;
      }
      this.selection = column + " = ?" + (selection == null ? "" : " AND (" + selection + ")");
      this.args = new String[(args == null ? 0 : args.length) + 1];
      this.args[0] = column.equals("_id") ? last : Phone.CONTENT_ITEM_TYPE;
      if (args != null) System.arraycopy(args, 0, this.args, 1, args.length);
    }
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    Where where = new Where(uri, selection, selectionArgs);
    return db.query(where.table, projection, where.selection, where.args, null, null, sortOrder);
  }

  /** A raw contact gets a contact of its own; a row put through Phone.CONTENT_URI is a phone row. */
  @Override
  public Uri insert(Uri uri, ContentValues values) {
    String table = new Where(uri, null, null).table;
    values = new ContentValues(values);
    if (table.equals("raw_contacts")) values.put("contact_id", db.insertOrThrow("contacts", "custom_ringtone", new ContentValues()));
    if ("phones".equals(uri.getLastPathSegment())) values.put("mimetype", Phone.CONTENT_ITEM_TYPE);
    return ContentUris.withAppendedId(uri, db.insertOrThrow(table, null, values));
  }

  @Override
  public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
    db.beginTransaction();
    try {
      ContentProviderResult[] results = super.applyBatch(operations);
      db.setTransactionSuccessful();
      return results;
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public String getType(Uri uri) {
    // This stub gives null for every uri, while the device's contacts provider answers with the
    // MIME type of the contact, raw contact or data row the uri names.
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    Where where = new Where(uri, selection, selectionArgs);
    return db.delete(where.table, where.selection, where.args);
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    Where where = new Where(uri, selection, selectionArgs);
    return db.update(where.table, values, where.selection, where.args);
  }
}
