/*
 * Layout settings for placing content: alignment on each axis, scale mode and margin, defaulting
 * to centred, AspectFillInside and no margin.
 */
package com.renrirel.milokit.utils;

import com.renrirel.amazingframework.utils.HAlignment;
import com.renrirel.amazingframework.utils.ScaleMode;
import com.renrirel.amazingframework.utils.VAlignment;

public class MLPlaceInfo {
    public HAlignment horizontalAlignment;
    public VAlignment verticalAlignment;
    public ScaleMode scaleMode;
    public float margin;

    public MLPlaceInfo() {
        this.horizontalAlignment = HAlignment.Center;
        this.verticalAlignment = VAlignment.Center;
        this.scaleMode = ScaleMode.AspectFillInside;
        this.margin = 0.0f;
    }
}
