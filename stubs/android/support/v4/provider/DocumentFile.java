/*
 * Stand-in for the support library's DocumentFile: a document of the Storage Access Framework.
 * getName() its name, canWrite() whether it can be written, delete() deletes it, listFiles() its
 * children, createDirectory(name) creates a child directory, createFile(mimeType, name) a child
 * file.
 */
package android.support.v4.provider;

public abstract class DocumentFile {
    public abstract String getName();

    public abstract boolean canWrite();

    public abstract boolean delete();

    public abstract DocumentFile[] listFiles();

    public abstract DocumentFile createDirectory(String displayName);

    public abstract DocumentFile createFile(String mimeType, String displayName);
}
