// Stand-in for the system's media store (authority "media"): answers a query on
// MediaStore.Files with a row for each file under external storage, sorted by one column; a
// caller without storage permission gets no rows (the stand-in keeps no file owners).
// The host (run command and tests) registers it; the app's manifest does not declare it.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MediaProvider extends ContentProvider {
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<HashMap<String, Object>> rows = new ArrayList<>();
        if (getContext().checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                || getContext().checkCallingOrSelfPermission("android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            walk(Environment.getExternalStorageDirectory(), rows);
        }
        if (sortOrder != null) {
            String[] order = sortOrder.trim().split("\\s+");
            Comparator<HashMap<String, Object>> byColumn = Comparator.comparing(row -> String.valueOf(row.get(order[0])),
                    (a, b) -> a.matches("\\d+") && b.matches("\\d+") ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b));
            rows.sort(order.length > 1 && order[1].equalsIgnoreCase("DESC") ? byColumn.reversed() : byColumn);
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (HashMap<String, Object> row : rows) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) values[i] = row.get(projection[i]);
            cursor.addRow(values);
        }
        return cursor;
    }

    private static void walk(File dir, List<HashMap<String, Object>> rows) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, rows);
                continue;
            }
            String name = file.getName();
            HashMap<String, Object> row = new HashMap<>();
            row.put("_id", rows.size() + 1);
            row.put("_data", file.getAbsolutePath());
            row.put("mime_type", URLConnection.guessContentTypeFromName(name));
            row.put("_size", file.length());
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            rows.add(row);
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and gives null, whereas Android's media provider adds a row and returns
        // its uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Always 0 with nothing removed; Android's media provider deletes the matching rows and
        // returns their count.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
