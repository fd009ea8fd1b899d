/*
 * Two counters with getters and setters. Both are long, so totals past the int range fit, and both
 * are 0 until set.
 */
package net.pelrovia.app.entity;

/**
 * 区域总数据 (interfaces/api/app/region/data/one): 总注册, 总阅读
 */
public class TotalCount {
    private long userNum;
    private long clickNum;

    public long getUserNum() {
        return userNum;
    }

    public void setUserNum(long userNum) {
        this.userNum = userNum;
    }

    public long getClickNum() {
        return clickNum;
    }

    public void setClickNum(long clickNum) {
        this.clickNum = clickNum;
    }
}
