package com.prirarix.api.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件元数据: a file to upload, given as a file on disk or as bytes with a name. The bytes of a
 * file on disk are read when first needed.
 */
public class FileItem {

    private String fileName;
    private byte[] content;
    private File file;

    public FileItem(File file) {
        this.file = file;
        this.fileName = file.getName();
    }

    public FileItem(String fileName, byte[] content) {
        this.fileName = fileName;
        this.content = content;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return "application/octet-stream";
    }

    public byte[] getContent() throws IOException {
        if (content == null && file != null) {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                }
                content = out.toByteArray();
            } finally {
                in.close();
            }
        }
        return content;
    }

    /**
     * Replaces the bytes to send, as file encryption does; the file on disk is not changed.
     */
    void setContent(byte[] content) {
        this.content = content;
    }
}
