/* Stand-in for CrystalRangeSeekbar (not served by any registry here): told the selected range. */
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {
    void valueChanged(Number minValue, Number maxValue);
}
