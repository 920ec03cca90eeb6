/*
 * Re-encodes an image at one of four quality levels and reports the original and re-encoded file
 * sizes. At start, on each tap in the quality grid and after a new photo is picked, computerpx
 * decodes the image on a background thread. It writes the image through saveBitmpToAPPFile to one
 * fixed file name in internal storage and shows the dimensions and both sizes. The save button
 * re-encodes the original again under a counted title and registers it either with the system
 * gallery or as an IDPhotos record, according to "isb". The share button sends fixedpath, the last
 * preview file. imgpath, value and fixedpath are shared between UI callbacks and background
 * runnables, and a failed Glide load sets imgpath to null, which blocks later previews and saves.
 */
package com.raltenia.yconeback.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chu.mylibrary.CustomView.svprogresshud.SVProgressHUD;
import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.Utils01.TimeUtils;
import com.chu.mylibrary.adapter.Recyle_Adapter02;
import com.raltenia.yconeback.AD.ADSDK;
import com.raltenia.yconeback.Enity.IDPhotos;
import com.raltenia.yconeback.Handle.HandleData;
import com.raltenia.yconeback.OneBackApplication;
import com.raltenia.yconeback.R;
import com.raltenia.yconeback.Utils.BaseActivity;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 图片压缩页面
 */
