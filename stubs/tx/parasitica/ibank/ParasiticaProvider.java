// Stand-in for the Parasitica app's config provider (another app on the device): keeps the url and default flag last put into it and answers queries from them.
package tx.parasitica.ibank;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class ParasiticaProvider extends ContentProvider {
  private ContentValues config;

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    MatrixCursor cursor = new MatrixCursor(projection);
    if (config != null) {
      Object[] row = new Object[projection.length];
      for (int i = 0; i < projection.length; i++) {
        row[i] = config.get(projection[i]);
      }
      cursor.addRow(row);
    }
    return cursor;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    config = new ContentValues(values);
    return uri;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }
}
