/*
 * Abstract hook that maps an album name to a File directory, with the location left to subclasses.
 */
package ez.and.util;

import java.io.File;

public abstract class AlbumStorageDirFactory {

    public abstract File getAlbumStorageDir(String albumName);
}
