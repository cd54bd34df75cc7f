// Stand-in replacement for the MagicIndicator library: a tab title that shows whether it is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected();

    void onDeselected();
}
