// Stand-in for q.rorbin VerticalTabLayout's ITabView (library not on Maven Central): the title,
// badge and icon descriptions a tab is built from. Only title is shown by the stand-in.
package q.rorbin.verticaltablayout.widget;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * TabBadge and TabIcon are empty in this stub, unlike the library's versions, which carry badge
 * and icon settings through their own builders.
 */
public interface ITabView {

    class TabTitle {
        public String content = "";
        public int selectedColor = Color.BLACK;
        public int normalColor = Color.GRAY;
        public int textSize = 16;
        public Typeface selectedTypeface = Typeface.DEFAULT;
        public Typeface normalTypeface = Typeface.DEFAULT;

        public static class Builder {
            private final TabTitle title = new TabTitle();

            public Builder setContent(String content) {
                title.content = content;
                return this;
            }

            public Builder setTextColor(int selectedColor, int normalColor) {
                title.selectedColor = selectedColor;
                title.normalColor = normalColor;
                return this;
            }

            public Builder setTextSize(int textSize) {
                title.textSize = textSize;
                return this;
            }

            public Builder setTypeface(Typeface selected, Typeface normal) {
                title.selectedTypeface = selected;
                title.normalTypeface = normal;
                return this;
            }

            public TabTitle build() {
                return title;
            }
        }
    }

    class TabBadge {
    }

    class TabIcon {
    }
}
