/*
 * Holds two enums that pair fixed display labels with optional data: one lists user actions such
 * as saving, sharing, copying and translating, and the other lists settings rows, each with a
 * label and a drawable resource id.
 */
package com.raltenia.yconeback.Enity;

import com.chu.mylibrary.R;

public class Custom_Enums {

  public enum Function{
    Function1("保存到相册"),
    Function2("保存到应用"),
    Function3("分享"),
    Function4("连续复制文字"),
    Function5("复制文字"),
    Function6("翻译为中文"),
    Function7("翻译为英文"),
    Function8("翻译为韩语"),
    Function9("翻译为日语"),
    Function10("翻译为阿拉伯语"),
    Function11("翻译为法语"),
    Function12("翻译为俄语");

    private String text;

    public String getT1() {
      return text;
    }

    /**
     * Enum constants are singletons, so this setter changes the label for every user of that
     * constant for the rest of the process.
     */
    public void setT1(String text) {
      this.text = text;
    }

    Function(String text){
      this.text=text;
    }

  }

  public enum Set_Enity {
    Set_Enity1("问题反馈", R.drawable.set_feedback),
    Set_Enity2("检测更新", R.drawable.set_update),
    Set_Enity3("隐私政策", R.drawable.set_proli),
    Set_Enity4("服务协议", R.drawable.set_server),
    /**
     * These two rows pass 0 in place of a drawable resource id, a value Android never assigns to a
     * real resource; there is no Set_Enity5.
     */
    Set_Enity6("个人信息收集清单", 0),
    Set_Enity7("第三方信息共享清单", 0);

    private String text;
    private int img;

    Set_Enity(String text, int img){
      this.text=text;
      this.img=img;
    }

    public String getT1() {
      return text;
    }

    public void setT1(String text) {
      this.text = text;
    }

    public int getImgs() {
      return img;
    }

    public void setImgs(int img) {
      this.img = img;
    }
  }

}
