// Stand-in for qstumn BadgeView's QBadgeView (the library is not served by Maven Central): a
// plain view; reset() hides it again after its burst animation.
package q.rorbin.badgeview;

import android.content.Context;
import android.view.View;

public class QBadgeView extends View implements Badge {

    public QBadgeView(Context context) {
        super(context);
    }

    public void reset() {
        setVisibility(GONE);
        invalidate();
    }
}
