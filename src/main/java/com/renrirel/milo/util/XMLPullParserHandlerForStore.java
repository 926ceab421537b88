/*
 * Parses a theme XML for the store view in one pull-parsing pass, reading the same id, thumbnail
 * names, localized name and description, and available item lists as the theme parser, but
 * collecting foreground item ids into a list instead of creating stickers. For each available
 * combo item it also gathers the distinct expression types named in triggle or direction text,
 * kept in expressionTypes in step with comboAssetNames. Element context comes from boolean flags
 * toggled on start and end tags, and itemIndex counts closed combo items to address the current
 * expression list. Call parseTheme, then read the getters; errors are printed and partial results
 * kept.
 */
package com.renrirel.milo.util;

import android.content.Context;
import android.util.Log;

import com.renrirel.amazingframework.tracker.MLExpressionType;
import com.renrirel.milo.enums.MLFacialPart;
import com.renrirel.milo.network.ServerProtocol;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLPullParserHandlerForStore {
    private ArrayList comboAssetNames = new ArrayList();
    private ArrayList contentAssetNames = new ArrayList();
    /**
     * One inner list of MLExpressionType values per available combo item, at the same position as
     * that item's id in comboAssetNames.
     */
    private ArrayList expressionTypes = new ArrayList();
    /**
     * Null until parseTheme runs; each call replaces it with a new list, whereas the other lists
     * keep growing across calls.
     */
    private ArrayList foregroundNames;
    private Context context = null;
    private String id = null;
    private String name = null;
    private String description = null;
    private MLFacialPart facialPart = null;
    private String type = null;
    private String thumb = null;
    private String smallThumbName = null;
    private String bigThumbName = null;
    private String uuid = null;

    private int eventType = 0;

    private final int endDocumentEvent = XmlPullParser.END_DOCUMENT;

    private boolean keepParsing = true;

    private boolean
            inComboItem = false,
            inSingleItem = false,
            inForeground = false,
            inThemeName = false,
            inThemeDescription = false,
    awaitingDescription = false,
            inItem=false,
            awaitingExpressionType=false,
            awaitingName = false;

    /**
     * Position in expressionTypes of the combo item being read; raised when an item end tag closes
     * inside combo_item.
     */
    int itemIndex=0;
    public String getId() {
        return id;
    }


    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getSmallThumbName() {
        return smallThumbName;
    }

    public MLFacialPart getFacialPart() {
        return facialPart;
    }

    public String getType() {
        return type;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUUID() {
        return uuid;
    }

    public String getBigThumbName(){return bigThumbName;}

    public ArrayList getComboAssetNames() {
        return comboAssetNames;
    }

    public ArrayList getContentAssetNames() {
        return contentAssetNames;
    }

    public XMLPullParserHandlerForStore(Context context) {
        this.context = context;
    }

    public ArrayList getForegroundNames() {
        return foregroundNames;
    }

    public void parseTheme(InputStream inputStream) {
        foregroundNames = new ArrayList();
        // Language code that selects the localized name and description and names the availability
        // attribute on items and on global_release.
        String slCode = ServerProtocol.getSystemLanguage();
        Log.d("robin", "lang: " + slCode);

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true); /* XML 문서의 네임스페이스 처리를 활성화 */
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(inputStream,null);

            eventType = xpp.getEventType();
            while (eventType != endDocumentEvent) {
                // Null for text events; it is only read in the start and end tag branches.
                String curTag = xpp.getName();

                switch(eventType) {
                    case XmlPullParser.START_TAG:
                        if (curTag.equalsIgnoreCase("theme")) {
                            id = xpp.getAttributeValue(null, "id");
                        }

                        else if (curTag.equalsIgnoreCase("global_release")) {
                            // Any attribute named slCode with value "false" stops parsing after
                            // this event, while fields read earlier stay set.
                            for(int attrIterator = 0; attrIterator < xpp.getAttributeCount(); attrIterator++) {
                                if(slCode.equalsIgnoreCase(xpp.getAttributeName(attrIterator)) && xpp.getAttributeValue(attrIterator).equalsIgnoreCase("false")) {
                                    keepParsing = false;
                                    break;
                                }
                            }
                        }

                        else if (curTag.equalsIgnoreCase("theme_thumb")) {
                            smallThumbName = xpp.getAttributeValue(null, "menu");
                            bigThumbName = xpp.getAttributeValue(null, "representative");
                        }
                        else if (curTag.equalsIgnoreCase("theme_name")) {
                            inThemeName = true;
                        }
                        else if (inThemeName && curTag.equalsIgnoreCase("name")) {
                            // The open theme_name or theme_description flag decides which value a
                            // name tag's text fills, provided its lang matches slCode.
                            String lang = xpp.getAttributeValue(null,"lang");
                            //set name
                            if(lang.equalsIgnoreCase(slCode))
                                awaitingName = true;
                        }
                        else if (curTag.equalsIgnoreCase("theme_description")) {
                            inThemeDescription = true;
                        }
                        else if (inThemeDescription && curTag.equalsIgnoreCase("name")) {
                            String lang = xpp.getAttributeValue(null,"lang");
                            //set description
                            if(lang.equalsIgnoreCase(slCode))
                                awaitingDescription = true;
                        }
                        else if (curTag.equalsIgnoreCase("combo_item")) {
                            inComboItem = true;
                        }
                        else if (inComboItem && curTag.equalsIgnoreCase("item")) {
                            // Marks that expression text may be stored for this item; cleared
                            // again below if the item turns out unavailable.
                            inItem = true;
                            boolean isAvailable = true;

                            // Attribute 0 is skipped, so only later attributes can mark the item
                            // unavailable.
                            for(int attrIterator = 1; attrIterator < xpp.getAttributeCount(); attrIterator++) {
                                Log.d("robin", "parser.getAttributeName("+attrIterator+"):" + xpp.getAttributeName(attrIterator));
                                if(slCode.equalsIgnoreCase(xpp.getAttributeName(attrIterator)) && xpp.getAttributeValue(attrIterator).equalsIgnoreCase("false")) {
                                    isAvailable = false;
                                    inItem = false;
                                    // Offsets the increment at this item's end tag, so unavailable
                                    // items leave itemIndex unchanged. E.g. items A, B
                                    // (unavailable), C: A uses index 0, B's start takes it from 1
                                    // to 0 and its end back to 1, and C's list is added at index
                                    // 1.
                                    itemIndex--;
                                    break;
                                }
                            }

                            if(isAvailable) {
                                comboAssetNames.add(xpp.getAttributeValue(null, "id"));
                                // An empty list is added together with the id, keeping both lists
                                // the same length.
                                expressionTypes.add(new ArrayList());
                            }
                        }
                        else if(inComboItem&&curTag.equalsIgnoreCase("triggle")||curTag.equalsIgnoreCase("direction"))
                        {
                            // Arms capture of the next text event as an expression type.
                            awaitingExpressionType = true;
                        }
                        else if (curTag.equalsIgnoreCase("single_item")) {
                            inSingleItem = true;
                        }
                        else if (inSingleItem && curTag.equalsIgnoreCase("item")) {
                            boolean isAvailable = true;
                            for(int attrIterator = 1; attrIterator < xpp.getAttributeCount(); attrIterator++) {
                                if(slCode.equalsIgnoreCase(xpp.getAttributeName(attrIterator)) && xpp.getAttributeValue(attrIterator).equalsIgnoreCase("false")) {
                                    isAvailable = false;
                                    break;
                                }
                            }

                            // A missing id attribute adds null.
                            if(isAvailable)
                                contentAssetNames.add(xpp.getAttributeValue(null, "id"));
                        }
                        else if (curTag.equalsIgnoreCase("foreground")) {
                            inForeground = true;
                        }
                        else if (inForeground && curTag.equalsIgnoreCase("item")) {
                            boolean isAvailable = true;
                            for(int attrIterator = 1; attrIterator < xpp.getAttributeCount(); attrIterator++) {
                                if(slCode.equalsIgnoreCase(xpp.getAttributeName(attrIterator)) && xpp.getAttributeValue(attrIterator).equalsIgnoreCase("false")) {
                                    isAvailable = false;
                                    break;
                                }
                            }

                            if(isAvailable) {
                                String fname = xpp.getAttributeValue(null, "id");
                                // Ids are only collected; unlike the theme parser, no sticker data
                                // is created here.
                                foregroundNames.add(fname);
                            }
                        }
                        break;

                    case XmlPullParser.TEXT:// 이름 읽기
                        // Name and description take priority over expression text, and each armed
                        // flag consumes exactly one text event.
                        if(awaitingName)
                        {
                            awaitingName = false;
                            name = xpp.getText();
                        }
                        else if(awaitingDescription)
                        {
                            awaitingDescription = false;
                            description = xpp.getText();
                        }
                        else if(awaitingExpressionType) {
                            awaitingExpressionType = false;
                            Log.d("XML PARSER FOR STORE"," types-------- "+MLExpressionType.initFromString(xpp.getText()));
                            // The text is converted with MLExpressionType.initFromString and
                            // appended only while inItem is set and the value is not already in
                            // the current item's list, so each type appears at most once per item.
                            if(inItem && !((ArrayList)expressionTypes.get(itemIndex)).contains(MLExpressionType.initFromString(xpp.getText())))
                                ((ArrayList)expressionTypes.get(itemIndex)).add(MLExpressionType.initFromString(xpp.getText()));
                        }

                        break;

                    case XmlPullParser.END_TAG:
                        if (curTag.equalsIgnoreCase("combo_item")) {
                            inComboItem = false;
                        } else if (curTag.equalsIgnoreCase("single_item")) {
                            inSingleItem = false;
                        } else if(curTag.equalsIgnoreCase("foreground")) {
                            inForeground = false;
                        }
                        else if (curTag.equalsIgnoreCase("theme_name")) {
                            inThemeName = false;
                        }
                        else if (curTag.equalsIgnoreCase("theme_description")) {
                            inThemeDescription = false;
                        }
                        else if(curTag.equalsIgnoreCase("item")) {
                            if(inComboItem) {
                                inItem = false;
                                itemIndex++;
                            }
                        }


                        break;
                }

                // A cleared keepParsing forces END_DOCUMENT, so the loop exits without reading
                // further.
                if(keepParsing) {
                    eventType = xpp.next();
                }
                else {
                    eventType = endDocumentEvent;
                }
            }
        } catch (XmlPullParserException err) {
            err.printStackTrace();
        } catch (IOException err) {
            err.printStackTrace();
        }
    }

    /**
     * Returns the per-item expression lists, aligned by index with getComboAssetNames().
     */
    public ArrayList getExpressionType() {
        return expressionTypes;
    }
}
