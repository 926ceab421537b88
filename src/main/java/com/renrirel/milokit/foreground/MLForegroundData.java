/*
 * Describes one foreground asset read from an XML stream. The info element supplies the name,
 * uuid, type, thumbnail and description attributes, and each image element adds one frame file
 * name in document order. File names become asset paths under contents/foregrounds/<assetName>/,
 * and the bitmap getters decode those paths through MLBitmap using the context held by Rajawali's
 * TextureManager. On a parse error the fields stay filled only as far as parsing got.
 */
package com.renrirel.milokit.foreground;

import android.graphics.Bitmap;

import com.renrirel.milokit.utils.MLBitmap;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.rajawali3d.materials.textures.TextureManager;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MLForegroundData {
    private String name;
    private String uuid;
    private String type;

    public String getName() { return name; }
    public String getUuid() { return uuid; }
    public String getType() { return type; }

    public String getDescription() {
        return description;
    }

    private String description;

    /**
     * Frame file names in the order their image elements appear. getImage uses the first and
     * getImageList decodes them all.
     */
    private ArrayList imageNames;
    private String assetName;
    private String thumb;


    private final String separator = "/";

    public MLForegroundData(InputStream in, String assetName) {
        this.assetName = assetName;
        imageNames = new ArrayList();
        // Parsing runs in the constructor, so the stream is fully read and closed before the
        // object is used.
        parseXml(in);
    }

    private void parseXml(InputStream in) {
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser parser = pullParserFactory.newPullParser();

            // With a null encoding the parser works out the stream's encoding itself.
            parser.setInput(in, null);

            int process = parser.getEventType();

            while (process != XmlPullParser.END_DOCUMENT) {
                // getName is read for every event, but it is only used under START_TAG, where it
                // holds the tag name.
                String name = parser.getName();

                switch (process) {
                    case XmlPullParser.START_DOCUMENT:
                        break;

                    case XmlPullParser.START_TAG:
                        // Attributes are read on the start tag, where the parser holds them.
                        if (name.equalsIgnoreCase("info")) {
                            this.name = parser.getAttributeValue(null, "name");
                            this.uuid = parser.getAttributeValue(null, "uuid");
                            this.type = parser.getAttributeValue(null, "type");
                            this.thumb = parser.getAttributeValue(null, "thumb");
                            this.description = parser.getAttributeValue(null, "description");
                        } else if (name.equalsIgnoreCase("image")) {

                            // Each image element appends one entry, repeated names included.
                            imageNames.add(parser.getAttributeValue("", "name"));
                        }
                        break;
                }

                process = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Errors are only printed, and the object keeps whatever was parsed before the
            // failure.
            e.printStackTrace();
        } finally {
            try {
                // Closing in finally releases the stream whether parsing succeeded or threw.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public Bitmap getImage() {
        MLBitmap createBitmap = new MLBitmap();

        // Needs at least one image element; with none, get(0) throws IndexOutOfBoundsException.
        String imageName = makeImageName((String) imageNames.get(0));
        return createBitmap.createBitmap(imageName, TextureManager.getInstance().getContext(), false);
    }

    /**
     * Decodes every frame again on each call into a new list; ImageCycleTask later recycles the
     * bitmaps in that list.
     */
    public ArrayList getImageList() {
        MLBitmap createBitmap = new MLBitmap();
        ArrayList images = new ArrayList();
        Bitmap loadedImage;

        for(Object i : imageNames) {
            loadedImage = createBitmap.createBitmap(makeImageName((String) i), TextureManager.getInstance().getContext(), false);
            images.add(loadedImage);
        }

        return images;
    }


    public String makeImageName(String fileName) {
        String contents = "contents/";

        // For example, assetName "04_000003.scnassets" and fileName "f1.png" give
        // "contents/foregrounds/04_000003.scnassets/f1.png".
        return contents + "foregrounds" + separator + assetName + separator + fileName;
    }

    public ArrayList getImageNames() {
        return imageNames;
    }

    public String getAssetName() {
        return assetName;
    }

    public String getThumbPath() {
        return "file:///android_asset/" + makeImageName(thumb);
    }

    public Bitmap getThumb() {
        MLBitmap createBitmap = new MLBitmap();
        return createBitmap.createBitmap(makeImageName(thumb), TextureManager.getInstance().getContext(), false);
    }
}
