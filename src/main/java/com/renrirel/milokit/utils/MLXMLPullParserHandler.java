/*
 * Reads an XML description from a stream with an XmlPullParser and stores what it finds in fields,
 * which callers read through getters once the constructor returns. Each constructor sets defaults
 * and then runs one parse pass. The single-argument constructor lists part names, a filter id and
 * info attributes. The three-argument one builds an animation list, either with face and model
 * metrics or with sticker layout data. Both animation passes use boolean context flags, set on
 * start tags and cleared on end tags, to decide which list an image tag goes to. Trigger and
 * hold-image tags act on the animation added last, so document order matters.
 */
package com.renrirel.milokit.utils;

import com.renrirel.amazingframework.tracker.MLExpressionType;
import com.renrirel.amazingframework.utils.HAlignment;
import com.renrirel.amazingframework.utils.ScaleMode;
import com.renrirel.amazingframework.utils.VAlignment;
import com.renrirel.milokit.animation.MLAnimation;
import com.renrirel.milokit.animation.MLAnimations;
import com.renrirel.milokit.data.sticker.MLBubbleInfo;
import com.renrirel.milokit.data.sticker.MLTransformInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Each instance holds the result of one parse. Fields that the chosen pass never touches keep
 * their Java defaults (null, 0 or false) or the defaults set in the constructors.
 */
public class MLXMLPullParserHandler {

    /**
     * Picks the parse pass in the three-argument constructor. COMBO matches neither branch there,
     * so such an instance parses nothing and keeps only the constructor defaults.
     */
    public enum XMl_TYPE {
        ACC,
        COMBO,
        STICKER
    }

    /**
     * Created by parseAnimations and parseSticker and filled in document order. It stays null
     * after the single-argument constructor or a COMBO request.
     */
    private MLAnimations animations;
    /**
     * Most of these come from the info element's attributes. The hat, eye, nose and foreground
     * names start as empty strings, and only parseStickerInfo changes them or styleName. In
     * parseSticker a locale tag inside info can replace name.
     */
    private String name, description, type, thumb, uuid, hatName, eyeName, noseName, styleName, foregroundName;
    private MLFacialPart facialPart;
    private MLTransformInfo transformInfo;
    private MLBubbleInfo bubbleInfo;
    private int filterID;
    private MLExpressionType mainTrigger;
    private boolean imageVisible;
    /**
     * Only parseAnimations sets these, from the lEye and rEye elements; the other passes leave
     * them at 0.
     */
    private float lEyeX, lEyeY, rEyeX, rEyeY;
    /**
     * Never null after construction, because both constructors create a default instance. In
     * parseSticker each placeInfo element replaces it, so the last one wins.
     */
    private MLPlaceInfo placeInfo;

    /**
     * Only parseAnimations sets these, from the x, y and z attributes of the modelScale and
     * modelOffset elements.
     */
    private float modelScaleX, modelScaleY, modelScaleZ;
    private float modelOffsetX, modelOffsetY, modelOffsetZ;

    /**
     * Holds the name of the first image tag in either animation pass. It stays null until then,
     * and the first-only check depends on that null.
     */
    private String imageName;
    /**
     * Only parseSticker sets this; it stays false elsewhere.
     */
    private boolean trackable;
    /**
     * Only parseStickerInfo creates this raw list. It holds sticker and faceMask names together in
     * document order and keeps duplicates. It is null after the other passes.
     */
    private ArrayList stickerNames;

    /**
     * These track which enclosing element an image tag belongs to. Each animation-related start
     * branch clears the other three, so at most one of them is true at a time. inInfo is separate
     * and only parseSticker uses it.
     */
    private boolean inAnimation, inNeutralAnimation, inIntroAnimation, inHoldImages, inInfo;

    /**
     * Sets the defaults before parsing, so a document that omits a part still yields empty names,
     * filter 0 and a default place info.
     */
    public MLXMLPullParserHandler(InputStream XMlIn) {

        hatName = "";
        eyeName = "";
        noseName = "";
        foregroundName = "";
        filterID = 0;
        placeInfo = new MLPlaceInfo();

        inAnimation = false;
        inNeutralAnimation = false;
        inIntroAnimation = false;
        inHoldImages = false;
        inInfo = false;

        parseStickerInfo(XMlIn);
    }

