/*
 * Shows a full-screen splash image for three seconds, then launches the activity named under
 * "bst_main_activity" in the "bst_channel.json" asset and finishes itself. If building the image
 * view throws, the launch happens at once. If reading the asset, parsing the JSON or finding the
 * class fails, the exception is printed and the splash stays open.
 */
package com.example.wanyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norriria.usrcck.floatView.ResUtil;
import com.norriria.usrcck.util.AssetsUtils;

import org.json.JSONObject;

public class SplashActivity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this and the fullscreen
        // flag come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        try{
            ImageView view=new ImageView(this);
            view.setImageResource(ResUtil.getSplashDrawId(this));
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            this.setContentView(view);
            // After 3000 ms the splash hands off. The Handler is created on the main thread, so
            // close() runs there too.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    close();
                }
            },3000);
        } catch (Exception e){
            close();
        }
    }

    private void close(){
        try {
            // A missing key makes optString return an empty name, which Class.forName cannot
            // resolve. That failure is caught below and the splash is not finished.
            String jsonString= AssetsUtils.readAssetsString(this,"bst_channel.json");
            JSONObject obj=new JSONObject(jsonString);
            String mainActivity=obj.optString("bst_main_activity");
            Log.e("[NorriRia]","activity :"+mainActivity);
            startActivity(new Intent(this, Class.forName(mainActivity)));
            finish();
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
