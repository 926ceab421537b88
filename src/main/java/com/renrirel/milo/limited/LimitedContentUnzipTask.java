/*
 * Unpacks a downloaded archive into the th_limited folder on a background thread and reports the
 * outcome to its LimitedContent. unzip streams each entry, derives a shard folder from the entry's
 * top-level name, skips entries that would resolve outside th_limited, and writes files in
 * 2048-byte chunks. onPostExecute, which AsyncTask runs on the main thread, turns the Boolean
 * result into Downloaded or FailedToDownload.
 */
package com.renrirel.milo.limited;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

final class LimitedContentUnzipTask extends AsyncTask {
    final LimitedContent content;
    private Context context;
    private File file;

    public LimitedContentUnzipTask(LimitedContent content, Context context, File file) {
        this.content = content;
        this.file = file;
        this.context= context;
    }

    private Boolean unzip () {
        final int BUFFER = 2048;
        BufferedOutputStream dest;
        BufferedInputStream bis;
        ZipEntry entry;
        boolean isOK = false;

        String filePath = "";

        String willDirPathForLimitedcontents = "";
        File willDirForLimitedContents;

        File destFile;
        FileOutputStream fos;

        byte data[] = new byte[BUFFER];

        int count;


        filePath = this.context.getFilesDir().toString();
        if(filePath.endsWith("/") == false) {
            filePath = filePath + "/";
        }
        willDirPathForLimitedcontents = filePath + "th_" + "limited" + "/";


        willDirForLimitedContents = new File(willDirPathForLimitedcontents);
        boolean TEST = willDirForLimitedContents.isDirectory();
        // Creates th_limited on first use so that entry paths can be built under it and its
        // canonical path can be taken.
        if(TEST == false) {
            TEST = willDirForLimitedContents.mkdirs();
        }

        try {
            // entries must not be written outside the limited contents folder
            String basePath = willDirForLimitedContents.getCanonicalPath() + File.separator;
            bis = new BufferedInputStream(new FileInputStream(file.getPath()), BUFFER);
            ZipInputStream zis = new ZipInputStream(bis);
            while ((entry = zis.getNextEntry()) != null) {
                // Any entry whose name contains MACOSX is ignored entirely.
                if(entry.getName().contains("MACOSX")) {
                    continue;
                }

                if(entry.isDirectory()) {
                    // For "ab_c.d/", cutting at the last "." gives "ab_c" and cutting at the last
                    // "_" gives "ab", so the target is th_limited/ab/ab_c.d/. A name without "."
                    // or "_" makes substring throw StringIndexOutOfBoundsException, which the
                    // IOException handler does not catch.
                    String FIRST_CHECK_ROOT = entry.getName();
                    int ROOT_IDX = FIRST_CHECK_ROOT.lastIndexOf(".");
                    String SEC_CHECK_ROOT = FIRST_CHECK_ROOT.substring(0, ROOT_IDX);
                    ROOT_IDX = SEC_CHECK_ROOT.lastIndexOf("_");
                    String DIR_NAME = SEC_CHECK_ROOT.substring(0, ROOT_IDX);
                    String UNZIP_DIR_NAME = willDirPathForLimitedcontents + DIR_NAME + "/" + entry.getName();
                    if(!new File(UNZIP_DIR_NAME).getCanonicalPath().startsWith(basePath)) {
                        continue;
                    }
                    new File(UNZIP_DIR_NAME).mkdirs();
                    continue;
                }


                // Files are first cut at the last "/": "ab_c.d/x.png" gives "ab_c.d", then "ab_c",
                // then "ab", and lands at th_limited/ab/ab_c.d/x.png, under its directory entry.
                String FIRST_CHECK_ROOT = entry.getName();
                int ROOT_IDX = FIRST_CHECK_ROOT.lastIndexOf("/");
                String SEC_CHECK_ROOT = FIRST_CHECK_ROOT.substring(0, ROOT_IDX);
                ROOT_IDX = SEC_CHECK_ROOT.lastIndexOf(".");
                SEC_CHECK_ROOT = SEC_CHECK_ROOT.substring(0, ROOT_IDX);
                ROOT_IDX = SEC_CHECK_ROOT.lastIndexOf("_");
                String DIR_NAME = SEC_CHECK_ROOT.substring(0, ROOT_IDX);

                String UNZIP_DIR_NAME = willDirPathForLimitedcontents + DIR_NAME + "/" + entry.getName();
                destFile = new File(UNZIP_DIR_NAME);
                if(!destFile.getCanonicalPath().startsWith(basePath)) {
                    continue;
                }

                // No parent folder is created here. The directory must already exist from a
                // directory entry; otherwise FileOutputStream throws and the whole unzip returns
                // false.
                fos = new FileOutputStream(destFile, false);
                dest = new BufferedOutputStream(fos, BUFFER);


                while ((count = zis.read(data, 0, BUFFER)) != -1) {
                    dest.write(data, 0, count);
                }

                zis.closeEntry();
                dest.flush();
                dest.close();
            }
            zis.close();

            // Reached only after every entry is handled. An IOException midway gives false, but
            // files already written stay on disk.
            isOK = true;

        } catch (IOException e) {
            e.printStackTrace();
            isOK = false;
        }

        return isOK;
    }

    @Override protected final Object doInBackground(Object[] paramArrayOfObject) {
            return unzip();
    }

    @Override protected final void onPostExecute(Object paramObject) {
        super.onPostExecute(paramObject);
        // The cast assumes doInBackground returned a Boolean, which unzip always does when it
        // returns normally.
        if ((Boolean)paramObject) {
            Log.d("LimitedContent", "... UnZip Success ...");
            content.updateStatus(LimitedContentStatus.Downloaded);

        }
        else {
            Log.d("LimitedContent", "... UnZip Failed ...");
            content.updateStatus(LimitedContentStatus.FailedToDownload);
        }
    }
}
