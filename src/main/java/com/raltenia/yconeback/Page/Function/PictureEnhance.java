/*
 * Shows a picked image, sends it through BdUtils.Allin for enhancement, and lets the user compare,
 * share or save the result. The image path arrives in the "imgpath" intent extra and is decoded
 * into originalBitmap. A successful enhancement fills enhanceBitmap and sets isEnhanced, which
 * gates the compare button, sharing and saving. computersize runs after each new image to rewrite
 * the temp file in tempPath and refresh the size label, so after an enhancement the shared file
 * holds the enhanced image. Heavy work runs on BackgroundExecutor, UI changes are posted back with
 * runOnUiThread, and a progress HUD stays open around each step.
 */
package com.raltenia.yconeback.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chu.mylibrary.CustomView.svprogresshud.SVProgressHUD;
import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.chu.mylibrary.Utils01.TimeUtils;
import com.raltenia.yconeback.AD.ADSDK;
import com.raltenia.yconeback.Enity.IDPhotos;
import com.raltenia.yconeback.Handle.HandleData;
import com.raltenia.yconeback.OneBackApplication;
import com.raltenia.yconeback.R;
import com.raltenia.yconeback.Utils.BaseActivity;
import com.raltenia.yconeback.Utils.BdUtils;
import com.raltenia.yconeback.Utils.FinalData;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;

/**
 * Acts as the click listener for the re-choose, enhance and share buttons, and as the title-bar
 * listener, whose menu item saves the enhanced image.
 */
public class PictureEnhance extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {

