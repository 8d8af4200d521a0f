/*
 * Public fields for a user's present data: the item list with its count as text, and per-present
 * results.
 */
package com.ixvovan.game.bean;

import java.util.List;

public class JFQGoldBean {
    public String userId;
    public String presentType;
    public String itemListCount;
    public List<PresentItemBean> itemList;
    public List<ResultBean> result;
}
