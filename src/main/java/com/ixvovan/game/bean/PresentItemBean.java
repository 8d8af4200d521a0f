/*
 * A plain holder of one item's type, id and count, all kept as strings.
 */
package com.ixvovan.game.bean;

public class PresentItemBean {
    public String itemType;
    public String itemId;
    public String itemCount;
}
