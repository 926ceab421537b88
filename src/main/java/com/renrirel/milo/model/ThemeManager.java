/*
 * Lazy singleton that holds the theme models loaded from ContentDB. Beside them, at the same
 * index, it keeps each theme's list of display pages built by arrangePages. initThemeModels must
 * run first, because it sets context, themeModels and arrangedThemesList, which nearly every other
 * method reads. A theme's items run combos first, then accessories. An MLIndexPath(category,
 * index) therefore names a combo when index is below the combo count, and accessory index minus
 * that count otherwise. Pages are also numbered flat across all themes: several helpers convert a
 * flat page number, often passed as "category", into a theme index and a page position, and
 * convert positions back into item indexes.
 */
package com.renrirel.milo.model;

import android.content.Context;
import android.util.Log;

import com.renrirel.amazingframework.tracker.MLExpressionType;
import com.renrirel.milo.enums.ArrangedType;
import com.renrirel.milo.enums.ItemType;
import com.renrirel.milo.limited.LimitedContent;
import com.renrirel.milo.limited.LimitedContentManager;
import com.renrirel.milo.model.theme.ThemeModel;
import com.renrirel.milokit.accessory.MLContentData;
import com.renrirel.milokit.accessory.MLIndexPath;
import com.renrirel.milokit.animation.MLAnimation;
import com.renrirel.milokit.data.ContentData;
import com.renrirel.milokit.data.MLContentModel;
import com.renrirel.milokit.data.combo.MLComboData;
import com.renrirel.milokit.data.combo.MLComboModel;
import com.renrirel.milokit.filter.MLFilterDataPool;

import java.util.ArrayList;
import java.util.HashSet;

public class ThemeManager {

    public static final String CONTENTS_PATH = "contents";

    private static ThemeManager instance = null;

