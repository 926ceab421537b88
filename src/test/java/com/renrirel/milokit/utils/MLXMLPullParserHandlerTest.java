/*
 * Loads sticker, accessory and combo data from the theme assets through their constructors and
 * checks the fields parsed from each config.xml. Asset folder prefixes match the kinds asserted:
 * 00, 04 and 05 give stickers, while 01, 02 and 03 give hat, eye and nose accessories. The combo
 * test walks each theme's combo in part order and requires every part to load a name and an image.
 * The last test gives MLXMLPullParserHandler raw XML: one document cut off mid-tag, and one
 * placeInfo carrying a single attribute.
 */
package com.renrirel.milokit.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renrirel.amazingframework.tracker.MLExpressionType;
import com.renrirel.amazingframework.utils.HAlignment;
import com.renrirel.amazingframework.utils.ScaleMode;
import com.renrirel.amazingframework.utils.VAlignment;
import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.animation.MLAnimation;
import com.renrirel.milokit.data.ContentData;
import com.renrirel.milokit.data.accessory.MLAccessoryData;
import com.renrirel.milokit.data.combo.MLComboData;
import com.renrirel.milokit.data.sticker.MLStickerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

/** The config.xml kinds as the built-in themes hold them, read the way the app loads them. */
@RunWith(RobolectricTestRunner.class)
public class MLXMLPullParserHandlerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void stickerConfigs() {
        MLStickerData star = new MLStickerData(context, "00_000261.scnassets", "th_000026", false);
        assertEquals("s.png", star.imageName);
        // A delta of 0 demands exact equality, which works because values such as 61.5 and -30 are
        // exact in float.
        assertEquals(61.5f, star.transformInfo.centerOffset.x, 0);
        assertEquals(-30f, star.transformInfo.centerOffset.y, 0);
        assertFalse(star.isBubbleSticker() || star.isMaskContent);
        // Animations keep file order: index 0 is the neutral one and index 1 the triggered one.
        MLAnimation neutral = star.animations.get(0), ah = star.animations.get(1);
        assertEquals("neutral", neutral.getName());
        assertTrue(neutral.isLooping() && !neutral.hasTriggle());
        assertEquals(Arrays.asList("n0.png", "n1.png"), neutral.imageNameList);
        assertEquals(MLExpressionType.MouthAh, ah.getTriggle().getExpression());
        assertEquals(0.5f, ah.getTriggle().getThreshold(), 0);
        // The triggered animation fires on MouthAh at 0.5, plays reversibly and does not loop,
        // unlike the looping neutral one.
        assertTrue(ah.getReversible() && !ah.isLooping());
        assertEquals(Arrays.asList("t0.png", "t1.png"), ah.imageNameList);
        // Hold images are kept on the trigger, apart from the animation's own frames.
        assertEquals(Arrays.asList("h0.png"), ah.getTriggle().getHoldImageNames());

        MLStickerData bubble = new MLStickerData(context, "00_000171.scnassets", "th_000017", false);
        assertTrue(bubble.isBubbleSticker());
        // A bubble sticker carries a frame, a direction and text in bubbleInfo.
        assertEquals(80f, bubble.bubbleInfo.frame.width, 0);
        assertEquals(MLDirection.Left, bubble.bubbleInfo.direction);
        assertEquals("Hello", bubble.bubbleInfo.text); // the en locale line replaces "Hi"

        MLStickerData arrow = new MLStickerData(context, "00_000031.scnassets", "th_000003", false);
        assertEquals("intro", arrow.animations.get(0).getName());
        // The first animation is named intro and the last is triggered by Left, so both ends of
        // the file order survive.
        assertEquals(MLExpressionType.Left, arrow.animations.getLast().getTriggle().getExpression());

        // This sticker comes from the same theme as the arrow, but with prefix 04 it is placed by
        // placeInfo and has no transformInfo.
        MLStickerData frame = new MLStickerData(context, "04_000031.scnassets", "th_000003", false);
        assertEquals(VAlignment.Bottom, frame.placeInfo.verticalAlignment);
        assertEquals(HAlignment.Center, frame.placeInfo.horizontalAlignment);
        assertEquals(ScaleMode.AspectFillWidth, frame.placeInfo.scaleMode);
        assertNull(frame.transformInfo);