    public MLXMLPullParserHandler(InputStream XMlIn, XMl_TYPE xmlType, String themeID) {

        hatName = "";
        eyeName = "";
        noseName = "";
        foregroundName = "";
        filterID = 0;
        placeInfo = new MLPlaceInfo();

        inAnimation = false;
        inNeutralAnimation = false;
        inIntroAnimation = false;
        inHoldImages = false;
        inInfo = false;


        // A null xmlType or COMBO runs no pass, and animations then stays null.
        if (xmlType == XMl_TYPE.ACC)
            parseAnimations(XMlIn, themeID);
        else if (xmlType == XMl_TYPE.STICKER)
            parseSticker(XMlIn, themeID);
    }

    /**
     * Makes a single pass in which only start tags matter. If a tag such as hat or filter appears
     * more than once, the later one overwrites the earlier one. Parse errors end the pass early
     * but keep what was read so far.
     */
    private void parseStickerInfo(InputStream XMlIn) {
        stickerNames = new ArrayList();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // In namespace-aware mode, a lookup with a null namespace skips the namespace check. A
            // lookup with "" matches only attributes that have no namespace.
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            // A null encoding lets the parser detect the encoding itself.
            xpp.setInput(XMlIn, null);
            int eventType = xpp.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName returns null for non-tag events such as text. It is dereferenced only
                // inside the tag cases.
                String name = xpp.getName();
                switch (eventType) {
                    // Everything here is read on start tags, where the attributes are available.
                    case XmlPullParser.START_TAG:
                        if (name.equalsIgnoreCase("info")) {
                            this.name = xpp.getAttributeValue(null, "name");
                            this.uuid = xpp.getAttributeValue(null, "uuid");
                            this.type = xpp.getAttributeValue(null, "type");
                            this.thumb = xpp.getAttributeValue(null, "thumb");
                            this.description = xpp.getAttributeValue(null, "description");
                            this.styleName = xpp.getAttributeValue(null, "style");
                            // If main_trigger is absent, toExpressionType returns null and
                            // mainTrigger stays null.
                            this.mainTrigger = MLXMLPullParserHandler.toExpressionType(xpp.getAttributeValue(null, "main_trigger"));

                        }else if (name.equalsIgnoreCase("sticker")) {
                            // An absent name attribute adds a null entry to the list.
                            String stickerName = xpp.getAttributeValue("", "name");
                            stickerNames.add(stickerName);
                        } else if (name.equalsIgnoreCase("hat")) {
                            this.hatName = xpp.getAttributeValue("", "name");

                        } else if (name.equalsIgnoreCase("eye")) {
                            this.eyeName = xpp.getAttributeValue("", "name");

                        } else if (name.equalsIgnoreCase("nose")) {
                            this.noseName = xpp.getAttributeValue("", "name");

                        } else if (name.equalsIgnoreCase("foreground")) {
                            this.foregroundName = xpp.getAttributeValue("", "name");

                        } else if (name.equalsIgnoreCase("filter")) {
                            // This local shadows the field, so the assignments below use this. A
                            // missing or non-numeric id makes parseInt throw
                            // NumberFormatException, which gives 0. For example, "12" gives 12 and
                            // "abc" gives 0.
                            String filterID = xpp.getAttributeValue(null, "id");
                            try {
                                this.filterID = Integer.parseInt(filterID);
                            } catch (NumberFormatException e) {
                                this.filterID = 0;
                            }

                        } else if (name.equalsIgnoreCase("faceMask")) {
                            String faceMaskName = xpp.getAttributeValue("", "name");
                            stickerNames.add(faceMaskName);
                        }

                        break;
                }

                // Moves to the next event. The loop ends at END_DOCUMENT.
                eventType = xpp.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the animation list plus eye and model metrics. For example, neutralAnimation with
     * image a, then animation blink with a triggle, image b and holdImages containing image c,
     * gives [neutral(a), blink(b, hold c)], and imageName becomes "a". Any image inside blink
     * after its holdImages block is not listed, because that start tag cleared inAnimation.
     */
    private void parseAnimations(InputStream XMlIn, String themeID) {
        try {
            animations = new MLAnimations();

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(XMlIn, null);
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xpp.getName();

                switch (eventType) {


                    case XmlPullParser.START_TAG:
                        // The root element carries nothing that is read here.
                        if (name.equalsIgnoreCase("animations")) {
                        } else if (name.equalsIgnoreCase("info")) {
                            this.name = xpp.getAttributeValue(null, "name");
                            this.uuid = xpp.getAttributeValue(null, "uuid");
                            this.type = xpp.getAttributeValue(null, "type");
                            this.thumb = xpp.getAttributeValue(null, "thumb");
                            this.description = xpp.getAttributeValue(null, "description");
                        } else if (name.equalsIgnoreCase("lEye")) {
                            // Both attributes must be present and numeric. Otherwise
                            // Float.parseFloat throws an unchecked exception that neither catch
                            // clause handles, so it leaves the constructor.
                            lEyeX = Float.parseFloat(xpp.getAttributeValue(null, "x"));
                            lEyeY = Float.parseFloat(xpp.getAttributeValue(null, "y"));
                        } else if (name.equalsIgnoreCase("rEye")) {
                            rEyeX = Float.parseFloat(xpp.getAttributeValue(null, "x"));
                            rEyeY = Float.parseFloat(xpp.getAttributeValue(null, "y"));
                        } else if (name.equalsIgnoreCase("modelOffset")) {
                            modelOffsetX = Float.parseFloat(xpp.getAttributeValue(null, "x"));
                            modelOffsetY = Float.parseFloat(xpp.getAttributeValue(null, "y"));
                            modelOffsetZ = Float.parseFloat(xpp.getAttributeValue(null, "z"));
                        } else if (name.equalsIgnoreCase("modelScale")) {
                            modelScaleX = Float.parseFloat(xpp.getAttributeValue(null, "x"));
                            modelScaleY = Float.parseFloat(xpp.getAttributeValue(null, "y"));
                            modelScaleZ = Float.parseFloat(xpp.getAttributeValue(null, "z"));
                        } else if (name.equalsIgnoreCase("neutralAnimation")) {
                            inHoldImages = false;
                            inIntroAnimation = false;
                            inAnimation = false;
                            inNeutralAnimation = true;
                            MLAnimation theNeutralAnimation = new MLAnimation(themeID);
                            theNeutralAnimation.setName("neutral");
                            theNeutralAnimation.setType("type");
                            theNeutralAnimation.setLooping(true);
                            animations.add(theNeutralAnimation);

                        } else if (name.equalsIgnoreCase("introAnimation")) {
                            inHoldImages = false;
                            inAnimation = false;
                            inNeutralAnimation = false;
                            inIntroAnimation = true;
                            MLAnimation theIntroAnimation = new MLAnimation(themeID);
                            theIntroAnimation.setName("intro");
                            theIntroAnimation.setType("type");
                            theIntroAnimation.setLooping(false);
                            animations.add(theIntroAnimation);

                        } else if (name.equalsIgnoreCase("animation")) {
                            inHoldImages = false;
                            inIntroAnimation = false;
                            inNeutralAnimation = false;

                            inAnimation = true;
                            String animationName = xpp.getAttributeValue(null, "name");

                            // for multi neutral
                            if (animationName.equals("neutral")) {
                                // Only the first "neutral" is kept, whether it came from a
                                // neutralAnimation element or an earlier animation tag. For a
                                // repeat, inAnimation is cleared, so that element's image tags are
                                // not added to any animation list.
                                boolean already = false;
                                for (MLAnimation anim : animations) {
                                    if (anim.getName().equals(animationName)) {
                                        already = true;
                                        break;
                                    }
                                }
                                if (already) {
                                    inAnimation = false;
                                } else {
                                    MLAnimation theAnimation = new MLAnimation(themeID);
                                    theAnimation.setName(xpp.getAttributeValue(null, "name"));
                                    theAnimation.setType(xpp.getAttributeValue(null, "type"));
                                    // Only the exact value "true" makes the animation loop; "TRUE"
                                    // does not.
                                    if (xpp.getAttributeValue(null, "looping").equals("true")) {
                                        theAnimation.setLooping(true);
                                    } else {
                                        theAnimation.setLooping(false);
                                    }
                                    animations.add(theAnimation);
                                }

                            } else {
                                MLAnimation theAnimation = new MLAnimation(themeID);
                                theAnimation.setName(xpp.getAttributeValue(null, "name"));
                                theAnimation.setType(xpp.getAttributeValue(null, "type"));
                                // Reversible is false when the attribute is absent or exactly
                                // "false". Any other value, such as "yes", gives true.
                                String reversible = xpp.getAttributeValue(null, "reversible");
                                if (reversible == null || reversible.equals("false")) {
                                    theAnimation.setReversible(false);
                                } else {
                                    theAnimation.setReversible(true);
                                }

                                if (xpp.getAttributeValue(null, "looping").equals("true")) {
                                    theAnimation.setLooping(true);
                                } else {
                                    theAnimation.setLooping(false);
                                }

                                animations.add(theAnimation);
                            }

                        } else if (name.equalsIgnoreCase("triggle")) {
                            String expressionstring = xpp.getAttributeValue(null, "expression");
                            String lookstring = xpp.getAttributeValue(null, "lookDirection");

                            if (expressionstring != null) {
                                
                                animations.getLast().initTriggle();
                                animations.getLast().getTriggle().setExpression(MLXMLPullParserHandler.toExpressionType(expressionstring));
                                animations.getLast().getTriggle().setType(xpp.getAttributeValue(null, "type"));
                                // With expression present, repeatTimes and threshold must be
                                // present and numeric, or the parse throws.
                                animations.getLast().getTriggle().setRepeatTimes(Integer.parseInt(xpp.getAttributeValue(null, "repeatTimes")));
                                animations.getLast().getTriggle().setThreshold(Float.parseFloat(xpp.getAttributeValue(null, "threshold")));
                            } else if (lookstring != null) {
                                animations.getLast().initTriggle();
                                animations.getLast().getTriggle().setExpression(MLXMLPullParserHandler.toExpressionType(lookstring));
                                
                            }



                        } else if (name.equalsIgnoreCase("image")) {
                            // Inside an animation context, the name goes to the last animation's
                            // image list.
                            if (inAnimation || inNeutralAnimation || inIntroAnimation) {
                                animations.getLast().imageNameList.add(xpp.getAttributeValue(null, "name"));
                            } else if (inHoldImages) {
                                // Searches backwards for the nearest animation whose trigger has a
                                // hold list, which is normally the last one, since holdImages
                                // initialises it there. If none is found, the name is not added to
                                // any list.
                                for (int i = animations.size() - 1; i >= 0; i--) {
                                    if (animations.get(i).getTriggle() == null || animations.get(i).getTriggle().getHoldImageNames() == null)
                                        continue;

                                    animations.get(i).getTriggle().getHoldImageNames().add(xpp.getAttributeValue(null, "name"));
                                    break;
                                }
                            }
                            // Only the first image tag sets the image name and visibility;
                            // later image tags leave them as they are. Visibility is true unless
                            // the attribute is exactly false.
                            if (imageName == null) {
                                imageName = xpp.getAttributeValue(null, "name");
                                String visible = xpp.getAttributeValue(null, "visible");
                                if (visible != null && visible.equals("false"))
                                    imageVisible = false;
                                else
                                    imageVisible = true;
                            }
                        } else if (name.equalsIgnoreCase("decoration")) {
                            // An absent attribute becomes "", which maps to None.
                            String facialPartStr = xpp.getAttributeValue(null, "facialPart");
                            if (facialPartStr == null)
                                this.setFacialPart("");
                            else
                                this.setFacialPart(facialPartStr);
                        } else if (name.equalsIgnoreCase("holdImages")) {
                            inIntroAnimation = false;
                            inAnimation = false;
                            inNeutralAnimation = false;
                            inHoldImages = true;
                            animations.getLast().getTriggle().initHoldImageNames();
                        }


                        break;

                    // Clearing a flag here means image tags after the element closes are no longer
                    // attached to it.
                    case XmlPullParser.END_TAG:
                        if (name.equalsIgnoreCase("animation")) {
                            inAnimation = false;
                        } else if (name.equalsIgnoreCase("neutralAnimation")) {
                            inNeutralAnimation = false;
                        } else if (name.equalsIgnoreCase("introAnimation")) {
                            inIntroAnimation = false;
                        } else if (name.equalsIgnoreCase("introAnimation")) {
                            inIntroAnimation = false;
                        } else if (name.equalsIgnoreCase("holdImages")) {
                            inHoldImages = false;
                        }

                        break;
                }

                eventType = xpp.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matching is exact and case-sensitive. For example, "Eye" gives Eye, while "eye" or "" gives
     * None.
     */
    private void setFacialPart(String part) {
        switch (part) {
            case "Hat":
                this.facialPart = MLFacialPart.Hat;
                break;
            case "Eye":
                this.facialPart = MLFacialPart.Eye;
                break;
            case "Nose":
                this.facialPart = MLFacialPart.Nose;
                break;
            default:
                this.facialPart = MLFacialPart.None;
        }
    }

    /**
     * Passes null through unchanged, so an absent attribute gives a null expression. Any other
     * string is converted by MLExpressionType.initFromString.
     */
    private static MLExpressionType toExpressionType(String exp) {
        if (exp == null)
            return null;
        return MLExpressionType.initFromString(exp);
    }

    /**
     * Builds the same animation list as parseAnimations, using identical neutral, intro,
     * animation, trigger and image rules. It also reads sticker layout: trackable, transformInfo,
     * bubbleInfo, locale and placeInfo. It does not read eye or model metrics.
     */
    private void parseSticker(InputStream XMlIn, String themeID) {
        // The device language is read once before parsing, for example "ko", and the locale tags
        // are compared against it.
        String localeLang = Locale.getDefault().getLanguage();

        try {
            animations = new MLAnimations();

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(XMlIn, null);
            int eventType = xpp.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = xpp.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (name.equalsIgnoreCase("info")) {
                            // Marks that the following locale tags localise the sticker name
                            // rather than the bubble text. The end tag for info clears it.
                            inInfo = true;
                            this.name = xpp.getAttributeValue(null, "name");
                            this.uuid = xpp.getAttributeValue(null, "uuid");
                            this.type = xpp.getAttributeValue(null, "type");
                            this.thumb = xpp.getAttributeValue(null, "thumb");
                            this.description = xpp.getAttributeValue(null, "description");
                        } else if (name.equalsIgnoreCase("animations")) {
                        } else if (name.equalsIgnoreCase("neutralAnimation")) {
                            inHoldImages = false;
                            inIntroAnimation = false;
                            inAnimation = false;
                            inNeutralAnimation = true;
                            MLAnimation theNeutralAnimation = new MLAnimation(themeID);
                            theNeutralAnimation.setName("neutral");
                            theNeutralAnimation.setType("type");
                            theNeutralAnimation.setLooping(true);
                            animations.add(theNeutralAnimation);

                        } else if (name.equalsIgnoreCase("introAnimation")) {
                            inHoldImages = false;
                            inAnimation = false;
                            inNeutralAnimation = false;
                            inIntroAnimation = true;
                            MLAnimation theIntroAnimation = new MLAnimation(themeID);
                            theIntroAnimation.setName("intro");
                            theIntroAnimation.setType("type");
                            theIntroAnimation.setLooping(false);
                            animations.add(theIntroAnimation);

                        } else if (name.equalsIgnoreCase("animation")) {
                            inHoldImages = false;
                            inIntroAnimation = false;
                            inNeutralAnimation = false;

                            inAnimation = true;
                            String animationName = xpp.getAttributeValue(null, "name");

                            // for multi neutral
                            if (animationName.equals("neutral")) {
                                boolean already = false;
                                for (MLAnimation anim : animations) {
                                    if (anim.getName().equals(animationName)) {
                                        already = true;
                                        break;
                                    }
                                }
                                if (already) {
                                    inAnimation = false;
                                } else {
                                    MLAnimation theAnimation = new MLAnimation(themeID);
                                    theAnimation.setName(xpp.getAttributeValue(null, "name"));
                                    theAnimation.setType(xpp.getAttributeValue(null, "type"));

                                    if (xpp.getAttributeValue(null, "looping").equals("true"))
                                        theAnimation.setLooping(true);
                                    else
                                        theAnimation.setLooping(false);

                                    animations.add(theAnimation);
                                }

                            } else {
                                MLAnimation theAnimation = new MLAnimation(themeID);
                                theAnimation.setName(xpp.getAttributeValue(null, "name"));
                                theAnimation.setType(xpp.getAttributeValue(null, "type"));
                                String reversible = xpp.getAttributeValue(null, "reversible");
                                if (reversible == null || reversible.equals("false"))
                                    theAnimation.setReversible(false);
                                else
                                    theAnimation.setReversible(true);

                                if (xpp.getAttributeValue(null, "looping").equals("true"))
                                    theAnimation.setLooping(true);
                                else
                                    theAnimation.setLooping(false);
                                animations.add(theAnimation);
                            }

                        } else if (name.equalsIgnoreCase("triggle")) {
                            String expressionstring = xpp.getAttributeValue(null, "expression");
                            String lookstring = xpp.getAttributeValue(null, "lookDirection");

                            if (expressionstring != null) {
                                
                                animations.getLast().initTriggle();
                                animations.getLast().getTriggle().setExpression(MLXMLPullParserHandler.toExpressionType(xpp.getAttributeValue(null, "expression")));
                                animations.getLast().getTriggle().setType(xpp.getAttributeValue(null, "type"));
                                animations.getLast().getTriggle().setRepeatTimes(Integer.parseInt(xpp.getAttributeValue(null, "repeatTimes")));
                                animations.getLast().getTriggle().setThreshold(Float.parseFloat(xpp.getAttributeValue(null, "threshold")));
                            } else if (lookstring != null) {
                                animations.getLast().initTriggle();
                                animations.getLast().getTriggle().setExpression(MLXMLPullParserHandler.toExpressionType(lookstring));
                                
                            }

                        } else if (name.equalsIgnoreCase("image")) {
                            if (inAnimation || inNeutralAnimation || inIntroAnimation) {
                                animations.getLast().imageNameList.add(xpp.getAttributeValue(null, "name"));
                            } else if (inHoldImages) {
                                for (int i = animations.size() - 1; i >= 0; i--) {
                                    if (animations.get(i).getTriggle() == null || animations.get(i).getTriggle().getHoldImageNames() == null)
                                        continue;

                                    animations.get(i).getTriggle().getHoldImageNames().add(xpp.getAttributeValue(null, "name"));
                                    break;
                                }
                            }
                            
                            if (imageName == null) {
                                imageName = xpp.getAttributeValue(null, "name");
                                String visible = xpp.getAttributeValue(null, "visible");
                                if (visible != null && visible.equals("false"))
                                    imageVisible = false;
                                else
                                    imageVisible = true;
                            }
                        } else if (name.equalsIgnoreCase("trackable")) {
                             // The value attribute must be present, and only the exact value
                             // "true" sets trackable.
                             this.trackable = xpp.getAttributeValue(null, "value").equals("true");
                            
                            
                        } else if (name.equalsIgnoreCase("transformInfo")) {
                            // centerOffset is split on commas. For example, "0.5,-0.25" gives x
                            // 0.5 and y -0.25. rotation, baseScale and maxSize must all be present
                            // and numeric.
                            this.transformInfo = new MLTransformInfo();
                            String centerOffset = xpp.getAttributeValue(null, "centerOffset");
                            String[] arr = centerOffset.split(",");
                            this.transformInfo.centerOffset.x = Float.parseFloat(arr[0]);
                            this.transformInfo.centerOffset.y = Float.parseFloat(arr[1]);
                            this.transformInfo.rotation = Float.parseFloat(xpp.getAttributeValue(null, "rotation"));
                            this.transformInfo.baseScale = Float.parseFloat(xpp.getAttributeValue(null, "baseScale"));
                            this.transformInfo.maxSize = Float.parseFloat(xpp.getAttributeValue(null, "maxSize"));

                        } else if (name.equalsIgnoreCase("bubbleInfo")) {
                            // frame is split on commas into x, y, width and height. For example,
                            // "10,20,200,80" gives a 200 by 80 frame at (10, 20).
                            this.bubbleInfo = new MLBubbleInfo();
                            String frame = xpp.getAttributeValue(null, "frame");
                            String[] frameArr = frame.split(",");
                            this.bubbleInfo.frame.x = Float.parseFloat(frameArr[0]);
                            this.bubbleInfo.frame.y = Float.parseFloat(frameArr[1]);
                            this.bubbleInfo.frame.width = Float.parseFloat(frameArr[2]);
                            this.bubbleInfo.frame.height = Float.parseFloat(frameArr[3]);
                            this.bubbleInfo.font = xpp.getAttributeValue(null, "font");
                            this.bubbleInfo.color = xpp.getAttributeValue(null, "color");
                            this.bubbleInfo.text = xpp.getAttributeValue(null, "text");
                            String direction = xpp.getAttributeValue(null, "direction");
                            // Right and Left match ignoring case, and any other value gives None.
                            // An absent direction leaves whatever MLBubbleInfo starts with.
                            if (direction != null) {
                                if (direction.equalsIgnoreCase("Right")) {
                                    this.bubbleInfo.direction = MLDirection.Right;
                                } else if (direction.equalsIgnoreCase("Left")) {
                                    this.bubbleInfo.direction = MLDirection.Left;
                                } else {
                                    this.bubbleInfo.direction = MLDirection.None;
                                }
                            }

                        } else if (name.equalsIgnoreCase("locale")) {
                            if (this.inInfo) {
                                if (localeLang.equalsIgnoreCase("ko") || localeLang.equalsIgnoreCase("zh")) {
                                    if (xpp.getAttributeValue(null, "lang").equalsIgnoreCase(localeLang)) {
                                        this.name = xpp.getAttributeValue(null, "name");
                                    }
                                } else {
                                    if (xpp.getAttributeValue(null, "lang").equals("en")) {
                                        this.name = xpp.getAttributeValue(null, "name");
                                    }
                                }
                            } else {
                                if (localeLang.equalsIgnoreCase("ko") || localeLang.equalsIgnoreCase("zh") || localeLang.equalsIgnoreCase("en")) {
                                    if (xpp.getAttributeValue(null, "lang").equalsIgnoreCase(localeLang) && bubbleInfo != null) {
                                        this.bubbleInfo.text = xpp.getAttributeValue(null, "text");
                                    }
                                }
                            }

                        } else if (name.equalsIgnoreCase("placeInfo")) {
                            String hAlign = xpp.getAttributeValue(null, "horizontalAlign");
                            String vAlign = xpp.getAttributeValue(null, "verticalAlign");
                            String sMode = xpp.getAttributeValue(null, "scaleMode");
                            String margin = xpp.getAttributeValue(null, "margin");

                            // Builds a fresh instance for each element, so a field that one
                            // placeInfo element leaves unset does not carry over from an earlier
                            // element.
                            MLPlaceInfo theInfo = new MLPlaceInfo();
                            // Value matching is exact and case-sensitive; an unknown or absent
                            // alignment or scale mode leaves that field at its default.
                            switch (hAlign != null ? hAlign : "") {
                                case "Left":
                                    theInfo.horizontalAlignment = HAlignment.Left;
                                    break;
                                case "Right":
                                    theInfo.horizontalAlignment = HAlignment.Right;
                                    break;
                                case "Center":
                                    theInfo.horizontalAlignment = HAlignment.Center;
                                    break;
                            }

                            switch (vAlign != null ? vAlign : "") {
                                case "Top":
                                    theInfo.verticalAlignment = VAlignment.Top;
                                    break;
                                case "Bottom":
                                    theInfo.verticalAlignment = VAlignment.Bottom;
                                    break;
                                case "Center":
                                    theInfo.verticalAlignment = VAlignment.Center;
                                    break;
                            }

                            switch (sMode != null ? sMode : "") {
                                case "None":
                                    theInfo.scaleMode = ScaleMode.None;
                                    break;
                                case "AspectFillInside":
                                    theInfo.scaleMode = ScaleMode.AspectFillInside;
                                    break;
                                case "AspectFillOutside":
                                    theInfo.scaleMode = ScaleMode.AspectFillOutside;
                                    break;
                                case "AspectFillWidth":
                                    theInfo.scaleMode = ScaleMode.AspectFillWidth;
                                    break;
                                case "AspectFillHeight":
                                    theInfo.scaleMode = ScaleMode.AspectFillHeight;
                                    break;
                                case "StretchFill":
                                    theInfo.scaleMode = ScaleMode.StretchFill;
                                    break;
                            }

                            // margin is optional. If it is present it must be numeric, for example
                            // "8" gives 8.0.
                            if (margin != null) {
                                theInfo.margin = Float.parseFloat(margin);
                            }

                            placeInfo = theInfo;
                        } else if (name.equalsIgnoreCase("holdImages")) {
                            inIntroAnimation = false;
                            inAnimation = false;
                            inNeutralAnimation = false;
                            inHoldImages = true;
                            // As in parseAnimations, a triggle element must come first, because
                            // the last animation's trigger is dereferenced here.
                            animations.getLast().getTriggle().initHoldImageNames();
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // Ends the info context, so later locale tags apply to bubble text instead
                        // of the name.
                        if(name.equalsIgnoreCase("info")){
                            this.inInfo = false;
                        } else if (name.equalsIgnoreCase("animation")) {
                            inAnimation = false;
                        } else if (name.equalsIgnoreCase("neutralAnimation")) {
                            inNeutralAnimation = false;
                        } else if (name.equalsIgnoreCase("introAnimation")) {
                            inIntroAnimation = false;
                        } else if (name.equalsIgnoreCase("holdImages")) {
                            inHoldImages = false;
                        }
                        break;
                }

                eventType = xpp.next();
            }

        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * This is null unless one of the animation passes ran.
     */
    public MLAnimations getAnimations() {
        return animations;
    }

    public MLBubbleInfo getBubbleInfo() {
        return bubbleInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getEyeName() {
        return eyeName;
    }

    public MLFacialPart getFacialPart() {
        return facialPart;
    }

    /**
     * Returns 0 when no filter element was read or when its id was not an integer.
     */
    public int getFilterID() {
        return filterID;
    }

    public String getForegroundName() {
        return foregroundName;
    }

    public String getHatName() {
        return hatName;
    }

    /**
     * Returns null when no image tag was parsed.
     */
    public String getImageName() {
        return imageName;
    }

    /**
     * Only parseStickerInfo sets this, and it is null when main_trigger is absent.
     */
    public MLExpressionType getMainTrigger() { return mainTrigger; }

    public float getModelOffsetX() {
        return modelOffsetX;
    }

    public float getModelOffsetY() {
        return modelOffsetY;
    }

    public float getModelOffsetZ() {
        return modelOffsetZ;
    }

    public float getModelScaleX() {
        return modelScaleX;
    }

    public float getModelScaleY() {
        return modelScaleY;
    }

    public float getModelScaleZ() {
        return modelScaleZ;
    }

    public String getName() {
        return name;
    }

    public String getNoseName() {
        return noseName;
    }

    /**
     * Returns the constructor default unless a placeInfo element or setPlaceInfo replaced it.
     */
    public MLPlaceInfo getPlaceInfo() {
        return placeInfo;
    }

    public float getREyeX() {
        return rEyeX;
    }

    public float getREyeY() {
        return rEyeY;
    }

    /**
     * Returns null unless the single-argument constructor ran.
     */
    public ArrayList getStickerNames() {
        return stickerNames;
    }

    public String getStyleName() {
        return styleName;
    }

    public String getThumb() {
        return thumb;
    }

    public MLTransformInfo getTransformInfo() {
        return transformInfo;
    }

    public String getType() {
        return type;
    }

    public String getUUID() {
        return uuid;
    }

    public float getlEyeX() {
        return lEyeX;
    }

    public float getlEyeY() {
        return lEyeY;
    }

    /**
     * Returns false when no image tag was seen, because the field then keeps its Java default.
     */
    public boolean isImageVisible() {
        return imageVisible;
    }

    public boolean isTrackable() {
        return trackable;
    }

    /**
     * Replaces the parsed or default place info with the caller's instance as given. This code
     * makes no copy of it.
     */
    public void setPlaceInfo(MLPlaceInfo placeInfo) { this.placeInfo = placeInfo; }
}
