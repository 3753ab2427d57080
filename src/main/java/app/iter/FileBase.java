package app.iter;

import java.io.File;
import kotlin.io.FileSystemException;

/** A failed operation on a file (and another file, if any), with its reason: Kotlin's FileSystemException. */
public class FileBase extends FileSystemException {
    public FileBase(File file, File other, String reason) {
        super(file, other, reason);
    }
}
