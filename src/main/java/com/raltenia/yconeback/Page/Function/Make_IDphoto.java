/*
 * Shows a photo passed in by path, lets the user rescale it, center-crop it to one of eight fixed
 * pixel sizes, replace its background with a picked color, share it, or save it. Three path fields
 * carry state between steps. imgpath is the source. newpath is the latest scaled or matted file
 * and is what a size choice crops. finalpath is the latest result of any step and is what sharing,
 * matting and saving read. Decoding, encoding and file work run on BackgroundExecutor, and views
 * are updated through runOnUiThread. Each long step shows the progress HUD first and dismisses it
 * when it finishes.
 */
package com.raltenia.yconeback.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.hwai.SDK.YYPeopleSDK;
import com.chu.mylibrary.CustomView.MySeekView;
import com.chu.mylibrary.CustomView.svprogresshud.SVProgressHUD;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.Utils01.TimeUtils;
import com.chu.mylibrary.adapter.Recyle_Adapter02;
import com.raltenia.yconeback.Enity.IDPhotos;
import com.raltenia.yconeback.Handle.HandleData;
import com.raltenia.yconeback.OneBackApplication;
import com.raltenia.yconeback.R;
import com.raltenia.yconeback.Utils.BaseActivity;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycolorpickerlibrary.Core.YYColorPickerSDK;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles clicks on its own three buttons and on the title bar's back and menu items; the menu
 * item saves the current result.
 */
public class Make_IDphoto extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {
    private TitleBarView mIdphotoTitlebar;
    private ImageView mIdphotoContent;
    private TextView mIdphotoSize;
    private MySeekView mIdphotoSacle;
    private RecyclerView mIdphotoCustom;
    private Button mIdphotoReChoose;
    private Button mIdphotoReplacebac;
    private Button mIdphotoShare;

