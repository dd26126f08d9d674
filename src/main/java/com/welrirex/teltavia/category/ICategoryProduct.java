package com.welrirex.teltavia.category;

/**
 * Setters for a class id and an add-to-cart listener on product views.
 */
public interface ICategoryProduct {
    void setClassId(String id);
    void setOnAdd2CartListener(CategoryThirdLevelProductItemView.OnAdd2CartListener onAdd2CartListener);
}
