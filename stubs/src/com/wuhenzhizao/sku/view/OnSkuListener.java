// Stand-in replacement for the android-sku library: told when an attribute value is picked or dropped and when a whole SKU is picked.
package com.wuhenzhizao.sku.view;

import com.wuhenzhizao.sku.bean.Sku;
import com.wuhenzhizao.sku.bean.SkuAttribute;

public interface OnSkuListener {
    /** A value was picked but some attribute still has none. */
    void onSelect(SkuAttribute selectAttribute);

    /** The picked value of an attribute was dropped. */
    void onUnselected(SkuAttribute unselectedAttribute);

    /** Every attribute has a value, and sku is the one they name. */
    void onSkuSelected(Sku sku);
}
