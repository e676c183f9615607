/*
 * Shows the questionnaire screen with a fixed title, and its back arrow closes the screen.
 */
package com.mimefen.ujstore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimefen.ujstore.R;

/**
 * 问卷调查
 */

public class TestQuestionsActivity extends BaseActivity {

    private ImageView left_img;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_questions);
        initView();
    }

    private void initView() {
        left_img = (ImageView) findViewById(R.id.left_img);
        left_img.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("问卷调查");
    }

    @Override
    public void onClick(View view) {
        // The base class sees the click first; only the back arrow is handled here.
        super.onClick(view);
        switch (view.getId()){
            case R.id.left_img:
                finish();
                break;
        }
    }
}
