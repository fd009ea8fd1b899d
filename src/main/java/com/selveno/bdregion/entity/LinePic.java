/*
 * Subclass of the bdelements LinePic whose only change is that each new instance starts with ratio
 * 0.
 */
package com.selveno.bdregion.entity;


public class LinePic extends com.selveno.bdelements.entity.LinePic {
    public LinePic() {
        setRatio(0);
    }
}
