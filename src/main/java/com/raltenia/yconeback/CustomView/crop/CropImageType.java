package com.raltenia.yconeback.CustomView.crop;

/** Types used by CropImageView. */
public class CropImageType {
    /** Direction of a flip: UP_DOWN mirrors top and bottom, LEFT_RIGHT mirrors left and right. */
    public enum REVERSE_TYPE { UP_DOWN, LEFT_RIGHT }
}
