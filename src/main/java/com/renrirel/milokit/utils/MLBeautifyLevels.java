/*
 * Fixed presets that pair a beautify strength with a slim strength, each held in its own named
 * field and also in the levels array, indexed 0 to 4 in the same order.
 */
package com.renrirel.milokit.utils;

public class MLBeautifyLevels {


    public static class MLBeautifyLevel {
        public int beautify = 0;
        public int slim = 0;
        public MLBeautifyLevel(int beautify, int slim){
            this.beautify = beautify;
            this.slim = slim;
        }
    }

    public static MLBeautifyLevel level0 = new MLBeautifyLevel(0,0);
    public static MLBeautifyLevel level1 = new MLBeautifyLevel(2,1);
    public static MLBeautifyLevel level2 = new MLBeautifyLevel(3,2);
    public static MLBeautifyLevel level3 = new MLBeautifyLevel(4,3);
    /**
     * Level 4 keeps beautify at 4, as level 3 does, and raises only slim.
     */
    public static MLBeautifyLevel level4 = new MLBeautifyLevel(4,4);

    public static MLBeautifyLevel[] levels = new MLBeautifyLevel[]{level0, level1, level2, level3, level4};
}
