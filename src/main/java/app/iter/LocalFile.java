/*
 * Subclass of FileBase that passes a file, a second file and a reason string straight to its
 * superclass.
 */
package app.iter;

import java.io.File;

public final class LocalFile extends FileBase {

    public LocalFile(File file, File otherFile, String reason) {
        super(file, otherFile, reason);
    }
}
