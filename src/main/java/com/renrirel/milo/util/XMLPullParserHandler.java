/*
 * Reads a theme description XML in a single pull-parsing pass and keeps the results in fields read
 * back through the getters: the theme id, thumbnail names, the name and description in the system
 * language, and lists of available combo and single item ids. Foreground items are not stored
 * here; each becomes an MLStickerData inserted into the shared MLForegroundDataPool as a side
 * effect. Nested-element context is tracked with boolean flags set on start tags and cleared on
 * end tags. Parse errors are printed and leave whatever was read so far in place.
 */
package com.renrirel.milo.util;

import android.content.Context;

import com.renrirel.milo.enums.MLFacialPart;
import com.renrirel.milo.network.ServerProtocol;
import com.renrirel.milokit.data.sticker.MLStickerData;
import com.renrirel.milokit.foreground.MLForegroundDataPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLPullParserHandler {
    /**
     * Ids of combo items that passed the language availability check, in document order;
     * parseTheme adds to these lists and never clears them.
     */
    private ArrayList comboAssetNames = new ArrayList();
    private ArrayList contentAssetNames = new ArrayList();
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

    /**
     * Current pull-parser event; the loop ends when it reaches END_DOCUMENT, either naturally or
     * forced once keepParsing is cleared.
     */
    private int eventType = 0;

    private  final int endDocumentEvent = XmlPullParser.END_DOCUMENT;

    /**
     * Cleared by a global_release tag that marks the system language as "false"; parsing then
     * stops after the current event.
     */
    private boolean keepParsing = true;

    /**
     * The in flags say which container element is open, so a nested name or item tag is routed to
     * the right branch; the awaiting flags mark that the next text event holds the localized name
     * or description.
     */
    private boolean
            inComboItem = false,
            inSingleItem = false,
            inForeground = false,
            inThemeName = false,
            inThemeDescription = false,
    awaitingDescription = false,
            awaitingName = false;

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

    public XMLPullParserHandler(Context context) {
        this.context = context;
    }

    public void parseTheme(InputStream inputStream) {
        // Language code used both to pick the localized name and description and as the attribute
        // name that can mark items or the whole theme as unavailable.
        String slCode = ServerProtocol.getSystemLanguage();

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true); /* XML 문서의 네임스페이스 처리를 활성화 */
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(inputStream, null);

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
                            // Every attribute is checked; e.g. with slCode "ko", global_release
                            // ko="false" stops parsing, and fields read before this tag, such as
                            // id, keep their values.
                            for(int attrIterator = 0; attrIterator < xpp.getAttributeCount(); attrIterator++) {
                                if(slCode.equalsIgnoreCase(xpp.getAttributeName(attrIterator)) && xpp.getAttributeValue(attrIterator).equalsIgnoreCase("false")) {
                                    keepParsing = false;
                                    break;
                                }
                            }
                        }

                        else if (curTag.equalsIgnoreCase("theme_thumb")) {
                            // Either attribute may be absent, which gives null.
                            smallThumbName = xpp.getAttributeValue(null, "menu");
                            bigThumbName = xpp.getAttributeValue(null, "representative");
                        }
                        else if (curTag.equalsIgnoreCase("theme_name")) {
                            inThemeName = true;
                        }
                        else if (inThemeName && curTag.equalsIgnoreCase("name")) {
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
                            boolean isAvailable = true;
                            // Attribute 0 is skipped; the item is dropped if any later attribute
                            // is named slCode with value "false", e.g. item id="a" en="false"
                            // under slCode "en".
                            for(int attrIterator = 1; attrIterator < xpp.getAttributeCount(); attrIterator++) {
                                if(slCode.equalsIgnoreCase(xpp.getAttributeName(attrIterator)) && xpp.getAttributeValue(attrIterator).equalsIgnoreCase("false")) {
                                    isAvailable = false;
                                    break;
                                }
                            }

                            // getAttributeValue returns null when there is no id attribute, and
                            // that null is added to the list.
                            if(isAvailable)
                                comboAssetNames.add(xpp.getAttributeValue(null, "id"));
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
                                // The sticker gets the theme id read from the theme tag, so that
                                // tag must come earlier in the stream for the id to be set.
                                MLStickerData stickerData = new MLStickerData(context, fname, id, false);
                                MLForegroundDataPool.getInstance().insertData(stickerData);
                            }
                        }
                        break;

                    case XmlPullParser.TEXT:// 이름 읽기
                        // Only the first text event after an armed name tag is taken, and
                        // getText() is stored as is, including any surrounding whitespace.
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

                        break;

                    case XmlPullParser.END_TAG:
                        // Closing a container clears its flag, so later item or name tags outside
                        // it no longer reach that branch.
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

                        break;
                }

                // When parsing is stopped, the loop condition fails on the next check without
                // calling xpp.next().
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
}
