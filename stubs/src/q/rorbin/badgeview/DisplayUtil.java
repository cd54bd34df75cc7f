// Stand-in replacement for the BadgeView library's DisplayUtil: converts dp to pixels.
package q.rorbin.badgeview;

import android.content.Context;

public class DisplayUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
