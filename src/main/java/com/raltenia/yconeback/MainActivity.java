/*
 * Main screen. It sets up a side drawer of settings rows, a banner carousel and a two-column grid
 * of tool tiles. A tile tap may first show an ad, then asks for storage permission, opens the
 * photo picker, and starts the tool's activity with the chosen path in the "imgpath" extra. The
 * reward icon's visibility and the save switch's state are refreshed on each resume from ADSDK
 * flags and the stored "isb" value. Views are looked up once in init, and the later handlers and
 * onResume rely on those fields.
 */
package com.raltenia.yconeback;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.CustomView.MySwitchView;
import com.chu.mylibrary.Enity.Chu_Recyle01;
import com.chu.mylibrary.Enity.Recyle01;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.adapter.Chu_Recyle_Adapter01;
import com.chu.mylibrary.adapter.Recyle_Adapter03;
import com.chu.mylibrary.tools.FileUtils;
import com.raltenia.yconeback.AD.ADSDK;
import com.raltenia.yconeback.CustomView.YBannerView;
import com.raltenia.yconeback.CustomView.indicator.CircleIndicator;
import com.raltenia.yconeback.Enity.Custom_Enums;
import com.raltenia.yconeback.Handle.HandleData;
import com.raltenia.yconeback.Handle.HandleFunction01;
import com.raltenia.yconeback.Page.Function.FreeCut;
import com.raltenia.yconeback.Page.Function.ImgCompress;
import com.raltenia.yconeback.Page.Function.Make_IDphoto;
import com.raltenia.yconeback.Page.Function.PictureEnhance;
import com.raltenia.yconeback.Page.HisIDphotos;
import com.raltenia.yconeback.Utils.BaseActivity;
import com.raltenia.yconeback.Utils.RandomUtil;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class MainActivity extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {


    private DrawerLayout mTextDrawerLayout;
    private TitleBarView mMainTitlebar;
    private YBannerView mMainCarousel;
    private RecyclerView mMainTreasure;
    private Button mSetB1;
    private RecyclerView mSetItems;
    /**
     * Switch whose checked state is saved under the "isb" key and read back in every onResume.
     */
    private MySwitchView mSaveb;
    /**
     * Reward icon; tapping it shows an ad and then stores 0 under "vip007", the same key the tile
     * handler passes to HandleData.count.
     */
    private ImageView mReward;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before init, because init_set and init_data find all views
        // through findViewById on this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        try {
            init();
        } catch (IOException e) {
            // An IOException from init is only logged, so the activity stays open even if part of
            // the setup did not finish.
            e.printStackTrace();
        }

        // Deleting the temp folder is file I/O, so it runs on BackgroundExecutor rather than the
        // UI thread; any failure is logged and ignored.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The target is the "temp" directory under the app's private files directory,
                    // built from getFilesDir().
                    FileUtils.delete_File(new File(getFilesDir()+"/temp").getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * init_set must run first for the drawer, then init_data, which assigns mMainTitlebar; the
     * title bar listener can only be set after that, or the call would hit a null field.
     */
    public void init() throws IOException {
        init_set();
        init_data();
        mMainTitlebar.setOnItemClickListener(this);
    }

    private void init_data() throws IOException {
        mTextDrawerLayout = (DrawerLayout) findViewById(R.id.text_drawer_layout);
        mMainTitlebar = (TitleBarView) findViewById(R.id.main_titlebar);
        mMainCarousel = (YBannerView) findViewById(R.id.main_carousel1);
        mMainTreasure = (RecyclerView) findViewById(R.id.main_treasure);

        // The circle indicator is attached before setBannerData, so the carousel has it when the
        // two banner bitmaps are supplied.
        mMainCarousel.setIndicator(new CircleIndicator(this));
        List<Object> list = new ArrayList<>();
        // Both banners are decoded in full from drawables on the UI thread during onCreate.
        list.add(BitmapFactory.decodeResource(getResources(),R.drawable.a1));
        list.add(BitmapFactory.decodeResource(getResources(),R.drawable.a2));
        mMainCarousel.setBannerData(list);

        GridLayoutManager mainManager
                = new GridLayoutManager(MainActivity.this, 2);
        mMainTreasure.setLayoutManager(mainManager);
        DefaultItemDecoration mainItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.viewfinder_arcolor), HandleData.dp(7), HandleData.dp(7), 99);
        mMainTreasure.addItemDecoration(mainItemDecoration);

        // Each tile is stored with its title, icon and 0L. The click handler later picks the
        // target activity by matching that title text, so renaming a title here also needs the
        // matching case below.
        List<Recyle01> list2 = new ArrayList<>();
        list2.add(new Recyle01("一键换底", R.drawable.k1, 0L));
        list2.add(new Recyle01("自定义裁剪", R.drawable.k2, 0L));
        list2.add(new Recyle01("图片压缩", R.drawable.k3, 0L));
        list2.add(new Recyle01("高清图片", R.drawable.k4, 0L));
        Recyle_Adapter03 mAdapter
                = new Recyle_Adapter03(this,list2,true, R.drawable.bianhua02) ;
        mMainTreasure.setAdapter(mAdapter);
        mAdapter.set_linsize(88);
        mAdapter.setClick(new Recyle_Adapter03.onRecyle01Listner() {
            @Override
            public void click(int position) {
                // The "高清图片" tile never goes through the ad check and opens PictureEnhance
                // directly.
                if (list2.get(position).getT1().equals("高清图片")) { //无需广告
                    choose_phototips(PictureEnhance.class,list2.get(position).getT1());
                } else {
                    // A new random bound from RandomUtil.getRandomNum(3, 8) is drawn on each tap.
                    // With a count of 6 and a draw of 4, the ad path runs; with a draw of 7, the
                    // tile opens at once.
                    if (HandleData.count("vip007") > RandomUtil.getRandomNum(3, 8)) {//显示广告
                        // The tool is opened inside the finish callback, so it starts only after
                        // ADSDK reports that the ad has ended.
                        ADSDK.getInstance().showAD(MainActivity.this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean isb) {
                                ToastUtil.info("感谢支持！");
                                // Only three titles are matched here, because the "高清图片" tile was
                                // handled before the ad check; an unmatched title does nothing.
                                switch (list2.get(position).getT1()) {
                                    case "一键换底":
                                        choose_phototips(Make_IDphoto.class,list2.get(position).getT1());
                                        break;
                                    case "自定义裁剪":
                                        choose_phototips(FreeCut.class,list2.get(position).getT1());
                                        break;
                                    case "图片压缩":
                                        choose_phototips(ImgCompress.class,list2.get(position).getT1());
                                        break;
                                }
                            }
                        });
                    } else {//正常功能应用
                        switch (list2.get(position).getT1()) {
                            case "一键换底":
                                choose_phototips(Make_IDphoto.class,list2.get(position).getT1());
                                break;
                            case "自定义裁剪":
                                choose_phototips(FreeCut.class,list2.get(position).getT1());
                                break;
                            case "图片压缩":
                                choose_phototips(ImgCompress.class,list2.get(position).getT1());
                                break;
                        }
                    }
                }

            }

            @Override
            public void longclick() {
                // A long press hands the same list2 back to the adapter with both flags false.
                mAdapter.setData(list2,false,false);
            }

            @Override
            public void checkclick(boolean b, int i) {

            }
        });

        mSaveb =(MySwitchView) findViewById(R.id.saveb);
        mSaveb.setOnItemClickListener(new MySwitchView.onItemClickListener() {
            @Override
            public void onItemClick(View view) {
            }

            @Override
            public void onChecked(boolean checked) {
                // Only the stored value changes here; onResume later calls setChecked with it.
                OneBackApplication.getInstance().setBooleanData("isb",checked);
            }
        });

        mReward = (ImageView) findViewById(R.id.reward);
        mReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADSDK.getInstance().showAD(MainActivity.this, false, new ADSDK.OnADFinishListener() {
                    @Override
                    public void result(boolean isb) {
                        ToastUtil.info("感谢支持！");
                        // Writing 0 under "vip007" is the one place in this activity that changes
                        // the value behind the ad check in the tile handler.
                        OneBackApplication.getInstance().setIntegerData("vip007",0);
                    }
                });
            }
        });

    }

    /**
     * The generic Class is used only as the Intent target in choose_photo; title appears in the
     * permission text.
     */
    private <T> void choose_phototips(Class<T> activity,String title) {
        // When nowCheckVersion starts with "HW" or "HO", a confirm dialog explains the storage
        // permission first, and the picker opens only after the user confirms. Any other prefix
        // uses YYPerUtils.sdMI and opens the picker when its result is true.
        if (ADSDK.nowCheckVersion.startsWith("HW") || ADSDK.nowCheckVersion.startsWith("HO")){//华为
            if (!YYPerUtils.checkHasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
                YYSDK.getInstance().showSure(this, "是否允许我们获取存储权限", "为了正常使用"+title+"功能，我们需要获取存储权限"
                        , "取消", "确定", true, true, new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                choose_photo(activity);
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                ToastUtil.info("好吧");
                            }
                        });
            } else {
                choose_photo(activity);
            }
        }else{
            // If hasSD already reports access, no prompt is shown and the picker opens right away.
            if (!YYPerUtils.hasSD()){
                YYPerUtils.sdMI(this, "为了正常使用"+title+"功能，我们需要获取存储权限", new OnPerListener() {
                    @Override
                    public void result(boolean is, String per) {
                        if (is){
                            choose_photo(activity);
                        }else {
                            ToastUtil.info("好吧");
                        }
                    }
                });
            }else {
                choose_photo(activity);
            }
        }
    }

    private <T> void choose_photo(Class<T> activity) {
        // Only the first returned photo is used; its path goes to the target activity as the
        // "imgpath" extra.
        YYChoseSDK.getInstance(MainActivity.this).chosePic(false,1, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onCancel() {
                ToastUtil.warning("没有选择图片！");
            }

            @Override
            public void onResult(ArrayList<Photo> selectedPaths, boolean isOriginal) {
                // An empty result list gets the same warning as a cancel, so no activity starts
                // without a path.
                if (selectedPaths.size() != 0) {
                    Intent intent = new Intent(MainActivity.this,activity);
                    intent.putExtra("imgpath",selectedPaths.get(0).path);
                    startActivity(intent);
                } else {
                    ToastUtil.warning("没有选择图片！");
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // set_b1 is the only view registered with this listener, via init_set.
            case R.id.set_b1:
                OneBackApplication.getInstance().exit();
                break;
        }

    }

    private void init_set() {
        mSetItems = (RecyclerView) findViewById(R.id.set_items);
        mSetB1 = (Button) findViewById(R.id.set_b1);
        mSetB1.setOnClickListener(this);
        GridLayoutManager manager1
                = new GridLayoutManager(OneBackApplication.getContext(), 1);
        mSetItems.setLayoutManager(manager1);
        DefaultItemDecoration itemDecoration1 = new DefaultItemDecoration(getResources().getColor(R.color.maincolor), HandleData.dp(8), HandleData.dp(8), 99);
        mSetItems.addItemDecoration(itemDecoration1);

        // One row is built per Set_Enity constant, in declaration order. The position switches
        // below run actions 0 to 5 by index, so reordering or adding constants changes which
        // action a row runs.
        List<Chu_Recyle01> setlist = Arrays.stream(Custom_Enums.Set_Enity.values()).map(k -> new Chu_Recyle01(k.getImgs(), R.drawable.set_go, k.getT1(), "")).collect(Collectors.toList());
        Chu_Recyle_Adapter01 setmAdapter
                = new Chu_Recyle_Adapter01(OneBackApplication.getContext(), setlist, true, R.drawable.bianhua01);
        setmAdapter.set_linsize(45);
        mSetItems.setAdapter(setmAdapter);
        setmAdapter.textcolor(Color.parseColor(getString(R.color.white)), Color.parseColor(getString(R.color.white)));
        // A tap on a row's image dispatches by position exactly like a tap on the row itself.
        setmAdapter.setImgClick(new Chu_Recyle_Adapter01.OnChu_Recyle01ImgListner02() {
            @Override
            public void click(int position, View view) {
                switch (position) {
                    case 0:
                        HandleFunction01.feedback(MainActivity.this);
                        break;
                    case 1:
                        HandleFunction01.go_new(MainActivity.this);
                        break;
                    case 2:
                        // The page URL is built as HOST, then appFlag, then the file name, joined
                        // by slashes, for example HOST/appFlag/private.html.
                        HandleFunction01.Jump_web(MainActivity.this, "《隐私政策》", ADSDK.HOST+"/"+ADSDK.appFlag+"/private.html");
                        break;
                    case 3:
                        HandleFunction01.Jump_web(MainActivity.this, "《服务协议》", ADSDK.HOST+"/"+ADSDK.appFlag+"/server.html");
                        break;
                    case 4:
                        YYSDK.getInstance().jumpShareList(MainActivity.this);
                        break;
                    case 5:
                        YYSDK.getInstance().jumpShareSDK(MainActivity.this);
                        break;
                }
            }
        });
        setmAdapter.setClick(new Chu_Recyle_Adapter01.onChu_Recyle01Listner() {
            @Override
            public void click(int position) {
                switch (position) {
                    case 0:
                        HandleFunction01.feedback(MainActivity.this);
                        break;
                    case 1:
                        HandleFunction01.go_new(MainActivity.this);
                        break;
                    case 2:
                        HandleFunction01.Jump_web(MainActivity.this, "《隐私政策》", ADSDK.HOST+"/"+ADSDK.appFlag+"/private.html");
                        break;
                    case 3:
                        HandleFunction01.Jump_web(MainActivity.this, "《服务协议》", ADSDK.HOST+"/"+ADSDK.appFlag+"/server.html");
                        break;
                    case 4:
                        YYSDK.getInstance().jumpShareList(MainActivity.this);
                        break;
                    case 5:
                        YYSDK.getInstance().jumpShareSDK(MainActivity.this);
                        break;
                }
            }

            @Override
            public void checkclick(boolean b, int i) {

            }

            @Override
            public void longclick() {
                // A long press hands setlist back to the adapter with both flags false, as the
                // tile grid does.
                setmAdapter.setData(setlist, false, false);
            }
        });
    }

    @Override
    public void onBackClick(View v) {
        // The back icon on the title bar opens the settings drawer from the start edge instead of
        // leaving the screen.
        mTextDrawerLayout.openDrawer(Gravity.START);
    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onMenuClick(View v) {
        // The title bar's menu item opens HisIDphotos.
        HandleFunction01.Jump_Common(this, HisIDphotos.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reward icon is hidden when mIsGDT is set, or else when nowCheckVersion starts with
        // "HW"; in every other case it is shown. This is rechecked on every resume, so changes to
        // those flags show up after the user returns.
        if (ADSDK.mIsGDT){
            mReward.setVisibility(View.GONE);
        }else { //华为限制显示
            if (ADSDK.nowCheckVersion.startsWith("HW")) {
                mReward.setVisibility(View.GONE);
            }else {
                mReward.setVisibility(View.VISIBLE);
            }
        }

        // The switch is synced to the stored "isb" value each time the screen comes back to the
        // front.
        mSaveb.setChecked(OneBackApplication.getInstance().getBooleanData("isb"));
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long backPressedTime;
    private static final int EXIT_TIMEOUT = 2000; // 定义退出应用的超时时间
    @Override
    public void onBackPressed() {
        // A press more than 2000 ms after the stored time only shows the hint and resets the
        // timer. For example, presses at t and t+1500 leave the app, while a second press at
        // t+2500 shows the hint again.
        if (System.currentTimeMillis() - backPressedTime > EXIT_TIMEOUT) {
            backPressedTime = System.currentTimeMillis();
            ToastUtil.info("再按一次退出应用");
        } else {
            super.onBackPressed();
        }
    }
}
