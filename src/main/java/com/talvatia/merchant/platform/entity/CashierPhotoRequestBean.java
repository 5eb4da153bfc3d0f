/*
 * Holds one java.io.File, which is null until setFile is called.
 */
package com.talvatia.merchant.platform.entity;

import java.io.File;

public class CashierPhotoRequestBean {

    File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

}
