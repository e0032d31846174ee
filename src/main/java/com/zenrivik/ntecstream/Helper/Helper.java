package com.zenrivik.ntecstream.Helper;

/**
 * Shared helper that Database_v1 holds; it needs no members yet.
 */
public class Helper {
}
