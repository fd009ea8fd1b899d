/*
 * Names PickerView.Item for this package; PickerAdapter casts list elements to it.
 */
package com.selveno.bdviews.pickerviw;

public interface PickerItem extends PickerView.Item {

}
