/*
 * Presents five category images as the entry point to the news screens, and asks for confirmation
 * before leaving the app when Back is pressed. Every image uses this activity as its click
 * listener. onClick turns the clicked view's id into a category number from 1 to 5 and starts
 * InfoDetailActivity with it in the "type" extra. Nothing is loaded from the server here.
 */
package com.belsano.ui.infomation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.belsano.R;
import com.belsano.ui.BaseActivity;

public class InfoTypeActivity extends BaseActivity{
    private ImageView rdzxIv, cjdtIv, yhzxIv, zcfgIv, fpjqIv;
    Intent intent = new Intent();
    
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back brings up an exit confirmation and is reported as handled; every other key is not.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // Confirming calls closeApp; cancelling only dismisses the dialog.
            new AlertDialog.Builder(mContext).setTitle("退出程序").setMessage("确定要离开客户端？")
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    closeApp();
                }
            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).create().show();
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        // An unmatched view id still starts InfoDetailActivity with no "type" extra, which that
        // screen reads as category 1.
        Intent intent = new Intent(mContext, InfoDetailActivity.class);
        switch (v.getId()) {
        case R.id.iv_rdzx:
            intent.putExtra("type", 1);
            break;
        case R.id.iv_cjdt:
            intent.putExtra("type", 2);
            break;
        case R.id.iv_yhzx:
            intent.putExtra("type", 3);
            break;
        case R.id.iv_zcfg:
            intent.putExtra("type", 4);
            break;
        case R.id.iv_fpjq:
            intent.putExtra("type", 5);
            break;
        default:
            break;
        }
        startActivity(intent);
        super.onClick(v);
    }

    @Override
    protected void findViewById() {
        rdzxIv = (ImageView) findViewById(R.id.iv_rdzx);
        cjdtIv = (ImageView) findViewById(R.id.iv_cjdt);
        yhzxIv = (ImageView) findViewById(R.id.iv_yhzx);
        zcfgIv = (ImageView) findViewById(R.id.iv_zcfg);
        fpjqIv = (ImageView) findViewById(R.id.iv_fpjq);
    }

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.info_type_layout);
    }

    /**
     * No data is loaded; the screen consists only of the five category images.
     */
    @Override
    protected void processLogic() {
    }

    @Override
    protected void setListener() {
        // All five images share this activity's onClick, which tells them apart by view id.
        rdzxIv.setOnClickListener(this);
        cjdtIv.setOnClickListener(this);
        yhzxIv.setOnClickListener(this);
        zcfgIv.setOnClickListener(this);
        fpjqIv.setOnClickListener(this);
    }

    @Override
    protected void getDataAgain() {
    }

}
