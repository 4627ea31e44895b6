/*
 * Pairs a File with a formName string. Both stay null until set, and nothing here checks that the
 * file exists or can be read.
 */
package cn.ixsaren.learningplusnew.bean;

import java.io.File;

/**
 * The file part of a multipart upload.
 */
public class UploadFile {
    private File file;
    private String formName;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getFormName() {
        return formName;
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }
}
