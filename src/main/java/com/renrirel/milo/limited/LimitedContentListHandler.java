/*
 * Handles the JSON reply that lists limited contents and turns it into the manager's LimitedTheme.
 * On success, it compares the server's version with the one stored in MLPreference. When they
 * differ, it deletes local folders of items that were dropped or whose "latest" value changed,
 * then caches the reply and the version. Either way, it builds one LimitedContent per server
 * entry, and each constructor starts a download if that item's folder is now missing. On failure,
 * it rebuilds the list from the cached reply instead.
 */
package com.renrirel.milo.limited;

import android.content.Context;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.renrirel.milokit.utils.MLPreference;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LimitedContentListHandler extends JsonHttpResponseHandler {
    final LimitedContentManager manager;
    final Context context;
    final LimitedContentManager.LimitedContentManagerListener listener;

    LimitedContentListHandler(LimitedContentManager manager, Context context, LimitedContentManager.LimitedContentManagerListener listener) {
        this.manager = manager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, java.lang.Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        manager.printLog("get list failed. " + throwable.getMessage());
        MLPreference preference = new MLPreference(context);
        String strJson = preference.getValue("LIMITED_CONTENT_JSON_DATA", null);
        // Nothing has ever been cached, so there is no theme and the listener is not called.
        if(strJson == null) {
            manager.data = null;
            return;
        }
        try {
            JSONObject root = new JSONObject(strJson);
            JSONArray array = root.getJSONArray("contents");
            ArrayList<LimitedContent> contentList = new ArrayList<LimitedContent>();
            if(array.length() > 0) {
                for(int i=0; i < array.length(); i++) {
                    // Per-entry catch: an entry missing uuid, type, thumb, archive or latest is
                    // skipped while the rest still load.
                    try {
                        JSONObject data = (JSONObject) array.get(i);
                        String uuid = data.getString("uuid");
                        String type = data.getString("type");
                        String thumb = data.getString("thumb");
                        String archive = data.getString("archive");
                        String date = data.getString("latest");
                        // Constructing the item runs statusCheck, so an item whose folder is
                        // absent starts downloading immediately.
                        LimitedContent content = new LimitedContent(context, uuid, type, thumb, archive, date);
                        contentList.add(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if(contentList.size() == 0) {
                // 제한된 테마 없음
                manager.data = null;
            } else {
                // 제한된 테마 있음
                LimitedTheme theme = new LimitedTheme(contentList, context);
                // data is set before the callback so the listener can read the theme through the
                // manager.
                manager.data = theme;
                listener.contentDidLoad();
            }
        } catch (JSONException e) {
            manager.data = null;
        }
    }

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        try {
            MLPreference preference = new MLPreference(context);

            manager.printLog(response.toString());

            // A reply without version or contents throws JSONException and lands in the final
            // catch, which leaves data null and makes no callback.
            int serverLimitedVersion = response.getInt("version");
            // Defaults to -1 when nothing is stored, so the first successful reply always enters
            // the update block.
            int localLimitedVersion = preference.getValue("LIMITED_VERSION", -1);
            manager.printLog("sever ver:" + serverLimitedVersion + ",local ver:" + localLimitedVersion);

            JSONArray serverLimitedArray = response.getJSONArray("contents");
            // Worked case: stored version 3, server version 4. The cache lists A (latest x) and B;
            // the server lists A (latest y) and C. B is removed below because the server no longer
            // lists it, and A is removed because its latest changed. The LimitedContent objects
            // built afterwards re-download A, and download C if its folder is absent.
            if(serverLimitedVersion != localLimitedVersion) {
                String strJson = preference.getValue("LIMITED_CONTENT_JSON_DATA", null);
                // step 1. load local theme data
                if(strJson != null) {
                    JSONObject root = new JSONObject(strJson);
                    JSONArray array = root.getJSONArray("contents");
                    // step 2. check contents for removing.
                    if(array != null) {
                        for(int i = 0; i < array.length(); i++) {
                            // 로컬에서의 uuid 추출
                            JSONObject data = (JSONObject) array.get(i);
                            String uuid = data.getString("uuid");
                            // 서버에서 새로운 값과 비교
                            boolean isFound = false;
                            // Linear search of the server list for each cached entry, so the
                            // number of comparisons is local count times server count.
                            for(int j=0; j < serverLimitedArray.length(); j++) {
                                JSONObject serverData = (JSONObject) serverLimitedArray.get(j);
                                String serverUUID = serverData.getString("uuid");
                                if(uuid.equals(serverUUID)) {
                                    isFound = true;
                                    break;
                                }
                            }
                            // 로컬데이터가 새로운 서버데이터에 없으면 삭제
                            if(isFound == false) {
                                manager.removeLocalContent(context, uuid);
                            }
                        }
                    }
                } else {
                    // removeLocalContent ignores a null uuid, so with no cache no folders are
                    // deleted.
                    manager.removeLocalContent(context, null);
                }

                // Maps each server uuid to its latest value, so each changed item is found with
                // one lookup.
                HashMap<String, String > dataMap = new HashMap<String, String>();
                JSONArray array2 = response.getJSONArray("contents");
                if(array2 != null) {
                    for(int i = 0; i < array2.length(); i++) {
                        JSONObject data = (JSONObject) array2.get(i);
                        String uuid = data.getString("uuid");
                        String latest = data.getString("latest");
                        dataMap.put(uuid, latest);
                    }
                    manager.printLog(dataMap.toString());
                }

                // Re-reads the previous reply, which has not been overwritten before this loop
                // starts, so its latest values are the old ones to compare against.
                String strJson2 = preference.getValue("LIMITED_CONTENT_JSON_DATA", null);
                JSONArray array;
                if(strJson2 != null) {
                    // step 1. load local theme data
                    JSONObject root = new JSONObject(strJson2);
                    array = root.getJSONArray("contents");
                    manager.printLog("theme loaded from local");
                } else {
                    array = null;
                    manager.printLog("theme load failed");
                }
                if(array != null) {
                    for(int i = 0; i < array.length(); i++) {
                        JSONObject data = array.getJSONObject(i);
                        String uuid = data.getString("uuid");
                        if(uuid == null) {
                            continue;
                        }
                        String newLatest = dataMap.get(uuid);
                        // A cached uuid that the server no longer lists was already removed in
                        // step 2, so it is skipped here.
                        if(newLatest == null) {
                            continue;
                        }
                        String oldLatest = data.getString("latest");
                        if(newLatest.equals(oldLatest)) {
                            // not updated
                            manager.printLog(uuid + " is not updated");
                        } else {
                            // updated
                            manager.printLog(uuid + " is updated");
                            preference.put("LIMITED_CONTENT_JSON_DATA", response.toString());
                            // Deleting the folder makes the LimitedContent built below find it
                            // missing and download the new archive.
                            manager.removeLocalContent(context, uuid);
                        }
                    }
                }
                // The cache and version are written only after all removals. A JSONException
                // earlier leaves the old version stored, so the comparison runs again on the next
                // reply.
                preference.put("LIMITED_CONTENT_JSON_DATA", response.toString());
                preference.put("LIMITED_VERSION", serverLimitedVersion);

                manager.printLog("theme updated from server");
            }

            // Runs whether or not the version changed, so the theme is always rebuilt from the
            // server reply and never from the cache.
            ArrayList<LimitedContent> contentList = new ArrayList<LimitedContent>();
            if(serverLimitedArray.length() > 0) {
                for(int i=0; i < serverLimitedArray.length(); i++) {
                    try {
                        JSONObject data = (JSONObject) serverLimitedArray.get(i);
                        String uuid = data.getString("uuid");
                        String type = data.getString("type");
                        String thumb = data.getString("thumb");
                        String archive = data.getString("archive");
                        String date = data.getString("latest");
                        LimitedContent content = new LimitedContent(context, uuid, type, thumb, archive, date);
                        contentList.add(content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if(contentList.size() == 0) {
                // 제한된 테마 없음
                manager.data = null;
            } else {
                // 제한된 테마 있음
                LimitedTheme theme = new LimitedTheme(contentList, context);
                manager.data = theme;
                listener.contentDidLoad();
            }
        } catch (JSONException e) {
            manager.data = null;
        }
    }
}
