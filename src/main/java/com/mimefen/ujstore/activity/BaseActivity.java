/*
 * Gives subclasses no-op defaults for view clicks and the GlobleController.MyListener callbacks,
 * so each one overrides only what it uses.
 */
package com.mimefen.ujstore.activity;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mimefen.ujstore.util.GlobleController;

/**
 * 所有界面的父类
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener, GlobleController.MyListener {

    @Override
    public void onClick(View v) {
    }

    //订单有变化，子类需要时重写
    @Override
    public void appointBusiness() {
    }

    //有新通知，子类需要时重写
    @Override
    public void notice() {
    }
}
