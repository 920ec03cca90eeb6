// Stand-in for the com.chu.mylibrary UI library (not served by any registry): written from this app's calls.
package com.chu.mylibrary.Enity;

/** A labelled picture cell: label t1, drawable img and a number. */
public class Recyle01 {
    private final String t1;
    private final int img;
    private final long num;

    public Recyle01(String t1, int img, long num) {
        this.t1 = t1;
        this.img = img;
        this.num = num;
    }

    public String getT1() {
        return t1;
    }

    public int getImg() {
        return img;
    }
}
