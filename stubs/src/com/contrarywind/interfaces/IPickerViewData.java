// Replacement (stubs/) for the picker library's item interface: an item that names itself on a picker wheel.
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
