package com.renrirel.milo.view.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.renrirel.cn.R;
import com.renrirel.milo.MainActivity;

public class BubbleEditView extends ScrollView {

    LinearLayout bubbleContainer;
    BubbleEditText editText;
    private Button okButton;
    MainActivity activity;

    public BubbleEditView(Context context) {
        super(context);
    }

    /**
     * The context must be a MainActivity, or the cast throws; only this constructor inflates the
     * layout and wires the edit text.
     */
    public BubbleEditView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        activity = (MainActivity) context;
        // xml을 inflate해서 BubbleEditView에 모두 때려 넣어준다.
        LayoutInflater.from(activity).inflate(R.layout.bubble_edit_view, this, true);
        // 가로는 꽉 채우고 세로는 내용에 맞춘다.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.setBackgroundResource(R.color.colorTransparent);

        bubbleContainer = (LinearLayout) this.findViewById(R.id.bubble_container);
        editText = (BubbleEditText) this.findViewById(R.id.bubble_edit_text);

        okButton = (Button) this.findViewById(R.id.bubble_edit_ok_button);

        // 뒤로 가기 시 말풍선을 내린다.
        editText.setDelegate(new BubbleBackKeyDelegate(this));

        // 뭔가 입력이 들어가면 말풍선이 바뀌는 부분.
        editText.addTextChangedListener(new BubbleTextWatcher(this));
    }


    /**
     * Acts only when the bubble is showing, and forces the soft keyboard hidden so it does not
     * come back on resume.
     */
    public void bubbleKeyboardOnPause() {
        if(bubbleContainer.getVisibility() == VISIBLE) {
            bubbleContainer.setVisibility(GONE);
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }


    // 말풍선 편집 뷰를 보여준다.
    public void showBubbleEditView(String emojiString) {
        // 1. 일단 하단 아이콘 컨테이너를 숨긴다.
        activity.bottomViewContainer.setVisibility(View.INVISIBLE);

        // 2. 포커스를 잡는다.
        editText.requestFocus();

        // 3. 이 부분이 키패드를 올려주는 부분이다.
        ((InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                InputMethodManager.SHOW_FORCED, 0);

        // 4. 전달된 문자열을 입력 텍스트로 설정한다.
        editText.setText(emojiString);
        // Puts the cursor after the text; emojiString must not be null, or length() throws before
        // the bubble is shown.
        editText.setSelection(emojiString.length());

        // 5. 말풍선을 보여준다.
        bubbleContainer.setVisibility(View.VISIBLE);

        // OK 버튼 클릭시 다시 원래대로
        okButton.setOnClickListener(new OkButtonClickListener(this));
    }
}
