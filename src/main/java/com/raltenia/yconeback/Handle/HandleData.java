/*
 * Static helpers for integer counters kept in the application object's store, bitmaps made from a
 * color or Base64 text, dp-to-pixel conversion, keyboard hiding, path slicing and readable file
 * sizes. Each counter method reads one stored integer under a key, changes it and writes it back,
 * so the next read sees the new value. The class keeps no state of its own.
 */
package com.raltenia.yconeback.Handle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.raltenia.yconeback.OneBackApplication;

import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;

public class HandleData {

  /**
   * Adds i, which may be negative, to the value stored under type; unlike subtract and count it
   * returns nothing.
   */
  public static void add(String type,int i) {
    int ints = OneBackApplication.getInstance().getIntegerData(type);
    ints=ints+i;
    OneBackApplication.getInstance().setIntegerData(type,ints);
  }

  /**
   * Lowers the stored value by one and returns it; nothing stops it from going below zero.
   */
  public static int subtract(String type) {
    int ints = OneBackApplication.getInstance().getIntegerData(type);
    ints=ints-1;
    OneBackApplication.getInstance().setIntegerData(type,ints);
    return ints;
  }
  /**
   * 颜色值转为指定宽高的Bitmap
   * @param color
   * @return
   */
  public static Bitmap colorToBitmap(
      int color,
      int width,
      int height
  ) {
    // ARGB_8888 keeps the alpha of color, so a translucent color gives a translucent bitmap.
    Bitmap bitmap = Bitmap.createBitmap(
        width,
        height,
        Bitmap.Config.ARGB_8888
    );
    Canvas canvas = new Canvas(bitmap);
    Paint paint = new Paint();
    paint.setColor(color);
    canvas.drawRect(
        0f,
        0f,
        width,
        height,
        paint
    );
    return  bitmap;
  }


  public static Bitmap stringToBitmap(String string){

    Bitmap bitmap = null;
    try {

      byte[] bitmapArray;

      // Invalid Base64 throws IllegalArgumentException, which is caught below and leaves the
      // result null; bytes that are not a decodable image also give null from decodeByteArray.
      bitmapArray = Base64.decode(string, Base64.DEFAULT);

      bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);

    } catch (Exception e) {

      e.printStackTrace();
    }
    return bitmap;

  }

  public static int count(String type) {
    int ints = OneBackApplication.getInstance().getIntegerData(type);
    ints++;
    OneBackApplication.getInstance().setIntegerData(type,ints);
    return ints;
  }

  public static int dp(int i) {
    // The cast truncates toward zero: 10 dp at density 2.75 is 27.5, which becomes 27 px.
    return  (int) (i * OneBackApplication.getContext().getResources().getDisplayMetrics().density);
  }

  public static void hideKeyboard(Context context, View view) {
    InputMethodManager inputMethodManager = (InputMethodManager)
        context.getSystemService(context.INPUT_METHOD_SERVICE);

    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }
  //获取文件格式-带小数点
  public static String FORAMT(String path){
    // Returns the text from the last dot onward, so "a/b.jpg" gives ".jpg"; with no dot,
    // lastIndexOf returns -1 and substring throws.
    return path.substring(path.lastIndexOf("."));
  }
  //获取文件名称带格式
  public static String Path_FileName(String path){
    // With no slash, -1 plus 1 is 0, so the whole path comes back.
    return path.substring(path.lastIndexOf("/") + 1);
  }
  //获取文件格式-不带小数点
  public static String Path_FileFormat(String path){
    // With no dot, -1 plus 1 is 0, so the whole path comes back instead of throwing.
    return path.substring(path.lastIndexOf(".") + 1);
  }
  /**
   * 获取文件大小，按KB、MB或GB显示
   */
  public static String FlieSize(Context context, String path){
    String flieSize = "计算失败";
    try {
      InputStream fis = context.getContentResolver().openInputStream(Uri.fromFile(new File(path)));
      // Divides the available() byte count by 1048576 to get megabytes; for example, 524288 bytes
      // is 0.5 MB, which is under 1, so it is scaled to 512 and shown as 512.00KB.
      float Size = (float) (fis.available() * 1.0 / (1024 * 1024 * 1.0));
      fis.close();

      if (Size < 1) {
        Size = Size * 1024;
        flieSize = formatTwoDecimals(Double.valueOf(Size)) + "KB";
      } else if(Size > 1024){
        Size = Size / 1024;
        flieSize = formatTwoDecimals(Double.valueOf(Size)) + "GB";
      }else {
        flieSize = formatTwoDecimals(Double.valueOf(Size)) + "MB";
      }
    } catch (Exception e) {
    }
    // Any failure, such as a missing file, leaves the initial failure text as the result.
    return flieSize;
  }
  /**
   * 小数位格式化
   * */
  public static String formatTwoDecimals(Double d){
    // The pattern always prints two decimals, so 3 becomes 3.00.
    return new DecimalFormat("0.00").format(d);
  }

}
