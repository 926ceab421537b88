/*
 * Groups a list of LimitedContent into pages of thumbnails. The constructor splits thumbnails into
 * a combo group and a single group, keeping each group's order. arrangeContents then fills
 * arrangedList: combos go in pages of three, a last combo page that is not full is topped up with
 * singles, and the remaining singles go eight per page. Each page records its paths, a layout type
 * and flat indexes, where combos are numbered 0 to comboSize - 1 and singles follow from
 * comboSize.
 */
package com.renrirel.milo.limited;

import android.content.Context;

import com.renrirel.cn.R;
import com.renrirel.milo.enums.ArrangedType;
import com.renrirel.milo.model.ArrangedList;

import java.util.ArrayList;

public class LimitedTheme {

    /**
     * One page of thumbnails; indexes holds the Integer flat index of each thumbnail, in the same
     * order as thumbPathList.
     */
    public class ArrangedLimitedList extends ArrangedList {
        public ArrayList indexes;
    }

    public String name = "Limited";
    public String thumbName = "file:///android_asset/content_bottombar_limit.png";
    public ArrayList<LimitedContent> contents;
    public ArrayList<String> comboThumbs;
    public ArrayList<String> contentThumbs;
    public ArrayList<ArrangedLimitedList> arrangedList;
    public Context context;

    public LimitedTheme(ArrayList<LimitedContent> contents, Context context) {
        this.context = context;
        this.contents = contents;
        comboThumbs = new ArrayList<String>();
        contentThumbs = new ArrayList<String>();
        // Replaces the "Limited" default with the localized category name from resources.
        this.name = this.context.getString(R.string.limited_for_category);

        for(LimitedContent content : contents) {
            // Only "single_item" counts as a single; every other type goes into the combo group.
            if(content.type.equals("single_item")) {
                contentThumbs.add(content.thumb);
            } else {
                comboThumbs.add(content.thumb);
            }
        }

        arrangeContents();
    }

    private void arrangeContents() {
        arrangedList = new ArrayList<ArrangedLimitedList>();

        int comboSize = comboThumbs.size();
        int contentSize = contentThumbs.size();

        // from and to slide a window of three over comboThumbs, so 7 combos give pages of 3, 3 and
        // 1.
        int from = 0;
        int to = 3;
        while(from < comboSize) {
            ArrayList<String> comboThumbArray = new ArrayList<String>();
            ArrayList<Integer> comboIndexArray = new ArrayList<Integer>();
            for(int i=from; i < to; i++) {
                if(i < comboSize) {
                    comboThumbArray.add(comboThumbs.get(i));
                    comboIndexArray.add(i);
                }
            }

            ArrangedLimitedList data = new ArrangedLimitedList();
            data.thumbPathList = comboThumbArray;
            data.type = ArrangedType.OnlyCombo;
            data.indexes = comboIndexArray;
            this.arrangedList.add(data);

            from += 3;
            to += 3;
        }

        // Size of the last page, which is the last combo page whenever combos exist; with no
        // combos it is 0.
        int lastComboCount = 0;
        if(this.arrangedList.size() == 0) {
            lastComboCount = 0;
        } else {
            lastComboCount = this.arrangedList.get(this.arrangedList.size() - 1).thumbPathList.size();
        }
        // Worked case: 4 combos and 10 singles give [0,1,2] as OnlyCombo, then [3] plus singles
        // 0-5 as indexes 4-9 marked OneCombo, then singles 6-9 as indexes 10-13 in one
        // OnlyContents page. With no combos, plusCount stays 0 and the singles go straight into
        // pages of eight.
        if(lastComboCount < 3) {
            int plusCount = 0;
            int contentStartIdx = 0;
            // One combo leaves room for up to six singles and two combos for up to two; the page
            // type is changed to match.
            if(lastComboCount == 1) {
                if(contentSize < 6) {
                    plusCount = contentSize;
                } else {
                    plusCount = 6;
                }
                this.arrangedList.get(this.arrangedList.size() - 1).type = ArrangedType.OneCombo;
            } else if(lastComboCount == 2) {
                if(contentSize < 2) {
                    plusCount = contentSize;
                } else {
                    plusCount = 2;
                }
                this.arrangedList.get(this.arrangedList.size() - 1).type = ArrangedType.TwoCombo;
            }
            // plus contents for last page
            for(int j=contentStartIdx; j < plusCount; j++) {
                this.arrangedList.get(this.arrangedList.size() - 1).thumbPathList.add(contentThumbs.get(j));
                // A single's flat index is its position among singles plus comboSize, the same
                // numbering used in the other pages.
                int newIndex = j + comboSize;
                this.arrangedList.get(this.arrangedList.size() - 1).indexes.add(newIndex);
            }
            // Remaining singles start where the top-up stopped, and plusCount becomes the
            // exclusive end of the next block of eight.
            contentStartIdx = plusCount;
            plusCount = contentStartIdx + 8;
            // aggregate new lines
            while(contentStartIdx < contentSize) {
                ArrayList<String> contentThumbPathArray = new ArrayList<String>();
                ArrayList<Integer> contentThumbIndexArray = new ArrayList<Integer>();
                for(int j=contentStartIdx; j < plusCount; j++) {
                    // The bounds check trims the final page, so 13 leftover singles give pages of
                    // 8 and 5.
                    if(j < contentSize) {
                        contentThumbPathArray.add(contentThumbs.get(j));
                        int newIndex = j + comboSize;
                        contentThumbIndexArray.add(newIndex);
                    }
                }
                contentStartIdx += 8;
                plusCount = contentStartIdx + 8;

                LimitedTheme.ArrangedLimitedList data = new LimitedTheme.ArrangedLimitedList();
                data.thumbPathList = contentThumbPathArray;
                data.type = ArrangedType.OnlyContents;
                data.indexes = contentThumbIndexArray;
                arrangedList.add(data);
            }
        } else {
            // The last combo page is full with three, so singles start at 0 on fresh pages of
            // eight.
            int contentStartIdx = 0;
            int plusCount = 8;
            while(contentStartIdx < contentSize) {
                ArrayList<String> contentThumbPathArray = new ArrayList<String>();
                ArrayList<Integer> contentThumbIndexArray = new ArrayList<Integer>();
                for(int j=contentStartIdx; j < plusCount; j++) {
                    if(j < contentSize) {
                        contentThumbPathArray.add(contentThumbs.get(j));
                        int newIndex = j + comboSize;
                        contentThumbIndexArray.add(newIndex);
                    }
                }
                contentStartIdx += 8;
                plusCount = contentStartIdx + 8;

                LimitedTheme.ArrangedLimitedList data = new LimitedTheme.ArrangedLimitedList();
                data.thumbPathList = contentThumbPathArray;
                data.type = ArrangedType.OnlyContents;
                data.indexes = contentThumbIndexArray;
                arrangedList.add(data);
            }
        }
    }
}
