package com.selnenia.presidency.data;

// Empty class with no members.
public class DataMarker {}
