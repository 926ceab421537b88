/*
 * Ordered list of MLAnimation; getLast throws when it is empty.
 */
package com.renrirel.milokit.animation;

import java.util.ArrayList;

public class MLAnimations extends ArrayList<MLAnimation> {

    public MLAnimation getLast(){
        return this.get(this.size()-1);
    }
}
