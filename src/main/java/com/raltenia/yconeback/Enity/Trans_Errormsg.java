package com.raltenia.yconeback.Enity;

/**
 * Error answer of the enhancement service.
 */
public class Trans_Errormsg {
    private String error_msg = "";

    public String getError_msg() {
        return error_msg;
    }
}
