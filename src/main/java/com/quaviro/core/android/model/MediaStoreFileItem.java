/*
 * Holds one MediaStore file row in public fields, with data holding the file path. The File for
 * that path is built once on demand. The isDirectory, isFile and isHidden checks reuse it and
 * query the file system on each call.
 */
package com.quaviro.core.android.model;

import java.io.File;

public class MediaStoreFileItem {

    public long id;
    public String title;
    public String display_name;
    public String data;
    public String mime_type;
    public long size;
    public int count;
    public long date_modified;
    public long date_added;

    private File file;

    public MediaStoreFileItem() {

    }

    public File getFile() {
        // data must be non-null on the first call, because new File(null) throws
        // NullPointerException. A later change to data is not reflected in the cached File.
        if (this.file == null) {
            this.file = new File(this.data);
        }

        return this.file;

    }

    public boolean isDirectory() {
        getFile();
        if (this.file == null) {
            return false;
        } else {
            return this.file.isDirectory();
        }
    }

    public boolean isFile() {
        getFile();
        if (this.file == null) {
            return false;
        } else {
            return this.file.isFile();
        }
    }

    public boolean isHidden() {
        getFile();
        if (this.file == null) {
            return false;
        } else {
            return this.file.isHidden();
        }
    }
}
