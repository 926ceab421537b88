package com.renrirel.amazingframework.utils;

/**
 * The frame-rate counter that a TimestampList belongs to. Nothing in the app reads a frame rate,
 * so it holds no more than that.
 */
final class FPS {
}
