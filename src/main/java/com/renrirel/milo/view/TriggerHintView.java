/*
 * Shows which face expressions trigger the current item. There are two parts: a list of trigger
 * entries that TriggerHintAdapter builds from hintItems, and a bottom hint with one icon and text
 * for a main trigger. showTrigger picks the source. An index path with category -1 goes to
 * LimitedContentManager, and any other goes to ThemeManager. The showTriggerHint overloads rebuild
 * hintItems. showExpressionHint fills the bottom hint and records currentTrigger, so that
 * hideMainTriggerHint hides it only for that same expression. A styled attribute read in the
 * constructor decides whether the bottom hint is used at all.
 */
package com.renrirel.milo.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrirel.amazingframework.tracker.MLExpressionType;
import com.renrirel.cn.R;
import com.renrirel.milo.enums.ItemType;
import com.renrirel.milo.limited.LimitedContentManager;
import com.renrirel.milo.model.ThemeManager;
import com.renrirel.milokit.accessory.MLIndexPath;
import com.renrirel.milokit.data.combo.MLComboModel;

import java.util.ArrayList;
import java.util.Locale;

public class TriggerHintView extends RelativeLayout {
    /**
     * Created during field initialization, before the constructor assigns hintItems. It is
     * attached to the list only at the end of the constructor.
     */
    private BaseAdapter adapter = new TriggerHintAdapter(this);
    /**
     * Starts from the styled attribute. setHintEnabled changes only this flag, which later show
     * calls check before making the bottom hint visible.
     */
    boolean hintEnabled;
    /**
     * Cleared and refilled by each showTriggerHint call, while the same list instance is kept for
     * the life of the view.
     */
    ArrayList<TriggerItem> hintItems;
    private ImageView triggerImageView;
    private TextView triggerTextView;
    private ListView triggerListView;
    private MLExpressionType currentTrigger;

