/*
 * Context wrapper that gives one component its own storage inside the app: cache, files, external
 * and database directories get a subdirectory named by directoryName, and shared preferences names
 * get prefix plus a colon.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public class NamespacedContext extends ContextWrapper {
	public final String prefix;
    public final String directoryName;

    public NamespacedContext(Context base, String prefix, String directoryName) {
        super(base);
        this.prefix = prefix;
        this.directoryName = directoryName;
    }

	@Override
	public File getCacheDir() {
		return new File(super.getCacheDir(), directoryName);
	}

    @Override
    public File getDatabasePath(String name) {
        // Only this path method creates its subdirectory; the cache and files getters return a
        // File that may not exist yet.
        File dbPath = new File(super.getDatabasePath(name).getParentFile(),
                directoryName);
        dbPath.mkdirs();
        return new File(dbPath, name);
    }

	@TargetApi(8)
	@Override
	public File getExternalCacheDir() {
        return new File(super.getExternalCacheDir(), directoryName);
	}

	@TargetApi(8)
	@Override
	public File getExternalFilesDir(String type) {
        return new File(super.getExternalFilesDir(type), directoryName);
	}

	@Override
	public File getFilesDir() {
        return new File(super.getFilesDir(), directoryName);
	}

	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		// E.g. prefix "img" and name "cache" open preferences "img:cache".
		return super.getSharedPreferences(prefix + ":" + name, mode);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory) {
		// Both overloads ignore mode and go through getDatabasePath, so databases land in the
		// namespaced directory and it exists before opening.
		return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name),
				factory);
	}

	@TargetApi(11)
	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode,
			SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name)
                .getPath(), factory, errorHandler);
	}
}
