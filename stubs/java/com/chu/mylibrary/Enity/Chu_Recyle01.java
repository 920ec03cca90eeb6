// Stand-in for the com.chu.mylibrary UI library (not served by any registry): written from this app's calls.
package com.chu.mylibrary.Enity;

/** A row/cell item: either two drawables (icon, arrow) or a picture path, with two texts. */
public class Chu_Recyle01 {
    private int img, img2;
    private String path, t1, t2;

    public Chu_Recyle01(int img, int img2, String t1, String t2) {
        this.img = img;
        this.img2 = img2;
        this.t1 = t1;
        this.t2 = t2;
    }

    public Chu_Recyle01(String path, String t1, String t2) {
        this.path = path;
        this.t1 = t1;
        this.t2 = t2;
    }

    public int getImg() {
        return img;
    }

    public int getImg2() {
        return img2;
    }

    public String getPath() {
        return path;
    }

    public String getT1() {
        return t1;
    }

    /** The last text value given to the constructor. */
    public String getT2() {
        return t2;
    }
}
