/*
 * Declares an empty public class p with no fields or methods.
 */
package com.selnenia.presidency;

public class p {}
