/*
 * Adapts an untyped list to the picker: the count is the list size, or 0 with no list, and each
 * element is cast to PickerItem when it is fetched.
 */
package com.selveno.bdviews.pickerviw;

import java.util.List;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PickerAdapter  extends PickerView.Adapter {
    public List items;



    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public PickerItem getItem(int i) {
        // With no list, any index gets a new item whose text is null.
        if (items == null) return new PickerItem() {
            @Override
            public String getText() {
                return null;
            }
        };
        return (PickerItem) items.get(i);
    }

}
