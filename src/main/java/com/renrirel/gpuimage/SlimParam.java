/*
 * Holds one slim strength preset together with the filter that created it.
 */
package com.renrirel.gpuimage;

class SlimParam {
    float strength;
    final MVVideoFaceSlimFilter outer;

    public SlimParam(MVVideoFaceSlimFilter outer, float strength){
        this.outer = outer;
        this.strength = strength;
    }
}
