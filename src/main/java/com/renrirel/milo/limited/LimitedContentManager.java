/*
 * Shared entry point for limited contents. checkLimitContents requests the list, and
 * LimitedContentListHandler stores the resulting LimitedTheme in data. The lookup methods
 * translate page positions and flat indexes into data.contents entries, content data, combo data
 * and expression triggers. They dereference data without a null check, so hasLimitedTheme must be
 * true before calling them. removeLocalContent deletes an item's unpacked folder inside
 * th_limited, recursing into a combo's parts.
 */
package com.renrirel.milo.limited;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.renrirel.amazingframework.tracker.MLExpressionType;
import com.renrirel.milo.network.ServerProtocol;
import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.accessory.MLIndexPath;
import com.renrirel.milokit.animation.MLAnimation;
import com.renrirel.milokit.data.ContentData;
import com.renrirel.milokit.data.combo.MLComboData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LimitedContentManager {
    private static LimitedContentManager instance;
    public interface LimitedContentManagerListener {
        void contentDidLoad();
    }
    private LimitedContentManager() { }

    /**
     * Creates the instance on the first call; later calls return the same object along with its
     * data.
     */
    public static LimitedContentManager getInstance() {
        if(instance == null) {
            instance = new LimitedContentManager();
        }
        return instance;
    }

    /**
     * Theme name passed to MLComboData and MLContentData; it matches the th_limited folder that
     * the path code builds.
     */
    public static String themeName = "th_limited";
    /**
     * Stays null until a list reply yields at least one item; a later reply with no items sets it
     * back to null.
     */
    public LimitedTheme data = null;

    /**
     * Returns immediately. data is filled in asynchronously, and contentDidLoad is called only if
     * items were found.
     */
    public void checkLimitContents(Context context, LimitedContentManagerListener listener) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        RequestParams params = ServerProtocol.getLimitListRequestParams();
        client.get("http://api.content.example/v2/api/limit/list/", params, new LimitedContentListHandler(this, context, listener));
    }

    /**
     * Walks the pages in order, adding up their sizes until the running total passes the flat
     * index. With page sizes 3, 3, 8 and index 4, the total after page 1 is 6 > 4, so n = 2, col =
     * 3 - 2 = 1 and row = 1. An index past the last item returns row equal to the page count and
     * col = 0.
     */
    public MLIndexPath getArrangedIndexPath(MLIndexPath index) {
        int row = 0;
        int col = 0;

        int count = 0;
        for(int i =0; i < this.data.arrangedList.size(); i++) {
            count += this.data.arrangedList.get(i).thumbPathList.size();
            if(count > index.index) {
                int n = count - index.index;

                int paddingPos = this.data.arrangedList.get(i).thumbPathList.size();

                col = paddingPos - n;
                row = i;
                break;
            } else {
                row++;
            }
        }

        return new MLIndexPath(row, col);
    }

    public MLContentData getContentData(Context context, int index) {
        MLContentData data;
        LimitedContent content = this.data.contents.get(index);

        if(isCombo(index)) {
            MLComboData comboData = new MLComboData(context, content.uuid, themeName, true);
            data = comboData.toContentData();
        } else {
            data = new MLContentData();
            data.addItem(context, content.uuid, themeName, true);
        }

        return data;
    }

    /**
     * Package-private and used by the list handler; a null uuid does nothing.
     */
    final void removeLocalContent(Context context, String uuid) {
        if(uuid != null) {
            String targetDirPath = "";
            String FIRST_SIX_UUID = "";
            File targetDir;
            boolean isDirectory = false;

            FIRST_SIX_UUID = uuid.substring(0, 2);
            targetDirPath = context.getFilesDir().getPath() + "/th_" + "limited" + "/" + FIRST_SIX_UUID + "/" + uuid + "/";
            targetDir = new File(targetDirPath);
            // The canonical check stops a uuid containing ".." from resolving outside th_limited;
            // such a path is left untouched.
            if(!isInsideLimitedFolder(context, targetDir)) {
                return;
            }
            isDirectory = targetDir.isDirectory();
            if(!isDirectory) {
                return;
            }

            // Combo uuids start with "cb". MLComboData is built before the combo's own folder is
            // deleted below, and each named part is then removed recursively.
            if(uuid.startsWith("cb")) {
                MLComboData limitedCombo = new MLComboData(context, uuid, "th_limited", true);
                ArrayList<String> childlist = new ArrayList<>();
                childlist.add(limitedCombo.hatName);
                childlist.add(limitedCombo.eyeName);
                childlist.add(limitedCombo.noseName);
                childlist.add(limitedCombo.foreGroundName);
                childlist.addAll(limitedCombo.stickerNames);

                Iterator<String> iterator = childlist.iterator();
                String child;
                while(iterator.hasNext()) {
                    child = iterator.next();
                    // Null and one-character part names are skipped.
                    if(child != null && child.length() > 1) {
                        removeLocalContent(context, child);
                    }
                }
            }

            // Rebuilds the path and checks it again because the recursive removals above may
            // already have deleted this folder, in which case message 2 is logged.
            FIRST_SIX_UUID = uuid.substring(0,2);
            targetDirPath = context.getFilesDir().getPath() + "/th_" + "limited" + "/" + FIRST_SIX_UUID + "/" + uuid + "/";
            targetDir = new File(targetDirPath);

            isDirectory = targetDir.isDirectory();
            if(isDirectory) {
                // Only direct children are deleted. File.delete cannot remove a non-empty
                // subfolder, and that makes the folder delete fail and log message 1.
                File[] childFiles = targetDir.listFiles();
                for (int i = 0; i < childFiles.length; i++){
                    childFiles[i].delete();
                }

                boolean isOK = targetDir.delete();
                if(isOK) {
                    printLog("local limits folder(" + uuid + ") is removed");
                } else {
                    printLog("local limits folder(" + uuid + ") can not remove 1");
                }
            } else {
                printLog("local limits folder(" + uuid + ") can not remove 2");
            }
        }
    }

    /**
     * Returns the only trigger when there is one and null when there are none. With several
     * triggers, a combo_item prefers its combo's mainTrigger; otherwise the first list entry is
     * used.
     */
    public MLExpressionType getMainTrigger(Context context, int idx, ArrayList<MLExpressionType> triggles) {
        MLExpressionType type = null;

        if(triggles.size() == 1) {
            type = triggles.get(0);
        } else if(triggles.size() == 0) {
            type = null;
        } else {
            LimitedContent content = this.data.contents.get(idx);
            if(content.type.equals("combo_item")) {
                MLComboData combo = new MLComboData(context, content.uuid, themeName, true);
                if(combo.mainTrigger != null) {
                    return combo.mainTrigger;
                } else {
                    type = triggles.get(0);
                }
            } else {
                type = triggles.get(0);
            }
        }

        return type;
    }

    public ArrayList<MLExpressionType> getTriggles(Context context, int index) {
        ArrayList<MLExpressionType> triggles = new ArrayList<>();
        MLContentData contentData = getContentData(context, index);
        Iterator<ContentData> iterator = contentData.getList().iterator();
        while(iterator.hasNext()) {
            ContentData data = iterator.next();
            if(data.hasAnimations()) {
                Iterator<MLAnimation> aniIterator = data.animations.iterator();
                while (aniIterator.hasNext()) {
                    MLAnimation animation = aniIterator.next();
                    if (animation.hasTriggle()) {
                        triggles.add(animation.getTriggle().getExpression());
                    }
                }
            }
        }
        // 중복 데이터 삭제
        Set<MLExpressionType> uniqueSet = new HashSet<>(triggles);
        // HashSet drops duplicates along with the original order, so the returned order is
        // unspecified, and getMainTrigger's fallback to index 0 depends on it.
        triggles = new ArrayList<>(uniqueSet);

        return triggles;
    }

    public boolean hasLimitedTheme() {
        return data != null;
    }

    public boolean isCombo(int idx) {
        boolean result = false;
        LimitedContent content = this.data.contents.get(idx);
        // Exact match on "combo_item", whereas LimitedTheme groups every type other than
        // "single_item" as a combo.
        result = content.type.equals("combo_item");
        return result;
    }

    public MLComboData makeCombo(Context context, LimitedContent content) {
        MLComboData result  = new MLComboData(context, content.uuid, themeName, true);
        return result;
    }

    public void printLog(String log) {
        Log.d("Limited Content MGR", log);
    }

    private boolean isInsideLimitedFolder(Context context, File dir) {
        try {
            // The trailing separator makes a sibling such as th_limited2 fail the prefix test. An
            // IOException counts as outside the folder, so nothing is deleted.
            String basePath = new File(context.getFilesDir(), "th_" + "limited").getCanonicalPath() + File.separator;
            return dir.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
