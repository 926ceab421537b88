/*
 * Deletes files by path, one at a time or a whole list.
 */
package com.renrirel.milokit.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class MLDeleteFile {

    public static boolean deleteFile(String fileName){

        File file = new File(fileName);

        // Returns false for a missing path, otherwise whether deletion succeeded.
        if(file.exists()){
            return file.delete();
        }

        return false;
    }

    public static void deleteFiles(ArrayList pathList){

        for(Iterator iterator = pathList.iterator(); iterator.hasNext();)
        {
            String element = (String) iterator.next();
            // Each result is ignored, so one failure does not stop the rest.
            deleteFile(element);
        }
    }

}
