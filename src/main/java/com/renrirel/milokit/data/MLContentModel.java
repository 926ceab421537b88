/*
 * Pairs a ContentData with its content type and store flag; because the constructor is protected,
 * instances come from subclasses such as MLAccessoryModel or from code in this package.
 */
package com.renrirel.milokit.data;

public class MLContentModel {
    protected ContentType type;
    protected ContentData data;
    protected boolean isStore;

    protected MLContentModel(ContentType type, ContentData data, boolean isStore) {
        this.data = data;
        this.type = type;
        this.isStore = isStore;
    }

    public ContentData getData() {
        return this.data;
    }

    public ContentType getType() {
        return type;
    }

    public boolean isStore() {
        return isStore;
    }
}
