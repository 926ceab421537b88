package com.renrirel.milokit.store;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 스토어 모델을 담고있는 클래스
 *
 */
public class MLStorePool {

    private final String tag = "MLStorePool";

    // instance
    private static MLStorePool instance;

    //------------------------
    // 멤버 변수
    //------------------------

    /** 스토어 모델, 스토어 썸네일 받아올 때, 사용되는 변수 */
    private ArrayList models;


    /**
     * 생성자
     */
    private MLStorePool () {
        this.models = new ArrayList();
    }


    /**
     * 싱글톤
     * MLStorePool 객체를 반환
     * @return MLStorePool 객체
     */
    public static MLStorePool getInstance() {
        // Lazy creation with no synchronization. Concurrent first calls from several threads could
        // each create their own pool.
        if (instance == null) {
            instance = new MLStorePool();
        }

        return instance;
    }

    /**
     * 싱글톤
     * MLStorePool 객체를 null 값으로 초기화
     */
    public static void initInstance() {
        // Drops the singleton, so the next getInstance() starts with an empty model list.
        instance = null;
    }

    /**
     * models 에서 themePosition 번째 객체로 부터 archiveFileName 를 가져온다.
     * @param themePosition  스토어 모델의 위치 값
     * @return themePosition 번째 객체의 archiveFileName
     */
    public String getArchiveFileName (int  themePosition) {
        // All position getters index models directly. An invalid position throws
        // IndexOutOfBoundsException.
        String archiveFileName = ((MLStoreModel)models.get(themePosition)).getArchiveFileName();

        return archiveFileName;
    }

    /**
     * models 에서 position 번째 객체로 부터 bigThumbnailFileName 을 가져온다.
     * @param amsPosition 스토어 모델의 위치 값
     * @return position 번째 객체의 bigThumbnailFileName
     */
    public String getBigThumbnailFileName (int amsPosition) {

        String fileName = ((MLStoreModel)models.get(amsPosition)).getBigThumbnailFileName();

        return fileName;
    }


    /** MLStoreModel 객체의 String getItemFileName (int) 를 반환
     * @param storePosition 스토어 모델의 위치 값
     * @param itemPosition  아이템의 위치 값
     * @return MLStoreModel 객체의 String getItemFileName (int)
     */
    public String getItemFileName (int storePosition, int itemPosition) {
        return ((MLStoreModel)models.get(storePosition)).getItemFileName(itemPosition);
    }

    /**
     * models 에서 position 번째 객체로 부터 packageName 을 가져온다.
     * @param position   스토어 모델의 위치 값
     * @return position 번째 객체의 packageName
     */
    public String getPackageName (int position) {

        String packageName = ((MLStoreModel)models.get(position)).getPackageName();

        return packageName;
    }

    /** MLStoreModel 객체의 getThemeName () 를 반환 theme 명
     * @param position 스토어 모델의 위치 값
     * @return MLStoreModel 객체의 getThemeName ()
     */
    public String getThemeName(int position) {

        String themeName = ((MLStoreModel)models.get(position)).getThemeName();

        return themeName;
    }

    /**
     * models 에서 position 번째 객체로 부터 totalItemCount 를 가져온다.
     * @param position  스토어 모델의 위치 값
     * @return totalItemCount
     */
    public int getTotalItemCount (int position) {

        int totalItemCount = ((MLStoreModel)models.get(position)).getTotalItemCount();

        return totalItemCount;
    }


    /**
     * 스토어 모델 배열의 크기 반환
     * @return models 의 (스토어 모델 배열의) 크기
     */
    public int getTotalThemeCount () {
        return models.size();
    }


    /**
     * jsonData 에 있는 정보를 각 models 에 저장하는  함수
     * @param jsonData 스토어 정보
     */
    public void setStoreModel (JSONArray jsonData) {
        // Models are appended, never replaced, so calling this twice without initInstance()
        // duplicates the themes.
        try {
            MLStoreModel emp;

            // If a bad element throws, the loop stops there. Models added before it are kept and
            // the rest are skipped.
            for(int i=0; i<jsonData.length(); i++) {
                JSONObject tempObj = jsonData.getJSONObject(i);
                emp = new MLStoreModel(tempObj);
                this.models.add(emp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
