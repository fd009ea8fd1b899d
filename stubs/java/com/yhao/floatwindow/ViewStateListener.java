// Stand-in for the FloatWindow library (com.github.yhaolpz:FloatWindow, JitPack only, not on Maven Central):
// callbacks of a floating window, as implemented by ui.overlay.FloatPlayerManager.
package com.yhao.floatwindow;

public interface ViewStateListener {
    void onPositionUpdate(int x, int y);

    void onShow();

    void onHide();

    void onDismiss();

    void onMoveAnimStart();

    void onMoveAnimEnd();
}
