// Stand-in replacement for the MagicIndicator library: a text tab title drawn in one colour when selected and another when not.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor = Color.DKGRAY;
    private int selectedColor = Color.BLACK;
    private boolean selectedTab;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        setTextColor(normalColor);
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
        setTextColor(selectedTab ? selectedColor : normalColor);
    }

    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        setTextColor(selectedTab ? selectedColor : normalColor);
    }

    @Override
    public void onSelected() {
        selectedTab = true;
        // The colour switches at once on selection, whereas the library's title blends the normal
        // and selected colours as the pager scrolls.
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected() {
        selectedTab = false;
        setTextColor(normalColor);
    }
}
