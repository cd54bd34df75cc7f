// Replacement (stubs/) for Android-PickerView: told the date each time a time picker's wheels move.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
