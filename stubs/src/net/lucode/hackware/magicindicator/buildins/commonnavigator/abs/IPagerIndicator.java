// Stand-in replacement for the MagicIndicator library: the mark under the selected tab.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** The tab views, laid out in one row in the same coordinates as the indicator. */
    void setTitleViews(List<View> titleViews);

    /** The pager shows page position, moved positionOffset (0..1) towards the next page. */
    void onPageScrolled(int position, float positionOffset);
}