public class ImgCompress extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {
    /**
     * Parallel to quality_value: the adapter position picks both the label and the quality number.
     */
    private String[] qualitys = {"极好","好","一般","差"};
    /**
     * Passed straight to Bitmap.compress as its 0–100 quality argument.
     */
    private int[] quality_value = {100,80,60,40};
    private int value=0;
    private TitleBarView mImgcompressTitlebar;
    private ImageView mImgcompressImg;
    private TextView mImgcompressMsg;
    private RecyclerView mImgcompressCustom;
    private Button mImgcompressReChoose,mImgcompressHandle,mImgcompressShare;
    /**
     * A null imgpath means no usable source image. fixedpath is replaced on each computerpx run
     * and is the empty string if that write failed.
     */
    private String imgpath=null,fixedpath;
    /**
     * Every preview writes to this one name in filesDir, so each new preview overwrites the
     * previous file.
     */
    private String fixedname="一键证件照001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_img_compress);
        init_data();
    }

    private void init_data() {
        mImgcompressTitlebar = (TitleBarView) findViewById(R.id.imgcompress_titlebar);
        mImgcompressImg = (ImageView) findViewById(R.id.imgcompress_img);
        mImgcompressMsg = (TextView) findViewById(R.id.imgcompress_msg);
        mImgcompressCustom = (RecyclerView) findViewById(R.id.imgcompress_custom);
        mImgcompressReChoose = (Button) findViewById(R.id.imgcompress_re_choose);
        mImgcompressHandle = (Button) findViewById(R.id.imgcompress_handle);
        mImgcompressShare = (Button) findViewById(R.id.imgcompress_share);
        mImgcompressReChoose.setOnClickListener(this);
        mImgcompressHandle.setOnClickListener(this);
        mImgcompressShare.setOnClickListener(this);
        // Four columns, so all four quality labels sit on one row.
        GridLayoutManager mgr = new GridLayoutManager(this,4);
        mImgcompressCustom.setLayoutManager(mgr);
        DefaultItemDecoration default_recyle = new DefaultItemDecoration(getResources().getColor(R.color.gary),15,5, 99);
        mImgcompressCustom.addItemDecoration(default_recyle);
        final List<String> list = Arrays.asList(qualitys);
        final Recyle_Adapter02  imgcompress_adapter = new Recyle_Adapter02(this,list, Color.GREEN ,R.drawable.border03,0);
        mImgcompressCustom.setAdapter(imgcompress_adapter);
        imgcompress_adapter.set_linsize(32);
        // Starts at 100, matching the first label in the grid.
        value=quality_value[0];
        imgcompress_adapter.setClick(new Recyle_Adapter02.onRecyle02Listner() {
            @Override
            public void click(int layoutpostion) {
                // The layout position indexes quality_value: position 2 gives 60, and that value
                // is used by the preview run that follows and by any later save.
                value=quality_value[layoutpostion];
                // imgpath is null when the Glide listener has reported a load failure for the
                // current image.
                if(imgpath!=null){
                    computerpx(imgpath);
                }else{
                    ToastUtil.warning("出错了！请重新选择图片");
                    try{
                        SVProgressHUD.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        imgpath = getIntent().getStringExtra("imgpath");
        // The preview runs in the background at the default quality while Glide loads the same
        // path for display, and each one handles failure on its own.
        computerpx(imgpath);
        Glide.with(this).load(imgpath).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Shows a close icon in the image view and clears the size text. Returning true
                // tells Glide the failure is handled, so it applies no error drawable itself.
                target.onLoadFailed(ContextCompat.getDrawable(ImgCompress.this, com.chu.mylibrary.R.drawable.chu_close));
                mImgcompressMsg.setText("");
                imgpath=null;
                return true;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // Returning false lets Glide put the loaded drawable into the view as usual.
                return false;
            }
        }).into(mImgcompressImg);
        mImgcompressReChoose.setOnClickListener(this);
        mImgcompressHandle.setOnClickListener(this);
        mImgcompressShare.setOnClickListener(this);
        mImgcompressTitlebar.setOnItemClickListener(this);
    }
    /**
     * Shows a progress HUD, then decodes and re-encodes on a background thread. If decoding
     * returns null, only the HUD is dismissed and fixedpath and the text keep their previous
     * values.
     */
    private void computerpx(final String path) {
        SVProgressHUD.showWithStatus(this,"正在压缩中");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap map=BitmapFactory.decodeFile(path);
                if(map!=null) {
                    final int width = map.getWidth();
                    final int height = map.getHeight();
                    // Encodes at the currently selected quality, in the codec chosen from the
                    // source path's format string.
                    fixedpath = saveBitmpToAPPFile(map,fixedname, value, HandleData.Path_FileFormat(path));
                    final String yuanlai = HandleData.FlieSize(ImgCompress.this, path);
                    final String last = HandleData.FlieSize(ImgCompress.this, fixedpath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Both sides show the same width*height, because re-encoding keeps the
                            // pixel size and only the file size differs.
                            mImgcompressMsg.setText("原图：" + width + "*" + height + " " + yuanlai + "  压缩后：" + width + "*" + height + " " + last);
                            // The preview decodes the re-encoded file, so it shows the quality
                            // loss at the chosen level.
                            mImgcompressImg.setImageBitmap(BitmapFactory.decodeFile(fixedpath));
                            SVProgressHUD.dismiss();
                        }
                    });
                }else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SVProgressHUD.dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * 手动实现字节数组的写文件
     */
    private String saveBitmpToAPPFile(Bitmap map,String Name,int value,String format){
        try{
            ByteArrayOutputStream baotp=new ByteArrayOutputStream();
            // The codec is picked by substring: "png" gives PNG, "webp" gives WEBP, and anything
            // else gives JPEG. PNG is lossless on Android, so the quality value has no effect for
            // it.
            if(format.contains("png")){
                map.compress(Bitmap.CompressFormat.PNG,value,baotp);//把位图的位数据以png 格式 压缩到流之中
            }else if(format.contains("webp")){
                map.compress(Bitmap.CompressFormat.WEBP,value,baotp);//把位图的位数据以webp 格式 压缩到流之中
            }else{
                map.compress(Bitmap.CompressFormat.JPEG,value,baotp);//把位图的位数据以jpeg 格式 压缩到流之中
            }
            InputStream inputstream=new ByteArrayInputStream(baotp.toByteArray());
            File file = new File(OneBackApplication.getContext().getFilesDir(),Name+"."+format);
            // The parent folder and file are created only when missing. FileOutputStream truncates
            // an existing file, so earlier content is replaced.
            if(!file.exists()){
                File filedir = new File(file.getParent());//拿到了文件的父目录
                filedir.mkdirs();//创建文件夹
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            byte[] temp = new byte[10];
            //然后把输入流的数据写进流中，然后使用文件输出流，将流中的数据写到文件中
            ByteArrayOutputStream baos=new ByteArrayOutputStream();
            int len = 0;
            while((len = inputstream.read(temp))!=-1) //当未读到结尾位置时，则一直执行写的操作
                baos.write(temp,0,len);
            //取得输出流中的字节数组写到文件中
            fos.write(baos.toByteArray());
            baos.close();
            inputstream.close();
            fos.flush();//清空缓冲区
            fos.close();
            return file.getAbsolutePath();
        }catch(Exception e){
            e.printStackTrace();
            // Failure is an empty string, not null, and save_op checks it with isEmpty.
            return "";
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgcompress_re_choose://重新选择图片
                choose_grallery(1);
                break;

            case R.id.imgcompress_handle://保存操作
                Chu_Loading.setBaccolor(true,Color.WHITE);
                Chu_Loading.set(Color.BLACK,0,"正在处理...");
                Chu_Loading.getInstance(this).show();
                // save_op runs in the background. On failure it has already warned and dismissed
                // the overlay, so only the success branch posts back to the UI thread.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if(save_op()){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Created inside runOnUiThread, so it posts to the main looper
                                    // and keeps the overlay up 168 ms longer before the success
                                    // toast.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Chu_Loading.getInstance(ImgCompress.this).dismiss();
                                            ToastUtil.success("保存成功！");
                                        }
                                    },168);
                                }
                            });
                        }
                    }
                });
                break;
            case R.id.imgcompress_share:
                // Shares the preview file, not the copy made by the save button. fixedpath is null
                // until a preview has finished.
                OneBackApplication.getInstance().Share_img(this,fixedpath);
                break;
        }
    }

    /**
     * 保存操作
     */
    private boolean save_op() {
        // The original is decoded and encoded again at the current quality, so the saved file
        // matches the preview settings but has its own counted title.
        if(imgpath!=null) {
            String title="图片压缩"+ HandleData.count("compression");
            String path = saveBitmpToAPPFile(BitmapFactory.decodeFile(imgpath), title,value,HandleData.Path_FileFormat(imgpath));
            if(path.isEmpty()){
                // The original could not be decoded or written, so nothing is stored.
                ToastUtil.warning("出错了，请重新选择图片");
                Chu_Loading.getInstance(this).dismiss();
                return false;
            }
            // Exactly one of gallery registration or an IDPhotos record happens for each
            // successful save.
            if(OneBackApplication.getInstance().getBooleanData("isb")) {
                //把图片插入到系统图库
                OneBackApplication.getInstance().noticSystem(path);
            }else{
                IDPhotos ids = new IDPhotos();
                ids.setTitle(title);
                ids.setPath(path);
                ids.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                OneBackApplication.getInstance().insertData(ids);
            }
            return true;
        }else{
            ToastUtil.warning("出错了，请重新选择图片");
            Chu_Loading.getInstance(this).dismiss();
        }
        return false;
    }


    /**
     * 选择图片的操作
     */
    private void choose_grallery(final int count_only) {
        // Only the first photo in the result list is used, and an empty result or a cancel both
        // show the same warning.
        YYChoseSDK.getInstance(this).chosePic(false,"裁剪图形",String.valueOf(OneBackApplication.getContext().getFilesDir()), count_only, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean original) {
                if(photos.size()!=0) {
                    // The preview is started with the new path before imgpath is updated. Later
                    // quality taps and saves then use the new image unless Glide fails to load it.
                    computerpx(photos.get(0).path);
                    imgpath=photos.get(0).path;
                    Glide.with(ImgCompress.this).load(photos.get(0).path).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            target.onLoadFailed(ContextCompat.getDrawable(ImgCompress.this, com.chu.mylibrary.R.drawable.chu_close));
                            mImgcompressMsg.setText("");
                            imgpath=null;
                            return true;
                        }
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    }).into(mImgcompressImg);

                }else{
                    ToastUtil.warning("没有选择图片！");
                }
            }
            @Override
            public void onCancel() {
                ToastUtil.warning("没有选择图片！");
            }
        });
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onMenuClick(View view) {
        // The "svipdata" flag is set whenever the callback runs, whatever the result argument
        // holds.
        ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean result) {
                //会员赠予操作
                ToastUtil.info("感谢支持！");
                OneBackApplication.getInstance().setBooleanData("svipdata",true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked again on each resume: the menu icon is hidden when ADSDK.mIsGDT is set or
        // nowCheckVersion starts with "HW", and shown otherwise.
        if (ADSDK.mIsGDT) {
            //这个属于广点通渠道
            mImgcompressTitlebar.showIvMenu(false);
        } else {
            //不属于广点通渠道
            Log.d("测试","测试aaa在此"+ADSDK.nowCheckVersion);
            if(ADSDK.nowCheckVersion.startsWith("HW")){
                //华为渠道
                mImgcompressTitlebar.showIvMenu(false);
            }else {
                mImgcompressTitlebar.showIvMenu(true);
            }
        }
    }


    @Override
    public void onTitleClick(View view) {

    }
}
