// Stand-in for qstumn BadgeView's Badge (the library is not served by Maven Central): only the
// member the app's copied pieces name.
package q.rorbin.badgeview;

public interface Badge {
    interface OnDragStateChangedListener {
        void onDragStateChanged(int dragState, Badge badge, android.view.View targetView);
    }
}
