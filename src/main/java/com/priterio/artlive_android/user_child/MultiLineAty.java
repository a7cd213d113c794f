/*
 * Lets the user edit one block of text, up to a character limit, and returns it to the caller.
 * init reads the limit and the starting text from the intent. initView installs the limit and a
 * live count of the characters left. Saving returns the text under "input_text" with RESULT_OK.
 */
package com.priterio.artlive_android.user_child;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.priterio.artlive_android.BasicActivity;
import com.priterio.artlive_android.R;

/**
 * 多行文本输入界面
 */

public class MultiLineAty extends BasicActivity {

    @ViewInject(R.id.multiline_aty_et)
    private EditText multiline_aty_et;
    @ViewInject(R.id.multi_line_hint_tv)
    private TextView multi_line_hint_tv;
    
    private Context context;
    /**
     * Starting text from the intent, later overwritten with the text being saved.
     */
    private String inputStr;
    /**
     * Only kept if there is no intent at all; with an intent but no "input_maxl" extra the limit
     * becomes 15.
     */
    private int maxLength=50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiline_aty);
        ViewUtils.inject(this);
        setTitleTheme(this, true);
        init();
        initView();
    }

    private void init() {
        context=this;
        if (getIntent()!=null) {
            maxLength=getIntent().getIntExtra("input_maxl",15);
            inputStr=getIntent().getStringExtra("input_text");
        }
        // The text is set before initView installs the length filter, so starting text longer than
        // maxLength is kept whole and the count shows a negative number.
        multiline_aty_et.setText(inputStr);
    }

    private void initView() {
        // Caps typed and pasted text at maxLength characters.
        multiline_aty_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        multiline_aty_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                inputHint();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Shows the count for the starting text before any typing.
        inputHint();
    }

    @OnClick({R.id.multiline_aty_title_cancle,R.id.multiline_aty_title_savebtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.multiline_aty_title_savebtn:
                inputStr=multiline_aty_et.getText().toString();
                // Empty text neither returns nor closes: the screen stays open and no result is
                // set.
                if (!TextUtils.isEmpty(inputStr)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("input_text",inputStr);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
            // Cancel finishes without calling setResult, so the caller receives RESULT_CANCELED.
            case R.id.multiline_aty_title_cancle:
                finish();
                break;
        }
    }

    private void inputHint() {
        // Counts every character, spaces too, as the length filter does. Example: maxLength 15 and "ab
        // " shows 12 left.
        multi_line_hint_tv.setText(String.format("还可输入%s字",
                maxLength-multiline_aty_et.getText().toString().length()));
    }

}