        // Prefix 05 gives mask content.
        assertTrue(new MLStickerData(context, "05_000271.scnassets", "th_000027", false).isMaskContent);
    }

    @Test
    public void accessoryConfigs() {
        MLAccessoryData hat = new MLAccessoryData(context, "01_000261.scnassets", "th_000026", false);
        assertEquals(MLFacialPart.Hat, hat.getFacialPart());
        assertEquals(16f, hat.lEyeX, 0);
        assertEquals(72f, hat.rEyeY, 0);
        // A model scale that the file does not change reads as 1.
        assertEquals(1f, hat.modelScaleY, 0);
        assertEquals(MLFacialPart.Eye, new MLAccessoryData(context, "02_000171.scnassets", "th_000017", false).getFacialPart());
        MLAccessoryData nose = new MLAccessoryData(context, "03_000171.scnassets", "th_000017", false);
        assertEquals(MLFacialPart.Nose, nose.getFacialPart());
        assertEquals(-16f, nose.lEyeY, 0);
        // The thumbnail path is the asset root, then the theme, the two-digit kind folder, the
        // asset folder and a.png.
        assertEquals("file:///android_asset/contents/th_000017/03/03_000171.scnassets/a.png", nose.getThumbPath());
    }

    /** Each theme's combo: its parts in the order hat, eye, nose, foreground, stickers, masks. */
    @Test
    public void combosListTheirPartsInOrderAndEveryPartLoads() {
        // Each row gives the theme, the combo asset, then the expected part assets in order.
        String[][] combos = {
                {"th_000026", "cb_000122.scnassets", "01_000261.scnassets", "00_000261.scnassets"},
                {"th_000017", "cb_000171.scnassets", "02_000171.scnassets", "03_000171.scnassets"},
                {"th_000003", "cb_000031.scnassets", "04_000031.scnassets", "00_000031.scnassets"},
                {"th_000027", "cb_000271.scnassets", "00_000271.scnassets", "05_000271.scnassets"}};
        for (String[] c : combos) {
            MLComboData combo = new MLComboData(context, c[1], c[0], false);
            assertEquals(c[1], combo.info.uuid);
            MLContentData content = combo.toContentData();
            // The row length minus its two leading entries is the number of parts, for example 4 -
            // 2 = 2.
            assertEquals(c.length - 2, content.size());
            for (int i = 2; i < c.length; i++) {
                ContentData part = (ContentData) content.getList().get(i - 2);
                assertEquals(c[i], part.info.uuid);
                // Prefixes 00, 04 and 05 must give stickers and all others must not, so
                // "02_000171.scnassets" expects a non-sticker.
                assertEquals(c[i].matches("0[045]_.*"), part instanceof MLStickerData);
                assertNotNull(part.info.name);
                assertNotNull(part.getImage());
            }
        }
        // This combo's main trigger is MouthAh, the same expression as its sticker's triggered
        // animation.
        assertEquals(MLExpressionType.MouthAh, new MLComboData(context, "cb_000122.scnassets", "th_000026", false).mainTrigger);
    }

    @Test
    public void brokenXmlKeepsWhatWasReadBeforeTheError() {
        // The text stops inside an attribute, so parsing ends with an error after the image and
        // the neutral animation were read.
        String xml = "<sticker><image name=\"a.png\" visible=\"false\"/><animations>"
                + "<neutralAnimation><image name=\"n.png\"/></neutralAnimation><animation name=";
        MLXMLPullParserHandler handler = new MLXMLPullParserHandler(new ByteArrayInputStream(xml.getBytes()),
                MLXMLPullParserHandler.XMl_TYPE.STICKER, "th");
        assertEquals("a.png", handler.getImageName());
        assertFalse(handler.isImageVisible());
        // The unfinished animation is not added, leaving only the neutral one.
        assertEquals(1, handler.getAnimations().size());
        assertEquals(Arrays.asList("n.png"), handler.getAnimations().get(0).imageNameList);

        // a placeInfo that names one attribute keeps the defaults of the others
        handler = new MLXMLPullParserHandler(new ByteArrayInputStream("<sticker><placeInfo verticalAlign=\"Top\"/></sticker>".getBytes()),
                MLXMLPullParserHandler.XMl_TYPE.STICKER, "th");
        assertEquals(VAlignment.Top, handler.getPlaceInfo().verticalAlignment);
        assertEquals(HAlignment.Center, handler.getPlaceInfo().horizontalAlignment);
        // AspectFillInside is the default here, unlike the AspectFillWidth that the 04 frame asset
        // sets.
        assertEquals(ScaleMode.AspectFillInside, handler.getPlaceInfo().scaleMode);
    }
}
