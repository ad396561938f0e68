/*
 * Shows the library's splash screen on a white background and, when it stops, opens MainActivity
 * and finishes itself so Back cannot return to it.
 */
package com.torlatec.yingyongbao;

import android.content.Intent;
import android.util.Log;

import com.lwwxuc.GameSplashActivity;

public class SplashActivity extends GameSplashActivity{

    @Override
    public int getBackgroundColor(){
        // 闪屏背景色：白色
        return 0xFFFFFFFF;
    }


    @Override
    public void onSplashStop() {
        Log.d("suyu", "闪屏大坑======");
        // 闪屏结束后进入主界面
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }



}
