/*
 * Reads attributes of the context's current theme as a colour or a number; resolveAttribute
 * follows references, so a value arrives as a resource id or as inline data.
 */
package theme;

import android.content.Context;
import android.util.TypedValue;

/**
 * 读取当前主题中的属性值
 */
public class ThemeAttrs {

    /**
     * 主题属性对应的颜色; 属性未设置时为 0
     */
    public static int getColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, typedValue, true)) return 0;
        // A reference to a colour resource is loaded through Resources; an inline colour value is
        // returned from data directly.
        if (typedValue.resourceId != 0) return context.getResources().getColor(typedValue.resourceId, context.getTheme());
        return typedValue.data;
    }

    /**
     * 主题属性对应的数值; 属性未设置时返回 defValue
     */
    public static float getFloat(Context context, int attr, float defValue) {
        TypedValue typedValue = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, typedValue, true)) return defValue;
        if (typedValue.type == TypedValue.TYPE_FLOAT) return typedValue.getFloat();
        if (typedValue.type == TypedValue.TYPE_DIMENSION) return TypedValue.complexToFloat(typedValue.data);
        // Integer types, which include booleans and colours, return their raw data as a float.
        if (typedValue.type >= TypedValue.TYPE_FIRST_INT && typedValue.type <= TypedValue.TYPE_LAST_INT) return typedValue.data;
        return defValue;
    }
}
