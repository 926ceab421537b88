package com.renrirel.stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Test;

public class StubServerTest {
    private static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            byte[] body = in.readAllBytes();
            assertEquals(connection.getContentLengthLong(), body.length);
            return body;
        }
    }

    @Test
    public void storeListNamesEachThemeAndItsZipHoldsTheThemeFolder() throws Exception {
        try (StubServer server = StubServer.start(0, new File("stubs/server/data"))) {
            String list = new String(get("http://127.0.0.1:" + server.port()
                    + "/v2/api/store/list?os=android&lang=en&version=2.6.2"), "UTF-8");
            assertTrue(list, list.contains("\"theme_id\":\"th_000901\",\"theme_name\":\"Party\""));
            assertTrue(list, list.contains("\"theme_id\":\"th_000902\""));

            // The zip is fetched the way the app builds its URL: the list's archive base and the
            // theme id, through the *.example host that stubs/hosts maps to this machine.
            Matcher archive = Pattern.compile("\"archive\":\"([^\"]+)\"").matcher(list);
            assertTrue(archive.find());
            List<String> names = new ArrayList<>();
            try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(get(archive.group(1) + "th_000901.zip")))) {
                for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                    names.add(entry.getName());
                }
            }
            assertEquals("th_000901/", names.get(0));
            assertTrue(names.toString(), names.contains("th_000901/info.xml"));
            assertTrue(names.toString(), names.contains("th_000901/cb/cb_000901.scnassets/config.xml"));
        }
    }
}
