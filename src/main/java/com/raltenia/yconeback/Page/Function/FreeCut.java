/*
 * Shows the image whose path arrives in the "imgpath" intent extra inside a crop view, and lets a
 * radio group switch between free cropping, fixed or preset aspect ratios, a 90-degree rotation
 * and two mirror flips. Tapping the title bar menu item saves the crop: a loading overlay is
 * shown, save_op runs on a background thread, and the UI thread dismisses the overlay afterwards.
 * save_op writes the cropped bitmap through the application object and then, depending on the
 * stored "isb" flag, either announces the file to the system gallery or records it as an IDPhotos
 * entry, never both.
 */
package com.raltenia.yconeback.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.chu.mylibrary.Utils01.TimeUtils;
import com.raltenia.yconeback.CustomView.crop.CropImageType;
import com.raltenia.yconeback.CustomView.crop.CropImageView;
import com.raltenia.yconeback.Enity.IDPhotos;
import com.raltenia.yconeback.Handle.HandleData;
import com.raltenia.yconeback.OneBackApplication;
import com.raltenia.yconeback.R;
import com.raltenia.yconeback.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.Date;

/**
 * 自由裁剪页面
 */
public class FreeCut extends BaseActivity implements TitleBarView.onItemClickListener {
    private TitleBarView mFreecropTitlebar;
    private CropImageView mFreecropCropmageView;
    private RadioButton mFreecrop1,mFreecrop2,mFreecrop3
            ,mFreecrop4;
    private RadioButton mFreecrop5,mFreecrop6,mFreecrop7,mFreecrop8,mFreecrop9;
    private RadioGroup mFreecropModes;
    /**
     * Read once from the intent in init_data and used only to decode the starting bitmap.
     */
    private String imgpath;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_free_cut);
        init_data();
    }

    private void init_data() {
        mFreecropTitlebar = (TitleBarView) findViewById(R.id.freecrop_titlebar);
        mFreecropCropmageView = (CropImageView) findViewById(R.id.freecrop_cropmageView);
        mFreecrop1 = (RadioButton) findViewById(R.id.freecrop1);
        mFreecrop2 = (RadioButton) findViewById(R.id.freecrop2);
        mFreecrop3 = (RadioButton) findViewById(R.id.freecrop3);
        mFreecrop4 = (RadioButton) findViewById(R.id.freecrop4);
        mFreecrop5 = (RadioButton) findViewById(R.id.freecrop5);
        mFreecrop6 = (RadioButton) findViewById(R.id.freecrop6);
        mFreecrop7 = (RadioButton) findViewById(R.id.freecrop7);
        mFreecrop8 = (RadioButton) findViewById(R.id.freecrop8);
        mFreecrop9 = (RadioButton) findViewById(R.id.freecrop9);
        mFreecropModes = (RadioGroup) findViewById(R.id.freecrop_modes);
        //获取图片的地址
         imgpath = getIntent().getStringExtra("imgpath");
        // decodeFile returns null when the path is null or cannot be decoded, and that null is
        // passed to the crop view unchanged.
        Bitmap       cropbitmap = BitmapFactory.decodeFile(imgpath);
        Bitmap dpbitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.crop_button);
        mFreecropCropmageView.setCropOverlayCornerBitmap(dpbitmap);
        mFreecropCropmageView.setImageBitmap(cropbitmap);
        mFreecropCropmageView.setGuidelines(1);
        // Starts unconstrained, the same state that selecting freecrop1 produces.
        mFreecropCropmageView.setFixedAspectRatio(false);
        mFreecropTitlebar.setOnItemClickListener(this);
        mFreecropModes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            //点击切换其他模式
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // RadioGroup reports only changes of the checked button, so selecting the rotate
                // or flip option that is already checked does not repeat it. freecrop9 and any
                // other id fall through with no effect.
                switch (checkedId) {
                    case R.id.freecrop1://自由裁剪
                        mFreecropCropmageView.setFixedAspectRatio(false);
                        break;
                    case R.id.freecrop2://固定比例
                        // Turns the ratio lock on without passing new ratio values.
                        mFreecropCropmageView.setFixedAspectRatio(true);
                        break;
                    case R.id.freecrop3://3：2
                        mFreecropCropmageView.setFixedAspectRatio(true);
                        // 30:20 reduces to 3:2, just as 40:30 is 4:3 and 160:90 is 16:9 below.
                        mFreecropCropmageView.setAspectRatio(30,20);
                        break;
                    case R.id.freecrop4://4：3
                        mFreecropCropmageView.setFixedAspectRatio(true);
                        mFreecropCropmageView.setAspectRatio(40,30);
                        break;
                    case R.id.freecrop5://16：9
                        mFreecropCropmageView.setFixedAspectRatio(true);
                        mFreecropCropmageView.setAspectRatio(160,90);
                        break;
                    case R.id.freecrop6://旋转90度
                        mFreecropCropmageView.rotateImage(90);
                        break;

                    case R.id.freecrop7://上下翻转
                        mFreecropCropmageView.reverseImage(CropImageType.REVERSE_TYPE.UP_DOWN);
                        break;


                    case R.id.freecrop8://左右翻转
                        mFreecropCropmageView.reverseImage(CropImageType.REVERSE_TYPE.LEFT_RIGHT);
                        break;
                }
            }
        });
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onTitleClick(View view) {

    }


    /**
     * 保存图片的操作
     */
    @Override
    public void onMenuClick(View view) {
        // The overlay is configured and shown on the UI thread before the background work starts,
        // so it stays up until one of the callbacks below dismisses it.
        Chu_Loading.setBaccolor(true,Color.WHITE);
        Chu_Loading.set(Color.BLACK,0,"正在处理...");
        Chu_Loading.getInstance(this).show();
        // save_op does the bitmap crop and file write off the UI thread, and its result picks
        // which callback runs.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(save_op()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This Handler is created inside runOnUiThread, so it posts to the
                            // main looper. On success the overlay stays visible for another 668 ms
                            // before the success toast.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Chu_Loading.getInstance(FreeCut.this).dismiss();
                                    ToastUtil.success("保存成功！");
                                }
                            },668);
                        }
                    });
                }else{
                    // On failure save_op has already dismissed the overlay and shown a warning,
                    // and this dismisses it again on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Chu_Loading.getInstance(FreeCut.this).dismiss();
                        }
                    });
                }
            }
        });
    }
    /**
     * Builds a title from a fixed prefix and HandleData.count("freedom"), crops, and saves. It
     * returns true only when the application returned a non-null path.
     */
    private boolean save_op(){
        String title="自由裁剪"+ HandleData.count("freedom");
        Bitmap b = mFreecropCropmageView.getCroppedImage();
        String path = OneBackApplication.getInstance().saveBitmpToAPPFile(b,title);
        if(path!=null){
            // The "isb" preference decides where the saved file is registered.
            if(OneBackApplication.getInstance().getBooleanData("isb")) {
                //把图片插入到系统图库
                OneBackApplication.getInstance().noticSystem(path);
            }else{
                IDPhotos ids = new IDPhotos();
                ids.setTitle(title);
                ids.setPath(path);
                // Records the current time as the entry's timestamp.
                ids.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                OneBackApplication.getInstance().insertData(ids);
            }
            return true;
        }else{
            // Failure path: dismisses the overlay and warns from the calling thread, then returns
            // false so onMenuClick takes its failure branch.
            Chu_Loading.getInstance(this).dismiss();
            ToastUtil.warning("出错了");
            return false;
        }
    }
}