    public TriggerHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.trigger_hint_view, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TriggerHintView);
        // Reads the first attribute of the TriggerHintView styleable and defaults to false when it
        // is absent.
        hintEnabled = typedArray.getBoolean(0,false);
        // With hints enabled, the view fills its parent with a transparent background. Otherwise
        // it wraps its content, and the bottom hint container is removed from the layout.
        if (hintEnabled) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            setLayoutParams(params);
            this.setBackgroundColor(Color.TRANSPARENT);
        } else {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            setLayoutParams(params);
            findViewById(R.id.trigger_hint_bottom_hint_container).setVisibility(View.GONE);
        }
        hintItems = new ArrayList();
        triggerImageView = (ImageView) findViewById(R.id.trigger_hint_image_view);
        triggerTextView = (TextView) findViewById(R.id.trigger_hint_text_view);
        triggerListView = (ListView) findViewById(R.id.trigger_hint_list_view);
        triggerListView.setAdapter(adapter);
        triggerListView.setFocusable(false);
    }

    // Fades the hint out after a two second delay.
    static Animation createFadeOutAnimation(TriggerHintView view, ImageView imageView, TextView textView) {
        // Alpha goes from full to zero over 2000 ms after a 2000 ms start offset, so the hint is
        // gone about four seconds after the animation starts. The listener receives the view and
        // both widgets it fades.
        Animation animation = new AlphaAnimation(1.0F, 0.0F);
        animation.setStartOffset(2000L);
        animation.setDuration(2000L);
        animation.setAnimationListener(new TriggerHintAnimationListener(view, imageView, textView));
        return animation;
    }

    /**
     * The expression is recorded before the switch, so hideMainTriggerHint can match it even when
     * the switch has no case for it. An expression without a case leaves the image and text as
     * they were. Callers pass only non-null values, since switching on null throws
     * NullPointerException.
     */
    private void showExpressionHint(MLExpressionType expression) {
        currentTrigger = expression;
        Resources res = this.getResources();
        switch (expression) {
            case Happy:
                triggerImageView.setImageResource(R.drawable.tip_trigger_happy);
                triggerTextView.setText(res.getString(R.string.main_trigger_hint_happy));
                break;
            case Angry:
                triggerImageView.setImageResource(R.drawable.tip_trigger_angry);
                triggerTextView.setText(res.getString(R.string.main_trigger_hint_angry));
                break;
            case Surprise:
                triggerImageView.setImageResource(R.drawable.tip_trigger_surprise);
                triggerTextView.setText(res.getString(R.string.main_trigger_hint_surprise));
                break;
            case MouthAh:
                triggerImageView.setImageResource(R.drawable.tip_trigger_ahhh);
                triggerTextView.setText(res.getString(R.string.main_trigger_hint_mouthah));
                break;
            case Kiss:
                triggerImageView.setImageResource(R.drawable.tip_trigger_kiss);
                triggerTextView.setText(res.getString(R.string.main_trigger_hint_kiss));
                break;
            case EyeClose:
                triggerImageView.setImageResource(R.drawable.tip_trigger_blink);
                triggerTextView.setText(res.getString(R.string.main_trigger_hint_eyeclose));
                break;
            case Left:
                triggerImageView.setImageResource(R.drawable.tip_trigger_left);
                triggerTextView.setText(res.getString(R.string.main_trigger_hint_left));
                break;
            case Right:
                triggerImageView.setImageResource(R.drawable.tip_trigger_right);
                triggerTextView.setText(res.getString(R.string.main_trigger_hint_right));
                break;
            case Up:
                triggerImageView.setImageResource(R.drawable.tip_trigger_up);
                triggerTextView.setText(res.getString(R.string.main_trigger_hint_up));
                break;
            case Down:
                triggerImageView.setImageResource(R.drawable.tip_trigger_down);
                triggerTextView.setText(res.getString(R.string.main_trigger_hint_down));
                break;
        }
    }

    public int getItemCount() {
        // This is the count the list view gets from its adapter, not the size of hintItems.
        return triggerListView.getCount();
    }

    public void hideMainTriggerHint(MLExpressionType expression) {
        // Hides the container only for the expression last shown. INVISIBLE keeps the container's
        // space in the layout. If both values are null, they also match.
        if (currentTrigger == expression) {
            findViewById(R.id.trigger_hint_bottom_hint_container).setVisibility(View.INVISIBLE);
        }
    }

    public void removeHint() {
        // Passing currentTrigger always matches, so the bottom hint is hidden whenever the list is
        // cleared.
        hintItems.clear();
        hideMainTriggerHint(currentTrigger);
        adapter.notifyDataSetChanged();
    }

    public void  reset(){
        // Refreshes the list from the current hintItems without changing them.
        adapter.notifyDataSetChanged();
    }

    public void setHintEnabled(boolean hintEnabled) {
        this.hintEnabled = hintEnabled;
    }

    public void showTrigger(MLIndexPath indexPath) {
        ThemeManager themeManager = ThemeManager.getInstance();
        // Category -1 goes to LimitedContentManager, and the index is used as a template index.
        // Every other category takes the theme path.
        if (indexPath.category == -1) {
            int templateIndex = indexPath.index;
            LimitedContentManager limitedContentManager = LimitedContentManager.getInstance();
            ArrayList scripts = limitedContentManager.getTriggles(getContext(), templateIndex);
            // The list is filled first. Then the bottom hint is cleared and filled again only if a
            // main trigger is returned. Unlike the theme path, there is no fallback to the first
            // list item here.
            showTriggerHint(scripts);
            MLExpressionType triggerType = limitedContentManager.getMainTrigger(getContext(), templateIndex, scripts);
            triggerImageView.setImageBitmap(null);
            triggerTextView.setText("");
            if (hintEnabled) {
                findViewById(R.id.trigger_hint_bottom_hint_container).setVisibility(VISIBLE);
            }
            if (triggerType != null) {
                showExpressionHint(triggerType);
            }
        } else {
            showTriggerHint(indexPath);
        }
    }

    public void showTriggerHint(MLIndexPath indexPath) {
        ThemeManager themeManager = ThemeManager.getInstance();
        ArrayList scripts = themeManager.getTriggles(indexPath);
        // Clearing an empty list changes nothing, so this check only skips the call.
        if (hintItems.size() > 0) {
            hintItems.clear();
        }
        // Read once per rebuild, so descriptions follow the locale at the time of the call.
        String language = Locale.getDefault().getLanguage();
        // Each script entry is cast to MLExpressionType, and an entry of another type throws
        // ClassCastException. Expressions without a case are left out, so hintItems can be shorter
        // than scripts, though it keeps their order.
        for (int i = 0; i < scripts.size(); ++i) {
            switch ((MLExpressionType) scripts.get(i)) {
                case Happy:
                    // Each entry holds the expression, its description in the device language and
                    // the small list drawable. The bottom hint uses the separate tip_trigger
                    // drawables instead.
                    hintItems.add(new TriggerItem(this, MLExpressionType.Happy, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_happy));
                    break;
                case Angry:
                    hintItems.add(new TriggerItem(this, MLExpressionType.Angry, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_angry));
                    break;
                case Surprise:
                    hintItems.add(new TriggerItem(this, MLExpressionType.Surprise, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_surprise));
                    break;
                case MouthAh:
                    hintItems.add(new TriggerItem(this, MLExpressionType.MouthAh, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_ahhh));
                    break;
                case Kiss:
                    hintItems.add(new TriggerItem(this, MLExpressionType.Kiss, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_kiss));
                    break;
                case EyeClose:
                    hintItems.add(new TriggerItem(this, MLExpressionType.EyeClose, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_blink));
                    break;
                case Left:
                    hintItems.add(new TriggerItem(this, MLExpressionType.Left, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_left));
                    break;
                case Right:
                    hintItems.add(new TriggerItem(this, MLExpressionType.Right, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_right));
                    break;
                case Up:
                    hintItems.add(new TriggerItem(this, MLExpressionType.Up, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_up));
                    break;
                case Down:
                    hintItems.add(new TriggerItem(this, MLExpressionType.Down, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_down));
                    break;
            }
        }
        // The bottom hint is blanked before a main trigger is chosen, so it stays empty when none
        // is found.
        triggerImageView.setImageBitmap(null);
        triggerTextView.setText("");
        if (hintEnabled) {
            findViewById(R.id.trigger_hint_bottom_hint_container).setVisibility(VISIBLE);
        }
        // A combo with its own main trigger uses that trigger. Otherwise the first list item is
        // used, if there is one. For example, scripts [Kiss, Up] with no combo main trigger show
        // Kiss, and an empty script list leaves the bottom hint blank.
        if (themeManager.getTypeByIndexPath(indexPath) == ItemType.COMBO) {
            // The combo is looked up by category and then by index in the theme models, so both
            // must be valid for this item.
            MLComboModel comboModel = themeManager.themeModels.get(indexPath.category).getComboModels().get(indexPath.index);
            if (comboModel.getData().mainTrigger != null) {
                showExpressionHint(themeManager.themeModels.get(indexPath.category).getComboModels().get(indexPath.index).getData().mainTrigger);
            } else if (hintItems.size() > 0) {
                showExpressionHint(hintItems.get(0).expression);
            }
        } else if (hintItems.size() > 0) {
            showExpressionHint(hintItems.get(0).expression);
        }
        // Notifying last makes the list pick up the fully rebuilt hintItems.
        adapter.notifyDataSetChanged();
    }

    /**
     * Same list rebuild as the index path overload, but it leaves the bottom hint and
     * currentTrigger untouched; showTrigger handles those for limited content.
     */
    public void showTriggerHint(ArrayList scripts) {
        if (hintItems.size() > 0) {
            hintItems.clear();
        }
        String language = Locale.getDefault().getLanguage();
        for (int i = 0; i < scripts.size(); ++i) {
            switch ((MLExpressionType) scripts.get(i)) {
                case Happy:
                    hintItems.add(new TriggerItem(this, MLExpressionType.Happy, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_happy));
                    break;
                case Angry:
                    hintItems.add(new TriggerItem(this, MLExpressionType.Angry, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_angry));
                    break;
                case Surprise:
                    hintItems.add(new TriggerItem(this, MLExpressionType.Surprise, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_surprise));
                    break;
                case MouthAh:
                    hintItems.add(new TriggerItem(this, MLExpressionType.MouthAh, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_ahhh));
                    break;
                case Kiss:
                    hintItems.add(new TriggerItem(this, MLExpressionType.Kiss, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_kiss));
                    break;
                case EyeClose:
                    hintItems.add(new TriggerItem(this, MLExpressionType.EyeClose, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_blink));
                    break;
                case Left:
                    hintItems.add(new TriggerItem(this, MLExpressionType.Left, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_left));
                    break;
                case Right:
                    hintItems.add(new TriggerItem(this, MLExpressionType.Right, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_right));
                    break;
                case Up:
                    hintItems.add(new TriggerItem(this, MLExpressionType.Up, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_up));
                    break;
                case Down:
                    hintItems.add(new TriggerItem(this, MLExpressionType.Down, ((MLExpressionType) scripts.get(i)).description(language), R.drawable.main_trigger_down));
                    break;
            }
        }
        // Without this notify, the list would keep showing the entries from before the rebuild.
        adapter.notifyDataSetChanged();
    }
}
