/*
 * Static helpers that move the user elsewhere or render content: a confirm dialog leading to a
 * prefilled feedback mail, a protection-request mail, launching screens, the in-app web view, an
 * app store page or a browser, drawing a View into a Bitmap, and splitting milliseconds into clock
 * text. Both mail helpers first copy the support address to the clipboard and show a toast, so the
 * user still has the address if no mail app opens. Full-length view capture sizes itself from
 * screen width and height kept in static fields on the application class.
 */
package com.raltenia.yconeback.Handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.raltenia.yconeback.OneBackApplication;
import com.raltenia.yconeback.R;
import com.raltenia.yconeback.Utils.PhoneUtil;
import com.raltenia.yconeback.WebViewActivity;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

public class HandleFunction01 {

  public static void feedback(Context context) {
    // Only the confirm button leads to sendMail; the cancel listener does nothing.
    YYSDK.getInstance().showSure(context, "联系我们", "我们的邮箱：support@feedback.example", "取消", "现在去发邮件", true, true, new OnConfirmListener() {
      @Override
      public void onConfirm() {
        sendMail(context);
      }
    }, new OnCancelListener() {
      @Override
      public void onCancel() {

      }
    });
  }

  private static void sendMail(Context context) {
    try {
      OneBackApplication.getInstance().CopyToClipboard("support@feedback.example");
      ToastUtil.success("邮箱地址复制成功！");
      // ACTION_SENDTO with a mailto URI targets only mail apps; if none is installed,
      // startActivity throws ActivityNotFoundException, which the catch turns into a warning
      // toast.
      Intent data = new Intent(Intent.ACTION_SENDTO);
      String content = "【手机品牌】"+PhoneUtil.getModel()+"\n" +
          "【手机版本】: Android"+PhoneUtil.getSystemVersion()+"\n" +
          ""+ OneBackApplication.getContext().getString(R.string.qsn);
      data.setData(Uri.parse("mailto:"+"support@feedback.example"));
      // The subject is the app name, wrapped by the local getString, followed by the phone brand.
      data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) +PhoneUtil.getBrand());
      data.putExtra(Intent.EXTRA_TEXT, content);
      // NEW_TASK lets a non-Activity context start the mail app.
      data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(data);
    } catch (Exception e) {
      ToastUtil.warning("出错了");
      e.printStackTrace();
    }
  }
  /**
   * Follows the same steps as sendMail, but the body names only the app and the subject asks for
   * app protection; it is public and shows no confirm dialog first.
   */
  public static void sendProtectionMail(Context context) {
    try {
      OneBackApplication.getInstance().CopyToClipboard("support@feedback.example");
      ToastUtil.success("邮箱地址复制成功！");
      Intent data = new Intent(Intent.ACTION_SENDTO);
      String content = "【应用名称】"+ getString(R.string.app_name)+"\n";

      data.setData(Uri.parse("mailto:"+"support@feedback.example"));
      data.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) +"请求保护应用：");
      data.putExtra(Intent.EXTRA_TEXT, content);
      data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(data);
    } catch (Exception e) {
      ToastUtil.warning("出错了");
      e.printStackTrace();
    }
  }



  private static String getString(int name){
    // Unlike Context.getString, this overload wraps the resource text in 《 and 》, so an app name X
    // becomes 《X》.
    return "《"+OneBackApplication.getContext().getString(name)+"》";
  }

  //打开webview
  public static void Jump_web(Context context, String title , String url){
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("title",title);
    intent.putExtra("url",url);
    // Unlike Jump_Common this adds no NEW_TASK flag, so callers pass an Activity context.
    context.startActivity(intent);
  }

  public static void go_new(Context context){
    // When isXiaoMi reports true, the store is searched by app name; otherwise the details page
    // for this package is opened. In both branches a missing market handler throws, and the catch
    // shows an error toast.
    if (YYPerUtils.isXiaoMi()){
      try {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q="+context.getString(R.string.app_name)));
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(goToMarket);
      } catch (Exception e) {
        e.printStackTrace();
        ToastUtil.err("搜索失败");
      }
    }else {
      try {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" +context.getPackageName()));
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(goToMarket);
      } catch (Exception e) {
        e.printStackTrace();
        ToastUtil.err("搜索失败");
      }
    }
  }

  public static <T> void Jump_Common(Context context, Class<T> tClass) {
    Intent intent = new Intent(context, tClass);
    // Only a non-Activity context needs NEW_TASK to start an activity outside an existing task.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * 通过View对象生成一个bitmap对象
   * @param view
   * @return 返回一个Bitmap
   */
  public static Bitmap loadBitmapFromView(View view) {
    // 按窗口宽度重新测量并布局，保证截图不缺边
    layoutView(view);

    // These sizes now come from layoutView: the full screen width and the content's own height, up
    // to 10000 px.
    int w = view.getWidth();
    int h = view.getHeight();
    // 创建一个bitmap对象
    Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    // 创建一个Canvas,传递bmp,这个canvas会将内容画在bmp上面
    Canvas c = new Canvas(bmp);
    // 设置背景
    c.drawColor(Color.TRANSPARENT);
    // 把view中的内容绘制在Canvas中
    view.layout(0, 0, w, h);
    // Drawing onto a transparent canvas keeps see-through areas of the view transparent in the
    // bitmap.
    view.draw(c);
    return bmp;
  }
  /***
   * 动态修改视图的大小
   * @param view
   */
  private static void layoutView(View view) {
    // EXACTLY forces the screen width, while AT_MOST 10000 lets the view choose its height, so
    // content 2400 px tall gets 2400 px rather than the screen height.
    int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
        OneBackApplication.mWidth, View.MeasureSpec.EXACTLY);
    int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
        10000, View.MeasureSpec.AT_MOST);
    //重新测量视图的尺寸，调用measure，然后进行layout
    view.layout(0, 0, OneBackApplication.mWidth,OneBackApplication.mHeight);
    // The layout to full screen size just above gives the view bounds before measuring; the layout
    // below then applies the measured size.
    view.measure(widthMeasureSpec, heightMeasureSpec);
    view.layout(0, 0, view.getMeasuredWidth(),
        view.getMeasuredHeight());
  }

  public static Bitmap convertBitmapTo(String path) {
    // Returns null when the file is missing or is not a decodable image.
    return BitmapFactory.decodeFile(path);
  }

  /**
   * View 转 Bitmap
   */

  public static Bitmap convertImageViewToBitmap(View view){
    // Nothing is remeasured here, unlike loadBitmapFromView, so the view must already be laid out;
    // a width or height of 0 makes createBitmap throw IllegalArgumentException.
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    canvas.drawColor(Color.TRANSPARENT);
    view.draw(canvas);
    return bitmap;
  }
  /**
   * 使用浏览器打开url
   */
  public static void openUrlInBrowser(Context context, String url) {
    Uri webPage = Uri.parse(url);
    Intent target = new Intent(Intent.ACTION_VIEW, webPage);
    // resolveActivity returns null when no app can open the URL, and then nothing happens and no
    // message is shown.
    if (target.resolveActivity(context.getPackageManager()) != null) {
      context.startActivity(target);
    }
  }
  /**
   * 把一个@time_mill 时间格式化为hh:mm:ss(时：分：秒)和百分秒两部分
   */
  public static StringBuilder[] getTimeFormat(long time_mill) {

    // Example: 3725430 ms is 3725 s, giving 1 h, 2 min and 5 s, and (3725430 / 10) % 100 gives 43
    // hundredths, so the result is "01:02:05" and "43".
    long time_total_sec = time_mill / 1000;
    int time_sec = (int) (time_total_sec % 60);
    int time_min = (int) ((time_total_sec / 60) % 60);
    // Hours are not wrapped at 24, so 100 hours prints as 100.
    int time_hour = (int) (time_total_sec / 3600);

    int hundredths = (int) ((time_mill / 10) % 100);

    // Element 0 holds the clock text and element 1 the two-digit hundredths.
    StringBuilder[] time = {new StringBuilder(), new StringBuilder()};
    {
      /**
       * 只有一位数字时前面补0
       */
      if (time_hour < 10) {
        time[0].append('0');
        time[0].append(String.valueOf(time_hour));
      } else {
        time[0].append(String.valueOf(time_hour));
      }
      time[0].append(':');
      if (time_min < 10) {
        time[0].append('0');
        time[0].append(String.valueOf(time_min));
      } else {
        time[0].append(String.valueOf(time_min));
      }
      time[0].append(':');
      if (time_sec < 10) {
        time[0].append('0');
        time[0].append(String.valueOf(time_sec));
      } else {
        time[0].append(String.valueOf(time_sec));
      }
    }
    {
      if (hundredths < 10) {
        time[1].append('0');
        time[1].append(hundredths);
      } else {
        time[1].append(hundredths);
      }
    }
    return time;
  }

}
