/*
 * Immutable pair of a display name and a thumbnail reference; CategoryAdapter shows it in one
 * category row and passes the thumbnail to Glide.
 */
package com.renrirel.milo.contentview.categoryview;

public class CategoryModel {
    private String name;
    private String thumbName;

    public CategoryModel(String name, String thumbName) {
        this.name = name;
        this.thumbName = thumbName;
    }

    public String getName() {
        return name;
    }

    public String getThumbName() {
        return thumbName;
    }
}
