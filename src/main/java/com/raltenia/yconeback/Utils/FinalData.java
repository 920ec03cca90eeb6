package com.raltenia.yconeback.Utils;

import com.raltenia.yconeback.OneBackApplication;

public class FinalData {
    /**
     * Loaded once at class init, so the application instance must already exist.
     */
    public static String Allimgadd_token=OneBackApplication.getInstance().getStringData("Allimgadd_token");
    /**
     * Ends with "access_token=" so BdUtils can append the token directly.
     */
    public static String url="https://aip.baidubce.com/rest/2.0/image-process/v1/image_definition_enhance?access_token=";
    /**
     * Token service address; ends with "?" so BdUtils.getAuth can append its query.
     */
    public static String authHost="https://aip.baidubce.com/oauth/2.0/token?";
}
