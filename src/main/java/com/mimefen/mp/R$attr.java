package com.mimefen.mp;

/**
 * Generated resource class with no attributes.
 */
public final class R$attr
{
}
