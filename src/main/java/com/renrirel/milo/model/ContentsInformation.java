/*
 * Plain holder of strings that describe one content asset, with no behavior.
 */
package com.renrirel.milo.model;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ContentsInformation {
    public String assetName;
    public String name;
    public String description;
    public String uuid;
    public String thumb;
    public String type;
}
