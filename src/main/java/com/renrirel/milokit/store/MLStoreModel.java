package com.renrirel.milokit.store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MLStoreModel {
    private final String tag = "MLStoreModel";


    //------------------------
    // 멤버 변수
    //------------------------
    /** JSON 에서 할당 받은 순위 */
    private int rank;
    /** JSON 에서 할당 받은 스토어 축소 썸네일 파일 이름 */
    private String smallThumbnailFileName;
    /** JSON 에서 할당 받은 패키지 이름 */
    private String packageName;
    /** JSON 에서 할당 받은 스토어 상세 썸네일 파일 이름 */
    private String bigThumbnailFileName;

    private String themeName;

    /** JSON 에서 할당 받은 스토어 아이템들의 파일 이름들 */
    private JSONArray items;

    /** JSON 에서 할당 받은 스토어 아카이브 파일 이름 */
    private String archiveFileName;




    //------------------------
    // 생성자
    //------------------------
    /**
     * 생성자, JSON 데이터를 변수에 할당한다.
     * @param jsonData 스토어 테마 JSON 데이터
     */
    protected MLStoreModel(JSONObject jsonData) {

        //----------------------
        // 받은 데이터를 각 문단에 맞게 할당
        //----------------------
        try {
            // rank is parsed from the string form of the value, so both the number 3 and the
            // string "3" work.
            this.rank = Integer.parseInt(jsonData.get("rank").toString());
            this.packageName = jsonData.get("package_name").toString();
            this.themeName = jsonData.get("theme_name").toString();
            this.archiveFileName = jsonData.get("file").toString();
            this.bigThumbnailFileName = jsonData.get("thumb_big").toString();
            this.smallThumbnailFileName = jsonData.get("thumb_small").toString();
            // If any key is missing, the exception stops assignment at that point. Later fields
            // stay null except items, which becomes an empty array, and the object is still created.
            this.items = jsonData.getJSONArray("item");
        } catch (Exception ex) {
            ex.printStackTrace();
            this.items = new JSONArray();
        }
    }



    //------------------------
    // getter, setter 함수
    //------------------------

    /**
     * 스토어 아카이브 파일 이름을 반환
     * @return 스토어 아카이브 파일 이름
     */
    protected String getArchiveFileName ()      { return this.archiveFileName; }

    /**
     * 스토어 상세 썸네일 파일 이름 반환
     * @return 스토어 상세 썸네일 파일 이름
     */
    protected String  getBigThumbnailFileName () {
        return this.bigThumbnailFileName;
    }

    /**
     * 스토어 아이템의 파일 이름 반환
     * @param  itemPosition 아이템의 위치 값
     * @return 스토어 아이템의 파일 이름, 실패 시 null
     */
    protected String  getItemFileName (int itemPosition) {

        String itemFileName = null;

        try {
            // An out-of-range position gives null rather than throwing. If the item array failed
            // to load, items is empty, so null is returned as well.
            itemFileName = this.items.getString(itemPosition);
        } catch (JSONException e) {
        }
        return itemFileName;
    }

    /**
     * 패키지 이름을 반환
     * @return 패키지 이름
     */
    protected String getPackageName () {
        return packageName;
    }

   /**
    * 테마 이름을 반환
    * @return 테마 이름
    */
    protected String getThemeName () {
        return themeName;
    }

    /**
     * 스토어 아이템 총 개수
     * @return 스토어 아이템 총 개수
     */
    protected  int getTotalItemCount () {
        // Returns 0 when the "item" array failed to load in the constructor.
        return this.items.length();
    }


}
