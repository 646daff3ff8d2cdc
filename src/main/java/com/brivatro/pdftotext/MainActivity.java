/*
 * Shows a full-screen splash whose content and title animate at once, then after three seconds
 * creates a BillingManager, opens ScannedFilesMainActivity and finishes itself, so pressing back
 * from the next screen does not return here.
 */
package com.brivatro.pdftotext;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.billing.BillingManager;

import com.brivatro.pdftotext.filemodule.ScannedFilesMainActivity;

public class MainActivity extends AppCompatActivity {
    public TextView txtappTitle;
    public BillingManager appHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // requestWindowFeature only takes effect before content is set, so these calls must
            // stay ahead of setContentView; any failure is only printed and the splash still
            // loads.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch(Exception e) {
            e.printStackTrace();
        }


        setContentView(R.layout.activity_main);
        txtappTitle = findViewById(R.id.txtapptitle);

        Animation myanim = AnimationUtils.loadAnimation(this, R.anim.mysplashanimation);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.animtxt);
        findViewById(android.R.id.content).startAnimation(myanim);
        txtappTitle.startAnimation(animation);

        // A Handler built without a looper uses the current thread's, which is the main thread in
        // onCreate, so the runnable runs on the UI thread after 3000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appHelper = new BillingManager(MainActivity.this);
                Intent i = new Intent(MainActivity.this, ScannedFilesMainActivity.class);
                startActivity(i);
                finish();
            }
        }, 3000);

    }


}