    /**
     * Creates the instance on first call. It holds no data until initThemeModels runs.
     */
    public static ThemeManager getInstance() {
        if(instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    private final String defaultThemeId = "th_000026";

    /**
     * Kept in the order ContentDB returns, highest row id first. The list index is the theme index
     * used as MLIndexPath.category.
     */
    public ArrayList<ThemeModel> themeModels;
    private Context context;
    private ContentDB contentDB;

    private ArrayList themeIdList;

    /**
     * One ArrayList of ArrangedList pages per theme, at the same index as its ThemeModel.
     */
    public ArrayList arrangedThemesList;

    private ThemeManager() {}

    /**
     * Both lists are rebuilt from scratch on each call. Loading through getThemeList also fills
     * the foreground pool for store themes.
     */
    public void initThemeModels(Context context){

        this.context = context;
        contentDB = new ContentDB(context);
        themeModels = contentDB.getThemeList();

        arrangedThemesList = new ArrayList();
        themeIdList = new ArrayList();
        for(int i = 0 ; i < themeModels.size() ; i++) {
            arrangedThemesList.add(arrangePages(i));
            themeIdList.add(themeModels.get(i).getID());
        }
    }

    public void addModel(ThemeModel newModel) {
        // The model must be inserted before arranging, because arrangePages reads
        // themeModels.get(index). Shifting both lists at index 0 keeps pages aligned with models.
        // The id is appended to the end of themeIdList.
        themeModels.add(0, newModel);

        arrangedThemesList.add(0,arrangePages(0));

        themeIdList.add(newModel.getID());
    }

    public ArrayList getThemeIDList() {
        return themeIdList;
    }

    /**
     * Get arranged index path by index path.
     * Check whether exist limited content or not.
     */
    public MLIndexPath getArrangedIndexPath(MLIndexPath originalIndexPath) {
        LimitedContentManager limitedContentManager = LimitedContentManager.getInstance();

        // a accumulates the flat count of pages before this theme: the limited pages first, then
        // every page of the earlier themes.
        int a = 0;

        if(limitedContentManager.hasLimitedTheme()) {

            // Category -1 marks limited content, whose mapping is handed wholly to
            // LimitedContentManager.
            if(originalIndexPath.category == -1) {
                return limitedContentManager.getArrangedIndexPath(originalIndexPath);
            }
            else {
                // arranged content 개수
                a += 0 + limitedContentManager.data.arrangedList.size();
            }
        }

        // Example: with no limited theme and earlier themes of 3 and 2 pages, category 2 gives a =
        // 5.
        if(originalIndexPath.category > 0) {
            for(int i = 0 ; i < originalIndexPath.category ; i++) {
                a += ((ArrayList)arrangedThemesList.get(i)).size();
            }
        }

        ArrayList arr = (ArrayList)arrangedThemesList.get(originalIndexPath.category);

        int categoryIndex = a;
        int interIndex = 0;
        int totalViewCount = 0;

        // pick row index
        for(int i = 0 ; i < arr.size(); i++) {
            ArrangedList arrangedList = (ArrangedList)arr.get(i);

            totalViewCount += arrangedList.thumbPathList.size();

            if( totalViewCount > originalIndexPath.index ) {

                int diff = totalViewCount - originalIndexPath.index;
                // local index
                interIndex = arrangedList.thumbPathList.size() - diff;
                break;
            }

            categoryIndex++;
        }

        // The result is a flat page number and a position on that page.
        MLIndexPath arrangedIndexPath = new MLIndexPath(categoryIndex, interIndex);

        return arrangedIndexPath;
    }

    /**
     * Returns the flat number of the first page of theme category. Example: with page counts 3, 2,
     * 4, category 2 gives 5. An out-of-range category returns 0, the same as category 0.
     */
    public int forCategorySelectedIndex( int category ) {
        int selectedIndex = 0;

        for(int i = 0 ; i < arrangedThemesList.size() ; i++) {

            if( category == i ) {
                return selectedIndex;
            }

            selectedIndex += ((ArrayList)arrangedThemesList.get(i)).size();
        }

        return 0;
    }

    /**
     * category is a flat page number and viewIndex is a position on that page. Summing the sizes
     * of the earlier pages in the same theme gives the page's first item, and adding viewIndex + 1
     * gives a 1-based item number. If that number passes the combo count, the result is a 0-based
     * accessory index; otherwise it is a 0-based combo index. Example: 4 combos, page 1, viewIndex
     * 2 gives modelIndex 3 and itemIndex 6, and 6 > 4 gives 6 - 4 - 1 = 1.
     */
    public int forModelIndex(int category, int viewIndex ){

        int packageIndex = this.getPackageIndex(category);
        int viewPackageIndex = this.getViewIndexInPackage(category);

        int modelIndex = 0;

        for( int i = 0 ; i < viewPackageIndex ; i++ ){

            ArrayList arrangedViews = (ArrayList) arrangedThemesList.get(packageIndex);
            ArrangedList arrangedList = (ArrangedList)arrangedViews.get(i);

            int viewCount = arrangedList.thumbPathList.size();

            modelIndex += viewCount;

        }

        int itemIndex = modelIndex + ( viewIndex + 1 );
        return  ( getInstance().themeModels.get(packageIndex).getComboModels().size() < itemIndex ) ? (itemIndex - getInstance().themeModels.get(packageIndex).getComboModels().size()) - 1 : itemIndex - 1;

    }

    /**
     * Same walk as forModelIndex, but returns the plain 0-based item index within the theme,
     * combos first.
     */
    public int getModelIndex(int category, int viewIndex ){

        int packageIndex = this.getPackageIndex(category);
        int viewPackageIndex = this.getViewIndexInPackage(category);

        int modelIndex = 0;

        for( int i = 0 ; i < viewPackageIndex ; i++ ){

            ArrayList arrangedViews = (ArrayList) arrangedThemesList.get(packageIndex);
            ArrangedList arrangedList = (ArrangedList)arrangedViews.get(i);

            int viewCount = arrangedList.thumbPathList.size();

            modelIndex += viewCount;

        }

        return (modelIndex + viewIndex);
    }

    /**
     * Maps a flat page number to the theme that owns it: the first theme whose running page total
     * exceeds it. Example: page counts 3, 2 and page 4 give theme 1. A number past the end returns
     * 0.
     */
    public int getPackageIndex(int category){
        int itemCount = 0;

        for(int i = 0 ; i < themeModels.size();i ++){
            int localItemCount = ((ArrayList<ArrangedList>) arrangedThemesList.get(i)).size();
            itemCount += localItemCount;

            if( itemCount > category ) {
                return i;
            }
        }
        return 0;
    }

    public int getPackageSize(int i){

        // This equals the total thumbnails over the theme's pages, since arrangePages places each
        // combo and accessory exactly once.
        int comboSize = themeModels.get(i).getComboModels().size();
        int accSize = themeModels.get(i).getAccessoryModels().size();

        return (comboSize+accSize);
    }

    /**
     * Maps a flat page number to its page position inside its theme. Example: counts 3, 2 and i =
     * 4 give itemCount 5 and viewCount 1, so the position is 2 - 1 = 1. A number past the end
     * returns 0.
     */
    public int getViewIndexInPackage(int i){
        int viewCount = 0;
        int itemCount = 0;
        int groupIndex = 0;
        for(int k = 0; k < arrangedThemesList.size(); k++) {
            int localItemCount = ((ArrayList<ArrangedList>) arrangedThemesList.get(k)).size();
            itemCount += localItemCount;

            if( itemCount > i ) {

                viewCount = itemCount - i;
                groupIndex = ((ArrayList<ArrangedList>) arrangedThemesList.get(k)).size() - viewCount;
                break;
            }
        }
        return groupIndex;
    }

    public int getTotalPageCount(){
        int total = 0;
        // Counts theme pages only. It assumes arrangedThemesList has at least as many entries as
        // themeModels.
        for(int i=0;i<themeModels.size();i++){
            int localPages = ((ArrayList<ArrangedList>) arrangedThemesList.get(i)).size();
            total += localPages;
        }
        return total;
    }

    /**
     * Get the number of theme models.
     */
    public int getTotalThemeCount() {
        return themeModels.size();
    }

    public MLContentData getFirstContent(){
        // Built from a fixed combo asset and theme id without reading themeModels. Only context
        // must already be set.
        MLComboData comboData = new MLComboData(this.context,"cb_000122.scnassets","th_000026",false);

        return comboData.toContentData();
    }

    public ItemType getTypeByIndexPath(MLIndexPath path) {
        // Example: with 4 combos, maxComboIndex is 3, so index 3 is COMBO and 4 is CONTENT. With
        // no combos it is -1, so every index is CONTENT.
        int maxComboIndex = themeModels.get(path.category).getComboModels().size() - 1 ;
        if ( maxComboIndex < path.index){
            return ItemType.CONTENT;
        }else{
            return ItemType.COMBO;
        }
    }

    private Object getModelByIndexPath(MLIndexPath path){

        Object model = null;
        int maxComboIndex = themeModels.get(path.category).getComboModels().size() - 1 ;

        // Accessory indexes are shifted down by the combo count. With 4 combos, index 6 gives
        // accessory 2. Indexes past the last accessory throw IndexOutOfBoundsException.
        if ( maxComboIndex < path.index){
            int comboSize = themeModels.get(path.category).getComboModels().size();
            model = themeModels.get(path.category).getAccessoryModels().get(path.index - comboSize);
        }else{
            model = themeModels.get(path.category).getComboModels().get(path.index);
        }

        return model;

    }

    public MLContentData getContentsFromIndexPath(MLIndexPath path){

        MLContentData contentData = null;

        // An accessory becomes a one-item MLContentData, while a combo expands through
        // toContentData into all of its parts.
        if ( getTypeByIndexPath(path) == ItemType.CONTENT ){
            ContentData cData = ((MLContentModel)getModelByIndexPath(path)).getData();
            contentData = new MLContentData();
            contentData.addItem(cData);
        }else{
            MLComboData comboData = ((MLComboModel)getModelByIndexPath(path)).getData();
            contentData = comboData.toContentData();
        }

        return contentData;
    }

    public int getFilterIndexByIndexPath(MLIndexPath path) {

        // Accessories return -2 unchanged. Combos return whatever index MLFilterDataPool gives for
        // their filterID.
        int filterIndex = -2;

        if(getTypeByIndexPath(path) == ItemType.COMBO) {

            int filterId = themeModels.get(path.category).getComboModels().get(path.index).getData().filterID;
            Log.d("filterRawValue", String.valueOf(filterId) );
            filterIndex = MLFilterDataPool.getInstance(this.context).getIndexById(filterId);
        }

        return filterIndex;
    }

    public int getItemSize(MLIndexPath path){
        int itemSize = 1;

        // Example: a combo with hat and nose set, an empty eye name and two stickers gives 4. A
        // null name would throw on equals.
        if ( getTypeByIndexPath(path) == ItemType.CONTENT ){
            return itemSize;
        }else{
            MLComboData comboData = ((MLComboModel)getModelByIndexPath(path)).getData();
            ArrayList itemArray = new ArrayList<>();

            if(!comboData.hatName.equals("")){
                itemArray.add(comboData.hatName);
            }
            if(!comboData.eyeName.equals("")){
                itemArray.add(comboData.eyeName);
            }
            if(!comboData.noseName.equals("")){
                itemArray.add(comboData.noseName);
            }
            for(Object obj: comboData.stickerNames){
                itemArray.add(obj);
            }

            return itemArray.size();
        }
    }

    public ArrayList<MLExpressionType> getTriggles(MLIndexPath path) {
        ArrayList<MLExpressionType> arr = new ArrayList<>();

        MLContentData contentData = getContentsFromIndexPath(path);
        ArrayList<ContentData> items = contentData.getList();
        // Only animations that have a trigger add their expression. Items without animations are
        // skipped.
        for(ContentData item : items) {

            if(item.hasAnimations()) {
                for(MLAnimation anim : item.animations)
                {
                    if(anim.hasTriggle()) {
                        arr.add(anim.getTriggle().getExpression());
                    }
                }
            }
        }

        // Round-tripping through HashSet drops duplicate expressions, but the order of the
        // returned list is not defined.
        HashSet<MLExpressionType> hashSet = new HashSet<>(arr);
        arr = new ArrayList<>(hashSet);

        return arr;
    }

    /**
     * Splits one theme's items into pages of thumbnail paths. Combos go three per page. If the
     * last combo page is short, accessories fill it (up to 6 after one combo, up to 2 after two),
     * and the rest go eight per page. Example: 4 combos and 10 accessories give [3 combos,
     * OnlyCombo], [1 combo + 6 accessories, OneCombo], [4 accessories, OnlyContents].
     */
    private ArrayList arrangePages( int index ){

        ArrayList totalArrayList = new ArrayList();

        int totalCombo = themeModels.get(index).getComboModels().size();
        int totalContents = themeModels.get(index).getAccessoryModels().size();

        if(totalCombo > 0){

            int lastCombo = 0;
            int addCount = 3;

            while( lastCombo <  totalCombo) {

                ArrayList<String> localComboPathArray = new ArrayList();

                // The window always spans three indexes, from lastCombo to addCount. The i <
                // totalCombo check trims the final window.
                for( int i = lastCombo ; i < addCount ; i++ ) {
                    if( i < totalCombo ) {
                        localComboPathArray.add(themeModels.get(index).getComboModels().get(i).getData().getThumbPath());
                    }
                }

                ArrangedList arrangedItem = new ArrangedList();
                arrangedItem.thumbPathList = localComboPathArray;
                arrangedItem.type = ArrangedType.OnlyCombo;

                totalArrayList.add(arrangedItem);
                lastCombo += 3;
                addCount += 3;

            }

            // totalCombo > 0 means at least one page exists, so this is the size of the last combo
            // page, from 1 to 3.
            int lastComboCount = totalArrayList.size() == 0 ? 0 : ((((ArrangedList) totalArrayList.get(totalArrayList.size() - 1)).thumbPathList.size()));

            if(lastComboCount < 3) {

                int limit = 0;
                if(lastComboCount == 1) {

                    // Example: with 3 accessories, limit is 3 and all of them join the one-combo
                    // page.
                    limit = totalContents < 6 ? totalContents : 6;

                    ((ArrangedList) totalArrayList.get(totalArrayList.size() - 1)).type = ArrangedType.OneCombo;
                }
                else if(lastComboCount == 2) {

                    limit = totalContents < 2 ? totalContents : 2;

                    ((ArrangedList) totalArrayList.get(totalArrayList.size() - 1)).type = ArrangedType.TwoCombo;
                }

                for(int i = 0 ; i < limit ; i++) {
                    ((ArrangedList) totalArrayList.get(totalArrayList.size() - 1)).thumbPathList.add(themeModels.get(index).getAccessoryModels().get(i).getData().getThumbPath());
                }

                // Starts after the accessories already placed on the combo page, so none is placed
                // twice.
                int contentIndex = limit;

                while( contentIndex < totalContents ) {

                    ArrayList<String> contentPathArray = new ArrayList();

                    for( int i = contentIndex ; i < ( contentIndex + 8 ) ; i++ ) {
                        if( i < totalContents ) {
                            contentPathArray.add(themeModels.get(index).getAccessoryModels().get(i).getData().getThumbPath());
                        }
                    }

                    ArrangedList arrangedItem = new ArrangedList();
                    arrangedItem.thumbPathList = contentPathArray;
                    arrangedItem.type = ArrangedType.OnlyContents;

                    totalArrayList.add(arrangedItem);

                    contentIndex += 8;
                }

            }
            else {
                // The last combo page is full, so accessories start on fresh pages of eight.
                int lastContent = 0;

                while( lastContent <  totalContents) {
                    ArrayList<String> localContentPathArray = new ArrayList();

                    for( int i = lastContent ; i < ( lastContent + 8 ) ; i++ ) {
                        if( i < totalContents ) {
                            localContentPathArray.add(themeModels.get(index).getAccessoryModels().get(i).getData().getThumbPath());
                        }
                    }

                    ArrangedList arrangedItem = new ArrangedList();
                    arrangedItem.thumbPathList = localContentPathArray;
                    arrangedItem.type = ArrangedType.OnlyContents;

                    totalArrayList.add(arrangedItem);
                    lastContent += 8;
                }
            }

        }else{

            // No combos: only accessory pages. A theme with no accessories either gets zero pages.
            int lastContent = 0;

            while( lastContent <  totalContents) {
                ArrayList<String> localContentPathArray = new ArrayList();

                for( int i = lastContent ; i < ( lastContent + 8 ) ; i++ ) {
                    if( i < totalContents ) {
                        localContentPathArray.add(themeModels.get(index).getAccessoryModels().get(i).getData().getThumbPath());
                    }
                }

                ArrangedList arrangedItem = new ArrangedList();
                arrangedItem.thumbPathList = localContentPathArray;
                arrangedItem.type = ArrangedType.OnlyContents;

                totalArrayList.add(arrangedItem);
                lastContent += 8;
            }

        }

        return totalArrayList;
    }

    /**
     * Searches in a fixed order: limited contents first, giving (-1, position), then each theme's
     * combos, then its accessories. The first equal match wins. When nothing matches, the default
     * MLIndexPath() is returned.
     */
    public MLIndexPath getIndexPathByContentData(MLContentData contentData) {
        LimitedContentManager limitedContentManager = LimitedContentManager.getInstance();

        if(limitedContentManager.hasLimitedTheme()) {

            for (int index = 0; index < limitedContentManager.data.contents.size(); index++) {
                LimitedContent content = limitedContentManager.data.contents.get(index);

                MLContentData contentData_ = null;

                // Each limited entry is rebuilt from its uuid and LimitedContentManager.themeName
                // on every call, and then compared with equals.
                if (content.type.equals("combo_item")) {
                    MLComboData comboData = new MLComboData(context, content.uuid, LimitedContentManager.themeName, true);
                    contentData_ = comboData.toContentData();
                } else {
                    contentData_ = new MLContentData();
                    contentData_.addItem(context, content.uuid, LimitedContentManager.themeName, true);
                }

                if (contentData_.equals(contentData))
                    return new MLIndexPath(-1, index);
            }
        }

        for(ThemeModel model : themeModels) {
            for (MLComboModel comboModel : model.getComboModels()) {
                MLComboData comboData = comboModel.getData();
                if(comboData.toContentData().equals(contentData)) {
                    int category = themeModels.indexOf(model);
                    int index = model.getComboModels().indexOf(comboModel);

                    return new MLIndexPath(category, index);
                }
            }
        }

        for(ThemeModel model : themeModels) {
            for(MLContentModel accModel : model.getAccessoryModels()) {
                MLContentData data = new MLContentData();
                data.addItem(accModel.getData());

                if(data.equals(contentData)) {
                    int category = themeModels.indexOf(model);
                    int index = model.getAccessoryModels().indexOf(accModel);
                    // Offset by the combo count so the index follows the combos-first order that
                    // getTypeByIndexPath expects.
                    index += model.getComboModels().size();

                    return new MLIndexPath(category, index);
                }
            }
        }

        return new MLIndexPath();
    }
}
