/*
 * BaseDialog subclass whose protected constructor passes a null context upward.
 */
package com.selveno.bdviews.loading;

import com.selveno.bdviews.dialog.BaseDialog;

/**
 * description:提示正在处理用户操作
 */

public class DealingView extends BaseDialog {
    protected DealingView() {
        super(null);
    }
}
