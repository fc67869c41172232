/*
 * Stand-in for the support library's TreeDocumentFile: a document inside a granted document
 * tree, read and changed through DocumentsContract and the content resolver.
 */
package android.support.v4.provider;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class TreeDocumentFile extends DocumentFile {
    private final Context context;
    private final Uri uri;

    /** The parent is not kept: nothing asks a document for its parent. */
    public TreeDocumentFile(DocumentFile parent, Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public String getName() {
        // A query that throws propagates here, whereas the support library catches the failure and
        // returns null.
        try (Cursor cursor = resolver().query(uri, new String[]{Document.COLUMN_DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** A file can be written if its provider supports writing it, a directory if it can create in it. */
    @Override
    public boolean canWrite() {
        // Unlike the support library, which first checks the caller's write permission on the URI
        // and also counts FLAG_SUPPORTS_DELETE as writable, this stub reads only the MIME type and
        // flags below.
        try (Cursor cursor = resolver().query(uri, new String[]{Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS}, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            int flags = cursor.getInt(1);
            if (Document.MIME_TYPE_DIR.equals(cursor.getString(0))) {
                return (flags & Document.FLAG_DIR_SUPPORTS_CREATE) != 0;
            }
            return (flags & Document.FLAG_SUPPORTS_WRITE) != 0;
        }
    }

    @Override
    public boolean delete() {
        try {
            return DocumentsContract.deleteDocument(resolver(), uri);
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    @Override
    public DocumentFile[] listFiles() {
        Uri children = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        List<DocumentFile> result = new ArrayList<>();
        try (Cursor cursor = resolver().query(children, new String[]{Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                result.add(new TreeDocumentFile(this, context, DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0))));
            }
        }
        return result.toArray(new DocumentFile[0]);
    }

    @Override
    public DocumentFile createDirectory(String displayName) {
        return createFile(Document.MIME_TYPE_DIR, displayName);
    }

    @Override
    public DocumentFile createFile(String mimeType, String displayName) {
        try {
            Uri created = DocumentsContract.createDocument(resolver(), uri, mimeType, displayName);
            return created == null ? null : new TreeDocumentFile(this, context, created);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    private ContentResolver resolver() {
        return context.getContentResolver();
    }
}
