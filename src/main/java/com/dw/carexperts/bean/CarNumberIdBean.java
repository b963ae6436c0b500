/*
 * Holds a plate recognition answer: beside the inherited state and info, words_result nests the
 * plate's colour and number as strings.
 */
package com.dw.carexperts.bean;

/**
 * 车牌识别: the plate's colour and number.
 */
public class CarNumberIdBean extends JavaBeanBase {

    private WordsResult words_result;

    public WordsResult getWords_result() {
        return words_result;
    }

    public static class WordsResult {
        private String color;
        private String number;

        public String getColor() {
            return color;
        }

        public String getNumber() {
            return number;
        }
    }
}
