/*
 * Orders Size objects by pixel area, multiplying in long so large dimensions cannot overflow int.
 */
package com.evlatro.pet.view;

import android.util.Size;

import java.util.Comparator;

public class CompareSizesByArea implements Comparator<Size> {

    @Override
    public int compare(Size lhs, Size rhs) {

        return Long.signum((long) lhs.getWidth() * lhs.getHeight() - (long) rhs.getWidth() * rhs.getHeight());
    }

}
