package com.welrirex.teltavia.service.models;

import java.util.List;

/**
 * Response holding a list of comments, with helpers for emptiness and image totals.
 */
public class CommentListResponse extends GeneralResponse {

    private List<Comment> data;

    public List<Comment> getData() {
        return data;
    }

    /**
     * True for both a missing list and an empty one.
     */
    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    /**
     * Adds up the image counts across all comments, skipping null image lists. For example,
     * comments with 2 images, null, and 3 images give 5. Each element of data must be non-null.
     */
    public int getTotalImagesSize() {
        if (data == null) return 0;
        int size = 0;

        for (Comment comment : data) {
            if (comment.getImages() != null) {
                size += comment.getImages().size();
            }
        }

        return size;
    }
}
