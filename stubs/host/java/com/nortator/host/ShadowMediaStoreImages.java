// The device's media store, for the host (Robolectric's legacy graphics cannot decode a picture for
// MediaStore.Images.Media.insertImage): a picture file is entered in the gallery as a row of the
// content resolver.
package com.nortator.host;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaStore.Images.Media.class)
public class ShadowMediaStoreImages {
    @Implementation
    protected static String insertImage(ContentResolver cr, String imagePath, String name, String description)
            throws FileNotFoundException {
        if (!new File(imagePath).isFile()) {
            throw new FileNotFoundException(imagePath);
        }
        // Unlike Android, which decodes the picture and stores its pixels, this stub inserts only
        // a row with the title and description.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return uri == null ? null : uri.toString();
    }
}
