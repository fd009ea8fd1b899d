// Stand-in for the FloatWindow library (com.github.yhaolpz:FloatWindow, JitPack only, not on Maven Central):
// a floating window found again by its tag.
package com.yhao.floatwindow;

public abstract class IFloatWindow {
    public abstract void show();

    public abstract void hide();
}
