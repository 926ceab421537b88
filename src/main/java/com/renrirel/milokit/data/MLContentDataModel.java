/*
 * Holds the identifying values of a content item: its uuid, store flag and theme ID.
 */
package com.renrirel.milokit.data;

public class MLContentDataModel {
   private String uuid;
   private Boolean isStore;
   private String themeID;

    public MLContentDataModel(String uuid, Boolean isStore, String themeID) {
        super();
        this.uuid = uuid;
        // Makes sure the uuid ends in .scnassets, so "hat" becomes "hat.scnassets" while
        // "hat.scnassets" is kept as it is; a null uuid throws here.
        if(uuid.endsWith(".scnassets")==false){
            this.uuid +=".scnassets";
        }
        this.isStore = isStore;
        this.themeID = themeID;
    }

    public Boolean getIsStore() {
        return isStore;
    }

    public String getThemeID() {
        return themeID;
    }

    public String getUuid() {
        return uuid;
    }
}
