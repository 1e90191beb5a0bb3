package com.selnenia.presidency.threading;

/**
 * Helper Class that represents loader response as we defined in {@link BaseTaskResponse}.
 * 
 */
public class LoaderResponse<T> extends BaseTaskResponse<T, Throwable> {

}
