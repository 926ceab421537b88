/*
 * Checks that StoreModel turns a store list JSON into host bases from the "url" object and one
 * StoreData per "list" entry, read by index, and that each initStoreList call replaces the earlier
 * list.
 */
package com.renrirel.milo.store.model;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreModelTest {

    @Test
    public void theListGivesTheZipAndThumbnailBasesAndOneEntryPerThemeAndANewListReplacesIt() throws Exception {
        // StoreModel is reached through getInstance, so this model may already hold a list; the
        // count checks below hold either way, since each initStoreList replaces what was there.
        StoreModel model = StoreModel.getInstance();
        model.initStoreList(new JSONObject("{\"url\":{\"archive\":\"http://h/archive/\",\"package\":\"http://h/package/\"},\"list\":["
                + "{\"theme_id\":\"th_1\",\"theme_name\":\"One\",\"theme_description\":\" First \\n\",\"theme_thumb\":\"big.png\","
                + "\"info_xml_url\":\"http://h/package/th_1/info.xml\"},"
                + "{\"theme_id\":\"th_2\",\"theme_name\":\"Two\",\"theme_description\":\"Second\",\"theme_thumb\":\"b2.png\","
                + "\"info_xml_url\":\"http://h/package/th_2/info.xml\"}]}"));

        assertEquals(2, model.getStoreListTotalCount());
        // Zips come from "archive", thumbnails from "package".
        assertEquals("http://h/archive/", model.getPackageDownloadHostURL());
        assertEquals("http://h/package/", model.getThumbnailBigHostURL());
        StoreData first = model.getStoreData(0);
        assertEquals("th_1", first.getThemeID());
        assertEquals("One", first.getTitle());
        // The JSON description " First \n" comes back as "First", so leading and trailing
        // whitespace is trimmed.
        assertEquals("First", first.getDescription());
        assertEquals("big.png", first.getBigThumbFileName());
        // The archive name is the theme id plus ".zip"; no JSON field gives it.
        assertEquals("th_1.zip", first.getArchiveFileName());
        assertEquals("http://h/package/th_1/info.xml", first.getInfoURL());
        assertEquals("th_2", model.getStoreData(1).getThemeID());

        // After two entries, an empty "list" leaves a count of 0, which shows the list is replaced
        // rather than appended to.
        model.initStoreList(new JSONObject("{\"url\":{\"archive\":\"http://h/archive/\",\"package\":\"http://h/package/\"},\"list\":[]}"));
        assertEquals(0, model.getStoreListTotalCount());
    }
}