    private TitleBarView mEnhanceTitlebar;
    private ImageView mEnhanceContent;
    private Button mEnhanceReChoose;
    private Button mEnhanceHandle;
    private Button mEnhanceShare;
    /**
     * Path of the image shown as the original, replaced whenever another photo is picked.
     */
    private String imgpath;
    private Bitmap originalBitmap;
    /**
     * Result of the last successful enhancement; it is only read while isEnhanced is true.
     */
    private Bitmap enhanceBitmap;
    /**
     * Set by a successful enhancement and cleared by rechoose; while false, compare, share and
     * save only show a warning.
     */
    private boolean isEnhanced;
    private TextView mEnhanceMsg;
    private Button mEnhanceContrast;
    /**
     * Path written by computersize and read by the share action.
     */
    private String tempPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_picture_enhance);
        init_data();
    }

    private void init_data() {
        mEnhanceTitlebar = (TitleBarView) findViewById(R.id.enhance_titlebar);
        mEnhanceContent = (ImageView) findViewById(R.id.enhance_content);
        mEnhanceReChoose = (Button) findViewById(R.id.enhance_re_choose);
        mEnhanceHandle = (Button) findViewById(R.id.enhance_handle);
        mEnhanceShare = (Button) findViewById(R.id.enhance_share);
        mEnhanceContrast = (Button) findViewById(R.id.enhance_contrast);
        mEnhanceMsg = (TextView) findViewById(R.id.enhance_msg);

        mEnhanceReChoose.setOnClickListener(this);
        mEnhanceShare.setOnClickListener(this);
        mEnhanceHandle.setOnClickListener(this);
        mEnhanceTitlebar.setOnItemClickListener(this);
        imgpath = getIntent().getStringExtra("imgpath");


        // decodeFile returns null when the file cannot be decoded, and computersize then reads the
        // width and height, so the extra must name a readable image.
        originalBitmap = BitmapFactory.decodeFile(imgpath);

        mEnhanceContent.setImageBitmap(originalBitmap);
        // The HUD opened here is closed by computersize once the size label is filled in.
        SVProgressHUD.showWithStatus(this, "正在加载中...");
        computersize(originalBitmap);

        mEnhanceContrast.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isEnhanced) {
                    ToastUtil.warning("请先进行图像增强");
                    // Returning true consumes the touch, so nothing is swapped before an
                    // enhancement exists.
                    return true;
                }
                // Only ACTION_DOWN and ACTION_UP switch the image; any other action leaves the
                // current one shown.
                switch (event.getAction()) {
                    // Holding the button shows the original.
                    case MotionEvent.ACTION_DOWN:
                        mEnhanceContent.setImageBitmap(originalBitmap);
                        break;
                    // Releasing it brings back the enhanced image.
                    case MotionEvent.ACTION_UP:
                        mEnhanceContent.setImageBitmap(enhanceBitmap);
                        break;
                    default:
                        break;
                }
                // Returning false lets the button also handle the event, so its normal pressed
                // state still shows.
                return false;
            }
        });

    }

    /**
     * Writes the bitmap to the app file "temp" off the UI thread and stores that path in tempPath.
     * It then shows "width*height px size", e.g. "1080*1920px" plus the file size, and dismisses
     * the HUD the caller opened.
     */
    private void computersize(final Bitmap bitmap) {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final int width = bitmap.getWidth();
                final int height = bitmap.getHeight();
                // Every call overwrites tempPath, so the last computersize to finish decides which
                // file gets shared.
                tempPath = OneBackApplication.getInstance().saveBitmpToAPPFile(bitmap, "temp");
                final String yuanlai = HandleData.FlieSize(PictureEnhance.this, tempPath);
                // The label is posted back to the UI thread because views may only be changed
                // there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mEnhanceMsg.setText(width + "*" + height + "px " + yuanlai);
                                // A failing dismiss is caught and only printed, so the label
                                // update is never lost.
                                try {
                                    SVProgressHUD.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 199);
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enhance_re_choose:
                rechoose();
                break;
            case R.id.enhance_handle:
                // The ad result flag is ignored: handleimg runs after the ad whether or not it
                // succeeded.
                ADSDK.getInstance().showAD(PictureEnhance.this, false, new ADSDK.OnADFinishListener() {
                    @Override
                    public void result(boolean isSuccess) {
                        ToastUtil.info("感谢支持！");
                        handleimg();
                    }
                });
                break;
            case R.id.enhance_share:
                // Sharing needs an enhanced result, because before that tempPath holds the
                // original image's file.
                if (!isEnhanced) {
                    ToastUtil.warning("请先进行图像增强");
                    return;
                }
                SVProgressHUD.showWithStatus(this, "正在分享中...");
                // The background task only hops back to the UI thread; after 288 ms the HUD is
                // closed and the share is started.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            SVProgressHUD.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Shares the file at tempPath, not the in-memory bitmap.
                                        OneBackApplication.getInstance().Share_img(PictureEnhance.this, tempPath);
                                    }
                                }, 288);
                            }
                        });
                    }
                });
                break;
        }
    }

    /**
     * Encodes originalBitmap as JPEG at quality 100, then as Base64, and passes the text with
     * FinalData.url to BdUtils.Allin. Base64 turns every 3 bytes into 4 characters, so a
     * 300,000-byte JPEG becomes a 400,000-character string. On success the callback stores the
     * returned Bitmap, marks the page enhanced, shows the image, and refreshes the size label and
     * temp file. On failure the object's toString text is appended to the warning, so object must
     * not be null in that case.
     */
    private void handleimg() {
        SVProgressHUD.showWithStatus(this, "正在处理中...");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] bytes = baos.toByteArray();
                String encode = Base64.getEncoder().encodeToString(bytes);
                BdUtils.Allin(FinalData.url, encode, new BdUtils.OnTranslateListener() {
                    @Override
                    public void result(boolean isSucess, Object object) {
                        if (isSucess) {
                            isEnhanced = true;
                            // The callback's object is cast to Bitmap here, so a successful result
                            // must carry a Bitmap.
                            enhanceBitmap = (Bitmap) object;
                            computersize(enhanceBitmap);
                            mEnhanceContent.setImageBitmap(enhanceBitmap);
                            ToastUtil.success("图片处理成功");
                        } else {
                            ToastUtil.warning("图片处理失败," + object.toString());
                        }
                        // This runs for both outcomes, so the processing HUD closes whether the
                        // call failed or succeeded.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    SVProgressHUD.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void rechoose() {
        // Opens the picker, and the listener below uses only the first returned photo.
        YYChoseSDK.getInstance(this).chosePic(false, "裁剪图形", String.valueOf(OneBackApplication.getContext().getFilesDir()), 1, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean isOriginalPhoto) {
                // An empty list is answered with the same warning as a cancel.
                if (photos.size() != 0) {
                    SVProgressHUD.showWithStatus(PictureEnhance.this, "正在加载中...");
                    // Each decodeFile call yields its own bitmap. The size text and tempPath follow
                    // the new photo.
                    computersize(BitmapFactory.decodeFile(photos.get(0).path));
                    imgpath = photos.get(0).path;
                    originalBitmap = BitmapFactory.decodeFile(imgpath);
                    mEnhanceContent.setImageBitmap(BitmapFactory.decodeFile(imgpath));
                    // Clearing the flag blocks compare, share and save until the new photo is
                    // enhanced. enhanceBitmap keeps the old result but is not read in the
                    // meantime.
                    isEnhanced = false;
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
    public void onBackClick(View v) {
        finish();
    }

    /**
     * Saving runs only after an enhancement: a loading dialog opens, save_op runs on a background
     * thread, and the dialog is closed on the UI thread.
     */
    @Override
    public void onMenuClick(View v) {
        if (!isEnhanced) {
            ToastUtil.warning("还没开始处理数据");
            return;
        }
        Chu_Loading.setBaccolor(true, Color.WHITE);
        Chu_Loading.set(Color.BLACK, 0, "正在处理...");
        Chu_Loading.getInstance(this).show();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (save_op()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the dialog closes and the toast appears after a 668 ms
                            // delay.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Chu_Loading.getInstance(PictureEnhance.this).dismiss();
                                    ToastUtil.success("保存成功！");
                                }
                            }, 668);
                        }
                    });
                } else {
                    // On failure save_op has already dismissed the dialog and warned, and this
                    // dismiss runs once more on the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Chu_Loading.getInstance(PictureEnhance.this).dismiss();
                        }
                    });
                }

            }
        });
    }

    /**
     * Writes enhanceBitmap to an app file whose title is a fixed prefix plus
     * HandleData.count("freedom"). It then either hands the path to noticSystem or records it as
     * an IDPhotos entry with the current time, depending on the "isb" flag that Set_main's switch
     * stores. It returns true whenever the path is non-null, whichever branch runs. A null path
     * closes the loading dialog, shows a warning and returns false. It is called from a background
     * thread.
     */
    private boolean save_op() {
        String title = "画质增强" + HandleData.count("freedom");
        String path = OneBackApplication.getInstance().saveBitmpToAPPFile(enhanceBitmap, title);
        if (path != null) {
            if (OneBackApplication.getInstance().getBooleanData("isb")) {
                //保存至系统相册
                OneBackApplication.getInstance().noticSystem(path);
            } else {
                //保存至OneBack
                IDPhotos iDPhotos = new IDPhotos();
                iDPhotos.setTitle(title);
                iDPhotos.setPath(path);
                iDPhotos.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                OneBackApplication.getInstance().insertData(iDPhotos);
            }
            return true;
        }
        Chu_Loading.getInstance(this).dismiss();
        ToastUtil.warning("出错了");
        return false;
    }

    @Override
    public void onTitleClick(View v) {

    }
}
