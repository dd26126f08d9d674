package com.prirarix.api;

import com.prirarix.api.utils.FileItem;

/**
 * Upload without encryption, because it does not extend PrirarixEncryptRequest. Subclasses must
 * supply the file.
 */
public abstract class PrirarixUploadRequest<T extends PrirarixResponse> extends AbstractPrirarixRequest<T> {
    public abstract FileItem getFileItem();
}
