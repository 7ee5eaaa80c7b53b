/*
 * Stores images as files whose names come from the FileNameGenerator, in cacheDir, or in
 * reserveCacheDir when cacheDir is missing and cannot be created. getFile and both save methods go
 * through resolveFile, so they all compute the same path for a URI. Each save writes a ".tmp"
 * sibling file first and renames it onto the target only on success; on failure the temp file is
 * deleted, and the target name never holds a half-written image.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class BaseDiskCache implements ImageDiskCache {
    public static final Bitmap.CompressFormat DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
    /**
     * Used twice per save: as the BufferedOutputStream size and as the chunk size passed to
     * StreamUtils.copyStream.
     */
    public int bufferSize = 32768;
    public Bitmap.CompressFormat compressFormat = DEFAULT_COMPRESS_FORMAT;
    public final File cacheDir;
    public final FileNameGenerator fileNameGenerator;
    /**
     * Passed to Bitmap.compress; with the default PNG format Android ignores it because PNG is
     * lossless.
     */
    public int quality = 100;
    public final File reserveCacheDir;

    /**
     * cacheDir and fileNameGenerator must be non-null or an IllegalArgumentException is thrown;
     * reserveCacheDir may be null, which just disables the fallback.
     */
    public BaseDiskCache(File cacheDir, File reserveCacheDir, FileNameGenerator fileNameGenerator) {
        if (cacheDir == null) {
            throw new IllegalArgumentException("cacheDir argument must be not null");
        } else if (fileNameGenerator == null) {
            throw new IllegalArgumentException("fileNameGenerator argument must be not null");
        } else {
            this.cacheDir = cacheDir;
            this.reserveCacheDir = reserveCacheDir;
            this.fileNameGenerator = fileNameGenerator;
        }
    }

    @Override
    public File getFile(String imageUri) {
        return resolveFile(imageUri);
    }

    public File resolveFile(String imageUri) {
        String f = this.fileNameGenerator.generate(imageUri);
        File dir = this.cacheDir;
        // The reserve is chosen only if cacheDir is missing, mkdirs fails, and the reserve exists
        // or can be made; if both fail, the path stays under the missing cacheDir and opening it
        // for writing fails later.
        if (!this.cacheDir.exists() && !this.cacheDir.mkdirs() && this.reserveCacheDir != null && (this.reserveCacheDir.exists() || this.reserveCacheDir.mkdirs())) {
            dir = this.reserveCacheDir;
        }
        return new File(dir, f);
    }

    @Override
    public boolean saveStream(String imageUri, InputStream imageStream, StreamUtils.CopyListener listener) throws IOException {
        File file = resolveFile(imageUri);
        // For a target ".../abc" the temp file is ".../abc.tmp", in the same directory as the
        // target.
        File tmpFile = new File(file.getAbsolutePath() + ".tmp");
        boolean loaded = false;
        try {
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), this.bufferSize);
            try {
                loaded = StreamUtils.copyStream(imageStream, os, listener, this.bufferSize);
            } finally {
                StreamUtils.closeQuietly(os);
            }
        } finally {
            // the temporary file only replaces the cache entry after a complete write
            if (loaded && !tmpFile.renameTo(file)) {
                // A failed rename counts as a failed save, so the temp file is removed below.
                loaded = false;
            }
            if (!loaded) {
                // Also runs when copyStream throws; the temp file is removed and the exception
                // still propagates.
                tmpFile.delete();
            }
        }
        return loaded;
    }

    @Override
    public boolean saveBitmap(String imageUri, Bitmap bitmap) throws FileNotFoundException {
        File file = resolveFile(imageUri);
        File tmpFile = new File(file.getAbsolutePath() + ".tmp");
        // Opened outside the try, so a FileNotFoundException here leaves nothing to clean up.
        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(tmpFile), this.bufferSize);
        boolean savedSuccessfully = false;
        try {
            savedSuccessfully = bitmap.compress(this.compressFormat, this.quality, os);
        } finally {
            StreamUtils.closeQuietly(os);
            if (savedSuccessfully && !tmpFile.renameTo(file)) {
                savedSuccessfully = false;
            }
            if (!savedSuccessfully) {
                tmpFile.delete();
            }
        }
        // Runs only when no exception was thrown; after it the caller must not draw or reuse the
        // bitmap.
        bitmap.recycle();
        return savedSuccessfully;
    }
}
