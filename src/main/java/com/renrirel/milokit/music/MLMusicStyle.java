/*
 * Moods used to group tracks and to choose each track's thumbnail.
 */
package com.renrirel.milokit.music;

public enum MLMusicStyle
{
    Happy,
    Cute,
    Relax,
    Romantic,
    Funny,
    Beats
}
