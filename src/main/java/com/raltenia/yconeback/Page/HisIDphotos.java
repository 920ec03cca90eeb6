/*
 * Shows the saved ID photos from the app database in a three-column grid and lets the user share,
 * delete or save a selection of them. Photos load on a BackgroundExecutor thread into two parallel
 * lists, the stored entities and their display rows, and the adapter is refreshed from the UI
 * thread after a 288 ms delay while a progress HUD is shown. A long press reveals the action bar.
 * Checkbox callbacks and select-all keep a set of row ids, and the three buttons read that set.
 * Save and delete reload both lists afterwards and hide the bar again.
 */
package com.raltenia.yconeback.Page;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.CustomView.svprogresshud.SVProgressHUD;
import com.chu.mylibrary.Enity.Chu_Recyle01;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.adapter.ChuImgs_Adapter01;
import com.chu.mylibrary.tools.FileUtils;
import com.raltenia.yconeback.AD.ADSDK;
import com.raltenia.yconeback.Enity.IDPhotos;
import com.raltenia.yconeback.Handle.HandleData;
import com.raltenia.yconeback.OneBackApplication;
import com.raltenia.yconeback.R;
import com.raltenia.yconeback.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import xyz.mylib.creator.ShowPic.ImagePagerActivity;

public class HisIDphotos extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {

