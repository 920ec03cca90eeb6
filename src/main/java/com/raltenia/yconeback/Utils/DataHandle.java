/*
 * Declares an empty public class with no fields or methods.
 */
package com.raltenia.yconeback.Utils;

public class DataHandle {

}
