package com.prirarix.api;

/**
 * File-download request without encryption. The client writes the downloaded file to
 * downloadPath, which must be set before the call.
 */
public abstract class PrirarixDownloadRequest<T extends PrirarixResponse> extends AbstractPrirarixRequest<T> {

    private String downloadPath;

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }
}
