package storage;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;

/**
 * Deletes a file on removable storage through the Storage Access Framework, for files that
 * File.delete() cannot remove. treeUri is the tree the user granted for that volume.
 */
public class DocumentFileDeleter {

    /**
     * Returns false when the file is not on the tree's volume or the provider refuses.
     */
    public static boolean delete(File file, Uri treeUri, Context context) {
        try {
            // A tree document id looks like "1234-ABCD:" or "1234-ABCD:DCIM"; the part before the
            // colon names the volume, which appears in the file path as /storage/1234-ABCD/.
            String treeId = DocumentsContract.getTreeDocumentId(treeUri);
            int colon = treeId.indexOf(':');
            String volume = colon >= 0 ? treeId.substring(0, colon) : treeId;
            String path = file.getAbsolutePath();
            String marker = "/" + volume + "/";
            int index = path.indexOf(marker);
            if (index < 0) {
                return false;
            }
            String relative = path.substring(index + marker.length());
            Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, volume + ":" + relative);
            return DocumentsContract.deleteDocument(context.getContentResolver(), documentUri);
        } catch (Exception e) {
            return false;
        }
    }
}
