/*
 * Shows the questionnaire layout and closes the screen when either the close icon or the
 * ll_hongbao area is tapped.
 */
package com.mimefen.ujstore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mimefen.ujstore.R;

/**
 * 调查问卷
 */
public class QuestionnaireActivity extends BaseActivity {
    private ImageView img_close;
    private LinearLayout ll_hongbao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionnaire);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_close.setOnClickListener(this);

        ll_hongbao = (LinearLayout) findViewById(R.id.ll_hongbao);
        ll_hongbao.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.img_close:
                finish();
                break;
            // Tapping ll_hongbao only finishes the activity, just like img_close; it returns no
            // result and opens nothing.
            case R.id.ll_hongbao:
                finish();
                break;
        }
    }
}
