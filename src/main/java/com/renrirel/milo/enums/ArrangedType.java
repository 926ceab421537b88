package com.renrirel.milo.enums;

/**
 * How combo cells and content cells are mixed in one arrangement.
 */
public enum  ArrangedType {
    OnlyCombo,          // 조합 셀
    OneCombo,           // 조합1 + 컨텐츠2
    TwoCombo,           // 조합2 + 컨텐츠1
    OnlyContents        // 컨텐츠
}
