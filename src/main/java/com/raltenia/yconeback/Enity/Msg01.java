/*
 * Read-only holder for a version number and two strings, exposed through getters only, with no
 * setters.
 */
package com.raltenia.yconeback.Enity;

/**
 * Content of the downloaded key file msg0N.txt.
 */
public class Msg01 {
    private int version;
    private String pic_ident_ak;
    private String pic_ident_sk;

    public int getVersion() {
        return version;
    }

    public String getPic_ident_ak() {
        return pic_ident_ak;
    }

    public String getPic_ident_sk() {
        return pic_ident_sk;
    }
}
