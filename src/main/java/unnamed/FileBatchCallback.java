package unnamed;

import java.io.File;
import java.util.List;

/**
 * A callback for file batches.
 */
public interface FileBatchCallback {

    /**
     * A callback to process a batch of files.
     *
     * @param fileBatch The files.
     */
    boolean handleFiles(List<File> fileBatch);
}