    /**
     * Path of the source image, from the "imgpath" intent extra or the picker; the processing
     * steps read it but never write it.
     */
    private String imgpath;
    /**
     * Set by computerpx to the scaled copy and by matting to the matted copy, and read by
     * Handleimg, so a size choice crops that file rather than an earlier crop.
     */
    private String newpath;
    /**
     * Null after rechoose until computerpx writes a new file, which is the case the share button
     * checks before sharing.
     */
    private String finalpath;
    /**
     * Target crop size in pixels, copied from a row of size when a size label is tapped; it starts
     * as row 0.
     */
    private int cropWidth;
    private int cropHeight;
    /**
     * Eight width/height rows in the same order as the labels built in init_data, so an adapter
     * position indexes its row directly.
     */
    private int size[][] = new int[][]{{295, 413}, {413, 579}, {649, 991}, {390, 567}, {260, 378}, {413, 531},
            {413, 626}, {898, 1205}};
    /**
     * Current resize factor from the seek bar; rechoose resets it to 0.5.
     */
    private float scale = 0.5f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_make_idphoto);
        // Runs after setContentView because init_data looks up views in that layout.
        init_data();
    }

    private void init_data() {
        mIdphotoTitlebar = (TitleBarView) findViewById(R.id.idphoto_titlebar);
        mIdphotoContent = (ImageView) findViewById(R.id.idphoto_content);
        mIdphotoSize = (TextView) findViewById(R.id.idphoto_size);
        mIdphotoSacle = (MySeekView) findViewById(R.id.idphoto_sacle);
        mIdphotoCustom = (RecyclerView) findViewById(R.id.idphoto_custom);
        mIdphotoReChoose = (Button) findViewById(R.id.idphoto_re_choose);
        mIdphotoReplacebac = (Button) findViewById(R.id.idphoto_replacebac);
        mIdphotoShare = (Button) findViewById(R.id.idphoto_share);
        mIdphotoReChoose.setOnClickListener(this);
        mIdphotoReplacebac.setOnClickListener(this);
        mIdphotoShare.setOnClickListener(this);

        mIdphotoTitlebar.setOnItemClickListener(this);

        // Each label carries the pixel size of the size row at the same index.
        List<String> list = new ArrayList<>();
        list.add("一寸295*413像素");
        list.add("二寸413*579像素");
        list.add("三寸649*991像素");
        list.add("大一寸390*567像素");
        list.add("小一寸260*378像素");
        list.add("小二寸413*531像素");
        list.add("大二寸413*626像素");
        list.add("四寸898*1205像素");
        // Four columns lay the eight labels out as two rows.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mIdphotoCustom.setLayoutManager(gridLayoutManager);
        DefaultItemDecoration defaultItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color
                .start), HandleData.dp(3), HandleData.dp(3), 99);
        mIdphotoCustom.addItemDecoration(defaultItemDecoration);

        final Recyle_Adapter02 adapter01 = new Recyle_Adapter02(Make_IDphoto.this, list, Color.GREEN, R.drawable
                .border03, Color.WHITE);
        // Until a label is tapped, the target is the first row, 295*413.
        cropWidth = size[0][0];
        cropHeight = size[0][1];
        mIdphotoCustom.setAdapter(adapter01);
        adapter01.textcolor(Color.WHITE);
        adapter01.set_linsize(35);
        adapter01.setClick(new Recyle_Adapter02.onRecyle02Listner() {
            @Override
            public void click(int position) {
                cropWidth = size[position][0];
                cropHeight = size[position][1];
                SVProgressHUD.showWithStatus(Make_IDphoto.this, "正在处理...");
                Handleimg(newpath);
            }
        });

        // On first load, computerpx receives the full decoded bitmap, so the first saved copy
        // keeps the source's dimensions.
        imgpath = getIntent().getStringExtra("imgpath");
        mIdphotoContent.setImageBitmap(BitmapFactory.decodeFile(imgpath));
        computerpx(BitmapFactory.decodeFile(imgpath), imgpath);
        mIdphotoSacle.setProgress(5);

        mIdphotoSacle.setOnItemChangeListener(new MySeekView.onItemChangListener() {
            @Override
            public void result(int progress) {
                // The scale is (progress + 1) / 10, so 0 gives 0.1, 4 gives 0.5 and 9 gives
                // 1.0. The scale never reaches zero.
                scale = (progress + 1) / 10f;
                Log.d("测试", "测试x在此" + scale);
                // Each change decodes the source again, so factors do not compound; scaleBitmap
                // recycles that decoded input unless createBitmap handed back the same object.
                Bitmap bitmap01 = scaleBitmap(BitmapFactory.decodeFile(imgpath), scale);
                computerpx(bitmap01, imgpath);
                mIdphotoContent.setImageBitmap(bitmap01);
            }
        });
    }

    /**
     * Runs on a background thread. It decodes path, enlarges the image if needed, cuts a centered
     * cropWidth*cropHeight region, saves it into finalpath and shows it after a 399 ms delay.
     */
    private void Handleimg(final String path) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // A null path stops here with a delayed warning, and finalpath is left unchanged.
                if (path == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.warning("出现错误，请重新选择图片！");
                                    SVProgressHUD.dismiss();
                                }
                            }, 399);
                        }
                    });
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                // A source smaller than the target on either side is rescaled so that it covers
                // the crop on both sides. For 300*200 and 295*413, the factor is 413/200, about
                // 2.07, giving about 619*413.
                if (bitmap.getWidth() < cropWidth || bitmap.getHeight() < cropHeight) {
                    bitmap.recycle();
                    bitmap = resizeImage(path, cropWidth, cropHeight);
                }
                // Held in a final variable so the UI runnable can report the size of the image
                // that was actually cropped.
                final Bitmap source = bitmap;

                // 创建一个新的空白的图片，准备画布
                final Bitmap croppedBitmap = Bitmap.createBitmap(cropWidth, cropHeight, source.getConfig());
                Canvas canvas = new Canvas(croppedBitmap);

                // 计算中心点
                int centerX = source.getWidth() / 2;
                int centerY = source.getHeight() / 2;

                // For a 619*413 source and a 295*413 crop, centerX is 309 and startX is 309 - 147
                // = 162, which the bound below leaves at 162 because 619 - 295 is 324; startY
                // comes to 206 - 206 = 0.
                int startX = Math.max(centerX - cropWidth / 2, 0);
                int startY = Math.max(centerY - cropHeight / 2, 0);

                // 确保裁剪区域不会超出图片边界
                startX = Math.min(startX, source.getWidth() - cropWidth);
                startY = Math.min(startY, source.getHeight() - cropHeight);

                // 定义要裁剪的矩形区域
                Rect srcRect = new Rect(startX, startY, startX + cropWidth, startY + cropHeight);
                // Source and destination rectangles are the same size, so the draw copies pixels
                // without scaling.
                Rect destRect = new Rect(0, 0, cropWidth, cropHeight);

                // 将裁剪后的内容绘制到新的图片上
                canvas.drawBitmap(source, srcRect, destRect, null);

                // 现在croppedBitmap就是居中裁剪后的图片
                final int croppedWidth = croppedBitmap.getWidth();
                final int croppedHeight = croppedBitmap.getHeight();
                // The application helper stores the crop under a fixed name; newpath is not
                // touched, so choosing another size crops the scaled image again.
                finalpath = OneBackApplication.getInstance().saveBitmpToAPPFile(croppedBitmap, "一键证件照001");

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SVProgressHUD.dismiss();
                                ToastUtil.success("制作成功！");
                                // The reported dimensions are those of the cropped input after any
                                // enlargement, while the first file size is read from imgpath.
                                mIdphotoSize.setText("原图：" + source.getWidth() + "*" + source.getHeight() + " " + HandleData.FlieSize(Make_IDphoto.this, imgpath) + "  制作后：" + croppedWidth + "*" + croppedHeight + " " + HandleData.FlieSize(Make_IDphoto.this, finalpath));
                                mIdphotoContent.setImageBitmap(croppedBitmap);
                            }
                        }, 399);
                    }
                });
            }
        });


    }

    /**
     * Returns null when the file cannot be decoded; otherwise returns a copy scaled uniformly by
     * the larger of the two needed ratios.
     */
    private Bitmap resizeImage(String pathName, int minWidth, int minHeight) {
        Bitmap source = BitmapFactory.decodeFile(pathName);
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        //重新计算宽高
        Matrix matrix = new Matrix();
        // The larger of the two factors, so both sides reach at least minWidth*minHeight and the
        // aspect ratio is kept.
        float factor = Math.max((float) minWidth / width, (float) minHeight / height);
        matrix.preScale(factor, factor);
        Bitmap resized = null;
        try {
            // Filtering is off, so enlarged pixels are sampled without smoothing.
            resized = Bitmap.createBitmap(source, 0, 0, width, height, matrix, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // createBitmap can return its input unchanged, for example when the factor is exactly 1;
        // recycling it then would invalidate the returned bitmap.
        if (resized.equals(source)) {
            return resized;
        }

        source.recycle();
        return resized;
    }

    /**
     * bitmap01 is the image to store, and path supplies the original dimensions, the original file
     * size and the output extension. It shows the HUD on the calling thread, then writes bitmap01
     * and sets both newpath and finalpath to the new file.
     */
    private void computerpx(final Bitmap bitmap01, final String path) {
        SVProgressHUD.showWithStatus(this, "正在缩放中...");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Decoded only to read the original width and height for the size label.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    final int sourceWidth = bitmap.getWidth();
                    final int sourceHeight = bitmap.getHeight();
                    // The extension comes from HandleData.Path_FileFormat applied to the source
                    // path, which also picks the encoder in saveBitmpToAPPFile.
                    newpath = saveBitmpToAPPFile(bitmap01, "一键证件照001", HandleData.Path_FileFormat(path));
                    finalpath = newpath;
                    final String sourceSize = HandleData.FlieSize(Make_IDphoto.this, path);
                    final String scaledSize = HandleData.FlieSize(Make_IDphoto.this, newpath);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mIdphotoSize.setText("原图：" + sourceWidth + "*" + sourceHeight + " " + sourceSize + "  制作后：" + bitmap01.getWidth() + "*" + bitmap01.getHeight() + " " + scaledSize);
                            // The preview is reloaded from the saved file, so it shows the encoded
                            // result rather than bitmap01 itself.
                            mIdphotoContent.setImageBitmap(BitmapFactory.decodeFile(newpath));
                            SVProgressHUD.dismiss();
                        }
                    });
                } else {
                    SVProgressHUD.dismiss();
                }
            }
        });
    }

    /**
     * Scales both sides by the same factor, so 1000*800 at 0.5 gives 500*400; null input returns
     * null.
     */
    public Bitmap scaleBitmap(Bitmap originalBitmap, float scale) {

        Bitmap output = null;

        if (originalBitmap == null) {

            return null;

        }
        int width = originalBitmap.getWidth();
        int height = originalBitmap.getHeight();

        Matrix matrix1 = new Matrix();
        matrix1.preScale(scale, scale);
        try {
            output = Bitmap.createBitmap(originalBitmap, 0, 0, width, height, matrix1, false);
        } catch (Exception e) {

            e.printStackTrace();
        }
        // The same rule as in resizeImage applies: the input is recycled only when a new bitmap
        // was produced.
        if (output.equals(originalBitmap)) {
            return output;
        }
        originalBitmap.recycle();
        return output;
    }

    /**
     * Encodes the bitmap at quality 100 and writes it to fileName.file_format in the app's files
     * directory. It returns the absolute path, or an empty string if any step throws.
     */
    private String saveBitmpToAPPFile(Bitmap bitmap, String fileName, String file_format) {

        String saveUrl = "";

        try {

            final int bufferSize = 10;

            ByteArrayOutputStream byteos = new ByteArrayOutputStream();
            Log.d("测试", "测试在此" + file_format);
            // The encoder is chosen by substring, so "png" gives PNG, "webp" gives WEBP, and
            // anything else, such as "jpg", gives JPEG.
            if (file_format.contains("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteos);
            } else if (file_format.contains("webp")) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 100, byteos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteos);
            }

            InputStream fis = new ByteArrayInputStream(byteos.toByteArray());

            File file01 = new File(OneBackApplication.getContext().getFilesDir(), fileName + "." + file_format);

            // Creates the parent directory and the file when missing; an existing file is
            // truncated when FileOutputStream opens it.
            if (!file01.exists()) {

                new File(file01.getParent()).mkdirs();

                file01.createNewFile();

            }

            FileOutputStream stream = new FileOutputStream(file01);

            byte[] buffer = new byte[bufferSize];

            ByteArrayOutputStream stm = new ByteArrayOutputStream();

            int next = -1;

            // Copies the encoded bytes in 10-byte chunks into a second buffer, which is then
            // written to the file in one call.
            while ((next = fis.read(buffer)) != -1) {

                stm.write(buffer, 0, next);

            }

            stream.write(stm.toByteArray());

            stm.close();

            fis.close();

            stream.flush();

            stream.close();

            saveUrl = file01.getAbsolutePath();

        } catch (Exception e) {

            e.printStackTrace();

        }
        return saveUrl;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.idphoto_re_choose:
                rechoose();
                break;
            case R.id.idphoto_replacebac:
                replacebac();
                break;
            case R.id.idphoto_share:
                // Sharing uses the latest result, which may be the scaled, cropped or matted file.
                if (finalpath != null) {
                    OneBackApplication.getInstance().Share_img(this, finalpath);
                } else {
                    ToastUtil.warning("请先选择图片！");
                }
                break;
        }
    }

    /**
     * Opens the color picker with white preselected. It then runs YYPeopleSDK.Matting on the image
     * at finalpath with a 30*30 tile of the chosen color as the background.
     */
    private void replacebac() {
        YYColorPickerSDK.getInstance().choseColor(this, Color.WHITE, true, new YYColorPickerSDK.OnColorListener() {
            @Override
            public void result(int col, String col_hexStr) {
                SVProgressHUD.showWithStatus(Make_IDphoto.this, "正在处理中...");
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The hex string from the picker is parsed back into a color to build the
                        // background tile.
                        YYPeopleSDK.Matting(BitmapFactory.decodeFile(finalpath), HandleData.colorToBitmap(Color.parseColor(col_hexStr), 30, 30),
                                new YYPeopleSDK.YYPeopleSDKListener() {
                                    @Override
                                    public void result(boolean success, Object obj) {
                                        if (success) {
                                            final Bitmap bitmap = (Bitmap) obj;
                                            // Uses a different fixed name from the crop, and both
                                            // newpath and finalpath are updated, so a later size
                                            // choice crops the matted image.
                                            newpath = OneBackApplication.getInstance().saveBitmpToAPPFile(bitmap, "一键证件照0001");
                                            finalpath = newpath;
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SVProgressHUD.dismiss();
                                                    mIdphotoContent.setImageBitmap(bitmap);
                                                }
                                            });
                                        } else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SVProgressHUD.dismiss();
                                                    // The failure toast appends the text of whatever
                                                    // object the SDK returned.
                                                    ToastUtil.warning("抠图失败" + String.valueOf(obj));
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                });

            }
        });
    }

    /**
     * Replacing the image resets the result state, scale and seek bar, then rebuilds the scaled
     * copy from the new source.
     */
    private void rechoose() {
        YYChoseSDK.getInstance(this).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {

            @Override
            public void onResult(java.util.ArrayList<Photo> arrayList, boolean z) {
                if (arrayList.size() > 0) {
                    imgpath = arrayList.get(0).path;
                    // Cleared so sharing warns until computerpx has written a file for the new
                    // image.
                    finalpath = null;
                    mIdphotoContent.setImageBitmap(BitmapFactory.decodeFile(imgpath));
                    scale = 0.5f;
                    computerpx(BitmapFactory.decodeFile(imgpath), imgpath);
                    mIdphotoSacle.setProgress(5);
                } else {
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
    public void onTitleClick(View view) {

    }

    @Override
    public void onMenuClick(View view) {
        saveop();
    }

    /**
     * Copies the current result to a new file named from "photos" and the current time. When the
     * "isb" flag is set, the system is notified of the file; otherwise an IDPhotos record with the
     * current time and path is stored. After 666 ms the screen closes.
     */
    private void saveop() {
        SVProgressHUD.showWithStatus(this, "正在保存...");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Decodes finalpath, so the saved image is whichever result was produced last.
                String save_img = OneBackApplication.getInstance().saveBitmpToAPPFile(BitmapFactory.decodeFile(finalpath), "photos", System.currentTimeMillis() + "");
                if (OneBackApplication.getInstance().getBooleanData("isb")) {
                    OneBackApplication.getInstance().noticSystem(save_img);
                } else {
                    IDPhotos idPhotos = new IDPhotos();
                    idPhotos.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                    idPhotos.setPath(save_img);
                    OneBackApplication.getInstance().insertData(idPhotos);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SVProgressHUD.dismiss();
                                ToastUtil.success("保存成功");
                                finish();
                            }
                        }, 666);
                    }
                });
            }
        });
    }

    private long backPressedTime; // 上次点返回键的时间

    private static final int EXIT_TIMEOUT = 2000; // 设置超时时间为2秒

    /**
     * A press more than two seconds after the previous one either dismisses a visible HUD or asks
     * whether to save. A second press within two seconds, for example 1500 ms later, falls through
     * to the default back handling. Since backPressedTime starts at zero, the first press always
     * takes the first branch.
     */
    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - backPressedTime) > EXIT_TIMEOUT) { // 当前时间与上次点返回键的时间差大于超时时间
            backPressedTime = System.currentTimeMillis(); // 更新上次点返回键的时间
            if (SVProgressHUD.isShowing(this)) {
                SVProgressHUD.dismiss();
            } else {
                // Confirming saves and then closes through saveop; cancelling closes without
                // saving.
                YYSDK.getInstance().showSure(this, "温馨提示", "是否保存此次编辑？", "取消", "确定", true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        saveop();
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {
                        finish();
                    }
                });
            }
        } else { // 当前时间与上次点返回键的时间差小于超时时间
            super.onBackPressed(); // 执行返回键默认操作
        }
    }
}
