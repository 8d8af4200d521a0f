/*
 * A plain holder that pairs a present id with its result text.
 */
package com.ixvovan.game.bean;

public class ResultBean {
    public String presentId;
    public String result;
}
