/*
 * Integer identifiers for the two theme style resources, base and application.
 */
package com.renrirel.amazingframework;

public final class R$style
    {
        public static final int AppBaseTheme = 0x7f090003;
        
        public static final int AppTheme = 0x7f090078;
    }