    private TitleBarView mHisphotosTitlebar;
    private RecyclerView mHisphotosCustom;
    private CheckBox mHisphotosAll;
    private Button mHisphotosShare;
    private Button mHisphotosDelete;
    private Button mHisphotosLocal;
    private ChuImgs_Adapter01 mAdapter;//适配器
    //源数据
    private List<Chu_Recyle01> list = new ArrayList<>();
    /**
     * Stored entities in query order; an adapter position indexes this list and list alike.
     * initdata replaces the whole object on a background thread instead of changing it in place.
     */
    private List<IDPhotos> idPhotos = new ArrayList<>();
    private LinearLayout mHisphotosLin01;
    /**
     * Time in milliseconds of the last back press handled by the first branch of onBackPressed,
     * compared against EXIT_TIMEOUT.
     */
    private long backPressedTime;
    private final static int EXIT_TIMEOUT = 2000;
    //所有选中的数据的id值
    private Set<Long> idlist = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.his_idphotos);
        // Must run after setContentView, because every findViewById in init_data needs the
        // inflated layout.
        init_data();
    }

    private void init_data() {
        mHisphotosTitlebar = (TitleBarView) findViewById(R.id.hisphotos_titlebar);
        mHisphotosCustom = (RecyclerView) findViewById(R.id.hisphotos_custom);
        mHisphotosAll = (CheckBox) findViewById(R.id.hisphotos_all);
        mHisphotosShare = (Button) findViewById(R.id.hisphotos_share);
        mHisphotosDelete = (Button) findViewById(R.id.hisphotos_delete);
        mHisphotosLocal = (Button) findViewById(R.id.hisphotos_local);
        mHisphotosLin01 = (LinearLayout) findViewById(R.id.hisphotos_lin01);

        mHisphotosShare.setOnClickListener(this);
        mHisphotosDelete.setOnClickListener(this);
        mHisphotosLocal.setOnClickListener(this);
        mHisphotosTitlebar.setOnItemClickListener(this);

        // Three photos per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mHisphotosCustom.setLayoutManager(gridLayoutManager);
        //分割线信息
        DefaultItemDecoration itemDecoration =
                new DefaultItemDecoration(getResources().getColor(R.color.hisphotos_line), HandleData.dp(6), HandleData.dp(6), 99);
        mHisphotosCustom.addItemDecoration(itemDecoration);
        //加载适配器处理
        mAdapter = new ChuImgs_Adapter01(this, R.drawable.selector_check_box2, list);
        mHisphotosCustom.setAdapter(mAdapter);

        // The adapter reports positions only, so each callback turns a position into a path or id
        // through idPhotos.
        mAdapter.setClick(new ChuImgs_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int position) {
                // Passes every path plus the tapped position, so the pager opens on that photo and
                // can swipe through the rest.
                List<String> collect = idPhotos.stream().map(photo -> photo.getPath() + "").collect(Collectors.toList());
                ImagePagerActivity.start(HisIDphotos.this, (ArrayList<String>) collect, position, 1);
            }

            @Override
            public void checkclick(boolean isChecked, int position) {
                // Keeps idlist in step with single checkboxes by looking up the row id at the same
                // position in idPhotos.
                if (isChecked) {
                    idlist.add(idPhotos.get(position).getId());
                } else {
                    idlist.remove(idPhotos.get(position).getId());
                }
            }

            @Override
            public void longclick() {
                // Y moves from 1 (one full own height below its place) to 0, so the bar slides up
                // into view over 400 ms.
                TranslateAnimation ctrlAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
                ctrlAnimation.setDuration(400);
                mHisphotosLin01.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHisphotosLin01.setVisibility(View.VISIBLE);
                        mHisphotosLin01.startAnimation(ctrlAnimation);
                        // Each long press starts from an empty selection. Unchecking select-all
                        // runs its listener only if it was checked, which then also resets the
                        // adapter.
                        idlist.clear();
                        mHisphotosAll.setChecked(false);
                    }
                }, 166);
            }
        });


        // The HUD stays up until the delayed UI runnable below dismisses it.
        SVProgressHUD.showWithStatus(this, "正在加载中...");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Fills both lists off the main thread. The adapter is then updated only through
                // runOnUiThread, since views may only be touched on the main thread.
                initdata();
                HisIDphotos.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SVProgressHUD.dismiss();
                                // initdata assigned a new list object, so the adapter gets the new
                                // reference here.
                                mAdapter.setData(list);
                            }
                        }, 288);
                    }
                });

            }
        });
        //全选状态
        mHisphotosAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Select-all rebuilds the id set from every row's third value. For example, a
                // photo with id 42 was stored as "42" by initdata and parses back to 42L. The set
                // is a new object, so code must read the field, not keep an old reference.
                if (isChecked) {
                    mHisphotosAll.setText("取消全选");
                    //全选
                    //首先将所有的数据都取来
                    idlist = list.stream().map(item -> Long.parseLong(item.getT2())).collect(Collectors.toSet());
                    mAdapter.setData(list, true);
                } else {
                    mHisphotosAll.setText("全选");
                    //消除所有选中状态
                    idlist.clear();
                    mAdapter.setData(list, false);
                }
            }
        });
    }

    //加载所有数据
    private void initdata() {
        // Runs on the background thread and is called again after save and delete, so the grid
        // reflects the database each time.
        idPhotos = OneBackApplication.getInstance().queryAll(IDPhotos.class);
        // The display list is built in the same order as idPhotos, so an adapter position indexes
        // both lists. The third value is the row id, which select-all reads back with getT2().
        list = idPhotos.stream().map(photo -> new Chu_Recyle01(photo.getPath(), photo.getTime(), String.valueOf(photo.getId()))).
                collect(ArrayList::new, ArrayList::add, ArrayList::addAll);
    }


    @Override
    public void onClick(View v) {

        // Shared guard for all three buttons: with nothing selected only a warning is shown and no
        // work starts.
        if (idlist.size() == 0) {
            ToastUtil.warning("请选择图片");
            return;
        }
        switch (v.getId()) {
            case R.id.hisphotos_share:
                shareop();
                break;
            case R.id.hisphotos_delete:
                deleteop();
                break;
            case R.id.hisphotos_local:
                saveop();
                break;
        }
    }

    private void saveop() {
        SVProgressHUD.showWithStatus(this, "正在保存...");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Keeps idPhotos order and takes only checked ids, then hands each path to
                // noticSystem one at a time.
                List<String> collect = idPhotos.stream().filter(photo -> idlist.contains(photo.getId())).map(photo -> photo.getPath()).collect(Collectors.toList());

                for (String s : collect) {
                    OneBackApplication.getInstance().noticSystem(s);
                }

                // Reloads before the UI step so the refreshed grid, the hidden bar and the
                // unchecked select-all all match the database.
                initdata();
                HisIDphotos.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SVProgressHUD.dismiss();
                                mHisphotosLin01.setVisibility(View.GONE);
                                mHisphotosAll.setChecked(false);
                                mAdapter.setData(list);
                            }
                        }, 288);
                    }
                });
            }
        });
    }

    private void deleteop() {
        // Nothing is deleted until the user confirms. The cancel listener does nothing.
        YYSDK.getInstance().showSure(HisIDphotos.this, "温馨提示", "是否要删除这些图片，删除后无法找回。", "取消", "确定", true, true, new OnConfirmListener() {
            @Override
            public void onConfirm() {
                SVProgressHUD.showWithStatus(HisIDphotos.this, "正在删除图片...");
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Selected files are removed from storage first. The database rows are
                        // then deleted by the same id set and the lists reloaded, so the grid no
                        // longer holds the removed rows.
                        List<String> collect = idPhotos.stream().filter(photo -> idlist.contains(photo.getId())).map(photo -> photo.getPath()).collect(Collectors.toList());
                        for (String s : collect) {
                            FileUtils.delete_File(s);
                        }
                        //将本地数据库中的数据也删除
                        OneBackApplication.getInstance().deleteById(idlist);
                        initdata();
                        HisIDphotos.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        SVProgressHUD.dismiss();
                                        mHisphotosLin01.setVisibility(View.GONE);
                                        mHisphotosAll.setChecked(false);
                                        mAdapter.setData(list, false, false);
                                    }
                                }, 288);
                            }
                        });

                    }
                });

            }
        }, new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });
    }

    private void shareop() {
        // The limit is checked before any background work: 9 photos are allowed, 10 only show the
        // warning.
        if (idlist.size() > 9) {
            ToastUtil.warning("最多只能选择9张图片");
            return;
        }
        SVProgressHUD.showWithStatus(this, "正在加载图片");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Paths are collected in the background. Share_imgs then runs on the UI thread,
                // after the same 288 ms delay used elsewhere.
                List<String> collect = idPhotos.stream().filter(photo -> idlist.contains(photo.getId())).map(photo -> photo.getPath()).collect(Collectors.toList());
                HisIDphotos.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SVProgressHUD.dismiss();
                                //分享
                                OneBackApplication.getInstance().Share_imgs(HisIDphotos.this, collect);
                            }
                        }, 288);
                    }
                });
            }
        });


    }

    @Override
    public void onBackClick(View view) {
        // The title bar back arrow closes at once, without the steps onBackPressed goes through.
        finish();
    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onMenuClick(View view) {
        //广告
        ADSDK.getInstance().showAD(HisIDphotos.this, false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean aBoolean) {
                ToastUtil.info("感谢支持！");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the last recorded one is handled here: it dismisses a
        // showing HUD, else hides a visible action bar and clears the selection, else finishes.
        // For example, a press at 10000 ms hides the bar, and a second press at 11500 ms (1500 ≤
        // 2000) goes to super.onBackPressed.
        if (System.currentTimeMillis() - backPressedTime > EXIT_TIMEOUT) {
            backPressedTime = System.currentTimeMillis();
            if (SVProgressHUD.isShowing(this)) {
                SVProgressHUD.dismiss();
                return;
            }
            if (mHisphotosLin01.getVisibility() == View.VISIBLE) {
                mHisphotosLin01.setVisibility(View.GONE);
                mHisphotosAll.setChecked(false);
                mAdapter.setData(list, false, false);
                return;
            }
            finish();

        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume. The ad menu icon is hidden when ADSDK.mIsGDT is set or
        // nowCheckVersion starts with "HW", and shown in all other cases.
        if (ADSDK.mIsGDT) {
            mHisphotosTitlebar.showIvMenu(false);
            return;
        }
        if (ADSDK.nowCheckVersion.startsWith("HW")) {
            mHisphotosTitlebar.showIvMenu(false);
            return;
        }
        mHisphotosTitlebar.showIvMenu(true);
    }
}
